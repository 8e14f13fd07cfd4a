package me.weltavan.vivaldi.core;

import me.weltavan.vivaldi.language.LanguageProvider;
import me.weltavan.vivaldi.season.SeasonAPI;
import me.weltavan.vivaldi.season.event.DateChangeEvent;
import me.weltavan.vivaldi.season.event.SeasonChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Drives the calendar: a DateChangeEvent either advances the day or ends the season.
 */
public class SeasonListener implements Listener {

    // Runs after the other plugins' listeners and not at all once one of them cancelled the event.
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onDateChange(final DateChangeEvent e) {
        SeasonAPI seasonAPI = SeasonAPI.getInstance();

        // On the last day the date is not incremented; the season change resets it to 1 instead.
        // A date past the duration (e.g. after season-duration was lowered) also ends the season.
        if (e.getDate() >= e.getSeasonDuration()) { // It's time to summon a new season
            Bukkit.getPluginManager().callEvent(new SeasonChangeEvent(e.getCurrentSeason(), e.getWorld(), false));
        } else { // It's just a new day
            seasonAPI.setDate(e.getDate() + 1);
            final String message = LanguageProvider.getInstance().getLanguageFile().getString("broadcast-new-day", "");

            final String broadcast = String.format(message, seasonAPI.getCurrentDate(), LanguageProvider.getInstance().getLocalizedSeasonName(e.getCurrentSeason()));

            Bukkit.getOnlinePlayers().forEach(p -> p.sendMessage(broadcast));
        }
    }

    @EventHandler
    private void onSeasonChange(final SeasonChangeEvent e) {
        SeasonAPI seasonAPI = SeasonAPI.getInstance();

        // Command changes apply the requested season; natural changes advance from the event's
        // season.
        if (e.isCommand()) {
            seasonAPI.setSeason(e.getSeason());
        } else {
            seasonAPI.setSeason(e.getNextSeason());
        }

        final String message = LanguageProvider.getInstance().getLanguageFile().getString("broadcast-new-season", "");
        final String broadcast = String.format(message, LanguageProvider.getInstance().getLocalizedSeasonName(seasonAPI.getCurrentSeason()));

        Bukkit.getOnlinePlayers().forEach(p -> p.sendMessage(broadcast));
    }
}
