// Stand-in for the Bukkit API's Chunk: the members the plug-ins call.
package org.bukkit;

import org.bukkit.block.Block;

public interface Chunk {
    int getX();
    int getZ();
    World getWorld();
    Block getBlock(int x, int y, int z);
    boolean isLoaded();
    boolean load();
}
