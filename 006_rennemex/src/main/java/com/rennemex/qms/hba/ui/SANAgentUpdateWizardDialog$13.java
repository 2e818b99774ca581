/*
 * Appends the localized unable-to-complete message to the status panel's text area, on its own new
 * line after any existing status text.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

class SANAgentUpdateWizardDialog$13
implements Runnable {
    private final SANAgentUpdateWizardDialog.ConfigWizardStatusPanel panel;

    SANAgentUpdateWizardDialog$13(SANAgentUpdateWizardDialog.ConfigWizardStatusPanel configWizardStatusPanel) {
        this.panel = configWizardStatusPanel;
    }

    public void run() {
        this.panel.m_StatusArea.append("\n" + HBAConstants.getString("Unable_to_complete"));
    }
}
