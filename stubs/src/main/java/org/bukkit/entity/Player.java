// Stand-in for the server API (not the real server): only what the plug-in calls.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender implements Entity {
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, PrintStream out) {
        super(name, out);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}
