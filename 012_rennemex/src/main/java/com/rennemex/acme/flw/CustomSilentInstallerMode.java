/*
 * Runs the driver step of an installer action that shows no UI, then ends the JVM. install
 * branches on OSServer.bpreInstallDriver. The pre-install path stops if a registry value already
 * names a pre-install inf; otherwise it validates the driver through loadDriverFile, resolves the
 * inf inside an archive with getINFPathFromZip_EXE and calls preInstallDriver. The other path
 * validates and then calls installDriver. loadDriverFile picks the source from the OSServer mode
 * flags and puts the chosen file in the shared UpdateDriverDB's m_LocalFileName and its path in
 * locationString, and the later steps read both.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SubsystemId;
import com.rennemex.qms.hba.flw.UpdateDriverDB;
import com.rennemex.qms.hba.ui.AdapterUtilitiesTabPanel;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.util.Date;

/**
 * Installs or pre-installs the HBA driver when the installer runs in silent mode.
 */

public class CustomSilentInstallerMode extends CustomCodeAction
{
	public String NEW_INF_FILE_NAME = "ql2x00.inf";
	public String OLD_INF_FILE_NAME = "oemsetup.inf";
	/**
	 * Both archive names are matched with endsWith against the whole path, so any path ending in
	 * these letters counts, not only a dotted extension.
	 */
	public String ZIP_FILE_NAME = "zip";
	public String EXE_FILE_NAME = "exe";
	public String ZIP_FOLDER_NAME = "driver_zip";
	/**
	 * Taken from OSServer when the action is built; installDriver, prepareFail, installFail and
	 * getINFPathFromZip_EXE fetch it again into a local variable instead of using this field.
	 */
	UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
	/**
	 * Path or URL of the driver source; install sets it from the CD path, loadDriverFile replaces
	 * it according to the mode flags, and the pre-install path may replace it again with the inf
	 * found inside an archive.
	 */
	String locationString = null;
	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
	{
	}

	/**
	 * Every normal path ends in System.exit, with 1 only when loadDriverFile rejects the file and
	 * 0 otherwise, so control never returns to the installer.
	 */
	public void install(InstallerProxy ip) throws InstallException
	{
		System.out.println("Running in silent mode...");
		if (OSServer.bpreInstallDriver)
		{
			System.out.println("No HBA Found...Pre-Installing the Driver");
			OSServer.writetoLogFile(FLWConstants.getString("--"));
			OSServer.writetoLogFile(FLWConstants.getString("no_rennemex_hba_detected"));
			OSServer.writetoLogFile("");
			// A null result means no pre-install inf is registered yet; any value ends the run
			// with exit 0 before any driver file is touched.
			WindowsRegistryElement	wrePreInstallInfFile = OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW","PRE_INSTALL_INF_NAME");
			System.out.println("Registry key for Pre Install Inf File = "+wrePreInstallInfFile);
			if(wrePreInstallInfFile != null)
			{
				// a pre-install inf is already registered, so the pre-install is not attempted
				
				OSServer.writetoLogFile(FLWConstants.getString("Preinstalling_driver"));
				OSServer.writetoLogFile(FLWConstants.getString("driver_already_present"));
				OSServer.writetoLogFile(FLWConstants.getString("--"));
				OSServer.writetoLogFile("");
				OSServer.writetoLogFile(FLWConstants.getString("exiting."));
				System.exit(0);
			}
			// The CD path only decides whether a pre-install is attempted; loadDriverFile then
			// sets locationString again from the source chosen by the mode flags.
			locationString = OSServer.getInstance().getCDDriverPath();
			if(locationString!=null)
			{
				System.out.println("Location String for preInstallDriver = "+ locationString);
				// Besides validating, loadDriverFile sets db.m_LocalFileName, which the archive
				// test below reads.
				if(loadDriverFile())
				{
					OSServer.writetoLogFile(FLWConstants.getString("driver_file_verified_sucessfully_ready_to_install"));
					System.out.println("Driver file is valid and is ready to install");
					// if the file is a zip file then get the location of the actual inf file inside zip
					if(db.m_LocalFileName.getAbsolutePath().endsWith(OSServer.sZIP) || db.m_LocalFileName.getAbsolutePath().endsWith(OSServer.sEXE))
					{
						System.out.println("The path file is either exe or zip");
						locationString = getINFPathFromZip_EXE(db.m_LocalFileName.getAbsolutePath());
						System.out.println("Location = "+ locationString);
					}
					
					// The result is only logged; the exit status stays 0 whether the pre-install
					// works or not.
					if(OSServer.getInstance().preInstallDriver(locationString))
					{
						OSServer.writetoLogFile(FLWConstants.getString("pre_install_driver_successfully"));
					}
					else
					{
						OSServer.writetoLogFile(FLWConstants.getString("pre_install_driver_failed"));
					}
				}
				else
				{
					System.out.println("Invalid Driver File");
					System.exit(1);
				}
			}
			else
				System.out.println("Location String for preInstallDriver is missing or not valid");
			OSServer.writetoLogFile(FLWConstants.getString("--"));
			OSServer.writetoLogFile("");
			OSServer.writetoLogFile(FLWConstants.getString("exiting."));
			System.exit(0);
		}
		else
		{
			// The time stamp goes into the log header of this update run.
			Date d = new Date();		
			OSServer.writetoLogFile(FLWConstants.getString("--"));
			OSServer.writetoLogFile(FLWConstants.getString("->_update_driver") + d+"\r\n");
			System.out.println("HBA is present, now checking for Driver File");
			if(loadDriverFile())
			{
				OSServer.writetoLogFile(FLWConstants.getString("driver_file_verified_sucessfully_ready_to_install"));
				System.out.println("Driver file is valid and is ready to install");
				// installDriver reports its outcome only through the log and console, so this path
				// reaches the exit 0 below on install failure too.
				installDriver();
				System.out.println("After calling installDriver");
			}
			else
			{
				System.out.println("Invalid Driver File");
				System.exit(1);
			}
		}
		// Waits ten seconds before exiting; an interrupt is ignored and the exit follows at once.
		try {
			Thread.sleep(10000);
		} catch (Exception e) {
		}
		System.exit(0);
	}
	
