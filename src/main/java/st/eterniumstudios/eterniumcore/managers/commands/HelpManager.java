/*
 * Keeps help.yml in the plugin data folder, copying the bundled default when it is missing, and
 * holds its parsed YAML for reads and reloads.
 */
package st.eterniumstudios.eterniumcore.managers.commands;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.config.CustomConfig;

public class HelpManager {
	private final Main plugin;
	private FileConfiguration helpConfig;
	private CustomConfig configFile;
	private File helpFile;

	public HelpManager(Main plugin) {
		this.plugin = plugin;
		saveDefaultHelpConfig();
	}

	public void saveDefaultHelpConfig() {
		helpFile = new File(plugin.getDataFolder(), "help.yml");
		if (!helpFile.exists()) {
			// The false flag means an existing file is never overwritten, so a server's edited
			// help.yml is kept.
			plugin.saveResource("help.yml", false);
		}
		helpConfig = YamlConfiguration.loadConfiguration(helpFile);
	}

	public void reloadHelpConfig() {
		// This reads helpFile, which saveDefaultHelpConfig sets; the constructor calls that first,
		// so the field is set before any reload.
		helpConfig = YamlConfiguration.loadConfiguration(helpFile);
	}

	public FileConfiguration getHelpConfig() {
		if (helpConfig == null) {
			reloadHelpConfig();
		}
		return helpConfig;
	}
}
