// Stand-in for the server's BiomeSettingsMobs: the mobs a biome spawns (kept as the vanilla biome's name).
package net.minecraft.world.level.biome;

public record BiomeSettingsMobs(String from) {}
