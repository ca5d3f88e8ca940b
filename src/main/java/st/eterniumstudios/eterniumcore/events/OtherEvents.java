/*
 * Handles player join, quit, move and world-change events by calling the plugin subsystems it gets
 * from Main. On join it refreshes the tab list, runs the update check for operators, applies any
 * stored nickname, loads economy data, clears the AFK flag and colors operator names. On quit it
 * saves the balance, and on move it clears AFK and records activity. On join or world change it
 * builds the scoreboard.
 */
package st.eterniumstudios.eterniumcore.events;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.economy.EconomyService;
import st.eterniumstudios.eterniumcore.mysql.DatabaseManager;

public class OtherEvents implements Listener {

	private Main plugin;
	private EconomyService economyService;

	public OtherEvents(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player p = event.getPlayer();

		plugin.getTabModule().updateTab(p);
		
		if(event.getPlayer().isOp()) {
			plugin.getUpdateChecker().checkForUpdate(event.getPlayer());
		}

		DatabaseManager dbManager = plugin.getDatabaseManager();
		// A null result means no nickname is stored, and the player's names are left as they are.
		String nick = dbManager.loadNick(event.getPlayer().getUniqueId());
		if (nick != null) {
			event.getPlayer().setDisplayName(nick);
			event.getPlayer().setPlayerListName(nick);
			event.getPlayer().setCustomName(nick);
			event.getPlayer().setCustomNameVisible(true);
		}
		plugin.getEconomyManager().loadBalance(p.getUniqueId());
		plugin.getEconomyService().loadOrCreatePlayerData(event.getPlayer().getUniqueId(),
				event.getPlayer().getName());
		// Writes to the status store directly instead of going through AFKManager.setAFK, so
		// joining never sends the AFK-off messages or broadcast.
		plugin.getAfkStatus().setAFK(event.getPlayer().getUniqueId(), false);
		// Runs after the nickname is applied, so an operator's nickname is the display name that
		// ExtrasManager strips and recolors.
		plugin.getExtrasManager().onPlayerJoin(event.getPlayer());
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		plugin.getEconomyManager().saveBalance(player.getUniqueId());

	}

	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		// An auto-afk value of -1 turns this handler off entirely, so no activity time is
		// recorded.
		if (!plugin.getConfigManager().isAFKEnabled()) {
			return;
		}
		Player player = event.getPlayer();

		// updatePlayerActivity would also clear the flag, but clearing it here first means the
		// second check sees false, so the off messages go out only once.
		if (plugin.getAfkStatus().isAFK(player.getUniqueId())) {
			plugin.getAfkManager().setAFK(player, false);
		}

		plugin.getAfkManager().updatePlayerActivity(player);
	}

	@EventHandler
	public void onChangeWorldScoreModule(PlayerChangedWorldEvent event) {
		Player player = event.getPlayer();
		plugin.getScoreboardModule().createScoreboard(player);
		// The scoreboard is created for the new world and then reloaded.
		plugin.getScoreboardModule().reloadScoreboard(player);
	}

	/**
	 * This is a separate handler from onJoin, and both run at default priority, so scoreboard
	 * creation has no fixed order relative to onJoin.
	 */
	@EventHandler
	public void onJoinScoreModule(PlayerJoinEvent event) {
		plugin.getScoreboardModule().createScoreboard(event.getPlayer());
	}
}
