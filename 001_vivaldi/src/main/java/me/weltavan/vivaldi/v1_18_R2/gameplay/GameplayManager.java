package me.weltavan.vivaldi.v1_18_R2.gameplay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.weltavan.vivaldi.base.AbstractGameplayManager;
import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.v1_18_R2.gameplay.feature.AbstractGameplayFeature;
import me.weltavan.vivaldi.v1_18_R2.gameplay.feature.BirchLeavesReplacerFeature;
import me.weltavan.vivaldi.v1_18_R2.gameplay.feature.CommonDownfallFeature;
import me.weltavan.vivaldi.v1_18_R2.gameplay.feature.ImprovedSnowfallFeature;
import me.weltavan.vivaldi.v1_18_R2.gameplay.feature.LivingNatureFeature;
import me.weltavan.vivaldi.v1_18_R2.gameplay.feature.MeltingSimulationFeature;
import me.weltavan.vivaldi.v1_18_R2.gameplay.feature.SeasonalMobspawnFeature;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * This is the core class of gameplay components. All features must be registered here.
 */
public final class GameplayManager extends AbstractGameplayManager {
    private final JavaPlugin plugin;
    private static GameplayManager instance;
    private World world;
    private final HashMap<Season, Map<String, List<Material>>> flowerMap;
    private final List<AbstractGameplayFeature> features;


    public GameplayManager(JavaPlugin plugin) {
        // The static instance is replaced by every new manager, so getInstance returns the most
        // recently built one.
        instance = this;
        this.plugin = plugin;
        this.features = new ArrayList<>();
        this.flowerMap = new HashMap<>();

        // Every season starts with an empty map so insertToFlowerMap can call get(season) without
        // a null check.
        for (Season season : Season.values()) {
            flowerMap.put(season, new HashMap<>());
        }
    }

    @Override
    public void enable(World world) {
        this.world = world;

        // Features are created on each enable call and appended, so calling enable twice leaves
        // duplicates in the list.
        Collections.addAll(features,
                new LivingNatureFeature(this, flowerMap),
                new BirchLeavesReplacerFeature(this),
                new MeltingSimulationFeature(this),
                new ImprovedSnowfallFeature(this),
                new CommonDownfallFeature(this),
                new SeasonalMobspawnFeature(this)
        );

        // Only features flagged as enabled are started, but all of them are kept in the list.
        features.forEach(f -> { if (f.isEnabled) f.start(); });
    }

    /**
     * Returns main plugin class, which gameplay features need access to.
     * @return JavaPlugin class.
     */
    public JavaPlugin getPlugin() {
        return plugin;
    }

    public World getWorld() {
        return world;
    }

    /**
     * Inserts material to flower map.
     * @param season Season in which material will be replaced.
     * @param tag Tag which contains replaceable materials.
     * @param material Minecraft material.
     */
    public void insertToFlowerMap(Season season, String tag, Material material) {
        // The list for a tag is created on first use; the same material may be added more than
        // once.
        if (!flowerMap.get(season).containsKey(tag)) {
            flowerMap.get(season).put(tag, new ArrayList<>());
            flowerMap.get(season).get(tag).add(material);
        } else
            flowerMap.get(season).get(tag).add(material);
    }

    /**
     * Function called on plugin disable.
     */
    @Override
    public void disable() {
        // Every feature is cancelled, including those that were never started.
        features.forEach(f -> f.setCancelled(true));
    }

    /**
     * Returns the instance of this class.
     * @return instance of this class.
     */
    public static GameplayManager getInstance() {
        return instance;
    }
}
