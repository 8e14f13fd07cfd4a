/*
 * Bukkit event fired when a new day is detected. It carries the world and the day the season
 * manager held when the event was built. It can be cancelled, and keeps the static handler list
 * that Bukkit finds through getHandlerList.
 */
package me.weltavan.vivaldi.season.event;

import me.weltavan.vivaldi.Vivaldi;

import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class DateChangeEvent extends Event implements Cancellable {
	private static final HandlerList HANDLERS = new HandlerList();
	private int date;
	private boolean isCancelled;
	private World world;
	
	public DateChangeEvent(World world) {
		// This is a copy taken at construction, so later setDate calls do not change it.
		this.date = Vivaldi.getInstance().getAPI().getSeasonManager().getDate();
		this.world = world;
	}

	@Override
	public HandlerList getHandlers() {
		return HANDLERS;
	}
	
	public static HandlerList getHandlerList() {
		return HANDLERS;
	}
	
	public int getDate() {
		return date;
	}
	
	public World getWorld() {
		return world;
	}

	@Override
	public boolean isCancelled() {
		return isCancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		isCancelled = cancel;
	}

}
