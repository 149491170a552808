// Stand-in for the utility library: the steps of a wizard and the moves between them.
package com.norridex.common.utils.ui.swing.wizards;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

/**
 * Holds the steps in order and the data they share.
 */
public class WizardManager {

    private final List<WizardPanel> panels = new ArrayList<>();
    private final Map<Object, Object> data = new HashMap<>();
    private WizardDialog wizardDialog;
    private int current = 0;

    /**
     * @param panel The next step.
     */
    public void add(WizardPanel panel) {
        panels.add(panel);
    }

    /**
     * @return The dialog showing the wizard.
     */
    public WizardDialog getWizardDialog() {
        return wizardDialog;
    }

    /**
     * Re-reads the current step's labels and what it allows.
     */
    public void revalidate() {
        if (wizardDialog != null) {
            wizardDialog.showPanel(panels.get(current));
        }
    }

    void open(WizardDialog dialog) {
        wizardDialog = dialog;
        panels.get(current).initData(this, data);
        revalidate();
    }

    void next(ActionEvent event) {
        WizardPanel panel = panels.get(current);
        Action action = panel.getNextAction();
        if (action != null) {
            action.actionPerformed(event);
        } else if (current + 1 < panels.size()) {
            panel.store(data);
            current++;
            panels.get(current).initData(this, data);
            revalidate();
        }
    }

    void previous() {
        if (current > 0) {
            current--;
            revalidate();
        }
    }

    void cancel(ActionEvent event) {
        Action action = panels.get(current).getCancelAction();
        if (action != null) {
            action.actionPerformed(event);
        } else {
            wizardDialog.setVisible(false);
            wizardDialog.dispose();
        }
    }
}
