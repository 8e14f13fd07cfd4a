/*
 * Tests an older seasons plug-in on a 1.16.3 server. It covers the files and five scheduled tasks
 * of the first start, the day and season rollover at midnight, commands and their errors, an
 * in-place reload, the biome change players see in chunk packets, the thaw of snow and ice outside
 * winter, and the per-player resend list. Tests share the world and the data folder.
 */
package me.weltavan.seasons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.server.v1_16_R2.PacketPlayOutMapChunk;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.craftbukkit.StandInWorld;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

/**
 * The plug-in keeps its settings in static fields read once per class load, as on a real server, so one server runs
 * for all of these tests; each test sets the season it needs.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class SeasonsPluginTest {
    @TempDir
    static File dir;
    StandInServer server;
    StandInWorld world;
    File data;

    /**
     * PER_CLASS lets this non-static method run once before all tests.
     */
    @BeforeAll
    void start() {
        server = StandInServer.start("1.16.3", dir, "target/classes");
        world = server.world();
        data = new File(dir, "plugins/Vivaldi");
    }

    @AfterAll
    void stop() {
        server.stop();
    }

    /**
     * Returns only the console lines the command produced, as a view that starts at the count
     * taken before it.
     */
    private List<String> run(String line) {
        int before = server.console().messages().size();
        server.dispatch(line);
        List<String> all = server.console().messages();
        return all.subList(before, all.size());
    }

    /**
     * Read from disk on each call, so it shows what the plug-in last saved.
     */
    private YamlConfiguration savedConfig() {
        return YamlConfiguration.loadConfiguration(new File(data, "config.yml"));
    }

    @Test
    void firstStartWritesFilesAndStartsTasksCommandAndListeners() {
        for (String f : List.of("config.yml", "chunkdb", "spring.yml", "summer.yml", "autumn.yml", "winter.yml"))
            assertTrue(new File(data, f).exists(), f);
        // the day clock, scanner, resender, modifier and thawer
        assertEquals(5, server.getScheduler().pendingTasks(Vivaldi.getPlugin()).size());
        assertEquals(List.of("Welcome to Vivaldi. Type /vivaldi help to get info about commands."), run("vivaldi"));
    }

    @Test
    void newDayAndNewSeason() {
        run("vivaldi ss spring");
        run("vivaldi sd 29");
        StandInPlayer steve = server.join("steve");
        world.setTime(23990);
        // Day 29 plus the midnight crossing gives day 30, the season's last.
        assertTrue(server.tickUntil(() -> savedConfig().getInt("Core.CurrentDay") == 30, 40));
        assertTrue(steve.messages().contains("§6[Vivaldi] §7A new day begins..."));

        world.setTime(23990);
        assertTrue(server.tickUntil(() -> "SUMMER".equals(savedConfig().getString("Core.CurrentSeason")), 40));
        // This plug-in counts days from 0, so the new season starts at day 0.
        assertEquals(0, savedConfig().getInt("Core.CurrentDay"));
        assertTrue(steve.messages().contains("§6[Vivaldi] §l§4SUMMER§7 is coming!"));
        server.quit("steve");
    }

    @Test
    void commandsAndTheirErrors() {
        assertEquals(List.of("Current season: SPRING", "Today: 3/30"), runAfter("vivaldi ss spring", "vivaldi sd 3", "vivaldi i"));
        assertEquals(5, run("vivaldi h").size());
        assertEquals(List.of("Please specify the season."), run("vivaldi ss"));
        assertEquals(List.of("Season summerr doesn't exist."), run("vivaldi ss summerr"));
        assertEquals(List.of("Season has been changed! New season is: AUTUMN"), run("vivaldi setseason autumn"));
        assertEquals("AUTUMN", savedConfig().getString("Core.CurrentSeason"));
        assertEquals(List.of("Please specify the day."), run("vivaldi sd"));
        // 30 is accepted and 31 is refused, so the day's upper bound is inclusive; -1 is refused
        // as well.
        assertEquals(List.of("Specified int cannot be larger than DaysInSeason or lower than zero."), run("vivaldi sd 31"));
        assertEquals(List.of("Specified int cannot be larger than DaysInSeason or lower than zero."), run("vivaldi sd -1"));
        assertEquals(List.of("Day has been changed! Today is: 30 of AUTUMN"), run("vivaldi setday 30"));
        // The argument is matched by exact case: Info with a capital is refused.
        assertEquals(List.of("Error. Argument doesn't exist: Info."), run("vivaldi Info"));
    }

    private List<String> runAfter(String... lines) {
        for (int i = 0; i < lines.length - 1; i++) run(lines[i]);
        return run(lines[lines.length - 1]);
    }

    @Test
    void reloadRestartsThePlugin() {
        StandInPlayer lou = server.join("lou");
        // Held so the test can check that reload keeps the same plug-in object but builds a new
        // season manager.
        Vivaldi before = Vivaldi.getPlugin();
        Object manager = before.getSeasonManager();
        runAfter("vivaldi ss summer", "vivaldi sd 7", "vivaldi r");
        int logged = server.log().size(), from = lou.packets().size();
        assertTrue(before.isEnabled());
        assertTrue(manager != before.getSeasonManager());
        // the new manager goes on from the season and day set before the reload
        assertEquals(List.of("Current season: SUMMER", "Today: 7/30"), run("vivaldi i"));
        // Still five tasks: the reload replaced the old ones instead of adding to them.
        assertEquals(5, server.getScheduler().pendingTasks(before).size());
        assertTrue(server.log().contains("[Vivaldi] Plugin has been reloaded."));
        // the player online during the reload goes on getting the modified chunks
        assertTrue(server.tickUntil(() -> received(lou, from, null), 1000));
        // Nothing logged after the reload may report an exception.
        assertFalse(server.log().subList(logged, server.log().size()).stream().anyMatch(l -> l.contains("generated an exception")));
        server.quit("lou");
    }

    /** Whether a packet for the chunk at the player's feet (plains), sent after the first {@code from}, had the biome at y 0. */
    private boolean received(StandInPlayer player, int from, String biome) {
        List<Object> packets = player.packets();
        return packets.subList(from, packets.size()).stream().anyMatch(p -> p instanceof PacketPlayOutMapChunk m
                && m.getX() == 0 && m.getZ() == 0 && (biome == null || m.biome(1, 0, 2).equals(biome)));
    }

    @Test
    void playersReceiveTheSeasonsBiomes() throws Exception {
        StandInPlayer alex = server.join("alex");
        int joined = alex.packets().size();
        // the chunk is done for the season it was in when he joined: it is resent
        assertTrue(server.tickUntil(() -> received(alex, joined, null), 1000));
        int from = alex.packets().size();
        run("vivaldi ss winter");
        // After the switch to winter the chunk must arrive as snowy_tundra, and the plug-in's
        // files must hold the line for the chunk and list it as modified.
        assertTrue(server.tickUntil(() -> received(alex, from, "minecraft:snowy_tundra"), 1000));
        assertTrue(Files.readAllLines(new File(data, "chunkdb/0;0.chunk").toPath()).contains("5;9;PLAINS"));
        assertTrue(Files.readAllLines(new File(data, "modifiedChunks.db").toPath()).contains("0;0"));

        int next = alex.packets().size();
        run("vivaldi ss spring");
        // Back in spring the same chunk must arrive as sunflower_plains.
        assertTrue(server.tickUntil(() -> received(alex, next, "minecraft:sunflower_plains"), 1000));
        server.quit("alex");
    }

    @Test
    void snowAndIceThawOutsideWinterOnly() {
        run("vivaldi ss winter");
        StandInPlayer alex = server.join("alex");
        // After 20 ticks the blocks are placed, then 500 winter ticks in which nothing may thaw.
        server.tickUntil(() -> false, 20);
        world.getBlockAt(5, 65, 5).setType(Material.SNOW);
        world.getBlockAt(-5, 64, 5).setType(Material.ICE);
        server.tickUntil(() -> false, 500);
        assertEquals(Material.SNOW, world.getBlockAt(5, 65, 5).getType());
        assertEquals(Material.ICE, world.getBlockAt(-5, 64, 5).getType());

        run("vivaldi ss spring");
        // Once spring starts, both have up to 3000 ticks to thaw.
        assertTrue(server.tickUntil(() -> world.getBlockAt(5, 65, 5).getType() == Material.AIR
                && world.getBlockAt(-5, 64, 5).getType() == Material.WATER, 3000));
        server.quit("alex");
    }

    @Test
    void breakingShowsBlockDataAndJoinQuitKeepTheResendList() {
        StandInPlayer kim = server.join("kim");
        // Joining adds the player to the resend map, and quitting removes them.
        assertTrue(Vivaldi.getPlugin().getSeasonManager().getResendedChunks().containsKey(kim));
        kim.breakBlock(world.getBlockAt(2, 64, 2));
        // Breaking a block sends the player its block data as a chat line.
        assertEquals("CraftBlockData{minecraft:grass_block}", kim.messages().get(kim.messages().size() - 1));
        server.quit("kim");
        assertFalse(Vivaldi.getPlugin().getSeasonManager().getResendedChunks().containsKey(kim));
    }
}
