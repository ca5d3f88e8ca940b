// Stand-in for the NametagEdit plugin and the API object it hands out: keeps each player's nametag prefix and suffix.
package com.nametagedit.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class NametagEdit extends Plugin {
    private static NametagEdit api;
    private final Map<String, String[]> nametags = new ConcurrentHashMap<>();

    public NametagEdit() {
        super(new PluginDescriptionFile("NametagEdit", "stand-in", null), null);
        api = this;
    }

    public static NametagEdit getApi() {
        return api;
    }

    public void setNametag(Player player, String prefix, String suffix) {
        nametags.put(player.getName(), new String[] {prefix, suffix});
    }

    /** Prefix and suffix of a player's nametag, or null if none was set. */
    public String[] getNametag(String name) {
        return nametags.get(name);
    }
}
