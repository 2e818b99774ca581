package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
  *  Custom Action for verifying that all installer
  * properties that are needed were specified in the 
  * installer.properties file.  Resulting custom variable is used to determine
  * if installer should continue.
  * <p>
  * Installer properties that are checked:<br> <i>
  *   USER_INSTALL_DIR<br>
  *   PRODUCT_NAME<br>
  *   SHORTCUT_LOCATION<br>
  *   SWITCH_MANAGER_EXECUTABLE_NAME<br>
  *   PERFORMANCE_VIEWER_EXECUTABLE_NAME<br>
  *   SWITCH_MANAGER_TITLE<br>
  *   SWITCH_MANAGER_DESCRIPTION<br>
  *   PERFORMANCE_VIEWER_TITLE<br>
  *   PERFORMANCE_VIEWER_DESCRIPTION<br>
  * </i>
  *
  * In addition, if platform is Windows the property:
  *   USER_SHORTCUTS<br>
  * gets set to the fully qualified shortcuts directory.
  * 
  * @see com.zerog.ia.api.pub.InstallerProxy
  * @see com.zerog.ia.api.pub.UninstallerProxy
  */
public class VerifyInstallerProperties extends com.zerog.ia.api.pub.CustomCodeAction {
		
	//** Static Class Data	

	// Initialize list of property names
	private static String[] INSTALLER_PROPS = {
		"$USER_INSTALL_DIR$",
		"$PRODUCT_NAME$",
		"$SHORTCUT_LOCATION$",
		"$SWITCH_MANAGER_EXECUTABLE_NAME$",
		"$PERFORMANCE_VIEWER_EXECUTABLE_NAME$",
		"$SWITCH_MANAGER_TITLE$",
		"$SWITCH_MANAGER_DESCRIPTION$",
		"$PERFORMANCE_VIEWER_TITLE$",
		"$PERFORMANCE_VIEWER_DESCRIPTION$",
	};

	private static final String OK_STRING = "OK";
	private static final String FAILED_STRING = "FAILED";
	/**
	 * Every exit path of install writes exactly one of these two strings into this variable.
	 */
	private static final String RESULT_VARIABLE = "$INSTALLER_PROPERTIES_PRESENT$";

	//** Instance Methods
	
	public void install(InstallerProxy ip) {
		String propVal = null;
		String overallResult = FAILED_STRING;
		
		// Stops at the first property that is null or empty, leaving FAILED, so the platform
		// logging and the shortcut setting are skipped.
		for (int i=0; i < INSTALLER_PROPS.length; i++) {
	    	String prop = INSTALLER_PROPS[i];
			propVal = ip.substitute(prop);
		    System.out.println("VerifyInstallerProperties: Prop for " + prop + ": " + propVal);
			if ((propVal == null) || (propVal.length() == 0)) {
				System.out.println("VerifyInstallerProperties: Failed: Property " + prop + " NOT in installer.properties file!!");
			    ip.setVariable(RESULT_VARIABLE, overallResult);
			    return;
			}			
		}
				
		// Log platform details
		System.out.println("***** OS Name: " + System.getProperty("os.name"));
		System.out.println("***** OS Arch: " + System.getProperty("os.arch"));
		System.out.println("***** OS Version: " + System.getProperty("os.version"));
		System.out.println("***** Java TmpDir: " + System.getProperty("java.io.tmpdir"));
		System.out.println("***** Home Dir: " + System.getProperty("user.home"));
		System.out.println("***** Current Dir: " + System.getProperty("user.dir"));
		// If Windows platform, set the proper shortcuts directory
		if (System.getProperty("os.name").startsWith("Windows")) {
			// SHORTCUT_LOCATION has already been checked as non-empty, but WIN_PROGRAMS_MENU is
			// not checked. The backslash separator applies only on this Windows branch. For
			// example, "Programs" and "SAN" give "Programs\SAN".
			String sbmShortcut = ip.substitute("$SHORTCUT_LOCATION$");
			String programsMenu = ip.substitute("$WIN_PROGRAMS_MENU$");
			String fullShortcutPath = programsMenu + "\\" + sbmShortcut;
			ip.setVariable("$USER_SHORTCUTS$", fullShortcutPath);
			System.out.println("      SHORTCUT_LOCATION: " + sbmShortcut);
			System.out.println("      WIN_PROGRAMS_MENU: " + programsMenu);
			System.out.println("***** Set USER_SHORTCUTS to " + fullShortcutPath);
		}
		
		// Reached only when all nine properties are non-empty.
		overallResult = OK_STRING;
		System.out.println("VerifyInstallerProperties: DONE.  Result: " + overallResult);
		ip.setVariable(RESULT_VARIABLE, overallResult);
    }
	
	public String getInstallStatusMessage() {
		return "Verifying installer properties.";
	}

	public String getUninstallStatusMessage() {
		// No uninstall support
		return null;
	}

	public void uninstall(UninstallerProxy proxy) {
		// No uninstall support
	}
}
