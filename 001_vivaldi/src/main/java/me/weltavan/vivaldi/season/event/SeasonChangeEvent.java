/*
 * A non-cancellable Bukkit event that names a season and a world, with a flag that tells whether a
 * command caused the change.
 */
package me.weltavan.vivaldi.season.event;

import me.weltavan.vivaldi.season.Season;

import org.bukkit.World;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SeasonChangeEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Season season;
    private final World world;
    private final boolean isCommand;

    public SeasonChangeEvent(final Season season, World world, final boolean isCommand) {
        this.season = season;
        this.world  = world;
        this.isCommand = isCommand;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    /**
     * Worked out again on each call through Season.next rather than stored, passing the stored
     * season as both the receiver and the argument.
     */
    public Season getNextSeason() {
        return season.next(season);
    }

    public World getWorld() {
        return world;
    }

    public Season getSeason() {
        return season;
    }

    public boolean isCommand() {
        return isCommand;
    }
}