	/**
	 * Picks the driver source from the mode flags, loads it into db.m_LocalFileName and accepts it
	 * only when validateDriverBeforeInstallation returns null and a driver version can be read;
	 * each false return calls prepareFail first.
	 */
	boolean loadDriverFile()
	{
		String TEMP_DIR_DRIVER_ZIP_FOLDER = OSServer.getInstance().workingDir()+ "\\" +ZIP_FOLDER_NAME;
		int file = 0;
		file = db.m_FileToUse;
		
		//packaged mode
		if (OSServer.blpackage)
		{
			if (OSServer.bpreInstallDriver)
				OSServer.writetoLogFile(FLWConstants.getString("pre_installing_driver_using_packaged_file") + "\r\n");
			else
				OSServer.writetoLogFile(FLWConstants.getString("updating_driver_using_packaged_file") + "\r\n");
			
			// The three mode flags are tested one after another, not as alternatives, so if more
			// than one is set the last matching block decides locationString.
			locationString = OSServer.getInstance().getCDDriverPath();
		}
		
		//web mode
		if(OSServer.blwebsite)
		{
			if(OSServer.bpreInstallDriver)
				OSServer.writetoLogFile(FLWConstants.getString("pre_installing_driver_using_internet_file") + "\r\n");
			else
				OSServer.writetoLogFile(FLWConstants.getString("updating_driver_using_internet_file") + "\r\n");
			// Web mode keeps a URL here; it is downloaded into a temporary file further down.
			locationString = OSServer.getInstance().getNetworkDriverURL(new SubsystemId(4215, 256));
		}
		
		//browse mode
		if(OSServer.blbrowse)
		{
			if(OSServer.bpreInstallDriver)
				OSServer.writetoLogFile(FLWConstants.getString("pre_installing_driver_using_browse") + "\r\n");
			else
				OSServer.writetoLogFile(FLWConstants.getString("updating_driver_using_browse") + "\r\n");
			// A browse run with no chosen file fails before any file access.
			if (OSServer.driver_location_file==null)
			{
				locationString = null;
				OSServer.writetoLogFile("Update Status : " + FLWConstants.getString("selected_file_invalid"));
				prepareFail();
				return false;
			}
			try
			{
				// If the File constructor throws, the error is only printed and m_LocalFileName
				// keeps its earlier value, which the next line then reads.
				db.m_LocalFileName = new File(OSServer.driver_location_file);
			}
			catch(Exception e)
			{
				System.out.println(e);
			}
			locationString = db.m_LocalFileName.getAbsolutePath();
			// The selected ql2x00.inf is copied to oemsetup.inf beside it, and locationString
			// names the copy once it is made; a copy failure is only printed and leaves the original
			// path. db.m_LocalFileName keeps pointing at the original, which is what gets validated.
			if (db.m_LocalFileName.getAbsolutePath().endsWith(NEW_INF_FILE_NAME))
			{	
				System.out.println("************** File name is ql2x00.inf ********");
				try
				{	
					Utilities.copyFile(db.m_LocalFileName, new File(db.m_LocalFileName.getParent()+"\\"+OLD_INF_FILE_NAME));
					locationString = db.m_LocalFileName.getParent()+"\\"+OLD_INF_FILE_NAME;
				}
				catch(Exception e)
				{
					System.out.println(e);
				}	
			}
			
			//logic for taking care of zip files
			if(db.m_LocalFileName.getAbsolutePath().endsWith(ZIP_FILE_NAME) || db.m_LocalFileName.getAbsolutePath().endsWith(EXE_FILE_NAME))
			{
				// The extraction folder is workingDir plus driver_zip; with a working directory
				// C:\w it is C:\w\driver_zip.
				System.out.println("************** File name ends with .zip ********");
				boolean bcompress = false;
				// Extracts into workingDir\driver_zip. When oemsetup.inf is absent there,
				// ql2x00.inf is copied to that name and the folder is packed back over the
				// selected file, so the archive then carries oemsetup.inf. bcompress starts false,
				// so a nonzero extraction result does not lead to the repack.
				if ( AdapterUtilitiesTabPanel.decompress_directory(new File(TEMP_DIR_DRIVER_ZIP_FOLDER), db.m_LocalFileName.getAbsolutePath(),true) == 0)
				{  
					System.out.println("oemFile = "+OSServer.getInstance().workingDir()+"\\" +ZIP_FOLDER_NAME+"\\"+OLD_INF_FILE_NAME);
					File oemFile = new File(OSServer.getInstance().workingDir()+"\\" +ZIP_FOLDER_NAME+"\\"+OLD_INF_FILE_NAME);
					System.out.println("oemFile = "+ oemFile);
					if(!oemFile.exists())
					{
						System.out.println(oemFile + " does not exits.");
						bcompress = true;
						try
						{
							System.out.println("Trying to copy "+TEMP_DIR_DRIVER_ZIP_FOLDER+"\\"+NEW_INF_FILE_NAME+" to "+TEMP_DIR_DRIVER_ZIP_FOLDER+"\\"+OLD_INF_FILE_NAME);
							Utilities.copyFile(new File(TEMP_DIR_DRIVER_ZIP_FOLDER+"\\"+NEW_INF_FILE_NAME), new File(TEMP_DIR_DRIVER_ZIP_FOLDER+"\\"+OLD_INF_FILE_NAME));
						}
						catch(Exception e)
						{
							System.out.println(e);
						}
					}
					else 
					{
						bcompress = false;
						System.out.println("trying to delete the folder = "+OSServer.getInstance().workingDir()+"\\" +ZIP_FOLDER_NAME);						
					}         		
				}
				if(bcompress)
       			{
					System.out.println("Compressing "+TEMP_DIR_DRIVER_ZIP_FOLDER+" to "+db.m_LocalFileName.getAbsolutePath());
       				// The archive is rewritten in place at the path of the user's selected file.
       				Utilities.compress_files(db.m_LocalFileName.getAbsolutePath() , TEMP_DIR_DRIVER_ZIP_FOLDER, true);         			            		
					System.out.println("trying to delete the folder = "+OSServer.getInstance().workingDir()+"\\" +ZIP_FOLDER_NAME);						
       			}
				// For an archive, locationString is still the selected file's path.
				System.out.println("locationString = "+locationString);
			}
		}
		
		// Null means the source gave no path; with no mode flag set, the field keeps what install
		// stored, which is null on the update path.
		if(locationString == null)
		{
			OSServer.writetoLogFile("Update Status : " + FLWConstants.getString("selected_file_invalid"));
			prepareFail();
			return false;
		}
		
		//get the file name
		try
		{
			// Only web and packaged modes set the local file here; browse mode set it above.
			if(OSServer.blwebsite)
			{		
				db.m_LocalFileName = OSServer.getInstance().downloadTempFileFromURL(locationString);
				// The downloaded temporary file is removed when the JVM ends, which install forces
				// by System.exit.
				db.m_LocalFileName.deleteOnExit();
			}
			if(OSServer.blpackage)
			{
				db.m_LocalFileName = new File(locationString);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Any download or file error becomes a null file, which the check below turns into a
			// failure.
			db.m_LocalFileName = null;
		}

		// Error check to see if we actually got the file (could be our internet connection has died)
		if(db.m_LocalFileName == null)
		{
			OSServer.writetoLogFile("Update Status : " + FLWConstants.getString("selected_file_invalid"));
			prepareFail();
			return false;
		}
		
		// check for driver version of downloaded file
		String errorString = OSServer.getInstance().validateDriverBeforeInstallation(db.m_LocalFileName);
		String driverVersion = OSServer.getInstance().getDriverVersionFromFile(db.m_LocalFileName.getAbsolutePath());
		
		if((driverVersion != null) && (errorString == null))	// check for valid driver
		{	
			// write to log
			String drvToInstall_DRV_port = null;
			if(!OSServer.bpreInstallDriver)
			{
				// The installed version is used only for the log lines; in demo mode with no
				// driver installed it is treated as absent.
				String currDrvVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
				if (OSServer.getInstance().isDemoMode() && !OSServer.getInstance().demoIsDrvInstalled())
					currDrvVer=null;
                    String currDrvPort = null;                  
				if(currDrvVer != null)		
				{
					currDrvPort = OSServer.getInstance().convertDriverVersionForDriverPORT(currDrvVer);
					OSServer.writetoLogFile(FLWConstants.getString("current_driver_:") + currDrvPort);
					OSServer.writetoLogFile(FLWConstants.getString("version_:") +
                        currDrvVer + "\r\n");
				}
				else
				{
					OSServer.writetoLogFile(FLWConstants.getString("current_driver_:") + FLWConstants.getString("not_available"));
					OSServer.writetoLogFile(FLWConstants.getString("version_:") + FLWConstants.getString("not_available"));
				}
			}
			
            // Both the converted port string and the raw version are logged for the driver to
            // install.
            drvToInstall_DRV_port = OSServer.getInstance().convertDriverVersionForDriverPORT(driverVersion);
			OSServer.writetoLogFile(FLWConstants.getString("driver_to_install_:") + drvToInstall_DRV_port);
			OSServer.writetoLogFile(FLWConstants.getString("version_:") + driverVersion +"\r\n");
			if(OSServer.blbrowse)
			{
				OSServer.writetoLogFile("");
				OSServer.writetoLogFile(FLWConstants.getString("browse_location:") + OSServer.driver_location_file);
				OSServer.writetoLogFile("");
			}
			System.out.println("************************************************");
			System.out.println("Driver Port to install = "+drvToInstall_DRV_port);
			return true;
		}
		else
		{
			//write to log
			if(OSServer.blbrowse)
				OSServer.writetoLogFile(FLWConstants.getString("browse_location:") + OSServer.driver_location_file);
			// A generic line is added when validation gave no error text yet no version could be
			// read.
			if(errorString == null)
				OSServer.writetoLogFile(FLWConstants.getString("unable_to_verify_driver_file"));
			OSServer.writetoLogFile("");
			OSServer.writetoLogFile(FLWConstants.getString("update_status_:") + errorString);
			prepareFail();
			return false;
		}
	}
	
	/**
	 * Deletes the local driver file after a failed load, but only when m_FileToUse is 2 and the
	 * file exists; the delete result is ignored.
	 */
	void prepareFail()
	{
		UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
		if((db.m_FileToUse == 2) && (db.m_LocalFileName != null) && (db.m_LocalFileName.exists()))	
			db.m_LocalFileName.delete();
	}

	
	/**
	 * Installs from db.m_LocalFileName through installHbaDriver and turns the returned code into a
	 * status text that is printed: 0 is success, while -2 and any other value choose error texts
	 * that differ between a first install and an update.
	 */
	void installDriver()
	{
		boolean initialInstall = OSServer.getInstance().getInitialInstall();

		UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
		if((db.m_LocalFileName != null) && (db.m_LocalFileName.exists()) && (db.m_LocalFileName.canRead()))
		{
			OSServer.getInstance().logMessage(425, "CustomSilentInstallerMode: getting ready to install driver, file is: "+db.m_LocalFileName.getAbsolutePath()+"\n");
			int driverUpdateStatus = -1;

			WindowsHBADeviceDriverQLFeature dqlf = new WindowsHBADeviceDriverQLFeature();
			dqlf.setSelectedDriver(db.m_FileToUse, db.m_LocalFileName.getAbsolutePath());

			driverUpdateStatus = OSServer.getInstance().installHbaDriver(db.m_LocalFileName);
			OSServer.getInstance().logMessage(425, "CustomSilentInstallerMode: return value from driver update "+driverUpdateStatus+"\n");
			
			String statusString = "";
			boolean okToContinue = false;
			boolean installAdditionalFeatures = false;
			switch(driverUpdateStatus)
			{
				// On success, the extra parameters are set only when the named property is exactly
				// the string true; a missing property leaves them alone.
				case 0:
					//NetApp: set the NVRAM parameters when the property asks for it
					String NetApp_setNVRAM_parameters = "false";
					NetApp_setNVRAM_parameters = Utilities.getProperty("NetApp.setNVRAM.parameters");
					if ((NetApp_setNVRAM_parameters!=null) && (NetApp_setNVRAM_parameters.equals("true")))
						OSServer.getInstance().setNetAppNVRAMparams();
					// initialInstall only chooses between the installed and updated wording for a
					// success.
					if(initialInstall)
					{
						System.out.println("Driver successfully installed!!");
						statusString = FLWConstants.getString("driver_installed_successfully");
						OSServer.writetoLogFile(FLWConstants.getString("update_status_:") +
                            FLWConstants.getString("driver_installed_successfully"));	
						okToContinue = true;
					}
					else
					{
						statusString = FLWConstants.getString("driver_updated_successfully");
						OSServer.writetoLogFile(FLWConstants.getString("update_status_:") +
                            FLWConstants.getString("driver_updated_successfully"));	
						okToContinue = true;
					}
					break;
				// Status -2 gets its own device-not-found text; every other non-zero code falls to
				// the default texts.
				case -2:
					if(initialInstall)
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
				default:
					if(initialInstall)
					{
						statusString = FLWConstants.getString("error_in_driver_installation");
						okToContinue = false;
					}
					else
					{
						statusString = FLWConstants.getString("error_updating_driver");
						okToContinue = true;
					}
					break;
			}
			System.out.println("Status String ="+statusString);
			// A non-zero status runs installFail, which already calls cleanTempFile; the second
			// cleanTempFile call below then finds no file and does nothing.
			if(driverUpdateStatus != 0)
			{
				installFail();
			}
			else
				installAdditionalFeatures = true;
		
			//Clean up any temporary driver files under the install folder
			cleanTempFile(db);
				
			if(OSServer.getInstance().rebootRequired())
			{
			}
			System.out.println("Driver updated successfully");

		}
		else
		{
			// Reached when the local file is null, missing or unreadable.
			System.out.println("Selected File is invalid");
			installFail();
		}
	}
	/**
	 * Extracts db.m_LocalFileName into workingDir\driver_zip and returns the path of oemsetup.inf
	 * there, for example C:\w\driver_zip\oemsetup.inf, or an empty string when extraction returns
	 * non-zero or that file is absent.
	 */
	String getINFPathFromZip_EXE(String sPath) 
    {
		
		UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
		String OLD_INF_FILE_NAME = "oemsetup.inf";
		String ZIP_FOLDER_NAME = "driver_zip";
		String INF_FILE_PATH = "";
		String TEMP_DIR_DRIVER_ZIP_FOLDER = OSServer.getInstance().workingDir()+ "\\" +ZIP_FOLDER_NAME;
		boolean bcompress = true;
		if ( AdapterUtilitiesTabPanel.decompress_directory(new File(TEMP_DIR_DRIVER_ZIP_FOLDER), db.m_LocalFileName.getAbsolutePath(),true) == 0)
		{  
			File oemFile = new File(OSServer.getInstance().workingDir()+"\\" +ZIP_FOLDER_NAME+"\\"+OLD_INF_FILE_NAME);
			System.out.println("oemFile = "+ oemFile);
			if(oemFile.exists())
			{
				INF_FILE_PATH = oemFile.toString();
			}
		}
		return(INF_FILE_PATH);
    }
	/**
	 * Prints the failure and removes the local driver file through cleanTempFile.
	 */
	public void installFail()
	{
		System.out.println("Install Fail");
		UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
		cleanTempFile(db);	
	}
	
	/**
	 * Same deletion rule as prepareFail, with a null check on db; the file goes only when
	 * m_FileToUse is 2 and it exists.
	 */
	void cleanTempFile(UpdateDriverDB db)
	{
		if(db != null && (db.m_FileToUse == 2) && (db.m_LocalFileName != null) && (db.m_LocalFileName.exists()))	
			db.m_LocalFileName.delete();
	}


	/**
	 * No status text is given to the installer for uninstall or install.
	 */
	public String getUninstallStatusMessage()
	{
		return "";
	}

	public String getInstallStatusMessage()
	{
		return "";
	}

	
}
