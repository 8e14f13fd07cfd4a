/*
 * Outside winter, each run collects the chunks around every player in the world and checks the top
 * block of each column. Where that block is warm enough, snow above it is cleared (dirt may become
 * grass), or top-level ice becomes water. Block edits are queued on the main thread through
 * callSyncMethod.
 */
package me.weltavan.vivaldi.chunk;

import java.util.ArrayList;
import java.util.List;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.season.Season;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitRunnable;

public class ThawTask extends BukkitRunnable{
	private static final Vivaldi instance = Vivaldi.getInstance();
	/**
	 * World scanned and edited, fixed at construction.
	 */
	private World world;
	
	public ThawTask(World w) {
		this.world = w;
	}

	@Override
	public void run() {
		if(instance.getAPI().getSeasonManager().getCurrentSeason() != Season.WINTER) {
			List<Chunk> chunks = new ArrayList<>();
			world.getPlayers().forEach(p -> {
				instance.getAPI().getChunkManager().getChunksAround(p).forEach(c -> {
					chunks.add(c);
				});
			});
			chunks.forEach(c -> {
				melt(c);
			});
		}
	}
	private void melt(Chunk chunk) {
		for(int x = 0; x < 16; x++) {
			for(int z = 0; z < 16; z++) {
				// getBlock takes local 0-15 coordinates, and its getX/getZ give world ones: chunk
				// X 2 with local x 3 gives world x 35.
				Block highestBlock = world.getHighestBlockAt(chunk.getBlock(x, 0, z).getX(), chunk.getBlock(x, 0, z).getZ());
				Material highestBlockMaterial = highestBlock.getType();
				
				// Top blocks with a temperature below 0.15 are left alone.
				if(highestBlock.getTemperature() >= 0.15) {
					if(highestBlock.getRelative(0, 1, 0).getType() == Material.SNOW) {
						// Thaw snow
						instance.getServer().getScheduler().callSyncMethod(instance, () -> {

							if(highestBlockMaterial == Material.PODZOL) {
								highestBlock.setType(Material.PODZOL);
							} else if(highestBlockMaterial == Material.GRASS_BLOCK){
								highestBlock.setType(Material.GRASS_BLOCK);
							}
							// nextInt(100) gives 0-99, so 41 of the 100 values pass.
							if(highestBlockMaterial == Material.DIRT && instance.getRandom().nextInt(100) <= 40) {
								highestBlock.setType(Material.GRASS_BLOCK);
							}
							highestBlock.getRelative(0, 1, 0).setType(Material.AIR);
							return null;
						});
					} else if(highestBlockMaterial == Material.ICE) {
						// Thaw ice
						instance.getServer().getScheduler().callSyncMethod(instance, () -> {
							highestBlock.setType(Material.WATER);
							return null;
						});
					}
				}
			}
		}
	}
}
