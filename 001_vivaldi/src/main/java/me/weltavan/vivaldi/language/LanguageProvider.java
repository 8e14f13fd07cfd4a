/*
 * Loads the language file chosen in the config and serves its messages and localized season names
 * through a static instance. load must run before any lookup, because the file is only read there.
 */
package me.weltavan.vivaldi.language;

import java.io.File;
import java.util.Locale;

import me.weltavan.vivaldi.season.Season;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class LanguageProvider {
    /**
     * Points at the provider constructed most recently.
     */
    private static LanguageProvider instance;
    private final JavaPlugin plugin;
    private YamlConfiguration lang;

    public LanguageProvider(JavaPlugin plugin) {
        LanguageProvider.instance = this;
        this.plugin = plugin;
    }

    public void load() {
        final String file = plugin.getConfig().getString("main-settings.language");
        // A setting of "en" reads languages/en.yml under the plugin's data folder.
        lang = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder() + "/languages/" + file + ".yml"));
        plugin.getLogger().info("Language file " + file + ".yml is loaded successfully!");
    }

    public YamlConfiguration getLanguageFile() {
        return this.lang;
    }

    public static LanguageProvider getInstance() {
        return instance;
    }

    public String getLocalizedSeasonName(final Season season) {
        // Season names are keyed by the lower-cased enum name, e.g. WINTER reads "winter".
        return this.lang.getString(season.toString().toLowerCase(Locale.ROOT));
    }
}
