/*
 * Turns one language file into public message fields, such as the prefix, season names and error
 * texts, which commands and broadcasts read. load resolves the file from LANGUAGE, falls back to
 * the English resource inside the jar when loading fails, and then copies each key into its field.
 * Each call replaces every field, so new messages take effect only when load runs again.
 */
package me.weltavan.vivaldi.core.configuration;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.logging.Level;

import me.weltavan.vivaldi.Vivaldi;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads the messages for the language chosen in config.yml from language/<code>.yml; the code is
 * lower-cased, as the bundled file names are.
 */
public class LanguageHandler {
    //Instances
    private Vivaldi instance;
    /**
     * Holds whichever configuration load ended with, either the data-folder file or the jar
     * fallback; getFile exposes it.
     */
    private YamlConfiguration language;
    private File languageFile;

    //Messages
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
     * Read with getStringList, which yields an empty list for a missing key, so the help command
     * then sends nothing.
     */
    public List<String> COMMAND_HELP_MESSAGE;
    public String COMMAND_INFO_MESSAGE;
    public String COMMAND_PLUGIN_RELOADED;
    public String ERROR_COMMAND_DOESNT_EXIST;
    public String ERROR_SEASON_DOESNT_EXIST;
    public String ERROR_SEASON_DOESNT_SPECIFIED;
    public String ERROR_DAY_WRONG_ARGUMENT;
    public String ERROR_DAY_DOESNT_SPECIFIED;

    public LanguageHandler(Vivaldi instance) {
        this.instance = instance;
    }

    public void load() {
        // A fresh YamlConfiguration on each call keeps keys from a previous load from lingering.
        this.language = new YamlConfiguration();
        // LANGUAGE must already be loaded by ConfigurationHandler. The wrapper accepts it in any
        // case, so "EN" also reads language/en.yml.
        this.languageFile = new File(instance.getDataFolder() + File.separator + "language", ConfigurationHandler.LANGUAGE.toLowerCase() + ".yml");

        // A missing or unreadable file is logged with its cause, and the jar's English messages are
        // used instead.
        try {
            // load throws for a missing file, an I/O failure or invalid YAML, and all three end in
            // the catch.
            language.load(languageFile);
        } catch (Exception e) {
            instance.getLogger().log(Level.WARNING, "Language file could not be loaded, using English: " + languageFile, e);
            language = YamlConfiguration.loadConfiguration(new InputStreamReader(instance.getResource("en.yml"), StandardCharsets.UTF_8));
        }

        // When no prefix is set this yields "null ".
        this.PREFIX = language.getString("PLUGIN_PREFIX") + " ";
        // Each getString yields null for a missing key, which leaves that field null.
        this.SEASON_AUTUMN_NAME = language.getString("SEASON_AUTUMN");
        this.SEASON_SPRING_NAME = language.getString("SEASON_SPRING");
        this.SEASON_SUMMER_NAME = language.getString("SEASON_SUMMER");
        this.SEASON_WINTER_NAME = language.getString("SEASON_WINTER");
        this.DAY_CHANGE_MESSAGE = language.getString("DAY_CHANGE_MESSAGE");
        this.DAY_CHANGE_LOG = language.getString("DAY_CHANGE_LOG");
        this.SEASON_CHANGE_MESSAGE = language.getString("SEASON_CHANGE_MESSAGE");
        this.SEASON_CHANGE_LOG = language.getString("SEASON_CHANGE_LOG");
        this.COMMAND_WELCOME_MESSAGE = language.getString("COMMAND_WELCOME_MESSAGE");
        this.COMMAND_HELP_MESSAGE = language.getStringList("COMMAND_HELP_MESSAGE");
        this.COMMAND_INFO_MESSAGE = language.getString("COMMAND_INFO_MESSAGE");
        this.COMMAND_PLUGIN_RELOADED = language.getString("COMMAND_PLUGIN_RELOADED");
        // CommandManager uses these error texts as String.format patterns, so their placeholders
        // must match the arguments it passes, such as the unknown subcommand for
        // ERROR_COMMAND_DOESNT_EXIST.
        this.ERROR_COMMAND_DOESNT_EXIST = language.getString("ERROR_COMMAND_DOESNT_EXIST");

        this.ERROR_DAY_DOESNT_SPECIFIED = language.getString("ERROR_DAY_DOESNT_SPECIFIED");
        this.ERROR_SEASON_DOESNT_EXIST = language.getString("ERROR_SEASON_DOESNT_EXIST");
        this.ERROR_DAY_WRONG_ARGUMENT = language.getString("ERROR_DAY_WRONG_ARGUMENT");
        this.ERROR_SEASON_DOESNT_SPECIFIED = language.getString("ERROR_SEASON_DOESNT_SPECIFIED");
    }

    public YamlConfiguration getFile() {
        return language;
    }
}
