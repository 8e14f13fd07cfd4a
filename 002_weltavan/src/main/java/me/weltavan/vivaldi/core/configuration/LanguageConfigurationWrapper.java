/*
 * Places the bundled language files in the data folder's language directory and loads the one the
 * configured language selects. load creates every file, picks the constant, and reads that file;
 * check, called separately after load, updates the file when its Version differs from the
 * constant's version and rereads it.
 */
package me.weltavan.vivaldi.core.configuration;

import java.io.File;
import java.util.Arrays;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.configuration.base.AbstractConfiguration;

import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageConfigurationWrapper extends AbstractConfiguration {
    private final static String FOLDER_NAME = "language";

    private YamlConfiguration locales;
    private Language language;

    /**
     * Each constant pairs a bundled file name with the version that file is expected to carry.
     */
    private enum Language {
        EN("en.yml", 1.0), RU("ru.yml", 1.0), TW("tw.yml", 1.0), CUSTOM("custom.yml", 1.0);

        private String name;
        private double version;

        Language(String name, double version) {
            this.name = name;
            this.version = version;
        }

        public String getFileName() {
            return name;
        }

        public double getVersion() {
            return version;
        }
    }

    public void load() {
        copyLanguages();
        // The configured language names one of these constants in any case; anything else falls
        // back to English.
        try {
            this.language = Language.valueOf(ConfigurationHandler.LANGUAGE.toUpperCase());
        } catch (IllegalArgumentException e) {
            this.language = Language.EN;
        }
        this.locales = YamlConfiguration.loadConfiguration(new File(Vivaldi.getInstance().getDataFolder() + File.separator + FOLDER_NAME, language.getFileName()));
    }

    private void copyLanguages() {
        File langFolder = new File(Vivaldi.getInstance().getDataFolder(), FOLDER_NAME);
        Arrays.asList(Language.values()).forEach(l -> {
            // l.name is the enum's private file-name field, such as "en.yml", not Enum.name(), so
            // each create call receives a file name.
            create(langFolder, l.name, false);
        });

    }

    protected YamlConfiguration getConfiguration() {
        return locales;
    }

    public void check() {
        // Version is read as an int and compared with a double; with every constant at 1.0, a file
        // holding 1 counts as current, and a missing key gives 0 and forces an update.
        if (locales.getInt("Version") != language.getVersion()) {
            super.update(new File(Vivaldi.getInstance().getDataFolder() + File.separator + FOLDER_NAME), language.getFileName(), false);
            // The update changes the file on disk, so it is read again.
            this.locales = YamlConfiguration.loadConfiguration(new File(Vivaldi.getInstance().getDataFolder() + File.separator + FOLDER_NAME, language.getFileName()));
        }
    }

}
