/*
 * Thaws snow and ice around players in the first loaded world whenever the season is not winter.
 * Each player's nearby chunks are walked on the season manager's executor, and each chosen block
 * column is then checked on its block pool. Every world change is handed back to the server's main
 * thread through the scheduler, so blocks are read off that thread but written only on it.
 */
package me.weltavan.vivaldi.chunk.runnables;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.chunk.ChunkManager;
import me.weltavan.vivaldi.core.enums.Season;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Thawer implements Runnable {

    private ChunkManager cm;

    public Thawer(ChunkManager cm) {
        this.cm = cm;
    }

    @Override
    public void run() {
        Vivaldi plugin = cm.getPlugin();
        if(plugin.getSeasonManager().getCurrentSeason() == Season.WINTER) {
            return;
        }
        for(Player p : plugin.getServer().getWorlds().get(0).getPlayers()) {
            CompletableFuture.runAsync(() -> {
                List<Chunk> chunks = cm.getNearbyChunks(p);
                for(Chunk chunk : chunks) {
                    World world = chunk.getWorld();
                    for(int x = 0; x < 16; x++) {
                        for (int z = 0; z < 16; z++) {
                            // A draw of 20 or more picks the column, so with nextInt(100) giving 0
                            // to 99, about 80 of every 100 columns are checked on each run.
                            if(20 <= plugin.getRandom().nextInt(100)) {
                                // These copy the loop counters, since the lambda below can only
                                // capture effectively final locals.
                                int _x = x, _z = z;
                                CompletableFuture.runAsync(() -> {
                                    Block block = chunk.getBlock(_x, 0, _z);
                                    Block hBlock = world.getHighestBlockAt(block.getX(), block.getZ());
                                    Material material = hBlock.getType();
                                    // Snow directly above the highest block is cleared, and only
                                    // when there is no snow is an ice surface turned into water,
                                    // so a column gets at most one change per run.
                                    if(hBlock.getRelative(0, 1, 0).getType() == Material.SNOW) {
                                        plugin.getServer().getScheduler().callSyncMethod(plugin, () -> {
                                            if(material == Material.GRASS_BLOCK) {
                                                hBlock.setType(Material.GRASS_BLOCK);
                                            }
                                            hBlock.getRelative(0, 1, 0).setType(Material.AIR);
                                            return null;
                                        });
                                    } else {
                                        if(material == Material.ICE) {
                                            plugin.getServer().getScheduler().callSyncMethod(plugin, () -> {
                                                hBlock.setType(Material.WATER);
                                                return null;
                                            });
                                        }
                                    }
                                }, plugin.getSeasonManager().getBlockPool());
                            }
                        }
                    }
                }
            }, plugin.getSeasonManager().getExecutor());
        }
    }
}
