package com.rennemex.qms.fabric;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;

/**
 * Custom Action for setting executable (executable/lax
 * file) names based on installer property values.
 * <p>
 * Assumes the existence of the following installer properties:<br> <i>
 *   SWITCH_MANAGER_EXECUTABLE_NAME<br>
 *   PERFORMANCE_VIEWER_EXECUTABLE_NAME<br>
 * </i>
 * @see com.zerog.ia.api.pub.InstallerProxy
 * @see com.zerog.ia.api.pub.UninstallerProxy
 */
public class UpdateExecutableFilenames extends com.zerog.ia.api.pub.CustomCodeAction {

    //** Static Class Data
    
    // Executable and lax file names for Switch Manager
    private static String[] SSM_EXECUTABLES = new String[2];
    // Executable and lax file names for Performance Viewer
    private static String[] SFV_EXECUTABLES = new String[2];     

    /**
     * Every exit path of install writes exactly one of these two strings into RESULT_VARIABLE.
     */
    private static final String OK_STRING = "OK";
    private static final String FAILED_STRING = "FAILED";
    private static final String LOCAL_PROPS_FILENAME = "local.properties";
    private static final String RESULT_VARIABLE = "$EXECUTABLE_FILENAMES_UPDATED$";
        
    //** Instance Data  
 
    private String userInstallDir = null;
    /**
     * Set at the start of install; renameExecutables dereferences it, so it must be set before any
     * rename runs.
     */
    private String platform = null;
    

    //** Static Methods

    // Set up names based on current platform (only O/S dependent part is ".exe" vs. none)
    static {
    	// Evaluated once, at class load. Index 0 is always the executable and index 1 the lax
    	// file, and every rename and rollback loop below relies on that order.
    	if (System.getProperty("os.name").startsWith("Windows")) {
    		System.out.println("***** UpdateExecutableFilenames: Windows initialization");
    		SSM_EXECUTABLES[0] = "Switch_Manager.exe";
    	    SSM_EXECUTABLES[1] = "Switch_Manager.lax";
    	    SFV_EXECUTABLES[0] = "Performance_Viewer.exe";
    	    SFV_EXECUTABLES[1] = "Performance_Viewer.lax";
    	} else {
    		System.out.println("***** UpdateExecutableFilenames: Solaris/Linux initialization");
       		SSM_EXECUTABLES[0] = "Switch_Manager";
    	    SSM_EXECUTABLES[1] = "Switch_Manager.lax";
    	    SFV_EXECUTABLES[0] = "Performance_Viewer";
    	    SFV_EXECUTABLES[1] = "Performance_Viewer.lax";
    	}
    }

    //** Instance Methods

