// Stand-in for the utility library's Swing component helpers.
package com.norridex.common.utils.ui.swing.helper;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Swing helpers.
 */
public class ComponentHelper {

    /**
     * Centres a window on the screen.
     * @param window The window, already sized.
     */
    public static void centerWindow(Window window) {
        window.setLocationRelativeTo(null);
    }

    /**
     * Runs a task later on the event-dispatch thread.
     * @param runnable The task.
     */
    public static void invokeLaterOnEventDispatchThread(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }
}
