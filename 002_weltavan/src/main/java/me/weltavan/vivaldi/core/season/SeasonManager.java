/*
 * Holds the current season, the day within it and the season length, and writes season and day to
 * date.yml when they change. The lifecycle runs init, load, launch, shutdown: init builds the
 * SeasonalListener that launch registers, load copies the three values from ConfigurationHandler,
 * and shutdown unregisters this plugin from the date and season change event handler lists.
 * setupNewSeason is the path a season change takes: store the season, restart at day 1, then reset
 * chunks.
 */
package me.weltavan.vivaldi.core.season;

import java.io.File;
import java.io.IOException;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.api.event.DateChangeEvent;
import me.weltavan.vivaldi.api.event.SeasonChangeEvent;
import me.weltavan.vivaldi.core.configuration.ConfigurationHandler;
import me.weltavan.vivaldi.util.AbstractManager;

public class SeasonManager extends AbstractManager {

    private SeasonalListener listener;

    private Season season;
    private int duration;
    private int date;
    
    public SeasonManager() {
        api.connect(this);
    }
    
    @Override
    public void init() {
        // Must run before launch, which registers this listener.
        this.listener = new SeasonalListener();
    }

    @Override
    public void load() {
        season = ConfigurationHandler.CURRENT_SEASON;
        date = ConfigurationHandler.CURRENT_DATE;
        duration = ConfigurationHandler.SEASON_DURATION;
    }

    @Override
    public void launch() {
        plugin.getServer().getPluginManager().registerEvents(listener, plugin);
    }
    
    @Override
    public void shutdown() {
        DateChangeEvent.getHandlerList().unregister(plugin);
        SeasonChangeEvent.getHandlerList().unregister(plugin);
    }

    public Season getCurrentSeason() {
        return season;
    }
    
    public int getDuration() {
        return duration;
    }
    
    public int getCurrentDate() {
        return date;
    }
    
    public void setDate(int date) {
        try {
            plugin.getAPI().getConfigurationManager().getDateConfiguration().set("Date.Day", date);
            plugin.getAPI().getConfigurationManager().getDateConfiguration().save(new File(plugin.getDataFolder(), "date.yml"));
            // The field is set only after the save succeeds, so on an IOException getCurrentDate
            // still returns the old day.
            this.date = date;
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
    
    public void setupNewSeason(Season season) {
        // setSeason and setDate catch their own save errors, so only other exceptions skip later
        // steps; a failing chunk reset leaves season and day already changed.
        try {
            setSeason(season); // Set current season.
            setDate(1); // Set date to default value.
            api.getChunkManager().reset(); // Reset all chunks.
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    private void setSeason(Season season) {
        // Store season in the date configuration.
        api.getConfigurationManager().getDateConfiguration().set("Date.Season", season.toString());
        try {
            api.getConfigurationManager().getDateConfiguration().save(new File(Vivaldi.getInstance().getDataFolder(), "date.yml"));
        } catch(IOException e) {
            e.printStackTrace();
        }
        
        // Set current season in this manager.
        this.season = season;
    }

    /**
     * Returns the next season.
     * @param s - the season to define the next season.
     * @return the season that may be next after the current one.
     */
    public Season getNextSeason(Season s) {
        Season next = null;
        // A null argument makes this switch throw NullPointerException; default leaves next null.
        switch(s) {
        case SPRING:
            next = Season.SUMMER;
            break;
        case SUMMER:
            next = Season.AUTUMN;
            break;
        case AUTUMN:
            next = Season.WINTER;
            break;
        case WINTER:
            next = Season.SPRING;
            break;
        default:
            break;
        }
        return next;
    }
    
}
