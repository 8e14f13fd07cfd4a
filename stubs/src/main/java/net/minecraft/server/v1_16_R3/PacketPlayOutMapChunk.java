// Stand-in for the 1.16.5 server's PacketPlayOutMapChunk: a chunk sent to a client, with the chunk's position and
// biomes as StandInChunkPacket takes them.
package net.minecraft.server.v1_16_R3;

import org.bukkit.craftbukkit.StandInChunkPacket;

public class PacketPlayOutMapChunk extends StandInChunkPacket implements Packet<Object> {
    public PacketPlayOutMapChunk() {}

    /**
     * sectionMask is ignored here, unlike in the server's packet.
     */
    public PacketPlayOutMapChunk(Chunk chunk, int sectionMask) {
        super(chunk.bukkitChunk);
    }

    public int getX() { return x; }
    public int getZ() { return z; }
}
