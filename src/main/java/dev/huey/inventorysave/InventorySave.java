/*
 * Starts the plugin: on enable it publishes itself to Core.plugin, then registers one
 * MainCommandsToAPI as both executor and tab completer for the "inventory" command.
 */
package dev.huey.inventorysave;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class InventorySave extends JavaPlugin {

    @Override
    public void onEnable() {
        // Plugin startup logic
        Core.plugin = this;
        Bukkit.getLogger().info("[Inventory Save] Plugin Enabled");

        var handlers = new Core.MainCommandsToAPI();
        // getCommand returns null unless "inventory" is declared in plugin.yml.
        var command = this.getCommand("inventory");
        assert command != null;
        command.setExecutor(handlers);
        command.setTabCompleter(handlers);
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        Bukkit.getLogger().info("[Inventory Save] Plugin Disabled");
    }


}