	public void install(InstallerProxy ip) {
		// Stays FAILED unless both steps below end with success.
		String overallResult = FAILED_STRING;
		boolean success = false;
		// Every path built by copyFile and renameFile is prefixed with this directory.
		this.userInstallDir = ip.substitute("$USER_INSTALL_DIR$");		
		if (this.userInstallDir == null) {
			System.out.println("UpdateExecutableFilenames: Failed: Install directory is NULL!!");
			ip.setVariable(RESULT_VARIABLE, overallResult);
			return;
		}
		
		try {
			File installDir = new File(userInstallDir);
			if (!installDir.isDirectory()) {
				System.out.println("UpdateExecutableFilenames: Failed: USER_INSTALL_DIR is not a directory!!");
				ip.setVariable(RESULT_VARIABLE, overallResult);
				return;
			}
		} catch (Exception e) {
			System.out.println("UpdateExecutableFilenames: Exception checking directory: " + e);
			ip.setVariable(RESULT_VARIABLE, overallResult);
			return;
		}
		platform = System.getProperty("os.name");		
		
		// If SWITCH_MANAGER_EXECUTABLE_NAME is null or empty, success stays false, so the
		// Performance Viewer step is skipped and the result is FAILED.
		String ssmExecutableName = ip.substitute("$SWITCH_MANAGER_EXECUTABLE_NAME$");
		String sfvExecutableName = ip.substitute("$PERFORMANCE_VIEWER_EXECUTABLE_NAME$");

		// Rename Switch Manager executables first
		if ((ssmExecutableName != null) && (ssmExecutableName.length() > 0)) {
		    // A rename happens only when the configured name differs from the current file name.
		    // For example, on Windows the name "Switch_Manager" gives "Switch_Manager.exe", which
		    // matches, so nothing is renamed.
		    if (platform.startsWith("Windows")) {
		    	// Windows executables end with ".exe"
 		    	if (!SSM_EXECUTABLES[0].equals(ssmExecutableName + ".exe")) {
 		    		// renameProperties is false here, so local.properties is not touched for
 		    		// Switch Manager.
 		    		success = this.renameExecutables(true, ssmExecutableName, SSM_EXECUTABLES, false);
 		    	} else {
 		    		System.out.println("UpdateExecutableFilenames: Switch Manager app name not changed.");
 		    		overallResult = OK_STRING;
 		    		success = true;
 		    	}	       		
		    } else {		    	
		    	if (!SSM_EXECUTABLES[0].equals(ssmExecutableName)) {
		    		success = this.renameExecutables(true, ssmExecutableName, SSM_EXECUTABLES, false);
		    	} else {
		    		System.out.println("UpdateExecutableFilenames: Switch Manager app name not changed.");
		    		overallResult = OK_STRING;
		    		success = true;
		    	}		    	
		    }
		}
		
		// Now rename executables for Performance Viewer
		if (success && (sfvExecutableName != null) && (sfvExecutableName.length() > 0)) {
		    if (platform.startsWith("Windows")) {
		    	// Windows executables end with ".exe"
 		    	if (!SFV_EXECUTABLES[0].equals(sfvExecutableName + ".exe")) {
	       		    // renameProperties is true here, so perfmon.executable in local.properties
	       		    // follows the Performance Viewer name.
	       		    success = this.renameExecutables(true, sfvExecutableName, SFV_EXECUTABLES, true);
 		    	} else {
 		    		// An unchanged name leaves success as the Switch Manager step set it.
 		    		System.out.println("UpdateExecutableFilenames: Performance Viewer app name not changed.");
 		    	}		    	
		    } else {
		    	if (!SFV_EXECUTABLES[0].equals(sfvExecutableName)) {
		    		success = this.renameExecutables(true, sfvExecutableName, SFV_EXECUTABLES, true);
		    	} else {
		    		System.out.println("UpdateExecutableFilenames: Performance Viewer app name not changed.");
		    	}		    	
		    }
		    
		    // If Performance Viewer subsequently fails (i.e., success=false) AND
		    // if we already renamed Switch Manager executable names,
		    // rename Switch Manager back to what it was originally
		    if (!success && (ssmExecutableName != null) && (ssmExecutableName.length() > 0)) {
		    	// Reverses the Switch Manager rename by building the same target names as
		    	// renameExecutables. Keep both naming rules in step.
		    	String fromName = null;
		    	String toName = null;
		    	for (int i=0; i < SSM_EXECUTABLES.length; i++) {
		    		fromName = SSM_EXECUTABLES[i];
			    	if (i == 0) {
			    	    if (platform.startsWith("Windows")) {
			    		    // Windows executables end with ".exe"
			    		    toName = ssmExecutableName + ".exe";
			    	    } else {
			    		    toName = ssmExecutableName;  		
			    	    }
			        } else {
			        	toName = ssmExecutableName + ".lax";
			        }
		    	    // Rollback results are ignored, and the .BAK copies made earlier stay in
		    	    // place.
		    	    if (!toName.equals(fromName)) {
		    	        this.renameFile(toName, fromName);
		    	    }
		    	}
		    }
		} else {
   		    // Also reached when the Switch Manager step left success false.
   		    System.out.println("UpdateExecutableFilenames: Performance Viewer app name not changed.");
		}
		// OK only when both steps ended with success true.
		if (success == true) {
			overallResult = OK_STRING;
		} else {
			overallResult = FAILED_STRING;
		}
		System.out.println("UpdateVendorProperties: DONE.  Result: " + overallResult);
		ip.setVariable(RESULT_VARIABLE, overallResult);
	}


