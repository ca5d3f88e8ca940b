/*
 * Wraps one YAML file in the plugin's data folder, optionally in a subfolder. registerConfig
 * copies the bundled resource of the same path when the file is missing, getConfig loads the file
 * on first use, reloadConfig rereads it from disk and saveConfig writes the in-memory copy back.
 */
package st.eterniumstudios.eterniumcore.config;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import st.eterniumstudios.eterniumcore.Main;

public class CustomConfig {

	private final Main plugin;
	private final String path;
	private final File file;
	private FileConfiguration config;

	public CustomConfig(String fileName, String folderName, Main plugin) {
		this.plugin = plugin;
		// The same relative path is used for the jar resource and the disk file; for example,
		// "en_EN.yml" in folder "lang" gives "lang/en_EN.yml" in both places.
		this.path = folderName == null ? fileName : folderName + "/" + fileName;
		this.file = new File(plugin.getDataFolder(), path);
	}

	public void registerConfig() {
		if (!file.exists()) {
			plugin.saveResource(path, false);
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			// If registerConfig was never called and the file is missing, loadConfiguration yields
			// an empty configuration rather than failing.
			reloadConfig();
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(file);
		} catch (IOException e) {
			// A failed save is only logged, so callers do not learn that the file kept its old
			// contents.
			plugin.getLogger().warning("Could not save " + path + ": " + e.getMessage());
		}
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(file);
	}
}
