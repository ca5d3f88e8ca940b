/*
 * Drives the player-list header and footer for every online player. A per-tick scheduler counts
 * ticks and, for each player, picks the tab config of the player's world if it exists and is
 * enabled, otherwise the global tab config, otherwise clears the list. Config lines are joined
 * with newlines, and animation lines are swapped for that animation's current frame.
 * PlaceholderAPI placeholders are then expanded and MUtils.getMColor is applied. updateTab and
 * reloadTabModule apply the same choice at once, ignoring refresh intervals.
 */
package st.eterniumstudios.eterniumcore.modules;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.managers.modules.tab.AnimationManagerT;
import st.eterniumstudios.eterniumcore.other.PerWorldTab;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class TabModule {

    private final Main plugin;
    private final AnimationManagerT animationManagerT;
    /**
     * Counts ticks since construction; a refresh interval is applied as currentTick modulo the
     * interval, so a refresh of 20 redraws on ticks 20, 40, 60 and so on.
     */
    private int currentTick;

    public TabModule(Main plugin) {
        this.plugin = plugin;
        this.animationManagerT = plugin.getAnimationManagerT();
        this.currentTick = 0;

        Bukkit.getScheduler().runTaskTimer(plugin, this::updateTick, 0L, 1L); // Run every tick
    }

    private void updateTick() {
        currentTick++;

        // Clearing, when neither config is enabled, happens on every tick rather than on a refresh
        // interval.
        for (Player player : Bukkit.getOnlinePlayers()) {
            String worldName = player.getWorld().getName();
            PerWorldTab perWorldTab = plugin.getTabManager().getTabForWorld(worldName);

            // A per-world entry that is missing or disabled falls through to the global settings.
            if (perWorldTab != null && perWorldTab.isEnabled()) {
                // Handle per-world tab updates
                if (currentTick % perWorldTab.getRefresh() == 0) {
                    setTab(player, perWorldTab.getHeader(), perWorldTab.getFooter());
                }
            } else if (plugin.getTabManager().isTabEnabled()) {
                // Handle global tab updates
                if (currentTick % plugin.getTabManager().getTabRefreshTicks() == 0) {
                    setTab(player, plugin.getTabManager().getTabHeader(), plugin.getTabManager().getTabFooter());
                }
            } else {
                // If no tab is enabled, clear any existing tab
                clearTab(player);
            }
        }
    }

    private void clearTab(Player player) {
        player.setPlayerListHeaderFooter(null, null);
    }

    private void updateTabs() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            updateTab(player);
        }
    }

    /**
     * Uses the same world, then global, then clear order as updateTick, but draws immediately
     * whatever the current tick is.
     */
    public void updateTab(Player player) {
        String worldName = player.getWorld().getName();
        PerWorldTab perWorldTab = plugin.getTabManager().getTabForWorld(worldName);

        if (perWorldTab != null && perWorldTab.isEnabled()) {
            setTab(player, perWorldTab.getHeader(), perWorldTab.getFooter());
        } else if (plugin.getTabManager().isTabEnabled()) {
            setTab(player, plugin.getTabManager().getTabHeader(), plugin.getTabManager().getTabFooter());
        } else {
            clearTab(player);
        }
    }

    private void setTab(Player player, List<String> headerLines, List<String> footerLines) {
        // Animation frames are substituted before PlaceholderAPI runs, so placeholders inside
        // frames are expanded as well.
        String header = PlaceholderAPI.setPlaceholders(player, parseLines(player, headerLines));
        String footer = PlaceholderAPI.setPlaceholders(player, parseLines(player, footerLines));
        player.setPlayerListHeaderFooter(MUtils.getMColor(header), MUtils.getMColor(footer));
    }

    private String parseLines(Player player, List<String> lines) {
        StringBuilder parsed = new StringBuilder();
        for (String line : lines) {
            // A non-breaking space is not removed by String.trim, so blank lines at the start or
            // end survive the final trim and still take a row.
            if (line.trim().isEmpty()) {
                parsed.append("\u00A0").append("\n"); // Non-breaking space to keep empty lines
            } else if (line.startsWith("<") && line.endsWith(".anim>")) {
                // For <rainbow.anim>, which has length 14, substring(1, 8) drops the leading '<'
                // and the trailing '.anim>' to give rainbow.
                String animationName = line.substring(1, line.length() - 6); // Extract animation name
                String frame = animationManagerT.getCurrentFrame(animationName);
                parsed.append(frame).append("\n");
            } else {
                parsed.append(line).append("\n");
            }
        }
        // trim also strips leading and trailing whitespace of the first and last lines; an empty
        // list yields an empty string.
        return parsed.toString().trim(); // Remove trailing newline
    }

    public void reloadTabModule() {
        // Animations are reloaded and reset first, so the immediate redraw below uses the new
        // definitions from their first frame.
        animationManagerT.reloadAnimations();
        animationManagerT.resetAnimations();
        updateTabs();
    }
}
