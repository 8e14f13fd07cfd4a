/*
 * Fires a DateChangeEvent for its world whenever the task runs while that world's time is below 20
 * ticks, so it only acts at the start of a day.
 */
package me.weltavan.vivaldi.core.season.util;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.season.event.DateChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

public class TimeCountTask extends BukkitRunnable {

    private final Vivaldi instance;
    private final World world;

    public TimeCountTask(Vivaldi instance, World world) {
        this.instance = instance;
        this.world = world;
    }

    @Override
    public void run() {
        // Day time restarts at 0 each morning; how often this window is hit depends on how the
        // task is scheduled.
        if (world.getTime() < 20) {
            Bukkit.getPluginManager().callEvent(new DateChangeEvent(instance, world));
        }
    }
}
