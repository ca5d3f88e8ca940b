/*
 * Sends the arguments, joined by single spaces and preceded by the configured prefix, to everyone
 * through Bukkit.broadcastMessage. With no arguments the sender gets the usage message instead.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class BroadcastCommand implements CommandExecutor {

    private Main plugin;

    public BroadcastCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("broadcast_cmd_incorrect_usage"))));
            return true;
        }
        // getMColor runs over the whole joined text, so colour codes typed by the sender also
        // work: "/broadcast &aHi" shows Hi in green.
        Bukkit.broadcastMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + String.join(" ", args)));
        return true;
    }
}
