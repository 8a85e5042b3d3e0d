/*
 * Handles the delete subcommand: a player names a saved inventory ID, the ID is checked against
 * the allowed character set, and the matching file is removed through the inventory helper, with
 * the outcome reported back in color. Tab completion offers existing saved IDs for the first
 * argument.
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

import org.bukkit.util.StringUtil;
import org.jetbrains.annotations.NotNull;

import static dev.huey.inventorysave.Core.isValidString;

public class Delete implements Subcommand, SubcommandTabCompleter {
    @Override
    public @NotNull String getName() {
        return "delete";
    }

    @Override
    public boolean shouldExecute(CommandBody body) {
        // Only players may delete, and at least one argument is required, so a console sender or a
        // bare "delete" never reaches execute.
        return body.getName().equals("delete") && body.isPlayer() && body.getArguments().size() >= 1;
    }

    @Override
    public void execute(CommandBody body) throws IOException {
        var id = body.getArguments().get(0);

        // Only letters, digits and underscores are accepted, which keeps the ID usable as a plain
        // file name: "kit_1" passes but "../kit" is rejected.
        if (!isValidString(id)) {
            body.reply("Inventory ID should only contains English letters, numbers and underlines.", NamedTextColor.RED);
            return;
        }

        try {
            var success = inventory.delete(id);
            if (success) {
                body.reply("Successfully deleted inventory \"" + id + "\".", NamedTextColor.GREEN);
            } else {
                // Reached when the file existed but File.delete reported that it could not be
                // removed.
                body.reply("Failed to delete inventory", NamedTextColor.RED);
            }
        } catch (IOException e) {
            // A missing file arrives as FileNotFoundException and becomes a user message; any
            // other I/O error propagates to the dispatcher, which reports a generic error.
            if (e instanceof FileNotFoundException) {
                body.reply("Inventory not found.", NamedTextColor.RED);
            } else {
                throw e;
            }
        }
    }

    @Override
    public boolean shouldComplete(CommandTabCompleteInfo info) {
        return info.commandName.equals("delete");
    }

    @Override
    public List<String> complete(CommandTabCompleteInfo info) {
        List<String> result = new ArrayList<>();

        if (info.index == 0) {
            StringUtil.copyPartialMatches(info.arguments.get(0), inventory.list(), result);
            return result;
        }

        return null;
    }
}
