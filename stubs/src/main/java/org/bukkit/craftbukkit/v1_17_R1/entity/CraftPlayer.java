// Stand-in for CraftBukkit 1.17.1's CraftPlayer: the player, with the server's own player object behind it, whose
// connection writes to the player's channel.
package org.bukkit.craftbukkit.v1_17_R1.entity;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.game.PacketPlayOutMapChunk;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.PlayerConnection;
import org.bukkit.craftbukkit.StandInChunk;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.StandInWorld;
import org.bukkit.craftbukkit.v1_17_R1.CraftChunk;

public class CraftPlayer extends StandInPlayer {
    private final EntityPlayer handle = new EntityPlayer(new PlayerConnection(new NetworkManager(channel)));

    public CraftPlayer(StandInWorld world, String name) {
        super(world, name);
    }

    public EntityPlayer getHandle() { return handle; }

    @Override
    protected void sendChunk(StandInChunk chunk) {
        handle.b.sendPacket(new PacketPlayOutMapChunk(((CraftChunk) chunk).getHandle()));
    }
}
