/*
 * Handles the list subcommand by joining every saved inventory ID into one quoted, comma-separated
 * green reply.
 */
package Commands;

import dev.huey.inventorysave.Core.CommandBody;
import dev.huey.inventorysave.Core.Subcommand;
import dev.huey.inventorysave.Core.inventory;

import java.io.IOException;

import net.kyori.adventure.text.format.NamedTextColor;

import org.jetbrains.annotations.NotNull;

public class List_ implements Subcommand {
    @Override
    public @NotNull String getName() {
        return "list";
    }

    @Override
    public boolean shouldExecute(CommandBody body) {
        return body.getName().equals("list");
    }

    @Override
    public void execute(CommandBody body) throws IOException {
        var result = new StringBuilder("There are: ");
        for (var id : inventory.list()) {
            result.append("\"").append(id).append("\", ");
        }
        // Cutting the last two characters drops the trailing ", " left by the loop; with IDs a and
        // b the reply is There are: "a", "b".
        body.reply(result.substring(0, result.length() - 2) + ".", NamedTextColor.GREEN);
    }
}
