// Stand-in for the server's PalettedContainerRO: a section's 4 x 4 x 4 biomes, read-only.
package net.minecraft.world.level.chunk;

public interface PalettedContainerRO<T> {
    /** The entry at cell (x, y, z), each 0 to 3. */
    T a(int x, int y, int z);
}
