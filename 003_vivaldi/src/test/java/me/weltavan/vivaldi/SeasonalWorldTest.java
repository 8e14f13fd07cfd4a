/*
 * Runs the plug-in on the ServerTest server and checks the biomes a player is sent and how the
 * world changes. The first test reads the chunk packets a joining player gets and the rows of the
 * plug-in's chunks.db, before and after a season command. Each other test turns one gameplay
 * feature on through start's config pairs, changes blocks, weather or the season, and ticks until
 * the expected state appears or a tick limit passes. The helpers surface, snow and spawned use the
 * world field that start sets, so start must run before them.
 */
package me.weltavan.vivaldi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.world.entity.animal.CatVariant;
import net.minecraft.world.entity.animal.EntityFox;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.type.Snow;
import org.bukkit.craftbukkit.StandInBlock;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftCat;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftFox;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftSnowman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

/** The seasonal biomes players receive, and the six gameplay features. */
class SeasonalWorldTest extends ServerTest {
    /** The stand-in world's vanilla biomes and the biome files whose seasonal biomes replace them. */
    static final Map<String, String> FILES = Map.of("plains", "plains", "forest", "forest", "birch_forest", "birch_forest",
            "snowy_taiga", "taiga", "river", "river");
    /**
     * Five vanilla biomes repeating in this order; assertSeasonal picks one with
     * Math.floorMod(..., 5), so -1 gives 4, river, where % would give -1 and throw. The tests rely
     * on the same order: surface(0) is plains, surface(2) birch forest, surface(3) snowy taiga.
     */
    static final String[] LAYOUT = {"plains", "forest", "birch_forest", "snowy_taiga", "river"};

    /**
     * Passing the packet count taken before an action keeps only the chunk packets sent after it;
     * 0 keeps those sent since the join.
     */
    private List<ClientboundLevelChunkWithLightPacket> chunkPackets(StandInPlayer player, int from) {
        List<Object> all = player.packets();
        return all.subList(from, all.size()).stream().filter(ClientboundLevelChunkWithLightPacket.class::isInstance)
                .map(ClientboundLevelChunkWithLightPacket.class::cast).toList();
    }

    /** Each chunk's surface cells are the season's biome of its file; cells below y 48 keep the vanilla biome. */
    private void assertSeasonal(List<ClientboundLevelChunkWithLightPacket> packets, String season) {
        // Both on join and after a season change 49 chunks are expected, the same count rows
        // expects in chunks.db.
        assertEquals(49, packets.size());
        for (ClientboundLevelChunkWithLightPacket p : packets) {
            String vanilla = LAYOUT[Math.floorMod(p.b(), 5)];
            // (65 + 64) / 4 is 32 and (40 + 64) / 4 is 26, the y offset by 64 and divided by 4:
            // one cell at y 65, the surface, and one at y 40, below 48.
            String surface = p.biome(1, (65 + 64) / 4, 2);
            // The optional dry_ or golden_ allows an alternative of the file, so snowy_taiga can
            // show as vivaldi:winter_golden_taiga; the surface string is the failure message.
            assertTrue(surface.matches("vivaldi:" + season + "_(dry_|golden_)?" + FILES.get(vanilla)), surface);
            assertEquals("minecraft:" + vanilla, p.biome(1, (40 + 64) / 4, 2));
        }
    }

