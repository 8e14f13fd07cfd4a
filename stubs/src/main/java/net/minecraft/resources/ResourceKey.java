// Stand-in for the server's ResourceKey: the key of an entry in a registry (registry name and entry id), or of a
// registry itself.
package net.minecraft.resources;

import net.minecraft.core.IRegistry;

public class ResourceKey<T> {
    private static final MinecraftKey ROOT = new MinecraftKey("minecraft", "root");
    private final MinecraftKey registry, location;

    private ResourceKey(MinecraftKey registry, MinecraftKey location) {
        this.registry = registry;
        this.location = location;
    }

    /** The key of the entry location in the registry with the given key. */
    public static <T> ResourceKey<T> a(ResourceKey<? extends IRegistry<T>> registry, MinecraftKey location) {
        return new ResourceKey<>(registry.location, location);
    }

    /** The key of a registry. */
    public static <T> ResourceKey<IRegistry<T>> a(MinecraftKey registryName) { return new ResourceKey<>(ROOT, registryName); }

    /** The entry's id. */
    public MinecraftKey a() { return location; }

    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
    @Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location); }
    @Override public int hashCode() { return registry.hashCode() * 31 + location.hashCode(); }
}
