/*
 * Owns the three configuration wrappers and the static settings loader, and registers itself with
 * the plugin API when constructed. init builds them, and load reads them in a fixed order:
 * config.yml, the date file, the static settings that need the date file, then the language file
 * that needs the LANGUAGE setting.
 */
package me.weltavan.vivaldi.core.configuration;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.util.AbstractManager;

import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigurationManager extends AbstractManager {
    //Configurations
    private DefaultConfigurationWrapper config;
    private LanguageConfigurationWrapper lang;
    private DateConfigurationWrapper date;

    //Instances
    private ConfigurationHandler cfgh;

    public ConfigurationManager() {
        Vivaldi.getInstance().getAPI().connect(this);
    }

    @Override
    public void init() {
        this.config = new DefaultConfigurationWrapper();
        this.date = new DateConfigurationWrapper();
        this.cfgh = new ConfigurationHandler(this);
        this.lang = new LanguageConfigurationWrapper();
    }

    @Override
    public void load() {
        config.load();
        date.load();
        cfgh.load();
        lang.load();
    }

    @Override
    public void launch() {

    }

    @Override
    public void shutdown() {
        // Only the wrappers are cleared; the getters dereference them, so init and load must run
        // again before the getters are used.
        config = null;
        date = null;
        lang = null;
    }

    public YamlConfiguration getPluginConfiguration() {
        return config.getConfiguration();
    }

    public YamlConfiguration getLanguage() {
        return lang.getConfiguration();
    }

    public YamlConfiguration getDateConfiguration() {
        return date.getDateConfiguration();
    }
}
