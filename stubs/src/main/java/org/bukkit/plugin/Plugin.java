// Stand-in for the Bukkit API's Plugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();
    File getDataFolder();
    Server getServer();
    Logger getLogger();
    boolean isEnabled();
    FileConfiguration getConfig();
    PluginDescriptionFile getDescription();
    void onLoad();
    void onEnable();
    void onDisable();
}
