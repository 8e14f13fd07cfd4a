/*
 * Holds the current season, day and season length, saves season and day to date.yml, and runs a
 * timer task once a second. Season and day are read from date.yml at construction, and the length
 * from the config.
 */
package me.weltavan.vivaldi.season;

import java.io.File;
import java.io.IOException;

import me.weltavan.vivaldi.season.util.TimerTask;

import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class SeasonAPI {
    /**
     * Set to the instance constructed most recently.
     */
    public static SeasonAPI instance;

    private final JavaPlugin plugin;

    private final YamlConfiguration yaml;
    private final int duration;
    private int date;
    private Season season;

    public SeasonAPI(final JavaPlugin plugin) {
        SeasonAPI.instance = this;
        this.plugin = plugin;
        yaml = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder() + "/", "date.yml"));
        duration = plugin.getConfig().getInt("gameplay-settings.season-duration");
        // A missing or unknown season entry in date.yml makes valueOf throw, so construction
        // fails.
        season = Season.valueOf(yaml.getString("season"));
        date = yaml.getInt("date");
    }

    public void enable(final World world) {
        // Starts at once and repeats every 20 ticks.
        new TimerTask(this, world).runTaskTimer(this.plugin, 0L, 20L);
    }

    public Season getCurrentSeason() {
        return this.season;
    }

    public int getCurrentDate() {
        return this.date;
    }

    public int getSeasonDuration() {
        return this.duration;
    }

    public void setSeason(final Season season) {
        try {
            yaml.set("season", season.toString());
            yaml.save(new File(plugin.getDataFolder(), "date.yml"));
            // A new season restarts at day 1; if the first save fails this is skipped, yet the
            // in-memory season still changes below.
            setDate(1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.season = season;
    }

    public void setDate(final int date) {
        try {
            yaml.set("date", date);
            yaml.save(new File(plugin.getDataFolder(), "date.yml"));
            // The in-memory date changes only after the save succeeds.
            this.date = date;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static SeasonAPI getInstance() {
        return SeasonAPI.instance;
    }
}
