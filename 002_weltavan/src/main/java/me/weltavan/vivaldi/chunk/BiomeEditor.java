/*
 * Runs as a scheduled task that swaps the biome of queued chunks for its current seasonal variant.
 * scanAll queues chunks not seen yet, taken from all loaded chunks or from those around each
 * player, depending on configuration. modifyAll then drains the queue, rewrites biomes through a
 * WorldEdit edit session and resends each chunk to players. Both sets come from ChunkManager, and
 * a chunk in the modified set is not queued again here.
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
import net.minecraft.server.level.WorldServer;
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

public class BiomeEditor extends BukkitRunnable {
	private VivaldiAPI api = Vivaldi.getInstance().getAPI();
	private ChunkManager chunkManager = api.getChunkManager();
	private World world;
	private Set<Chunk> chunksToModify = chunkManager.getQueuedChunks();
	private Set<Chunk> modifiedChunks = chunkManager.getModifiedChunks();

	public BiomeEditor(World world) {
		this.world = world;
	}
	
	public void run() {
		// A world with no players is not scanned, so its queue waits for a later run.
		if(world.getPlayers().size() == 0) return;
		
		scanAll();
		modifyAll();
	}
	
	private void scanAll() {
		if(api.getConfiguration().useLoadedChunks()) {
			for(Chunk chunk: world.getLoadedChunks()) {
				if(modifiedChunks.contains(chunk)) continue;
				
				chunksToModify.add(chunk);
				modifiedChunks.add(chunk);
			}
			
		} else {
			
			for(Player p : world.getPlayers()) {
				chunkManager.getChunksAround(p).forEach(chunk -> {
					if(modifiedChunks.contains(chunk)) return;
					
					chunksToModify.add(chunk);
					modifiedChunks.add(chunk);
				});
			}
			
			
		}
	}
	
	private void modifyAll() {
		WorldServer worldServer = ((CraftWorld) world).getHandle();
		
		EditSession editSession = chunkManager.getESB()
				.fastmode(true)
				.build();
		
		// The queue is copied and those chunks removed before processing, so the loop works on a
		// snapshot and the shared set no longer holds them.
		Set<Chunk> toModify = new HashSet<>();
		chunksToModify.forEach(chunk -> toModify.add(chunk));
		chunksToModify.removeAll(toModify);
		
		for(Chunk chunk : toModify) {
			for(int x = 0; x < 16; x++) {
				for(int z = 0; z < 16; z++) {
					// Biomes are read and written per column at y 0, which gives 256 columns per
					// chunk, all in world coordinates taken from the block.
					Block block = chunk.getBlock(x, 0, z);
					
					BiomeBase biomeBase = worldServer
							.getBiome(new BlockPosition(block.getX(), 0, block.getZ()));
					
					try {
						editSession.setBiome(
								BlockVector2.at(
										block.getX(),
										block.getZ()),
								getBiomeTypeFromBiomeBase(biomeBase));
						
						
					} catch(NullPointerException exception) {
						// biomes without a seasonal variant are left unchanged
					}
				}
			}
			
			// Flushing before resending makes the packet carry the new biomes, and the same
			// session is reused for the next chunk.
			editSession.flushQueue();
			resendToAll(chunk);
		}
	}
	
	private BiomeType getBiomeTypeFromBiomeBase(BiomeBase biomeBase) {
		IRegistryWritable<BiomeBase> registryWritable =
				((CraftServer) Bukkit.getServer()).getServer().getCustomRegistry().b(IRegistry.aO);
		BiomeBase biome =
				Vivaldi.getInstance().getAPI().getBiomeManager().getBiomeBase(biomeBase);
		
		String namespace = registryWritable.getKey(biome).getNamespace();
		String key = registryWritable.getKey(biome).getKey();

		// Maps through BiomeManager to the seasonal variant, builds its namespace:key, such as
		// vivaldi:forest_autumn, and looks that up in WorldEdit's biome registry.
		return BiomeType.REGISTRY.get(namespace + ":" + key);
	}
	
	private void resendToAll(Chunk chunk) {
		net.minecraft.world.level.chunk.Chunk nmsChunk = ((CraftChunk) chunk).getHandle();
		
		for(Player player : chunk.getWorld().getPlayers()) {
			if(player.isOnline())
				((CraftPlayer) player).getHandle().b.sendPacket(new PacketPlayOutMapChunk(nmsChunk));
		}
	}

}
