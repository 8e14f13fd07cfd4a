// Stand-in for the server's ClientboundLevelChunkWithLightPacket: a chunk sent to a client, with the chunk's position
// and biomes as StandInChunkPacket takes them.
package net.minecraft.network.protocol.game;

import java.util.BitSet;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.Chunk;
import net.minecraft.world.level.lighting.LightEngine;
import org.bukkit.craftbukkit.StandInChunkPacket;

public class ClientboundLevelChunkWithLightPacket extends StandInChunkPacket implements Packet<Object> {
    /**
     * Unlike the server's packet, this carries no light data.
     */
    public ClientboundLevelChunkWithLightPacket(Chunk chunk, LightEngine light, BitSet skyLight, BitSet blockLight, boolean trustEdges) {
        super(chunk.bukkitChunk);
    }

    /** The chunk's x. */
    public int b() { return x; }

    /** The chunk's z. */
    public int c() { return z; }
}
