/*
 * Decides how the installer proceeds when it starts. It first flags whether a driver must be
 * pre-installed, judging from the adapter query. Then, unless the "bexpress" property is "true",
 * it writes a report header to the log and picks a jump sequence. If the wizard text file exists,
 * the run is silent, and that file is scanned for a driver location type (package, website or
 * browse) and, for browse, a driver path. All results go into static OSServer fields that later
 * steps read. Order matters: install sets bpreInstallDriver before createLog and setInstallerMode
 * read it, and a silent run with no usable location ends the JVM with System.exit(0) after
 * logging.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.util.Utilities;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Date;

public class CustomDecideInstallerMode extends CustomCodeAction{

	
	/**
	 * Name of the silent-mode parameter file, read from a property once when the class loads.
	 */
	public static String IWFileName = Utilities.getProperty("wizard.txt.name");
	/**
	 * Resolved once, at class load, against the OS root prefix; whether this file exists is the
	 * only thing that selects silent mode.
	 */
	public static File IW_txt_File = new File(OSServer.getInstance().getRootPathPrefix()+IWFileName);
	
	public void uninstall(UninstallerProxy up) throws InstallException {

	}
	
	public void install(InstallerProxy ip) throws InstallException{

		System.out.println("&&&&&&&&&&&&&&&&&&&Inside CustomDecideInstallerMode&&&&&&&&&&&&&&&&&&");

		String physicalAdapters = com.rennemex.qms.hba.flw.OSServer.getInstance().getRenneMexPresentAdapters();
		AdapterEntry[] adapters = com.rennemex.qms.hba.flw.OSServer.getInstance().getAdapters();
		// The pre-install flag is set when the present-adapters string is null, or when it does
		// not start with "Q" and getAdapters gives no entries. Otherwise the flag is left as it
		// was, for example for a string starting with "Q" even if the adapter list is empty.
		if(physicalAdapters == null){
			System.out.println("Setting Pre-Install to true");
			OSServer.bpreInstallDriver = true;
		}
		else if ( (physicalAdapters.startsWith("Q")) || ((adapters != null) && (adapters.length > 0))){
			
		}
		else{
			System.out.println("Setting Pre-Install to true");
			System.out.println("No HBA Found...Pre-Install the Driver");
			OSServer.bpreInstallDriver = true;
		}
		
				// Express mode skips logging and mode selection entirely, so no
				// "$JUMP_TO_SEQUENCE$" value is set on that path.
				OSServer.sExpress = Utilities.getProperty("bexpress");
		
		if(OSServer.sExpress != null && OSServer.sExpress.equals("true")){
			OSServer.bExpress = true;
			System.out.println("SANsurfer Express Mode");
		}else{
		setInstallerMode(ip);
		}
	}
	
	/**
	 * Any exception is printed and swallowed, so a failure part way through leaves the jump
	 * variable as it was.
	 */
	public static void setInstallerMode(InstallerProxy ip){

		try{
			createLog();

			if (IW_txt_File.exists()) // Install Wizard is running in Silent Mode
			{
				System.out.println("Install Wizard is running in silent mode");
				
				OSServer.writetoLogFile(FLWConstants.getString("--"));				
				OSServer.writetoLogFile(FLWConstants.getString("wizard_mode:") + FLWConstants.getString("silent"));

				OSServer.InstallWizardMode = OSServer.Mode_silent;
					
				setSilentModeVariables();
				// Silent mode jumps to the silent sequence whatever the pre-install flag says;
				// setSilentModeVariables may already have exited the JVM before this line.
				ip.setVariable("$JUMP_TO_SEQUENCE$", "SILENT_INSTALLER_MODE");
			}
			else // Install Wizard is running in Normal Mode
			{
				System.out.println("Install Wizard is running in normal mode");
				
				OSServer.writetoLogFile(FLWConstants.getString("--"));				
				OSServer.writetoLogFile(FLWConstants.getString("wizard_mode:") + FLWConstants.getString("normal"));

				OSServer.InstallWizardMode = OSServer.Mode_normal;
				
				// In normal mode the jump is set only when a pre-install is pending; otherwise the
				// installer's own sequence is left alone.
				if (OSServer.bpreInstallDriver)
				{
					System.out.println("Setting jump sequence to PRE-Install Driver");
					ip.setVariable("$JUMP_TO_SEQUENCE$", "PRE_INSTALL_DRIVER");
				}
			}
			
		}
		catch (Exception e)
		{
			System.out.println("Exception = " + e);
		}
	}
	
	public static void createLog()
	{	
		System.out.println("*************************************************************");
		String Wizard_EXE_NAME = Utilities.getProperty("wizard.exe.name");
		String curExeFolderPath = com.rennemex.qms.hba.flw.OSServer.getInstance().findExeFolderPath(Wizard_EXE_NAME);
		
		System.out.println("curExeFolderPath = " + curExeFolderPath);
		System.out.println("Creating a log file");
		// The folder of the running wizard executable is stored before createLogFile is called,
		// and only then is the header written.
		OSServer.FolderPath = curExeFolderPath;
		OSServer.createLogFile();
		Date date = new Date();

		OSServer.writetoLogFile(FLWConstants.getString("wizard_title") + FLWConstants.getString("report_for") + date + "\r\n");
		OSServer.writetoLogFile(FLWConstants.getString("version_#") +  FLWConstants.getString("version_number"));
		OSServer.writetoLogFile(FLWConstants.getString("operating_system_:") + OSServer.Log_OS_TYPE);
		OSServer.writetoLogFile("\r\n");				
		OSServer.writetoLogFile(FLWConstants.getString("--"));
		
		String currDrvPort = null;
		// With a pre-install pending, no driver version or adapter query is made and both driver
		// fields are logged as not available.
		if(!OSServer.bpreInstallDriver)
		{
			// A null version means no current driver could be read, and both fields are logged as
			// not available.
			String currDrvVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
			if(currDrvVer != null)
			{ 
				currDrvPort = OSServer.getInstance().convertDriverVersionForDriverPORT(currDrvVer);
				OSServer.writetoLogFile(FLWConstants.getString("current_driver_:") + currDrvPort);			
				OSServer.writetoLogFile(FLWConstants.getString("version_:") + currDrvVer + "\r\n");
			}
			else
			{
				OSServer.writetoLogFile(FLWConstants.getString("current_driver_:") + FLWConstants.getString("not_available"));			
				OSServer.writetoLogFile(FLWConstants.getString("version_:") + FLWConstants.getString("not_available"));
			}
			
			AdapterEntry[] adapters = com.rennemex.qms.hba.flw.OSServer.getInstance().getAdapters();
			// A non-empty adapter list marks this as not an initial install and logs each
			// adapter's port and hardware type; a null or empty list marks it as an initial
			// install.
			if ( (adapters != null) && (adapters.length > 0) )
			{
				OSServer.getInstance().setInitialInstall(false);
				OSServer.writetoLogFile(FLWConstants.getString("--"));				
				OSServer.writetoLogFile(FLWConstants.getString("wizard_detected_hba_:") + "\r\n");	
				AdapterEntry[] tempadapter = com.rennemex.qms.hba.flw.OSServer.getInstance().getAdapters();
				
				for (int count = 0; count < tempadapter.length; count++){
					OSServer.writetoLogFile(FLWConstants.getString("port_name_:") + OSServer.getPortIDToDisplay(tempadapter[count].acPortName));			
					// The hardware type array is turned into a String and trimmed before it is
					// logged.
					OSServer.writetoLogFile(FLWConstants.getString("adapter_name_:") + ((new String(tempadapter[count].acHardwareType)).trim()));
					OSServer.writetoLogFile("");				
				}			
			}else{
				OSServer.getInstance().setInitialInstall(true);
			}
		}else{
			System.out.println("No driver present");
			OSServer.writetoLogFile(FLWConstants.getString("current_driver_:") + FLWConstants.getString("not_available"));			
			OSServer.writetoLogFile(FLWConstants.getString("version_:") + FLWConstants.getString("not_available"));
		}
	}
	
	/**
	 * Scans every line of the wizard file. A line that starts with the location key and ends with
	 * the package, website or browse suffix sets that flag, tested in that order, and flags set
	 * here are never cleared. A read error is printed, and the checks after the loop still run on
	 * whatever flags were set.
	 */
	public static void setSilentModeVariables()
	{
		BufferedReader br = null;
		try{			
			br = new BufferedReader(new InputStreamReader(new FileInputStream(IW_txt_File)));
			String line = "";
			
			while( (line = br.readLine()) != null) 
			{

				if(line.startsWith(OSServer.location) && line.endsWith(OSServer.location_package))
				{
					System.out.println("Location = package");
					OSServer.blpackage = true;
				}
				else if(line.startsWith(OSServer.location) && line.endsWith(OSServer.location_website))
				{
					System.out.println("Location = website");
					OSServer.blwebsite = true;
				}
				else if(line.startsWith(OSServer.location) && line.endsWith(OSServer.location_browse))
				{
					System.out.println("Location = browse");
					OSServer.blbrowse = true;
				}

				// The browse flag is tested on each line, so a driver path is taken only from
				// lines read after the browse location line.
				if (OSServer.blbrowse)
				{
					if(line.startsWith(OSServer.browse_location_file))
					{							
						// A path given literally as "null" is logged as missing and the JVM exits.
						if(line.endsWith("null"))
						{							
							OSServer.driver_location_file = null;
							Date date = new Date();
							OSServer.getInstance().writetoLogFile(FLWConstants.getString("--"));						
							OSServer.getInstance().writetoLogFile(FLWConstants.getString("->_update_driver") + date+"\r\n");
							OSServer.writetoLogFile(FLWConstants.getString("updating_driver_using_browse") + "\r\n");
							OSServer.writetoLogFile(FLWConstants.getString("browse_location:") + FLWConstants.getString("no_path_specifed_for_driver_install"));
							OSServer.writetoLogFile(FLWConstants.getString("--"));						
							OSServer.writetoLogFile(FLWConstants.getString("exiting."));
							
							System.exit(0);
							continue;
						}

						// Skips the key plus two characters and drops the last one; for example
						// key "K" and line K="abc" (length 7) gives substring(3, 6) = "abc".
						OSServer.driver_location_file = line.substring(OSServer.browse_location_file.length()+1 + 1,line.length()-1);	
						
						System.out.println("Driver Location = " + OSServer.driver_location_file);
					}				
				}
			}
		}
		catch(Exception e){

			System.out.println("Exception = " + e);
		}
		finally{
			if (br != null)
			{
				try { br.close(); } catch (Exception ce) { }
			}
		}
		
		// No location type was found, so blnone is set, a command line error is logged, and the
		// JVM exits.
		if (!OSServer.blpackage && !OSServer.blwebsite && !OSServer.blbrowse)
		{		
			System.out.println("No Location Selected");
			OSServer.blnone = true;
			
			OSServer.writetoLogFile(FLWConstants.getString("--"));						
			OSServer.writetoLogFile(FLWConstants.getString("no_location_type_specified"));
			OSServer.writetoLogFile(FLWConstants.getString("command_line_error"));
			OSServer.writetoLogFile(FLWConstants.getString("--"));						
			OSServer.writetoLogFile("");						
			OSServer.writetoLogFile(FLWConstants.getString("exiting."));
			
			System.exit(0);
		}

		// Because the branch above exits, blnone can be true here only if it was set before this
		// method ran.
		if (OSServer.blnone && !OSServer.bpreInstallDriver)
		{
			OSServer.writetoLogFile(FLWConstants.getString("no_action_specifed"));
			OSServer.writetoLogFile(FLWConstants.getString("--"));						
			OSServer.writetoLogFile("");						
			OSServer.writetoLogFile(FLWConstants.getString("exiting."));

			System.exit(0);
		}
	}

	@Override
	public String getUninstallStatusMessage() {
		return "";
	}

	@Override
	public String getInstallStatusMessage() {
		return "";
	}	
}
