/*
 * Sends a private message. It checks that a recipient and some text were given, finds the online
 * recipient and rebuilds the text from the remaining arguments. The sender and the recipient then
 * each get a copy built from their own configured template. Error and usage lines come from the
 * language manager, and the templates from the config manager.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class MsgCommand implements CommandExecutor, TabCompleter {

    private Main plugin;

    public MsgCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A recipient name and at least one word are both required, so "/msg Player2" on its own
        // gets the usage line.
        if (args.length < 2) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("msg_cmd_incorrect_usage"))));
            return true;
        }
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
            return true;
        }

        // Any non-player sender, such as the server console, is shown as "Console" in both copies.
        String senderName = (sender instanceof Player) ? sender.getName() : "Console";
        // All arguments after the name are rejoined with single spaces, so "msg Player2 hello
        // there" yields "hello there".
        String message = String.join(" ", Arrays.copyOfRange(args, 1, args.length));

        sender.sendMessage(format(plugin.getConfigManager().getMsgSend(), senderName, target.getName(), message));
        target.sendMessage(format(plugin.getConfigManager().getMsgReceive(), senderName, target.getName(), message));
        return true;
    }

    private String format(String text, String sender, String receiver, String message) {
        // Colour codes are translated in the template before the placeholders are filled in, so
        // codes typed into the message itself reach the reader untranslated.
        return MUtils.getMColor(text).replace("{sender}", sender).replace("{receiver}", receiver).replace("{message}", message);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // Only the first argument, the recipient, gets suggestions; every later position gets an
        // empty list.
        if (args.length == 1) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                completions.add(player.getName());
            }
        }
        return completions;
    }
}