    /**
      *  Method: copyFile
      *  Function: copies a specified file
      *  Returns: TRUE if successful, else FALSE.
      */
    private boolean copyFile(String fromName, String toName) {
    	// Copies one byte at a time through FileInputStream and FileOutputStream, so binary
    	// content is kept. Any existing target file is truncated. Any exception gives false.
    	FileInputStream fIn = null;
    	FileOutputStream fOut = null;
    	
		try {
			int c;
			String fromFile = userInstallDir + File.separator + fromName;
			String toFile = userInstallDir + File.separator + toName;				
		    System.out.println("UpdateExecutableFilenames: Copying " + fromFile + " to " + toFile);			
			File tmpFleIn = new File(fromFile);
			File tmpFleOut = new File(toFile);
			fIn = new FileInputStream(tmpFleIn);
			fOut = new FileOutputStream(tmpFleOut);		
			while ((c = fIn.read()) != -1) {
				fOut.write(c);
			}
			
			fIn.close();
			fOut.close();
			return true;
		} catch (Exception e) {
			System.out.println("UpdateExecutableFilenames: Exception copying file (" + fromName + "): " + e);
			return false;
		} finally {
			try { if (fIn != null) fIn.close(); } catch (Exception ce) { }
			try { if (fOut != null) fOut.close(); } catch (Exception ce) { }
		}
    }	

    /**
      *  Method: renameExecutables
      *  Function: renames set of executable files (executable, .lax) in install directory,
      *            and updates properties file if requested
      *      makeBackup -> indicates if .BAK copies should be made first
      *      newExecutableName -> new name  
      *      allExecutables -> source array of executable and lax file names
      *      renameProperties -> indicates if local.properties changes should also be made  
      *  Returns: TRUE if successful, else FALSE.
      */    
    private boolean renameExecutables(boolean makeBackup, String newExecutableName, String[] allExecutables, boolean renameProperties) {
        // Order: back up every file, then rename index 0 and then index 1, then update properties.
        // A failure at a later stage undoes the renames done in this call.
        File propsFile = null;
    	Properties props = null;
    	String fromName = null;
    	String toName = null;
    	boolean success = true;

    	// Make backup of original files
    	if (makeBackup) {
	    	for (int i=0; i < allExecutables.length; i++) {
	    		fromName = allExecutables[i];
    	    	// For example, "Switch_Manager.lax" is copied to "Switch_Manager.lax.BAK" in the
    	    	// install directory.
    	    	toName = allExecutables[i] + ".BAK";
    	    	success = this.copyFile(fromName, toName);
    	    	if (!success) {
    	    		System.out.println("UpdateExecutableFilenames: Make backup failed for: " + fromName);
    	    		// The first failed copy stops the backups, and success=false then skips every
    	    		// rename.
    	    		break;
    	    	}
	    	}
    	}
    	
    	// Now rename the executables (unless not successful)
    	if (success) {
        	fromName = null;
        	toName = null;
    	
	    	for (int i=0; i < allExecutables.length; i++) {
	    		fromName = allExecutables[i];
		    	// For example, the name "SM" gives "SM.exe" and "SM.lax" on Windows, or "SM" and
		    	// "SM.lax" elsewhere.
		    	if (i == 0) {
		    	    if (platform.startsWith("Windows")) {
		    		    // Windows executables end with ".exe"
		    		    toName = newExecutableName + ".exe";
		    	    } else {
		    		    toName = newExecutableName;  		
		    	    }
		        } else {
		            // lax files
		        	toName = newExecutableName + ".lax";
		        }  
		        System.out.println("UpdateExecutableFilenames: Renaming " + fromName + " to " + toName);
	            success = this.renameFile(fromName, toName);  
	            if (!success) {
	        	    System.out.println("UpdateExecutableFilenames: Rename failed: " + fromName + " -> " + toName);
	        	    // If the lax file rename failed, rename the executable back to its original name
	        	    if (i == 1) {
		    	        // Reached only when the lax rename fails, after the executable has already
		    	        // been renamed. This moves the executable back to allExecutables[0].
		    	        if (platform.startsWith("Windows")) {
		    		        fromName = newExecutableName + ".exe";
		    	        } else {
		    		        fromName = newExecutableName;  		
		    	        }
		    	        this.renameFile(fromName, allExecutables[0]);
	        	    }
        	        // Leaving the loop with success false also skips the properties update.
        	        break;
	            }
	    	}
    	}
    	
	    // Now change properties file, if requested and no rename failures	        
        if (success && renameProperties) {
	        try {
			    // The perfmon.executable key in the install directory's local.properties holds the
			    // Performance Viewer executable name.
			    propsFile = new File(userInstallDir + File.separator + LOCAL_PROPS_FILENAME);
			    System.out.println("UpdateExecutableFilenames: Updating " + LOCAL_PROPS_FILENAME + 
			    		              ":perfmon.executable to: " + newExecutableName + ".exe");
	            props = new Properties();
	            FileInputStream propsIn = new FileInputStream(propsFile);
	            try {
	                props.load(propsIn);
	            } finally {
	                propsIn.close();
	            }
			    if (platform.startsWith("Windows")) {
				    // Windows executables end with ".exe"
			        props.setProperty("perfmon.executable", newExecutableName + ".exe");
			    } else {
			        props.setProperty("perfmon.executable", newExecutableName);
			    }
			    // Properties.store rewrites the whole file. Existing comments and key order are
			    // not kept, and a header comment with a timestamp is written.
			    FileOutputStream propsOut = new FileOutputStream(propsFile);
			    try {
			        props.store(propsOut, "Properties File");
			    } finally {
			        propsOut.close();
			    }
			    System.out.println("UpdateExecutableFilenames: " + LOCAL_PROPS_FILENAME + " updated.");	        	
	        } catch (Exception e) {
			    System.out.println("UpdateExecutableFilenames: Update " + LOCAL_PROPS_FILENAME + " failed: " + e);
			    // A failed load or store undoes both renames. The backups remain.
			    success = false;
			    
        	    // Restore executables back to their original names
	            fromName = null;
	            toName = null;
	    	
		    	for (int i=0; i < allExecutables.length; i++) {
		    		fromName = allExecutables[i];
			    	if (i == 0) {
			    	    if (platform.startsWith("Windows")) {
			    		    // Windows executables end with ".exe"
			    		    toName = newExecutableName + ".exe";
			    	    } else {
			    		    toName = newExecutableName;  		
			    	    }
			        } else {
			            // lax files
			        	toName = newExecutableName + ".lax";
			        }
	                // The reverse of the rename done above: new name back to the name in
	                // allExecutables.
	                this.renameFile(toName, fromName);
		    	}   	
	        }	        	
        }       
        return success;
    }

