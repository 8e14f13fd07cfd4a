// Stand-in for the server's GeneratorAccess (LevelAccessor): a level's blocks and biomes.
package net.minecraft.world.level;

import net.minecraft.core.BlockPosition;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeBase;

public interface GeneratorAccess {
    /** 1.19: the biome at the position. */
    Holder<BiomeBase> w(BlockPosition position);

    /** 1.18: the biome at the position. */
    default Holder<BiomeBase> v(BlockPosition position) { return w(position); }
}
