/*
 * Handles /vivaldi by matching the first argument, in its long or one-letter form. It dispatches
 * to season info, help, plugin reload, or setting the season or the day through the plugin's
 * SeasonManager. Every path returns true, so Bukkit does not print the command's usage text, and
 * errors go to the sender as messages.
 */
package me.weltavan.seasons.commands;

import me.weltavan.seasons.Vivaldi;
import me.weltavan.seasons.core.enums.Season;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandManager implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		if (args.length == 0)
			sender.sendMessage("Welcome to Vivaldi. Type /vivaldi help to get info about commands.");
		else {
			// Matching is case-sensitive, so "Info" falls through to the unknown-argument message.
			if (args[0].equals("info") || args[0].equals("i")) {
				info(sender);
			} else if (args[0].equals("help") || args[0].equals("h")) {
				help(sender);
			} else if (args[0].equals("reload") || args[0].equals("r")) {
				Vivaldi.getPlugin().reload();
			} else if (args[0].equals("setseason") || args[0].equals("ss")) {
				setseason(sender, args);
			} else if (args[0].equals("setday") || args[0].equals("sd")) {
				setday(sender, args);
			} else
				sender.sendMessage("Error. Argument doesn't exist: " + args[0] + ".");
		}

		return true;
	}

	private void info(CommandSender sender) {

		String season = Vivaldi.getPlugin().getSeasonManager().getCurrentSeason().toString();
		int day = Vivaldi.getPlugin().getSeasonManager().getCurrentDay();
		int daysInSeason = Vivaldi.getPlugin().getSeasonManager().getDaysInSeason();

		sender.sendMessage("Current season: " + season);
		sender.sendMessage("Today: " + day + "/" + daysInSeason);

		return;
	}

	private void help(CommandSender sender) {

		sender.sendMessage("List of commands: ");
		sender.sendMessage("- /vivaldi info (or just i) \u2014 get info about current season and day");
		sender.sendMessage(
				"- /vivaldi setseason (or just ss) <season> \u2014 change season (args: spring, summer, autumn, winter)");
		sender.sendMessage("- /vivaldi setday (or just sd) <day> \u2014 change day");
		sender.sendMessage("- /vivaldi reload (or just r) \u2014 reload the plugin");

		return;
	}

	private void setseason(CommandSender sender, String[] args) {

		try {
			// With only one argument, args[1] throws ArrayIndexOutOfBoundsException, which the
			// outer catch reports as a missing season.
			if (args[1] != null) {
				try {
					
					// The name is upper-cased before lookup, so "winter" and "Winter" both give
					// WINTER. An unknown name throws IllegalArgumentException, which the inner
					// catch reports; that catch also takes any failure from the three calls below.
					Season season = Season.valueOf(args[1].toUpperCase());
					
					Vivaldi.getPlugin().getSeasonManager().setCurrentSeason(season);
					// Clearing the chunk lists makes the background tasks scan and modify chunks
					// again for the new season, and the day then restarts at 0.
					Vivaldi.getPlugin().getSeasonManager().getBiomeEditor().updateChunks();
					Vivaldi.getPlugin().getSeasonManager().setCurrentDay(0);
					
					Vivaldi.getPlugin().log("Season has been changed! New season is: " + season.toString());
					sender.sendMessage("Season has been changed! New season is: " + season.toString());
				
				} catch (Exception ex) {
					sender.sendMessage("Season " + args[1] + " doesn't exist.");
				}
			}
		} catch (Exception ex) {
			sender.sendMessage("Please specify the season.");
		}
		
		return;
	}

	private void setday(CommandSender sender, String[] args) {
		
		try {
			if (args[1] != null) {
				
				// A non-numeric value throws NumberFormatException and, like a missing argument,
				// ends in the "Please specify the day." message.
				int day = Integer.parseInt(args[1]);
				
				// Valid days run from 0 to daysInSeason inclusive. With 30 days in a season, 30 is
				// accepted and 31 or -1 are rejected.
				if (day > Vivaldi.getPlugin().getSeasonManager().getDaysInSeason() || day < 0) {
					sender.sendMessage("Specified int cannot be larger than DaysInSeason or lower than zero.");
					return;
				}
				
				Vivaldi.getPlugin().getSeasonManager().setCurrentDay(day);
				Vivaldi.getPlugin().log("Day has been changed! Today is: " + day
						+ " of " + Vivaldi.getPlugin().getSeasonManager().getCurrentSeason().toString()
						);
				
				sender.sendMessage("Day has been changed! Today is: " + day
						+ " of " + Vivaldi.getPlugin().getSeasonManager().getCurrentSeason().toString()
						);
			}
		} catch (Exception ex) {
			sender.sendMessage("Please specify the day.");
		}

		return;
	}
}
