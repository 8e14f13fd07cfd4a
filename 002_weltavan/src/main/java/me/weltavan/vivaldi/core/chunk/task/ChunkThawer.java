/*
 * Periodic task that, outside winter, melts snow and ice near each player in the first world. For
 * each player, one executor task gathers nearby chunks. Then one task per chosen column inspects
 * the column's topmost block. Any block change is handed back to the main server thread through
 * the scheduler. None of these futures are awaited, so run returns before any block changes.
 */
package me.weltavan.vivaldi.core.chunk.task;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.chunk.ChunkManager;
import me.weltavan.vivaldi.core.season.Season;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class ChunkThawer implements Runnable {

    private ChunkManager cm;

    public ChunkThawer(ChunkManager cm) {
        this.cm = cm;
    }

    @Override
    public void run() {

        Vivaldi plugin = cm.getPlugin();

        // No block is changed at all during winter.
        if(plugin.getSeasonManager().getCurrentSeason() == Season.WINTER) return;

        // Only players in the world at index 0 of the server's world list are visited.
        for (Player p : plugin.getServer().getWorlds().get(0).getPlayers()) {

            CompletableFuture.runAsync(() -> {

                List<Chunk> chunks = cm.getNearbyChunks(p);

                for (Chunk chunk : chunks) {
                    final World world = chunk.getWorld();
                    for (int x = 0; x < 16; x += 1) {
                        for (int z = 0; z < 16; z += 1) {

                            // nextInt(100) gives 0–99, and values 5 to 99 pass. So roughly 95 of
                            // every 100 columns are examined on each run.
                            if(plugin.getRandom().nextInt(100) >= 5) {
                                // Copies are needed because the lambda can only capture
                                // effectively final locals.
                                int _x = x;
                                int _z = z;
                                CompletableFuture.runAsync(() -> {

                                    Block block = chunk.getBlock(_x, 0, _z);
                                    // The block at y 0 only supplies world x and z; the work
                                    // happens on the column's highest block.
                                    Block hBlock = world.getHighestBlockAt(block.getX(), block.getZ());
                                    Material material = hBlock.getType();

                                    // Block changes must run on the main server thread
                                    if (hBlock.getRelative(0, 1, 0).getType() == Material.SNOW) {
                                        plugin.getServer().getScheduler().callSyncMethod(plugin, () -> {
                                            // With snow on top, a grass block is only reset to its
                                            // own type, and the snow above it becomes air. Other
                                            // ground keeps its type.
                                            if(material == Material.GRASS_BLOCK)
                                                hBlock.setType(Material.GRASS_BLOCK);
                                            hBlock.getRelative(0, 1, 0).setType(Material.AIR);
                                            return null;
                                        });
                                    } else if (material == Material.ICE) {
                                        plugin.getServer().getScheduler().callSyncMethod(plugin, () -> {
                                            hBlock.setType(Material.WATER);
                                            return null;
                                        });
                                    } else if (material == Material.SNOW_BLOCK) {
                                        plugin.getServer().getScheduler().callSyncMethod(plugin, () -> {
                                            hBlock.setType(Material.AIR);
                                            return null;
                                        });
                                    }
                                }, cm.getExecutor());
                            }
                        }
                    }
                }
            }, cm.getExecutor());
        }

    }
}