    /**
     * Opens chunks.db with the SQLite JDBC driver while the plug-in runs; seasons are stored in
     * upper case, as the tests pass SPRING and WINTER.
     */
    private int rows(String season) throws Exception {
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + new File(data, "chunks.db"));
             PreparedStatement count = db.prepareStatement("SELECT COUNT(*) FROM chunks WHERE season = ?")) {
            count.setString(1, season);
            try (ResultSet r = count.executeQuery()) {
                return r.getInt(1);
            }
        }
    }

    @Test
    void playersReceiveTheSeasonsBiomesAndTheNewOnesOnASeasonChange() throws Exception {
        start();
        StandInPlayer steve = server.join("Steve");
        // A pipeline handler named after the player plus _vivaldi is added on join and removed on
        // quit.
        assertNotNull(steve.channel.pipeline().get("Steve_vivaldi"));
        assertSeasonal(chunkPackets(steve, 0), "spring");
        assertEquals(49, rows("SPRING"));

        // Marks where the season change's packets begin, so the spring packets are not checked
        // again.
        int before = steve.packets().size();
        run("vivaldi ss winter");
        assertSeasonal(chunkPackets(steve, before), "winter");
        // Rows move to the new season rather than being added: spring drops to 0 while winter
        // holds all 49.
        assertEquals(0, rows("SPRING"));
        assertEquals(49, rows("WINTER"));

        server.quit("Steve");
        assertNull(steve.channel.pipeline().get("Steve_vivaldi"));
    }

    private List<Block> surface(int chunkX, int y) {
        // Loads chunk x,0 first so its blocks can be read and set.
        world.getChunkAt(chunkX, 0);
        List<Block> blocks = new ArrayList<>();
        // Index is x * 16 + z, so get(17) is x 1, z 1 of the chunk; chunkX 3 covers world x 48 to
        // 63.
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) blocks.add(world.getBlockAt(chunkX * 16 + x, y, z));
        return blocks;
    }

    @Test
    void livingNatureGrowsGrassAndTheBiomesFlowers() throws Exception {
        start("gameplay-settings.features.living-nature.enabled", true, "gameplay-settings.features.living-nature.pause-between-iterations", 1,
                "gameplay-settings.features.living-nature.plants-per-cycle", 10, "gameplay-settings.features.living-nature.flower-chance", 50);
        server.join("Steve");
        List<Block> plains = surface(0, 65);
        // The cast reaches the biome key, checked to be a spring biome since the season starts in
        // spring.
        assertTrue(((StandInBlock) plains.get(0)).getBiomeKey().startsWith("vivaldi:spring_"));
        Set<Material> flowers = Set.of(Material.DANDELION, Material.POPPY, Material.OXEYE_DAISY, Material.AZURE_BLUET);
        // Waits up to 2000 ticks for both a flower and tall grass somewhere in chunk 0's surface.
        assertTrue(server.tickUntil(() -> plains.stream().anyMatch(b -> flowers.contains(b.getType()))
                && plains.stream().anyMatch(b -> b.getType() == Material.TALL_GRASS), 2000));
        for (Block b : plains) {
            Material m = b.getType();
            // Nothing but air, grass, fern, tall grass or the four flowers may be placed.
            assertTrue(m == Material.AIR || m == Material.GRASS || m == Material.FERN || m == Material.TALL_GRASS || flowers.contains(m), m.name());
            // Tall grass at y 65 is its lower half, so its top half must sit one block above.
            if (m == Material.TALL_GRASS)
                assertEquals(Bisected.Half.TOP, ((Bisected) b.getRelative(0, 1, 0).getBlockData()).getHalf());
        }
    }

    @Test
    void birchLeavesBecomeAcaciaLeavesOnlyWhenTheFeatureIsOn() throws Exception {
        start();
        List<Block> leaves = surface(2, 66).subList(0, 20);
        leaves.forEach(b -> b.setType(Material.BIRCH_LEAVES));
        // With the feature off the leaves stay birch for all 50 ticks, so tickUntil returns false.
        assertFalse(server.tickUntil(() -> leaves.get(0).getType() != Material.BIRCH_LEAVES, 50));
        // Stops the first server so a second one can read the new config; the last one is stopped
        // after the test.
        server.stop();

        start("gameplay-settings.features.birch-leaves-replacer.enabled", true, "gameplay-settings.features.birch-leaves-replacer.pause-between-iterations", 1);
        List<Block> again = surface(2, 66).subList(0, 20);
        again.forEach(b -> b.setType(Material.BIRCH_LEAVES));
        assertTrue(server.tickUntil(() -> again.stream().allMatch(b -> b.getType() == Material.ACACIA_LEAVES), 500));
    }

    private static void snow(Block block, int layers) {
        Snow snow = (Snow) Material.SNOW.createBlockData();
        snow.setLayers(layers);
        block.setBlockData(snow);
    }

    @Test
    void snowAndIceMeltOnWarmGroundOutsideWinter() throws Exception {
        start("gameplay-settings.features.melting-simulation.enabled", true, "gameplay-settings.features.melting-simulation.pause-between-iterations", 1,
                "gameplay-settings.features.melting-simulation.blocks-per-cycle", 256);
        // The first 16 blocks are the column x 0, z 0 to 15.
        List<Block> plains = surface(0, 65).subList(0, 16);
        plains.forEach(b -> {
            // Dirt under the snow lets the test see some of it turn into a grass block once the
            // snow is gone.
            b.getRelative(0, -1, 0).setType(Material.DIRT);
            snow(b, 2);
        });
        // Ice at x 5 lies in chunk 0, plains, and must turn into water.
        Block ice = world.getBlockAt(5, 64, 9);
        ice.setType(Material.ICE);
        // Both blocks are in chunk 3, snowy taiga, at z 0 and z 1; the second gets leaves two
        // blocks above.
        Block coldSnow = surface(3, 65).get(0), shadedSnow = surface(3, 65).get(1);
        snow(coldSnow, 2);
        snow(shadedSnow, 2);
        shadedSnow.getRelative(0, 2, 0).setType(Material.OAK_LEAVES);

        // With 256 blocks per cycle and a pause of 1, all 16 plains cells must melt to air within
        // 100 ticks.
        assertTrue(server.tickUntil(() -> plains.stream().allMatch(b -> b.getType() == Material.AIR), 100));
        assertEquals(Material.WATER, ice.getType());
        assertTrue(plains.stream().anyMatch(b -> b.getRelative(0, -1, 0).getType() == Material.GRASS_BLOCK));
        assertEquals(Material.SNOW, coldSnow.getType());
        assertEquals(Material.SNOW, shadedSnow.getType());
    }

    @Test
    void snowfallCoversColdGroundUpToMaxLayers() throws Exception {
        start("gameplay-settings.features.improved-snowfall.enabled", true, "gameplay-settings.features.improved-snowfall.pause-between-iterations", 1,
                "gameplay-settings.features.improved-snowfall.blocks-per-cycle", 64, "gameplay-settings.features.improved-snowfall.max-snow-layers", 3);
        List<Block> taiga = surface(3, 65), plains = surface(0, 65);
        // x 49, z 1; the stone put at x 50 beside it is the edge the name refers to.
        Block edge = taiga.get(17);
        edge.getRelative(1, 0, 0).setType(Material.STONE);
        snow(edge, 1);
        world.setStorm(true);
        // Some taiga cell must reach the configured maximum of 3 layers.
        assertTrue(server.tickUntil(() -> taiga.stream().anyMatch(b -> b.getBlockData() instanceof Snow s && s.getLayers() == 3), 1000));
        assertTrue(server.tickUntil(() -> ((Snow) edge.getBlockData()).getLayers() >= 3, 1000));
        // No cell may pass max-snow-layers.
        assertTrue(taiga.stream().allMatch(b -> !(b.getBlockData() instanceof Snow s) || s.getLayers() <= 3));
        // A storm leaves plains, which is not cold ground here, with no snow.
        assertTrue(plains.stream().allMatch(b -> b.getType() == Material.AIR));
    }

    @Test
    void rainStartsInAutumnButNotInSpring() throws Exception {
        start("gameplay-settings.features.common-downfall.enabled", true, "gameplay-settings.features.common-downfall.chance", 100);
        // Even with chance 100 no storm starts within 40 ticks of spring.
        assertFalse(server.tickUntil(world::hasStorm, 40));
        run("vivaldi ss autumn");
        assertTrue(server.tickUntil(world::hasStorm, 1300));
        // The storm that starts lasts more than 3990 ticks.
        assertTrue(world.getWeatherDuration() > 3990);
    }

    private <T extends Entity> T spawned(Class<T> type) {
        // Waits up to 1000 ticks for an entity of the class, named by its simple name on failure,
        // then returns the first one found.
        assertTrue(server.tickUntil(() -> world.getEntities().stream().anyMatch(type::isInstance), 1000), type.getSimpleName());
        return world.getEntities().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    @Test
    void seasonalMobsSpawnWithTheirVariantsAndWinterSkeletonsBecomeStrays() throws Exception {
        start();
        run("vivaldi ss winter");
        Location at = new Location(world, 0.5, 65, 0.5);
        // With the feature off a skeleton spawned naturally in winter stays valid.
        assertTrue(world.spawnNaturally(at, EntityType.SKELETON).isValid());
        server.stop();

        start("gameplay-settings.features.seasonal-mobspawn.enabled", true, "gameplay-settings.features.seasonal-mobspawn.pause-between-iterations", 1,
                "gameplay-settings.features.seasonal-mobspawn.spawn-chance", 100);
        // Loads chunk 0,0 so mobs can spawn around the origin.
        world.getChunkAt(0, 0);
        run("vivaldi ss winter");
        assertEquals(EntityFox.Type.b, spawned(CraftFox.class).getHandle().getFoxType());
        // The winter snow golem spawns without a pumpkin.
        assertFalse(spawned(CraftSnowman.class).getHandle().hasPumpkin());

        at = new Location(world, 0.5, 65, 0.5);
        // With the feature on a natural skeleton spawn in winter is not valid and a stray exists
        // instead.
        assertFalse(world.spawnNaturally(at, EntityType.SKELETON).isValid());
        assertTrue(world.getEntities().stream().anyMatch(e -> e.getType() == EntityType.STRAY));
        // spawnEntity is not a natural spawn, so the skeleton stays.
        assertTrue(world.spawnEntity(at, EntityType.SKELETON).isValid());

        run("vivaldi ss autumn");
        assertEquals(CatVariant.k, spawned(CraftCat.class).getHandle().getVariant());
    }
}
