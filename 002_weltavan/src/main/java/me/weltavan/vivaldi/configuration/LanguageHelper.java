/*
 * Loads the message file named by ConfigurationHandler.LANGUAGE and copies its entries into public
 * fields that listeners use as chat text or String.format templates. The constructor finds and
 * loads the file at once, so ConfigurationHandler must already have set LANGUAGE. Edited messages
 * are picked up only by building a new helper.
 */
package me.weltavan.vivaldi.configuration;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.logging.Level;

import me.weltavan.vivaldi.Vivaldi;

import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageHelper {

	private Vivaldi plugin = null;
	private YamlConfiguration language = null;
	private File languageFile = null;
	
	public String PREFIX;
	public String DAY_CHANGE_MESSAGE;
	public String DAY_CHANGE_LOG;
	public String SEASON_CHANGE_MESSAGE;
	public String SEASON_CHANGE_LOG;
	
	public String COMMAND_WELCOME_MESSAGE;
	public List<String> COMMAND_HELP_MESSAGE;
	public String COMMAND_INFO_MESSAGE;
	public String COMMAND_PLUGIN_RELOADED;
	
	public String ERROR_COMMAND_DOESNT_EXIST;

	public String ERROR_SEASON_DOESNT_EXIST;
	public String ERROR_SEASON_DOESNT_SPECIFIED;
	
	public String ERROR_DAY_WRONG_ARGUMENT;
	public String ERROR_DAY_DOESNT_SPECIFIED;
	
	
	public LanguageHelper(Vivaldi plugin) {
		this.plugin = plugin;
		this.language = new YamlConfiguration();
		// With LANGUAGE set to de, this resolves to language/de.yml inside the plugin's data
		// folder.
		this.languageFile = new File(this.plugin.getDataFolder()+File.separator+"language", ConfigurationHandler.LANGUAGE+".yml");
		init();
	}
	
	private void init() {
		try {
			this.language.load(languageFile);
		} catch (Exception e) {
			plugin.getLogger().log(Level.WARNING, "Language file could not be loaded, using English: " + languageFile, e);
			this.language = YamlConfiguration.loadConfiguration(new InputStreamReader(plugin.getResource("en.yml"), StandardCharsets.UTF_8));
		}
		
		// The prefix gets a trailing space so that prefix plus message reads as separate words in
		// chat.
		PREFIX = language.getString("PLUGIN_PREFIX") + " ";
		DAY_CHANGE_MESSAGE = language.getString("DAY_CHANGE_MESSAGE");
		DAY_CHANGE_LOG = language.getString("DAY_CHANGE_LOG");
		SEASON_CHANGE_MESSAGE = language.getString("SEASON_CHANGE_MESSAGE");
		SEASON_CHANGE_LOG = language.getString("SEASON_CHANGE_LOG");
		
		COMMAND_WELCOME_MESSAGE = language.getString("COMMAND_WELCOME_MESSAGE");
		// The help text is a list with one entry per chat line.
		COMMAND_HELP_MESSAGE = language.getStringList("COMMAND_HELP_MESSAGE");
		COMMAND_INFO_MESSAGE = language.getString("COMMAND_INFO_MESSAGE");
		COMMAND_PLUGIN_RELOADED = language.getString("COMMAND_PLUGIN_RELOADED");
		
		ERROR_COMMAND_DOESNT_EXIST = language.getString("ERROR_COMMAND_DOESNT_EXIST");
		
		ERROR_DAY_DOESNT_SPECIFIED = language.getString("ERROR_DAY_DOESNT_SPECIFIED");
		
		ERROR_SEASON_DOESNT_EXIST = language.getString("ERROR_SEASON_DOESNT_EXIST");
		ERROR_DAY_WRONG_ARGUMENT = language.getString("ERROR_DAY_WRONG_ARGUMENT");
		ERROR_SEASON_DOESNT_SPECIFIED = language.getString("ERROR_SEASON_DOESNT_SPECIFIED");
		
	}
	
	
	
}
