// Stand-in for CraftBukkit 1.16.5's CraftPlayer: the player, with the server's own player object behind it.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import net.minecraft.server.v1_16_R3.Chunk;
import net.minecraft.server.v1_16_R3.EntityPlayer;
import net.minecraft.server.v1_16_R3.PacketPlayOutMapChunk;
import org.bukkit.craftbukkit.StandInChunk;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.StandInWorld;

public class CraftPlayer extends StandInPlayer {
    private final EntityPlayer handle = new EntityPlayer(this);

    public CraftPlayer(StandInWorld world, String name) {
        super(world, name);
    }

    public EntityPlayer getHandle() { return handle; }

    @Override
    protected void sendChunk(StandInChunk chunk) {
        handle.playerConnection.sendPacket(new PacketPlayOutMapChunk(new Chunk(chunk), 65535));
    }
}
