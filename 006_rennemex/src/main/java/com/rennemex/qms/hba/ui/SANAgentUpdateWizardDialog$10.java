/*
 * Appends the localized invalid-password update failure message to the status panel's text area,
 * on a new line after earlier status text.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

class SANAgentUpdateWizardDialog$10
implements Runnable {
    private final SANAgentUpdateWizardDialog.ConfigWizardStatusPanel panel;

    SANAgentUpdateWizardDialog$10(SANAgentUpdateWizardDialog.ConfigWizardStatusPanel configWizardStatusPanel) {
        this.panel = configWizardStatusPanel;
    }

    public void run() {
        this.panel.m_StatusArea.append("\n" + HBAConstants.getString("agent_update_fail_invalid_pwd"));
    }
}
