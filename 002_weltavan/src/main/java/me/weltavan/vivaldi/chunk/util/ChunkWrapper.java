/*
 * Wraps one chunk together with the players who have been sent its changed version. modify
 * rewrites the chunk's biomes to the current season's biome through a fast-mode edit session.
 * resend pushes the whole chunk to one player as a fresh map chunk packet, so the change becomes
 * visible to them.
 */
package me.weltavan.vivaldi.chunk.util;

import com.boydti.fawe.FaweAPI;
import com.boydti.fawe.util.EditSessionBuilder;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.math.BlockVector2;

import java.util.ArrayList;
import java.util.List;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.enums.Season;

import net.minecraft.server.v1_16_R2.EntityPlayer;
import net.minecraft.server.v1_16_R2.Packet;
import net.minecraft.server.v1_16_R2.PacketPlayOutMapChunk;

import org.bukkit.Chunk;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ChunkWrapper {

    private Chunk chunk;
    private List<Player> players;

    public ChunkWrapper(Chunk chunk) {
        this.chunk = chunk;
        this.players = new ArrayList<>();
    }

    public void modify() throws Exception {
        Vivaldi plugin = Vivaldi.getInstance();
        EditSession es = new EditSessionBuilder(FaweAPI.getWorld("world")).fastmode(true).build();
        Season season = plugin.getSeasonManager().getCurrentSeason();
        for(int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // Biomes are sampled per column at y 0, so each of the 256 columns is decided from
                // a single reading.
                Block block = chunk.getBlock(x, 0, z);
                Biome biome = block.getBiome();
                // Columns whose biome name contains DESERT, BADLANDS or SWAMP, or whose biome is
                // ICE_SPIKES, keep their biome; a DESERT_HILLS column, for example, is left alone.
                if(!(biome.toString().contains("DESERT") || biome.toString().contains("BADLANDS") || biome.toString().contains("SWAMP") || biome == Biome.ICE_SPIKES)) {
                    BlockVector2 position = BlockVector2.at(block.getX(), block.getZ());
                    es.setBiome(position, season.getBiomeType());
                }
            }
        }
        // The changes queued above only take effect once the queue is flushed.
        es.flushQueue();
    }

    public Chunk getChunk() {
        return chunk;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public void resend(Player p) {

        EntityPlayer ep = ((CraftPlayer)p).getHandle();

        // Sends the whole chunk again (section mask 65535) so the client sees the new biomes.
        try {
            ep.playerConnection.sendPacket((Packet)
                    ((new PacketPlayOutMapChunk()).getClass().getConstructor(net.minecraft.server.v1_16_R2.Chunk.class, int.class))
                            .newInstance(ep.getWorld().getChunkAt(chunk.getX(), chunk.getZ()), 65535));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
