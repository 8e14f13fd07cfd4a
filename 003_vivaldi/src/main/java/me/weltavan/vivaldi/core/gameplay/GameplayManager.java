/*
 * Owns the list of gameplay features and one flower helper that the features share. enable builds
 * six features, each reading its own config section by name, and starts only those whose isEnabled
 * flag is set. disable calls setCancelled(true) on every feature in the list.
 */
package me.weltavan.vivaldi.core.gameplay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.gameplay.features.BirchLeavesReplacerFeature;
import me.weltavan.vivaldi.core.gameplay.features.CommonDownfallFeature;
import me.weltavan.vivaldi.core.gameplay.features.ImprovedSnowfallFeature;
import me.weltavan.vivaldi.core.gameplay.features.LivingNatureFeature;
import me.weltavan.vivaldi.core.gameplay.features.MeltingSimulationFeature;
import me.weltavan.vivaldi.core.gameplay.features.SeasonalMobspawnFeature;
import me.weltavan.vivaldi.core.gameplay.util.FlowerHelper;
import me.weltavan.vivaldi.core.gameplay.util.GameplayFeature;

public class GameplayManager {

    private final Vivaldi instance;
    private final List<GameplayFeature> features;
    private final FlowerHelper flowerHelper;

    public GameplayManager(Vivaldi instance) {
        this.instance = instance;
        // The helper is created in the constructor, before enable. LivingNatureFeature's
        // constructor fetches it through getGameplayManager while enable is building the list.
        this.flowerHelper = new FlowerHelper();
        this.features = new ArrayList<>();
    }

    public void enable() {
        Collections.addAll(features,
                new LivingNatureFeature(instance),
                new BirchLeavesReplacerFeature(instance),
                new MeltingSimulationFeature(instance),
                new ImprovedSnowfallFeature(instance),
                new CommonDownfallFeature(instance),
                new SeasonalMobspawnFeature(instance));

        features.forEach(f -> {
            if (f.isEnabled) f.start();
        });
    }

    public void disable() {
        features.forEach(f -> f.setCancelled(true));
    }

    public FlowerHelper getFlowerHelper() {
        return this.flowerHelper;
    }
}
