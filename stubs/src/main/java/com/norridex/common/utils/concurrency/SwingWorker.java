// Stand-in for the utility library: runs construct() on its own thread, then finished() on the event thread.
package com.norridex.common.utils.concurrency;

import javax.swing.SwingUtilities;

/**
 * Work off the event-dispatch thread, followed by finished() on it.
 */
public abstract class SwingWorker {

    /**
     * The work, run on a new thread.
     * @return The result, not used here.
     */
    public abstract Object construct();

    /**
     * Runs on the event-dispatch thread once construct() has ended, also when it threw.
     */
    public void finished() {}

    /**
     * Starts construct() on a new thread.
     */
    public void start() {
        new Thread(() -> {
            try {
                construct();
            } finally {
                SwingUtilities.invokeLater(this::finished);
            }
        }).start();
    }
}
