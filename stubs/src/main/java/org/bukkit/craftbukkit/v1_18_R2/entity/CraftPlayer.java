// Stand-in for CraftBukkit 1.18.2's CraftPlayer: the player, with the server's own player object behind it, whose
// connection writes to the player's channel.
package org.bukkit.craftbukkit.v1_18_R2.entity;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.level.chunk.Chunk;
import org.bukkit.craftbukkit.StandInChunk;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.StandInWorld;
import org.bukkit.craftbukkit.v1_18_R2.CraftChunk;

public class CraftPlayer extends StandInPlayer {
    private final EntityPlayer handle = new EntityPlayer(new PlayerConnection(new NetworkManager(channel)));

    public CraftPlayer(StandInWorld world, String name) {
        super(world, name);
    }

    public EntityPlayer getHandle() { return handle; }

    @Override
    protected void sendChunk(StandInChunk chunk) {
        Chunk handle = ((CraftChunk) chunk).getHandle();
        this.handle.b.a.a(new ClientboundLevelChunkWithLightPacket(handle, handle.D().l_(), null, null, true));
    }
}
