/*
 * Makes sure every player in the first loaded world has been sent the season-adjusted version of
 * each chunk near them. Each chunk is handled as its own task on the season manager's executor. A
 * chunk already in the database is resent only to players not yet recorded on its wrapper, while
 * an unknown chunk has its biomes changed, is stored, and is then sent.
 */
package me.weltavan.vivaldi.chunk.runnables;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import me.weltavan.vivaldi.chunk.ChunkManager;
import me.weltavan.vivaldi.chunk.collections.WrappedChunkSet;
import me.weltavan.vivaldi.chunk.util.ChunkWrapper;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Updater implements Runnable {

    private ChunkManager cm;

    public Updater(ChunkManager cm) {
        this.cm = cm;
    }

    @Override
    public void run() {
        WrappedChunkSet db = cm.getDatabase();
        for(Player p : cm.getPlugin().getServer().getWorlds().get(0).getPlayers()) {
            List<Chunk> chunks = cm.getNearbyChunks(p);
            for(Chunk chunk : chunks) {
                CompletableFuture.runAsync(() -> {
                    ChunkWrapper cw;
                    if((cw = db.get(chunk)) != null) {
                        // The wrapper's player list keeps a player from being sent the same chunk
                        // again on later runs.
                        if(!cw.getPlayers().contains(p)) {
                            cw.resend(p);
                            cw.getPlayers().add(p);
                        }
                    } else {
                        // A new chunk is registered only once it is modified, so one whose modify
                        // throws is tried again on the next run; it is resent either way.
                        cw = new ChunkWrapper(chunk);
                        try {
                            cw.modify();
                            db.add(cw);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cw.resend(p);
                        cw.getPlayers().add(p);
                    }
                }, cm.getPlugin().getSeasonManager().getExecutor());
            }
        }
    }
}
