// Stand-in for CraftBukkit's block: a view of one position in a world; reads and writes go to its chunk.
package org.bukkit.craftbukkit;

import java.util.Objects;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

/**
 * Holds only a world and coordinates; each read or write looks up the chunk at x >> 4, z >> 4 and
 * its cell at x & 15, z & 15.
 */
public class StandInBlock implements Block {
    protected final StandInWorld world;
    protected final int x, y, z;

    public StandInBlock(StandInWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    private StandInChunk chunk() { return world.chunk(x >> 4, z >> 4); }

    @Override public World getWorld() { return world; }
    @Override public Chunk getChunk() { return chunk(); }
    @Override public int getX() { return x; }
    @Override public int getY() { return y; }
    @Override public int getZ() { return z; }
    @Override public Location getLocation() { return new Location(world, x, y, z); }
    @Override public Material getType() { return chunk().data(x & 15, y, z & 15).getMaterial(); }
    @Override public void setType(Material type) { setBlockData(StandInBlockData.of(type)); }
    /**
     * The applyPhysics flag is ignored here, so no neighbour updates follow either way, unlike
     * CraftBukkit, where true updates nearby blocks.
     */
    @Override public void setType(Material type, boolean applyPhysics) { setType(type); }
    @Override public BlockData getBlockData() { return chunk().data(x & 15, y, z & 15).clone(); }
    @Override public void setBlockData(BlockData data) { chunk().setData(x & 15, y, z & 15, data); }
    @Override public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }
    @Override public Block getRelative(BlockFace face) { return getRelative(face, 1); }

    @Override
    public Block getRelative(BlockFace face, int distance) {
        return getRelative(face.getModX() * distance, face.getModY() * distance, face.getModZ() * distance);
    }

    public String getBiomeKey() { return chunk().biomeAt(x & 15, y, z & 15); }
    @Override public Biome getBiome() { return StandInWorld.toBiome(getBiomeKey()); }
    @Override public void setBiome(Biome biome) { world.setBiome(x, y, z, biome); }
    @Override public double getTemperature() { return world.getServer().temperature(getBiomeKey()); }
    @Override public boolean isLiquid() { return getType().isLiquid(); }

    @Override
    public boolean equals(Object o) { return o instanceof StandInBlock b && b.world == world && b.x == x && b.y == y && b.z == z; }

    @Override
    public int hashCode() { return Objects.hash(world.getName(), x, y, z); }

    @Override
    public String toString() { return "CraftBlock{pos=" + x + "," + y + "," + z + ",type=" + getType() + "}"; }
}
