// Stand-in for the Bukkit API's PluginDescriptionFile: what plugin.yml says of a plug-in.
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
    private final YamlConfiguration yml;

    /**
     * No field is checked: a missing name or main gives null and a missing version an empty
     * string, where Bukkit rejects such a plugin.yml.
     */
    public PluginDescriptionFile(YamlConfiguration yml) { this.yml = yml; }

    public String getName() { return yml.getString("name"); }
    public String getMain() { return yml.getString("main"); }
    public String getVersion() { return yml.getString("version", ""); }
    public List<String> getDepend() { return yml.getStringList("depend"); }
    public List<String> getSoftDepend() { return yml.getStringList("softdepend"); }

    /** Command name to its section (aliases, usage); empty when plugin.yml names no command. */
    public Map<String, ConfigurationSection> getCommands() {
        Map<String, ConfigurationSection> out = new java.util.LinkedHashMap<>();
        ConfigurationSection commands = yml.getConfigurationSection("commands");
        if (commands != null)
            for (String name : commands.getKeys(false)) {
                ConfigurationSection section = commands.getConfigurationSection(name);
                out.put(name, section != null ? section : new YamlConfiguration());
            }
        return out;
    }
}
