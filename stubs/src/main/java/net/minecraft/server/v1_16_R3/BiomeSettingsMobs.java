// Stand-in for the 1.16.5 server's BiomeSettingsMobs: which mobs spawn in a biome (kept as an opaque value).
package net.minecraft.server.v1_16_R3;

public class BiomeSettingsMobs {}
