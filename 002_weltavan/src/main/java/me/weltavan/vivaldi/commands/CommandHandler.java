/*
 * Handles the plugin's command by matching the first argument against long names and one-letter
 * aliases, such as info or i. Replies are built from the language helper's strings, mostly with
 * its prefix. Season and day changes go to the season manager, are logged, and are broadcast to
 * every online player. onCommand returns true on every path, so the server never falls back to
 * printing the command's usage text.
 */
package me.weltavan.vivaldi.commands;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.configuration.LanguageHelper;
import me.weltavan.vivaldi.core.SeasonManager;
import me.weltavan.vivaldi.core.enums.Season;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandHandler implements CommandExecutor {

    private Vivaldi plugin;
    private SeasonManager sm;
    private LanguageHelper lang;

    /**
     * The season manager and the language helper are fetched once here and used for every later
     * command.
     */
    public CommandHandler(Vivaldi instance) {
        plugin = instance;
        sm = instance.getSeasonManager();
        lang = instance.getLanguage();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(args.length == 0) {
            sender.sendMessage(lang.PREFIX + lang.COMMAND_WELCOME_MESSAGE);
            return true;
        }
        if(args[0].equals("info") || args[0].equals("i")) {
            info(sender);
            return true;
        }
        if(args[0].equals("help") || args[0].equals("h")) {
            help(sender);
            return true;
        }
        if(args[0].equals("reload") || args[0].equals("r")) {
            sender.sendMessage("This command temporarily disabled.");
            return true;
        }
        if(args[0].equals("setseason") || args[0].equals("ss")) {
            setseason(sender, args);
            return true;
        }
        if(args[0].equals("setday") || args[0].equals("sd")) {
            setday(sender, args);
            return true;
        }
        // Any other first argument is echoed back inside the does-not-exist message.
        sender.sendMessage(lang.PREFIX + String.format(lang.ERROR_COMMAND_DOESNT_EXIST, args[0]));
        return true;
    }

    private void info(CommandSender sender) {
        Integer day = sm.getCurrentDay();
        String season = sm.getCurrentSeason().toString();
        sender.sendMessage(lang.PREFIX + String.format(lang.COMMAND_INFO_MESSAGE, day, season));
    }

    private void help(CommandSender sender) {
        // Help lines are sent as they are, without the prefix.
        lang.COMMAND_HELP_MESSAGE.forEach(s -> sender.sendMessage(s));
    }

    private void setseason(CommandSender sender, String[] args) {
        try {
            // A missing second argument throws ArrayIndexOutOfBoundsException on args[1], and the
            // outer catch turns it into the season-not-specified message.
            if(args[1] != null) {
                Season season;
                try {
                    // Matching ignores case because the input is upper-cased first, so "winter"
                    // selects WINTER.
                    season = Season.valueOf(args[1].toUpperCase());
                } catch (IllegalArgumentException ex) {
                    sender.sendMessage(lang.PREFIX + String.format(lang.ERROR_SEASON_DOESNT_EXIST, args[1]));
                    return;
                }
                sm.setupNewSeason(season);
                plugin.log(String.format(lang.SEASON_CHANGE_LOG, season.toString()));
                for(Player p : Bukkit.getServer().getOnlinePlayers()) {
                    p.sendMessage(lang.PREFIX + String.format(lang.SEASON_CHANGE_MESSAGE, season.toString()));
                }
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            sender.sendMessage(lang.PREFIX + lang.ERROR_SEASON_DOESNT_SPECIFIED);
        }
    }

    private void setday(CommandSender sender, String[] args) {
        try {
            if(args[1] == null) return;
            int day = Integer.parseInt(args[1]);
            // Accepted days run from 0 to getDaysInSeason inclusive; with 30 days in a season, 30
            // is allowed, while 31 and -1 are refused.
            if(day > sm.getDaysInSeason() || day < 0) {
                sender.sendMessage(lang.PREFIX + lang.ERROR_DAY_WRONG_ARGUMENT);
                return;
            }
            sm.setCurrentDay(day);
            plugin.log(String.format(lang.DAY_CHANGE_LOG, day, sm.getCurrentSeason().toString()));
            Bukkit.getOnlinePlayers().forEach(p -> p.sendMessage(lang.PREFIX + String.format(lang.DAY_CHANGE_MESSAGE, day, sm.getCurrentSeason().toString())));
        } catch (Exception ex) {
            sender.sendMessage(lang.PREFIX + lang.ERROR_DAY_DOESNT_SPECIFIED);
        }
    }
}
