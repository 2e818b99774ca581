/*
 * Installs a device driver file from a wizard panel and reports progress in a read-only text pane.
 * When the panel is shown, panelIsDisplayed disables navigation and starts a background thread. In
 * demo mode that thread runs loadDemoDriverFile, which only shows a message and writes a registry
 * flag. Otherwise loadDriverFile puts the packaged driver path into the shared UpdateDriverDB,
 * validates it and calls installDriver, which runs the install, maps its status to a message and
 * then shows either the reboot buttons or a Next button. Failures go through prepareFail or
 * installFail, which re-enable Previous so the user can retry. setupUI must run first, because it
 * sets m_ip, gui and m_TextPane, which every other method uses.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.ConvertPBRegistryData;
import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.qms.hba.flw.UpdateDriverDB;
import com.rennemex.util.Utilities;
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
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JTextPane;

/**
 * The panel is its own listener for both reboot buttons, and it keeps the proxy and UI references
 * that the worker-thread methods read after setupUI has run.
 */
public class CustomDriverInstalledPanel extends CustomCodePanel implements ActionListener{

    //keep a reference to the installer proxy
    CustomCodePanelProxy m_ip;

    //save an GUIAccess service which is used to set the enabled state
    //of the forward and backward buttons
    GUIAccess gui = null;

    //UI components
    JTextPane m_TextPane = null;
    /**
     * Both buttons are created once per panel instance, so each call to setupUI re-adds the same
     * objects rather than new ones.
     */
    JButton rebootNowButton= new JButton(FLWConstants.getString("reboot_now"));
    JButton cancelRebootJButton = new JButton(FLWConstants.getString("cancel_reboot"));
    /**
     * installDriver sets this on the reboot path to the temp directory joined with INSTALLER_NAME.
     */
    String tempDirString;

    //link to api class for native methods
    private OSServer osserver = null;

    /**
     * installDriver appends this whole string to the temp directory path.
     */
    private static final String INSTALLER_NAME = "qlflinst.exe;smbwzip.exe";

    ConvertPBRegistryData m_ConvertPBRegistryData = null;


    /**
     * Rebuilds the panel on every call: removeAll drops earlier components so repeated calls don't
     * stack a second text pane or button row.
     */
    public boolean setupUI(CustomCodePanelProxy ip)
    {
        m_ip = ip;

        //get GUIAccess service...
        gui = (GUIAccess) ip.getService(GUIAccess.class);

        removeAll();

        //create components
        m_TextPane = FLWUtilities.createTextPane();
        m_TextPane.setEditable(false);
        //set the preferred size of the TextPane to a small value
        //so that it won't affect the layout and the text will always fit
        m_TextPane.setPreferredSize(new Dimension(20,160));
        m_TextPane.setBorder(BorderFactory.createLoweredBevelBorder());

        //build the panel using GridBagLayout so that the TextArea
        //can take up all remaining space
        setLayout(new GridBagLayout());
         // Row 0 with weights of 1 and BOTH fill lets the text pane take all free space; the
         // button box at row 3 sits directly below it, because the empty rows 1 and 2 take no
         // height.
         add(m_TextPane, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                                GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                                                new Insets(0, 0, 0, 0), 0, 0));

        Box buttonBox = Box.createHorizontalBox();
        // The two glue components before the buttons take up the slack and push the buttons to the
        // right end of the row.
        buttonBox.add(Box.createGlue());
        buttonBox.add(Box.createGlue());

        buttonBox.add(rebootNowButton);
        buttonBox.add(cancelRebootJButton);

