package me.weltavan.vivaldi.gameplay;

import java.util.logging.Level;

import me.weltavan.vivaldi.core.configuration.ConfigurationHandler;
import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.gameplay.abstractfeature.AbstractGameplayFeature;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ColdWaterFeature extends AbstractGameplayFeature implements Listener {
    
    private String name;
    
    public ColdWaterFeature(Feature feature) {
        super(feature);
        this.name = feature.name();
    }

    @Override
    public void enable() {
        // The check happens only here, so changing the flag later has no effect until enable runs
        // again.
        if(ConfigurationHandler.GAMEPLAY_COLD_WATER_ENABLED) {
            plugin.getServer().getPluginManager().registerEvents(this, plugin);
            Bukkit.getLogger().log(Level.INFO, "Feature enabled: " + name);
        }
    }
    
    @EventHandler
    private void onPlayerMove(PlayerMoveEvent event) {
        Player p = event.getPlayer();
        // Only creative is skipped; spectator and adventure players are still affected.
        if(p.getGameMode() == GameMode.CREATIVE) return;
        if(plugin.getAPI().getSeasonManager().getCurrentSeason() == Season.WINTER) {
            // getTo() is the destination block, so each move in water reapplies the effects and
            // keeps the 200 ticks topped up.
            if(event.getTo().getBlock().getType() == Material.WATER) {
                // Amplifier 1 means level II and 200 ticks are 10 seconds; the three false flags
                // make it non-ambient and hide particles and icon.
                p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 200, 1, false, false, false));
                p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 200, 0, false, false, false));
            }
        }
    }
    
}
