// Stand-in for the server's IRegistryCustom (RegistryAccess): the server's registries by key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class IRegistryCustom {
    private final Map<ResourceKey<?>, IRegistry<?>> registries = new HashMap<>();

    public <E> void put(ResourceKey<? extends IRegistry<E>> key, IRegistry<E> registry) { registries.put(key, registry); }

    /** The registry with the key; throws when there is none. */
    @SuppressWarnings("unchecked")
    public <E> IRegistry<E> b(ResourceKey<? extends IRegistry<E>> key) {
        IRegistry<E> registry = (IRegistry<E>) registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return registry;
    }

    /** 1.17: the server's registries (IRegistryCustom.Dimension), whose registries are writable. */
    public static class Dimension extends IRegistryCustom {
        @Override
        public <E> IRegistryWritable<E> b(ResourceKey<? extends IRegistry<E>> key) { return (IRegistryWritable<E>) super.b(key); }
    }
}
