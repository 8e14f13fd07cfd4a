/*
 * A Bukkit event carrying the season that has just become current.
 */
package me.weltavan.seasons.core.events;

import me.weltavan.seasons.core.enums.Season;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SeasonChangeEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private Season season;

    public SeasonChangeEvent(Season season) {
        this.season = season;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * Bukkit calls this static method when registering listeners, so it must return the same list
     * as getHandlers.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    public Season getSeason() {
        return season;
    }
}
