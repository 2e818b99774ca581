/*
 * Installer custom-code action whose install step reads $CHOSEN_INSTALL_SET$ and
 * $USER_INSTALL_DIR$ from the installer proxy and, only on Windows with the QMSJ_NVA install set,
 * prints a placeholder message; uninstall does nothing, and run is a static helper that executes a
 * command line and reports its exit code.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;


public class CustomNovellInstallAction extends CustomCodeAction {
    public void install(InstallerProxy installerProxy) {
		Object userSelectedInstallSet = null;		// Must use Object here.
		Object userInstallDir = null;

		userSelectedInstallSet = installerProxy.getVariable("$CHOSEN_INSTALL_SET$");
		userInstallDir = installerProxy.getVariable("$USER_INSTALL_DIR$");
		
		// The OS check is a prefix match on os.name, so other platforms skip the install-set test
		// entirely.
		if (System.getProperty("os.name").startsWith("Windows") == true) {
    		String userSelectedInstallSetString = userSelectedInstallSet.toString();
    		
    		if (userSelectedInstallSetString.equalsIgnoreCase("QMSJ_NVA") == true) {
    			System.out.println("Installing on Netware Server:  add custom code.");
			}
		}
    }
    
    
	public String getInstallStatusMessage() {
    	return "Setting Up QMSJ Novell Netware Agent.";
	}
	
	public String getUninstallStatusMessage() {
		return null;
	}
	
	/**
	 * Blocks until the started process exits and returns its exit value; any exception from exec
	 * or waiting is printed and reported as -1.
	 */
	public static int run(String commandLineString) {
        Runtime rt = Runtime.getRuntime();
        Process process = null;
        int iExitCode = 0;

        try {
                process = rt.exec(commandLineString);
                process.waitFor();
                iExitCode = process.exitValue();
        }
        catch (Exception e) {
                System.out.println (e.toString());
                iExitCode = -1;
        }
        return iExitCode;
	}
	
	public void uninstall(UninstallerProxy uninstallerProxy) {
    }
}
