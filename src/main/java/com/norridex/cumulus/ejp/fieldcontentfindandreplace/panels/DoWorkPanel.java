/*
 * Runs the find-and-replace as the second wizard step and shows its progress. initData reads the
 * settings that FindSettingsPanel.store put in the wizard map, under the keys
 * FieldContentFindAndReplacer defines. It then starts a background SwingWorker that visits each
 * selected item in the pane and rewrites the chosen field, using either a compiled regular
 * expression or a literal Str.replace. Items whose value changed are saved, and every outcome goes
 * to a message list. The working flag decides which buttons are active: Cancel is enabled while
 * the job runs, and Close only after finished() clears the flag and revalidates the wizard. Cancel
 * sets a volatile flag that the loop checks before each item, then closes the dialog after a fixed
 * wait.
 */
package com.norridex.cumulus.ejp.fieldcontentfindandreplace.panels;

import com.norridex.common.utils.concurrency.SwingWorker;
import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.common.utils.ui.swing.helper.ComponentHelper;
import com.norridex.common.utils.ui.swing.wizards.WizardManager;
import com.norridex.common.utils.ui.swing.wizards.WizardPanel;
import com.norridex.cumulus.FieldDefinition;
import com.norridex.cumulus.GUID;
import com.norridex.cumulus.Item;
import com.norridex.cumulus.ItemIdentifier;
import com.norridex.cumulus.MultiItemCollection;
import com.norridex.cumulus.UserContext;
import com.norridex.cumulus.ejp.fieldcontentfindandreplace.FieldContentFindAndReplacer;
import com.norridex.cumulus.ui.MultiItemPane;
import com.norridex.cumulus.utils.Str;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class DoWorkPanel extends WizardPanel {

    /********************************************************************
     * Private static
     ********************************************************************/

    private static final BundleHelper bundleHelper = BundleHelper.getInstance(DoWorkPanel.class.getClassLoader());


    /********************************************************************
     * Private
     ********************************************************************/

    private WizardManager wizardManager;
    private MultiItemPane multiItemPane;
    private MyListModel dataModel;
    private JList list;
    private JProgressBar progressBar;

    /**
     * Starts as true, so the first button check after this panel appears already disables Close
     * and enables Cancel.
     */
    private boolean working = true;
    /**
     * Volatile because the cancel worker's thread writes it and the replace worker's loop on
     * another thread reads it.
     */
    private volatile boolean cancel = false;

    /**
     * These three fields are filled from the wizard map inside construct() and read only there.
     */
    private FieldDefinition fieldDefinition;
    private String searchForText;
    private String replaceWithText;


    /********************************************************************
     * Constructors
     ********************************************************************/

    /**
     * Default constructor.
     *
     * @param wizardManager The parent wizard manager.
     * @param multiItemPane The parent multiItem pane.
     */
    public DoWorkPanel(WizardManager wizardManager, MultiItemPane multiItemPane) {
        this.wizardManager = wizardManager;
        this.multiItemPane = multiItemPane;

        initComponents();
    }


    /********************************************************************
     * Privates
     ********************************************************************/

    /**
     * Construct the UI widgets in the panel.
     */
    private void initComponents() {
        setLayout(new BorderLayout());

        JPanel content = new JPanel(new GridBagLayout());
        dataModel = new MyListModel();
        // This wait text is always the first entry, so the list is never empty when appendMessage
        // scrolls to its last cell.
        dataModel.add(bundleHelper.getStringFromBundle("pleasewait.label"));
        list = new JList(dataModel);
        list.setCellRenderer(new ListCellRenderer());
        // The list is a read-only log. The custom renderer never copies the list's enabled state,
        // so entries keep normal colors instead of looking greyed out.
        list.setEnabled(false);
        content.add(new JScrollPane(list), new GridBagConstraints(
                0, 0, 1, 1,
                1.0, 1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(10, 10, 10, 10),
                0, 0));

        progressBar = new JProgressBar();
        // Paints the completion text on the bar. The maximum is set later, to the number of
        // selected items.
        progressBar.setStringPainted(true);
        content.add(progressBar, new GridBagConstraints(
                0, 1, 1, 1,
                1.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 10, 10),
                0, 0));
        add(content, BorderLayout.CENTER);
    }

    /********************************************************************
     * Implementation of the WizardPanel abstract class
     ********************************************************************/

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitleHeader() {
        return bundleHelper.getStringFromBundle("header.title.header.dowork");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitleDescription() {
        return bundleHelper.getStringFromBundle("header.title.desc.dowork");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initData(WizardManager wizardManager, Map data) {
        // Reset before the worker starts, so allowNext and allowCancel report a running job even
        // if this panel is shown again.
        working = true;
        SwingWorker swingWorker = new SwingWorker() {

            /**
             * {@inheritDoc}
             */
            @Override
            public Object construct() {
                // construct() runs off the event thread and reads the values that
                // FindSettingsPanel.store wrote under the shared keys.
                fieldDefinition = (FieldDefinition)data.get(FieldContentFindAndReplacer.ID_FIELD_DEF);
                searchForText = (String)data.get(FieldContentFindAndReplacer.ID_FIND);
                replaceWithText = (String)data.get(FieldContentFindAndReplacer.ID_REPLACE);
                // These two steps turn the typed two-character sequence backslash-n into a real
                // newline, so the replacement can contain line breaks. The second turns a typed
                // backslash-backslash-n back into the text backslash-n.
                replaceWithText = Str.replace(replaceWithText, "\\n", "\n");
                // This step must run after the first one, because it matches a backslash followed
                // by the real newline that the first step produced.
                replaceWithText = Str.replace(replaceWithText, "\\\n", "\\n");
                // Unboxes the Boolean that store put in the map from the checkbox's isSelected().
                boolean useRegexp = (Boolean)data.get(FieldContentFindAndReplacer.ID_REG_EXP);
                // The same GUID narrows which fields the collection loads and selects the value
                // read and written for each item.
                GUID wantedField = fieldDefinition.getFieldUID();
                Pattern pattern = null;
                if(useRegexp) {
                    // Compiled once before the loop so each item reuses it. pattern stays null in
                    // literal mode and is only used when useRegexp is true.
                    pattern = Pattern.compile(searchForText);
                }

                MultiItemCollection multiItemCollection = multiItemPane.getMultiItemCollection();
                // Sets the collection's wanted fields to just the chosen field before the items
                // are fetched by ID below.
                multiItemCollection.updateWantedFields(new GUID[]{wantedField});

                // Read once before the loop. Each pass sets the bar to i+1, so with 3 selected
                // items it shows 1, 2 and 3 and reaches its maximum on the last one.
                int recCounter = multiItemPane.getSelectedItemCount();
                progressBar.setMaximum(recCounter);
                UserContext userContext = multiItemCollection.getCumulusSession().getUserContext();
                // The cancel flag is checked before each item, so a cancel takes effect only after
                // the item being processed is finished.
                for (int i = 0; i < recCounter && !cancel; i++) {
                    // Takes the first element of the list that getSelection returns and uses it as
                    // the identifier of the i-th selected item.
                    Item item = multiItemCollection.getItemByID((ItemIdentifier)multiItemPane.getSelection(i, 1).get(0));
                    // Items without the $ModifyItem permission get no message at all, but the
                    // progress bar still advances for them.
                    if(userContext.hasPermission("$ModifyItem",item)) {
                        String itemName = item.toString();
                        try {
                            // An item with no value in the field is treated as an empty string.
                            // For example, a literal search for "a" leaves "" unchanged, so the
                            // item is logged as skipped and not saved.
                            String oldValue = "";
                            if(item.hasValue(wantedField)) {
                                oldValue = item.getStringValue(wantedField);
                            }

                            String newValue = null;
                            if(useRegexp) {
                                Matcher matcher = pattern.matcher(oldValue);
                                // replaceAll reads $n and backslashes in the replacement as group
                                // syntax. For example, pattern (\w+)@ with replacement "$1 at"
                                // turns "bob@" into "bob at".
                                newValue = matcher.replaceAll(replaceWithText);
                            } else {
                                newValue = Str.replace(oldValue, searchForText, replaceWithText);
                            }

                            // The value is written and the item saved only when the text actually
                            // changed. Unchanged items are just logged as skipped.
                            if (!oldValue.equals(newValue)) {
                                item.setStringValue(wantedField, newValue);
                                item.save();
                                appendMessage(bundleHelper.getStringFromBundle("message.work.replaced", false, new Object[]{itemName, oldValue, newValue}));
                            } else {
                                appendMessage(bundleHelper.getStringFromBundle("message.work.skipped", false, new Object[]{itemName}));
                            }
                        } catch (Exception e) {
                            // Any exception thrown while reading, replacing, setting or saving is
                            // logged with the nofield message, and the loop moves on to the next
                            // item.
                            appendMessage(bundleHelper.getStringFromBundle("message.work.nofield", false, new Object[]{itemName}));
                        }
                    }

                    // Copies the loop index into a final local so the anonymous Runnable can
                    // capture it.
                    final int currentIndex = i;
                    ComponentHelper.invokeLaterOnEventDispatchThread(new Runnable() {
                        /**
                         * {@inheritDoc}
                         */
                        @Override
                        public void run() {
                            progressBar.setValue(currentIndex + 1);
                        }
                    });
                }

                // The stopped message is logged only when the loop ended through the cancel flag,
                // not when it ran out of items.
                if (cancel) {
                    appendMessage(bundleHelper.getStringFromBundle("message.stopped.label"));
                }

                return null;
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void finished() {
                // Clears working and then revalidates, so the wizard asks allowNext and
                // allowCancel again: Close becomes enabled and Cancel disabled.
                appendMessage(bundleHelper.getStringFromBundle("message.work.done"));
                working = false;
                wizardManager.revalidate();
            }
        };
        swingWorker.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNextButtonLabel() {
        // The Next button serves as Close here; getNextAction hides and disposes the dialog.
        return bundleHelper.getStringFromBundle("defaults.close");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPreviousButtonLabel() {
        return bundleHelper.getStringFromBundle("defaults.previous");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCancelButtonLabel() {
        return bundleHelper.getStringFromBundle("defaults.cancel");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean allowPrevious() {
        // Going back to the settings is never allowed once this step has started the work.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean allowNext() {
        // This and allowCancel return opposite values, so exactly one of Close and Cancel is
        // enabled at any time.
        return !working;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean allowCancel() {
        return working;
    }

    /**
     * Nothing to store.
     */
    public void store(Map data) {}

    /**
     * {@inheritDoc}
     */
    @Override
    public Action getCancelAction() {
        // Logs a stopping message, then a second worker sets the cancel flag and waits three
        // seconds before closing the dialog, which gives the replace loop time to see the flag.
        return new AbstractAction() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                appendMessage(bundleHelper.getStringFromBundle("message.stopping.label"));
                SwingWorker swingWorker = new SwingWorker() {
                    /**
                     * {@inheritDoc}
                     */
                    @Override
                    public Object construct() {
                        cancel = true;
                        try {
                            // wait for three seconds
                            Thread.sleep(3000);
                        } catch(InterruptedException x) {
                            // ignore
                        }

                        return null;
                    }

                    /**
                     * {@inheritDoc}
                     */
                    @Override
                    public void finished() {
                        // The dialog is hidden first and then disposed to release its resources.
                        // Close does the same in getNextAction.
                        wizardManager.getWizardDialog().setVisible(false);
                        wizardManager.getWizardDialog().dispose();
                    }
                };
                swingWorker.start();
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Action getNextAction() {
        return new AbstractAction() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                wizardManager.getWizardDialog().setVisible(false);
                wizardManager.getWizardDialog().dispose();
            }
        };
    }

    /********************************************************************
     * Privates
     ********************************************************************/

    /**
     * Add a message to the message list of the dialog.
     *
     * @param message The message to display.
     */
    private void appendMessage(final String message) {
        // Posts to the event thread, so calls from the worker thread never touch the list model
        // directly. It then scrolls to the last cell, whose index is size()-1 and is at least 0
        // because of the initial wait entry.
        ComponentHelper.invokeLaterOnEventDispatchThread(new Runnable() {
            public void run() {
                dataModel.add(message);
                list.scrollRectToVisible(list.getCellBounds(dataModel.size()-1, dataModel.size()-1));
            }
        });
    }


    /********************************************************************
     * Private class
     ********************************************************************/

    private static class MyListModel extends DefaultListModel {

        /**
         * Public default constructor.
         */
        public MyListModel() {}

        /**
         * Adds a message to the end of the list.
         *
         * @param message The message to add.
         */
        public void add(String message) {
            // Appends at the end, so messages stay in the order they were posted.
            super.addElement(message);
        }
    }

    /**
     * Draws Icon values as an icon with no text and any other value through toString, with null
     * shown as empty text. Selection colors, font and orientation are taken from the list.
     */
    private class ListCellRenderer extends DefaultListCellRenderer {

        /**
         * Public default constructor.
         */
        public ListCellRenderer() {}

        /**
         * Overridden to paint properly.
         */
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {

            setComponentOrientation(list.getComponentOrientation());

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            if (value instanceof Icon) {
                setIcon((Icon)value);
                setText("");
            } else {
                setIcon(null);
                setText((value == null) ? "" : value.toString());
            }

            setFont(list.getFont());

            // Only the focused cell gets the look-and-feel focus border. All other cells use the
            // inherited noFocusBorder.
            setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

            return this;
        }
    }

}
