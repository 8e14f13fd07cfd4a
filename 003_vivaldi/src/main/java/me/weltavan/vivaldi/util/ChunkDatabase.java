package me.weltavan.vivaldi.util;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.core.season.Season;

import org.bukkit.Chunk;

/**
 * An internal database utility class in order to store data of a season for certain chunk.
 */
public class ChunkDatabase {

    private final Vivaldi instance;

    public ChunkDatabase(Vivaldi instance) {
        this.instance = instance;
    }

    public void loadup() {
        this.createDatabase();
    }

    private void createDatabase() {
        try {
            // Checking if chunks.db is generated.
            File file = new File(instance.getDataFolder(), "chunks.db");
            // createNewFile runs only when the file is absent, so an existing database is left
            // untouched.
            if (!file.exists() && file.createNewFile()) {
                instance.getLogger().info("Initializing a new chunk database...");
            }
            // Loads the SQLite driver class explicitly before the first getConnection call.
            Class.forName("org.sqlite.JDBC");

            // Creating a chunks table in a database.
            Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
            // This setup connection is closed once the table exists.
            Statement stmt = db.createStatement();
            // The UNIQUE constraint on x, z and season lets write rely on INSERT OR IGNORE to skip
            // duplicates.
            stmt.executeUpdate("CREATE TABLE IF NOT EXISTS chunks('x' BIGINT, 'z' BIGINT, 'season' CHAR(10)," +
                    " UNIQUE('x', 'z', 'season'));");
            stmt.close();
            db.close();
        } catch (Exception e) {
            // Any setup failure disables the whole plugin rather than running without storage.
            e.printStackTrace();
            instance.getLogger().severe("Error while loading SQLite Database!");
            instance.getServer().getPluginManager().disablePlugin(instance);
        }
    }

    /**
     * A method for saving data into a database.
     *
     * @param chunk A chunk which data are to be saved.
     */
    public void write(Chunk chunk) {
        try (Connection connection = openConnection();
             Statement stmt = connection.createStatement()) {
            // Records the chunk under the season current at call time. A repeated call for the
            // same chunk and season is ignored.
            stmt.executeUpdate(String.format("INSERT OR IGNORE INTO chunks (x, z, season) VALUES ('%s', '%s', '%s');",
                    chunk.getX(), chunk.getZ(),
                    instance.getSignature().getSeasonManager().getCurrentSeason().toString()));
        } catch (SQLException ex) {
            // Failures are only printed; the caller is not told the row was not saved.
            ex.printStackTrace();
        }
    }

    /**
     * Method which returns a connection to chunk database.
     *
     * @return Connection to chunk database.
     * @throws SQLException {@link SQLException}
     */
    private Connection openConnection() throws SQLException {
        File file = new File(instance.getDataFolder(), "chunks.db");
        return DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
    }

    /**
     * A method which returns a season if exists for a certain chunk. If not returns null.
     *
     * @param chunk A chunk for which a season will be returned.
     *
     * @return A season if exists for a chunk, if not returns null.
     */
    public Season getSeasonOrNull(Chunk chunk) {
        try (Connection connection = openConnection();
             Statement stmt = connection.createStatement()) {
            // Matches only the current season, so this returns the current season or null, never
            // an older one.
            final String query = String.format("SELECT season FROM chunks WHERE x = %s AND z = %s AND season = '%s';",
                    chunk.getX(), chunk.getZ(),
                    instance.getSignature().getSeasonManager().getCurrentSeason().toString());
            // Closing the statement closes its result set too.
            ResultSet result = stmt.executeQuery(query);

            Season season = null;
            if (result.next()) {
                if (result.getString("season") != null) {
                    // valueOf throws IllegalArgumentException if the stored text is not a Season
                    // constant name.
                    season = Season.valueOf(result.getString("season"));
                }
            }
            return season;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after an SQLException, which is reported the same way as a missing row.
        return null;
    }

    /**
     * A method which clears the chunk database by recreating the chunks table.
     */
    public void clear() {
        try (Connection connection = openConnection();
             Statement statement = connection.createStatement()) {
            // Fails with an SQLException if the table does not exist, and the recreate below is
            // then skipped.
            statement.executeUpdate("DROP TABLE chunks;");
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS chunks('x' BIGINT, 'z' BIGINT, 'season' CHAR(10)," +
                    " UNIQUE('x', 'z', 'season'));");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
