// Stand-in for the Bukkit API's PotionEffectType.
package org.bukkit.potion;

/**
 * Only three types here; Bukkit has many more.
 */
public enum PotionEffectType {
    INVISIBILITY, SPEED, REGENERATION
}
