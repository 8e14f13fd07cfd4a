// Stand-in for the server's Chunk (LevelChunk): the server-side view of a stand-in chunk, as sections.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.World;
import org.bukkit.craftbukkit.StandInChunk;

public class Chunk {
    public final StandInChunk bukkitChunk;
    private final World level;
    private final ChunkSection[] sections;

    public Chunk(StandInChunk bukkitChunk, World level) {
        this.bukkitChunk = bukkitChunk;
        this.level = level;
        this.sections = new ChunkSection[(bukkitChunk.getWorld().getMaxHeight() - bukkitChunk.getWorld().getMinHeight()) / 16];
        for (int i = 0; i < sections.length; i++) sections[i] = new ChunkSection(bukkitChunk, level, i);
    }

    public StandInChunk getBukkitChunk() { return bukkitChunk; }

    /** The sections, bottom up. */
    public ChunkSection[] d() { return sections; }

    /** 1.19: the level. */
    public World D() { return level; }
}
