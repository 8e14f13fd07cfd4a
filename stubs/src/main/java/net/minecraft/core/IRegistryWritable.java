// Stand-in for the server's IRegistryWritable (WritableRegistry): a registry entries can be added to.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import net.minecraft.resources.ResourceKey;

public abstract class IRegistryWritable<T> extends IRegistry<T> {
    /** Registers the entry under the key. */
    public abstract Holder<T> a(ResourceKey<T> key, T value, Lifecycle lifecycle);
}
