/*
 * Maps each of the four seasons to a YAML file in the plugin data folder and keeps that file's
 * parsed configuration on the constant. If the file is absent, the bundled default is copied in
 * before loading, both at enum initialisation and on reloadConfig.
 */
package me.weltavan.seasons.core.enums;

import java.io.File;

import me.weltavan.seasons.Vivaldi;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * This is enum for contain season information.
 */
public enum Season {
    SPRING("spring.yml"),
    SUMMER("summer.yml"),
    AUTUMN("autumn.yml"),
    WINTER("winter.yml");

    private FileConfiguration config;
    private String name;

    /**
     * Runs when the enum is first used, so Vivaldi.getPlugin() must already return the plugin; a
     * load failure is rethrown and aborts enum initialisation.
     */
    Season(String name) {
        if (!(new File(Vivaldi.getPlugin().getDataFolder(),name).exists())) {
            Vivaldi.getPlugin().saveResource(name, false);
        }
        this.name = name;
        config = new YamlConfiguration();
        try {
            config.load(Vivaldi.getPlugin().getDataFolder() + File.separator + name);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + name, e);
        }
    }

    public FileConfiguration getConfig() {
        return this.config;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Loads the file named by the argument, not necessarily this constant's own, and swaps it in
     * only after a successful load, so a failed reload keeps the previous configuration.
     */
    public void reloadConfig(String name) {
        if (!(new File(Vivaldi.getPlugin().getDataFolder(),name).exists())) {
            Vivaldi.getPlugin().saveResource(name, false);
        }
        FileConfiguration loaded = new YamlConfiguration();
        try {
            loaded.load(Vivaldi.getPlugin().getDataFolder() + File.separator + name);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + name, e);
        }
        config = loaded;

    }
}
