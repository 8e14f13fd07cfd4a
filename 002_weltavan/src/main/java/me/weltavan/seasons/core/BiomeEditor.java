package me.weltavan.seasons.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.weltavan.seasons.Vivaldi;
import me.weltavan.seasons.configuration.ConfigManager;
import me.weltavan.seasons.core.enums.Season;

import net.minecraft.server.v1_16_R2.EntityPlayer;
import net.minecraft.server.v1_16_R2.PacketPlayOutMapChunk;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Rewrites biomes of stored chunks to the current season's variants and resends chunks to players.
 */
public class BiomeEditor {

	private List<Chunk> queue;
	private Vivaldi plugin;

	public BiomeEditor(Vivaldi plugin) {
		this.plugin = plugin;
		this.queue = Collections.synchronizedList(new ArrayList<Chunk>());
	}

	/**
	 * Resets the modified, pending and resent chunk tracking, both in memory and on disk, so every
	 * chunk is handled again.
	 */
	public void updateChunks() {

		plugin.getSeasonManager().getModifiedChunks().clear();
		plugin.getSeasonManager().getChunksToModify().clear();
		plugin.getSeasonManager().getResendedChunks().clear();
		
		// Clears the stored list of modified chunks in DataManager
		plugin.getDataManager().clearModifiedChunks();

		// Adds players to resendedChunks
		for (Player p : Bukkit.getOnlinePlayers())
			plugin.getSeasonManager().getResendedChunks().put(p, new ArrayList<>());

		return;
	}

	public Chunk modifyChunk(Chunk chunk) {

		try {

			if (!chunk.isLoaded())
				plugin.getServer().getScheduler().callSyncMethod(plugin, () -> chunk.load());

			// File name is "<x>;<z>.chunk", the same as DataManager writes; only chunks of the first
			// world are scanned, so no other world's chunk shares it.
			File file = new File(plugin.getDataFolder() + File.separator + "chunkdb" + File.separator + chunk.getX()
					+ ";" + chunk.getZ() + ".chunk");

			List<String> blocks = read(file);
			Season season = plugin.getSeasonManager().getCurrentSeason();

			// Each line is "x;z;BIOME"; only the biome at y 0 is read, yet setBiome(x, z, …)
			// applies to the whole column.
			for (String b : blocks) {

				// The column is taken in the chunk's own world.
				Block block = chunk.getWorld().getBlockAt(Integer.parseInt(b.split(";")[0]), 0,
						Integer.parseInt(b.split(";")[1]));
				Biome biome = Biome.valueOf(b.split(";")[2]);

				List<String> biomes = season.getConfig().getStringList(biome.toString());
				// Picks a random replacement from the season's list for the original biome; a biome
				// the season does not list keeps its original biome.
				Biome newBiome = biomes.isEmpty() ? biome
						: Biome.valueOf(biomes.get(plugin.getRandom().nextInt(biomes.size())));

				block.getWorld().setBiome(block.getX(), block.getZ(), newBiome);

			}

			// On any exception the chunk is not recorded, but it leaves the queue, so the modifier
			// tries it again.
			plugin.getSeasonManager().getModifiedChunks().add(chunk);

			plugin.getDataManager().markChunkAsModified(chunk);
			
			queue.remove(chunk);

		} catch (Exception e) {
			e.printStackTrace();
			queue.remove(chunk);
		}

		return chunk;

	}

	/**
	 * Returns every line of the file; an empty file gives an empty list.
	 */
	public List<String> read(File file) throws Exception {

		List<String> blocks = new ArrayList<>();

		BufferedReader br = new BufferedReader(new FileReader(file));
		String line;

		while ((line = br.readLine()) != null)
			blocks.add(line);

		br.close();

		return blocks;
	}

	public List<Chunk> getNearbyChunks(Player p) {

		Integer[] offset = ConfigManager.SCANNER_TASK_OFFSET;

		List<Chunk> chunkList = new ArrayList<>();

		Chunk baseChunk = p.getLocation().getChunk();

		World world = p.getWorld();

		int baseX = baseChunk.getX();
		int baseZ = baseChunk.getZ();

		// Offsets apply on both axes: with offsets [-1,0,1], 9 chunks around the player are
		// returned, duplicates included if offsets repeat.
		for (int x : offset)
			for (int z : offset)
				chunkList.add(world.getChunkAt(baseX + x, baseZ + z));

		return chunkList;
	}

	public void resendChunk(Player p, Chunk chunk) {

		EntityPlayer entityPlayer = ((CraftPlayer) p).getHandle();

		try {
			// The 65535 mask selects all 16 chunk sections.
			entityPlayer.playerConnection.sendPacket(new PacketPlayOutMapChunk().getClass()
					.getConstructor(net.minecraft.server.v1_16_R2.Chunk.class, int.class).newInstance(
							entityPlayer.getWorld().getChunkAt(chunk.getX(), chunk.getZ()), 65535));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * ----------------------------------------------------------------
	 * ---------- Getters and setters
	 * ----------------------------------------------------------------
	 */

	public List<Chunk> getQueue() {
		return queue;
	}
}
