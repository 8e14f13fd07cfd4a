/*
 * Outside winter, melts snow and ice at the surface of every loaded chunk on a repeating
 * main-thread timer. Its period is pauseBetweenIterations, counted in ticks here, not
 * milliseconds. For each chunk, thaw() collects warm snow, warm ice and snow under tree canopies.
 * It then changes up to blocks-per-cycle of them, chosen at random. The timer cancels itself once
 * isCancelled is set.
 */
package me.weltavan.vivaldi.v1_18_R2.gameplay.feature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.weltavan.vivaldi.base.AbstractGameplayManager;
import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.season.SeasonAPI;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.HeightMap;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;

public class MeltingSimulationFeature extends AbstractGameplayFeature {
    private final int iterations;
    private BukkitTask task;

    public MeltingSimulationFeature(@NotNull AbstractGameplayManager gameplayManager) {
        super(gameplayManager, "melting-simulation");
        this.iterations = plugin.getConfig().getInt("gameplay-settings.features." + this.name + ".blocks-per-cycle");
    }

    @Override
    public void run() {
       task = Bukkit.getServer().getScheduler().runTaskTimer(this.plugin, () -> {
           if (this.isCancelled) {task.cancel(); return;}
           if (SeasonAPI.getInstance().getCurrentSeason() == Season.WINTER) return;
           List<Chunk> chunks = Arrays.asList(world.getLoadedChunks());
           chunks.forEach(c -> this.thaw(c, iterations));
       }, 0L, pauseBetweenIterations);
    }

    private void thaw(@NotNull Chunk chunk, int iterations) {
        int remaining = iterations;
        List<Block> blocks = new ArrayList<>();
        // collect snow and ice blocks of the chunk
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // This is the block right above the surface, where a snow layer would sit.
                Block block = world.getHighestBlockAt(chunk.getBlock(x, 0, z).getLocation(), HeightMap.MOTION_BLOCKING).getRelative(BlockFace.UP);
                if (block.getType() == Material.SNOW && block.getTemperature() > 0.15) {
                    blocks.add(block);
                } else if (block.getRelative(BlockFace.DOWN).getType() == Material.ICE && block.getRelative(BlockFace.DOWN).getTemperature() > 0.15) { // ice at the surface turns into water
                    blocks.add(block.getRelative(BlockFace.DOWN));
                }
                // get rid of snow under the leaves of trees
                switch (block.getRelative(BlockFace.DOWN).getType()) {
                    // Leaves at the top of a column can hide snow lying on the ground beneath the
                    // tree. That snow is found with MOTION_BLOCKING_NO_LEAVES.
                    case BIRCH_LEAVES, ACACIA_LEAVES, AZALEA_LEAVES, DARK_OAK_LEAVES, FLOWERING_AZALEA_LEAVES, JUNGLE_LEAVES, OAK_LEAVES, SPRUCE_LEAVES -> {
                        Block underLeaves = world.getHighestBlockAt(chunk.getBlock(x, 0, z).getLocation(), HeightMap.MOTION_BLOCKING_NO_LEAVES).getRelative(BlockFace.UP);
                        if (underLeaves.getType() == Material.SNOW) blocks.add(underLeaves);
                    }
                }
            }
        }
        Collections.shuffle(blocks, random);
        for (Block b : blocks) {
            // remaining caps changes per chunk. For example, with 3 and 10 candidates, 3 random
            // ones change. With 0 nothing changes, and a negative value never reaches 0, so every
            // candidate changes. The count drops even when a block is no longer snow or ice.
            if (remaining != 0) {
                switch (b.getType()) {
                    case SNOW -> {
                        // Dirt left bare by melting snow is turned into a grass block.
                        if (b.getRelative(BlockFace.DOWN).getType() == Material.DIRT) b.getRelative(BlockFace.DOWN).setType(Material.GRASS_BLOCK);
                        b.setType(Material.AIR);
                    }
                    case ICE -> b.setType(Material.WATER);
                }
                remaining--;
            } else {
                return;
            }
        }
    }
}
