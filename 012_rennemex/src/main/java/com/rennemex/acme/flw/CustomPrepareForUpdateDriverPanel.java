/*
 * Wizard panel that prepares a driver file before an update. When the panel is shown it disables
 * navigation and starts a background thread that runs loadDriverFile. That method reads the source
 * choice stored in the shared UpdateDriverDB (packaged, downloaded or browsed) and makes sure a
 * browsed .inf or archive has an oemsetup.inf. It then sets driverDb.m_LocalFileName, validates
 * the file and compares its driver version with the installed one. Success re-enables Next and
 * Previous, while each failure path ends in prepareFail, which re-enables only Previous. All
 * progress goes into one read-only text pane built in setupUI, so setupUI must run before
 * panelIsDisplayed.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.qms.hba.flw.SubsystemId;
import com.rennemex.qms.hba.flw.UpdateDriverDB;
import com.rennemex.qms.hba.ui.AdapterUtilitiesTabPanel;
import com.rennemex.util.Utilities;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;

public class CustomPrepareForUpdateDriverPanel extends CustomCodePanel {
	/**
	 * Proxy kept from setupUI and later passed to CustomMode3OptionsPanel.isPh2Mode.
	 */
	CustomCodePanelProxy m_ip;
	/**
	 * Wizard service used to toggle the Next and Previous buttons and to read the frame title; it
	 * stays null until setupUI runs.
	 */
	GUIAccess			 gui = null;
	
	JTextPane		  	m_TextPane = null;
	/**
	 * File names and suffixes used by loadDriverFile; they are public and not final, so callers
	 * may change them.
	 */
	public String NEW_INF_FILE_NAME = "ql2x00.inf";
	public String OLD_INF_FILE_NAME = "oemsetup.inf";
	/**
	 * These are matched with endsWith and have no leading dot, so any path whose last letters are
	 * "zip" or "exe" counts as an archive.
	 */
	public String ZIP_FILE_NAME = "zip"; 
	public String EXE_FILE_NAME = "exe";
	public String ZIP_FOLDER_NAME = "driver_zip";
	
	public boolean setupUI(CustomCodePanelProxy ip) {
		m_ip = ip;
		gui = (GUIAccess)ip.getService(GUIAccess.class);
		
		// Clears earlier children so a repeated setupUI call does not stack a second text pane.
		removeAll();
		
	  	// Main text pane that displays warnings or instructions	  
		m_TextPane = FLWUtilities.createTextPane();
	 	m_TextPane.setEditable(false);
	 	// The preferred width is tiny because the GridBag constraint below, with fill BOTH and
	 	// weights of 1.0, stretches the pane to fill the panel.
	 	m_TextPane.setPreferredSize(new Dimension(20, 160));
	 	m_TextPane.setBorder(BorderFactory.createLoweredBevelBorder());
											 		
		setLayout(new GridBagLayout());
		add(m_TextPane, 		new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				
		return true;
	}
	
	public void panelIsDisplayed() {
		// Wipes text from an earlier run, since the user can come back to this panel with
		// Previous.
		m_TextPane.setText("");
										 							 		
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]{FLWConstants.getString("reboot_warning")}, new String[]{"BoldStyle"});
	 	
		// disable the back and next butons
	    gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);
		//Let us put Time Stamps here...
		Date date = new Date();
		OSServer.getInstance().writetoLogFile(FLWConstants.getString("--"));
		OSServer.getInstance().writetoLogFile(FLWConstants.getString("->_update_driver")+date+"\r\n");
		
		// Retrieval, extraction and validation run on their own thread so that panelIsDisplayed
		// returns at once and the pane can show progress.
		new Thread()
			{
				public void run()
				{
					loadDriverFile();
				}
			}.start();
	}
	
	void insertWaitMessageToTextPane() {
		String[] messages = new String[]{
				FLWConstants.getString("wait_for_driver_file"),
				"\n"
			};
	
		String[] styles = new String[]{
				"RegularStyle",
				"RegularStyle"
			};
		
		// Text and style arrays are parallel, one style per string, and the text is appended to
		// whatever the pane already holds.
		CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(), messages, styles);
	}

  	void  loadDriverFile()
	{

		// These static source flags are reset on each run, so afterwards only the flag of the
		// chosen source is true.
		OSServer.blwebsite = false;
		OSServer.blbrowse = false;
		OSServer.blpackage = false;
		// Extraction folder under the working directory, built with backslash separators.
		String TEMP_DIR_DRIVER_ZIP_FOLDER = OSServer.getInstance().workingDir()+"\\"+ZIP_FOLDER_NAME;
		System.out.println("@@@@@@@@@@@@@@@@@@@@@@ Inside log Driver File @@@@@@@@@@@@@@@@@");
		insertWaitMessageToTextPane();

		UpdateDriverDB driverDb = OSServer.getInstance().getUpdateDriverDB();
		String locationString = null;
		int fileToUse = 0;
		// Values other than 1, 2 or 3 fall to the default branch, which leaves locationString null
		// and fails the panel.
		fileToUse = driverDb.m_FileToUse;
	
	switch(fileToUse)
	{
			case 1 :
			{	OSServer.blpackage = true;
				OSServer.getInstance().writetoLogFile(FLWConstants.getString("updating_driver_using_packaged_file")+"\r\n" );
				locationString = OSServer.getInstance().getCDDriverPath();
				OSServer.getInstance().traceMessage(425,"Selected Packaged File"+locationString);
				break;
			}
			case 2 :
				{OSServer.blwebsite = true;
				 OSServer.getInstance().writetoLogFile(FLWConstants.getString("updating_driver_using_internet_file")+"\r\n" );
					// Download URL is looked up for a fixed SubsystemId; it is fetched further
					// below.
					locationString = OSServer.getInstance().getNetworkDriverURL(new SubsystemId(0x1077, 0x0100));
					break;}
				case 3 :
				{ 
					OSServer.blbrowse = true;
					OSServer.getInstance().writetoLogFile(FLWConstants.getString("updating_driver_using_browse")+"\r\n");
					locationString = driverDb.m_LocalFileName.getAbsolutePath();
					OSServer.getInstance().writetoLogFile(FLWConstants.getString("browse_location:")+locationString+"\r\n");
					// For a browsed ql2x00.inf, a copy named oemsetup.inf is made beside it and
					// the displayed location becomes that copy; if the copy throws, the location
					// stays the original path.
					if(driverDb.m_LocalFileName.getAbsolutePath().endsWith(NEW_INF_FILE_NAME))
					{	System.out.println("************** File name is ql2x00.inf ********");
						try
						{	File oemfile = new File(driverDb.m_LocalFileName.getParent()+"\\"+OLD_INF_FILE_NAME);
							Utilities.copyFile(driverDb.m_LocalFileName,oemfile);
							locationString = driverDb.m_LocalFileName.getParent()+"\\"+OLD_INF_FILE_NAME;
						}
						catch(Exception e)
						{	System.out.println(e);	

						}
					}
					// A browsed archive is extracted so it can be checked for oemsetup.inf;
					// locationString keeps the archive path either way.
					if(driverDb.m_LocalFileName.getAbsolutePath().endsWith(ZIP_FILE_NAME)||(driverDb.m_LocalFileName.getAbsolutePath().endsWith(EXE_FILE_NAME)))
					{	System.out.println("************** File name ends with .zip ********");
					
						boolean bflag = false;
						// Only a result of 0 runs the check below. On any other result bflag stays
						// false, so the selected file is left as is and the folder is deleted.
						int toReturn = AdapterUtilitiesTabPanel.decompress_directory(new File(TEMP_DIR_DRIVER_ZIP_FOLDER), driverDb.m_LocalFileName.getAbsolutePath(), true);
						if(toReturn == 0)
						{
							// Same path as TEMP_DIR_DRIVER_ZIP_FOLDER plus OLD_INF_FILE_NAME.
							File oemfile = new File(OSServer.getInstance().workingDir()+"\\"+ZIP_FOLDER_NAME+"\\"+OLD_INF_FILE_NAME);
							System.out.println("oemFile = "+oemfile);
							// oemsetup.inf is missing from the extracted files, so it is made from
							// ql2x00.inf; bflag is set even if that copy throws, so the archive is
							// still rewritten.
							if(!oemfile.exists())
							{	
								System.out.println(oemfile+" does not exits.");
								try
								{
									System.out.println("Trying to copy "+TEMP_DIR_DRIVER_ZIP_FOLDER+"\\"+NEW_INF_FILE_NAME+" to "+TEMP_DIR_DRIVER_ZIP_FOLDER+"\\"+OLD_INF_FILE_NAME);
									Utilities.copyFile(new File(TEMP_DIR_DRIVER_ZIP_FOLDER+"\\"+NEW_INF_FILE_NAME), new File(TEMP_DIR_DRIVER_ZIP_FOLDER+"\\"+OLD_INF_FILE_NAME));													
								}
								catch(Exception e)
								{	System.out.println(e);	

								}
								bflag = true;
							}
							else
							{bflag = false;
							System.out.println("trying to delete the folder = "+OSServer.getInstance().workingDir()+"\\"+ZIP_FOLDER_NAME);
							deleteDirectory(new File(OSServer.getInstance().workingDir()+"\\"+ZIP_FOLDER_NAME));
							}
							
						}
						else
							deleteDirectory(new File(TEMP_DIR_DRIVER_ZIP_FOLDER));
						// Recompresses the extracted folder over the selected file path so the
						// archive gains the new oemsetup.inf, then marks the folder for deletion
						// at exit.
						if(bflag==true)
						{
							System.out.println("Compressing "+TEMP_DIR_DRIVER_ZIP_FOLDER+" to "+driverDb.m_LocalFileName.getAbsolutePath());
							Utilities.compress_files(driverDb.m_LocalFileName.getAbsolutePath(),TEMP_DIR_DRIVER_ZIP_FOLDER, true);
							System.out.println("trying to delete the folder = "+OSServer.getInstance().workingDir()+"\\"+ZIP_FOLDER_NAME);
							deleteDirectory(new File(OSServer.getInstance().workingDir()+"\\"+ZIP_FOLDER_NAME));
						}
						
					System.out.println("locationString = "+locationString);
					}
					break;
					}
				
							
				default :
				{
					locationString = null;
					break;
				}
		}		

 		// Reached when the default branch ran or when the packaged path or network URL lookup gave
 		// null.
 		if(locationString == null) {
 			OSServer.getInstance().writetoLogFile("Update Status : "+FLWConstants.getString("selected_file_invalid"));

			CustomMode1WelcomePanel.addTextToDocument(
				m_TextPane.getStyledDocument(), 
				new String[]{
					FLWConstants.getString("selected_file_invalid"),
					"\n"
				},
				new String[]{
					"RegularStyle",
					"RegularStyle"
				}
			);
 			prepareFail();
	    	return;
	    } else {
            CustomMode1WelcomePanel.addTextToDocument(
				m_TextPane.getStyledDocument(), 
				new String[]{
					FLWConstants.getString("retrieving_file:_"),
					locationString,
					FLWConstants.getString("...")
				},
				new String[]{
					"RegularStyle",
					"BoldStyle",
					"RegularStyle"
				}
			); 
	    }
        
        try
		{
			// Case 3 has no branch here, so a browsed file keeps driverDb.m_LocalFileName as the
			// user selected it.
			switch(fileToUse)
			{
				case 1 :
				{	
					driverDb.m_LocalFileName = new File(locationString);
					break;	
				}
				case 2 :
						
					{
						driverDb.m_LocalFileName = OSServer.getInstance().downloadTempFileFromURL(locationString);
						// The downloaded temp file is removed when the JVM exits.
						driverDb.m_LocalFileName.deleteOnExit();								
						break;
					}
								
			}		
		}
		catch(Exception e)		
		{
			e.printStackTrace();	
			// Any exception, including a failed download, is handled like a missing file by the
			// null check below.
			driverDb.m_LocalFileName = null;
		}
		
		if(driverDb.m_LocalFileName == null)
		{
			OSServer.getInstance().writetoLogFile("Update Status : "+FLWConstants.getString("selected_file_invalid"));
			CustomMode1WelcomePanel.addTextToDocument(
				m_TextPane.getStyledDocument(), 
				new String[]{
					FLWConstants.getString("selected_file_invalid"),
					"\n"
				},
				new String[]{
					"RegularStyle",
					"RegularStyle"
				}
			);
 			prepareFail();
						
			return;
		}
		else
		{			
			
			CustomMode1WelcomePanel.addTextToDocument(
				m_TextPane.getStyledDocument(), 
				new String[]{
					FLWConstants.getString("_done."),
					"\n"
				},
				new String[]{
					"RegularStyle",
					"RegularStyle"
				}	
			);
			// A null errorString means validation passed, and a null driverVersion means no
			// version could be read; both are needed for the success path.
			String errorString = OSServer.getInstance().validateDriverBeforeInstallation(driverDb.m_LocalFileName);		


			String driverVersion = OSServer.getInstance().getDriverVersionFromFile(driverDb.m_LocalFileName.getAbsolutePath());		

			if (driverVersion != null && errorString == null)	{
				// The key CURRENT_DRIVER_VERSION asks for the installed driver's version rather
				// than a file's.
				String currDrvVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
				String currDrvPort = null;
				//Demo Mode
				if (OSServer.getInstance().isDemoMode() && !OSServer.getInstance().demoIsDrvInstalled())	{	
					currDrvVer = null;						
				}

				currDrvPort = OSServer.getInstance().convertDriverVersionForDriverPORT(currDrvVer);
				String installDrvPort = null;
				installDrvPort = OSServer.getInstance().convertDriverVersionForDriverPORT(driverVersion);
				OSServer.getInstance().writetoLogFile(FLWConstants.getString("current_driver_:")+currDrvPort);
				if(currDrvVer == null)
					OSServer.getInstance().writetoLogFile(FLWConstants.getString("version_:")+FLWConstants.getString("not_available")+"\r\n");
				else
					OSServer.getInstance().writetoLogFile(FLWConstants.getString("version_:")+currDrvVer+"\r\n");
					OSServer.getInstance().writetoLogFile(FLWConstants.getString("driver_to_install_:")+installDrvPort);
					OSServer.getInstance().writetoLogFile(FLWConstants.getString("version_:")+driverVersion+"\r\n");
				System.out.println("************************************************");
				System.out.println("Current Driver Port = "+currDrvPort);
				System.out.println("Driver Port to install = "+installDrvPort);
				// Compares the port forms of the two versions; when they differ the static
				// OSServer.convertDriver is set to true, and this class never sets it back.
				if(currDrvPort.equals(installDrvPort))
				{	//Do nothing
				}
				else
				{
					OSServer.convertDriver = true;
					System.out.println("Warning : You are about to switch from "+currDrvPort+" to "+installDrvPort+".");
				}
					CustomMode1WelcomePanel.addTextToDocument(
						    m_TextPane.getStyledDocument(), 
							new String[]{
							FLWConstants.getString("this_will_install_version:_"),
							OSServer.getInstance().convertDriverVersionForDisplay1(driverVersion),
							"\n"
						    },
							new String[]{
							"RegularStyle",
							"BoldStyle",
							"RegularStyle"
}
);

										// Reads the current version again for display and applies
										// the same demo-mode rule as above.
										String currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");

					// In Demo mode, if driver is not installed, then CURRENT_DRIVER_VERSION will not
					// contain driver version
					if (OSServer.getInstance().isDemoMode() && !OSServer.getInstance().demoIsDrvInstalled())
					{
						currVer = null;
					}

					if (currVer != null)
					{
	 					CustomMode1WelcomePanel.addTextToDocument(
                            m_TextPane.getStyledDocument(), 
								new String[]{
									FLWConstants.getString("current_version:"),
									OSServer.getInstance().convertDriverVersionForDisplay1(currVer),
									"\n"
    							},
								new String[]{					
									"RegularStyle",
									"BoldStyle",
									"RegularStyle"
								}
							);
					}
									OSServer.getInstance().writetoLogFile(FLWConstants.getString("driver_file_verified_sucessfully_ready_to_install"));
					CustomMode1WelcomePanel.addTextToDocument(
						m_TextPane.getStyledDocument(), 
						new String[]{						
							FLWConstants.getString("click_next_to_continue")
						},
						new String[]{					
							"RegularStyle"
						}
					);
					// Only the success path enables Next, letting the wizard move on to
					// installation.
					gui.setNextButtonEnabled(true);
					gui.setPreviousButtonEnabled(true);
			
				return;					
			}		

			// Validation passed but no version was read, so a generic unknown-version message is
			// shown and logged.
			if (errorString == null)
			{
				errorString = FLWConstants.getString("error_unknown_driver_version");
								OSServer.getInstance().writetoLogFile(FLWConstants.getString("update_status_:")+errorString);
			}
			

			CustomMode1WelcomePanel.addTextToDocument(
				m_TextPane.getStyledDocument(), 
				new String[]{
					FLWConstants.getString("shiw_cannot_install_selected_driver"),
					"\n",					
					errorString,
					"\n"
				},
				new String[]{					
					"RegularStyle",
					"RegularStyle",
					"BoldStyle",
					"RegularStyle"
				}
			);
			// Both the validation-error case and the unknown-version case end here.
			OSServer.getInstance().writetoLogFile(FLWConstants.getString("update_status_:")+FLWConstants.getString("selected_file_invalid"));
			prepareFail();	
		}
	}
	
	void prepareFail() {				
		// Shared failure ending that adds the retry hint below whatever message the caller already
		// appended.
		CustomMode1WelcomePanel.addTextToDocument(
			m_TextPane.getStyledDocument(), 
			new String[]{								
				"\n" + FLWConstants.getString("use_previous_to_retry")
			},
			new String[]{					
				"RegularStyle"
			}
		);
		
		// The returned database is not used here.
		OSServer.getInstance().getUpdateDriverDB();
	    
		// Next stays disabled, so the user can only go back and choose another source.
		gui.setPreviousButtonEnabled(true);			
	}
	
	public String getTitle () {
		return FLWConstants.getString("preparing_driver_package");
	}

	/**
	 * Appends a warning about a feature looked up by class name; it returns without output unless
	 * the wizard is in Ph2 mode and the feature exists and needs installation.
	 */
	void performSmbwPreInstall()
	{
		if (!CustomMode3OptionsPanel.isPh2Mode(m_ip))		
			return;

		QLFeature kb838894 =
			OSServer.getFeature("com.rennemex.acme.smbw.QfeKB838894Feature");
		if (kb838894 == null || !kb838894.getFeatureInstallationRequired())
			return;

		// show warning message
		String wizardName = gui.getFrame().getTitle();
		String warning = null;		
		// The second half of the message depends on whether the feature is already installed: one
		// text key for installed, another for not installed.
		if (kb838894.isFeatureInstalled())
		{
			warning = "feature_installed_part2";			
		} else		
		{
			warning = "feature_not_installed_part2";			
		}

		FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(),
										new String[]{ "\n" + wizardName, 
													 FLWConstants.getString("feature_installed_part1"), 
													 kb838894.getFeatureDescription(), 
													 FLWConstants.getString(warning) + "\n\n", 
													 FLWConstants.getString("check_msi_web_site") + "\n\n" },
										new String[]{ "BoldStyle", "RegularStyle", "BoldStyle", "RegularStyle", "BoldStyle"});
	}
	
	// Marks the directory and its entries for deletion on exit.
	public void deleteDirectory(File dir) {
		
		try {
			// list() returns null if dir is not a readable directory
			String dir_children[] = dir.list();
			// A null list means dir is a plain file or does not exist.
			if(dir_children!=null)
			{
				
				// Deletion at exit runs in reverse order of registration, so the folder is
				// registered first and removed after its entries. Nested subfolders are walked the
				// same way.
				System.out.println("Deleting " + dir + " on exit");
				dir.deleteOnExit();
				for (int count = 0; count < dir_children.length; count++) {
					// Get filename of file or directory
					File filename = new File(dir, dir_children[count]);
					if (filename.isDirectory()) {
						deleteDirectory(filename);
					} else {
						System.out.println("Deleting " + filename + " on exit");
						filename.deleteOnExit();
					}
				}
			}
			else
			{
				// A plain file or missing path is still registered for deletion at exit.
				System.out.println("Deleting " + dir + " on exit");
				dir.deleteOnExit();
			}
		} 
		catch (Exception e) {
			System.out.println(e);
		}
	}
}
