// Stand-in for FastAsyncWorldEdit's FaweAPI: the WorldEdit world of a server world, by name (null if none).
package com.fastasyncworldedit.core;

import com.sk89q.worldedit.world.World;
import org.bukkit.Bukkit;

public class FaweAPI {
    public static World getWorld(String name) {
        org.bukkit.World world = Bukkit.getWorld(name);
        return world == null ? null : new World(world);
    }
}
