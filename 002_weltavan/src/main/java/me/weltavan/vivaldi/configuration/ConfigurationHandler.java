/*
 * Reads the saved season and day from the date config, plus the core, task and resource-pack
 * settings from the plugin config, into public static fields on each constructor call. Other
 * classes read these statics, so a handler must be built before the language helper, which uses
 * LANGUAGE, and before the season manager.
 */
package me.weltavan.vivaldi.configuration;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.file.FileManager;

public class ConfigurationHandler {

	private Vivaldi plugin;
	private FileManager fm;
	
	public static String CURRENT_SEASON;
	public static Integer CURRENT_DAY;
	
	public static Integer DAYS_IN_SEASON;
	public static String LANGUAGE;
	public static Integer SCAN_TASK_FREQUENCY;
	public static Integer[] OFFSET;
	public static long THAW_TASK_FREQUENCY;
	public static boolean SEND_RESOURCEPACK;
	public static String RESOURCEPACK_URL;
	
	public ConfigurationHandler(Vivaldi instance) {
		plugin = instance;
		fm = plugin.getFileManager();
		init();
	}
	
	private void init() {
		CURRENT_SEASON = fm.getDateConfig().getString("Date.Season");
		CURRENT_DAY = fm.getDateConfig().getInt("Date.Day");
		
		DAYS_IN_SEASON = plugin.getConfig().getInt("Core.DaysInSeason");
		LANGUAGE = plugin.getConfig().getString("Core.Language");
		SCAN_TASK_FREQUENCY = plugin.getConfig().getInt("Tasks.Updater.Frequency");
		// The offset list is read twice, once to size the array and once for its values; an absent
		// or empty list gives an empty array.
		OFFSET = plugin.getConfig().getIntegerList("Tasks.Updater.Offset").toArray(new Integer[plugin.getConfig().getIntegerList("Tasks.Updater.Offset").size()]);
		THAW_TASK_FREQUENCY = plugin.getConfig().getInt("Tasks.Thawer.Frequency");
		SEND_RESOURCEPACK = plugin.getConfig().getBoolean("Resourcepack.Send");
		RESOURCEPACK_URL =plugin.getConfig().getString("Resourcepack.URL");
	}
}
