// Stand-in for the 1.16.3 server's World: hands out the server-side view of its chunks.
package net.minecraft.server.v1_16_R2;

import org.bukkit.craftbukkit.StandInChunk;
import org.bukkit.craftbukkit.StandInWorld;

public class World {
    private final StandInWorld world;

    public World(StandInWorld world) { this.world = world; }

    public Chunk getChunkAt(int x, int z) { return new Chunk((StandInChunk) world.getChunkAt(x, z)); }
}