        add(buttonBox, new GridBagConstraints(0, 3, 1, 1, 1, 1,
                                                GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 0, 0), 0, 0));

        // The reboot buttons stay disabled until installDriver finds that a reboot is required.
        rebootNowButton.setEnabled(false);
        cancelRebootJButton.setEnabled(false);
        // Removing the listener before adding it keeps exactly one registration per button;
        // without this, each extra setupUI call would make one click fire actionPerformed several
        // times.
        rebootNowButton.removeActionListener(this);
        rebootNowButton.addActionListener(this);
        cancelRebootJButton.removeActionListener(this);
        cancelRebootJButton.addActionListener(this);
        //return true to indicate UI has been built
        return true;
    }

    /**
     * Runs each time the panel appears: it clears earlier output and locks both navigation buttons
     * so the user can't leave mid-install. The worker re-enables them on success, on failure or
     * when the reboot is cancelled.
     */
    public void panelIsDisplayed()
    {
        m_TextPane.setText("");
        System.out.println("********************Inside CustomDriverInstalledPanel*********");

        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);

        // The work runs on its own thread so this call returns at once while the sleeps and native
        // install calls block only the worker.
        if (OSServer.isDemoMode())
        {
            //run the installation on a separate thread
            (new Thread()
            {
                public void run()
                {
                    loadDemoDriverFile();
                }
            }).start();
        }
        else        {
            //run the installation on a separate thread
            (new Thread()
            {
                public void run()
                {
                     loadDriverFile();
                }
            }).start();
        }
    }

    /**
     * Simulates an install: shows a fixed message, waits two seconds, redirects the wizard to
     * MINI_CONTINUE_INIT, writes MINI_INITIAL_MODE and then enables Next. Previous stays disabled.
     */
    void loadDemoDriverFile()
    {

        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {"Please wait while the wizard installs : \nSTOR Miniport 9.1.0.16 dated : 03-08-2005 \n"}, new String[] {"RegularStyle"});

        try{
                // An interrupt only shortens the pause; the exception is ignored and the
                // simulation carries on.
                Thread.sleep(2000);
                        }catch(Exception ex)
                    {
                    }

        // jump to the MINI_CONTINUE_INIT sequence
        FLWUtilities.setIAVar(m_ip, "$JUMP_TO_SEQUENCE$", "MINI_CONTINUE_INIT");

        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {(FLWConstants.getString("driver_install_completed") + "\n"),
                                                                                     (FLWConstants.getString("press_next_to_continue") + "\n \n")},
                                        new String[] {"BoldStyle", "BoldStyle"});

        System.out.println("***********Writing Registry value************");
        System.out.println("MiniCommons.MINI_REG_BASE = HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
        OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");

        // installDriver writes the same MINI_INITIAL_MODE value on the real path, so both paths
        // leave the registry flag set.
        WindowsRegistryElement wre = new WindowsRegistryElement();

                        wre.setValue(1,
                                                              "true");

                        OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW","MINI_INITIAL_MODE",wre);

        // Next comes on only after the registry write, so the user can't advance before the flag
        // exists.
        gui.setNextButtonEnabled(true);
     }

    /**
     * Finds the driver file to install, stores it in the shared UpdateDriverDB as m_LocalFileName,
     * checks it and hands over to installDriver. Any failure ends in prepareFail and returns
     * without installing.
     */
    void loadDriverFile()
    {
        System.out.println("@@@@@@@@@@@@@@@@@@@@@@ Inside log Driver File @@@@@@@@@@@@@@@@@");

        {
            UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
            String locationString = null;
            int file=0;
            file=db.m_FileToUse;
            // always use the packaged driver file
            file=1;

            switch (file) {
                case 1:
                   System.out.println("Inside Use packaged file case");
                   // The check below treats a null path as an invalid selection.
                   locationString = OSServer.getInstance().getminiDriverPath();

                   OSServer.getInstance().traceMessage(425, "Selected Packaged File" + locationString);

                    break;

                default:
                       System.out.println("Default case");
                       locationString = null;
                    break;
            }

            if (locationString == null) {
               System.out.println("locationString = null");
               OSServer.getInstance().traceMessage(425, FLWConstants.getString("selected_file_invalid"));

               prepareFail();
               return;
            } else {
                OSServer.getInstance().traceMessage(425, FLWConstants.getString("retrieving_file:_"));

                // Set the filename in the global db (m_LocalFileName)
                try {

                    // This second switch on the same selector fills m_LocalFileName; for any
                    // selector other than 1, the field keeps whatever value it already had.
                    switch (file) {
                        case 1 :
                            System.out.println("Inside Use packaged file case");
                            db.m_LocalFileName = new File(locationString);

                            break;
                        default :
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    db.m_LocalFileName = null;
                }

                if (db.m_LocalFileName == null) {
                      System.out.println("db.m_LocalFileName == null");
                      OSServer.getInstance().traceMessage(425, FLWConstants.getString("selected_file_invalid"));

                      prepareFail();
                      return;
                  }
            }

                //verify that the driver file is OK to use for installation.
                String errorString = OSServer.getInstance().validateDriverBeforeInstallation(db.m_LocalFileName); 

                //Now, we can get the driver version from the file
                String driverVersion = OSServer.getInstance().getDriverVersionFromFile(db.m_LocalFileName.getAbsolutePath());
                
                // Installation goes ahead only when a version was read and validation returned no
                // error text; otherwise the else branch shows the error.
                if ((driverVersion != null) && (errorString == null)) {
		    // CURRENT_DRIVER_VERSION is passed in place of a path to get the installed version;
		    // both versions are then reduced to a port name so that a change of port can be
		    // detected.
		    String currDrvVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");

		    String currDrvPort = null;
		    currDrvPort = OSServer.getInstance().convertDriverVersionForDriverPORT(currDrvVer);

		    String installDrvPort = null;
		    installDrvPort = OSServer.getInstance().convertDriverVersionForDriverPORT(driverVersion);

		    System.out.println("************************************************");
		    System.out.println("Current Driver Port = " + currDrvPort);
		    System.out.println("Driver Port to install = " + installDrvPort);

		    // A differing port sets the static OSServer.convertDriver flag, which stays set for
		    // later code; equal ports leave it as it was.
		    if(!(currDrvPort.equals(installDrvPort))) {
			   OSServer.convertDriver = true;
                           System.out.println("Warning : You are about to switch from "+ currDrvPort +" to " + installDrvPort + ".");
		    }

                    // Shows the target version in display form while the blocking install runs.
                    FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
                                                   new String[] {(FLWConstants.getString("please_wait_while_wizard_installs") + "\n" +
                                                                  OSServer.getInstance().convertDriverVersionForDisplay1(driverVersion) +
                                                                  FLWConstants.getString("...") +
                                                                  "\n")},
                                                   new String[] {"RegularStyle","BoldStyle"});

                    System.out.println(FLWConstants.getString("this_will_install_version:_") + OSServer.getInstance().convertDriverVersionForDisplay1(driverVersion));

                    String currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
                    if ( currVer != null) {
                        System.out.println(FLWConstants.getString("current_version:") + OSServer.getInstance().convertDriverVersionForDisplay1(currVer));
                    }

                    // Both buttons stay disabled across the installDriver call, and installDriver
                    // decides when they come back on.
                    gui.setNextButtonEnabled(false);

                    gui.setPreviousButtonEnabled(false);

                    installDriver();

                }
                else {

		    // the driver version could not be checked, so do not use the file
			if(errorString == null) {
			    // A null errorString here means validation passed but no version could be read, so
			    // a generic unknown-version message is shown instead.
			    errorString = (FLWConstants.getString("error_unknown_driver_version"));
			}

                    FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {(FLWConstants.getString("shiw_cannot_install_selected_driver")), ("\n" + errorString)},
                                        new String[] {"BoldStyle", "RegularStyle"});

                    prepareFail();

                    return;
                }
            }
        }

    /**
     * Reports a failure that happened before any install was tried, and enables both Previous and
     * Next; installFail, by contrast, enables only Previous.
     */
    void prepareFail()
    {
        CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {("\n" + FLWConstants.getString("driver_update_failed"))},
                                        new String[] {"RegularStyle"});

        OSServer.getInstance().getUpdateDriverDB();

         System.out.println("Setting previous & next to true");
       gui.setPreviousButtonEnabled(true);
        gui.setNextButtonEnabled(true);
    }

    /**
     * Localized title the installer shows for this panel.
     */
    public String getTitle() {
        return (FLWConstants.getString("driver_install"));
    }

    /**
     * Adds a notice about one named feature, but only in phase-2 mode and only when the feature
     * reports that installation is required; the wording depends on whether the feature is already
     * installed.
     */
    void performSmbwPreInstall()
    {
        //only performed when running in phase 2 mode
        if(! CustomMode3OptionsPanel.isPh2Mode(m_ip))
        {
            return;
        }

        QLFeature feature = OSServer.getFeature("com.rennemex.acme.smbw.QfeKB838894Feature");

        if(feature!=null && feature.getFeatureInstallationRequired())
        {
            // The wizard frame's title becomes the bold leading name in the notice.
            String wizardName = gui.getFrame().getTitle();
            String installP2 = null;

            if(feature.isFeatureInstalled())
                installP2 = "feature_installed_part2";
            else
                installP2 = "feature_not_installed_part2";

            // The five texts pair up with five styles, alternating bold and regular.
            FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {"\n" + wizardName,
                                                                                         FLWConstants.getString("feature_installed_part1"),
                                                                                         feature.getFeatureDescription(),
                                                                                         FLWConstants.getString(installP2) + "\n\n",
                                                                                         FLWConstants.getString("check_msi_web_site") + "\n\n"},
                                                                        new String[] {"BoldStyle","RegularStyle",
                                                                                      "BoldStyle","RegularStyle","BoldStyle"});
        }
    }

    /**
     * Installs the file held in UpdateDriverDB, reports the outcome and picks the next step:
     * either the reboot buttons, or Next with a possible change of jump sequence. loadDriverFile
     * calls it on the worker thread.
     */
    void installDriver()
    {
      // Read before the install, because both the status messages and whether a failure may
      // continue depend on it.
      boolean initialInstall = OSServer.getInstance().getInitialInstall();

         UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();

         // The file must be set, must exist and must be readable; otherwise the final else branch
         // reports an invalid file and calls installFail.
         if ((db.m_LocalFileName != null) && db.m_LocalFileName.exists() && db.m_LocalFileName.canRead()) {
                OSServer.getInstance().logMessage(425 ,"CustomInstallDriverPanel_P2: getting ready to install driver, file is: " +
                                                 db.m_LocalFileName.getAbsolutePath() + "\n");

        int driverUpdateStatus = -1;

        // create QLFeature instances and instruct them to install
        WindowsHBADeviceDriverQLFeature dqlf = new WindowsHBADeviceDriverQLFeature();
        dqlf.setSelectedDriver(db.m_FileToUse, db.m_LocalFileName.getAbsolutePath());

        // simulate a driver update when in demo mode
        if (OSServer.getInstance().isDemoMode())
        {
                try{
                    // Demo mode waits 30 seconds to mimic the time an install takes, then reports
                    // status 0.
                    Thread.sleep(30000);
                }catch(Exception ex){}
                driverUpdateStatus = 0;
        }else{
                driverUpdateStatus = OSServer.getInstance().installHbaDriver(db.m_LocalFileName);
        }
           // Only a zero status marks the driver as installed.
           if (driverUpdateStatus == 0) {
               OSServer.getInstance().demoSetDrvInstalled(true);
            }

        OSServer.getInstance().logMessage(425 ,"CustomInstallDriverPanel_P2: return value from driver update " +
                                                 driverUpdateStatus + "\n");

        boolean okToContinue = false;
        //
        //  OK to install the additional features ?
        //
        boolean installAdditionalFeatures = false;

        String statusString;
        // Status 0 means success, -2 means the device was not found, and any other value is a
        // general error. On an initial install only success lets the user continue; on an update
        // every status does. For example, an update returning -2 gives the device-not-found update
        // message with okToContinue true.
        switch (driverUpdateStatus) {
            case 0:
                if (initialInstall) {
                    //
                    //  check to see if the "wizard.exit.after.initial.install" property is set
                    //
                    String exit = Utilities.getProperty("wizard.exit.after.initial.install");
                    // A missing property counts as "1": unset or "1" turns on the jump to cleanup
                    // and sets $INSTALLER_EXIT$ to 1, while "0" shows only the plain success
                    // message.
                    if ((exit == null) || (exit.equals("1"))) {

                        statusString=FLWConstants.getString("driver_installed_successfully_exit");
                        CustomJumpToCleanupRule.setJumpToCleanup(true);
                        m_ip.setVariable("$INSTALLER_EXIT$","1");
                    }
                    else {

                        statusString=FLWConstants.getString("driver_installed_successfully");
                    }
                    okToContinue = true;
                }
                else {

                    statusString=FLWConstants.getString("driver_updated_successfully");
                    OSServer.writetoLogFile(FLWConstants.getString("update_status_:") +
                                                              FLWConstants.getString("driver_updated_successfully") );
                    okToContinue = true;
                }

                break;
            case -2:

                //
                //  device not found, continue only if this was an update
                //
                if (initialInstall) {
                    statusString=FLWConstants.getString("error_driver_install_device_not_found");
                    okToContinue = false;
                }
                else {
                    statusString=FLWConstants.getString("error_driver_update_device_not_found");
                    okToContinue = true;
                }

                break;

            default:
                if (initialInstall) {
                    statusString=FLWConstants.getString("error_in_driver_installation");
                    okToContinue = false;
                }
                else {
                    statusString=FLWConstants.getString("error_updating_driver");
                    okToContinue = true;
                }
        }

        FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {(statusString),"\n"},
                                                new String[] {"BoldStyle","BoldStyle"});

        // Any nonzero status, including a continuable -2 on an update, runs installFail, which
        // adds a retry hint and enables Previous.
        if (driverUpdateStatus != 0) {
            installFail();
        }
        else {
            //
            //can now install additional features
            installAdditionalFeatures = true;
        }

        // Runs on success as well; on failure installFail has already tried the same cleanup.
        cleanTempFile(db);

        if (OSServer.getInstance().rebootRequired()) {

            String Wizard_EXE_NAME = Utilities.getProperty("wizard.exe.name");

            // find the executable to launch after the reboot
            String curPath = OSServer.getInstance().findExecutablePath("smbwzip.exe;qlflzip.exe;" + Wizard_EXE_NAME);
            OSServer.getInstance().traceMessage(425,"Found String: "+curPath);

            // As a fallback, the extractor path is trimmed and wrapped in double quotes unless it
            // already starts or ends with one; for example, setup.exe becomes "setup.exe".
            if(curPath == null) {
               //use extractor value
               Object o = m_ip.getVariable("$EXTRACTOR_EXECUTABLE$");
               if(o != null) {
                  curPath = o.toString().trim();
                  if(!curPath.startsWith("\"")  && !curPath.endsWith("\"")) {
                     curPath = '"' + curPath + '"';
                  }
                  OSServer.getInstance().traceMessage(425,"Using: "+curPath);
               }
            }

            // If neither source gives a path, no relaunch is registered, but the reboot prompt
            // still appears.
            if (curPath != null) {

                OSServer.getInstance().setLaunchAfterReboot(curPath);

            }

             osserver = OSServer.getInstance();

       Object tempDir = m_ip.getVariable("$TEMP_DIR$");
       tempDirString =tempDir.toString() + "\\" + INSTALLER_NAME;
       System.out.println("Reboot is required");

            // On this path Next stays disabled; only Reboot Now or Cancel Reboot lets the user
            // move on.
            gui.setNextButtonEnabled(false);

            FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {("\n" + FLWConstants.getString("driver_update_reboot_required") + "\n \n")},
                                        new String[] {"BoldStyle"});

            FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {("\n" + FLWConstants.getString("wizard_launch_automatically_after_reboot"))},
                                       new String[] {"BoldStyle"});

            System.out.println("***********Writing Registry value************");
            System.out.println("MiniCommons.MiniLicense = License");
            OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");

            WindowsRegistryElement wre = new WindowsRegistryElement();

                                  wre.setValue(1,
                                                       "true");

                                  // The License value is written under the same key only when a
                                  // reboot is required.
                                  OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW","License",wre);

            // These two buttons are the only way forward here, and actionPerformed handles them.
            rebootNowButton.setEnabled(true);
            cancelRebootJButton.setEnabled(true);

        }else{

                FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {("\n" + FLWConstants.getString("press_next_to_continue") + "\n \n")},
                                            new String[] {"BoldStyle"});

                int  num =0;
                // If a MGMT value exists under the key, the wizard is redirected to MINI_PHASE_2;
                // otherwise the sequence variable is left unchanged.
                WindowsRegistryElement wreMgt =OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW","MGMT");

                if (wreMgt != null) {
                        FLWUtilities.setIAVar(m_ip, "$JUMP_TO_SEQUENCE$", "MINI_PHASE_2");
                }

                // Next follows okToContinue from the status switch, so after a failed initial
                // install only Previous, which installFail enabled, is usable.
                gui.setNextButtonEnabled(okToContinue);
        }

         // mark the initial mode in the registry
         System.out.println("***********Writing Registry value************");
         System.out.println("MiniCommons.MINI_REG_BASE = HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
         OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");

         WindowsRegistryElement wre = new WindowsRegistryElement();

                                   wre.setValue(1,
                                                        "true");

                                   // This value is written on both the reboot path and the
                                   // no-reboot path.
                                   OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW","MINI_INITIAL_MODE",wre);

        System.out.println("Before checking for AMD64 inside customdriverinstalledpanel");

        // When OSServer.bAMD64 is set, MINI_AMD64 replaces any jump target chosen above, because
        // it is written last.
        if (OSServer.bAMD64) {
                System.out.println("Message printing from CustomDriverInstalledPanel");
                System.out.println("System is either AMD64");

                FLWUtilities.setIAVar(m_ip, "$JUMP_TO_SEQUENCE$", "MINI_AMD64");
        }

        System.out.println("After checking for AMD64 inside customdriverinstalledpanel");

        }
        else {
            // Reached when the stored file is null, missing or unreadable.
            CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {FLWConstants.getString("selected_file_invalid"), "\n"},
                                            new String[] {"RegularStyle", "RegularStyle"});
            installFail();
        }
    }


    /**
     * Adds a retry hint, cleans up the temp file and enables Previous; Next keeps whatever state
     * the caller left it in.
     */
    void installFail()
    {

        CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {("\n" + FLWConstants.getString("use_previous_to_retry"))},
                                        new String[] {"RegularStyle"});

        //cleanup the temp file
        UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
        cleanTempFile(db);

        gui.setPreviousButtonEnabled(true);
    }

    void cleanTempFile(UpdateDriverDB db)
    {
        // Deletes the file only when selector 2 was used, so a packaged file from selector 1 is
        // never removed; a null db or file is skipped. The delete result is not checked.
        if(db!=null && db.m_FileToUse==2 && db.m_LocalFileName != null && db.m_LocalFileName.exists())
        {
            db.m_LocalFileName.delete();
        }
    }

     /**
      * Handles the two buttons that installDriver enabled. Reboot Now disables both buttons, sets
      * auto-reboot flag 3 and starts the reboot with argument 0. Cancel disables only itself, sets
      * flag 2 and re-enables Next so the wizard can go on without a reboot, which leaves Reboot
      * Now still clickable.
      */
     public void actionPerformed(ActionEvent evt) {

         if (evt.getSource() == rebootNowButton) {
                OSServer.getInstance().logMessage(425 ,"Reboot Now pressed ");
                cancelRebootJButton.setEnabled(false);//disable this button.
                rebootNowButton.setEnabled(false);
                OSServer.getInstance().setAutoRebootFlag(3);
                OSServer.getInstance().startReboot(0,FLWConstants.getString("system_going_down_for_reboot"));

         }
         else if (evt.getSource() == cancelRebootJButton)
         {
                OSServer.getInstance().logMessage(425 ,"Cancel reboot pressed ");
                cancelRebootJButton.setEnabled(false);//disable this button
                OSServer.getInstance().setAutoRebootFlag(2);
                gui.setNextButtonEnabled(true);
         }
     }
}
