package me.weltavan.vivaldi.core.chunk.task;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.math.BlockVector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.api.VivaldiAPI;
import me.weltavan.vivaldi.core.chunk.ChunkManager;
import me.weltavan.vivaldi.core.chunk.task.util.BiomeBlacklist;
import me.weltavan.vivaldi.core.configuration.ConfigurationHandler;
import me.weltavan.vivaldi.core.season.Season;

import net.minecraft.network.protocol.game.PacketPlayOutMapChunk;
import net.minecraft.server.level.WorldServer;

import org.bukkit.Chunk;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
import org.bukkit.entity.Player;

/**
 * Background loop: queue unseen chunks, rewrite their biomes, resend them, then sleep
 * update-frequency seconds.
 */
public class ChunkChangerThread extends Thread {

    private VivaldiAPI api;
    private ChunkManager cm;
    private BiomeBlacklist blacklist;
    private Set<Chunk> chunksToModify;
    private Set<Chunk> modifiedChunks;
    /**
     * Volatile, so a cancel from another thread is seen by the loop; it is only checked between
     * passes.
     */
    private volatile boolean isCancelled;

    public ChunkChangerThread() {
        api = Vivaldi.getInstance().getAPI();
        cm = Vivaldi.getInstance().getAPI().getChunkManager();
        blacklist = cm.getBiomeBlacklist();
        chunksToModify = cm.getChunkQueue();
        modifiedChunks = cm.getModifiedChunks();
    }

    @Override
    public void run() {
        while (!isCancelled) {
            scanAll();
            for (Chunk c : modifyAll()) {
                resendAll(c);
            }
            try {
                // The frequency is in seconds; 5 gives a 5000 ms sleep.
                Thread.sleep(api.getPreset().getUpdateFrequency() * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void scanAll() {
        // Either every loaded chunk or only the chunks around players. A chunk enters the queue
        // only once until reset clears the processed set.
        if (ConfigurationHandler.LOADED_CHUNKS) {
            cm.getLoadedChunks().forEach(c -> {
                if (!modifiedChunks.contains(c)) {
                    chunksToModify.add(c);
                    modifiedChunks.add(c);
                }
            });
            return;
        }

        for (Player p : api.getWorld().getPlayers()) {
            cm.getChunksAround(p).forEach(c -> {
                if (!modifiedChunks.contains(c)) {
                    chunksToModify.add(c);
                    modifiedChunks.add(c);
                }
            });
        }
    }

    /**
     * Sets the season biome on the 16x16 columns of each queued chunk, skipping blacklisted
     * biomes. The chunks are filled in parallel into one shared edit session, written one column at
     * a time, which is flushed once at the end.
     */
    private Chunk[] modifyAll() {

        EditSession es = cm.getESB().fastmode(true).build();
        Season season = api.getSeasonManager().getCurrentSeason();

        // Sized before the loop, so a chunk added to the queue during iteration may not fit in the
        // array.
        Chunk[] chunks = new Chunk[chunksToModify.size()];
        List<Future<?>> futures = new ArrayList<>();

        int index = 0;

        for (Chunk chunk : chunksToModify) {
            futures.add(cm.getPool().submit(() -> {
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        // Biome is sampled at y 0 only; each column is treated as one biome.
                        Block block = chunk.getBlock(x, 0, z);
                        if (!blacklist.getList().contains(block.getBiome())) {
                            synchronized (es) {
                                es.setBiome(BlockVector2.at(block.getX(), block.getZ()), season.getBiomeType());
                            }
                        }
                    }
                }
                return null;
            }));

            chunks[index] = chunk;
            index++;
        }

        // Waits for every column task before flushing; a failure is printed and its chunk leaves
        // the processed set, so the next scan queues it again.
        for (int i = 0; i < futures.size(); i++) {
            try {
                futures.get(i).get();
            } catch (Exception e) {
                e.printStackTrace();
                modifiedChunks.remove(chunks[i]);
            }
        }

        // Removes only the chunks handled in this pass, so chunks queued meanwhile stay for the
        // next pass.
        chunksToModify.removeAll(Arrays.asList(chunks));
        es.flushQueue();
        return chunks;
    }

    // Resends the chunk to every player in the world so the new biomes become visible
    private void resendAll(Chunk chunk) {
        WorldServer w = ((CraftWorld) api.getWorld()).getHandle();
        PacketPlayOutMapChunk packet = new PacketPlayOutMapChunk(w.getChunkAt(chunk.getX(), chunk.getZ()));
        w.getPlayers().forEach(p -> p.b.sendPacket(packet));
    }


    public void cancel() {
        this.isCancelled = true;
    }
}
