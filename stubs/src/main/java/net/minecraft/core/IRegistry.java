// Stand-in for the server's IRegistry (Registry): entries by key, and the keys of the registries.
package net.minecraft.core;

import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeBase;

public abstract class IRegistry<T> {
    /** 1.19: the key of the biome registry. */
    public static final ResourceKey<IRegistry<BiomeBase>> aR = ResourceKey.a(new MinecraftKey("minecraft", "worldgen/biome"));
    /** 1.18: the key of the biome registry. */
    public static final ResourceKey<IRegistry<BiomeBase>> aP = aR;
    /** 1.17: the key of the biome registry. */
    public static final ResourceKey<IRegistry<BiomeBase>> aO = aR;

    /** The entry with the key, or null. */
    public abstract T a(ResourceKey<T> key);

    /** The id of the entry, or null when it is not in this registry. */
    public abstract MinecraftKey b(T value);

    /** 1.17: the id of the entry, as b(T) in 1.18 and 1.19. */
    public MinecraftKey getKey(T value) { return b(value); }
}
