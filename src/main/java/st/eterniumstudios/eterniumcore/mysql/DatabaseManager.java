/*
 * Keeps one JDBC connection to a MySQL-style server chosen by the plugin config, and uses it for a
 * player_money table and a player_nicks table keyed by UUID text. setupDatabase reads the config,
 * opens the connection, creates the nick table, moves any nicknames held in memory into it, and
 * then creates the money table. While there is no usable connection, nicknames go to an in-memory
 * map. Money reads return 0.0 and money writes do nothing.
 */
package st.eterniumstudios.eterniumcore.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class DatabaseManager {

    //Global
    private final Main plugin;
    private FileConfiguration config;
    /**
     * Stays null until setupDatabase connects and is set back to null by closeConnection, so the
     * null checks below tell whether setup ever succeeded.
     */
    private Connection connection;

    //Temporal data when database is not active
    private final Map<UUID, String> nickMap = new HashMap<>();

    /**
     * Setup runs here, so a connection attempt happens as soon as the manager is built.
     */
    public DatabaseManager(Main plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfig();
        setupDatabase();
    }

    /**
     * Reads the config again on every call, so calling it again after the config changes applies
     * the new settings.
     */
    public void setupDatabase() {
        config = plugin.getConfig();
        boolean useDatabase = config.getBoolean("UseDatabase");
        String databaseType = config.getString("Database", "").toLowerCase();

        // Closing here makes isConnected false, so later nickname calls fall back to the in-memory
        // map.
        if (!useDatabase) {
            closeConnection();
            Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&c\u25CF&8] &cDatabase disabled"));
            return;
        }

        // An unknown type returns before any connection work and leaves the current connection as
        // it is.
        if (!databaseType.equals("mysql") && !databaseType.equals("sql")) {
            Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &cInvalid database type in configuration file. Use 'mysql' or 'sql'."));
            return;
        }

        try {
            if (databaseType.equals("mysql")) {
                configureMySQL();
            } else if (databaseType.equals("sql")) {
                configureSQL();
            }

            // The nick table must exist before the migration writes into it. A SQLException from
            // any of these steps skips the success message and goes to the catch below.
            createNickTable();
            migrateNicknamesToDatabase();
            createEconomyTables();

            Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&a\u25CF&8] &aDatabase activated"));
        } catch (SQLException e) {
            Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&c\u2718&8] &cCould not connect to database: &4" + e.getMessage()));
        }
    }

    private void configureMySQL() throws SQLException {
        String hostname = config.getString("mysql.hostname");
        int port = config.getInt("mysql.port");
        String database = config.getString("mysql.database");
        String username = config.getString("mysql.username");
        String password = config.getString("mysql.password");
        String url = "jdbc:mysql://" + hostname + ":" + port + "/" + database;

        connection = DriverManager.getConnection(url, username, password);
    }

    /**
     * Uses the same jdbc:mysql URL shape as configureMySQL but takes its values from the sql.*
     * keys.
     */
    private void configureSQL() throws SQLException {
        String dbip = config.getString("sql.dbip");
        int port = config.getInt("sql.port");
        String dbname = config.getString("sql.dbname");
        String user = config.getString("sql.user");
        String password = config.getString("sql.password");
        String url = "jdbc:mysql://" + dbip + ":" + port + "/" + dbname;

        connection = DriverManager.getConnection(url, user, password);
    }

    public void closeConnection() {
        if (connection != null) {
            try {
                connection.close();
                Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&c\u25CF&8] &cDatabase connection closed"));
            } catch (SQLException e) {
                Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&c\u2718&8] &cError closing database connection: &4" + e.getMessage()));
            }
            // The field is cleared even when close throws, so the manager never keeps a connection
            // that failed to close.
            connection = null;
        }
    }

    /**
     * Any error while checking the connection counts as disconnected.
     */
    public boolean isConnected() {
        try {
            return connection != null && !connection.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Only reached after a connection was opened, so the null check guards direct misuse. The uuid
     * column holds the 36-character text form of a UUID.
     */
    private void createEconomyTables() throws SQLException {
        if (connection == null) {
            throw new SQLException("Database connection is not established.");
        }
        String createTableQuery = "CREATE TABLE IF NOT EXISTS player_money (uuid VARCHAR(36) PRIMARY KEY,money DOUBLE NOT NULL)";

        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate(createTableQuery);
        }
    }

    /**
     * Returns 0.0 for no connection, for no row and for a query error alike, so callers cannot
     * tell these cases apart.
     */
    public double getMoney(UUID uuid) {
        if (connection == null) {
            return 0.0;
        }

        String query = "SELECT money FROM player_money WHERE uuid=?";
        try (PreparedStatement statement = connection.prepareStatement(query)) {
            statement.setString(1, uuid.toString());
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                return resultSet.getDouble("money");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return 0.0;
    }

    /**
     * Inserts a new row or overwrites the balance of an existing one. Setting 25.0 for a player
     * who has 100.0 leaves 25.0.
     */
    public void setMoney(UUID playerUUID, double money) {
        if (connection == null) {
            return;
        }

        String query = "INSERT INTO player_money (uuid, money) VALUES (?, ?) ON DUPLICATE KEY UPDATE money= VALUES(money)";
        try (PreparedStatement statement = connection.prepareStatement(query)) {
            statement.setString(1, playerUUID.toString());
            statement.setDouble(2, money);
            statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no row, the amount becomes the starting balance. With 100.0 stored, adding 50.0 gives
     * 150.0 and adding -30.0 gives 70.0.
     */
    public void addMoney(UUID uuid, double money) {
        if (connection == null) {
            return;
        }

        // La suma la hace la base de datos: no depende de una lectura previa que pudo fallar
        String query = "INSERT INTO player_money (uuid, money) VALUES (?, ?) ON DUPLICATE KEY UPDATE money = money + VALUES(money)";
        try (PreparedStatement statement = connection.prepareStatement(query)) {
            statement.setString(1, uuid.toString());
            statement.setDouble(2, money);
            statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * REPLACE overwrites any existing row for the same UUID. If the database write fails, the
     * nickname is logged as an error and is not kept in the map either.
     */
    public void saveNick(UUID playerUUID, String nick) {
        if (isConnected()) {
            try (PreparedStatement ps = connection.prepareStatement("REPLACE INTO player_nicks (uuid, nick) VALUES (?, ?)")) {
                ps.setString(1, playerUUID.toString());
                ps.setString(2, nick);
                ps.executeUpdate();
            } catch (SQLException e) {
                Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &cCould not save nickname to database: &4" + e.getMessage()));
            }
        } else {
            nickMap.put(playerUUID, nick);
        }
    }

    /**
     * Returns null when no row exists or the query fails. With no connection, it reads the map,
     * which also gives null for unknown players.
     */
    public String loadNick(UUID playerUUID) {
        if (isConnected()) {
            try (PreparedStatement ps = connection.prepareStatement("SELECT nick FROM player_nicks WHERE uuid = ?")) {
                ps.setString(1, playerUUID.toString());
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    String nick = rs.getString("nick");
                    rs.close();
                    return nick;
                }
                rs.close();
            } catch (SQLException e) {
                Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &cCould not load nickname from database: &4" + e.getMessage()));
            }
            return null;
        } else {
            return nickMap.get(playerUUID);
        }
    }

    private void createNickTable() throws SQLException {
        if (isConnected()) {
            Statement statement = connection.createStatement();
            // The nick column allows at most 16 characters.
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS player_nicks (uuid VARCHAR(36) NOT NULL, nick VARCHAR(16), PRIMARY KEY (uuid))");
            statement.close();
        }
    }

    /**
     * Sends every pending nickname in one batch inside a single transaction. The map is cleared
     * only after the commit, so a failed migration keeps the data for the next setupDatabase call.
     */
    public void migrateNicknamesToDatabase() {
        if (isConnected() && !nickMap.isEmpty()) {
            try (PreparedStatement ps = connection.prepareStatement("REPLACE INTO player_nicks (uuid, nick) VALUES (?, ?)")) {
                // Auto-commit is turned off so the whole batch is saved or rolled back as one
                // unit.
                connection.setAutoCommit(false);

                for (Map.Entry<UUID, String> entry : nickMap.entrySet()) {
                    ps.setString(1, entry.getKey().toString());
                    ps.setString(2, entry.getValue());
                    ps.addBatch();
                }

                ps.executeBatch();
                connection.commit();
                // Auto-commit is switched back on because saveNick and the money methods rely on
                // each statement committing by itself.
                connection.setAutoCommit(true);
                nickMap.clear();
                Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&a\u2714&8] &aNicknames migrated to database"));
            } catch (SQLException e) {
                try {
                    // Undoes any rows the batch already applied. Auto-commit is then restored so
                    // later writes are not left inside an open transaction.
                    connection.rollback();
                    connection.setAutoCommit(true);
                } catch (SQLException ex) {
                    Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&c\u25CF&8] &cCould not rollback transaction: &4" + ex.getMessage()));
                }
                Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&c\u2718&8] &cCould not migrate nicknames to database: &4" + e.getMessage()));
            }
        }
    }
}
