// Stand-in for the Bukkit API's PlayerInventory: 36 slots (slot 0 in the main hand) and a helmet.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private ItemStack helmet;

    public PlayerInventory(InventoryHolder holder) {
        super(holder, InventoryType.PLAYER, 36);
    }

    public ItemStack getItemInMainHand() {
        // The main hand is always slot 0 here, while Bukkit uses the selected hotbar slot.
        return slots[0] == null ? new ItemStack(Material.AIR, 0) : slots[0];
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }

    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet == null || helmet.getType() == Material.AIR ? null : helmet;
    }

    @Override
    public void clear() {
        super.clear();
        helmet = null;
    }
}
