/*
 * Melts snow layers and ice on the surface of every loaded chunk outside winter, on a repeating
 * main-thread timer. Each cycle, thaw scans the 256 columns of a chunk and collects warm snow and
 * ice, including snow beneath a leaf canopy. It shuffles them and changes at most a configured
 * number. The timer stops itself once isCancelled is set.
 */
package me.weltavan.vivaldi.core.gameplay.features;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.gameplay.util.GameplayFeature;
import me.weltavan.vivaldi.core.season.Season;

import org.bukkit.Chunk;
import org.bukkit.HeightMap;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Snow;
import org.bukkit.scheduler.BukkitTask;

public class MeltingSimulationFeature extends GameplayFeature {

    /**
     * Field initializers run after the super constructor, so instance and name are already set
     * here. A value of 0 lets nothing melt, because thaw returns before the first change.
     */
    private final int iterations = instance.getConfig().getInt("gameplay-settings.features." + name + ".blocks-per-cycle");
    private BukkitTask task;

    public MeltingSimulationFeature(Vivaldi instance) {
        super(instance, "melting-simulation");
    }

    @Override
    public void run() {
        // The first run is immediate and the period is pause ticks.
        task = instance.getServer().getScheduler().runTaskTimer(instance, () -> {
            if (isCancelled) {
                task.cancel();
                return;
            }
            if (instance.getSignature().getSeasonManager().getCurrentSeason() == Season.WINTER) return;
            List<Chunk> chunks = Arrays.asList(instance.getWorld().getLoadedChunks());
            // Each chunk gets its own budget, so one cycle can change up to iterations blocks per
            // loaded chunk.
            chunks.forEach(c -> thaw(c, iterations));
        }, 0, pause);
    }

    private void thaw(Chunk chunk, int iterations) {
        int remaining = iterations;
        List<Block> blocks = new ArrayList<>();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {

                // The highest motion-blocking block is the column's surface, which is checked for
                // ice; the block above it is where a snow layer lies.
                Block block = instance.getWorld().getHighestBlockAt(chunk.getBlock(x, 0, z).getLocation(), HeightMap.MOTION_BLOCKING).getRelative(BlockFace.UP);

                if (block.getType() == Material.SNOW && block.getTemperature() > 0.15) blocks.add(block);
                else if (block.getRelative(BlockFace.DOWN).getType() == Material.ICE && block.getRelative(BlockFace.DOWN).getTemperature() > 0.15) blocks.add(block.getRelative(BlockFace.DOWN));

                // When leaves cap the column, the snow lying beneath the canopy is found again
                // with a height map that ignores leaves, and melts only above 0.15 as well.
                switch (block.getRelative(BlockFace.DOWN).getType()) {
                    case BIRCH_LEAVES, ACACIA_LEAVES, AZALEA_LEAVES, DARK_OAK_LEAVES, FLOWERING_AZALEA_LEAVES, JUNGLE_LEAVES, OAK_LEAVES, SPRUCE_LEAVES -> {
                        Block underLeaves = instance.getWorld().getHighestBlockAt(chunk.getBlock(x, 0, z).getLocation(), HeightMap.MOTION_BLOCKING_NO_LEAVES).getRelative(BlockFace.UP);
                        if (underLeaves.getType() == Material.SNOW && underLeaves.getTemperature() > 0.15) blocks.add(underLeaves);
                    }
                }

            }
        }

        // Shuffling picks a random subset under the budget: with 5 allowed and 40 candidates, only
        // the first 5 after the shuffle change.
        Collections.shuffle(blocks, random);
        for (Block b : blocks) {
            if (remaining != 0) {
                switch (b.getType()) {
                    case SNOW -> {
                        // With a 4 in 10 chance and more than one layer, dirt under the snow turns
                        // to grass; the snow itself is removed either way.
                        if (random.nextInt(10) < 4 && ((Snow) b.getBlockData()).getLayers() > 1)
                            if (b.getRelative(BlockFace.DOWN).getType() == Material.DIRT) b.getRelative(BlockFace.DOWN).setType(Material.GRASS_BLOCK);
                        b.setType(Material.AIR);
                    }
                    case ICE -> b.setType(Material.WATER);
                }
                // Each processed candidate costs one unit of budget, and at 0 the method returns.
                // A negative budget never reaches 0, so every candidate is processed.
                remaining--;
            } else return;
        }

    }
}
