/*
 * Handles the plugin's command by dispatching on the first argument, which may be a subcommand's
 * full name or its one-letter alias. Info and help print localized text, setseason raises a
 * SeasonChangeEvent for listeners to act on, and setday checks the day and stores it through
 * SeasonManager. Every branch returns true, so Bukkit never shows the command's usage text, and an
 * unknown subcommand gets an error naming the argument.
 */
package me.weltavan.vivaldi.core.command;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.api.event.SeasonChangeEvent;
import me.weltavan.vivaldi.core.config.LanguageHandler;
import me.weltavan.vivaldi.core.season.Season;
import me.weltavan.vivaldi.core.season.SeasonManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandHandler implements CommandExecutor {

    private Vivaldi plugin;
    private SeasonManager sm;
    private LanguageHandler lang;

    public CommandHandler(Vivaldi instance) {
        this.plugin = instance;
        this.sm = instance.getSeasonManager();
        this.lang = instance.getLanguage();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(lang.PREFIX + lang.COMMAND_WELCOME_MESSAGE);
            return true;
        }

        if (args[0].equals("info") || args[0].equals("i")) {
            info(sender);
            return true;
        }

        if (args[0].equals("help") || args[0].equals("h")) {
            help(sender);
            return true;
        }

        if (args[0].equals("reload") || args[0].equals("r")) {
            sender.sendMessage(lang.PREFIX + ChatColor.GRAY + "Reloading is unsupported.");
            return true;
        }

        if (args[0].equals("setseason") || args[0].equals("ss")) {
            setseason(sender, args);
            return true;
        }

        if (args[0].equals("setday") || args[0].equals("sd")) {
            setday(sender, args);
            return true;
        }

        sender.sendMessage(lang.PREFIX + String.format(lang.ERROR_COMMAND_DOESNT_EXIST, args[0]));
        return true;
    }

    /**
     * Fills COMMAND_INFO_MESSAGE with the day number first and the localized season name second.
     */
    private void info(CommandSender sender) {
        Integer day = sm.getDate();
        String season = sm.getCurrentSeason().getSeasonName();

        sender.sendMessage(lang.PREFIX+String.format(lang.COMMAND_INFO_MESSAGE, day, season));
    }

    /**
     * Each help line is sent unchanged, without the prefix.
     */
    private void help(CommandSender sender) {
        lang.COMMAND_HELP_MESSAGE.forEach(s -> {
            sender.sendMessage(s);
        });
    }

    /**
     * With no second argument, the args[1] access throws ArrayIndexOutOfBoundsException, which the
     * outer catch reports as no season given. A name is upper-cased before lookup, so matching is
     * case-insensitive, and a name that matches no Season constant gets the unknown-season error.
     */
    private void setseason(CommandSender sender, String[] args) {
        try {
            if (args[1] != null) {
                try {
                    Season season = Season.valueOf(args[1].toUpperCase());
                    // The season is not stored here. The event carries the season and the sender's
                    // world to whatever listener applies it.
                    Bukkit.getPluginManager().callEvent(new SeasonChangeEvent(season, ((Player)sender).getWorld()));
                } catch (Exception ex) {
                    sender.sendMessage(lang.PREFIX + String.format(lang.ERROR_SEASON_DOESNT_EXIST, args[1]));
                }
            }
        } catch (Exception ex) {
            sender.sendMessage(lang.PREFIX + lang.ERROR_SEASON_DOESNT_SPECIFIED);
        }
    }

    /**
     * A missing argument and a non-numeric one both end in the outer catch, which reports that no
     * day was given.
     */
    private void setday(CommandSender sender, String[] args) {
        try {
            if (args[1] != null) {
                int day = Integer.parseInt(args[1]);

                // Accepts 1 through the season duration inclusive. With a duration of 30, the
                // value 30 is stored, while 0 and 31 get the wrong-argument error.
                if (day <= sm.getSeasonDuration() && day >= 1) {
                    sm.setDate(day);
                    // The log line and the reply to the sender use the Season constant's toString,
                    // while the broadcast uses its localized name.
                    plugin.log(String.format(lang.DAY_CHANGE_LOG, day, sm.getCurrentSeason().toString()));
                    sender.sendMessage(String.format(lang.DAY_CHANGE_LOG, day, sm.getCurrentSeason().toString()));
                    plugin.broadcast(String.format(lang.DAY_CHANGE_MESSAGE, day, sm.getCurrentSeason().getSeasonName()));
                    return;
                }
                sender.sendMessage(lang.PREFIX + lang.ERROR_DAY_WRONG_ARGUMENT);
            }
        } catch (Exception ex) {
            sender.sendMessage(lang.PREFIX + lang.ERROR_DAY_DOESNT_SPECIFIED);
        }
    }

}
