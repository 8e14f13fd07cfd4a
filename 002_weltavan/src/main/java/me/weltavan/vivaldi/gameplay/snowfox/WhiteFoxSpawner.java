package me.weltavan.vivaldi.gameplay.snowfox;

import java.util.List;
import java.util.Random;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.configuration.ConfigurationHandler;
import me.weltavan.vivaldi.season.Season;

import net.minecraft.world.entity.animal.EntityFox;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftFox;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class WhiteFoxSpawner implements Runnable {

	public void run() {
		final Vivaldi plugin = Vivaldi.getInstance();
		final World w = plugin.getAPI().getWorld();
		final Random rnd = plugin.getRandom();
		
		if (plugin.getAPI().getSeasonManager().getCurrentSeason() != Season.WINTER)
			return;
			
		players:
		for (Player p: w.getPlayers()) {
			int count = 0;
			// Counts foxes within 70 horizontally and 20 vertically. Once more than three have
			// been seen, this player is skipped and the run goes on with the next one.
			for (Entity e :  p.getNearbyEntities(70D, 20D, 70D)) {
				if (count > 3)
					continue players;
				if (e.getType() == EntityType.FOX)
					count++;
			}
			
			List<Chunk> chunks = plugin.getAPI().getChunkManager().getChunksAround(p);
			// Assumes the chunk manager returns at least one chunk; an empty list makes nextInt
			// throw.
			Chunk c = chunks.get(rnd.nextInt(chunks.size()));
				
			// Same 0..99 < roll as the snow chance, so a configured chance of 0 never spawns and
			// 100 always does.
			if (rnd.nextInt(100) < ConfigurationHandler.GAMEPLAY_WHITE_FOX_SPAWN_CHANCE) {
				for (int x = 0; x < 16; x++)
					for (int z = 0; z < 16; z++) {
						Block b;                 
						// Only the highest block in each column is checked, and it must be grass.
						if ((b = c.getWorld().getHighestBlockAt(c.getBlock(x, 0, z).getLocation())).getType() == Material.GRASS_BLOCK) {
							if (b.getTemperature() <= 0.15) {  
								CraftFox fox = (CraftFox) c.getWorld().spawnEntity(b.getRelative(0, 1, 0).getLocation(), EntityType.FOX);
								// snow (white) variant
								fox.getHandle().setFoxType(EntityFox.Type.b);
								// At most one fox is spawned per run; the return also skips all
								// remaining players.
								return;
							}
						}
					}	
			}
		}
	}
}
