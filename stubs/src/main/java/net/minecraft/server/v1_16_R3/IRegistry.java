// Stand-in for the 1.16.5 server's IRegistry: a registry of values by key, and the key of the biome registry.
package net.minecraft.server.v1_16_R3;

public abstract class IRegistry<T> {
    public static final ResourceKey<IRegistry<BiomeBase>> ay = ResourceKey.registry("worldgen/biome");

    public abstract MinecraftKey getKey(T value);

    public abstract T a(ResourceKey<T> key);
}
