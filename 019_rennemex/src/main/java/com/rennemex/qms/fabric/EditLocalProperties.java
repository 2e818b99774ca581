package com.rennemex.qms.fabric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Install action that registers FabricTreeControl in local.properties and sets the vendor,
 * browser, log path and perfmon keys. OK or FAILED goes to $LOCAL_PROPERTIES_ADDED$.
 */
public class EditLocalProperties extends com.zerog.ia.api.pub.CustomCodeAction {
  
    String osName = System.getProperty("os.name");
    String smxName = null; 
    String pvxName = null; 
    String userInstallDir = null;
    String browserPath = null;
    String userLogDir = null;

    public EditLocalProperties() {
    }

    /**
     * Controls what is displayed during the installation process of this action.
     * @return String.  The text string that should be displayed while this action
     *         is being installed.
     */
    public String getInstallStatusMessage() {
	return "Setting Up SanSurfer2 properties file.";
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

	ip.substitute("$SWITCH_MANAGER_EXECUTABLE_NAME$");
 	ip.substitute("$PERFORMANCE_VIEWER_EXECUTABLE_NAME$");
	userInstallDir = ip.substitute("$USER_INSTALL_DIR$");
	
	// On Windows the browser comes from the search result, and on other non-Mac systems from user
	// input. On Mac browserPath stays null, so node.browser.location is left as it is.
	if( osName.startsWith("Mac OS") == false ) {
	    if( osName.startsWith("Windows"))
		browserPath = ip.substitute("$SEARCH_RESULTS$");
	    else
		browserPath = ip.substitute("$USER_INPUT_RESULT$"); 
	    
	}

	// Logs go to the install directory itself.
	userLogDir = ip.substitute("$USER_INSTALL_DIR$");
	String localPropertiesAdded = editProperties(userInstallDir);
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

  // Open the local.properties file, find the fabricTreeControl reference
  // and create the new entries.

private String editProperties( String installDir ) {
    try {		 
	File f = new File(installDir,"local.properties");
	Properties p = new Properties();
	FileInputStream in = new FileInputStream(f);
	try {
	    p.load(in);
	} finally {
	    in.close();
	}
	// control.count must exist and parse, and control0.name through the last index must all exist.
	// Otherwise an exception returns FAILED before anything is written.
	int i =  Integer.parseInt( p.getProperty("control.count"));
	int count = i;
	for( i=0; i<count; i++) {
	    if ( p.getProperty("control"+i+".name").indexOf("com.rennemex.qms.fabric.FabricTreeControl") >= 0 ) break;
	}
	// After the loop i is the matching index, or count if none matched. Example: count=3 with no
	// match adds control3.name and sets count to 4. A match at index 1 adds nothing.
	if( !p.containsKey("control"+i+".name")) {
	    p.setProperty("control"+i+".name", "com.rennemex.qms.fabric.FabricTreeControl");
	    p.setProperty("control"+i+".method", "instance");
	    System.out.println("Setting control" + i + ".name=" + p.getProperty("control"+i+".name"));
	    System.out.println("Setting control" + i + ".method=" + p.getProperty("control"+i+".method"));
	    p.setProperty( "control.count", Integer.toString(i+1));
	} else {
	    System.out.println("No need to update control properties - FabricTreeControl is already there.");
	}

	p.setProperty( "vendor", "vendor");

	// Always reset vendorX if it's missing!!
	String s = "vendor"+i; 

	if( !p.containsKey(s)) {
            p.setProperty( s, "vendor");
            System.out.println("Setting " + s + "=" + p.getProperty( s ));
	} else {
            System.out.println("No need to update vendor property - FabricTreeControl is already there.");
	}
	
	if(browserPath != null) 
	{
           p.setProperty("node.browser.location", browserPath);
	   System.out.println("Setting node.browser.location=" + p.getProperty("node.browser.location"));
       } else {
	   System.out.println("Can't determine browser location for node.browser.location in local.properties file.");
       }
	
	if(userLogDir != null)
	{
           p.setProperty("log.file.path", userLogDir);
	   System.out.println("Setting log.file.path=" + p.getProperty("log.file.path"));
       } else {
	   System.out.println("Can't determine log directory for log.file.path in local.properties file.");
	}
    
	String executable = "";
	
	String perfmonExecutable = p.getProperty("perfmon.executable");
	
	// perfmon.executable must be present; a missing key throws and returns FAILED. A blank value
	// falls back to the default name.
	if( perfmonExecutable.trim().length()<1) perfmonExecutable = "Performance_View";
	
	p.setProperty("perfmon.installDir", installDir );
	
	if( osName.startsWith("Mac OS") ) {
	    p.setProperty("perfmon.executable", perfmonExecutable + ".app/Contents/MacOS/" + perfmonExecutable );
	} else {
	    if( osName.startsWith("Windows") ) {
		// Example: "Performance_View" becomes "Performance_View.exe" on Windows and
		// "Performance_View.app/Contents/MacOS/Performance_View" on Mac. The check is
		// case-sensitive, so a value ending in ".EXE" gets ".exe" appended.
		if( perfmonExecutable.endsWith(".exe")) {
		    p.setProperty("perfmon.executable", perfmonExecutable );  
		} else {
		    p.setProperty("perfmon.executable", perfmonExecutable + ".exe" );
		}
	    } else {
		p.setProperty("perfmon.executable", perfmonExecutable );
	    }
	}
	
	System.out.println("Setting perfmon.installDir=" + p.getProperty("perfmon.installDir"));
	System.out.println("Setting perfmon.executable=" + p.getProperty("perfmon.executable"));
	
	// All changes are written at once, so any earlier exception leaves the file unchanged.
	FileOutputStream out = new FileOutputStream(f);
	try {
	    p.store(out, "Properties File");
	} finally {
	    out.close();
	}
	
	System.out.println("Updated local.properties; control.count=" + p.getProperty("control.count"));

    }
    catch( Exception e ) {		 		 	 
	System.out.println("Can't set control count in local.properties:  " + e.getMessage() + ".");
	return "FAILED";
    }	 
    
    return "OK";
  }

// Locates the index of the fabricTreeControl instance
private static int findControlNumber( Properties p ) {
    int count = Integer.parseInt( p.getProperty("control.count"));
    for( int i=0; i<count; i++) {
	if ( p.getProperty("control"+i+".name").indexOf("com.rennemex.qms.fabric.FabricTreeControl") >= 0 ) return i;
    }
    return -1;
}

                  
// Edits local.properties in the directory given as the first argument.
    
public static void main(String[] args) {

    // Needs args[0]. browserPath and userLogDir stay null on this path, so those keys are left as
    // they are.
    String tmpPath = args[0];
    EditLocalProperties tester = new EditLocalProperties();

    String mshieldInstructionResult = tester.editProperties( tmpPath );
    System.out.println("Editing local.properties in dir \""+ tmpPath + "\" result=" + mshieldInstructionResult);

}

}
