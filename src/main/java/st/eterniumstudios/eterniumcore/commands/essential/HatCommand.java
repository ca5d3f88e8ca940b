/*
 * Swaps the item in a player's main hand with whatever they wear on their head, so any held item
 * can be worn as a hat. The command rejects senders that are not players and any arguments, then
 * refuses when the hand is empty (air). Each reply adds the language manager's prefix to a
 * translated message and then color-formats it.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class HatCommand implements CommandExecutor {

    private Main plugin;

    public HatCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders are turned away here, before the Player cast further down.
        if (!(sender instanceof Player)) {
            sender.sendMessage(MUtils.getMColor("&c¡Only players can execute this command!"));
            return true;
        }

        // Any argument at all, such as "/hat foo", counts as incorrect usage.
        if (args.length > 0) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("hat_cmd_incorrect_usage"))));
            return true;
        }

        Player player = (Player) sender;
        PlayerInventory inventory = player.getInventory();
        ItemStack itemInHand = inventory.getItemInMainHand();
        // The current helmet is read before setHelmet overwrites it, so the old head item moves
        // into the hand instead of being lost.
        ItemStack helmet = inventory.getHelmet();

        // Check if player has an item in hand
        if (itemInHand.getType() == Material.AIR) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("hat_cmd_no_item_in_had"))));
            return true;
        }

        inventory.setHelmet(itemInHand);
        inventory.setItemInMainHand(helmet);

        player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("hat_cmd_success"))));
        return true;
    }

}
