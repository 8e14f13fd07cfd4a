// Stand-in for the 1.16.5 server's PacketPlayOutMapChunk: a chunk sent to a client. Like the real packet it takes the
// chunk's data when it is made: here the chunk's position and its biomes (4 x 4 x 4 cells, bottom up).
package net.minecraft.server.v1_16_R3;

import org.bukkit.craftbukkit.StandInChunk;

public class PacketPlayOutMapChunk implements Packet<Object> {
    private int x, z;
    private String[] biomes = new String[0];

    public PacketPlayOutMapChunk() {}

    public PacketPlayOutMapChunk(Chunk chunk, int sectionMask) {
        StandInChunk c = chunk.bukkitChunk;
        x = c.getX();
        z = c.getZ();
        biomes = c.biomes();
    }

    public int getX() { return x; }
    public int getZ() { return z; }

    /** The biome key of a cell as the chunk had it when the packet was made (qy counted from the bottom). */
    public String biome(int qx, int qy, int qz) { return biomes[(qy * 4 + qz) * 4 + qx]; }
}
