/*
 * Toggles vanish for the sender or one named online player, where vanished means spectator mode
 * plus an invisibility effect with no particles. A target counts as vanished only when both the
 * effect and spectator mode are present; otherwise the command vanishes them. originalGameModes
 * carries each target's game mode from the vanish call to the unvanish call, and a fake join or
 * quit message is broadcast to everyone at each switch.
 */
package st.eterniumstudios.eterniumcore.commands.moderation;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class VanishCommand implements CommandExecutor {
    private Main plugin;
    /**
     * Keyed by player UUID and held in this instance only; an entry is added on vanish and removed
     * on unvanish.
     */
    private final HashMap<UUID, GameMode> originalGameModes = new HashMap<>();

    public VanishCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only players may run it, even when naming another player as target.
        if (!(sender instanceof Player)) {
            sender.sendMessage(MUtils.getMColor("&c¡Only players can execute this command!"));
            return true;
        }

        Player player = (Player) sender;

        // Zero or one argument is accepted; more is a usage error.
        if (args.length > 1) {
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("vanish_cmd_incorrect_usage"))));
            return true;
        }

        Player target;
        if (args.length == 1) {
            target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("player_not_online"))));
                return true;
            }
        } else {
            target = player;
        }

        UUID targetUUID = target.getUniqueId();
        // Both checks must hold: for example a spectator without the effect counts as visible,
        // goes to the else branch, and SPECTATOR is stored as their original mode.
        if (target.hasPotionEffect(PotionEffectType.INVISIBILITY) && target.getGameMode() == GameMode.SPECTATOR) {
            target.removePotionEffect(PotionEffectType.INVISIBILITY);
            // Falls back to SURVIVAL when no mode was stored for this UUID.
            target.setGameMode(originalGameModes.getOrDefault(targetUUID, GameMode.SURVIVAL));
            target.setPlayerListName(target.getName());
            Bukkit.broadcastMessage(MUtils.getMColor(plugin.getModerationManager().getVanishFakeJoin().replace("{player}", target.getName())));
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("vanish_cmd_vanished_off")).replace("{player}", target.getName())));
            originalGameModes.remove(targetUUID); // Remove the original game mode entry for the player
        } else {
            originalGameModes.put(targetUUID, target.getGameMode());
            // Integer.MAX_VALUE ticks makes the effect last indefinitely; amplifier 1, and ambient
            // and particles both false so no particles show.
            target.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 1, false, false));
            target.setGameMode(GameMode.SPECTATOR);
            target.setPlayerListName(null);
            // Here {player} is filled in before colour translation, unlike the reply lines, so the
            // name passes through MUtils.getMColor.
            Bukkit.broadcastMessage(MUtils.getMColor(plugin.getModerationManager().getVanishFakeQuit().replace("{player}", target.getName())));
            player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " " + MUtils.getMColor(plugin.getLanguageManager().getMessage("vanish_cmd_vanished_on")).replace("{player}", target.getName())));
        }

        return true;
    }
}
