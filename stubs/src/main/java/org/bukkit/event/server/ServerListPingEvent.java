// Stand-in for the Bukkit API's ServerListPingEvent: the MOTD and icon a server-list ping gets.
package org.bukkit.event.server;

import org.bukkit.event.Event;
import org.bukkit.util.CachedServerIcon;

/**
 * No player counts or address, unlike Bukkit.
 */
public class ServerListPingEvent extends Event {
    private String motd;
    private CachedServerIcon icon;

    public ServerListPingEvent(String motd) {
        this.motd = motd;
    }

    public String getMotd() {
        return motd;
    }

    public void setMotd(String motd) {
        this.motd = motd;
    }

    public CachedServerIcon getServerIcon() {
        return icon;
    }

    public void setServerIcon(CachedServerIcon icon) {
        this.icon = icon;
    }
}
