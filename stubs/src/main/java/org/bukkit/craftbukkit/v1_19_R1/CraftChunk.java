// Stand-in for CraftBukkit 1.19.2's CraftChunk: the chunk, with the server's own Chunk behind it.
package org.bukkit.craftbukkit.v1_19_R1;

import net.minecraft.world.level.chunk.Chunk;
import org.bukkit.craftbukkit.StandInChunk;
import org.bukkit.craftbukkit.StandInWorld;

public class CraftChunk extends StandInChunk {
    private Chunk handle;

    public CraftChunk(StandInWorld world, int x, int z) {
        super(world, x, z);
    }

    public synchronized Chunk getHandle() {
        if (handle == null) handle = new Chunk(this, ((CraftWorld) world).getHandle());
        return handle;
    }
}
