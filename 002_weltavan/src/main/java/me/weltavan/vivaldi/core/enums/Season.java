/*
 * Ties each season to a WorldEdit biome type, looked up by its namespaced key when the enum
 * initialises and returned by getBiomeType.
 */
package me.weltavan.vivaldi.core.enums;

import com.sk89q.worldedit.world.biome.BiomeType;
import com.sk89q.worldedit.world.biome.BiomeTypes;

public enum Season {

	SPRING("minecraft:birch_forest"),
	SUMMER("minecraft:jungle"),
	AUTUMN("minecraft:mushroom_fields"),
	WINTER("minecraft:frozen_river");
	
	private BiomeType biome;
	
	private Season(String key) {
		this.biome = BiomeTypes.get(key);
	}
	
	public BiomeType getBiomeType() {
		return biome;
	}
}
