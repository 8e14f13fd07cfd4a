/*
 * The 1.17 counterpart of the seasonal biome repainter, run on a timer by ChunkManager. scanAll
 * adds unseen chunks to the shared queue and marks them. modifyAll takes a snapshot of the queue
 * and maps each column's current biome through the 1.17 biome manager to a WorldEdit biome type.
 * It writes that type with a fast-mode edit session and sends the rebuilt chunk. Runs are skipped
 * while the world has no players.
 */
package me.weltavan.vivaldi.chunk;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.math.BlockVector2;
import com.sk89q.worldedit.world.biome.BiomeType;

import java.util.HashSet;
import java.util.Set;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.api.VivaldiAPI;

import net.minecraft.core.BlockPosition;
import net.minecraft.core.IRegistry;
import net.minecraft.core.IRegistryWritable;
import net.minecraft.network.protocol.game.PacketPlayOutMapChunk;
import net.minecraft.world.level.biome.BiomeBase;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_17_R1.CraftChunk;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BiomeEditor_1_17_1 extends BukkitRunnable {

	private VivaldiAPI api = Vivaldi.getInstance().getAPI();
	private ChunkManager cm = api.getChunkManager();
	private World world;
	private Set<Chunk> chunksToModify = cm.getQueuedChunks();
	private Set<Chunk> modifiedChunks = cm.getModifiedChunks();
	
	public BiomeEditor_1_17_1(World world) {
		this.world = world;
	}
	
	@Override
	public void run() {
		// With no players, nothing is scanned or drained, so queued chunks wait for a later run.
		if(world.getPlayers().size() == 0) return;
		scanAll();
		modifyAll();
	}
	
	private void scanAll() {
		if(api.getConfiguration().useLoadedChunks()) {
			for(Chunk c : world.getLoadedChunks()) {
				// Adding to modifiedChunks at queue time stops later runs from re-queuing a chunk,
				// even before it is edited.
				if(!modifiedChunks.contains(c)) {
					chunksToModify.add(c);
					modifiedChunks.add(c);
				}
			}
			return;
		}
		for(Player p : world.getPlayers()) {
			cm.getChunksAround(p).forEach(c->{
				if(!modifiedChunks.contains(c)) {						
					chunksToModify.add(c);
					modifiedChunks.add(c);
				}				
			});
		}
	}
	
	private void modifyAll() {
		net.minecraft.server.level.WorldServer w = ((CraftWorld)world).getHandle();
		// A new fast-mode session is built each run from the builder that ChunkManager creates in
		// launch.
		EditSession es = cm.getESB().fastmode(true).build();
		Set<Chunk> ctm = new HashSet<Chunk>();
		chunksToModify.forEach(c->ctm.add(c));
		chunksToModify.removeAll(ctm);
		for(Chunk c : ctm) {
			for(int x = 0; x<16; x++) {
				for(int z = 0; z<16; z++) {
					Block block = c.getBlock(x, 0, z);
					// Every column is mapped separately, so one chunk may mix several seasonal
					// biomes.
					BiomeBase bb = w.getBiome(new BlockPosition(block.getX(), 0, block.getZ()));
					try {
						es.setBiome(BlockVector2.at(block.getX(), block.getZ()), getBiomeTypeFromBiomeBase(bb));
					} catch(NullPointerException e) {}
				}
			}
			es.flushQueue();
			resendToAll(c);
		}
	}
	
	private BiomeType getBiomeTypeFromBiomeBase(BiomeBase bb) {
		IRegistryWritable<BiomeBase> registryWritable = ((CraftServer)Bukkit.getServer()).getServer().getCustomRegistry().b(IRegistry.aO);
		BiomeBase biome = Vivaldi.getInstance().getAPI().getBiomeManager_1_17_1().getBiomeBase(bb);
		String namespace = registryWritable.getKey(biome).getNamespace();
		String key = registryWritable.getKey(biome).getKey();
		// The id is joined as "namespace:path", for example vivaldi:taiga_winter, and looked up in
		// WorldEdit's biome registry.
		return BiomeType.REGISTRY.get(namespace+":"+key);
	}
	
	private void resendToAll(Chunk chunk) {
		net.minecraft.world.level.chunk.Chunk c = ((CraftChunk)chunk).getHandle();
        // Every online player in the chunk's world gets a fresh map-chunk packet, regardless of
        // distance.
        for (Player player : chunk.getWorld().getPlayers()) {
            if (player.isOnline()) {
                 ((CraftPlayer)player).getHandle().b.sendPacket(new PacketPlayOutMapChunk(c));
            }
        }
	}
	
}
