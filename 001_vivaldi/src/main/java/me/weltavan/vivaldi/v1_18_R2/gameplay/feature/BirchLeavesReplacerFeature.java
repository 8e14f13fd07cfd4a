/*
 * Turns birch leaves near the top of every loaded chunk into acacia leaves, over and over, until
 * the feature is cancelled. Between passes it waits pauseBetweenIterations milliseconds with
 * Thread.sleep. The blocks are found on this thread. The changes are then handed to the main
 * thread with runTask, as one task per chunk.
 */
package me.weltavan.vivaldi.v1_18_R2.gameplay.feature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.weltavan.vivaldi.base.AbstractGameplayManager;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.HeightMap;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.jetbrains.annotations.NotNull;

public class BirchLeavesReplacerFeature extends AbstractGameplayFeature{
    public BirchLeavesReplacerFeature(@NotNull AbstractGameplayManager gameplayManager) {
        super(gameplayManager, "birch-leaves-replacer");
    }

    @Override
    public void run() {
        while (!this.isCancelled) {
            List<Chunk> chunks = Arrays.asList(world.getLoadedChunks());
            chunks.forEach(this::replace);
            try {
                // An interrupted sleep is swallowed, so only isCancelled ends the loop.
                sleep(this.pauseBetweenIterations);
            } catch (Exception ignore) {}
        }
    }

    private void replace(@NotNull Chunk chunk) {
        List<Block> blocks = new ArrayList<>();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                Block block = world.getHighestBlockAt(chunk.getBlock(x, 0, z).getLocation(), HeightMap.MOTION_BLOCKING);
                // y runs from 0 to 14. That checks 15 blocks: the highest motion-blocking block of
                // the column and the 14 blocks below it.
                for (int y = 0; y != 15; y++) {
                    Block b = block.getRelative(BlockFace.DOWN, y);
                    if (b.getType() == Material.BIRCH_LEAVES) blocks.add(b);
                }
            }
        }
        Bukkit.getServer().getScheduler().runTask(plugin, () -> blocks.forEach(b -> b.setType(Material.ACACIA_LEAVES)));
    }
}
