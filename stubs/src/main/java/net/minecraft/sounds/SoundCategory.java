// Stand-in for the server's SoundCategory (SoundSource): the category a sound plays in; 1.17: a (master).
package net.minecraft.sounds;

public enum SoundCategory { a }
