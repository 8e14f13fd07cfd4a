// Stand-in for the 1.16.3 server's Chunk: the server-side view of a chunk of the stand-in world.
package net.minecraft.server.v1_16_R2;

import org.bukkit.craftbukkit.StandInChunk;

public class Chunk {
    public final StandInChunk bukkitChunk;

    public Chunk(StandInChunk bukkitChunk) { this.bukkitChunk = bukkitChunk; }
}
