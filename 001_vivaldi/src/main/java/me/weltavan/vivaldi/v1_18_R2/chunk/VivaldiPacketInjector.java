/*
 * Rewrites outgoing chunk packets so each player sees seasonal biomes, and keeps a SQLite table of
 * which chunks were already rewritten for the current season. On join, a Netty handler is added to
 * the player's pipeline. It checks each chunk-with-light packet against the table, changes the
 * server-side chunk's biomes and swaps in a rebuilt packet; the handler is removed on quit. On a
 * season change the table is emptied and every loaded chunk in the world is resent, so it passes
 * through the handler again. enable must run first, because the handlers read fields that it sets.
 */
package me.weltavan.vivaldi.v1_18_R2.chunk;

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
import me.weltavan.vivaldi.v1_18_R2.biome.BiomeContainer;
import me.weltavan.vivaldi.v1_18_R2.biome.VivaldiBiomeFactory;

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
import org.bukkit.craftbukkit.v1_18_R2.CraftChunk;
import org.bukkit.craftbukkit.v1_18_R2.CraftServer;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("deprecation")
public class VivaldiPacketInjector extends AbstractPacketInjector implements Listener {
    private JavaPlugin plugin;
    /**
     * Held so searchForReplacement can turn a biome into its registry key; fetched once in enable.
     */
    private IRegistryWritable<BiomeBase> registry;
    private ChunkDatabase database;
    /**
     * Only the season-change path uses this world; the packet handler uses the world each player
     * is in.
     */
    private World world;

    @Override
    public void enable(JavaPlugin plugin, org.bukkit.World world) {
        // Listeners are registered before the fields below are set, so events handled after enable
        // returns find database, registry and world ready.
        Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
        this.plugin = plugin;
        this.registry = (IRegistryWritable<BiomeBase>) ((CraftServer) Bukkit.getServer()).getServer().aU().b(IRegistry.aP);
        this.database = new ChunkDatabase(plugin);
        this.world = world;
        // load only runs check, so the chunks table exists before the first packet is inspected.
        database.load();
    }

    /*
    Manager of chunks.db, which stores the chunks whose biomes were already replaced for the current season.
     */
    private record ChunkDatabase(JavaPlugin instance) {
        /**
         * Each operation opens its own connection to chunks.db and closes it with
         * try-with-resources, so no connection is kept between calls.
         */
        private void load() {
            check();
        }

        /**
         * Creates the database file and the chunks table if they don't exist.
         */
        private void check() {
            try {
                File file = new File(instance.getDataFolder(), "chunks.db");
                // createNewFile is only evaluated when the file is missing, and the message is
                // logged only if a file was actually created.
                if (!file.exists() && file.createNewFile()) {
                    instance.getLogger().info("Initializing a new chunk database...");
                }
                // If the SQLite driver class is absent, the exception lands in the catch below and
                // the plugin is disabled.
                Class.forName("org.sqlite.JDBC");
                try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
                     Statement stmt = db.createStatement()) {
                    // The UNIQUE constraint lets a chunk appear at most once per season, which the
                    // INSERT OR IGNORE in write depends on.
                    stmt.executeUpdate("CREATE TABLE IF NOT EXISTS chunks('x' BIGINT, 'z' BIGINT, 'season' CHAR(10), UNIQUE('x', 'z', 'season'));");
                }
            } catch (Exception e) {
                e.printStackTrace();
                instance.getLogger().severe("Error while loading SQLite Database!");
                instance.getServer().getPluginManager().disablePlugin(instance);
            }
        }

