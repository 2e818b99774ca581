/*
 * Appends the remote-host completion message to the status panel's text area on a new line,
 * placing the host's name and a period between the two localized parts.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

class SANAgentUpdateWizardDialog$9
implements Runnable {
    private final SANAgentUpdateWizardDialog.ConfigWizardStatusPanel panel;
    private final Host host;

    SANAgentUpdateWizardDialog$9(SANAgentUpdateWizardDialog.ConfigWizardStatusPanel configWizardStatusPanel, Host host) {
        this.panel = configWizardStatusPanel;
        this.host = host;
    }

    public void run() {
        this.panel.m_StatusArea.append("\n" + HBAConstants.getString("Agent_update_complete_remote_2_Part_1") + this.host.getHostName() + "." + HBAConstants.getString("Agent_update_complete_remote_2_Part_2"));
    }
}
