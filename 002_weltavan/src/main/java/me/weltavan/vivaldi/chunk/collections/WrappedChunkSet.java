/*
 * Holds wrappers for chunks whose biomes have been changed. The set is seeded at construction from
 * the data manager's stored chunk list, and each add also marks the chunk as modified there.
 * Lookups match on the wrapped chunk, not on the wrapper.
 */
package me.weltavan.vivaldi.chunk.collections;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.chunk.util.ChunkWrapper;

import org.bukkit.Chunk;

public class WrappedChunkSet {

    private Set<ChunkWrapper> set;

    public WrappedChunkSet() {
        set = ConcurrentHashMap.newKeySet();
        init();
    }

    public void add(ChunkWrapper cw) {
        set.add(cw);
        Vivaldi.getInstance().getDataManager().markChunkAsModified(cw.getChunk());
    }

    /**
     * Scans every wrapper and returns the first whose chunk equals c, or null if there is none, so
     * the cost grows with the size of the set.
     */
    public ChunkWrapper get(Chunk c) {
        for(ChunkWrapper cw : set) {
            if(cw.getChunk().equals(c)) {
                return cw;
            }
        }
        return null;
    }

    public boolean contains(Chunk c) {
        boolean result = false;
        for(ChunkWrapper cw : set) {
            if(cw.getChunk().equals(c)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void clear() {
        set.clear();
    }

    private void init() {
        Vivaldi.getInstance().getDataManager().getModifiedChunksFromFile().forEach(c -> set.add(new ChunkWrapper(c)));
    }
}
