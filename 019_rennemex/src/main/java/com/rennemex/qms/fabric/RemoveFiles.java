package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.util.ResourceBundle;

/**
 * Uninstall-only action. Install does nothing.
 */
public class RemoveFiles extends CustomCodeAction {
	
	private static final String INSTALL_VARIABLES = "installvariables";
	private static final String SANSURFER_BAK_FILE = "sansurfer2.jar.BAK";
	private static final String USER_INSTALL_DIR_PROP = "USER_INSTALL_DIR";
	private static final String SSM_EXECUTABLE_NAME_PROP = "SWITCH_MANAGER_EXECUTABLE_NAME";
	private static final String SFV_EXECUTABLE_NAME_PROP = "PERFORMANCE_VIEWER_EXECUTABLE_NAME";
	private static final String SSM_DEFAULT_EXECUTABLE_NAME = "Switch_Manager";
	private static final String SFV_DEFAULT_EXECUTABLE_NAME =
			"Performance_Viewer";
	
	private ResourceBundle iaVars;
	private String  installDir;

	public void install(InstallerProxy ip)
	{
		return;
	}

	/**
	 * Remove Files
	 * 
	 * @param  baseExecName String - Base Name of executable
	 * @param backupFile   - remove extra backup file
	 */
	private void
		removeExecutables(String baseExecName, boolean backupFile)
	{
		
		System.out.println("removeExecutables: " + baseExecName + "; .BAK file: " + backupFile);
		
		// Example: "Switch_Manager" with backupFile true removes "Switch_Manager.exe.BAK" and
		// "Switch_Manager.lax.BAK" on Windows. Elsewhere it removes "Switch_Manager.BAK" and
		// "Switch_Manager.lax.BAK".
		StringBuffer sb = new StringBuffer(baseExecName);
		StringBuffer lax_sb = new StringBuffer(baseExecName);
		lax_sb.append(".lax");
		// Windows: append .exe
		if (System.getProperty("os.name").startsWith("Windows")) {
			sb.append(".exe");
		}
		// Windows and Unix; append .BAK if not removing default files
		if (backupFile) {
			sb.append(".BAK");
			lax_sb.append(".BAK");
		}
		removeFile(sb.toString());
		removeFile(lax_sb.toString());

	}
	
	/**
	 * Remove File
	 * 
	 * @param fileName  file to be removed
	 */
	private void removeFile(String fileName) {
		
		File    file; // this is the file that will get removed
		
		// installDir is set only in uninstall, so this must run after it has been read.
		file = new File (installDir + File.separator + fileName);
		System.out.println("removeFile: " 
				+ installDir + File.separator + fileName);
		// If file exists generate message it is being deleted
		if (file.exists())
		{
			System.out.println("removeFile: " + fileName + " exists: Will delete...");

			if (!file.delete()) {
				System.out.println("   Delete of " + fileName + " failed.");
			} else {
				System.out.println("   " + fileName + " file deleted.");
			}
		} else { // File does not exist generate message
			System.out.println("File " + fileName + " does not exist - not " +
					"deleted.");
		}
	}

	public void uninstall(UninstallerProxy up)
	{
		// Get Install variables and user installation directory
		try {
			// Without the installvariables bundle on the classpath, nothing is removed.
			iaVars = ResourceBundle.getBundle(INSTALL_VARIABLES);
		} catch (Exception e) {
			// unable to get Resource Bundle generate message
			System.out.println(
				"RemoveFiles: Failed: Could not get ResourceBundle " +
				INSTALL_VARIABLES);
			return;
		}
		
		// ResourceBundle.getString throws MissingResourceException for a missing key rather than
		// returning null. The executable-name lookups below behave the same way.
		installDir = iaVars.getString(USER_INSTALL_DIR_PROP);
		System.out.println("RemoveFiles: InstallDir: " + installDir);
		
		if (installDir == null) {
			//installDir is null generate message
			System.out.println("RemoveFiles: Failed: Install directory is NULL!!");
			return;
		}

		// Delete the sansurfer2.jar backup file
		removeFile(SANSURFER_BAK_FILE);
		// delete Executables
		String exe_name = iaVars.getString(SSM_EXECUTABLE_NAME_PROP);
		// If custom name, delete that and default name files
		if (!exe_name.equals(SSM_DEFAULT_EXECUTABLE_NAME)) {
			removeExecutables(exe_name, false);
			removeExecutables(SSM_DEFAULT_EXECUTABLE_NAME, true);  // extra backup file
		}

		exe_name = iaVars.getString(SFV_EXECUTABLE_NAME_PROP);
		if (!exe_name.equals(SFV_DEFAULT_EXECUTABLE_NAME)) {
			removeExecutables(exe_name, false);
			removeExecutables(SFV_DEFAULT_EXECUTABLE_NAME, true);	
		}
	}

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return "Deleting extra files.";
	}
}
