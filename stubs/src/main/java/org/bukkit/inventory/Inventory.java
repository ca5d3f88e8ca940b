// Stand-in for the Bukkit API's Inventory: slots of item stacks of one inventory type.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryHolder holder;
    private final InventoryType type;
    protected final ItemStack[] slots;

    public Inventory(InventoryHolder holder, InventoryType type) {
        this(holder, type, type.size);
    }

    protected Inventory(InventoryHolder holder, InventoryType type, int size) {
        this.holder = holder;
        this.type = type;
        this.slots = new ItemStack[size];
    }

    public InventoryType getType() {
        return type;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item == null || item.getType() == Material.AIR ? null : item;
    }

    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }

    // Llena primero las pilas del mismo material y luego los huecos; devuelve lo que no cupo
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            int amount = items[n].getAmount();
            Material type = items[n].getType();
            for (int i = 0; i < slots.length && amount > 0; i++) {
                // Stacks match by material alone and cap at 64 here, while Bukkit needs similar
                // items and uses each material's own maximum stack size.
                if (slots[i] != null && slots[i].getType() == type && slots[i].getAmount() < 64) {
                    int add = Math.min(amount, 64 - slots[i].getAmount());
                    slots[i].setAmount(slots[i].getAmount() + add);
                    amount -= add;
                }
            }
            for (int i = firstEmpty(); i >= 0 && amount > 0; i = firstEmpty()) {
                int add = Math.min(amount, 64);
                slots[i] = new ItemStack(type, add);
                amount -= add;
            }
            if (amount > 0) {
                left.put(n, new ItemStack(type, amount));
            }
        }
        return left;
    }

    public void clear() {
        java.util.Arrays.fill(slots, null);
    }

    public List<ItemStack> getItems() {
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack item : slots) {
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }
}
