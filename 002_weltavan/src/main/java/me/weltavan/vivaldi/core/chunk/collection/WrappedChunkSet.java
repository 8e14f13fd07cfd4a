/*
 * Holds the wrapped chunks that have received seasonal edits, seeded at construction from the
 * chunks the manager reads back from file. Adding a wrapper also tags its chunk as modified with
 * the manager, and lookups scan the whole set.
 */
package me.weltavan.vivaldi.core.chunk.collection;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.weltavan.vivaldi.core.chunk.ChunkManager;
import me.weltavan.vivaldi.core.chunk.ChunkWrapper;

import org.bukkit.Chunk;

public class WrappedChunkSet {

    private Set<ChunkWrapper> set;
    private ChunkManager cm;

    public WrappedChunkSet(ChunkManager cm) {
        this.set = ConcurrentHashMap.newKeySet();
        this.cm = cm;
        init();
    }

    public void add(ChunkWrapper cw) {
        set.add(cw);
        cm.tagChunkAsModified(cw.getChunk());
    }

    /**
     * Matches on x and z only, so a different Chunk object with the same coordinates still finds
     * its wrapper. Returns null when nothing matches.
     */
    public ChunkWrapper get(Chunk c){
        for (ChunkWrapper cw : set) {
            if(cw.getChunk().getX() == c.getX() && cw.getChunk().getZ() == c.getZ()) return cw;
        }
        return null;
    }

    /**
     * Unlike get, this compares with Chunk.equals.
     */
    public boolean contains(Chunk c) {

        boolean result = false;

        for (ChunkWrapper cw : set) {
            if(cw.getChunk().equals(c)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void clear() {set.clear();}

    private void init() {
        cm.getModifiedChunksFromFile().forEach(c -> set.add(new ChunkWrapper(c)));
    }
}
