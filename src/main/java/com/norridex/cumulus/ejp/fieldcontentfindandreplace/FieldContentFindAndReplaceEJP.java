package com.norridex.cumulus.ejp.fieldcontentfindandreplace;

import com.norridex.common.utils.helper.PermissionHelper;
import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.cumulus.ejp.AbstractEJP;
import com.norridex.cumulus.ejp.EJPContext;
import com.norridex.cumulus.ui.Application;
import com.norridex.cumulus.ui.CollectionWindow;
import com.norridex.cumulus.ui.MenuItem;
import com.norridex.cumulus.ui.MultiItemPane;
import com.norridex.cumulus.ui.event.ActionHandler;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * The 'Find and Replace Field Contents' EJP replaces contents of a selected
 * field in one or more items by a given new, regexp-capable value.
 */
public class FieldContentFindAndReplaceEJP extends AbstractEJP {

    /********************************************************************
     * Private static
     ********************************************************************/

    private static final BundleHelper bundleHelper = BundleHelper.getInstance(FieldContentFindAndReplaceEJP.class.getClassLoader());


    /********************************************************************
     * Private
     ********************************************************************/

    /**
     * The Cumulus application state.
     */
    private Application application = null;


    /********************************************************************
     * Constructors
     ********************************************************************/

    /**
     * Default constructor.
     */
    public FieldContentFindAndReplaceEJP() {}


    /********************************************************************
     * Implementation of the 'AbstractEJP' class
     ********************************************************************/

    /**
     * {@inheritDoc}
     */
    public String getName() {
        // Returns a fixed plug-in name that does not depend on the locale, unlike the labels,
        // which come from the bundle.
        return "FieldContentFindAndReplaceEJP";
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize(EJPContext context) {
        super.initialize(context);

        // This is cached here because the action handler reads it later, when the menu item is
        // chosen; the handler relies on initialize having run first.
        application = Application.getInstance();

        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        // The menu item is looked up by its fixed command number. If the menu bar has no such
        // item, the plug-in installs nothing and stays inactive.
        MenuItem menuItem = application.getMenuBar().findMenuItem(2003);
        if (menuItem != null) {
            menuItem.setActionHandler(new MyActionHandler());
            // Binding the menu item to the modify-item permission greys it out for users without
            // that right. Each item is checked again when the work runs.
            permissionHelper.registerMenuItem(menuItem, "$ModifyItem");
        }
    }

    /********************************************************************
     * Private class
     ********************************************************************/

    /**
     * The listener of the actioning menu items in Cumulus.
     */
    private class MyActionHandler implements ActionHandler {

        /**
         * Public default constructor.
         */
        public MyActionHandler() {}

        /**
         * Opens the find and replace wizard for the selected items.
         * @param event The action event coming in.
         */
        public void handleAction(ActionEvent event) {
            CollectionWindow collectionWindow = application.getCurrentCollectionWindow();
            if (collectionWindow != null) {
                // This assumes that the last focused record pane is always a multi-item pane; any
                // other pane type would make this cast fail.
                MultiItemPane multiItemPane = (MultiItemPane)collectionWindow.getPane(collectionWindow.getLastFocusedRecordItemPaneID());
                if (multiItemPane.getSelectedItemCount() > 0) {
                    new FieldContentFindAndReplacer(multiItemPane).go();
                } else {
                    // With no parent component, the message is centred on the screen rather than
                    // on the collection window.
                    JOptionPane.showMessageDialog(null, bundleHelper.getStringFromBundle("error.noselection"));
                }
            }
        }
    }

}
