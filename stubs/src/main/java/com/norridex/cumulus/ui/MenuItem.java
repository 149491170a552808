// Stand-in for the host program: a menu item with a command number.
package com.norridex.cumulus.ui;

import com.norridex.cumulus.ui.event.ActionHandler;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
 * A command; choosing it runs its handler, then the item's other listeners.
 */
public class MenuItem extends JMenuItem {

    final int command;
    private ActionHandler actionHandler;

    /**
     * @param command The command number.
     * @param text The label.
     */
    public MenuItem(int command, String text) {
        super(text);
        this.command = command;
    }

    /**
     * @param actionHandler What choosing the item runs.
     */
    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    protected void fireActionPerformed(ActionEvent event) {
        if (actionHandler != null) {
            actionHandler.handleAction(event);
        }
        super.fireActionPerformed(event);
    }
}
