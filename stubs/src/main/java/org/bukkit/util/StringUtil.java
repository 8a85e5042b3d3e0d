// Stand-in for the server API (not the real server): only what the plug-in calls.
package org.bukkit.util;

import java.util.Collection;

public final class StringUtil {
    /** Adds to collection each original that starts with token, ignoring case. */
    public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
        for (var original : originals) {
            if (original.regionMatches(true, 0, token, 0, token.length())) {
                collection.add(original);
            }
        }
        return collection;
    }
}
