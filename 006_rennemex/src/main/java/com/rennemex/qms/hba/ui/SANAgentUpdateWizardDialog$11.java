/*
 * Appends the localized unable-to-update-agent message to the status panel's text area, starting a
 * new line after any text already shown.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

class SANAgentUpdateWizardDialog$11
implements Runnable {
    private final SANAgentUpdateWizardDialog.ConfigWizardStatusPanel panel;

    SANAgentUpdateWizardDialog$11(SANAgentUpdateWizardDialog.ConfigWizardStatusPanel configWizardStatusPanel) {
        this.panel = configWizardStatusPanel;
    }

    public void run() {
        this.panel.m_StatusArea.append("\n" + HBAConstants.getString("Unable_to_update_agent"));
    }
}
