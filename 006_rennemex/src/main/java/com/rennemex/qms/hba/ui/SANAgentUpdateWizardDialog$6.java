/*
 * Reports a failed operation for one host in an error dialog over the main frame, titled from the
 * Utility_Operation key, then re-enables the retrieve button and records in the dialog that it
 * should be enabled.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;

import javax.swing.JOptionPane;

class SANAgentUpdateWizardDialog$6
implements Runnable {
    private final SANAgentUpdateWizardDialog.ConfigWizardNewAgentVersionRetrievalPanel panel;
    private final Host host;

    SANAgentUpdateWizardDialog$6(SANAgentUpdateWizardDialog.ConfigWizardNewAgentVersionRetrievalPanel configWizardNewAgentVersionRetrievalPanel, Host host) {
        this.panel = configWizardNewAgentVersionRetrievalPanel;
        this.host = host;
    }

    public void run() {
        // The host name and a period follow the localized text, for example "... for hostA.".
        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_complete") + " for " + this.host.getHostName() + ".", HBAConstants.getString("Utility_Operation"), 0);
        this.panel.m_NewAgentVersionRetrievaljButton.setEnabled(true);
        this.panel.dialog.m_ShouldEnableRetrieveButton = true;
    }
}
