// Stand-in for the Bukkit API's Server, and the stand-in Minecraft server itself: three flat worlds, players
// who join and leave by console words, plugins loaded from plugins/, a scheduler run by 20 ticks a second.
// Console lines are server commands, or the host words that stand in for game clients (see README.md).
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import com.nametagedit.plugin.NametagEdit;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.standin.StandInPlugins;
import org.bukkit.standin.SpigotApi;

public class Server {
    /** Ticks per second over the last 100 ticks, read by reflection as on Spigot's server. */
    public final double[] recentTps = {20, 20, 20};
    private final long[] tickTimes = new long[100];
    private long ticks;
    private final File folder;
    private final ConsoleCommandSender console;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager;
    private final ServicesManager servicesManager = new ServicesManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final File playersFile;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.console = new ConsoleCommandSender(out);
        this.pluginManager = new PluginManager(new File(folder, "plugins"));
        Bukkit.server = this;
        SpigotApi.install();
        for (String name : new String[] {"world", "world_nether", "world_the_end"}) {
            worlds.put(name, new World(name));
        }
        playersFile = new File(folder, "players.yml");
        YamlConfiguration known = YamlConfiguration.loadConfiguration(playersFile);
        for (String name : known.getKeys(false)) {
            players.put(name.toLowerCase(), new Player(name, offlineUUID(name), known.getBoolean(name), true));
        }
    }

    /** Enables the stand-in plugins (less those left out), then every plugin in plugins/ and the extra ones. */
    public void start(Set<String> without, List<File> extraPlugins) throws Exception {
        StandInPlugins.add(this, without);
        List<File> files = new ArrayList<>();
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            files.addAll(Arrays.asList(jars));
        }
        files.addAll(extraPlugins);
        List<Plugin> loaded = new ArrayList<>();
        for (File file : files) {
            loaded.add(pluginManager.loadPlugin(file));
        }
        for (Plugin plugin : pluginManager.getPlugins()) {
            pluginManager.enablePlugin(plugin);
        }
        console.sendMessage("Done! " + loaded.size() + " plugin(s) loaded from plugins/.");
    }

    public void stop() {
        Plugin[] all = pluginManager.getPlugins();
        for (int i = all.length - 1; i >= 0; i--) {
            pluginManager.disablePlugin(all[i]);
        }
        StandInPlugins.remove();
        scheduler.shutdown();
    }

    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Server getServer() {
        return this;
    }

    public File getFolder() {
        return folder;
    }

    /** One tick of the main thread: measures the tick rate and runs the due tasks. */
    public void tick() {
        long now = System.nanoTime();
        int slot = (int) (ticks++ % tickTimes.length);
        long oldest = ticks > tickTimes.length ? tickTimes[slot] : tickTimes[0];
        tickTimes[slot] = now;
        long counted = Math.min(ticks, tickTimes.length) - 1;
        if (counted > 0 && now > oldest) {
            // All three recentTps entries get the same figure, taken over up to the last 100
            // ticks, whereas Spigot keeps separate 1-, 5- and 15-minute averages; ticks also
            // advance only when tick() is called.
            Arrays.fill(recentTps, Math.min(20, counted * 1e9 / (now - oldest)));
        }
        scheduler.tick();
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            tick();
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).collect(Collectors.toList());
    }

    public Player getPlayerExact(String name) {
        Player player = players.get(name.toLowerCase());
        return player != null && player.isOnline() ? player : null;
    }

    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) {
            return exact;
        }
        // A partial name gives the first online player in join order whose name starts with it,
        // whereas Spigot picks the match whose name length is closest to the typed name.
        return getOnlinePlayers().stream().filter(p -> p.getName().toLowerCase().startsWith(name.toLowerCase()))
                .findFirst().orElse(null);
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        return players.computeIfAbsent(name.toLowerCase(), n -> new Player(name, offlineUUID(name), false, false));
    }

    public OfflinePlayer[] getOfflinePlayers() {
        return players.values().stream().filter(p -> p.hasPlayedBefore() || p.isOnline()).toArray(OfflinePlayer[]::new);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public int broadcastMessage(String message) {
        Collection<Player> online = getOnlinePlayers();
        // Every online player and the console receive the message, with no check of the
        // bukkit.broadcast.user permission that Bukkit's broadcastMessage uses.
        online.forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
        return online.size();
    }

    /** Runs a command line (without the slash) for a player or the console, as the server does. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" ");
        // Only plugin commands are looked up, unlike Spigot, where built-in commands such as help
        // also run.
        PluginCommand command = pluginManager.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** What the tab key offers for a partly typed command line. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = pluginManager.getCommand(words[0]);
        return command == null ? new ArrayList<>() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A console line: a host word standing in for a game client, or a server command run by the console. */
    public void run(String line) {
        String[] w = line.trim().split(" ");
        Player player = w.length > 1 ? getPlayerExact(w[1]) : null;
        boolean needsOnline = Set.of("quit", "as", "move").contains(w[0]) && w.length > 1;
        if (needsOnline && player == null) {
            console.sendMessage(w[1] + " is not online");
            return;
        }
        switch (w[0]) {
            case "join" -> join(w[1], w.length > 2 && w[2].equals("op"));
            case "quit" -> quit(player);
            case "as" -> dispatchCommand(player, line.trim().split(" ", 3)[2]);
            case "move" -> move(player, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            case "ping" -> ping();
            case "look" -> console.sendMessage(look(getPlayerExact(w[1]) != null ? getPlayerExact(w[1]) : (Player) getOfflinePlayer(w[1])));
            case "lp" -> console.sendMessage(StandInPlugins.luckPermsCommand(w));
            default -> dispatchCommand(console, line);
        }
    }

    public Player join(String name, boolean op) {
        Player player = (Player) getOfflinePlayer(name);
        if (op) {
            player.setOp(true);
        }
        player.setOnline(true);
        player.setDisplayName(null);
        player.setPlayerListName(null);
        if (player.getLocation() == null) {
            player.setLocation(getWorld("world").getSpawnLocation());
        }
        player.setScoreboard(scoreboardManager.getMainScoreboard());
        PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + name + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null) {
            broadcastMessage(event.getJoinMessage());
        }
        player.setPlayedBefore(true);
        savePlayers();
        return player;
    }

    public void quit(Player player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, "§e" + player.getName() + " left the game");
        pluginManager.callEvent(event);
        player.setOnline(false);
        player.closeInventory();
        if (event.getQuitMessage() != null) {
            broadcastMessage(event.getQuitMessage());
        }
    }

    public void move(Player player, double x, double y, double z) {
        Location from = player.getLocation();
        Location to = new Location(from.getWorld(), x, y, z, from.getYaw(), from.getPitch());
        player.setLocation(to);
        // The location is set before the event fires, and a cancelled event is not checked, unlike
        // Spigot, where cancelling a move puts the player back.
        pluginManager.callEvent(new PlayerMoveEvent(player, from, to));
    }

    public ServerListPingEvent ping() {
        ServerListPingEvent event = new ServerListPingEvent("A Minecraft Server");
        pluginManager.callEvent(event);
        console.sendMessage("MOTD: " + event.getMotd());
        console.sendMessage("Icon: " + (event.getServerIcon() == null ? "(none)" : event.getServerIcon().getFile().getName()));
        return event;
    }

    /** What a player sees and is, as the `look` word prints it. */
    public String look(Player p) {
        StringBuilder s = new StringBuilder("== " + p.getName() + (p.isOnline() ? "" : " (offline)") + (p.isOp() ? " [op]" : "") + " ==");
        s.append("\ndisplay name: ").append(p.getDisplayName()).append(" | list name: ").append(p.getPlayerListName());
        if (p.getLocation() != null) {
            s.append("\nposition: ").append(p.getLocation());
        }
        s.append("\ngame mode: ").append(p.getGameMode()).append(" | health: ").append(p.getHealth()).append("/").append(p.getMaxHealth());
        s.append("\nallow flight: ").append(p.getAllowFlight()).append(" | flying: ").append(p.isFlying())
                .append(" | invulnerable: ").append(p.isInvulnerable());
        s.append("\nlevel: ").append(p.getLevel()).append(" | total exp: ").append(p.getTotalExperience());
        s.append("\ninventory: ").append(p.getInventory().getItems()).append(" | helmet: ").append(p.getInventory().getHelmet());
        Inventory open = p.getOpenInventory();
        s.append("\nopen inventory: ").append(open == null ? "none" : open.getType() + (open.getHolder() instanceof Player h ? " of " + h.getName() : ""));
        s.append("\npotion effects: ").append(p.getActivePotionEffects());
        s.append("\ntab header: ").append(p.getPlayerListHeader().replace("\n", " / ")).append("\ntab footer: ").append(p.getPlayerListFooter().replace("\n", " / "));
        Scoreboard board = p.getScoreboard();
        if (board != null && board.getObjective(org.bukkit.scoreboard.DisplaySlot.SIDEBAR) != null) {
            s.append("\nsidebar: ").append(board.getObjective(org.bukkit.scoreboard.DisplaySlot.SIDEBAR).getDisplayName());
            board.getSidebarLines().forEach(l -> s.append("\n  | ").append(l));
        }
        String[] tag = NametagEdit.getApi() == null ? null : NametagEdit.getApi().getNametag(p.getName());
        if (tag != null) {
            s.append("\nnametag: ").append(PlaceholderAPI.setPlaceholders(p, tag[0])).append(p.getName()).append(PlaceholderAPI.setPlaceholders(p, tag[1]));
        }
        return ConsoleCommandSender.strip(s.toString());
    }

    private void savePlayers() {
        YamlConfiguration known = new YamlConfiguration();
        players.values().stream().filter(Player::hasPlayedBefore).forEach(p -> known.set(p.getName(), p.isOp()));
        try {
            known.save(playersFile);
        } catch (Exception e) {
            console.sendMessage("Could not save players.yml: " + e);
        }
    }
}
