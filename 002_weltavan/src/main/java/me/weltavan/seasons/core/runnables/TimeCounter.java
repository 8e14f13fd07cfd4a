/*
 * Calls a DayChangeEvent whenever the world named "world" reports a time under 20 ticks.
 */
package me.weltavan.seasons.core.runnables;

import me.weltavan.seasons.core.events.DayChangeEvent;

import org.bukkit.Bukkit;

public class TimeCounter implements Runnable {
    @Override
    public void run() {
        if (Bukkit.getServer().getWorld("world").getTime() < 20) {
            Bukkit.getPluginManager().callEvent(new DayChangeEvent());
        }
    }
}