        private void write(org.bukkit.Chunk chunk) {
            try (Connection connection = openConnection(); Statement stmt = connection.createStatement()) {
                // Stores the chunk's coordinates under the current season's text; repeating the
                // same chunk and season is ignored because of the UNIQUE constraint.
                stmt.executeUpdate(String.format("INSERT OR IGNORE INTO chunks (x, z, season) VALUES ('%s', '%s', '%s');",
                        chunk.getX(), chunk.getZ(), SeasonAPI.getInstance().getCurrentSeason().toString()));
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }

        private Connection openConnection() throws SQLException {
            File file = new File(instance.getDataFolder(), "chunks.db");
            return DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
        }

        /**
         * Tries to get chunk's season
         * @param chunk Bukkit chunk
         * @return Chunk season or null if chunk is not in the database
         */
        private Season getSeasonOrNull(org.bukkit.Chunk chunk) {
            try (Connection connection = openConnection(); Statement stmt = connection.createStatement()) {
                // Because the query filters on the current season, any row found holds that
                // season, so the method returns either the current season or null.
                String query = String.format("SELECT season FROM chunks WHERE x = %s AND z = %s AND season = '%s';",
                        chunk.getX(), chunk.getZ(), SeasonAPI.getInstance().getCurrentSeason().toString());
                ResultSet result = stmt.executeQuery(query);

                Season season = null;
                if (result.next()) {
                    if (result.getString("season") != null)
                        season = Season.valueOf(result.getString("season"));
                }
                return season;
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // On an SQL error null is returned, which the packet handler treats as an unrecorded
            // chunk, so the chunk is rewritten again.
            return null;
        }

        private void clear() {
            try (Connection connection = openConnection(); Statement statement = connection.createStatement()) {
                // Dropping and recreating the table empties the rows for all seasons at once, so
                // every chunk counts as unrecorded afterwards.
                statement.executeUpdate("DROP TABLE chunks;");
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS chunks('x' BIGINT, 'z' BIGINT, 'season' CHAR(10), UNIQUE('x', 'z', 'season'));");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @EventHandler private void onPlayerJoin(PlayerJoinEvent event) {
        injectPlayer(event.getPlayer());
    }

    @EventHandler private void onPlayerQuit(PlayerQuitEvent event) {
        removePlayer(event.getPlayer());
    }

    /**
     * One handler is built per player and holds a reference to that player to look up chunks in
     * their current world.
     */
    private void injectPlayer(Player player) {
        ChannelDuplexHandler channelDuplexHandler = new ChannelDuplexHandler() {

            @Override
            public void channelRead(ChannelHandlerContext channelHandlerContext, Object packet) throws Exception {
                super.channelRead(channelHandlerContext, packet);
            }

            @Override
            public void write(ChannelHandlerContext channelHandlerContext, Object packet, ChannelPromise channelPromise) throws Exception {
                // Only chunk-with-light packets are inspected; all other outbound packets pass
                // through unchanged.
                if (packet instanceof ClientboundLevelChunkWithLightPacket chunkPacket) {
                    // The packet's coordinates are used to fetch the server-side chunk, whose
                    // sections changeBiomes will edit.
                    Chunk levelChunk = ((CraftChunk) (player.getWorld().getChunkAt(chunkPacket.b(), chunkPacket.c()))).getHandle();

                    Season seasonInChunk = database.getSeasonOrNull(levelChunk.bukkitChunk);
                    // An unrecorded chunk is recorded first and then rewritten, so later packets
                    // for the same chunk in this season are sent without another rewrite.
                    if (seasonInChunk == null || seasonInChunk != SeasonAPI.getInstance().getCurrentSeason()) {
                        database.write(levelChunk.getBukkitChunk());
                        // Biomes are changed on the server-side chunk itself, so the change
                        // outlives this packet.
                        changeBiomes(levelChunk);
                        // The rebuilt packet reads the already changed sections and replaces the
                        // original for this write.
                        packet = new ClientboundLevelChunkWithLightPacket(
                                levelChunk,
                                levelChunk.D().l_(),
                                null,
                                null,
                                true);
                    }
                }
                super.write(channelHandlerContext, packet, channelPromise);
            }
        };

        ChannelPipeline pipeline = ((CraftPlayer) player).getHandle().b.a.m.pipeline();
        // The handler name is built again from the player name in removePlayer, so the two must
        // stay identical.
        pipeline.addBefore("packet_handler", player.getName() + "_vivaldi", channelDuplexHandler);
    }

    private void removePlayer(Player player) {
        Channel channel = ((CraftPlayer) player).getHandle().b.a.m;
        // Removal runs on the channel's event loop, the same thread that runs the pipeline's
        // handlers.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName() + "_vivaldi");
            return null;
        });
    }

    @EventHandler private void onSeasonChange(SeasonChangeEvent event) {
        // The table is cleared before resending, so each resent chunk is found unrecorded by the
        // handler and gets the new season's biomes.
        database.clear();
        for (org.bukkit.Chunk chunk : world.getLoadedChunks()) {
            send(((CraftChunk)chunk).getHandle());
        }
    }

    private void send(Chunk chunk) {
        for (Player player : world.getPlayers()) {
            // Worked example: client view distance 10 and simulation distance 6 give radius 7, so
            // chunks up to 6 away on both axes are resent.
            int radius = Math.min(player.getClientViewDistance() + 1, plugin.getServer().getSimulationDistance() + 1);
            // Shifting a block coordinate right by 4 gives its chunk coordinate, flooring for
            // negatives; block x -17 gives chunk -2.
            int x = (player.getLocation().getBlockX() >> 4) - chunk.bukkitChunk.getX();
            int z = (player.getLocation().getBlockZ() >> 4) - chunk.bukkitChunk.getZ();
            if (Math.abs(x) < radius && Math.abs(z) < radius) {
                ClientboundLevelChunkWithLightPacket packet = new ClientboundLevelChunkWithLightPacket(chunk,
                        chunk.D().l_(), null, null, true);

                NetworkManager connection = ((CraftPlayer) player).getHandle().b.a;
                // The packet is queued on the player's connection and so goes through the
                // pipeline, including this injector's handler.
                connection.a(packet);
            }
        }
    }

    private void changeBiomes(Chunk chunk) {
        /*
        Air-only sections are skipped, except the first of each run of them.
         */
        boolean previousSectionHasOnlyAir = false;

        for (ChunkSection section : chunk.d()) {

            // Sections for which g() is below 48 are skipped entirely and do not reset the air-run
            // tracking.
            if (section.g() < 48)
                continue;

            if (section.c()) {
                if (previousSectionHasOnlyAir)
                    continue;
                else previousSectionHasOnlyAir = true;
            } else previousSectionHasOnlyAir = false;

            // Each section keeps biomes in a 4x4x4 grid, so this covers every biome cell in it.
            for (int x = 0; x < 4; x++) {
                for (int z = 0; z < 4; z++) {
                    for (int y = 0; y < 4; y++) {
                        Holder<BiomeBase> defaultBiome = section.j().a(x, y, z);
                        Holder<BiomeBase> seasonalBiome = searchForReplacement(defaultBiome.a());

                        // A null result means the biome has no seasonal entry, and the cell keeps
                        // its current biome.
                        if (seasonalBiome != null)
                            section.setBiome(x, y, z, seasonalBiome);
                    }
                }
            }
        }
    }

    private Holder<BiomeBase> searchForReplacement(BiomeBase biome) {
        // The key joins the two parts of the biome's registry key with a colon, the form the tag
        // map is keyed by; requireNonNull throws if the biome is not in the registry.
        String key = Objects.requireNonNull(registry.b(biome)).b() + ":" + Objects.requireNonNull(registry.b(biome)).a();
        BiomeContainer container = VivaldiBiomeFactory.getInstance().getTagMap().get(key);
        // The container supplies the holder for the current season; a biome missing from the tag
        // map gives null.
        if (container != null)
            return container.getHolder(SeasonAPI.getInstance().getCurrentSeason());

        return null;
    }
}
