/*
 * Picks the version-specific components that match the running server and wraps them in a
 * Signature.
 */
package me.weltavan.vivaldi.core;

import me.weltavan.vivaldi.season.SeasonAPI;
import me.weltavan.vivaldi.v1_19_R1.biome.VivaldiBiomeFactory;
import me.weltavan.vivaldi.v1_19_R1.chunk.VivaldiPacketInjector;
import me.weltavan.vivaldi.v1_19_R1.gameplay.GameplayManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Version {

    // Returns null for unsupported server versions
    public static Signature build(final JavaPlugin plugin) {
        // Keeps the text before the first hyphen, so "1.19.2-R0.1-SNAPSHOT" becomes "1.19.2".
        // Matching is exact, so "1.19.3" is not supported.
        final String version = Bukkit.getServer().getBukkitVersion().split("-")[0];
        return switch (version) {
            case "1.18.2" -> new Signature(new SeasonAPI(plugin),
                    new me.weltavan.vivaldi.v1_18_R2.gameplay.GameplayManager(plugin),
                    new me.weltavan.vivaldi.v1_18_R2.biome.VivaldiBiomeFactory(plugin),
                    new me.weltavan.vivaldi.v1_18_R2.chunk.VivaldiPacketInjector());
            case "1.19.2" -> new Signature(new SeasonAPI(plugin),
                    new GameplayManager(plugin),
                    new VivaldiBiomeFactory(plugin),
                    new VivaldiPacketInjector());
            default -> null;
        };
    }
}
