/*
 * Handles "/time set <time> [world|all]" by turning a time keyword or a raw tick count into a
 * world time and applying it to one world or to every loaded world. onCommand checks arguments in
 * a fixed order: argument count, subcommand, world, time value, then sender type. The world is
 * resolved only after those checks. The send helpers build localized replies from the plugin's
 * language manager, and onTabComplete offers the same keywords the parser accepts.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class TimeCommand implements CommandExecutor, TabCompleter {
    /**
     * Source of every localized message and of the translated "ticks" word appended to numeric
     * confirmations.
     */
    private Main plugin;

    public TimeCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only two or three arguments pass, e.g. "/time set day" (2) or "/time set day
        // world_nether" (3).
        if (args.length < 2 || args.length > 3) {
            sendUsageMessage(sender);
            return false;
        }

        String subCommand = args[0];
        String time = args[1];
        // A null here means "the sender's own world", which later requires the sender to be a
        // player.
        String worldNameOrAll = args.length == 3 ? args[2] : null;

        if (!subCommand.equalsIgnoreCase("set")) {
            sendUsageMessage(sender);
            return false;
        }

        // The world is checked before the time is parsed, so "/time set foo nowhere" reports the
        // unknown world first. "all" is matched case-insensitively, so a world actually named
        // "all" cannot be targeted on its own.
        if (worldNameOrAll != null && !worldNameOrAll.equalsIgnoreCase("all")) {
            if (Bukkit.getWorld(worldNameOrAll) == null) {
                sendWorldNotFoundMessage(sender, worldNameOrAll);
                return false;
            }
        }

        long timeTicks;
        boolean isTicks = false;

        // Keywords are case-insensitive and map to fixed tick values; "NIGHT" gives 13000.
        switch (time.toLowerCase()) {
            case "day":
                timeTicks = 1000;
                break;
            case "night":
                timeTicks = 13000;
                break;
            case "midnight":
                timeTicks = 18000;
                break;
            // Any other text must parse as a long, so negative values and a leading "+" are
            // accepted. For example, "6000" sets 6000 ticks, and isTicks makes the confirmation
            // add the ticks word.
            default:
                if (isNumeric(time)) {
                    timeTicks = Long.parseLong(time);
                    isTicks = true;
                } else {
                    sendInvalidTimeMessage(sender, time);
                    return false;
                }
        }

        // Without a world argument there is nothing to target for a non-player such as the
        // console, so it gets the usage text.
        if (worldNameOrAll == null && !(sender instanceof Player)) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("time_cmd_incorrect_usage"))));
            return false;
        }

        List<World> targetWorlds = new ArrayList<>();
        if (worldNameOrAll == null) {
            // Reached only by players, because the check above returns for every other sender when
            // no world is given.
            targetWorlds.add(((Player) sender).getWorld());
        } else if (worldNameOrAll.equalsIgnoreCase("all")) {
            targetWorlds.addAll(Bukkit.getWorlds());
        } else {
            targetWorlds.add(Bukkit.getWorld(worldNameOrAll));
        }

        // In all-worlds mode the per-world messages are suppressed and a single summary is sent
        // after the loop.
        boolean isAllWorlds = worldNameOrAll != null && worldNameOrAll.equalsIgnoreCase("all");

        for (World world : targetWorlds) {
            // The time is set for every target world whether or not the sender is a player; only
            // the messages depend on the sender type.
            world.setTime(timeTicks);
            if (!isAllWorlds) {
                // Confirmations go only to players, so the console sees nothing on success.
                if (isTicks) {
                    if (sender instanceof Player) {
                        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("time_cmd_success_change_time_on_ticks")).replace("{time}", time + " " + plugin.getWordsManager().getTicks()).replace("{world}", world.getName())));
                    }
                } else {
                    if (sender instanceof Player) {
                        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("time_cmd_success_change_time")).replace("{time}", time).replace("{world}", world.getName())));
                    }
                }
            }
        }

        // A single message covers every world, with no {world} placeholder filled.
        if (isAllWorlds) {
            if (isTicks) {
                if (sender instanceof Player) {
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("time_cmd_success_change_time_all_worlds_on_ticks")).replace("{time}", time + " " + plugin.getWordsManager().getTicks())));
                }
            } else {
                if (sender instanceof Player) {
                    sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("time_cmd_success_change_time_all_worlds")).replace("{time}", time)));
                }
            }
        }

        return true;
    }

    /**
     * The console gets fixed English text, while other senders get the localized usage message.
     */
    private void sendUsageMessage(CommandSender sender) {
        if (sender instanceof ConsoleCommandSender) {
            sender.sendMessage(MUtils.getMColor("&cUsage: /time set <day | midnight | night | [ticks] > <world | all>"));
        } else {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("time_cmd_incorrect_usage"))));
        }
    }

    /**
     * Both branches produce the same localized text; the world name is substituted into {world}.
     */
    private void sendWorldNotFoundMessage(CommandSender sender, String worldNameOrAll) {
        if (sender instanceof ConsoleCommandSender) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("time_cmd_world_no_exist")).replace("{world}", worldNameOrAll)));
        } else {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("time_cmd_world_no_exist")).replace("{world}", worldNameOrAll)));
        }
    }

    /**
     * Both branches send the same localized text, with the rejected input echoed in {time}.
     */
    private void sendInvalidTimeMessage(CommandSender sender, String time) {
        if (sender instanceof ConsoleCommandSender) {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("time_cmd_incorrect_time")).replace("{time}", time)));
        } else {
            sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("time_cmd_incorrect_time")).replace("{time}", time)));
        }
    }

    /**
     * Uses Long.parseLong rules, so "12.5", "" or values beyond the long range return false.
     */
    private boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Numeric tick counts are accepted but never suggested.
        List<String> suggestions = new ArrayList<>();
        if (args.length == 1) {
            suggestions.add("set");
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("set")) {
                suggestions.addAll(Arrays.asList("day", "midnight", "night"));
            }
        } else if (args.length == 3) {
            if (args[0].equalsIgnoreCase("set")) {
                suggestions.add("all");
                suggestions.addAll(Bukkit.getWorlds().stream().map(World::getName).collect(Collectors.toList()));
            }
        }
        // Filters by the last typed argument, ignoring case; e.g. "/time set mi" yields
        // "midnight". Four or more arguments yield an empty list.
        return suggestions.stream()
                .filter(s -> s.toLowerCase().startsWith(args[args.length - 1].toLowerCase()))
                .collect(Collectors.toList());
    }
}
