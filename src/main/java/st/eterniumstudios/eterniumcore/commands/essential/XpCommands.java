/*
 * Handles an experience command with four subcommands (add, remove, set and reset) that change an
 * online player's experience points or levels, and supplies tab completion for it. onCommand turns
 * away the console sender, then dispatches on the lowercased first argument to one handler. Each
 * handler checks the argument count, looks up the target by name, parses and bounds the number
 * where there is one, applies the change through the Bukkit Player API and reports back. Every
 * reply joins the language manager's "prefix" entry with a keyed message, fills placeholders such
 * as {player} and translates color codes through MUtils. A handler returns true only after a
 * change has been applied.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class XpCommands implements CommandExecutor, TabCompleter {

    /**
     * Source of the language manager that every reply is looked up through.
     */
    private final Main plugin;
    /**
     * Upper bound on the points accepted by add exp and set exp. Integer.parseInt already stops at
     * 2147483647, so this narrows input to nine digits: 999999999 passes and 1000000000 is refused
     * with the exp limit message.
     */
    private static final int XP_LIMIT = 999999999;
    /**
     * Upper bound on the levels accepted by add level and set level, checked the same way as
     * XP_LIMIT.
     */
    private static final int LEVEL_LIMIT = 999999999;

    /**
     * Keeps the plugin so each message lookup goes through its language manager when the command
     * runs.
     */
    public XpCommands(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Only ConsoleCommandSender is refused. Any other sender reaches the handlers and can target
     * any online player. A false return tells Bukkit that the command failed.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof ConsoleCommandSender) {
            sender.sendMessage(MUtils.getMColor("&c¡Only players can execute this command!"));
            return false;
        }

        // A bare command with no subcommand gets the general usage message.
        if (args.length == 0) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_incorrect_usage"))));
            return false;
        }

        // Lowercasing makes "ADD" and "add" dispatch the same way. The whole args array goes to
        // the handler, so handlers read the type at index 1, the player at 2 and the number at 3.
        String subCommand = args[0].toLowerCase();

        switch (subCommand) {
            case "add":
                return handleAdd(sender, args);
            case "remove":
                return handleRemove(sender, args);
            case "set":
                return handleSet(sender, args);
            case "reset":
                return handleReset(sender, args);
            default:
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("unknown_sub_cmd"))));
                return false;
        }
    }

    /**
     * Expects exactly add <exp|level> <player> <number>. Counts of one to three get the usage
     * message from the checks below, and five or more fall through to the final usage message.
     */
    private boolean handleAdd(CommandSender sender, String[] args) {
        if (args.length == 1) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_add_incorrect_usage"))));
            return false;
        }

        if (args.length == 2) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_add_incorrect_usage"))));
            return false;
        }

        if (args.length == 3) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_add_incorrect_usage"))));
            return false;
        }

        if (args.length == 4) {
            String type = args[1].toLowerCase();
            String playerName = args[2];
            String numberStr = args[3];

            // Bukkit.getPlayer only finds online players. When it returns null, the reply repeats
            // the name as typed.
            Player target = Bukkit.getPlayer(playerName);
            if (target == null) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))
                                .replace("{player}", playerName)));
                return false;
            }

            // Non-numeric text, values outside the int range, zero and negatives all get the same
            // reply. Throwing NumberFormatException for values of zero or less reuses the catch
            // block, so "0" and "2147483648" are both refused here.
            int number;
            try {
                number = Integer.parseInt(numberStr);
                if (number <= 0) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_number_integer_incorrect"))));
                return false;
            }

            // The type is checked only after the player and the number. An unknown type together
            // with an offline player therefore reports the player error first.
            if (type.equals("exp")) {
                if (number > XP_LIMIT) {
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_exp_limit"))
                                    .replace("{exp_limit}", String.valueOf(XP_LIMIT))));
                    return false;
                }
                // giveExp adds raw points, and Bukkit rolls them into levels and bar progress.
                target.giveExp(number);
            } else if (type.equals("level")) {
                if (number > LEVEL_LIMIT) {
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_level_limit"))
                                    .replace("{level_limit}", String.valueOf(LEVEL_LIMIT))));
                    return false;
                }
                // Adds whole levels without changing progress within the current level.
                target.giveExpLevels(number);
            } else {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_add_incorrect_args"))));
                return false;
            }

            // The success message uses the lowercased type and the server's spelling of the player
            // name, which can differ in case from what was typed.
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_add_success"))
                            .replace("{number}", String.valueOf(number))
                            .replace("{player}", target.getName())
                            .replace("{type}", type)));
            return true;
        }

        // Only reached with five or more arguments.
        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_add_incorrect_usage"))));
        return false;
    }

    /**
     * Uses the same argument layout and number rules as handleAdd but has no upper limit check.
     * Instead, it refuses to take away more than the player currently has.
     */
    private boolean handleRemove(CommandSender sender, String[] args) {
        if (args.length == 1) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_remove_incorrect_usage"))));
            return false;
        }

        if (args.length == 2) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_remove_incorrect_usage"))));
            return false;
        }

        if (args.length == 3) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_remove_incorrect_usage"))));
            return false;
        }

        if (args.length == 4) {
            String type = args[1].toLowerCase();
            String playerName = args[2];
            String numberStr = args[3];

            Player target = Bukkit.getPlayer(playerName);
            if (target == null) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))
                                .replace("{player}", playerName)));
                return false;
            }

            int number;
            try {
                number = Integer.parseInt(numberStr);
                if (number <= 0) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_number_integer_incorrect"))));
                return false;
            }

            if (type.equals("exp")) {
                // Compared against total experience. With a total of 50, removing 60 is refused,
                // while removing 50 goes through.
                if (target.getTotalExperience() < number) {
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_remove_no_exp"))
                                    .replace("{player}", playerName)));
                    return false;
                }
                // Removal is done by giving a negative amount of points.
                target.giveExp(-number);
            } else if (type.equals("level")) {
                // Compared against the current level. At level 5, removing 5 is allowed and leaves
                // level 0, but removing 6 is refused.
                if (target.getLevel() < number) {
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_remove_no_level"))
                                    .replace("{player}", playerName)));
                    return false;
                }
                // Takes levels away by giving a negative number of levels.
                target.giveExpLevels(-number);
            } else {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_remove_incorrect_args"))));
                return false;
            }

            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_remove_success"))
                            .replace("{type}", type)
                            .replace("{player}", target.getName())
                            .replace("{number}", String.valueOf(number))));
            return true;
        }

        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_remove_incorrect_usage"))));
        return false;
    }

    /**
     * Uses the same layout as handleAdd, except that only negatives are rejected, so "set exp
     * <player> 0" and "set level <player> 0" are valid.
     */
    private boolean handleSet(CommandSender sender, String[] args) {
        if (args.length == 1) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_set_incorrect_usage"))));
            return false;
        }

        if (args.length == 2) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_set_incorrect_usage"))));
            return false;
        }

        if (args.length == 3) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_set_incorrect_usage"))));
            return false;
        }

        if (args.length == 4) {
            String type = args[1].toLowerCase();
            String playerName = args[2];
            String numberStr = args[3];

            Player target = Bukkit.getPlayer(playerName);
            if (target == null) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))
                                .replace("{player}", playerName)));
                return false;
            }

            int number;
            try {
                number = Integer.parseInt(numberStr);
                if (number < 0) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_number_integer_incorrect"))));
                return false;
            }

            if (type.equals("exp")) {
                if (number > XP_LIMIT) {
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_exp_limit"))
                                    .replace("{exp_limit}", String.valueOf(XP_LIMIT))));
                    return false;
                }
                // Bar progress, level and total are cleared before giveExp so that the result
                // reflects only the requested amount. For example, a player holding 300 points who
                // is set to 100 is first cleared to 0 and then given 100.
                target.setExp(0);
                target.setLevel(0);
                target.setTotalExperience(0);
                target.giveExp(number);
            } else if (type.equals("level")) {
                if (number > LEVEL_LIMIT) {
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_level_limit"))
                                    .replace("{level_limit}", String.valueOf(LEVEL_LIMIT))));
                    return false;
                }
                // Only the level is written here. Progress within the level and total experience
                // keep their previous values.
                target.setLevel(number);
            } else {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_set_incorrect_args"))));
                return false;
            }

            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_set_success"))
                            .replace("{type}", type)
                            .replace("{player}", target.getName())
                            .replace("{number}", String.valueOf(number))));
            return true;
        }

        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_set_incorrect_usage"))));
        return false;
    }

    /**
     * Expects exactly reset <exp|level> <player> with no number. One or two arguments get the
     * usage message below, and four or more fall through to the final usage message.
     */
    private boolean handleReset(CommandSender sender, String[] args) {
        if (args.length == 1) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_reset_incorrect_usage"))));
            return false;
        }

        if (args.length == 2) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_reset_incorrect_usage"))));
            return false;
        }

        if (args.length == 3) {
            // Reads the same positions as the other handlers: type at 1, player at 2.
            String playerName = args[2];
            String type = args[1].toLowerCase();

            Player target = Bukkit.getPlayer(playerName);
            if (target == null) {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))
                                .replace("{player}", playerName)));
                return false;
            }

            if (type.equals("exp")) {
                // Refuses when the total is already 0, so a reset only reports success when there
                // was something to clear.
                if (target.getTotalExperience() == 0) {
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_reset_no_exp"))
                                    .replace("{player}", playerName)));
                    return false;
                }
                // Clears the same three fields that set exp clears before giving points.
                target.setExp(0);
                target.setLevel(0);
                target.setTotalExperience(0);
            } else if (type.equals("level")) {
                // This branch looks only at the level, so it proceeds at level 1 even with an
                // empty bar and refuses at level 0 even when the bar has progress.
                if (target.getLevel() == 0) {
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_reset_no_level"))
                                    .replace("{player}", playerName)));
                    return false;
                }
                // Leaves bar progress and total experience untouched.
                target.setLevel(0);
            } else {
                sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_reset_incorrect_args"))));
                return false;
            }

            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_reset_success"))
                            .replace("{player}", target.getName())
                            .replace("{type}", type)));
            return true;
        }

        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                MUtils.getMColor(plugin.getLanguageManager().getMessage("xp_cmd_reset_incorrect_usage"))));
        return false;
    }

    /**
     * The length of args is the position being typed, counting the partial word, and each position
     * maps to a fixed list.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            // The full subcommand list is returned whatever has been typed so far.
            return Arrays.asList("add", "remove", "set", "reset");
        }

        // At the third position, the names of every online player are offered as candidate
        // targets.
        if (args.length == 3) {
            List<String> playerNames = new ArrayList<>();
            for (Player player : Bukkit.getOnlinePlayers()) {
                playerNames.add(player.getName());
            }
            return playerNames;
        }
        // At the second position, the two type words accepted by every handler are offered.
        if (args.length == 2) {
            return Arrays.asList("exp", "level");
        }
        // At the number position, an empty list is returned so that no suggestions appear.
        if (args.length == 4) {
            return new ArrayList<>();
        }
        // Beyond four arguments this returns null, which Bukkit treats as a request for its
        // default completion of online player names.
        return null;
    }
}
