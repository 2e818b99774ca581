/*
 * Runnable that appends an update-complete line naming the host and adapter to the status panel's
 * text area, then the fibre_nvram_dynamic_save_complete text. It does no status or driver check to
 * choose between messages.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

class SANNVRAMWizardDialog$47
    implements Runnable
{

    public void run()
    {
        // Host and adapter are the values captured by the constructor, so the line names the
        // target of the finished request.
        panel.m_StatusArea.append((new StringBuffer()).append("Update Complete on Host:  ").append(host.getHostName()).append(", HBA ID:  ").append(adapter.getAdapterNameString()).append(".\n").toString());
        panel.m_StatusArea.append((new StringBuffer()).append(HBAConstants.getString("fibre_nvram_dynamic_save_complete")).append(".\n").toString());
    }
    private final Host host;
    private final Adapter adapter;
    private final com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.WizardStatusPanel panel;
    
    SANNVRAMWizardDialog$47(com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.WizardStatusPanel wizardstatuspanel, Host host, Adapter adapter)
    {
        super();
        panel = wizardstatuspanel;
        this.host = host;
        this.adapter = adapter;
    }
}