    /**
      *  Method: renameFile
      *  Function: renames specified executable file in install directory
      *  Returns: TRUE if successful, else FALSE.
      */
    private boolean renameFile(String oldName, String newName) {
    	// An existing file with the new name is deleted first, because File.renameTo can fail when
    	// the target exists. A failed delete is only logged, and the rename is still tried.
    	String fullNewName = null;
    	boolean renameResult = false;
    	
	    // Locate the current file and change its name
	    File oldFile = new File(userInstallDir + File.separator + oldName);
	    fullNewName = userInstallDir + File.separator + newName;
		File newFile = new File(fullNewName);
			
		// First check if there's really a file with that name already there, and
		// delete it if so
		if (newFile.exists()) {
			System.out.println(fullNewName + " already exists: Will delete first...");
			if (newFile.delete() == false) {
				System.out.println("Delete of already-existing " + fullNewName + " failed!");
			} else {
				System.out.println(fullNewName + " file deleted.");
			}
		}
		
	    try {
	    	// renameTo reports most failures by returning false rather than throwing. The two
	    	// caught exceptions also end as false.
	    	renameResult = oldFile.renameTo(newFile);
	    } catch (SecurityException se) {
	    	System.out.println("UpdateExecutableFilenames: renameFile SecurityException: " + se);
	    } catch (NullPointerException npe) {
	    	System.out.println("UpdateExecutableFilenames: renameFile NullPointerException: " + npe);	    	
	    }
		if (renameResult == false) {
			System.out.println("UpdateExecutableFilenames: Rename failed: " + oldName + " -> " + newName);
		}
		return renameResult;
    }

	public String getInstallStatusMessage() {
		return "Updating executable filenames.";
	}

	/**
	 * Returns null because uninstall does no work.
	 */
	public String getUninstallStatusMessage() {
		// No uninstall support
		return null;
	}

	public void uninstall(UninstallerProxy proxy) {
		// No uninstall support
	}
}
