/*
 * Switches the plugin's message language to one of eight fixed locale codes. It checks for exactly
 * one argument that is in LANGS, stores it through the config manager, reloads the language
 * manager and then reports success. Tab completion offers the same codes for the first argument.
 */
package st.eterniumstudios.eterniumcore.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class ConfigLangCommand implements CommandExecutor, TabCompleter {

    /**
     * The list is compared case-sensitively, so "es_ES" is accepted but "es_es" gets the
     * unknown-language message.
     */
    private static final List<String> LANGS = Arrays.asList("en_EN", "es_ES", "de_DE", "fr_FR", "it_IT", "ja_JP", "pt_BR", "ru_RU");
    private Main plugin;

    public ConfigLangCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("configlang_cmd_incorrect_usage"))));
            return true;
        }
        String lang = args[0];
        if (!LANGS.contains(lang)) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("configlang_cmd_unknown_lang")).replace("{lang}", lang)));
            return true;
        }
        plugin.getConfigManager().setLang(lang);
        // The success message below is fetched after this reload, so it is read from whatever
        // reloadLanguage has just loaded.
        plugin.getLanguageManager().reloadLanguage();
        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("configlang_cmd_success")).replace("{lang}", lang)));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // All eight codes are returned whatever the player has typed so far; this method does not
        // filter them by prefix.
        if (args.length == 1) {
            completions.addAll(LANGS);
        }
        return completions;
    }
}
