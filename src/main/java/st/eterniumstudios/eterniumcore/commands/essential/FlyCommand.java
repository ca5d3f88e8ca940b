/*
 * Toggles whether a player may fly, either the sender or a named online player, and tells both
 * sides the new state. Console senders must name exactly one target. Player senders may name no
 * one (themselves) or one player, and naming someone else needs the ec.cmd.fly permission. Each
 * toggle reads getAllowFlight, stores its negation and shows the localized "enabled" or "disabled"
 * text in place of {flystatus}. Tab completion offers online player names for the first argument.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class FlyCommand implements CommandExecutor, TabCompleter {


    private Main plugin;
    /**
     * Casing used in the console-side confirmation when the target's name matches this word,
     * ignoring case.
     */
    private static final String CONSOLE_NAME = "Console";


    public FlyCommand(Main plugin) {
        this.plugin = plugin;
    }


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String commandName = "fly";

        // Non-player senders such as the console take this branch, which checks no permission and
        // requires exactly one argument.
        if (!(sender instanceof Player)) {
            if (args.length != 1) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("fly_cmd_incorrect_usage"))).replace("{command}", commandName + " <player>"));
                return true;
            }
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
                return true;
            }
            // Flipping the current flag makes the command a toggle: a player who can fly loses it,
            // and one who cannot gains it.
            boolean newFlightStatus = !target.getAllowFlight();
            target.setAllowFlight(newFlightStatus);
            String flyStatus = newFlightStatus ? MUtils.getMColor(plugin.getLanguageManager().getMessage("enabled")) : MUtils.getMColor(plugin.getLanguageManager().getMessage("disabled"));


            // The confirmation uses the console wording. A target named "console" in any case is
            // shown as "Console"; other names appear as they are.
            String message = MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("fly_cmd_for_player_by_console")).replace("{flystatus}", flyStatus).replace("{player}", target.getName().equalsIgnoreCase(CONSOLE_NAME) ? CONSOLE_NAME : target.getName()));
            sender.sendMessage(message);
            // The target is told separately, so they learn of a change made by someone else.
            target.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("fly_cmd_changed")).replace("{flystatus}", flyStatus)));
            return true;
        }


        Player player = (Player) sender;

        // With no argument the sender toggles their own flight, and unlike the one-argument form,
        // no permission is checked.
        if (args.length == 0) {
            boolean newFlightStatus = !player.getAllowFlight();
            player.setAllowFlight(newFlightStatus);
            String flyStatus = newFlightStatus ? MUtils.getMColor(plugin.getLanguageManager().getMessage("enabled")) : MUtils.getMColor(plugin.getLanguageManager().getMessage("disabled"));

            String message = MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("fly_cmd_status")).replace("{flystatus}", flyStatus));
            player.sendMessage(message);

        } else if (args.length == 1) {

            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
                return true;
            }

            // Naming yourself counts as self-use and skips the permission check; only other
            // targets need ec.cmd.fly.
            if (!target.equals(player) && !player.hasPermission("ec.cmd.fly")) {
                player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("no_perm"))));
                return true;
            }


            boolean newFlightStatus = !target.getAllowFlight();
            target.setAllowFlight(newFlightStatus);
            String flyStatus = newFlightStatus ? MUtils.getMColor(plugin.getLanguageManager().getMessage("enabled")) : MUtils.getMColor(plugin.getLanguageManager().getMessage("disabled"));

            String message = MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("fly_cmd_for_player_by_player")).replace("{flystatus}", flyStatus).replace("{player}", target.getName()));
            player.sendMessage(message);
            // When the sender named themselves, they receive both this message and the
            // confirmation above.
            target.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("fly_cmd_changed")).replace("{flystatus}", flyStatus)));

        } else {
            // Two or more arguments report usage, with "[player]" as the optional part.
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("fly_cmd_incorrect_usage").replace("{command}", commandName + " [player]"))));
        }

        return true;
    }


    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();

        // Only the first argument gets suggestions: every online player's name, not filtered by
        // what has been typed. Later positions get an empty list.
        if (args.length == 1) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                completions.add(player.getName());
            }
        }

        return completions;
    }
}
