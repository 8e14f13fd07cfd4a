/*
 * Repeatedly turns birch leaves near the top of each column in loaded chunks into acacia leaves.
 * In each cycle, the feature's thread has the main thread scan every chunk and waits for the scan
 * to finish. The scan checks all 256 columns of each chunk and queues one main-thread task per
 * chunk to replace the matches. The thread then sleeps through the base class, and stops once it
 * is cancelled.
 */
package me.weltavan.vivaldi.core.gameplay.features;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.gameplay.util.GameplayFeature;

import org.bukkit.Chunk;
import org.bukkit.HeightMap;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class BirchLeavesReplacerFeature extends GameplayFeature {

    public BirchLeavesReplacerFeature(Vivaldi instance) {
        super(instance, "birch-leaves-replacer");
    }

    @Override
    public void run() {
        while (!isCancelled) {
            // The world is read on the main thread; this thread only waits for it.
            try {
                instance.getServer().getScheduler().callSyncMethod(instance, () -> {
                    List<Chunk> chunks = Arrays.asList(instance.getWorld().getLoadedChunks());
                    chunks.forEach(this::replace);
                    return null;
                }).get();
            } catch (Exception ignored) {}
            super.sleep();
        }
    }

    private void replace(Chunk chunk) {
        List<Block> blocks = new ArrayList<>();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // The y of 0 only gives the column's location; the height comes from the
                // MOTION_BLOCKING height map.
                Block block = instance.getWorld().getHighestBlockAt(
                        chunk.getBlock(x, 0, z).getLocation(), HeightMap.MOTION_BLOCKING);

                // y runs from 0 to 6, which covers the top block and the six beneath it; leaves
                // deeper in a canopy stay birch.
                for (int y = 0; y != 7; y++) {
                    Block b = block.getRelative(BlockFace.DOWN, y);
                    if (b.getType() == Material.BIRCH_LEAVES) {
                        blocks.add(b);
                    }
                }
            }
        }

        // Blocks are gathered first and then changed in a single scheduled task on the main
        // thread.
        instance.getServer().getScheduler().runTask(instance, () -> blocks.forEach(b -> b.setType(Material.ACACIA_LEAVES)));
    }
}
