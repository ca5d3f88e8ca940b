/*
 * Checks the display modules as players see them: join, first-join and quit messages with titles,
 * the animated and per-world tab list, and the animated and per-world sidebar. It also covers
 * LuckPerms-driven nametags, the server-list MOTD and icon, coloured operator names and the ec
 * placeholders. Animated and periodic parts are checked by running ticks and comparing what
 * changed.
 */
package st.eterniumstudios.eterniumcore;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ModulesTest extends ServerTest {

    @Test
    void joinFirstJoinAndQuitMessages() throws Exception {
        start();
        Player p = join("Player1");
        String first = text(p.messages);
        assertTrue(first.contains("Player1 joined for the first time!"), first);
        assertTrue(first.contains("(title) Welcome / Enjoy your stay, Player1"), first);
        Player q = join("Player2");
        // Player2's own join lines are cleared so only Player1's quit line is checked.
        q.messages.clear();
        server.quit(p);
        assertTrue(text(q.messages).contains("- Player1"), text(q.messages));
        p.messages.clear();
        join("Player1");
        String again = text(p.messages);
        assertTrue(again.contains("+ Player1") && again.contains("(title) Welcome / Player1"), again);
        // On the second join the first-time line and its longer title must be gone.
        assertFalse(again.contains("first time"), again);
    }

    @Test
    void tabGlobalPerWorldAndAnimated() throws Exception {
        start();
        Player p = join("Player1");
        assertTrue(p.getPlayerListHeader().contains("§c§lEterniumCore\n§7Welcome, §fPlayer1"), p.getPlayerListHeader());
        assertTrue(server.look(p).contains("tab footer: Money: 0.0"));
        // Two frames 20 ticks apart must differ, and one of them must be the white-bold frame.
        ticks(20);
        String first = p.getPlayerListHeader();
        ticks(20);
        assertNotEquals(first, p.getPlayerListHeader());
        assertTrue((first + p.getPlayerListHeader()).contains("§f§lEterniumCore"));
        as(p, "tppos 0 64 0 0 0 world_nether");
        // After moving to the nether, the tab header switches to that world's own.
        ticks(20);
        assertTrue(server.look(p).contains("tab header: Nether\n"), server.look(p));
    }

    @Test
    void sidebarGlobalPerWorldRebuiltOnWorldChange() throws Exception {
        start();
        Player p = join("Player1"), q = join("Player2");
        String look = server.look(p);
        assertTrue(look.contains("sidebar: EterniumCore\n  | EterniumCore\n  | Player: Player1\n  | Money: 0.0"), look);
        assertTrue(p.getScoreboard().getSidebarLines().get(0).startsWith("§c§l"));
        ticks(20);
        String first = p.getScoreboard().getSidebarLines().get(0);
        ticks(20);
        assertNotEquals(first, p.getScoreboard().getSidebarLines().get(0));
        as(p, "tppos 0 64 0 0 0 world_nether");
        look = server.look(p);
        // The nether sidebar has its own title and lines, without the main sidebar's repeated
        // title line.
        assertTrue(look.contains("sidebar: Nether\n  | Player: Player1\n  | Money: 0.0"), look);
        String other = server.look(q);
        as(p, "tppos 0 64 0 0 0 world");
        assertTrue(server.look(p).contains("sidebar: EterniumCore"));
        // Player2 stayed in the main world and keeps the global sidebar; it was captured before
        // Player1 went back.
        assertTrue(other.contains("sidebar: EterniumCore"), other);
    }

    @Test
    void sidebarAnimationAtItsOwnRateForEveryPlayer() throws Exception {
        // A one-entry animation with frames One and Two and a refresh of 10 replaces the default,
        // so after ten ticks every player's first sidebar line must show the second frame.
        write("modules/scoreboard/animations.yml", "settings:\n  list: [brand]\nbrand:\n  animation: [One, Two]\n  refresh: 10\n");
        start();
        Player p = join("Player1"), q = join("Player2");
        ticks(10);
        assertTrue(p.getScoreboard().getSidebarLines().get(0).startsWith("Two"), server.look(p));
        assertTrue(q.getScoreboard().getSidebarLines().get(0).startsWith("Two"), server.look(q));
    }

    @Test
    void perWorldSidebarWithGlobalSidebarOff() throws Exception {
        start();
        Path settings = dir.toPath().resolve("plugins/EterniumCore/modules/scoreboard/settings.yml");
        // replaceFirst switches off only the first enabled flag in the file, leaving the per-world
        // sidebar on.
        Files.writeString(settings, Files.readString(settings).replaceFirst("enabled: true", "enabled: false"));
        console("ec reload");
        Player alice = joinOp("Alice");
        as(alice, "tppos 10 70 10 0 0 world_nether");
        ticks(20);
        Player carol = join("Carol");
        assertTrue(server.look(alice).contains("sidebar: Nether"), server.look(alice));
        // Carol, still in the main world, gets no sidebar, while Alice in the nether gets the
        // per-world one.
        assertFalse(server.look(carol).contains("sidebar:"), server.look(carol));
    }

    @Test
    void nametagFromLuckPermsEverySecond() throws Exception {
        start();
        Player p = join("Player1");
        console("lp user Player1 meta setprefix [VIP]");
        console("lp user Player1 meta setsuffix *");
        // The LuckPerms prefix and suffix are not shown at once; the nametag picks them up on a
        // refresh within the next 20 ticks.
        assertFalse(server.look(p).contains("[VIP]"));
        ticks(20);
        assertTrue(server.look(p).contains("nametag: [VIP]Player1*"), server.look(p));
    }

    @Test
    void motdAndIconOnPing() throws Exception {
        start();
        // One tick is run before the ping, and by then the MOTD and icon must be set.
        ticks(1);
        String out = text(console("ping"));
        assertTrue(out.contains("MOTD: EterniumCore server\nWelcome!"), out);
        assertTrue(out.contains("Icon: custom-icon.png"), out);
    }

    @Test
    void opsNameColouredOnJoin() throws Exception {
        start();
        Player op = joinOp("Admin"), p = join("Player1");
        // Operators get a red name on join, while a plain player keeps the bare name.
        assertTrue(op.getDisplayName().startsWith("§cAdmin"), op.getDisplayName());
        assertTrue(op.getPlayerListName().contains("§c"));
        assertEquals("Player1", p.getDisplayName());
    }

    @Test
    void ecPlaceholders() throws Exception {
        start();
        Player p = join("Player1");
        console("economy give Player1 50");
        assertEquals("50.0", PlaceholderAPI.setPlaceholders(p, "%ec_balance%"));
        as(p, "afk");
        // Colour codes are stripped before comparing, and an unknown ec placeholder is left as
        // typed.
        assertEquals("[AFK]", PlaceholderAPI.setPlaceholders(p, "%ec_afk%").replaceAll("§.", ""));
        assertEquals("%ec_nope%", PlaceholderAPI.setPlaceholders(p, "%ec_nope%"));
    }
}
