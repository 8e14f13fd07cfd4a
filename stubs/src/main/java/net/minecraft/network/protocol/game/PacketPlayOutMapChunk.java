// Stand-in for the 1.17 server's PacketPlayOutMapChunk: a chunk sent to a client. Like the real packet it takes the
// chunk's data when it is made: here the chunk's position and its biomes (4 x 4 x 4 cells, bottom up).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.Chunk;
import org.bukkit.craftbukkit.StandInChunk;

public class PacketPlayOutMapChunk implements Packet<Object> {
    private final int x, z;
    private final String[] biomes;

    public PacketPlayOutMapChunk(Chunk chunk) {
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
