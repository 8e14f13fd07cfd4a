/*
 * Holds config values as static constants, read through Vivaldi.getPlugin() once when the class is
 * first initialized. The class must therefore not be touched before the plugin instance is set,
 * and the values seen at that moment stay fixed. Task frequencies are periods in ticks, and the
 * scanner offset list becomes an array of chunk offsets used on both axes.
 */
package me.weltavan.seasons.configuration;

import me.weltavan.seasons.Vivaldi;

/*
 * This class is used to work with configs.
 */

public class ConfigManager {
		
	public static final String CURRENT_SEASON = Vivaldi.getPlugin().getConfig().getString("Core.CurrentSeason");
	public static final Integer CURRENT_DAY = Vivaldi.getPlugin().getConfig().getInt("Core.CurrentDay");
	public static final Integer DAYS_IN_SEASON = Vivaldi.getPlugin().getConfig().getInt("Core.DaysInSeason");
	
	public static final Integer SCANNER_TASK_FREQUENCY = Vivaldi.getPlugin().getConfig().getInt("Task.Scanner.Frequency");
	public static final Integer[] SCANNER_TASK_OFFSET = Vivaldi.getPlugin().getConfig().getIntegerList("Task.Scanner.Offset").toArray(new Integer[Vivaldi.getPlugin().getConfig().getIntegerList("Task.Scanner.Offset").size()]);
	
	public static final Integer RESENDER_TASK_FREQUENCY = Vivaldi.getPlugin().getConfig().getInt("Task.Resender.Frequency");
	
	public static final Integer MODIFIER_TASK_FREQUENCY = Vivaldi.getPlugin().getConfig().getInt("Task.Modifier.Frequency");
	
	public static final long THAW_TASK_FREQUENCY = Vivaldi.getPlugin().getConfig().getInt("Task.Thaw.Frequency");

}
