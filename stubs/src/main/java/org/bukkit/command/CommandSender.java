// Stand-in for the server API (not the real server): only what the plug-in calls.
package org.bukkit.command;

import java.io.PrintStream;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

/** Each message is printed as "[name] colour: text", uncoloured text as white. */
public class CommandSender {
    private final String name;
    private final PrintStream out;

    public CommandSender(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(Component message) {
        var colour = message.color() == null ? "white" : message.color().toString();
        out.println("[" + name + "] " + colour + ": " + ((TextComponent) message).content());
    }
}
