/*
 * Fetches the newest published version of a resource from the Spigot resource API on an async
 * scheduler task and compares it with the version in the plugin description. The single-argument
 * overloads both feed into the two-argument one. There, a callback takes precedence over notifying
 * a player. A shared atomic flag limits the console notice about a new version to at most once per
 * checker instance. Messages to a player are sent back onto the main server thread through
 * runTask.
 */
package st.eterniumstudios.eterniumcore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import st.eterniumstudios.eterniumcore.utils.MUtils;

public class UpdateChecker {

    private Main plugin;
    private final int resourceId;
    private Logger logger;
    /**
     * Set to true by the first check that sees a differing version, even when checks overlap on
     * several async threads. It is never reset.
     */
    private final AtomicBoolean updateChecked = new AtomicBoolean(false);

    public UpdateChecker(Main plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
        this.logger = plugin.getLogger();
    }

    /**
     * Check for updates and report the result to the given callback
     */
    public void checkForUpdate(UpdateCallback callback) {
        checkForUpdate(null, callback);
    }

    /**
     * Check for updates and notify OPs if an update is available
     */
    public void checkForUpdate(Player op) {
        checkForUpdate(op, null);
    }

    /**
     * Check for updates, then call the callback or, without one, notify OPs
     */
    public void checkForUpdate(Player op, UpdateCallback callback) {
        // All network work runs off the main thread, and the callback is invoked on this async
        // worker thread too.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(
                    "https://api.spigotmc.org/simple/0.2/index.php?action=getResource&id=" + resourceId
                ).openConnection();
                connection.setRequestMethod("GET");
                // Both timeouts are 5000 ms, so a stalled API cannot hold the worker for long. A
                // timeout surfaces as an exception and is handled in the catch below.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);

                StringBuilder response = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined without separators, and the JSON is then handled as one
                        // string.
                        response.append(line);
                    }
                } finally {
                    connection.disconnect();
                }

                // Takes the text between "current_version":" and the next quote, so
                // {"current_version":"1.2.0",...} yields 1.2.0. If the key is absent, the first
                // split has one element and index 1 throws, which lands in the catch.
                String latestVersion = response.toString().split("\"current_version\":\"")[1].split("\"")[0];
                String currentVersion = plugin.getDescription().getVersion();

                // The comparison is plain string equality, not version ordering, so any textual
                // difference from the published version counts as an update.
                if (!currentVersion.equals(latestVersion)) {
                    if (updateChecked.compareAndSet(false, true)) {
                        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] Checking Updates..."));
                        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &7New &eupdate &7available: &7(&e" + latestVersion + "&7). Download it at:"));
                        Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&7[EC] &ehttps://www.spigotmc.org/resources/eterniumcore.117120/"));
                    }

                    // Call callback if provided
                    if (callback != null) {
                        // When a callback is given, the op argument is ignored even if one was
                        // passed.
                        callback.onUpdateCheckComplete(true, latestVersion, currentVersion);
                    }
                    // Otherwise notify OPs
                    else if (op != null) {
                        notifyOps(op, latestVersion, currentVersion);
                    }
                } else if (callback != null) {
                    // With no update, the current version is reported in both positions. Without a
                    // callback, this case produces no output at all.
                    callback.onUpdateCheckComplete(false, currentVersion, currentVersion);
                }

            } catch (Exception e) {
                if (callback != null) {
                    // Null versions tell the callback the check failed. Callers can tell this
                    // apart from the no-update case, which passes real versions.
                    callback.onUpdateCheckComplete(false, null, null);
                }
                Bukkit.getConsoleSender().sendMessage(MUtils.getMColor("&c[EC] Could not check if an update is available: " + e.getMessage()));
            }
        });
    }

    /**
     * Schedules the chat messages on the main thread, because this is called from inside the async
     * task. Blank lines frame the notice.
     */
    private void notifyOps(Player op, String latestVersion, String currentVersion) {
        Bukkit.getScheduler().runTask(plugin, () -> {
            op.sendMessage(MUtils.getMColor(""));
            op.sendMessage(MUtils.getMColor("&#ff1b4c[EC] &8» &7New &eupdate &7available: &7(&e" + latestVersion + "&7). Download it at:"));
            op.sendMessage(MUtils.getMColor("&ehttps://www.spigotmc.org/resources/eterniumcore.117120/"));
            op.sendMessage(MUtils.getMColor(""));
        });
    }

}
