/*
 * Holds the tab-list header, footer, refresh and enabled settings from modules/tab/settings.yml,
 * plus per-world entries keyed by world name. loadConfig runs from both the constructor and
 * reloadConfig. It replaces every value and rebuilds the per-world map, so the map must exist
 * before the first call. The two setters change the value in memory and also write it to the file
 * and save it, so the change survives a later reload.
 */
package st.eterniumstudios.eterniumcore.managers.modules;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.config.CustomConfig;
import st.eterniumstudios.eterniumcore.other.PerWorldTab;

public class TabManager {

    private CustomConfig configFile;
    private int tabRefreshTicks;
    private Main plugin;
    private boolean tabEnabled;
    private List<String> tabHeader;
    private List<String> tabFooter;

    // Mapa para almacenar los tabs por mundo
    private Map<String, PerWorldTab> perWorldTabs;

    public TabManager(Main plugin) {
        this.plugin = plugin;
        this.configFile = new CustomConfig("settings.yml", "modules/tab", plugin);
        // Must come before loadConfig, which calls clear on this map.
        this.perWorldTabs = new HashMap<>();
        configFile.registerConfig();
        loadConfig();
    }

    private void loadConfig() {
        FileConfiguration config = configFile.getConfig();
        this.tabEnabled = config.getBoolean("settings.tab-module.enabled");
        this.tabHeader = config.getStringList("settings.tab-module.header");
        this.tabFooter = config.getStringList("settings.tab-module.footer");
        // With no refresh key this reads 0, whereas per-world entries default to 20.
        this.tabRefreshTicks = config.getInt("settings.tab-module.refresh");

        // Cargar tabs por mundo
        perWorldTabs.clear(); // Limpiar antes de cargar nuevos tabs

        // Recorrer la sección tab-per-world
        if (config.contains("settings.tab-per-world")) {
            // The map key comes from each section's "world" value: a section "survival" with world
            // "world" is stored under "world". If two sections name the same world, only one entry
            // is kept.
            for (String tabKey : config.getConfigurationSection("settings.tab-per-world").getKeys(false)) {
                boolean enabled = config.getBoolean("settings.tab-per-world." + tabKey + ".enabled");
                int refresh = config.getInt("settings.tab-per-world." + tabKey + ".refresh" , 20);
                List<String> header = config.getStringList("settings.tab-per-world." + tabKey + ".header");
                List<String> footer = config.getStringList("settings.tab-per-world." + tabKey + ".footer");
                String tabName = config.getString("settings.tab-per-world." + tabKey + ".world"); // Obtener el nombre del mundo

                // Validar si el nombre del mundo está especificado y no está vacío
                if (tabName != null && !tabName.isEmpty()) {
                    PerWorldTab perWorldTab = new PerWorldTab(enabled, refresh, header, footer, tabName);

                    perWorldTabs.put(tabName, perWorldTab);
                } else {
                    // Si no existe el nombre, se muestra un aviso
                    plugin.getLogger().warning("No se ha especificado un mundo para el tab '" + tabKey + "'. No se cargará este tab.");
                }
            }
        }
    }

    public void reloadConfig() {
        configFile.reloadConfig();
        loadConfig();
    }

    public boolean isTabEnabled() {
        return tabEnabled;
    }

    public List<String> getTabHeader() {
        return tabHeader;
    }

    public List<String> getTabFooter() {
        return tabFooter;
    }

    public int getTabRefreshTicks() {
        return tabRefreshTicks;
    }

    // Métodos adicionales para modificar los valores en tiempo de ejecución
    public void setTabRefreshTicks(int ticks) {
        this.tabRefreshTicks = ticks;
        // Writes the same key loadConfig reads, so the new value persists across reloadConfig.
        configFile.getConfig().set("settings.tab-module.refresh", ticks);
        configFile.saveConfig();
    }

    public void setTabEnabled(boolean enabled) {
        this.tabEnabled = enabled;
        configFile.getConfig().set("settings.tab-module.enabled", enabled);
        configFile.saveConfig();
    }

    // Método para obtener un tab por mundo
    public PerWorldTab getTabForWorld(String worldName) {
        // Null for worlds without a valid section.
        return perWorldTabs.get(worldName);
    }


}
