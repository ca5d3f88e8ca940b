/*
 * Moves money from the player running the command to an online player named in the first argument.
 * onCommand checks the argument count, the sender type, the amount and the target, in that order.
 * It refuses self-payment and insufficient funds, then withdraws from the payer and deposits to
 * the target through the economy service, and notifies both players.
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

public class PayCommand implements CommandExecutor {

    private final Main plugin;

    public PayCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        // The argument count is checked before the sender type, so a console call with the wrong
        // arguments gets the usage message rather than the players-only one.
        if (args.length != 2) {
            sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("pay_cmd_incorrect_usage"))));
            return false;
        }

        if (!(sender instanceof Player)) {
            sender.sendMessage(getMColor("&c¡Only players can execute this command!"));
            return false;
        }

        Player payer = (Player) sender;
        // Only online players are found by this lookup, so an offline name falls through to the
        // not-online message.
        Player target = Bukkit.getPlayerExact(args[0]);
        double amount;
        try {
            amount = Double.parseDouble(args[1]);
        } catch (NumberFormatException e) {
            sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_pay_number_integer_incorrect"))));
            return false;
        }

        // Parsing accepts "NaN", "Infinity" and negative numbers, so this test rejects them along
        // with zero; an amount such as "0.5" passes.
        if (Double.isNaN(amount) || Double.isInfinite(amount) || amount <= 0) {
            sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_pay_number_integer_incorrect"))));
            return false;
        }

        if (target == null) {
            sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("player_not_online"))).replace("{player}", args[0]));
            return false;
        } else {

            // Paying yourself returns true, unlike the other rejections.
            if (target.equals(payer)) {
                sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_pay_no_give_yourself_money"))));
                return true;
            }

            // A payer may send the whole balance. For example, a balance of 100 and an amount of
            // 100 passes and leaves 0.
            if (plugin.getEconomyService().getBalance(payer) >= amount) {
                // The payer is debited before the target is credited.
                plugin.getEconomyService().withdrawPlayer(payer, amount);
                plugin.getEconomyService().depositPlayer(target, amount);
                payer.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_pay_send_money"))).replace("{amount}", String.valueOf(amount)).replace("{player}", target.getName()));
                // The receipt message goes through getPlayer only while the target is still
                // online.
                if (target.isOnline()) {
                    target.getPlayer().sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_pay_receive_money"))).replace("{player}", payer.getName()).replace("{amount}", String.valueOf(amount)));
                }
            } else {
                payer.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_pay_no_money"))));
            }

        }

            return true;
        }
    }
