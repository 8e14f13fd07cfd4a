// Stand-in for the Bukkit API's MemorySection: values kept in nested maps, with an optional defaults tree that
// answers for paths the section does not hold.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected Map<String, Object> map = new LinkedHashMap<>();
    protected MemorySection defaults;

    protected MemorySection() {}

    protected MemorySection(Map<String, Object> map, MemorySection defaults) {
        this.map = map;
        this.defaults = defaults;
    }

    public void setDefaults(MemorySection defaults) { this.defaults = defaults; }
    public MemorySection getDefaults() { return defaults; }

    private Object own(String path) {
        Object node = map;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> m)) return null;
            node = m.get(key);
        }
        return node;
    }

    @Override
    public Object get(String path) { return get(path, null); }

    /**
     * Bukkit's get with a default ignores the defaults tree; this stub consults the defaults
     * before def, and so do the typed getters with a default, such as getString(path, def) and
     * getInt(path, def).
     */
    @Override
    public Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        Object value = own(path);
        if (value == null && defaults != null) value = defaults.get(path);
        if (value instanceof Map<?, ?> m) {
            @SuppressWarnings("unchecked") Map<String, Object> sub = (Map<String, Object>) m;
            Object d = defaults == null ? null : defaults.get(path);
            return new MemorySection(sub, d instanceof MemorySection ds ? ds : null);
        }
        return value == null ? def : value;
    }

    @Override
    public boolean contains(String path) { return get(path) != null; }

    /**
     * Bukkit adds the defaults' keys only when the root's copyDefaults option is set; this stub
     * always adds them.
     */
    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        if (defaults != null) keys.addAll(defaults.getKeys(deep));
        collect(map, "", deep, keys);
        return keys;
    }

    private static void collect(Map<?, ?> m, String prefix, boolean deep, Set<String> keys) {
        for (Map.Entry<?, ?> e : m.entrySet()) {
            String key = prefix + e.getKey();
            keys.add(key);
            if (deep && e.getValue() instanceof Map<?, ?> sub) collect(sub, key + ".", true, keys);
        }
    }

    @Override
    public String getString(String path) { return getString(path, null); }

    @Override
    public String getString(String path, String def) {
        Object v = get(path);
        return v == null || v instanceof MemorySection ? def : v.toString();
    }

    @Override
    public int getInt(String path) { return getInt(path, 0); }

    /**
     * Bukkit's getInt and getDouble give the default for a string value; this stub parses strings
     * such as "5" as numbers.
     */
    @Override
    public int getInt(String path, int def) {
        Object v = get(path);
        if (v instanceof Number n) return n.intValue();
        try { return v == null ? def : Integer.parseInt(v.toString()); } catch (NumberFormatException e) { return def; }
    }

    @Override
    public double getDouble(String path) {
        Object v = get(path);
        if (v instanceof Number n) return n.doubleValue();
        try { return v == null ? 0 : Double.parseDouble(v.toString()); } catch (NumberFormatException e) { return 0; }
    }

    @Override
    public boolean getBoolean(String path) { return getBoolean(path, false); }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object v = get(path);
        return v instanceof Boolean b ? b : def;
    }

    @Override
    public List<?> getList(String path) {
        Object v = get(path);
        return v instanceof List<?> l ? l : null;
    }

    /**
     * Bukkit keeps only strings and primitive wrappers; this stub adds the toString of every
     * non-null entry, maps included.
     */
    @Override
    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        List<?> l = getList(path);
        if (l != null) for (Object o : l) if (o != null) out.add(o.toString());
        return out;
    }

    @Override
    public List<Integer> getIntegerList(String path) {
        List<Integer> out = new ArrayList<>();
        List<?> l = getList(path);
        if (l != null) for (Object o : l) {
            if (o instanceof Number n) out.add(n.intValue());
            else try { out.add(Integer.parseInt(String.valueOf(o))); } catch (NumberFormatException ignored) {}
        }
        return out;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object v = get(path);
        return v instanceof MemorySection s ? s : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> node = map;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new LinkedHashMap<String, Object>();
                node.put(keys[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], value instanceof MemorySection s ? s.map : value);
    }
}
