/*
 * Builds and runs the installer's last panel. setupUI lays out a message pane and a button row,
 * panelIsDisplayed writes completion, reboot and release-notes text, and actionPerformed handles
 * Finish, Reboot Now and Launch. setupUI must run before the other methods, since it stores the
 * proxy and the GUIAccess service and creates the text pane. In demo mode a Launch button joins
 * the row: pressing it builds a feature on the event thread and launches it on a new thread, and
 * if that launch does not succeed, launchGui turns the installer's Next button back on.
 */
package com.rennemex.acme.flw;

import com.rennemex.acme.smbw.MsiVdsGuiFeature;
import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.WindowsRegistryElement;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JTree;

/**
 * CLASS: CustomInstallationCompleteForIBMPanel <BR>
 * Final wizard panel shown once the installation has completed.
 */
public class CustomInstallationCompleteForIBMPanel extends CustomCodePanel implements ActionListener {

    /**
     * Stored by setupUI and used by actionPerformed to end the installer on Finish.
     */
    CustomCodePanelProxy m_ip;
    /**
     * Fetched in setupUI and null before then; panelIsDisplayed and launchGui both call it.
     */
    GUIAccess gui = null;
    JTextPane m_TextPane = null;
    JButton finishButton = new JButton(FLWConstants.getString("finish"));
    JButton rebootNowButton = new JButton(FLWConstants.getString("reboot_now"));
    JTree m_tree = null;
    JScrollPane m_sp = null;
    /**
     * Written on each Launch press and read by launchGui on the background thread.
     */
    QLFeature m_FeatureToLaunch = null;

    /**
     * Codes compared by launchGui and switched on by getFeatureToLaunch.
     */
    public final static int DO_NOT_LAUNCH_GUI          = 0;
    public final static int LAUNCH_VDS_GUI             = 1;

    /**
     * Application launched from this panel: always the VDS GUI.
     */
    public static int getAppToLaunch()
    {
        // Because this is constant, the DO_NOT_LAUNCH_GUI early return in launchGui is not taken.
        return LAUNCH_VDS_GUI;
    }
    JButton launchButton=new JButton(SMBWConstants.getString("launch_sansurfer_express"));
    /**
     * Clears earlier children with removeAll so a repeated call rebuilds the layout instead of
     * stacking a second copy. Always returns true.
     */
    public boolean setupUI(CustomCodePanelProxy ip) {

        m_ip = ip;

        gui = (GUIAccess)ip.getService(GUIAccess.class);

        removeAll();

        m_TextPane = FLWUtilities.createTextPane();
        m_TextPane.setPreferredSize(new Dimension(20, 160));

        this.setLayout(new GridBagLayout());
        this.add(m_TextPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                    GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                                                    new Insets(0, 0, 0, 0), 0, 0));


        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(Box.createGlue());
        // Reboot Now is shown only when the MGMT value is exactly "true". If the element is null
        // or holds any other string, the button stays out of the row.
        WindowsRegistryElement wreMgt = OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT");
        if (wreMgt != null && wreMgt.getValue().equals("true")) {
            buttonBox.add(rebootNowButton);
            buttonBox.add(Box.createGlue());
            buttonBox.add(Box.createGlue());

        }

        // Follows the pending-reboot flag. Demo mode below forces it back to disabled.
        if (OSServer.getInstance().rebootRequired()) {
            rebootNowButton.setEnabled(true);
        } else {
            rebootNowButton.setEnabled(false);
        }

