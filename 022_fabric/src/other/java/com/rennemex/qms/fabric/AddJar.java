/*
 * Installer action that, when run during install, adds a jar entry to the lax.class.path key of
 * the performance-viewer .lax properties file in the install directory. It then records "OK" or
 * "FAILED" in an installer variable. install resolves the directory and stores the outcome of
 * editProperties, and main runs the same edit from a command line. Uninstall does nothing.
 */
package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AddJar extends CustomCodeAction
{
    public AddJar ()
    {
    }
    
    public void install (InstallerProxy ip)
    {
    	// The installer replaces the $USER_INSTALL_DIR$ placeholder with the directory the user
    	// chose.
    	String   install_dir = ip.substitute ("$USER_INSTALL_DIR$");
        String s;
        s=editProperties(install_dir);
        
        // The variable stays readable by later installer steps: "OK" after a successful rewrite,
        // "FAILED" otherwise.
        ip.setVariable("$LOCAL_JAR_ADDED$", s);
	}

    public void uninstall (UninstallerProxy up)
    {
    }

	/**
	 * Returns "FAILED" for a null directory, for a missing check file, or for any exception while
	 * reading or writing. It returns "OK" only after the file has been stored.
	 */
	private String editProperties(String install_dir) {
		if (install_dir == null) {
            System.out.println("Unable to open SANsurfer_Performance_Viewer.lax directory is NULL");
            return("FAILED");
        }
        // The existence check uses a different .lax file from the one edited below. The edit goes
        // ahead only when this file is present.
        File afile = new File(install_dir+"/SANsurfer.lax");
        if (!afile.exists()) {
        	System.out.println("Unable to find SANsurfer.lax in install directory");
        	return ("FAILED");
        }
        try {
            File thefile = new File(install_dir+"/SANsurfer_Performance_Viewer.lax");    
            Properties p = new Properties();
            FileInputStream fis = new FileInputStream(thefile);
            // The input stream is closed before the same file is opened for writing.
            try { p.load(fis); } finally { fis.close(); }
            String ps = System.getProperty("path.separator");
            String classpath_old = p.getProperty("lax.class.path", "");
            // "vendor.jar" is appended only when not yet on the class path; an absent or empty
            // key gives "vendor.jar" alone.
            String classpath_new = classpath_old;
            // Wrapping with separators makes the search match whole entries only. With ':' as
            // separator, "a.jar:myvendor.jar" becomes ":a.jar:myvendor.jar:", which has no
            // ":vendor.jar:", so the jar is appended.
            if (classpath_old.length() == 0)
                classpath_new = "vendor.jar";
            else if ((ps + classpath_old + ps).indexOf(ps + "vendor.jar" + ps) < 0)
                classpath_new = classpath_old + ps + "vendor.jar";
            p.setProperty("lax.class.path",classpath_new);
            FileOutputStream fos = new FileOutputStream(thefile);
            // store rewrites the whole file: it adds a header comment and a timestamp line, and it
            // drops any comments in the original.
            try { p.store(fos, "Properties File"); } finally { fos.close(); }
            System.out.println("Updated SANsurfer_Performance_Viewer.lax key \"lax.class.path\" to " + classpath_new);
            return("OK");
        } catch (Exception e) {
            System.out.println("Can't add rennemex.jar SANsurfer_Performance_Viewer.lax:  " + e.getMessage() + ".");
            return ("FAILED");
        }
    }
    
	public static void main( String args[]) {
		// The first argument is required; running with none throws ArrayIndexOutOfBoundsException.
		String base_dir = args[0];
		String result = new AddJar().editProperties(base_dir);
		System.out.println("Editing SANsurfer Perf. Viewer lax in dir " + base_dir + " result="+result);
		
	}

    public java.lang.String getInstallStatusMessage ()
    {
        return "Setting Up SanSurfer Perf. Viewer lax file.";
    }

    public java.lang.String getUninstallStatusMessage ()
    {
        return null;
    }
}
