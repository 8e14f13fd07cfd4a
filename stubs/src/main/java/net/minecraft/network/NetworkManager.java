// Stand-in for the server's NetworkManager (Connection): a player's connection, on the player's Netty channel.
package net.minecraft.network;

import io.netty.channel.Channel;
import net.minecraft.network.protocol.Packet;

public class NetworkManager {
    /** 1.18/1.19: the channel. */
    public Channel m;

    public NetworkManager(Channel channel) { this.m = channel; }

    /** Sends the packet down the channel; the server's threads take turns on it, as in StandInPlayer.send. */
    public void a(Packet<?> packet) {
        synchronized (m) {
            m.writeAndFlush(packet);
        }
    }
}
