/*
 * Periodic task that gives chunks near each player in the first world the current season's biome
 * and makes sure each player is sent those chunks once. For each player it submits one job per
 * nearby chunk to the manager's executor and waits for all of them. It then flushes the shared
 * edit session and resends chunks the player has not yet received. Chunks already in the wrapped
 * set are not edited again.
 */
package me.weltavan.vivaldi.core.chunk.task;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.math.BlockVector2;
import com.sk89q.worldedit.world.biome.BiomeTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import me.weltavan.vivaldi.core.chunk.ChunkManager;
import me.weltavan.vivaldi.core.chunk.ChunkWrapper;
import me.weltavan.vivaldi.core.chunk.collection.WrappedChunkSet;
import me.weltavan.vivaldi.core.season.Season;

import org.bukkit.Chunk;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class ChunkUpdater implements Runnable {

    private ChunkManager cm;

    public ChunkUpdater(ChunkManager cm) {
        this.cm = cm;
    }

    @Override
    public void run() {

        WrappedChunkSet db = cm.getDatabase();
        // One fast-mode edit session is built per run and shared by every chunk job for all
        // players.
        EditSession es = cm.getPlugin().getChunkManager().getEditSessionBuilder().fastmode(true).build();
        Season season = cm.getPlugin().getSeasonManager().getCurrentSeason();

        for (Player p : cm.getPlugin().getServer().getWorlds().get(0).getPlayers()) {

            List<Future<Chunk>> futures = new ArrayList<>();

            for (Chunk c : cm.getNearbyChunks(p)) {

                futures.add(cm.getExecutor().submit(() -> {

                    ChunkWrapper cw = null;

                    // A recorded chunk only needs sending. It is resent here, before this run's
                    // flush, to a player not yet on its list.
                    if((cw = db.get(c)) != null) {
                        if(!cw.getPlayers().contains(p)) {
                            cw.resend(p);
                            cw.getPlayers().add(p);
                        }

                    } else {

                        cw = new ChunkWrapper(c);
                        // Recording before editing also tags the chunk as modified. If the edit
                        // throws, the chunk stays recorded and later runs skip editing it.
                        db.add(cw);

                        try {
                            List<Block> blocks = cw.getBlocks();
                            // The shared edit session is not thread-safe, so the tasks write it one
                            // at a time.
                            synchronized (es) {
                                blocks.forEach(b -> {
                                    // In autumn each column has an independent 50% chance of taiga
                                    // instead of the season biome, so about 128 of a chunk's 256
                                    // columns.
                                    if (season == Season.AUTUMN && cm.getPlugin().getRandom().nextBoolean()) {
                                        es.setBiome(BlockVector2.at(b.getX(), b.getZ()), BiomeTypes.TAIGA);
                                    } else {
                                        es.setBiome(BlockVector2.at(b.getX(), b.getZ()), season.getBiomeType());
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return c;
                }));
            }

            List<Chunk> chunks = new ArrayList<>();

            // get blocks until each job ends. A failed job is skipped silently, so its chunk is
            // not resent below.
            for (Future<Chunk> f : futures) {
                try {
                    chunks.add(f.get());
                } catch (Exception e) {

                }
            }

            es.flushQueue();

            // Resend only after the biome edits have been flushed
            for (Chunk c : chunks) {
                // The player check stops a second send for chunks already resent inside a job
                // above.
                if(db.get(c) != null && !db.get(c).getPlayers().contains(p)){
                    db.get(c).resend(p);
                    db.get(c).getPlayers().add(p);
                }
            }
        }
    }
}
