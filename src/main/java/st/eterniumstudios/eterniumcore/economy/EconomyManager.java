/*
 * Keeps player balances in an in-memory map keyed by UUID. It fills entries from the database on
 * demand and writes them back only when saveBalance is called. While the database manager is
 * missing or disconnected, loads and saves do nothing and unknown players read as 0.0.
 */
package st.eterniumstudios.eterniumcore.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.mysql.DatabaseManager;

public class EconomyManager {

	private final Main plugin;
	private final Map<UUID, Double> balances = new HashMap<>();

	public EconomyManager(Main plugin) {
		this.plugin = plugin;
	}

	private boolean isDatabaseConnected() {
		DatabaseManager db = plugin.getDatabaseManager();
		return db != null && db.isConnected();
	}

	public void loadBalance(UUID uuid) {
		if (isDatabaseConnected()) {
			balances.put(uuid, plugin.getDatabaseManager().getMoney(uuid));
		}
	}

	public void saveBalance(UUID uuid) {
		// Only cached entries are written, so saving a UUID that was never loaded or set does
		// nothing.
		if (isDatabaseConnected() && balances.containsKey(uuid)) {
			plugin.getDatabaseManager().setMoney(uuid, balances.get(uuid));
		}
	}

	public boolean hasBalance(UUID uuid) {
		return balances.containsKey(uuid);
	}

	public double getBalance(UUID uuid) {
		if (!balances.containsKey(uuid) && isDatabaseConnected()) {
			loadBalance(uuid);
		}
		// With the database down and an unknown UUID, this returns 0.0 without adding an entry to
		// the map.
		return balances.getOrDefault(uuid, 0.0);
	}

	public void setBalance(UUID uuid, double amount) {
		// Changes memory only; the value reaches the database only through a later saveBalance.
		balances.put(uuid, amount);
	}
}
