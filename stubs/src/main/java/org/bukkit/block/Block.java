// Stand-in for the Bukkit API's Block: the members the plug-ins call.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    World getWorld();
    Chunk getChunk();
    int getX();
    int getY();
    int getZ();
    Location getLocation();
    Material getType();
    void setType(Material type);
    void setType(Material type, boolean applyPhysics);
    BlockData getBlockData();
    void setBlockData(BlockData data);
    Block getRelative(int dx, int dy, int dz);
    Block getRelative(BlockFace face);
    Block getRelative(BlockFace face, int distance);
    Biome getBiome();
    void setBiome(Biome biome);
    double getTemperature();
    boolean isLiquid();
}
