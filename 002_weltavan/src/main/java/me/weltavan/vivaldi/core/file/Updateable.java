/*
 * Default methods that copy a YAML resource bundled with the plugin into a folder, and upgrade an
 * existing copy when the bundled one carries a higher Version. Both get the plugin through
 * Vivaldi.getInstance, so that instance must exist before either runs. Update can call create to
 * write a file again from scratch.
 */
package me.weltavan.vivaldi.core.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import me.weltavan.vivaldi.Vivaldi;

import org.bukkit.configuration.file.YamlConfiguration;

public interface Updateable {

    /**
     * Copies the resource of the same name into path, first making any parent folders named in
     * filename, such as lang for lang/en.yml.
     */
    default void create(File path, String filename, boolean recreate) {
        Vivaldi plugin = Vivaldi.getInstance();
        InputStream in = plugin.getResource(filename);
        File outFile = new File(path, filename);
        int lastIndex = filename.lastIndexOf('/');
        File outDir = new File(path, filename.substring(0, lastIndex >= 0 ? lastIndex : 0));

        if(!outDir.exists()) {
            outDir.mkdirs();
        }

        try (in) {
            // With recreate false, an existing file is never overwritten, but the resource is
            // still closed. Any failure while copying is printed.
            if (!outFile.exists() || recreate) {
                OutputStream out = new FileOutputStream(outFile);
                byte[] buffer = new byte[1024];
                int lenght;

                // Copies in 1024-byte chunks and stops when read returns -1 at the end of the
                // stream.
                while((lenght = in.read(buffer)) > 0) {
                    out.write(buffer, 0, lenght);
                }

                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    default void update(File path, String filename, boolean rewrite) {
        Vivaldi plugin = Vivaldi.getInstance();
        File file = new File(path, filename);
        InputStream in = plugin.getResource(filename);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        YamlConfiguration newConfig = YamlConfiguration.loadConfiguration(reader);
        YamlConfiguration oldConfig = YamlConfiguration.loadConfiguration(file);

        double oldVersion = oldConfig.getDouble("Version");
        double newVersion = newConfig.getDouble("Version");


        // Because && binds tighter than ||, this returns whenever rewrite is false. Otherwise it
        // returns only when the old file has a Version key that is not below the bundled one; a
        // file with no Version reads as 0 and carries on.
        if (!rewrite || !(oldVersion < newVersion) && oldConfig.getKeys(true).contains("Version")) return;

        // Configs below version 6 are backed up and replaced; newer ones only get the missing keys
        if (oldVersion < 6) {
            plugin.log(String.format("Config %s are HEAVILY outdated. Recreating...", filename));
            plugin.log(String.format("Configured parameters in %s will be changed to default values. Backup for old config are created.", filename));
            // For example, an old Version 5 against a bundled 7 moves config.yml to
            // config.yml_backup, then create with recreate true writes the bundled copy in its
            // place.
            file.renameTo(new File(file + "_backup"));
            create(path, filename, true);
        } else {
            plugin.log(String.format("Config %s are outdated. Updating...", filename));
            // Otherwise, for example 6.5 against 7, the version is raised and only keys missing
            // from the old file are added, so values the user set survive the save.
            oldConfig.set("Version", newConfig.get("Version"));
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
