/*
 * When the white fox option is on, registers a new WhiteFoxSpawner as a repeating main-thread task
 * that starts at once, then logs the feature's enum name.
 */
package me.weltavan.vivaldi.gameplay.snowfox;

import java.util.logging.Level;

import me.weltavan.vivaldi.core.configuration.ConfigurationHandler;
import me.weltavan.vivaldi.gameplay.abstractfeature.AbstractGameplayFeature;

import org.bukkit.Bukkit;

public class WhiteFoxSpawnFeature extends AbstractGameplayFeature {

	private String name;
	
	public WhiteFoxSpawnFeature(AbstractGameplayFeature.Feature feature) {
		super(feature);
		this.name = feature.name();
	}

	@Override
	public void enable() {
		if (ConfigurationHandler.GAMEPLAY_WHITE_FOX_SPAWN_ENABLED) {
			// A period of 200 ticks is ten seconds at the normal 20 ticks per second.
			plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new WhiteFoxSpawner(), 0, 200);
			Bukkit.getLogger().log(Level.INFO, "Feature enabled: " + name);
		}
	}
}
