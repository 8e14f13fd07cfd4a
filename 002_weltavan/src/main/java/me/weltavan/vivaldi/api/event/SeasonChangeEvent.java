/*
 * Non-cancellable Bukkit event carrying the season that has become current and the world it
 * applies to, both fixed when it is constructed.
 */
package me.weltavan.vivaldi.api.event;

import me.weltavan.vivaldi.core.season.Season;

import org.bukkit.World;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SeasonChangeEvent extends Event {

    /**
     * One handler list is shared by every instance and returned from both accessors.
     */
    private static final HandlerList HANDLERS;
    private Season newSeason;
    private World world;

    static {
        HANDLERS = new HandlerList();
    }

    public SeasonChangeEvent(Season season, World world) {
        this.newSeason = season;
        this.world = world;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    public Season getNewSeason() {
        return newSeason;
    }

    public World getWorld() {
        return world;
    }
}
