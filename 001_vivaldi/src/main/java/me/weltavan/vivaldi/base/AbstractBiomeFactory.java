/*
 * Base type for a per-version biome factory with one enable hook.
 */
package me.weltavan.vivaldi.base;

public abstract class AbstractBiomeFactory {
    public abstract void enable();
}
