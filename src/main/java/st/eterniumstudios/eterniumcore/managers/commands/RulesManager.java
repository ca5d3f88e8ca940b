/*
 * Loads rules.yml from the plugin's data folder, first copying the bundled default if the file is
 * missing. It keeps the parsed configuration, which getRulesConfig returns until reloadRulesConfig
 * rereads the file.
 */
package st.eterniumstudios.eterniumcore.managers.commands;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import st.eterniumstudios.eterniumcore.Main;

public class RulesManager {
	private final Main plugin;
	private FileConfiguration rulesConfig;
	private File rulesFile;

	public RulesManager(Main plugin) {
		this.plugin = plugin;
		rulesFile = new File(plugin.getDataFolder(), "rules.yml");
		if (!rulesFile.exists()) {
			plugin.saveResource("rules.yml", false);
		}
		reloadRulesConfig();
	}

	public void reloadRulesConfig() {
		rulesConfig = YamlConfiguration.loadConfiguration(rulesFile);
	}

	public FileConfiguration getRulesConfig() {
		return rulesConfig;
	}
}
