/*
 * Runs a set of player-only teleport commands: direct teleports, a request and answer flow,
 * per-player opt-out and auto-accept switches, teleports to coordinates, random teleports and a
 * help listing, plus tab completion for each of them. onCommand sends each command name to one
 * private handler, which checks the arguments, moves players, and reports the result with
 * language-manager messages colored by MUtils. Three in-memory collections are shared by the
 * handlers: pending requests keyed by the receiving player, players who refuse requests, and
 * players who auto-accept them. tpa writes these collections; tpaccept, tpdeny and tpacancel
 * consume them; onTabComplete reads them to suggest names. Nothing here saves them, so they last
 * only as long as this instance.
 */
package st.eterniumstudios.eterniumcore.commands.essential;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.managers.ConfigManager;
import st.eterniumstudios.eterniumcore.utils.MUtils;

/**
 * Registered both as executor and tab completer, so one instance has to serve both roles for the
 * request data to be shared. onTabComplete can only suggest pending requesters because it reads
 * the same map that handleTpaCommand fills.
 */
public class TeleportCommands implements CommandExecutor, TabCompleter {
    /**
     * Maps the UUID of the player who received requests to the UUIDs of players asking to come to
     * them, in the order they asked. handleTpaCommand checks contains before adding, so a
     * requester appears at most once per receiver. Accept, deny and cancel remove entries but
     * leave the list in the map, so a key can map to an empty list.
     */
    private final Map<UUID, List<UUID>> teleportRequests = new HashMap<>();
    // LIST OF PLAYERS THAT HAVE AUTO-ACCEPT TELEPORTS TOGGLED ON
    private final Set<UUID> autoAcceptToggle = new HashSet<>();
    // LIST OF PLAYERS THAT HAVE TELEPORTATION REQUESTS TOGGLED OFF
    private final Set<UUID> tpaToggle = new HashSet<>();

    /**
     * Source of the language manager (every message) and the config manager (help lines); it is
     * set once in the constructor.
     */
    private Main plugin;

    public TeleportCommands(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Single entry point for all twelve command names. Each handler returns true after sending its
     * own feedback, so Bukkit's usage text only appears for an unknown name.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every handler reads the sender's location, world or UUID, so a non-player sender is
        // turned away before any handler runs.
        if (!(sender instanceof Player)) {
            sender.sendMessage(MUtils.getMColor("&c¡Only players can execute this command!"));
            return true;
        }
        Player player = (Player) sender;

        // Make the command caseable
        switch (command.getName().toLowerCase()) {
            case "tp":
                return handleTpCommand(player, args);
            case "tp2p":
                return handleTp2pCommand(player, args);
            case "tpa":
                return handleTpaCommand(player, args);
            case "tpaccept":
                return handleTpAcceptCommand(player, args);
            case "tpdeny":
                return handleTpDenyCommand(player, args);
            case "tpacancel":
                return handleTpCancelCommand(player, args);
            case "tptoggle":
                return handleTpToggleCommand(player, args);
            case "tpauto":
                return handleTpAutoCommand(player, args);
            case "tppos":
                return handleTpPosCommand(player, args);
            case "tprandom":
                return handleTpRandomCommand(player, args);
            case "tph":
                return handleTphCommand(player, args);
            case "tphere":
                return handleTpHereCommand(player, args);
            // Returning false lets Bukkit print the command's configured usage message, which only
            // happens for names this switch does not list.
            default:
                return false;
        }
    }


