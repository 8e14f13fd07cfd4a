/*
 * Swaps skeletons for strays in winter: with its flag on, a skeleton spawning in the plugin's
 * world during winter is cancelled and a stray is spawned at the same location. Other worlds and
 * other seasons keep normal skeletons.
 */
package me.weltavan.vivaldi.gameplay;

import java.util.logging.Level;

import me.weltavan.vivaldi.core.configuration.ConfigurationHandler;
import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.gameplay.abstractfeature.AbstractGameplayFeature;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntitySpawnEvent;

public class SkeletonReplaceFeature extends AbstractGameplayFeature implements Listener {
    
    private String name;
    
    public SkeletonReplaceFeature(Feature feature) {
        super(feature);
        this.name = feature.name();
    }

    @Override
    public void enable() {
        if(ConfigurationHandler.GAMEPLAY_STRAY_REPLACE_SKELETON_ENABLED) {
            plugin.getServer().getPluginManager().registerEvents(this, plugin);
            Bukkit.getLogger().log(Level.INFO, "Feature enabled: " + name);
        }
    }
    
    @EventHandler
    private void onCreatureSpawn(EntitySpawnEvent event) {
        if(plugin.getAPI().getSeasonManager().getCurrentSeason() == Season.WINTER) {
            if(event.getEntity().getType() == EntityType.SKELETON) {
                // Spawns in any other world return before the cancel, so their skeletons are left
                // alone.
                if(!event.getEntity().getWorld().equals(super.getAPI().getWorld())) {
                    return;
                }
                World world = event.getEntity().getWorld();
                // Cancelling first keeps the skeleton from appearing; the stray's own spawn event
                // reaches this handler too, but its type is STRAY, so it is not replaced again.
                event.setCancelled(true); world.spawnEntity(event.getLocation(), EntityType.STRAY);
            }
        }
    }
    
}
