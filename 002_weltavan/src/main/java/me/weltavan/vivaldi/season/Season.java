/*
 * The four seasons, in the order SeasonManager.getNextSeason cycles through them.
 */
package me.weltavan.vivaldi.season;

public enum Season {
	
	SPRING, SUMMER, AUTUMN, WINTER

}