    /* TELEPORT PLAYER TO TARGET PLAYER LOCATION */
    private boolean handleTpCommand(Player player, String[] args) {
        // Exactly one argument, the name of an online player; any other count gets the usage
        // message and changes nothing.
        if (args.length != 1) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tp_incorrect_usage"))));
            return true;
        }
        // Bukkit only returns online players here, so an offline or misspelled name gives null and
        // is reported as not online.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
            return true;
        }
        // Stops a player from teleporting onto their own location.
        if (target.equals(player)) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_no_teleport_myself"))));
            return true;
        }
        // The sender moves to where the target is at this moment; the target does not move and
        // gets no message.
        player.teleport(target.getLocation());
        player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tp_teleported_to_player"))
                        .replace("{player}", target.getName())));
        return true;
    }

    /* TELEPORT ALL PLAYERS TO THE CURRENT PLAYER LOCATION */
    private boolean handleTpHereCommand(Player player, String[] args) {
        // tphere takes no arguments; anything extra is treated as a usage error.
        if (args.length != 0) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tphere_incorrect_usage"))));
            return true;
        }
        // Every online player except the sender. If the sender is alone this list is empty and
        // nobody is moved.
        List<Player> onlinePlayers = Bukkit.getOnlinePlayers().stream()
                .filter(target -> !target.equals(player))
                .collect(Collectors.toList());
        if (onlinePlayers.isEmpty()) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tphere_players_not_online"))));
            return true;
        }
        // The sender's location is read again on each pass, but nothing moves the sender, so all
        // targets land on the same spot. Each target is told who pulled them; the sender gets one
        // summary after the loop.
        for (Player target : onlinePlayers) {
            target.teleport(player.getLocation());

            target.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tphere_teleport_you_to_this_location")))
                    .replace("{player}", player.getName()));
        }

        player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tphere_teleported_to_you_location"))));
        return true;
    }


    /* TELEPORT PLAYER TO TARGET PLAYER LOCATION */
    private boolean handleTp2pCommand(Player player, String[] args) {
        // Two names: the first player is moved and the second is where they go. The sender does
        // not have to be either one.
        if (args.length != 2) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tp2p_incorrect_usage"))));
            return true;
        }
        // Both names must resolve to online players, and each failure sends the same not-online
        // message, so the reply does not say which name failed.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
            return true;
        }
        Player destination = Bukkit.getPlayer(args[1]);
        if (destination == null) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
            return true;
        }
        // Rejects moving a player onto themselves, which happens when both arguments name the same
        // person.
        if (target.equals(destination)) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_no_teleport_myself"))));
            return true;
        }
        // Only the first player moves; only the sender is told, and the moved player gets no
        // message.
        target.teleport(destination.getLocation());
        player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tp2p_teleported_to_player_to_player"))
                .replace("{player}", target.getName())
                .replace("{other-player}", destination.getName())));

        return true;
    }


    /* TELEPORT REQUEST */
    private boolean handleTpaCommand(Player player, String[] args) {
        // tpa takes one name: the player the sender wants to go to.
        if (args.length != 1) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpa_incorrect_usage"))));
            return true;
        }
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
            return true;
        }
        if (target.equals(player)) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpa_no_request_teleports_to_yourself"))));
            return true;
        }

        // The opt-out set is checked before auto-accept, so a player in both sets still refuses
        // requests.
        if (tpaToggle.contains(target.getUniqueId())) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpa_no_accept_teleport_requests"))));
            return true;
        }

        // Auto-accept teleports the sender at once and stores no request, so nothing is left for
        // tpaccept or tpdeny to handle.
        if (autoAcceptToggle.contains(target.getUniqueId())) {
            player.teleport(target.getLocation());
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpa_teleported_to")))
                    .replace("{player}", target.getName()));
            target.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpa_teleported_to_you_automatically")))
                    .replace("{player}", player.getName()));
            return true;
        }

        // getOrDefault hands back a new empty list when the target has no entry yet. The put below
        // stores it; for an existing entry the put stores the same list again.
        List<UUID> requests = teleportRequests.getOrDefault(target.getUniqueId(), new ArrayList<>());
        // A second tpa to the same target while the first is pending is refused, so each requester
        // is listed only once per target.
        if (requests.contains(player.getUniqueId())) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpa_already_sent_teleport_request")))
                    .replace("{player}", target.getName()));
            return true;
        }
        requests.add(player.getUniqueId());
        teleportRequests.put(target.getUniqueId(), requests);

        // The target gets the request text with clickable accept and deny buttons built by
        // sendInteractiveMessage, while the sender gets a plain confirmation.
        sendInteractiveMessage(target,
                MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpa_has_sent_you_teleport_request")))
                        .replace("{player}", player.getName()), player);

        player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpa_sent_teleport_request_to")))
                .replace("{player}", target.getName()));
        return true;
    }

    /* ACCEPT TELEPORT REQUEST */
    private boolean handleTpAcceptCommand(Player player, String[] args) {
        // tpaccept needs one argument: a requester's name, or "*" to accept everyone who is
        // waiting.
        if (args.length != 1) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpaccept_incorrect_usage"))));
            return true;
        }

        UUID playerUUID = player.getUniqueId();
        // A fresh empty list stands in when this player has never received a request, so both
        // branches below can use contains and isEmpty without a null check.
        List<UUID> requests = teleportRequests.getOrDefault(playerUUID, new ArrayList<>());

        // Check if the argument is "*" to accept all requests
        if (args[0].equalsIgnoreCase("*")) {
            // With nothing pending, "*" only sends a notice and leaves the map unchanged.
            if (requests.isEmpty()) {
                player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpaccept_no_teleportation_requests_to_accept"))));
                return true;
            }

            // The loop runs over a copy because it removes entries from the real list, and
            // removing from a list while iterating it directly would throw
            // ConcurrentModificationException.
            for (UUID requesterUUID : new ArrayList<>(requests)) {
                Player requester = Bukkit.getPlayer(requesterUUID);
                // A requester who has gone offline is not teleported but is still removed. For
                // example, with pending [A, B] and B offline, A is brought over and told, and the
                // list ends up empty.
                if (requester != null) {
                    requester.teleport(player.getLocation());
                    requester.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpaccept_accepted_your_teleportation_request")))
                            .replace("{player}", player.getName()));
                    player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpaccept_accepted_teleport_request")))
                            .replace("{player}", requester.getName()));
                }
                // Remove the accepted request
                requests.remove(requesterUUID);
            }
            // Stores the emptied list back under this player's UUID; the key stays in the map with
            // no requests.
            teleportRequests.put(playerUUID, requests);
            return true;
        }

        // Accept a specific player's request
        Player target = Bukkit.getPlayer(args[0]);
        // Naming a requester who has gone offline ends here, and that request stays in the list
        // until "*" clears it.
        if (target == null) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
            return true;
        }

        // The named player must be in this player's list, which only happens after they used tpa
        // on this player.
        if (!requests.contains(target.getUniqueId())) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix")) + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpaccept_no_teleportation_requests_to_player")));
            return true;
        }

        // The requester moves to the accepting player, which matches the tpa direction: the one
        // who asks goes to the one who answers.
        target.teleport(player.getLocation());
        player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpaccept_accepted_teleport_request")))
                .replace("{player}", target.getName()));
        target.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpaccept_accepted_your_teleportation_request")
                                .replace("{player}", player.getName()))));
        // Removing the UUID clears only this one request; other pending requesters stay in the
        // list.
        requests.remove(target.getUniqueId());
        teleportRequests.put(playerUUID, requests);
        return true;
    }



    /* DENY TELEPORT REQUEST */
    private boolean handleTpDenyCommand(Player player, String[] args) {
        // tpdeny mirrors tpaccept: one argument, a requester's name or "*" for all.
        if (args.length != 1) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpdeny_incorrect_usage"))));
            return true;
        }

        UUID playerUUID = player.getUniqueId();
        List<UUID> requests = teleportRequests.getOrDefault(playerUUID, new ArrayList<>());

        // Check if the argument is "*" to deny all requests
        if (args[0].equalsIgnoreCase("*")) {
            if (requests.isEmpty()) {
                player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpdeny_no_teleportation_requests_to_deny"))));
                return true;
            }

            // Walks a copy for the same reason as in tpaccept, since entries are removed during
            // the loop.
            for (UUID requesterUUID : new ArrayList<>(requests)) {
                Player requester = Bukkit.getPlayer(requesterUUID);
                // Offline requesters are dropped without a message; online ones are told who
                // refused them.
                if (requester != null) {
                    requester.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpdeny_denied_your_teleportation_request")))
                            .replace("{player}", player.getName()));
                }
                // Remove the denied request
                requests.remove(requesterUUID);
            }
            teleportRequests.put(playerUUID, requests);
            // After "*", the denying player gets one summary message however many requests were
            // cleared.
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpdeny_denied_teleport_request"))));
            return true;
        }

        // Deny a specific player's request
        Player requester = Bukkit.getPlayer(args[0]);
        // An offline requester and a name with no pending request both end here with the same
        // message, so a request from someone now offline can only be cleared with "*".
        if (requester == null || !requests.contains(requester.getUniqueId())) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpdeny_no_teleportation_requests_to_player"))));
            return true;
        }
        requester.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpdeny_denied_your_teleportation_request")))
                .replace("{player}", player.getName()));
        player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpdeny_denied_teleport_request"))));
        // Only the named requester's entry is removed; the rest of the list is kept.
        requests.remove(requester.getUniqueId());
        teleportRequests.put(playerUUID, requests);
        return true;
    }


    /* CANCEL TELEPORT REQUESTS */
    private boolean handleTpCancelCommand(Player player, String[] args) {
        // tpacancel takes the name of the player the sender sent a request to.
        if (args.length != 1) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpacancel_incorrect_usage"))));
            return true;
        }

        String targetName = args[0];
        // The name is compared with the sender's own, ignoring case, before any lookup, so
        // cancelling toward oneself gets its own message.
        if (targetName.equalsIgnoreCase(player.getName())) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpacancel_no_cancel_teleportation_requests_to_yourself"))));
            return true;
        }

        Player target = Bukkit.getPlayer(targetName);
        // All three conditions must hold: the target is online, has a request list, and that list
        // holds the sender. The containsKey test also keeps the get call from returning null.
        if (target != null && teleportRequests.containsKey(target.getUniqueId()) &&
                teleportRequests.get(target.getUniqueId()).contains(player.getUniqueId())) {
            // containsKey was just checked, so this always finds the existing list and never uses
            // the default.
            List<UUID> requests = teleportRequests.getOrDefault(target.getUniqueId(), new ArrayList<>());
            requests.remove(player.getUniqueId()); // Remove player's UUID from the target's pending requests list
            teleportRequests.put(target.getUniqueId(), requests); // Update the list

            target.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpacancel_player_canceled_his_teleportation_request")))
                    .replace("{player}", player.getName()));
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpacancel_canceled_your_teleport_request")))
                    .replace("{player}", target.getName()));
        } else {
            // Covers both an offline target and an online one with no request from this sender.
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpacancel_no_pending_teleport_requests_for_player"))));
        }

        return true;
    }


    /* TOGGLE TELEPORT REQUESTS (ACCEPT/DENY) */
    private boolean handleTpToggleCommand(Player player, String[] args) {
        // Only "on" or "off" (any case) is accepted; any other word or count is a usage error.
        if (args.length != 1 || (!args[0].equalsIgnoreCase("on") && !args[0].equalsIgnoreCase("off"))) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tptoggle_incorrect_usage"))));
            return true;
        }

        // Membership in tpaToggle means requests are refused, so "off" adds the player and "on"
        // removes them.
        if (args[0].equalsIgnoreCase("off")) {
            // Asking for the state the player already has only sends a notice, so the set is never
            // written twice for the same choice.
            if (tpaToggle.contains(player.getUniqueId())) {
                player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tptoggle_already_teleport_requests_disabled"))));
                return true;
            }

            tpaToggle.add(player.getUniqueId());
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tptoggle_teleport_requests_disabled"))));
        } else if (args[0].equalsIgnoreCase("on")) {
            if (!tpaToggle.contains(player.getUniqueId())) {
                player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tptoggle_already_teleport_requests_enabled"))));
                return true;
            }

            tpaToggle.remove(player.getUniqueId());
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tptoggle_teleport_requests_enabled"))));
        }

        return true;
    }



    /* AUTO-ACCEPT */
    private boolean handleTpAutoCommand(Player player, String[] args) {
        // Same argument rule as tptoggle: exactly one "on" or "off".
        if (args.length != 1 || (!args[0].equalsIgnoreCase("on") && !args[0].equalsIgnoreCase("off"))) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpauto_incorrect_usage"))));
            return true;
        }
        // Here membership means auto-accept is on, the opposite sense of tpaToggle: "on" adds the
        // player and "off" removes them.
        boolean isAutoAcceptOn = args[0].equalsIgnoreCase("on");
        if (isAutoAcceptOn) {
            if (autoAcceptToggle.contains(player.getUniqueId())) {
                player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpauto_already_teleport_requests_enabled"))));
                return true;
            }
            autoAcceptToggle.add(player.getUniqueId());
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpauto_teleport_requests_enabled"))));
        } else {
            if (!autoAcceptToggle.contains(player.getUniqueId())) {
                player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpauto_already_teleport_requests_disabled"))));
                return true;
            }
            autoAcceptToggle.remove(player.getUniqueId());
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tpauto_teleport_requests_disabled"))));
        }
        return true;
    }


    /* TELEPORT TO POSITION */
    private boolean handleTpPosCommand(Player player, String[] args) {
        // Three to six arguments: x, y, z, then optional yaw, pitch and world name, in that fixed
        // order.
        if (!(args.length >= 3 && args.length <= 6)) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tppos_incorrect_usage"))));
            return true;
        }
        // Any coordinate, yaw or pitch that cannot be parsed throws NumberFormatException and
        // lands in the catch below, before the player is moved.
        try {

            double x = Double.parseDouble(args[0]);
            double y = Double.parseDouble(args[1]);
            double z = Double.parseDouble(args[2]);
            // A missing yaw or pitch keeps the player's current value, so giving only x y z
            // changes position but not facing.
            float yaw = (args.length > 3) ? Float.parseFloat(args[3]) : player.getLocation().getYaw();
            float pitch = (args.length > 4) ? Float.parseFloat(args[4]) : player.getLocation().getPitch();
            // The world is looked up by name only when a sixth argument exists; an unknown name
            // gives null and is handled next.
            World world = (args.length > 5) ? Bukkit.getWorld(args[5]) : player.getWorld();

            if (world == null) {
                player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tppos_world_no_exist"))));
                return true;
            }

            // The message template is built from the base text plus one extra fragment for each
            // optional argument given. It is colored again as a whole before sending, which also
            // colors the prefix.
            String message = plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tppos_teleported_to"));

            // For example, "tppos 10 64 -5 90" adds only the yaw fragment, so the reply shows x,
            // y, z and yaw but not pitch or world, although those placeholders would still be
            // filled if the templates contained them.
            if (args.length > 3) {
                message += plugin.getLanguageManager().getMessage("teleport_cmd_tppos_yaw");
            }
            if (args.length > 4) {
                message += plugin.getLanguageManager().getMessage("teleport_cmd_tppos_pitch");
            }

            if (args.length > 5) {
                message += plugin.getLanguageManager().getMessage("teleport_cmd_tppos_world");
            }

            // The location carries yaw and pitch, so the player's facing is set together with
            // their position.
            Location location = new Location(world, x, y, z, yaw, pitch);
            player.teleport(location);

            // Coordinates are printed as parsed doubles, so an input of 10 shows as 10.0.
            player.sendMessage(MUtils.getMColor(message)
                    .replace("{x}", String.valueOf(x))
                    .replace("{y}", String.valueOf(y))
                    .replace("{z}", String.valueOf(z))
                    .replace("{yaw}", String.valueOf(yaw))
                    .replace("{pitch}", String.valueOf(pitch))
                    .replace("{world}", world.getName()));

        } catch (NumberFormatException e) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tppos_invalid_coords"))));
        }
        return true;
    }


    /* TELEPORT TO RANDOM POSITION IN MAP OR TELEPORT RANDOM ANOTHER PLAYER */
    private boolean handleTpRandomCommand(Player player, String[] args) {
        // At most two arguments: an optional player to move, then an optional world name. With
        // none, the sender is moved within their current world.
        if (args.length > 2) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tprandom_incorrect_usage"))));
            return true;
        }

        // The moved player and the world default to the sender and the sender's world; each
        // argument present overrides one of them.
        Player target = player; // Default to the command sender
        World world = player.getWorld(); // Default to the sender's world

        // If an argument is provided, try to target that player
        if (args.length >= 1) {
            // Replies are still sent to the sender, while the teleport acts on this player.
            target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                        MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
                return true;
            }
        }

        // The name is read once here so every message variant below can use it.
        String playerName = target.getName(); // Set playerName once for use in messages

        // Check if a world is specified
        if (args.length == 2) {
            // Only a world name ending in "_nether" or "_the_end" (any case) uses the safe-spot
            // search below; any other name falls through to the plain surface teleport.
            String worldName = args[1]; // Get the world name from args

            // Check if world name ends with "_nether" or "_the_end"
            if (worldName.toLowerCase().endsWith("_nether") || worldName.toLowerCase().endsWith("_the_end")) {
                // Handle nether or end worlds
                world = Bukkit.getWorld(worldName);
                // An unknown world in this branch ends the command without moving anyone.
                if (world == null) {
                    player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tprandom_world_no_exist"))));
                    return true;
                }

                // Generate a random location for nether/end
                double range = 500; // Adjust the range as necessary
                // blockY starts at the world's minimum height so the loop condition holds on the
                // first pass. The loop stops once a spot is found (blockY above the minimum) or
                // after 100 tries.
                int blockX = 0, blockY = world.getMinHeight(), blockZ = 0;

                // Look down from under the nether roof (its highest block is bedrock) for solid ground with room to stand;
                // where the column is void, as most of the end is, try another spot, and at last use the world's spawn
                for (int tries = 0; tries < 100 && blockY <= world.getMinHeight(); tries++) {
                    // nextDouble(-500, 500) floored gives whole block coordinates from -500 to 499
                    // on each axis.
                    blockX = (int) Math.floor(ThreadLocalRandom.current().nextDouble(-range, range));
                    blockZ = (int) Math.floor(ThreadLocalRandom.current().nextDouble(-range, range));
                    // The start is capped at 120 and raised by one, so the search begins at most
                    // at Y 121. For example, if the highest block is at 127, the scan starts at
                    // 121 and goes down from there.
                    blockY = Math.min(world.getHighestBlockYAt(blockX, blockZ), 120) + 1;
                    // A spot needs a solid block under the feet and empty blocks at the feet and
                    // head. If the scan reaches the minimum height, the column has no such spot
                    // and the outer loop picks another column.
                    while (blockY > world.getMinHeight() && !(world.getBlockAt(blockX, blockY - 1, blockZ).getType().isSolid()
                            && world.getBlockAt(blockX, blockY, blockZ).isEmpty() && world.getBlockAt(blockX, blockY + 1, blockZ).isEmpty())) {
                        blockY--;
                    }
                }

                // The +0.5 puts the player in the middle of the block. If all 100 tries failed,
                // blockY is still at the minimum and the world's spawn is used.
                Location randomLocation = blockY > world.getMinHeight() ? new Location(world, blockX + 0.5, blockY, blockZ + 0.5) : world.getSpawnLocation();
                double x = randomLocation.getX(), y = randomLocation.getY(), z = randomLocation.getZ();
                // Moves the chosen player (the sender unless a name was given); the sender always
                // gets the confirmation.
                target.teleport(randomLocation);

                // Send confirmation message to the command sender
                player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                                MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tprandom_teleported_randomly_player_to")))
                        .replace("{x}", String.valueOf((int) x))
                        .replace("{y}", String.valueOf((int) y))
                        .replace("{z}", String.valueOf((int) z))
                        .replace("{player}", playerName)
                        .replace("{world}", world.getName()));
                // Returns here so the plain surface teleport below does not run a second time for
                // nether or end worlds.
                return true;
            } else {
                // Any other world name is looked up and, if found, replaces the default world for
                // the surface teleport below.
                world = Bukkit.getWorld(args[1]); // Get the world name from args
                if (world == null) {
                    player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tprandom_world_no_exist"))));
                    return true;
                }
            }
        }

        // Default behavior for other worlds
        double range = 1000; // Adjust the range as necessary
        // x and z are drawn from -1000 up to but not including 1000; the location keeps these
        // fractional values.
        double x = ThreadLocalRandom.current().nextDouble(-range, range);
        double z = ThreadLocalRandom.current().nextDouble(-range, range);
        // The int casts truncate toward zero, so x = -3.7 looks up column -3. y is the height
        // Bukkit reports for that column's highest block.
        double y = world.getHighestBlockYAt((int)x, (int)z); // Get the highest block to avoid spawning in air
        // No yaw or pitch is given, so the location uses zero for both.
        Location randomLocation = new Location(world, x, y, z);
        target.teleport(randomLocation);

        // Send confirmation message to the command sender
        if (args.length == 1) {
            // The reply is chosen by argument count: one names the moved player, two also names
            // the world, and none, where the sender moved themselves, gives only the coordinates,
            // cut to whole numbers.
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tprandom_teleported_randomly_player_to_xyz")))
                    .replace("{x}", String.valueOf((int) x))
                    .replace("{y}", String.valueOf((int) y))
                    .replace("{z}", String.valueOf((int) z))
                    .replace("{player}", playerName));
        } else if (args.length == 2) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tprandom_teleported_randomly_player_to_xyz_world")))
                    .replace("{x}", String.valueOf((int) x))
                    .replace("{y}", String.valueOf((int) y))
                    .replace("{z}", String.valueOf((int) z))
                    .replace("{player}", playerName)
                    .replace("{world}", world.getName()));
        } else {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                            MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tprandom_teleported_randomly")))
                    .replace("{x}", String.valueOf((int) x))
                    .replace("{y}", String.valueOf((int) y))
                    .replace("{z}", String.valueOf((int) z)));
        }

        return true;
    }


    /* TELEPORT HELP COMMAND */
    private boolean handleTphCommand(Player player, String[] args) {
        // tph takes no arguments; any extra one is a usage error.
        if (args.length > 0) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " +
                    MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_tph_incorrect_usage"))));
            return true;
        }
        ConfigManager configManager = plugin.getConfigManager();
        // The help text is a list of lines from the config manager, each colored and sent as its
        // own chat line, in list order.
        List<String> message = configManager.getTphMessage();
        for (String m : message) {
            player.sendMessage(MUtils.getMColor(m));
        }
        return true;
    }


    /* Send interactive message */
    private void sendInteractiveMessage(Player target, String message, Player requester) {
        // The request text is colored again together with the opening bracket, so the line reads
        // as the message followed by "[ accept | deny ]".
        TextComponent text = new TextComponent(MUtils.getMColor(message + " &7[ "));


        TextComponent accept = new TextComponent(MUtils.getMColor(plugin.getLanguageManager().getMessage("accept")));
        accept.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new Content[]{new Text(MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_accept_hover").replace("{player}", requester.getName())))}));
        // Clicking makes the receiving player run tpaccept with the requester's name, which goes
        // through handleTpAcceptCommand like a typed command.
        accept.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tpaccept " + requester.getName()));


        TextComponent separator = new TextComponent(MUtils.getMColor(" &7| "));


        TextComponent deny = new TextComponent(MUtils.getMColor(plugin.getLanguageManager().getMessage("deny")));
        deny.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new Content[]{new Text(MUtils.getMColor(plugin.getLanguageManager().getMessage("teleport_cmd_deny_hover").replace("{player}", requester.getName())))}));
        // The deny button works the same way, but runs tpdeny with the requester's name.
        deny.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tpdeny " + requester.getName()));


        // Each button is added to the base text in order, so each keeps its own hover and click
        // actions while the bracket and separator text has none.
        text.addExtra(accept);
        text.addExtra(separator);
        text.addExtra(deny);
        text.addExtra(new TextComponent(MUtils.getMColor(" &7]")));

        // Clickable components need the spigot() sender; the plain sendMessage used elsewhere only
        // sends text.
        target.spigot().sendMessage(text);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Suggestions are collected for the argument being typed and filtered by its prefix before
        // being returned.
        List<String> completions = new ArrayList<>();


        // The player and world name lists are built on every call, whatever the command, even if
        // the switch uses neither.
        List<String> players = Bukkit.getOnlinePlayers().stream()
                .map(OfflinePlayer::getName)
                .collect(Collectors.toList());

        List<String> worlds = Bukkit.getWorlds().stream()
                .map(World::getName)
                .collect(Collectors.toList());


        switch (command.getName().toLowerCase()) {
            case "tp":
            // tp and tp2p share this case, so both the first and second argument suggest online
            // player names.
            case "tp2p":
                if (args.length == 1) {
                    // List of online players
                    completions.addAll(players);
                } else if (args.length == 2) {
                    // List of online players
                    completions.addAll(players);
                }
                break;

            case "tpa":
                if (args.length == 1) {
                    // List of online players
                    completions.addAll(players);
                }
                break;

            case "tpacancel":
                // Suggestions come from lists that contain the sender, which are the lists of
                // players the sender has asked; their keys are mapped to names.
                if (args.length == 1 && sender instanceof Player) {
                    Player player = (Player) sender;
                    List<String> playerNames = this.teleportRequests.entrySet().stream()
                            .filter(entry -> entry.getValue().contains(player.getUniqueId())) // Check if the sender's UUID is in the list of requests
                            .map(entry -> {
                                Player requester = Bukkit.getPlayer(entry.getKey());
                                // Keys belonging to offline players become null here and are
                                // dropped by the following filter.
                                return requester != null ? requester.getName() : null;
                            })
                            .filter(Objects::nonNull)
                            .collect(Collectors.toList());

                    completions.addAll(playerNames); // Add the player names to the completions
                }
                break;

            case "tpaccept":
            case "tpdeny":
                if (args.length == 1) {
                    // "*" is always offered first, even when no requests are pending.
                    completions.add("*");
                    if (sender instanceof Player) {
                        Player player = (Player) sender;
                        // Only this player's own pending requesters are suggested, in the order
                        // they asked.
                        List<UUID> requests = this.teleportRequests.getOrDefault(player.getUniqueId(), new ArrayList<>());
                        List<String> playerNames = requests.stream()
                                .map(requestUUID -> {
                                    Player requester = Bukkit.getPlayer(requestUUID); // Get the Player object from the UUID
                                    return requester != null ? requester.getName() : null; // Return the player's name or null
                                })
                                .filter(Objects::nonNull) // Filter out any null values
                                .collect(Collectors.toList());

                        completions.addAll(playerNames); // Add the player names to the completions
                    }
                }
                break;

            case "tptoggle":
                if (args.length == 1) {
                    completions.add("on");
                    completions.add("off");
                }
                break;
            case "tpauto":
                if (args.length == 1) {
                    completions.add("on");
                    completions.add("off");
                }
                break;
            case "tppos":
                // Coordinate positions only show placeholders in angle brackets; real numbers are
                // not suggested.
                if (args.length == 1) {
                    completions.add("<x>");

                } else if (args.length == 2) {

                    completions.add("<y>");

                } else if (args.length == 3) {

                    completions.add("<z>");
                } else if (args.length == 4) {
                    completions.add("<yaw>");

                } else if (args.length == 5) {
                    completions.add("<pitch>");

                } else if (args.length == 6) {
                    // The sixth argument of tppos is the world name, so the worlds list is offered
                    // there.
                    completions.addAll(worlds);
                }
                break;

            case "tprandom":
                if (args.length == 1) {
                    // tprandom suggests a player for the first argument and a world for the
                    // second, matching the handler's argument order.
                    completions.addAll(players);
                } else if (args.length == 2) {
                    // List of worlds
                    completions.addAll(worlds);
                }
                break;
            default:
                break;
        }

        // Keeps only suggestions that start with what has been typed so far, ignoring case. For
        // example, once a player types "1" for tppos, "<x>" no longer matches and the list is
        // empty.
        return completions.stream()
                .filter(s -> s.toLowerCase().startsWith(args[args.length - 1].toLowerCase()))
                .collect(Collectors.toList());
    }
}
