/*
 * A repeating task that repaints chunk biomes with their seasonal variants on 1.16 servers. Each
 * run first queues chunks not yet marked as modified: either all loaded chunks or those around
 * each player, depending on configuration. It then drains the queue, sets every column's biome
 * through an edit session and resends each chunk to the world's players. The queue and the
 * modified set belong to ChunkManager, so a chunk is handled once until the manager's reset clears
 * both.
 */
package me.weltavan.vivaldi.chunk;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.math.BlockVector2;
import com.sk89q.worldedit.world.biome.BiomeType;

import java.util.HashSet;
import java.util.Set;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.api.VivaldiAPI;

import net.minecraft.server.v1_16_R3.BiomeBase;
import net.minecraft.server.v1_16_R3.BlockPosition;
import net.minecraft.server.v1_16_R3.IRegistry;
import net.minecraft.server.v1_16_R3.IRegistryWritable;
import net.minecraft.server.v1_16_R3.PacketPlayOutMapChunk;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BiomeEditor_1_16_5 extends BukkitRunnable {
	
	private VivaldiAPI api = Vivaldi.getInstance().getAPI();
	private ChunkManager cm = api.getChunkManager();
	private World world;
	/**
	 * These are live references to the manager's sets, so the editor must be built after
	 * ChunkManager.init has created them.
	 */
	private Set<Chunk> chunksToModify = cm.getQueuedChunks();
	private Set<Chunk> modifiedChunks = cm.getModifiedChunks();
	
	public BiomeEditor_1_16_5(World world) {
		this.world = world;
	}
	
	@Override
	public void run() {
		if(world.getPlayers().size() == 0) return;
		scanAll();
		modifyAll();
	}
	
	private void scanAll() {
		if(api.getConfiguration().useLoadedChunks()) {
			for(Chunk c : world.getLoadedChunks()) {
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
		net.minecraft.server.v1_16_R3.WorldServer w = ((CraftWorld)world).getHandle();
		EditSession es = cm.getESB().fastmode(true).build();
		// Copying and then removing only the snapshot keeps chunks queued during this loop for the
		// next run.
		Set<Chunk> ctm = new HashSet<Chunk>();
		chunksToModify.forEach(c->ctm.add(c));
		chunksToModify.removeAll(ctm);
		for(Chunk c : ctm) {
			for(int x = 0; x<16; x++) {
				for(int z = 0; z<16; z++) {
					// y is 0 only to get world coordinates; the biome is read and written per
					// column, 256 columns per chunk.
					Block block = c.getBlock(x, 0, z);
					BiomeBase bb = w.getBiome(new BlockPosition(block.getX(), 0, block.getZ()));
					try {
						// A NullPointerException from the lookup is swallowed, leaving that
						// column's biome as it was.
						es.setBiome(BlockVector2.at(block.getX(), block.getZ()), getBiomeTypeFromBiomeBase(bb));
					} catch(NullPointerException e) {}
				}
			}
			// Flushed per chunk so that the resent packet carries the new biomes.
			es.flushQueue();
			resendToAll(c);
		}
	}
	
	private BiomeType getBiomeTypeFromBiomeBase(BiomeBase bb) {
		IRegistryWritable<BiomeBase> registryWritable = ((CraftServer)Bukkit.getServer()).getServer().getCustomRegistry().b(IRegistry.ay);
		BiomeBase biome = Vivaldi.getInstance().getAPI().getBiomeManager_1_16_5().getBiomeBase(bb);
		String namespace = registryWritable.getKey(biome).getNamespace();
		String key = registryWritable.getKey(biome).getKey();
		return BiomeType.REGISTRY.get(namespace+":"+key);
	}
	
	private void resendToAll(Chunk chunk) {
		try {
			net.minecraft.server.v1_16_R3.WorldServer w = ((CraftWorld)world).getHandle();
			PacketPlayOutMapChunk packet = new PacketPlayOutMapChunk().getClass().getConstructor(net.minecraft.server.v1_16_R3.Chunk.class, int.class).newInstance(w.getChunkAt(chunk.getX(), chunk.getZ()), 65535);
			w.getPlayers().forEach(p->p.playerConnection.sendPacket(packet));
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
