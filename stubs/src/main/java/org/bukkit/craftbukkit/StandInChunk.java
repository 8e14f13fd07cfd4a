// Stand-in for CraftBukkit's chunk: 16 x 16 columns of block data from the world's lowest to its highest y, and the
// biomes at the 4 x 4 x 4 resolution the game keeps them in, as namespaced keys ("minecraft:plains").
// Made on demand as flat ground: bedrock, dirt, and grass blocks (water in rivers) at y 64.
package org.bukkit.craftbukkit;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

public class StandInChunk implements Chunk {
    public static final int GROUND = 64;
    /** The biome of each column of chunks, repeating every five chunks along x. */
    private static final String[] LAYOUT = {"minecraft:plains", "minecraft:forest", "minecraft:birch_forest", "minecraft:snowy_taiga", "minecraft:river"};

    protected final StandInWorld world;
    protected final int x, z;
    private final StandInBlockData[] blocks;
    private final String[] biomes;
    private volatile boolean loaded;

    public StandInChunk(StandInWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
        int height = world.getMaxHeight() - world.getMinHeight();
        this.blocks = new StandInBlockData[16 * 16 * height];
        this.biomes = new String[16 * (height / 4)];
        String biome = LAYOUT[Math.floorMod(x, LAYOUT.length)];
        java.util.Arrays.fill(biomes, biome);
        Material top = biome.equals("minecraft:river") ? Material.WATER : Material.GRASS_BLOCK;
        for (int lx = 0; lx < 16; lx++)
            for (int lz = 0; lz < 16; lz++) {
                put(lx, world.getMinHeight(), lz, StandInBlockData.plain(Material.BEDROCK));
                for (int y = world.getMinHeight() + 1; y < GROUND; y++) put(lx, y, lz, StandInBlockData.plain(Material.DIRT));
                put(lx, GROUND, lz, StandInBlockData.plain(top));
            }
    }

    private int index(int lx, int y, int lz) { return ((y - world.getMinHeight()) * 16 + lz) * 16 + lx; }

    private void put(int lx, int y, int lz, StandInBlockData data) { blocks[index(lx, y, lz)] = data; }

    private boolean inside(int y) { return y >= world.getMinHeight() && y < world.getMaxHeight(); }

    /** The block data at local column (lx, lz) and world height y; not a copy, so it must not be changed. */
    public StandInBlockData data(int lx, int y, int lz) {
        StandInBlockData data = inside(y) ? blocks[index(lx, y, lz)] : null;
        return data == null ? StandInBlockData.plain(Material.AIR) : data;
    }

    public void setData(int lx, int y, int lz, BlockData data) {
        if (inside(y)) put(lx, y, lz, ((StandInBlockData) data).clone());
    }

    /** The biome key of a 4 x 4 x 4 cell: qx and qz 0 to 3 across the chunk, qy counted from the world's bottom. */
    public String biome(int qx, int qy, int qz) { return biomes[(qy * 4 + qz) * 4 + qx]; }

    public void setBiome(int qx, int qy, int qz, String key) { biomes[(qy * 4 + qz) * 4 + qx] = key; }

    /** A copy of every cell's biome key, as a chunk packet takes it: cell (qx, qy, qz) at (qy * 4 + qz) * 4 + qx. */
    public String[] biomes() { return biomes.clone(); }

    public String biomeAt(int lx, int y, int lz) {
        int qy = (Math.max(world.getMinHeight(), Math.min(world.getMaxHeight() - 1, y)) - world.getMinHeight()) >> 2;
        return biome(lx >> 2, qy, lz >> 2);
    }

    @Override public int getX() { return x; }
    @Override public int getZ() { return z; }
    @Override public World getWorld() { return world; }
    @Override public Block getBlock(int bx, int by, int bz) { return world.getBlockAt(x * 16 + (bx & 15), by, z * 16 + (bz & 15)); }
    @Override public boolean isLoaded() { return loaded; }

    @Override
    public boolean load() {
        loaded = true;
        return true;
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "{x=" + x + ",z=" + z + "}"; }
}
