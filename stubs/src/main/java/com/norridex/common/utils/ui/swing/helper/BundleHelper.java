// Stand-in for the utility library's bundle reader: the resource bundle "bundle" of a class loader.
package com.norridex.common.utils.ui.swing.helper;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Reads texts from the bundle "bundle" for the default locale.
 */
public class BundleHelper {

    private static final Map<ClassLoader, BundleHelper> instances = new HashMap<>();

    private final ResourceBundle bundle;

    private BundleHelper(ClassLoader classLoader) {
        bundle = ResourceBundle.getBundle("bundle", Locale.getDefault(), classLoader);
    }

    /**
     * @param classLoader The loader that holds the bundle.
     * @return The one helper of that loader.
     */
    public static synchronized BundleHelper getInstance(ClassLoader classLoader) {
        return instances.computeIfAbsent(classLoader, BundleHelper::new);
    }

    /**
     * @param key The key.
     * @return The text, wrapped as HTML for a Swing label.
     */
    public String getStringFromBundle(String key) {
        return getStringFromBundle(key, true);
    }

    /**
     * @param key The key.
     * @param html Whether to wrap the text as HTML.
     * @return The text.
     */
    public String getStringFromBundle(String key, boolean html) {
        return getStringFromBundle(key, html, null);
    }

    /**
     * @param key The key.
     * @param html Whether to wrap the text as HTML.
     * @param args The values for the text's placeholders, or null.
     * @return The text.
     */
    public String getStringFromBundle(String key, boolean html, Object[] args) {
        String text = bundle.getString(key);
        if (args != null) {
            text = MessageFormat.format(text, args);
        }
        return html ? "<html>" + text + "</html>" : text;
    }
}
