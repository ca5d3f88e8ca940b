/*
 * Covers the plugin's life cycle on the test server. A normal start must report each dependency
 * and write the default files, and a start without a required dependency must leave the plugin
 * disabled. A stop must clear players' sidebars. The file also covers the ec sub-commands with
 * reload and tab completion, and the update check fed from a local properties file.
 */
package st.eterniumstudios.eterniumcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class LifeCycleTest extends ServerTest {

    @Test
    void startWritesDefaultFilesAndChecksDependencies() throws Exception {
        start();
        String out = text(server.getConsoleSender().messages);
        for (String dep : List.of("LuckPerms", "PlaceholderAPI", "ProtocolLib", "Vault")) {
            assertTrue(out.contains(dep + " found!"), out);
        }
        assertTrue(out.contains("activated"), out);
        for (String f : List.of("config.yml", "words.yml", "help.yml", "rules.yml", "lang/ru_RU.yml",
                "modules/motd/icons/custom-icon.png")) {
            // A mix of top-level files, a language file and a binary icon, all expected under the
            // plugin folder after the first start.
            assertTrue(new File(dir, "plugins/EterniumCore/" + f).exists(), f);
        }
        assertTrue(server.getPluginManager().getPlugin("EterniumCore").isEnabled());
    }

    @ParameterizedTest
    @ValueSource(strings = {"ProtocolLib", "Vault"})
    void startWithoutDependencyDisablesItself(String dep) throws Exception {
        // The named dependency is left out of this start, so the plugin must report it with the
        // cross mark and then disable itself.
        start(dep);
        String out = text(server.getConsoleSender().messages);
        assertTrue(out.contains("[✘]") && out.contains(dep), out);
        assertFalse(out.contains(dep + " found!"), out);
        assertFalse(server.getPluginManager().getPlugin("EterniumCore").isEnabled());
    }

    @Test
    void stopClosesAndResetsScoreboards() throws Exception {
        start();
        Player p = join("Player1");
        // The sidebar is checked after one tick and must be filled by then, so that its clearing
        // on stop can be seen.
        ticks(1);
        assertFalse(p.getScoreboard().getSidebarLines().isEmpty());
        // Earlier console lines are cleared so the shutdown message is looked for only in what the
        // stop printed.
        server.getConsoleSender().messages.clear();
        server.stop();
        String out = text(server.getConsoleSender().messages);
        server = null;
        assertTrue(out.contains("successfully deactivated"), out);
        assertTrue(p.getScoreboard().getSidebarLines().isEmpty());
    }

    @Test
    void ecInfoHelpReloadAndErrors() throws Exception {
        start();
        Player p = joinOp("Player1");
        assertTrue(text(as(p, "ec info")).contains("Version: 1.0"));
        assertTrue(text(as(p, "ec help")).contains("/ec reload"));
        Path lang = dir.toPath().resolve("plugins/EterniumCore/lang/en_EN.yml");
        // The reply text is edited on disk, so seeing "Reread!" proves that reload reads the
        // language file again, for a player and for the console alike.
        Files.writeString(lang, Files.readString(lang).replace("Configuration reloaded.", "Reread!"));
        assertTrue(text(as(p, "ec reload")).contains("Reread!"));
        assertTrue(text(console("ec reload")).contains("Reread!"));
        assertTrue(text(as(p, "ec")).contains("Usage: /ec"));
        assertTrue(text(as(p, "ec nope")).contains("Unknown sub-command."));
        assertTrue(text(as(p, "ec info x")).contains("takes no arguments"));
        // Completions come back in alphabetical order and are filtered by the typed prefix: "re"
        // leaves only reload.
        assertEquals(List.of("help", "info", "reload", "update"), server.tabComplete(p, "ec "));
        assertEquals(List.of("reload"), server.tabComplete(p, "ec re"));
    }

    @Test
    void updateCheckTellsNewVersion() throws Exception {
        // The update check takes its version from this properties file, and 9.9 is newer than the
        // running 1.0.
        Files.writeString(dir.toPath().resolve("spigot-resources.properties"), "102910=9.9\n");
        start();
        // The check's report is looked for only after a tick has run.
        ticks(1);
        assertTrue(text(server.getConsoleSender().messages).contains("New update available: (9.9)"));
        Player op = joinOp("Op1");
        ticks(1);
        assertTrue(text(op.messages).contains("New update available: (9.9)"), text(op.messages));
        as(op, "ec update");
        ticks(1);
        assertTrue(text(op.messages).contains("New update available: (9.9)"), text(op.messages));
    }

    @Test
    void updateCheckWithoutNewerVersion() throws Exception {
        Path versions = Files.writeString(dir.toPath().resolve("spigot-resources.properties"), "102910=1.0\n");
        start();
        Player op = joinOp("Op1");
        as(op, "ec update");
        ticks(1);
        assertTrue(text(op.messages).contains("No new version available. (Running: 1.0)"), text(op.messages));
        // With the file gone the check fails, and the failure is reported to both the operator and
        // the console.
        Files.delete(versions);
        as(op, "ec update");
        ticks(1);
        assertTrue(text(op.messages).contains("Could not check"), text(op.messages));
        assertTrue(text(server.getConsoleSender().messages).contains("Could not check"));
    }
}
