/*
 * Turns YAML biome files into registered seasonal biome variants and indexes them by name and tag.
 * injectBiomes first copies the bundled default files into the data folder's biomes directory,
 * optionally overwriting them. It then reads every file in that folder and builds one CustomBiome
 * per season, plus one per season for each alternative. All variants from one file share a
 * SeasonalBiomeContainer, which biomeTags maps from each generated "vivaldi:" id and each listed
 * tag. Flower entries go to the gameplay manager's flower helper, reached through
 * instance.getSignature(), so that lookup must already work when injection runs.
 */
package me.weltavan.vivaldi.core.biome;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Objects;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.season.Season;
import me.weltavan.vivaldi.core.season.util.SeasonalBiomeContainer;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;

public class CustomBiomeFactory {
    private final Vivaldi instance;
    /**
     * Only these twelve bundled resources are copied out, but injection reads any file found in
     * the folder, including files added by hand.
     */
    private static final String[] BIOMES = { "plains.yml", "taiga.yml", "badlands.yml", "forest.yml", "dark_forest.yml", "jungle.yml", "birch_forest.yml", "river.yml", "savanna.yml", "desert.yml", "hills.yml", "swamp.yml"};
    /**
     * Several keys point at one shared container per file. A later put under the same key replaces
     * the earlier mapping.
     */
    protected final HashMap<String, SeasonalBiomeContainer> biomeTags;
    /**
     * Incremented once per createBiome call and reported in the completion log.
     */
    private int totalBiomesCreated;

    public CustomBiomeFactory(Vivaldi instance) {
        this.instance = instance;
        this.biomeTags = new HashMap<>();
    }

    // Biomes initialization
    public void injectBiomes() {
        // Copying has to run first because injectCustomBiomes only lists what is already on disk.
        saveBiomesFiles();
        injectCustomBiomes();
        instance.getLogger().info("Custom biomes initialization completed! Total custom biomes: " + totalBiomesCreated);
    }

        /**
         * For "plains.yml" lastIndexOf gives -1, Math.max turns that into 0, and outDir is the
         * path itself. For "a/b.yml" outDir is path/a. An existing file is kept unless rewrite is
         * true, and any exception during copying is swallowed without a log.
         */
        protected void saveFile(Vivaldi instance, File path, String filename, boolean rewrite) {
            InputStream in = instance.getResource(filename);
            File outFile = new File(path, filename);
            int lastIndex = filename.lastIndexOf('/');
            File outDir = new File(path, filename.substring(0, Math.max(lastIndex, 0)));

            if (!outDir.exists()) {
                outDir.mkdirs();
            }

            try (in) {
                if (!(outFile.exists()) || rewrite) {
                    OutputStream out = new FileOutputStream(outFile);
                    byte[] buffer = new byte[1024];
                    int length;

                    while ((length = in.read(buffer)) > 0) out.write(buffer, 0, length);

                    out.close();
                    in.close();
                }
            }

            catch (Exception ignored) {}
        }

        // The main biome injection code.
        private void injectCustomBiomes() {
            // Each name is uppercased and passed to Season.valueOf, so it must match a Season
            // constant exactly.
            String[] seasons = {"spring", "summer", "autumn", "winter"};

            // listFiles returns null when the folder is missing, and requireNonNull then throws,
            // which stops injection entirely.
            for (File file : Objects.requireNonNull(new File(instance.getDataFolder() + "/biomes").listFiles())) {
                var container = new SeasonalBiomeContainer();
                var yaml = YamlConfiguration.loadConfiguration(file);
                var name = yaml.getString("name");
                float temperature;

                for (var season : seasons) {
                    var sky = yaml.getString(season + ".sky-color");
                    var fog = yaml.getString(season + ".fog-color");
                    var water = yaml.getString(season + ".water-color");
                    var waterFog = yaml.getString(season + ".water-fog-color");
                    var foliage = yaml.getString(season + ".foliage-color");
                    var grass = yaml.getString(season + ".grass-color");

                    // Flowers registration is here.
                    if (yaml.contains(season + ".flowers")) {
                        // Every tag is paired with every flower, so two tags and three flowers
                        // give six inserts. An unknown material name makes Material.valueOf throw.
                        var flowerHelper = instance.getSignature().getGameplayManager().getFlowerHelper();
                        for (String tag : yaml.getStringList("tags")) {
                            for (String flower : yaml.getStringList(season + ".flowers")) {
                                flowerHelper.insert(Season.valueOf(season.toUpperCase()), tag, Material.valueOf(flower));
                            }
                        }
                    }

                    // A missing temperature throws from requireNonNull, and an unparsable one
                    // throws NumberFormatException. Either way the rest of the files are skipped.
                    temperature = Float.parseFloat(Objects.requireNonNull(yaml.getString(season + ".temperature")));
                    // For season "spring" and name "plains" this builds "spring_plains" and maps
                    // "vivaldi:spring_plains" to the container.
                    container.insert(Season.valueOf(season.toUpperCase()), createBiome(season + "_" + name, sky, fog, water, waterFog, grass, foliage, temperature));
                    biomeTags.put("vivaldi:" + season + "_" + name, container);
                }

                // This step will be totally skipped if the biome configuration file doesn't have an "alternatives" section.
                if (yaml.contains("alternatives")) {
                    // getKeys(false) returns only the direct children of "alternatives". In a file
                    // named "plains", a key "snowy" yields "winter_snowy_plains" and the other
                    // seasons.
                    Objects.requireNonNull(yaml
                                    .getConfigurationSection("alternatives"))
                            .getKeys(false).forEach(key -> {
                                for (var altSeason : seasons) {
                                    var altSky = yaml.getString("alternatives." + key + "." + altSeason + ".sky-color");
                                    var altFog = yaml.getString("alternatives." + key + "." + altSeason + ".fog-color");
                                    var altWater = yaml.getString("alternatives." + key + "." + altSeason + ".water-color");
                                    var altWaterFog = yaml.getString("alternatives." + key + "." + altSeason + ".water-fog-color");
                                    var altFoliage = yaml.getString("alternatives." + key + "." + altSeason + ".foliage-color");
                                    var altGrass = yaml.getString("alternatives." + key + "." + altSeason + ".grass-color");

                                    // Alternatives reuse the base season temperature.
                                    float altTemperature = Float.parseFloat(Objects.requireNonNull(yaml.getString(altSeason + ".temperature")));
                                    // Alternatives insert into the same container under the same
                                    // Season as the base biome, after the base entry.
                                    container.insert(Season.valueOf(altSeason.toUpperCase()), createBiome(altSeason + "_" + key + "_" + name, altSky, altFog, altWater, altWaterFog, altGrass, altFoliage, altTemperature));
                                    biomeTags.put("vivaldi:" + altSeason + "_" + key + "_" + name, container);
                                }
                    });
        }

                // Every tag listed in the file maps to this biome's container.
                yaml.getStringList("tags").forEach(tag -> biomeTags.put(tag, container));
        }
    }

