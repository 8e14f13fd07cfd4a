// Stand-in for the server's Biomes: the keys of the vanilla biomes.
package net.minecraft.world.level.biome;

import net.minecraft.core.IRegistry;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;

public class Biomes {
    /** 1.19: the_void. */
    public static final ResourceKey<BiomeBase> a = key("the_void");
    /** 1.19: forest. */
    public static final ResourceKey<BiomeBase> i = key("forest");
    /** 1.18: forest. */
    public static final ResourceKey<BiomeBase> h = i;
    /** 1.17: forest. */
    public static final ResourceKey<BiomeBase> e = key("forest");

    private static ResourceKey<BiomeBase> key(String name) { return ResourceKey.a(IRegistry.aR, new MinecraftKey("minecraft", name)); }
}
