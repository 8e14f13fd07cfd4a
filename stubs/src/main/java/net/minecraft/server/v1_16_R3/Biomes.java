// Stand-in for the 1.16.5 server's Biomes: the keys of vanilla biomes.
package net.minecraft.server.v1_16_R3;

public class Biomes {
    public static final ResourceKey<BiomeBase> FOREST = ResourceKey.a(IRegistry.ay, new MinecraftKey("minecraft", "forest"));
}
