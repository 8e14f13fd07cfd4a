// Stand-in for the 1.17 server's PacketPlayOutMapChunk: a chunk sent to a client, with the chunk's position and
// biomes as StandInChunkPacket takes them.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.Chunk;
import org.bukkit.craftbukkit.StandInChunkPacket;

public class PacketPlayOutMapChunk extends StandInChunkPacket implements Packet<Object> {
    public PacketPlayOutMapChunk(Chunk chunk) {
        super(chunk.bukkitChunk);
    }

    public int getX() { return x; }
    public int getZ() { return z; }
}
