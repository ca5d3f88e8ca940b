package st.eterniumstudios.eterniumcore;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/**
 * Exercises the moderation features with real players on the test server. It covers AFK by command
 * and by idle timeout, vanish for oneself and for others, and the helpop mailbox from send through
 * reply and delete. It also covers god mode on and off, and reading and setting game rules. Most
 * steps check both the reply to the actor and what other players received, and several use
 * PlaceholderAPI or world state as a second witness.
 */
class ModerationTest extends ServerTest {

    @Test
    void afkTogglesAndAutoAfkEndsOnMove() throws Exception {
        // auto-afk is measured in wall-clock ms (ticks * 50), so only 0 is reachable by ticks without sleeping
        write("config.yml", Files.readString(Path.of("src/main/resources/config.yml")).replace("auto-afk: 6000", "auto-afk: 0"));
        start();
        // The second player is there to receive the AFK announcements.
        Player p = join("Player1"), q = join("Player2");
        assertTrue(text(as(p, "afk")).contains("You are now AFK."));
        assertTrue(text(q.messages).contains("Player1 is now AFK."), text(q.messages));
        // %ec_afk% shows [AFK] only while the player is AFK and is empty otherwise.
        assertTrue(PlaceholderAPI.setPlaceholders(p, "%ec_afk%").contains("[AFK]"));
        assertTrue(text(as(p, "afk")).contains("You are no longer AFK."));
        assertTrue(text(q.messages).contains("Player1 is no longer AFK."));
        assertEquals("", PlaceholderAPI.setPlaceholders(p, "%ec_afk%"));

        // After this move the player stands still for 20 ticks, which with a limit of 0 is enough
        // to be marked AFK.
        server.move(p, 5, 64, 5);
        ticks(20);
        assertTrue(text(q.messages).endsWith("Player1 is now AFK."), text(q.messages));
        q.messages.clear();
        // Moving again ends AFK at once, with no tick needed before the notice arrives.
        server.move(p, 6, 64, 6);
        assertTrue(text(q.messages).contains("Player1 is no longer AFK."), text(q.messages));
        assertEquals("", PlaceholderAPI.setPlaceholders(p, "%ec_afk%"));
        // The console cannot go AFK.
        assertTrue(text(console("afk")).contains("Only players"));
    }

    @Test
    void vanishAndUndo() throws Exception {
        start();
        Player op = joinOp("Admin"), p = join("Player1");
        // Creative is set first so the test can see that leaving vanish restores the earlier mode
        // rather than a default.
        as(op, "gmc");
        p.messages.clear();
        assertTrue(text(as(op, "vanish")).contains("Admin is now vanished."));
        assertTrue(op.hasPotionEffect(PotionEffectType.INVISIBILITY));
        assertEquals(GameMode.SPECTATOR, op.getGameMode());
        // Vanishing sends other players a leave-style "- Admin" line, and reappearing sends a "+
        // Admin" line.
        assertTrue(text(p.messages).contains("- Admin"), text(p.messages));
        p.messages.clear();
        assertTrue(text(as(op, "vanish")).contains("Admin is visible again."));
        assertFalse(op.hasPotionEffect(PotionEffectType.INVISIBILITY));
        assertEquals(GameMode.CREATIVE, op.getGameMode());
        assertTrue(text(p.messages).contains("+ Admin"), text(p.messages));

        Path settings = dir.toPath().resolve("plugins/EterniumCore/modules/moderation/settings.yml");
        // The vanish leave line comes from the moderation settings; replacing its template and
        // reloading shows that the new text is used.
        Files.writeString(settings, Files.readString(settings).replace("&c- &7{player}", "{player} left"));
        console("ec reload");
        has(as(op, "vanish Player1"), "Player1 is now vanished.", "Player1 left");
        // Vanishing another player puts that player in spectator mode too.
        assertEquals(GameMode.SPECTATOR, p.getGameMode());
        assertTrue(text(as(op, "vanish Nobody")).contains("That player is not online."));
        assertTrue(text(as(op, "vanish a b")).contains("Usage: /vanish"));
    }

