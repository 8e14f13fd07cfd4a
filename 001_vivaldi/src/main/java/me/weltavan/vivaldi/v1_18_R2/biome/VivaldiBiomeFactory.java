package me.weltavan.vivaldi.v1_18_R2.biome;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import me.weltavan.vivaldi.base.AbstractBiomeFactory;
import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.v1_18_R2.gameplay.GameplayManager;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * Vivaldi implementation of biome injector. Creates and registers the seasonal custom biomes
 * described in the biome files.
 */
public final class VivaldiBiomeFactory extends AbstractBiomeFactory {
    private final JavaPlugin plugin;
    private static VivaldiBiomeFactory instance;
    /* Maps biome keys and tags to their seasonal biome containers. */
    private final HashMap<String, BiomeContainer> biomeTags;
    private int totalBiomesCreated;

    /**
     * Instantiates new factory object and stores it as the shared instance.
     * @param plugin your main plugin class
     */
    public VivaldiBiomeFactory(JavaPlugin plugin) {
        instance = this;
        this.plugin = plugin;
        this.biomeTags = new HashMap<>();
    }

    @Override
    public void enable() {
        saveBiomesFiles();
        injectCustomBiomes();
        plugin.getLogger().info("Custom biomes initialization completed! Total custom biomes: " + totalBiomesCreated);
    }

