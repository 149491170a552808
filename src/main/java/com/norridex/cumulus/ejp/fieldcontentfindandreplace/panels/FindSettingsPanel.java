/*
 * Collects the replace settings as the first wizard step: target field, search text, replacement
 * text and the regular-expression flag. The field list holds the editable fields of type 0 from
 * each catalog's "AssetRecords" layout, leaving out the categories field, sorted
 * case-insensitively by localized name. The last field the user picked is remembered in user
 * Preferences and preselected next time. Start is enabled only while a field is selected and the
 * search text is not empty; a document listener revalidates the wizard on each edit. store()
 * writes the four settings under FieldContentFindAndReplacer's keys, where DoWorkPanel.initData
 * reads them.
 */
package com.norridex.cumulus.ejp.fieldcontentfindandreplace.panels;

import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.common.utils.ui.swing.wizards.WizardManager;
import com.norridex.common.utils.ui.swing.wizards.WizardPanel;
import com.norridex.cumulus.Catalog;
import com.norridex.cumulus.FieldDefinition;
import com.norridex.cumulus.GUID;
import com.norridex.cumulus.ItemCollection;
import com.norridex.cumulus.Layout;
import com.norridex.cumulus.MultiItemCollection;
import com.norridex.cumulus.ejp.fieldcontentfindandreplace.FieldContentFindAndReplacer;
import com.norridex.cumulus.ui.MultiItemPane;
import com.norridex.cumulus.utils.LanguageManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FindSettingsPanel extends WizardPanel {

    /********************************************************************
     * Private static
     ********************************************************************/

    private static final BundleHelper bundleHelper = BundleHelper.getInstance(FindSettingsPanel.class.getClassLoader());


    /********************************************************************
     * Private
     ********************************************************************/

    private Preferences preferencesLRU;
    /**
     * Preferences key whose value is the GUID string of the last selected field.
     */
    private static final String LRU_SELECTED_FIELD = "LRU_SELECTED_FIELD";

    private WizardManager wizardManager;
    private MultiItemPane multiItemPane;

    /**
     * Computed once, from the default locale, when the class loads. It chooses which localized
     * field name is used for sorting and display.
     */
    private static final int CUMULUS_LANGUAGE_ID = LanguageManager.getCumulusLanguageId(Locale.getDefault());

    private JComboBox fieldChooser;
    private JTextField searchForField;
    private JTextField replaceWithField;
    private JCheckBox regExp;


    /********************************************************************
     * Constructors
     ********************************************************************/

    /**
     * Default constructor.
     *
     * @param wizardManager The parent wizard manager.
     * @param multiItemPane The parent multiItem pane.
     */
    public FindSettingsPanel(WizardManager wizardManager, MultiItemPane multiItemPane) {
        // A per-user preference node for this class's package, so the remembered field survives
        // between runs.
        preferencesLRU = Preferences.userNodeForPackage(this.getClass());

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

        // collect the editable text fields of all the catalogs, sorted by name
        MultiItemCollection multiItemCollection = multiItemPane.getMultiItemCollection();
        List<Integer> catalogIDs = multiItemCollection.getCatalogIDs();
        // Because the TreeSet compares lowercased names, entries with equal names collapse into
        // one. A field found in several catalogs, or "Caption" next to "caption", keeps only the
        // first definition added.
        Set<FieldDefinition> fieldDefinitions = new TreeSet<>(new Comparator<FieldDefinition>() {
            @Override
            public int compare(FieldDefinition fieldDefinition1, FieldDefinition fieldDefinition2) {
                return fieldDefinition1.getName(CUMULUS_LANGUAGE_ID).toLowerCase().compareTo(fieldDefinition2.getName(CUMULUS_LANGUAGE_ID).toLowerCase());
            }
        });
        // Returns null if no field has ever been stored.
        String lastUsedFieldString = preferencesLRU.get(LRU_SELECTED_FIELD, null);
        GUID lastUsedFieldUID = null;
        FieldDefinition lastFieldDefinition = null;
        if(lastUsedFieldString != null) {
            try {
                // A malformed stored string throws here. The error is ignored and lastUsedFieldUID
                // stays null, so nothing is preselected.
                lastUsedFieldUID = new GUID(lastUsedFieldString);
            } catch(Exception x) {
                // ignore
            }
        }
        for (Integer catalogID : catalogIDs) {
            ItemCollection itemCollection = multiItemCollection.getItemCollection(catalogID);
            Catalog catalog = itemCollection.getCatalog();
            // Only fields in each catalog's "AssetRecords" layout are offered.
            Layout recordLayout = catalog.getLayout("AssetRecords");
            Set<GUID> guids = recordLayout.getFieldUIDs();
            for (GUID guid : guids) {
                FieldDefinition fieldDefinition = recordLayout.getFieldDefinition(guid);
                // Keeps only fields that are editable and whose type code is 0.
                if (fieldDefinition.isEditable()  && fieldDefinition.getFieldType() == 0) {
                    // The categories field is left out even when it passes the checks above.
                    if (!fieldDefinition.getFieldUID().equals(GUID.UID_REC_CATEGORIES)) {
                        fieldDefinitions.add(fieldDefinition);
                        // Remembers the first matching definition. When no preference exists,
                        // lastUsedFieldUID is null and equals() is always false.
                        if(lastFieldDefinition == null && guid.equals(lastUsedFieldUID)) {
                            lastFieldDefinition = fieldDefinition;
                        }
                    }
                }
            }
        }

        // toArray returns the entries in the TreeSet's sorted order. With no matching fields the
        // combo box is empty, its selection is null, and allowNext stays false.
        fieldChooser = new JComboBox(fieldDefinitions.toArray());
        if(lastFieldDefinition != null) {
            // The preselection happens before the item listener is attached, so restoring the
            // stored field does not write it back to the preferences.
            fieldChooser.setSelectedItem(lastFieldDefinition);
        }
        fieldChooser.setRenderer(new MyCellRenderer());
        fieldChooser.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events are handled, which skips the DESELECTED event paired with
                // each change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    FieldDefinition fieldDefinition = (FieldDefinition)fieldChooser.getSelectedItem();
                    if(fieldDefinition != null) {
                        preferencesLRU.put(LRU_SELECTED_FIELD, fieldDefinition.getFieldUID().toString());
                    }
                }
            }
        });

        // row++ sits in the second column's constraints, so each label and its control share a
        // row: field on row 0, find on 1, replace on 2, checkbox on 3.
        int row = 0;

        JPanel panel = new JPanel(new GridBagLayout());

        // field
        panel.add(new JLabel(bundleHelper.getStringFromBundle("dialog.field.label")), new GridBagConstraints(
                0, row,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(10, 15, 0, 0),
                0, 0));
        panel.add(fieldChooser, new GridBagConstraints(
                1, row++,
                1, 1,
                1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(10, 15, 0, 15),
                0, 0));

        // text search for
        panel.add(new JLabel(bundleHelper.getStringFromBundle("dialog.texttofind.label")), new GridBagConstraints(
                0, row,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(10, 15, 0, 0),
                0, 0));
        searchForField = new JTextField(10);
        searchForField.getDocument().addDocumentListener(new DocumentListener() {
            // revalidate so the next button follows the search text
            public void changedUpdate(DocumentEvent e) {
                wizardManager.revalidate();
            }
            public void insertUpdate(DocumentEvent e) {
                wizardManager.revalidate();
            }
            public void removeUpdate(DocumentEvent e) {
                wizardManager.revalidate();
            }
        });
        panel.add(searchForField, new GridBagConstraints(
                1, row++,
                1, 1,
                1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(10, 15, 0, 15),
                0, 0));

        // text replace with
        panel.add(new JLabel(bundleHelper.getStringFromBundle("dialog.replacewith.label")), new GridBagConstraints(
                0, row,
                1, 1,
                0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(10, 15, 0, 0),
                0, 0));
        replaceWithField = new JTextField(10);
        panel.add(replaceWithField, new GridBagConstraints(
                1, row++,
                1, 1,
                1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(10, 15, 5, 15),
                0, 0));

        // regular expression on. off
        regExp = new JCheckBox(bundleHelper.getStringFromBundle("dialog.regularexpressions.label"));
        // The checkbox spans both columns and has no label of its own.
        panel.add(regExp, new GridBagConstraints(
                0, row++,
                2, 1,
                1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(10, 15, 5, 15),
                0, 0));

        // all together
        add(panel, BorderLayout.NORTH);
    }

    /********************************************************************
     * Implementation of the WizardPanel abstract class
     ********************************************************************/

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitleHeader() {
        return bundleHelper.getStringFromBundle("header.title.header.find");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitleDescription() {
        return bundleHelper.getStringFromBundle("header.title.desc.find");
    }

    /**
     * There is no data for us yet.
     */
    public void initData(WizardManager wizardManager, Map data) {}

     /**
     * {@inheritDoc}
     */
    @Override
    public String getNextButtonLabel() {
        return bundleHelper.getStringFromBundle("defaults.start");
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
        // This is the first step, so there is never a previous panel.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean allowNext() {
        // For example, a selected field with search text "x" gives true, while empty text gives
        // false. Whitespace-only text counts as non-empty.
        String text = searchForField.getText();
        return (fieldChooser.getSelectedItem() != null) && ((text != null) && (text.length() > 0));
    }

    /**
     * {@inheritDoc}
     */
    public void store(Map data) {
        // DoWorkPanel.initData reads these values. The flag is autoboxed to Boolean, and an empty
        // replacement is accepted.
        data.put(FieldContentFindAndReplacer.ID_FIELD_DEF, fieldChooser.getSelectedItem());
        data.put(FieldContentFindAndReplacer.ID_FIND, searchForField.getText());
        data.put(FieldContentFindAndReplacer.ID_REPLACE, replaceWithField.getText());
        data.put(FieldContentFindAndReplacer.ID_REG_EXP, regExp.isSelected());
    }


    /********************************************************************
     * Private class
     ********************************************************************/

    class MyCellRenderer extends JLabel implements ListCellRenderer {

        /**
         * Public default constructor.
         */
        public MyCellRenderer() {
            // A one-pixel empty border pads each entry.
            setBorder(new EmptyBorder(1, 1, 1, 1));
        }

        /**
         * {@inheritDoc}
         */
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {

            // get the actual instance
            FieldDefinition descriptor = (FieldDefinition)value;

            // The cast assumes every entry is a FieldDefinition; a null value, which an empty
            // combo box paints, shows as empty text.
            setText((descriptor == null) ? "" : descriptor.getName(CUMULUS_LANGUAGE_ID));

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            // A disabled combo box shows its field names disabled too.
            setEnabled(list.isEnabled());
            // JLabel is not opaque by default, and without this call the background colors set
            // above would not be painted.
            setOpaque(true);
            return this;
       }
   }

}
