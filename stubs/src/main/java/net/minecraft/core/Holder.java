// Stand-in for the server's Holder: a reference to a registry entry.
package net.minecraft.core;

public class Holder<T> {
    private final T value;

    public Holder(T value) { this.value = value; }

    /** The entry. */
    public T a() { return value; }
}