    @Test
    void helpopSendMboxReplyDelete() throws Exception {
        start();
        Player op = joinOp("Admin"), p = join("Player1");
        assertTrue(text(as(p, "helpop send I need help")).contains("Your help request was sent."));
        String note = text(op.messages);
        // Operators are told of the new request with a click link that opens that player's box.
        assertTrue(note.contains("New help request.") && note.contains("[click: /helpop mbox Player1]"), note);
        String box = text(as(op, "helpop mbox Player1"));
        assertTrue(box.contains("Message: I need help"), box);
        assertTrue(box.contains("[click: /helpop reply Player1]") && box.contains("[click: /helpop delete Player1]"), box);
        as(op, "helpop reply Player1 On my way");
        assertTrue(text(p.messages).contains("Staff answered you: On my way"));
        as(op, "helpop delete Player1");
        assertTrue(text(p.messages).contains("Your help request was closed."));
        // After delete the box is empty, so opening it again gets the no-message reply.
        assertTrue(text(as(op, "helpop mbox Player1")).contains("No help message from that player."));

        // Non-operators cannot open boxes, not even their own.
        assertTrue(text(as(p, "helpop mbox Player1")).contains("Only operators can do this."));
        assertTrue(text(as(p, "helpop")).contains("Usage: /helpop <send"));
        assertTrue(text(as(p, "helpop send")).contains("Usage: /helpop send <message>"));
        assertTrue(text(as(op, "helpop reply Player1")).contains("Usage: /helpop reply"));
        assertTrue(text(as(p, "helpop nope")).contains("Unknown sub-command."));
    }

    @Test
    void godOnOff() throws Exception {
        start();
        Player op = joinOp("Admin"), p = join("Player1");
        as(op, "god on");
        // god on sets invulnerability and reports in the action bar rather than in chat.
        ticks(1);
        assertTrue(op.isInvulnerable());
        assertTrue(text(op.messages).contains("(action bar) God mode on."), text(op.messages));
        as(op, "god off");
        ticks(1);
        assertFalse(op.isInvulnerable());
        assertTrue(text(op.messages).contains("(action bar) God mode off."));

        // Naming a player applies god mode to them and tells them who did it.
        assertTrue(text(as(op, "god on Player1")).contains("God mode on for Player1."));
        assertTrue(p.isInvulnerable());
        assertTrue(text(p.messages).contains("Admin turned your god mode on."));
        assertTrue(text(as(op, "god")).contains("Usage: /god"));
        assertTrue(text(as(op, "god maybe")).contains("Usage: /god"));
        assertTrue(text(as(op, "god on Nobody")).contains("That player is not online."));
        // From the console a player name is required, so bare "god on" is refused.
        assertTrue(text(console("god on")).contains("Incorrect use"));
    }

    @Test
    void gameruleReadSetAndErrors() throws Exception {
        start();
        Player op = joinOp("Admin");
        // Boolean and integer rules are both set through the same command and checked against the
        // world named world.
        assertTrue(text(as(op, "gamerule keepInventory true")).contains("Set keepInventory to true."));
        assertEquals(true, server.getWorld("world").getGameRuleValue(GameRule.KEEP_INVENTORY));
        assertTrue(text(as(op, "gamerule keepInventory")).contains("keepInventory is true."));
        assertTrue(text(as(op, "gamerule randomTickSpeed 7")).contains("Set randomTickSpeed to 7."));
        assertEquals(7, server.getWorld("world").getGameRuleValue(GameRule.RANDOM_TICK_SPEED));
        assertTrue(text(as(op, "gamerule keepInventory maybe")).contains("Invalid value."));
        assertTrue(text(as(op, "gamerule randomTickSpeed x")).contains("Invalid value."));
        assertTrue(text(as(op, "gamerule noSuchRule")).contains("Unknown game rule: noSuchRule"));
        String usage = text(as(op, "gamerule"));
        // The usage reply must not carry the [!] error marker.
        assertTrue(usage.contains("Usage: /gamerule") && !usage.contains("[!]"), usage);
    }
}
