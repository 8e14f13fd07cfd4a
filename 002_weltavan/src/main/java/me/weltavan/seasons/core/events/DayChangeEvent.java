/*
 * Bukkit event that carries no data; both getters return the one static HandlerList that Bukkit's
 * event registration looks up.
 */
package me.weltavan.seasons.core.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class DayChangeEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
