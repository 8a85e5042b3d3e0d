// Stand-in for the server API (not the real server): only what the plug-in calls.
package org.bukkit.command;

import java.io.PrintStream;

public class ConsoleCommandSender extends CommandSender {
    public ConsoleCommandSender(PrintStream out) {
        super("console", out);
    }
}
