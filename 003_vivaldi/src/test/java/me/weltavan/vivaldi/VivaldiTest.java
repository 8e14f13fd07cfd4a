/*
 * Checks the plug-in's start, calendar, commands and placeholders on the ServerTest server. One
 * test compares every seasonal biome registered at start with the colours and temperatures in the
 * biome files saved to the data folder. The others change the season and date by ticking or by
 * commands and read the results back from date.yml, the console and player messages, the language
 * file and PlaceholderAPI parsing.
 */
package me.weltavan.vivaldi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.weltavan.vivaldi.core.season.Season;

import net.minecraft.core.IRegistry;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.biome.BiomeFog;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;
import org.junit.jupiter.api.Test;

/** Start, calendar, commands and placeholders. */
class VivaldiTest extends ServerTest {

    @Test
    void startSavesFilesAndRegistersEverySeasonalBiome() throws Exception {
        start();
        for (String f : List.of("config.yml", "date.yml", "languages/en.yml", "chunks.db"))
            assertTrue(new File(data, f).isFile(), f);
        IRegistry<BiomeBase> registry = ((CraftServer) server).getServer().aX().b(IRegistry.aR);
        File[] files = new File(data, "biomes").listFiles();
        // The 12 biome files saved to the data folder on start.
        assertEquals(12, files.length);
        int total = 0;
        for (File file : files) {
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            // The empty entry stands for the base biome; each alternative adds its key and an
            // underscore, so a file with one alternative dry gives 2 variants, or 8 biomes over
            // the four seasons.
            List<String> variants = new ArrayList<>(List.of(""));
            if (yaml.contains("alternatives")) yaml.getConfigurationSection("alternatives").getKeys(false).forEach(k -> variants.add(k + "_"));
            for (String variant : variants)
                for (String season : List.of("spring", "summer", "autumn", "winter")) {
                    String name = season + "_" + variant + yaml.getString("name");
                    // Registry lookup by id vivaldi:<season>_<variant><name>, such as
                    // vivaldi:winter_dry_taiga.
                    BiomeBase biome = registry.a(ResourceKey.a(IRegistry.aR, new MinecraftKey("vivaldi", name)));
                    assertNotNull(biome, name);
                    // For variant dry_ and winter this is alternatives.dry.winter.; for the base
                    // biome just winter.
                    String colors = (variant.isEmpty() ? "" : "alternatives." + variant.replace("_", ".")) + season + ".";
                    BiomeFog fog = biome.getSpecialEffects();
                    // Colours are hex strings in the file, compared as parsed integers.
                    assertEquals(Integer.parseInt(yaml.getString(colors + "sky-color"), 16), fog.getSkyColor(), name);
                    assertEquals(Integer.parseInt(yaml.getString(colors + "fog-color"), 16), fog.getFogColor(), name);
                    assertEquals(Integer.parseInt(yaml.getString(colors + "water-color"), 16), fog.getWaterColor(), name);
                    assertEquals(Integer.parseInt(yaml.getString(colors + "water-fog-color"), 16), fog.getWaterFogColor(), name);
                    assertEquals(Integer.parseInt(yaml.getString(colors + "foliage-color"), 16), fog.getFoliageColor(), name);
                    assertEquals(Integer.parseInt(yaml.getString(colors + "grass-color"), 16), fog.getGrassColor(), name);
                    // Temperature is read from the season section of the base biome, so
                    // alternatives share it.
                    assertEquals(Float.parseFloat(yaml.getString(season + ".temperature")), biome.getTemperature(), name);
                    total++;
                }
        }
        // total counts every biome checked, so the log's count must match exactly.
        assertTrue(server.log().contains("[Vivaldi] Custom biomes initialization completed! Total custom biomes: " + total));
    }

    @Test
    void eachDayAdvancesTheDateAndTheLastDayStartsTheNextSeason() throws Exception {
        start("gameplay-settings.season-duration", 3);
        StandInPlayer steve = server.join("Steve");
        // One tick is enough for day 2 to begin and be announced.
        server.tick();
        assertEquals(2, dateFile().getInt("date"));
        assertEquals(List.of("Day 2 of SPRING has begun."), steve.messages());

        // A day is 24000 ticks.
        server.tick(24000);
        assertEquals(3, dateFile().getInt("date"));
        // The day after the last of 3 starts summer at day 1.
        server.tick(24000);
        assertEquals("SUMMER", dateFile().getString("season"));
        assertEquals(1, dateFile().getInt("date"));
        assertEquals(Season.SUMMER, plugin().getSignature().getSeasonManager().getCurrentSeason());
        // Index 2 is the third message, after the day 2 and day 3 announcements.
        assertEquals("A new season has begun: summer.", steve.messages().get(2));
    }

    @Test
    void setSeasonAndSetDate() throws Exception {
        start();
        StandInPlayer steve = server.join("Steve");
        // ss is an alias of setseason.
        assertEquals(List.of("The season is changed to winter."), run("vivaldi ss winter"));
        assertEquals(List.of("A new season has begun: winter."), steve.messages());
        assertEquals("WINTER", dateFile().getString("season"));

        assertEquals(List.of("The date is changed to day 30 of winter."), run("vivaldi setdate 30"));
        assertEquals(30, dateFile().getInt("date"));
    }

    @Test
    void commandErrorsAndHelp() throws Exception {
        start();
        List<String> help = YamlConfiguration.loadConfiguration(new File(data, "languages/en.yml")).getStringList("command-help-message");
        assertEquals(help, run("vivaldi"));
        assertEquals(List.of("Enter a season: spring, summer, autumn or winter."), run("vivaldi setseason"));
        assertEquals(List.of("Season monsoon does not exist."), run("vivaldi ss monsoon"));
        assertEquals(List.of("Enter a day."), run("vivaldi sd"));
        assertEquals(List.of("ten is not a number."), run("vivaldi sd ten"));
        // 0 and 31 are both rejected, since 30 is the default season duration that the
        // placeholders test shows.
        assertEquals(List.of("The day must be between 1 and the season duration."), run("vivaldi sd 0"));
        assertEquals(List.of("The day must be between 1 and the season duration."), run("vivaldi sd 31"));
        // Failed commands leave date.yml unchanged.
        assertEquals("SPRING", dateFile().getString("season"));
        assertEquals(1, dateFile().getInt("date"));
    }

    @Test
    void reloadReadsTheLanguageFileAgain() throws Exception {
        start();
        File lang = new File(data, "languages/en.yml");
        Files.writeString(lang.toPath(), Files.readString(lang.toPath()).replace("Enter a day.", "Welcher Tag?"));
        // r reloads the plug-in, which rereads the edited language file.
        assertEquals(List.of("Vivaldi is reloaded."), run("vivaldi r"));
        assertEquals(List.of("Welcher Tag?"), run("vivaldi sd"));
    }

    @Test
    void placeholders() throws Exception {
        // PlaceholderAPI is loaded first.
        start(List.of("PlaceholderAPI"));
        server.join("Steve");
        // %vivaldi_weather% stays as written; PlaceholderAPIPlugin's setPlaceholders leaves a
        // placeholder unchanged when onRequest returns null.
        assertEquals(List.of("Spring, day 1 of 30, %vivaldi_weather%"),
                run("papi parse Steve %vivaldi_current_season%, day %vivaldi_date% of %vivaldi_season_duration%, %vivaldi_weather%"));
    }
}
