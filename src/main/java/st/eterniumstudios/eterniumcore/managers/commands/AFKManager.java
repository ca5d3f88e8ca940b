/*
 * Manages manual and automatic AFK state. A repeating task checks every online player once a
 * second against the auto-afk threshold. setAFK writes the flag to the shared AFK status store and
 * sends localized messages to the player and the server, and movement goes through
 * updatePlayerActivity, which refreshes the last-activity time. Each public method except
 * stopAFKCheckTask does nothing while the config disables AFK.
 */
package st.eterniumstudios.eterniumcore.managers.commands;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class AFKManager {

	private Main plugin;
	private BukkitRunnable afkCheckTask;

	public AFKManager(Main plugin) {
		this.plugin = plugin;
	}

	public void startAFKCheckTask() {
		// Cancels any earlier timer first, so calling this again on reload leaves only one
		// running.
		stopAFKCheckTask();

		if (!plugin.getConfigManager().isAFKEnabled()) {
			Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &8[&c●&8] &cAFK System is disabled"));
			return;
		}

		// At the normal 20 ticks per second, this is one check per second.
		int checkIntervalTicks = 20;

		afkCheckTask = new BukkitRunnable() {
			@Override
			public void run() {
				checkAFKPlayers();
			}
		};
		afkCheckTask.runTaskTimer(plugin, checkIntervalTicks, checkIntervalTicks);
	}

	public void stopAFKCheckTask() {
		if (afkCheckTask != null) {
			afkCheckTask.cancel();
			afkCheckTask = null;
		}
	}

	private void checkAFKPlayers() {
		if (!plugin.getConfigManager().isAFKEnabled()) {
			return;
		}
		long currentTime = System.currentTimeMillis();
		int autoAFKTicks = plugin.getConfigManager().getAutoAFKTicks();
		// Converts ticks to milliseconds at 50 ms per tick; for example, 6000 ticks gives 300000
		// ms, which is five minutes. The long literal keeps the multiplication from overflowing
		// int.
		long afkThresholdMillis = autoAFKTicks * 50L;

		for (Player player : Bukkit.getOnlinePlayers()) {
			if (!plugin.getAfkStatus().isAFK(player.getUniqueId())) {
				long lastActivity = plugin.getAfkStatus().getLastActivity(player.getUniqueId());
				// A last-activity value of 0 or less is skipped, so a player is not flagged
				// automatically until an activity time has been stored for them.
				if (lastActivity > 0 && (currentTime - lastActivity) >= afkThresholdMillis) {
					setAFK(player, true);
				}
			}
		}
	}

	public void setAFK(Player player, boolean afk) {
		if (!plugin.getConfigManager().isAFKEnabled()) {
			return;
		}
		plugin.getAfkStatus().setAFK(player.getUniqueId(), afk);
		if (afk) {
			player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " "
					+ MUtils.getMColor(plugin.getLanguageManager().getMessage("afk_cmd_afk_on"))));
			Bukkit.broadcastMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " "
					+ MUtils.getMColor(plugin.getLanguageManager().getMessage("afk_cmd_afk_on_broadcast"))
							.replace("{player}", player.getName())));
		} else {
			player.sendMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " "
					+ MUtils.getMColor(plugin.getLanguageManager().getMessage("afk_cmd_afk_off"))));
			Bukkit.broadcastMessage(MUtils.getMColor(plugin.getLanguageManager().getMessage("prefix") + " "
					+ MUtils.getMColor(plugin.getLanguageManager().getMessage("afk_cmd_afk_off_broadcast"))
							.replace("{player}", player.getName())));
		}
	}

	public void toggleAFK(Player player) {
		boolean isAFK = plugin.getAfkStatus().isAFK(player.getUniqueId());
		// When AFK is disabled, setAFK returns at once and the toggle has no effect.
		setAFK(player, !isAFK);
	}

	public void updatePlayerActivity(Player player) {
		if (!plugin.getConfigManager().isAFKEnabled()) {
			return;
		}
		plugin.getAfkStatus().updateLastActivity(player.getUniqueId());

		// The flag is cleared only after the timestamp is updated, so the next timer check
		// measures from this moment.
		if (plugin.getAfkStatus().isAFK(player.getUniqueId())) {
			setAFK(player, false);
		}
	}
}
