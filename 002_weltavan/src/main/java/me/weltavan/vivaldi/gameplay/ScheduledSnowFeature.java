/*
 * Brings stormy weather at the start of winter: with its flag on, each season change into winter
 * sends a vanilla weather thunder command from the console.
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

public class ScheduledSnowFeature extends AbstractGameplayFeature implements Listener {
    
    private String name;
    
    public ScheduledSnowFeature(Feature feature) {
        super(feature);
        this.name = feature.name();
    }

    @Override
    public void enable() {
        if(ConfigurationHandler.GAMEPLAY_SCHEDULED_SNOW_ENABLED) {
            plugin.getServer().getPluginManager().registerEvents(this, plugin);
            Bukkit.getLogger().log(Level.INFO, "Feature enabled: " + name);
        }
    }
    
    @EventHandler
    private void onSeasonChange(SeasonChangeEvent event) {
        // Only entering winter triggers this; nothing here clears the weather when winter ends.
        if(event.getNewSeason() == Season.WINTER) {
            plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "minecraft:weather thunder");
        }
    }
    
}
