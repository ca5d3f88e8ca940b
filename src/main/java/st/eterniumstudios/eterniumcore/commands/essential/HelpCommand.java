/*
 * Sends players a configurable help text whose lines come from the help manager's configuration.
 * Each line is passed through PlaceholderAPI and colour codes, then checked for a {key}
 * placeholder whose key is listed under "variables". A line with such a placeholder is split
 * around it, and the placeholder is replaced by a component that can run a command when clicked
 * and show text on hover. The command works only for players, only when "help-config.enabled" is
 * true, and only with no arguments.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class HelpCommand implements CommandExecutor {

    private final Main plugin;

    public HelpCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returns true so Bukkit does not also print a usage message.
        if (!(sender instanceof Player)) {
            sender.sendMessage(MUtils.getMColor("&c¡Only players can execute este command!"));
            return true;
        }

        Player player = (Player) sender;
        FileConfiguration config = plugin.getHelpManager().getHelpConfig();

        // getBoolean yields false for a missing path, so the help stays off unless the flag is
        // set.
        if (!config.getBoolean("help-config.enabled")) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("disabled_command"))));
            return true;
        }

        if (args.length > 0) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("help_cmd_incorrect_usage"))));
            return true;
        }

        // Always true at this point because any arguments already returned above.
        if (args.length == 0) {
            // Enviar el mensaje con placeholders
            for (String line : config.getStringList("help-config.message")) {
                // Placeholders are resolved before the scan, so a {key} produced by PlaceholderAPI
                // output is matched too.
                line = formatPlaceholders(player, line);
                TextComponent finalMessage = new TextComponent();

                boolean placeholderFound = false;

                // Only direct children of "variables" are keys; the first one found in the line
                // wins, because of the break below.
                for (String key : config.getConfigurationSection("variables").getKeys(false)) {
                    if (line.contains("{" + key + "}")) {
                        placeholderFound = true;
                        // The limit of 2 splits only at the first occurrence: "See {rules} and
                        // {rules}" gives "See " and " and {rules}", so the second one is sent as
                        // plain text.
                        String[] parts = line.split("\\{" + key + "\\}", 2); // Dividir en máximo 2 partes

                        // Texto antes del placeholder
                        finalMessage.addExtra(new TextComponent(TextComponent.fromLegacyText(MUtils.getMColor(parts[0]))));

                        // Reemplazo del placeholder con hover y click
                        finalMessage.addExtra(replaceCustomPlaceholder(line, key, config, player));

                        // Texto después del placeholder
                        if (parts.length > 1) {
                            finalMessage.addExtra(new TextComponent(TextComponent.fromLegacyText(MUtils.getMColor(parts[1]))));
                        }

                        break;
                    }
                }

                if (!placeholderFound) {
                    // Lines with no known placeholder are sent as a single coloured component.
                    finalMessage.addExtra(new TextComponent(TextComponent.fromLegacyText(MUtils.getMColor(line))));
                }

                // Sent through spigot() as a component so the click and hover events reach the
                // client.
                player.spigot().sendMessage(finalMessage);
            }
        }

        return true;
    }

    private TextComponent replaceCustomPlaceholder(String line, String key, FileConfiguration config, Player player) {
        // Reads the text, runcmd and hover entries of variables.<key>; runcmd and hover are
        // optional and are skipped when absent.
        Map<String, Object> placeholderConfig = config.getConfigurationSection("variables." + key).getValues(false);

        String text = (String) placeholderConfig.get("text");
        String runcmd = (String) placeholderConfig.get("runcmd");
        String hover = (String) placeholderConfig.get("hover");

        // Formatear el texto con PlaceholderAPI y colores
        text = MUtils.getMColor(PlaceholderAPI.setPlaceholders(player, text));

        // fromLegacyText turns the colour codes added by getMColor into styled components.
        TextComponent textComponent = new TextComponent(TextComponent.fromLegacyText(text));

        if (runcmd != null) {
            // On click the client runs runcmd as if the player had typed it.
            textComponent.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, runcmd));
        }

        if (hover != null) {
            hover = MUtils.getMColor(PlaceholderAPI.setPlaceholders(player, hover));
            // The hover text goes through the same PlaceholderAPI and colour steps as the visible
            // text.
            textComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[]{new Text(TextComponent.fromLegacyText(hover))}));
        }

        return textComponent;
    }

    private String formatPlaceholders(CommandSender sender, String text) {
        // Senders who are not players skip PlaceholderAPI but still get colour codes; onCommand
        // always passes a player here.
        if (sender instanceof Player) {
            text = PlaceholderAPI.setPlaceholders((Player) sender, text); // PlaceholderAPI
        }
        return MUtils.getMColor(text); // Colores de Minecraft
    }



}
