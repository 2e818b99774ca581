/*
 * Final wizard panel: shows completion text and a row with Finish, Reboot Now and, in demo mode
 * only, Launch buttons. setupUI decides which buttons appear and are enabled from the MGMT
 * registry value the install panel writes and from the server's reboot state. panelIsDisplayed
 * picks its messages by the same tests and disables wizard navigation. actionPerformed routes the
 * three buttons: launch runs launchGui on a thread, Finish aborts the installation and sets the
 * cleanup flag, and Reboot Now starts a system reboot.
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
 * Acts as the single listener for all its buttons and tells them apart by event source.
 */
public class CustomInstallationCompleteForEMCProviderPanel extends CustomCodePanel implements ActionListener {
    CustomCodePanelProxy m_ip;
    GUIAccess gui = null;

    JTextPane m_TextPane = null;
    JButton finishButton = new JButton(FLWConstants.getString("finish"));
    JButton rebootNowButton = new JButton(FLWConstants.getString("reboot_now"));

    JTree m_tree = null;
    JScrollPane m_sp = null;
    /**
     * Set on the event thread in actionPerformed just before the launch thread starts; launchGui
     * reads it.
     */
    QLFeature m_FeatureToLaunch = null;

    /**
     * Codes for getAppToLaunch, which returns LAUNCH_VDS_GUI in every case, so getFeatureToLaunch
     * builds a new MsiVdsGuiFeature.
     */
    public static final int DO_NOT_LAUNCH_GUI = 0;
    public static final int LAUNCH_VDS_GUI = 1;

    JButton launchButton = new JButton(SMBWConstants.getString("launch_sansurfer_express"));
    static Class guiAccessClass;

    public static int getAppToLaunch() {
        return LAUNCH_VDS_GUI;
    }

    public boolean setupUI(CustomCodePanelProxy ip) {
        m_ip = ip;
        gui = (GUIAccess)ip.getService(guiAccessClass == null ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);
        removeAll();

        m_TextPane = FLWUtilities.createTextPane();
        m_TextPane.setPreferredSize(new Dimension(20, 160));

        setLayout(new GridBagLayout());
        // The text pane is added directly, with no scroll pane, anchored north and filling its
        // cell.
        add(m_TextPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
                GridBagConstraints.NORTH, GridBagConstraints.BOTH, 
                new Insets(0, 0, 0, 0), 0, 0));

        // Glue between the buttons spreads them across the row.
        Box buttonBox = Box.createHorizontalBox();

