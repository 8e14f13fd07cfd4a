/*
 * Keeps, per season, lists of flower materials grouped by a string tag and picks random entries
 * from them, plus a weighted random grass type.
 */
package me.weltavan.vivaldi.core.gameplay.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.weltavan.vivaldi.core.season.Season;

import org.bukkit.Material;

public class FlowerHelper {

    private final Map<Season, Map<String, List<Material>>> flowers = new HashMap<>();
    private final Random random = new Random();

    public FlowerHelper() {
        init();
    }

    private void init() {
        // Every season gets an empty map up front, so flowers.get(season) is never null in insert
        // or getRandomFlower.
        for (Season season : Season.values()) flowers.put(season, new HashMap<>());
    }

    /**
     * Creates the tag's list on first use; duplicates are kept, so a material inserted twice is
     * drawn twice as often.
     */
    public void insert(Season season, String tag, Material material) {
        if (!flowers.get(season).containsKey(tag)) {
            flowers.get(season).put(tag, new ArrayList<>());
            flowers.get(season).get(tag).add(material);
        } else flowers.get(season).get(tag).add(material);
    }

    /**
     * Picks uniformly from the list for that season and tag, or returns null for an unknown tag.
     */
    public Material getRandomFlower(Season season, String biome) {
        if (flowers.get(season).containsKey(biome)) {
            List<Material> materials = flowers.get(season).get(biome);
            return flowers.get(season).get(biome).get(random.nextInt(materials.size()));
        }
        else return null;
    }

    public Material getRandomGrass() {
        // chance is 0 to 99: 86–99 gives tall grass (14%), 71–85 fern (15%) and the rest grass (71%).
        int chance = random.nextInt(100);
        if (chance > 85) return Material.TALL_GRASS;
        else if (chance > 70) return Material.FERN;
        return Material.GRASS;
    }
}
