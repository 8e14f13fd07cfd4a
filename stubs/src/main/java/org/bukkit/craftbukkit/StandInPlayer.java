// Stand-in for CraftBukkit's player: a connected player with a location, messages and a Netty channel. The channel is
// an EmbeddedChannel whose pipeline holds a handler named "packet_handler", as a real connection's does; every packet
// the server writes to it passes the pipeline and is kept, in order, for the player side to read (packets()).
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.embedded.EmbeddedChannel;

import org.bukkit.Chunk;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class StandInPlayer extends StandInEntity implements Player {
    private final String name;
    private volatile boolean online = true;
    private volatile GameMode gameMode = GameMode.SURVIVAL;
    private volatile String resourcePack;
    private final List<String> messages = new ArrayList<>();
    private final List<Object> packets = new ArrayList<>();
    private final Set<Chunk> sent = ConcurrentHashMap.newKeySet();
    public final EmbeddedChannel channel = new EmbeddedChannel();

    public StandInPlayer(StandInWorld world, String name) {
        super(world, EntityType.PLAYER, new Location(world, 0.5, StandInChunk.GROUND + 1, 0.5));
        this.name = name;
        channel.pipeline().addLast("packet_handler", new ChannelDuplexHandler());
    }

    /**
     * Sends one chunk to the player, as the server does for every chunk in view. The stand-in's own player has no
     * chunk packet; each version's CraftPlayer builds and sends that version's packet.
     */
    protected void sendChunk(StandInChunk chunk) {}

    /** Loads the chunks in view of the player and sends those he has not had yet. */
    void sendChunksInView() {
        int cx = location.getBlockX() >> 4, cz = location.getBlockZ() >> 4, d = getClientViewDistance();
        for (int x = cx - d; x <= cx + d; x++)
            for (int z = cz - d; z <= cz + d; z++) {
                Chunk chunk = world.getChunkAt(x, z);
                if (sent.add(chunk)) sendChunk((StandInChunk) chunk);
            }
    }

    /** Moves the player, firing PlayerMoveEvent first; a cancelled move leaves him where he was. */
    public boolean moveTo(Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(this, location, to);
        world.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        // The player goes to the location passed in, and a handler's setTo is ignored; the server
        // moves him to event.getTo() instead.
        location = to;
        sendChunksInView();
        return true;
    }

    /** Breaks a block as the player, firing BlockBreakEvent first; a cancelled break leaves the block. */
    public boolean breakBlock(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, this);
        world.getServer().getPluginManager().callEvent(event);
        if (!event.isCancelled()) block.setType(org.bukkit.Material.AIR);
        return !event.isCancelled();
    }

    /**
     * Writes a packet to the player's channel. The server's threads take turns, as an EmbeddedChannel serves one
     * thread at a time; a handler's failure is logged, as Netty does.
     */
    public void send(Object packet) {
        synchronized (channel) {
            try {
                channel.writeAndFlush(packet);
                channel.checkException();
            } catch (Exception e) {
                world.getServer().getLogger().log(java.util.logging.Level.WARNING, "Packet to " + name + " failed", e);
            }
        }
    }

    /** Runs what was submitted to the channel's event loop. */
    void runPendingTasks() {
        synchronized (channel) {
            try {
                channel.runPendingTasks();
            } catch (Exception e) {
                world.getServer().getLogger().log(java.util.logging.Level.WARNING, "Channel task of " + name + " failed", e);
            }
        }
    }

    /** Every packet that has reached the player, oldest first. */
    public List<Object> packets() {
        synchronized (channel) {
            runPendingTasks();
            for (Object p; (p = channel.readOutbound()) != null; ) packets.add(p);
            return new ArrayList<>(packets);
        }
    }

    /** Every message the player has been sent, oldest first. */
    public List<String> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public String getResourcePack() { return resourcePack; }

    void quit() {
        online = false;
        runPendingTasks();
    }

    @Override
    public void sendMessage(String message) {
        synchronized (messages) {
            messages.add(message);
        }
        System.out.println("[" + name + "] " + message);
    }

    @Override public String getName() { return name; }
    @Override public boolean isOnline() { return online; }
    /**
     * Gives the server's view distance; Bukkit reports the distance the client asked for.
     */
    @Override public int getClientViewDistance() { return world.getServer().getViewDistance(); }
    @Override public GameMode getGameMode() { return gameMode; }
    @Override public void setGameMode(GameMode mode) { gameMode = mode; }
    /**
     * Only stores the URL here; Bukkit sends the pack to the client.
     */
    @Override public void setResourcePack(String url) { resourcePack = url; }

    @Override
    public String toString() { return "CraftPlayer{name=" + name + "}"; }
}
