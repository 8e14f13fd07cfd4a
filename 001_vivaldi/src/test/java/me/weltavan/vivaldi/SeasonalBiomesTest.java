/*
 * Checks the per-player packet handler end to end. A joining player gets a handler named after
 * them, each chunk packet carries the season's custom biomes from one height up and the generated
 * ones below, and each chunk sent is recorded with its season in the plug-in's SQLite chunks
 * table. After a season change only the chunks around the player's current position are sent
 * again, and the table then holds just those.
 */
package me.weltavan.vivaldi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import org.bukkit.Location;
import org.bukkit.craftbukkit.StandInPlayer;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The packet injector gives players the current season's biomes, on 1.18.2 and 1.19.2. */
class SeasonalBiomesTest extends ServerTest {

    @ParameterizedTest
    @ValueSource(strings = {"1.18.2", "1.19.2"})
    void playersReceiveTheSeasonsBiomesAgainAfterASeasonChange(String version) throws Exception {
        startIn(version, "SPRING");
        StandInPlayer steve = server.join("Steve");
        assertNotNull(steve.channel.pipeline().get("Steve_vivaldi"));
        assertSeason(steve.packets(), "spring");
        assertEquals(Map.of("SPRING", 49), recorded());
        steve.moveTo(new Location(server.world(), -20, 65, -20)); // to chunk (-2, -2): 24 more chunks in view
        // -20 / 16 floors to chunk -2; the 7 by 7 views around (0, 0) and (-2, -2) overlap in 5 by
        // 5 chunks, so 49 - 25 = 24 are new, giving 73 rows.
        assertEquals(Map.of("SPRING", 73), recorded());

        server.dispatch("vivaldi ss summer");
        List<Object> packets = steve.packets();
        // The first 73 packets are the spring ones; everything after them is the summer resend.
        assertSeason(packets.subList(73, packets.size()), "summer");
        for (Object p : packets.subList(73, packets.size())) {
            ClientboundLevelChunkWithLightPacket chunk = (ClientboundLevelChunkWithLightPacket) p;
            // |x + 2| < 4 keeps every resent chunk within 3 of chunk (-2, -2), so the chunks
            // around the old position are not resent.
            assertTrue(Math.abs(chunk.b() + 2) < 4 && Math.abs(chunk.c() + 2) < 4, chunk.b() + "," + chunk.c());
        }
        // Only the 49 resent chunks remain, all as SUMMER; the rows for the 24 chunks out of view
        // are gone.
        assertEquals(Map.of("SUMMER", 49), recorded());

        server.quit("Steve");
        assertNull(steve.channel.pipeline().get("Steve_vivaldi"));
    }

    /** 49 chunk packets (view distance 3, or the resend range 4 - 1 of the stand-in's simulation distance) whose biomes from y 48 up are the season's, those below as generated. */
    private static void assertSeason(List<Object> packets, String season) {
        assertEquals(49, packets.size());
        for (Object p : packets) {
            ClientboundLevelChunkWithLightPacket chunk = (ClientboundLevelChunkWithLightPacket) p;
            // Four points along a diagonal are sampled at each of the two heights.
            for (int q = 0; q < 4; q++) {
                assertTrue(chunk.biome(q, 32, 3 - q).startsWith("vivaldi:" + season + "_"), chunk.biome(q, 32, 3 - q));
                assertTrue(chunk.biome(q, 16, q).startsWith("minecraft:"), chunk.biome(q, 16, q));
            }
        }
    }

    private Map<String, Integer> recorded() throws Exception {
        Map<String, Integer> rows = new TreeMap<>();
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + data("chunks.db"));
             ResultSet r = db.createStatement().executeQuery("SELECT season, COUNT(*) FROM chunks GROUP BY season")) {
            while (r.next()) rows.put(r.getString(1), r.getInt(2));
        }
        return rows;
    }
}
