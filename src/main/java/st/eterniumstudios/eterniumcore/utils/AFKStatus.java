/*
 * Tracks per-player AFK flags and last-activity times in two separate maps keyed by UUID. Lookups
 * for unknown players fall back to defaults, and resetPlayer clears both.
 */
package st.eterniumstudios.eterniumcore.utils;

import java.util.HashMap;
import java.util.UUID;

public class AFKStatus {

    private HashMap<UUID, Boolean> afkPlayers = new HashMap<>();
    private HashMap<UUID, Long> lastActivity = new HashMap<>();

    public boolean isAFK(UUID uuid) {
        // A player with no entry reads as not AFK.
        return afkPlayers.getOrDefault(uuid, false);
    }

    public void setAFK(UUID uuid, boolean afk) {
        afkPlayers.put(uuid, afk);
    }

    public void updateLastActivity(UUID uuid) {
        lastActivity.put(uuid, System.currentTimeMillis());
    }

    public long getLastActivity(UUID uuid) {
        // A result of 0 means no activity has been recorded since creation or the last
        // resetPlayer.
        return lastActivity.getOrDefault(uuid, 0L);
    }

    public void resetPlayer(UUID uuid) {
        afkPlayers.remove(uuid);
        lastActivity.remove(uuid);
    }
}
