/*
 * Runnable that appends an update-failed line for the captured host and adapter to the status
 * panel's text area, followed by the fibre_nvram_unable_to_save_generic text.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

class SANNVRAMWizardDialog$50
    implements Runnable
{

    public void run()
    {
        panel.m_StatusArea.append((new StringBuffer()).append("Update Failed on Host:  ").append(host.getHostName()).append(", HBA ID:  ").append(adapter.getAdapterNameString()).append(".\n").toString());
        // Apart from this message key, the output matches the other failure report, which starts
        // with the same update-failed line.
        panel.m_StatusArea.append((new StringBuffer()).append(HBAConstants.getString("fibre_nvram_unable_to_save_generic")).append(".\n").toString());
    }
    private final Host host;
    private final Adapter adapter;
    private final com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.WizardStatusPanel panel;
    
    SANNVRAMWizardDialog$50(com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.WizardStatusPanel wizardstatuspanel, Host host, Adapter adapter)
    {
        super();
        panel = wizardstatuspanel;
        this.host = host;
        this.adapter = adapter;
    }
}
