// Stand-in for the utility library: the dialog that shows a wizard's current step.
package com.norridex.common.utils.ui.swing.wizards;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the step's header and description, the step, and Previous, Next and Cancel.
 */
public class WizardDialog extends JDialog {

    private final JLabel header = new JLabel();
    private final JLabel description = new JLabel();
    private final JButton previous = new JButton();
    private final JButton next = new JButton();
    private final JButton cancel = new JButton();
    private WizardPanel shown;

    /**
     * @param owner The owner, or null.
     * @param modal Whether the dialog blocks its owner.
     * @param title The window title.
     * @param wizardManager The wizard.
     */
    public WizardDialog(Frame owner, boolean modal, String title, WizardManager wizardManager) {
        super(owner, title, modal);
        JPanel top = new JPanel(new GridLayout(2, 1));
        top.add(header);
        top.add(description);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(previous);
        buttons.add(next);
        buttons.add(cancel);
        previous.addActionListener(e -> wizardManager.previous());
        next.addActionListener(wizardManager::next);
        cancel.addActionListener(wizardManager::cancel);
        add(top, BorderLayout.NORTH);
        add(buttons, BorderLayout.SOUTH);
        wizardManager.open(this);
    }

    void showPanel(WizardPanel panel) {
        if (panel != shown) {
            if (shown != null) {
                remove(shown);
            }
            add(panel, BorderLayout.CENTER);
            shown = panel;
            validate();
            repaint();
        }
        header.setText(panel.getTitleHeader());
        description.setText(panel.getTitleDescription());
        previous.setText(panel.getPreviousButtonLabel());
        next.setText(panel.getNextButtonLabel());
        cancel.setText(panel.getCancelButtonLabel());
        previous.setEnabled(panel.allowPrevious());
        next.setEnabled(panel.allowNext());
        cancel.setEnabled(panel.allowCancel());
    }
}
