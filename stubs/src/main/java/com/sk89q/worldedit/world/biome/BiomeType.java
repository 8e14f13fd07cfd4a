// Stand-in for WorldEdit's BiomeType: a biome by its namespaced id, and the registry of the biomes the platform knows.
package com.sk89q.worldedit.world.biome;

import com.sk89q.worldedit.registry.NamespacedRegistry;

public class BiomeType {
    public static final NamespacedRegistry<BiomeType> REGISTRY = new NamespacedRegistry<>();

    private final String id;

    public BiomeType(String id) { this.id = id; }

    public String getId() { return id; }

    @Override public String toString() { return id; }
}
