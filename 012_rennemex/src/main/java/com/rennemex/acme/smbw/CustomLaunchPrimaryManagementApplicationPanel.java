/*
 * Starts the management application chosen on the selection panel and then moves the wizard on.
 * setupUI maps the selection number to a feature object once, and getTitle and launchGui both read
 * that object. On display, the panel clears its text, locks navigation and runs launchGui on a new
 * thread. That thread either calls goNext or writes a failure line and unlocks both buttons.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.FLWUtilities;
import com.rennemex.qms.hba.flw.DemoQLFeature;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.QLFeature;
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
 * Launches the management application the user selected, if any.
 */
public class CustomLaunchPrimaryManagementApplicationPanel extends CustomCodePanel {
    CustomCodePanelProxy m_ip;
    GUIAccess gui = null;
    JTextPane m_TextPane = null;
    /**
     * Null when the selection number is neither 1 nor 2.
     */
    QLFeature m_FeatureToLaunch = null;
    static Class guiAccessClass;
    public boolean setupUI(CustomCodePanelProxy ip) {
        m_ip = ip;
        gui = (GUIAccess) ip.getService(guiAccessClass == null ? (guiAccessClass = CustomLaunchPrimaryManagementApplicationPanel.classForName("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);
        // Set before the UI is built because getTitle and launchGui read this field, and neither
        // checks the selection again to pick a feature.
        m_FeatureToLaunch = getFeatureToLaunch();
        removeAll();
        m_TextPane = FLWUtilities.createTextPane();
        m_TextPane.setPreferredSize(new Dimension(20, 160));
        setLayout(new GridBagLayout());
        add(m_TextPane, new GridBagConstraints(0, 0, // x, y
                1, 1, // number of grid positions used (x, y)
                1.0, 1.0, // how to treat leftover (x, y)
                GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), // padding
                0, 0)); // ipadx, ipady
        return true;
    }
    public void panelIsDisplayed() {
        // Clears text from a previous display so each visit starts empty.
        m_TextPane.setText("");
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);
        new Thread() {
            public void run() {
                launchGui();
            }
        }.start();
    }
    public String getTitle() {
        if (m_FeatureToLaunch != null)
            return SMBWConstants.getString("launching_") + m_FeatureToLaunch.getFeatureDescription();
        else
            return ""; // indicates no feature can be launched.
    }
    void launchGui() {
        String featureName = "";
        // When no feature was chosen, the name stays empty and the message still shows, with a
        // blank bold part.
        if (m_FeatureToLaunch != null) featureName = m_FeatureToLaunch.getFeatureDescription();
        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {
                SMBWConstants.getString("launching_"), featureName, SMBWConstants.getString("...") }, // displayed string
                new String[] { "RegularStyle", "BoldStyle", "RegularStyle" } // style
                );
        if (m_FeatureToLaunch != null) {
            // A launch happens only if canLaunch is true, and a return of 0 counts as success; any
            // other outcome falls through to the selection check below.
            if (m_FeatureToLaunch.canLaunch())
                if (m_FeatureToLaunch.launch(false) == 0) {
                    // proceed to next screen:
                    gui.goNext();
                    return;
                }
        }
        // nothing selected to launch also counts as done
        if (CustomSelectPrimaryManagementApplicationPanel.getAppToLaunch() == 0) {
            // A selection of 0 yields a null feature, so nothing was launched, and the wizard
            // moves on without showing a failure.
            gui.goNext();
            return;
        }
        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] { SMBWConstants.getString("fail.") },             // displayed string
                new String[] { "BoldStyle" }                // style
                );
        // Both buttons were locked in panelIsDisplayed, so re-enabling them here is what lets the
        // user leave after a failure.
        gui.setNextButtonEnabled(true);
        gui.setPreviousButtonEnabled(true);
    }
    /**
     * For example, selection 2 gives AcuQLFeature, or the demo feature named by the ACU string
     * under simulation; selection 0 gives null.
     */
    QLFeature getFeatureToLaunch() {
        // pick the feature for the application the user selected to launch
        if (OSServer.simulateHw()) {
            // With simulated hardware, demo feature objects are returned in place of the real
            // ones.
            switch (CustomSelectPrimaryManagementApplicationPanel.getAppToLaunch()) {
            case 1:
                return new DemoSANsurferExpressQLFeature();
            case 2:
                return new DemoQLFeature(SMBWConstants.getString("acu_feature_name"), true);
            default:
                return null;
            }
        } else {
            switch (CustomSelectPrimaryManagementApplicationPanel.getAppToLaunch()) {
            case 1:
                return new MsiVdsGuiFeature();
            case 2:
                return new AcuQLFeature();
            default:
                return null;
            }
        }
    }
    /**
     * Wraps the checked exception in NoClassDefFoundError so callers need no throws clause.
     */
    static Class classForName( String className ) {
    	Class theClass = null;
    	
    	try {
    		theClass = Class.forName( className );
    	} catch (ClassNotFoundException e ) {
    		throw new NoClassDefFoundError( e.getMessage() );
    	}
    	
    	return theClass;
    }
}
