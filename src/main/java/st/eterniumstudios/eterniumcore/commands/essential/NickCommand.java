/*
 * Handles the nick command, which either sets a display nickname or, with the first argument
 * "reset", restores a player's account name, for the sender or for an online player named in the
 * second argument. onCommand picks the target and checks the argument count, then passes to
 * setNick. setNick writes the name to the display name, the player list name and the custom name,
 * saves it through the database manager keyed by UUID, and asks the tab module to refresh.
 * onTabComplete suggests "reset" for the first argument and online player names for the second.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.mysql.DatabaseManager;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class NickCommand implements CommandExecutor, TabCompleter {

    private final Main plugin;
    private final DatabaseManager databaseManager;

    public NickCommand(Main plugin, DatabaseManager databaseManager) {
        this.plugin = plugin;
        this.databaseManager = plugin.getDatabaseManager();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A console sender with no arguments gets a fixed English usage line, while a player with
        // no arguments falls through to the localized incorrect-usage message below.
        if (!(sender instanceof Player) && args.length == 0) {
            sender.sendMessage(MUtils.getMColor("&cUsage: /nick <nick|reset> <player>"));
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("nick_cmd_incorrect_usage"))));
            return true;
        }

        // "reset" is matched case-insensitively and checked before args[0] is treated as a
        // nickname, so this command can never set the literal nick "reset" (or "RESET").
        if (args[0].equalsIgnoreCase("reset")) {
            Player target;

            // One argument means the sender is the target, which needs a Player; with two or more,
            // args[1] is looked up among online players by name.
            if (args.length == 1) {
                if (!(sender instanceof Player)) {
                    sender.sendMessage(MUtils.getMColor("&c¡Only players can reset their own nickname!"));
                    return true;
                }
                target = (Player) sender;  // Jugador se resetea a sí mismo
            } else {
                target = Bukkit.getPlayer(args[1]);

                if (target == null) {
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
                    return true;
                }
            }

            // This count check runs after the target lookup, so "/nick reset Bob extra" with Bob
            // offline reports Bob as offline, not as wrong usage.
            if (args.length > 2) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("nick_cmd_reset_incorrect_usage"))));
                return true;
            }

            // A reset reuses setNick with the account name, so the account name itself is saved to
            // the database and shown in every name field, the same as any other nick.
            String originalName = target.getName();
            setNick(target, originalName);

            // Mensajes de confirmación
            if (args.length == 1) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("nick_cmd_reset_success"))));
            } else {
                // When another player is targeted, both sides are told: the sender's message puts
                // the target's name in {player}, and the target's message puts the sender's name
                // there.
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("nick_cmd_reset_m_send"))).replace("{player}", target.getName()));
                target.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("nick_cmd_reset_m_recive"))).replace("{player}", sender.getName()));
            }
            return true;
        }

        // Any other first argument is used as the nickname exactly as typed; for example, "/nick
        // Steve_X Bob" gives Bob the nick "Steve_X" and tells both Bob and the sender.
        String nick = args[0];
        Player target;

        if (args.length == 1) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(MUtils.getMColor("&c¡Only players can change their own nickname!"));
                return true;
            }
            target = (Player) sender; // Jugador cambia su propio nick
        } else {
            target = Bukkit.getPlayer(args[1]);

            if (target == null) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
                return true;
            }
        }

        if (args.length > 2) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("nick_cmd_nick_incorrect_usage"))));
            return true;
        }

        setNick(target, nick);

        if (args.length == 1) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("nick_cmd_nick_set"))).replace("{nick}", nick));
        } else {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("nick_cmd_nick_set_to"))).replace("{player}", target.getName()).replace("{nick}", nick));
            target.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("nick_cmd_nick_set_to_by"))).replace("{nick}", nick).replace("{player}", sender.getName()));
        }
        return true;
    }

    /**
     * Sets all four name fields to the same string, and setCustomNameVisible(true) also shows the
     * custom name above the player. The value is then persisted and the tab module refreshes this
     * player.
     */
    private void setNick(Player player, String nick) {
        UUID playerUUID = player.getUniqueId();

        player.setDisplayName(nick);
        player.setPlayerListName(nick);

        player.setCustomName(nick);
        player.setCustomNameVisible(true);

        // Keyed by UUID rather than by name, so the stored nick stays tied to the same account
        // even if its name changes.
        plugin.getDatabaseManager().saveNick(playerUUID, nick);
        plugin.getTabModule().updateTab(player);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> suggestions = new ArrayList<>();

        // args.length includes the word being typed, so 1 means the first argument is being
        // completed. Suggestions are not filtered by the typed prefix, and the list is empty from
        // the third argument on.
        if (args.length == 1) {
            suggestions.add("reset");
        } else if (args.length == 2) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                suggestions.add(player.getName());
            }
        }

        return suggestions;
    }
}
