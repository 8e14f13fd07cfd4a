/*
 * Base type for a per-version packet injector, enabled with plugin and world.
 */
package me.weltavan.vivaldi.base;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class AbstractPacketInjector {
    public abstract void enable(JavaPlugin plugin, World world);
}
