// Stand-in for the host program: a plain in-memory host over catalog files, with the start.
package com.norridex.cumulus.ui;

import com.norridex.cumulus.Catalog;
import com.norridex.cumulus.CumulusSession;
import com.norridex.cumulus.MultiItemCollection;
import com.norridex.cumulus.ejp.EJPContext;
import com.norridex.cumulus.ejp.fieldcontentfindandreplace.FieldContentFindAndReplaceEJP;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * The host: one collection window over the open catalogs, with menu command 2003.
 */
public class Application {

    private static Application instance;

    private final MenuBar menuBar = new MenuBar();
    private final CumulusSession session;
    private final CollectionWindow collectionWindow;

    /**
     * Opens the catalogs and becomes the current host.
     * @param catalogs The catalogs.
     */
    public Application(List<Catalog> catalogs) {
        session = new CumulusSession(catalogs);
        MultiItemPane pane = new MultiItemPane(new MultiItemCollection(session));
        MenuItem findAndReplace = new MenuItem(2003, "Find and Replace Field Contents\u2026");
        findAndReplace.addActionListener(event -> pane.refresh());
        JMenu menu = new JMenu("Metadata");
        menu.add(findAndReplace);
        menuBar.add(menu);
        collectionWindow = new CollectionWindow(menuBar, pane);
        instance = this;
    }

    /** @return The current host. */
    public static Application getInstance() {
        return instance;
    }

    /** @return The host's menu bar. */
    public MenuBar getMenuBar() {
        return menuBar;
    }

    /** @return The collection window. */
    public CollectionWindow getCurrentCollectionWindow() {
        return collectionWindow;
    }

    /** @return The session of the open catalogs. */
    public CumulusSession getCumulusSession() {
        return session;
    }

    /**
     * Opens catalog files ("-r FILE" read-only), starts the plug-in and shows the window.
     * @param args The catalog files.
     * @throws Exception Where a file can't be read.
     */
    public static void main(String[] args) throws Exception {
        List<Catalog> catalogs = new ArrayList<>();
        for (int index = 0; index < args.length; index++) {
            boolean readOnly = args[index].equals("-r");
            catalogs.add(Catalog.load(new File(args[readOnly ? ++index : index]), readOnly));
        }
        SwingUtilities.invokeAndWait(() -> {
            new Application(catalogs);
            new FieldContentFindAndReplaceEJP().initialize(new EJPContext());
            instance.collectionWindow.setVisible(true);
        });
    }
}
