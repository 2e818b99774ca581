/*
 * Records a retrieved agent version for one host: it finds the first table row whose column-0 host
 * name equals the host's name, ignoring case, writes the version into column 4, stores it in the
 * dialog's per-host map and sets the flag saying a version was retrieved.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Host;

class SANAgentUpdateWizardDialog$1
implements Runnable {
    private final SANAgentUpdateWizardDialog.ConfigWizardNewAgentVersionRetrievalPanel panel;
    private final Host host;
    private final String version;

    SANAgentUpdateWizardDialog$1(SANAgentUpdateWizardDialog.ConfigWizardNewAgentVersionRetrievalPanel configWizardNewAgentVersionRetrievalPanel, Host host, String version) {
        this.panel = configWizardNewAgentVersionRetrievalPanel;
        this.host = host;
        this.version = version;
    }

    public void run() {
        int i = 0;
        while (i < this.panel.m_FileTable.getRowCount()) {
            String hostName = (String)this.panel.m_FileTable.getModel().getValueAt(i, 0);
            if (!hostName.equalsIgnoreCase(this.host.getHostName())) {
                ++i;
                continue;
            }
            this.panel.m_FileTable.getModel().setValueAt(this.version, i, 4);
            this.panel.m_FileTable.updateUI();
            // The map key is the name as the row spells it, such as HOSTA for host hosta, not the
            // host's own spelling; with no matching row nothing is stored.
            this.panel.dialog.m_hostNewAgentVersionHashMap.put(hostName, this.version);
            this.panel.dialog.m_bNewAgentVersionRetrieved = true;
            break;
        }
    }
}
