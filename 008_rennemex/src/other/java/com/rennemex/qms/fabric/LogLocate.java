/*
 * Installer custom action that writes the user-chosen log folder into local.properties in the
 * install directory, under the key log.file.path. install expands two installer variables, loads
 * the existing file, sets that one key and stores the whole set back. Other keys are kept, but the
 * file's comments and key order are not. Uninstall does nothing.
 */
package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class LogLocate extends CustomCodeAction
{
	private static final String SANbox_Manager = "SANbox_Manager";

    public LogLocate()
    {
    }

    public void install( InstallerProxy ip )
    {
  		String installDir = ip.substitute("$USER_INSTALL_DIR$");
    	String logLocation = ip.substitute("$USER_SELECTED_FOLDER$");
		// If local.properties is missing or unreadable, the exception is caught and printed, so
		// the key is not written and the install goes on.
		if (installDir!=null && logLocation!=null) {
			try {
			    File      file = new File(installDir+"/local.properties");
			    Properties prop = new Properties();
			
			    // The file is read and closed before it is reopened for writing, because
			    // FileOutputStream empties the file on open.
			    FileInputStream in = new FileInputStream(file);
			    try {
			        prop.load(in);
			    } finally {
			        in.close();
			    }
			    prop.setProperty("log.file.path",logLocation);
			    FileOutputStream out = new FileOutputStream(file);
			    try {
			        prop.store(out,"Properties File");
			    } finally {
			        out.close();
			    }
			    System.out.println("Updated local.properties key 'log.file.path' to ");
			} catch (Exception e) {
			    System.out.println( "Can't set Log location in local.properties:  "+e.getMessage()+"." );
			}
		} else {
			System.out.println("Can't set Log location in local.properties.");
		}
    }
    
    public String getInstallStatusMessage()
    {
      return "Setting Up SANboxManager properties file.";
    }

    public String getUninstallStatusMessage()
    {
      return null;
    }
    
    public void uninstall( UninstallerProxy uninstaller )
    {
    }
}
