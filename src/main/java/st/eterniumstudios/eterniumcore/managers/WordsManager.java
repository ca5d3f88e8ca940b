/*
 * Loads words.yml through CustomConfig and caches its ticks string, which reloadConfig refreshes.
 */
package st.eterniumstudios.eterniumcore.managers;

import org.bukkit.configuration.file.FileConfiguration;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.config.CustomConfig;

public class WordsManager {

	private CustomConfig configFile;
	private Main plugin;
	private String ticks;

	public WordsManager(Main plugin) {
		this.plugin = plugin;

		this.configFile = new CustomConfig("words.yml", null, plugin);
		this.configFile.registerConfig();

		loadConfig();
	}

	private void loadConfig() {
		FileConfiguration config = configFile.getConfig();
		// Holds null when the key is missing from words.yml.
		ticks = config.getString("ticks");
	}

	public void reloadConfig() {
		configFile.reloadConfig();
		loadConfig();
	}

	public String getTicks() {
		return ticks;
	}
}
