/*
 * Grows grass, ferns and season- and biome-specific flowers on bare ground in loaded chunks. run
 * loops until cancelled: each pass asks the main server thread to run prepareGrowth, waits for it,
 * then sleeps. prepareGrowth samples one random column per loaded chunk and collects the free
 * block above grass, podzol or dirt. grow picks a plant for each block and queues its placement as
 * a separate main-thread task. Nothing is collected in winter, and flowers come from flowerMap by
 * current season and the block's biome key.
 */
package me.weltavan.vivaldi.v1_19_R1.gameplay.feature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.season.SeasonAPI;
import me.weltavan.vivaldi.v1_18_R2.gameplay.feature.AbstractGameplayFeature;
import me.weltavan.vivaldi.v1_19_R1.gameplay.GameplayManager;

import net.minecraft.core.BlockPosition;
import net.minecraft.core.Holder;
import net.minecraft.core.IRegistry;
import net.minecraft.core.IRegistryWritable;
import net.minecraft.world.level.GeneratorAccess;
import net.minecraft.world.level.biome.BiomeBase;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.HeightMap;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;
import org.bukkit.craftbukkit.v1_19_R1.block.CraftBlock;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class LivingNatureFeature extends AbstractGameplayFeature {
    private final JavaPlugin plugin;
    private final GameplayManager gameplayManager;
    private final SeasonAPI seasonAPI;
    /**
     * Read once in the constructor; grow compares a roll of 0 to 99 against it.
     */
    private final int flowerSpawnChance;
    private final IRegistryWritable<BiomeBase> registry;
    private final Map<Season, Map<String, List<Material>>> flowerMap;

    public LivingNatureFeature(@NotNull GameplayManager gameplayManager, @NotNull HashMap<Season, Map<String, List<Material>>> flowerMap) {
        super(gameplayManager, "living-nature");
        plugin = gameplayManager.getPlugin();
        this.gameplayManager = gameplayManager;
        seasonAPI = SeasonAPI.getInstance();
        flowerSpawnChance = plugin.getConfig().getInt("gameplay-settings.features." + name + ".flower-chance");
        registry = (IRegistryWritable<BiomeBase>) ((CraftServer) Bukkit.getServer()).getServer().aX().b(IRegistry.aR);
        this.flowerMap = flowerMap;
    }

    @Override
    public void run() {
        // Read once when the loop starts, so a later change to plants-per-cycle takes effect only
        // when run is started again.
        int iterations = plugin.getConfig().getInt("gameplay-settings.features." + name + ".plants-per-cycle");
        while (!this.isCancelled) {
            // The loaded chunks and blocks are read on the main server thread, the only one that
            // may touch them; a pass that fails or is cancelled grows nothing.
            try {
                Bukkit.getServer().getScheduler().callSyncMethod(plugin, () -> { this.prepareGrowth(iterations); return null; }).get();
            } catch (Exception ignore) {}
            try {
                sleep(this.pauseBetweenIterations);
            } catch (Exception ignore) {}
        }
    }

    /**
     * Each loaded chunk yields at most one candidate, and the loop stops once iterations
     * candidates are found, so a pass grows at most min(iterations, loaded chunks) plants; with
     * iterations 0 the first check breaks at once.
     */
    public void prepareGrowth(int iterations) {
        // plants don't grow in winter
        if (seasonAPI.getCurrentSeason() == Season.WINTER) return;

        // Arrays.asList gives a fixed-size list backed by the array, which shuffle can reorder in
        // place, spreading the picks over the loaded area.
        List<Chunk> chunks = Arrays.asList(world.getLoadedChunks());
        Collections.shuffle(chunks);
        List<Block> plants = new ArrayList<>();
        for (Chunk chunk : chunks) {
            if (plants.size() == iterations) break;
            // y 0 only fixes the column; MOTION_BLOCKING_NO_LEAVES skips leaves, so ground under
            // tree canopies can be picked.
            final Block block = world.getHighestBlockAt(
                    chunk.getBlock(random.nextInt(16),
                            0, random.nextInt(16))
                            .getLocation(),
                    HeightMap.MOTION_BLOCKING_NO_LEAVES);
            switch (block.getType()) {
                case GRASS_BLOCK, PODZOL, DIRT, COARSE_DIRT -> {
                    Block relative = block.getRelative(BlockFace.UP);
                    switch (relative.getType()) {
                        // Snow is treated like air and is replaced by the plant; any other block
                        // above the ground skips the column.
                        case AIR, SNOW -> plants.add(relative);
                    }
                }
            }
        }
        grow(plants);
    }

    /**
     * Picks a flower or grass for each of the given blocks and places it on the main thread.
     * @param blocks The blocks where the plants are placed
     */
    public void grow(List<Block> blocks) {
        Collections.shuffle(blocks);
        for (Block block : blocks) {
            Material flower;
            // nextInt(100) gives 0 to 99, so with flower-chance 50 the rolls 0 through 50 take the
            // flower branch.
            if (random.nextInt(100) <= this.flowerSpawnChance) {
                // Null when the biome has no flowers for the season; the task below then places
                // nothing.
                flower = this.getRandomFlower(this.seasonAPI.getCurrentSeason(), getKeyedBiome(block));
            } else {
                flower = this.getRandomGrass();
            }
            // grow already runs on the main thread here, so runTask puts each placement on a later
            // tick than the pass that chose it.
            Bukkit.getServer().getScheduler().runTask(gameplayManager.getPlugin(), () -> {
                // handle tall grass
                if (flower == Material.TALL_GRASS) {
                    Block blockAbove = block.getRelative(BlockFace.UP);
                    // Tall grass needs two blocks; when the block above is not air nothing at all
                    // is placed.
                    if (blockAbove.getType() == Material.AIR) {
                        // Both blocks go in with physics off, and the upper one is then set to the
                        // TOP half, so the pair is complete before physics runs on it.
                        block.setType(Material.TALL_GRASS, false);
                        blockAbove.setType(Material.TALL_GRASS, false);
                        BlockData data = blockAbove.getBlockData();
                        ((Bisected) data).setHalf(Bisected.Half.TOP);
                        blockAbove.setBlockData(data);
                        if (block.getRelative(BlockFace.DOWN).getType() == Material.GRASS_BLOCK) block.getRelative(BlockFace.DOWN).setType(Material.GRASS_BLOCK);
                    }
                    // set to flower if it's not null
                } else if (flower != null) block.setType(flower);
            });
        }
    }

    /**
     * Reads the biome at the block's exact position through the world handle and joins the two
     * parts of its registry key with ':'. requireNonNull throws when no key is found, which ends
     * the rest of the pass.
     */
    private @NotNull String getKeyedBiome(@NotNull Block block) {
        GeneratorAccess levelAccessor = ((CraftBlock) block).getHandle();
        Holder<BiomeBase> holder = levelAccessor.w(new BlockPosition(block.getX(), block.getY(), block.getZ()));
        return Objects.requireNonNull(registry.b(holder.a())).b() + ":" + Objects.requireNonNull(registry.b(holder.a())).a();
    }

    public Material getRandomFlower(Season season, @NotNull String biome) {
        if (flowerMap.get(season).containsKey(biome)) {
            List<Material> materials = flowerMap.get(season).get(biome);
            // Every listed material is equally likely; a material listed twice is picked twice as
            // often.
            return flowerMap.get(season).get(biome).get(random.nextInt(materials.size()));
        } else {
            return null;
        }
    }

    public Material getRandomGrass() {
        // Rolls 86 to 99 give tall grass (14 in 100), 71 to 85 fern (15 in 100), and 0 to 70 short
        // grass (71 in 100).
        int roll = random.nextInt(100);
        if (roll > 85) {
            return Material.TALL_GRASS;
        } else if (roll > 70) {
            return Material.FERN;
        } else {
            return Material.GRASS;
        }
    }
}
