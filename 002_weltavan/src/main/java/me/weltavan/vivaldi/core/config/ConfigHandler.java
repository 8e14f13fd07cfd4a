/*
 * Copies the main config and the date file into public static fields when constructed, so other
 * classes can read settings without a reference to this object. Values are read only once, so
 * changing the files has no effect until another instance is built. LanguageHandler reads LANGUAGE
 * to pick its file, so this class must be constructed first.
 */
package me.weltavan.vivaldi.core.config;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.file.FileManager;

public class ConfigHandler {

    private Vivaldi plugin;
    private FileManager fm;

    /**
     * Taken from Core.World, and null if that key is missing.
     */
    public static String WORLDNAME;
    /**
     * CURRENT_SEASON and CURRENT_DATE come from the date file obtained through FileManager, not
     * from the main config.
     */
    public static String CURRENT_SEASON;
    public static Integer CURRENT_DATE;
    /**
     * Read with getInt, which gives 0 when the key is absent.
     */
    public static Integer SEASON_DURATION;

    public static String LANGUAGE;

    /**
     * Resource pack settings. A missing Send key reads as false and a missing URL as null.
     */
    public static boolean SEND_RESOURCEPACK;
    public static String RESOURCEPACK_URL;

    /*
     *     GAMEPLAY SETTINGS
     */

    /*
     *     WINTER GAMEPLAY SETTINGS
     */

    public static boolean GAMEPLAY_IMMERSIVE_SNOW_ENABLED;
    /**
     * Chance and layer values are plain ints taken from the config with no range check here, and
     * an absent key yields 0.
     */
    public static Integer GAMEPLAY_IMMERSIVE_SNOW_CHANCE;
    public static Integer GAMEPLAY_IMMERSIVE_SNOW_MAXIMUM_LAYERS;
    public static boolean GAMEPLAY_IMMERSIVE_SNOW_DESTROY_FLOWERS;
    public static boolean GAMEPLAY_IMMERSIVE_SNOW_DESTROY_PLANTS;

    public static boolean GAMEPLAY_SNOWMAN_SPAWN_ENABLED;
    public static boolean GAMEPLAY_SNOWMAN_SPAWN_ONLY_DURING_SNOWFALL;
    public static Integer GAMEPLAY_SNOWMAN_SPAWN_CHANCE;

    public static boolean GAMEPLAY_WHITE_FOX_SPAWN_ENABLED;
    public static Integer GAMEPLAY_WHITE_FOX_SPAWN_CHANCE;

    public static boolean GAMEPLAY_STRAY_REPLACE_SKELETON_ENABLED;
    public static boolean GAMEPLAY_SCHEDULED_SNOW_ENABLED;
    public static boolean GAMEPLAY_GROW_CANCELLATION_ENABLED;
    public static boolean GAMEPLAY_COLD_WATER_ENABLED;

    /*
     *     AUTUMN GAMEPLAY SETTINGS
     */

    public static boolean GAMEPLAY_COMMON_RAINS_ENABLED;
    public static Integer GAMEPLAY_COMMON_RAINS_CHANCE;

    /**
     * FileManager must already be available from the plugin, because init reads the date file
     * through it.
     */
    public ConfigHandler(Vivaldi instance) {
        this.plugin = instance;
        this.fm = plugin.getFileManager();

        init();
    }

    /**
     * Each assignment overwrites a static field, so building a second instance replaces the values
     * that every reader sees.
     */
    private void init() {
        WORLDNAME = plugin.getConfig().getString("Core.World");
        CURRENT_SEASON = fm.getDateConfig().getString("Date.Season");
        CURRENT_DATE = fm.getDateConfig().getInt("Date.Day");
        SEASON_DURATION = plugin.getConfig().getInt("Core.SeasonDuration");

        LANGUAGE = plugin.getConfig().getString("Core.Language");

        SEND_RESOURCEPACK = plugin.getConfig().getBoolean("Resourcepack.Send");
        RESOURCEPACK_URL = plugin.getConfig().getString("Resourcepack.URL");

        /*
         *     GAMEPLAY SETTINGS
         */

        /*
         *     WINTER GAMEPLAY SETTINGS
         */

        GAMEPLAY_IMMERSIVE_SNOW_ENABLED = plugin.getConfig().getBoolean("Gameplay.Winter.ImmersiveSnow.Enabled");
        GAMEPLAY_IMMERSIVE_SNOW_CHANCE = plugin.getConfig().getInt("Gameplay.Winter.ImmersiveSnow.Chance");
        GAMEPLAY_IMMERSIVE_SNOW_MAXIMUM_LAYERS = plugin.getConfig().getInt("Gameplay.Winter.ImmersiveSnow.MaximumLayers");
        GAMEPLAY_IMMERSIVE_SNOW_DESTROY_FLOWERS = plugin.getConfig().getBoolean("Gameplay.Winter.ImmersiveSnow.DestroyFlowers");
        GAMEPLAY_IMMERSIVE_SNOW_DESTROY_PLANTS = plugin.getConfig().getBoolean("Gameplay.Winter.ImmersiveSnow.DestroyPlants");

        GAMEPLAY_SNOWMAN_SPAWN_ENABLED = plugin.getConfig().getBoolean("Gameplay.Winter.SnowmanSpawn.Enabled");
        GAMEPLAY_SNOWMAN_SPAWN_ONLY_DURING_SNOWFALL = plugin.getConfig().getBoolean("Gameplay.Winter.SnowmanSpawn.OnlyDuringSnowfall");
        GAMEPLAY_SNOWMAN_SPAWN_CHANCE = plugin.getConfig().getInt("Gameplay.Winter.SnowmanSpawn.Chance");

        GAMEPLAY_WHITE_FOX_SPAWN_ENABLED = plugin.getConfig().getBoolean("Gameplay.Winter.WhiteFoxSpawn.Enabled");
        GAMEPLAY_WHITE_FOX_SPAWN_CHANCE = plugin.getConfig().getInt("Gameplay.Winter.WhiteFoxSpawn.Chance");

        // Feature switches use getBoolean, so a key missing from the config reads as false.
        GAMEPLAY_STRAY_REPLACE_SKELETON_ENABLED = plugin.getConfig().getBoolean("Gameplay.Winter.StrayReplaceSkeletons.Enabled");
        GAMEPLAY_SCHEDULED_SNOW_ENABLED = plugin.getConfig().getBoolean("Gameplay.Winter.ScheduledSnow.Enabled");
        GAMEPLAY_GROW_CANCELLATION_ENABLED = plugin.getConfig().getBoolean("Gameplay.Winter.GrowCancellation.Enabled");
        GAMEPLAY_COLD_WATER_ENABLED = plugin.getConfig().getBoolean("Gameplay.Winter.ColdWater.Enabled");

        /*
         *     AUTUMN GAMEPLAY SETTINGS
         */

        GAMEPLAY_COMMON_RAINS_ENABLED = plugin.getConfig().getBoolean("Gameplay.Autumn.CommonRains.Enabled");
        GAMEPLAY_COMMON_RAINS_CHANCE = plugin.getConfig().getInt("Gameplay.Autumn.CommonRains.Chance");
    }



}
