/*
 * Reports a failed driver update for one host in the status area. The line starts on a new line
 * and holds the host name, the resource text for the failure and the trimmed reply text.
 */
package com.rennemex.qms.hba.ui;

class LinuxDriverUpdateFailure implements Runnable
{
    private final SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.LinuxDriverUpdateResponse response;
    private final com.rennemex.qms.hba.Host nextHost;
    private final String responseString;

    LinuxDriverUpdateFailure(SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.LinuxDriverUpdateResponse response, com.rennemex.qms.hba.Host nextHost,
                             String responseString)
    {
        this.response = response;
        this.nextHost = nextHost;
        this.responseString = responseString;
    }

    public void run()
    {
        // responseString must be non-null, because trim is called on it; trimming removes
        // surrounding whitespace from the reply.
        response.statusPanel.m_StatusArea.append(
                "\nFor Host:  " + nextHost.getHostName() + " "
                        + com.rennemex.qms.hba.HBAConstants.getString("unable_to_update_driver") + responseString.trim());
    }
}
