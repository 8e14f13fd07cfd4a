package me.weltavan.vivaldi.core.season.util;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import me.weltavan.vivaldi.core.biome.CustomBiome;
import me.weltavan.vivaldi.core.season.Season;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeBase;

/**
 * A class which serves as a container for biomes for certain seasons.
 */
public class SeasonalBiomeContainer {

    /**
     * Shared by every container; SecureRandom is thread-safe, so concurrent picks do not corrupt
     * its state.
     */
    public final static SecureRandom rnd = new SecureRandom();
    private final List<CustomBiome> spring, summer, autumn, winter;

    /**
     * Each season starts empty; getHolder throws until at least one biome has been inserted for
     * that season.
     */
    public SeasonalBiomeContainer() {
        this.spring = new ArrayList<>();
        this.summer = new ArrayList<>();
        this.autumn = new ArrayList<>();
        this.winter = new ArrayList<>();
    }

    /**
     * A method which adds a biome to certain season.
     *
     * @param season   A season for which biome has been inserted.
     * @param biome  A biome which has been placed in certain season.
     */
    public void insert(Season season, CustomBiome biome) {
        // Duplicate inserts are kept, so a biome added twice is picked twice as often.
        switch (season) {
            case SPRING -> spring.add(biome);
            case SUMMER -> summer.add(biome);
            case AUTUMN -> autumn.add(biome);
            case WINTER -> winter.add(biome);
        }
    }

    /**
     * A method which returns a holder of a biome for a certain season.
     *
     * @param season  A season for which a biome should be returned.
     * @return Holder for a biome which will serve as for a blueprint for new biome that will be used for a
     * certain seasonal effect.
     */
    public Holder<BiomeBase> getHolder(Season season) {
        // Picks uniformly from the season's list, e.g. with three autumn biomes each has a one in
        // three chance. An empty list makes nextInt(0) throw IllegalArgumentException.
        return switch (season) {
            case SPRING -> spring.get(rnd.nextInt(spring.size())).getHolder();
            case SUMMER -> summer.get(rnd.nextInt(summer.size())).getHolder();
            case AUTUMN -> autumn.get(rnd.nextInt(autumn.size())).getHolder();
            case WINTER -> winter.get(rnd.nextInt(winter.size())).getHolder();
        };
    }
}
