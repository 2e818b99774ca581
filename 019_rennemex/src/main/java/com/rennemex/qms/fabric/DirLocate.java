package com.rennemex.qms.fabric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Install action that records the install directory as perfmon.installDir in local.properties.
 */
public class DirLocate extends com.zerog.ia.api.pub.CustomCodeAction 
{
    private static final String SANbox_Manager = "SANbox_Manager";
    
    public DirLocate()
    {
    }


    /**
     * Controls what is displayed during the installation process of this action.
     * @return String.  The text string that should be displayed while this action
     *         is being installed.
     */
    public String getInstallStatusMessage() 
    {
	return "Setting Up SANboxManager properties file.";
    }

    /**
     * Controls what is displayed during the uninstallation process of this action.
     * @return null.
     */
    public String getUninstallStatusMessage() 
    {
	return null;
    }

    /**
     * Runs at install time.
     *
     * @param ip - Enables this custom action to access the InstallerProxy class.
     *        This enables CustomActions to get and set the values of variables
     *        used or produced by this installation.
     */
    public void install(com.zerog.ia.api.pub.InstallerProxy ip) 
    {
	// Get the user installation directory from the installer proxy.
	String userInstallDir = ip.substitute("$USER_INSTALL_DIR$");
	
	// The install directory is needed to update the file.
	if(userInstallDir == null)
	{
	    System.out.println("Can't set perfmon InstallDir location in local.properties.");			 
	    return;
	}
	
	// Open the local.properties file and set the perfmon install directory.

	try {		 
	    File f = new File(userInstallDir + "/local.properties");
	    Properties p = new Properties();
	    // A missing local.properties throws here; it is only logged, and the install continues.
	    FileInputStream in = new FileInputStream(f);
	    try {
		p.load(in);
	    } finally {
		in.close();
	    }
		p.setProperty("perfmon.installDir", userInstallDir);		 	 
		// store rewrites the whole file and drops its comments. Backslashes in the directory are
		// escaped on write and read back unchanged.
		FileOutputStream out = new FileOutputStream(f);
		try {
		    p.store(out, "Properties File");
		} finally {
		    out.close();
		}
		System.out.println("Updated local.properties key 'perfmon.installDir' to ");
	} catch( Exception e ) {		 		 	 
	    System.out.println("Can't set Dir location in local.properties:  " + e.getMessage() + ".");
	}

    }
    /**
     * Nothing to undo at uninstall time.
     *
     * @param up - Gives access to the UninstallerProxy; not used here.
     */
    public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up) 
    {
	return;
    }    
}
