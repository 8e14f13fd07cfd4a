// Stand-in for the 1.16.5 server's BiomeSettingsGeneration: how a biome's terrain generates (kept as an opaque value).
package net.minecraft.server.v1_16_R3;

public class BiomeSettingsGeneration {}
