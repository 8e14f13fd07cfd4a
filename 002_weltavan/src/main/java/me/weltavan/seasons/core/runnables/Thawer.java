/*
 * Thaws snow and ice around players in the server's first world whenever the current season is not
 * winter. Each run hands every player's nearby chunk list to the season manager executor. That
 * executor passes each chunk through the block pool to the main thread by way of the scheduler.
 * There, about 58% of a chunk's columns are checked at their highest block: snow resting on top is
 * cleared, otherwise ice at the top becomes water.
 */
package me.weltavan.seasons.core.runnables;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import me.weltavan.seasons.Vivaldi;
import me.weltavan.seasons.core.enums.Season;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Thawer implements Runnable {
    private Vivaldi plugin;

    public Thawer(Vivaldi plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // In winter nothing melts, so the whole run is skipped.
        if (plugin.getSeasonManager().getCurrentSeason() == Season.WINTER) return;
        // Only players in the first loaded world are covered; other worlds never thaw.
        for (Player p : plugin.getServer().getWorlds().get(0).getPlayers()) {
            // Chunk lookup for each player runs here on the main thread; the walk over their
            // columns runs on the season manager executor.
            List<Chunk> chunks = plugin.getSeasonManager().getBiomeEditor().getNearbyChunks(p);
            CompletableFuture.runAsync(() -> {
                for (Chunk chunk : chunks) {
                    World world = chunk.getWorld();
                    // The block pool hands each chunk to the main thread, where the blocks of its
                    // columns are read, and every block change follows through callSyncMethod.
                    CompletableFuture.runAsync(() -> plugin.getServer().getScheduler().callSyncMethod(plugin, () -> {
                        for (int x = 0; x < 16; x++){
                            for (int z = 0; z < 16; z++){
                                // nextInt(100) yields 0 to 99, so values 42 through 99 pass: 58 of
                                // 100, roughly 148 of a chunk's 256 columns each run.
                                if (42 <= plugin.getRandom().nextInt(100)) {
                                    Block block = chunk.getBlock(x, 0, z);
                                    // The y=0 block only supplies the column's world X and Z; the
                                    // highest block of that column is what gets tested.
                                    Block hBlock = world.getHighestBlockAt(block.getX(), block.getZ());
                                    Material material = hBlock.getType();
                                    // Snow on top is removed first, and ice turns to water only
                                    // when no snow covers it, so a column covered by both needs
                                    // two passes.
                                    if (hBlock.getRelative(0,1,0).getType() == Material.SNOW) {
                                        plugin.getServer().getScheduler().callSyncMethod(plugin, () -> {
                                            hBlock.getRelative(0,1,0).setType(Material.AIR);
                                            return null;
                                        });
                                    } else if (material == Material.ICE) {
                                        plugin.getServer().getScheduler().callSyncMethod(plugin, () -> {
                                            hBlock.setType(Material.WATER);
                                            return null;
                                        });
                                    }
                                }
                            }
                        }
                        return null;
                    }), plugin.getSeasonManager().getBlockPool());
                }
            }, plugin.getSeasonManager().getExecutor());
        }
    }
}
