// Stand-in for the host program: its menu bar.
package com.norridex.cumulus.ui;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The host's menus.
 */
public class MenuBar extends JMenuBar {

    /**
     * @param command A command number.
     * @return The item with that command, or null.
     */
    public MenuItem findMenuItem(int command) {
        for (int index = 0; index < getMenuCount(); index++) {
            JMenu menu = getMenu(index);
            for (Component component : menu.getMenuComponents()) {
                if (component instanceof MenuItem && ((MenuItem)component).command == command) {
                    return (MenuItem)component;
                }
            }
        }
        return null;
    }
}
