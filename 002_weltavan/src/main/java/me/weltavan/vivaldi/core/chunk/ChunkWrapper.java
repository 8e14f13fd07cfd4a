/*
 * Pairs a Bukkit chunk with a list of players who have already been sent it, so callers can push a
 * fresh chunk packet to a player once and then record them. It also lists the chunk's columns as
 * blocks for callers to read x and z from.
 */
package me.weltavan.vivaldi.core.chunk;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_16_R3.EntityPlayer;
import net.minecraft.server.v1_16_R3.Packet;
import net.minecraft.server.v1_16_R3.PacketPlayOutMapChunk;

import org.bukkit.Chunk;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ChunkWrapper {

    private Chunk chunk;
    private List<Player> players;

    public ChunkWrapper(Chunk chunk) {
        this.chunk = chunk;
        players = new ArrayList<>();
    }

    public Chunk getChunk() {
        return chunk;
    }

    public List<Player> getPlayers() {
        return players;
    }

    /**
     * Builds a map chunk packet through reflection from the world's native chunk at the same
     * coordinates and sends it on the player's connection. Any failure is printed and the player
     * receives nothing.
     */
    public void resend(Player p) {

        EntityPlayer ep = ((CraftPlayer) p).getHandle();

        try {

            // Full chunk packet with all 16 sections (bitmask 0xFFFF)
            ep.playerConnection.sendPacket((Packet) new PacketPlayOutMapChunk().getClass().getConstructor(net.minecraft.server.v1_16_R3.Chunk.class, int.class).newInstance(ep.getWorld().getChunkAt(chunk.getX(), chunk.getZ()), 0xFFFF));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<Block> getBlocks() {

        List<Block> blocks = new ArrayList<>();

        // Yields 16 × 16 = 256 blocks, one per column, all at y = 0.
        for (int x = 0; x < 16; x += 1) {
            for (int z = 0; z < 16; z += 1) {
                blocks.add(chunk.getBlock(x, 0, z));
            }
        }

        return blocks;
    }
}
