// Stand-in for the 1.16.5 server's writable registry. The server's biome registry is one: a biome registered here
// exists in the server, and its temperature is what blocks of that biome have.
package net.minecraft.server.v1_16_R3;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.serialization.Lifecycle;
import org.bukkit.craftbukkit.StandInServer;

public class IRegistryWritable<T> extends IRegistry<T> {
    private final StandInServer server;
    private final Map<ResourceKey<T>, T> values = new ConcurrentHashMap<>();
    private final Map<T, MinecraftKey> keys = Collections.synchronizedMap(new IdentityHashMap<>());

    public IRegistryWritable(StandInServer server) { this.server = server; }

    public <V extends T> V a(ResourceKey<T> key, V value, Lifecycle lifecycle) {
        values.put(key, value);
        keys.put(value, key.a());
        if (value instanceof BiomeBase biome) server.setTemperature(key.a().toString(), biome.temperature);
        return value;
    }

    @Override public MinecraftKey getKey(T value) { return keys.get(value); }
    @Override public T a(ResourceKey<T> key) { return values.get(key); }
}
