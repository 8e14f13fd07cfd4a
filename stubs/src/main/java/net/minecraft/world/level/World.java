// Stand-in for the server's World (Level): the server-side view of the stand-in world, its biomes read through the
// server's biome registry.
package net.minecraft.world.level;

import net.minecraft.core.BlockPosition;
import net.minecraft.core.Holder;
import net.minecraft.core.IRegistry;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.lighting.LightEngine;
import org.bukkit.craftbukkit.StandInChunk;
import org.bukkit.craftbukkit.StandInWorld;

public class World implements GeneratorAccess {
    private final StandInWorld world;
    private final IRegistry<BiomeBase> biomes;
    private final LightEngine light = new LightEngine();

    public World(StandInWorld world, DedicatedServer server) {
        this.world = world;
        this.biomes = server.aX().b(IRegistry.aR);
    }

    public StandInWorld getWorld() { return world; }

    /** The biome registry entry with the key, e.g. "vivaldi:winter_plains". */
    public Holder<BiomeBase> biome(String key) { return new Holder<>(biomes.a(ResourceKey.a(IRegistry.aR, new MinecraftKey(key)))); }

    /** The key of a biome of the registry. */
    public String key(BiomeBase biome) { return String.valueOf(biomes.b(biome)); }

    /** 1.19: the light engine. */
    public LightEngine l_() { return light; }

    @Override
    public Holder<BiomeBase> w(BlockPosition p) {
        StandInChunk chunk = world.chunk(p.getX() >> 4, p.getZ() >> 4);
        // Reads the block's exact biome, unlike the server, which samples jittered 4×4×4 biome
        // cells.
        return biome(chunk.biomeAt(p.getX() & 15, p.getY(), p.getZ() & 15));
    }
}
