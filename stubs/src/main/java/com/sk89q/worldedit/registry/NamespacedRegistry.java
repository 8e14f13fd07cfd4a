// Stand-in for WorldEdit's NamespacedRegistry: values by namespaced id; an id without namespace means minecraft:.
package com.sk89q.worldedit.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NamespacedRegistry<V> {
    private final Map<String, V> values = new ConcurrentHashMap<>();

    private static String id(String key) {
        key = key.toLowerCase();
        return key.contains(":") ? key : "minecraft:" + key;
    }

    public V get(String key) { return values.get(id(key)); }

    public V register(String key, V value) {
        values.put(id(key), value);
        return value;
    }
}
