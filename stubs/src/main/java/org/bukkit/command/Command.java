// Stand-in for the Bukkit API's Command: a named command with its aliases and usage.
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private final String name;
    private final List<String> aliases;
    private final String usage;

    protected Command(String name, List<String> aliases, String usage) {
        this.name = name;
        this.aliases = aliases;
        this.usage = usage;
    }

    public String getName() { return name; }
    public List<String> getAliases() { return aliases; }
    public String getUsage() { return usage; }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
    /**
     * Bukkit's tabComplete is not abstract and by default suggests online player names; here each
     * subclass must supply it.
     */
    public abstract List<String> tabComplete(CommandSender sender, String alias, String[] args);
}
