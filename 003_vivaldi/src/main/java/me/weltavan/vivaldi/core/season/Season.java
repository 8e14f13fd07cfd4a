/*
 * The four seasons in yearly order, with the step to the following season and lookup of a
 * translated name.
 */
package me.weltavan.vivaldi.core.season;

import me.weltavan.vivaldi.Vivaldi;

public enum Season {
    SPRING, SUMMER, AUTUMN, WINTER;

    /**
     * Uses only the argument: winter goes to spring, spring to summer, summer to autumn, and the
     * default maps autumn to winter.
     */
    public Season next(Season season) {
        Season nextSeason;
        switch (season) {
            case WINTER -> nextSeason = SPRING;
            case SPRING -> nextSeason = SUMMER;
            case SUMMER -> nextSeason = AUTUMN;
            default -> nextSeason = WINTER;
        }
        return nextSeason;
    }

    public static String getLocalizedName(Season season) {
        // The key is the lowercase constant name; for example, WINTER looks up "winter".
        return Vivaldi.getPlugin(Vivaldi.class).getLanguage().getString(season.toString().toLowerCase());
    }
}
