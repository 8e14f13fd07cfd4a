package me.weltavan.vivaldi;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the stand-in server with FastAsyncWorldEdit and this plug-in, which the server loads from target/classes
 * (kept off the test class path, so every server has its own copy of the plug-in's classes).
 */
abstract class ServerTest {
    /**
     * Each test gets a fresh folder, so no plug-in files carry over between servers.
     */
    @TempDir
    File dir;
    StandInServer server;

    /**
     * Starts the server of that Minecraft version. With a season, date.yml starts on its day 1; with key/value pairs,
     * config.yml is the jar's own with those values. Otherwise the plug-in writes both files itself.
     */
    StandInServer start(String version, String season, Object... config) throws IOException {
        if (config.length > 0) {
            YamlConfiguration c = YamlConfiguration.loadConfiguration(new File("target/classes/config.yml"));
            // Keys sit at even indices and values at odd ones. An odd-length config array throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < config.length; i += 2) c.set((String) config[i], config[i + 1]);
            c.save(new File(dir, "plugins/Vivaldi/config.yml"));
        }
        if (season != null) {
            YamlConfiguration date = new YamlConfiguration();
            date.set("Date.Season", season);
            date.set("Date.Day", 1);
            date.save(new File(dir, "plugins/Vivaldi/date.yml"));
        }
        // Kept in the field so the @AfterEach stop() shuts the server down even when the test
        // fails.
        return server = StandInServer.start(version, dir, "FastAsyncWorldEdit", "target/classes");
    }

    @AfterEach
    void stop() {
        if (server != null) server.stop();
    }

    Block block(int x, int y, int z) {
        return server.world().getBlockAt(x, y, z);
    }

    /** What the console is sent back for the command line. */
    List<String> run(String line) {
        // The count is taken before dispatching, so only this command's replies are returned.
        int before = server.console().messages().size();
        server.dispatch(line);
        List<String> all = server.console().messages();
        return all.subList(before, all.size());
    }

    YamlConfiguration dateFile() {
        // Read from disk on every call, so it sees what the plug-in last saved.
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/Vivaldi/date.yml"));
    }
}
