/*
 * Reads or changes a game rule in the world the sending player is in. onCommand resolves the rule
 * by name and prints its current value when no value is given. Otherwise it passes the text to
 * setGameRule, which converts it to the rule's boolean or integer type and reports whether the
 * world accepted it. Tab completion suggests rule names, then values that fit the rule's type.
 * Only players can use it, since the world comes from the sender.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameRule;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class GameruleCommand implements CommandExecutor, TabCompleter {

    private Main plugin;

    public GameruleCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(MUtils.getMColor("&c¡Only players can execute this command!"));
            return true;
        }

        Player player = (Player) sender;

        if (args.length < 1) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamerule_cmd_incorrect_usage"))));
            return true;
        }

        String gameruleName = args[0];
        // Unknown names give null and are reported with the typed name in {gamerule}.
        GameRule gamerule = GameRule.getByName(gameruleName);
        if (gamerule == null) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamerule_cmd_incorrect_rule"))).replace("{gamerule}", gameruleName));
            return true;
        }

        // One argument is a query; with two or more, only args[1] is used as the new value.
        if (args.length == 1) {
            // The value is read from the player's own world, so the same rule can show different
            // values in different worlds.
            Object value = player.getWorld().getGameRuleValue(gamerule);
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamerule_cmd_set_rule"))).replace("{gamerule}", gameruleName).replace("{value}", String.valueOf(value)));
        } else {
            String newValue = args[1];
            boolean success = setGameRule(player, gamerule, newValue);
            if (success) {
                // The success text echoes the raw typed value, so "TRUE" stays upper case even
                // though the rule stores true.
                player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamerule_cmd_success"))).replace("{gamerule}", gameruleName).replace("{value}", newValue));
            } else {
                player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamerule_cmd_incorrect_value"))));
            }
        }

        return true;
    }

    /**
     * Returns true only when the text parses to the rule's type and the world's setGameRule
     * reports success. Any parse failure returns false, so onCommand shows the incorrect-value
     * message.
     */
    private boolean setGameRule(Player player, GameRule rule, String value) {
        if (rule.getType() == Boolean.class) {
            // Anything other than true/false is an invalid value
            if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
                return false;
            }
            // Parsing happens only after the strict check, so "yes" is rejected instead of
            // silently becoming false.
            return player.getWorld().setGameRule(rule, Boolean.parseBoolean(value));
        } else if (rule.getType() == Integer.class) {
            try {
                // Non-numeric text like "ten" throws NumberFormatException and becomes false; "10"
                // is passed to the world.
                return player.getWorld().setGameRule(rule, Integer.parseInt(value));
            } catch (NumberFormatException e) {
                return false;
            }
        }
        // Rules of any type other than Boolean or Integer cannot be set through this command.
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            // Offers rule names whose lowercase form starts with the lowercased typed text.
            for (GameRule rule : GameRule.values()) {
                if (rule.getName().toLowerCase().startsWith(args[0].toLowerCase())) {
                    completions.add(rule.getName());
                }
            }
        } else if (args.length == 2) {
            GameRule rule = GameRule.getByName(args[0]);
            if (rule != null) {
                if (rule.getType() == Boolean.class) {
                    completions.add("true");
                    completions.add("false");
                } else if (rule.getType() == Integer.class) {
                    // Integer rules get a bracketed placeholder as a hint; typed as is, it would
                    // fail the integer parse.
                    completions.add("[<value>]");
                }
            }
        }

        return completions;
    }
}
