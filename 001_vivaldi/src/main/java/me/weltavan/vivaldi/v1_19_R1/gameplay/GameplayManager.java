/*
 * Holds the seasonal gameplay features for one world and a per-season map from tag to flower
 * materials. The constructor stores itself as the static instance and gives every Season an empty
 * tag map, so insertToFlowerMap always finds a map for a real season. enable stores the world,
 * appends six features (LivingNatureFeature receives the shared flowerMap) and starts those whose
 * isEnabled flag is set. disable marks each feature as cancelled.
 */
package me.weltavan.vivaldi.v1_19_R1.gameplay;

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
import me.weltavan.vivaldi.v1_18_R2.gameplay.feature.MeltingSimulationFeature;
import me.weltavan.vivaldi.v1_19_R1.gameplay.feature.LivingNatureFeature;
import me.weltavan.vivaldi.v1_19_R1.gameplay.feature.SeasonalMobspawnFeature;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public final class GameplayManager extends AbstractGameplayManager {

    private final JavaPlugin plugin;
    /**
     * Overwritten by each constructor call, so the most recently built manager wins; getInstance
     * returns null until one is built.
     */
    private static GameplayManager instance;
    private World world;

    private final HashMap<Season, Map<String, List<Material>>> flowerMap;
    private final List<AbstractGameplayFeature> features;

    public GameplayManager(JavaPlugin plugin) {
        instance = this;

        this.plugin = plugin;
        features = new ArrayList<>();
        flowerMap = new HashMap<>();

        for(Season season : Season.values())
            flowerMap.put(season, new HashMap<>());
    }

    @Override
    public void enable(World world) {
        this.world = world;
        // Features are appended, so a second call to enable adds another set of six.
        Collections.addAll(features,
                new LivingNatureFeature(this, flowerMap),
                new BirchLeavesReplacerFeature(this),
                new MeltingSimulationFeature(this),
                new ImprovedSnowfallFeature(this),
                new CommonDownfallFeature(this),
                new SeasonalMobspawnFeature(this)
        );

        features.forEach(f -> { if(f.isEnabled) f.start(); });
    }

    public JavaPlugin getPlugin() { return plugin; }

    public World getWorld() { return world; }

    /**
     * Creates the tag's list on first use and then appends to it, so a material added twice
     * appears twice. A null season finds no map and throws NullPointerException.
     */
    public void insertToFlowerMap(Season season, String tag, Material material) {

        if(!flowerMap.get(season).containsKey(tag)) {
            flowerMap.get(season).put(tag, new ArrayList<>());
            flowerMap.get(season).get(tag).add(material);
        } else {
            flowerMap.get(season).get(tag).add(material);
        }
    }

    @Override
    public void disable() { features.forEach(f -> f.setCancelled(true)); }

    public static GameplayManager getInstance() { return instance; }
}
