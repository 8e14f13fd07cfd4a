// Stand-in for the Bukkit API's PluginCommand: a command from plugin.yml, run by its executor.
package org.bukkit.command;

import java.util.Collections;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, List<String> aliases, String usage, Plugin owner) {
        super(name, aliases, usage);
        this.owner = owner;
    }

    public Plugin getPlugin() { return owner; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public CommandExecutor getExecutor() { return executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Bukkit throws a CommandException for a disabled plug-in, checks permission and uses the
        // plug-in itself when no executor is set; this stub checks no permission and just returns
        // false when disabled or without executor.
        if (!owner.isEnabled() || executor == null) return false;
        boolean ok = executor.onCommand(sender, this, label, args);
        if (!ok && getUsage() != null && !getUsage().isEmpty())
            for (String line : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
        return ok;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        if (completer != null) return completer.onTabComplete(sender, this, alias, args);
        if (executor instanceof TabCompleter tc) return tc.onTabComplete(sender, this, alias, args);
        return Collections.emptyList();
    }
}
