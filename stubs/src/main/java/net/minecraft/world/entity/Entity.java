// Stand-in for the server's Entity: the server-side object behind a stand-in entity.
package net.minecraft.world.entity;

public class Entity {
    private final org.bukkit.entity.Entity bukkit;

    public Entity(org.bukkit.entity.Entity bukkit) { this.bukkit = bukkit; }
}
