/*
 * Listens for the plugin's day and season events and for player join, quit and block breaks. A day
 * event advances the counter until it reaches daysInSeason; the next day event fires a season
 * change instead. The season change resets the day, stores the new season and clears the chunk
 * lists so biomes are rewritten. Join and quit keep one resent-chunk list per online player.
 */
package me.weltavan.seasons.core;

import java.util.ArrayList;

import me.weltavan.seasons.Vivaldi;
import me.weltavan.seasons.core.events.DayChangeEvent;
import me.weltavan.seasons.core.events.SeasonChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class SeasonListeners implements Listener {
	
	private Vivaldi plugin;

	public SeasonListeners(Vivaldi plugin) {
		this.plugin = plugin;
	}

	
	@EventHandler
	private void whenDayChange(DayChangeEvent event) {
		
		SeasonManager sm = plugin.getSeasonManager();

		// With daysInSeason 30, each day event advances days 0 to 29 by one, up to 30. The event
		// that arrives at day 30 starts the next season at day 0.
		if (sm.getCurrentDay() != sm.getDaysInSeason()) {
			sm.setCurrentDay(sm.getCurrentDay() + 1);

			for (Player p : Bukkit.getServer().getOnlinePlayers())
				p.sendMessage(ChatColor.GOLD + "[" + plugin.getName() + "]" + " " + ChatColor.GRAY + "A new day begins...");
			
			return;
		}
		
		Bukkit.getPluginManager().callEvent(new SeasonChangeEvent(sm.nextSeason(sm.getCurrentSeason())));
	}
	
	@EventHandler
	private void whenSeasonChange(SeasonChangeEvent event) {
		
		SeasonManager sm = plugin.getSeasonManager();

		sm.setCurrentDay(0);
		sm.setCurrentSeason(event.getSeason());

		for (Player p : Bukkit.getServer().getOnlinePlayers())
			p.sendMessage(ChatColor.GOLD + "[" + plugin.getName() + "]" + " " + ChatColor.BOLD + ChatColor.DARK_RED + sm.getCurrentSeason().toString() 
					+ ChatColor.GRAY + " is coming!");
				
		sm.getBiomeEditor().updateChunks();
		
		return;
	}
	
	@EventHandler
	private void onBlockBreaks(BlockBreakEvent event) {
		event.getPlayer().sendMessage(event.getBlock().getBlockData().toString());
		return;
	}
	
	@EventHandler
	private void onPlayerJoin(PlayerJoinEvent event) {
		
		SeasonManager sm = plugin.getSeasonManager();
		
		// A new empty list replaces any earlier entry for this player, so each join starts with no
		// chunks marked as resent.
		sm.getResendedChunks().put(event.getPlayer(), new ArrayList<>());
		
		return;
	}
	
	@EventHandler
	private void onPlayerQuit(PlayerQuitEvent event) {
		
		SeasonManager sm = plugin.getSeasonManager();
		
		sm.getResendedChunks().remove(event.getPlayer());
		
		return;
	}

}
