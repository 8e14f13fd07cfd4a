/*
 * When run, fires a DateChangeEvent for its world if that world's time of day is under 20 ticks,
 * so a new day is noticed only by a run within that window.
 */
package me.weltavan.vivaldi.season.util;

import me.weltavan.vivaldi.season.SeasonAPI;
import me.weltavan.vivaldi.season.event.DateChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

public class TimerTask extends BukkitRunnable {
    private final SeasonAPI manager;
    private final World world;

    public TimerTask(SeasonAPI manager, World world) {
        this.manager = manager;
        this.world = world;
    }

    @Override
    public void run() {
        if (world.getTime() < 20) {
            Bukkit.getPluginManager().callEvent(new DateChangeEvent(manager, world));
        }
    }
}
