/*
 * Changes a player's game mode through two command styles that share one executor. One is
 * /gamemode <mode> [player]; the others are the fixed-mode shortcuts gmc, gmsp, gms and gma, each
 * taking an optional player. onCommand dispatches on the registered command name, sending
 * "gamemode" to handleGamemodeCommand and handling the shortcuts itself. Both paths then pick the
 * target (a named online player or the sender), require ec.cmd.gamemode when a player changes
 * someone else, and stop if the target is already in that mode. Otherwise they set the mode and
 * notify the target and, if different, the sender.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class GamemodeCommands implements CommandExecutor, TabCompleter {

    private Main plugin;
    /**
     * Mode names offered while typing /gamemode; they are the same four full names
     * getGameModeFromString accepts.
     */
    private static final List<String> GAMEMODES = Arrays.asList("creative", "spectator", "survival", "adventure");

    public GamemodeCommands(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // getName is the name the command was registered under, not the alias typed, so the check
        // and switch below match registered names.
        String commandName = command.getName().toLowerCase();


        if (commandName.equalsIgnoreCase("gamemode")) {
            return handleGamemodeCommand(sender, args);
        }


        // Shortcuts take at most one argument. Players get the localized usage with "[player]",
        // while the console gets a fixed English line with "<player>" because it must name
        // someone. Returning false also lets Bukkit show the command's own usage text.
        if (args.length > 1) {
            String errorMessage = MUtils.getMColor(plugin.getLanguageManager().getMessage("gamemode_cmd_incorrect_usage"));
            if (sender instanceof Player) {
                errorMessage = MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + errorMessage.replace("{command}", commandName + " [player]"));
            } else {
                errorMessage = MUtils.getMColor("&cUsage: /{command}").replace("{command}", commandName + " <player>");
            }
            sender.sendMessage(errorMessage);
            return false;
        }


        GameMode gameMode = null;
        Player target = null;


        // Any other command name routed here leaves gameMode null. That case is reported only
        // after the target and permission checks below.
        switch (commandName) {
            case "gmc":
                gameMode = GameMode.CREATIVE;
                break;
            case "gmsp":
                gameMode = GameMode.SPECTATOR;
                break;
            case "gms":
                gameMode = GameMode.SURVIVAL;
                break;
            case "gma":
                gameMode = GameMode.ADVENTURE;
                break;
            default:

                break;
        }


        // A single argument is the target's name; an offline or unknown name ends the command
        // here.
        if (target == null && args.length == 1) {
            target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
                return true;
            }
        }


        // With no argument, a player targets themselves.
        if (target == null && sender instanceof Player) {
            target = (Player) sender;
        }


        // Reached only by a non-player sender with no argument, such as the console running "/gmc"
        // alone.
        if (target == null) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamemode_cmd_specific_player"))));
            return true;
        }


        // Console senders are never checked, and a player targeting themselves needs no
        // permission.
        if (!target.equals(sender) && sender instanceof Player && !sender.hasPermission("ec.cmd.gamemode")) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("no_perm"))));
            return true;
        }


        if (gameMode == null) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamemode_cmd_invalid_gamemode"))));
            return false;
        }


        // Nothing changes when the mode already matches; the wording differs for self and for
        // another player.
        if (target.getGameMode() == gameMode) {

            if (target.equals(sender)) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamemode_cmd_gamemode_already_set"))).replace("{gamemode}", gameMode.toString().toLowerCase()));
            } else {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamemode_cmd_gamemode_already_set_to"))).replace("{gamemode}", gameMode.toString().toLowerCase()).replace("{player}", target.getName()));
            }
            return true;
        }


        // The target is always told. The sender gets a separate confirmation only when they
        // changed someone else, so a self-change produces one message.
        target.setGameMode(gameMode);
        target.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamemode_cmd_gamemode_set"))).replace("{gamemode}", gameMode.toString().toLowerCase()));
        if (!target.equals(sender)) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamemode_cmd_gamemode_set_to"))).replace("{player}", target.getName()).replace("{gamemode}", gameMode.toString().toLowerCase()));
        }

        return true;
    }


    /**
     * Parses the /gamemode form, where args[0] is the mode and the optional args[1] is the target.
     * It then follows the same target, permission, already-set and notify steps as the shortcut
     * path in onCommand.
     */
    private boolean handleGamemodeCommand(CommandSender sender, String[] args) {
        String commandName = "gamemode <gamemode> [player]";
        // When a player gives only the mode, their own name fills {command} in the usage text
        // instead of the generic pattern.
        if (sender instanceof Player && args.length == 1) {
            commandName = ((Player) sender).getName();
        }

        // Rejects no arguments, more than two, or a console sender giving only a mode. For
        // example, the console running "/gamemode creative" gets the usage message because it has
        // no self to target.
        if (args.length == 0 || (args.length == 1 && !(sender instanceof Player)) || args.length > 2) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamemode_cmd_incorrect_usage"))).replace("{command}", commandName));
            return false;
        }


        // Unlike the shortcut path, the mode is checked before the target, so "/gamemode fly
        // <name>" reports an invalid game mode even when that player is offline.
        GameMode gameMode = getGameModeFromString(args[0]);
        if (gameMode == null) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamemode_cmd_invalid_gamemode"))));
            return false;
        }


        Player target = null;
        // A second argument names the target; without it, the sender is the target.
        if (args.length == 2) {
            target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
                return true;
            }
        } else {

            if (sender instanceof Player) {
                target = (Player) sender;
            } else {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamemode_cmd_specific_player"))));
                return true;
            }
        }


        // Same rule as the shortcut path: only a player changing someone else needs
        // ec.cmd.gamemode.
        if (!target.equals(sender) && sender instanceof Player && !sender.hasPermission("ec.cmd.gamemode")) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("no_perm"))));
            return true;
        }


        if (target.getGameMode() == gameMode) {
            if (target.equals(sender)) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamemode_cmd_gamemode_already_set"))).replace("{gamemode}", gameMode.toString().toLowerCase()));
            } else {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamemode_cmd_gamemode_already_set_to"))).replace("{gamemode}", gameMode.toString().toLowerCase()).replace("{player}", target.getName()));
            }
            return true;
        }


        // The target is always notified; the sender gets a second message only when they are not
        // the target.
        target.setGameMode(gameMode);
        target.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamemode_cmd_gamemode_set"))).replace("{gamemode}", gameMode.toString().toLowerCase()));
        if (!target.equals(sender)) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("gamemode_cmd_gamemode_set_to"))).replace("{player}", target.getName()).replace("{gamemode}", gameMode.toString().toLowerCase()));
        }

        return true;
    }


    /**
     * Matches only the four full names, ignoring case. Numbers or abbreviations such as "1" or "c"
     * return null, which callers report as an invalid game mode.
     */
    private GameMode getGameModeFromString(String mode) {
        switch (mode.toLowerCase()) {
            case "creative":
                return GameMode.CREATIVE;
            case "spectator":
                return GameMode.SPECTATOR;
            case "survival":
                return GameMode.SURVIVAL;
            case "adventure":
                return GameMode.ADVENTURE;
            default:
                return null;
        }
    }


    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {


        // Suggestions follow the argument layout. /gamemode completes a mode and then a player
        // name; each shortcut completes a player name first. Any other position gets an empty
        // list.
        if (command.getName().equalsIgnoreCase("gamemode")) {
            if (args.length == 1) {

                // Mode names are already lowercase, so only the typed text needs lowercasing; "cr"
                // leaves "creative".
                return GAMEMODES.stream()
                        .filter(mode -> mode.startsWith(args[0].toLowerCase()))
                        .collect(Collectors.toList());
            } else if (args.length == 2) {

                // Names are matched case-insensitively against the second argument, which is the
                // target slot of /gamemode.
                return Bukkit.getOnlinePlayers().stream()
                        .map(OfflinePlayer::getName)
                        .filter(name -> name.toLowerCase().startsWith(args[1].toLowerCase()))
                        .collect(Collectors.toList());
            }
        } else {

            if (args.length == 1) {
                return Bukkit.getOnlinePlayers().stream()
                        .map(OfflinePlayer::getName)
                        .filter(name -> name.toLowerCase().startsWith(args[0].toLowerCase()))
                        .collect(Collectors.toList());
            }
        }

        return new ArrayList<>();
    }
}
