/*
 * Swaps biomes inside chunk sections for seasonal counterparts and pushes whole chunks back to
 * players when the season changes. changeBiomes walks each section's 4x4x4 biome grid and asks
 * searchForReplacement for each cell. That method turns the biome into a registry key string and
 * looks it up in the biome factory's tag map for the current season. On a season change, the chunk
 * database is cleared first, and then every loaded chunk of the plugin world is resent to each
 * player close enough to it.
 */
package me.weltavan.vivaldi.core.chunk;

import java.util.Objects;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.season.event.SeasonChangeEvent;
import me.weltavan.vivaldi.core.season.util.SeasonalBiomeContainer;

import net.minecraft.core.Holder;
import net.minecraft.core.IRegistry;
import net.minecraft.core.IRegistryWritable;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.chunk.ChunkSection;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.craftbukkit.v1_19_R1.CraftChunk;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class VivaldiBiomeEditor implements Listener {

    private final Vivaldi instance;
    /**
     * The writable biome registry, fetched once at construction; it is used only to map a biome
     * back to its registry key.
     */
    private final IRegistryWritable<BiomeBase> registry;

    public VivaldiBiomeEditor(Vivaldi instance) {
        this.instance = instance;
        this.registry = (IRegistryWritable<BiomeBase>)
                ((CraftServer) Bukkit.getServer()).getServer().aX().b(IRegistry.aR);
    }

    @EventHandler
    private void onSeasonChange(SeasonChangeEvent event) {
        instance.getSignature().getChunkManager()
                .getDatabase()
                .clear();

        // Resend all loaded chunks to nearby players, because seasonal biomes
        // have been changed
        for (Chunk chunk: instance.getWorld().getLoadedChunks()) {
            send(((CraftChunk) chunk).getHandle());
        }
    }

    private void send(net.minecraft.world.level.chunk.Chunk chunk) {
        for (Player player: instance.getWorld().getPlayers()) {
            // The +1 with a strict comparison below means offsets up to the distance itself are
            // included; a distance of 10 gives range 11, so |dx| of 10 or less.
            int range = Math.min(player.getClientViewDistance() + 1, instance.getServer().getSimulationDistance() + 1);
            // Player and chunk positions are compared in chunk coordinates. Shifting a block
            // coordinate right by 4 divides it by 16, rounding down, so block -1 lies in chunk -1
            // and block 31 lies in chunk 1.
            int x = (player.getLocation().getBlockX() >> 4) - chunk.bukkitChunk.getX();
            int z = (player.getLocation().getBlockZ() >> 4) - chunk.bukkitChunk.getZ();
            if (Math.abs(x) < range && Math.abs(z) < range) {
                ClientboundLevelChunkWithLightPacket packet =
                        new ClientboundLevelChunkWithLightPacket(chunk, chunk.D().l_(), null, null, true);
                // A new packet is built for each player in range and written straight to that
                // player's network connection.
                NetworkManager connection = ((CraftPlayer) player).getHandle().b.b;
                connection.a(packet);
            }
        }
    }

    public void changeBiomes(net.minecraft.world.level.chunk.Chunk chunk) {
        boolean previousSectionHasOnlyAir = false;
        for (ChunkSection section : chunk.d()) {

            // Sections whose g() value is below 48 are skipped before the air check, so they never
            // count as the first all-air section.
            if (section.g() < 48) continue;

            // Only the first section that has only air is processed
            if (section.c()) {
                // The flag is never reset, so every all-air section after the first is skipped,
                // even when non-air sections lie between them.
                if (previousSectionHasOnlyAir) continue;
                else previousSectionHasOnlyAir = true;
            }

            // Each axis runs from 0 to 3, giving 64 cells per section; every cell is read and
            // written through the same (x, y, z) index.
            for (int x = 0; x < 4; x++) {
                for (int z = 0; z < 4; z++) {

                    for (int y = 0; y < 4; y++) {

                        Holder<BiomeBase> defaultBiome = section.j().a(x, y, z);
                        Holder<BiomeBase> seasonalBiome = searchForReplacement(defaultBiome.a());
                        // A null result means the biome has no seasonal entry, and the cell keeps
                        // its current biome.
                        if (seasonalBiome != null) {
                            section.setBiome(x, y, z, seasonalBiome);
                        }

                    }
                }
            }
        }
    }

    private Holder<BiomeBase> searchForReplacement(BiomeBase biome) {
        // The key is the registry key's b() and a() joined by a colon. requireNonNull throws for a
        // biome missing from the registry, and that aborts changeBiomes for the rest of the chunk.
        String key = Objects.requireNonNull(registry.b(biome)).b() + ":" + Objects.requireNonNull(registry.b(biome)).a();
        SeasonalBiomeContainer container = instance.getSignature().getBiomeFactory().getTagMap().get(key);
        if (container != null) return container.getHolder(
                instance.getSignature().getSeasonManager().getCurrentSeason());
        return null;
    }
}
