// Stand-in for the server API (not the real server): only what the plug-in calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

import static net.kyori.adventure.text.Component.text;

/** A command that plugin.yml declares, run the way the server runs it. */
public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    /** When the executor returns false, the sender is shown the usage. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args)) {
            sender.sendMessage(text(usage.replace("<command>", label)));
        }
    }

    /** When the completer returns null, online players' names that start with the last word. */
    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        var result = completer == null ? null : completer.onTabComplete(sender, this, label, args);
        if (result != null) return result;
        var names = Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
        return StringUtil.copyPartialMatches(args.length == 0 ? "" : args[args.length - 1], names, new ArrayList<>());
    }
}
