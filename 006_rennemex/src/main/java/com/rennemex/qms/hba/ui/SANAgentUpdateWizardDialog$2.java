/*
 * Reports that agent version retrieval failed for one host because of an invalid password: it
 * shows an error dialog over the main frame naming the host, then re-enables the retrieve button
 * and records in the dialog that the button should be enabled.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;

import javax.swing.JOptionPane;

class SANAgentUpdateWizardDialog$2
implements Runnable {
    private final SANAgentUpdateWizardDialog.ConfigWizardNewAgentVersionRetrievalPanel panel;
    private final Host host;

    SANAgentUpdateWizardDialog$2(SANAgentUpdateWizardDialog.ConfigWizardNewAgentVersionRetrievalPanel configWizardNewAgentVersionRetrievalPanel, Host host) {
        this.panel = configWizardNewAgentVersionRetrievalPanel;
        this.host = host;
    }

    public void run() {
        // Message type 0 is JOptionPane.ERROR_MESSAGE; the text ends with " for ", the host name
        // and a period.
        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("agent_version_retrieval_fail_invalid_pwd") + " for " + this.host.getHostName() + ".", HBAConstants.getString("Agent_Update"), 0);
        this.panel.m_NewAgentVersionRetrievaljButton.setEnabled(true);
        this.panel.dialog.m_ShouldEnableRetrieveButton = true;
    }
}
