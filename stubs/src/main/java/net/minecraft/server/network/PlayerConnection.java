// Stand-in for the server's PlayerConnection (ServerGamePacketListenerImpl): a player's game connection.
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;

public class PlayerConnection {
    /** 1.19: the connection. */
    public NetworkManager b;
    /** 1.18: the connection. */
    public NetworkManager a;

    public PlayerConnection(NetworkManager connection) { this.b = this.a = connection; }

    /** 1.17: sends the packet down the connection. */
    public void sendPacket(Packet<?> packet) { b.a(packet); }
}
