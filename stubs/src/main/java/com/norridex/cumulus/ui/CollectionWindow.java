// Stand-in for the host program: a window with the host's menu bar and its record panes.
package com.norridex.cumulus.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * The host's window over a collection.
 */
public class CollectionWindow extends JFrame {

    private final List<MultiItemPane> panes = new ArrayList<>();
    private int lastFocusedPaneID = 0;

    /**
     * @param menuBar The host's menu bar.
     * @param pane The window's record pane.
     */
    public CollectionWindow(MenuBar menuBar, MultiItemPane pane) {
        super("Collection");
        setJMenuBar(menuBar);
        int paneID = panes.size();
        panes.add(pane);
        pane.list.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent event) {
                lastFocusedPaneID = paneID;
            }
        });
        add(pane);
        setSize(800, 400);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }

    /**
     * @param id A pane's ID.
     * @return The pane.
     */
    public MultiItemPane getPane(int id) {
        return panes.get(id);
    }

    /** @return The ID of the record pane focused last. */
    public int getLastFocusedRecordItemPaneID() {
        return lastFocusedPaneID;
    }
}
