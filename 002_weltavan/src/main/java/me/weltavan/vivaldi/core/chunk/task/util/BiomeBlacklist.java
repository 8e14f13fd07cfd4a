/*
 * Builds a biome list from the Core.BlacklistedBiomes config entries; loadup appends to it and
 * returns this, so it chains after construction.
 */
package me.weltavan.vivaldi.core.chunk.task.util;

import java.util.ArrayList;
import java.util.List;

import me.weltavan.vivaldi.Vivaldi;

import org.bukkit.block.Biome;

public class BiomeBlacklist {
    private List<Biome> list = new ArrayList<>();

    public List<Biome> getList() {
        return list;
    }

    public BiomeBlacklist loadup() {
        // Each entry must name a Biome constant exactly, or valueOf throws; the list is never
        // cleared, so a second loadup adds duplicates.
        Vivaldi.getInstance().getConfig().getStringList("Core.BlacklistedBiomes").forEach(s -> list.add(Biome.valueOf(s)));
        return this;
    }
}
