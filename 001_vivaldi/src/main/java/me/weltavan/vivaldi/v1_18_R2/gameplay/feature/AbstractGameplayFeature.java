/*
 * Base for the world-changing features, each running as its own thread. The constructor reads two
 * settings for the feature from the plugin config under gameplay-settings.features.<name>: the
 * pause length and the enabled flag. It also keeps the manager's plugin and world, and one Random,
 * for subclasses to use. Subclasses keep working until setCancelled(true) is called.
 */
package me.weltavan.vivaldi.v1_18_R2.gameplay.feature;

import java.util.Objects;
import java.util.Random;

import me.weltavan.vivaldi.base.AbstractGameplayManager;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractGameplayFeature extends Thread {
    protected final JavaPlugin plugin;
    protected final AbstractGameplayManager manager;
    protected final World world;
    protected final String name;
    protected final int pauseBetweenIterations;
    protected final Random random;
    public boolean isEnabled;
    /**
     * Volatile, so a cancel set from another thread is seen by the loop that runs in this thread.
     */
    public volatile boolean isCancelled;

    protected AbstractGameplayFeature(@NotNull AbstractGameplayManager manager, @NotNull String name) {
        this.manager = manager;
        this.plugin = manager.getPlugin();
        this.world = manager.getWorld();
        this.name = name;
        this.pauseBetweenIterations = manager.getPlugin().getConfig().getInt("gameplay-settings.features."
                + this.name
                + ".pause-between-iterations");
        random = new Random();
        this.isEnabled = manager.getPlugin().getConfig().getBoolean("gameplay-settings.features." + this.name + ".enabled");
        if (isEnabled && !Objects.equals(name, "chunk-scanner")) manager.getPlugin().getLogger().info("Feature is enabled: " + this.name);
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }
}
