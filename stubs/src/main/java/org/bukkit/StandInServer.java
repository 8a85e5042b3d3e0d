// Stand-in for the server that loads the plug-in (not the real server): it reads plugin.yml,
// enables the plug-in and runs console lines as the server's players and console would.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import static net.kyori.adventure.text.Component.text;

public class StandInServer {
    final Map<String, Player> players = new LinkedHashMap<>();
    final ConsoleCommandSender console;
    final Logger logger = Logger.getAnonymousLogger();
    private final PrintStream out;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private JavaPlugin plugin;

    public StandInServer(PrintStream out) {
        this.out = out;
        console = new ConsoleCommandSender(out);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.server = this;
    }

    /**
     * Reads plugin.yml through the loader, creates its main class, gives it the data folder
     * plugins/name/, registers the commands it declares and enables it.
     */
    @SuppressWarnings("unchecked")
    public void enable(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        var declared = (Map<String, Map<String, Object>>) description.get("commands");
        declared.forEach((name, command) -> commands.put(name, new PluginCommand(name, (String) command.get("usage"))));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(pluginsFolder, (String) description.get("name")), commands);
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
    }

    /**
     * Runs one console line: "join name", "give name slot item amount", "inv name",
     * "name /command args", "console /command args" or "tab name|console /command args".
     */
    public void line(String line) {
        var tab = line.startsWith("tab ");
        // A trailing space gives an empty last word only when completing.
        var words = (tab ? line.substring(4) : line).split(" ", tab ? -1 : 0);
        switch (words[0]) {
            case "join" -> players.put(words[1], new Player(words[1], out));
            case "give" -> players.get(words[1]).getInventory()
                    .setItem(Integer.parseInt(words[2]), new ItemStack(words[3], Integer.parseInt(words[4])));
            case "inv" -> {
                var inventory = players.get(words[1]).getInventory();
                for (int slot = 0; slot < 41; slot++) {
                    if (inventory.getItem(slot) != null) out.println(slot + ": " + inventory.getItem(slot));
                }
            }
            default -> {
                CommandSender sender = words[0].equals("console") ? console : players.get(words[0]);
                var label = words[1].substring(1);
                var args = Arrays.copyOfRange(words, 2, words.length);
                var command = commands.get(label);
                if (sender == null) {
                    out.println(words[0] + " is not online.");
                } else if (command == null) {
                    sender.sendMessage(text("Unknown command."));
                } else if (tab) {
                    out.println(String.join(" ", command.tabComplete(sender, label, args)));
                } else {
                    command.execute(sender, label, args);
                }
            }
        }
    }

    /** java -jar server.jar plugin.jar: console lines from standard input until "stop". */
    public static void main(String[] args) throws Exception {
        var server = new StandInServer(System.out);
        var loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader());
        server.enable(loader, new File("plugins"));
        var in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            try {
                server.line(line);
            } catch (RuntimeException e) {
                System.out.println("Could not run \"" + line + "\": " + e);
            }
        }
        server.disable();
    }
}
