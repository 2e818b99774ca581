/*
 * On Windows only, install checks the UninstallData folder under the install directory for an
 * InstallAnywhere registry file and deletes it in either of two cases. The first case is when the
 * folder has no SANsurferUninstaller.lax. The second is when that lax file records lax.version
 * 7.0. Whenever the registry file is found in one of these cases,
 * $PREVIOUS_IA7_UNINSTALLER_DETECTED$ goes from FALSE to TRUE. Separate static helpers start a
 * command line, echo its standard output and close the process afterwards. Uninstall does nothing.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class CustomIA7UninstallFixAction extends CustomCodeAction {

    public CustomIA7UninstallFixAction() {
    }


    /**
     * Controls what is displayed during the installation process of this action.
     * @return String.  The text string that should be displayed while this action
     *         is being installed.
     */
    public String getInstallStatusMessage() {
	return "Fixing InstallAnywhere Registry if installing IA 8 on top of existing IA 7.";
    }
 
     public void install ( com.zerog.ia.api.pub.InstallerProxy ip ) {
	 // The directory is held as an Object and joined into paths by string concatenation, so its
	 // toString form is what ends up in each path.
	 Object userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
	 // The flag is reset to FALSE first, so it is defined after every run; only finding the
	 // registry file sets it to TRUE.
	 ip.setVariable("$PREVIOUS_IA7_UNINSTALLER_DETECTED$", new String("FALSE"));
	 File fileTest;
    
	 // On any other OS the method returns at once, touching no files and leaving the flag FALSE.
	 if (System.getProperty("os.name").startsWith("Windows")) {
	     try {
		 String laxInstallVersion;

		 System.out.println("Checking for previous IA7 Uninstaller in SANsurferUninstaller.lax.");
		 // The lax file's keys are loaded into the object returned by System.getProperties, and
		 // lax.version is read back from that same object.
		 Properties laxProps=System.getProperties();
		 File laxFile = new File(userInstallDir + System.getProperty("file.separator") + "UninstallData" + System.getProperty("file.separator") + "SANsurferUninstaller.lax");
		 
		 if(laxFile.exists() == true) {

		     // IA 7 Uninstaller.
		     System.out.println("The previous version Uninstaller LAX file exists");
		     FileInputStream laxIn = new FileInputStream(userInstallDir + System.getProperty("file.separator") + "UninstallData" + System.getProperty("file.separator") + "SANsurferUninstaller.lax");
		     try {
			 laxProps.load(new BufferedInputStream(laxIn));
		     } finally {
			 laxIn.close();
		     }
		     laxInstallVersion = laxProps.getProperty("lax.version");
		     
		     System.out.println("Got the previous LAX file version:  " + laxInstallVersion + ".");

		     // If version 7.0 modify IA database.
		     if (laxInstallVersion.equalsIgnoreCase("7.0")) {
			 // Delete the IA registry file left by the previous uninstaller.
			 fileTest = new File(userInstallDir + System.getProperty("file.separator") + "UninstallData" + System.getProperty("file.separator") + ".com.zerog.registry.xml");
			 
			 if (fileTest.exists() == true) {
			     System.out.println("should be deleting file:  .com.zerog.registry.xml.");
			     ip.setVariable("$PREVIOUS_IA7_UNINSTALLER_DETECTED$", new String("TRUE"));
			     fileTest.delete();
			 }
		     }
		 }
		 else {
		     // Without the lax file there is no version check: the registry file is deleted
		     // whenever it exists.
		     fileTest = new File(userInstallDir + System.getProperty("file.separator") + "UninstallData" + System.getProperty("file.separator") + ".com.zerog.registry.xml");

		     if (fileTest.exists() == true) {
			 System.out.println("should be deleting file:  .com.zerog.registry.xml.");
 			 // The flag is set when the file is found, before delete is called; the result of
 			 // delete is not checked.
 			 ip.setVariable("$PREVIOUS_IA7_UNINSTALLER_DETECTED$", new String("TRUE"));
			 fileTest.delete();
		     }
		 }
	     }
	     catch (Exception e) {
		 // Any exception, including one thrown while reading the lax file, is only printed. The
		 // flag keeps whatever value it had reached by then.
		 System.out.println("Unable to handle uninstaller patch IA7 to IA8, Exception:  " + e.toString() + ".");
	     }
	 }
	 else {
	     return;
	 }
     }
    
     public String getUninstallStatusMessage (){
	 return null;
     }
    
    public void uninstall ( com.zerog.ia.api.pub.UninstallerProxy up ) {
    }
    
    /**
     * Returns 0 once the command has started, even if reading its output then fails. It returns -1
     * only when exec or stream setup throws. The exit code of the process is never read.
     */
    public static int run(String cmd) {
  	Runtime runtime = Runtime.getRuntime();
   	Process child = null;
	BufferedReader bReader = null;
 	int returnVal = 0;

	System.out.println("Executing command line:  " + cmd + ".");
	try {
	    child = runtime.exec(cmd);
	    bReader = new BufferedReader(new InputStreamReader(child.getInputStream()));
	    final InputStream errStream = child.getErrorStream();
	    // Standard error is drained and discarded on its own thread, so the child cannot stall on
	    // a full error pipe while this thread reads standard output.
	    new Thread() {
		public void run() {
		    try {
			byte[] buf = new byte[1024];
			while (errStream.read(buf) != -1) {
			}
			errStream.close();
		    } catch (IOException e) {
		    }
		}
	    }.start();

	    try {
		String line = bReader.readLine();

		while(line != null) {
		    System.out.println(line);
		    line = bReader.readLine();
		}
	    }
	    catch (IOException e) {
		System.out.println("Got Exception:  " + e + ".");
	    }
	}
	catch  (Exception e) {
	    System.out.println(e.toString());
	    returnVal = -1;
	}
	finally {
	    closeProcess(child, bReader);
	}
	
	return returnVal;
    }

    /**
     * Null arguments are skipped and close failures are ignored. The process is destroyed only
     * after its streams are closed.
     */
    private static void closeProcess(Process child, BufferedReader bReader) {
	try {
	    if (bReader != null)
		bReader.close();
	} catch (IOException e) {
	}
	if (child != null) {
	    try {
		child.getOutputStream().close();
		child.getErrorStream().close();
	    } catch (IOException e) {
	    }
	    child.destroy();
	}
    }
    
    /**
     * Returns the stdout lines, in an array just as long as the output. No output, a read
     * error or a failed start gives null. A 513th line throws an index exception, which the outer
     * catch also turns into null.
     */
    public static String[] runOutput(String cmd) {
  	Runtime runtime = Runtime.getRuntime();
   	Process child = null;
	BufferedReader bReader = null;
 	int returnVal = 0;
	String[] strVal = new String[512];

	System.out.println("Executing command line:  " + cmd + ".");
	try {
	    child = runtime.exec(cmd);
	    bReader = new BufferedReader(new InputStreamReader(child.getInputStream()));

	    try {
		String line = bReader.readLine();
		int arrayCount = 0;

		while(line != null) {
		    // The lines fill the array from index 0. For example, three lines leave arrayCount at
		    // 3, and copyOf then trims the array to three elements.
		    strVal[arrayCount] = line;
		    arrayCount++;
		    System.out.println(line);
		    line = bReader.readLine();
		}
		
		if (arrayCount == 0)
		    strVal = null;
		else
		    strVal = java.util.Arrays.copyOf(strVal, arrayCount);
	    }
	    catch (IOException e) {
		System.out.println("Got Exception:  " + e + ".");
		strVal = null;
	    }
	}
	catch  (Exception e) {
	    System.out.println(e.toString());
	    returnVal = -1;
	    strVal = null;
	}
	finally {
	    closeProcess(child, bReader);
	}
	
	return strVal;
    }


    
}
