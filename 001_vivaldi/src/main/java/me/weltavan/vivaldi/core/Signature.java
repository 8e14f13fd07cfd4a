/*
 * Bundles the season API with the version-specific biome factory, packet injector and gameplay
 * manager, and starts them. init only enables the biome factory. enable starts the season timer,
 * registers the season listener, then enables the injector and gameplay manager, all on the
 * plugin's world.
 */
package me.weltavan.vivaldi.core;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.base.AbstractBiomeFactory;
import me.weltavan.vivaldi.base.AbstractGameplayManager;
import me.weltavan.vivaldi.base.AbstractPacketInjector;
import me.weltavan.vivaldi.season.SeasonAPI;

import org.bukkit.Bukkit;

public class Signature {
    /**
     * Gets the running plugin through JavaPlugin's static lookup instead of taking it as a
     * constructor argument.
     */
    private final Vivaldi plugin = Vivaldi.getPlugin(Vivaldi.class);
    private final AbstractBiomeFactory biomeFactory;
    private final SeasonAPI seasonAPI;
    private final AbstractGameplayManager gameplayManager;
    private final AbstractPacketInjector injector;

    public Signature(final SeasonAPI seasonAPI, final AbstractGameplayManager gameplayManager,
                     final AbstractBiomeFactory vivaldiBiomeFactory, final AbstractPacketInjector injector) {
        this.biomeFactory = vivaldiBiomeFactory;
        this.seasonAPI = seasonAPI;
        this.gameplayManager = gameplayManager;
        this.injector = injector;
    }

    public void init() {
        biomeFactory.enable();
    }

    public void enable() {
        seasonAPI.enable(plugin.getWorld());
        Bukkit.getServer().getPluginManager().registerEvents(new SeasonListener(), plugin);
        injector.enable(plugin, plugin.getWorld());
        gameplayManager.enable(plugin.getWorld());
    }

    public SeasonAPI getSeasonAPI() {
        return this.seasonAPI;
    }

    public AbstractGameplayManager getGameplayManager() {
        return this.gameplayManager;
    }

}
