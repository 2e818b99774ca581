/*
 * Runs one step of an installer wizard: it shows a read-only text pane, then installs a driver
 * from the package and reports the result there. setupUI must run first, because it builds the
 * pane and fetches the GUIAccess service that every later step uses. panelIsDisplayed disables
 * Next and Previous and starts a background thread. In demo mode that thread runs
 * loadDemoDriverFile; otherwise it runs loadDriverFile, which validates the packaged file and then
 * calls installDriver. The update-driver record from OSServer is shared by loadDriverFile,
 * installDriver and cleanTempFile. The outcome, any reboot requirement and the $JUMP_TO_SEQUENCE$
 * wizard variable decide which buttons come back and where the wizard goes next.
 */
package com.rennemex.acme.flw;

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
 * Wizard panel whose worker methods write progress into m_TextPane and hand navigation back
 * through gui; button clicks come back through actionPerformed.
 */
public class CustomShowSANDriverInstallPanel extends CustomCodePanel implements ActionListener
{
	
	/**
	 * Proxy saved in setupUI; the worker thread later uses it to read and set wizard variables
	 * such as $TEMP_DIR$ and $INSTALLER_EXIT$.
	 */
	CustomCodePanelProxy m_ip;
	/**
	 * Null until setupUI runs, so panelIsDisplayed and every worker method depend on setupUI
	 * having run first.
	 */
	GUIAccess gui = null;
	JTextPane m_TextPane = null;
	/**
	 * Labelled from the resource strings when the panel is constructed; setupUI disables it, and
	 * only installDriver enables it, when a reboot is required.
	 */
	JButton rebootNowButton = new JButton(FLWConstants.getString("reboot_now"));
	/**
	 * Its clicks go to actionPerformed, which gives the Next button back to the user instead of
	 * rebooting.
	 */
	JButton cancelRebootJButton = new JButton(FLWConstants.getString("cancel_reboot"));
	/**
	 * Set only in the reboot-required branch of installDriver: the $TEMP_DIR$ value, a backslash,
	 * then two executable names joined by a semicolon.
	 */
	String	tempDirString;
	private OSServer osserver=null;
	/**
	 * Semicolon-separated pair of executable names, the same form that findExecutablePath receives
	 * in installDriver.
	 */
	private static final String INSTALLER_NAME = "qlflinst.exe;"+"smbwzip.exe"; 
	/**
	 * Builds the layout and always returns true. The text pane sits in grid row 0 with weight 1 so
	 * it fills the panel, and the button box sits in row 3 along the bottom.
	 */
	public boolean setupUI(com.zerog.ia.api.pub.CustomCodePanelProxy ip)
	{
		m_ip = ip;
		
		gui = (GUIAccess) ip.getService(GUIAccess.class);

		// Clears any earlier components so that a second setupUI call does not stack a duplicate
		// pane or button box.
		removeAll();
		m_TextPane = FLWUtilities.createTextPane();
		
		m_TextPane.setEditable(false);
		// The width of 20 barely matters, because GridBag fill BOTH with weightx 1.0 stretches the
		// pane; the height of 160 is the useful hint.
		m_TextPane.setPreferredSize(new Dimension(20, 160));
		m_TextPane.setBorder(BorderFactory.createLoweredBevelBorder());

		setLayout(new GridBagLayout());
		add(m_TextPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
							GridBagConstraints.NORTH, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));
		
		// The two glue items ahead of the button take up the spare width, which pushes the button
		// to the right end of the row.
		Box buttonBox = Box.createHorizontalBox();
		
