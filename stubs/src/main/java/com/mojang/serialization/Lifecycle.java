// Stand-in for DataFixerUpper's Lifecycle: how stable a registry entry is; the plug-ins only pass stable().
package com.mojang.serialization;

public class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle();

    public static Lifecycle stable() { return STABLE; }
}
