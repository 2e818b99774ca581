/*
 * Appends a "please wait" line about the remaining hosts to the status area, which it reaches
 * through the held Linux response.
 */
package com.rennemex.qms.hba.ui;

class LinuxDriverUpdateOtherHosts implements Runnable
{
    private final SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.LinuxDriverUpdateResponse response;

    LinuxDriverUpdateOtherHosts(SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.LinuxDriverUpdateResponse response)
    {
        this.response = response;
    }

    public void run()
    {
        response.statusPanel.m_StatusArea.append("\nUpdating driver on other hosts, please wait...\n");
    }
}
