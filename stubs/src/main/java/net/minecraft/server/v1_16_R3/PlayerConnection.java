// Stand-in for the 1.16.5 server's PlayerConnection: sends packets down the player's channel.
package net.minecraft.server.v1_16_R3;

import org.bukkit.craftbukkit.StandInPlayer;

public class PlayerConnection {
    private final StandInPlayer player;

    public PlayerConnection(StandInPlayer player) { this.player = player; }

    public void sendPacket(Packet<?> packet) { player.send(packet); }
}
