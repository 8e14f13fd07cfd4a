package me.weltavan.vivaldi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.craftbukkit.StandInWorld;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in 1.19.2 server with this module's plug-in. The config.yml put in its data folder beforehand
 * turns every gameplay feature off except those the test turns on.
 */
abstract class ServerTest {
    /**
     * Every feature is written as off first. The test's own pairs are set afterwards and so win.
     */
    static final String[] FEATURES = {"living-nature", "birch-leaves-replacer", "melting-simulation",
            "improved-snowfall", "common-downfall", "seasonal-mobspawn"};

    @TempDir
    File dir;
    StandInServer server;
    StandInWorld world;
    File data;

    /** Starts the server; settings are config keys and values in pairs, after the plug-ins to load first. */
    StandInServer start(List<String> plugins, Object... settings) throws IOException {
        data = new File(dir, "plugins/Vivaldi");
        YamlConfiguration config = new YamlConfiguration();
        for (String feature : FEATURES) config.set("gameplay-settings.features." + feature + ".enabled", false);
        // Pairs are key then value. An odd count, or a key that is not a String, fails here.
        for (int i = 0; i < settings.length; i += 2) config.set((String) settings[i], settings[i + 1]);
        // The file is saved before the server starts, so the plug-in finds it in its data folder.
        config.save(new File(data, "config.yml"));
        List<String> paths = new ArrayList<>(plugins);
        // Vivaldi's own classes go last, after the listed plug-ins.
        paths.add("target/classes");
        server = StandInServer.start("1.19.2", dir, paths.toArray(new String[0]));
        world = server.world();
        return server;
    }

    StandInServer start(Object... settings) throws IOException { return start(List.of(), settings); }

    Vivaldi plugin() { return (Vivaldi) server.getPluginManager().getPlugin("Vivaldi"); }

    /** What the console is sent while it runs the command line. */
    List<String> run(String line) {
        // Counted first so that only the messages of this command are returned.
        int before = server.console().messages().size();
        server.dispatch(line);
        List<String> all = server.console().messages();
        return all.subList(before, all.size());
    }

    YamlConfiguration dateFile() { return YamlConfiguration.loadConfiguration(new File(data, "date.yml")); }

    @AfterEach
    void stop() {
        if (server != null) server.stop();
    }
}
