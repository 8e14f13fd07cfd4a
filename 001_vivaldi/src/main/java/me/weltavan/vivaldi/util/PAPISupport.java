/*
 * Exposes season data to PlaceholderAPI under the identifier vivaldi, and answers each request
 * from the SeasonAPI reached through the main plugin instance.
 */
package me.weltavan.vivaldi.util;

import java.util.Locale;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.language.LanguageProvider;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

/**
 * Vivaldi integration with PlaceholderAPI.
 * This class must be instantiated only if PlaceholderAPI is installed.
 */
public class PAPISupport extends PlaceholderExpansion {
    private final Vivaldi instance;

    public PAPISupport(final Vivaldi instance) {
        this.instance = instance;
    }

    @NotNull
    @Override
    public String getAuthor() {
        return "ExampleAuthor";
    }

    @NotNull
    @Override
    public String getIdentifier() {
        return "vivaldi";
    }

    @NotNull
    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        // The season's enum name is lowercased, so SPRING becomes spring, and that is used as a
        // key into the language file, so the reply is the text stored under that key.
        if (params.equalsIgnoreCase("current_season"))
            return LanguageProvider.getInstance().getLanguageFile().getString(instance.getSignature().getSeasonAPI().getCurrentSeason().toString().toLowerCase(Locale.ROOT));

        if (params.equalsIgnoreCase("date"))
            return String.valueOf(instance.getSignature().getSeasonAPI().getCurrentDate());

        if (params.equalsIgnoreCase("season_duration"))
            return String.valueOf(instance.getSignature().getSeasonAPI().getSeasonDuration());

        return null;
    }
}
