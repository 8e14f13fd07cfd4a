// Stand-in for the server's EntityPlayer (ServerPlayer): a player and his connection.
package net.minecraft.server.level;

import net.minecraft.server.network.PlayerConnection;

public class EntityPlayer {
    /** 1.19: the game connection. */
    public PlayerConnection b;

    public EntityPlayer(PlayerConnection connection) { this.b = connection; }
}
