/*
 * Fixed sets of block materials that the snow pass checks against: flowers, tall flowers, crop
 * plants and a blacklist. Each list is filled once, when the enum loads, and is then read through
 * contains.
 */
package me.weltavan.vivaldi.gameplay.immersivesnow;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public enum MaterialHelper {
	
	/**
	 * Each constant fills its list in an instance initializer of its own anonymous subclass, which
	 * runs after the enum's constructor has set up the list field.
	 */
	FLOWERS() {{
		// Material.GRASS is the short grass plant, not the grass block.
		add(Material.GRASS);
		add(Material.ORANGE_TULIP);
		add(Material.PINK_TULIP);
		add(Material.RED_TULIP);
		add(Material.WHITE_TULIP);
		add(Material.OXEYE_DAISY);
		add(Material.CORNFLOWER);
		add(Material.LILY_OF_THE_VALLEY);
		add(Material.DANDELION);
		add(Material.POPPY);
		add(Material.ALLIUM);
		add(Material.AZURE_BLUET);
		add(Material.BROWN_MUSHROOM);
		add(Material.RED_MUSHROOM);
		add(Material.DEAD_BUSH);
	}},                
	
	/**
	 * Plants two blocks tall; when snow replaces one, the snow pass also clears the block above
	 * it.
	 */
	TALL_FLOWERS() {{ 
		add(Material.LILAC);
		add(Material.SUNFLOWER);
		add(Material.TALL_GRASS);
		add(Material.ROSE_BUSH);
		add(Material.PEONY);
		add(Material.LARGE_FERN);       
	}},
	
	/**
	 * Crops and stems, which are replaced only under the separate plants option rather than the
	 * flowers option.
	 */
	PLANTS() {{
		add(Material.CARROTS);
		add(Material.BEETROOTS);
		add(Material.POTATOES);
		add(Material.WHEAT);
		add(Material.PUMPKIN_STEM);
		add(Material.MELON_STEM);
		add(Material.BAMBOO_SAPLING);
	}},
	
	/**
	 * Names are matched by substring, so every material whose name holds a listed word is caught:
	 * for example OAK_TRAPDOOR matches "DOOR". The exact comparisons cover single blocks whose
	 * names share no such word.
	 */
	BLACKLISTED() {{
		for (Material material : Material.values()) {
			if (material.toString().contains("LANTERN")
				|| material.toString().contains("SLAB")
				|| material.toString().contains("BARS") 
				|| material.toString().contains("CHAIN")
				|| material.toString().contains("BANNER")
				|| material.toString().contains("ANVIL")
				|| material.toString().contains("STAIRS")
				|| material.toString().contains("FENCE")
				|| material.toString().contains("PLATE")
				|| material.toString().contains("PANE")
				|| material.toString().contains("DOOR")
				|| material.toString().contains("CHEST")
				|| material.toString().contains("BED")
				|| material.toString().contains("CORAL")
				|| material.toString().contains("FRAME")
				|| material == Material.CAKE
				|| material == Material.BARRIER
				|| material == Material.BREWING_STAND
				|| material == Material.CAULDRON
				|| material == Material.ENCHANTING_TABLE
				|| material == Material.BEACON
				|| material == Material.CACTUS
				|| material == Material.HOPPER
				|| material == Material.BELL
				|| material == Material.BAMBOO
				|| material == Material.CHORUS_PLANT
				|| material == Material.DIRT_PATH
				|| material == Material.STONECUTTER
				|| material == Material.GRINDSTONE
				|| material == Material.LECTERN
				|| material.toString().contains("ICE")
				|| material.toString().contains("SIGN"))
				add(material);
		}
	}};
	
	private List<Material> list = new ArrayList<Material>();
	
	protected void add(Material material) {
		this.list.add(material);
	}
	
	/**
	 * Does a linear equals scan of the list.
	 */
	public boolean contains(Material material) {
		return list.contains(material);
	}
}
