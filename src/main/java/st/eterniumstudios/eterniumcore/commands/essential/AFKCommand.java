/*
 * Toggles the AFK state of the player who runs the command through the plugin's AFK manager,
 * ignoring any arguments. Console and other non-player senders get a fixed English error, because
 * there is no Player to pass.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class AFKCommand implements CommandExecutor {

    private Main plugin;

    public AFKCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(MUtils.getMColor("&c¡Only players can execute this command!"));
            return true;
        }
        plugin.getAfkManager().toggleAFK((Player) sender);
        return true;
    }
}
