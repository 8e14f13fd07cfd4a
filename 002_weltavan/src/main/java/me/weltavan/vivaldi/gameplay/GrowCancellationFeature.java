/*
 * Stops plant growth in winter: once its config flag registers the listener, both single-block
 * growth and structure growth such as saplings becoming trees are cancelled whenever the API
 * reports winter.
 */
package me.weltavan.vivaldi.gameplay;

import java.util.logging.Level;

import me.weltavan.vivaldi.core.configuration.ConfigurationHandler;
import me.weltavan.vivaldi.gameplay.abstractfeature.AbstractGameplayFeature;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.world.StructureGrowEvent;

public class GrowCancellationFeature extends AbstractGameplayFeature implements Listener {

    private String name;
    
    public GrowCancellationFeature(Feature feature) {
        super(feature);
        this.name = feature.name();
    }

    @Override
    public void enable() {
        if(ConfigurationHandler.GAMEPLAY_GROW_CANCELLATION_ENABLED) {
            plugin.getServer().getPluginManager().registerEvents(this, plugin);
            Bukkit.getLogger().log(Level.INFO, "Feature enabled: " + name);
        }
    }
    
    @EventHandler
    private void onBlockGrow(BlockGrowEvent event) {
        // Checked per event, so growth resumes as soon as winter ends, without re-registering.
        if(super.getAPI().isWinter()) {
            event.setCancelled(true);
        }
    }
    
    @EventHandler
    private void onStructureGrow(StructureGrowEvent event) {
        // Cancelling also covers structure growth triggered by bone meal.
        if(super.getAPI().isWinter()) {
            event.setCancelled(true);
        }
    }

}
