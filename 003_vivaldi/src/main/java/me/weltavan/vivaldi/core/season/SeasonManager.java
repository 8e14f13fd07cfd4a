/*
 * Holds the current season and day count, persisted in date.yml in the plugin data folder. The
 * constructor restores both from that file; enable registers the event handlers and starts
 * TimeCountTask. Each DateChangeEvent advances the day and broadcasts it until the configured
 * season duration is reached. After that, a SeasonChangeEvent moves to the next season, or to the
 * one a command gave, and resets the day to 1.
 */
package me.weltavan.vivaldi.core.season;

import java.io.File;
import java.io.IOException;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.season.event.DateChangeEvent;
import me.weltavan.vivaldi.core.season.event.SeasonChangeEvent;
import me.weltavan.vivaldi.core.season.util.TimeCountTask;

import net.minecraft.core.Holder;
import net.minecraft.core.IRegistry;
import net.minecraft.core.IRegistryWritable;
import net.minecraft.world.level.GeneratorAccess;
import net.minecraft.world.level.biome.BiomeBase;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;
import org.bukkit.craftbukkit.v1_19_R1.block.CraftBlock;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class SeasonManager implements Listener {

    private final Vivaldi instance;

    protected YamlConfiguration data;
    protected Season currentSeason;
    protected int date, seasonDuration;
    private final IRegistryWritable<BiomeBase> registry;

    public SeasonManager(Vivaldi instance) {
        this.instance = instance;
        CraftServer server = (CraftServer) Bukkit.getServer();
        this.registry = (IRegistryWritable<BiomeBase>) server.getServer().aX().b(IRegistry.aR);
        this.data = YamlConfiguration.loadConfiguration(new File(instance.getDataFolder() + "/", "date.yml"));
        this.seasonDuration = instance.getConfig().getInt("gameplay-settings.season-duration");
        // valueOf throws when the stored season is missing or not a constant name, so date.yml
        // must hold SPRING, SUMMER, AUTUMN or WINTER.
        this.currentSeason = Season.valueOf(data.getString("season"));
        this.date = data.getInt("date");
    }

    public void enable() {
        instance.getServer().getPluginManager().registerEvents(this, instance);
        // The task starts at once and repeats every 20 ticks.
        new TimeCountTask(instance, instance.getWorld()).runTaskTimer(instance, 0, 20);
    }

    /**
     * Builds a string from the block's biome, joining two parts of its registry key with a colon.
     */
    public String getKeyedBiome(Block b) {
        CraftBlock block = (CraftBlock) b;
        GeneratorAccess levelAccessor = block.getHandle();
        Holder<BiomeBase> holder = levelAccessor.w(block.getPosition());
        return registry.b(holder.a()).b() + ":" + registry.b(holder.a()).a();
    }

    @EventHandler
    private void onDateChange(DateChangeEvent event) {
        // With a duration of 30, days 1 to 29 are each raised by one. The event after day 30 is
        // reached fires the season change instead, without raising the day.
        if (date >= seasonDuration) Bukkit.getPluginManager().callEvent(new SeasonChangeEvent(currentSeason, event.getWorld(), false));
        else {
            setDate(date + 1);
            // The format receives the day and the season's constant name; a missing message key
            // gives an empty broadcast.
            String broadcast = String.format(instance.getLanguage().getString("broadcast-new-day", ""), date, currentSeason);
            instance.getServer().getOnlinePlayers().forEach(p -> p.sendMessage(broadcast));
        }
    }

    @EventHandler
    private void onSeasonChange(SeasonChangeEvent event) {
        // A command-driven event sets the event's own season; otherwise the season after it is
        // used.
        if (event.isCommand()) setCurrentSeason(event.getSeason());
        else setCurrentSeason(event.getNextSeason());
    }

    public void setCurrentSeason(Season season) {
        try {
            String broadcast = String.format(instance.getLanguage().getString("broadcast-new-season", ""), Season.getLocalizedName(season).toLowerCase());
            instance.getServer().getOnlinePlayers().forEach(p -> p.sendMessage(broadcast));
            data.set("season", season.toString());
            // The date is reset to 1 and saved with the season before either changes in memory.
            data.set("date", 1);
            data.save(new File(instance.getDataFolder(), "date.yml"));
            this.date = 1;
            // Set only when saving succeeded, so the memory value stays what date.yml holds.
            this.currentSeason = season;
        } catch (IOException e) {
            // On a failed save the broadcast has already been sent, while the in-memory season and
            // day keep their old values.
            e.printStackTrace();
        }
    }

    /**
     * The file is saved first and the field changes only on success, so a failed save leaves the
     * day unchanged.
     */
    public void setDate(int date) {
        try {
            data.set("date", date);
            data.save(new File(instance.getDataFolder(), "date.yml"));
            this.date = date;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Season getCurrentSeason() {
        return currentSeason;
    }

    public int getDate() {
        return date;
    }

    public int getSeasonDuration() {
        return seasonDuration;
    }
}
