// Stand-in for the Bukkit API's InventoryType: the kinds of inventory and their sizes.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), PLAYER(36), ENDER_CHEST(27), WORKBENCH(10), FURNACE(3), BREWING(5), ENCHANTING(2), ANVIL(3),
    SMITHING(4), GRINDSTONE(3), STONECUTTER(2);

    public final int size;

    InventoryType(int size) {
        this.size = size;
    }
}
