/*
 * Reads the vanish fake-join and fake-quit message texts from a settings.yml managed by
 * CustomConfig under modules/moderation and caches them in fields that the getters return. The
 * constructor registers the file and then reads it once; reloadConfig reads it again and replaces
 * both cached values.
 */
package st.eterniumstudios.eterniumcore.managers.modules;

import org.bukkit.configuration.file.FileConfiguration;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.config.CustomConfig;

public class ModerationManager {

    private CustomConfig configFile;
    private Main plugin;

    //-- Moderation Module --\\

    // Moderation -> Vanish

    private String vanishFakeJoin, vanishFakeQuit;


    public ModerationManager(Main plugin) {
        this.plugin = plugin;
        this.configFile = new CustomConfig("settings.yml", "modules/moderation", plugin);
        // Registration runs before loadConfig so that getConfig has a loaded file to read from.
        configFile.registerConfig();
        loadConfig();
    }

    private void loadConfig() {
        FileConfiguration config = configFile.getConfig();
        // Bukkit's getString returns null when neither the key nor a default for it exists, so
        // callers may get null from either getter.
        this.vanishFakeJoin = config.getString("vanish_messages.fake-join");
        this.vanishFakeQuit = config.getString("vanish_messages.fake-quit");
    }

    public void reloadConfig() {
        // After the file is reread, loadConfig must run again or the getters keep returning the
        // values cached before the reload.
        configFile.reloadConfig();
        loadConfig();
    }

    // Moderation -> Vanish


    public String getVanishFakeJoin() {
        return vanishFakeJoin;
    }
    public String getVanishFakeQuit() {
        return vanishFakeQuit;
    }
}
