/*
 * Bukkit plugin entry point for a seasonal cycle. On enable it writes the default config and the
 * chunk folder on first run, then builds the data and season managers. After that it starts a
 * counter task, the /vivaldi command and the event listeners. The instance is kept in a static
 * field, so other classes reach the managers and the shared Random through getPlugin().
 */
package me.weltavan.seasons;

import java.io.File;
import java.util.Random;

import me.weltavan.seasons.commands.CommandManager;
import me.weltavan.seasons.core.DataManager;
import me.weltavan.seasons.core.SeasonListeners;
import me.weltavan.seasons.core.SeasonManager;
import me.weltavan.seasons.core.enums.Season;
import me.weltavan.seasons.core.runnables.TimeCounter;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Vivaldi extends JavaPlugin {

	private boolean loggingEnabled = true;
	
	/**
	 * Set in init() and null until then, so ConfigManager and CommandManager must not be used
	 * before init() runs.
	 */
	private static Vivaldi plugin;
	private Random rnd;

	private DataManager dataManager;
	private SeasonManager seasonsManager;

	/*
	 * ----------------------------------------------------------------
	 * ---------- Core methods
	 * ----------------------------------------------------------------
	 */

	@Override
	public void onEnable() {
		
		// Runs first so that config.yml and the chunkdb folder exist before SeasonManager reads
		// Core.CurrentSeason and before chunk files are written.
		checkForFirstLaunch();
		init();
		startup();

		return;
	}
	
	private void init() {
		
		plugin = this;
		// DataManager must be assigned before SeasonManager is built, because the SeasonManager
		// constructor loads the modified-chunk list through getDataManager().
		this.dataManager = new DataManager(this);
		this.seasonsManager = new SeasonManager(this);
		this.rnd = new Random();
		
		return;
	}

	private void startup() {
		
		// Starts at once and repeats every 20 ticks, which is one second at the normal 20 ticks
		// per second.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new TimeCounter(), 0, 20);
		getCommand("vivaldi").setExecutor(new CommandManager());
		Bukkit.getPluginManager().registerEvents(new SeasonListeners(this), this);
		
		return;
	}

	public void reload() {
		
		// Enabling again runs onEnable, which creates new managers and registers the task, the
		// command executor and the listeners anew.
		getPluginLoader().disablePlugin(this);
		getPluginLoader().enablePlugin(this);

		for (Season s : Season.values())
			s.reloadConfig(s.getName());

		log("Plugin has been reloaded.");
		
		return;
	}

	/*
	 * ----------------------------------------------------------------
	 * ---------- Utility methods
	 * ----------------------------------------------------------------
	 */

	public void log(String text) {
		
		if (loggingEnabled)
			getLogger().info(text);
		
		return;
	}
	
	public DataManager getDataManager() {
		return dataManager;
	}
	
	public SeasonManager getSeasonManager() {
		return seasonsManager;
	}
	
	private void checkForFirstLaunch() {
		
		File config = new File(getDataFolder(), "config.yml");
		
		if (!config.exists()) {
			log("Vivaldi is starting for the first time. Setting up the environment...");
			new File(getDataFolder(), "chunkdb").mkdirs();
			saveDefaultConfig();
		}
				
		return;
	}
	
	/*
	 * ----------------------------------------------------------------
	 * ---------- Getters
	 * ----------------------------------------------------------------
	 */
	
	public static Vivaldi getPlugin() {
		return plugin;
	}
	
	public Random getRandom() {
		return rnd;
	}
}
