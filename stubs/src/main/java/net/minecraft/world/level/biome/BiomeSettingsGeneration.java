// Stand-in for the server's BiomeSettingsGeneration: a biome's world generation features (kept as the vanilla
// biome's name).
package net.minecraft.world.level.biome;

public record BiomeSettingsGeneration(String from) {}
