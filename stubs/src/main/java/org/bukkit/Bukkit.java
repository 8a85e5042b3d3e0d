// Stand-in for the server API (not the real server): only what the plug-in calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public final class Bukkit {
    static StandInServer server;

    public static Logger getLogger() {
        return server.logger;
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.console;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }

    /** "@a" selects every online player, a name that player while online; anything else nobody. */
    public static List<Entity> selectEntities(CommandSender sender, String selector) {
        List<Entity> result = new ArrayList<>();
        if (selector.equals("@a")) {
            result.addAll(server.players.values());
        } else if (server.players.containsKey(selector)) {
            result.add(server.players.get(selector));
        }
        return result;
    }
}
