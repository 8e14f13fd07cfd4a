package me.weltavan.vivaldi.core.gameplay.util;

import java.util.Objects;
import java.util.Random;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.gameplay.GameplayManager;

/**
 * Base class for a configurable gameplay feature that runs on its own thread.
 */
public abstract class GameplayFeature extends Thread {
    protected final Vivaldi instance;
    protected final GameplayManager manager;
    protected final String name;
    /**
     * Read once from the config; subclasses use it as milliseconds in sleep() or as ticks in a
     * scheduler timer.
     */
    protected final int pause;
    protected final Random random;
    /**
     * Public fields are written and read by other code; isCancelled is volatile, so a feature
     * thread sees it set from another thread.
     */
    public boolean isEnabled;
    public volatile boolean isCancelled;

    protected GameplayFeature(Vivaldi instance, String moduleName) {
        this.instance = instance;
        this.manager = instance.getSignature().getGameplayManager();
        this.name = moduleName;
        this.pause = instance.getConfig().getInt("gameplay-settings.features." + name + ".pause-between-iterations");
        this.random = new Random();
        this.isEnabled = instance.getConfig().getBoolean("gameplay-settings.features." + name + ".enabled");
        // The chunk scanner is enabled silently, without a log line.
        if (isEnabled && !Objects.equals(name, "chunk-scanner")) instance.getLogger().info("Feature is enabled: " + name);
    }

    protected void sleep() {
        try {
            // An interrupt only shortens this sleep; the loop keeps going until isCancelled is
            // set.
            Thread.sleep(pause);
        } catch (InterruptedException ignored) {}
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }
}
