/*
 * Appends a "please wait" line about the remaining hosts to the status text area, which it reaches
 * through the held response's status panel.
 */
package com.rennemex.qms.hba.ui;

class DriverUpdateOtherHosts implements Runnable
{
    private final SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.DriverUpdateResponse response;

    DriverUpdateOtherHosts(SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.DriverUpdateResponse response)
    {
        this.response = response;
    }

    public void run()
    {
        response.statusPanel.m_StatusArea.append("\nUpdating driver on other hosts, please wait...\n");
    }
}
