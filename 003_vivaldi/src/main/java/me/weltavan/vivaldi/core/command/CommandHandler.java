/*
 * Handles the vivaldi command. The first argument picks an action by its full or short name, in
 * any letter case, and each action checks its own second argument and replies with messages from
 * the language file. Setting a season fires a SeasonChangeEvent for the plugin world instead of
 * changing state directly. Setting a date goes straight to the season manager, and reload reloads
 * the plugin. Every path returns true, so the sender is guided only by the configured help message
 * list.
 */
package me.weltavan.vivaldi.core.command;

import java.util.IllegalFormatConversionException;
import java.util.List;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.season.Season;
import me.weltavan.vivaldi.core.season.event.SeasonChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public record CommandHandler(Vivaldi instance)implements CommandExecutor {

    public CommandHandler(Vivaldi instance) {
        this.instance = instance;
        // Constructing the handler also registers it as the executor for the command.
        instance.getCommand("vivaldi").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        YamlConfiguration lang = instance.getLanguage();
        // The help list is fetched before parsing, so both the bad-order path and the default case
        // can send it.
        List<String> helpMessage = lang.getStringList("command-help-message");

        CommandOrder order;
        // Any exception here ends in the help list. This covers no arguments at all (args[0] out
        // of range) and a word that is not a CommandOrder constant. For example, "ss" upper-cases
        // to SS and is accepted.
        try {
            order = CommandOrder.valueOf(args[0].toUpperCase());
        } catch (Exception ex) {
            helpMessage.forEach(sender::sendMessage);
            return true;
        }

        switch (order) {

            case SETSEASON, SS -> {

                Season season;
                try {
                    // A missing second argument and an unknown season name are reported with
                    // different messages.
                    season = Season.valueOf(args[1].toUpperCase());
                } catch (IllegalArgumentException ex) {
                    sender.sendMessage(String.format(lang.getString("error-command-non-existing-season", ""), args[1]));
                    return true;
                } catch (ArrayIndexOutOfBoundsException ex) {
                    sender.sendMessage(lang.getString("error-command-season-not-entered", ""));
                    return true;
                }

                setSeason(season);
                sender.sendMessage(String.format(lang.getString("info-season-is-changed-by-command", ""),
                        Season.getLocalizedName(season).toLowerCase()));
            }

            case SETDATE, SD -> {

                int date;
                try {
                    date = Integer.parseInt(args[1]);
                } catch (NumberFormatException | IllegalFormatConversionException ex) {
                    sender.sendMessage(String.format(lang.getString("error-command-not-a-number", ""), args[1]));
                    return true;
                } catch (ArrayIndexOutOfBoundsException ex) {
                    sender.sendMessage(lang.getString("error-command-number-not-entered", ""));
                    return true;
                }

                // Dates from 1 up to the season duration are accepted, both ends included. With a
                // duration of 30, 0 and 31 are rejected and 30 passes.
                if (date > instance.getSignature().getSeasonManager().getSeasonDuration()
                        || date < 1) {
                    sender.sendMessage(lang.getString("error-command-wrong-number", ""));
                    return true;
                }

                setDate(date);
                // The season name is read after setDate, so it reflects any season change that
                // setDate made.
                sender.sendMessage(String.format(lang.getString("info-date-is-changed-by-command", ""),
                        date, Season.getLocalizedName(instance.getSignature().getSeasonManager().getCurrentSeason())
                                .toLowerCase()));
            }

            case RELOAD, R -> {
                instance.reload();
                sender.sendMessage(lang.getString("info-plugin-reloaded", ""));
            }

            default -> helpMessage.forEach(sender::sendMessage);
        }

        return true;
    }

    private void setDate(int date) {
        instance.getSignature().getSeasonManager().setDate(date);
    }

    private void setSeason(Season season) {
        // VivaldiBiomeEditor listens for this event, clears the chunk database and resends loaded
        // chunks.
        Bukkit.getPluginManager().callEvent(new SeasonChangeEvent(season, instance.getWorld(), true));
    }

    /**
     * The short forms SS, SD and R are separate constants that share switch cases with their long
     * forms.
     */
    private enum CommandOrder {
        SETSEASON, SETDATE, SS, SD, RELOAD, R
    }
}
