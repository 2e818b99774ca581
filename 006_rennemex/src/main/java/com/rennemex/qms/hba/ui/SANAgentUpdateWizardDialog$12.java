/*
 * Appends the localized please-wait message to the status panel's text area, prefixed by a newline
 * so it sits below the earlier status lines.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

class SANAgentUpdateWizardDialog$12
implements Runnable {
    private final SANAgentUpdateWizardDialog.ConfigWizardStatusPanel panel;

    SANAgentUpdateWizardDialog$12(SANAgentUpdateWizardDialog.ConfigWizardStatusPanel configWizardStatusPanel) {
        this.panel = configWizardStatusPanel;
    }

    public void run() {
        this.panel.m_StatusArea.append("\n" + HBAConstants.getString("Agent_Update_Status_Screen_Please_Wait"));
    }
}
