/*
 * Looks up the balance of one online player named in the single argument and sends it back to the
 * sender. The player's balance comes from the plugin's economy service. Every reply joins the
 * language manager's prefix with a message template, runs it through colour formatting and then
 * fills its placeholders.
 */
package st.eterniumstudios.eterniumcore.commands.economy;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import st.eterniumstudios.eterniumcore.Main;

import static st.eterniumstudios.eterniumcore.utils.MUtils.getMColor;

public class BalanceCommand implements CommandExecutor {

    private final Main plugin;

    public BalanceCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        // Any argument count other than one sends the usage message; returning false also lets
        // Bukkit show the command's registered usage.
        if (args.length != 1) {
            sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_balance_incorrect_usage"))));
            return false;
        }

        // Only an exact, full name of an online player matches, so partial or offline names take
        // the not-online branch.
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target != null) {
            double balance = plugin.getEconomyService().getBalance(target);
            // String.valueOf prints the raw double, so a balance of 5 appears as "5.0".
            String message = getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_balance_money_is"))).replace("{player}", target.getName()).replace("{money}", String.valueOf(balance));
            sender.sendMessage(message);
        } else {
            sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("player_not_online"))).replace("{player}", args[0]));
        }
        return true;
    }
}
