// Stand-in for the Bukkit API's Player: a connected (or remembered) player of the stand-in server.
// What it is sent is printed as "[NAME] text" with the colour codes stripped, and kept in `messages`.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A class here, where Bukkit's Player is an interface; anything sent to this player is only
 * recorded in messages and printed, never delivered to a client.
 */
public class Player implements CommandSender, OfflinePlayer, InventoryHolder {
    public final List<String> messages = new CopyOnWriteArrayList<>();
    private final String name;
    private final UUID uuid;
    private boolean op, online, playedBefore;
    private String displayName, listName, customName, header = "", footer = "";
    private boolean customNameVisible, allowFlight, flying, invulnerable;
    private double health = 20;
    private int fireTicks, level, totalExperience;
    private float exp;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Location location;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Inventory enderChest = new Inventory(this, InventoryType.ENDER_CHEST);
    private Inventory openInventory;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private Scoreboard scoreboard;
    private final Spigot spigot = new Spigot();

    public Player(String name, UUID uuid, boolean op, boolean playedBefore) {
        this.name = name;
        this.uuid = uuid;
        this.op = op;
        this.playedBefore = playedBefore;
        this.displayName = name;
        this.listName = name;
    }

    private void receive(String text) {
        String plain = ConsoleCommandSender.strip(text);
        messages.add(plain);
        System.out.println("[" + name + "] " + plain);
    }

    @Override
    public void sendMessage(String message) {
        receive(message);
    }

    /**
     * The fade-in, stay and fade-out times are ignored, and the title and subtitle become a single
     * recorded line instead of being shown on screen as in Bukkit.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        receive("(title) " + title + " / " + subtitle);
    }

    public Spigot spigot() {
        return spigot;
    }

    /** BungeeCord components, printed as plain text with their click commands. */
    public class Spigot {
        public void sendMessage(BaseComponent... components) {
            sendMessage(ChatMessageType.CHAT, components);
        }

        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            StringBuilder text = new StringBuilder(type == ChatMessageType.ACTION_BAR ? "(action bar) " : "");
            List<String> clicks = new ArrayList<>();
            for (BaseComponent component : components) {
                text.append(component.toLegacyText());
                collectClicks(component, clicks);
            }
            for (String click : clicks) {
                text.append(" [click: ").append(click).append("]");
            }
            receive(text.toString());
        }

        private void collectClicks(BaseComponent component, List<String> clicks) {
            ClickEvent click = component.getClickEvent();
            if (click != null && !clicks.contains(click.getValue())) {
                clicks.add(click.getValue());
            }
            if (component.getExtra() != null) {
                component.getExtra().forEach(extra -> collectClicks(extra, clicks));
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Ignores which permission is asked: an operator has every permission and anyone else has
        // none, unlike Bukkit, which checks permission attachments and defaults.
        return op;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public void setPlayedBefore(boolean playedBefore) {
        this.playedBefore = playedBefore;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName == null ? name : displayName;
    }

    public String getPlayerListName() {
        return listName;
    }

    public void setPlayerListName(String listName) {
        this.listName = listName == null ? name : listName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public void setPlayerListHeaderFooter(String header, String footer) {
        this.header = header == null ? "" : header;
        this.footer = footer == null ? "" : footer;
    }

    public String getPlayerListHeader() {
        return header;
    }

    public String getPlayerListFooter() {
        return footer;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        if (health < 0 || health > getMaxHealth()) {
            throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + "(" + health + ")");
        }
        this.health = health;
    }

    public double getMaxHealth() {
        // Fixed at 20, where Bukkit returns the value of the player's max-health attribute.
        return 20;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
        setAllowFlight(gameMode == GameMode.CREATIVE || gameMode == GameMode.SPECTATOR);
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        if (!allowFlight) {
            flying = false;
        }
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        if (flying && !allowFlight) {
            throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        }
        this.flying = flying;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void setFireTicks(int fireTicks) {
        this.fireTicks = fireTicks;
    }

    // Experiencia como en el juego: cada nivel pide más puntos que el anterior
    private static int expToNextLevel(int level) {
        return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
    }

    public void giveExp(int amount) {
        totalExperience = Math.max(0, totalExperience + amount);
        exp += (float) amount / expToNextLevel(level);
        while (exp >= 1) {
            exp = (exp - 1) * expToNextLevel(level);
            level++;
            exp /= expToNextLevel(level);
        }
        while (exp < 0 && level > 0) {
            level--;
            exp = 1 + exp * expToNextLevel(level + 1) / expToNextLevel(level);
        }
        exp = Math.max(0, exp);
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public void giveExpLevels(int levels) {
        level = Math.max(0, level + levels);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getTotalExperience() {
        return totalExperience;
    }

    public void setTotalExperience(int totalExperience) {
        this.totalExperience = totalExperience;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Inventory getEnderChest() {
        return enderChest;
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        this.openInventory = inventory;
    }

    /**
     * The location and force arguments are ignored; a new workbench inventory simply becomes the
     * open one, and openEnchanting does the same with its arguments.
     */
    public void openWorkbench(Location location, boolean force) {
        this.openInventory = new Inventory(this, InventoryType.WORKBENCH);
    }

    public void openEnchanting(Location location, boolean force) {
        this.openInventory = new Inventory(this, InventoryType.ENCHANTING);
    }

    public void closeInventory() {
        this.openInventory = null;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public List<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** Moves the player without events (the stand-in server fires PlayerMoveEvent itself for `move`). */
    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Fires no PlayerTeleportEvent and cannot be cancelled, unlike Bukkit, and always returns
     * true; only a move to another world raises PlayerChangedWorldEvent.
     */
    public boolean teleport(Location to) {
        World from = location == null ? null : location.getWorld();
        this.location = to;
        if (from != null && from != to.getWorld()) {
            Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from));
        }
        return true;
    }

    public boolean teleport(Player target) {
        return teleport(target.getLocation());
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    @Override
    public String toString() {
        return "Player{" + name + "}";
    }
}
