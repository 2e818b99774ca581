/*
 * Appends one host's reply to the status area on a new line, prefixed with the host name.
 */
package com.rennemex.qms.hba.ui;

class LinuxDriverUpdateHostResponse implements Runnable
{
    private final SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.LinuxDriverUpdateResponse response;
    private final com.rennemex.qms.hba.Host nextHost;
    private final String responseString;

    LinuxDriverUpdateHostResponse(SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.LinuxDriverUpdateResponse response, com.rennemex.qms.hba.Host nextHost,
                                  String responseString)
    {
        this.response = response;
        this.nextHost = nextHost;
        this.responseString = responseString;
    }

    public void run()
    {
        // responseString must be non-null because of the trim call; the reply adds no resource
        // text, only the host name.
        response.statusPanel.m_StatusArea.append(
                "\nFor Host:  " + nextHost.getHostName() + " " + responseString.trim());
    }
}
