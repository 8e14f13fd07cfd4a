/*
 * Holds the current season, the day within it and the season length, all read from the plugin
 * configuration in init, and writes day and season changes back to the date configuration. launch
 * registers the listener that advances days and seasons and starts the task that checks the world
 * clock. setSeason only changes the in-memory date configuration; the file is written when setDate
 * saves it, so setupNewSeason calls them in that order.
 */
package me.weltavan.vivaldi.season;

import java.io.File;
import java.io.IOException;

import me.weltavan.vivaldi.service.AbstractManager;

public class SeasonManager extends AbstractManager {
	private int seasonDuration;
	private Season season;
	private int date;
	
	public SeasonManager() {
		api.connect(this);
	}
	
	@Override
	public void init() {
		this.season = api.getConfiguration().getCurrentSeason();
		this.seasonDuration = api.getConfiguration().getSeasonDuration();
		this.date = api.getConfiguration().getDate();
	}
	
	@Override
	public void load() {
	}
	
	@Override
	public void launch() {
		instance.getServer().getPluginManager().registerEvents(new SeasonalListener(), instance);
		// Delay 0 and period 20 ticks, so the task checks the world time about once a second.
		new TimeCountTask(api.getConfiguration().getWorld()).runTaskTimer(instance, 0, 20);
	}
	
	@Override
	public void shutdown() {
	}

	public int getSeasonDuration() {
		return seasonDuration;
	}

	public void setSeason(Season season) {
		api.getConfiguration().getDateConfiguration().set("Date.Season", season.toString());
		this.season = season;
	}
	
	/**
	 * The in-memory date changes even if the save fails; on IOException the file keeps its old value.
	 */
	public void setDate(int date) {
		try {
			this.date = date;
			api.getConfiguration().getDateConfiguration().set("Date.Day", date);
			api.getConfiguration().getDateConfiguration().save(new File(instance.getDataFolder(), "date.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Season getCurrentSeason() {
		return season;
	}
	
	public int getDate() {
		return date;
	}
	
	/**
	 * The day restarts at 1 and the chunk state is reset; setDate saves the new season with the
	 * day to date.yml.
	 */
	public void setupNewSeason(Season season) {
		try {
			setSeason(season);
			setDate(1);
			// If this throws, the exception is only printed, and the new season and day are
			// already set and saved.
			api.getChunkManager().reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps each season to the next one in a fixed cycle, e.g. AUTUMN gives WINTER and WINTER wraps
	 * back to SPRING.
	 */
	public Season getNextSeason(Season s) {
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
		}
	
		return next;
	}
}
