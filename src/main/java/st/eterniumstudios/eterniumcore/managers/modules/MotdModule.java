/*
 * Answers server-list pings with a two-line MOTD from modules/motd/settings.yml and, once the
 * timer is started, an icon picked at random from a configured list. The constructor loads the
 * config and registers the listener. scheduleMotdUpdates must be called separately, or iconFile
 * stays null and pings carry no icon. The timer task only chooses which file is current, and each
 * ping loads that file again.
 */
package st.eterniumstudios.eterniumcore.managers.modules;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.config.CustomConfig;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class MotdModule implements Listener {

    private final Main plugin;
    private CustomConfig configFile;
    private List<String> icons;
    private Random random;
    /**
     * Null until the first timer run; read on every ping.
     */
    private File iconFile;

    //-- Motd Module --\\

    // Motd

    private String line1;
    private String line2;


    public MotdModule(Main plugin) {
        this.plugin = plugin;
        this.configFile = new CustomConfig("settings.yml", "modules/motd", plugin);
        configFile.registerConfig();
        loadConfig();
        random = new Random();
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    private void loadConfig() {
        FileConfiguration config = configFile.getConfig();
        this.line1 = config.getString("settings.motd-module.line-1");
        this.line2 = config.getString("settings.motd-module.line-2");
        this.icons = config.getStringList("settings.motd-module.icon-server");
    }

    public void reloadConfig() {
        configFile.reloadConfig();
        loadConfig();
    }

    public void scheduleMotdUpdates() {
        // Picks an icon at once (delay 0), then every 6000 ticks.
        Bukkit.getScheduler().runTaskTimer(plugin, this::changeServerIcon, 0L, 6000L);
    }

    @EventHandler
    public void onServerListPing(ServerListPingEvent event) {
        // Each line is colored separately, then joined by a newline into the two MOTD rows.
        String motd = MUtils.getMColor(line1) + "\n" + MUtils.getMColor(line2);
        event.setMotd(motd);
        if (iconFile != null) {
            try {
                event.setServerIcon(Bukkit.loadServerIcon(iconFile));
            } catch (Exception e) {
                plugin.getLogger().warning("Could not load server icon " + iconFile.getName() + ": " + e.getMessage());
            }
        }
    }

    private void changeServerIcon() {
        // An empty list keeps the previous choice.
        if (icons.isEmpty()) return;
        // nextInt(size) yields 0 to size-1, e.g. 0, 1 or 2 for three names.
        String iconName = icons.get(random.nextInt(icons.size()));
        iconFile = new File(plugin.getDataFolder(), "modules/motd/icons/" + iconName);

    }

    // Motd
}