        buttonBox.add(Box.createGlue());
        WindowsRegistryElement wreMgt = 
            OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", 
                                                               "MGMT");


        // The reboot button is added only when MGMT exists and equals "true"; a missing value
        // leaves it out.
        if (wreMgt != null && wreMgt.getValue().equals("true")) {
            buttonBox.add(rebootNowButton);


            buttonBox.add(Box.createGlue());
            buttonBox.add(Box.createGlue());
        }
        // The enabled state is set even when the button wasn't added to the row.
        if( OSServer.getInstance().rebootRequired() )
            rebootNowButton.setEnabled(true);
        else
            rebootNowButton.setEnabled(false);

        // Demo mode disables reboot whatever the reboot state, and adds Launch, which is disabled
        // when bAgentPanel is set.
        if(OSServer.isDemoMode())
        {
            System.out.println("Demo is on! , adding launch button");
            rebootNowButton.setEnabled(false);
            buttonBox.add(Box.createGlue());
            buttonBox.add(launchButton);
            launchButton.addActionListener(this);
            if(OSServer.bAgentPanel)
                launchButton.setEnabled(false);
        }
        buttonBox.add(Box.createGlue());
        buttonBox.add(Box.createGlue());
        buttonBox.add(finishButton);

        // Grid row 3 with rows 1 and 2 empty places the buttons under the text pane.
        add(buttonBox, 
            new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, 
                                   GridBagConstraints.BOTH, new Insets(0, 0, 0, 
                                                                       0), 0, 0));
        finishButton.setEnabled(true);
        finishButton.addActionListener(this);
        rebootNowButton.addActionListener(this);
        return true;
    }

    public void panelIsDisplayed() {
        m_TextPane.setText("");
        // The heading is written in every mode; the text that follows depends on demo mode, the
        // reboot state and MGMT.
        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                                       new String[]{FLWConstants.getString("wizard_completed_installation") + 
                                                    "\n\n"},
                                       new String[]{"BoldStyle"});
        WindowsRegistryElement wreMgt = 
            OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", 
                                                               "MGMT");
        // Demo mode shows only the release-notes line, and only when bAgentPanel is off.
        if(OSServer.isDemoMode())
        {
            if( !OSServer.bAgentPanel )
                FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                                               new String[]{"\n" + FLWConstants.getString("release_notes_message")},
                                               new String[]{"BoldStyle"});}

        else
        {
            if( OSServer.getInstance().rebootRequired() )
            {
                FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                                               new String[]{"\n" + FLWConstants.getString("warning_reboot_required_press_reboot_now")},
                                               new String[]{"BoldStyle"});
            }
            if (wreMgt != null && wreMgt.getValue().equals("true")) {
                FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                                               new String[]{"\n" + FLWConstants.getString("release_notes_message")},
                                               new String[]{"BoldStyle"});

            }
            // Exactly one closing line: start the GUI after rebooting if a reboot is pending,
            // otherwise press Finish.
            if( OSServer.getInstance().rebootRequired() )
                FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                                               new String[]{"\n" + FLWConstants.getString("start_vds_gui_after_reboot")},
                                               new String[]{"BoldStyle"});		         
            else
                FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
                                               new String[]{"\n\n" + FLWConstants.getString("press_finish_to_quit")},
                                               new String[]{"BoldStyle"});
        }
        System.out.println("Inside Installation Complete...Disabling next & previous button");
        // With both wizard buttons off, the panel's own buttons are the only way forward.
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);
    }

    public String getTitle() {
        return SMBWConstants.getString("installation_complete");
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == launchButton) {
            System.out.println("Launch button pressed");
            // The feature is chosen before the thread starts so that launchGui sees it.
            m_FeatureToLaunch = getFeatureToLaunch();
            Thread t = new Thread() {
                    public void run() {
                        launchGui();
                    }
                };
            t.start();
        }
        if(evt.getSource() == finishButton)
        {
            System.out.println("Quit Wizard Pressed...");
            // Aborts with code 0, then sets the flag that CustomJumpToCleanupRule uses.
            m_ip.abortInstallation(0);

            CustomJumpToCleanupRule.setJumpToCleanup(true);


        }

        if( evt.getSource() == rebootNowButton ) {

            OSServer.getInstance().logMessage( 
                425, "Reboot Now pressed " );
            // Disabled right away so a second press cannot start another reboot.
            rebootNowButton.setEnabled(false);
            OSServer.getInstance().setAutoRebootFlag(3);
            OSServer.getInstance().startReboot(0, FLWConstants.getString("system_going_down_for_reboot"));
        }

    }

    /**
     * A feature that can launch and whose launch returns 0 ends here; otherwise Next is enabled
     * unless getAppToLaunch says not to launch.
     */
    void launchGui() {
        final String featureName = (m_FeatureToLaunch != null ? 
                                    m_FeatureToLaunch.getFeatureDescription() : 
                                    "");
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

    /**
     * Maps the launch code to a feature; unknown codes and DO_NOT_LAUNCH_GUI both give null.
     */
    QLFeature getFeatureToLaunch() {
        switch (getAppToLaunch()) {
            case DO_NOT_LAUNCH_GUI:
                return null;
            case LAUNCH_VDS_GUI:
                return (new MsiVdsGuiFeature());
            default:
                return null;
        }
    }



    /**
     * Wraps the checked ClassNotFoundException as NoClassDefFoundError so setupUI can call it
     * inline.
     */
    static Class classForName(String className) {
        try {
            return (Class.forName(className));
        } catch (ClassNotFoundException CNFE) {
            throw (new NoClassDefFoundError(CNFE.getMessage()));
        }
    }


}
