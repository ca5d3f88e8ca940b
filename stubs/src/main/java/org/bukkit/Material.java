// Stand-in for the Bukkit API's Material: a short list of blocks and items (AIR first, as in Bukkit).
package org.bukkit;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

public enum Material {
    AIR, STONE, GRASS_BLOCK, DIRT, COBBLESTONE, OAK_PLANKS, OAK_LOG, SAND, GRAVEL, GLASS, TORCH, CHEST,
    CRAFTING_TABLE, FURNACE, COAL, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, STICK, BREAD, APPLE,
    DIAMOND_SWORD, DIAMOND_PICKAXE, DIAMOND_HELMET, IRON_HELMET, LEATHER_HELMET, BOW, ARROW, ENDER_PEARL;

    private static final Set<Material> SOLID = EnumSet.of(STONE, GRASS_BLOCK, DIRT, COBBLESTONE, OAK_PLANKS, OAK_LOG, SAND,
            GRAVEL, GLASS, CHEST, CRAFTING_TABLE, FURNACE);

    public boolean isSolid() {
        return SOLID.contains(this);
    }

    /**
     * Bukkit drops hyphens and turns whitespace runs into one underscore, so "diamond-sword"
     * matches here but not in Bukkit.
     */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("[ -]", "_");
        try {
            return valueOf(key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
