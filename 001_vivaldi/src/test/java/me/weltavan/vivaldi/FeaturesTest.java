/*
 * Checks each of the six gameplay features on both server versions. Every test starts a server in
 * a chosen season with all features off except the settings it passes, alters blocks of one chunk,
 * and ticks until the expected change appears or a tick limit runs out. Seasons are switched with
 * /vivaldi ss, so several tests also check that a feature stops in winter and resumes after it.
 */
package me.weltavan.vivaldi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.world.entity.animal.CatVariant;
import net.minecraft.world.entity.animal.EntityCat;
import net.minecraft.world.entity.animal.EntityFox;
import net.minecraft.world.entity.animal.EntitySnowman;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Snow;
import org.bukkit.craftbukkit.StandInWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The six gameplay features, on 1.18.2 and 1.19.2. */
class FeaturesTest extends ServerTest {
    private StandInWorld world;

    /**
     * Also stores the started server's world in the field, so a test must call this before using
     * world; the seasonal-mobs test calls it only for that.
     */
    private Chunk chunk(int x) {
        world = server.world();
        return world.getChunkAt(x, 0);
    }

    /** Whether a block of the chunk at height y is one of the materials. */
    private static boolean any(Chunk chunk, int y, Set<Material> types) {
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++) if (types.contains(chunk.getBlock(x, y, z).getType())) return true;
        return false;
    }

    /**
     * At most 2000 ticks; a feature that never acts makes the test fail at the limit.
     */
    private boolean until(BooleanSupplier condition) { return server.tickUntil(condition, 2000); }

    @ParameterizedTest
    @ValueSource(strings = {"1.18.2", "1.19.2"})
    void disabledFeaturesDoNothing(String version) throws Exception {
        startIn(version, "SPRING");
        Chunk plains = chunk(0);
        plains.getBlock(1, 65, 1).setType(Material.BIRCH_LEAVES);
        plains.getBlock(2, 65, 2).setType(Material.SNOW);
        // The condition never holds, so this just runs 50 ticks in which any enabled feature would
        // have acted.
        server.tickUntil(() -> false, 50);
        assertEquals(Material.BIRCH_LEAVES, plains.getBlock(1, 65, 1).getType());
        assertEquals(Material.SNOW, plains.getBlock(2, 65, 2).getType());
        // No feature may report in the log that it is enabled.
        assertFalse(server.log().stream().anyMatch(l -> l.contains("Feature is enabled")));
        server.dispatch("vivaldi ss winter");
        // With seasonal mobs off, a skeleton spawned in winter stays valid instead of being
        // replaced by a stray.
        assertTrue(world.spawnNaturally(new Location(world, 8.5, 65, 8.5), EntityType.SKELETON).isValid());
    }

    @ParameterizedTest
    @ValueSource(strings = {"1.18.2", "1.19.2"})
    void livingNatureGrowsGrassAndTheSeasonsFlowersOutsideWinter(String version) throws Exception {
        // A flower chance of 50 gives both grass and flowers a fair chance of appearing within the
        // tick limit.
        startIn(version, "WINTER", "living-nature.enabled", true, "living-nature.pause-between-iterations", 1,
                "living-nature.flower-chance", 50);
        Chunk plains = chunk(0);
        Set<Material> grass = Set.of(Material.GRASS, Material.FERN, Material.TALL_GRASS);
        Set<Material> flowers = Set.of(Material.DANDELION, Material.POPPY, Material.OXEYE_DAISY, Material.AZURE_BLUET);
        server.tickUntil(() -> false, 50);
        // Winter must leave the layer above the ground bare for the full 50 ticks.
        assertFalse(any(plains, 65, grass) || any(plains, 65, flowers));
        server.dispatch("vivaldi ss spring");
        assertTrue(until(() -> any(plains, 65, grass) && any(plains, 65, flowers)));
    }

    @ParameterizedTest
    @ValueSource(strings = {"1.18.2", "1.19.2"})
    void birchLeavesBecomeAcaciaLeaves(String version) throws Exception {
        startIn(version, "SPRING", "birch-leaves-replacer.enabled", true, "birch-leaves-replacer.pause-between-iterations", 1);
        Block leaves = chunk(2).getBlock(5, 66, 5);
        leaves.setType(Material.BIRCH_LEAVES);
        // Both stacked leaf blocks must turn into acacia leaves.
        leaves.getRelative(0, -1, 0).setType(Material.BIRCH_LEAVES);
        assertTrue(until(() -> leaves.getType() == Material.ACACIA_LEAVES && leaves.getRelative(0, -1, 0).getType() == Material.ACACIA_LEAVES));
    }

    @ParameterizedTest
    @ValueSource(strings = {"1.18.2", "1.19.2"})
    void snowAndIceMeltOutsideWinterAndBareDirtBecomesGrass(String version) throws Exception {
        startIn(version, "WINTER", "melting-simulation.enabled", true, "melting-simulation.pause-between-iterations", 1,
                "melting-simulation.blocks-per-cycle", 10);
        Chunk plains = chunk(0);
        Block snow = plains.getBlock(1, 65, 1), ice = plains.getBlock(3, 64, 3);
        snow.setType(Material.SNOW);
        // The dirt under the snow is checked after the thaw: it must have become a grass block.
        snow.getRelative(0, -1, 0).setType(Material.DIRT);
        ice.setType(Material.ICE);
        // Same 50-tick wait: in winter the snow has to stay.
        server.tickUntil(() -> false, 50);
        assertEquals(Material.SNOW, snow.getType());
        server.dispatch("vivaldi ss spring");
        assertTrue(until(() -> snow.getType() == Material.AIR && ice.getType() == Material.WATER));
        assertEquals(Material.GRASS_BLOCK, snow.getRelative(0, -1, 0).getType());
    }

    @ParameterizedTest
    @ValueSource(strings = {"1.18.2", "1.19.2"})
    void snowfallCoversColdGroundAndThickensUpToTheMaximum(String version) throws Exception {
        startIn(version, "WINTER", "improved-snowfall.enabled", true, "improved-snowfall.pause-between-iterations", 1,
                "improved-snowfall.blocks-per-cycle", 20, "improved-snowfall.max-snow-layers", 3);
        Chunk taiga = chunk(3), plains = chunk(0);
        // Snowfall needs a storm; chunk 3 must gather snow while chunk 0 stays free of it.
        world.setStorm(true);
        Predicate<Block> thick = b -> b.getBlockData() instanceof Snow s && s.getLayers() == 3;
        assertTrue(until(() -> {
            for (int x = 0; x < 16; x++)
                for (int z = 0; z < 16; z++) if (thick.test(taiga.getBlock(x, 65, z))) return true;
            return false;
        }));
        assertFalse(any(plains, 65, Set.of(Material.SNOW)));
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                if (taiga.getBlock(x, 65, z).getBlockData() instanceof Snow s) assertTrue(s.getLayers() <= 3);
    }

    @ParameterizedTest
    @ValueSource(strings = {"1.18.2", "1.19.2"})
    void rainStartsByChanceInAutumn(String version) throws Exception {
        startIn(version, "AUTUMN", "common-downfall.enabled", true, "common-downfall.chance", 100);
        assertTrue(until(() -> server.world().hasStorm()));
        // A storm started by the feature must be set to last more than 3900 ticks.
        assertTrue(server.world().getWeatherDuration() > 3900);
    }

    @ParameterizedTest
    @ValueSource(strings = {"1.18.2", "1.19.2"})
    void seasonalMobsSpawnWithTheirVariantsAndWinterSkeletonsBecomeStrays(String version) throws Exception {
        startIn(version, "AUTUMN", "seasonal-mobspawn.enabled", true, "seasonal-mobspawn.pause-between-iterations", 1,
                "seasonal-mobspawn.spawn-chance", 100);
        chunk(0);
        // water everywhere but the chunk's last column: mobs can only spawn there
        for (int x = 0; x < 15; x++) for (int z = 0; z < 16; z++) world.getBlockAt(x, 65, z).setType(Material.WATER);
        // The cat variant is read through a different method on each version, so the check
        // branches on it.
        assertTrue(until(() -> handle(EntityType.CAT) instanceof EntityCat cat
                && (version.equals("1.18.2") ? cat.getCatType() == 15 : cat.getVariant() == CatVariant.k)));
        server.dispatch("vivaldi ss winter");
        // After the switch to winter, a fox of the expected type and a snow golem without its
        // pumpkin must spawn.
        assertTrue(until(() -> handle(EntityType.FOX) instanceof EntityFox fox && fox.getFoxType() == EntityFox.Type.b
                && handle(EntityType.SNOWMAN) instanceof EntitySnowman golem && !golem.hasPumpkin()));
        Location at = new Location(world, 8.5, 65, 8.5);
        // In winter a naturally spawned skeleton is not kept: it is invalid, and a stray stands at
        // exactly its location.
        assertFalse(world.spawnNaturally(at, EntityType.SKELETON).isValid());
        assertTrue(world.getEntities().stream().anyMatch(e -> e.getType() == EntityType.STRAY && e.getLocation().equals(at)));
    }

    /** The server-side object of a spawned mob of the type, or null. */
    private Object handle(EntityType type) {
        List<Entity> mobs = world.getEntities().stream().filter(e -> e.getType() == type).toList();
        try {
            // Reflection reaches getHandle on the entity's runtime class; a lookup failure becomes
            // an AssertionError and fails the test.
            return mobs.isEmpty() ? null : mobs.get(0).getClass().getMethod("getHandle").invoke(mobs.get(0));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
