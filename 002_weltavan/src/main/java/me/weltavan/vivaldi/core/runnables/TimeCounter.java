/*
 * Polls the world named "world" and fires a DayChangeEvent when its time of day is below 20 ticks.
 */
package me.weltavan.vivaldi.core.runnables;

import me.weltavan.vivaldi.core.events.DayChangeEvent;

import org.bukkit.Bukkit;

public class TimeCounter implements Runnable {

    @Override
    public void run() {
        long time = Bukkit.getServer().getWorld("world").getTime();
        // Fires only if a run lands within a day's first 20 ticks, so runs further apart can miss
        // a day.
        if (time < 20) {
            DayChangeEvent event = new DayChangeEvent();
            Bukkit.getPluginManager().callEvent(event);
        }
    }
}
