/*
 * Groups the per-season variants of one configured biome, filled by the factory and read when a
 * biome holder is needed for a season. Each season keeps its own list, and a lookup draws one
 * entry with the shared random source.
 */
package me.weltavan.vivaldi.v1_19_R1.biome;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import me.weltavan.vivaldi.season.Season;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeBase;

public class BiomeContainer {

    public static final SecureRandom rnd = new SecureRandom();

    private final List<CustomBiome> spring;
    private final List<CustomBiome> summer;
    private final List<CustomBiome> autumn;
    private final List<CustomBiome> winter;

    public BiomeContainer() {

        this.spring = new ArrayList<>();
        this.summer = new ArrayList<>();
        this.autumn = new ArrayList<>();
        this.winter = new ArrayList<>();
    }

    public void insert(Season season, CustomBiome biome) {

        switch (season) {
            case SPRING -> spring.add(biome);

            case SUMMER -> summer.add(biome);

            case AUTUMN -> autumn.add(biome);

            case WINTER -> winter.add(biome);
        }
    }

    /**
     * nextInt(size) yields 0..size-1, so with two winter biomes each comes back half the time; a
     * season with nothing inserted makes nextInt throw IllegalArgumentException.
     */
    public Holder<BiomeBase> getHolder(Season season) {

        return switch (season) {
            case SPRING -> spring.get(rnd.nextInt(spring.size())).getHolder();

            case SUMMER -> summer.get(rnd.nextInt(summer.size())).getHolder();

            case AUTUMN -> autumn.get(rnd.nextInt(autumn.size())).getHolder();

            case WINTER -> winter.get(rnd.nextInt(winter.size())).getHolder();
        };
    }
}
