/*
 * Opens a chosen workstation screen for the player running the command, accepting only the form
 * "open <station>", and suggests those words while typing. onCommand rejects non-players,
 * lowercases the station name and switches on it. Each case opens either a fresh inventory of the
 * matching InventoryType or the player's built-in enchanting or crafting view, then sends a
 * localized success message. Every other argument shape falls back to sendUsageMessage. Messages
 * come from the plugin's language manager, with the "prefix" entry prepended and colour codes
 * translated by MUtils.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class CWorksCommand implements CommandExecutor, TabCompleter {

    private Main plugin;
    /**
     * Suggestions for the second argument. They are upper case, but onCommand lowercases its
     * input, so a completed "GRINDSTONE" still matches the "grindstone" case.
     */
    private final List<String> WORKSTATIONS = Arrays.asList("FURNACE", "BREWING", "ENCHANTING", "ANVIL", "WORKBENCH", "SMITHINGTABLE", "GRINDSTONE", "STONECUTTER");

    public CWorksCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(MUtils.getMColor("&c¡Only players can execute this command!"));
            return true;
        }

        Player player = (Player) sender;

        // Exactly two arguments are required, with "open" first in any case. "open" alone, or
        // "open" with extra words, drops to the usage message.
        if (args.length == 2 && args[0].equalsIgnoreCase("open")) {

            // Lowercasing makes the match case-insensitive, and this lowercase form is what
            // replaces {works} in the success message.
            String workstation = args[1].toLowerCase();
            switch (workstation) {
                case "furnace":
                    player.openInventory(Bukkit.createInventory(null, InventoryType.FURNACE));
                    break;
                case "brewing":
                    player.openInventory(Bukkit.createInventory(null, InventoryType.BREWING));
                    break;
                case "enchanting":
                    // Forcing with a null location opens the enchanting view without needing a
                    // real table block at the player's position.
                    player.openEnchanting(null, true);
                    break;
                case "anvil":
                    player.openInventory(Bukkit.createInventory(null, InventoryType.ANVIL));
                    break;
                case "workbench":
                    player.openWorkbench(null, true);
                    break;
                case "smithingtable":
                    // The constant is looked up by name at run time. On a server whose
                    // InventoryType lacks it, this throws IllegalArgumentException and the player
                    // gets the error lines instead of a screen. The same pattern guards grindstone
                    // and stonecutter.
                    try {
                        player.openInventory(Bukkit.createInventory(null, InventoryType.valueOf("SMITHING")));
                    } catch (IllegalArgumentException e) {
                        player.sendMessage(MUtils.getMColor("&c¡Error 521! Visit:"));
                        player.sendMessage(MUtils.getMColor("&chttps://support.example/plugins/core/ErrorsList"));
                        // Returning here skips the success message sent after the switch.
                        return true;
                    }
                    break;
                case "grindstone":
                    try {
                        player.openInventory(Bukkit.createInventory(null, InventoryType.valueOf("GRINDSTONE")));
                    } catch (IllegalArgumentException e) {
                        player.sendMessage(MUtils.getMColor("&c¡Error 521! Visit:"));
                        player.sendMessage(MUtils.getMColor("&chttps://support.example/plugins/core/ErrorsList"));
                        return true;
                    }
                    break;
                case "stonecutter":
                    try {
                        player.openInventory(Bukkit.createInventory(null, InventoryType.valueOf("STONECUTTER")));
                    } catch (IllegalArgumentException e) {
                        player.sendMessage(MUtils.getMColor("&c¡Error 521! Visit:"));
                        player.sendMessage(MUtils.getMColor("&chttps://support.example/plugins/core/ErrorsList"));
                        return true;
                    }
                    break;
                // Unknown station names get the incorrect-work message and also skip the success
                // message.
                default:
                    player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("cworks_cmd_incorrect_work"))));
                    return true;

            }

            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("cworks_cmd_success"))).replace("{works}", workstation));
            return true;
        }

        sendUsageMessage(player);
        return true;
    }

    private void sendUsageMessage(Player player) {

        player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("cworks_cmd_incorrect_usage"))));

    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            completions.add("open");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("open")) {
            completions.addAll(WORKSTATIONS);
        }

        // Keeps only suggestions that start with the last typed argument, compared
        // case-insensitively; typing "open gr" leaves "GRINDSTONE".
        return completions.stream()
                .filter(c -> c.toLowerCase().startsWith(args[args.length - 1].toLowerCase()))
                .collect(Collectors.toList());
    }
}
