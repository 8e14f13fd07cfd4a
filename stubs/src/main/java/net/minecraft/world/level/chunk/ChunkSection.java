// Stand-in for the server's ChunkSection (LevelChunkSection): a 16-block-high slice of a stand-in chunk, with its
// blocks and its 4 x 4 x 4 biome cells.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.World;
import net.minecraft.world.level.biome.BiomeBase;
import org.bukkit.craftbukkit.StandInChunk;

public class ChunkSection {
    private final StandInChunk chunk;
    private final World level;
    private final int index;

    public ChunkSection(StandInChunk chunk, World level, int index) {
        this.chunk = chunk;
        this.level = level;
        this.index = index;
    }

    /** The y of the section's lowest blocks. */
    public int g() { return chunk.getWorld().getMinHeight() + index * 16; }

    /** Whether the section has only air. */
    public boolean c() {
        for (int y = g(); y < g() + 16; y++)
            for (int z = 0; z < 16; z++)
                for (int x = 0; x < 16; x++) if (!chunk.data(x, y, z).getMaterial().isAir()) return false;
        return true;
    }

    /** 1.19: the biomes. */
    public PalettedContainerRO<Holder<BiomeBase>> j() { return (x, y, z) -> level.biome(chunk.biome(x, index * 4 + y, z)); }

    public void setBiome(int x, int y, int z, Holder<BiomeBase> biome) { chunk.setBiome(x, index * 4 + y, z, level.key(biome.a())); }
}
