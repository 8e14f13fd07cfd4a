/*
 * Bukkit event carrying the season being switched to; listeners read it through getNewSeason, and
 * one static handler list is shared by every instance.
 */
package me.weltavan.vivaldi.core.events;

import me.weltavan.vivaldi.core.enums.Season;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SeasonChangeEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private Season newSeason;

    public SeasonChangeEvent(Season newSeason) {
        this.newSeason = newSeason;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * Bukkit finds this static method when registering listeners, so it must return the same list
     * as getHandlers.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    public Season getNewSeason() {
        return newSeason;
    }

}
