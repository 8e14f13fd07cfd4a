// Stand-in for the server's RegistryMaterials (MappedRegistry): the registry implementation. Once frozen (field "ca"
// in 1.19, "bL" in 1.18, as the game names it) it refuses new entries. A biome registered here makes its temperature known to the
// stand-in server, which Block.getTemperature reads.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Lifecycle;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeBase;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.StandInServer;

public class RegistryMaterials<T> extends IRegistryWritable<T> {
    private final Map<ResourceKey<T>, T> byKey = new LinkedHashMap<>();
    private final Map<T, MinecraftKey> keys = new IdentityHashMap<>();
    /** 1.19: frozen. */
    private boolean ca;
    /** 1.18: frozen. */
    private boolean bL;

    @Override
    public synchronized Holder<T> a(ResourceKey<T> key, T value, Lifecycle lifecycle) {
        if (ca || bL) throw new IllegalStateException("Registry is already frozen (trying to add key " + key + ")");
        byKey.put(key, value);
        keys.put(value, key.a());
        if (value instanceof BiomeBase biome && Bukkit.getServer() instanceof StandInServer server)
            server.setTemperature(key.a().toString(), biome.getTemperature());
        return new Holder<>(value);
    }

    @Override public synchronized T a(ResourceKey<T> key) { return byKey.get(key); }
    @Override public synchronized MinecraftKey b(T value) { return keys.get(value); }

    /** Freezes the registry, as the server does once it has loaded (in the flag of the server's version). */
    public void freeze() {
        if (Bukkit.getServer().getBukkitVersion().startsWith("1.18")) bL = true;
        else ca = true;
    }
}
