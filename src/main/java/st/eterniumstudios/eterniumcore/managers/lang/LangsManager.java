/*
 * Registers eight language files through CustomConfig with the folder argument "lang", stores them
 * by file name, and loads each at construction; reloadConfigs re-reads all of them.
 */
package st.eterniumstudios.eterniumcore.managers.lang;

import java.util.HashMap;
import java.util.Map;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.config.CustomConfig;

public class LangsManager {

	/**
	 * Keys are file names such as "es_ES.yml"; it is a HashMap, so the order of languages during
	 * iteration is unspecified.
	 */
	private Map<String, CustomConfig> configFiles;
	private Main plugin;

	public LangsManager(Main plugin) {
		this.plugin = plugin;
		this.configFiles = new HashMap<>();

		String[] fileNames = { "en_EN.yml", "es_ES.yml", "de_DE.yml", "fr_FR.yml", "it_IT.yml", "ja_JP.yml",
				"pt_BR.yml", "ru_RU.yml" };

		for (String fileName : fileNames) {
			CustomConfig configFile = new CustomConfig(fileName, "lang", plugin);
			configFile.registerConfig();
			configFiles.put(fileName, configFile);
		}

		loadConfigs();
	}

	private void loadConfigs() {
		for (CustomConfig configFile : configFiles.values()) {
			// The returned configuration is discarded; the call is made only for its effect on
			// each CustomConfig.
			configFile.getConfig();
		}
	}

	public void reloadConfigs() {
		for (CustomConfig configFile : configFiles.values()) {
			configFile.reloadConfig();
		}
		// After every file is reloaded, getConfig runs on each again, as at construction.
		loadConfigs();
	}
}
