package me.weltavan.vivaldi;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server with this plug-in in a temporary folder and stops it after each test. */
abstract class ServerTest {
    static final String[] FEATURES = {"living-nature", "birch-leaves-replacer", "melting-simulation",
            "improved-snowfall", "common-downfall", "seasonal-mobspawn"};
    @TempDir
    File dir;
    StandInServer server;

    /** First start: the plug-in saves its own files. */
    StandInServer start(String version, String... plugins) {
        String[] paths = new String[plugins.length + 1];
        System.arraycopy(plugins, 0, paths, 0, plugins.length);
        // target/classes comes after the plugins given, so this plugin is always loaded too.
        paths[plugins.length] = "target/classes";
        return server = StandInServer.start(version, dir, paths);
    }

    /** Start with date.yml at day 1 of the season and config.yml with every feature off but the settings given. */
    StandInServer startIn(String version, String season, Object... settings) throws IOException {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("target/classes/config.yml"));
        // Every feature is switched off first, so only the ones named in settings run.
        for (String f : FEATURES) config.set("gameplay-settings.features." + f + ".enabled", false);
        // settings are key and value pairs under gameplay-settings.features; an odd count throws.
        for (int i = 0; i < settings.length; i += 2) config.set("gameplay-settings.features." + settings[i], settings[i + 1]);
        // Written before start; saveDefaultConfig and the exists check keep these files as they
        // are.
        config.save(data("config.yml"));
        YamlConfiguration date = new YamlConfiguration();
        date.set("season", season);
        date.set("date", 1);
        date.save(data("date.yml"));
        return start(version);
    }

    File data(String name) { return new File(dir, "plugins/Vivaldi/" + name); }

    YamlConfiguration yaml(String name) { return YamlConfiguration.loadConfiguration(data(name)); }

    @AfterEach
    void stop() {
        // server is null when start threw.
        if (server != null) server.stop();
    }
}
