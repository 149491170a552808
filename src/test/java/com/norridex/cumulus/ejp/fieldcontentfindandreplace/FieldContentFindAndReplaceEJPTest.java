/*
 * Drives the plug-in end to end through the host's Swing windows. Each test writes catalog texts
 * to temporary files and starts the host over them. It then selects rows in the collection list,
 * clicks menu item 2003 and works the wizard by its button labels. Results are read back from the
 * wizard's message list, its progress bar and the host's record descriptions. The helpers share
 * the host field set by start(), so start() must run before openWizard, choose or record. All
 * Swing access goes through the event thread, and windows are found by polling.
 */
package com.norridex.cumulus.ejp.fieldcontentfindandreplace;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norridex.common.utils.ui.swing.wizards.WizardDialog;
import com.norridex.cumulus.FieldDefinition;
import com.norridex.cumulus.MultiItemCollection;
import com.norridex.cumulus.ejp.EJPContext;
import com.norridex.cumulus.ejp.fieldcontentfindandreplace.panels.FindSettingsPanel;
import com.norridex.cumulus.ui.Application;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the plug-in in the stand-in host as its users do: the host starts it over catalog files,
 * records are selected, command 2003 is chosen and the wizard is driven by its buttons.
 */
public class FieldContentFindAndReplaceEJPTest {

    /**
     * Sunset's Title contains "sea" and Forest's does not, so a plain "sea" replace changes
     * exactly one of the two records.
     */
    private static final String PHOTOS = "Name\tTitle\tkeywords\n"
            + "Sunset.jpg\tSky over the sea\tsky\n"
            + "Forest.jpg\tMorning trees\ttrees\n";
    /**
     * A second catalog whose Licence field exists nowhere else; the tests open it either writable
     * or read-only after "-r".
     */
    private static final String ARCHIVE = "Name\tTitle\tLicence\n"
            + "Chart.tif\tSea chart\tarchive only\n";

    /**
     * Catalog files are created here and removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set only by start(); the helpers that read it need a host started in the same test.
     */
    private Application host;

    @Before
    public void clearPreferences() throws Exception {
        // Clears the remembered field under LRU_SELECTED_FIELD, so a choice made by one test
        // cannot preselect a field in the next.
        Preferences.userNodeForPackage(FindSettingsPanel.class).clear();
    }

