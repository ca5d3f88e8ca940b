/*
 * Loads one server-wide language file into a key-to-text map when constructed and on reload, and
 * getMessage(key) answers from that map. The overload that takes a player reads that player's
 * language file fresh through ConfigManager on every call. Each player's language choice is kept
 * only in an in-memory map keyed by UUID and defaults to the server language.
 */
package st.eterniumstudios.eterniumcore.managers.lang;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class LanguageManager {
	private Main plugin;
	private FileConfiguration langConfig;
	private Map<String, String> languageCache;
	private Map<UUID, String> playerLanguages;

	public LanguageManager(Main plugin) {
		this.plugin = plugin;
		this.languageCache = new HashMap<>();
		loadLanguage();
		this.playerLanguages = new HashMap<>();
	}

	private void loadLanguage() {
		String langCode = plugin.getConfigManager().getLang();
		File langFolder = new File(plugin.getDataFolder(), "lang");

		if (!langFolder.exists()) {
			langFolder.mkdirs();
		}
		File langFile = new File(langFolder, langCode + ".yml");

		// If the configured language has no file, en_EN.yml is used instead, and it is copied from
		// the plugin jar if it is absent too. For example, lang fr_FR with no fr_FR.yml loads
		// en_EN.yml.
		if (!langFile.exists()) {
			langFile = new File(langFolder, "en_EN.yml");
			if (!langFile.exists()) {
				plugin.saveResource("lang/en_EN.yml", false);
			}
		}

		langConfig = YamlConfiguration.loadConfiguration(langFile);
		
		// Only top-level keys are cached; nested keys are not flattened into the map.
		for (String key : langConfig.getKeys(false)) {
			languageCache.put(key, langConfig.getString(key));
		}
	}

	public void reloadLanguage() {
		languageCache.clear();
		loadLanguage();
	}

	public String getMessage(String key) {
		// A key missing from the map returns a red [!] marker instead of null.
		return languageCache.getOrDefault(key, MUtils.getMColor("&c[!]"));
	}

	public void saveDefaultLanguage() {
		String langCode = plugin.getConfigManager().getLang();
		// Only this method checks the code format: en_EN matches the pattern, while english fails
		// and is replaced by en_EN.
		if (!isValidLangCode(langCode)) {
		    plugin.getLogger().warning("Invalid language code: " + langCode + ". Setting the default: en_EN.yml .");
		    langCode = "en_EN";  
		}
		
		File langFolder = new File(plugin.getDataFolder(), "lang");
		
		if (!langFolder.exists()) {
			langFolder.mkdirs();
		}
		
		File langFile = new File(langFolder, langCode + ".yml");

		if (!langFile.exists()) {
			// The false argument keeps an existing file from being overwritten. Bukkit's
			// saveResource throws if the jar has no resource of that name.
			plugin.saveResource("lang/" + langCode + ".yml", false);
		}
	}
	
	private boolean isValidLangCode(String langCode) {
	    String pattern = "^[a-z]{2}_[A-Z]{2}$";  
	    return Pattern.matches(pattern, langCode);
	}

	
	public void setPlayerLanguage(Player player, String lang) {
	    playerLanguages.put(player.getUniqueId(), lang);
	}

	public String getPlayerLanguage(Player player) {
	    return playerLanguages.getOrDefault(player.getUniqueId(), plugin.getConfigManager().getLang());
	}

	public boolean languageExists(String lang) {
	    // Checks resources bundled in the jar through an absolute path, not files in the data
	    // folder.
	    return plugin.getLangsManager().getClass()
	               .getResource("/lang/" + lang + ".yml") != null;
	}

	public String getMessage(Player player, String key) {
	    String lang = getPlayerLanguage(player);
	    // Loads the file again on every call, and returns null when the key is absent.
	    FileConfiguration langConfig = plugin.getConfigManager().getLangConfig(lang);
	    return langConfig.getString(key);
	}


}
