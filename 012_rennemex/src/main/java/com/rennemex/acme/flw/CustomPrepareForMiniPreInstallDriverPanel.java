/*
 * Shows a reboot warning, then loads and checks the packaged driver file on a LoadDriverFileThread
 * while Next and Previous are disabled. loadDriverFile marks the packaged source in OSServer and
 * takes the path from getCDDriverPath. It stores that path as a File in the shared UpdateDriverDB,
 * the same m_LocalFileName field that CustomPreInstallDriverPanel.preInstallDriver reads. OSServer
 * then validates the file and reads its version. On success the version is shown and both buttons
 * are enabled; on any failure prepareFail shows a retry hint and enables only Previous.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.UpdateDriverDB;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;

public class CustomPrepareForMiniPreInstallDriverPanel extends CustomCodePanel{

    CustomCodePanelProxy m_ip;
    GUIAccess gui=null;
    JTextPane m_TextPane=null;
    public String NEW_INF_FILE_NAME = "ql2x00.inf";
    public String OLD_INF_FILE_NAME = "oemsetup.inf";
    public String ZIP_FILE_NAME = "zip";
    public String EXE_FILE_NAME = "exe";
    public String ZIP_FOLDER_NAME = "driver_zip";

    public boolean setupUI(CustomCodePanelProxy ip){
        m_ip = ip;
        // Caches the GUIAccess Class in the static m_GUIAccess on first use, then asks the proxy
        // for that service.
        gui = (GUIAccess) ip.getService(m_GUIAccess==null?(m_GUIAccess=classForName("com.zerog.ia.api.pub.GUIAccess")):m_GUIAccess);
        // Drops components from any earlier setupUI call before the pane is added again.
        removeAll();
        m_TextPane = FLWUtilities.createTextPane();
        m_TextPane.setEditable(false);
        m_TextPane.setPreferredSize(new java.awt.Dimension(20,160));
        m_TextPane.setBorder(BorderFactory.createLoweredBevelBorder());

        this.setLayout(new GridBagLayout());
        // The pane is added without a scroll pane and fills the whole grid cell.
        this.add(m_TextPane,new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));

        return true;
    }

    public void panelIsDisplayed(){
        // Clears earlier output so that showing the panel again starts with only the new messages.
        m_TextPane.setText("");
        FLWUtilities.addTextToDocument(
            m_TextPane.getStyledDocument(),
            new String[]{FLWConstants.getString("reboot_warning")},
            new String[]{"BoldStyle"}
        );
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);
        java.util.Date date=new java.util.Date();
        OSServer.getInstance().writetoLogFile(FLWConstants.getString("--"));
        // A separator line and a timestamped header start each update entry in the log file.
        OSServer.getInstance().writetoLogFile(FLWConstants.getString("->_update_driver") + date + "\r\n");
        (new LoadDriverFileThread(this)).start();
    }

    void insertWaitMessageToTextPane(){
        CustomMode1WelcomePanel.addTextToDocument(
            m_TextPane.getStyledDocument(),
            new String[]{FLWConstants.getString("wait_for_driver_file"),"\n"},
            new String[]{"RegularStyle","RegularStyle"}
            );
    }

    void loadDriverFile(){
		
		// All three source flags are cleared before only blpackage is set, so a flag from an
		// earlier run cannot stay on.
		OSServer.blwebsite = false;
        OSServer.blbrowse = false;
        OSServer.blpackage = false;
		String ZIP_FOLDER_PATH = OSServer.getInstance().workingDir() + "\\"+ZIP_FOLDER_NAME;		
        System.out.println("@@@@@@@@@@@@@@@@@@@@@@ Inside log Driver File @@@@@@@@@@@@@@@@@");
        insertWaitMessageToTextPane();
        UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
        String locationString = null;
        int file = 0;
        file = db.m_FileToUse;
        
        OSServer.blpackage = true;
        //Log message
        OSServer.getInstance().writetoLogFile(FLWConstants.getString("updating_driver_using_packaged_file") + "\r\n");
        locationString = OSServer.getInstance().getCDDriverPath();
        OSServer.getInstance().traceMessage(425,"Selected Packaged File"+locationString);
        // A null packaged path ends the load early: the failure is logged and shown, and
        // prepareFail enables Previous.
        if(locationString == null){
             OSServer.getInstance().writetoLogFile("Update Status : " + FLWConstants.getString("selected_file_invalid"));
         CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(),
         new String[]{FLWConstants.getString("selected_file_invalid"),"\n"},
         new String[]{"RegularStyle","RegularStyle"});
         prepareFail();
            return;
        }

        CustomMode1WelcomePanel.addTextToDocument(
            m_TextPane.getStyledDocument(),
            new String[]{FLWConstants.getString("retrieving_file:_"),locationString,FLWConstants.getString("...")},
            new String[]{"RegularStyle","BoldStyle","RegularStyle"}
        );

        // Any exception while building the File leaves m_LocalFileName null, which the check below
        // turns into the same failure path.
        try{
            db.m_LocalFileName = new File(locationString);
        }catch(Exception e) {
            e.printStackTrace();
            db.m_LocalFileName = null;
        }
        if(db.m_LocalFileName == null){
            OSServer.getInstance().writetoLogFile("Update Status : " + FLWConstants.getString("selected_file_invalid"));
            CustomMode1WelcomePanel.addTextToDocument(
            m_TextPane.getStyledDocument(),
            new String[]{FLWConstants.getString("selected_file_invalid"),"\n"},
            new String[]{"RegularStyle","RegularStyle"}
        );
        prepareFail();
        return;
        }

        // Completes the "retrieving" line written above, which ended without a newline.
        CustomMode1WelcomePanel.addTextToDocument(
            m_TextPane.getStyledDocument(),
            new String[]{FLWConstants.getString("_done."),"\n"},
            new String[]{"RegularStyle","RegularStyle"}
        );
        
        
               // A null errorString means validation passed; a non-null value is shown later as
               // the reason for failure.
               String errorString = OSServer.getInstance().validateDriverBeforeInstallation(db.m_LocalFileName);
               String driverVersion = OSServer.getInstance().getDriverVersionFromFile(db.m_LocalFileName.getAbsolutePath());
               // Both conditions are needed. With a version but an error, the error text is shown;
               // with no error but no version, the unknown-version message is used.
               if(driverVersion != null && errorString == null){
                   String installDrvPort = null;
                   // The port form of the version is only written to the log; the user sees the
                   // display form.
                   installDrvPort = OSServer.getInstance().convertDriverVersionForDriverPORT(driverVersion);
                   OSServer.getInstance().writetoLogFile(FLWConstants.getString("driver_to_install_:")+ installDrvPort);
                   OSServer.getInstance().writetoLogFile(FLWConstants.getString("version_:")+ driverVersion + "\r\n");
                CustomMode1WelcomePanel.addTextToDocument(
                    m_TextPane.getStyledDocument(),
                    new String[]{FLWConstants.getString("this_will_install_version:_"),OSServer.getInstance().convertDriverVersionForDisplay1(driverVersion),"\n"},
                    new String[]{"RegularStyle","BoldStyle","RegularStyle"}
                    );
                OSServer.getInstance().writetoLogFile(FLWConstants.getString("driver_file_verified_sucessfully_ready_to_install"));
                CustomMode1WelcomePanel.addTextToDocument(
                    m_TextPane.getStyledDocument(),
                    new String[]{FLWConstants.getString("click_next_to_continue")},
                    new String[]{"RegularStyle"}
                    );
                // Only this success path enables Next; every failure path leaves Next disabled.
                gui.setNextButtonEnabled(true);
                gui.setPreviousButtonEnabled(true);
            } else {
				// A substitute message is needed only when validation passed but no version was
				// read, so the text shown below is never null.
				if(errorString == null){
					errorString = FLWConstants.getString("error_unknown_driver_version");
					OSServer.getInstance().writetoLogFile(FLWConstants.getString("update_status_:")+ errorString);	
				}
            CustomMode1WelcomePanel.addTextToDocument(
                m_TextPane.getStyledDocument(),
                new String[]{FLWConstants.getString("shiw_cannot_install_selected_driver"),
                                                "\n",errorString ,"\n"},
                new String[]{"RegularStyle","RegularStyle","BoldStyle","RegularStyle"}
                );
           OSServer.getInstance().writetoLogFile(FLWConstants.getString("update_status_:")+FLWConstants.getString("selected_file_invalid"));
            prepareFail();
        }

    }

    void prepareFail(){
        // Next remains disabled from panelIsDisplayed, so Previous is the only way forward after a
        // failure.
        CustomMode1WelcomePanel.addTextToDocument(
            m_TextPane.getStyledDocument(),
            new String[]{"\n"+FLWConstants.getString("use_previous_to_retry")},
            new String[]{"RegularStyle"}
        );
        UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
        gui.setPreviousButtonEnabled(true);

    }

    /**
     * Returns the title of the panel to be shown in the wizard's title pane.
     */
    public String getTitle(){
        // The title comes from the localized string table.
        return FLWConstants.getString("preparing_driver_package");
    }

    /**
     * Static cache shared by all instances; classForName wraps ClassNotFoundException in
     * NoClassDefFoundError.
     */
    static Class m_GUIAccess;
    private static Class classForName(String param) {
        try {
            return Class.forName(param);

        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
