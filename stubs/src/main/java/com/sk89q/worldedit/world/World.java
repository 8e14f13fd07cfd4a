// Stand-in for WorldEdit's World as FastAsyncWorldEdit's Bukkit platform hands it out: a server world to edit.
package com.sk89q.worldedit.world;

public class World {
    private final org.bukkit.World world;

    public World(org.bukkit.World world) { this.world = world; }

    public org.bukkit.World getBukkitWorld() { return world; }
}
