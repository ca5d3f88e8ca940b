/*
 * Runs a give command that takes a target (one online player's name, or "*" for every online
 * player), a material given by name or numeric index, and an amount. onCommand checks these three
 * arguments in that order and stops at the first bad one, sending a language-manager message and
 * returning false. Items go into inventories through addItem, and whatever does not fit is
 * subtracted, so the reported count is what was really placed. Tab completion offers player names,
 * lowercase material names or common amounts, filtered by the word being typed.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class GiveCommand implements CommandExecutor, TabCompleter {

    private final Main plugin;

    public GiveCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Exactly three arguments are required; returning false here also lets Bukkit print the
        // command's usage text.
        if (args.length != 3) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("give_cmd_incorrect_usage")));
            return false;
        }

        String playerName = args[0];
        Player player = null;
        // With "*" the single-player lookup is skipped and player stays null, which is safe
        // because only the non-broadcast branch reads it.
        boolean isAllPlayers = playerName.equals("*");

        if (!isAllPlayers) {
            // Only an online player is found, and the name must match in full; a partial name is
            // rejected.
            player = Bukkit.getPlayerExact(playerName);
            if (player == null) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
                return false;
            }
        }

        String itemNameOrId = args[1];
        Material material = getMaterialByNameOrId(itemNameOrId);
        if (material == null) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("give_cmd_unknow_itemId"))));
            return false;
        }

        // Validating first guarantees the parseInt below cannot throw.
        if (!isNumeric(args[2])) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("give_cmd_number_integer_incorrect"))));
            return false;
        }

        int amount = Integer.parseInt(args[2]);
        // The cap 64 * 36 = 2304 is 36 slots of 64 each, so "2304" passes while "0", "-3" and
        // "2305" are rejected.
        if (amount <= 0 || amount > 64 * 36) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("give_cmd_number_items_max"))));
            return false;
        }

        // This stack is used only in the single-target branch; the broadcast loop builds its own
        // stack for each player.
        ItemStack itemStack = new ItemStack(material, amount);

        if (isAllPlayers) {
            for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                // firstEmpty returns -1 when no slot is completely empty, so a player whose only
                // room is in partly filled stacks is also told their inventory is full.
                if (onlinePlayer.getInventory().firstEmpty() == -1) {
                    onlinePlayer.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("give_cmd_your_inv_is_full"))));
                } else {
                    // addItem returns the leftovers that did not fit, keyed by slot; their total
                    // is subtracted, e.g. amount 100 with 20 left over reports 80 given.
                    int given = amount - onlinePlayer.getInventory().addItem(new ItemStack(material, amount)).values().stream().mapToInt(ItemStack::getAmount).sum();
                    // Each recipient is told what they got, with their own name as {player}; the
                    // sender gets no summary in this branch.
                    onlinePlayer.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("give_cmd_given_itemId")).replace("{amount}", String.valueOf(given)).replace("{item}", material.name()).replace("{player}", onlinePlayer.getName())));
                }
            }
        } else {
            if (player.getInventory().firstEmpty() == -1) {
                // The message changes depending on whether the sender targeted their own full
                // inventory or someone else's.
                if (sender instanceof Player && ((Player) sender).getName().equals(playerName)) {
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("give_cmd_your_inv_is_full"))));
                } else {
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("give_cmd_player_inv_is_full")).replace("{player}", playerName)));
                }
            } else {
                int given = amount - player.getInventory().addItem(itemStack).values().stream().mapToInt(ItemStack::getAmount).sum();
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("give_cmd_given_itemId")).replace("{amount}", String.valueOf(given)).replace("{item}", material.name()).replace("{player}", playerName)));
                // The receiving player gets a second notice, naming the sender as {player}, unless
                // they ran the command on themselves.
                if (!(sender.equals(player))) {
                    player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("give_cmd_given_itemId")).replace("{amount}", String.valueOf(given)).replace("{item}", material.name()).replace("{player}", sender.getName())));
                }
            }
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> suggestions = new ArrayList<>();

        // args.length includes the word currently being typed, so 1 means the player argument is
        // being completed.
        if (args.length == 1) {
            suggestions.addAll(Bukkit.getOnlinePlayers().stream().map(OfflinePlayer::getName).collect(Collectors.toList()));
        } else if (args.length == 2) {
            for (Material material : Material.values()) {
                suggestions.add(material.name().toLowerCase());
            }
        } else if (args.length == 3) {
            suggestions.addAll(Arrays.asList("1", "16", "32", "64"));
        }

        // Case-insensitive prefix filter on the last word, e.g. "DIA" keeps "diamond" and
        // "diamond_block".
        return suggestions.stream().filter(s -> s.toLowerCase().startsWith(args[args.length - 1].toLowerCase())).collect(Collectors.toList());
    }

    /**
     * Resolves "#5" and "5" alike to Material.values()[5], so numeric ids follow the enum's
     * declaration order; any other text goes to matchMaterial, and null means no match.
     */
    private Material getMaterialByNameOrId(String nameOrId) {
        Material material = null;

        if (nameOrId.startsWith("#") && isNumeric(nameOrId.substring(1))) {
            int itemId = Integer.parseInt(nameOrId.substring(1));
            // Index 0, negatives and anything at or past the enum size leave material null.
            if (itemId > 0 && itemId < Material.values().length) {
                material = Material.values()[itemId];
            }
        } else if (isNumeric(nameOrId)) {
            int itemId = Integer.parseInt(nameOrId);
            if (itemId > 0 && itemId < Material.values().length) {
                material = Material.values()[itemId];
            }
        } else {
            material = Material.matchMaterial(nameOrId);
        }

        return material;
    }

    /**
     * Accepts whatever Integer.parseInt accepts, including a sign such as "-3" or "+3"; numbers
     * outside the int range are reported as not numeric.
     */
    private boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
