/*
 * Grows grass and flowers on open ground in loaded chunks outside winter. In each cycle, the
 * feature thread has the main thread visit the chunks in shuffled order, drawing one random column
 * per chunk until plants-per-cycle spots are found. A spot is the air or snow block above grass,
 * podzol, dirt or coarse dirt. grow then picks, for each spot, either a seasonal flower or grass
 * from the shared flower helper, and schedules the placement as its own main-thread task.
 */
package me.weltavan.vivaldi.core.gameplay.features;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.gameplay.util.FlowerHelper;
import me.weltavan.vivaldi.core.gameplay.util.GameplayFeature;
import me.weltavan.vivaldi.core.season.Season;

import org.bukkit.Chunk;
import org.bukkit.HeightMap;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;

public class LivingNatureFeature extends GameplayFeature {

    private final FlowerHelper helper;
    private final int flowerChance;

    public LivingNatureFeature(Vivaldi instance) {
        super(instance, "living-nature");
        // The GameplayManager must already exist here, because this constructor runs inside its
        // enable.
        this.helper = instance.getSignature().getGameplayManager().getFlowerHelper();
        this.flowerChance = instance.getConfig().getInt("gameplay-settings.features." + this.name + ".flower-chance");
    }

    @Override
    public void run() {
        // The count is read once when the thread starts, so a config change takes effect only on a
        // new run.
        int iterations = instance.getConfig()
                .getInt("gameplay-settings.features." + this.name + ".plants-per-cycle");

        while (!isCancelled) {
            // The world is read on the main thread; this thread only waits for it.
            try {
                instance.getServer().getScheduler().callSyncMethod(instance, () -> {
                    prepareGrowth(iterations);
                    return null;
                }).get();
            } catch (Exception ignored) {}
            super.sleep();
        }
    }

    public void prepareGrowth(int iterations) {
        if (instance.getSignature().getSeasonManager().getCurrentSeason() == Season.WINTER) return;

        List<Chunk> chunks = Arrays.asList(instance.getWorld().getLoadedChunks());
        Collections.shuffle(chunks);

        List<Block> plants = new ArrayList<>();
        for (Chunk chunk : chunks) {
            // Each chunk gives at most one spot per cycle. With iterations 5 and three loaded
            // chunks, at most three spots are found; with iterations 0, the loop ends before the
            // first chunk.
            if (plants.size() == iterations) break;
            Block block = instance.getWorld().getHighestBlockAt(
                    chunk.getBlock(random.nextInt(16), 0, random.nextInt(16)).getLocation(),
                    HeightMap.MOTION_BLOCKING_NO_LEAVES);

            switch (block.getType()) {
                case GRASS_BLOCK, PODZOL, DIRT, COARSE_DIRT -> {
                    switch (block.getRelative(BlockFace.UP).getType()) {
                        // A snow layer counts as free space and is overwritten by the plant.
                        case AIR, SNOW -> plants.add(block.getRelative(BlockFace.UP));
                    }
                }
            }
        }
        grow(plants);
    }

    public void grow(List<Block> blocks) {
        Collections.shuffle(blocks);
        for (Block block : blocks) {

            Material flower;
            // A chance of N gives N out of 100; a chance of 0 gives no flowers.
            if (random.nextInt(100) < flowerChance) {
                // A null from the helper leaves the spot unchanged, because of the null check in
                // the placing task.
                flower = helper.getRandomFlower(instance.getSignature().getSeasonManager().getCurrentSeason(),
                        instance.getSignature().getSeasonManager().getKeyedBiome(block));
            } else {
                flower = helper.getRandomGrass();
            }

            instance.getServer().getScheduler().runTask(instance, () -> {

                // Tall grass needs two blocks. Both halves are set with physics off, the upper one
                // is then marked as the top half, and nothing is placed when the block above is
                // not air.
                if (flower == Material.TALL_GRASS) {
                    Block blockAbove = block.getRelative(BlockFace.UP);

                    if (blockAbove.getType() == Material.AIR) {
                        block.setType(Material.TALL_GRASS, false);

                        blockAbove.setType(Material.TALL_GRASS, false);

                        BlockData data = blockAbove.getBlockData();
                        ((Bisected) data).setHalf(Bisected.Half.TOP);
                        blockAbove.setBlockData(data);

                        if (block.getRelative(BlockFace.DOWN).getType() == Material.GRASS_BLOCK) {
                            block.getRelative(BlockFace.DOWN).setType(Material.GRASS_BLOCK);
                        }
                    }

                } else {
                    if (flower != null) block.setType(flower);
                }

            });
        }
    }
}
