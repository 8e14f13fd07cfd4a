/*
 * Spawns occasional season-themed animals in loaded chunks and, during winter, swaps naturally
 * spawned skeletons for strays. Each loop cycle rolls the configured spawn chance and asks the
 * main thread for a surface spot in a random loaded chunk. It then picks an entity type from the
 * current season and schedules the spawn back on the main thread. Skeleton replacement runs
 * through the registered CreatureSpawnEvent handler, separately from the loop.
 */
package me.weltavan.vivaldi.core.gameplay.features;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.gameplay.util.GameplayFeature;
import me.weltavan.vivaldi.core.season.Season;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.CatVariant;
import net.minecraft.world.entity.animal.EntityCat;
import net.minecraft.world.entity.animal.EntityFox;
import net.minecraft.world.entity.animal.EntitySnowman;

import org.bukkit.Chunk;
import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftEntity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class SeasonalMobspawnFeature extends GameplayFeature implements Listener {

    public SeasonalMobspawnFeature(Vivaldi instance) {
        super(instance, "seasonal-mobspawn");
        // Registers itself as a listener from the constructor when enabled, so the skeleton
        // replacement is active even before run is called.
        if (isEnabled) instance.getServer().getPluginManager().registerEvents(this, instance);
    }

    @Override
    public void run() {
        // Loops on this feature's own thread until cancelled; world access is done on the main
        // thread through callSyncMethod and runTask.
        while (!isCancelled) {
            spawn();
            super.sleep();
        }
    }

    private void spawn() {
        // Read from the config on every call rather than cached.
        int chance = instance.getConfig().getInt("gameplay-settings.features." + name + ".spawn-chance");

        // The roll is 0 to 99, so the value acts as a percentage: 25 spawns on 25 of 100 outcomes,
        // 0 never tries and 100 or more always tries.
        if (random.nextInt(100) < chance) {

            Location spawnLocation;
            try {
                // get blocks this thread until the main thread has run findSpawnLocation; any
                // failure, including an interruption, skips this cycle.
                spawnLocation = instance.getServer().getScheduler().callSyncMethod(instance, this::findSpawnLocation).get();
            } catch (Exception e) {
                return;
            }
            // The type is chosen on this feature's thread from the current season.
            EntityType entityType = getRandomEntityType();

            // A null location means no usable spot was found, and nothing is spawned this cycle.
            if (spawnLocation == null) return;

            instance.getServer().getScheduler().runTask(instance, () -> {
                // Spawning, and the type-specific calls below on the server-side entity, run on
                // the main thread.
                Entity entity = ((CraftEntity) instance.getWorld().spawnEntity(spawnLocation, entityType)).getHandle();
                switch (entityType) {
                    case FOX -> ((EntityFox) entity).a(EntityFox.Type.b);
                    case CAT -> ((EntityCat) entity).a(CatVariant.k);
                    case SNOWMAN -> ((EntitySnowman) entity).v(false);
                }
            });

        }
    }

    private Location findSpawnLocation() {
        // Touches the world, so it is only run on the main thread through callSyncMethod.
        Chunk[] chunks = instance.getWorld().getLoadedChunks();

        if (chunks.length == 0) return null;

        Chunk chunk = chunks[random.nextInt(chunks.length)];

        // The offsets come from nextInt(16), so every row and column of the chunk, 0 to 15, can
        // be chosen.
        Block block = instance.getWorld().getHighestBlockAt(chunk.getBlock(random.nextInt(16), 0, random.nextInt(16)).getLocation(), HeightMap.MOTION_BLOCKING_NO_LEAVES);
        // The spot is rejected when the top block ignoring leaves is water, or when the block
        // above it is anything but air, grass or snow.
        if (block.getType() == Material.WATER) return null;
        Block above = block.getRelative(BlockFace.UP);
        return switch (above.getType()) {
            case AIR, GRASS, SNOW -> above.getLocation();
            default -> null;
        };

    }

    private EntityType getRandomEntityType() {
        // chance is 0 to 19. Winter gives snowman for 15–19 (25%), fox for 8–14 (35%) and goat for
        // 0–7 (40%). The other seasons split 11–19 (45%) against 0–10 (55%).
        int chance = random.nextInt(20);
        switch (instance.getSignature().getSeasonManager().getCurrentSeason()) {
            case WINTER -> {
                if (chance > 14) return EntityType.SNOWMAN;
                if (chance > 7) return EntityType.FOX;
                else return EntityType.GOAT;
            }
            case SUMMER -> {
                if (chance > 10) return EntityType.RABBIT;
                else return EntityType.PANDA;
            }
            case AUTUMN -> {
                if (chance > 10) return EntityType.CAT;
                else return EntityType.BAT;
            }
            case SPRING -> {
                if (chance > 10) return EntityType.BEE;
                else return EntityType.PARROT;
            }
            default -> {
                return EntityType.WOLF;
            }
        }
    }

    @EventHandler
    private void onSkeletonSpawn(CreatureSpawnEvent event) {
        // Only natural skeleton spawns in winter are cancelled and replaced by a stray at the same
        // spot. The stray is a different type, so its own spawn event does not pass this check.
        if (instance.getSignature().getSeasonManager().getCurrentSeason() == Season.WINTER && event.getEntity().getType() == EntityType.SKELETON) {
            if (event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.NATURAL) {
                event.setCancelled(true);
                event.getLocation().getWorld().spawnEntity(event.getLocation(), EntityType.STRAY);
            }
        }
    }

}
