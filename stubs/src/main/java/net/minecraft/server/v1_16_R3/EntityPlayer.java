// Stand-in for the 1.16.5 server's EntityPlayer: a player's connection.
package net.minecraft.server.v1_16_R3;

import org.bukkit.craftbukkit.StandInPlayer;

public class EntityPlayer {
    public PlayerConnection playerConnection;

    public EntityPlayer(StandInPlayer bukkit) { this.playerConnection = new PlayerConnection(bukkit); }
}
