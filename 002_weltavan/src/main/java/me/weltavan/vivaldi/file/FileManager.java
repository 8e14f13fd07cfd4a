/*
 * Prepares the plugin's data folder on startup. It makes the language subfolder, writes or
 * upgrades config.yml and date.yml from bundled defaults through the Configurable methods, and
 * copies the bundled language files without overwriting. It then loads date.yml into a kept
 * configuration and ensures a modified_chunks.db file exists. getDateConfig exposes that
 * configuration, which stays empty until startup has run.
 */
package me.weltavan.vivaldi.file;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import me.weltavan.vivaldi.Vivaldi;

import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager implements Configurable {

    /**
     * Subfolders of the data folder; createDirectories makes one for each constant.
     */
    private enum Folder {
        LANGUAGE("language");

        Folder(String name) {
            this.foldername = name;
        }

        String foldername;
    }

    private enum Language {
        EN("en.yml"),
        RU("ru.yml");

        Language(String name) {
            this.name = name;
        }

        String name;
    }

    private static final String MAIN_CONFIG_NAME = "config.yml";
    private static final String DATE_CONFIG_NAME = "date.yml";

    private YamlConfiguration datecfg;
    private Vivaldi plugin;

    public FileManager(Vivaldi instance) {
        this.plugin = instance;
        this.datecfg = new YamlConfiguration();
    }

    /**
     * Updates configs. Creates databases
     */
    public void startup() {
        // Configs are written before date.yml is loaded below, so the load reads the current file
        // with any added defaults.
        createDirectories();
        manageConfigs();
        saveLanguages();

        try {
            datecfg.load(new File(this.plugin.getDataFolder(), DATE_CONFIG_NAME));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // createNewFile leaves an existing database file untouched and only makes an empty one
            // when none exists.
            new File(this.plugin.getDataFolder() + File.separator + "modified_chunks.db").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Updates all configs if they are outdated
     */
    private void manageConfigs() {
        if (!new File(MAIN_CONFIG_NAME).exists()) {
            plugin.saveDefaultConfig();
        }
        update(plugin.getDataFolder(), MAIN_CONFIG_NAME);

        if (!new File(DATE_CONFIG_NAME).exists()) {
            create(this.plugin.getDataFolder(), DATE_CONFIG_NAME, false);
        }
        update(plugin.getDataFolder(), DATE_CONFIG_NAME);
    }

    /**
     * @return YamlConfiguration of date.yml config file
     */
    public YamlConfiguration getDateConfig() {
        return this.datecfg;
    }

    /**
     * Saves all available language files.
     */
    private void saveLanguages() {
        File langFolder = new File(plugin.getDataFolder() + File.separator + Folder.LANGUAGE.foldername);
        // recreate is false, so language files already on disk, possibly edited, are kept.
        Arrays.asList(Language.values()).forEach(l -> create(langFolder, l.name, false));
    }

    /**
     * Creates all required directories in plugin's data folder
     */
    private void createDirectories() {
        Arrays.asList(Folder.values()).forEach(d -> new File(this.plugin.getDataFolder() + File.separator + d.foldername).mkdir());
    }

}
