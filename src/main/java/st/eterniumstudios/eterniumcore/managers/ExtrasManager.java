/*
 * Colors the display and tab-list names of operators with the configured op color, and puts plain
 * names back when a player loses operator status.
 */
package st.eterniumstudios.eterniumcore.managers;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class ExtrasManager {
	private final Main plugin;
	private final ConfigManager configManager;

	public ExtrasManager(Main plugin, ConfigManager configManager) {
		this.plugin = plugin;
		this.configManager = configManager;
	}

	public String getColoredNameForPlayer(Player player) {
		if (player.isOp()) {
			String opColor = configManager.getOpsColorName();
			// Color codes are stripped from the display name before it is wrapped in the op color
			// and a reset code, so calling this again gives the same result rather than stacking
			// colors.
			return MUtils.getMColor(opColor) + ChatColor.stripColor(player.getDisplayName()) + MUtils.getMColor("&r");
		}
		// Non-operators get their plain account name, not their display name.
		return player.getName();
	}

	public void applyColorToPlayerName(Player player) {
		if (player.isOp()) {
			String coloredName = getColoredNameForPlayer(player);
			player.setDisplayName(coloredName);
			player.setPlayerListName(coloredName);
		}
	}

	public void onPlayerJoin(Player player) {
		applyColorToPlayerName(player);
	}

	public void onPlayerOpStateChange(Player player) {
		if (!player.isOp()) {
			// The color codes are stripped when operator status is lost, and the list name is
			// copied from the result. The applyColorToPlayerName call that follows then does
			// nothing for a non-operator.
			player.setDisplayName(ChatColor.stripColor(player.getDisplayName()));
			player.setPlayerListName(player.getDisplayName());
		}
		applyColorToPlayerName(player);
	}

}
