/*
 * Exercises the everyday player commands one by one. Each test starts a server with an operator,
 * Player1, and a plain player, Player2. Commands run as either player or from the console, and
 * each check pairs the reply text with the game state it should have changed: flight, game mode,
 * nick, experience, inventory, health, weather, world time and so on. Failure lines are checked
 * too, and several tests confirm that a refused command left the state as it was.
 */
package st.eterniumstudios.eterniumcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class PlayerCommandsTest extends ServerTest {

    /**
     * a is the operator Player1 and b the plain Player2, both set by both().
     */
    Player a, b;

    /**
     * Must run first in each test; it starts the server and joins both players.
     */
    void both() throws Exception {
        start();
        a = joinOp("Player1");
        b = join("Player2");
    }

    /**
     * Runs a command line as the given player and returns its replies as one string.
     */
    String t(Player p, String line) {
        return text(as(p, line));
    }

    /**
     * Same as t, but for a console command line.
     */
    String c(String line) {
        return text(console(line));
    }

    @Test
    void flyTogglesFlight() throws Exception {
        both();
        has(t(a, "fly"), "Flight enabled.");
        assertTrue(a.getAllowFlight());
        has(t(a, "fly"), "Flight disabled.");
        assertFalse(a.getAllowFlight());
        has(t(a, "fly Player2"), "Flight enabled for Player2.");
        has(text(b.messages), "Your flight was enabled.");
        assertTrue(b.getAllowFlight());
        // Player2 lacks permission to act on others, so Player1's flight stays off.
        has(t(b, "fly Player1"), "You do not have permission.");
        assertFalse(a.getAllowFlight());
        // The console has no flight of its own, so it must name a player.
        has(c("fly"), "Usage: /fly <player>");
        has(c("fly Player2"), "Flight disabled for Player2.");
        assertFalse(b.getAllowFlight());
        has(c("fly Nobody"), "That player is not online.");
    }

    @Test
    void gamemodeSetsModes() throws Exception {
        both();
        has(t(a, "gamemode creative"), "Your game mode is now creative.");
        assertEquals(GameMode.CREATIVE, a.getGameMode());
        // Setting the mode already in use is refused with its own reply.
        has(t(a, "gamemode creative"), "You are already in creative.");
        has(t(a, "gamemode adventure Player2"), "Set Player2 to adventure.");
        assertEquals(GameMode.ADVENTURE, b.getGameMode());
        has(t(a, "gamemode nope"), "Invalid game mode.");
        has(c("gamemode creative"), "Usage: /gamemode <gamemode> [player]");
        has(t(a, "gamemode survival Nobody"), "That player is not online.");
    }

    @Test
    void gmShortcutsAndOtherPlayers() throws Exception {
        both();
        t(a, "gmsp");
        assertEquals(GameMode.SPECTATOR, a.getGameMode());
        t(a, "gms");
        assertEquals(GameMode.SURVIVAL, a.getGameMode());
        // The shortcuts take an optional player, and from the console one is required.
        has(c("gmc Player2"), "Set Player2 to creative.");
        assertEquals(GameMode.CREATIVE, b.getGameMode());
        has(text(b.messages), "Your game mode is now creative.");
        t(b, "gma");
        assertEquals(GameMode.ADVENTURE, b.getGameMode());
        // Player2 cannot change another player's mode, so Player1 stays in survival.
        has(t(b, "gmc Player1"), "permission");
        assertEquals(GameMode.SURVIVAL, a.getGameMode());
        has(c("gmc"), "You must name a player.");
    }

    @Test
    void helpShowsClickableVariables() throws Exception {
        both();
        // Help lines carry click actions that run the command shown.
        has(t(b, "help"), "Help", "Server rules: [/rules] [click: /rules]", "Teleport help: [/tph] [click: /tph]");
        has(t(b, "help x"), "Usage: /help");
    }

    @Test
    void rulesShowsCategories() throws Exception {
        both();
        has(t(b, "rules"), "Rules", "/rules <category>");
        has(t(b, "rules general"), "1. Be respectful.", "2. No cheating.");
        has(t(b, "rules nope"), "Unknown category: nope");
        // A placeholder typed as the category is not expanded and is reported back unchanged.
        has(t(b, "rules %player_name%"), "Unknown category: %player_name%");
        // An existing category that is not listed, and a disabled one, each get their own refusal.
        has(t(b, "rules pvp"), "Category pvp is not listed.");
        has(t(b, "rules build"), "That category is disabled.");
        assertFalse(text(b.messages).contains("griefing"));
        has(t(b, "rules a b"), "Usage: /rules [category]");
    }

    @Test
    void nickSetsNamesAndRestoresThemOnRejoin() throws Exception {
        both();
        has(t(b, "nick Steve"), "Your nick is now Steve.");
        assertEquals("Steve", b.getDisplayName());
        assertEquals("Steve", b.getPlayerListName());
        server.quit(b);
        // After quitting and rejoining, the nick must be back without the command being run again.
        join("Player2");
        assertEquals("Steve", b.getDisplayName());
        assertEquals("Steve", b.getPlayerListName());
        as(a, "nick Cee");
        server.quit(a);
        joinOp("Player1");
        // For the operator, the restored nick is wrapped in the operator's red code and a reset
        // code.
        assertEquals("§cCee§r", a.getDisplayName());
    }

    @Test
    void nickResetOtherPlayersAndErrors() throws Exception {
        both();
        has(t(a, "nick Bob Player2"), "Set the nick of Player2 to Bob.");
        has(text(b.messages), "Player1 set your nick to Bob.");
        assertEquals("Bob", b.getDisplayName());
        // reset restores both the display name and the tab-list name to the account name.
        has(t(b, "nick reset"), "Your nick was reset.");
        assertEquals("Player2", b.getDisplayName());
        assertEquals("Player2", b.getPlayerListName());
        has(t(b, "nick"), "Usage: /nick <nick|reset> [player]");
        has(t(b, "nick Bob Nobody"), "That player is not online.");
        // nick needs a player sender even when only a nick is given.
        has(c("nick Bob"), "Only players");
    }

    @Test
    void xpAddsRemovesSetsAndResets() throws Exception {
        both();
        has(t(a, "xp add level Player2 5"), "Added 5 level to Player2.");
        assertEquals(5, b.getLevel());
        has(t(a, "xp remove level Player2 2"), "Removed 2 level from Player2.");
        assertEquals(3, b.getLevel());
        // Removing more levels than are held is refused, and the level stays at 3.
        has(t(a, "xp remove level Player2 9"), "Player2 does not have that many levels.");
        assertEquals(3, b.getLevel());
        t(a, "xp add exp Player2 10");
        assertEquals(10, b.getTotalExperience());
        has(t(a, "xp set exp Player2 50"), "Set the exp of Player2 to 50.");
        assertEquals(50, b.getTotalExperience());
        // 50 points give level 4: levels cost 7, 9, 11 and 13 points, 40 in all, and the next
        // costs 15, so 10 points are left over.
        assertEquals(4, b.getLevel());
        has(t(a, "xp reset level Player2"), "Reset the level of Player2.");
        assertEquals(0, b.getLevel());
        // Resetting a player already at level 0 is refused.
        has(t(a, "xp reset level Player2"), "Player2 has no levels.");
        t(a, "xp add level Player2 2");
        has(t(a, "xp reset exp Player2"), "Reset the exp of Player2.");
        // Resetting exp also clears the 2 levels just added.
        assertEquals(0, b.getLevel());
    }

    @Test
    void xpErrors() throws Exception {
        both();
        has(t(a, "xp"), "Usage: /xp <add|remove|set|reset>");
        has(t(a, "xp nope"), "Unknown sub-command.");
        has(t(a, "xp add level Player2"), "Usage: /xp add");
        has(t(a, "xp add level Player2 x"), "Invalid number.");
        has(t(a, "xp add level Nobody 1"), "That player is not online.");
        has(t(a, "xp add bones Player2 1"), "Use exp or level.");
        // xp is for players only, even when a target is named.
        has(c("xp add level Player2 1"), "Only players");
        // None of the error lines changed Player2's level.
        assertEquals(0, b.getLevel());
    }

    @Test
    void giveAddsItems() throws Exception {
        both();
        has(t(a, "give Player2 diamond 5"), "Gave 5 DIAMOND (Player2).");
        // The recipient's notice names the giver in the brackets.
        has(text(b.messages), "Gave 5 DIAMOND (Player1).");
        ItemStack item = b.getInventory().getItems().get(0);
        assertEquals(Material.DIAMOND, item.getType());
        assertEquals(5, item.getAmount());
        // * gives to every online player, so Player1 gets stone and Player2 a second stack.
        c("give * 1 2");
        assertEquals(Material.STONE, a.getInventory().getItems().get(0).getType());
        assertEquals(2, b.getInventory().getItems().size());
        has(t(a, "give Player2 nope 1"), "Unknown item.");
        has(t(a, "give Player2 stone x"), "Invalid amount.");
        // 2304 is 36 stacks of 64, the most a player's 36 storage slots can hold.
        has(t(a, "give Player2 stone 9999"), "between 1 and 2304");
        has(t(a, "give Nobody stone 1"), "That player is not online.");
        has(t(a, "give Player2"), "Usage: /give");
        assertEquals(2, b.getInventory().getItems().size());
        // Two slots already hold diamond and stone, and 33 stacks of dirt fill all but one of the
        // rest, so of 100 bread only one stack of 64 fits and only that is reported.
        for (int i = 0; i < 33; i++) {
            b.getInventory().addItem(new ItemStack(Material.DIRT, 64));
        }
        has(t(a, "give Player2 bread 100"), "Gave 64 BREAD (Player2).");
    }

    @Test
    void msgUsesConfigFormats() throws Exception {
        both();
        // Both copies use the msg templates from the config, with "me" standing for the reader.
        has(t(a, "msg Player2 hello there"), "[me -> Player2] hello there");
        has(text(b.messages), "[Player1 -> me] hello there");
        has(c("msg Player2 hi"), "[me -> Player2] hi");
        // From the console, the sender shown is Console.
        has(text(b.messages), "[Console -> me] hi");
        has(t(a, "msg Nobody hi"), "That player is not online.");
        has(t(a, "msg Player2"), "Usage: /msg <player> <message>");
    }

    @Test
    void clearInventoryEmptiesIt() throws Exception {
        both();
        a.getInventory().addItem(new ItemStack(Material.DIRT, 3));
        b.getInventory().addItem(new ItemStack(Material.DIRT, 3));
        has(t(a, "clearinventory"), "Your inventory was cleared.");
        assertTrue(a.getInventory().getItems().isEmpty());
        has(c("clearinventory Player2"), "Cleared the inventory of Player2.");
        assertTrue(b.getInventory().getItems().isEmpty());
        // The target is told who cleared the inventory.
        has(text(b.messages), "Your inventory was cleared by");
        has(c("clearinventory"), "Usage: /clearinventory [player]");
        has(c("clearinventory Nobody"), "That player is not online.");
    }

    @Test
    void enderchestOpensEnderChest() throws Exception {
        both();
        t(a, "enderchest");
        assertEquals(InventoryType.ENDER_CHEST, a.getOpenInventory().getType());
        // Opening your own ender chest leaves you as its holder; opening another player's shows
        // their chest to you.
        assertEquals(a, a.getOpenInventory().getHolder());
        has(t(a, "enderchest Player2"), "Opened the ender chest of Player2.");
        assertEquals(b.getEnderChest(), a.getOpenInventory());
        has(t(a, "enderchest Nobody"), "That player is not online.");
        has(t(a, "enderchest a b"), "Usage: /enderchest [player]");
    }

    @Test
    void suicideKills() throws Exception {
        both();
        has(t(b, "suicide"), "(title) You took your own life.", "You took your own life.");
        // Suicide takes health to 0, while the operator, who got only the usage reply, keeps the
        // full 20.
        assertEquals(0, b.getHealth());
        has(t(a, "suicide x"), "Usage: /suicide");
        assertEquals(20, a.getHealth());
    }

    @Test
    void weatherChangesStorm() throws Exception {
        both();
        World world = server.getWorld("world");
        has(t(a, "weather rain"), "Weather set to rain.");
        assertTrue(world.hasStorm());
        // rain starts a storm without thunder, and sun and clear both end it.
        assertFalse(world.isThundering());
        has(t(a, "weather sun"), "Weather set to sun.");
        assertFalse(world.hasStorm());
        t(a, "weather rain");
        has(t(a, "weather clear"), "Weather cleared.");
        assertFalse(world.hasStorm());
        // snow is not one of the weather sub-commands.
        has(t(a, "weather snow"), "Unknown sub-command.");
        has(t(a, "weather"), "Usage: /weather");
        has(c("weather rain"), "Only players");
        // None of the refused lines, including the console one, started a storm.
        assertFalse(world.hasStorm());
    }

    @Test
    void timeSetsWorldTime() throws Exception {
        both();
        has(t(a, "time set night"), "Time set to night in world.");
        // night is 13000 ticks into the day, midnight 18000 and day 1000, while a number such as
        // 500 is used as given.
        assertEquals(13000, server.getWorld("world").getTime());
        c("time set midnight world_nether");
        assertEquals(18000, server.getWorld("world_nether").getTime());
        // all applies the time to every world, checked world by world.
        has(t(a, "time set 500 all"), "Time set to 500", "in all worlds.");
        for (World w : server.getWorlds()) {
            assertEquals(500, w.getTime());
        }
        c("time set day all");
        assertEquals(1000, server.getWorld("world_the_end").getTime());
        has(t(a, "time set noon"), "Invalid time: noon");
        has(t(a, "time set day mars"), "World mars does not exist.");
        // Without set, or from the console without a world, the usage line is shown.
        has(t(a, "time day"), "Usage: /time set");
        has(c("time set day"), "Usage: /time set");
        // The refused lines left the main world at the day time the console set.
        assertEquals(1000, server.getWorld("world").getTime());
    }

    @Test
    void tpsShowsMeasuredRate() throws Exception {
        both();
        // Ticks are run first so there is a rate to measure.
        ticks(40);
        has(t(a, "tps"), "TPS: 20.0", "Performance: excellent");
        has(c("tps"), "TPS: 20.0", "Performance: excellent");
        has(t(a, "tps x"), "Usage: /tps");
    }

    @Test
    void broadcastReachesEveryone() throws Exception {
        both();
        has(t(b, "broadcast Hello all"), "[EC] Hello all");
        has(text(a.messages), "[EC] Hello all");
        // Broadcasts also reach the console.
        has(text(server.getConsoleSender().messages), "[EC] Hello all");
        has(t(b, "broadcast"), "Usage: /broadcast <message>");
    }

    @Test
    void healRestoresHealth() throws Exception {
        both();
        a.setHealth(4);
        // 4 health plus 3 is 7, and with no amount health goes to the full 20.
        has(t(a, "heal 3"), "You were healed by 3.");
        assertEquals(7, a.getHealth());
        has(t(a, "heal"), "You were healed.");
        assertEquals(20, a.getHealth());
        b.setHealth(2);
        has(t(a, "heal Player2 5"), "Healed Player2 by 5.");
        assertEquals(7, b.getHealth());
        has(t(a, "heal Player2"), "Healed Player2.");
        assertEquals(20, b.getHealth());
        has(t(a, "heal Player2 x"), "Invalid amount.");
        has(t(a, "heal Nobody"), "That player is not online.");
        // Three arguments are too many.
        has(t(a, "heal a b c"), "Usage: /heal");
        // heal from the console is refused even without arguments.
        has(c("heal"), "Only players");
    }

    @Test
    void hatPutsHandItemOnHead() throws Exception {
        both();
        // With an empty hand, nothing is put on the head.
        has(t(a, "hat"), "You have no item in your hand.");
        assertNull(a.getInventory().getHelmet());
        a.getInventory().setItemInMainHand(new ItemStack(Material.GLASS, 1));
        has(t(a, "hat"), "Enjoy your new hat.");
        assertEquals(Material.GLASS, a.getInventory().getHelmet().getType());
        // The item moves out of the hand rather than being copied, so the inventory is left empty.
        assertTrue(a.getInventory().getItems().isEmpty());
        has(t(a, "hat x"), "Usage: /hat");
    }

    @Test
    void cworksOpensWorkstations() throws Exception {
        both();
        has(t(a, "cworks open furnace"), "Opened furnace.");
        assertEquals(InventoryType.FURNACE, a.getOpenInventory().getType());
        t(a, "cworks open enchanting");
        // The enchanting table opens with the player as the holder of the view.
        assertEquals(a, a.getOpenInventory().getHolder());
        has(t(a, "cworks open workbench"), "Opened workbench.");
        assertEquals(InventoryType.WORKBENCH, a.getOpenInventory().getType());
        has(t(a, "cworks open oven"), "Unknown workstation.");
        has(t(a, "cworks"), "Usage: /cworks open <workstation>");
        // The refused lines leave the last opened workbench in place.
        assertEquals(InventoryType.WORKBENCH, a.getOpenInventory().getType());
    }

    @Test
    void colorsListsCodes() throws Exception {
        both();
        // The colour list names each code with its & form, including the hex form.
        has(t(b, "colors"), "Colors", "Dark Blue (&1)", "White (&f)", "Bold 'Text' (&l)", "Custom RGB (&#rrggbb)");
    }
}
