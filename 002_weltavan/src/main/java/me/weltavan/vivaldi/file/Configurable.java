/*
 * Copies bundled plugin resources into a folder on disk and upgrades existing YAML copies against
 * the bundled ones. update compares the Version values: outdated files below version 2 or without
 * a Version are overwritten through create, while other outdated files only gain the keys they
 * lack and keep the values the user set.
 */
package me.weltavan.vivaldi.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import me.weltavan.vivaldi.Vivaldi;

import org.bukkit.configuration.file.YamlConfiguration;

public interface Configurable {

    public default void create(File path, String filename, boolean recreate) {
        Vivaldi plugin = Vivaldi.getInstance();

        InputStream in = plugin.getResource(filename);
        File outFile = new File(path, filename);
        int lastIndex = filename.lastIndexOf('/');
        // For "language/en.yml" the last slash is at index 8, so the directory is path/language;
        // directories are made before the file is opened.
        File outDir = new File(path, filename.substring(0, (lastIndex >= 0) ? (lastIndex) : 0));

        if (!outDir.exists()) {
            outDir.mkdirs();
        }

        // The resource is closed whether or not it is copied; a failure is printed.
        try (in) {
            // An existing file is kept unless recreate is set, in which case the copy overwrites
            // it entirely.
            if (!outFile.exists() || recreate) {
                OutputStream out = new FileOutputStream(outFile);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public default void update(File path, String filename) {

        Vivaldi plugin = Vivaldi.getInstance();
        File file = new File(path, filename);
        InputStream in = plugin.getResource(filename);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        YamlConfiguration newConfig = YamlConfiguration.loadConfiguration(reader);
        YamlConfiguration oldConfig = YamlConfiguration.loadConfiguration(file);
        // getDouble gives 0 when Version is absent, which the checks below treat as heavily
        // outdated.
        double oldVersion = oldConfig.getDouble("Version");
        double newVersion = newConfig.getDouble("Version");

        if (oldVersion < newVersion || !oldConfig.getKeys(true).contains("Version")) {

            if (oldVersion < 2) {
                plugin.log(String.format("Config %s are HEAVILY outdated. Recreating...", filename));
                plugin.log(String.format("Configured parameters in %s will be erased and changed to default values.", filename));
                create(path, filename, true);
                return;
            }

            plugin.log(String.format("Config %s are outdated. Updating...", filename));
            oldConfig.set("Version", newConfig.get("Version"));
            // Only keys missing from the file are added, with the bundled value, so a value the
            // user changed under an existing key survives the update.
            for (String key : newConfig.getKeys(true)) {
                if (!oldConfig.getKeys(true).contains(key)) {
                    oldConfig.set(key, newConfig.get(key));
                }
            }

            try {
                oldConfig.save(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
