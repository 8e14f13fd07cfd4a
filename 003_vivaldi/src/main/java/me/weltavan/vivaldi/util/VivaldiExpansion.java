/*
 * Exposes season data to PlaceholderAPI under the "vivaldi" identifier. Each request parameter is
 * matched case-insensitively against three names, and each answer is read live from the season
 * manager reached through the plugin instance, so placeholders follow season changes without
 * caching.
 */
package me.weltavan.vivaldi.util;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.season.Season;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

public class VivaldiExpansion extends PlaceholderExpansion {

    private final Vivaldi instance;

    public VivaldiExpansion(Vivaldi instance) {
        this.instance = instance;
    }

    @Override
    public @NotNull String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public @NotNull String getIdentifier() {
        return "vivaldi";
    }

    @Override
    public @NotNull String getVersion() {
        return "1.0.0";
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        if (params.equalsIgnoreCase("current_season")) {
            // Players see the localized season name, not the enum constant.
            return Season.getLocalizedName(instance.getSignature().getSeasonManager().getCurrentSeason());
        }
        if (params.equalsIgnoreCase("date")) {
            return String.valueOf(instance.getSignature().getSeasonManager().getDate());
        }
        if (params.equalsIgnoreCase("season_duration")) {
            return String.valueOf(instance.getSignature().getSeasonManager().getSeasonDuration());
        }
        // Any other parameter yields null, which PlaceholderAPI treats as an unrecognized
        // placeholder.
        return null;
    }
}
