/*
 * Appends the closing message of a driver update run to the status text area, which it reaches
 * through the response's status panel. As a Runnable it does nothing until some caller runs it.
 */
package com.rennemex.qms.hba.ui;

class DriverUpdateCompleted implements Runnable
{
    private final SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.DriverUpdateResponse response;

    DriverUpdateCompleted(SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.DriverUpdateResponse response)
    {
        this.response = response;
    }

    public void run()
    {
        // The text tells the user that Back lets them retry a failed host and Next moves on.
        response.statusPanel.m_StatusArea.append("\nDriver update completed on all selected hosts."
                + "\nIf the update failed on any host, you may use the 'Back' button to try again, else"
                + " click the 'Next' button to continue.\n\n");
    }
}
