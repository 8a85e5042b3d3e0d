// Stand-in for the server API (not the real server): only what the plug-in calls.
package org.bukkit.entity;

public interface Entity {
}
