package me.weltavan.vivaldi.v1_18_R2.biome;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import me.weltavan.vivaldi.season.Season;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeBase;

/**
 * This class is responsible for storing biomes and returning them.
 * Each season has its own list of {@link CustomBiome} objects.
 * Every time you request a biome holder, a random biome of the requested season is picked.
 */
public class BiomeContainer {
    /**
     * Shared by every container; it is only used to pick a biome variant at random.
     */
    public static final SecureRandom rnd = new SecureRandom();

    /* Here we store all custom biomes by seasons. */
    private final List<CustomBiome> spring = new ArrayList<>();
    private final List<CustomBiome> summer = new ArrayList<>();
    private final List<CustomBiome> autumn = new ArrayList<>();
    private final List<CustomBiome> winter = new ArrayList<>();

    /**
     * Inserts a new biome to the corresponded seasonal list.
     * @param season season to insert to
     * @param biome {@link CustomBiome} eligible for insertion to the list
     */
    public void insert(Season season, CustomBiome biome) {
        // An enum value without a case here is dropped silently.
        switch (season) {
            case SPRING:
                spring.add(biome);
                break;
            case SUMMER:
                summer.add(biome);
                break;
            case AUTUMN:
                autumn.add(biome);
                break;
            case WINTER:
                winter.add(biome);
                break;
        }
    }

    /**
     * Returns the holder of a random biome of the given season.
     * @param season season to grab holders from
     * @return Holder<BiomeBase> of the picked biome
     */
    public Holder<BiomeBase> getHolder(Season season) {
        // Each seasonal list gets the main biome plus its alternatives, so the pick is uniform
        // across them. If a list is empty, nextInt(0) throws IllegalArgumentException, so every
        // season must have at least one biome inserted before use.
        return switch (season) {
            case SPRING -> spring.get(rnd.nextInt(spring.size())).getHolder();
            case SUMMER -> summer.get(rnd.nextInt(summer.size())).getHolder();
            case AUTUMN -> autumn.get(rnd.nextInt(autumn.size())).getHolder();
            case WINTER -> winter.get(rnd.nextInt(winter.size())).getHolder();
        };
    }
}
