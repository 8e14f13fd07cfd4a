/*
 * Loads the language YAML file named by main-settings.language from the languages folder inside
 * the plugin's data folder.
 */
package me.weltavan.vivaldi.core.language;

import java.io.File;

import me.weltavan.vivaldi.Vivaldi;

import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageProvider {

    private final Vivaldi instance;
    private YamlConfiguration lang;

    public LanguageProvider(Vivaldi instance) {
        this.instance = instance;
    }

    public void load() {
        String file = instance.getConfig().getString("main-settings.language");
        lang = YamlConfiguration.loadConfiguration(new File(instance.getDataFolder() + "/languages/" + file + ".yml"));
        instance.getLogger().info("Language file " + file + ".yml is loaded successfully!");
    }

    /**
     * Returns null until load has been called.
     */
    public YamlConfiguration getLanguageFile() {
        return lang;
    }
}
