/*
 * Drives the economy commands on the test server. It covers console-run give, remove, set and
 * reset with their error replies, and balance lookups. It also covers the balancetop ranking with
 * its sort filters and pages, player-to-player pay, and the same balances reached through the
 * Vault Economy service. Each test starts the server and joins the players it needs, and replies
 * are checked as joined text.
 */
package st.eterniumstudios.eterniumcore;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class EconomyTest extends ServerTest {

    /**
     * Runs one console command line and returns its replies joined as text.
     */
    private String con(String line) {
        return text(console(line));
    }

    @Test
    void economyGiveRemoveSetReset() throws Exception {
        start();
        join("Player1");
        has(con("economy give Player1 50"), "Gave $50.0 to Player1.");
        has(con("economy remove Player1 20"), "Removed $20.0 from Player1.");
        // 50 given minus 20 removed leaves 30.
        has(con("balance Player1"), "Player1 has $30.0.");
        String set = con("economy set Player1 7");
        has(set, "[EC] Set the balance of Player1 to $7.0.");
        // The set reply must arrive with its & colour codes already translated.
        assertFalse(set.contains("&"), set);
        has(con("economy reset Player1"), "Reset the balance of Player1.");
        has(con("balance Player1"), "Player1 has $0.0.");
    }

    @Test
    void economyErrors() throws Exception {
        start();
        join("Player1");
        has(con("economy"), "Usage: /economy <give|remove|set|reset>");
        has(con("economy pay Player1 5"), "Unknown sub-command.");
        has(con("economy give Player1"), "Usage: /economy give");
        has(con("economy give Player1 lots"), "Invalid amount.");
        has(con("economy give Player1 -5"), "Invalid amount.");
        // A new player starts at 0, so removing even 1 is refused.
        has(con("economy remove Player1 1"), "Player1 does not have enough money.");
        has(con("economy set Player1 -5"), "The amount cannot be negative.");
        has(con("economy set Player1 x"), "Invalid amount.");
        // None of the rejected lines changed the balance, which is still the starting 0.
        has(con("balance Player1"), "Player1 has $0.0.");
    }

    @Test
    void balanceShowsMoneyAndErrors() throws Exception {
        start();
        join("Player1");
        con("economy give Player1 2.5");
        has(con("balance Player1"), "Player1 has $2.5.");
        has(con("balance"), "Usage: /balance <player>");
        has(con("balance Nobody"), "That player is not online.");
    }

    @Test
    void balancetopOrdersAndPages() throws Exception {
        start();
        Player viewer = null;
        for (int i = 0; i < 11; i++) {
            String name = "P" + (char) ('A' + i);
            viewer = join(name);
            // Amounts are ((i*7+3) % 11)+1. Because 7 and 11 share no factor, the eleven players
            // get each of 1 to 11 exactly once (PA 4, PB 11, PE 10, PG 2, PJ 1), so the ranking
            // has no ties.
            con("economy give " + name + " " + ((i * 7 + 3) % 11 + 1));
        }
        String top = text(as(viewer, "balancetop"));
        // Ten rows fill a page: PG with 2 is tenth and PJ with 1 is pushed to page 2, whose link
        // the footer offers.
        has(top, "Top balances", "#1 PB - $11.0", "#2 PE - $10.0", "#10 PG - $2.0", "Page 1",
                "[click: /balancetop mayor 2]");
        assertFalse(top.contains("#11") || top.contains("%ec_balance%"), top);
        has(text(as(viewer, "balancetop mayor 2")), "#11 PJ - $1.0", "[click: /balancetop mayor 1]");
        // menor reverses the order and a-z sorts by name, each shown here by its first two rows.
        has(text(as(viewer, "balancetop menor")), "#1 PJ - $1.0", "#2 PG - $2.0");
        has(text(as(viewer, "balancetop a-z")), "#1 PA - $4.0", "#2 PB - $11.0");
        has(text(as(viewer, "balancetop rich")), "Unknown filter.");
        has(text(as(viewer, "balancetop mayor 0")), "Invalid page number.");
        has(text(as(viewer, "balancetop mayor 3")), "No more pages.");
        has(text(as(viewer, "balancetop mayor 1 x")), "Usage: /balancetop");
    }

    @Test
    void payMovesMoney() throws Exception {
        start();
        Player p1 = join("Player1");
        Player p2 = join("Player2");
        con("economy give Player1 50");
        // Player2's earlier join lines are dropped so only the payment notice is checked.
        p2.messages.clear();
        has(text(as(p1, "pay Player2 20")), "You paid $20.0 to Player2.");
        has(text(p2.messages), "You received $20.0 from Player1.");
        has(con("balance Player1"), "Player1 has $30.0.");
        has(con("balance Player2"), "Player2 has $20.0.");
    }

    @Test
    void payErrors() throws Exception {
        start();
        Player p1 = join("Player1");
        join("Player2");
        con("economy give Player1 10");
        has(text(as(p1, "pay Player2")), "Usage: /pay <player> <amount>");
        has(text(as(p1, "pay Player1 5")), "You cannot pay yourself.");
        has(text(as(p1, "pay Player2 11")), "You do not have enough money.");
        has(text(as(p1, "pay Player2 abc")), "Invalid amount.");
        has(text(as(p1, "pay Player2 -3")), "Invalid amount.");
        has(text(as(p1, "pay Nobody 3")), "That player is not online.");
        has(con("pay Player2 3"), "Only players can execute this command!");
        // None of the refused payments moved any money.
        has(con("balance Player1"), "Player1 has $10.0.");
        has(con("balance Player2"), "Player2 has $0.0.");
    }

    @Test
    void vaultFindsTheEconomy() throws Exception {
        start();
        Player p = join("Player1");
        Economy eco = server.getServicesManager().load(Economy.class);
        assertTrue(eco.depositPlayer(p, 12.5).transactionSuccess());
        // Withdrawing 13 from 12.5 must fail, leaving the deposit intact.
        assertFalse(eco.withdrawPlayer(p, 13).transactionSuccess());
        has(con("balance Player1"), "Player1 has $12.5.");
    }
}
