package me.weltavan.vivaldi.chunk;

import com.fastasyncworldedit.core.FaweAPI;
import com.fastasyncworldedit.core.util.EditSessionBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import me.weltavan.vivaldi.service.AbstractManager;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Owns the shared chunk queues and starts the version-specific biome editor and the thaw task.
 */
public class ChunkManager extends AbstractManager {

	private EditSessionBuilder esb;
	private BiomeEditor_1_16_5 updater116;
	private BiomeEditor_1_17_1 updater117;
	private ThawTask tt;
	
	private Set<Chunk> chunksToModify;
	private Set<Chunk> modifiedChunks;
	
	public ChunkManager() {
		api.connect(this);
	}

	@Override
	public void init() {
		// Both sets are concurrent because the async editors add to them and drain the queue while
		// a season change clears them on the main thread.
		chunksToModify = ConcurrentHashMap.newKeySet();
		modifiedChunks = ConcurrentHashMap.newKeySet();
	}

	@Override
	public void load() {}

	@Override
	public void launch() {
		initBiomeEditor();
		tt = new ThawTask(api.getConfiguration().getWorld());
		// 400 ticks is 20 seconds at 20 ticks per second.
		tt.runTaskTimerAsynchronously(instance, 0, 400);
		// The builder is created after the editors are scheduled. With a delay of 0, a first pass
		// can run before esb is set and fail on null.
		esb = new EditSessionBuilder(FaweAPI.getWorld(api.getConfiguration().getWorld().getName()));
	}

	@Override
	public void shutdown() {}
	
	/**
	 * Returns every pairing of the configured offsets around the player's chunk. For example,
	 * offsets [-1,0,1] give 9 chunks. Duplicate offsets produce duplicate chunks. getChunkAt may
	 * load or generate them, so off the main thread (the async editors and thaw task) they are got
	 * on it; an empty list comes back if the wait for it is interrupted or cancelled, e.g. at a stop.
	 */
	public List<Chunk> getChunksAround(Player p) {
		if(!Bukkit.isPrimaryThread()) {
			try {
				return Bukkit.getScheduler().callSyncMethod(instance, () -> getChunksAround(p)).get();
			} catch (InterruptedException | CancellationException e) {
				return new ArrayList<Chunk>();
			} catch (ExecutionException e) {
				throw new IllegalStateException(e.getCause());
			}
		}
		List<Integer> offset = api.getConfiguration().getOffset();
		List<Chunk> list = new ArrayList<Chunk>();
        Chunk baseChunk = p.getLocation().getChunk();
        World world = p.getWorld();
        int baseX = baseChunk.getX();
        int baseZ = baseChunk.getZ();
        
        for(int x : offset) {
        	for(int z : offset) {
        		Chunk chunk = world.getChunkAt(baseX + x, baseZ + z);
        		list.add(chunk);
        	}
        }
        return list;
	}
	
	/**
	 * Clearing both sets lets every chunk be processed again, e.g. after a season change.
	 */
	public void reset() {
		chunksToModify.clear();
		modifiedChunks.clear();
	}
	
	public Set<Chunk> getModifiedChunks() {
		return modifiedChunks;
	}
	
	public Set<Chunk> getQueuedChunks() {
		return chunksToModify;
	}
	
	public EditSessionBuilder getESB() {
		return esb;
	}
	
	private void initBiomeEditor() {
		// Only one editor runs, chosen by version substring. Other versions get no editor. 200
		// ticks is 10 seconds.
		if(Bukkit.getServer().getVersion().contains("1.16")) {
			instance.getLogger().info("Enabling 1.16.5 support...");
			updater116 = new BiomeEditor_1_16_5(api.getConfiguration().getWorld());
			updater116.runTaskTimerAsynchronously(instance, 0, 200);
		} else if(Bukkit.getServer().getVersion().contains("1.17")) {
			instance.getLogger().info("Enabling 1.17.1 support...");
			updater117 = new BiomeEditor_1_17_1(api.getConfiguration().getWorld());
			updater117.runTaskTimerAsynchronously(instance, 0, 200);
		}
	}
	
}
