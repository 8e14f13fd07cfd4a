/*
 * Keeps config.yml in the data folder: load creates it through the base class when absent, reads
 * it, and triggers an update plus a fresh read when its Version is not exactly 10.1.
 */
package me.weltavan.vivaldi.core.configuration;

import java.io.File;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.configuration.base.AbstractConfiguration;

import org.bukkit.configuration.file.YamlConfiguration;

public class DefaultConfigurationWrapper extends AbstractConfiguration {
    //Constants
    private final static String filename = "config.yml";
    private final static double version = 10.1;
    /**
     * Computed once when the class initializes, so the plugin instance must exist by then.
     */
    private final static File path = new File(Vivaldi.getInstance().getDataFolder(), filename);

    //Configurations
    private YamlConfiguration config;

    @Override
    public void load() {
        checkFileExisting();
        this.config = YamlConfiguration.loadConfiguration(path);
        checkFileVersion();
    }

    protected YamlConfiguration getConfiguration() {
        return config;
    }

    private void checkFileExisting() {
        if (!isExists())
            super.create(Vivaldi.getInstance().getDataFolder(), filename, false);
    }
    private void checkFileVersion() {
        if (!isLastVersion()) {
            super.update(Vivaldi.getInstance().getDataFolder(), filename, false);
            // The update changes the file on disk, so it is read again.
            this.config = YamlConfiguration.loadConfiguration(path);
        }
    }

    private boolean isLastVersion() {
        // Exact double comparison: 10.1 or 10.10 in the file both parse to 10.1 and match, while a
        // missing key gives 0.0 and forces an update.
        if(config.getDouble("Version") != version)
            return false;
        else
            return true;
    }

    private boolean isExists() {
        if (!path.exists())
            return false;
        else
            return true;
    }
}
