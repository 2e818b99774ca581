package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Merges the update copy of local.properties into the one in the install directory. Values from
 * the update copy win, and then a fixed set of keys is forced on top.
 */
public class CustomMergeAction extends CustomCodeAction {

	public CustomMergeAction() {
	}

	public String getInstallStatusMessage() { return "Merging Properties files."; }

	public String getUninstallStatusMessage() { return null; }

	public void install(InstallerProxy ip) {

		/*
         *******************************************************************************************************
		*
		* This class is used to merge the local.properties file from a prior installation with the new
		* install local.properties file.
		* 
		* The value of "$USER_INSTALL_DIR$" is used to dimension the path to the local.properties
		* file.
		*
		*
		* Temp File's path and name:  ${USER_INSTALL_DIR}/update/local.properties
		* 
		* Target File's path and name:  ${USER_INSTALL_DIR}/local.properties
		* 
		********************************************************************************************************
		*/

		// initalize our variables
		Object userInstallDir = null;
		String newPath, oldPath, separatorString;


		// A null value is appended as the text "null", so both paths would then start with "null".
		userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

		try {
			/*
			 ********************************************
			 * Merge the local.properties file.
			 ********************************************
			 */

			separatorString = (System.getProperties()).getProperty("file.separator");
			newPath = new StringBuffer().append(userInstallDir).append(separatorString).append("local.properties").toString();
			oldPath = new StringBuffer().append(userInstallDir).append(separatorString).append("update").append(separatorString).append("local.properties").toString();
			
			System.out.println( new StringBuffer().append("The file separator is:  ").append(separatorString).append(".").toString());
			System.out.println( new StringBuffer().append("The new path is:  ").append(newPath).append(".").toString());
			System.out.println( new StringBuffer().append("The old path is:  ").append(oldPath).append(".").toString());
			
			// Open the new local.properties and prime it with the new properties.
			// 
			// Then open the old local.properties file and override with old properties that exist.
			// 
			// Then update a few properties
			// 
			// Then save the merged local.properties
			//
			// Finally delete the old local.properties
			
			File oldLocalPropertiesFile = new File( oldPath );
			// When the update copy is missing, is a directory or is unreadable, the target file is
			// left untouched.
			if(	oldLocalPropertiesFile.exists()	&&
				oldLocalPropertiesFile.isDirectory() != true &&
				oldLocalPropertiesFile.canRead() == true )
			{
				System.out.println("Merging local.properties file with prior installed SANsurfer,\n"+
									"  Old properties take precendence.");
				
				Properties properties = new Properties();
				
				// Step 1, prime with new properties file
				BufferedInputStream newIn = new BufferedInputStream(new FileInputStream(newPath));
				// The load order sets the precedence. The second load replaces values for keys
				// present in both files, and keys found only in the target file survive.
				try {
					properties.load( newIn );
				} finally {
					newIn.close();
				}
				
				// Step 2, overwrite with old properties
				BufferedInputStream oldIn = new BufferedInputStream(new FileInputStream(oldPath));
				properties.load( oldIn );
				oldIn.close();
				
				// Step 3, Set a few properties as needed
				properties.setProperty("node.option.new.topology.enable", "true");
				properties.setProperty("node.option.new.topology.switch.enable", "false");
				
				properties.setProperty("node.option.web.updates.enabled", "true");
				
				properties.setProperty("node.config.sfp.dmi.enabled", "true");
				
				properties.setProperty("node.config.san.optionrom.wizard.enabled", "true");
				
				properties.setProperty("node.config.san.driverupdate.wizard.enabled", "true");
				
				properties.setProperty("node.config.settings.restore.defaults.enabled", "true");
				
				properties.setProperty("node.config.san.nvram.wizard.enabled", "true");
				
				properties.setProperty("node.config.unsupported.lun.config.target", "nvs,ncpn");
				
				properties.setProperty("node.config.san.iidma.wizard.enabled", "true");
				
				properties.setProperty("node.config.iidma.enabled", "true");
					
				// Now Save the properties file
				BufferedOutputStream newOut = new BufferedOutputStream(new FileOutputStream(newPath));
				// Rewrites the whole file; comments and key order of the source files are not
				// kept.
				try {
					properties.store( newOut, "Merged file" );
				} finally {
					newOut.close();
				}
				
				// Now Remove the old temp file
				oldLocalPropertiesFile.delete();
			}
			else
			{
				// Skip the merge since there is no old local.properties to merge
				System.out.println("Skipping Merge of local.properties file no prior local.properties - filter.");				
			}
		}
		catch(Exception ex) {
			// Every failure is logged and swallowed, and the installer carries on.
			System.out.println( new StringBuffer().append("Unable to Merge local.properties file, Exception:  ").append(ex.toString()).append(".").toString() );
		}

	} // end of install     
	
	public void uninstall(UninstallerProxy up) {
		// dummy function for uninstall
	}

}
