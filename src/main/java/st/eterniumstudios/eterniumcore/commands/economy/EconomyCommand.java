/*
 * Admin economy command that routes its first argument to the give, remove, set or reset handler.
 * Each handler requires an exact argument count and resolves the named target as an OfflinePlayer
 * who must have played before or be online. Where needed it parses an amount, then calls the
 * plugin's economy service. Results and errors come from language-manager messages, with {player}
 * and {amount} filled in. Handlers return false for usage, lookup or number errors, and true once
 * the economy call has run, whether or not it succeeded; tab completion suggests subcommands, then
 * online player names.
 */
package st.eterniumstudios.eterniumcore.commands.economy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import st.eterniumstudios.eterniumcore.Main;

import static st.eterniumstudios.eterniumcore.utils.MUtils.getMColor;

public class EconomyCommand implements CommandExecutor, TabCompleter {

    private final Main plugin;

    public EconomyCommand(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * In Bukkit a false return also makes the server print the command's configured usage after
     * these messages.
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        if (args.length < 1) {
            sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_eco_incorrect_usage"))));
            return false;
        }

        // The subcommand is lowercased, so "GIVE" and "give" reach the same handler.
        String action = args[0].toLowerCase();

        switch (action) {
            case "give":
                return handleGiveSubCommand(sender, args);
            case "remove":
                return handleRemoveSubCommand(sender, args);
            case "set":
                return handleSetSubCommand(sender, args);
            case "reset":
                return handleResetSubCommand(sender, args);
            default:
                sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("unknown_sub_cmd"))));
                return false;
        }
    }

    private boolean handleGiveSubCommand(CommandSender sender, String[] args) {
        // Accepts exactly three arguments: the subcommand, the player name and the amount.
        if (args.length < 3 || args.length > 3) {
            sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_eco_give_incorrect_usage"))));
            return false;
        } else {
            // The name lookup gives an OfflinePlayer even for names that never joined, so the next
            // test filters those out through hasPlayedBefore and isOnline.
            OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
            // By operator precedence this reads target == null OR (not played before AND not
            // online), so anyone who has joined before is accepted even while offline.
            if (target == null || !target.hasPlayedBefore() && !target.isOnline()) {
                sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("player_not_online"))).replace("{player}", args[1]));
                return false;
            }

            double amount;
            try {
                // Any text Double.parseDouble accepts is passed on as the amount, including forms
                // such as "1e3".
                amount = Double.parseDouble(args[2]);
            } catch (NumberFormatException e) {
                sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_eco_give_number_integer_incorrect"))));
                return false;
            }

            EconomyResponse response = plugin.getEconomyService().depositPlayer(target, amount);
            if (response.transactionSuccess()) {
                // The amount is printed with String.valueOf, so an input of "10" appears as
                // "10.0".
                sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_eco_give_success"))).replace("{amount}", String.valueOf(amount)).replace("{player}", target.getName()));
            } else {
                // A refused deposit still returns true, since the arguments themselves were valid.
                sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_eco_number_integer_incorrect"))));
            }
            return true;
        }
    }

    private boolean handleRemoveSubCommand(CommandSender sender, String[] args) {
        // Uses the same three-argument shape as give: subcommand, player name and amount.
        if (args.length < 3 || args.length > 3) {
            sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_eco_remove_incorrect_usage"))));
            return false;
        } else {
            OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
            if (target == null || !target.hasPlayedBefore() && !target.isOnline()) {
                sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("player_not_online"))).replace("{player}", args[1]));
                return false;
            }

            double amount;
            try {
                amount = Double.parseDouble(args[2]);
            } catch (NumberFormatException e) {
                sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_eco_number_integer_incorrect"))));
                return false;
            }

            // The balance is compared before withdrawing. A player holding 50 who is asked to lose
            // 80 gets the no-money message and nothing is withdrawn; removing exactly the whole
            // balance passes because the test includes equality.
            if ((plugin.getEconomyService().getBalance(target)) >= amount) {
                EconomyResponse response = plugin.getEconomyService().withdrawPlayer(target, amount);
                if (response.transactionSuccess()) {
                    sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_eco_remove_success"))).replace("{amount}", String.valueOf(amount)).replace("{player}", target.getName()));
                } else {
                    sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_eco_number_integer_incorrect"))));
                }
            } else {
                sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_eco_remove_player_no_money"))).replace("{player}", target.getName()));
            }
            return true;
        }
    }

    /**
     * Set replaces the balance with the given amount instead of adjusting it, and the outcome
     * depends on the response from the economy service's setBalance.
     */
    private boolean handleSetSubCommand(CommandSender sender, String[] args) {
        if (args.length < 3 || args.length > 3) {
            sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_eco_set_incorrect_usage"))));
            return false;
        } else {
            OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
            if (target == null || !target.hasPlayedBefore() && !target.isOnline()) {
                // Unlike the other handlers, the prefix is coloured on its own here, and {player}
                // is replaced only inside the not-online message.
                sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix")) + " " + getMColor(plugin.getLanguageManager().getMessage("player_not_online")).replace("{player}", args[1]));
                return false;
            }

            double amount;
            try {
                amount = Double.parseDouble(args[2]);
            } catch (NumberFormatException e) {
                sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_eco_number_integer_incorrect"))));
                return false;
            }

            EconomyResponse response = plugin.getEconomyService().setBalance(target, amount);
            if (response.transactionSuccess()) {
                sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix")) + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_eco_set_success")).replace("{player}", target.getName()).replace("{amount}", String.valueOf(amount)));
            } else {
                // A refused set is always reported with the negative-number message, whatever
                // reason the service had for declining it.
                sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_eco_set_no_number_negative"))));
            }
            return true;
        }
    }

    private boolean handleResetSubCommand(CommandSender sender, String[] args) {
        // Reset takes exactly two arguments, the subcommand and the player name, with no amount.
        if (args.length < 2 || args.length > 2) {
            sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_eco_reset_incorrect_usage"))));
            return false;
        } else {
            OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
            if (target == null || !target.hasPlayedBefore() && !target.isOnline()) {
                sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("player_not_online"))).replace("{player}", args[1]));
                return false;
            }

            // Reset is a set to zero through the same setBalance call used by the set subcommand.
            EconomyResponse response = plugin.getEconomyService().setBalance(target, 0);
            if (response.transactionSuccess()) {
                sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + getMColor(plugin.getLanguageManager().getMessage("economy_cmd_eco_reset_success"))).replace("{player}", target.getName()));
            } else {
                // On failure the service's own error text is appended to a fixed error line.
                sender.sendMessage(getMColor(plugin.getLanguageManager().getMessage("prefix") + " §c¡Error 519! Error: " + response.errorMessage));
            }
            return true;
        }
    }

    /**
     * Player names are suggested from online players only, although the handlers also accept
     * offline names that have joined before. Arguments after the second get no suggestions.
     */
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        if (args.length == 1) {
            return Arrays.asList("give", "remove", "set", "reset");
        } else if (args.length == 2) {
            List<String> playerNames = new ArrayList<>();
            for (Player player : Bukkit.getOnlinePlayers()) {
                playerNames.add(player.getName());
            }
            return playerNames;
        }
        return Collections.emptyList();
    }
}
