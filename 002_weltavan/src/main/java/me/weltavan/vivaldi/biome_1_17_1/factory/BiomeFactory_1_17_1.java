package me.weltavan.vivaldi.biome_1_17_1.factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.world.level.biome.BiomeBase;

/**
 * Holds registered biomes keyed "vivaldi:<name>". Registering a duplicate name replaces the
 * earlier entry; a biome that failed to register is not stored.
 */
public class BiomeFactory_1_17_1 {

	private HashMap<String, BiomeBase> biomes = new HashMap<String, BiomeBase>();
	
	public void registry(String name, int sky, int fog, int water, int waterFog, int foliage, int grass, float temperature) {
		BiomeBase biome = new CustomBiome_1_17_1(name,sky,fog,water,waterFog,foliage,grass,temperature).getBiomeBase();
		if (biome != null) biomes.put("vivaldi:" + name, biome);
	}
	
	public BiomeBase getBiomeBase(String biome) {
		return biomes.get(biome);
	}
	
	/**
	 * Returns a fresh list of keys in HashMap order, so the order is not stable.
	 */
	public List<String> getBiomeNames() {
		List<String> result = new ArrayList<String>();
		biomes.forEach((k,v)->result.add(k));
		return result;
	}
	
}
