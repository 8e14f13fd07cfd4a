/*
 * On each join, puts a Netty duplex handler ahead of the connection's "packet_handler" entry, and
 * on quit removes it by the same name. The handler passes every packet on. A chunk-with-light
 * packet whose chunk has no season record in the chunk manager's database is first recorded, its
 * biomes are changed by the biome editor, and it is replaced with a packet rebuilt from the
 * changed chunk.
 */
package me.weltavan.vivaldi.core.chunk;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;

import me.weltavan.vivaldi.Vivaldi;

import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.world.level.chunk.Chunk;

import org.bukkit.craftbukkit.v1_19_R1.CraftChunk;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Puts a handler on each player's connection that gives every outgoing chunk packet the current
 * season's biomes, once per chunk and season.
 */
public class PacketCatcher implements Listener {

    private final Vivaldi instance;

    public PacketCatcher(Vivaldi instance) {
        this.instance = instance;
        instance.getServer().getPluginManager().registerEvents(this, instance);
    }

    @EventHandler
    private void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        ChannelDuplexHandler handler = new ChannelDuplexHandler() {
            @Override
            public void write(ChannelHandlerContext context, Object packet, ChannelPromise promise) throws Exception {
                if (packet instanceof ClientboundLevelChunkWithLightPacket chunkPacket) {
                    ChunkManager manager = instance.getSignature().getChunkManager();
                    Chunk chunk = ((CraftChunk) player.getWorld().getChunkAt(chunkPacket.b(), chunkPacket.c())).getHandle();

                    // A chunk with no row for the current season is recorded, gets the seasonal
                    // biomes and is sent as a new packet built from the changed chunk.
                    if (manager.getDatabase().getSeasonOrNull(chunk.bukkitChunk) == null) {
                        // The record is written before the biomes change, so any later packet for
                        // this chunk in the same season finds a row and passes unchanged.
                        manager.getDatabase().write(chunk.bukkitChunk);
                        manager.getBiomeEditor().changeBiomes(chunk);
                        packet = new ClientboundLevelChunkWithLightPacket(chunk, chunk.D().l_(), null, null, true);
                    }
                }
                // Every packet, changed or not, goes on down the pipeline.
                super.write(context, packet, promise);
            }
        };
        // The name is the player's name plus "_vivaldi", which onPlayerQuit must rebuild exactly
        // to remove the handler.
        pipeline(player).addBefore("packet_handler", player.getName() + "_vivaldi", handler);
    }

    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent event) {
        pipeline(event.getPlayer()).remove(event.getPlayer().getName() + "_vivaldi");
    }

    private ChannelPipeline pipeline(Player player) {
        return ((CraftPlayer) player).getHandle().b.b.m.pipeline();
    }
}
