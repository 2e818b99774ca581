/*
 * Runnable that reports a finished NVRAM update for one host and adapter in the status panel's
 * text area. It picks one of two completion messages using the captured driver version and final
 * status.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.Status;

class SANNVRAMWizardDialog$44
    implements Runnable
{

    public void run()
    {
        panel.m_StatusArea.append((new StringBuffer()).append("Update Complete on Host:  ").append(host.getHostName()).append(", HBA ID:  ").append(adapter.getAdapterNameString()).append(".\n").toString());
        // The not-dynamic message is shown when SupportedVersions.isQLCDriverVersion accepts the
        // driver version (given whether the host is Solaris) or when ComUtil.isReservedGoodStatus
        // rejects finalStatus. The dynamic message appears only when neither holds.
        if(SupportedVersions.isQLCDriverVersion(host.isSolarisHost(), adapter.getDeviceDriverVersion()) || !ComUtil.isReservedGoodStatus(finalStatus))
            panel.m_StatusArea.append((new StringBuffer()).append(HBAConstants.getString("fibre_nvram_not_dynamic_save_complete")).append(".\n").toString());
        else
            panel.m_StatusArea.append((new StringBuffer()).append(HBAConstants.getString("fibre_nvram_dynamic_save_complete")).append(".\n").toString());
    }
    private final Host host;
    private final Adapter adapter;
    /**
     * Captured by the constructor; run reads this stored status and does not query it again.
     */
    private final Status finalStatus;
    private final com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.WizardStatusPanel panel;
    
    SANNVRAMWizardDialog$44(com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.WizardStatusPanel wizardstatuspanel, Host host, Adapter adapter, Status finalStatus)
    {
        super();
        panel = wizardstatuspanel;
        this.host = host;
        this.adapter = adapter;
        this.finalStatus = finalStatus;
    }
}
