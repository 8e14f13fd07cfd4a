/*
 * Holds the shared state for seasonal biome rewriting: a thread pool sized to the CPU count, a
 * queue of chunks awaiting change, the set of chunks already handled, a biome blacklist and an
 * edit-session builder. init creates these objects, load binds the builder to the API's world and
 * loads the blacklist, launch starts the changer thread and schedules the thaw task, and shutdown
 * releases everything. The chunk tasks reach this state through the getters.
 */
package me.weltavan.vivaldi.core.chunk;

import com.fastasyncworldedit.core.FaweAPI;
import com.fastasyncworldedit.core.util.EditSessionBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.api.VivaldiAPI;
import me.weltavan.vivaldi.core.chunk.task.ChunkChangerThread;
import me.weltavan.vivaldi.core.chunk.task.ThawTask;
import me.weltavan.vivaldi.core.chunk.task.util.BiomeBlacklist;
import me.weltavan.vivaldi.util.AbstractManager;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class ChunkManager extends AbstractManager {

    private ExecutorService pool;
    private Vivaldi plugin;
    private VivaldiAPI api;
    private ChunkChangerThread updater;
    private EditSessionBuilder esb;
    private BiomeBlacklist biomeBlacklist;
    private Set<Chunk> chunksToModify;
    private Set<Chunk> modifiedChunks;
    private ThawTask thawer;

    public ChunkManager() {
        // Hands this manager to the superclass's api through connect as soon as it is constructed,
        // before init runs.
        super.api.connect(this);
    }

    @Override
    public void init() {
        plugin = Vivaldi.getInstance();
        api = Vivaldi.getInstance().getAPI();
        pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        // The pending queue is backed by a ConcurrentHashMap key set, while modifiedChunks below
        // is a plain HashSet.
        chunksToModify = ConcurrentHashMap.newKeySet();
        biomeBlacklist = new BiomeBlacklist();
        modifiedChunks = new HashSet<>();
        // Both tasks are created after the sets and blacklist exist, because ChunkChangerThread's
        // constructor reads them through the API's chunk manager.
        updater = new ChunkChangerThread();
        thawer = new ThawTask();
    }

    @Override
    public void load() {
        // Binds the builder to the FAWE world whose name matches the API's world.
        esb = new EditSessionBuilder(FaweAPI.getWorld(api.getWorld().getName()));
        biomeBlacklist.loadup();
    }

    @Override
    public void launch() {
        updater.start();
        // Starts the thaw task on the main thread at once, then repeats it every
        // getThawFrequency() ticks.
        thawer.runTaskTimer(plugin, 0L, api.getPreset().getThawFrequency());

    }

    @Override
    public void shutdown() {
        plugin = null;
        esb = null;
        pool.shutdown();
        chunksToModify = null;
        biomeBlacklist = null;
        modifiedChunks = null;
        // cancel() only sets a flag, so the changer thread exits after finishing its current pass
        // and sleep.
        updater.cancel();
        thawer.cancel();
    }

    public List<Chunk> getChunksAround(Player p) {

        // Each offset is applied on both axes, so offsets {-1, 0, 1} give the 3x3 chunks centred
        // on the player's chunk, and a repeated offset repeats chunks in the list.
        Integer[] offset = plugin.getAPI().getPreset().getOffset();

        List<Chunk> list = new ArrayList<>();

        Chunk baseChunk = p.getLocation().getChunk();
        World world = p.getWorld();

        int baseX = baseChunk.getX();
        int baseZ = baseChunk.getZ();

        for (int x : offset) {
            for (int z : offset) {
                Chunk chunk = world.getChunkAt(baseX + x, baseZ + z);
                list.add(chunk);
            }
        }

        return list;
    }

    public List<Chunk> getLoadedChunks() {
        return Arrays.asList(api.getWorld().getLoadedChunks());
    }

    /**
     * Emptying both sets makes every chunk eligible to be queued again on the next scan.
     */
    public void reset() {
        chunksToModify.clear();
        modifiedChunks.clear();
    }

    public EditSessionBuilder getESB() {
        return esb;
    }

    public Set<Chunk> getModifiedChunks() {
        return modifiedChunks;
    }

    public Set<Chunk> getChunkQueue() {
        return chunksToModify;
    }

    public BiomeBlacklist getBiomeBlacklist() {
        return biomeBlacklist;
    }

    public ExecutorService getPool() {
        return pool;
    }
}
