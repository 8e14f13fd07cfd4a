package me.weltavan.vivaldi.gameplay.snowman;

import java.util.logging.Level;

import me.weltavan.vivaldi.core.configuration.ConfigurationHandler;
import me.weltavan.vivaldi.gameplay.abstractfeature.AbstractGameplayFeature;

import org.bukkit.Bukkit;

public class SnowmanSpawnFeature extends AbstractGameplayFeature {

    private String name;

    /**
     * Create a {@link AbstractGameplayFeature}
     * named after the given feature.
     *
     * @param feature the Feature.
     */
    public SnowmanSpawnFeature(Feature feature) {
        super(feature);
        name = feature.name();
    }

    /**
     * Enables this Feature.<br>
     * Calling this method is only required once.
     */
    @Override
    public void enable() {
        // The task is only scheduled when the setting is on at enable time; turning it on later
        // has no effect until enable runs again.
        if(ConfigurationHandler.GAMEPLAY_SNOWMAN_SPAWN_ENABLED) {
            // Runs the spawner on the main thread with no initial delay, then every 200 ticks; at
            // 20 ticks per second that is every 10 seconds.
            plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new SnowmanSpawner(), 0,10 * 20);
            Bukkit.getLogger().log(Level.INFO, "Feature enabled: " + name);
        }
    }
}
