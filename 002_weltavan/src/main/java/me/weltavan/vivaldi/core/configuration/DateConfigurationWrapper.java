/*
 * Keeps date.yml in the data folder: load creates it when absent, reads it, and, when its Version
 * differs from 2.0, asks the base class to update it. ConfigurationManager passes the result to
 * the settings loader.
 */
package me.weltavan.vivaldi.core.configuration;

import java.io.File;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.configuration.base.AbstractConfiguration;

import org.bukkit.configuration.file.YamlConfiguration;

public class DateConfigurationWrapper extends AbstractConfiguration {
    //Constants
    private final static String filename = "date.yml";
    private final static double version = 2.0;
    /**
     * Computed once when the class initializes, so the plugin instance and its data folder must
     * exist by then.
     */
    private final static File path = new File(Vivaldi.getInstance().getDataFolder(), filename);

    //Configurations
    private YamlConfiguration date;

    @Override
    public void load() {
        checkFileExisting();
        this.date = YamlConfiguration.loadConfiguration(new File(Vivaldi.getInstance().getDataFolder(), filename));
        checkFileVersion();
    }

    private void checkFileExisting() {
        if (!isExists())
            super.create(Vivaldi.getInstance().getDataFolder(), filename, false);
    }

    private void checkFileVersion() {
        if (!isLastVersion()) {
            super.update(Vivaldi.getInstance().getDataFolder(), filename, false);
            // The update changes the file on disk, so it is read again.
            this.date = YamlConfiguration.loadConfiguration(path);
        }
    }

    protected YamlConfiguration getDateConfiguration() {
        return date;
    }

    private boolean isExists() {
        if (!path.exists()) {
            return false;

        } else return true;
    }

    /**
     * A missing Version reads as 0.0, so a file without one is always updated; "2" in YAML reads
     * as 2.0 and counts as current.
     */
    private boolean isLastVersion() {
        if (date.getDouble("Version") != version)
            return false;
        else return true;
    }

}
