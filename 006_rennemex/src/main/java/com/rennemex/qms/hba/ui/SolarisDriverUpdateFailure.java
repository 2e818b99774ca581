/*
 * Reports a failed driver update for one Solaris host in the status area. The line holds the host
 * name, the resource text for the failure and the trimmed reply text.
 */
package com.rennemex.qms.hba.ui;

class SolarisDriverUpdateFailure implements Runnable
{
    private final SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.SolarisDriverUpdateResponse response;
    private final com.rennemex.qms.hba.Host nextHost;
    private final String responseString;

    SolarisDriverUpdateFailure(SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.SolarisDriverUpdateResponse response, com.rennemex.qms.hba.Host nextHost,
                               String responseString)
    {
        this.response = response;
        this.nextHost = nextHost;
        this.responseString = responseString;
    }

    public void run()
    {
        // Unlike the Linux failure line, this text starts without a leading newline.
        // responseString must be non-null because trim is called on it.
        response.statusPanel.m_StatusArea.append("For Host:  "
                + nextHost.getHostName() + " " + com.rennemex.qms.hba.HBAConstants.getString("unable_to_update_driver")
                + responseString.trim());
    }
}
