/*
 * Appends the final "completed on all selected hosts" line to the status area, which it reaches
 * through the held Solaris response, and asks the user to press Next.
 */
package com.rennemex.qms.hba.ui;

class SolarisDriverUpdateCompleted implements Runnable
{
    private final SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.SolarisDriverUpdateResponse response;

    SolarisDriverUpdateCompleted(SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.SolarisDriverUpdateResponse response)
    {
        this.response = response;
    }

    public void run()
    {
        response.statusPanel.m_StatusArea
                .append("\nDriver update completed on all selected hosts. Please click the 'Next' button to proceed.\n\n");
    }
}
