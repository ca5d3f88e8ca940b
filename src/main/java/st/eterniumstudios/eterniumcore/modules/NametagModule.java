/*
 * Keeps each online player's NametagEdit prefix and suffix in step with the values
 * LuckPermsIntegration returns. The constructor sets tags for everyone already online, then
 * schedules a repeating task that reapplies them to all players every 20 ticks, so rank changes
 * show up without an explicit call to updateNametag.
 */
package st.eterniumstudios.eterniumcore.modules;

import com.nametagedit.plugin.NametagEdit;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.api.LuckPermsIntegration;

public class NametagModule {

    private final Main plugin;
    private final LuckPermsIntegration luckPermsIntegration;

    public NametagModule(Main plugin) {
        this.plugin = plugin;
        this.luckPermsIntegration = new LuckPermsIntegration();
        initializeNametags();
        startNametagRefreshTask();
    }

    private void initializeNametags() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            updateNametag(player);
        }
    }

    public void updateNametag(Player player) {
        String prefix = luckPermsIntegration.getPrefix(player);
        String suffix = luckPermsIntegration.getSuffix(player);
        // The suffix always gets a space and the literal %ec_afk% token added after the LuckPerms
        // suffix before it is handed to NametagEdit.
        NametagEdit.getApi().setNametag(player, prefix, suffix + " %ec_afk%");
    }
    
    private void startNametagRefreshTask() {
        // Starts with no delay, so the first refresh runs on the next server tick right after
        // construction.
        new BukkitRunnable() {
            @Override
            public void run() {
                updateAllNametags();
            }
        }.runTaskTimer(plugin, 0L, 20L); // Refresh every second (20 ticks)
    }
    
    public void updateAllNametags() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            updateNametag(player);
        }
    }
}