    /**
     * That is a helper method that creates a biome file from sources (if absent).
     * @param plugin your main plugin class
     * @param path target file path
     * @param filename target file name
     * @param rewrite defines behaviour when file with such path/name already exists. if the value is TRUE, then old file
     *                will be fully replaced. If the value is FALSE, nothing will happen
     */
    private void saveFile(JavaPlugin plugin, File path, String filename, boolean rewrite) {
        // If the named resource is not packaged, in is null; read() then throws
        // NullPointerException, the catch swallows it, and an empty file may be left behind.
        InputStream in = plugin.getResource(filename);
        File outFile = new File(path, filename);
        int lastIndex = filename.lastIndexOf('/');
        // Creates any subfolders in the filename; with no '/', the substring is empty and outDir
        // is path itself.
        File outDir = new File(path, filename.substring(0, Math.max(lastIndex, 0)));
        if (!outDir.exists()) outDir.mkdirs();
        try (in) {
            if (!outFile.exists() || rewrite) {
                try (OutputStream out = new FileOutputStream(outFile)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = in.read(buffer)) > 0) out.write(buffer, 0, length);
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Reads every biome file and creates its seasonal biomes, alternatives and flower entries.
     */
    private void injectCustomBiomes() {
        String[] seasons = {"spring", "summer", "autumn", "winter"};
        // listFiles returns null if the biomes folder is missing, and requireNonNull turns that
        // into an immediate failure.
        for (File file : Objects.requireNonNull(new File(plugin.getDataFolder() + "/biomes").listFiles())) {
            BiomeContainer container = new BiomeContainer();
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            String name = yaml.getString("name");
            for (String season : seasons) {
                String sky = yaml.getString(season + ".sky-color");
                String fog = yaml.getString(season + ".fog-color");
                String water = yaml.getString(season + ".water-color");
                String waterFog = yaml.getString(season + ".water-fog-color");
                String foliage = yaml.getString(season + ".foliage-color");
                String grass = yaml.getString(season + ".grass-color");
                // Flowers are registered under every tag of the file, for each season that lists
                // them. An unknown material name throws IllegalArgumentException and stops the
                // loading.
                if (yaml.contains(season + ".flowers")) {
                    for (String tag : yaml.getStringList("tags"))
                        for (String flower : yaml.getStringList(season + ".flowers"))
                            GameplayManager.getInstance().insertToFlowerMap(Season.valueOf(season.toUpperCase(Locale.ROOT)), tag, Material.valueOf(flower));
                }
                // Every season must define a temperature; a missing value throws, and the rest of
                // the files are not processed.
                float temperature = Float.parseFloat(Objects.requireNonNull(yaml.getString(season + ".temperature")));
                container.insert(Season.valueOf(season.toUpperCase(Locale.ROOT)), createBiome(season + "_" + name, sky, fog, water, waterFog, grass, foliage, temperature));
                // Runs four times with the same container, once per seasonal name. For example,
                // name "plains" gives "vivaldi:spring_plains" through "vivaldi:winter_plains".
                biomeTags.put("vivaldi:" + season + "_" + name, container);
            }
            if (yaml.contains("alternatives")) {
                Objects.requireNonNull(yaml.getConfigurationSection("alternatives")).getKeys(false).forEach(key -> {
                    for (String altSeason : seasons) {
                        String altSky = yaml.getString("alternatives." + key + "." + altSeason + ".sky-color");
                        String altFog = yaml.getString("alternatives." + key + "." + altSeason + ".fog-color");
                        String altWater = yaml.getString("alternatives." + key + "." + altSeason + ".water-color");
                        String altWaterFog = yaml.getString("alternatives." + key + "." + altSeason + ".water-fog-color");
                        String altFoliage = yaml.getString("alternatives." + key + "." + altSeason + ".foliage-color");
                        String altGrass = yaml.getString("alternatives." + key + "." + altSeason + ".grass-color");
                        // Temperature comes from the base season entry, not the alternative's own
                        // section, so alternatives share the main biome's temperature.
                        float altTemperature = Float.parseFloat(Objects.requireNonNull(yaml.getString(altSeason + ".temperature")));
                        // Alternatives go into the same container, so they join the random pick
                        // for that season.
                        container.insert(Season.valueOf(altSeason.toUpperCase(Locale.ROOT)), createBiome(altSeason + "_" + key + "_" + name, altSky, altFog, altWater, altWaterFog, altGrass, altFoliage, altTemperature));
                        biomeTags.put("vivaldi:" + altSeason + "_" + key + "_" + name, container);
                    }
                });
            }
            // Tags go in last, and any earlier file that used the same tag is overwritten by this
            // one's container.
            yaml.getStringList("tags").forEach(biomeTag -> biomeTags.put(biomeTag, container));
        }
    }

    /**
     * Creates a new biome, logging any color parsing problems.
     * @param name biome name, a "seasonal" version of the biome (e. g. "spring_savanna" instead of "savanna")
     * @param skyColor sky color
     * @param fogColor fog color
     * @param waterColor water color
     * @param waterFogColor color of fog seen under water
     * @param grassColor grass color
     * @param foliageColor foliage color
     * @param temperature temperature
     * @return new {@link CustomBiome} instance
     */
    private CustomBiome createBiome(String name, String skyColor, String fogColor,
                                    String waterColor, String waterFogColor,
                                    String grassColor, String foliageColor,
                                    float temperature) {
        CustomBiome biome = new CustomBiome(plugin);
        biome.setName(name);
        // A NullPointerException here means the color key was missing; that color stays 0 and the
        // biome is still built.
        try { biome.setSkyColor(convert(skyColor)); } catch (NullPointerException ignored) {
            plugin.getLogger().severe("Detected color converting problem while parsing the sky color of " + name + " custom Vivaldi biome.");
        }
        try { biome.setFogColor(convert(fogColor)); } catch (NullPointerException ignored) {
            plugin.getLogger().severe("Detected color converting problem while parsing the fog color of " + name + " custom Vivaldi biome.");
        }
        try { biome.setWaterColor(convert(waterColor)); } catch (NullPointerException ignored) {
            plugin.getLogger().severe("Detected color converting problem while parsing the water color of " + name + " custom Vivaldi biome.");
        }
        try { biome.setWaterFogColor(convert(waterFogColor)); } catch (NullPointerException ignored) {
            plugin.getLogger().severe("Detected color converting problem while parsing the water fog color of " + name + " custom Vivaldi biome.");
        }
        try { biome.setGrassColor(convert(grassColor)); } catch (NullPointerException ignored) {
            plugin.getLogger().severe("Detected color converting problem while parsing the grass color of " + name + " custom Vivaldi biome.");
        }
        try { biome.setFoliageColor(convert(foliageColor)); } catch (NullPointerException ignored) {
            plugin.getLogger().severe("Detected color converting problem while parsing the foliage color of " + name + " custom Vivaldi biome.");
        }
        biome.setTemperature(temperature);
        // Counted before build(), so a failing registration is still counted.
        totalBiomesCreated++;
        return biome.build();
    }

    /**
     * This constant stores names of the biome files shipped with the plugin.
     */
    private static final String[] BIOME_FILES = {
            "plains.yml", "taiga.yml", "badlands.yml",
            "forest.yml", "dark_forest.yml", "jungle.yml",
            "birch_forest.yml", "river.yml", "savanna.yml",
            "desert.yml", "hills.yml", "swamp.yml"
    };

    /**
     * Calls internal file saving method with predefined values.
     */
    private void saveBiomesFiles() {
        // When true, every file shipped with the plugin overwrites the user's copy on each start.
        boolean rewrite = plugin.getConfig().getBoolean("main-settings.replace-biome-files-on-start");
        if (rewrite) plugin.getLogger().info("Custom biome files will be rewritten with default ones! " +
                "If you want to customize biomes by yourself, you should disable this option in config.yml.");
        for (String biome : BIOME_FILES) {
            File path = new File(plugin.getDataFolder() + "/biomes/");
            saveFile(plugin, path, biome, rewrite);
        }
    }

    /**
     * Converts HEX-color in String to color as int.
     * If NumberFormatException is caught, a message will be sent to console and initial number 0 will be returned.
     * @param color String representation of HEX-color
     * @return HEX-color, as int primitive
     */
    @NotNull
    private Integer convert(String color) {
        try {
            // Takes bare hex digits such as "7BA4FF"; a "#" or "0x" prefix fails here and gives 0.
            // A null color throws NumberFormatException, not a NullPointerException.
            return Integer.parseInt(color, 16);
        } catch (NumberFormatException ex) {
            plugin.getLogger().severe("Caught NumberFormatException while parsing " + color + "!");
            return 0;
        }
    }

    /**
     * Returns map of biome.
     * @return {@link #biomeTags} reference
     */
    public HashMap<String, BiomeContainer> getTagMap() {
        return biomeTags;
    }

    /**
     * Returns instance of biome factory that is always an instance of {@link VivaldiBiomeFactory}.
     * @return {@link #instance} value
     */
    public static VivaldiBiomeFactory getInstance() {
        // Holds the last factory constructed; it is null until the constructor has run.
        return instance;
    }
}
