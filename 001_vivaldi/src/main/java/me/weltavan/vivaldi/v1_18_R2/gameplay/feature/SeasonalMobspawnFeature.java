package me.weltavan.vivaldi.v1_18_R2.gameplay.feature;

import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.season.SeasonAPI;
import me.weltavan.vivaldi.v1_18_R2.gameplay.GameplayManager;

import net.minecraft.world.entity.Entity;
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
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftEntity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Skeleton;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

/**
 * Runs as a repeating loop that spawns season-themed mobs near loaded chunks, and also swaps
 * natural winter skeletons for strays; when enabled, it registers itself as a listener on
 * construction.
 */
public class SeasonalMobspawnFeature extends AbstractGameplayFeature implements Listener {

    public SeasonalMobspawnFeature(GameplayManager gameplayManager) {
        super(gameplayManager, "seasonal-mobspawn");
        if (isEnabled) Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @Override
    public void run() {
        // Loops until isCancelled is set; each pass makes at most one spawn attempt, then sleeps
        // pauseBetweenIterations milliseconds.
        while (!isCancelled) {
            spawn();

            try {
                // An interrupt is swallowed, so the loop stops only through isCancelled, never
                // through Thread.interrupt().
                Thread.sleep(pauseBetweenIterations);
            } catch (Exception ignored) { }
        }
    }

    private void spawn() {
        // The chance is read from config on every pass and compared to 0..99, so a value of 0 or
        // below never spawns, 100 or above always tries, and 30 succeeds about 30% of the time.
        int chance = plugin.getConfig().getInt("gameplay-settings.features." + name + ".spawn-chance");

        if (random.nextInt(100) < chance) {
            Location spawnLocation;
            // The location is read on the main server thread, the only one that may touch loaded
            // chunks and blocks; a pass whose read fails or is cancelled spawns nothing.
            try {
                spawnLocation = Bukkit.getServer().getScheduler().callSyncMethod(plugin, this::findSpawnLocation).get();
            } catch (Exception ignored) {
                return;
            }
            EntityType entityType = getRandomEntityType();

            if (spawnLocation == null) {
                return;
            }

            // Spawn an entity in the main server thread to avoid the Asynchronous Mob Spawn error
            Bukkit.getServer().getScheduler().runTask(plugin, () -> {
                // The entity type is fixed before the task runs, so the casts below match the
                // spawned entity.
                Entity entity = ((CraftEntity) world.spawnEntity(spawnLocation, entityType)).getHandle();

                // Set specific variants
                switch (entityType) {
                    // These variant setters act on the server-internal entity, which is why the
                    // Bukkit wrapper is unwrapped through getHandle().
                    case FOX: ((EntityFox) entity).a(EntityFox.Type.b); break;
                    case CAT: ((EntityCat) entity).s(15); break;
                    case SNOWMAN: ((EntitySnowman) entity).v(false); break; // Snowmen can be with pumpkin or not
                    default: break;
                }
            });
        }
    }

    /**
     * Method to determine a non-water block to spawn some mob.
     */
    private Location findSpawnLocation() {
        // Get a list of all loaded chunks
        Chunk[] chunks = world.getLoadedChunks();

        // Make sure that there are loaded chunks in the world before trying to get them
        if (chunks.length == 0) {
            return null;
        }

        // Choose a random one and its highest accessible block
        Chunk chunk = chunks[random.nextInt(chunks.length)];
        // nextInt(16) yields 0..15, every column of the chunk; the y of 0 is only a starting
        // column for the heightmap lookup.
        Block block = world.getHighestBlockAt(
                chunk.getBlock(random.nextInt(16), 0, random.nextInt(16)).getLocation(),
                HeightMap.MOTION_BLOCKING_NO_LEAVES);

        // Check if it is not a water block
        if (block.getType() == Material.WATER) {
            // Returning null skips this pass entirely; spawn() makes no retry until the next
            // iteration.
            return null;
        }

        // As the method above gets just a highest block, the block we need is just above it,
        // but we need to be sure that it is one of the allowed types.
        Block relative = block.getRelative(BlockFace.UP);
        Location location;

        // Only air, grass or snow above the surface block is accepted, so the mob gets a free or
        // replaceable block to stand in.
        switch (relative.getType()) {
            case AIR, GRASS, SNOW -> location = relative.getLocation();
            default -> location = null;
        }

        return location;
    }

    /**
     * Method to determine some random entity type to spawn.
     */
    private EntityType getRandomEntityType() {
        // The dice roll is 0..19. Winter: 15..19 snowman (5/20), 8..14 fox (7/20), 0..7 goat
        // (8/20). The other seasons split at 10: 11..19 (9/20) versus 0..10 (11/20).
        int dice = random.nextInt(20);

        return switch (SeasonAPI.getInstance().getCurrentSeason()) {
            case WINTER -> {
                if (dice > 14) { yield EntityType.SNOWMAN; }

                else if (dice > 7) { yield EntityType.FOX; }

                else { yield EntityType.GOAT; }
            }

            case SUMMER -> {
                if (dice > 10) { yield EntityType.RABBIT; }

                else { yield EntityType.PANDA; }
            }

            case AUTUMN -> {
                if (dice > 10) { yield EntityType.CAT; }

                else { yield EntityType.BAT; }
            }

            case SPRING -> {
                if (dice > 10) { yield EntityType.BEE; }

                else { yield EntityType.PARROT; }
            }

            // Reached only if the season has a value beyond the four handled above.
            default -> EntityType.WOLF;
        };
    }

    /**
     * Replace natural skeletons spawn on stray during winter.
     */
    @EventHandler
    private void onSkeletonSpawn(CreatureSpawnEvent event) {
        // Only natural spawns are replaced, so spawner, egg or command skeletons still appear in
        // winter.
        if (SeasonAPI.getInstance().getCurrentSeason() == Season.WINTER) {
            if (event.getEntity() instanceof Skeleton) {
                if (event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.NATURAL) {
                    event.setCancelled(true);
                    // The stray is spawned at the cancelled skeleton's location, in its world, and
                    // is not a natural spawn itself, so it does not re-enter this branch.
                    event.getLocation().getWorld().spawnEntity(event.getLocation(), EntityType.STRAY);
                }
            }
        }
    }
}
