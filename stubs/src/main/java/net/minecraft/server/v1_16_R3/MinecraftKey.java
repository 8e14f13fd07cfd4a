// Stand-in for the 1.16.5 server's MinecraftKey: a namespaced name such as minecraft:forest.
package net.minecraft.server.v1_16_R3;

public class MinecraftKey {
    private final String namespace, key;

    /**
     * No character check here; the server's constructor rejects invalid names.
     */
    public MinecraftKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public String getNamespace() { return namespace; }
    public String getKey() { return key; }

    @Override public boolean equals(Object o) { return o instanceof MinecraftKey k && k.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
    @Override public String toString() { return namespace + ":" + key; }
}
