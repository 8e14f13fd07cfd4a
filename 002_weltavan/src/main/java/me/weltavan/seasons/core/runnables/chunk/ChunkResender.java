/*
 * Resends each player's nearby chunks in the first world once those chunks are marked modified. A
 * per-player record of chunks already resent keeps any chunk from being sent twice to the same
 * player, and the send itself runs on the packet pool.
 */
package me.weltavan.seasons.core.runnables.chunk;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import me.weltavan.seasons.Vivaldi;
import me.weltavan.seasons.core.SeasonManager;

import org.bukkit.Chunk;
import org.bukkit.entity.Player;

public class ChunkResender implements Runnable {
    private Vivaldi plugin;

    public ChunkResender(Vivaldi plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        SeasonManager sm = plugin.getSeasonManager();
        for (Player p : plugin.getServer().getWorlds().get(0).getPlayers()) {
            List<Chunk> chunks = plugin.getSeasonManager().getBiomeEditor().getNearbyChunks(p);
            for (Chunk chunk : chunks) {
                // Expects getResendedChunks() to hold an entry for every player here; the chunk is
                // recorded before the send is queued, so the next run skips it.
                if (!sm.getResendedChunks().get(p).contains(chunk) &&
                        sm.getModifiedChunks().contains(chunk)) {
                    sm.getResendedChunks().get(p).add(chunk);
                    CompletableFuture.runAsync(()-> sm.getBiomeEditor().resendChunk(p, chunk), sm.getPacketPool());
                }
            }
        }
    }
}
