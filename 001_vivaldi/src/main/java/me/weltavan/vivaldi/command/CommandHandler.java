/*
 * Handles the vivaldi command: the first argument picks a subcommand, either a full name or a
 * short alias, in any case. Reload, set-season and set-date each check their argument and reply
 * with messages from the language file. Season changes go out as a SeasonChangeEvent flagged as
 * command-made, while date changes are written straight through the season API.
 */
package me.weltavan.vivaldi.command;

import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Locale;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.language.LanguageProvider;
import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.season.event.SeasonChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public record CommandHandler(Vivaldi instance) implements CommandExecutor {

    /**
     * Registers itself as executor of the vivaldi command when constructed, so creating the record
     * is enough to wire it up.
     */
    public CommandHandler(Vivaldi instance) {
        this.instance = instance;
        instance.getCommand("vivaldi").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        final YamlConfiguration lang = instance.getLanguage();
        final List<String> helpMessage = lang.getStringList("command-help-message");
        final CommandOrder order;

        // Values list of CommandOrder enum catches
        // non-existing command execution error
        try {
            // Any failure here ends in the help message, including no arguments at all (args[0]
            // out of bounds) or an unknown word such as "foo".
            order = CommandOrder.valueOf(args[0].toUpperCase(Locale.ROOT));
        } catch (Exception ex) {
            helpMessage.forEach(sender::sendMessage);
            return true;
        }

        Season season;
        int date;

        switch (order) {
            case RELOAD, R -> {
                instance.reload();
                sender.sendMessage(lang.getString("info-plugin-reloaded", ""));
            }

            case SETSEASON, SS -> {
                try {
                    // The catches are split so that an unknown season name
                    // (IllegalArgumentException) and a missing second argument get different
                    // messages.
                    season = Season.valueOf(args[1].toUpperCase(Locale.ROOT));
                } catch (IllegalArgumentException ex) {
                    sender.sendMessage(String.format(lang.getString("error-command-non-existing-season", ""), args[1]));
                    return true;
                } catch (ArrayIndexOutOfBoundsException ex) {
                    sender.sendMessage(lang.getString("error-command-season-not-entered", ""));
                    return true;
                }
                // Fires the event instead of setting the season directly, so SeasonListener
                // applies the chosen season and broadcasts it to players.
                setSeason(season);
                sender.sendMessage(String.format(lang.getString("info-season-is-changed-by-command", ""),
                        LanguageProvider.getInstance().getLocalizedSeasonName(season)));
            }

            case SETDATE, SD -> {
                try {
                    date = Integer.parseInt(args[1]);
                } catch (NumberFormatException | IllegalFormatConversionException ex) {
                    sender.sendMessage(String.format(lang.getString("error-command-not-a-number", ""), args[1]));
                    return true;
                } catch (ArrayIndexOutOfBoundsException ex) {
                    sender.sendMessage(lang.getString("error-command-number-not-entered", ""));
                    return true;
                }

                // Dates must lie in 1..season duration; with a duration of 30, "0" and "31" are
                // rejected while "30" is accepted.
                if (date > instance.getSignature().getSeasonAPI().getSeasonDuration() || date < 1) {
                    sender.sendMessage(lang.getString("error-command-wrong-number", ""));
                    return true;
                }

                setDate(date);
                // This reply uses the raw season name in lower case, not the localized one.
                sender.sendMessage(String.format(lang.getString("info-date-is-changed-by-command", ""),
                        date, instance.getSignature().getSeasonAPI().getCurrentSeason().toString().toLowerCase(Locale.ROOT)));
            }

            default -> helpMessage.forEach(sender::sendMessage);
        }
        return true;
    }

    private void setDate(int date) {
        instance.getSignature().getSeasonAPI().setDate(date);
    }

    private void setSeason(Season season) {
        Bukkit.getPluginManager().callEvent(new SeasonChangeEvent(season, instance.getWorld(), true));
    }

    /**
     * Each full name has an initial-letter alias, and both share one switch branch, e.g. RELOAD
     * and R.
     */
    private enum CommandOrder {
        SETSEASON, SETDATE, RELOAD, SS, SD, R
    }
}
