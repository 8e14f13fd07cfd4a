/*
 * Holds the season state and the shared chunk collections and thread pools used by the biome
 * tasks. The constructor needs DataManager already set on the plugin and loads the chunks already
 * modified from disk. It reads the current season and day from the config and schedules the
 * scanner, resender, modifier and thaw tasks on the main thread. The setters for season and day
 * save the config at once, so the state survives restarts.
 */
package me.weltavan.seasons.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.weltavan.seasons.Vivaldi;
import me.weltavan.seasons.configuration.ConfigManager;
import me.weltavan.seasons.core.enums.Season;
import me.weltavan.seasons.core.runnables.Thawer;
import me.weltavan.seasons.core.runnables.chunk.ChunkModifier;
import me.weltavan.seasons.core.runnables.chunk.ChunkResender;
import me.weltavan.seasons.core.runnables.chunk.ChunkScanner;

import org.bukkit.Chunk;
import org.bukkit.entity.Player;

/*
 * This class is used to work with seasons.
 */

public class SeasonManager {

	private Vivaldi plugin;
	
	/**
	 * Three pools for background work, handed out by the getters. Two are sized processors + 2 (8
	 * threads on 6 cores) and one is sized processors * 2 (12 threads).
	 */
	private ExecutorService editorPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 2);
	private ExecutorService packetPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 2);
	private ExecutorService blockPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
	
	private BiomeEditor editor;
	/**
	 * Chunks whose biome file is ready. DataManager adds a chunk once its file exists, and as a
	 * synchronized set it holds a chunk added twice only once.
	 */
	private Set<Chunk> chunksToModify;
	/**
	 * Loaded from modifiedChunks.db, so chunks changed before a restart are not changed again.
	 * BiomeEditor.updateChunks() clears it together with that file when the season changes.
	 */
	private List<Chunk> modifiedChunks;
	/**
	 * For each online player, the chunks listed as resent; entries are added on join and removed
	 * on quit.
	 */
	private Map<Player, ArrayList<Chunk>> resendedChunks;
	
	private Season currentSeason;
	private int daysInSeason;
	private int currentDay;

	public SeasonManager(Vivaldi plugin) {

		this.plugin = plugin;

		this.editor = new BiomeEditor(plugin);
		this.chunksToModify = Collections.synchronizedSet(new HashSet<Chunk>());
		this.modifiedChunks = this.plugin.getDataManager().getModifiedChunksFromFile();
		this.resendedChunks = Collections.synchronizedMap(new HashMap<Player, ArrayList<Chunk>>());
		// Players already online (after a reload) get an empty list, as on join.
		for (Player p : this.plugin.getServer().getOnlinePlayers())
			this.resendedChunks.put(p, new ArrayList<>());
		
		// The config string must match a Season constant name exactly, or valueOf throws and the
		// constructor fails.
		this.currentSeason = Season.valueOf(this.plugin.getConfig().getString("Core.CurrentSeason"));
		this.currentDay = this.plugin.getConfig().getInt("Core.CurrentDay");
		// Unlike currentDay, this comes from the value ConfigManager read when it was first
		// loaded.
		this.daysInSeason = ConfigManager.DAYS_IN_SEASON;
		
		/*
		 * Here all of the plugin's repeating tasks get scheduled.
		 */
		this.plugin.getServer().getScheduler().scheduleSyncRepeatingTask(this.plugin,
				new ChunkScanner(this.plugin), 0, ConfigManager.SCANNER_TASK_FREQUENCY);
		
		// Each task runs on the main thread, starts at once and repeats with a period in ticks
		// taken from ConfigManager.
		this.plugin.getServer().getScheduler().scheduleSyncRepeatingTask(this.plugin,
				new ChunkResender(this.plugin), 0, ConfigManager.RESENDER_TASK_FREQUENCY);
		
		this.plugin.getServer().getScheduler().scheduleSyncRepeatingTask(this.plugin,
				new ChunkModifier(this.plugin), 0, ConfigManager.MODIFIER_TASK_FREQUENCY);
				
		this.plugin.getServer().getScheduler().scheduleSyncRepeatingTask(this.plugin,
				new Thawer(this.plugin), 0, ConfigManager.THAW_TASK_FREQUENCY);
	}

	/*
	 * ----------------------------------------------------------------
	 * ---------- Getters and setters
	 * ----------------------------------------------------------------
	 */

	public Season getCurrentSeason() {
		return this.currentSeason;
	}

	public void setCurrentSeason(Season season) {

		// Stores the new season in the config
		plugin.getConfig().set("Core.CurrentSeason", season.toString());
		// The config file is written on each call, so a restart resumes in this season.
		plugin.saveConfig();
		
		this.currentSeason = season;
		
	}

	public int getDaysInSeason() {
		return this.daysInSeason;
	}

	public int getCurrentDay() {
		return this.currentDay;
	}

	public void setCurrentDay(int currentDay) {

		plugin.getConfig().set("Core.CurrentDay", currentDay);
		plugin.saveConfig();

		this.currentDay = currentDay;
		
	}

	public Season nextSeason(Season s) {

		Season next = null;

		// Cycles SPRING, SUMMER, AUTUMN, WINTER and back to SPRING; any other constant gives null.
		switch (s) {
		case SPRING:
			next = Season.SUMMER;
			break;
		case SUMMER:
			next = Season.AUTUMN;
			break;
		case AUTUMN:
			next = Season.WINTER;
			break;
		case WINTER:
			next = Season.SPRING;
			break;
		default:
			break;
		}

		return next;
	}

	public BiomeEditor getBiomeEditor() {
		return this.editor;
	}

	public ExecutorService getExecutor() {
		return this.editorPool;
	}

	public Set<Chunk> getChunksToModify() {
		return this.chunksToModify;
	}

	public List<Chunk> getModifiedChunks() {
		return this.modifiedChunks;
	}

	public ExecutorService getPacketPool() {
		return packetPool;
	}

	public Map<Player, ArrayList<Chunk>> getResendedChunks() {
		return resendedChunks;
	}

	public ExecutorService getBlockPool() {
		return blockPool;
	}

}
