// Stand-in for the host program: what a menu command runs.
package com.norridex.cumulus.ui.event;

import java.awt.event.ActionEvent;

/**
 * Handles a menu command.
 */
public interface ActionHandler {

    /**
     * @param event The menu item's event.
     */
    void handleAction(ActionEvent event);
}
