/*
 * Loads the performance preset named in the main config from its own YAML file and exposes its
 * task frequencies and offset list through getters. The constructor reads the file and copies
 * every value into fields once, so later edits to the file have no effect until a new instance is
 * built.
 */
package me.weltavan.vivaldi.core;

import java.io.File;

import me.weltavan.vivaldi.Vivaldi;

import org.bukkit.configuration.file.YamlConfiguration;

public class PerformancePreset {
    
    /**
     * Read when the class is loaded, so the plugin instance and its config must already exist
     * before this class is first used.
     */
    private final static String PERFORMANCE_PRESET = Vivaldi.getInstance().getConfig().getString("Core.PerformancePreset");
    private YamlConfiguration settings;
    private Vivaldi plugin;
    private Integer[] offset;

    private int updateFreq;
    private int snowFreq;
    private int thawFreq;

    public PerformancePreset(Vivaldi instance) {
        this.plugin = instance;

        // Example: preset High opens performance/high.yml inside the plugin's data folder.
        this.settings = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder()+File.separator+"performance", PERFORMANCE_PRESET.toLowerCase()+".yml"));

        loadup();
    }

    private void loadup() {

        plugin.log("Performance preset: " + PERFORMANCE_PRESET);

        // An absent OFFSET key gives an empty list and so an empty array.
        offset = settings.getIntegerList("OFFSET").toArray(new Integer[settings.getIntegerList("OFFSET").size()]);

        updateFreq = settings.getInt("TASK_FREQUENCY.UPDATER");
        snowFreq = settings.getInt("TASK_FREQUENCY.SNOWER");
        thawFreq = settings.getInt("TASK_FREQUENCY.THAWER");
    }

    /**
     * UpdateThread reads this as the number of seconds to sleep between passes.
     */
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

}
