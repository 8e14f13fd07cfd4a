package me.weltavan.vivaldi.core.season.event;

import me.weltavan.vivaldi.Vivaldi;

import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * A DateChangeEvent is fired when a new in-game day begins in a world.
 */
public class DateChangeEvent extends Event implements Cancellable {

    /**
     * Bukkit requires one static HandlerList per event class, returned by both getHandlers and
     * getHandlerList.
     */
    private static final HandlerList HANDLERS = new HandlerList();
    private final World world;
    private final int date;
    private boolean isCancelled;

    public DateChangeEvent(Vivaldi instance, World world) {
        // The date is read once at construction, so listeners see the value the season manager
        // held when the event was created, even if it changes later.
        this.date = instance.getSignature().getSeasonManager().getDate();
        this.world = world;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    /**
     * A getter method in order to get a date when the event is called.
     *
     * @return A day at the moment of the event is called.
     */
    public int getDate() { return date; }

    /**
     * A getter method in order to get a world on which the event is called.
     *
     * @return A world on which the event is called.
     */
    public World getWorld() { return world; }

    /**
     * Cancelling only sets this flag; whether it has any effect depends on what the caller does
     * after the event returns.
     */
    @Override
    public boolean isCancelled() { return isCancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.isCancelled = cancel; }
}
