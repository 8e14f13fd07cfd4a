/*
 * Runs the plug-in's lifecycle. On load it writes its default config and bundled files, then
 * builds and initialises a Signature for the running server version. On enable it disables itself
 * when no Signature was built; otherwise it loads the language file, enables the Signature,
 * registers commands and, when PlaceholderAPI is installed, the placeholders. onDisable and reload
 * act only on what those steps created.
 */
package me.weltavan.vivaldi;

import java.io.File;

import me.weltavan.vivaldi.command.CommandHandler;
import me.weltavan.vivaldi.core.Signature;
import me.weltavan.vivaldi.core.Version;
import me.weltavan.vivaldi.language.LanguageProvider;
import me.weltavan.vivaldi.util.PAPISupport;

import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class: biomes are set up on load, before the worlds, the rest on enable.
 */
public final class Vivaldi extends JavaPlugin {
    private static final String[] FILES = {"date.yml", "languages/en.yml"};
    private Signature signature;
    private LanguageProvider language;

    @Override
    public void onLoad() {
        saveDefaultConfig();
        // Each bundled file is copied only when absent, so edits made on disk survive a restart.
        for (String file : FILES) if (!new File(getDataFolder(), file).exists()) saveResource(file, false);
        signature = Version.build(this);
        if (signature != null) signature.init();
    }

    @Override
    public void onEnable() {
        // A null Signature is how an unsupported server version shows up; the message and the
        // disable follow from it.
        if (signature == null) {
            getLogger().severe("Server version " + getServer().getBukkitVersion() + " is not supported! Disabling the plugin.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        language = new LanguageProvider(this);
        language.load();
        signature.enable();
        new CommandHandler(this);
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) new PAPISupport(this).register();
    }

    @Override
    public void onDisable() {
        // The null check covers the case where onEnable disabled the plug-in because no Signature
        // was built.
        if (signature != null) signature.getGameplayManager().disable();
    }

    /**
     * Only the config and the language file are read again; the Signature is not rebuilt.
     */
    public void reload() {
        reloadConfig();
        language.load();
    }

    public Signature getSignature() {
        return signature;
    }

    /**
     * The first world in the server's list; get(0) throws on an empty list.
     */
    public World getWorld() {
        return getServer().getWorlds().get(0);
    }

    public YamlConfiguration getLanguage() {
        return language.getLanguageFile();
    }
}
