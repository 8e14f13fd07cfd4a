// Stand-in for PlaceholderAPI's PlaceholderExpansion: a plug-in's placeholders %<identifier>_<params>%.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.OfflinePlayer;

/**
 * onRequest gives null here, without PlaceholderAPI's onPlaceholderRequest fallback.
 */
public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();
    public abstract String getAuthor();
    public abstract String getVersion();

    /** The value of %<identifier>_<params>% for the player; null leaves the placeholder as it is. */
    public String onRequest(OfflinePlayer player, String params) { return null; }

    /** Registers the expansion with PlaceholderAPI, replacing one with the same identifier. */
    public boolean register() {
        PlaceholderAPIPlugin.getPlugin(PlaceholderAPIPlugin.class).register(this);
        return true;
    }
}
