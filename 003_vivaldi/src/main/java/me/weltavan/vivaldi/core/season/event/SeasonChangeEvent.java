package me.weltavan.vivaldi.core.season.event;

import me.weltavan.vivaldi.core.season.Season;

import org.bukkit.World;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * A SeasonChangeEvent is called when a new season is started.
 */
public class SeasonChangeEvent extends Event {

    /**
     * One shared HandlerList per event class, as Bukkit requires for getHandlerList lookups.
     */
    private static final HandlerList HANDLERS = new HandlerList();
    private final Season season;
    private final World world;
    /**
     * True when the change came from a command rather than from time passing.
     */
    private final boolean isCommand;

    /**
     * The event is not cancellable; listeners can read the change but cannot veto it.
     */
    public SeasonChangeEvent(Season season, World world, boolean isCommand) {
        this.season = season;
        this.world = world;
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
     * A getter method in order to get a next season when the event is called.
     *
     * @return A next season when the event is called.
     */
    public Season getNextSeason() {
        // Asks the stored season for its successor, so the result depends only on the season
        // passed in at construction.
        return season.next(season);
    }

    /**
     * A getter which returns a world when the event is called.
     *
     * @return A world when the event is called.
     */
    public World getWorld() {
        return world;
    }

    /**
     * A getter which returns a current season when the event is called.
     *
     * @return A current season when the event is called.
     */
    public Season getSeason() {
        return season;
    }

    /**
     * A getter method which returns a boolean if the season has been changed by command.
     *
     * @return A boolean if the season has been changed by command.
     */
    public boolean isCommand() {
        return isCommand;
    }
}
