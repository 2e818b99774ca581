/*
 * A wizard panel for a custom installer step that pre-installs a driver on the local machine from
 * the file recorded in the shared UpdateDriverDB. setupUI must run first: it obtains the GUIAccess
 * service and builds a read-only status pane, plus a Finish button outside express mode.
 * panelIsDisplayed then disables wizard navigation and starts a PreInstallDriverThread with this
 * panel. preInstallDriver resolves a zip or exe to an extracted oemsetup.inf, asks OSServer to
 * pre-install it and appends the outcome to the pane. It then sets navigation for express or
 * normal mode, or, for an unusable file, cleans up and allows Previous for a retry.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.UpdateDriverDB;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.qms.hba.ui.AdapterUtilitiesTabPanel;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class CustomPreInstallDriverPanel extends CustomCodePanel implements ActionListener{

    /**
     * Kept from setupUI so actionPerformed can call abortInstallation on the same proxy.
     */
    CustomCodePanelProxy m_ip;
    /**
     * Stays null until setupUI runs, so panelIsDisplayed, preInstallDriver and installFail all
     * depend on setupUI having been called first.
     */
    GUIAccess gui=null;
    JTextPane m_TextPane=null;


	/** For quit button */
    JButton finishButton = new JButton(FLWConstants.getString("finish"));

    /**
     * This method sets up any UI elements used by this panel. It is called
     * before any others methods are called.
     *
     * @param ip The proxy of this CustomCodePanel.
     * @return If true, the Wizard will assume the panel has been successfully
     *         set up and call other methods in this interface.
     */
    public boolean setupUI(CustomCodePanelProxy ip){
        System.out.println("**********Inside CustomPreInstallDriverPanel ********");
        m_ip = ip;
        // The GUIAccess Class object is looked up once and cached in the static m_GUIAccess, so
        // later panels reuse it instead of calling Class.forName again.
        gui = (GUIAccess) ip.getService(m_GUIAccess==null?(m_GUIAccess=classForName("com.zerog.ia.api.pub.GUIAccess")):m_GUIAccess);
        // Clears components from any earlier setupUI call so the scroll pane and button box are
        // not added twice.
        removeAll();
        m_TextPane = FLWUtilities.createTextPane();
        m_TextPane.setEditable(false);
        m_TextPane.setBorder(BorderFactory.createLoweredBevelBorder());
        JScrollPane sp = new JScrollPane(m_TextPane);
        // The small preferred width is overridden in practice because the weights of 1.0 with BOTH
        // fill let the pane stretch to the panel.
        sp.setPreferredSize(new java.awt.Dimension(20,160));
        this.setLayout(new GridBagLayout());
        this.add(sp,new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));

        // In express mode no Finish button is built, and the wizard's own Next button is
        // re-enabled after the attempt instead.
        if(!OSServer.bExpress) {
            Box buttonBox = Box.createHorizontalBox();
            buttonBox.add(Box.createGlue());
            buttonBox.add(Box.createGlue());
            buttonBox.add(Box.createGlue());
            buttonBox.add(Box.createGlue());
            buttonBox.add(finishButton);
            // Row 3 puts the buttons below the scroll pane at row 0; rows 1 and 2 hold nothing.
            this.add(buttonBox, new GridBagConstraints(0,3,1,1,1.0,1.0,GridBagConstraints.SOUTH,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
            finishButton.setEnabled(true);
            finishButton.addActionListener(this);
        }

        return true;
    }


    /**
     * Disables the wizard navigation and starts the thread which
     * pre-installs the driver.
     *
     **/

    public void panelIsDisplayed(){
        // Both buttons stay off while the background work runs; preInstallDriver turns them back
        // on according to the outcome.
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);
        (new PreInstallDriverThread(this)).start();
    }


    /**
     * This method inserts a wait message into the text pane to
     * inform the user the status and process being done.
     *
     **/

    void insertWaitMessageToTextPane(){
        String waitString = FLWConstants.getString("driver_installtion_in_progress");

        FLWUtilities.addTextToDocument(
            m_TextPane.getStyledDocument(),
            new String[]{waitString,"\n"},
            new String[]{"RegularStyle","RegularStyle"}
        );
    }

    /**
     * This method pre-installs the driver on the local machine
     **/

    public void preInstallDriver(){
        insertWaitMessageToTextPane();
        // Starts as the selected file's path and is replaced by the extracted INF path when the
        // file is a zip or exe.
        String Location = null;
        UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
        // A null, missing or unreadable file goes straight to the invalid-file branch and
        // installFail, without any install attempt.
        if(db.m_LocalFileName != null && db.m_LocalFileName.exists() &&
           db.m_LocalFileName.canRead()) {
            OSServer.getInstance().logMessage(425, "CustomSilentInstallerMode: getting ready to install driver, file is: "+db.m_LocalFileName.getAbsolutePath()+"\n");
            System.out.println("File Name = " + db.m_LocalFileName.toString());
            Location = db.m_LocalFileName.getAbsolutePath();
            System.out.println("Location = " + Location);
            if (db.m_LocalFileName.getAbsolutePath().endsWith(OSServer.sZIP) || db.m_LocalFileName.getAbsolutePath().endsWith(OSServer.sEXE)) {
                System.out.println("The path file is either exe or zip");
                // May become an empty string when extraction fails or no oemsetup.inf is found,
                // and that empty string is still passed to preInstallDriver below.
                Location = getINFPathFromZip_EXE(db.m_LocalFileName.getAbsolutePath());
                System.out.println("Location = " + Location);
            }
            if(OSServer.getInstance().preInstallDriver(Location)) {
                System.out.println("Pre-Install of the Driver success");
                CustomMode1WelcomePanel.addTextToDocument(
                        m_TextPane.getStyledDocument(),
                        new String[]{FLWConstants.getString("pre_install_driver_successfully"),"\n"},
                        new String[]{"BoldStyle","RegularStyle"}
                    );
                OSServer.getInstance().writetoLogFile(FLWConstants.getString("pre_install_driver_successfully"));
            } else {
                System.out.println("Pre-Install of the Driver failed");
                CustomMode1WelcomePanel.addTextToDocument(
                        m_TextPane.getStyledDocument(),
                        new String[]{FLWConstants.getString("pre_install_driver_failed"),"\n"},
                        new String[]{"BoldStyle","RegularStyle"}
                    );
                OSServer.getInstance().writetoLogFile(FLWConstants.getString("pre_install_driver_failed"));
            }
            // In express mode the user continues with Next; otherwise Next stays off and only the
            // Finish button leaves the wizard.
            if(OSServer.bExpress) {
                FLWUtilities.addTextToDocument(
                    m_TextPane.getStyledDocument(),
                    new String[]{"\n" + SMBWConstants.getString("press_next_to_continue")},
                    new String[]{"RegularStyle"}
                );
                gui.setNextButtonEnabled(true);
            } else {
                FLWUtilities.addTextToDocument(
                    m_TextPane.getStyledDocument(),
                    new String[]{"\n\n",FLWConstants.getString("press_finish_to_exit")},
                    new String[]{"BoldStyle","BoldStyle"}
                );
                gui.setNextButtonEnabled(false);
            }
            // Previous stays off after a success or a failed install; only the invalid-file path
            // re-enables it, through installFail.
            gui.setPreviousButtonEnabled(false);
        } else {
             CustomMode1WelcomePanel.addTextToDocument(
                     m_TextPane.getStyledDocument(),
                     new String[]{FLWConstants.getString("selected_file_invalid"),"\n"},
                     new String[]{"BoldStyle","RegularStyle"}
                 );
            installFail();
        }

    }

    /**
     * Extracts the selected driver file into a driver_zip folder under the working directory and
     * returns the path of oemsetup.inf there. For example, with working directory C:\w it returns
     * C:\w\driver_zip\oemsetup.inf if that file exists. It returns "" when decompression reports a
     * non-zero code or the INF is absent.
     */
    String getINFPathFromZip_EXE(String sPath){
        UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();

        String OLD_INF_FILE_NAME="oemsetup.inf";
        String ZIP_FOLDER_NAME="driver_zip";
        String INF_FILE_PATH = "";

        File oemFile;
        int errorCode = 0;

        // Paths are joined with a literal backslash, so the folder layout assumes Windows
        // separators.
        String TEMP_DIR_DRIVER_ZIP_FOLDER = OSServer.getInstance().workingDir() + "\\"+ZIP_FOLDER_NAME;
        boolean bcompress = true;
        //sPath - driver exe file path!
        errorCode = AdapterUtilitiesTabPanel.decompress_directory(new File(TEMP_DIR_DRIVER_ZIP_FOLDER), db.m_LocalFileName.getAbsolutePath(), bcompress);
        // Only an error code of 0 counts as a successful extraction.
        if(errorCode == 0){
            //Check the path to see whether it has the needed driver!
            oemFile = new File(OSServer.getInstance().workingDir() + "\\"+ZIP_FOLDER_NAME + "\\" + OLD_INF_FILE_NAME);
            System.out.println("oemFile = " + oemFile);
            if (oemFile.exists()) {
                        INF_FILE_PATH= oemFile.toString();
                    }
                }
        return INF_FILE_PATH;
    }

    /**
     * This method informs the user and perform required cleanup if the
     * installation of driver failed.
     *
     **/

     void installFail(){
        CustomMode1WelcomePanel.addTextToDocument(
            m_TextPane.getStyledDocument(),
            new String[]{"\n"+FLWConstants.getString("use_previous_to_retry")},
            new String[]{"RegularStyle"}
        );
        // The temporary file is removed before Previous is enabled, so a retry starts from a fresh
        // selection.
        UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
        cleanTempFile(db);
        gui.setPreviousButtonEnabled(true);
    }

    void cleanTempFile(UpdateDriverDB db){
        // Deletes the local file only when m_FileToUse equals 2; any other value leaves the file
        // in place, as does a null db or a missing file.
        if(db!=null && db.m_FileToUse==2 && db.m_LocalFileName!=null && db.m_LocalFileName.exists()){
            db.m_LocalFileName.delete();
        }
    }

	/** If user pressed finish button, exit the installation. */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == finishButton) {
			System.out.println("Quit Wizard Pressed...");
            // The installation is aborted first, and then the cleanup jump flag is set so the
            // later cleanup rule sees it.
            m_ip.abortInstallation(0);
            CustomJumpToCleanupRule.setJumpToCleanup(true);
		} 
	}

    /**
     * A static cache shared by every instance of this panel, filled on the first setupUI call.
     */
    static Class m_GUIAccess;
    private static Class classForName(String param) {
        try {
            return Class.forName(param);

        } catch (ClassNotFoundException e) {
            // Rethrown as an Error so setupUI needs no checked-exception handling, and a missing
            // GUIAccess class stops the panel outright.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
