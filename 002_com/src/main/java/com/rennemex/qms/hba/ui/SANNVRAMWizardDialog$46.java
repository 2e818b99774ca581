/*
 * Runnable whose only work is calling fireConfigurationChange on the Host captured at
 * construction; the status panel reference is stored alongside it.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Host;

class SANNVRAMWizardDialog$46
    implements Runnable
{

    public void run()
    {
        host.fireConfigurationChange();
    }
    private final Host host;
    private final com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.WizardStatusPanel panel;
    
    SANNVRAMWizardDialog$46(com.rennemex.qms.hba.ui.SANNVRAMWizardDialog.WizardStatusPanel wizardstatuspanel, Host host)
    {
        super();
        panel = wizardstatuspanel;
        this.host = host;
    }
}
