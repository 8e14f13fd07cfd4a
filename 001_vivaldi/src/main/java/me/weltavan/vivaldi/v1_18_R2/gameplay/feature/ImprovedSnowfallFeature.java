/*
 * Adds snow to cold parts of the loaded chunks while it storms, or while it thunders in winter.
 * Each pass runs on the main thread through callSyncMethod, and this thread waits for it with
 * get(). For each chunk, snow() takes random sample columns and collects the spots where snow may
 * go. place() then schedules a later main-thread task for that list. That task places snow, clears
 * tall plants, or thickens existing snow layers.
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
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Snow;
import org.jetbrains.annotations.NotNull;

public class ImprovedSnowfallFeature extends AbstractGameplayFeature {
    /**
     * The number of random columns sampled per chunk in each pass. The same column can be drawn
     * twice in one pass.
     */
    private final int iterations;

    public ImprovedSnowfallFeature(@NotNull AbstractGameplayManager gameplayManager) {
        super(gameplayManager, "improved-snowfall");
        this.iterations = plugin.getConfig().getInt("gameplay-settings.features." + this.name + ".blocks-per-cycle");
    }

    @Override
    public void run() {
        while (!this.isCancelled) {
            // hasStorm alone is enough in any season. Thundering alone counts only in winter.
            if ((SeasonAPI.getInstance().getCurrentSeason() == Season.WINTER && world.isThundering()) || world.hasStorm()) {
                // The loaded chunks and blocks are read on the main server thread, the only one
                // that may touch them; a pass that fails or is cancelled places no snow.
                try {
                    Bukkit.getServer().getScheduler().callSyncMethod(plugin, () -> {
                        List<Chunk> chunks = Arrays.asList(world.getLoadedChunks());
                        Collections.shuffle(chunks);
                        chunks.forEach(chunk -> this.place(snow(chunk)));
                        return null;
                    }).get();
                } catch (Exception ignore) {}
            }
            try {
                sleep(this.pauseBetweenIterations);
            } catch (Exception ignore) {}
        }
    }

    private @NotNull List<Block> snow(@NotNull Chunk chunk) {
        List<Block> blocks = new ArrayList<>();
        for(int i = 0; i < iterations; i++) {
            // Picks a random column of the chunk and takes its highest motion-blocking block,
            // which is the surface that snow would rest on.
            Block block = world.getHighestBlockAt(chunk.getBlock(random.nextInt(16), 0, random.nextInt(16)).getLocation(), HeightMap.MOTION_BLOCKING);
            // if block's temperature is too high, skip it
            if (block.getTemperature() > 0.15) continue;
            // if it's leaves, then check if the block above it is either air, or a grass/plant block
            if (block.getType().toString().toLowerCase().contains("leaves")) {
                // Snow goes on top of the canopy when the block there is air. The ground under the
                // tree is found with MOTION_BLOCKING_NO_LEAVES.
                if (block.getRelative(BlockFace.UP).getType() == Material.AIR) blocks.add(block.getRelative(BlockFace.UP));
                Block blockUnderLeaves = world.getHighestBlockAt(block.getLocation(), HeightMap.MOTION_BLOCKING_NO_LEAVES);
                switch (blockUnderLeaves.getType()) {
                    case GRASS_BLOCK, DIRT, COARSE_DIRT, PODZOL, STONE, COBBLESTONE, SAND -> {
                        // Under leaves, existing SNOW is not a target, so snow under trees does
                        // not thicken. COARSE_DIRT is accepted here but not in the open-ground
                        // switch below.
                        switch (blockUnderLeaves.getRelative(BlockFace.UP).getType()) {
                            case AIR, GRASS, TALL_GRASS, FERN, LARGE_FERN, DANDELION, POPPY, BLUE_ORCHID, ALLIUM, AZURE_BLUET, RED_TULIP, ORANGE_TULIP, PINK_TULIP, WHITE_TULIP, OXEYE_DAISY, CORNFLOWER, LILY_OF_THE_VALLEY, SUNFLOWER, LILAC, ROSE_BUSH, PEONY ->
                                    blocks.add(blockUnderLeaves.getRelative(BlockFace.UP));
                        }
                    }
                }
            }
            // A leaves block also reaches this switch, but it matches none of these ground types,
            // so only the leaves branch adds spots for it.
            switch (block.getType()) {
                case GRASS_BLOCK, DIRT, PODZOL, STONE, COBBLESTONE, SAND, MYCELIUM -> {
                    switch (block.getRelative(BlockFace.UP).getType()) {
                        // When the same spot is drawn twice, it is added twice. In place(), the
                        // first entry turns air into SNOW. The second then sees SNOW and adds a
                        // layer, if adjusting is enabled.
                        case AIR, GRASS, TALL_GRASS, FERN, LARGE_FERN, DANDELION, POPPY, BLUE_ORCHID, ALLIUM, AZURE_BLUET, RED_TULIP, ORANGE_TULIP, PINK_TULIP, WHITE_TULIP, OXEYE_DAISY, CORNFLOWER, LILY_OF_THE_VALLEY, SUNFLOWER, LILAC, ROSE_BUSH, PEONY, SNOW -> blocks.add(block.getRelative(BlockFace.UP));
                    }
                }
            }
        }
        return blocks;
    }

    /**
     * One main-thread task runs per chunk list. It runs in a later tick than the pass that built
     * the list.
     */
    private void place(List<Block> blocks) {
        Bukkit.getServer().getScheduler().runTask(plugin, () -> {
            for (Block block : blocks) {
                // Types are checked again at run time, since the block may have changed after it
                // was picked in an earlier tick.
                switch (block.getType()) {
                    // One-block plants are replaced directly by a snow layer.
                    case AIR, GRASS, FERN, DANDELION, POPPY, BLUE_ORCHID, ALLIUM, AZURE_BLUET, RED_TULIP, ORANGE_TULIP, PINK_TULIP, WHITE_TULIP, OXEYE_DAISY, CORNFLOWER, LILY_OF_THE_VALLEY ->
                            block.setType(Material.SNOW);

                    // The collected block sits right above the ground, so it is the lower half of
                    // a two-block plant. The upper half above it is cleared to air.
                    case TALL_GRASS, LARGE_FERN, SUNFLOWER, LILAC, ROSE_BUSH, PEONY -> {
                        block.setType(Material.SNOW);
                        block.getRelative(BlockFace.UP).setType(Material.AIR);
                    }

                    case SNOW -> {
                        if (adjustSnowLayersIsEnabled) this.adjustSnowLayer(block.getLocation());
                    }
                }
            }
        });
    }

    /**
     * The four side neighbours checked when a snow layer is thickened.
     */
    private final BlockFace[] faces = {
            BlockFace.NORTH,
            BlockFace.EAST,
            BlockFace.SOUTH,
            BlockFace.WEST
    };
    /**
     * Field initializers run after super() returns, so plugin is already set when these two
     * settings are read.
     */
    private final int maxSnowLayers = plugin.getConfig().getInt("gameplay-settings.features.improved-snowfall.max-snow-layers");
    private final boolean adjustSnowLayersIsEnabled = plugin.getConfig().getBoolean("gameplay-settings.features.improved-snowfall.adjust-snow-layers");

    /**
     * Worked example with maxSnowLayers 5 and a snow block of 2 layers. The first step makes it 3.
     * One stone neighbour makes it 5, and a second stone neighbour keeps it at 5. A block already
     * above the limit, such as 7, skips both steps and is written back unchanged.
     */
    private void adjustSnowLayer(@NotNull Location location) {
            if (location.getBlock().getBlockData() instanceof Snow snow) {
                if (snow.getLayers() < maxSnowLayers) snow.setLayers(snow.getLayers() + 1);
                if (snow.getLayers() <= maxSnowLayers) {
                    for (BlockFace face : faces) {
                        switch (location.getBlock().getRelative(face).getType()) {
                            case GRASS_BLOCK, DIRT, PODZOL, STONE, COBBLESTONE, SAND -> {
                                try {
                                    // Each solid side neighbour adds two more layers, up to
                                    // maxSnowLayers. setLayers throws above the block's allowed
                                    // layer count, and the break then only leaves the inner
                                    // switch, so the loop goes on to the next side.
                                    snow.setLayers(Math.min(snow.getLayers() + 2, maxSnowLayers));
                                } catch (IllegalArgumentException exception) {
                                    break;
                                }
                            }
                        }
                    }
                }
                // Changes to the Snow data take effect only when it is written back to the block
                // here.
                location.getBlock().setBlockData(snow);
            }
        }
}
