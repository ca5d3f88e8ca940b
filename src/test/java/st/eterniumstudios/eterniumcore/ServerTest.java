package st.eterniumstudios.eterniumcore;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Base de los tests: arranca el servidor stand-in en una carpeta temporal y carga el plugin desde
 * target/classes como carga cualquier plugin; los jugadores entran y escriben comandos como en la consola.
 */
public abstract class ServerTest {

    @TempDir
    protected File dir;
    protected Server server;

    /** Arranca el servidor, sin los plugins stand-in indicados. */
    protected Server start(String... without) throws Exception {
        // Each test gets its own temporary folder, so plugin data written by one test never
        // reaches another.
        server = new Server(dir, System.out);
        // Set.of rejects repeated names, so passing the same plugin twice throws. target/classes
        // is resolved against the working directory.
        server.start(Set.of(without), List.of(new File("target/classes")));
        return server;
    }

    /** Escribe un fichero de datos del plugin antes de arrancar (p. ej. config.yml). */
    protected void write(String path, String text) throws Exception {
        File file = new File(dir, "plugins/EterniumCore/" + path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    protected Player join(String name) {
        return server.join(name, false);
    }

    protected Player joinOp(String name) {
        return server.join(name, true);
    }

    /** Lo que recibe el jugador al escribir /line. */
    protected List<String> as(Player player, String line) {
        // Only this player's list is cleared, and that same list is returned, so a later call for
        // this player empties it. Other players keep collecting messages.
        player.messages.clear();
        server.dispatchCommand(player, line);
        return player.messages;
    }

    /** Lo que recibe la consola al ejecutar una línea (comando o palabra del host). */
    protected List<String> console(String line) {
        server.getConsoleSender().messages.clear();
        server.run(line);
        return server.getConsoleSender().messages;
    }

    /** Espera a las tareas asíncronas y avanza los ticks indicados. */
    protected void ticks(int count) throws Exception {
        server.getScheduler().awaitAsync();
        server.tick(count);
    }

    protected static String text(List<String> messages) {
        return String.join("\n", messages);
    }

    /** Falla si falta algún fragmento, o si sale "[!]" (una clave que falta en el idioma). */
    protected static void has(String out, String... parts) {
        for (String part : parts) {
            assertTrue(out.contains(part), part + " in: " + out);
        }
        assertFalse(out.contains("[!]"), out);
    }

    protected static void has(List<String> messages, String... parts) {
        has(text(messages), parts);
    }

    @AfterEach
    void stopServer() {
        // Null when the test ended before calling start.
        if (server != null) {
            server.stop();
        }
    }
}
