/*
 * Panel with no components of its own that, on each display, runs runInstallation on a new thread
 * so panelIsDisplayed returns immediately.
 */
package com.rennemex.acme.smbw;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

public class CustomPerformInstallationsPanel extends CustomCodePanel {

    public boolean setupUI(CustomCodePanelProxy ip) {
        return true;
    }

    public void panelIsDisplayed() {
        new Thread() {
            public void run() {
                runInstallation();
            }
        }.start();
    }

    void runInstallation() {
    }

}
