/*
 * Holds the current season, the current day and the season length, seeded from
 * ConfigurationHandler's statics, plus two worker pools. The setters save date.yml before updating
 * their field, and setupNewSeason uses them when it resets state and replaces both pools. Fetch a
 * pool through its getter each time, because a pool held across a season change has been shut down
 * and rejects new tasks.
 */
package me.weltavan.vivaldi.core;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.configuration.ConfigurationHandler;
import me.weltavan.vivaldi.core.enums.Season;

public class SeasonManager {

	private Vivaldi plugin;
	/**
	 * Each pool gets twice as many threads as there are available processors, for example 8 on a
	 * four-core machine.
	 */
	private ExecutorService editorPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()*2);
	private ExecutorService blockPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()*2);
	
	private Season currentSeason;
	private int daysInSeason;
	private int currentDay;
	
	public SeasonManager(Vivaldi plugin) {
		this.plugin = plugin;
		// A missing or misspelt season name in date.yml makes valueOf throw here.
		this.currentSeason = Season.valueOf(ConfigurationHandler.CURRENT_SEASON);
		this.currentDay = ConfigurationHandler.CURRENT_DAY;
		// The season length is read once here, so a changed Core.DaysInSeason takes effect only
		// with reloaded statics and a new manager.
		this.daysInSeason = ConfigurationHandler.DAYS_IN_SEASON;
	}
	
	public void setupNewSeason(Season season) {
		this.plugin.getSeasonManager().setCurrentSeason(season);
		this.plugin.getSeasonManager().setCurrentDay(0);
		this.plugin.getChunkManager().getDatabase().clear();
		this.plugin.getDataManager().recreateModifiedChunksFile();
		// Drop pending work from the previous season and start with fresh pools
		editorPool.shutdownNow();
		blockPool.shutdownNow();
		editorPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()*2);
		blockPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()*2);
	}
	
	public Season getCurrentSeason() {
		return this.currentSeason;
	}
	
	public void setCurrentSeason(Season season) {
		plugin.getFileManager().getDateConfig().set("Date.Season", season.toString());
		try {
			plugin.getFileManager().getDateConfig().save(new File(plugin.getDataFolder(), "date.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.currentSeason = season;
	}
	
	public int getDaysInSeason() {
		return this.daysInSeason;
	}
	
	public int getCurrentDay() {
		return this.currentDay;
	}
	
	public void setCurrentDay(int day) {
		plugin.getFileManager().getDateConfig().set("Date.Day", day);
		try {
			plugin.getFileManager().getDateConfig().save(new File(plugin.getDataFolder(), "date.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.currentDay = day;
	}
	
	/**
	 * Cycles SPRING, SUMMER, AUTUMN, WINTER and back to SPRING; a null argument throws from the
	 * switch.
	 */
	public Season nextSeason(Season s) {
		Season next = null;
		switch(s) {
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
	
	public ExecutorService getExecutor() {
		return this.editorPool;
	}
	
	public ExecutorService getBlockPool() {
		return this.blockPool;
	}
	
}
