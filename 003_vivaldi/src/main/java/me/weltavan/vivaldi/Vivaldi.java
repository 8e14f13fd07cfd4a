/*
 * Entry point. On enable it writes any missing default files, loads the language file and builds
 * the Signature holding the gameplay, biome, chunk and season managers, then calls init and
 * startup on it in that order. Only then does it register the command handler and, when
 * PlaceholderAPI is present, a placeholder expansion. Other classes reach shared state through its
 * getters.
 */
package me.weltavan.vivaldi;

import java.io.File;

import me.weltavan.vivaldi.core.Signature;
import me.weltavan.vivaldi.core.biome.CustomBiomeFactory;
import me.weltavan.vivaldi.core.chunk.ChunkManager;
import me.weltavan.vivaldi.core.command.CommandHandler;
import me.weltavan.vivaldi.core.gameplay.GameplayManager;
import me.weltavan.vivaldi.core.language.LanguageProvider;
import me.weltavan.vivaldi.core.season.SeasonManager;
import me.weltavan.vivaldi.util.VivaldiExpansion;
import me.weltavan.vivaldi.version.Provider;

import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class Vivaldi extends JavaPlugin {

    private Provider provider;
    private LanguageProvider languageProvider;
    private Signature signature;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        for (String file : new String[] {"date.yml", "languages/en.yml"}) {
            // saveResource with replace false logs a warning when the file exists, so the check
            // both keeps the user's edited file and avoids that warning.
            if (!new File(getDataFolder(), file).exists()) saveResource(file, false);
        }

        this.provider = new Provider();
        this.languageProvider = new LanguageProvider(this);
        languageProvider.load();

        // getSignature() must return the signature before init() runs, see Signature.init().
        this.signature = new Signature(new GameplayManager(this), new CustomBiomeFactory(this),
                new ChunkManager(this), new SeasonManager(this));
        signature.init();
        signature.startup();

        new CommandHandler(this);
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) new VivaldiExpansion(this).register();
    }

    @Override
    public void onDisable() {
        // The signature is null when onEnable failed before building it.
        if (signature != null) signature.getGameplayManager().disable();
    }

    /**
     * Reads config.yml and the language file again.
     */
    public void reload() {
        // Only the configuration and language are re-read; the managers and registered biomes stay
        // as they were built.
        reloadConfig();
        languageProvider.load();
    }

    public Signature getSignature() {
        return this.signature;
    }

    public YamlConfiguration getLanguage() {
        return languageProvider.getLanguageFile();
    }

    /**
     * No config key names a world, so the plugin works on the server's main world.
     */
    public World getWorld() {
        // Index 0 is the first world the server loaded.
        return getServer().getWorlds().get(0);
    }

    public Provider getProvider() {
        return this.provider;
    }
}
