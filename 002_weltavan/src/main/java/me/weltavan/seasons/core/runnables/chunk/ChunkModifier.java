package me.weltavan.seasons.core.runnables.chunk;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import me.weltavan.seasons.Vivaldi;
import me.weltavan.seasons.core.SeasonManager;

import org.bukkit.Chunk;

public class ChunkModifier implements Runnable {
    private Vivaldi plugin;
    public ChunkModifier(Vivaldi plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        SeasonManager sm = plugin.getSeasonManager();
        Set<Chunk> chunks = sm.getChunksToModify();
        // Scans on the packet pool add to the set, so it is walked while holding its lock.
        synchronized (chunks) {
            Iterator<Chunk> it = chunks.iterator();
            while (it.hasNext()) {
                Chunk chunk = it.next();
                // The queue check and the modified check keep a chunk from being scheduled twice while
                // an earlier modification is still running.
                if (!sm.getBiomeEditor().getQueue().contains(chunk) &&
                        !sm.getModifiedChunks().contains(chunk)) {
                    sm.getBiomeEditor().getQueue().add(chunk);
                    CompletableFuture.runAsync(() -> {
                        try {
                            sm.getBiomeEditor().modifyChunk(chunk);
                        } catch (Exception ignored) {}
                    }, sm.getExecutor());
                }
            }
        }
        // Finished chunks are pruned after the loop, so the set shrinks only as modifications
        // complete; the editor pool adds to the modified list, so its lock is held while it is read.
        synchronized (sm.getModifiedChunks()) {
            sm.getChunksToModify().removeAll(sm.getModifiedChunks());
        }
    }
}
