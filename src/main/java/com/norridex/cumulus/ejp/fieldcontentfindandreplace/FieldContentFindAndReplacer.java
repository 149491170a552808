package com.norridex.cumulus.ejp.fieldcontentfindandreplace;

import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.common.utils.ui.swing.helper.ComponentHelper;
import com.norridex.common.utils.ui.swing.wizards.WizardDialog;
import com.norridex.common.utils.ui.swing.wizards.WizardManager;
import com.norridex.cumulus.ejp.fieldcontentfindandreplace.panels.DoWorkPanel;
import com.norridex.cumulus.ejp.fieldcontentfindandreplace.panels.FindSettingsPanel;
import com.norridex.cumulus.ui.MultiItemPane;

import java.awt.Frame;

/**
 * Builds and shows the two-step wizard: the settings step first, then the work step. Each instance
 * serves a single pane selection.
 */
public class FieldContentFindAndReplacer {

    /********************************************************************
     * Private static
     ********************************************************************/

    private static final BundleHelper bundleHelper = BundleHelper.getInstance(FieldContentFindAndReplacer.class.getClassLoader());


    /********************************************************************
     * Private
     ********************************************************************/

    private MultiItemPane multiItemPane;


    /********************************************************************
     * Public statics
     ********************************************************************/

    /**
     * Identifier for the FieldDefinition chosen.
     */
    public static final String ID_FIELD_DEF = "ID_FIELD_DEF";

    /**
     * Identifier for the text to find.
     */
    public static final String ID_FIND = "ID_FIND";

    /**
     * Identifier for the text to replace.
     */
    public static final String ID_REPLACE = "ID_REPLACE";

    /**
     * Identifier to indicate regular expressions are to be used.
     */
    public static final String ID_REG_EXP = "ID_REG_EXP";


    /********************************************************************
     * Constructors
     ********************************************************************/

    /**
     * Constructor.
     * @param multiItemPane The multi-item pane focused upon.
     */
    public FieldContentFindAndReplacer(MultiItemPane multiItemPane) {
        this.multiItemPane = multiItemPane;
    }


    /********************************************************************
     * Public
     ********************************************************************/


    /**
     * Do the work the dialog is for.
     */
    public void go() {

        // create the wizard
        WizardManager wizardManager = new WizardManager();
        // The order of these panels is the order of the steps. The work panel reads the map that
        // the settings panel fills in its store method, so the settings panel must be added first.
        wizardManager.add(new FindSettingsPanel(wizardManager, multiItemPane));
        wizardManager.add(new DoWorkPanel(wizardManager, multiItemPane));

        // create a dialog to show the wizard
        WizardDialog wizardDialog = new WizardDialog(
                (Frame)null,
                true,
                bundleHelper.getStringFromBundle("dialog.title.label", false),
                wizardManager);

        // The fixed size of 500 by 400 must be set before centring, because centring uses the
        // window's current size.
        wizardDialog.setSize(500, 400);
        ComponentHelper.centerWindow(wizardDialog);
        // The dialog is modal, so this call blocks until the wizard is closed or disposed.
        wizardDialog.setVisible(true);
    }

}
