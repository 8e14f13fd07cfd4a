/*
 * The four seasons in cycle order; next maps its argument, not the receiver, with WINTER wrapping
 * to SPRING.
 */
package me.weltavan.vivaldi.season;

public enum Season {
    SPRING,
    SUMMER,
    AUTUMN,
    WINTER;

    public Season next(final Season current) {
        return switch (current) {
            case SPRING -> Season.SUMMER;
            case SUMMER -> Season.AUTUMN;
            case AUTUMN -> Season.WINTER;
            default -> Season.SPRING;
        };
    }
}
