/*
 * Loads config.yml through CustomConfig when constructed and copies its values into fields, so the
 * getters return cached values without reading the YAML. The language code is the exception: it is
 * read live and written back by setLang. reloadConfig re-reads the file, refreshes the fields and
 * restarts the AFK task, so a changed auto-afk value takes effect.
 */
package st.eterniumstudios.eterniumcore.managers;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.config.CustomConfig;

public class ConfigManager {

	private CustomConfig configFile;
	private Main plugin;
	private List<String> tphMessage;
	private List<String> helpOpCommand;
	private String msgSend;
	private String msgReceive;
	private int autoAFKTicks;
	private String opsColorName;

	public ConfigManager(Main plugin) {
		this.plugin = plugin;

		this.configFile = new CustomConfig("config.yml", null, plugin);
		this.configFile.registerConfig();

		// Must come after registerConfig so the fields are filled from the registered file.
		loadConfig();
	}

	public void setLang(String lang) {
		configFile.getConfig().set("lang", lang);
		configFile.saveConfig();
	}

	public String getLang() {
		// Falls back to en_EN when the lang key is absent.
		return configFile.getConfig().getString("lang", "en_EN");
	}

	public FileConfiguration getLangConfig(String lang) {
		// Builds a new CustomConfig from the lang folder on every call with no caching, so each
		// call reads the file again.
		return new CustomConfig(lang + ".yml", "lang", plugin).getConfig();
	}

	private void loadConfig() {
		FileConfiguration config = configFile.getConfig();
		tphMessage = config.getStringList("tph_message");
		msgSend = config.getString("msg_command.send");
		msgReceive = config.getString("msg_command.recive");
		helpOpCommand = config.getStringList("helpop_command");
		// The value is in ticks, and getInt yields 0 when the key is missing.
		autoAFKTicks = config.getInt("auto-afk");
		opsColorName = config.getString("ops-color-name");
	}

	public void saveConfig() {
		configFile.saveConfig();
	}

	public void reloadConfig() {
		configFile.reloadConfig();
		loadConfig();
		// The restart comes after loadConfig so the task reads the new enabled flag and threshold.
		plugin.getAfkManager().startAFKCheckTask();
	}

	public List<String> getTphMessage() {
		return tphMessage;
	}

	public String getMsgSend() {
		return msgSend;
	}

	public String getMsgReceive() {
		return msgReceive;
	}

	public List<String> getHelpOpCommand() {
		return helpOpCommand;
	}

	public int getAutoAFKTicks() {
		return autoAFKTicks;
	}

	public boolean isAFKEnabled() {
		// Only exactly -1 disables AFK, so a missing key, which reads as 0, leaves it enabled.
		return autoAFKTicks != -1;
	}

	public String getOpsColorName() {
		return opsColorName;
	}
}
