/*
 * Tests the plug-in as a whole on a running server: the files and custom biomes made at start, the
 * refusal of an unsupported version, the date and season rollover at midnight, the /vivaldi
 * commands with their error replies and the language reload, the PlaceholderAPI placeholders, and
 * the season events other plug-ins can observe, cancel or fire. Only the start test runs on both
 * versions; the rest use 1.19.2.
 */
package me.weltavan.vivaldi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.season.SeasonAPI;
import me.weltavan.vivaldi.season.event.DateChangeEvent;
import me.weltavan.vivaldi.season.event.SeasonChangeEvent;
import net.minecraft.core.IRegistry;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.biome.BiomeFog;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Start, calendar, /vivaldi, placeholders and the API; the start on 1.18.2 and 1.19.2. */
class VivaldiTest extends ServerTest {

    @ParameterizedTest
    @ValueSource(strings = {"1.18.2", "1.19.2"})
    void startSavesFilesAndRegistersEverySeasonalBiome(String version) throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("tr")); // a Turkish server: "winter".toUpperCase() is "WİNTER" there
        try {
            start(version);
        } finally {
            Locale.setDefault(locale);
        }
        for (String f : new String[]{"config.yml", "date.yml", "languages/en.yml"}) assertTrue(data(f).isFile(), f);
        DedicatedServer nms = (DedicatedServer) server.getClass().getMethod("getServer").invoke(server);
        // The biome registry is reached through a different accessor on each version.
        IRegistry<BiomeBase> registry = (version.equals("1.18.2") ? nms.aU() : nms.aX()).b(IRegistry.aR);
        File[] files = data("biomes").listFiles();
        assertEquals(12, files.length);
        int total = 0;
        for (File file : files) {
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            // The empty prefix stands for the base biome; each key k under alternatives adds the
            // prefix "alternatives.k.".
            List<String> prefixes = new ArrayList<>(List.of(""));
            if (yaml.contains("alternatives"))
                yaml.getConfigurationSection("alternatives").getKeys(false).forEach(k -> prefixes.add("alternatives." + k + "."));
            for (String prefix : prefixes)
                for (Season season : Season.values()) {
                    // The default locale is back by now, so toLowerCase gives plain names.
                    // substring(13) drops "alternatives.", and the trailing dot becomes '_', so
                    // alternative k of name n in spring is expected as vivaldi:spring_k_n.
                    String s = season.name().toLowerCase(), alt = prefix.isEmpty() ? "" : prefix.substring(13);
                    String key = "vivaldi:" + s + "_" + alt.replace('.', '_') + yaml.getString("name");
                    BiomeBase biome = registry.a(ResourceKey.a(IRegistry.aR, new MinecraftKey(key)));
                    BiomeFog fog = biome.getSpecialEffects();
                    // Temperature is read from the base section even for alternatives, so each
                    // alternative must carry its base's temperature.
                    assertEquals(yaml.getDouble(s + ".temperature"), biome.getTemperature(), 1e-6, key);
                    assertEquals(hex(yaml, prefix + s + ".sky-color"), fog.getSkyColor(), key);
                    assertEquals(hex(yaml, prefix + s + ".fog-color"), fog.getFogColor(), key);
                    assertEquals(hex(yaml, prefix + s + ".water-color"), fog.getWaterColor(), key);
                    assertEquals(hex(yaml, prefix + s + ".water-fog-color"), fog.getWaterFogColor(), key);
                    assertEquals(hex(yaml, prefix + s + ".foliage-color"), fog.getFoliageColor(), key);
                    assertEquals(hex(yaml, prefix + s + ".grass-color"), fog.getGrassColor(), key);
                    total++;
                }
        }
        // total counts every season of every base biome and alternative, and the start log must
        // report the same number.
        assertTrue(server.log().contains("[Vivaldi] Custom biomes initialization completed! Total custom biomes: " + total));
    }

    /**
     * Colours are stored as hex digits without a prefix, so "ffffff" parses to 16777215.
     */
    private static int hex(YamlConfiguration yaml, String path) { return Integer.parseInt(yaml.getString(path), 16); }

    @Test
    void unsupportedVersionIsLoggedAndDisablesThePlugin() {
        start("1.17.1");
        // This is the message onEnable logs when no Signature was built.
        assertTrue(server.log().contains("[Vivaldi] Server version 1.17.1-R0.1-SNAPSHOT is not supported! Disabling the plugin."));
        assertFalse(server.plugins().getPlugin("Vivaldi").isEnabled());
    }

    @Test
    void eachNewDayAdvancesTheDateAndTheLastDayStartsTheNextSeason() throws Exception {
        startIn("1.19.2", "SPRING");
        StandInPlayer steve = server.join("Steve");
        server.tick(20);
        assertEquals(2, yaml("date.yml").getInt("date"));
        assertEquals(List.of("Day 2 of Spring has begun."), steve.messages());
        SeasonAPI.getInstance().setDate(30);
        // Ten ticks before midnight at 24000, so the 40 ticks cross into a new day; since day 30
        // is the season's last, the season rolls to Summer day 1.
        server.world().setTime(23990);
        server.tick(40);
        assertEquals("SUMMER", yaml("date.yml").getString("season"));
        assertEquals(1, yaml("date.yml").getInt("date"));
        assertEquals("A new season has begun: Summer.", steve.messages().get(1));
        SeasonAPI.getInstance().setDate(40); // past the duration, as after season-duration was lowered
        server.world().setTime(23990);
        server.tick(40);
        assertEquals("AUTUMN", yaml("date.yml").getString("season"));
    }

    @Test
    void commandsAndTheirErrors() throws Exception {
        startIn("1.19.2", "SPRING");
        // Each command is paired with the first console line it produces; ss and setseason, sd and
        // setdate are aliases, and days outside 1 to 30 are refused.
        String[][] lines = {
                {"vivaldi ss winter", "The season is changed to Winter."},
                {"vivaldi ss", "Enter a season: spring, summer, autumn or winter."},
                {"vivaldi setseason monsoon", "Season monsoon does not exist."},
                {"vivaldi sd 7", "The date is changed to day 7 of winter."},
                {"vivaldi setdate", "Enter a day."},
                {"vivaldi sd seven", "seven is not a number."},
                {"vivaldi sd 31", "The day must be between 1 and the season duration."},
                {"vivaldi sd 0", "The day must be between 1 and the season duration."},
                {"vivaldi", "Vivaldi commands:"}};
        for (String[] line : lines) {
            int before = server.console().messages().size();
            server.dispatch(line[0]);
            assertEquals(line[1], server.console().messages().get(before), line[0]);
        }
        assertEquals("WINTER", yaml("date.yml").getString("season"));
        assertEquals(7, yaml("date.yml").getInt("date"));
        // The rewritten language file keeps only two keys; command-help-message is a YAML list,
        // and the help prints one line per entry.
        Files.writeString(data("languages/en.yml").toPath(), "command-help-message: [Reloaded help]\ninfo-plugin-reloaded: Reloaded again.\n");
        server.dispatch("vivaldi reload");
        server.dispatch("vivaldi r");
        server.dispatch("vivaldi");
        List<String> replies = server.console().messages();
        // The first reload still answers with the text held before it, the second with the
        // rewritten file's, and the help shows the new list.
        assertEquals(List.of("Vivaldi is reloaded.", "Reloaded again.", "Reloaded help"), replies.subList(replies.size() - 3, replies.size()));
    }

    @Test
    void placeholders() {
        // start, not startIn, leaves the saved default files in place: Spring, day 1 of 30. An
        // unknown placeholder such as %vivaldi_weather% stays as written.
        start("1.19.2", "PlaceholderAPI");
        server.join("Steve");
        server.dispatch("papi parse Steve %vivaldi_current_season% %vivaldi_date%/%vivaldi_season_duration% %vivaldi_weather%");
        assertEquals("Spring 1/30 %vivaldi_weather%", server.console().messages().get(0));
    }

    @Test
    void otherPluginsSeeTheEventsAndCanSetTheSeason() throws Exception {
        startIn("1.19.2", "SPRING");
        List<Object> seen = new ArrayList<>();
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler void on(DateChangeEvent e) {
                seen.add(e.getCurrentSeason() + " " + e.getDate() + "/" + e.getSeasonDuration());
                // Cancelling the date event keeps the saved date at 1 after the tick.
                e.setCancelled(true);
            }
            @EventHandler void on(SeasonChangeEvent e) { seen.add(e.getSeason() + " " + e.isCommand()); }
        }, server.plugins().getPlugin("Vivaldi"));
        server.tick(1);
        assertEquals(1, yaml("date.yml").getInt("date"));
        // Fired by the test rather than by the plug-in, the event still makes the plug-in switch
        // to autumn, reset the date to 1 and save both.
        server.getPluginManager().callEvent(new SeasonChangeEvent(Season.AUTUMN, server.world(), true));
        assertEquals(List.of("SPRING 1/30", "AUTUMN true"), seen);
        assertEquals(Season.AUTUMN, SeasonAPI.getInstance().getCurrentSeason());
        assertEquals(1, SeasonAPI.getInstance().getCurrentDate());
        assertEquals("AUTUMN", yaml("date.yml").getString("season"));
    }
}
