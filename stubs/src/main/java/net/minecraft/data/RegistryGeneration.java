// Stand-in for the server's RegistryGeneration (BuiltinRegistries): the built-in registries and registering in them.
package net.minecraft.data;

import com.mojang.serialization.Lifecycle;
import net.minecraft.core.Holder;
import net.minecraft.core.IRegistry;
import net.minecraft.core.IRegistryWritable;
import net.minecraft.core.RegistryMaterials;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeBase;

public class RegistryGeneration {
    /** 1.19: the built-in biome registry. */
    public static final IRegistry<BiomeBase> j = new RegistryMaterials<>();
    /** 1.18: the built-in biome registry. */
    public static final IRegistry<BiomeBase> i = j;

    /** Registers the entry in the built-in registry and gives its holder. */
    public static <T> Holder<T> a(IRegistry<T> registry, ResourceKey<T> key, T value) {
        return ((IRegistryWritable<T>) registry).a(key, value, Lifecycle.stable());
    }
}
