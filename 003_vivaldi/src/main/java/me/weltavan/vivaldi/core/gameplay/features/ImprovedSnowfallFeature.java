/*
 * Spreads snow over loaded chunks during bad weather. In each cycle, the feature thread has the
 * main thread pick random columns in every chunk. It collects air or plant spots above suitable
 * ground or leaves where the temperature is at most 0.15, and schedules one task per chunk that
 * turns those spots into snow. Spots that already hold snow can instead gain layers through
 * adjustSnowLayer when that option is on. Between cycles the thread sleeps through the base class
 * until it is cancelled.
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
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Snow;

public class ImprovedSnowfallFeature extends GameplayFeature {

    /**
     * The number of random columns drawn per chunk in each cycle; the same column can be drawn
     * more than once.
     */
    private final int iterations;

    public ImprovedSnowfallFeature(Vivaldi instance) {
        super(instance, "improved-snowfall");
        iterations = instance.getConfig().getInt("gameplay-settings.features." + this.name + ".blocks-per-cycle");
    }

    @Override
    public void run() {
        while (!isCancelled) {
            // The world is read on the main thread; this thread only waits for it.
            try {
                instance.getServer().getScheduler().callSyncMethod(instance, () -> {
                    // && binds tighter than ||, so this passes for winter thunder or for any storm
                    // in any season. The per-column temperature test then filters the spots.
                    if (instance.getSignature().getSeasonManager().getCurrentSeason() == Season.WINTER
                            && instance.getWorld().isThundering() || instance.getWorld().hasStorm()) {
                        List<Chunk> chunks = Arrays.asList(instance.getWorld().getLoadedChunks());
                        // Shuffling only swaps elements, which the fixed-size list allows; the
                        // order decides which chunk's task is queued first.
                        Collections.shuffle(chunks);

                        chunks.forEach(chunk -> place(snow(chunk)));
                    }
                    return null;
                }).get();
            } catch (Exception ignored) {}

            super.sleep();
        }
    }

    private List<Block> snow(Chunk chunk) {
        List<Block> blocks = new ArrayList<>();
        for (int i = 0; i < iterations; i++) {
            Block block = instance.getWorld().getHighestBlockAt(
                    chunk.getBlock(random.nextInt(16), 0,
                            random.nextInt(16)).getLocation(), HeightMap.MOTION_BLOCKING);

            // Columns warmer than 0.15 are skipped; a block at exactly 0.15 still gets snow.
            if (block.getTemperature() > 0.15) continue;

            // Snow on leaves
            if (block.getType().toString().toLowerCase().contains("leaves")) {
                if (block.getRelative(BlockFace.UP).getType() == Material.AIR)
                    blocks.add(block.getRelative(BlockFace.UP));

                // The highest block ignoring leaves is whatever lies under the canopy. Its ground
                // list accepts COARSE_DIRT but not MYCELIUM, the reverse of the open-ground list
                // below.
                Block blockUnderLeaves = instance.getWorld()
                        .getHighestBlockAt(block.getLocation(), HeightMap.MOTION_BLOCKING_NO_LEAVES);

                // Snow on the ground under the leaves
                switch (blockUnderLeaves.getType()) {
                    case GRASS_BLOCK, DIRT, COARSE_DIRT, PODZOL, STONE, COBBLESTONE, SAND -> {

                        switch (blockUnderLeaves.getRelative(BlockFace.UP).getType()) {
                            case AIR, GRASS, TALL_GRASS, FERN, LARGE_FERN, DANDELION,
                                    POPPY, BLUE_ORCHID, ALLIUM, AZURE_BLUET, RED_TULIP,
                                    ORANGE_TULIP, PINK_TULIP, WHITE_TULIP, OXEYE_DAISY,
                                    CORNFLOWER, LILY_OF_THE_VALLEY, SUNFLOWER, LILAC, ROSE_BUSH, PEONY -> {
                                blocks.add(blockUnderLeaves.getRelative(BlockFace.UP));
                            }
                        }
                    }
                }
            }

            // Snow
            switch (block.getType()) {
                // A leaves block matches none of these cases, so it gets snow only from the branch
                // above. Snow already lying on the ground stays a target here so that it can gain
                // layers.
                case GRASS_BLOCK, DIRT, PODZOL, STONE, COBBLESTONE, SAND, MYCELIUM -> {

                    switch (block.getRelative(BlockFace.UP).getType()) {

                        case AIR, GRASS, TALL_GRASS, FERN, LARGE_FERN, DANDELION,
                                POPPY, BLUE_ORCHID, ALLIUM, AZURE_BLUET, RED_TULIP,
                                ORANGE_TULIP, PINK_TULIP, WHITE_TULIP, OXEYE_DAISY,
                                CORNFLOWER, LILY_OF_THE_VALLEY, SUNFLOWER, LILAC,
                                ROSE_BUSH, PEONY, SNOW -> {
                            blocks.add(block.getRelative(BlockFace.UP));
                        }
                    }
                }
            }
        }
        return blocks;
    }

    private void place(List<Block> blocks) {
        // The task runs later than the scan, so each block's type is checked again when it runs.
        // Air and plants become a snow block, and a spot that has turned into something else is
        // left alone.
        instance.getServer().getScheduler().runTask(instance, () -> {
            for (Block block : blocks) {
                switch (block.getType()) {
                    case AIR, GRASS, TALL_GRASS, FERN, LARGE_FERN, DANDELION,
                            POPPY, BLUE_ORCHID, ALLIUM, AZURE_BLUET, RED_TULIP,
                            ORANGE_TULIP, PINK_TULIP, WHITE_TULIP, OXEYE_DAISY,
                            CORNFLOWER, LILY_OF_THE_VALLEY, SUNFLOWER, LILAC,
                            ROSE_BUSH, PEONY -> block.setType(Material.SNOW);
                    case SNOW -> {
                        // Existing snow only grows when adjust-snow-layers is set in the config.
                        if (adjustSnowLayersIsEnabled) this.adjustSnowLayer(block.getLocation());
                    }
                }
            }
        });
    }


    // == SnowLayerRelief ==
    // Makes snow layers pile up
    // (under combined conditions - check out 'adjustSnowLayer' method below)

    private final BlockFace[] faces = new BlockFace[] {
            BlockFace.NORTH, BlockFace.EAST,
            BlockFace.SOUTH, BlockFace.WEST };

    /**
     * Field initializers run after the super constructor returns, so instance and name are already
     * set when these values are read.
     */
    private final int maxSnowLayers = instance.getConfig()
            .getInt("gameplay-settings.features." + this.name + ".max-snow-layers");

    private final boolean adjustSnowLayersIsEnabled = instance.getConfig()
            .getBoolean("gameplay-settings.features." + this.name + ".adjust-snow-layers");

    private void adjustSnowLayer(Location location) {
        // The pattern check skips a spot that is no longer snow by the time the task runs.
        if (location.getBlock().getBlockData() instanceof Snow snow) {

            // Increase snowLayers by 1.
            // If maxSnowLayers is reached, don't increase anymore
            if (snow.getLayers() < maxSnowLayers) snow.setLayers(snow.getLayers() + 1);

            // The loop runs even at the maximum; a neighbour bonus that would go past maxSnowLayers
            // is skipped, and one past the block's own limit throws, which is ignored.
            if (snow.getLayers() <= maxSnowLayers) {
                // For each adjacent block that is not covered by snow,
                // add two more layers (skipped if maxSnowLayers would be exceeded)

                for (BlockFace face : faces) {
                    switch (location.getBlock().getRelative(face).getType()) {
                        case GRASS_BLOCK, DIRT, PODZOL, STONE, COBBLESTONE, SAND -> {
                            try {
                                if (snow.getLayers() + 2 <= maxSnowLayers) snow.setLayers(snow.getLayers() + 2);
                            } catch (IllegalArgumentException ignored) {}
                        }
                    }
                }

            }
            // Changes to the snow data only take effect once the data is written back to the block
            // here.
            location.getBlock().setBlockData(snow);
        }
    }
}
