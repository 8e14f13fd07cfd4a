/*
 * Tests the season gameplay on a 1.17.1 server. Each test starts it with a season and config
 * overrides, then ticks it, moves players and dispatches "vivaldi ss" to switch seasons. It then
 * reads back the weather, potion effects, cancelled growth events, snow layers, spawned mobs and
 * the resource pack a joining player is given. Several tests count ticks against scheduled runs
 * whose period the performance preset sets, so their tick numbers only hold for the preset each
 * test starts with.
 */
package me.weltavan.vivaldi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.world.entity.animal.EntityFox;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.type.Snow;
import org.bukkit.craftbukkit.StandInBlockData;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftFox;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftSnowman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The eight gameplay features, the performance preset and the resource pack, on 1.17.1. */
class GameplayTest extends ServerTest {
    private static final String V = "1.17.1";

    /**
     * Filters the main world's entities by exact type on each call, so a count reflects the world
     * at that moment.
     */
    private List<Entity> entities(EntityType type) {
        return server.world().getEntities().stream().filter(e -> e.getType() == type).toList();
    }

    /** Joins a player and takes him to the snowy taiga (chunk x 3), which is cold in every season's biome. */
    private StandInPlayer joinInTaiga() {
        StandInPlayer steve = server.join("Steve");
        // Block x 56 lies in chunk column 3 (56 / 16 = 3.5, floored), and z 8.5 keeps the player
        // in chunk row 0.
        steve.moveTo(new Location(server.world(), 56.5, 65, 8.5));
        return steve;
    }

