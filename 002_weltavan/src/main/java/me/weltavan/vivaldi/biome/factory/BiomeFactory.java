/*
 * Holds the registered seasonal biomes in a map keyed by vivaldi: plus the given name, so
 * registry("plains_winter", ...) is later found with getBiomeBase("vivaldi:plains_winter"). A
 * repeated name replaces the earlier entry.
 */
package me.weltavan.vivaldi.biome.factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.world.level.biome.BiomeBase;

public class BiomeFactory {
	private HashMap<String, BiomeBase> biomes = new HashMap<>();
	
	public void registry(String name, int sky, int fog, int water, int waterFog, int foliage, int grass, float temperature) {
		biomes.put("vivaldi:" + name, new CustomBiome(name, sky, fog, water, waterFog, foliage, grass, temperature).getBiomeBase());
	}
	
	public BiomeBase getBiomeBase(String biome) {
		return biomes.get(biome);
	}
	
	public List<String> getBiomeNames() {
		List<String> result = new ArrayList<>();
		biomes.forEach((k, v) -> result.add(k));
		return result;
	}
}
