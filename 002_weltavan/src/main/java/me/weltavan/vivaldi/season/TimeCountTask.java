/*
 * Fires a DateChangeEvent for its world whenever the world time is below 20 ticks, the start of an
 * in-game day, while run every 20 ticks.
 */
package me.weltavan.vivaldi.season;

import me.weltavan.vivaldi.season.event.DateChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

public class TimeCountTask extends BukkitRunnable {
	
	private World world;
	
	public TimeCountTask(World world) {
		this.world = world;
	}
 	
	public void run() {
		if(world.getTime() < 20L) {
			DateChangeEvent event = new DateChangeEvent(world);
			Bukkit.getPluginManager().callEvent(event);
		}
	}
}
