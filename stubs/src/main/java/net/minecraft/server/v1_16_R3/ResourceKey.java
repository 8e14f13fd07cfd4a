// Stand-in for the 1.16.5 server's ResourceKey: the key of an entry (a MinecraftKey) within a registry.
package net.minecraft.server.v1_16_R3;

public class ResourceKey<T> {
    private final MinecraftKey registry, location;

    private ResourceKey(MinecraftKey registry, MinecraftKey location) {
        this.registry = registry;
        this.location = location;
    }

    /** The key of a registry itself, in the root registry. */
    static <T> ResourceKey<IRegistry<T>> registry(String name) {
        return new ResourceKey<>(new MinecraftKey("minecraft", "root"), new MinecraftKey("minecraft", name));
    }

    public static <T> ResourceKey<T> a(ResourceKey<? extends IRegistry<T>> registry, MinecraftKey location) {
        return new ResourceKey<>(registry.location, location);
    }

    public MinecraftKey a() { return location; }

    @Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location); }
    @Override public int hashCode() { return registry.hashCode() * 31 + location.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
