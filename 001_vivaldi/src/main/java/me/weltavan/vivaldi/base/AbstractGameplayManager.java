package me.weltavan.vivaldi.base;

import org.bukkit.World;

/**
 * Per-version gameplay hooks, enabled for the plugin's world after the season state exists.
 */
public abstract class AbstractGameplayManager {
    public abstract void enable(World world);

    public abstract void disable();
}