    @Test
    void autumnRainsByChanceEachDayAndBeginsWithThunder() throws Exception {
        // A chance of 100 makes the daily roll certain, so a single tick already starts rain.
        start(V, "AUTUMN", "Gameplay.Autumn.CommonRains.Chance", 100);
        server.tick();
        assertTrue(server.world().hasStorm());
        // The daily roll alone brings no thunder; only the season's start does, even when "ss
        // autumn" is dispatched while it is already autumn.
        assertFalse(server.world().isThundering());
        server.dispatch("vivaldi ss autumn");
        assertTrue(server.world().isThundering());
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void winterBeginsWithThunderWhenScheduledSnowIsEnabled(boolean enabled) throws Exception {
        // Run once with scheduled snow on and once off; only the first must thunder when winter
        // begins.
        start(V, "AUTUMN", "Gameplay.Winter.ScheduledSnow.Enabled", enabled);
        server.dispatch("vivaldi ss winter");
        assertEquals(enabled, server.world().isThundering());
    }

    @Test
    void coldWaterSlowsPlayersWhoMoveIntoWaterInWinterExceptInCreative() throws Exception {
        start(V, "WINTER");
        StandInPlayer steve = server.join("Steve"), alex = server.join("Alex");
        alex.setGameMode(GameMode.CREATIVE);
        // Block x 72 is in chunk column 4, and 4 mod 5 is the river column, so both players end up
        // in water.
        Location river = new Location(server.world(), 72.5, 64, 8.5);
        steve.moveTo(river);
        alex.moveTo(river);
        // The exact map means Slowness at amplifier 1 and Mining Fatigue at amplifier 0, with no
        // other effect.
        assertEquals(Map.of(PotionEffectType.SLOW, 1, PotionEffectType.SLOW_DIGGING, 0),
                steve.getActivePotionEffects().stream().collect(Collectors.toMap(PotionEffect::getType, PotionEffect::getAmplifier)));
        assertTrue(alex.getActivePotionEffects().isEmpty());
    }

    @Test
    void nothingGrowsInWinter() throws Exception {
        start(V, "WINTER");
        // Winter first, then spring, on the same server, so the cancellation must follow the
        // current season rather than the starting one.
        for (String season : List.of("winter", "spring")) {
            server.dispatch("vivaldi ss " + season);
            // The events are built and fired directly, so the test sees only whether a listener
            // cancels them; nothing really grows.
            BlockGrowEvent crop = new BlockGrowEvent(block(0, 65, 0), StandInBlockData.of(Material.WHEAT));
            StructureGrowEvent tree = new StructureGrowEvent(new Location(server.world(), 2, 65, 2));
            server.getPluginManager().callEvent(crop);
            server.getPluginManager().callEvent(tree);
            assertEquals(season.equals("winter"), crop.isCancelled());
            assertEquals(season.equals("winter"), tree.isCancelled());
        }
    }

    /**
     * Any non-snow block, air included, counts as zero layers, which lets the polls below treat
     * "no snow yet" and "snow removed" alike.
     */
    private int layers(int x) {
        return block(x, 65, 2).getBlockData() instanceof Snow s ? s.getLayers() : 0;
    }

    @Test
    void snowBuildsUpInWinterStormsEveryPresetSnowerPeriodUpToTheMaximum() throws Exception {
        // ULTRA shortens the run period, a chance of 100 snows on every eligible block, three
        // layers is the cap, and plants are not destroyed.
        start(V, "WINTER", "Core.PerformancePreset", "ULTRA", "Gameplay.Winter.ImmersiveSnow.Chance", 100,
                "Gameplay.Winter.ImmersiveSnow.MaximumLayers", 3, "Gameplay.Winter.ImmersiveSnow.DestroyPlants", false);
        joinInTaiga();
        // With plant destruction off, the poppy at x 50 is still expected to become one snow
        // layer, while the wheat at x 52 must stay.
        block(50, 65, 2).setType(Material.POPPY);
        block(52, 65, 2).setType(Material.WHEAT);
        server.tick(); // the first run, at tick 1: no storm, no snow
        server.world().setStorm(true);
        server.tick(149); // the ultra preset's SNOWER is 100 ticks: the run at tick 101 sees the storm (balanced's at 401 would not)
        server.world().setStorm(false);
        // The storm is already off here, so this snow comes only from the pass started while it
        // was on.
        assertTrue(server.tickUntil(() -> layers(54) == 1 && layers(50) == 1, 2000));
        assertEquals(Material.WHEAT, block(52, 65, 2).getType());
        server.world().setStorm(true);
        assertTrue(server.tickUntil(() -> layers(54) == 3, 3000));
        // Another 600 ticks of storm must not push the layers past the cap of 3.
        assertFalse(server.tickUntil(() -> layers(54) > 3, 600));
        // a pass ends within a tick or two of its run, so once spring has begun no snow falls, storm or not
        block(54, 65, 2).setType(Material.AIR);
        // Worked example: at time 250, (250 + 99) % 100 is 49, so it ticks 51 and lands on the run
        // at 301.
        server.tick(100 - (server.world().getTime() + 99) % 100); // up to the next run (ticks 1, 101, 201, ...)
        assertTrue(server.tickUntil(() -> layers(54) == 1, 20));
        server.dispatch("vivaldi ss spring");
        block(54, 65, 2).setType(Material.AIR);
        // The storm is still on, but after the switch to spring 150 ticks bring no snow to the
        // cleared block.
        assertFalse(server.tickUntil(() -> layers(54) > 0, 150));
    }

    @Test
    void snowSeesTheBlocksAsTheTickThreadHasThem() throws Exception {
        // No preset is given, so the default period applies; the test only relies on the run at
        // tick 1 and one more within the next 100 ticks.
        start(V, "WINTER", "Gameplay.Winter.ImmersiveSnow.Chance", 100);
        joinInTaiga();
        server.world().setStorm(true);
        server.tick(2); // the first run, at tick 1, starts a pass on the pool at tick 2
        Thread.sleep(3000); // long enough for a whole pass
        block(54, 64, 2).setType(Material.WATER); // before the next tick: the pass must see it
        server.tick(100);
        // The block above the new water must stay air, which shows the later pass read the water
        // placed between ticks.
        assertEquals(Material.AIR, block(54, 65, 2).getType());
    }

    @Test
    void shearedSnowmenSpawnNearPlayersInWinterSnowfall() throws Exception {
        // An offset of 0 limits spawning to the player's own chunk.
        start(V, "WINTER", "Core.Offset", List.of(0), "Gameplay.Winter.SnowmanSpawn.Chance", 100);
        joinInTaiga();
        server.tick();
        assertEquals(List.of(), entities(EntityType.SNOWMAN)); // only during snowfall
        server.world().setStorm(true);
        // After 200 ticks of storm exactly one snowman must exist.
        server.tick(200);
        List<Entity> snowmen = entities(EntityType.SNOWMAN);
        assertEquals(1, snowmen.size());
        // No pumpkin on the handle is what makes it sheared.
        assertFalse(((CraftSnowman) snowmen.get(0)).getHandle().hasPumpkin());
    }

    @Test
    void whiteFoxesSpawnNearPlayersInWinterWhileFewAreNear() throws Exception {
        // A chance of 100 spawns a fox on the first tick the rule applies.
        start(V, "WINTER", "Core.Offset", List.of(0), "Gameplay.Winter.WhiteFoxSpawn.Chance", 100);
        StandInPlayer steve = joinInTaiga();
        server.tick();
        List<Entity> foxes = entities(EntityType.FOX);
        assertEquals(1, foxes.size());
        assertEquals(EntityFox.Type.b, ((CraftFox) foxes.get(0)).getHandle().getFoxType());
        for (int i = 0; i < 4; i++) server.world().spawnEntity(steve.getLocation(), EntityType.FOX);
        server.tick(200);
        // With four more foxes beside the player, 200 ticks must add none: five stays five.
        assertEquals(5, entities(EntityType.FOX).size());
    }

    @Test
    void skeletonsSpawnAsStraysInWinter() throws Exception {
        start(V, "WINTER");
        Location at = new Location(server.world(), 8.5, 65, 8.5);
        // A naturally spawned skeleton comes back invalid in winter, and one stray exists in its
        // place.
        assertFalse(server.world().spawnNaturally(at, EntityType.SKELETON).isValid());
        assertEquals(1, entities(EntityType.STRAY).size());
        server.dispatch("vivaldi ss spring");
        // In spring the same spawn stays a valid skeleton.
        assertTrue(server.world().spawnNaturally(at, EntityType.SKELETON).isValid());
    }

    @Test
    void joiningPlayersAreSentTheResourcePackWhileSendIsOn() throws Exception {
        start(V, "SPRING", "Resourcepack.Send", true, "Resourcepack.URL", "https://example.org/seasons.zip");
        assertEquals("https://example.org/seasons.zip", server.join("Steve").getResourcePack());
        // The config is changed in memory without a reload, so the next join must already see Send
        // as false; the join check reads the config each time.
        server.getPluginManager().getPlugin("Vivaldi").getConfig().set("Resourcepack.Send", false);
        assertNull(server.join("Alex").getResourcePack());
    }
}
