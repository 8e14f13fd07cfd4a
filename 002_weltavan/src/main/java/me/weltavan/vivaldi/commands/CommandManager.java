/*
 * Handles the vivaldi command and its tab completion, using season and language managers fetched
 * in init, which must run before any command arrives. With no arguments onCommand sends the
 * welcome text. Otherwise it dispatches the first argument, by full name or short alias, to info,
 * help, setseason or setday, and reports an unknown name. It always returns true, so Bukkit never
 * shows the usage text, and the reload subcommand only sends a fixed refusal.
 */
package me.weltavan.vivaldi.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.weltavan.vivaldi.lang.LanguageManager;
import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.season.SeasonManager;
import me.weltavan.vivaldi.season.event.SeasonChangeEvent;
import me.weltavan.vivaldi.service.AbstractManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

public class CommandManager extends AbstractManager implements CommandExecutor, TabCompleter{
	private SeasonManager sm;
	private LanguageManager lang;

	@Override
	public boolean onCommand(final CommandSender sender, final Command command, final String label,
			final String[] args) {
		if (args.length == 0) {
			sender.sendMessage(lang.PREFIX + lang.COMMAND_WELCOME_MESSAGE);
			return true;
		}
		if (!args[0].equals("info") && !args[0].equals("i")) {
			if (!args[0].equals("help") && !args[0].equals("h")) {
				if (!args[0].equals("reload") && !args[0].equals("r")) {
					if (!args[0].equals("setseason") && !args[0].equals("ss")) {
						if (!args[0].equals("setday") && !args[0].equals("sd")) {
							sender.sendMessage(lang.PREFIX + String.format(lang.ERROR_COMMAND_DOESNT_EXIST, args[0]));
							return true;
						}
						setday(sender, args);
						return true;
					}
					setseason(sender, args);
					return true;
				}
				sender.sendMessage("Due to custom biomes, reloading is unsupported, and never will be.");
				return true;
			}
			help(sender);
			return true;
		}
		info(sender);
		return true;

	}

	
	private void info(final CommandSender sender) {
		// Reads the current day and season from the season manager, and lower-cases the season
		// name for display.
		final Integer day = sm.getDate();
		final String season = sm.getCurrentSeason().toString().toLowerCase();
		sender.sendMessage(lang.PREFIX + String.format(lang.COMMAND_INFO_MESSAGE, day, season));
	}

	
	private void help(final CommandSender sender) {
		lang.COMMAND_HELP_MESSAGE.forEach(s -> {
			sender.sendMessage(s);
		});
	}

	private void setseason(final CommandSender sender, final String[] args) {
		try {
			// With no second argument, args[1] throws ArrayIndexOutOfBoundsException, which the
			// outer handler reports as season not specified.
			if (args[1] != null) {
				try {

					// The name is upper-cased before lookup, so "summer" maps to SUMMER, and an
					// unknown name throws and is reported as not existing. The season is not set
					// here; only a SeasonChangeEvent for the configured world is fired.
					final Season season = Season.valueOf(args[1].toUpperCase());
					Bukkit.getPluginManager().callEvent(new SeasonChangeEvent(season, api.getConfiguration().getWorld()));

				} catch (Exception ex) {
					sender.sendMessage(lang.PREFIX + String.format(lang.ERROR_SEASON_DOESNT_EXIST, args[1]));
				}
			}
		} catch (Exception ex) {
			sender.sendMessage(lang.PREFIX + lang.ERROR_SEASON_DOESNT_SPECIFIED);
		}
	}

	private void setday(final CommandSender sender, final String[] args) {
		try {
			if (args[1] == null) {
				return;
			}
			// A missing or non-numeric argument throws and lands in the catch below, which reports
			// the day as not specified.
			final int day = Integer.parseInt(args[1]);
			// Valid days run from 1 to the season duration inclusive, so with a duration of 30
			// both 0 and 31 are rejected.
			if (day <= sm.getSeasonDuration() && day >= 1) {
				sm.setDate(day);
				instance.getLogger().info(String.format(lang.DAY_CHANGE_LOG, day, sm.getCurrentSeason().toString()));
				instance.broadcast(String.format(lang.DAY_CHANGE_MESSAGE, day, sm.getCurrentSeason().toString().toLowerCase()));
			} else {
				sender.sendMessage(lang.PREFIX + lang.ERROR_DAY_WRONG_ARGUMENT);
			}
		} catch (Exception ex) {
			sender.sendMessage(lang.PREFIX + lang.ERROR_DAY_DOESNT_SPECIFIED);
		}
	}
	
	private static final String[] COMMANDS = { "info", "setseason", "setday", "help" };
	private static final String[] SEASONS = { "spring", "summer", "autumn", "winter" };

	public List<String> onTabComplete(final CommandSender sender, Command command, String alias,
			final String[] args) {
		final List<String> completions = new ArrayList<>();
		final List<String> commands = new ArrayList<>();
		for (final String s : COMMANDS) {
			commands.add(s);
		}
		// After "setseason" or its alias "ss", the second argument is completed against the season
		// names. Otherwise the first argument is completed against COMMANDS, which omits reload
		// and the aliases.
		if ((args[0].equals("setseason") || args[0].equals("ss")) && args.length > 1) {
			final List<String> seasons = new ArrayList<>();
			for (final String s : SEASONS) {
				seasons.add(s);
			}
			StringUtil.copyPartialMatches(args[1], seasons, completions);
		}else { StringUtil.copyPartialMatches(args[0], commands, completions); }
		Collections.sort(completions);
		return completions;
	}

	@Override
	public void init() {
		sm = api.getSeasonManager();
		lang = api.getLanguage();
	}

	@Override
	public void load() {
		
	}

	@Override
	public void launch() {
		instance.getCommand("vivaldi").setExecutor(this);
		instance.getCommand("vivaldi").setTabCompleter(this);
	}

	@Override
	public void shutdown() {
		
	}

}
