/*
 * Tests startup on 1.16.5 and 1.17.1, the daily calendar and the /vivaldi command. It checks the
 * files the plug-in writes, the log line counting the custom biomes, chat messages, date.yml and
 * the console's replies. The sky helper reads a registered biome's colour straight from the
 * running server's registry, so each version needs its own lookup.
 */
package me.weltavan.vivaldi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import net.minecraft.core.IRegistry;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.StandInPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The start on both server versions, the calendar and /vivaldi. */
class StartTest extends ServerTest {

    /** The sky colour of a biome as the running server's biome registry has it. */
    private int sky(String version, String name) {
        // The two versions keep their registry classes in different packages with different
        // accessors, so each needs its own branch.
        if (version.equals("1.16.5")) {
            var key = net.minecraft.server.v1_16_R3.IRegistry.ay;
            // On 1.16.5 the colour is the fog.sky field of the biome registered under
            // vivaldi:name.
            return ((org.bukkit.craftbukkit.v1_16_R3.CraftServer) server).getServer().getCustomRegistry().b(key)
                    .a(net.minecraft.server.v1_16_R3.ResourceKey.a(key, new net.minecraft.server.v1_16_R3.MinecraftKey("vivaldi", name))).fog.sky;
        }
        // On 1.17.1 the same vivaldi:name lookup reads the colour through
        // getSpecialEffects().getSkyColor().
        return ((org.bukkit.craftbukkit.v1_17_R1.CraftServer) server).getServer().getCustomRegistry().b(IRegistry.aO)
                .a(ResourceKey.a(IRegistry.aO, new MinecraftKey("vivaldi", name))).getSpecialEffects().getSkyColor();
    }

    @ParameterizedTest
    @ValueSource(strings = {"1.16.5", "1.17.1"})
    void startSavesTheFilesAndRegistersFourSeasonalBiomesPerBiomeFile(String version) throws Exception {
        // A null season and no overrides leave both date.yml and config.yml for the plug-in to
        // write.
        start(version, null);
        File data = new File(dir, "plugins/Vivaldi");
        // A length above zero shows each default file was written with content, not just created.
        for (String f : List.of("config.yml", "date.yml", "languages/en.yml", "languages/ru.yml", "languages/tw.yml"))
            assertTrue(new File(data, f).length() > 0, f);
        assertEquals(10, new File(data, "biomes").list().length);
        assertEquals(5, new File(data, "performance").list().length);
        // only the running version's manager registers: 10 files x 4 seasons
        assertEquals(List.of("[Vivaldi] Total custom biomes: 40"), server.log().stream().filter(l -> l.contains("Total custom")).toList());
        YamlConfiguration darkForest = YamlConfiguration.loadConfiguration(new File(data, "biomes/dark_forest.yml"));
        // The file keeps sky-color as a hex string, parsed with radix 16 to match the registry's
        // int; dark_forest.yml defines the biome named magical_forest_winter.
        assertEquals(Integer.parseInt(darkForest.getString("winter.sky-color"), 16), sky(version, "magical_forest_winter"));
        // Compared within 1e-6 rather than exactly.
        assertEquals(darkForest.getDouble("winter.temperature"), server.temperature("vivaldi:magical_forest_winter"), 1e-6);
    }

    @Test
    void eachNewDayAdvancesTheDateAndTheLastDayBeginsTheNextSeason() throws Exception {
        start("1.17.1", "SPRING", "Core.SeasonDuration", 3);
        StandInPlayer steve = server.join("Steve");
        server.tick(); // the world's clock starts at the beginning of a day
        // The first tick begins a new day at once, taking day 1 to day 2.
        assertEquals(List.of("Day 2 of SPRING has begun."), steve.messages());
        // 23990 is 10 ticks before the 24000-tick day wraps, so the 40 ticks below cross exactly
        // one day boundary.
        server.world().setTime(23990);
        server.tick(40);
        assertEquals("Day 3 of SPRING has begun.", steve.messages().get(1));
        // The new day is already saved to date.yml, not just held in memory.
        assertEquals(3, dateFile().getInt("Date.Day"));
        server.world().setTime(23990);
        server.tick(40);
        // Day 3 is the last of a 3-day season, so the next day brings only the season message and
        // no "Day" line.
        assertEquals(List.of("SUMMER has come!"), steve.messages().subList(2, steve.messages().size()));
        assertEquals(1, dateFile().getInt("Date.Day"));
        assertEquals("SUMMER", dateFile().getString("Date.Season"));
        assertEquals(List.of("[Vivaldi] Day 1, summer."), run("vivaldi info"));
    }

    @Test
    void aStoredDayBeyondAShortenedSeasonBeginsTheNextSeason() throws Exception {
        YamlConfiguration date = new YamlConfiguration();
        date.set("Date.Season", "SPRING");
        date.set("Date.Day", 5);
        date.save(new File(dir, "plugins/Vivaldi/date.yml"));
        // The season is null so start() leaves the date.yml written above in place instead of
        // resetting it to day 1.
        start("1.17.1", null, "Core.SeasonDuration", 3);
        server.tick();
        // One tick is enough for the stored day 5, beyond a 3-day season, to move the date on to
        // summer.
        assertEquals("SUMMER", dateFile().getString("Date.Season"));
    }

    @Test
    void vivaldiAnswersEachSubcommandAndCompletesSubcommandsAndSeasons() throws Exception {
        start("1.17.1", "SPRING");
        assertEquals(List.of("[Vivaldi] Seasons for your world. Type /vivaldi help."), run("vivaldi"));
        assertEquals(List.of("[Vivaldi] Day 1, spring."), run("vivaldi i"));
        // Help answers with four lines; only their count is checked.
        assertEquals(4, run("vivaldi help").size());
        // The reload reply carries no "[Vivaldi]" prefix, unlike the others.
        assertEquals(List.of("Due to custom biomes, reloading is unsupported, and never will be."), run("vivaldi r"));
        assertEquals(List.of("[Vivaldi] Name a season: spring, summer, autumn or winter."), run("vivaldi setseason"));
        assertEquals(List.of("[Vivaldi] Season fall does not exist."), run("vivaldi ss fall"));
        run("vivaldi ss autumn");
        run("vivaldi setday 7");
        // The setday confirmation is checked in the server log, not among the console replies.
        assertTrue(server.log().contains("[Vivaldi] Day set to 7 (AUTUMN)."));
        assertEquals(List.of("[Vivaldi] Day 7, autumn."), run("vivaldi info"));
        assertEquals(List.of("[Vivaldi] Give the day as a number."), run("vivaldi sd"));
        // Day 0 and day 31 are both rejected, so under the default config the season is shorter
        // than 31 days.
        for (String line : List.of("vivaldi sd 0", "vivaldi sd 31"))
            assertEquals(List.of("[Vivaldi] The day must be between 1 and the season length."), run(line));
        assertEquals(List.of("[Vivaldi] Unknown subcommand: dance."), run("vivaldi dance"));
        // Completion of "se" offers both subcommands in alphabetical order.
        assertEquals(List.of("setday", "setseason"), server.tabComplete("vivaldi se"));
        // Season completion is filtered by the typed prefix "s".
        assertEquals(List.of("spring", "summer"), server.tabComplete("vivaldi ss s"));
    }
}
