/*
 * Resolves a player's LuckPerms prefix and suffix through PlaceholderAPI, returning an empty
 * string when the placeholder comes back unchanged, and expands any other text the same way.
 */
package st.eterniumstudios.eterniumcore.api;

import me.clip.placeholderapi.PlaceholderAPI;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;

import org.bukkit.entity.Player;

public class LuckPermsIntegration {

    /**
     * Fetched when the object is constructed, so LuckPerms must already be loaded.
     */
    private LuckPerms luckPerms = LuckPermsProvider.get();

    public String getPrefix(Player player) {
        String prefixPlaceholder = "%luckperms_prefix%";
        String resolvedPrefix = PlaceholderAPI.setPlaceholders(player, prefixPlaceholder);

        // An unchanged result means nothing expanded the token, so it is not shown raw.
        return resolvedPrefix.equals(prefixPlaceholder) ? "" : resolvedPrefix;
    }

    public String getSuffix(Player player) {
        String suffixPlaceholder = "%luckperms_suffix%";
        String resolvedSuffix = PlaceholderAPI.setPlaceholders(player, suffixPlaceholder);

        return resolvedSuffix.equals(suffixPlaceholder) ? "" : resolvedSuffix;
    }

    public String parsePlaceholders(Player player, String text) {
        return PlaceholderAPI.setPlaceholders(player, text);
    }
}
