/*
 * Reads scoreboard settings from modules/scoreboard/settings.yml into one set of default values
 * and a map of per-world entries keyed by world name. The constructor and reloadConfig both go
 * through loadConfig, which replaces the defaults and rebuilds the map from scratch. Callers read
 * the results only through the getters. getScoreboardForWorld returns null for a world without an
 * entry.
 */
package st.eterniumstudios.eterniumcore.managers.modules;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.config.CustomConfig;
import st.eterniumstudios.eterniumcore.other.PerWorldScore;

public class ScoreboardManager {
    private Main plugin;
    private final CustomConfig configFile;

    // Mapa para almacenar scoreboards por mundo
    private final Map<String, PerWorldScore> perWorldScoreboards = new HashMap<>();

    // Variables para el scoreboard por defecto
    private boolean scoreboardEnabled;
    private String scoreboardTitle;
    private List<String> scoreboardMessage;
    private int scoreboardRefreshTicks;

    public ScoreboardManager(Main plugin) {
        this.plugin = plugin;
        this.configFile = new CustomConfig("settings.yml", "modules/scoreboard", plugin);
        configFile.registerConfig();
        loadConfig();
    }

    private void loadConfig() {
        FileConfiguration config = configFile.getConfig();

        // Cargar configuración del scoreboard global (por defecto)
        scoreboardEnabled = config.getBoolean("settings.scoreboard-module.enabled");
        scoreboardTitle = config.getString("settings.scoreboard-module.title");
        scoreboardMessage = config.getStringList("settings.scoreboard-module.lines");
        // An absent key reads as 0, the default of getInt; the same holds for per-world refresh
        // values.
        scoreboardRefreshTicks = config.getInt("settings.scoreboard-module.refresh");

        // Limpiar los scoreboards por mundo antes de recargar
        perWorldScoreboards.clear();

        // Cargar configuración de scoreboards específicos por mundo
        loadPerWorldScoreboards(config);
    }

    /**
     * Each child of scoreboard-per-world becomes one entry, but the map key is its "world" value,
     * not the section name: a section "lobby" with world "hub" is stored under "hub". If two
     * sections name the same world, only one of them stays in the map.
     */
    private void loadPerWorldScoreboards(FileConfiguration config) {
        if (config.contains("settings.scoreboard-per-world")) {
            config.getConfigurationSection("settings.scoreboard-per-world").getKeys(false).forEach(worldKey -> {
                boolean enabled = config.getBoolean("settings.scoreboard-per-world." + worldKey + ".enabled");
                int refresh = config.getInt("settings.scoreboard-per-world." + worldKey + ".refresh");
                String title = config.getString("settings.scoreboard-per-world." + worldKey + ".title");
                List<String> lines = config.getStringList("settings.scoreboard-per-world." + worldKey + ".lines");
                String worldName = config.getString("settings.scoreboard-per-world." + worldKey + ".world");

                // Sections with no world value, or an empty one, are dropped without a log
                // message.
                if (worldName != null && !worldName.isEmpty()) {
                    perWorldScoreboards.put(worldName, new PerWorldScore(enabled, refresh, title, lines, worldName));
                }
            });
        }
    }

    /**
     * Rereads the file before parsing, so edits on disk take effect. Because loadConfig clears the
     * map, sections removed from the file also disappear.
     */
    public void reloadConfig() {
        configFile.reloadConfig();
        loadConfig();
    }

    // Obtener el scoreboard de un mundo específico
    public PerWorldScore getScoreboardForWorld(String worldName) {
        // Null when no section names this world.
        return perWorldScoreboards.get(worldName);
    }

    // Métodos para obtener información del scoreboard
    public boolean isScoreboardEnabled() {
        return scoreboardEnabled;
    }

    public String getScoreboardTitle() {
        return scoreboardTitle;
    }

    public List<String> getScoreboardMessage() {
        return scoreboardMessage;
    }

    public int getScoreboardRefreshTicks() {
        return scoreboardRefreshTicks;
    }
}
