// Stand-in for the 1.16.5 server's Chunk: the server-side view of a chunk of the stand-in world.
package net.minecraft.server.v1_16_R3;

import org.bukkit.craftbukkit.StandInChunk;

public class Chunk {
    public final StandInChunk bukkitChunk;

    public Chunk(StandInChunk bukkitChunk) { this.bukkitChunk = bukkitChunk; }
}
