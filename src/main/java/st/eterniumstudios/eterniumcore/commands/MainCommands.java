/*
 * Handles the plugin's main command and its tab completion. Console senders can only run reload,
 * which goes through reloadCommandConsole. Players choose among info, help, reload and update, and
 * any extra argument or unknown subcommand gets a localized error. Reload asks each listed manager
 * and module to re-read its configuration in a fixed order. It then refreshes tab lists and
 * scoreboards for online players and reloads the language before confirming. Update hands off to
 * the update checker with a callback that turns its result into chat messages.
 */
package st.eterniumstudios.eterniumcore.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.UpdateCallback;
import st.eterniumstudios.eterniumcore.modules.ScoreboardModule;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class MainCommands implements CommandExecutor, TabCompleter {

    private Main plugin;

    public MainCommands(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // On the console path only an exact, case-sensitive "reload" is accepted. Extra arguments
        // after it are not rejected here, unlike on the player path.
        if (!(sender instanceof Player)) {
            if (args.length >= 1 && args[0].equals("reload")) {
                reloadCommandConsole(sender);
                updateTabForAllPlayers();
            } else {
                sender.sendMessage(MUtils.getMColor("&c¡Only players can execute this command!"));
            }
            return true;
        }

        Player p = (Player) sender;

        if (args.length >= 1) {
            // Lowercased so that "INFO" and "Info" match the same subcommand.
            String subCommand = args[0].toLowerCase();

            boolean validSubCommand = subCommand.equals("info") ||
                    subCommand.equals("help") ||
                    subCommand.equals("reload") ||
                    subCommand.equals("update");
            // Validity is checked before the argument count, so "/ec foo bar" reports an unknown
            // subcommand rather than too many arguments.
            if (!validSubCommand) {
                unknownSubCommand(sender, subCommand);
                return true;
            }

            // None of the subcommands takes arguments, so any second argument is rejected.
            if (args.length > 1) {
                subCommandArgs(sender, subCommand);
                return true;
            }

            if (subCommand.equals("info")) {
                infoCommand(sender);
            } else if (subCommand.equals("help")) {
                helpCommand(sender);
            } else if (subCommand.equals("reload")) {
                reloadCommand(sender);
            } else if (subCommand.equals("update")) {
                updateCommand(sender);
            }
        } else {
            // A bare "/ec" with no arguments gets the incorrect-usage message.
            incorrectUsageCommand(sender);
        }

        return true;
    }

    /**
     * The prefix and the message are colored separately and then joined with a space.
     */
    public void incorrectUsageCommand(CommandSender sender) {
        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix")) + " " +
                MUtils.getMColor(plugin.getLanguageManager().getMessage("incorrect_usage")));
    }

    private void subCommandArgs(CommandSender sender, String subCommand) {
        // Here the message is colored, appended to the raw prefix with a space, and the whole
        // string is passed through getMColor again.
        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                MUtils.getMColor(plugin.getLanguageManager().getMessage("sub_cmd_args"))));
    }

    private void unknownSubCommand(CommandSender sender, String subCommand) {
        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                MUtils.getMColor(plugin.getLanguageManager().getMessage("unknown_sub_cmd"))));
    }

    public void infoCommand(CommandSender sender) {
        sender.sendMessage(MUtils.getMColor(""));
        sender.sendMessage(MUtils.getMColor("&8&l| &#ff1b4cEterniumCore &8- &#ff1b4cInfo &7(v1.0)"));
        sender.sendMessage(MUtils.getMColor(""));
        // Version and authors are read from the plugin at call time, while the header text is
        // fixed.
        sender.sendMessage(MUtils.getMColor("&8&l| &7Version: &#ff1b4c" + plugin.getVersion()));
        sender.sendMessage(MUtils.getMColor("&8&l| &7Developer's: &#ff1b4c" + plugin.getAuthors()));
        sender.sendMessage(MUtils.getMColor("&8&l| &7Powered by: &#ff1b4c© Sample Works"));
        sender.sendMessage(MUtils.getMColor(""));
    }

    public void helpCommand(CommandSender sender) {
        sender.sendMessage(MUtils.getMColor(""));
        sender.sendMessage(MUtils.getMColor("&8&l| &#ff1b4cEterniumCore &8- &#ff1b4cCommands"));
        sender.sendMessage(MUtils.getMColor(""));
        sender.sendMessage(MUtils.getMColor("&8&l| &#ff1b4c/ec info &8- &7Show plugin information"));
        sender.sendMessage(MUtils.getMColor("&8&l| &#ff1b4c/ec reload &8- &7Reload the configuration"));
        sender.sendMessage(MUtils.getMColor("&8&l| &#ff1b4c/ec update &8- &7Check available updates"));
        sender.sendMessage(MUtils.getMColor(""));
        sender.sendMessage(MUtils.getMColor("&8&l| &#ff1b4c[] &8= &7Optional"));
        sender.sendMessage(MUtils.getMColor("&8&l| &#ff1b4c<> &8= &7Mandatory"));
        sender.sendMessage(MUtils.getMColor("&8&l| &#ff1b4c[<>] &8= &7Optional or Mandatory"));
        sender.sendMessage(MUtils.getMColor(""));
    }

    /**
     * The config manager reloads first and the language last, just before the confirmation. That
     * way the confirmation text comes from the freshly loaded language messages.
     */
    public void reloadCommand(CommandSender sender) {
        plugin.getConfigManager().reloadConfig();
        plugin.getAnimationManager().reloadAnimations();
        plugin.getAnimationManagerT().reloadAnimations();
        plugin.getTabModule().reloadTabModule();
        plugin.getPlayerJoinQuitFJManager().reloadConfig();
        plugin.getRulesManager().reloadRulesConfig();
        plugin.getHelpManager().reloadHelpConfig();
        plugin.getWordsManager().reloadConfig();
        plugin.reloadPluginConfig();
        plugin.getMotdModule().reloadConfig();
        plugin.getScoreboardManager().reloadConfig();
        plugin.getTabManager().reloadConfig();
        plugin.getModerationManager().reloadConfig();
        // The cast assumes a player sender, and onCommand calls this method only for players. This
        // sender's tab is updated again by the loop that follows.
        plugin.getTabModule().updateTab((Player) sender);
        updateTabForAllPlayers();

        ScoreboardModule scoreboardModule = plugin.getScoreboardModule();
        // reloadScoreboard is called for every online player after all configurations have been
        // reloaded.
        Bukkit.getOnlinePlayers().forEach(scoreboardModule::reloadScoreboard);

        plugin.getLanguageManager().reloadLanguage();
        sender.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix")) + " " +
                MUtils.getMColor(plugin.getLanguageManager().getMessage("reload")));
    }

    /**
     * Follows the same reload sequence as reloadCommand but works for any sender. The
     * single-player tab update happens only when the sender is a Player. The confirmation uses a
     * fixed "[EC]" prefix instead of the localized one.
     */
    public void reloadCommandConsole(CommandSender sender) {
        plugin.getConfigManager().reloadConfig();
        plugin.getAnimationManager().reloadAnimations();
        plugin.getAnimationManagerT().reloadAnimations();
        plugin.getTabModule().reloadTabModule();
        plugin.getPlayerJoinQuitFJManager().reloadConfig();
        plugin.getRulesManager().reloadRulesConfig();
        plugin.getHelpManager().reloadHelpConfig();
        plugin.getWordsManager().reloadConfig();
        plugin.reloadPluginConfig();
        plugin.getMotdModule().reloadConfig();
        plugin.getScoreboardManager().reloadConfig();
        plugin.getTabManager().reloadConfig();
        plugin.getModerationManager().reloadConfig();
        if (sender instanceof Player) {
            Player player = (Player) sender;
            plugin.getTabModule().updateTab(player);
        }
        updateTabForAllPlayers();

        ScoreboardModule scoreboardModule = plugin.getScoreboardModule();
        Bukkit.getOnlinePlayers().forEach(scoreboardModule::reloadScoreboard);

        plugin.getLanguageManager().reloadLanguage();
        sender.sendMessage(MUtils.getMColor("&7[EC]") + " " +
                MUtils.getMColor(plugin.getLanguageManager().getMessage("reload")));
    }

    public void updateCommand(CommandSender sender) {
        // This is sent immediately, and the outcome arrives later from the async check.
        sender.sendMessage(MUtils.getMColor("&#ff1b4c[EC] &8» &7Checking for updates..."));
        plugin.getUpdateChecker().checkForUpdate(new UpdateCallback() {
            @Override
            public void onUpdateCheckComplete(boolean updateAvailable, String latestVersion, String currentVersion) {

                // Runs on the checker's async task thread. A null currentVersion marks a failed
                // check, because the no-update case always passes the real version.
                if (updateAvailable) {
                    sender.sendMessage(MUtils.getMColor("&#ff1b4c[EC] &8» &7New &eupdate &7available: &7(&e" + latestVersion + "&7). Download it at:"));
                    sender.sendMessage(MUtils.getMColor("&ehttps://www.spigotmc.org/resources/eterniumcore.117120/"));
                } else if (currentVersion == null) {
                    sender.sendMessage(MUtils.getMColor("&#ff1b4c[EC] &8» &cCould not check if an update is available."));
                } else {
                    sender.sendMessage(MUtils.getMColor("&#ff1b4c[EC] &8» &7No new version available. &8(Running: &a" + currentVersion + "&8)"));
                }
            }
        });
    }

    /**
     * Refreshes the tab display for each player online at the moment of the call.
     */
    private void updateTabForAllPlayers() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            plugin.getTabModule().updateTab(player);
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // Suggestions are given only for the first argument, and any later position gets an empty
        // list.
        if (args.length == 1) {
            completions.add("help");
            completions.add("info");
            completions.add("reload");
            completions.add("update");

            String lastArg = args[args.length - 1].toLowerCase();
            // Filters by case-insensitive prefix, so typing "re" leaves only "reload" and an empty
            // argument keeps all four.
            completions.removeIf(s -> !s.toLowerCase().startsWith(lastArg));
        }
        return completions;
    }
}
