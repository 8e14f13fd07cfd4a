/*
 * Periodic Bukkit task that melts snow and ice in the API world's loaded chunks whenever the API
 * reports it is not winter. run hands each loaded chunk to the chunk manager's pool, where melt
 * samples columns off the main thread. The block changes themselves are sent back to the main
 * thread with callSyncMethod.
 */
package me.weltavan.vivaldi.core.chunk.task;

import java.util.Arrays;
import java.util.List;

import me.weltavan.vivaldi.Vivaldi;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitRunnable;

public class ThawTask extends BukkitRunnable {

    private static final Vivaldi instance = Vivaldi.getInstance();

    public void run() {
        if (!instance.getAPI().isWinter()) {
            List<Chunk> chunks = Arrays.asList(instance.getAPI().getWorld().getLoadedChunks());
            chunks.forEach(c -> instance.getAPI().getChunkManager().getPool().execute(() -> melt(c)));
        }
    }

    private void melt(Chunk chunk) {
        World world = Vivaldi.getInstance().getAPI().getWorld();

        for (int x = 0; x < 16; ++x) {
            for (int z = 0; z < 16; ++z) {

                // nextInt(100) <= 25 accepts 26 of the 100 values, so each column has about a 26%
                // chance of being checked on a run.
                if (instance.getRandom().nextInt(100) <= 25) {
                    Block highestBlock = world.getHighestBlockAt(chunk.getBlock(x, 0, z).getX(), chunk.getBlock(x, 0, z).getZ());
                    Material highestBlockMaterial = highestBlock.getType();

                    // Only surface blocks whose temperature is at least 0.15 thaw.
                    if (highestBlock.getTemperature() >= 0.15) {
                        if (highestBlock.getRelative(0, 1, 0).getType() == Material.SNOW) {
                            // The material was read off-thread before this point, so the
                            // main-thread lambda decides on that captured value.
                            instance.getServer().getScheduler().callSyncMethod(instance, () -> {
                                // Grass and podzol are set to their own type again, and dirt
                                // becomes grass when nextInt(100) <= 40, which is 41 of 100
                                // values. In every case the snow above is then removed.
                                if (highestBlockMaterial == Material.GRASS_BLOCK) {
                                    highestBlock.setType(Material.GRASS_BLOCK);
                                } else if (highestBlockMaterial == Material.PODZOL) {
                                    highestBlock.setType(Material.PODZOL);
                                } else if (highestBlockMaterial == Material.DIRT && instance.getRandom().nextInt(100) <= 40) {
                                    highestBlock.setType(Material.GRASS_BLOCK);
                                }

                                highestBlock.getRelative(0, 1, 0).setType(Material.AIR);
                                return null;
                            });
                        } else if (highestBlockMaterial == Material.ICE) {
                            instance.getServer().getScheduler().callSyncMethod(instance, () -> {
                                highestBlock.setType(Material.WATER);
                                return null;
                            });
                        }
                    }
                }
            }
        }
    }
}