        // Demo mode: offer a button to launch the GUI
        if (OSServer.isDemoMode()) {
            System.out.println("Demo is on! , adding launch button");
            rebootNowButton.setEnabled(false);
            buttonBox.add(Box.createGlue());
            // The Launch button sits between the optional Reboot Now button and Finish. Removing
            // the listener before adding it keeps one registration across repeated setupUI calls.
            buttonBox.add(launchButton);
            launchButton.removeActionListener(this);
            launchButton.addActionListener(this);

            // While the agent-panel flag is set, Launch is shown but cannot be pressed.
            if(OSServer.bAgentPanel) launchButton.setEnabled(false);
        }
        buttonBox.add(Box.createGlue());
        buttonBox.add(Box.createGlue());
        buttonBox.add(finishButton);
        // Row 3 with empty rows 1 and 2 collapses to directly below the text pane, since
        // GridBagLayout gives empty rows no height.
        this.add(buttonBox, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                                                   GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
                                                   new Insets(0, 0, 0, 0), 0, 0));
        finishButton.setEnabled(true);

        // Removing the listener before adding it keeps a single listener per button, so a press is
        // handled once even after several setupUI calls.
        finishButton.removeActionListener(this);
        finishButton.addActionListener(this);
        rebootNowButton.removeActionListener(this);
        rebootNowButton.addActionListener(this);
        return true;
    }


    /**
     * Rebuilds the message text on every display. For example, in demo mode with the agent-panel
     * flag off, only the completion and release-notes lines appear. Outside demo mode with no
     * reboot pending and MGMT absent, the completion line is followed by press-finish.
     */
    public void panelIsDisplayed() {

        m_TextPane.setText("");
        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
                                       new String[] { FLWConstants.getString("wizard_completed_installation") + "\n\n" },
                                       new String[] { "BoldStyle" });

        WindowsRegistryElement wreMgt = OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT");

        if (OSServer.isDemoMode()) {
            if(!OSServer.bAgentPanel) {
                FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
                                               new String[] { "\n" + FLWConstants.getString("release_notes_message") },
                                               new String[] { "BoldStyle" });
            }
        } else {
            if (OSServer.getInstance().rebootRequired()) {
                FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
                                               new String[] { "\n" + FLWConstants.getString("warning_reboot_required_press_reboot_now") },
                                               new String[] { "BoldStyle" });
            }

            if (wreMgt != null && wreMgt.getValue().equals("true")) {
                FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
                                               new String[] { "\n" + FLWConstants.getString("release_notes_message") },
                                               new String[] { "BoldStyle" });
            }

            // Adds one closing line: the start-after-reboot text if a reboot is pending, else the
            // press-finish text.
            if (OSServer.getInstance().rebootRequired())
                FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
                                               new String[] { "\n" + FLWConstants.getString("start_vds_gui_after_reboot") },
                                               new String[] { "BoldStyle" });
            else {
                FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
                                               new String[] { "\n\n" + FLWConstants.getString("press_finish_to_quit") },
                                               new String[] { "BoldStyle" });
            }
        }
        System.out.println("Inside Installation Complete...Disabling next & previous button");
        // Next and Previous are turned off here. launchGui can turn Next back on after a launch
        // that did not succeed.
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);

    }
    public String getTitle() {
        return SMBWConstants.getString("installation_complete");
    }

    public void actionPerformed(ActionEvent evt) {

        if (evt.getSource() == launchButton) {
            System.out.println("Launch button pressed");
            m_FeatureToLaunch = getFeatureToLaunch();
            // Runs the launch off the Swing event thread. The feature is stored before start(), so
            // the new thread reads it.
            new Thread() {
                public void run() {
                    launchGui();
                }
            }.start();
        }


        if (evt.getSource() == finishButton) {
            System.out.println("Quit Wizard Pressed...");
            // Ends the installer with status 0 through the proxy, then sets the cleanup-jump flag.
            m_ip.abortInstallation(0);
            {
                CustomJumpToCleanupRule.setJumpToCleanup(true);
            }
        }

        if (evt.getSource() == rebootNowButton) {

            OSServer.getInstance().logMessage(425, "Reboot Now pressed ");
            // Disabling the button first means a second press cannot request another reboot.
            // Auto-reboot flag 3 is set before startReboot is called.
            rebootNowButton.setEnabled(false);
            OSServer.getInstance().setAutoRebootFlag(3);
            OSServer.getInstance().startReboot(0, FLWConstants.getString("system_going_down_for_reboot"));
        }

    }


    /**
     * Returns at once when the feature exists, can launch and launch(false) returns 0. A null
     * feature, a feature that cannot launch or a nonzero result falls through to re-enabling Next.
     */
    void launchGui () {

        String sFeatureName="";
        if (m_FeatureToLaunch!=null)
            sFeatureName=m_FeatureToLaunch.getFeatureDescription();
        if (m_FeatureToLaunch != null && m_FeatureToLaunch.canLaunch()) {

            if (m_FeatureToLaunch.launch(false) == 0) {
                System.out.println("Ready to Launch");
                return;
            }
        }

        if (getAppToLaunch() == DO_NOT_LAUNCH_GUI) {
             System.out.println("Do not launch");
             return;
        }

        gui.setNextButtonEnabled(true);
    }


    /* Select appropriate feature object from the selected feature */
    QLFeature getFeatureToLaunch() {
        switch (getAppToLaunch()) {
        case LAUNCH_VDS_GUI:
            return (new MsiVdsGuiFeature());
        }
        return (null);
    }

}
