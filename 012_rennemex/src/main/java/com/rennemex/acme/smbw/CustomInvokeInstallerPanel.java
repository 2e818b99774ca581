/*
 * Builds a panel with one text pane that fills it, and on display locks both navigation buttons
 * and starts runInstaller on a separate thread. The only method shown here that unlocks Next is
 * endInstallation, which first appends a bold "press next to continue" line to the pane. setupUI
 * must run before panelIsDisplayed or endInstallation, because both use the gui service and the
 * text pane that setupUI creates.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.FLWUtilities;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTextPane;

/**
 * Panel that runs the installer step on a background thread.
 */
public class CustomInvokeInstallerPanel extends CustomCodePanel {

    CustomCodePanelProxy m_ip = null;
    GUIAccess gui = null;
    JTextPane m_JTextPane = null;
    String[] m_FeaturesSelected = null;
    static Class guiAccessClass;

    public boolean setupUI(CustomCodePanelProxy ip) {
        m_ip = ip;
        // The GUIAccess class is resolved by name once and cached in the static field, so every
        // later setupUI call in this JVM reuses it.
        gui = (GUIAccess) ip.getService(guiAccessClass == null ? (guiAccessClass = CustomInvokeInstallerPanel.classForName("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);
        // Clears components left by an earlier setupUI call so panes do not pile up when the panel
        // is set up again.
        this.removeAll();

        setLayout(new GridBagLayout());

        m_JTextPane = FLWUtilities.createTextPane();
        m_JTextPane.setMinimumSize(new Dimension(20, 20));
        add(m_JTextPane, new GridBagConstraints(0, 0, // x, y
                1, 1, // number of grid positions used (x, y)
                1.0, 1.0, // how to treat leftover (x, y)
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), // padding
                0, 0)); // ipadx, ipady

        return true;
    }

    public void panelIsDisplayed() {
        // Both buttons are locked before the worker starts, so the user cannot move on while it
        // runs.
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);
        // Running off the caller's thread lets panelIsDisplayed return at once instead of blocking
        // the installer UI.
        new Thread() {
            public void run() {
                runInstaller();
            }
        }.start();
    }

    void runInstaller() {
    }

    void endInstallation() {
        FLWUtilities.addTextToDocument(m_JTextPane.getStyledDocument(), new String[] { SMBWConstants.getString("press_next_to_continue") }, // displayed string
                new String[] { "BoldStyle" } // style
        );

        gui.setNextButtonEnabled(true);
    }

    int invokeInstaller(String featureKey) {
        return 0;
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so the lookup can sit inside the
     * conditional expression in setupUI without a throws clause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch ( ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
