package st.eterniumstudios.eterniumcore.modules;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.managers.modules.PlayerJoinQuitFJManager;
import st.eterniumstudios.eterniumcore.utils.MUtils;

/**
 * Replaces the vanilla join and quit broadcasts with configured messages, and shows a title to the
 * joining player.
 */
public class JoinQuitFJModule implements Listener {
    private Main plugin;

    public JoinQuitFJModule(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoinServer(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Cleared even when the configured join message is disabled, so disabling it means no join
        // message at all.
        event.setJoinMessage(null); // Cancel default join message

        PlayerJoinQuitFJManager playerJoinQuitFJManager = plugin.getPlayerJoinQuitFJManager();

        // hasPlayedBefore is false only on a player's first join, which selects the first-join
        // settings over the regular ones.
        if (!player.hasPlayedBefore()) {
            if (playerJoinQuitFJManager.isFjoinEnabled()) {
                String fJoinMessage = formatPlaceholders(player, playerJoinQuitFJManager.getFjoinMessage());
                broadcastMessage(fJoinMessage);
                String title = formatPlaceholders(player, playerJoinQuitFJManager.getFjoinTitle());
                String subtitle = formatPlaceholders(player, playerJoinQuitFJManager.getFjoinSubtitle());
                int fadeIn = playerJoinQuitFJManager.getFjoinFadeIn();
                int stay = playerJoinQuitFJManager.getFjoinStay();
                int fadeOut = playerJoinQuitFJManager.getFjoinFadeOut();
                // Fade in, stay and fade out are in ticks. The title goes only to the joining
                // player, while the message goes to everyone online.
                player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
            }
        } else {
            if (playerJoinQuitFJManager.isJoinEnabled()) {
                String joinMessage = formatPlaceholders(player, playerJoinQuitFJManager.getJoinMessage());
                broadcastMessage(joinMessage);
                String title = formatPlaceholders(player, playerJoinQuitFJManager.getJoinTitle());
                String subtitle = formatPlaceholders(player, playerJoinQuitFJManager.getJoinSubtitle());
                int fadeIn = playerJoinQuitFJManager.getJoinFadeIn();
                int stay = playerJoinQuitFJManager.getJoinStay();
                int fadeOut = playerJoinQuitFJManager.getJoinFadeOut();
                player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
            }
        }
    }

    @EventHandler
    public void onQuitServer(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        // Cleared before the enabled check, so disabling the exit message silences quits entirely.
        event.setQuitMessage(null); // Cancel default quit message

        PlayerJoinQuitFJManager playerJoinQuitFJManager = plugin.getPlayerJoinQuitFJManager();

        if (playerJoinQuitFJManager.isExitEnabled()) {
            String exitMessage = formatPlaceholders(player, playerJoinQuitFJManager.getExitMessage());
            broadcastMessage(exitMessage);
        }
    }

    private String formatPlaceholders(Player player, String text) {
        // Placeholders are resolved for the joining or leaving player before color codes are
        // translated.
        text = PlaceholderAPI.setPlaceholders(player, text);
        return MUtils.getMColor(text);
    }

    private void broadcastMessage(String message) {
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            // Color translation runs again here on already formatted text, so every broadcast
            // passes through it twice.
            onlinePlayer.sendMessage(MUtils.getMColor(message));
        }
    }
}
