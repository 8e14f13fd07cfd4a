package me.weltavan.vivaldi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import net.minecraft.network.protocol.game.PacketPlayOutMapChunk;
import org.bukkit.Material;
import org.bukkit.craftbukkit.StandInPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The biome editors and the thaw task. */
class ChunkTest extends ServerTest {
    /** The vivaldi biome group of the stand-in world's chunk columns, x mod 5: plains, forest, birch forest, snowy taiga, river. */
    private static final String[] GROUP = {"plains", "forest", "birch_forest", "taiga", "river"};

    /** The biome of the bottom corner cell in the last packet of chunk (cx, cz) the player got. */
    private static String sent(StandInPlayer player, int cx, int cz) {
        // Null when no packet for that chunk was sent. Later packets overwrite earlier ones, so
        // the last one sent counts.
        String biome = null;
        for (Object p : player.packets()) {
            // Both packet classes are checked, so the helper works on either server version the
            // tests start.
            if (p instanceof PacketPlayOutMapChunk m && m.getX() == cx && m.getZ() == cz) biome = m.biome(0, 0, 0);
            if (p instanceof net.minecraft.server.v1_16_R3.PacketPlayOutMapChunk m && m.getX() == cx && m.getZ() == cz) biome = m.biome(0, 0, 0);
        }
        return biome;
    }

    /** Whether the chunks from (x0, z0) to (x1, z1) have the season's biome of their group, in the world and as sent. */
    private boolean changed(StandInPlayer player, String season, int x0, int x1, int z0, int z1) {
        return IntStream.rangeClosed(x0, x1).allMatch(cx -> IntStream.rangeClosed(z0, z1).allMatch(cz -> {
            // floorMod keeps negative columns in 0..4, where % would go negative. For example, cx
            // = -2 gives 3, so taiga, and the expected biome is vivaldi:taiga_spring.
            String biome = "vivaldi:" + GROUP[Math.floorMod(cx, 5)] + "_" + season;
            // A chunk counts only when the world and the last packet sent both have the season's
            // biome.
            return biome.equals(server.world().chunk(cx, cz).biome(3, 20, 3)) && biome.equals(sent(player, cx, cz));
        }));
    }

    @ParameterizedTest
    @ValueSource(strings = {"1.16.5", "1.17.1"})
    void theChunksAroundPlayersGetTheSeasonsBiomesOncePerSeasonAndAreResent(String version) throws Exception {
        start(version, "SPRING"); // Core.Offset -2 to 2
        StandInPlayer steve = server.join("Steve");
        assertTrue(server.tickUntil(() -> changed(steve, "spring", -2, 2, -2, 2), 2000));
        assertEquals("minecraft:snowy_taiga", server.world().chunk(3, 0).biome(3, 20, 3)); // in view, but beyond the offsets
        int packets = steve.packets().size();
        // Once every chunk is done, no further packet may reach the player for the rest of this
        // season.
        assertFalse(server.tickUntil(() -> steve.packets().size() > packets, 410)); // done for this season
        server.dispatch("vivaldi ss winter");
        assertTrue(server.tickUntil(() -> changed(steve, "winter", -2, 2, -2, 2), 2000));
    }

    @Test
    void withUseLoadedChunksInsteadEveryLoadedChunkIsChanged() throws Exception {
        start("1.17.1", "SPRING", "Core.Offset", List.of(0), "Core.UseLoadedChunksInstead", true);
        StandInPlayer steve = server.join("Steve");
        // Loads a chunk far from any player. Only the loaded-chunks mode may reach it.
        server.world().getChunkAt(40, 0);
        assertTrue(server.tickUntil(() -> changed(steve, "spring", 3, 3, 0, 0) && changed(steve, "spring", 40, 40, 0, 0), 3000));
    }

    @Test
    void theChunksAroundPlayersAreLoadedOnTheTickThread() throws Exception {
        start("1.17.1", "SPRING", "Core.Offset", List.of(0, 20));
        server.join("Steve");
        server.tick(); // the biome editor and the thaw task start on the pool
        Thread.sleep(500);
        assertFalse(server.world().chunk(20, 20).isLoaded()); // beyond the view: loaded by the next tick, not before
        assertTrue(server.tickUntil(() -> server.world().chunk(20, 20).isLoaded(), 10));
    }

    @Test
    void aStopWhileTheEditorAndThawTaskWaitForTheTickThreadEndsThemQuietly() throws Exception {
        start("1.17.1", "SPRING");
        server.join("Steve");
        server.tick(); // the biome editor and the thaw task start on the pool and wait for the next tick
        Thread.sleep(500);
        server.stop();
        // On failure, the supplier prints the whole log.
        assertFalse(server.log().stream().anyMatch(line -> line.contains("generated an exception")), () -> String.join("\n", server.log()));
    }

    @Test
    void snowAndIceNearPlayersThawOutsideWinterOnly() throws Exception {
        start("1.17.1", "SPRING", "Core.Offset", List.of(0), "Gameplay.Winter.ImmersiveSnow.Enabled", false);
        server.join("Steve"); // in chunk (0, 0), plains
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++) {
                block(x, 64, z).setType(Material.DIRT);
                block(x, 65, z).setType(Material.SNOW);
            }
        block(5, 65, 5).setType(Material.AIR);
        block(5, 64, 5).setType(Material.ICE);
        // i runs over the 256 cells of chunk (0, 0): x = i % 16, z = i / 16.
        assertTrue(server.tickUntil(() -> IntStream.range(0, 256).noneMatch(i -> block(i % 16, 65, i / 16).getType() == Material.SNOW), 1000));
        assertEquals(Material.WATER, block(5, 64, 5).getType());
        Set<Material> ground = new HashSet<>();
        // Skips i = 5 * 16 + 5 = 85, the cell whose ice must have turned to water.
        IntStream.range(0, 256).filter(i -> i != 5 * 16 + 5).forEach(i -> ground.add(block(i % 16, 64, i / 16).getType()));
        assertEquals(Set.of(Material.DIRT, Material.GRASS_BLOCK), ground); // the dirt turns to grass now and then
        server.dispatch("vivaldi ss winter");
        block(0, 65, 0).setType(Material.SNOW);
        // In winter the snow must still be there after 810 ticks.
        assertFalse(server.tickUntil(() -> block(0, 65, 0).getType() != Material.SNOW, 810));
    }
}
