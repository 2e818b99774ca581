package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

public class CustomQuitWizardPanel extends CustomCodePanel {
    CustomCodePanelProxy m_ip = null;
    GUIAccess gui = null;

    public boolean setupUI(CustomCodePanelProxy ip) {
        m_ip = ip;
        // Get the GUI access so we can enable/disable the next/previous buttons
        // of the installer
        gui = (GUIAccess) ip.getService(GUIAccess.class);

        return true;
    }

    public void panelIsDisplayed() {
        // Both buttons are disabled first so the user cannot leave this panel while the abort is
        // under way.
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);
        // Abort the installation from a separate thread.
        Thread thread = new Thread() {
            public void run() {
                m_ip.abortInstallation(0);
            }
        };
        // Started on its own thread so panelIsDisplayed returns before the abort runs.
        thread.start();
    }

    /**
     * This method gets the title for the title panel in the Smart Wizard
     */
    public String getTitle() {
        return SMBWConstants.getString("shutting_down");
    }


}
