/*
 * Registers itself with the API on construction. In init it takes the plugin's main config and
 * loads date.yml from the data folder, and the getters then read fixed keys from one of these two
 * files on each call.
 */
package me.weltavan.vivaldi.config;

import java.io.File;
import java.util.List;

import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.service.AbstractManager;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigurationManager extends AbstractManager {

	private FileConfiguration config;
	private FileConfiguration date;

	
	public ConfigurationManager() {
		api.connect(this);
	}



	@Override
	public void init() {
		config = instance.getConfig();
		date = YamlConfiguration.loadConfiguration(new File(instance.getDataFolder() + File.separator + "date.yml"));
	}

	@Override
	public void load() {
		
	}

	@Override
	public void launch() {
		
	}

	@Override
	public void shutdown() {
		
	}

	public int getSeasonDuration() {
		return config.getInt("Core.SeasonDuration");
	}

	public World getWorld() {
		return Bukkit.getWorld(config.getString("Core.World"));
	}

	public String getLanguage() {
		return config.getString("Core.Language");
	}

	public Season getCurrentSeason() {
		// The stored Date.Season text must match a Season constant exactly, such as WINTER, or
		// valueOf throws.
		return Season.valueOf(date.getString("Date.Season"));
	}

	public int getDate() {
		return date.getInt("Date.Day");
	}

	public List<Integer> getOffset() {
		return config.getIntegerList("Core.Offset");
	}

	public boolean useLoadedChunks() {
		return config.getBoolean("Core.UseLoadedChunksInstead");
	}

	public FileConfiguration getDateConfiguration() {
		// Exposes the same date configuration object that the getters read.
		return date;
	}

}
