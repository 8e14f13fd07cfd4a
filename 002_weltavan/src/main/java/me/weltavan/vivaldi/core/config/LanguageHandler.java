/*
 * Loads the localized message file chosen by ConfigHandler.LANGUAGE and copies each message into a
 * public field that commands and other code format and send. If the file cannot be read, the
 * English file bundled in the plugin jar is used instead. The constructor performs the whole load,
 * so ConfigHandler must have set LANGUAGE before it runs.
 */
package me.weltavan.vivaldi.core.config;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.logging.Level;

import me.weltavan.vivaldi.Vivaldi;

import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageHandler {

    private Vivaldi plugin;
    private YamlConfiguration language;
    private File languageFile;

    /**
     * Put in front of most chat messages. Help lines are sent without it.
     */
    public String PREFIX;

    public String SEASON_WINTER_NAME;
    public String SEASON_SPRING_NAME;
    public String SEASON_SUMMER_NAME;
    public String SEASON_AUTUMN_NAME;

    public String DAY_CHANGE_MESSAGE;
    public String DAY_CHANGE_LOG;

    public String SEASON_CHANGE_MESSAGE;
    public String SEASON_CHANGE_LOG;

    public String COMMAND_WELCOME_MESSAGE;
    /**
     * Each entry becomes one chat line. getStringList gives an empty list when the key is missing,
     * and help then sends nothing.
     */
    public List<String> COMMAND_HELP_MESSAGE;
    public String COMMAND_INFO_MESSAGE;
    public String COMMAND_PLUGIN_RELOADED;

    public String ERROR_COMMAND_DOESNT_EXIST;
    public String ERROR_SEASON_DOESNT_EXIST;
    public String ERROR_SEASON_DOESNT_SPECIFIED;
    public String ERROR_DAY_WRONG_ARGUMENT;
    public String ERROR_DAY_DOESNT_SPECIFIED;


    public LanguageHandler(Vivaldi plugin) {
        this.plugin = plugin;
        this.language = new YamlConfiguration();
        // Example: LANGUAGE de points to language/de.yml inside the plugin's data folder.
        this.languageFile = new File(this.plugin.getDataFolder() + File.separator + "language", ConfigHandler.LANGUAGE+".yml");

        init();
    }

    private void init() {
        // A missing or malformed file logs a warning with its cause, and the jar's English messages
        // are used instead.
        try {
            this.language.load(this.languageFile);
        } catch (Exception e) {
            this.plugin.getLogger().log(Level.WARNING, "Language file could not be loaded, using English: " + this.languageFile, e);
            this.language = YamlConfiguration.loadConfiguration(new InputStreamReader(this.plugin.getResource("en.yml"), StandardCharsets.UTF_8));
        }

        // A trailing space separates the prefix from the message.
        PREFIX = language.getString("PLUGIN_PREFIX") + " ";

        // A key missing from a file that loaded leaves its field null. The English fallback
        // applies only when the whole file fails to load, not to single keys.
        SEASON_AUTUMN_NAME = language.getString("SEASON_AUTUMN");
        SEASON_SPRING_NAME = language.getString("SEASON_SPRING");
        SEASON_SUMMER_NAME = language.getString("SEASON_SUMMER");
        SEASON_WINTER_NAME = language.getString("SEASON_WINTER");

        DAY_CHANGE_MESSAGE = language.getString("DAY_CHANGE_MESSAGE");
        DAY_CHANGE_LOG = language.getString("DAY_CHANGE_LOG");

        SEASON_CHANGE_MESSAGE = language.getString("SEASON_CHANGE_MESSAGE");
        SEASON_CHANGE_LOG = language.getString("SEASON_CHANGE_LOG");

        COMMAND_WELCOME_MESSAGE = language.getString("COMMAND_WELCOME_MESSAGE");
        COMMAND_HELP_MESSAGE = language.getStringList("COMMAND_HELP_MESSAGE");
        COMMAND_INFO_MESSAGE = language.getString("COMMAND_INFO_MESSAGE");
        COMMAND_PLUGIN_RELOADED = language.getString("COMMAND_PLUGIN_RELOADED");

        ERROR_COMMAND_DOESNT_EXIST = language.getString("ERROR_COMMAND_DOESNT_EXIST");
        ERROR_DAY_DOESNT_SPECIFIED = language.getString("ERROR_DAY_DOESNT_SPECIFIED");
        ERROR_SEASON_DOESNT_EXIST = language.getString("ERROR_SEASON_DOESNT_EXIST");
        ERROR_DAY_WRONG_ARGUMENT = language.getString("ERROR_DAY_WRONG_ARGUMENT");
        ERROR_SEASON_DOESNT_SPECIFIED = language.getString("ERROR_SEASON_DOESNT_SPECIFIED");
    }

    /**
     * Returns whichever configuration was finally used, either the language file or the bundled
     * English one.
     */
    public YamlConfiguration getFile() {
        return language;
    }

}
