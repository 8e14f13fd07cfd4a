/*
 * Prepares the plugin's data folder at startup. It makes the language and performance folders and
 * puts the main and date configs in place. It copies the bundled language and preset YAML
 * resources without overwriting files that already exist, then loads date.yml into the
 * configuration that getDateConfig returns. File copying and version upgrades come from the
 * Updateable default methods, so startup must run before getDateConfig holds any loaded values.
 */
package me.weltavan.vivaldi.core.file;

import java.io.File;
import java.util.Arrays;

import me.weltavan.vivaldi.Vivaldi;

import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager implements Updateable {

    private static final String MAIN_CONFIG_NAME = "config.yml";
    private static final String DATE_CONFIG_NAME = "date.yml";
    private YamlConfiguration datecfg;
    private Vivaldi plugin;

    /**
     * Each constant names a bundled resource that savePresets copies into the performance folder,
     * so adding a constant adds a file copied at startup.
     */
    private enum Preset {
        VERY_LOW("very_low.yml"),
        LOW("low.yml"),
        BALANCED("balanced.yml"),
        HIGH("high.yml"),
        ULTRA("ultra.yml");

        String name;
        Preset(String name) {
            this.name = name;
        }
    }

    /**
     * Each constant names a bundled resource that saveLanguages copies into the language folder,
     * skipping files already present.
     */
    private enum Language {
        EN("en.yml"),
        RU("ru.yml"),
        TW("tw.yml");

        String name;
        Language(String name) {
            this.name = name;
        }
    }

    /**
     * Subfolder names under the data folder, shared by createFolders and both save methods so
     * their paths stay in step.
     */
    protected enum Folder {
        LANGUAGE("language"),
        PERFORMANCE_PRESETS("performance");

        private String name;
        Folder(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public FileManager(Vivaldi instance) {
        this.plugin = instance;
        this.datecfg = new YamlConfiguration();
    }

    /**
     * Folders are made first, and manageConfigs writes date.yml before the load below reads it; a
     * failed load is printed and leaves datecfg empty.
     */
    public void startup() {
        createFolders();
        manageConfigs();
        saveLanguages();
        savePresets();

        try {
            datecfg.load(new File(plugin.getDataFolder(), DATE_CONFIG_NAME));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The main config is updated with rewrite true so it can be upgraded, while date.yml gets
     * false, so update returns at once and an existing date file is left untouched.
     */
    private void manageConfigs() {

        File generatedcfg = new File(MAIN_CONFIG_NAME);
        if (!generatedcfg.exists()) plugin.saveDefaultConfig();
        update(plugin.getDataFolder(), MAIN_CONFIG_NAME, true);

        generatedcfg = new File(DATE_CONFIG_NAME);
        if (!generatedcfg.exists()) create(plugin.getDataFolder(), DATE_CONFIG_NAME, false);
        update(plugin.getDataFolder(), DATE_CONFIG_NAME, false);
    }

    /**
     * Empty until startup has loaded date.yml.
     */
    public YamlConfiguration getDateConfig() {
        return datecfg;
    }

    private void saveLanguages() {
        File langFolder = new File(plugin.getDataFolder() + File.separator + Folder.LANGUAGE.getName());
        Arrays.asList(Language.values()).forEach(l -> create(langFolder, l.name, false));
    }
    private void savePresets() {
        File performanceFolder = new File(plugin.getDataFolder() + File.separator + Folder.PERFORMANCE_PRESETS.getName());
        Arrays.asList(Preset.values()).forEach(p -> create(performanceFolder, p.name, false));
    }
    private void createFolders() {
        Arrays.asList(Folder.values()).forEach(folder -> {
            File file = new File(plugin.getDataFolder() + File.separator + folder.getName());
            file.mkdir();
        });
    }

}
