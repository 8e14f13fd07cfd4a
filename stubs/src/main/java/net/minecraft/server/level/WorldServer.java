// Stand-in for the server's WorldServer (ServerLevel): the server's own world object behind a CraftWorld.
package net.minecraft.server.level;

import net.minecraft.core.BlockPosition;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.world.level.World;
import net.minecraft.world.level.biome.BiomeBase;
import org.bukkit.craftbukkit.StandInWorld;

public class WorldServer extends World {
    public WorldServer(StandInWorld world, DedicatedServer server) {
        super(world, server);
    }

    /** 1.17: the biome at the position. */
    public BiomeBase getBiome(BlockPosition position) { return w(position).a(); }
}
