/*
 * Handles the load subcommand, which copies a saved inventory onto players. A player may load onto
 * themselves with just an ID; with a second argument, that argument is resolved as an entity
 * selector and the inventory is applied to each matching player. Tab completion offers saved IDs
 * first and online player names second.
 */
package Commands;

import dev.huey.inventorysave.Core.CommandBody;
import dev.huey.inventorysave.Core.CommandTabCompleteInfo;
import dev.huey.inventorysave.Core.Subcommand;
import dev.huey.inventorysave.Core.SubcommandTabCompleter;
import dev.huey.inventorysave.Core.inventory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static dev.huey.inventorysave.Core.isValidString;

public class Load implements Subcommand, SubcommandTabCompleter {
    @Override
    public @NotNull String getName() {
        return "load";
    }

    @Override
    public boolean shouldExecute(CommandBody body) {
        // The console has no inventory of its own, so it must pass a target as the second
        // argument; a player may omit it.
        return body.getName().equals("load") &&
                body.getArguments().size() >= 1 &&
                (body.isPlayer() || body.getArguments().size() >= 2);
    }

    @Override
    public void execute(CommandBody body) throws IOException {
        // Counts the players whose inventory was replaced, for the final reply.
        var count = 0;
        var id = body.getArguments().get(0);

        if (!isValidString(id)) {
            body.reply("Inventory ID should only contains English letters, numbers and underlines.", NamedTextColor.RED);
            return;
        }

        if (body.getArguments().size() >= 2) {
            // The selector is resolved with the console as its source, not the sender who ran the
            // command.
            var entities = Bukkit.selectEntities(Bukkit.getConsoleSender(), body.getArguments().get(1));

            for (var entity : entities) {
                // Non-player entities matched by the selector are skipped and not counted.
                if (entity instanceof Player pl) {
                    try {
                        inventory.load(id, pl);
                        count ++;
                    } catch (IOException e) {
                        // The file check runs before any item is applied, so a missing ID stops on
                        // the first player with nobody changed and no success message sent.
                        if (e instanceof FileNotFoundException) {
                            body.reply("Inventory not found.", NamedTextColor.RED);
                            return;
                        } else {
                            throw e;
                        }
                    }
                }
            }
        } else {
            // Set up front because this branch always targets exactly one player, the sender.
            count = 1;

            try {
                inventory.load(id, body.getPlayer());
            } catch (IOException e) {
                if (e instanceof FileNotFoundException) {
                    body.reply("Inventory not found.", NamedTextColor.RED);
                    return;
                } else {
                    throw e;
                }
            }
        }

        // Zero means the selector matched no players, for example @e[type=cow] matching only cows.
        if (count > 0) {
            body.reply("Loaded inventory \"" + id + "\" for " + count + " players.", NamedTextColor.GREEN);
        } else {
            body.reply("No entity was found.", NamedTextColor.RED);
        }
    }

    @Override
    public boolean shouldComplete(CommandTabCompleteInfo info) {
        return info.commandName.equals("load");
    }

    @Override
    public @Nullable List<String> complete(CommandTabCompleteInfo info) {
        List<String> result = new ArrayList<>();

        // Index 0 is the ID and index 1 the target player; later positions fall through to null.
        switch (info.index) {
            case 0:
                StringUtil.copyPartialMatches(info.arguments.get(0), inventory.list(), result);
                return result;
            case 1:
                StringUtil.copyPartialMatches(info.arguments.get(1), Bukkit.getOnlinePlayers().stream().map(Player::getName).toList(), result);
                return result;
        }

        return null;
    }
}
