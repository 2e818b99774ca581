/*
 * Runs the installer panel that checks the packaged driver before installing it and reports the
 * result in a text area. setupUI builds the panel and must run first, since it sets the proxy and
 * GUI service that every later method uses. panelIsDisplayed disables navigation and starts a
 * background thread running loadDriverFile. That method stores the driver file in the shared
 * UpdateDriverDB from the OSServer singleton, validates it and compares its port type with the
 * installed driver. It then either writes version details, sets $APP_RUN_MODE$ and enables Next,
 * or calls prepareFail, which enables only Previous.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.qms.hba.flw.UpdateDriverDB;
import com.rennemex.util.WindowsRegistryElement;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

public class CustomConfirmDriverInstallation extends CustomCodePanel
{
    /**
     * Installer proxy saved by setupUI so that the background thread can later set installer
     * variables through it.
     */
    CustomCodePanelProxy m_ip;
    /**
     * Null until setupUI runs, so any other method called before setupUI would throw on its first
     * button call.
     */
    GUIAccess gui = null;
	JTextPane m_TextPane = null;
	 /**
	  * The only component added to the panel; every status line from the demo, load and fail paths
	  * is appended here, and setupUI clears it.
	  */
	 JTextArea textArea = new JTextArea();
    String tempDirString;
    
    private OSServer osserver = null;

	
    /**
     * removeAll comes first so a repeated setupUI call does not stack a second text area onto the
     * panel.
     */
    public boolean setupUI(CustomCodePanelProxy ip)
    {
        m_ip = ip;
        gui = (GUIAccess)ip.getService(GUIAccess.class);
        removeAll();
		m_TextPane = FLWUtilities.createTextPane();
		m_TextPane.setEditable(false);
		m_TextPane.setPreferredSize(new Dimension(20,160));
      m_TextPane.setBorder(BorderFactory.createLoweredBevelBorder());

		setLayout(new BorderLayout());
		textArea.setText("");
		textArea.setEditable(false);
		textArea.setBackground(Color.white);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		add(textArea,BorderLayout.CENTER);
      osserver = OSServer.getInstance();
        return true;
    } 

    /**
     * Both buttons are disabled before the thread starts so the user cannot leave while the driver
     * is checked. The worker later enables Next on success or Previous on failure.
     */
    public void panelIsDisplayed()
    {
		gui.setNextButtonEnabled( false);
		gui.setPreviousButtonEnabled( false);

		new Thread() {
    			public void run() {
        			loadDriverFile();
        		   	}
    			}.start();
    }

    /**
     * Shows a fixed message and waits five seconds, ignoring any interruption. It then sets the
     * $JUMP_TO_SEQUENCE$ variable, writes the MINI_INITIAL_MODE registry value and enables Next.
     */
    void loadDemoDriverFile()
    {
		textArea.append("Please wait while the wizard installs : \nSTOR Miniport 9.0.2.16 dated : 03-08-2005 ");
		try {
			Thread.sleep(5000);
		}
		catch(Exception ex) {
		}
        FLWUtilities.setIAVar(m_ip, "$JUMP_TO_SEQUENCE$", "MINI_CONTINUE_INIT");
		textArea.append("\n" + FLWConstants.getString("driver_install_completed"));
		textArea.append("\n" + FLWConstants.getString("press_next_to_continue") + "\n \n");
        
        // Mark the installation as being in the initial mode in the registry
        System.out.println("***********Writing Registry value************");
        System.out.println("MiniCommons.MINI_REG_BASE = HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
        // The key is created before its value is written, so the value write has a key to go
        // under.
        OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
       WindowsRegistryElement wre = new WindowsRegistryElement();
       wre.setValue(1, "true");
       OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
                                                      "MINI_INITIAL_MODE",
                                                      wre);
       
		gui.setNextButtonEnabled( true);
	}

    /**
     * Runs on the worker thread. It resolves the packaged driver path, records it as
     * db.m_LocalFileName, and continues only if validation returns no error and a version can be
     * read. Each failure appends text and ends in prepareFail.
     */
    void loadDriverFile()
    {
        System.out.println("@@@@@@@@@@@@@@@@@@@@@@ Inside log Driver File @@@@@@@@@@@@@@@@@");
        UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
		String locationString = null;
        int file = 0;
        
        // the packaged file is always used, so force the choice to 1
        
        file = db.m_FileToUse;

        file = 1;
        
        // Because file is 1 at this point, case 1 is taken and locationString comes from
        // getminiDriverPath.
        switch (file)
            {
        
            case 1:
                {
                System.out.println("Inside Use packaged file case");
                
                locationString = OSServer.getInstance().getminiDriverPath();
                
                OSServer.getInstance().traceMessage(425, "Selected Packaged File" + locationString);
                
                break;
                }
            
            default:
                System.out.println("Default case");
                locationString = null;
                break;
            }
        
        // A null path stops the flow here, before db.m_LocalFileName is touched.
        if (locationString == null)
            {
            System.out.println("locationString = null");
			OSServer.getInstance().traceMessage(425, FLWConstants.getString("selected_file_invalid"));
			prepareFail();
			return;
            }
                
		OSServer.getInstance().traceMessage(425, FLWConstants.getString("retrieving_file:_"));
			
		try
	    {
            switch (file)
                {
                case 1:
                    {
                    System.out.println("Inside Use packaged file case");
                    // The copy panel in this document reads db.m_LocalFileName through the same
                    // OSServer accessor to find its destination.
                    db.m_LocalFileName = new File(locationString);
                    break;
                    }
            
                default:
                    {
                    break;
                    }
                }
  
	    }
	    
        catch (Exception ex)
			
        {
            ex.printStackTrace();
            // Reset to null so the check below takes the failure path.
            db.m_LocalFileName = null;
	    }
			
		if (db.m_LocalFileName == null)
            {
            System.out.println("db.m_LocalFileName == null");
			OSServer.getInstance().traceMessage(425, FLWConstants.getString("selected_file_invalid"));
			prepareFail();
			return;
            }

        // Both results are needed: success requires errorString to be null and driverVersion to be
        // non-null. Any other combination goes to the else branch.
        String errorString = OSServer.getInstance().validateDriverBeforeInstallation(db.m_LocalFileName);
        String driverVersion = OSServer.getInstance().getDriverVersionFromFile(db.m_LocalFileName.getAbsolutePath());
        if (driverVersion != null && errorString == null)
            {

            //  Check current driver installed and the driver to be installed
	    //  If they are different(ex.both driver belong to different type)
	    //  then warn them

	    String currDrvVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
	    String currDrvPort = null;
	    currDrvPort = OSServer.getInstance().convertDriverVersionForDriverPORT(currDrvVer);
	    String installDrvPort = null;
	    installDrvPort = OSServer.getInstance().convertDriverVersionForDriverPORT(driverVersion);
	    System.out.println("************************************************");
	    System.out.println("Current Driver Port = "+currDrvPort);
	    System.out.println("Driver Port to install = "+installDrvPort);	
	    // If the two versions map to different ports, for example X for the current driver and Y
	    // for the new one, it sets the static OSServer.convertDriver flag. It also appends
	    // "Warning : You are about to switch from X to Y."
	    if(!currDrvPort.equals(installDrvPort))
	    {
		OSServer.convertDriver = true;	
		textArea.append("Warning : You are about to switch from "+currDrvPort+ " to "+installDrvPort+"."+"\n");
		System.out.println("Warning : You are about to switch from "+currDrvPort+ " to "+installDrvPort+".");
			
	    }
            textArea.append(FLWConstants.getString("this_will_install_version:_") +OSServer.getInstance().convertDriverVersionForDisplay1(driverVersion) + "\n");
			System.out.println(FLWConstants.getString("this_will_install_version:_") +OSServer.getInstance().convertDriverVersionForDisplay1(driverVersion));
			// The current version is read again here; when it is null, the current-version line is
			// simply left out.
			String currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
            if (currVer != null)
				{
				System.out.println(FLWConstants.getString("current_version:") +OSServer.getInstance().convertDriverVersionForDisplay1(currVer));
                textArea.append(FLWConstants.getString("current_version:") +OSServer.getInstance().convertDriverVersionForDisplay1(currVer) + "\n");
				}

            textArea.append(FLWConstants.getString("click_next_to_continue"));
            // The run mode is set before Next is enabled, so the variable is already in place when
            // the user can move on.
            m_ip.setVariable("$APP_RUN_MODE$", "MINI_INITIAL_MODE");
			gui.setNextButtonEnabled( true);
            gui.setPreviousButtonEnabled( false);
            }
        else 
            {
            // Validation passed but no version was read, so a generic unknown-version message is
            // shown instead of a null.
            if (errorString == null)
                {
                errorString = FLWConstants.getString("error_unknown_driver_version");
                }
            textArea.append(FLWConstants.getString("shiw_cannot_install_selected_driver"));
            textArea.append("\n" + errorString + "\n");
            System.out.println(errorString);
			prepareFail();
            }
    }

	/**
	 * Leaves Next disabled, as panelIsDisplayed set it, so Previous is the only way out after a
	 * failure.
	 */
	void prepareFail()
	{
        // add appropriate text to notify the user
		
        textArea.append(FLWConstants.getString("use_previous_to_retry"));

        OSServer.getInstance().getUpdateDriverDB();
        
        // enable the previous button
        gui.setPreviousButtonEnabled( true);

	}

    public String getTitle()
    {
        return FLWConstants.getString("driver_install");
    }

	/**
	 * Returns early unless phase-2 mode is active, the named feature exists and it needs
	 * installing. Otherwise it writes a five-part notice to m_TextPane, choosing the second-part
	 * key by whether the feature is already installed.
	 */
	void performSmbwPreInstall()
	{
		if (!CustomMode3OptionsPanel.isPh2Mode(m_ip))
		{
			return;
		}
		QLFeature feature = OSServer.getFeature("com.rennemex.acme.smbw.QfeKB838894Feature");
		if(feature == null)
		{
			return;
		}
		boolean doInstall = feature.getFeatureInstallationRequired();
		if (!doInstall)
		{
			return;
		}
		String wizardName = gui.getFrame().getTitle();
		String installP2 = null;
		if (feature.isFeatureInstalled())
		{
			installP2 = "feature_installed_part2";
		}
		else
		{
			installP2 = "feature_not_installed_part2";
		}

			// The two arrays pair up by index: each text segment is drawn in the style at the same
			// position, so both must stay five long.
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
					new String[]
					{	"\n" + wizardName, 
						FLWConstants.getString("feature_installed_part1"),
						feature.getFeatureDescription(),
						FLWConstants.getString(installP2) + "\n\n",
						FLWConstants.getString("check_msi_web_site") + "\n\n"					
						},

							new String[] {"BoldStyle","RegularStyle", "BoldStyle", "RegularStyle", "BoldStyle"} );
  	}
}
