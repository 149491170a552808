// Stand-in for the host program's language numbers.
package com.norridex.cumulus.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Maps locales to the host's language numbers.
 */
public class LanguageManager {

    private static final List<String> LANGUAGES = Arrays.asList("en", "de", "fr", "it", "es", "ja");

    /**
     * @param locale A locale.
     * @return Its language number; 0, English, for a language the host doesn't have.
     */
    public static int getCumulusLanguageId(Locale locale) {
        return Math.max(0, LANGUAGES.indexOf(locale.getLanguage()));
    }
}
