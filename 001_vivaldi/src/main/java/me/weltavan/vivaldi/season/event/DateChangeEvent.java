/*
 * A cancellable Bukkit event that holds a world together with the date, season and season length
 * read from a SeasonAPI when it is built. Listeners read these through getters and may set the
 * cancelled flag.
 */
package me.weltavan.vivaldi.season.event;

import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.season.SeasonAPI;

import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class DateChangeEvent extends Event implements Cancellable {
    /**
     * Bukkit finds listeners through the static getHandlerList, so both it and getHandlers return
     * this one shared list.
     */
    private static final HandlerList HANDLERS = new HandlerList();
    private final World world;
    private final int date;
    private final int duration;
    private final Season currentSeason;
    private boolean isCancelled;

    /**
     * The three manager values are read once here, so the event keeps them even if the manager
     * changes afterwards.
     */
    public DateChangeEvent(SeasonAPI manager, World world) {
        this.date = manager.getCurrentDate();
        this.currentSeason = manager.getCurrentSeason();
        this.duration = manager.getSeasonDuration();
        this.world = world;
    }

    public int getDate() {
        return date;
    }

    public World getWorld() {
        return world;
    }

    public int getSeasonDuration() {
        return duration;
    }

    public Season getCurrentSeason() {
        return currentSeason;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.isCancelled = cancel;
    }
}
