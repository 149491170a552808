// Stand-in for the host program: a list of a collection's records that the user selects in.
package com.norridex.cumulus.ui;

import com.norridex.cumulus.ItemIdentifier;
import com.norridex.cumulus.MultiItemCollection;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Shows each record with its saved values.
 */
public class MultiItemPane extends JScrollPane {

    final JList<ItemIdentifier> list;
    private final MultiItemCollection multiItemCollection;

    /**
     * @param multiItemCollection The records to show.
     */
    public MultiItemPane(MultiItemCollection multiItemCollection) {
        this.multiItemCollection = multiItemCollection;
        list = new JList<>(multiItemCollection.getItemIDs().toArray(new ItemIdentifier[0]));
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> jList, Object value, int index, boolean selected, boolean focus) {
                return super.getListCellRendererComponent(jList, multiItemCollection.describe((ItemIdentifier)value), index, selected, focus);
            }
        });
        setViewportView(list);
    }

    /** @return How many records are selected. */
    public int getSelectedItemCount() {
        return list.getSelectedIndices().length;
    }

    /**
     * @param start The first selected record wanted.
     * @param count How many.
     * @return Those selected records.
     */
    public List<ItemIdentifier> getSelection(int start, int count) {
        return list.getSelectedValuesList().subList(start, start + count);
    }

    /** @return The collection shown. */
    public MultiItemCollection getMultiItemCollection() {
        return multiItemCollection;
    }

    /**
     * Shows the saved values again, and prints them to standard output, a record a line.
     */
    public void refresh() {
        list.repaint();
        for (int index = 0; index < list.getModel().getSize(); index++) {
            System.out.println(multiItemCollection.describe(list.getModel().getElementAt(index)));
        }
    }
}
