/*
 * Forwards any action event to the confirmation panel's savePressed handler, ignoring the event's
 * contents, so the panel decides what saving does.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SANAgentUpdateWizardDialog$7
implements ActionListener {
    private final SANAgentUpdateWizardDialog.ConfigWizardConfirmationPanel panel;

    SANAgentUpdateWizardDialog$7(SANAgentUpdateWizardDialog.ConfigWizardConfirmationPanel configWizardConfirmationPanel) {
        this.panel = configWizardConfirmationPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.panel.savePressed();
    }
}
