/*
 * Shows an error dialog over the main frame saying the new agent version could not be retrieved
 * for one host, then re-enables the retrieval panel's button and marks it as enabled in the
 * dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;

import javax.swing.JOptionPane;

class SANAgentUpdateWizardDialog$4
implements Runnable {
    private final SANAgentUpdateWizardDialog.ConfigWizardNewAgentVersionRetrievalPanel panel;
    private final Host host;

    SANAgentUpdateWizardDialog$4(SANAgentUpdateWizardDialog.ConfigWizardNewAgentVersionRetrievalPanel configWizardNewAgentVersionRetrievalPanel, Host host) {
        this.panel = configWizardNewAgentVersionRetrievalPanel;
        this.host = host;
    }

    public void run() {
        // Message type 0 is an error dialog, titled from the Agent_Update key; the host name and a
        // period follow the localized text.
        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_retrieve_new_agent_version") + " for " + this.host.getHostName() + ".", HBAConstants.getString("Agent_Update"), 0);
        this.panel.m_NewAgentVersionRetrievaljButton.setEnabled(true);
        this.panel.dialog.m_ShouldEnableRetrieveButton = true;
    }
}
