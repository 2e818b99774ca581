/*
 * A custom installer panel that, each time it is shown, locks the wizard's Next and Back buttons
 * and prepares the driver file picked on an earlier step. A background thread reads the shared
 * UpdateDriverDB from the OSServer singleton and resolves a location from its m_FileToUse code:
 * the packaged path, a network URL, or the user's file. It then fetches or wraps that file,
 * validates it and prints the new version and the installed version in the text pane. setupUI must
 * run before panelIsDisplayed, because it creates the text pane and the GUI service that later
 * steps use. Success re-enables both buttons, and every failure path goes through prepareFail.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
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

import javax.swing.BorderFactory;
import javax.swing.JTextPane;

public class CustomPrepareForPreInstallDriverPanel extends CustomCodePanel
{
  CustomCodePanelProxy m_ip;
  /**
   * Null until setupUI runs. panelIsDisplayed, loadDriverFile and prepareFail all call it without
   * a null check.
   */
  GUIAccess            gui = null;
  JTextPane            m_TextPane = null;
  /**
   * ql2x00.inf is copied to the oemsetup.inf name in two places: inside the extracted archive
   * folder and beside a chosen ql2x00.inf.
   */
  public String NEW_INF_FILE_NAME = "ql2x00.inf";
  public String OLD_INF_FILE_NAME = "oemsetup.inf";
  /**
   * These two names are matched with endsWith against the whole path and carry no dot, so
   * "C:\drv\myzip" matches as well as "C:\drv\a.zip".
   */
  public String ZIP_FILE_NAME = "zip";
  public String EXE_FILE_NAME = "exe"; 
  /**
   * Archives are extracted into this subfolder of workingDir, joined with a backslash, for example
   * workingDir + "\driver_zip".
   */
  public String ZIP_FOLDER_NAME = "driver_zip";
  
  /**
   * removeAll clears earlier children, so a repeated call does not stack a second pane. The pane
   * fills the single grid cell with weight 1.0 both ways. The method always returns true.
   */
  public boolean setupUI(CustomCodePanelProxy ip)
  {
    m_ip = ip;
    gui = (GUIAccess)ip.getService(GUIAccess.class);
    removeAll();
    m_TextPane = FLWUtilities.createTextPane();
    m_TextPane.setEditable(false);
    // Because fill is BOTH with weight 1.0, the pane stretches to the panel's width instead of
    // staying 20 pixels wide.
    m_TextPane.setPreferredSize(new Dimension(20,160));
    m_TextPane.setBorder(BorderFactory.createLoweredBevelBorder());
    setLayout( new GridBagLayout());
    add(m_TextPane,  new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
    return true;
    
     }

  /**
   * The pane is cleared on every display, so coming back through Previous starts a fresh report.
   * Both buttons stay disabled until the background thread started below finishes or fails, and
   * this method returns at once.
   */
  public void panelIsDisplayed()
  {
	  m_TextPane.setText("");
	  FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {FLWConstants.getString("reboot_warning")}, new String[] {"BoldStyle"});
    // disable the next and back buttons
    gui.setNextButtonEnabled(false);
    gui.setPreviousButtonEnabled(false);
	
    java.util.Date date = new java.util.Date();
    OSServer.getInstance().writetoLogFile(FLWConstants.getString("--"));
    OSServer.getInstance().writetoLogFile(FLWConstants.getString("->_update_driver")+date+"\r\n");
    (new Thread() { public void run() { loadDriverFile(); } } ).start();
    

  }

  /**
   * addTextToDocument pairs each string with the style at the same index, so both arrays must have
   * the same length.
   */
  void insertWaitMessageToTextPane()
  {
    // displays the wait message
	  CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {FLWConstants.getString("wait_for_driver_file"), "\n"}, new String[] {"RegularStyle", "RegularStyle"});
  }
  
  /**
   * Runs on its own thread. The three OSServer flags are reset first so that only the chosen
   * source sets one. Any m_FileToUse other than 1, 2 or 3 gives a null location and fails. For
   * code 3 the second switch does nothing, so validation uses db.m_LocalFileName itself. In that
   * case locationString appears only in the progress text.
   */
  void loadDriverFile()
  {
	  String locationString = null;
		UpdateDriverDB db = null;
		OSServer.blwebsite=false;
		OSServer.blbrowse=false;
		OSServer.blpackage=false;
		String TEMP_DIR_DRIVER_ZIP_FOLDER = "";
		TEMP_DIR_DRIVER_ZIP_FOLDER = OSServer.getInstance().workingDir()+"\\"+ZIP_FOLDER_NAME;

		System.out.println("@@@@@@@@@@@@@@@@@@@@@@ Inside log Driver File @@@@@@@@@@@@@@@@@");
    insertWaitMessageToTextPane();
    int fileToUse;
    // db is shared through OSServer. For codes 1 and 2 its m_LocalFileName is overwritten below
    // with the file that is then validated.
    db = OSServer.getInstance().getUpdateDriverDB();
    fileToUse = db.m_FileToUse;
    switch(fileToUse)
    {
    	case 1: // packaged driver
    		OSServer.blpackage=true;
    		OSServer.getInstance().writetoLogFile
					(FLWConstants.getString("updating_driver_using_packaged_file") + "\r\n");
    		locationString = OSServer.getInstance().getCDDriverPath();
    		OSServer.getInstance().traceMessage
							(425, "Selected Packaged File"+locationString);
    		 
    		break;
    	case 2: // driver from the internet
    		OSServer.blwebsite=true;
    		OSServer.getInstance().writetoLogFile
					(FLWConstants.getString("updating_driver_using_internet_file") + "\r\n");
    		locationString = OSServer.getInstance().getNetworkDriverURL(
							new SubsystemId (
									4215,
									256));
    		break;
    	case 3: // driver file chosen by the user
    		OSServer.blbrowse=true;
    		OSServer.getInstance().writetoLogFile
					(FLWConstants.getString("updating_driver_using_browse") + "\r\n");
    		// Requires an earlier step to have set db.m_LocalFileName. A null value here throws on
    		// this thread, and the buttons stay disabled.
    		locationString = db.m_LocalFileName.getAbsolutePath();
    		OSServer.getInstance().writetoLogFile
						(FLWConstants.getString("browse_location:")+locationString);
    		OSServer.getInstance().writetoLogFile("");
    		// is it a zip file
    		if (db.m_LocalFileName.getAbsolutePath().endsWith(ZIP_FILE_NAME) || db.m_LocalFileName.getAbsolutePath().endsWith(EXE_FILE_NAME) )
    		{
    			System.out.println("************** File name ends with .zip ********");
    			boolean bcompress = false;
				// Only when decompress_directory returns 0 is the extracted folder checked.
				// Otherwise bcompress stays false, the user's file is left as it was and the folder
				// is deleted.
				if (0 == AdapterUtilitiesTabPanel.decompress_directory
						(new File(TEMP_DIR_DRIVER_ZIP_FOLDER),
								db.m_LocalFileName.getAbsolutePath(),
								true))
				{
					// After extraction, a missing oemsetup.inf is created from ql2x00.inf and the
					// archive is marked for rebuilding. A failed copy is only printed and
					// bcompress is still set to true. If oemsetup.inf already exists, nothing is
					// rebuilt and the folder is scheduled for deletion.
					File oemFile = new File(OSServer.getInstance().workingDir()+"\\"+ZIP_FOLDER_NAME+"\\"+OLD_INF_FILE_NAME);
					System.out.println("oemFile = " + oemFile);
	    		    if (!oemFile.exists())
	    		    {
	    		        System.out.println(oemFile + " does not exits.");
	    		        try
	    		        {
	    		          System.out.println("Trying to copy " + TEMP_DIR_DRIVER_ZIP_FOLDER + "\\" + NEW_INF_FILE_NAME + " to " + TEMP_DIR_DRIVER_ZIP_FOLDER + "\\" + OLD_INF_FILE_NAME);
	    		          Utilities.copyFile(new File(TEMP_DIR_DRIVER_ZIP_FOLDER + "\\" + NEW_INF_FILE_NAME), new File(TEMP_DIR_DRIVER_ZIP_FOLDER + "\\" + OLD_INF_FILE_NAME));
	    		        }
	    		        catch (Exception e1)
	    		        {
	    		          System.out.println(e1);
	    		        }
	    		        bcompress = true;
	    		    }
	    		    else
	    		    {
	    		    	bcompress = false;
	    		    	System.out.println("trying to delete the folder = " + OSServer.getInstance().workingDir()+"\\"+ZIP_FOLDER_NAME );
	    		    	deleteDirectory (new File(OSServer.getInstance().workingDir()+"\\"+ZIP_FOLDER_NAME ));
	    		    }
				}
				else
					deleteDirectory (new File(TEMP_DIR_DRIVER_ZIP_FOLDER));
				// The extracted folder, which now holds the added oemsetup.inf, is compressed back
				// to the user's chosen path. The folder is then only registered for deletion at
				// JVM exit.
				if(bcompress)
				{
					// zip the files back to their original format
					System.out.println("Compressing "+TEMP_DIR_DRIVER_ZIP_FOLDER+" to " + db.m_LocalFileName.getAbsolutePath());
					Utilities.compress_files(db.m_LocalFileName.getAbsolutePath(),TEMP_DIR_DRIVER_ZIP_FOLDER,true);
					// now delete the files 
					System.out.println("trying to delete the folder = " + OSServer.getInstance().workingDir()+"\\"+ZIP_FOLDER_NAME );
					deleteDirectory (new File(OSServer.getInstance().workingDir()+"\\"+ZIP_FOLDER_NAME ));
				}
				// In the archive branch the location stays the path of the chosen archive.
				System.out.println("locationString = " + locationString);
    		}
    		// A chosen ql2x00.inf is copied beside itself as oemsetup.inf, and that copy becomes
    		// the location. A failed copy leaves the location at the chosen file.
    		if (db.m_LocalFileName.getAbsolutePath().endsWith(NEW_INF_FILE_NAME))
    		{
    			System.out.println("************** File name is ql2x00.inf ********");
    			try
    			{
    				Utilities.copyFile(db.m_LocalFileName, new File(db.m_LocalFileName.getParent()+ "\\" + OLD_INF_FILE_NAME));
    				locationString = db.m_LocalFileName.getParent()+ "\\" + OLD_INF_FILE_NAME;
    			}
    			catch(Exception e)
    			{
    				System.out.println(e);
    			}
    		}
    		break;
    	default:
    		// This also covers 0 and any unexpected code.
    		locationString = null; 
        break;
    }
    // Reached from the default branch, or when the packaged-path or URL lookup for code 1 or 2
    // returned null.
    if(locationString == null)
    {
    	OSServer.getInstance().writetoLogFile
						("Update Status : " + FLWConstants.getString("selected_file_invalid"));
    	CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {FLWConstants.getString("selected_file_invalid"), "\n"}, new String[] {"RegularStyle", "RegularStyle"});
     	prepareFail(); 
     	return;
    }
    // report progress
    CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {FLWConstants.getString("retrieving_file:_"), locationString, FLWConstants.getString("...")}, new String[] {"RegularStyle", "BoldStyle", "RegularStyle"});
    try
    {
      // Code 2 downloads the URL to a temporary file that is removed at JVM exit. Code 1 wraps the
      // packaged path in a File. Code 3 keeps the chosen file.
      switch(fileToUse)
      {
		      case 2:
		    	  db.m_LocalFileName = OSServer.getInstance().downloadTempFileFromURL(locationString);	  		  
		    	  db.m_LocalFileName.deleteOnExit();
		    	  break;
		      case 1:
		    	  db.m_LocalFileName = new File(locationString);
		    	  break;
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      //there is no reason to have a try/catch block for constructing a file
      //object. the only reason an exception would happen is if the user is
      //specifying a remote file and their internet connection is down.
      db.m_LocalFileName = null;
    }
    // A null file here comes from the catch above, or from a download that returned null.
    if(db.m_LocalFileName == null)
    {
    	OSServer.getInstance().writetoLogFile
						("Update Status : " +  FLWConstants.getString("selected_file_invalid"));
    	CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {FLWConstants.getString("selected_file_invalid"), "\n"}, new String[] {"RegularStyle", "RegularStyle"});
      prepareFail();
      return;
    }
    // report progress
    CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {FLWConstants.getString("_done."), "\n"}, new String[] {"RegularStyle", "RegularStyle"});
    // validate the driver file
    String errorString = OSServer.getInstance().validateDriverBeforeInstallation(db.m_LocalFileName);
    String driverVersion = OSServer.getInstance().getDriverVersionFromFile(db.m_LocalFileName.getAbsolutePath());
    // The check fails if the validator returned a message or the version could not be read. If
    // only the version is missing, for example validator null and version null, a generic
    // unknown-version message is substituted and logged, so the pane always shows a reason.
    if(driverVersion == null || errorString != null)
    {
    	if(errorString == null)
    	{
    		errorString =FLWConstants.getString("error_unknown_driver_version");
        	OSServer.getInstance().writetoLogFile(FLWConstants.getString("update_status_:")+errorString);
    	}
      CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {FLWConstants.getString("shiw_cannot_install_selected_driver"),  "\n", errorString, "\n"}, new String[] {"RegularStyle", "RegularStyle", "BoldStyle", "RegularStyle"});
      OSServer.getInstance().writetoLogFile(FLWConstants.getString("update_status_:")+  FLWConstants.getString("selected_file_invalid"));
      prepareFail();
      return;
    }
    String installDrvPort=null;
    // The port form of the version is used only in the log line below.
    installDrvPort=OSServer.getInstance().convertDriverVersionForDriverPORT(driverVersion);
    OSServer.getInstance().writetoLogFile(FLWConstants.getString("driver_to_install_:")+installDrvPort);
    OSServer.getInstance().writetoLogFile(FLWConstants.getString("version_:")+driverVersion+"\r\n");
    
    CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {FLWConstants.getString("this_will_install_version:_"), OSServer.getInstance().convertDriverVersionForDisplay1(driverVersion), "\n"}, new String[] {"RegularStyle", "BoldStyle", "RegularStyle"});
    // The same version lookup is reused with a fixed key instead of a file path to read the
    // installed version.
    String currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
    //this avoids comparing drivers in the demo mode unless a driver is installed (to prevent mismatched drivers)
    if(OSServer.getInstance().isDemoMode() && (OSServer.getInstance().demoIsDrvInstalled() == false))
    {
      currVer = null;
    }
    // When currVer is null, the current-version line is left out and the flow continues.
    if(currVer != null)
    {
      CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {FLWConstants.getString("current_version:"), OSServer.getInstance().convertDriverVersionForDisplay1(currVer), "\n"}, new String[] {"RegularStyle", "BoldStyle", "RegularStyle"});
    }    	
    OSServer.getInstance().writetoLogFile (FLWConstants.getString("driver_file_verified_sucessfully_ready_to_install"));
    CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {FLWConstants.getString("click_next_to_continue")}, new String[] {"RegularStyle"});
    // This is the only path that re-enables Next.
    gui.setNextButtonEnabled(true);
    gui.setPreviousButtonEnabled(true);
  }
  
  /**
   * Appends a retry hint and enables only Previous, so Next stays disabled from panelIsDisplayed.
   * The value returned by getUpdateDriverDB is not used.
   */
  void prepareFail()
  {
    CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {"\n" + FLWConstants.getString("use_previous_to_retry")}, new String[] {"RegularStyle"});
    OSServer.getInstance().getUpdateDriverDB();
    gui.setPreviousButtonEnabled(true);
  }
  
  /**
   * The title comes from the same string table as the pane text.
   */
  public String getTitle() { return FLWConstants.getString("preparing_driver_package");}
  
  /**
   * Nothing is deleted now. The entries are only registered with deleteOnExit, and the removal
   * happens when the JVM exits. Subfolders are walked the same way.
   */
  public void deleteDirectory (File dir)
  {
	  // Any exception while walking, such as a SecurityException, is printed and stops the walk
	  // for that folder.
	  try
	  {
	    String[] dir_children = dir.list();
	    // list returns null when dir is not a readable directory, for example a plain file. In
	    // that case only dir itself is registered.
	    if (dir_children != null)
	    {
		    // Deletion at exit runs in reverse order of registration, so the folder is
		    // registered first and removed after its entries.
		    dir.deleteOnExit ();
		    for (int count = 0; count < dir_children.length; count ++)
		    {
		        File filename = new File(dir, dir_children [count]);
		        if (filename.isDirectory())
		        {
		            // The subfolder registers itself before its entries, so the reverse-order rule
		            // also holds at each deeper level.
		            deleteDirectory (filename);
		            continue;
		        }
		        System.out.println("Deleting " + filename + " on exit");
		        filename.deleteOnExit ();
		    }
		    
	        System.out.println("Deleting " + dir + " on exit");
	        dir.deleteOnExit ();
	    }else
		{
	        System.out.println("Deleting " + dir + " on exit");
	        dir.deleteOnExit ();
		}
	  }catch(Exception e)
	  {
		  System.out.println(e);
	  }
  }
}
