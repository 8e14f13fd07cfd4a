// Stand-in for the Bukkit API's JavaPlugin: the base of a plug-in's main class. The stand-in server hands the
// description, data folder and source (jar or folder) to the constructor, as Bukkit's class loader does.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.StandInPlugins;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin {
    private final StandInPlugins.Entry entry;
    private FileConfiguration config;
    private boolean enabled;

    protected JavaPlugin() {
        this.entry = StandInPlugins.constructing();
        if (entry == null) throw new IllegalStateException("JavaPlugin is created by the server's plug-in loader");
    }

    /**
     * Returns the first loaded plug-in that is an instance of clazz; Bukkit instead takes the
     * plug-in owning clazz's class loader.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        for (Plugin p : Bukkit.getPluginManager().getPlugins()) if (clazz.isInstance(p)) return clazz.cast(p);
        throw new IllegalArgumentException(clazz.getName() + " is not a loaded plug-in");
    }

    @Override public final String getName() { return entry.description().getName(); }
    @Override public final PluginDescriptionFile getDescription() { return entry.description(); }
    @Override public final File getDataFolder() { return entry.dataFolder(); }
    @Override public final Server getServer() { return Bukkit.getServer(); }
    @Override public final Logger getLogger() { return entry.logger(); }
    @Override public final boolean isEnabled() { return enabled; }

    /**
     * Public here, while Bukkit's is protected.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }

    public final PluginLoader getPluginLoader() { return entry.loader(); }

    /**
     * Looks the name up as given in this plug-in's own command map, while Bukkit lowercases it and
     * asks the server.
     */
    public PluginCommand getCommand(String name) { return entry.commands().get(name); }

    public InputStream getResource(String filename) { return entry.resource(filename); }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
        InputStream defaults = getResource("config.yml");
        if (defaults != null)
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(getDataFolder(), "config.yml"));
        } catch (IOException e) {
            getLogger().severe("Could not save config to " + new File(getDataFolder(), "config.yml") + ": " + e);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(getDataFolder(), "config.yml").exists()) saveResource("config.yml", false);
    }

    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        resourcePath = resourcePath.replace('\\', '/');
        InputStream in = getResource(resourcePath);
        if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
        File out = new File(getDataFolder(), resourcePath);
        out.getParentFile().mkdirs();
        try (in) {
            if (out.exists() && !replace) {
                getLogger().warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
                return;
            }
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            getLogger().severe("Could not save " + out.getName() + " to " + out + ": " + e);
        }
    }

    @Override public void onLoad() {}
    @Override public void onEnable() {}
    @Override public void onDisable() {}

    /**
     * Gives only the name, while Bukkit's gives the description's full name with its version.
     */
    @Override
    public String toString() { return getName(); }
}
