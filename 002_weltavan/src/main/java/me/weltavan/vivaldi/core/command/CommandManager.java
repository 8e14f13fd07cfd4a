/*
 * Handles the plugin's command by matching the first argument against each subcommand name or its
 * one-letter alias and handing off to a private handler. The season manager and language messages
 * are fetched in load, which must run before any command arrives, since every branch reads lang.
 * setseason fires a SeasonChangeEvent rather than changing the season itself, while setday writes
 * the date directly through the season manager and announces it.
 */
package me.weltavan.vivaldi.core.command;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.api.event.SeasonChangeEvent;
import me.weltavan.vivaldi.core.configuration.LanguageHandler;
import me.weltavan.vivaldi.core.season.Season;
import me.weltavan.vivaldi.core.season.SeasonManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandManager implements CommandExecutor {
    //Instances
    private Vivaldi instance;
    private SeasonManager sm;
    private LanguageHandler lang;

    public CommandManager(Vivaldi instance) {
        this.instance = instance;
    }

    public void load() {
        this.sm = instance.getAPI().getSeasonManager();
        this.lang = instance.getLanguage();
    }

    /**
     * Matching is case-sensitive, so "Info" falls through to the unknown-command message. Every
     * path returns true, so Bukkit never prints the command's usage text.
     */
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
            instance.reload();
            sender.sendMessage(lang.PREFIX + ChatColor.GRAY + "Reloading...");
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

    private void info(CommandSender sender) {
        Integer day = sm.getCurrentDate();
        String season = sm.getCurrentSeason().getSeasonName();
        sender.sendMessage(lang.PREFIX + String.format(lang.COMMAND_INFO_MESSAGE, day, season));
    }

    private void help(CommandSender sender) {
        lang.COMMAND_HELP_MESSAGE.forEach(s -> sender.sendMessage(s));
    }

    /**
     * With no second argument, args[1] throws ArrayIndexOutOfBoundsException, which the outer
     * block reports as an unspecified season. The name is upper-cased, so "winter" would select a
     * constant named WINTER; an unknown name, or any exception while the event is fired, is
     * reported by the inner block as a nonexistent season.
     */
    private void setseason(CommandSender sender, String[] args) {
        try {
            if (args[1] != null) {
                try {
                    Season season = Season.valueOf(args[1].toUpperCase());
                    Bukkit.getPluginManager().callEvent(new SeasonChangeEvent(season, Vivaldi.getInstance().getAPI().getWorld()));
                } catch (Exception ex) {
                    sender.sendMessage(lang.PREFIX + String.format(lang.ERROR_SEASON_DOESNT_EXIST, args[1]));
                }
            }
        } catch (Exception ex) {
            sender.sendMessage(lang.PREFIX + lang.ERROR_SEASON_DOESNT_SPECIFIED);
        }
    }

    /**
     * Accepts 1 to getDuration inclusive: with a duration of 30, "30" is set, while "31" or "0"
     * gets the wrong-argument message. A missing or non-numeric argument throws and is reported as
     * an unspecified day. The season is queried after setDate, so the log and broadcast show
     * whatever season the manager holds after the change.
     */
    private void setday(CommandSender sender, String[] args) {
        try {
            if (args[1] == null) return;
            int day = Integer.parseInt(args[1]);
            if (day <= sm.getDuration() && day >= 1) {
                sm.setDate(day);
                instance.log(String.format(lang.DAY_CHANGE_LOG, day, sm.getCurrentSeason().toString()));
                instance.broadcast(String.format(lang.DAY_CHANGE_MESSAGE, day, sm.getCurrentSeason().getSeasonName()));
            } else
                sender.sendMessage(lang.PREFIX + lang.ERROR_DAY_WRONG_ARGUMENT);
        } catch (Exception ex) {
            sender.sendMessage(lang.PREFIX + lang.ERROR_DAY_DOESNT_SPECIFIED);
        }
    }
}
