package me.weltavan.vivaldi.gameplay.immersivesnow;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import me.weltavan.vivaldi.core.configuration.ConfigurationHandler;
import me.weltavan.vivaldi.gameplay.abstractfeature.AbstractGameplayFeature;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Snow;

public class ImmersiveSnowFeature extends AbstractGameplayFeature implements Runnable {
	
	private String name;
	
	public ImmersiveSnowFeature(AbstractGameplayFeature.Feature feature) {
		super(feature);
		this.name = feature.name();
	}

	@Override
	public void enable() {
		if (ConfigurationHandler.GAMEPLAY_IMMERSIVE_SNOW_ENABLED) {
			// Period comes from the preset's snow frequency in ticks, with the first run
			// immediately.
			plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, this, 0, plugin.getAPI().getPreset().getSnowFreqency());
			Bukkit.getLogger().log(Level.INFO, "Feature enabled: " + name);
		}
	}

	@Override
	public void run() {
		World world = getAPI().getWorld();
		// Only snows while the world has a storm and the season is winter.
		if (!world.hasStorm() || !getAPI().isWinter())
			return;
		
		// Scanning is handed to an async Bukkit task, which has the blocks read on the main thread
		// with callSyncMethod; world writes inside are pushed back to it with runTask.
		Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> snowize());
	}
	
	@SuppressWarnings("deprecation")
	private void snowize() {
		final World world = getAPI().getWorld();
		// The loaded chunks and their blocks are read on the main thread in one call, so a pass ends
		// within a tick or two of its run; an interrupt or cancel while waiting for it (the server
		// stopping) ends the pass.
		try {
			Bukkit.getScheduler().callSyncMethod(plugin, () -> {
				for (Chunk chunk : world.getLoadedChunks()) {
					for (int x = 0; x < 16; x++)
						for (int z = 0; z < 16; z++) {
							Block b = world.getHighestBlockAt(chunk.getBlock(x, 0, z).getLocation());           
							// 0.15 is the biome temperature at or below which the chunk column counts as
							// cold.
							if (b.getTemperature() <= 0.15) {
								// nextInt(100) yields 0..99 and the test is <, so a chance of 0 never
								// passes and 100 or more always passes.
								if (plugin.getRandom().nextInt(100) < ConfigurationHandler.GAMEPLAY_IMMERSIVE_SNOW_CHANCE) {
									Material material = b.getRelative(0, 1, 0).getType();
									if (material == Material.SNOW) {
										Snow snow = (Snow) b.getRelative(0, 1, 0).getBlockData();
										// A layer is added only below both the block maximum and the
										// configured cap; a cap of 3 stops growth at 3 layers.
										if (snow.getLayers() != snow.getMaximumLayers() && snow.getLayers() < ConfigurationHandler.GAMEPLAY_IMMERSIVE_SNOW_MAXIMUM_LAYERS) {
											// The increment and the write are separate tasks run in
											// scheduling order, so the write sees the raised layer count.
											Bukkit.getScheduler().runTask(plugin, () -> snow.setLayers(snow.getLayers() + 1));
											Bukkit.getScheduler().runTask(plugin, () -> b.getRelative(0, 1, 0).setBlockData(snow));
										}
									}
									else if (!isWaterBlock(b) && !(MaterialHelper.BLACKLISTED.contains(b.getType()))) {
										if (material.isAir())
											Bukkit.getScheduler().runTask(plugin, () -> b.getRelative(0, 1, 0).setType(Material.SNOW));
										else if (MaterialHelper.TALL_FLOWERS.contains(material) && ConfigurationHandler.GAMEPLAY_IMMERSIVE_SNOW_DESTROY_FLOWERS) {
											// The top half of a tall flower is cleared before the bottom
											// half becomes snow.
											Bukkit.getScheduler().runTask(plugin, () -> b.getRelative(0, 2, 0).setType(Material.AIR));
											Bukkit.getScheduler().runTask(plugin, () -> b.getRelative(0, 1, 0).setType(Material.SNOW));
										}
										else if (MaterialHelper.FLOWERS.contains(material) && ConfigurationHandler.GAMEPLAY_IMMERSIVE_SNOW_DESTROY_FLOWERS)
											Bukkit.getScheduler().runTask(plugin, () -> b.getRelative(0, 1, 0).setType(Material.SNOW));
										else if (MaterialHelper.PLANTS.contains(material) && ConfigurationHandler.GAMEPLAY_IMMERSIVE_SNOW_DESTROY_PLANTS)
											Bukkit.getScheduler().runTask(plugin, () -> b.getRelative(0, 1, 0).setType(Material.SNOW));
									}    
								}    
							}    
						}
				}
				return null;
			}).get();
		} catch (InterruptedException | CancellationException e) {
		} catch (ExecutionException e) {
			throw new IllegalStateException(e.getCause());
		}
	}       
	
	private boolean isWaterBlock(Block b) {
		boolean result = false; 
		Material mat = b.getType();
		if (b.isLiquid() || mat == Material.KELP_PLANT || mat == Material.SEAGRASS || mat == Material.TALL_SEAGRASS)
			result = true;     
		return result;
	}
}
