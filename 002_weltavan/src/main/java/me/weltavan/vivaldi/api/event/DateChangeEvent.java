/*
 * Cancellable Bukkit event that records the season manager's current date when it is constructed,
 * so listeners can read that date and cancel the event.
 */
package me.weltavan.vivaldi.api.event;

import me.weltavan.vivaldi.Vivaldi;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class DateChangeEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS;
    private int date;
    private boolean isCancelled;

    static {
        HANDLERS = new HandlerList();
    }

    public DateChangeEvent() {
        // The date is read once here, so getDate() keeps this value even if the season manager's
        // date changes later.
        date = Vivaldi.getInstance().getAPI().getSeasonManager().getCurrentDate();
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * Bukkit looks up this static method to register listeners, and it returns the same shared
     * list as getHandlers().
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    public int getDate() {
        return date;
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        isCancelled = cancel;
    }
}
