// Stand-ins for the plugins EterniumCore checks for: LuckPerms (prefix and suffix set with the console word `lp`,
// registered with LuckPermsProvider and answered through a `luckperms` placeholder expansion), PlaceholderAPI
// (with its `player` expansion), NametagEdit (keeps nametags), and ProtocolLib and Vault (present by name).
package org.bukkit.standin;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.nametagedit.plugin.NametagEdit;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public final class StandInPlugins {
    /** LuckPerms meta: player name (lower case) -> {prefix, suffix}. */
    private static final Map<String, String[]> META = new ConcurrentHashMap<>();

    private StandInPlugins() {
    }

    public static void add(Server server, Set<String> without) throws Exception {
        for (String name : new String[] {"LuckPerms", "PlaceholderAPI", "ProtocolLib", "Vault", "NametagEdit"}) {
            if (without.contains(name)) {
                continue;
            }
            // Except NametagEdit, these are bare plugins with a null main class and data folder,
            // none of the real APIs, and no enabling here.
            Plugin plugin = name.equals("NametagEdit") ? new NametagEdit() : new Plugin(new PluginDescriptionFile(name, "stand-in", null), null);
            server.getPluginManager().addPlugin(plugin);
        }
        if (!without.contains("PlaceholderAPI")) {
            expansion("player", (player, params) -> params.equals("name") && player != null ? player.getName() : null).register();
            if (!without.contains("LuckPerms")) {
                expansion("luckperms", (player, params) -> {
                    String[] meta = player == null ? null : META.get(player.getName().toLowerCase());
                    int index = params.equals("prefix") ? 0 : params.equals("suffix") ? 1 : -1;
                    return index < 0 ? null : meta == null || meta[index] == null ? "" : meta[index];
                }).register();
            }
        }
        if (!without.contains("LuckPerms")) {
            // Every method but toString answers null, so calls like getUserManager() give null and
            // a primitive return type throws NullPointerException, unlike the real API.
            LuckPerms luckPerms = (LuckPerms) Proxy.newProxyInstance(LuckPerms.class.getClassLoader(), new Class<?>[] {LuckPerms.class},
                    (proxy, method, args) -> method.getName().equals("toString") ? "LuckPerms (stand-in)" : null);
            Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
            register.setAccessible(true);
            register.invoke(null, luckPerms);
        }
    }

    /** Undoes what add() registered, so that another server can start in the same JVM (tests). */
    public static void remove() {
        PlaceholderAPI.unregisterAll();
        META.clear();
        try {
            Method unregister = LuckPermsProvider.class.getDeclaredMethod("unregister");
            unregister.setAccessible(true);
            unregister.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** `lp user NAME meta setprefix|setsuffix TEXT`, as LuckPerms' own command. */
    public static String luckPermsCommand(String[] w) {
        if (w.length < 6 || !w[1].equals("user") || !w[3].equals("meta") || !w[4].matches("setprefix|setsuffix")) {
            return "Usage: lp user NAME meta setprefix|setsuffix TEXT";
        }
        // All words after the sub-command form the text; the real setprefix and setsuffix take a
        // priority first, which this stub would store as text.
        String text = String.join(" ", java.util.Arrays.copyOfRange(w, 5, w.length));
        META.computeIfAbsent(w[2].toLowerCase(), n -> new String[2])[w[4].equals("setprefix") ? 0 : 1] = text;
        return "[LP] Set " + w[4].substring(3) + " of " + w[2] + " to \"" + text + "\"";
    }

    private interface Answer {
        String apply(OfflinePlayer player, String params);
    }

    private static PlaceholderExpansion expansion(String identifier, Answer answer) {
        return new PlaceholderExpansion() {
            @Override
            public String getIdentifier() {
                return identifier;
            }

            @Override
            public String getAuthor() {
                return "stand-in";
            }

            @Override
            public String getVersion() {
                return "stand-in";
            }

            @Override
            public String onRequest(OfflinePlayer player, String params) {
                return answer.apply(player, params);
            }
        };
    }
}
