// Stand-in for the server's ClientboundLevelChunkWithLightPacket: a chunk sent to a client. Like the real packet it
// takes the chunk's data when it is made: here the chunk's position and its biomes (4 x 4 x 4 cells, bottom up).
package net.minecraft.network.protocol.game;

import java.util.BitSet;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.Chunk;
import net.minecraft.world.level.lighting.LightEngine;
import org.bukkit.craftbukkit.StandInChunk;

public class ClientboundLevelChunkWithLightPacket implements Packet<Object> {
    private final int x, z;
    private final String[] biomes;

    public ClientboundLevelChunkWithLightPacket(Chunk chunk, LightEngine light, BitSet skyLight, BitSet blockLight, boolean trustEdges) {
        StandInChunk c = chunk.bukkitChunk;
        x = c.getX();
        z = c.getZ();
        biomes = c.biomes();
    }

    /** The chunk's x. */
    public int b() { return x; }

    /** The chunk's z. */
    public int c() { return z; }

    /** The biome key of a cell as the chunk had it when the packet was made (qy counted from the bottom). */
    public String biome(int qx, int qy, int qz) { return biomes[(qy * 4 + qz) * 4 + qx]; }
}