		buttonBox.add(Box.createGlue());
		buttonBox.add(Box.createGlue());
		buttonBox.add(rebootNowButton);
		add(buttonBox, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
			GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, 
						new Insets(0,0,0,0), 0, 0));
		// Stays disabled until installDriver finds a reboot required; both buttons share this
		// panel as their listener.
		rebootNowButton.setEnabled(false);
		rebootNowButton.addActionListener(this);
		cancelRebootJButton.addActionListener(this);
		
		return true;
		
	}
	
	/**
	 * Clears the text left from an earlier visit, locks Next and Previous so the user cannot leave
	 * mid-install, then runs the work on a new thread so the wizard's event thread is not blocked.
	 */
	public void panelIsDisplayed()
	{
		m_TextPane.setText("");
		System.out.println("********************Inside CustomShowSANDriverInstalledPanel*********");
		gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);
		/*
		 * Call the wizard installation as a thread
		 */
		String demoMode = "false";
		// The comparison is exact and case-sensitive: only the string "false" takes the real
		// install, and any other value, such as "true" or "False", takes the demo path.
		demoMode = Utilities.getProperty( "flw.demo.mode" );
		if ( demoMode.equals( "false" ) )
		{
			Thread thread = new Thread() {
		        public void run() {
		            loadDriverFile();
		        }
		    };
		    thread.start();	
		}	
		else
		{
			Thread thread = new Thread() {
		        public void run() {
		            loadDemoDriverFile();
		        }
		    };
		    thread.start();		
		}
	}
	
	/**
	 * Simulates an install: a fixed message, a five-second pause, a completion message, the same
	 * registry value that installDriver writes, and then Next is enabled.
	 */
	void loadDemoDriverFile()
	{
		FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(), 
		                                new String[] { 
		                                         "Please wait while the wizard installs : " + "\n" +
						              "STOR Miniport 9.0.2.16 dated : 03-08-2005 "				}, 
		                                new String[] { "RegularStyle" } );
						              
					
		// Any exception during the sleep is swallowed, so the pause may end early but the
		// simulation still goes on.
		try { Thread.currentThread().sleep(5000); } catch (Exception e) { }			              				
		// This jump target is replaced near the end of this method, so SHOW_SAN_CONTINUE_INIT is
		// the value in place once Next is enabled.
		FLWUtilities.setIAVar( m_ip,"$JUMP_TO_SEQUENCE$","MINI_CONTINUE_INIT" );	
		FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(), 
		                                new String[] { "\n\n" + FLWConstants.getString("driver_install_completed") + "\n" ,
		                                			FLWConstants.getString( "press_next_to_continue" ) + "\n" + " " + "\n" },
		                                	new String[] { "BoldStyle", "RegularStyle" } );
		
		System.out.println("***********Writing Registry value************");
		System.out.println("MiniCommons.MINI_REG_BASE = "+ "HKEY_LOCAL_MACHINE\\SOFTWARE\\Example Vendor\\SMBW");
		OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Example Vendor\\SMBW");				
		// The element carries the string "true" and is stored as MINI_INITIAL_MODE under the key
		// created just above.
		WindowsRegistryElement wre = new WindowsRegistryElement();
		wre.setValue(1, "true");
		OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Example Vendor\\SMBW", "MINI_INITIAL_MODE", wre);
			
		FLWUtilities.setIAVar( m_ip, "$JUMP_TO_SEQUENCE$", "SHOW_SAN_CONTINUE_INIT" );
		// Next is enabled only after the registry write, so the wizard cannot advance before the
		// value exists.
		gui.setNextButtonEnabled( true );			
	}
	
	
	/**
	 * Installs a driver image of the type found in the package 
	 * directory 
	 **/
	void loadDriverFile()
	{
		// Steps in order: locate the packaged file, store it in the shared record, validate it and
		// read its version, show what will be installed, then call installDriver. Each check that
		// fails calls prepareFail and returns.
		System.out.println("@@@@@@@@@@@@@@@@@@@@@@ Inside log Driver File @@@@@@@@@@@@@@@@@");
		// The shared record; this method sets m_LocalFileName, and installDriver reads it back
		// through the same getter.
		UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
		String locationString = null;
		int fileSource = 0;
		
		fileSource = db.m_FileToUse;
		
		fileSource=1;  //For Packaged Installation
		// With fileSource equal to 1, the packaged case runs and the path comes from
		// getShowSANDriverPath; the default case would leave the path null and lead to the failure
		// branch below.
		switch ( fileSource )
		{
            case 1:     			         
            	System.out.println("Inside Use packaged file case");
            	// Get the packaged ShowSAN directory
            	locationString = OSServer.getInstance().getShowSANDriverPath();
            	OSServer.getInstance().traceMessage(425,"Selected Packaged File" +locationString);
               	                                                              
                break;
            default:
            	System.out.println("Default case");
                locationString = null;
                break;
		}
        // No path means nothing is installed; prepareFail leaves Next and Previous both disabled.
        if ( locationString == null )
        {
        	System.out.println("locationString = null");
       
    			OSServer.getInstance().traceMessage(425,
                		FLWConstants.getString("selected_file_invalid") );
         
        	prepareFail(); 
            return;    	
        }
                		
        OSServer.getInstance().traceMessage(425, 
        		FLWConstants.getString("retrieving_file:_" ));
        
        // Any exception while building the File clears m_LocalFileName, so the null check below
        // ends the run instead of installing a stale file.
        try
        {
        	switch ( fileSource )
    		{
                case 1:
                	System.out.println("Inside Use packaged file case");
                    db.m_LocalFileName = new File( locationString );        
                    
                    break;
                	
                default:
                	break;
        	}          	
        	
        }
        catch ( Exception  e )
        {
        	e.printStackTrace();
            db.m_LocalFileName = null;        	
        }       
        
        if ( db.m_LocalFileName == null )
        {
        	System.out.println("db.m_LocalFileName == null");
        	OSServer.getInstance().traceMessage(425, 
        			FLWConstants.getString("selected_file_invalid" ));
        	 
        	prepareFail(); 
            return;         	
        }
        // Two separate checks: validateDriverBeforeInstallation returns an error string or null,
        // and the version must be readable from the file. Either failure ends the run.
        String errorString = OSServer.getInstance().validateDriverBeforeInstallation( db.m_LocalFileName );
        
        String driverVersion = OSServer.getInstance().getDriverVersionFromFile( db.m_LocalFileName.getAbsolutePath() );
       
        if ( 
        		driverVersion == null || 
        		errorString != null 
           )
        {
        	// If validation passed but no version was found, errorString is filled with the
        	// unknown-version text so that it is never null past this point.
        	if ( errorString == null )
        	{
        		errorString = FLWConstants.getString("error_unknown_driver_version");
        	}       	
        	FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(), 
        		                               new String[] { 
        		                                         FLWConstants.getString(
        		                                                                  "shiw_cannot_install_selected_driver" ) },         		                       				 
                                              new String[] { "BoldStyle" } );
        	
        	prepareFail();
            return; 
        }       
        
        String currDrvVer = null;
        String currDrvPort = null;
        currDrvVer = OSServer.getInstance().getDriverVersionFromFile( "CURRENT_DRIVER_VERSION" );
        currDrvPort = OSServer.getInstance().convertDriverVersionForDriverPORT(currDrvVer);
        String installDrvPort = null;
        installDrvPort = OSServer.getInstance().convertDriverVersionForDriverPORT(driverVersion);
        System.out.println("************************************************");
        System.out.println("Current Driver Port = "+currDrvPort);
        System.out.println("Driver Port to install = "+installDrvPort);       
           
        FLWUtilities.addTextToDocument( 
        									m_TextPane.getStyledDocument(), 
                                            new String[] { 
                                                     FLWConstants.getString( "please_wait_while_wizard_installs" ) + "\n" +
                                                     OSServer.getInstance().convertDriverVersionForDisplay1( driverVersion ) +
													  FLWConstants.getString( "..." ) + "\n" }, 
                                            new String[] { "RegularStyle", "BoldStyle" } );
               
        
      
        System.out.println (FLWConstants.getString( "this_will_install_version:_" ) + OSServer.getInstance().convertDriverVersionForDisplay1( driverVersion ) );
        // Display the current version
        String currVer = OSServer.getInstance().getDriverVersionFromFile( "CURRENT_DRIVER_VERSION" );
        if ( currVer != null )
        {
          
            System.out.println( FLWConstants.getString( "current_version:" ) + OSServer.getInstance().convertDriverVersionForDisplay1( currVer ) );
            
        }              
        // Both buttons are disabled again just before installDriver, which re-enables them
        // according to the outcome.
        gui.setNextButtonEnabled( false );  
    	gui.setPreviousButtonEnabled( false );
        // Runs synchronously on the same worker thread, after the version text is already in the
        // pane.
        installDriver();       
	}
	
	
	/**
	 * Called for some reason there is a failure and the
	 * reason has been displayed
	 **/
	void prepareFail()
	{
	    // Appends the failure line and disables both navigation buttons, so the user stays on this
	    // panel.
	    CustomMode1WelcomePanel.addTextToDocument( m_TextPane.getStyledDocument(), 
	                                               new String[] { 
	                                                       "\n" +  FLWConstants.getString(
	                                                               "driver_update_failed" ) },                                                      				 
	                                                       new String[] { "RegularStyle" } );
	
    	OSServer.getInstance().getUpdateDriverDB();
        
    	gui.setPreviousButtonEnabled( false );
    	gui.setNextButtonEnabled( false );
	}    
	
	/**
	 * Provide the panel title
	 **/
	public String getTitle()
	{
		// The title comes from the "driver_install" resource key.
		return FLWConstants.getString("driver_install");
	}
	

	void performSmbwPreInstall()
	{
		// Returns early unless the wizard is in Ph2 mode and the named feature exists and reports
		// that installation is required.
		if ( !CustomMode3OptionsPanel.isPh2Mode( m_ip ) )
		{
			return; // Only needed when running in Ph2 mode
		}
		
		QLFeature feature =	OSServer.getFeature("com.rennemex.acme.smbw.QfeKB838894Feature");
		if( feature == null || (!feature.getFeatureInstallationRequired()))
		{
			return;
		}
		
		String wizardName = gui.getFrame().getTitle();
		String installP2 = null;

		// Picks the second half of the message from whether the feature is already installed.
		if( feature.isFeatureInstalled() )
		{
			installP2 = "feature_installed_part2";
		}
		else {
			installP2 = "feature_not_installed_part2";
		}

		// Five text parts with a style array of the same length, matched in order: wizard title,
		// part one, feature description, the chosen part two, and the web-site note.
		FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(), 
										new String[] { 
					                            "\n" + wizardName,
												FLWConstants.getString("feature_installed_part1"),
												feature.getFeatureDescription(), 
												FLWConstants.getString(installP2) +"\n\n",
												FLWConstants.getString( "check_msi_web_site" ) +"\n\n" }, 
										new String[] { "BoldStyle", 
													   "RegularStyle",
													   "BoldStyle",
													   "RegularStyle", "BoldStyle" } );

	}

	/**
	 * After display, at the end install the update
	 **/
	void installDriver()
	{
		// Decides how failures are treated: a failed initial install keeps Next disabled, while a
		// failed update still allows Next.
		boolean initialInstall = OSServer.getInstance().getInitialInstall();
		boolean okToContinue = false;
		
		UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
        
		// The file must be set, exist and be readable; otherwise installFail re-enables Previous
		// so the user can go back and retry.
		if ( ( db.m_LocalFileName == null ) || ( !db.m_LocalFileName.exists() ) || (!db.m_LocalFileName.canRead() ) )
        {   
        	CustomMode1WelcomePanel.addTextToDocument( m_TextPane.getStyledDocument(), 
                                                       new String[] { 
                                                               FLWConstants.getString(
                                                                    "selected_file_invalid" ), "\n" },                                                      				 
                                                               new String[] { "RegularStyle", "RegularStyle" } );
        	installFail(); 
            return;
        }
   
        
        OSServer.getInstance().logMessage(425, "CustomInstallDriverPanel_P2: " +
        		"getting ready to install driver, file is: " + db.m_LocalFileName.getAbsolutePath() +"\n" );
        int driverUpdateStatus = -1;
        // Records which driver was chosen, passing the record's source value and the absolute path
        // of the file.
        WindowsHBADeviceDriverQLFeature dqlf = new  WindowsHBADeviceDriverQLFeature();
        //Set Selected driver
       dqlf.setSelectedDriver(db.m_FileToUse,db.m_LocalFileName.getAbsolutePath());
         // demo mode check
			   
        if ( OSServer.getInstance().isDemoMode() )
	    {
	    	try { Thread.currentThread().sleep(30000); } catch (Exception e) { }
			
	    	driverUpdateStatus = 0;
	    }
	    else
	    {
	    	driverUpdateStatus = OSServer.getInstance().installHbaDriver( db.m_LocalFileName ); 
           
	    }         
         // Set flag to indicate driver has been installed
         if ( driverUpdateStatus == 0 )
         {
      	   // Set only when the status is 0, the value the switch below treats as success.
      	   OSServer.getInstance().demoSetDrvInstalled( true );   
         }           
                 		 
         OSServer.getInstance().logMessage(425, 
         		 "CustomInstallDriverPanel_P2: return value from driver update " + driverUpdateStatus +"\n" );
         
         boolean installAdditionalFeatures = false;

         String statusString;

         // Example: status -2 on an initial install shows the install device-not-found text and
         // keeps Next disabled; the same status on an update shows the update text and allows
         // Next.
         switch ( driverUpdateStatus )
         {
             case 0:           	             	
             	//
             	// Driver install
             	//
             	{ 
             		// After an initial install, only a property value that is set and is not "1"
             		// keeps the wizard running. If the property is unset or "1", the wizard shows
             		// the exit text, flags a jump to cleanup and sets $INSTALLER_EXIT$ to "1". For
             		// example, "0" gives the plain success message.
             		if( initialInstall )
             		{
                 		// See if this a build that is expected to exit after an install
             			// If so, then force the exit
                 		
                 		String strExit = Utilities.getProperty( "wizard.exit.after.initial.install" );
                 		
                 		// If the queried string is set to something other than "1" just display the
                 		// statusString, otherwise force the exit.
                 		 
                 		if ( strExit != null && 
                             !strExit.equals( "1" ) )
                 		{
                 			statusString = FLWConstants.getString("driver_installed_successfully");  	
                 		}
                 		else
                 		{
                 			statusString = FLWConstants.getString("driver_installed_successfully_exit");
                 			                 			
                 			CustomJumpToCleanupRule.setJumpToCleanup( true );
                 			m_ip.setVariable("$INSTALLER_EXIT$", "1");
                 		}
             			               
             			okToContinue = true;
             		}
             		else
             		{
             			// A successful update is also written to the log file; a successful
             			// initial install is not.
             			statusString = FLWConstants.getString("driver_updated_successfully");
                        OSServer.writetoLogFile(FLWConstants.getString("update_status_:")+
                      		  FLWConstants.getString("driver_updated_successfully"));
                 		okToContinue = true;
             		}
          
                 	break;
             	}

             case -2:
             	//
             	// Device not found
             	//
             	{
             		// state initial install or not
             		if ( initialInstall )
             		{
                 	    statusString = FLWConstants.getString("error_driver_install_device_not_found");			 
     					okToContinue = false;							     					   				
             		}
             		else
             		{
                 	    statusString = FLWConstants.getString("error_driver_update_device_not_found");			 
     					okToContinue = true;							     					   				
             		}
             		
                 	break;
             	}
  
             default:
             	{
             		if ( initialInstall )
             		{
                         // prompt to press previous then cancel out of the driver install
                         statusString = FLWConstants.getString("error_in_driver_installation");
                         okToContinue = false;	
             		}
             		else
             		{
                         // prompt to press previous then cancel out of the driver update
             			statusString = FLWConstants.getString("error_updating_driver");
                         okToContinue = true;	
             		}	
             		 
             		/*
             		 * Any other status gets a generic error message.
             		 */
                 	break;
             	}
         }

         // The status line is appended in bold for every outcome before failure handling starts.
         FLWUtilities.addTextToDocument( 
	                                        m_TextPane.getStyledDocument(), 
	                                        new String[] { 
	                                                statusString, 
	                                                "\n"
	                                           },
                                            new String[] { "BoldStyle", "BoldStyle" } );   
         // Any nonzero status goes through installFail, which re-enables Previous.
         if ( driverUpdateStatus != 0 )
         {
             installFail();        	 
         }	
         else
         {
        	installAdditionalFeatures = true;
         }
         
         // On the failure path cleanTempFile runs twice, once inside installFail; the second call
         // deletes nothing because the exists check fails.
         cleanTempFile(db);    
 		/*
		 * Check to see if a reboot is required.
		 * If a reboot is required then present options to the user.
		 * If a reboot is not required then present the next button
		 * if ok to continue.
		 *
		 */		
		if ( OSServer.getInstance().rebootRequired() )
		{
			//
			// After the reboot the flw should relaunched.
			//		
            String curPath = OSServer.getInstance().findExecutablePath("smbwzip.exe;qlflzip.exe");
            // Finds the executable to relaunch after the reboot from two candidate names joined by
            // a semicolon, and traces what was found.
            OSServer.getInstance().traceMessage(425,
            		"Found String: " + curPath);
            
            // Try it again but use the name set by the extractor execution
            if (curPath == null) {
            	// Fallback path: the value is trimmed and wrapped in double quotes only if it
            	// neither starts nor ends with one. For example, C:\My Dir\x.exe becomes "C:\My
            	// Dir\x.exe".
            	Object o = m_ip.getVariable("$EXTRACTOR_EXECUTABLE$");
            	if (o != null) {
            		curPath = o.toString().trim();
            		if (!curPath.startsWith("\"") && !curPath.endsWith("\"")) {
            			curPath = "\"" + curPath + "\"";
            		}
            		OSServer.getInstance().traceMessage(425,
            				"Using: " + curPath);
            	}
            }            
            // A relaunch is registered only when some path was found; otherwise no relaunch is
            // set.
            if ( curPath != null ) {
	            OSServer.getInstance().setLaunchAfterReboot( curPath );
	        }
            osserver = OSServer.getInstance();
            Object tempDir = m_ip.getVariable("$TEMP_DIR$");
            tempDirString = tempDir.toString()+"\\"+"qlflinst.exe;"+"smbwzip.exe";
            //
			// A reboot is required. Give the users the chance to continue
			// to reboot now or to return later.
			// 

			System.out.println("Reboot is required");
			// Next stays disabled here, so the user must press a reboot button; cancelling the
			// reboot in actionPerformed is what enables Next.
			gui.setNextButtonEnabled( false ); 
			
			FLWUtilities.addTextToDocument( 
										m_TextPane.getStyledDocument(), 
		                                   new String[] { "\n" +  FLWConstants.getString( "driver_update_reboot_required" ) + "\n" + " " + "\n" },                                                      				 
		                                   new String[] { "BoldStyle" } );     
            
			// enable the reboot buttons
			rebootNowButton.setEnabled( true );
			cancelRebootJButton.setEnabled( true );
		}
		else
		{
			// With no reboot needed, the wizard jumps to SHOW_SAN_CONTINUE_INIT and Next follows
			// okToContinue. After a failed initial install, only Previous, enabled by installFail,
			// can be used.
			FLWUtilities.addTextToDocument( 
	                                            m_TextPane.getStyledDocument(), 
	                                            new String[] { 
	                                                      "\n" + FLWConstants.getString( "press_next_to_continue" ) + "\n" + " " + "\n" },                                                      				 
	                                            new String[] { "BoldStyle" } );  
			
			// Set up to continue
		    FLWUtilities.setIAVar( m_ip, "$JUMP_TO_SEQUENCE$", "SHOW_SAN_CONTINUE_INIT" );
		    gui.setNextButtonEnabled( okToContinue );			 
		}
		
		// The registry value is written after every outcome, success or failure, just as in the
		// demo path.
		System.out.println("***********Writing Registry value************");
		System.out.println("MiniCommons.MINI_REG_BASE = "+ "HKEY_LOCAL_MACHINE\\SOFTWARE\\Example Vendor\\SMBW");
		OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Example Vendor\\SMBW");				
		WindowsRegistryElement wre = new WindowsRegistryElement();
		wre.setValue(1, "true");
		OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Example Vendor\\SMBW", "MINI_INITIAL_MODE", wre);

	}

	
	
	/**
	 * Called for some reason there is a failure and the
	 * reason has been displayed
	 **/
	void installFail()
	{
	    // Tells the user to press Previous and retry, removes the temporary file, and enables
	    // Previous; Next keeps whatever state it already had.
	    CustomMode1WelcomePanel.addTextToDocument( m_TextPane.getStyledDocument(), 
	                                               new String[] { 
	                                                       "\n" +  FLWConstants.getString(
	                                                                    "use_previous_to_retry" ) },                                                      				 
	                                               new String[] { "RegularStyle" } );
	
    	UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
    	cleanTempFile( db );    
    	
		gui.setPreviousButtonEnabled( true );
 		
	}
	
	/**
	 * Deletes the file only when the record's source value is 2, the file is set and it exists;
	 * for any other source value the file is left in place.
	 */
	void cleanTempFile( UpdateDriverDB db )
	{
		if ( db != null &&
			 db.m_FileToUse == 2 &&
		     db.m_LocalFileName != null )
		{
		    if ( db.m_LocalFileName.exists() )
		    {
		    	db.m_LocalFileName.delete();
		    }		
		}		
	}

	/**
	 * Buttons are matched by identity. Reboot Now disables both buttons, sets flag 3 and starts
	 * the reboot. Cancel disables only itself, sets flag 2 and enables Next, so the wizard can go
	 * on without rebooting.
	 */
	public void actionPerformed( ActionEvent evt )
	{
		if ( evt.getSource() == rebootNowButton )
		{
			
			OSServer.getInstance().logMessage(425, "Reboot Now pressed " );
			
			// disable the reboot buttons
			cancelRebootJButton.setEnabled( false );
			rebootNowButton.setEnabled( false );
			
		    OSServer.getInstance().setAutoRebootFlag( 3 );
	        
	        // The message shown to the user is the localized "system going down" text; the call is
	        // made right after the flag is set.
	        OSServer.getInstance().startReboot(0, FLWConstants.getString("system_going_down_for_reboot"));
		}
		else if ( evt.getSource() == cancelRebootJButton )
		{    	
			OSServer.getInstance().logMessage(425, "Cancel reboot pressed " );
			// disable the cancel reboot button
			cancelRebootJButton.setEnabled( false );
	        OSServer.getInstance().setAutoRebootFlag( 2 );
	        
	        gui.setNextButtonEnabled( true );
		}
	}
	

}
