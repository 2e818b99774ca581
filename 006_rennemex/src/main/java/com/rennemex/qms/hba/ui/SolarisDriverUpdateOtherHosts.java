/*
 * Appends a "please wait" line about the remaining hosts to the status area, which it reaches
 * through the held Solaris response.
 */
package com.rennemex.qms.hba.ui;

class SolarisDriverUpdateOtherHosts implements Runnable
{
    private final SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.SolarisDriverUpdateResponse response;

    SolarisDriverUpdateOtherHosts(SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.SolarisDriverUpdateResponse response)
    {
        this.response = response;
    }

    public void run()
    {
        response.statusPanel.m_StatusArea.append("\nUpdating driver on other hosts, please wait...\n");
    }
}
