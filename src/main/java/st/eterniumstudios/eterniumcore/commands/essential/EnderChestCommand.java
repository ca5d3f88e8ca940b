/*
 * Opens an ender chest inventory for the player running the command: their own with no argument,
 * or that of the online player named by a single argument, followed by a message naming the owner.
 * Console senders are refused, and two or more arguments give the usage message. Tab completion
 * lists online names for the first argument.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class EnderChestCommand implements CommandExecutor, TabCompleter {

    private Main plugin;

    public EnderChestCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(MUtils.getMColor("&c¡Only players can execute this command!"));
            return true;
        }
        Player player = (Player) sender;

        if (args.length == 0) {
            // No confirmation is sent when a player opens their own ender chest.
            player.openInventory(player.getEnderChest());
        } else if (args.length == 1) {
            // Prefix matching applies here too, so a partial name can open the chest of a
            // different player whose name starts with it.
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
                return true;
            }
            // The view is of the target's live ender chest, so items moved here change that
            // player's stored contents.
            player.openInventory(target.getEnderChest());
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("enderchest_cmd_open_other")).replace("{player}", target.getName())));
        } else {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("enderchest_cmd_incorrect_usage"))));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                completions.add(player.getName());
            }
        }
        return completions;
    }
}
