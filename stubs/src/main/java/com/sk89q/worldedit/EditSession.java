// Stand-in for WorldEdit's EditSession as FastAsyncWorldEdit runs it: changes are queued and written to the world
// when the queue is flushed. A biome set on a column is set at every height of it.
package com.sk89q.worldedit;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import com.sk89q.worldedit.math.BlockVector2;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.biome.BiomeType;
import org.bukkit.craftbukkit.StandInWorld;

public class EditSession {
    private final World world;
    private final Map<BlockVector2, BiomeType> biomes = new ConcurrentHashMap<>();

    public EditSession(World world) { this.world = world; }

    public boolean setBiome(BlockVector2 position, BiomeType biome) {
        biomes.put(position, Objects.requireNonNull(biome, "biome"));
        return true;
    }

    public void flushQueue() {
        StandInWorld w = (StandInWorld) world.getBukkitWorld();
        for (Map.Entry<BlockVector2, BiomeType> e : biomes.entrySet())
            for (int y = w.getMinHeight(); y < w.getMaxHeight(); y += 4)
                w.setBiomeKey(e.getKey().getX(), y, e.getKey().getZ(), e.getValue().getId());
        biomes.clear();
    }
}
