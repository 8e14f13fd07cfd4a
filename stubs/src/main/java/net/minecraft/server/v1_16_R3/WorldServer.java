// Stand-in for the 1.16.5 server's WorldServer: the server-side view of the stand-in world, whose biomes are the
// entries of the server's biome registry named by the world's biome keys.
package net.minecraft.server.v1_16_R3;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.StandInChunk;
import org.bukkit.craftbukkit.StandInWorld;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class WorldServer {
    private final StandInWorld world;

    public WorldServer(StandInWorld world) { this.world = world; }

    public BiomeBase getBiome(BlockPosition pos) {
        // Reads the block's exact biome, unlike the server's jittered 4×4×4 biome cells.
        String[] key = world.chunk(pos.getX() >> 4, pos.getZ() >> 4).biomeAt(pos.getX() & 15, pos.getY(), pos.getZ() & 15).split(":");
        IRegistryWritable<BiomeBase> biomes = ((CraftServer) world.getServer()).getServer().getCustomRegistry().b(IRegistry.ay);
        return biomes.a(ResourceKey.a(IRegistry.ay, new MinecraftKey(key[0], key[1])));
    }

    public Chunk getChunkAt(int x, int z) { return new Chunk((StandInChunk) world.getChunkAt(x, z)); }

    public List<EntityPlayer> getPlayers() {
        List<EntityPlayer> players = new ArrayList<>();
        for (Player p : world.getPlayers()) players.add(((CraftPlayer) p).getHandle());
        return players;
    }
}
