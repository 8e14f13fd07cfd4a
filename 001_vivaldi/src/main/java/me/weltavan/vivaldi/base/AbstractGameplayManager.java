/*
 * Per-version gameplay manager base: enabled on one world, disabled later, exposing plugin and
 * world.
 */
package me.weltavan.vivaldi.base;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class AbstractGameplayManager {
    public abstract void enable(World world);

    public abstract void disable();

    public abstract JavaPlugin getPlugin();

    public abstract World getWorld();
}
