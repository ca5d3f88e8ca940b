/*
 * Toggles a god state of flight plus invulnerability for the sender or a named online player, and
 * offers tab completion for both arguments. onCommand resolves the target from the arguments,
 * calls enableGodMode or disableGodMode, then reports through an action bar when the sender is the
 * target, or through chat to both sides otherwise. Nothing is stored between calls: the state
 * lives only in the player's flight and invulnerable flags, so 'off' also turns off flight the
 * player had from elsewhere.
 */
package st.eterniumstudios.eterniumcore.commands.moderation;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class GodCommand implements CommandExecutor, TabCompleter {
    private final Main plugin;

    public GodCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments, players get the localized usage message while other senders get a
        // fixed English one; both end the command.
        if (args.length == 0) {
            if(sender instanceof Player) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("god_cmd_incorrect_usage"))));
            }
            else{
                sender.sendMessage(MUtils.getMColor("Incorrect use. Use /god <on|off> <player>"));
                return true;
            }
            return true;
        }

        // With two or more arguments the second names the target and any extra ones are ignored;
        // with one, a player sender targets themselves and any other sender is refused.
        Player target = null;
        if (args.length >= 2) {
            target = Bukkit.getPlayer(args[1]);
            // Bukkit.getPlayer gives null when no online player matches the name, so the command
            // stops here.
            if (target == null) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
                return true;
            }
        } else if (args.length == 1 && sender instanceof Player) {
            target = (Player) sender;
        } else if (args.length == 1) {
            sender.sendMessage(MUtils.getMColor("Incorrect use. Use /god <on|off> <player>"));
            return true;
        }

        // The mode word is case-insensitive, so 'ON', 'On' and 'on' all enable.
        if (args[0].equalsIgnoreCase("on")) {
            enableGodMode(target);
            // Self-targeting is found by equality of sender and target, so /god on <own name> also
            // gets the action bar instead of the chat pair.
            if (sender.equals(target)) {
                sendActionBar(target, MUtils.getMColor(plugin.getLanguageManager().getMessage("god_cmd_activated")));
            } else {
                // {player} is replaced after colour translation, so the inserted name is not
                // colour-parsed; the sender sees the target's name and the target sees the
                // sender's.
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("god_cmd_activated_for_player"))).replace("{player}", target.getName()));
                target.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("god_cmd_player_activated_god_mode_for_you"))).replace("{player}", sender.getName()));
            }
        } else if (args[0].equalsIgnoreCase("off")) {
            disableGodMode(target);
            if (sender.equals(target)) {
                sendActionBar(target, MUtils.getMColor(plugin.getLanguageManager().getMessage("god_cmd_desactivated")));
            } else {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("god_cmd_desactivated_for_player"))).replace("{player}", target.getName()));
                target.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("god_cmd_player_desactivated_god_mode_for_you"))).replace("{player}", sender.getName()));
            }
        } else {
            // Any other first argument only shows usage; the target's state is left unchanged.
            if (sender instanceof Player) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("god_cmd_incorrect_usage"))));
            } else {
                sender.sendMessage(MUtils.getMColor("Incorrect use. Use /god <on|off> <player>"));
            }
            return true;
        }

        return true;
    }

    private void enableGodMode(Player player) {
        player.setAllowFlight(true);
        player.setFlying(true);
        player.setInvulnerable(true);
        // Also clears any burning at the moment god mode is enabled.
        player.setFireTicks(0);
    }

    /**
     * Turns flight permission, flying and invulnerability off unconditionally, with no record of
     * what they were before enabling.
     */
    private void disableGodMode(Player player) {
        player.setAllowFlight(false);
        player.setFlying(false);
        player.setInvulnerable(false);
    }

    /**
     * Wraps the text in a TextComponent and uses runTask to schedule the send on the main server
     * thread for the next tick.
     */
    private void sendActionBar(Player player, String message) {
        TextComponent actionBarMessage = new TextComponent(message); // Creating an ActionBar message

        new BukkitRunnable() {
            @Override
            public void run() {
                // Send the message on the ActionBar of the player
                player.spigot().sendMessage(ChatMessageType.ACTION_BAR, actionBarMessage);
            }
        }.runTask(plugin);
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        List<String> completions = new ArrayList<>();

        // Suggestions are not filtered against the partial argument typed so far.
        if (args.length == 1) {
            completions.add("on");
            completions.add("off");
        } else if (args.length == 2) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                completions.add(player.getName());
            }
        }

        // From the third argument onward the list is empty, so no suggestions appear there.
        return completions;
    }
}
