package me.weltavan.vivaldi.gameplay.snowman;

import java.util.List;
import java.util.Random;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.configuration.ConfigurationHandler;
import me.weltavan.vivaldi.season.Season;

import net.minecraft.sounds.SoundCategory;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftSnowman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class SnowmanSpawner implements Runnable {

    @Override
    public void run() {
        Vivaldi plugin = Vivaldi.getInstance();
        World world = plugin.getAPI().getWorld();
        Random rnd = plugin.getRandom();
        if(ConfigurationHandler.GAMEPLAY_SNOWMAN_SPAWN_ONLY_DURING_SNOWFALL && !world.hasStorm()) {
            return;
        }
        // Snowmen are only spawned in winter, even if no entities are nearby
        if(plugin.getAPI().getSeasonManager().getCurrentSeason() != Season.WINTER) {
            return;
        }
        players:
        for(Player p : world.getPlayers()) {
            int count = 0;
            for(Entity e : p.getNearbyEntities(70, 20 ,70)) {
                // Any entity reached after more than five snowmen are counted skips this player;
                // later players still get their spawn this cycle.
                if(count <= 5 && plugin.getAPI().getSeasonManager().getCurrentSeason() == Season.WINTER) {
                    if (e.getType() == EntityType.SNOWMAN) {
                        count++;
                    }
                } else {
                    continue players;
                }
            }
            List<Chunk> chunks = plugin.getAPI().getChunkManager().getChunksAround(p);
            // Throws if getChunksAround returns an empty list, since nextInt needs a positive
            // bound.
            Chunk chunk = chunks.get(rnd.nextInt(chunks.size()));
            // nextInt(100) yields 0 to 99 and the test is exclusive, so a chance of 0 never passes
            // and any value of 100 or more always passes.
            if((rnd.nextInt(100)) < ConfigurationHandler.GAMEPLAY_SNOWMAN_SPAWN_CHANCE) {
                for(int x = 0; x < 16; x++) {
                    for(int z = 0; z < 16; z++) {
                        Block block;
                        if((block = chunk.getWorld().getHighestBlockAt(chunk.getBlock(x, 0, z).getLocation())).getType() == Material.GRASS_BLOCK) {
                            // Only cold biomes at that column qualify; the first matching column
                            // spawns one snowman and ends the run for all players.
                            if(block.getTemperature() <= 0.15) {
                                CraftSnowman snowman = (CraftSnowman) chunk.getWorld().spawnEntity(block.getRelative(0, 1, 0).getLocation(), EntityType.SNOWMAN);
                                // Shearing removes the pumpkin from the spawned snowman.
                                snowman.getHandle().shear(SoundCategory.a);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
