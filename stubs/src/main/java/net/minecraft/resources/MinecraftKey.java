// Stand-in for the server's MinecraftKey (ResourceLocation): a namespaced id such as "minecraft:plains".
package net.minecraft.resources;

public class MinecraftKey {
    private final String namespace, path;

    public MinecraftKey(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Parses "namespace:path"; without a colon the namespace is "minecraft". */
    public MinecraftKey(String id) {
        // Ids go unchecked here; the server's class throws on invalid characters.
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    /** The path. */
    public String a() { return path; }

    /** The namespace. */
    public String b() { return namespace; }

    /** 1.17: the path. */
    public String getKey() { return path; }

    /** 1.17: the namespace. */
    public String getNamespace() { return namespace; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof MinecraftKey k && k.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
}
