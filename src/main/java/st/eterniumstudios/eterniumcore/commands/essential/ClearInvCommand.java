/*
 * Clears a player's inventory: with no argument the sender's own, with one argument the online
 * player named by it, and then tells both sides. Tab completion lists online player names for the
 * first argument.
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

public class ClearInvCommand implements CommandExecutor, TabCompleter {

    private Main plugin;

    public ClearInvCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Usage is wrong for two or more arguments, or for a sender that is not a player and names
        // nobody, such as the console typing the bare command, since it has no inventory of its
        // own.
        if (args.length > 1 || (args.length == 0 && !(sender instanceof Player))) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("clearinv_cmd_incorrect_usage"))));
            return true;
        }

        if (args.length == 0) {
            Player player = (Player) sender;
            player.getInventory().clear();
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("clearinv_cmd_success"))));
            return true;
        }

        // Bukkit.getPlayer also matches a name prefix, so "/clearinv ste" can hit a player whose
        // full name only starts with "ste"; the messages use target.getName() so they show the
        // full name.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
            return true;
        }
        target.getInventory().clear();
        // If the sender names themselves, they receive both this message and the one below.
        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("clearinv_cmd_success_to_player")).replace("{player}", target.getName())));
        // For the console, sender.getName() gives the console's own name.
        target.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("clearinv_cmd_cleared_by")).replace("{player}", sender.getName())));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // Names are offered only for the first argument and are not filtered by what has been
        // typed.
        if (args.length == 1) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                completions.add(player.getName());
            }
        }
        return completions;
    }
}