    @After
    public void closeWindows() throws Exception {
        // Disposes every window after each test, so showing() in the next test cannot find a
        // dialog left open here.
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
            return null;
        });
    }

    @Test
    public void initializeBindsCommand2003ToTheModifyPermission() throws Exception {
        // PermissionHelper sets the item's enabled state from hasPermission on the user context
        // built over the open catalogs. The test expects one writable catalog to enable the item
        // and only read-only catalogs to disable it.
        assertTrue(start(PHOTOS, "-r", ARCHIVE).getMenuBar().findMenuItem(2003).isEnabled());
        assertFalse(start("-r", PHOTOS, "-r", ARCHIVE).getMenuBar().findMenuItem(2003).isEnabled());

        // Here the host has no catalogs and its first menu is emptied before initialize; the item
        // is expected to stay absent rather than be created.
        Application bare = onEdt(() -> {
            Application application = new Application(Collections.emptyList());
            application.getMenuBar().getMenu(0).removeAll();
            new FieldContentFindAndReplaceEJP().initialize(new EJPContext());
            return application;
        });
        assertNull(bare.getMenuBar().findMenuItem(2003));
    }

    @Test
    public void commandWithNoSelectionShowsTheMessageAndNoWizard() throws Exception {
        start(PHOTOS);
        choose();
        // With nothing selected the command is expected to show a message dialog instead of the
        // wizard.
        JDialog message = waitFor(() -> showing(JDialog.class));
        JOptionPane pane = components(message, JOptionPane.class).get(0);
        assertEquals("<html>Please select the records to change first.</html>", pane.getMessage());
        click(message, "OK");
        // Waits after dismissing the message, so a wizard that opened late would be showing before
        // the null check.
        Thread.sleep(500);
        assertNull(showing(WizardDialog.class));
    }

    @Test
    public void settingsStepOffersEditableStringFieldsAndRemembersTheLastOne() throws Exception {
        // a malformed stored field is ignored
        Preferences.userNodeForPackage(FindSettingsPanel.class).put("LRU_SELECTED_FIELD", "not a field");
        start(PHOTOS, ARCHIVE);
        // Rows 0 to 2 span both catalogs: the two photo records and the chart.
        WizardDialog dialog = openWizard(0, 2);
        JComboBox<?> chooser = components(dialog, JComboBox.class).get(0);
        List<String> names = new ArrayList<>();
        for (int index = 0; index < chooser.getItemCount(); index++) {
            names.add(((FieldDefinition)chooser.getItemAt(index)).getName(0));
        }
        // Name and Title appear once, though both catalogs have them, because Catalog derives a
        // field's identifier from its name. Record ID is created non-editable and is not expected.
        assertEquals(asList("keywords", "Licence", "Name", "Title"), names);
        // The malformed stored value is ignored, so the first field is preselected.
        assertEquals("keywords", name(chooser.getSelectedItem()));

        AbstractButton start = button(dialog, "Start");
        // Start stays disabled until the find text is non-empty; an empty replace text is
        // accepted.
        assertFalse(start.isEnabled());
        onEdt(() -> settings(dialog, "Title", "sea", "", false));
        assertTrue(start.isEnabled());
        onEdt(() -> settings(dialog, "Title", "", "", false));
        assertFalse(start.isEnabled());
        click(dialog, "Cancel");
        // Returning null keeps waitFor polling until the dialog is hidden.
        waitFor(() -> dialog.isShowing() ? null : dialog);

        // After Cancel, a new wizard over one row preselects Title, the field chosen last.
        assertEquals("Title", name(components(openWizard(0, 0), JComboBox.class).get(0).getSelectedItem()));
    }

    @Test
    public void plainReplaceSavesChangedRecordsAndSkipsTheRest() throws Exception {
        start(PHOTOS, "-r", ARCHIVE);
        WizardDialog dialog = openWizard(0, 2);
        // The typed replace text is 1\n2\\n3. The expected results show "\n" becoming a newline
        // and "\\n" a literal backslash followed by n, so "Sky over the sea" becomes "Sky over the
        // 1", newline, "2\n3".
        onEdt(() -> settings(dialog, "Title", "sea", "1\\n2\\\\n3", false));
        List<String> messages = run(dialog);

        assertEquals(asList(
                "<html>Please wait...</html>",
                "Sunset.jpg: replaced \"Sky over the sea\" with \"Sky over the 1\n2\\n3\"",
                "Forest.jpg: nothing to replace",
                "<html>Done.</html>"), messages);
        assertTrue(record(0).contains("Title: Sky over the 1\n2\\n3 |"));
        // The chart's catalog was opened read-only; it gets no message and keeps its Title.
        assertTrue(record(2).contains("Title: Sea chart"));
        JProgressBar progress = components(dialog, JProgressBar.class).get(0);
        // The maximum counts all three selected records, including the one that got no message.
        assertEquals(3, progress.getMaximum());
        assertEquals(3, progress.getValue());

        click(dialog, "Close");
        waitFor(() -> dialog.isShowing() ? null : dialog);
    }

    @Test
    public void regularExpressionsUseGroupsAndReportMissingFields() throws Exception {
        // Title exists only in the first catalog and Licence only in the second, so Chart.tif has
        // no Title field.
        start("Name\tTitle\nab.jpg\tab\nxy.jpg\txy\n", "Name\tLicence\nChart.tif\tfree\n");
        WizardDialog swap = openWizard(0, 1);
        // $2$1 swaps the two groups: "ab" becomes "ba", and "xy" has no match.
        onEdt(() -> settings(swap, "Title", "(a)(b)", "$2$1", true));
        assertEquals(asList(
                "<html>Please wait...</html>",
                "ab.jpg: replaced \"ab\" with \"ba\"",
                "xy.jpg: nothing to replace",
                "<html>Done.</html>"), run(swap));
        assertTrue(record(0).contains("Title: ba"));

        click(swap, "Close");
        WizardDialog missing = openWizard(2, 2);
        // "^$" would match an empty value, but Chart.tif's catalog has no Title, and
        // Item.getStringValue throws for a field that was not loaded.
        onEdt(() -> settings(missing, "Title", "^$", "none", true));
        assertEquals("Chart.tif: the record has no such field", run(missing).get(1));

        // a malformed pattern touches no record, and the wizard can still be closed
        click(missing, "Close");
        WizardDialog malformed = openWizard(0, 1);
        // "(" is not a valid regular expression, so only the wait and done messages are expected.
        onEdt(() -> settings(malformed, "Title", "(", "", true));
        assertEquals(asList("<html>Please wait...</html>", "<html>Done.</html>"), run(malformed));
    }

    @Test
    public void cancelStopsTheRunAndClosesTheWizard() throws Exception {
        // With 5000 records the run lasts long enough for Cancel to arrive while it is still
        // working.
        StringBuilder catalog = new StringBuilder("Name\tTitle\n");
        for (int record = 0; record < 5000; record++) {
            catalog.append("r").append(record).append("\told\n");
        }
        start(catalog.toString());
        WizardDialog dialog = openWizard(0, 4999);
        onEdt(() -> settings(dialog, "Title", "old", "new", false));
        // Start and Cancel are clicked within one event-thread task, so Cancel arrives before the
        // run can finish.
        JList<?> list = onEdt(() -> {
            button(dialog, "Start").doClick();
            button(dialog, "Cancel").doClick();
            return components(dialog, JList.class).get(0);
        });
        // After stopping, the wizard is expected to close itself.
        waitFor(() -> dialog.isShowing() ? null : dialog);

        List<String> messages = onEdt(() -> texts(list.getModel()));
        assertTrue(messages.contains("<html>Stopping...</html>"));
        assertTrue(messages.contains("<html>Stopped.</html>"));
        // Records are expected to be handled in order. For example, with 12 replaced, records 0 to
        // 11 read "new" and records 12 and 4999 still read "old".
        int replaced = (int)messages.stream().filter(message -> message.contains("replaced")).count();
        assertTrue(replaced < 5000);
        assertTrue(replaced == 0 || record(replaced - 1).contains("Title: new"));
        assertTrue(record(replaced).contains("Title: old"));
        assertTrue(record(4999).contains("Title: old"));
    }

    /********************************************************************
     * Private
     ********************************************************************/

    // Starts the host as its start command does, over catalog texts; "-r" opens the next one read-only.
    private Application start(String... catalogs) throws Exception {
        List<String> args = new ArrayList<>();
        for (String catalog : catalogs) {
            // Passed through so the host opens the following catalog read-only.
            if (catalog.equals("-r")) {
                args.add(catalog);
            } else {
                // Each text gets its own file, and the paths are passed in their given order.
                File file = folder.newFile();
                Files.write(file.toPath(), catalog.getBytes(StandardCharsets.UTF_8));
                args.add(file.getPath());
            }
        }
        Application.main(args.toArray(new String[0]));
        host = Application.getInstance();
        return host;
    }

    private void choose() {
        // Uses invokeLater because the click may open a modal dialog; invokeAndWait would then
        // block the test until that dialog closed.
        SwingUtilities.invokeLater(() -> host.getMenuBar().findMenuItem(2003).doClick(0));
    }

    private WizardDialog openWizard(int first, int last) throws Exception {
        onEdt(() -> {
            // Selects rows first to last inclusive in the collection window's first list.
            components(host.getCurrentCollectionWindow(), JList.class).get(0).setSelectionInterval(first, last);
            return null;
        });
        choose();
        return waitFor(() -> showing(WizardDialog.class));
    }

    /**
     * Returns null so it can run as a Callable through onEdt. A field name not offered leaves the
     * selection unchanged. Find and replace are taken as the first and second text fields in
     * component order.
     */
    private Object settings(WizardDialog dialog, String field, String find, String replace, boolean regExp) {
        JComboBox<?> chooser = components(dialog, JComboBox.class).get(0);
        for (int index = 0; index < chooser.getItemCount(); index++) {
            if (name(chooser.getItemAt(index)).equals(field)) {
                chooser.setSelectedIndex(index);
            }
        }
        components(dialog, JTextField.class).get(0).setText(find);
        components(dialog, JTextField.class).get(1).setText(replace);
        components(dialog, JCheckBox.class).get(0).setSelected(regExp);
        return null;
    }

    // Starts the work step and waits for Close; the messages listed.
    private List<String> run(WizardDialog dialog) throws Exception {
        click(dialog, "Start");
        // Close is looked up again on each poll until a button with that label exists, then waited
        // on until it is enabled.
        AbstractButton close = waitFor(() -> button(dialog, "Close"));
        waitFor(() -> close.isEnabled() ? close : null);
        return onEdt(() -> texts(components(dialog, JList.class).get(0).getModel()));
    }

    private String record(int index) {
        MultiItemCollection collection = host.getCurrentCollectionWindow().getPane(0).getMultiItemCollection();
        // The index counts across every catalog in the collection, in the order getItemIDs
        // returns.
        return collection.describe(collection.getItemIDs().get(index));
    }

    private static String name(Object fieldDefinition) {
        return ((FieldDefinition)fieldDefinition).getName(0);
    }

    private static List<String> texts(ListModel<?> model) {
        List<String> texts = new ArrayList<>();
        for (int index = 0; index < model.getSize(); index++) {
            texts.add(String.valueOf(model.getElementAt(index)));
        }
        return texts;
    }

    /**
     * Returns the first window of that type that is showing, or null.
     */
    private static <T extends Window> T showing(Class<T> type) {
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing()) {
                return type.cast(window);
            }
        }
        return null;
    }

    /**
     * Searches depth first, so the list keeps component-tree order, which the get(0) and get(1)
     * lookups depend on.
     */
    private static <T> List<T> components(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(components((Container)component, type));
            }
        }
        return found;
    }

    private static AbstractButton button(Container container, String text) {
        for (AbstractButton button : components(container, AbstractButton.class)) {
            // Labels come wrapped in HTML, so the tags are stripped first; "<html>Start</html>"
            // matches "Start".
            if (text.equals(button.getText().replaceAll("<[^>]*>", ""))) {
                return button;
            }
        }
        return null;
    }

    private static void click(Container container, String text) throws Exception {
        // If no button has that text, the null reference fails inside invokeAndWait and is
        // rethrown from it.
        SwingUtilities.invokeAndWait(() -> button(container, text).doClick());
    }

    private static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        // A checked exception cannot leave a Runnable, so it is wrapped; invokeAndWait then
        // rethrows it as an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return result.get();
    }

    private static <T> T waitFor(Callable<T> found) throws Exception {
        // 200 tries with 100 ms pauses gives about 20 seconds before the timeout.
        for (int tries = 0; tries < 200; tries++) {
            T result = onEdt(found);
            if (result != null) {
                return result;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
