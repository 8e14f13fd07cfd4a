package me.weltavan.seasons.core.runnables.chunk;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import me.weltavan.seasons.Vivaldi;
import me.weltavan.seasons.core.SeasonManager;

import org.bukkit.Chunk;
import org.bukkit.entity.Player;

public class ChunkScanner implements Runnable {
    private Vivaldi plugin;

    public ChunkScanner(Vivaldi plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        SeasonManager sm = plugin.getSeasonManager();
        for (Player p : plugin.getServer().getWorlds().get(0).getPlayers()) {
            List<Chunk> chunks = sm.getBiomeEditor().getNearbyChunks(p);
            for (Chunk chunk : chunks) {
                // Compares by coordinates, so a different Chunk object for an already modified
                // location is still skipped.
                if (isModified(chunk)) continue;
                CompletableFuture.runAsync(() ->{
                    // A chunk is skipped here only when it is both modified and still waiting to
                    // be modified; otherwise it is scanned.
                    if ((sm.getModifiedChunks().contains(chunk))
                            && sm.getChunksToModify().contains(chunk)) return;
                    plugin.getDataManager().scan(chunk);
                }, sm.getPacketPool());
            }
        }
    }

    // True if a chunk with the same coordinates has already been modified
    private boolean isModified(Chunk chunk) {
        // Takes a linear pass over every modified chunk for each call, holding the list's lock as
        // the editor pool adds to it.
        List<Chunk> modified = plugin.getSeasonManager().getModifiedChunks();
        synchronized (modified) {
            for (Chunk c : modified) {
                if (c.getX() == chunk.getX() && c.getZ() == chunk.getZ()) {
                    return true;
                }
            }
        }
        return false;
    }
}
