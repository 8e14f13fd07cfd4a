// Stand-in for the server's LightEngine (LevelLightEngine): the stand-in world has no light, so it holds nothing.
package net.minecraft.world.level.lighting;

public class LightEngine {}
