/*
 * Bukkit event naming the season to switch to and the world whose day rollover triggered it.
 * Unlike DateChangeEvent, it cannot be cancelled. Its handler list is static, as Bukkit's
 * getHandlerList lookup expects.
 */
package me.weltavan.vivaldi.season.event;

import me.weltavan.vivaldi.season.Season;

import org.bukkit.World;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SeasonChangeEvent extends Event {
	private static final HandlerList HANDLERS = new HandlerList();
	private Season newSeason;
	private World world;
	
	public SeasonChangeEvent(Season season, World world) {
		this.newSeason = season;
		this.world = world;
	}

	@Override
	public HandlerList getHandlers() {
		return HANDLERS;
	}
	
	public static HandlerList getHandlerList() {
		return HANDLERS;
	}
	
	public Season getNewSeason() {
		return newSeason;
	}
	
	public World getWorld() {
		return world;
	}
	
}
