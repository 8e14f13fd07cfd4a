/*
 * Handles player joins, day changes and season changes. A DayChangeEvent either advances the
 * stored day and tells every online player, or dispatches a SeasonChangeEvent. The second handler
 * here receives that event, resets the season manager, and then announces the new season to the
 * log and to players.
 */
package me.weltavan.vivaldi.core;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.configuration.LanguageHelper;
import me.weltavan.vivaldi.core.events.DayChangeEvent;
import me.weltavan.vivaldi.core.events.SeasonChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class SeasonListeners implements Listener{
	private Vivaldi plugin;
	
	public SeasonListeners(Vivaldi plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	private void onPlayerJoin(PlayerJoinEvent event) {
		// The flag and URL are read from the live plugin config on each join, not from
		// ConfigurationHandler's static copies.
		if(!plugin.getConfig().getBoolean("Resourcepack.Send")) return;
		try {
			final String url = this.plugin.getConfig().getString("Resourcepack.URL");
			event.getPlayer().setResourcePack(url);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@EventHandler
	private void whenDayChange(DayChangeEvent event) {
		SeasonManager sm = plugin.getSeasonManager();
		LanguageHelper lang = plugin.getLanguage();
		// The day counts up only below daysInSeason; a stored day at or past it, e.g. after the
		// season length was lowered, ends the season.
		if(sm.getCurrentDay() < sm.getDaysInSeason()) {
			// With 30 days per season, day 29 becomes 30 here; the next event finds 30 not below
			// 30 and switches seasons, and setupNewSeason restarts the day at 0.
			sm.setCurrentDay(sm.getCurrentDay() + 1);
			for(Player p : Bukkit.getServer().getOnlinePlayers()) {
				// The day message template takes the new day number first and the season name
				// second.
				p.sendMessage(lang.PREFIX + String.format(lang.DAY_CHANGE_MESSAGE, sm.getCurrentDay(), sm.getCurrentSeason().toString()));
			}
			return;
		} else {
			// Last day of the season reached or passed: switch to the next one
			final SeasonChangeEvent e = new SeasonChangeEvent(sm.nextSeason(sm.getCurrentSeason()));
			Bukkit.getPluginManager().callEvent(e);
		}
	}
	
	@EventHandler
	private void whenSeasonChange(SeasonChangeEvent event) {
		SeasonManager sm = plugin.getSeasonManager();
		LanguageHelper lang = plugin.getLanguage();

		sm.setupNewSeason(event.getNewSeason());
		Vivaldi.getInstance().log(String.format(lang.SEASON_CHANGE_LOG, event.getNewSeason().toString()));

		for(Player p : Bukkit.getServer().getOnlinePlayers()) {
			p.sendMessage(lang.PREFIX + String.format(lang.SEASON_CHANGE_MESSAGE, event.getNewSeason().toString()));
		}
	}
}
