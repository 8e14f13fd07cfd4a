/*
 * Handles each DateChangeEvent. Before the day reaches the season length, it advances the stored
 * day by one and broadcasts it. Once the day reaches the season length, it fires a
 * SeasonChangeEvent instead. That event's handler starts the next season at day 1, then logs and
 * broadcasts it.
 */
package me.weltavan.vivaldi.season;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.season.event.DateChangeEvent;
import me.weltavan.vivaldi.season.event.SeasonChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class SeasonalListener implements Listener {
	
	private Vivaldi plugin = Vivaldi.getInstance();
	/**
	 * Resolved when the listener is constructed, so the API must already hold the season manager;
	 * launch creates it after init has run.
	 */
	private SeasonManager sm = plugin.getAPI().getSeasonManager();
	
	@EventHandler
	private void onDateChange(DateChangeEvent event) {
		// >=, so a stored date above a shortened duration also begins the next season.
		if(sm.getDate() >= sm.getSeasonDuration()) {
			SeasonChangeEvent e = new SeasonChangeEvent(sm.getNextSeason(sm.getCurrentSeason()), event.getWorld());
			Bukkit.getPluginManager().callEvent(e);
		} else {
			// E.g. with duration 30 and date 29, the day is saved as 30 and announced, and the
			// next event changes the season.
			sm.setDate(sm.getDate() + 1);
			plugin.broadcast(String.format(plugin.getAPI().getLanguage().DAY_CHANGE_MESSAGE, sm.getDate(), sm.getCurrentSeason()));
		}
	}
	
	@EventHandler
	private void onSeasonChange(SeasonChangeEvent event) {
		try {
			sm.setupNewSeason(event.getNewSeason());
			plugin.getLogger().info(String.format(plugin.getAPI().getLanguage().SEASON_CHANGE_LOG, event.getNewSeason()));
			plugin.broadcast(String.format(plugin.getAPI().getLanguage().SEASON_CHANGE_MESSAGE, event.getNewSeason()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
