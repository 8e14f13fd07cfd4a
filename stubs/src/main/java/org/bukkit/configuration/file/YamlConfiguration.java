// Stand-in for the Bukkit API's YamlConfiguration: YAML text parsed and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {

    /**
     * Bukkit's constructor and representer also handle ConfigurationSerializable objects; the
     * plain SafeConstructor and Representer here do not.
     */
    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(options), options);
    }

    @Override
    public String saveToString() {
        return map.isEmpty() ? "" : yaml().dump(map);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object root;
        try {
            root = yaml().load(contents);
        } catch (RuntimeException e) {
            throw new InvalidConfigurationException("Invalid YAML", e);
        }
        if (root != null && !(root instanceof Map)) throw new InvalidConfigurationException("Top level is not a map", null);
        map = new LinkedHashMap<>();
        if (root != null) ((Map<Object, Object>) root).forEach((k, v) -> map.put(String.valueOf(k), keysToStrings(v)));
    }

    @SuppressWarnings("unchecked")
    private static Object keysToStrings(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> out = new LinkedHashMap<>();
        ((Map<Object, Object>) value).forEach((k, v) -> out.put(String.valueOf(k), keysToStrings(v)));
        return out;
    }

    /**
     * Bukkit stays silent when the file is missing and logs other failures; this stub logs every
     * failure, but none when no server is set.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (Exception e) {
            if (Bukkit.getServer() != null) Bukkit.getLogger().severe("Cannot load " + file + ": " + e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (Exception e) {
            if (Bukkit.getServer() != null) Bukkit.getLogger().severe("Cannot load configuration from stream: " + e);
        }
        return config;
    }
}
