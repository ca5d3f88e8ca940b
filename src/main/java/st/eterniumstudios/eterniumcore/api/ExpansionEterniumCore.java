/*
 * Serves the ec placeholders for PlaceholderAPI: afk gives a coloured tag when the plugin's AFK
 * status holds the player's UUID, and balance gives the amount read through the plugin's economy
 * service.
 */
package st.eterniumstudios.eterniumcore.api;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class ExpansionEterniumCore extends PlaceholderExpansion {

    private final Main plugin;

    public ExpansionEterniumCore(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "ec";
    }

    @Override
    public String getAuthor() {
        return String.join(", ", plugin.getAuthors());
    }

    @Override
    public String getVersion() {
        return plugin.getVersion();
    }

    @Override
    public boolean persist() {
        return true;
    }

    // %ec_afk%, %ec_balance%
    @Override
    public String onRequest(OfflinePlayer player, String params) {
        // An empty string, not null, so with no player the placeholder is replaced by nothing.
        if (player == null) {
            return "";
        }
        if (params.equalsIgnoreCase("afk")) {
            return plugin.getAfkStatus().isAFK(player.getUniqueId()) ? MUtils.getMColor("&7[AFK]") : "";
        }
        if (params.equalsIgnoreCase("balance")) {
            // String.valueOf on the double prints, for example, 100 as "100.0" and 12.5 as "12.5".
            return String.valueOf(plugin.getEconomyService().getBalance(player));
        }
        // Null tells PlaceholderAPI the parameter is unknown, so text such as %ec_foo% is left as
        // typed.
        return null;
    }
}
