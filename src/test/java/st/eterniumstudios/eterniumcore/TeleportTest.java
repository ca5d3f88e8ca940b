/*
 * Drives the teleport commands through three players on a fresh test server and checks both the
 * messages each player receives and where each player ends up. Every test starts with Alice at the
 * world spawn, Bob at 100 64 100 and Carl at -50 64 20, so a position check shows whether a
 * command moved someone. The tests cover direct teleports, argument and state errors, the tpa
 * request flow with accept, deny and cancel, the toggle and auto-accept switches, and the help
 * listing.
 */
package st.eterniumstudios.eterniumcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TeleportTest extends ServerTest {
    Player a, b, c;

    /**
     * This runs before every test, so each test gets its own server from ServerTest.start and the
     * same three players; the two moves put Bob and Carl apart from each other and from Alice at
     * spawn.
     */
    @BeforeEach
    void players() throws Exception {
        start();
        a = join("Alice");
        b = join("Bob");
        c = join("Carl");
        server.move(b, 100, 64, 100);
        server.move(c, -50, 64, 20);
    }

    /**
     * World name and coordinates are compared as one list, so a failure shows all four values at
     * once; int arguments such as 100 widen to 100.0, which equals the boxed double from getX.
     */
    static void at(Player p, String world, double x, double y, double z) {
        Location l = p.getLocation();
        assertEquals(List.of(world, x, y, z), List.of(l.getWorld().getName(), l.getX(), l.getY(), l.getZ()));
    }

    @Test
    void teleportsMovePlayers() {
        // Each step starts from where the previous one left the players: Alice stands on Bob's
        // spot after tp, then tp2p moves Bob onto Carl at -50 64 20.
        has(as(a, "tp Bob"), "Teleported to Bob.");
        at(a, "world", 100, 64, 100);
        has(as(a, "tp2p Bob Carl"), "Teleported Bob to Carl.");
        at(b, "world", -50, 64, 20);
        has(as(a, "tppos 10 70 -5"), "Teleported to 10.0 70.0 -5.0");
        at(a, "world", 10, 70, -5);
        // tphere with no argument pulls every other online player, so Bob and Carl both land on
        // Alice's spot at 10 70 -5.
        has(as(a, "tphere"), "Player teleported to you.");
        has(b.messages, "Alice teleported you to them.");
        at(b, "world", 10, 70, -5);
        at(c, "world", 10, 70, -5);
        has(as(a, "tppos 1 2 3 90 45 world_nether"), "Teleported to 1.0 2.0 3.0, yaw 90.0, pitch 45.0 in world_nether");
        at(a, "world_nether", 1, 2, 3);
        // The yaw of 90 from the tppos arguments is kept on the location; the pitch of 45 is
        // checked only in the reply text.
        assertEquals(90f, a.getLocation().getYaw());
        // The random spot is checked only by its bounds: Y is 64, the height
        // World.getHighestBlockYAt gives, and X lies within 1000 of the origin.
        has(as(a, "tprandom"), "Teleported to ");
        assertEquals(64, a.getLocation().getY());
        assertTrue(Math.abs(a.getLocation().getX()) <= 1000);
        has(as(a, "tprandom Bob world_the_end"), " in world_the_end.");
        assertEquals("world_the_end", b.getLocation().getWorld().getName());
    }

    @Test
    void teleportErrors() {
        has(as(a, "tp"), "Usage: /tp <player>");
        has(as(a, "tp Nobody"), "That player is not online.");
        has(as(a, "tp Alice"), "You cannot teleport to yourself.");
        has(as(a, "tp2p Bob Bob"), "You cannot teleport to yourself.");
        has(as(a, "tppos 1 2"), "Usage: /tppos");
        has(as(a, "tppos 1 x 3"), "Invalid coordinates.");
        has(as(a, "tppos 1 2 3 0 0 mars"), "That world does not exist.");
        has(as(a, "tprandom Bob mars"), "That world does not exist.");
        // None of the rejected commands moved anyone, so Alice is still at the world spawn and Bob
        // where setup put him.
        at(a, "world", 0.5, 65, 0.5);
        at(b, "world", 100, 64, 100);
        // With Bob and Carl gone, tphere has nobody to pull and replies that the player is not
        // online.
        server.quit(b);
        server.quit(c);
        has(as(a, "tphere"), "not online");
        // The console sender is refused because tp needs a player to move.
        has(console("tp Alice"), "Only players");
    }

    @Test
    void requestsAcceptDenyCancel() {
        has(as(a, "tpa Bob"), "Request sent to Bob.");
        has(b.messages, "Alice wants to teleport to you. [ ");
        // The accept and deny buttons appear in Bob's messages as click markers naming the command
        // each one runs.
        has(b.messages, "[click: /tpaccept Alice] [click: /tpdeny Alice]");
        has(as(a, "tpa Bob"), "You already sent a request to Bob.");
        has(as(b, "tpaccept Alice"), "Accepted the request of Alice.");
        has(a.messages, "Bob accepted your request.");
        at(a, "world", 100, 64, 100);

        // tpdeny * answers Carl's pending request without naming him, and Carl stays where he was.
        as(c, "tpa Bob");
        has(as(b, "tpdeny *"), "Request denied.");
        has(c.messages, "Bob denied your request.");
        at(c, "world", -50, 64, 20);

        // Once a request is cancelled it is gone, so Bob's accept for Carl finds nothing and both
        // * forms report that there is nothing to answer.
        as(c, "tpa Bob");
        has(as(c, "tpacancel Bob"), "Request to Bob cancelled.");
        has(b.messages, "Carl cancelled their request.");
        has(as(b, "tpaccept Carl"), "No request from that player.");
        has(as(b, "tpaccept *"), "No requests to accept.");
        has(as(b, "tpdeny *"), "No requests to deny.");
        at(c, "world", -50, 64, 20);
    }

    @Test
    void requestErrorsToggleAndAuto() {
        has(as(a, "tpa"), "Usage: /tpa <player>");
        has(as(a, "tpa Alice"), "You cannot send a request to yourself.");
        has(as(a, "tpacancel Alice"), "You cannot cancel a request to yourself.");
        has(as(a, "tpacancel Bob"), "No pending request to that player.");
        has(as(b, "tptoggle maybe"), "Usage: /tptoggle <on|off>");
        has(as(b, "tptoggle off"), "Teleport requests disabled.");
        has(as(b, "tptoggle off"), "already disabled");
        // While Bob has requests turned off, tpa is refused; after he turns them back on and
        // enables auto-accept, the next tpa moves Alice at once, with no tpaccept.
        has(as(a, "tpa Bob"), "That player does not accept requests.");
        has(as(b, "tptoggle on"), "Teleport requests enabled.");
        has(as(b, "tpauto on"), "Auto-accept enabled.");
        has(as(a, "tpa Bob"), "Teleported to Bob.");
        has(b.messages, "Alice teleported to you automatically.");
        at(a, "world", 100, 64, 100);
        has(as(b, "tpauto off"), "Auto-accept disabled.");
        // With auto-accept off again, Carl's request waits for an answer, so Carl has not moved.
        has(as(c, "tpa Bob"), "Request sent to Bob.");
        at(c, "world", -50, 64, 20);
    }

    @Test
    void tphShowsConfigHelp() {
        // The first line must be exactly the heading, while the tpauto entry only has to appear
        // somewhere in the output; any argument turns the reply into a usage message.
        List<String> out = as(a, "tph");
        assertEquals("Teleport help", out.get(0));
        has(out, "/tpauto <on|off> - auto-accept");
        has(as(a, "tph x"), "Usage: /tph");
    }
}
