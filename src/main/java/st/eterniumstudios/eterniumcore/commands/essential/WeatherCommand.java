/*
 * Sets the weather in the issuing player's own world to sun, rain or clear from a single
 * case-insensitive argument. Each choice sets the storm and thunder flags together and replies
 * with its own localized message. The console is turned away up front, and any other non-player
 * sender gets a fixed error notice. Tab completion offers the three accepted words.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class WeatherCommand implements CommandExecutor, TabCompleter {
    private Main plugin;

    public WeatherCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The console is rejected first with fixed English text, before any argument checks.
        if (sender instanceof ConsoleCommandSender) {
            sender.sendMessage(MUtils.getMColor("&c¡Only players can execute this command!"));
            return false;
        }

        // No argument and more than one argument both produce the same localized usage message.
        if (args.length == 0) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("weather_cmd_incorrect_usage"))));
            return false;
        }

        if (args.length > 1) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("weather_cmd_incorrect_usage"))));
            return false;
        }

        // Senders that are neither console nor player, such as command blocks, fall to the else
        // branch.
        if (sender instanceof Player) {
            World world = ((Player) sender).getWorld();

            switch (args[0].toLowerCase()) {
                // "sun" and "clear" make identical changes to the world and differ only in the
                // message key they send.
                case "sun":
                    world.setStorm(false);
                    world.setThundering(false);
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("weather_cmd_sun"))));
                    break;
                case "rain":
                    world.setStorm(true);
                    // Thunder is cleared explicitly, so switching from a thunderstorm leaves plain
                    // rain.
                    world.setThundering(false);
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("weather_cmd_rain"))));
                    break;
                case "clear":
                    world.setStorm(false);
                    world.setThundering(false);
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("weather_cmd_clear"))));
                    break;
                // An unknown word leaves the weather unchanged.
                default:
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("unknown_sub_cmd"))));
                    return false;
            }
        } else {
            sender.sendMessage(MUtils.getMColor("&c¡Error 524! Visit:"));
            sender.sendMessage(MUtils.getMColor("&chttps://errors.example/plugins/core/ErrorsList"));
            return false;
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> suggestions = new ArrayList<>();
        // Suggestions are given only for the first argument and are not filtered by what has
        // already been typed.
        if (args.length == 1) {
            suggestions.add("sun");
            suggestions.add("rain");
            suggestions.add("clear");
        }
        return suggestions;
    }
}
