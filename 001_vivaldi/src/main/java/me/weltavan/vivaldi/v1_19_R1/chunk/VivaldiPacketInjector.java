/*
 * Rewrites the biome data of outgoing chunk packets so that players see biomes matching the
 * current season. When a player joins, a Netty handler is added to their pipeline. It catches
 * ClientboundLevelChunkWithLightPacket and checks an SQLite table of chunks already handled for
 * the current season. If the chunk has no row, the handler records it, replaces its biomes in
 * place through the factory's tag map, and sends a packet rebuilt from the changed chunk. A season
 * change empties the table and rebuilds packets for the loaded chunks near each player. enable
 * must run first, because it sets the registry, database and world that the handlers use.
 */
package me.weltavan.vivaldi.v1_19_R1.chunk;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Objects;

import me.weltavan.vivaldi.base.AbstractPacketInjector;
import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.season.SeasonAPI;
import me.weltavan.vivaldi.season.event.SeasonChangeEvent;
import me.weltavan.vivaldi.v1_19_R1.biome.BiomeContainer;
import me.weltavan.vivaldi.v1_19_R1.biome.VivaldiBiomeFactory;

import net.minecraft.core.Holder;
import net.minecraft.core.IRegistry;
import net.minecraft.core.IRegistryWritable;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.chunk.Chunk;
import net.minecraft.world.level.chunk.ChunkSection;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_19_R1.CraftChunk;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class VivaldiPacketInjector extends AbstractPacketInjector implements Listener {

    private JavaPlugin plugin;
    /**
     * Biome registry taken in enable; searchForReplacement asks it for each biome's key.
     */
    private IRegistryWritable<BiomeBase> registry;

    private ChunkDatabase database;

    /**
     * World given to enable; on a season change, only its loaded chunks are rebuilt and only its
     * players receive them.
     */
    private World world;

    /**
     * Registers this listener, then opens the database and makes sure its table exists; if that
     * setup fails, check disables the plugin.
     */
    @Override
    public void enable(JavaPlugin plugin, World world) {
        Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
        this.plugin = plugin;

        this.registry = (IRegistryWritable<BiomeBase>) ((CraftServer) Bukkit.getServer()).getServer().aX().b(IRegistry.aR);

        database = new ChunkDatabase(plugin);
        this.world = world;

        database.load();
    }

    /**
     * Each method opens and closes its own connection to chunks.db in the plugin data folder. A
     * row holds a chunk's x and z with a season name, and the UNIQUE constraint keeps at most one
     * row per chunk and season.
     */
    private record ChunkDatabase(JavaPlugin instance) {

        private void load() {
            check();
        }

        private void check() {
            try {
                File file = new File(instance.getDataFolder(), "chunks.db");

                // createNewFile runs only when the file is missing, so the message is logged only
                // for a new database.
                if (!file.exists() && file.createNewFile())
                    instance.getLogger().info("Initializing a new chunk database...");

                Class.forName("org.sqlite.JDBC"); //Checking if the driver is loaded

                try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
                     Statement stmt = db.createStatement()) {

                    stmt.executeUpdate("CREATE TABLE IF NOT EXISTS chunks('x' BIGINT, 'z' BIGINT, 'season' CHAR(10), UNIQUE('x', 'z', 'season'));");
                }

            } catch (Exception e) {
                // A failure while creating the file, loading the driver or creating the table
                // disables the plugin, because later reads and writes would have no table.
                e.printStackTrace();
                instance.getLogger().severe("Error while loading SQLite Database!");
                instance.getServer().getPluginManager().disablePlugin(instance);
            }
        }

        private void write(org.bukkit.Chunk chunk) {
            try (Connection connection = openConnection(); Statement stmt = connection.createStatement()) {

                // INSERT OR IGNORE turns a repeat write for the same chunk and season into a no-op
                // under the UNIQUE constraint.
                stmt.executeUpdate(String.format("INSERT OR IGNORE INTO chunks (x, z, season) VALUES ('%s', '%s', '%s');", chunk.getX(), chunk.getZ(), SeasonAPI.getInstance().getCurrentSeason().toString()));

            } catch (SQLException ex) { ex.printStackTrace(); }
        }

        private Connection openConnection() throws SQLException {
            File file = new File(instance.getDataFolder(), "chunks.db");
            return DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
        }

        private Season getSeasonOrNull(org.bukkit.Chunk chunk) {
            try (Connection connection = openConnection(); Statement stmt = connection.createStatement()) {
                // The filter includes the current season, so a non-null result always equals that
                // season; null means there is no row or the query failed.
                String query = String.format("SELECT season FROM chunks WHERE x = %s AND z = %s AND season = '%s';",
                        chunk.getX(),
                        chunk.getZ(),
                        SeasonAPI.getInstance().getCurrentSeason().toString());

                ResultSet result = stmt.executeQuery(query);

                Season season = null;

                if(result.next()) {
                    if(result.getString("season") != null)
                        season = Season.valueOf(result.getString("season"));
                }

                return season;
            } catch (SQLException e) { e.printStackTrace(); }

            return null;
        }

        private void clear() {
            try (Connection connection = openConnection(); Statement statement = connection.createStatement()) {

                // Dropping and recreating the table removes every recorded chunk, so each chunk
                // counts as not yet handled for the new season.
                statement.executeUpdate("DROP TABLE chunks;");
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS chunks('x' BIGINT, 'z' BIGINT, 'season' CHAR(10), UNIQUE('x', 'z', 'season'));");

            } catch (SQLException e) { e.printStackTrace(); }
        }

    }

    @EventHandler
    private void onPlayerJoin(PlayerJoinEvent event) {
        injectPlayer(event.getPlayer());
    }

    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent event) {
        removePlayer(event.getPlayer());
    }

    private void injectPlayer(Player player) {
        ChannelDuplexHandler channelDuplexHandler = new ChannelDuplexHandler() {
            @Override public void channelRead(ChannelHandlerContext channelHandlerContext, Object packet) throws Exception { super.channelRead(channelHandlerContext, packet); }
            @Override
            public void write(ChannelHandlerContext channelHandlerContext, Object packet, ChannelPromise channelPromise) throws Exception {
               // Packets of any other type pass through unchanged.
               if(packet instanceof ClientboundLevelChunkWithLightPacket chunkPacket) {

                   Chunk levelChunk = ((CraftChunk) player.getWorld().getChunkAt(chunkPacket.b(), chunkPacket.c())).getHandle();
                   Season seasonInChunk = database.getSeasonOrNull(levelChunk.bukkitChunk);

                   // getSeasonOrNull returns only the current season or null, so this branch runs
                   // exactly when the chunk has no row for the current season, including after a
                   // query error.
                   if (seasonInChunk == null || seasonInChunk != SeasonAPI.getInstance().getCurrentSeason()) {
                       // Recording the chunk first lets later packets for it in the same season
                       // pass untouched; the biomes are changed on the server chunk itself, so the
                       // rebuilt packet carries them.
                       database.write(levelChunk.getBukkitChunk());
                       changeBiomes(levelChunk);
                       packet = new ClientboundLevelChunkWithLightPacket(levelChunk, levelChunk.D().l_(), null, null, true);
                   }

               }
                super.write(channelHandlerContext, packet, channelPromise);
            }
        };

        ChannelPipeline pipeline = ((CraftPlayer) player).getHandle().b.b.m.pipeline();
        // The name built from the player's name is what removePlayer uses to find and remove this
        // handler.
        pipeline.addBefore("packet_handler", player.getName() + "_vivaldi", channelDuplexHandler);
    }

    private void removePlayer(Player player) {
        Channel channel = ((CraftPlayer) player).getHandle().b.b.m;
        // The removal is queued on the channel's own event loop rather than run on the calling
        // thread.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName() + "_vivaldi");
            return null;
        });
    }

    @EventHandler
    private void onSeasonChange(SeasonChangeEvent event) {
        // Clearing first makes every chunk count as unrecorded for the new season.
        database.clear();
        for(org.bukkit.Chunk chunk : world.getLoadedChunks())
            send(((CraftChunk) chunk).getHandle());
    }

    private void send(Chunk chunk) {
        for (Player player : world.getPlayers()) {
            // Example: client view distance 10 and simulation distance 8 give radius min(11, 9) =
            // 9, so chunks up to 8 away on both axes qualify.
            int radius = Math.min(player.getClientViewDistance() + 1, plugin.getServer().getSimulationDistance() + 1);
            // Shifting right by 4 turns a block coordinate into a chunk coordinate (block -17
            // gives chunk -2), so x and z are the player's chunk offsets from this chunk.
            int x = (player.getLocation().getBlockX() >> 4) - chunk.bukkitChunk.getX();
            int z = (player.getLocation().getBlockZ() >> 4) - chunk.bukkitChunk.getZ();

            if (Math.abs(x) < radius && Math.abs(z) < radius) {
                ClientboundLevelChunkWithLightPacket packet = new ClientboundLevelChunkWithLightPacket(chunk, chunk.D().l_(), null, null, true);
                NetworkManager connection = ((CraftPlayer) player).getHandle().b.b;
                connection.a(packet);
            }
        }
    }

    private void changeBiomes(Chunk chunk) {
        // All-air sections are rewritten only if they directly follow a section with content;
        // further ones are skipped until a section with content clears the flag again.
        boolean previousSectionHasOnlyAir = false;

        for(ChunkSection section : chunk.d()) {
            if(section.g() >= 48) {
                if(section.c()) {
                    if (previousSectionHasOnlyAir) continue;
                    else previousSectionHasOnlyAir = true;
                } else previousSectionHasOnlyAir = false;

                // Each qualifying section is walked as 4 × 4 × 4 = 64 positions; a position whose
                // biome has no seasonal counterpart keeps its current biome.
                for (int x = 0; x < 4; x++) {
                    for (int z = 0; z < 4; z++) {
                        for (int y = 0; y < 4; y++) {

                            Holder<BiomeBase> defaultBiome = section.j().a(x, y, z);
                            Holder<BiomeBase> seasonalBiome = searchForReplacement(defaultBiome.a());

                            if(seasonalBiome != null)
                                section.setBiome(x, y, z, seasonalBiome);
                        }
                    }
                }
            }
        }
    }


    private Holder<BiomeBase> searchForReplacement(BiomeBase biome) {
        // Joins the two parts of the biome's registry key with a colon; requireNonNull throws if
        // the registry returns no key for the biome.
        String key = Objects.requireNonNull(registry.b(biome)).b() + ":" + Objects.requireNonNull(registry.b(biome)).a();
        BiomeContainer container;

        // A biome missing from the tag map yields null, which changeBiomes treats as "leave
        // unchanged".
        if((container = VivaldiBiomeFactory.getInstance().getTagMap().get(key)) != null)
            return container.getHolder(SeasonAPI.getInstance().getCurrentSeason());
        else return null;
    }
}
