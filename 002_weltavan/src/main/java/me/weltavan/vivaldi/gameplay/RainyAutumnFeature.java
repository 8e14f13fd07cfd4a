/*
 * Makes autumn wet: with its flag on, it starts a thunderstorm as the season turns to autumn and,
 * every 24000 ticks, rolls a configured percent chance of rain while it is autumn. Both weather
 * changes are vanilla weather commands sent from the console.
 */
package me.weltavan.vivaldi.gameplay;

import java.util.logging.Level;

import me.weltavan.vivaldi.season.event.SeasonChangeEvent;
import me.weltavan.vivaldi.core.configuration.ConfigurationHandler;
import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.gameplay.abstractfeature.AbstractGameplayFeature;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class RainyAutumnFeature extends AbstractGameplayFeature implements Listener, Runnable {

    private String name;

    public RainyAutumnFeature(Feature feature) {
        super(feature);
        this.name = feature.name();
    }

    @Override
    public void enable() {
        if (ConfigurationHandler.GAMEPLAY_COMMON_RAINS_ENABLED) {
            plugin.getServer().getPluginManager().registerEvents(this, plugin);
            // Delay 0 rolls once at startup; 24000 ticks is one in-game day. The task runs in
            // every season and checks the season itself.
            plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, this, 0, 24000);
            Bukkit.getLogger().log(Level.INFO, "Feature enabled: " + name);
        }
    }

    @EventHandler
    private void onSeasonChange(SeasonChangeEvent event) {
        // Runs for each SeasonChangeEvent, but only a change into autumn acts.
        if (event.getNewSeason() == Season.AUTUMN) {
            plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "minecraft:weather thunder");
        }
    }

    @Override
    public void run() {
        // Same 0..99 < roll as the other features' chances, once per in-game day.
        if (plugin.getAPI().getSeasonManager().getCurrentSeason() == Season.AUTUMN
                && plugin.getRandom().nextInt(100) < ConfigurationHandler.GAMEPLAY_COMMON_RAINS_CHANCE) {
            // With a chance of 30, rolls 0 to 29 pass, 30 percent; a chance of 0 never rains and
            // 100 or more always does.
            plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "minecraft:weather rain");
        }
    }

}
