/*
 * Lets a player kill themselves by setting their health to zero, then shows a localized title and
 * chat message. A console sender or any argument is rejected with a message and a false return.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class SuicideCommand implements CommandExecutor {

    private Main plugin;

    public SuicideCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof ConsoleCommandSender) {
            sender.sendMessage(MUtils.getMColor("&c¡Only players can execute this command!"));
            // Returning false also makes Bukkit show the command's usage text from plugin.yml
            // after this message.
            return false;
        }
        if (args.length > 0) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("suicide_cmd_incorrect_usage"))));
            return false;
        }
        // Senders that are neither console nor Player, such as a command block, pass both checks
        // but skip this block, so nothing happens and true is still returned.
        if (sender instanceof Player) {
            // After health reaches 0, the title fades in over 10 ticks, stays for 40 and fades out
            // over 20, which is 0.5 s, 2 s and 1 s at 20 ticks per second.
            Player player = (Player) sender;

            // Matar al jugador
            player.setHealth(0);

            // Mostrar el título de suicidio
            player.sendTitle(MUtils.getMColor(plugin.getLanguageManager().getMessage("suicide_cmd_suicide")), "", 10, 40, 20);

            // Enviar el mensaje de suicidio en el chat
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("suicide_cmd_suicide"))));
        }
        return true;
    }
}
