/*
 * Shows rules from the rules configuration to players. With no argument it shows the general
 * rules-config.message lines, and with one argument it shows a category's message lines. A
 * category must be listed under rules-config.categorys.list, exist as a top-level section of the
 * same name, and be enabled, and each failed check sends its own language message. Every line
 * passes through formatPlaceholders, so PlaceholderAPI values and colors are resolved for the
 * viewing player.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class RulesCommand implements CommandExecutor, TabCompleter {

    private final Main plugin;

    public RulesCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(MUtils.getMColor("&c¡Only players can execute this command!"));
            return true;
        }

        Player player = (Player) sender;
        FileConfiguration config = plugin.getRulesManager().getRulesConfig();

        // The global switch is checked before the argument count, so while rules are disabled even
        // wrong usage only reports the command as disabled.
        if (!config.getBoolean("rules-config.enabled")) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("disabled_command"))));
            return true;
        }

        if (args.length > 1) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("rules_cmd_incorrect_usage"))));
            return true;
        }

        if (args.length == 0) {
            for (String line : config.getStringList("rules-config.message")) {
                player.sendMessage(formatPlaceholders(player, MUtils.getMColor(line)));
            }
            return true;
        }

        // The argument is lowercased before both checks, so list entries and section names match
        // only when they are written in lowercase.
        String category = args[0].toLowerCase();
        List<String> categoriesList = config.getStringList("rules-config.categorys.list");
        // The section is looked up at the root of the file, not under rules-config, e.g. category
        // "pvp" reads section "pvp" and its "message" list.
        ConfigurationSection categorySection = config.getConfigurationSection(category);

        // An unlisted category gets one of two messages: one when its section exists but the name
        // is missing from the list, another when neither exists.
        if (!categoriesList.contains(category)) {
            if (categorySection != null) {
                player.sendMessage(formatPlaceholders(player, MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("rules_cmd_category_no_list")))).replace("%category%", category));
            } else {
                player.sendMessage(formatPlaceholders(player, MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("rules_cmd_unknown_category")))).replace("%category%", category));
            }
            return true;
        }

        if (categorySection == null) {
            player.sendMessage(formatPlaceholders(player, MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("rules_cmd_unstructured_category")))).replace("%category%", category));
            return true;
        }

        // A missing enabled key reads as false, so a section must set enabled to true to be shown.
        if (!categorySection.getBoolean("enabled")) {
            player.sendMessage(formatPlaceholders(player,MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("rules_cmd_category_off")))));
            return true;
        }

        for (String line : categorySection.getStringList("message")) {
            player.sendMessage(formatPlaceholders(player, MUtils.getMColor(line)));
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            // Obtener la config desde el RulesManager
            ConfigurationSection configSection = plugin.getRulesManager().getRulesConfig().getConfigurationSection("rules-config");

            // Suggestions appear only while rules are enabled, and the whole list is returned
            // without narrowing to what was typed.
            if (configSection != null && configSection.getBoolean("enabled")) {
                // Obtener la lista de categorías desde la configuración
                List<String> categoriesList = configSection.getStringList("categorys.list");
                if (categoriesList != null) {
                    return new ArrayList<>(categoriesList); // Devolver la lista completa de categorías sin filtrar
                }
            }
        }
        return Collections.emptyList(); // Si no hay categorías válidas, retornar una lista vacía
    }

    // Método para reemplazar los placeholders con los valores correctos
    private String formatPlaceholders(CommandSender sender, String text) {
        // Placeholders are resolved only for players; the final getMColor also colors codes that
        // resolved placeholder values bring in.
        if (sender instanceof Player) {
            text = PlaceholderAPI.setPlaceholders((Player) sender, text);  // Reemplazar los placeholders
        }
        return MUtils.getMColor(text);  // Aplicar además el color del texto
    }

}
