/*
 * Runs the plugin against a real database. The tests write a config.yml based on the shipped one
 * with the database switched on, then start the server. They check that a nick and a balance
 * survive a restart, that a bad password leaves the plugin working from memory, that the "sql"
 * type connects, and that a failed nickname migration does not stop later writes from being saved.
 */
package st.eterniumstudios.eterniumcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Needs the MariaDB that .ci/run starts (127.0.0.1:3306, eterniumcore/eterniumcore). */
class DatabaseTest extends ServerTest {

    // a new player each run, so rows left by earlier runs are not seen
    private final String name = "Db" + System.nanoTime() % 100_000_000;

    /**
     * Takes the shipped config.yml as the base and swaps in the database switch, the database type
     * and the password, then hands the result to write as config.yml.
     */
    private void config(String type, String password) throws Exception {
        write("config.yml", Files.readString(Path.of("src/main/resources/config.yml"))
                .replace("UseDatabase: false", "UseDatabase: true").replace("Database: mysql", "Database: " + type)
                .replace("change-me", password));
    }

    @Test
    void databaseKeepsNickAndMoneyOverRestart() throws Exception {
        config("mysql", "eterniumcore");
        start();
        assertTrue(text(server.getConsoleSender().messages).contains("Database activated"));
        Player p = join(name);
        as(p, "nick Nova");
        console("economy give " + name + " 25");
        server.quit(p);
        // Stopping and starting again makes the second half read the nick and the balance back
        // from the database rather than from memory.
        server.stop();

        start();
        p = join(name);
        assertEquals("Nova", p.getDisplayName());
        assertEquals("Nova", p.getPlayerListName());
        String out = text(console("balance " + name));
        assertTrue(out.contains(name + " has $25.0."), out);
        out = text(console("balancetop"));
        assertTrue(out.contains("#1 " + name + " - $25.0"), out);
    }

    @Test
    void wrongPasswordFallsBackToMemory() throws Exception {
        config("mysql", "wrong-password");
        start();
        String out = text(server.getConsoleSender().messages);
        assertTrue(out.contains("Could not connect to database"), out);
        Player p = join(name);
        as(p, "nick Nova");
        assertEquals("Nova", p.getDisplayName());
        console("economy give " + name + " 25");
        out = text(console("balance " + name));
        assertTrue(out.contains(name + " has $25.0."), out);
    }

    @Test
    void sqlTypeConnectsToo() throws Exception {
        // The type name "sql" must connect just as "mysql" does.
        config("sql", "eterniumcore");
        start();
        has(server.getConsoleSender().messages, "Database activated");
    }

    @Test
    void failedNickMigrationLosesNoLaterWrites() throws Exception {
        start();
        Player p = join(name);
        as(p, "nick " + "N".repeat(20)); // en memoria; más largo que la columna, así que la migración falla
        config("mysql", "eterniumcore");
        has(console("ec reload"), "Could not migrate nicknames");
        // The money given after the failed migration must still be in the database after the
        // restart below.
        console("economy give " + name + " 25");
        server.stop();

        start();
        join(name);
        has(console("balance " + name), name + " has $25.0.");
    }
}
