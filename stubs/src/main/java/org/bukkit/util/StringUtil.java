// Stand-in for the Bukkit API's StringUtil: prefix matching for tab completion.
package org.bukkit.util;

import java.util.Collection;

public final class StringUtil {
    private StringUtil() {}

    /**
     * Null arguments fail here with NullPointerException, unlike Bukkit, which throws
     * IllegalArgumentException.
     */
    public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
        for (String s : originals) if (startsWithIgnoreCase(s, token)) collection.add(s);
        return collection;
    }

    public static boolean startsWithIgnoreCase(String string, String prefix) {
        return string.length() >= prefix.length() && string.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
