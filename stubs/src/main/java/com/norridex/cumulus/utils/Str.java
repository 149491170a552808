// Stand-in for the host program's string helpers.
package com.norridex.cumulus.utils;

/**
 * String helpers.
 */
public class Str {

    /**
     * @param text The text.
     * @param find What to find, taken literally.
     * @param with Its replacement.
     * @return The text with every occurrence replaced, left to right.
     */
    public static String replace(String text, String find, String with) {
        return text.replace(find, with);
    }
}