        /**
         * Each color is converted separately. A missing or non-hex string is logged by convert and
         * becomes 0, and building continues. The biome is registered before this method returns.
         */
        protected CustomBiome createBiome(String name, String skyColor, String fogColor, String waterColor, String waterFogColor, String grassColor, String foliageColor, float temperature) {
            var biome = new CustomBiome(instance);
            biome.setName(name);

            try { biome.setSkyColor(convert(skyColor)); }
            catch (NullPointerException ex) { instance.getLogger().severe("Detected color converting problem while parsing the sky color of " + name + " custom Vivaldi biome.");}

            try { biome.setFogColor(convert(fogColor)); }
            catch (NullPointerException ex) { instance.getLogger().severe("Detected color converting problem while parsing the fog color of " + name + " custom Vivaldi biome.");}

            try { biome.setWaterColor(convert(waterColor)); }
            catch (NullPointerException ex) { instance.getLogger().severe("Detected color converting problem while parsing the water color of " + name + " custom Vivaldi biome.");}

            try { biome.setWaterFogColor(convert(waterFogColor)); }
            catch (NullPointerException ex) { instance.getLogger().severe("Detected color converting problem while parsing the water fog color of " + name + " custom Vivaldi biome."); }

            try { biome.setGrassColor(convert(grassColor)); }
            catch (NullPointerException ex) { instance.getLogger().severe("Detected color converting problem while parsing the grass color of " + name + " custom Vivaldi biome."); }

            try { biome.setFoliageColor(convert(foliageColor)); }
            catch (NullPointerException ex) { instance.getLogger().severe("Detected color converting problem while parsing the foliage color of " + name + " custom Vivaldi biome."); }


            biome.setTemperature(temperature);
            // The count goes up before build(), so it includes a build that then throws.
            totalBiomesCreated++;
            return biome.build();
        }

        private void saveBiomesFiles() {
            // When the config key is absent, getBoolean returns false, so existing files are kept.
            boolean rewrite = instance.getConfig().getBoolean("main-settings.replace-biome-files-on-start");

            if (rewrite) {
                instance.getLogger().info("Custom biome files will be rewritten with default ones! If you want to customize biomes by yourself, you should disable this option in config.yml.");
            }

            for (String biome : BIOMES) {
                File path = new File(instance.getDataFolder() + "/biomes/");
                saveFile(instance, path, biome, rewrite);
            }
        }

        @NotNull
        protected final Integer convert(String color) {
            // The string is read as plain hexadecimal without a prefix: "7BA4FF" gives 8103167. A
            // "#" or "0x" prefix, or a null, fails parsing and yields 0.
            try { return Integer.parseInt(color, 16); }
            catch (NumberFormatException ex) { instance.getLogger().severe("Caught NumberFormatException while parsing " + color + "!"); return 0; }
        }

        /**
         * Returns the live map, so changes made by the caller are seen by this factory.
         */
        public HashMap<String, SeasonalBiomeContainer> getTagMap() {
            return biomeTags;
        }
    }
