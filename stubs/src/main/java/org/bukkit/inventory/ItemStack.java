// Stand-in for the server API (not the real server): only what the plug-in calls.
package org.bukkit.inventory;

/** An item name and an amount, written as "NAME xAMOUNT". */
public class ItemStack {
    private final String type;
    private final int amount;

    public ItemStack(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public static ItemStack parse(String text) {
        var parts = text.split(" x");
        return new ItemStack(parts[0], Integer.parseInt(parts[1]));
    }

    @Override
    public String toString() {
        return type + " x" + amount;
    }
}
