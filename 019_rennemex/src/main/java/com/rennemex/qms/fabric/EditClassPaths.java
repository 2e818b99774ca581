package com.rennemex.qms.fabric;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rewrites the launcher class path so rennemex.jar is followed by sansurfer2.jar, and vendor.jar
 * sits between ComQDevice.jar and jdom.jar. The result goes to $LOCAL_PROPERTIES_ADDED$.
 */
public class EditClassPaths extends com.zerog.ia.api.pub.CustomCodeAction {
    
    /**
     * Read once, when the action is constructed.
     */
    String osName = System.getProperty("os.name");
    String userInstallDir = null;

    public EditClassPaths() {
    }

    /**
     * Controls what is displayed during the installation process of this action.
     * @return String.  The text string that should be displayed while this action
     *         is being installed.
     */
    public String getInstallStatusMessage() {
	return "Setting Up EditSANsurferLax.";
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

	String localPropertiesAdded = null;
	userInstallDir = ip.substitute("$USER_INSTALL_DIR$");
	
	// Mac installs keep the class path in the app bundle's Info.plist; every other OS uses the lax
	// file.
	if (osName.startsWith("Mac OS") )
	    localPropertiesAdded = editMacOsClassPath(userInstallDir);
	else
	    localPropertiesAdded = editClassPath(userInstallDir);
	
	ip.setVariable("$LOCAL_PROPERTIES_ADDED$", localPropertiesAdded);

	return;
    }

    /**
     * Nothing to undo at uninstall time.
     *
     * @param up - Gives access to the UninstallerProxy; not used here.
     */
    public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up) {
    }

    // Edit EFS LAX file.
    private String editClassPath(String userInstallDir) {
	try {
	    File laxFile = new File(userInstallDir, "SANsurfer.lax");

	    // A missing file counts as success, so nothing is created.
	    if (laxFile.exists() == false)
		return "OK";

	    // All lines are read and the input closed before the file is reopened, because
	    // FileOutputStream truncates the file on open.
	    List laxLines = new ArrayList();                                                        
	    BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(laxFile)));
	    String line = null;

	    while((line = input.readLine()) != null)
		laxLines.add(line);

	    input.close();

	    PrintStream output = new PrintStream( new FileOutputStream(laxFile));
	    Iterator iter = laxLines.iterator();

	    while(iter.hasNext()) {
		line = (String) iter.next();

		if (line.startsWith("lax.class.path=")) {
		    String str = line.substring("lax.class.path=".length());                                     
		    // Entries are rebuilt with ';' whatever the platform separator, and always end with a
		    // trailing ';'. Example: "a.jar;rennemex.jar;sansurfer2.jar;vendor.jar" becomes
		    // "a.jar;rennemex.jar;sansurfer2.jar;ComQDevice.jar;vendor.jar;jdom.jar;".
		    String[] newClassPathStr = str.split(System.getProperty("path.separator"));
	      
		    StringBuffer buffer = new StringBuffer("lax.class.path=");

		    for (int k = 0; k < newClassPathStr.length; k++) {
			if ("rennemex.jar".equals(newClassPathStr[k])) {
			    System.out.println("Adding \"rennemex.jar;sansurfer2.jar;\" to classpath");
			    buffer.append("rennemex.jar;sansurfer2.jar;");
			}
			else if ("vendor.jar".equals(newClassPathStr[k])) {
			    System.out.println("Adding \"ComQDevice.jar;vendor.jar;jdom.jar;\" to classpath");
			    buffer.append("ComQDevice.jar;vendor.jar;jdom.jar;");
		        }                              
			else if ("sansurfer2.jar".equals(newClassPathStr[k]) || "ComQDevice.jar".equals(newClassPathStr[k]) || "jdom.jar".equals(newClassPathStr[k])){
			    System.out.println("Omitting \"" + newClassPathStr[k] + "\" writing classpath");                                                                                                              
			}
			else {
			    buffer.append(newClassPathStr[k]).append(';');                                                     
			}
		    }
		    line = buffer.toString();
		}                                                                                                                                                                                   
		output.println(line);
	    }
	    output.close();
	}
 	catch(Exception e) {
	    System.out.println("Can't edit lax.class.path in EFS LAX file:  " + e.getMessage() + ".");
	    return "FAILED";
	}
	
	return "OK";
    }

    // Edit MacOS Info.plist.

    private String editMacOsClassPath(String userInstallDir) {
	try {
	    File infoPlist = new File(userInstallDir, "SANsurfer.app/Contents/Info.plist");
					      	      
	    if (infoPlist.exists() == false)
		return "OK";

	    List infoLines = new ArrayList();
	    BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(infoPlist)));
	    String line = null;

 	    while((line = input.readLine()) != null)
		infoLines.add(line);

	    input.close();
	    
	    PrintStream output = new PrintStream( new FileOutputStream(infoPlist));
	    Iterator iter = infoLines.iterator();
	    
	    while(iter.hasNext()) {
		line = (String) iter.next();

	        // The same rule as the lax file, matched by substring. A matched line is replaced by
	        // fixed four-tab lines, so its original indentation is lost.
	        if (line.indexOf("<string>rennemex.jar</string>") >= 0) {
		    System.out.println("Adding \"rennemex.jar\", \"sansurfer2.jar\" to classpath");
		    output.println("\t\t\t\t<string>qlogic.jar</string>");
		    output.println("\t\t\t\t<string>sansurfer2.jar</string>");
		}
		else if (line.indexOf("<string>vendor.jar</string>") >= 0) {
		    System.out.println("Adding \"ComQDevice.jar\", \"vendor.jar\", \"jdom.jar\" to classpath");
		    output.println("\t\t\t\t<string>ComQDevice.jar</string>");
		    output.println("\t\t\t\t<string>vendor.jar</string>");
		    output.println("\t\t\t\t<string>jdom.jar</string>");
		}
		else if (line.indexOf("<string>sansurfer2.jar</string>") >= 0 || line.indexOf("<string>ComQDevice.jar</string>") >= 0 || line.indexOf("<string>jdom.jar</string>") >= 0) {
		    System.out.println("Omitting \"" + line.trim()  + "\" writing classpath");
		}
	        else {
		    output.println(line);
		}
	    }
	    output.close();
	}
	catch(Exception e) {
	    System.out.println("Can't edit lax.class.path in EFS LAX file:  " + e.getMessage() + ".");
	    return "FAILED";
	}
	
	return "OK";
    }	    

    // Edits both files in the current directory.
    
    public static void main(String[] args) {

   	// Edits both files relative to the current working directory.
   	EditClassPaths tester = new EditClassPaths();

    	String mshieldInstructionResult = tester.editClassPath( "." );
    	System.out.println("editClassPath = " + mshieldInstructionResult);

    	String msvcpInstructionResult = tester.editMacOsClassPath( "." );
    	System.out.println("editMacOsClassPath = " + msvcpInstructionResult);
    }
}
