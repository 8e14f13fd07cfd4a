package me.weltavan.vivaldi.biome_1_16_5.factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.server.v1_16_R3.BiomeBase;

/**
 * Holds built biomes keyed by "vivaldi:" plus the name, the same form getBiomeBase lookups use.
 */
public class BiomeFactory_1_16_5 {

	private HashMap<String, BiomeBase> biomes;

	public BiomeFactory_1_16_5() {
		biomes = new HashMap<String, BiomeBase>();
	}

	/**
	 * Registering a name a second time replaces the stored biome; a biome that failed to
	 * register is not stored.
	 */
	public void registry(String name, int sky, int fog, int water, int waterFog, int foliage, int grass, float temperature) {
		BiomeBase biome = new CustomBiome_1_16_5(name, sky, fog, water, waterFog, foliage, grass, temperature).getBiomeBase();
		if (biome != null) biomes.put("vivaldi:" + name, biome);
	}

	public BiomeBase getBiomeBase(String biome) {
		return biomes.get(biome);
	}

	/**
	 * Order follows HashMap iteration, so it is unspecified.
	 */
	public List<String> getBiomeNames() {
		List<String> result = new ArrayList<String>();
		biomes.forEach((k, v) -> {
			result.add(k);
		});
		return result;
	}
}
