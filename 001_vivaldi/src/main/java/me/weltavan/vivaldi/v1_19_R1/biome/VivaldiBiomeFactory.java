/*
 * Loads the custom biome definitions at startup. Default YAML files are copied from the plugin jar
 * into the biomes data folder, then every file there becomes one BiomeContainer holding a built
 * biome per season, plus one per season for each alternative. Each container is stored in a shared
 * tag map under its generated vivaldi keys and the file's own tags, and flower lists are handed to
 * the gameplay manager along the way. enable runs saving before reading because reading lists the
 * folder that saving creates.
 */
package me.weltavan.vivaldi.v1_19_R1.biome;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import me.weltavan.vivaldi.base.AbstractBiomeFactory;
import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.v1_19_R1.gameplay.GameplayManager;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public final class VivaldiBiomeFactory extends AbstractBiomeFactory {

    private final JavaPlugin plugin;
    /**
     * Set by the constructor, so getInstance returns the most recently constructed factory, or
     * null before any.
     */
    private static VivaldiBiomeFactory instance;
    /**
     * Many keys point to one container: a file's generated keys and its tags all map to the same
     * object, and a later put under an existing key replaces the earlier container.
     */
    private final HashMap<String, BiomeContainer> biomeTags;
    private int totalBiomesCreated;

    public VivaldiBiomeFactory(JavaPlugin plugin) {
        instance = this;
        this.plugin = plugin;
        this.biomeTags = new HashMap<>();
    }

    @Override
    public void enable() {
        // Saving first creates the biomes folder; without it listFiles returns null and
        // requireNonNull throws.
        saveBiomesFiles();
        injectCustomBiomes();
        plugin.getLogger().info("Custom biomes initialization completed! Total custom biomes: " + totalBiomesCreated);
    }

    /**
     * Method to save a file from jar to plugin's data folder.
     * @param plugin JavaPlugin instance
     * @param path directory where the file should be located
     * @param filename name of a file as in resources path
     * @param rewrite should we rewrite existing file or just put it if not exists
     */
    private void saveFile(JavaPlugin plugin, File path, String filename, boolean rewrite) {

        InputStream in = plugin.getResource(filename);
        File outFile = new File(path, filename);

        // Create directories for a file if they are not existing
        int lastIndex = filename.lastIndexOf('/');
        // A filename without '/' gives lastIndex -1 and an empty substring, so outDir is path
        // itself; for sub/a.yml it would be path/sub.
        File outDir = new File(path, filename.substring(0, Math.max(lastIndex, 0)));

        if (!outDir.exists()) {
            outDir.mkdirs();
        }

        // A missing resource leaves in null and the read then throws; that and any I/O error are
        // swallowed by the catch, so the file is just not written. An existing file is kept unless
        // rewrite is true.
        try (in) {
            if (!outFile.exists() || rewrite) {
                try (OutputStream out = new FileOutputStream(outFile)) {

                    byte[] buffer = new byte[1024];
                    int length;

                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                }
            }
        }

        catch (Exception ignored) { }
    }

    private void injectCustomBiomes() {

        String[] seasons = {
                "spring", "summer", "autumn", "winter"
        };

        // Read all the biome files in folder
        for (File file : Objects.requireNonNull(new File(plugin.getDataFolder() + "/biomes").listFiles())) {
            // Initialize a container where we will put created biomes for each season
            BiomeContainer container = new BiomeContainer();

            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            String name = yaml.getString("name");

            // Read each color and create a biome for each season in our container
            for (String season : seasons) {
                String sky = yaml.getString(season + ".sky-color");
                String fog = yaml.getString(season + ".fog-color");
                String water = yaml.getString(season + ".water-color");
                String waterFog = yaml.getString(season + ".water-fog-color");
                String foliage = yaml.getString(season + ".foliage-color");
                String grass = yaml.getString(season + ".grass-color");

                if (yaml.contains(season + ".flowers")) {
                    // Each flower is inserted once per tag, so two tags and three flowers make six
                    // entries; Material.valueOf throws on a name that is not a Material constant.
                    for (String tag : yaml.getStringList("tags")) {
                        for (String flower : yaml.getStringList(season + ".flowers")) {
                            GameplayManager.getInstance().insertToFlowerMap(
                                    Season.valueOf(season.toUpperCase(Locale.ROOT)),
                                    tag,
                                    Material.valueOf(flower));
                        }
                    }
                }

                // A missing temperature makes requireNonNull throw and an unparsable one makes
                // parseFloat throw, either of which propagates out of the loop over files.
                float temperature = Float.parseFloat(Objects.requireNonNull(yaml.getString(season + ".temperature")));

                container.insert(
                        Season.valueOf(season.toUpperCase(Locale.ROOT)),
                        createBiome(
                        season + "_" + name,
                        sky, fog, water, waterFog, grass, foliage, temperature
                        )
                );

                // Season spring and name plains give vivaldi:spring_plains, matching the key the
                // biome was registered under.
                biomeTags.put("vivaldi:" + season + "_" + name, container);
            }

            // Check for alternative (location) biomes
            if (yaml.contains("alternatives")) {
                Objects.requireNonNull(yaml.getConfigurationSection("alternatives"))
                        .getKeys(false).forEach(key -> {

                    for (String season : seasons) {
                        String sky = yaml.getString("alternatives." + key + "." + season + ".sky-color");
                        String fog = yaml.getString("alternatives." + key + "." + season + ".fog-color");
                        String water = yaml.getString("alternatives." + key + "." + season + ".water-color");
                        String waterFog = yaml.getString("alternatives." + key + "." + season + ".water-fog-color");
                        String foliage = yaml.getString("alternatives." + key + "." + season + ".foliage-color");
                        String grass = yaml.getString("alternatives." + key + "." + season + ".grass-color");

                        float temperature = Float.parseFloat(Objects.requireNonNull(yaml.getString(season + ".temperature")));

                        // Alternatives go into the same container as the main biomes, so getHolder
                        // picks among the main biome and all alternatives for that season; with
                        // one alternative, each has a one-in-two chance.
                        container.insert(
                                Season.valueOf(season.toUpperCase(Locale.ROOT)),
                                createBiome(
                                season + "_" + key + "_" + name,
                                sky, fog, water, waterFog, grass, foliage, temperature
                                )
                        );

                        // For key snowy and name plains this gives vivaldi:winter_snowy_plains and
                        // the matching spring, summer and autumn keys.
                        biomeTags.put("vivaldi:" + season + "_" + key + "_" + name, container);
                    }
                });
            }

            yaml.getStringList("tags").forEach(t -> biomeTags.put(t, container));
        }
    }

    private CustomBiome createBiome(String name, String skyColor, String fogColor, String waterColor,
                                    String waterFogColor, String grassColor, String foliageColor, float temperature) {
        // The biome is registered by build at the end, so every setter below must run before it.
        CustomBiome biome = new CustomBiome(plugin);

        biome.setName(name);

        // Convert a hex color code to a int
        try {
            biome.setSkyColor(convert(skyColor));
        }

        catch (NullPointerException ex) {
            plugin.getLogger().severe("Detected color converting problem while parsing " +
                    "the sky color of " + name + " custom Vivaldi biome.");
        }

        try {
            biome.setFogColor(convert(fogColor));
        }

        catch (NullPointerException ex) {
            plugin.getLogger().severe("Detected color converting problem while parsing " +
                    "the fog color of " + name + " custom Vivaldi biome.");
        }

        try {
            biome.setWaterColor(convert(waterColor));
        }

        catch (NullPointerException ex) {
            plugin.getLogger().severe("Detected color converting problem while parsing " +
                    "the water color of " + name + " custom Vivaldi biome.");
        }

        try {
            biome.setWaterFogColor(convert(waterFogColor));
        }

        catch (NullPointerException ex) {
            plugin.getLogger().severe("Detected color converting problem while parsing " +
                    "the water fog color of " + name + " custom Vivaldi biome.");
        }

        try {
            biome.setGrassColor(convert(grassColor));
        }

        catch (NullPointerException ex) {
            plugin.getLogger().severe("Detected color converting problem while parsing " +
                    "the grass color of " + name + " custom Vivaldi biome.");
        }

        try {
            biome.setFoliageColor(convert(foliageColor));
        }

        catch (NullPointerException ex) {
            plugin.getLogger().severe("Detected color converting problem while parsing " +
                    "the foliage color of " + name + " custom Vivaldi biome.");
        }

        biome.setTemperature(temperature);
        // Counted before build registers the biome, and reported by enable once all files are
        // done.
        totalBiomesCreated++;

        return biome.build();
    }

    /**
     * Default definitions bundled in the jar; each is copied into the biomes folder under the same
     * name.
     */
    private static final String[] BIOME_FILES = {
            "plains.yml", "taiga.yml", "badlands.yml", "forest.yml", "dark_forest.yml",
            "jungle.yml", "birch_forest.yml", "river.yml", "savanna.yml", "desert.yml",
            "hills.yml", "swamp.yml"
    };

    private void saveBiomesFiles() {

        // When true, the copies in the data folder are overwritten with the bundled defaults on
        // every start.
        boolean rewrite = plugin.getConfig().getBoolean("main-settings.replace-biome-files-on-start");

        if (rewrite) {
            plugin.getLogger().info("Custom biome files will be rewritten with default ones! If you want to customize " +
                    "biomes by yourself, you should disable this option in config.yml.");
        }

        for (String biome : BIOME_FILES) {
            File path = new File(plugin.getDataFolder() + "/biomes/");

            saveFile(plugin, path, biome, rewrite);
        }
    }

    /**
     * Method to convert a string hex color code to a integer.
     * @param color hex color code in a string format
     * @return integer color code, or 0 if it cannot be parsed
     */
    @NotNull
    private Integer convert(String color) {

        try {
            // Parses base 16 with no prefix: 87CEEB gives 8900331, while #87CEEB, 0x87CEEB or null
            // throws NumberFormatException and falls through to 0.
            return Integer.parseInt(color, 16);
        }

        catch (NumberFormatException ex) {
            plugin.getLogger().severe("Caught NumberFormatException while parsing " + color + "!");
        }

        return 0;
    }

    public HashMap<String, BiomeContainer> getTagMap() {
        // The live map is returned, so changes made by one caller are seen by every other user of
        // the factory.
        return biomeTags;
    }

    public static VivaldiBiomeFactory getInstance() { return instance; }
}
