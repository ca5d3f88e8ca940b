// Stand-in for the Bukkit API's World: a flat world (highest block at y=64) with time, weather and game rules.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final String name;
    private long time;
    private boolean storm, thundering;
    private final Map<GameRule<?>, Object> rules = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = ((time % 24000) + 24000) % 24000;
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public boolean isThundering() {
        return thundering;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    public int getHighestBlockYAt(int x, int z) {
        return 64;
    }

    /**
     * Fixed at 0 for every world here, whereas Bukkit reports each world's own lowest build
     * height.
     */
    public int getMinHeight() {
        return 0;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, 65, 0.5);
    }

    @SuppressWarnings("unchecked")
    public <T> T getGameRuleValue(GameRule<T> rule) {
        return (T) rules.getOrDefault(rule, rule.defaultValue);
    }

    public <T> boolean setGameRule(GameRule<T> rule, T value) {
        if (value == null || !rule.getType().isInstance(value)) {
            return false;
        }
        rules.put(rule, value);
        return true;
    }
}
