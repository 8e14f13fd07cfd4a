/*
 * Copies settings into public static fields that the rest of the plugin reads as shared global
 * state. load takes most values from the plugin's config.yml, and the current season and day from
 * the date file supplied by the ConfigurationManager. Each call overwrites every field, so the
 * values change only when load runs again. It must run after the date file is loaded and before
 * the language wrapper and handler, both of which read LANGUAGE.
 */
package me.weltavan.vivaldi.core.configuration;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.config.ConfigurationManager;
import me.weltavan.vivaldi.season.Season;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Class to load all values from configuration.
 */
public class ConfigurationHandler {
    //Instances
    private ConfigurationManager cs;
    private YamlConfiguration config;

    //Core
    public static String WORLDNAME;
    /**
     * Set from the date file, not from config.yml, so the season and day are stored apart from the
     * other settings.
     */
    public static Season CURRENT_SEASON;
    public static int CURRENT_DATE;
    public static Integer SEASON_DURATION;
    public static String LANGUAGE;
    public static boolean SEND_RESOURCEPACK;
    public static String RESOURCEPACK_URL;
    public static String PERFORMANCE_PRESET;
    public static boolean LOADED_CHUNKS;

    //Immersive Snow
    public static boolean GAMEPLAY_IMMERSIVE_SNOW_ENABLED;
    public static Integer GAMEPLAY_IMMERSIVE_SNOW_CHANCE;
    public static Integer GAMEPLAY_IMMERSIVE_SNOW_MAXIMUM_LAYERS;
    public static boolean GAMEPLAY_IMMERSIVE_SNOW_DESTROY_FLOWERS;
    public static boolean GAMEPLAY_IMMERSIVE_SNOW_DESTROY_PLANTS;

    //Snowman Spawning
    public static boolean GAMEPLAY_SNOWMAN_SPAWN_ENABLED;
    public static boolean GAMEPLAY_SNOWMAN_SPAWN_ONLY_DURING_SNOWFALL;
    public static Integer GAMEPLAY_SNOWMAN_SPAWN_CHANCE;

    //White Fox Spawning
    public static boolean GAMEPLAY_WHITE_FOX_SPAWN_ENABLED;
    public static Integer GAMEPLAY_WHITE_FOX_SPAWN_CHANCE;

    //Stray Replace Skeletons
    public static boolean GAMEPLAY_STRAY_REPLACE_SKELETON_ENABLED;

    //Scheduled Snow
    public static boolean GAMEPLAY_SCHEDULED_SNOW_ENABLED;

    //Grow Cancellation
    public static boolean GAMEPLAY_GROW_CANCELLATION_ENABLED;

    //Cold Water
    public static boolean GAMEPLAY_COLD_WATER_ENABLED;

    //Common Rains
    public static boolean GAMEPLAY_COMMON_RAINS_ENABLED;
    public static Integer GAMEPLAY_COMMON_RAINS_CHANCE;


    public ConfigurationHandler(ConfigurationManager cs) {
        this.cs = cs;
    }

    public void load() {
        // The cast relies on the plugin's config being a YamlConfiguration; the field is refreshed
        // on each load.
        this.config = (YamlConfiguration) Vivaldi.getInstance().getConfig();

        //Core
        WORLDNAME = config.getString("Core.World");
        // Season.valueOf needs the stored name to match a constant exactly; a missing Date.Season
        // passes null and throws, which stops the rest of load.
        CURRENT_SEASON = Season.valueOf(cs.getDateConfiguration().getString("Date.Season"));
        CURRENT_DATE = cs.getDateConfiguration().getInt("Date.Day");
        // Bukkit's getInt yields 0 for a missing key and getBoolean yields false, so absent
        // settings read as zero or disabled rather than failing.
        SEASON_DURATION = config.getInt("Core.SeasonDuration");
        // The language code is upper-cased later to pick the Language constant, and lower-cased
        // to build the file name in LanguageHandler.
        LANGUAGE = config.getString("Core.Language");
        // getString yields null for an absent key, so WORLDNAME, PERFORMANCE_PRESET and
        // RESOURCEPACK_URL can be null after load.
        PERFORMANCE_PRESET = config.getString("Core.PerformancePreset");

        SEND_RESOURCEPACK = config.getBoolean("Resourcepack.Send");
        RESOURCEPACK_URL = config.getString("Resourcepack.URL");

        // TotalChunkUpdating is stored under Core but sets the LOADED_CHUNKS flag.
        LOADED_CHUNKS = config.getBoolean("Core.TotalChunkUpdating");

        //Immersive Snow
        GAMEPLAY_IMMERSIVE_SNOW_ENABLED = config.getBoolean("Gameplay.Winter.ImmersiveSnow.Enabled");
        // The Integer fields are autoboxed from getInt, so they are never null after load, only
        // before it first runs.
        GAMEPLAY_IMMERSIVE_SNOW_CHANCE = config.getInt("Gameplay.Winter.ImmersiveSnow.Chance");
        GAMEPLAY_IMMERSIVE_SNOW_MAXIMUM_LAYERS = config.getInt("Gameplay.Winter.ImmersiveSnow.MaximumLayers");
        GAMEPLAY_IMMERSIVE_SNOW_DESTROY_FLOWERS = config.getBoolean("Gameplay.Winter.ImmersiveSnow.DestroyFlowers");
        GAMEPLAY_IMMERSIVE_SNOW_DESTROY_PLANTS = config.getBoolean("Gameplay.Winter.ImmersiveSnow.DestroyPlants");

        //Snowman Spawn
        GAMEPLAY_SNOWMAN_SPAWN_ENABLED = config.getBoolean("Gameplay.Winter.SnowmanSpawn.Enabled");
        GAMEPLAY_SNOWMAN_SPAWN_ONLY_DURING_SNOWFALL = config.getBoolean("Gameplay.Winter.SnowmanSpawn.OnlyDuringSnowfall");
        GAMEPLAY_SNOWMAN_SPAWN_CHANCE = config.getInt("Gameplay.Winter.SnowmanSpawn.Chance");

        //White Fox Spawn
        GAMEPLAY_WHITE_FOX_SPAWN_ENABLED = config.getBoolean("Gameplay.Winter.WhiteFoxSpawn.Enabled");
        GAMEPLAY_WHITE_FOX_SPAWN_CHANCE = config.getInt("Gameplay.Winter.WhiteFoxSpawn.Chance");

        //Stray Replace Skeletons
        GAMEPLAY_STRAY_REPLACE_SKELETON_ENABLED = config.getBoolean("Gameplay.Winter.StrayReplaceSkeletons.Enabled");

        //Scheduled Snow
        GAMEPLAY_SCHEDULED_SNOW_ENABLED = config.getBoolean("Gameplay.Winter.ScheduledSnow.Enabled");

        //Grow Cancellation
        GAMEPLAY_GROW_CANCELLATION_ENABLED = config.getBoolean("Gameplay.Winter.GrowCancellation.Enabled");

        //Cold Water
        GAMEPLAY_COLD_WATER_ENABLED = config.getBoolean("Gameplay.Winter.ColdWater.Enabled");

        //Common Rains
        GAMEPLAY_COMMON_RAINS_ENABLED = config.getBoolean("Gameplay.Autumn.CommonRains.Enabled");
        GAMEPLAY_COMMON_RAINS_CHANCE = config.getInt("Gameplay.Autumn.CommonRains.Chance");
    }
}
