// Stand-in for the 1.16.5 server's Packet: something the server sends to a client.
package net.minecraft.server.v1_16_R3;

public interface Packet<T> {}
