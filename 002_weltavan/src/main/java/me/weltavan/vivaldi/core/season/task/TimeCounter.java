/*
 * Fires a DateChangeEvent on each run that sees the world time below 20 ticks, so a day counts
 * once only if one run falls inside that window.
 */
package me.weltavan.vivaldi.core.season.task;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.api.event.DateChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class TimeCounter extends BukkitRunnable {

    public TimeCounter() {}

    @Override
    public void run() {
        if(Vivaldi.getInstance().getAPI().getWorld().getTime() < 20) {
            DateChangeEvent event = new DateChangeEvent();
            Bukkit.getPluginManager().callEvent(event);
        }
    }
    
}
