/*
 * Adds the localized unable-to-complete message as a new line at the end of the status panel's
 * text area, leaving earlier status text in place.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

class SANAgentUpdateWizardDialog$14
implements Runnable {
    private final SANAgentUpdateWizardDialog.ConfigWizardStatusPanel panel;

    SANAgentUpdateWizardDialog$14(SANAgentUpdateWizardDialog.ConfigWizardStatusPanel configWizardStatusPanel) {
        this.panel = configWizardStatusPanel;
    }

    public void run() {
        this.panel.m_StatusArea.append("\n" + HBAConstants.getString("Unable_to_complete"));
    }
}
