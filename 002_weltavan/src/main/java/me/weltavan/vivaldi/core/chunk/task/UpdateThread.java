/*
 * Background loop that applies the current season's biome to chunks near players and resends those
 * chunks to clients. Each pass adds players' nearby chunks to a queue taken from ChunkManager and
 * uses the modified set so that each chunk is queued once. It then changes the queued chunks in
 * parallel on the manager's pool, flushes a single edit session and sends fresh map-chunk packets.
 * Between passes it sleeps for the preset's update frequency in seconds.
 */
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
import me.weltavan.vivaldi.core.season.Season;

import net.minecraft.network.protocol.game.PacketPlayOutMapChunk;
import net.minecraft.server.level.WorldServer;

import org.bukkit.Chunk;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
import org.bukkit.entity.Player;

public class UpdateThread extends Thread {
    
    private VivaldiAPI api;
    private ChunkManager cm;
    private BiomeBlacklist blacklist;
    private Set<Chunk> queue;
    private Set<Chunk> modset;

    public UpdateThread(ChunkManager cm) {
        this.cm = cm;
        this.api = new VivaldiAPI();
        this.blacklist = new BiomeBlacklist().loadup();
        this.queue = cm.getQueue();
        this.modset = cm.getModSet();
    }

    @Override
    public void run() {
        // Runs until the thread is interrupted; the interrupt ends it at the sleep between passes.
        while (true) {
            scanAll();

            for (Chunk chunk : modifyAll()) {
                resendAll(chunk);
            }

            try {
                // Example: an update frequency of 5 gives 5000 ms between the end of one pass and
                // the start of the next.
                Thread.sleep(Vivaldi.getInstance().getPerformancePreset().getUpdateFrequency()*1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * A chunk already in the modified set is skipped, so after it is first queued it is not queued
     * again unless it is removed from that set.
     */
    private void scanAll() {
        for (Player p : api.getWorld().getPlayers()) {
            cm.getNearbyChunks(p).forEach(c -> {
                if (!modset.contains(c)) {
                    queue.add(c);
                    modset.add(c);
                }
            });
        }
    }

    private Chunk[] modifyAll() {
        // One shared session collects all biome changes from the pool tasks, which write it one at
        // a time, and is flushed once below.
        final EditSession es = cm.getESB().fastmode(true).build();
        final Season season = api.getSeason();

        // Chunks are stored in submission order, so chunks[i] matches futures.get(i) when a
        // failure is handled below.
        Chunk[] chunks = new Chunk[queue.size()];
        List<Future<?>> futures = new ArrayList<>();
        int index = 0;

        for (Chunk chunk : queue) {
            futures.add(cm.pool.submit(() -> {
                // Each task covers the chunk's 16 by 16 columns. It reads the biome at y 0 and
                // sets the season's biome for the whole column through a 2D position, leaving
                // blacklisted biomes unchanged.
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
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

        // Waits for every task before removing and flushing; a failed task is printed and its chunk
        // leaves the modified set, so the next scan queues it again.
        for (int i = 0; i < futures.size(); i++) {
            try {
                futures.get(i).get();
            } catch (InterruptedException e) {
                // Kept for the sleep below, which then ends the thread.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                e.printStackTrace();
                modset.remove(chunks[i]);
            }
        }

        // Removal uses the array of chunks handled in this pass rather than clearing the queue.
        queue.removeAll(Arrays.asList(chunks));

        // Flushing only after every task has finished applies all collected biome changes before
        // packets are built from those chunks.
        es.flushQueue();

        return chunks;
    }

    /**
     * Builds a map-chunk packet from the server chunk at the same coordinates and sends it to each
     * player in the world, so clients redraw the chunk with its new biome. A failure is printed,
     * and the caller still goes on to the remaining chunks.
     */
    private void resendAll(Chunk chunk) {
        try {
            WorldServer w = ((CraftWorld)api.getWorld()).getHandle();

            PacketPlayOutMapChunk packet = new PacketPlayOutMapChunk(w.getChunkAt(chunk.getX(), chunk.getZ()));

            w.getPlayers().forEach(p -> {
                p.b.sendPacket(packet);
            });
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

}
