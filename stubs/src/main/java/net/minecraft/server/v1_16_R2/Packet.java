// Stand-in for the 1.16.3 server's Packet: something the server sends to a client.
package net.minecraft.server.v1_16_R2;

public interface Packet<T> {}
