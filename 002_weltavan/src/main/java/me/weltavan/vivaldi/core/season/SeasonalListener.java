package me.weltavan.vivaldi.core.season;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.api.event.DateChangeEvent;
import me.weltavan.vivaldi.api.event.SeasonChangeEvent;
import me.weltavan.vivaldi.core.configuration.ConfigurationHandler;
import me.weltavan.vivaldi.core.configuration.LanguageHandler;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class SeasonalListener implements Listener {
    
    private Vivaldi plugin = Vivaldi.getInstance();
    /**
     * Captured when the listener is built, so the season manager must already exist.
     */
    private SeasonManager sm = plugin.getAPI().getSeasonManager();
    
    @EventHandler
    private void onDateChange(DateChangeEvent event) {
        LanguageHandler lang = plugin.getLanguage();
        // On the last day the date is not incremented. The season change resets it to 1. With a
        // duration of 3, days run 1, 2, 3, then the new season starts at day 1. A date past the
        // duration, e.g. after the duration was lowered, also ends the season.
        if(sm.getCurrentDate() >= sm.getDuration()) {
            // The world is resolved by its configured name.
            SeasonChangeEvent e = new SeasonChangeEvent(sm.getNextSeason(sm.getCurrentSeason()), Bukkit.getWorld(ConfigurationHandler.WORLDNAME));
            Bukkit.getPluginManager().callEvent(e);
        } else {
            sm.setDate(sm.getCurrentDate() + 1);
            plugin.broadcast(String.format(lang.DAY_CHANGE_MESSAGE, sm.getCurrentDate(), sm.getCurrentSeason().getSeasonName()));
        }
    }
    
    @EventHandler
    private void onSeasonChange(SeasonChangeEvent event) {
        try {
            sm.setupNewSeason(event.getNewSeason());
            LanguageHandler lang = plugin.getLanguage();
            plugin.log(String.format(lang.SEASON_CHANGE_LOG, event.getNewSeason().toString()));
            plugin.broadcast(String.format(lang.SEASON_CHANGE_MESSAGE, event.getNewSeason().getSeasonName()));
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
}
