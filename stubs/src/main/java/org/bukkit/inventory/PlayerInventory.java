// Stand-in for the server API (not the real server): only what the plug-in calls.
package org.bukkit.inventory;

import java.util.Arrays;

/** 41 slots: 0-35 storage, 36-39 armour, 40 off-hand; empty slots are null. */
public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[41];

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(slots, 36, 40);
    }

    public ItemStack[] getExtraContents() {
        return Arrays.copyOfRange(slots, 40, 41);
    }

    public void setContents(ItemStack[] items) {
        put(items, 0, 41);
    }

    public void setArmorContents(ItemStack[] items) {
        put(items, 36, 4);
    }

    public void setExtraContents(ItemStack[] items) {
        put(items, 40, 1);
    }

    /** Fills size slots from the first one given, clearing those that items does not reach. */
    private void put(ItemStack[] items, int first, int size) {
        for (int i = 0; i < size; i++) {
            slots[first + i] = i < items.length ? items[i] : null;
        }
    }
}
