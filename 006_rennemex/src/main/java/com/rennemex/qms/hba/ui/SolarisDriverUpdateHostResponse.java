/*
 * Appends one Solaris host's reply to the status area, prefixed with the host name.
 */
package com.rennemex.qms.hba.ui;

class SolarisDriverUpdateHostResponse implements Runnable
{
    private final SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.SolarisDriverUpdateResponse response;
    private final com.rennemex.qms.hba.Host nextHost;
    private final String responseString;

    SolarisDriverUpdateHostResponse(SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.SolarisDriverUpdateResponse response, com.rennemex.qms.hba.Host nextHost,
                                    String responseString)
    {
        this.response = response;
        this.nextHost = nextHost;
        this.responseString = responseString;
    }

    public void run()
    {
        // No newline is added before or after the line, so a following append continues on the
        // same line unless the reply ends in one.
        response.statusPanel.m_StatusArea.append("For Host:  " + nextHost.getHostName() + " "
                + responseString.trim());
    }
}
