/*
 * Handles the save subcommand, storing the calling player's current inventory under a validated ID
 * through the inventory helper.
 */
package Commands;

import dev.huey.inventorysave.Core.CommandBody;
import dev.huey.inventorysave.Core.CommandTabCompleteInfo;
import dev.huey.inventorysave.Core.Subcommand;
import dev.huey.inventorysave.Core.SubcommandTabCompleter;
import dev.huey.inventorysave.Core.inventory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.format.NamedTextColor;

import org.jetbrains.annotations.NotNull;

import static dev.huey.inventorysave.Core.isValidString;

public class Save implements Subcommand, SubcommandTabCompleter {
    @Override
    public @NotNull String getName() {
        return "save";
    }

    @Override
    public boolean shouldExecute(CommandBody body) {
        // Requiring a player sender here is what lets execute assert that getPlayer is non-null.
        return body.getName().equals("save") && body.isPlayer() && body.getArguments().size() >= 1;
    }

    @Override
    public void execute(CommandBody body) throws IOException {
        var pl = body.getPlayer();
        assert pl != null;

        var id = body.getArguments().get(0);

        if (!isValidString(id)) {
            body.reply("Inventory ID should only contains English letters, numbers and underlines.", NamedTextColor.RED);
            return;
        }

        // Saving to an ID that already exists replaces its stored slots without any confirmation.
        inventory.save(id, pl.getInventory());
        body.reply("Saved inventory as \"" + id + "\".", NamedTextColor.GREEN);
    }

    @Override
    public boolean shouldComplete(CommandTabCompleteInfo info) {
        return info.commandName.equals("save");
    }

    @Override
    public List<String> complete(CommandTabCompleteInfo info) {
        // Returning an empty list rather than null suppresses suggestions, since the new ID is
        // free text and the default completer would offer player names.
        return new ArrayList<>();
    }
}
