// Stand-in for the Bukkit API's ItemStack: a material and an amount.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Holds no item meta and does not override equals, unlike Bukkit's ItemStack.
 */
public class ItemStack {
    private final Material type;
    private int amount;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return type + " x" + amount;
    }
}
