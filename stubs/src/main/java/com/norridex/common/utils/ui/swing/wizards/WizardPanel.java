// Stand-in for the utility library: one step of a wizard.
package com.norridex.common.utils.ui.swing.wizards;

import java.util.Map;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * A wizard step, shown by a WizardDialog.
 */
public abstract class WizardPanel extends JPanel {

    /** @return The header shown above the step. */
    public abstract String getTitleHeader();

    /** @return The description shown below the header. */
    public abstract String getTitleDescription();

    /**
     * Called when the step is shown.
     * @param wizardManager The wizard.
     * @param data The data that the steps before stored.
     */
    public abstract void initData(WizardManager wizardManager, Map data);

    /**
     * Called before the next step is shown.
     * @param data The data handed on to the next step.
     */
    public abstract void store(Map data);

    /** @return The label of the Next button. */
    public abstract String getNextButtonLabel();

    /** @return The label of the Previous button. */
    public abstract String getPreviousButtonLabel();

    /** @return The label of the Cancel button. */
    public abstract String getCancelButtonLabel();

    /** @return Whether Previous is enabled. */
    public abstract boolean allowPrevious();

    /** @return Whether Next is enabled. */
    public abstract boolean allowNext();

    /** @return Whether Cancel is enabled. */
    public boolean allowCancel() {
        return true;
    }

    /** @return What Cancel does instead of closing the dialog, or null. */
    public Action getCancelAction() {
        return null;
    }

    /** @return What Next does instead of showing the next step, or null. */
    public Action getNextAction() {
        return null;
    }
}
