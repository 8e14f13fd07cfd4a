// Stand-in for what each version's chunk packet carries to a client here. Like the real packet it takes the chunk's data
// when it is made: the chunk's position and its biomes (4 x 4 x 4 cells, bottom up).
package org.bukkit.craftbukkit;

public abstract class StandInChunkPacket {
    protected final int x, z;
    private final String[] biomes;

    /** An empty packet at chunk 0, 0 with no biomes. */
    protected StandInChunkPacket() {
        x = 0;
        z = 0;
        biomes = new String[0];
    }

    protected StandInChunkPacket(StandInChunk chunk) {
        x = chunk.getX();
        z = chunk.getZ();
        biomes = chunk.biomes();
    }

    /** The biome key of a cell as the chunk had it when the packet was made (qy counted from the bottom). */
    public String biome(int qx, int qy, int qz) { return biomes[(qy * 4 + qz) * 4 + qx]; }
}
