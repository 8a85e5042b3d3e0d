package dev.huey.inventorysave;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Set;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Runs the plug-in as the stand-in server loads it, through the server's console lines. */
class InventoryCommandTest {
    /**
     * A new folder for every test, so save files never carry over between tests; saveFile expects
     * the plug-in's files in InventorySave/ inside it.
     */
    @TempDir
    File plugins;
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    StandInServer server;
    String steveInventory;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(new PrintStream(output, true));
        server.enable(getClass().getClassLoader(), plugins);
        // Calling run with no lines only drains what enabling printed, here the plug-in's log
        // line.
        assertEquals("[Inventory Save] Plugin Enabled", run());
        // Steve's listing before any save; load tests compare against it after changing his slots.
        steveInventory = run("join Steve", "join Alex", "give Steve 0 DIAMOND 3", "give Steve 36 IRON_BOOTS 1",
                "give Steve 40 SHIELD 1", "inv Steve");
    }

    /** Runs the lines and returns what they printed. */
    String run(String... lines) {
        for (var line : lines) {
            server.line(line);
        }
        // trim drops the trailing line separator, so a one-line reply compares without it while
        // lines inside multi-line output keep theirs.
        var printed = output.toString().trim();
        // Emptied so the next run returns only what its own lines print.
        output.reset();
        return printed;
    }

    File saveFile(String id) {
        return new File(plugins, "InventorySave/" + id + ".yml");
    }

    @Test
    void commandWithoutSubcommandShowsUsage() {
        // The reply has no colour, so the stub sender prints it as white.
        assertEquals("[console] white: /inventory save <id> | load <id> [player] | list | delete <id>",
                run("console /inventory"));
        server.disable();
        assertEquals("[Inventory Save] Plugin Disabled", run());
    }

    @Test
    void saveWritesTheInventoryFile() {
        assertEquals("[Steve] green: Saved inventory as \"kit\".", run("Steve /inventory save kit"));
        assertTrue(saveFile("kit").isFile());
    }

    @Test
    void loadRestoresStorageArmourAndOffHand() {
        // All three saved slots are overwritten, so the listing only matches if load restores
        // storage, armour and off-hand alike.
        run("Steve /inventory save kit", "give Steve 0 DIRT 64", "give Steve 36 STONE 1", "give Steve 40 STICK 2");
        assertEquals("[Steve] green: Loaded inventory \"kit\" for 1 players.", run("Steve /inventory load kit"));
        assertEquals(steveInventory, run("inv Steve"));
    }

    @Test
    void loadWithSelectorGivesEveryMatchedPlayerTheInventory() {
        run("Steve /inventory save kit");
        // @a matches both online players, giving the count 2, and Alex, who held nothing, ends
        // with Steve's saved items.
        assertEquals("[console] green: Loaded inventory \"kit\" for 2 players.", run("console /inventory load kit @a"));
        assertEquals(steveInventory, run("inv Alex"));
    }

    @Test
    void listNamesTheSavedIds() {
        // With no saves the text ends right after "There are".
        assertEquals("[console] green: There are.", run("console /inventory list"));
        run("Steve /inventory save kit");
        assertEquals("[console] green: There are: \"kit\".", run("console /inventory list"));
    }

    @Test
    void deleteRemovesTheFile() {
        run("Steve /inventory save kit");
        assertEquals("[Steve] green: Successfully deleted inventory \"kit\".", run("Steve /inventory delete kit"));
        assertFalse(saveFile("kit").exists());
    }

    @Test
    void failuresAreAnsweredInRed() throws Exception {
        assertEquals("[Steve] red: Inventory ID should only contains English letters, numbers and underlines.",
                run("Steve /inventory save my-kit"));
        assertFalse(saveFile("my-kit").exists());
        assertEquals("[Steve] red: Inventory not found.", run("Steve /inventory load kit"));
        assertEquals("[Steve] red: Inventory not found.", run("Steve /inventory delete kit"));
        run("Steve /inventory save kit");
        // Bob never joined, so the selector matches nobody.
        assertEquals("[console] red: No entity was found.", run("console /inventory load kit Bob"));
        // A hand-written save holding only an empty contents list; loading it must end in the
        // general error message.
        Files.writeString(saveFile("partial").toPath(), "inventory:\n  contents: []\n");
        assertEquals("[Steve] red: Error occurred while executing this command.", run("Steve /inventory load partial"));
    }

    @Test
    void tabCompletesSubcommandsIdsAndPlayers() {
        run("Steve /inventory save kit", "Steve /inventory save kit2", "Steve /inventory save other");
        // The trailing space makes an empty last word, which every subcommand matches.
        assertEquals("save load list delete", run("tab Steve /inventory "));
        assertEquals("load list", run("tab Steve /inventory l"));
        // Compared as sets because the order of the ids is not asserted.
        assertEquals(Set.of("kit", "kit2"), Set.of(run("tab Steve /inventory load k").split(" ")));
        assertEquals(Set.of("kit", "kit2", "other"), Set.of(run("tab Steve /inventory delete ").split(" ")));
        // Names are expected in join order, Steve then Alex.
        assertEquals("Steve Alex", run("tab Steve /inventory load kit "));
        assertEquals("Alex", run("tab Steve /inventory load kit A"));
        assertEquals("", run("tab Steve /inventory save "));
        // list takes no id, yet the expected answer here is the online player names.
        assertEquals("Steve Alex", run("tab Steve /inventory list "));
    }
}
