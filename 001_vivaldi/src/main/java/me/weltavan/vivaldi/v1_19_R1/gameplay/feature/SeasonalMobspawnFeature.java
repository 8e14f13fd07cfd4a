/*
 * Spawns animals that depend on the season at random surface spots in the feature's world, and in
 * winter replaces naturally spawning skeletons with strays. run loops until cancelled: each pass
 * rolls the configured chance in spawn, then sleeps. spawn reads the world on the main thread
 * through findSpawnLocation and picks a type with getRandomEntityType. It then schedules the spawn
 * itself back onto the main thread. run blocks both in sleep and in waiting on the main-thread
 * read, so it must not execute on the main thread, or that wait could never finish.
 */
package me.weltavan.vivaldi.v1_19_R1.gameplay.feature;

import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.season.SeasonAPI;
import me.weltavan.vivaldi.v1_18_R2.gameplay.feature.AbstractGameplayFeature;
import me.weltavan.vivaldi.v1_19_R1.gameplay.GameplayManager;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.CatVariant;
import net.minecraft.world.entity.animal.EntityCat;
import net.minecraft.world.entity.animal.EntityFox;
import net.minecraft.world.entity.animal.EntitySnowman;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftEntity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Skeleton;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class SeasonalMobspawnFeature extends AbstractGameplayFeature implements Listener {

    public SeasonalMobspawnFeature(GameplayManager gameplayManager) {
        super(gameplayManager, "seasonal-mobspawn");
        // When the feature is disabled the listener is never registered, so onSkeletonSpawn does
        // not fire.
        if (isEnabled) Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @Override
    public void run() {
        // The flag is checked once per pass, so a stop can take up to one sleep interval to be
        // noticed; an interrupt during the sleep is swallowed and the loop goes on.
        while (!isCancelled) {
            spawn();
            try {
                Thread.sleep(pauseBetweenIterations);
            } catch (Exception exception) {
            }
        }
    }

    private void spawn() {
        int chance
                = plugin.getConfig()
                .getInt(
                        "gameplay-settings.features."
                                + name
                                + ".spawn-chance"
                );
        // nextInt(100) gives 0 to 99, so a spawn-chance of 25 passes on 25 of the 100 values; 0 or
        // below never spawns and 100 or above always does.
        if (random.nextInt(100) < chance) {
            final Location spawnLocation;
            // The world is read on the server's main thread, the only one that may touch loaded
            // chunks and blocks; a pass whose read fails or is cancelled spawns nothing.
            try {
                spawnLocation = Bukkit.getServer().getScheduler().callSyncMethod(plugin, this::findSpawnLocation).get();
            } catch (Exception exception) {
                return;
            }
            // The type is drawn before the null check, so a failed location simply discards it.
            final EntityType entityType = getRandomEntityType();

            if (spawnLocation == null) {
                return;
            }

            // runTask only queues the spawn and does not wait for it, so this pass returns to its
            // sleep straight away.
            Bukkit.getServer()
                    .getScheduler()
                    .runTask(
                            plugin,
                            () -> {
                                Entity entity
                                        = ((CraftEntity)
                                        world
                                                .spawnEntity(
                                                        spawnLocation,
                                                        entityType))
                                        .getHandle();
                                // The spawned handle is cast to the game class for its type before
                                // the extra call; every other type gets no extra setup.
                                switch (entityType) {
                                    case FOX -> ((EntityFox) entity).a(EntityFox.Type.b);
                                    case CAT -> ((EntityCat) entity).a(CatVariant.k);
                                    case SNOWMAN -> ((EntitySnowman) entity).v(false);
                                }
                            });
        }
    }

    private Location findSpawnLocation() {
        Chunk[] chunks = world.getLoadedChunks();

        // With no loaded chunks there is nowhere to spawn, and the pass spawns nothing.
        if (chunks.length == 0) {
            return null;
        }

        Chunk chunk = chunks[random.nextInt(chunks.length)];

        // A random column (x and z each 0 to 15) is picked in the chosen chunk; y 0 only fixes the
        // column, and the heightmap gives its top block, ignoring leaves.
        Block block
                = world.getHighestBlockAt(
                chunk.getBlock(random.nextInt(16), 0, random.nextInt(16)).getLocation(),
                HeightMap.MOTION_BLOCKING_NO_LEAVES);

        if (block.getType() == Material.WATER) {
            return null;
        }

        // The spot is the block above the surface, and it is accepted only if that block is air,
        // grass or snow.
        block = block.getRelative(BlockFace.UP);

        return switch (block.getType()) {
            case AIR, GRASS, SNOW -> block.getLocation();
            default -> null;
        };
    }

    private EntityType getRandomEntityType() {
        // dice runs 0 to 19. In winter 15 to 19 gives a snowman (5 in 20), 8 to 14 a fox (7 in 20)
        // and 0 to 7 a goat (8 in 20). In the other seasons 11 to 19 picks the first type (9 in
        // 20) and 0 to 10 the second (11 in 20).
        int dice = random.nextInt(20);
        return switch (SeasonAPI.getInstance().getCurrentSeason()) {
            case WINTER -> {
                if (dice > 14) {
                    yield EntityType.SNOWMAN;
                }
                if (dice > 7) {
                    yield EntityType.FOX;
                }

                yield EntityType.GOAT;
            }
            case SUMMER -> {
                if (dice > 10) {
                    yield EntityType.RABBIT;
                }

                yield EntityType.PANDA;
            }
            case AUTUMN -> {
                if (dice > 10) {
                    yield EntityType.CAT;
                }

                yield EntityType.BAT;
            }
            case SPRING -> {
                if (dice > 10) {
                    yield EntityType.BEE;
                }

                yield EntityType.PARROT;
            }
            default -> EntityType.WOLF;
        };
    }

    /**
     * In winter, naturally spawning skeletons are cancelled and replaced by a stray at the same
     * location, in the skeleton's world. Spawns with any other reason are left alone.
     */
    @EventHandler
    private void onSkeletonSpawn(CreatureSpawnEvent event) {
        if (SeasonAPI.getInstance().getCurrentSeason() != Season.WINTER) {
            return;
        }

        if (!(event.getEntity() instanceof Skeleton) || event.getSpawnReason() != CreatureSpawnEvent.SpawnReason.NATURAL) {
            return;
        }
        // The original spawn is cancelled before the stray is spawned at its location.
        event.setCancelled(true);
        event.getLocation().getWorld().spawnEntity(event.getLocation(), EntityType.STRAY);
    }
}
