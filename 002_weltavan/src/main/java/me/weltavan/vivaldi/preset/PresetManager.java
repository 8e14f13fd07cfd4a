/*
 * Loads the performance preset chosen in the main configuration. load() reloads that
 * configuration, writes each preset's YAML file into the performance subfolder of the plugin data
 * folder, picks the file named by PERFORMANCE_PRESET, and caches its OFFSET list and three task
 * frequencies for the getters. The getters return null or 0 until load() has run. init() only sets
 * an empty configuration, which load() then replaces.
 */
package me.weltavan.vivaldi.preset;

import java.io.File;
import java.util.Arrays;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.configuration.ConfigurationHandler;
import me.weltavan.vivaldi.service.AbstractManager;

import org.bukkit.configuration.file.YamlConfiguration;

public class PresetManager extends AbstractManager {

    private Preset preset;
    private static final String FOLDER_NAME = "performance";
    private YamlConfiguration configuration;

    private Integer[] offset;

    private int updateFreq;
    private int snowFreq;
    private int thawFreq;

    /**
     * Each constant holds its file name inside the performance folder.
     */
    private enum Preset {
        VERY_LOW("very_low.yml"),
        LOW("low.yml"),
        BALANCED("balanced.yml"),
        HIGH("high.yml"),
        ULTRA("ultra.yml");

        private String name;
        Preset(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public PresetManager() {
        api.connect(this);
    }

    @Override
    public void init() {
        configuration = new YamlConfiguration();
    }

    @Override
    public void load() {
        new ConfigurationHandler(api.getConfiguration()).load();
        copyPresets();

        // The setting is upper-cased before lookup, so "balanced" selects BALANCED and
        // balanced.yml; a name matching no constant makes valueOf throw IllegalArgumentException.
        preset = Preset.valueOf(ConfigurationHandler.PERFORMANCE_PRESET.toUpperCase());

        configuration = YamlConfiguration.loadConfiguration(new File(Vivaldi.getInstance().getDataFolder(), FOLDER_NAME + File.separator + preset.getName()));

        // Bukkit returns an empty list for a missing key, which gives an empty array here.
        offset = configuration.getIntegerList("OFFSET").toArray(new Integer[configuration.getIntegerList("OFFSET").size()]);

        // A missing key reads as 0 for each frequency.
        updateFreq = configuration.getInt("TASK_FREQUENCY.UPDATER");
        snowFreq = configuration.getInt("TASK_FREQUENCY.SNOWER");
        thawFreq = configuration.getInt("TASK_FREQUENCY.THAWER");

    }

    @Override
    public void launch() {

    }

    @Override
    public void shutdown() {

    }

    public int getUpdateFrequency() {
        return updateFreq;
    }

    public int getSnowFreqency() {
        return snowFreq;
    }

    public int getThawFrequency() {
        return thawFreq;
    }

    public Integer[] getOffset() {
        return offset;
    }


    private void copyPresets() {
        File performanceFolder = new File(Vivaldi.getInstance().getDataFolder(), FOLDER_NAME);

        // One create call per preset.
        Arrays.asList(Preset.values()).forEach(p -> api.getResourceManager().create(performanceFolder, p.getName(), false));
    }

}
