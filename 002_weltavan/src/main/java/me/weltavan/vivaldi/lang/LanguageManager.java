/*
 * In load, reads languages/<code>.yml from the data folder, taking the code from the
 * configuration's Core.Language, and copies each message key into a public field that other
 * managers read directly. If that file fails to load, a warning is logged and the bundled en.yml
 * is used instead, so the fields are filled with English text. The configuration manager must be
 * usable before load runs.
 */
package me.weltavan.vivaldi.lang;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import me.weltavan.vivaldi.service.AbstractManager;

import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageManager extends AbstractManager {
	
	private YamlConfiguration language;
	private File languageFile;

	/**
	 * Message fields stay null until load runs, and a key missing from the file also leaves its
	 * field null, since getString returns null for absent keys.
	 */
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
	
	
	public LanguageManager() {
		api.connect(this);
	}
	
	@Override
	public void init() {
	}

	@Override
	public void load() {
		language = new YamlConfiguration();
		languageFile = new File(instance.getDataFolder() + File.separator + "languages", api.getConfiguration().getLanguage()
				+ ".yml");
		try {
			language.load(languageFile);
		} catch (Exception e) {
			instance.getLogger().warning("Language file " + languageFile + " could not be loaded, using English: " + e);
			// The fallback is read as UTF-8 from the jar, not from the copy in the data folder.
			language = YamlConfiguration.loadConfiguration(new InputStreamReader(instance.getResource("en.yml"), StandardCharsets.UTF_8));
		}
		// The prefix always gets a trailing space.
		PREFIX = language.getString("PLUGIN_PREFIX") + " ";
		DAY_CHANGE_MESSAGE = language.getString("DAY_CHANGE_MESSAGE");
		DAY_CHANGE_LOG = language.getString("DAY_CHANGE_LOG");
		SEASON_CHANGE_MESSAGE = language.getString("SEASON_CHANGE_MESSAGE");
		SEASON_CHANGE_LOG = language.getString("SEASON_CHANGE_LOG");
		COMMAND_WELCOME_MESSAGE = language.getString("COMMAND_WELCOME_MESSAGE");
		// The help text is a list with one message per line, and a missing key gives an empty
		// list.
		COMMAND_HELP_MESSAGE = language.getStringList("COMMAND_HELP_MESSAGE");
		COMMAND_INFO_MESSAGE = language.getString("COMMAND_INFO_MESSAGE");
		COMMAND_PLUGIN_RELOADED = language.getString("COMMAND_PLUGIN_RELOADED");
		ERROR_COMMAND_DOESNT_EXIST = language.getString("ERROR_COMMAND_DOESNT_EXIST");
		ERROR_DAY_DOESNT_SPECIFIED = language.getString("ERROR_DAY_DOESNT_SPECIFIED");
		ERROR_SEASON_DOESNT_EXIST = language.getString("ERROR_SEASON_DOESNT_EXIST");
		ERROR_DAY_WRONG_ARGUMENT = language.getString("ERROR_DAY_WRONG_ARGUMENT");
		ERROR_SEASON_DOESNT_SPECIFIED = language.getString("ERROR_SEASON_DOESNT_SPECIFIED");
	}

	@Override
	public void launch() {
		
	}

	@Override
	public void shutdown() {
		
	}

}
