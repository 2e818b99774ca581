package com.rennemex.qms.fabric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Install action that appends vendor.jar to lax.class.path in the switch manager lax file and
 * stores OK or FAILED in $LOCAL_JAR_ADDED$.
 */
public class Add2Jars extends com.zerog.ia.api.pub.CustomCodeAction {
  
   public Add2Jars() {
    }

    /**
     * Controls what is displayed during the installation process of this action.
     * @return String.  The text string that should be displayed while this action
     *         is being installed.
     */
    public String getInstallStatusMessage() {
	return "Setting Up SanSurfer Switch Manager lax file.";
    }

    /**
     * Controls what is displayed during the uninstallation process of this action.
     * @return null.
     */
    public String getUninstallStatusMessage() {
	return null;
    }

    /**
     * Runs at install time.
     *
     * @param ip - Enables this custom action to access the InstallerProxy class.
     *        This enables CustomActions to get and set the values of variables
     *        used or produced by this installation.
     */
    public void install(com.zerog.ia.api.pub.InstallerProxy ip) {
    	// Failures never abort the install; only the variable records them.
    	String localJarAdded = editProperties( ip.substitute("$USER_INSTALL_DIR$") );
	ip.setVariable("$LOCAL_JAR_ADDED$", localJarAdded);
	return;
    }

    /**
     * Nothing to undo at uninstall time.
     *
     * @param up - Gives access to the UninstallerProxy; not used here.
     */
    public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up) {
		return;
    }
    
    // Update SANsurfer_Switch_Manager.lax. Failure is not fatal, just log it.

    private String editProperties( String installDir ) {
   	if (installDir == null) {
		System.out.println("Unable to open SANsurfer_Switch_Manager.lax directory is NULL");
		return "FAILED";			 
	}		
	// SANsurfer.lax is only checked as a marker of a valid install directory. The file edited is a
	// different one.
	if (new File(installDir + "/SANsurfer.lax").exists() == false) {
		System.out.println("Unable to find SANsurfer.lax in install directory");
		return "FAILED";
	}     
	
	try {		 
		File f = new File(installDir + "/SANsurfer_Switch_Manager.lax");
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(f);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		String pathSeparator = System.getProperty("path.separator");
		// vendor.jar is appended only when not already listed: "a.jar" becomes
		// "a.jar;vendor.jar" on Windows. A missing or empty key yields just "vendor.jar".
		String oldPath = p.getProperty("lax.class.path");
		String classPath;
		if (oldPath == null || oldPath.length() == 0) {
			classPath = "vendor.jar";
		} else if ((pathSeparator + oldPath + pathSeparator).indexOf(pathSeparator + "vendor.jar" + pathSeparator) >= 0) {
			classPath = oldPath;
		} else {
			classPath = oldPath + pathSeparator + "vendor.jar";
		}
		p.setProperty("lax.class.path", classPath);
		// store rewrites the whole file, dropping its comments and key order, and adds a header
		// and a timestamp line.
		FileOutputStream out = new FileOutputStream(f);
		try {
			p.store(out, "Properties File");
		} finally {
			out.close();
		}
		System.out.println("Updated SANsurfer_Switch_Manager.lax key \"lax.class.path\" to " + classPath);
		return "OK";
	} catch( Exception e ) {		 		 	 
		System.out.println("Can't add vendor.jar SANsurfer_Switch_Manager.lax:  " + e.getMessage() + ".");
		return "FAILED";
	}	    
    }
    
    // Edits the lax file in the directory given as the first argument.
    
    public static void main(String[] args) {
    	// Needs the directory as args[0]; with no argument this throws.
    	String result = new Add2Jars().editProperties( args[0] );
    	System.out.println("Editing SANsurfer_Switch_Manager.lax in dir " + args[0] + " result=" + result);
    }
}
