/*
 * Holds the shared pieces of the inventory command: the dispatcher registered with Bukkit, the
 * argument wrapper and tab-completion record passed to subcommands, the interfaces subcommands
 * implement, and static helpers for ID validation and per-ID YAML files in the plugin's data
 * folder. A command flows from MainCommandsToAPI, which splits off the first argument as the
 * subcommand name, into a CommandBody, and then into the subcommand whose shouldExecute accepts
 * it; that subcommand calls the inventory helpers. The static plugin field must be set before any
 * file helper runs, since every path is built from its data folder.
 */
package dev.huey.inventorysave;

import Commands.Delete;
import Commands.List_;
import Commands.Load;
import Commands.Save;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.StringUtil;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static net.kyori.adventure.text.Component.text;

public class Core {
    public static Plugin plugin;

    /**
     * Accepts only a non-empty run of ASCII letters, digits and underscores, so "kit_2" passes
     * while "" and "my kit" fail.
     */
    public static boolean isValidString(String input) {
        String regex = "^[a-zA-Z0-9_]+$";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);

        return matcher.matches();
    }

    public static class fs {
        /**
         * Serializes one object with Bukkit's object stream inside gzip at the given path,
         * returning false instead of throwing when I/O fails.
         */
        public boolean write(@NotNull String path, @Nullable Object data) {
            try {
                BukkitObjectOutputStream stream = new BukkitObjectOutputStream(
                        new GZIPOutputStream(Files.newOutputStream(Paths.get(path))));
                stream.writeObject(data);
                stream.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Reverses write by unzipping and deserializing the single stored object; a missing file,
         * bad data or an unknown class yields null after the stack trace is printed.
         */
        public @Nullable Object read(@NotNull String path) {
            try (var file = Files.newInputStream(Paths.get(path));
                 BukkitObjectInputStream stream = new BukkitObjectInputStream(new GZIPInputStream(file))) {
                return stream.readObject();
            } catch (ClassNotFoundException | IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static class inventory {
        public static void save(String id, PlayerInventory inventory) throws IOException {
            // Each ID maps to the file id.yml in the data folder; loading the existing file first
            // keeps any other keys it holds, and a new file starts empty.
            var file = new File(plugin.getDataFolder().getAbsolutePath(), id + ".yml");
            var config = YamlConfiguration.loadConfiguration(file);

            config.set("inventory.armors", inventory.getArmorContents());
            config.set("inventory.extras", inventory.getExtraContents());
            config.set("inventory.contents", inventory.getContents());

            config.save(file);
        }

        public static void load(String id, Player pl) throws IOException {
            var file = new File(plugin.getDataFolder().getAbsolutePath(), id + ".yml");

            // Checked explicitly so callers can tell a missing ID, as FileNotFoundException, apart
            // from other I/O failures.
            if (!file.exists()) {
                throw new FileNotFoundException("Failed to load inventory file \"" + id + "\".");
            }

            var config = YamlConfiguration.loadConfiguration(file);

            // The three sections mirror what save wrote and are applied as armor, then extras,
            // then full contents, each list from the YAML file turned back into an ItemStack
            // array.
            var armorContents = ((List<ItemStack>) config.get("inventory.armors")).toArray(new ItemStack[0]);
            pl.getInventory().setArmorContents(armorContents);

            var extraContents = ((List<ItemStack>) config.get("inventory.extras")).toArray(new ItemStack[0]);
            pl.getInventory().setExtraContents(extraContents);

            var contents = ((List<ItemStack>) config.get("inventory.contents")).toArray(new ItemStack[0]);
            pl.getInventory().setContents(contents);
        }

        public static boolean delete(String id) throws IOException {
            var file = new File(plugin.getDataFolder().getAbsolutePath(), id + ".yml");

            if (!file.exists()) {
                throw new FileNotFoundException("Failed to load inventory file \"" + id + "\".");
            }

            return file.delete();
        }

        public static List<String> list() {
            // Every entry of the data folder counts as an ID with the text after its last dot
            // removed, so "kit.yml" lists as "kit" and a name without a dot stays whole; a missing
            // folder makes listFiles return null and the result empty.
            var files = new File(plugin.getDataFolder().getAbsolutePath()).listFiles();
            List<String> result = new ArrayList<>();
            if (files == null) return result;

            for (var file : files) {
                result.add(file.getName().lastIndexOf(".") == -1 ? file.getName() : file.getName().substring(0, file.getName().lastIndexOf(".")));
            }

            return result;
        }
    }

    public static class MainCommandsToAPI implements CommandExecutor, TabCompleter {
        /**
         * Each subcommand accepts a distinct name, so at most one of them matches any given body
         * during dispatch.
         */
        List<Subcommand> subcommands = Arrays.asList(
                new Save(),
                new Load(),
                new List_(),
                new Delete()
        );

        @Override
        public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
            // Returning false makes Bukkit show the command's usage text when no subcommand is
            // given.
            if (args.length < 1) {
                return false;
            }

            // args[0] becomes the subcommand name and the rest its arguments, so "/inventory load
            // kit Steve" gives name load and arguments [kit, Steve].
            var body = new CommandBody(
                    sender,
                    args[0],
                    Arrays.copyOfRange(args, 1, args.length)
            );

            for (var subcommand : subcommands) {
                if (subcommand.shouldExecute(body)) {
                    try {
                        subcommand.execute(body);
                    } catch (Exception e) {
                        sender.sendMessage(
                                text("Error occurred while executing this command.")
                                        .color(NamedTextColor.RED)
                        );
                        e.printStackTrace();
                        return true;
                    }
                }
            }

            // True is returned even when no subcommand matched, such as a console "save", so no
            // usage text is shown in that case.
            return true;
        }

        @Override
        public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
            if (args.length < 1) {
                return null;
            }

            List<String> result = new ArrayList<>();

            if (args.length == 1) {
                List<String> listOfSubcommands = new ArrayList<>();
                for (var subcommand : subcommands) {
                    listOfSubcommands.add(subcommand.getName());
                }
                StringUtil.copyPartialMatches(args[0], listOfSubcommands, result);
                return result;
            }

            var info = new CommandTabCompleteInfo();
            info.commandName = args[0];
            info.arguments = Arrays.asList(Arrays.copyOfRange(args, 1, args.length));
            // index is the position within the subcommand's own arguments being typed: for "load
            // kit St" args has three entries and index is 1.
            info.index = args.length - 2;

            for (var subcommand : subcommands) {
                // Only subcommands that also implement the completer interface take part; List_
                // does not, so its arguments fall to the null return and Bukkit's default
                // completion.
                if (subcommand instanceof SubcommandTabCompleter completer) {
                    if (completer.shouldComplete(info)) {
                        return completer.complete(info);
                    }
                }
            }

            return null;
        }
    }

    /**
     * Wraps one command invocation; the sender-type flags are fixed at construction, so getPlayer
     * returns the sender cast to Player only when it was a player and null otherwise.
     */
    public static class CommandBody {
        String name;
        List<String> arguments;
        CommandSender sender;

        CommandBody(CommandSender sender, String name, String[] args) {
            this.sender = sender;
            if (sender instanceof Player) {
                _isPlayer = true;
            }
            if (sender instanceof ConsoleCommandSender) {
                _isConsole = true;
            }

            this.name = name;
            // Arrays.asList gives a fixed-size list backed by the array, so subcommands can read
            // arguments but not add or remove them.
            this.arguments = Arrays.asList(args);
        }

        public String getName() {
            return name;
        }

        public List<String> getArguments() {
            return arguments;
        }

        public void reply(Component component) {
            sender.sendMessage(component);
        }

        public void reply(String text) {
            sender.sendMessage(text(text));
        }

        public void reply(String text, NamedTextColor color) {
            sender.sendMessage(text(text).color(color));
        }

        public @Nullable CommandSender getSender() {
            return sender;
        }

        boolean _isPlayer = false;


        public boolean isPlayer() {
            return _isPlayer;
        }

        public @Nullable Player getPlayer() {
            if (!_isPlayer) return null;
            return (Player) sender;
        }

        boolean _isConsole = false;

        public boolean isConsole() {
            return _isConsole;
        }
    }

    public static class CommandTabCompleteInfo {
        public String commandName;
        public Integer index;
        public List<String> arguments;
    }

    public interface Subcommand {
        @NotNull String getName();

        boolean shouldExecute(CommandBody body);

        void execute(CommandBody body) throws IOException;
    }

    public interface SubcommandTabCompleter {
        boolean shouldComplete(CommandTabCompleteInfo info);

        // null -> default completer
        @Nullable List<String> complete(CommandTabCompleteInfo info);
    }
}
