package me.weltavan.seasons.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.weltavan.seasons.Vivaldi;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.block.Block;

public class DataManager {

	private Vivaldi plugin;

	public DataManager(Vivaldi plugin) {
		this.plugin = plugin;
	}

	/**
	 * Writes a chunk's biomes only the first time it is seen, and queues it for modification in
	 * every case once its file holds them.
	 */
	public void scan(Chunk chunk) {

		try {

			if (createChunkFile(chunk)) {

				List<Block> blocks = new ArrayList<>();

				// 256 columns, one block at y 0 each.
				for (int x = 0; x < 16; x++)
					for (int z = 0; z < 16; z++)
						blocks.add(chunk.getBlock(x, 0, z));

				saveChunkToFile(blocks, chunk);
			} else
				plugin.getSeasonManager().getChunksToModify().add(chunk);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveChunkToFile(List<Block> blocks, Chunk chunk) throws IOException {

		File chunkFile = new File(plugin.getDataFolder() + File.separator + "chunkdb" + File.separator + chunk.getX()
				+ ";" + chunk.getZ() + ".chunk");

		// Opened for append, but createChunkFile() creates an empty file just before, so each file is
		// written once.
		FileWriter fw = new FileWriter(chunkFile, true);
		PrintWriter pw = new PrintWriter(fw, true);

		// Biomes are read and the writers closed on the main thread; the file may still be
		// unwritten when this method returns, so the chunk is queued for modification there.
		plugin.getServer().getScheduler().callSyncMethod(plugin, () -> {

			for (Block block : blocks)
				pw.println(block.getX() + ";" + block.getZ() + ";" + block.getBiome());
			
			fw.close();
			pw.close();

			plugin.getSeasonManager().getChunksToModify().add(chunk);

			return null;
		});

		return;
	}

	
	/*
	 * The next methods are used to work 
	 * with a list of modified chunks.
	 */
	
	public void clearModifiedChunks() {
		
		// Deleting and recreating leaves an empty file.
		File file = new File(plugin.getDataFolder() +
				File.separator + "modifiedChunks.db");
		
		file.delete();
		
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return;
	}
	
	public List<Chunk> getModifiedChunksFromFile() {

		File file = new File(plugin.getDataFolder() + File.separator + "modifiedChunks.db");
		// Lines are "x;z" and map to chunks of the first loaded world.
		List<Chunk> chunks = Collections.synchronizedList(new ArrayList<>());

		if (!file.exists()) {
			try {
				
				file.createNewFile();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			
			while ((line = br.readLine()) != null)
				chunks.add(Bukkit.getWorlds().get(0).getChunkAt(
						Integer.parseInt(line.split(";")[0]),
						Integer.parseInt(line.split(";")[1])));
				
			br.close();
			
			return chunks;

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return chunks;
	}
	
	/**
	 * Appends one "x;z" line per call; the same chunk may be recorded more than once.
	 */
	public void markChunkAsModified(Chunk chunk) {

		File file = new File(plugin.getDataFolder() + File.separator + "modifiedChunks.db");

		try {
			FileWriter fw = new FileWriter(file, true);
			PrintWriter pw = new PrintWriter(fw, true);
			pw.println(chunk.getX() + ";" + chunk.getZ());
			pw.close();
			fw.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return;
	}

	
	/**
	 * True only when the chunk file did not exist; the empty file created here stops a later
	 * rescan.
	 */
	private boolean createChunkFile(Chunk chunk) throws IOException {

		boolean result = false;

		File file = new File(plugin.getDataFolder() + File.separator + "chunkdb" + File.separator + chunk.getX() + ";"
				+ chunk.getZ() + ".chunk");

		if (!file.exists()) {
			file.createNewFile();
			result = true;
		}

		return result;
	}
}
