/*
 * Central lookup for the plugin's managers: each manager passes itself in through the connect
 * overload for its type, and other code fetches it back through the matching getter. Only the last
 * object connected for each type is kept, and a getter returns null until its connect has run.
 */
package me.weltavan.vivaldi.api;

import me.weltavan.vivaldi.biome_1_16_5.BiomeManager_1_16_5;
import me.weltavan.vivaldi.biome_1_17_1.BiomeManager_1_17_1;
import me.weltavan.vivaldi.chunk.ChunkManager;
import me.weltavan.vivaldi.config.ConfigurationManager;
import me.weltavan.vivaldi.file.ResourceManager;
import me.weltavan.vivaldi.lang.LanguageManager;
import me.weltavan.vivaldi.preset.PresetManager;
import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.season.SeasonManager;

import org.bukkit.World;

public class VivaldiAPI {

	private ResourceManager rm;
	private ConfigurationManager cm;
	private SeasonManager sm;
	private ChunkManager ccm;
	private BiomeManager_1_16_5 bm116;
	private BiomeManager_1_17_1 bm117;
	private LanguageManager lm;
	private PresetManager pm;
	
	public void connect(ResourceManager rm) {
		this.rm = rm;
	}
	
	public void connect(ConfigurationManager cm) {
		this.cm = cm;
	}
	
	public void connect(SeasonManager sm) {
		this.sm = sm;
	}
	
	public void connect(ChunkManager ccm) {
		this.ccm = ccm;
	}
	
	public void connect(BiomeManager_1_16_5 bm) {
		bm116 = bm;
	}
	
	public void connect(BiomeManager_1_17_1 bm) {
		bm117 = bm;
	}
	
	public void connect(LanguageManager lm) {
		this.lm = lm;
	}
	
	public void connect(PresetManager pm) {
		this.pm = pm;
	}
	
	/**
	 * Getters create nothing, so code running during loading can get null if that manager has not
	 * connected yet.
	 */
	public ResourceManager getResourceManager() {
		return rm;
	}

	public ConfigurationManager getConfiguration() {
		return cm;
	}
	
	public SeasonManager getSeasonManager() {
		return sm;
	}
	
	public ChunkManager getChunkManager() {
		return ccm;
	}
	
	public BiomeManager_1_16_5 getBiomeManager_1_16_5() {
		return bm116;
	}
	
	public BiomeManager_1_17_1 getBiomeManager_1_17_1() {
		return bm117;
	}
	
	public LanguageManager getLanguage() {
		return lm;
	}
	
	public PresetManager getPreset() {
		return pm;
	}
	
	/**
	 * Delegates to the configuration manager, so it throws a NullPointerException if no
	 * ConfigurationManager was connected.
	 */
	public World getWorld() {
		return cm.getWorld();
	}
	
	/**
	 * True only when the connected SeasonManager reports WINTER; like getWorld, it needs that
	 * manager connected first.
	 */
	public boolean isWinter() {
		return sm.getCurrentSeason() == Season.WINTER;
	}
}
