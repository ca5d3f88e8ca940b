/*
 * Implements Vault's Economy on top of EconomyManager. Each deposit, withdrawal or set computes
 * the new balance, stores it in the manager, saves it to the database at once and returns an
 * EconomyResponse carrying the amount and the resulting balance. A rejected amount gives a FAILURE
 * response with the unchanged balance.
 */
package st.eterniumstudios.eterniumcore.economy;

import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.OfflinePlayer;

import st.eterniumstudios.eterniumcore.Main;

public class EconomyService implements Economy {

	private final Main plugin;

	public EconomyService(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public double getBalance(OfflinePlayer player) {
		return plugin.getEconomyManager().getBalance(player.getUniqueId());
	}

	@Override
	public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
		// Written as !(amount >= 0) so that NaN is rejected too, because NaN >= 0 is false. A
		// deposit of 5 on a balance of 10 stores 15 and returns (5, 15, SUCCESS).
		if (!(amount >= 0)) {
			return failure(player, amount, "Cannot deposit a negative amount");
		}
		return change(player, amount, getBalance(player) + amount);
	}

	@Override
	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		if (!(amount >= 0)) {
			return failure(player, amount, "Cannot withdraw a negative amount");
		}
		// Withdrawing exactly the whole balance is allowed and leaves 0.
		if (amount > getBalance(player)) {
			return failure(player, amount, "Insufficient funds");
		}
		return change(player, amount, getBalance(player) - amount);
	}

	public EconomyResponse setBalance(OfflinePlayer player, double amount) {
		if (!(amount >= 0)) {
			return failure(player, amount, "Cannot set a negative balance");
		}
		return change(player, amount, amount);
	}

	// Al entrar: crea la cuenta con 0 si no existe
	public void loadOrCreatePlayerData(UUID uuid, String name) {
		EconomyManager manager = plugin.getEconomyManager();
		if (!manager.hasBalance(uuid)) {
			// getBalance loads the stored amount when the database is connected, or gives 0.0
			// otherwise, so after this line the player always has a map entry that saveBalance can
			// write.
			manager.setBalance(uuid, manager.getBalance(uuid));
			manager.saveBalance(uuid);
		}
	}

	private EconomyResponse change(OfflinePlayer player, double amount, double balance) {
		plugin.getEconomyManager().setBalance(player.getUniqueId(), balance);
		plugin.getEconomyManager().saveBalance(player.getUniqueId());
		// The error message is null on success.
		return new EconomyResponse(amount, balance, ResponseType.SUCCESS, null);
	}

	private EconomyResponse failure(OfflinePlayer player, double amount, String error) {
		return new EconomyResponse(amount, getBalance(player), ResponseType.FAILURE, error);
	}
}
