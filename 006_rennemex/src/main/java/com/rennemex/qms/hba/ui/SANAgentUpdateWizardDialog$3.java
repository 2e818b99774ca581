/*
 * Reports in an error dialog over the main frame that the new agent version could not be retrieved
 * for one host, then turns the retrieve button back on and sets the dialog flag saying the button
 * should be enabled.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;

import javax.swing.JOptionPane;

class SANAgentUpdateWizardDialog$3
implements Runnable {
    private final SANAgentUpdateWizardDialog.ConfigWizardNewAgentVersionRetrievalPanel panel;
    private final Host host;

    SANAgentUpdateWizardDialog$3(SANAgentUpdateWizardDialog.ConfigWizardNewAgentVersionRetrievalPanel configWizardNewAgentVersionRetrievalPanel, Host host) {
        this.panel = configWizardNewAgentVersionRetrievalPanel;
        this.host = host;
    }

    public void run() {
        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_retrieve_new_agent_version") + " for " + this.host.getHostName() + ".", HBAConstants.getString("Agent_Update"), 0);
        // The button and the dialog flag are set together here, so the dialog's stored state
        // matches what the panel shows.
        this.panel.m_NewAgentVersionRetrievaljButton.setEnabled(true);
        this.panel.dialog.m_ShouldEnableRetrieveButton = true;
    }
}
