/*
 * Runs after installation to merge and refresh the local.properties file in the user install
 * directory when the iX GUI component was chosen, either as a custom bundle or in the install set
 * name. install works that out from installer variables, then either merges local.properties with
 * an old_local.properties left by an earlier install or just reloads the current file. In both
 * cases it calls updateBrowserLocation to record browser paths for Windows, Linux and Solaris
 * before writing the file back. The static run, runNoOutput and runOutput helpers launch a command
 * with Runtime.exec and echo its standard output; install does not call them.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;

public class CustomIscsiPostInstallAction extends CustomCodeAction
{
    private static boolean m_isIBM_Package = false;
    /**
     * Marks a key whose value from the newly installed local.properties wins over the old file
     * during a merge; it is matched with indexOf, not as a prefix, so "x.iscsi.y" matches as well
     * as "iscsi.port".
     */
    private static String  INCLUDE_PROPERTY_FILTER_STRING = "iscsi.";	
    public void install(InstallerProxy ip)
    {
     Object userInstallDir = null;
     Object userSelectedInstallSet = null;
     boolean bCustom = false;
     boolean biX = false;
     boolean biXGUI = false;
	
     // The install set must be set, since toString on null throws before any try block; the
     // install dir is joined into every file path below, so a null dir gives paths starting with
     // "null/".
     userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
     userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
     System.out.println("****\n****\n****  CustomIscsiPostInstallAction Started. \n****\n****\n");
     String userSelectedInstallSetString = userSelectedInstallSet.toString();
     // Only a set whose name contains "Custom" is searched bundle by bundle; for any other set,
     // the SB_iX test further down looks at the set name alone.
     if (userSelectedInstallSetString.indexOf("Custom") != -1)
     {
        // Set Custom to true
        bCustom = true;
    	Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
        // A count that is not an integer makes parseInt throw NumberFormatException out of
        // install, since nothing here is inside the try.
        int iNumBundles = Integer.parseInt(numBundles.toString());
        System.out.println("CustomIscsiPostInstallAction: " + iNumBundles +  " selected bundles exist!");
        // Bundle variables are numbered from 1, so the array has one extra slot and index 0 stays
        // null; with a count of 3, slots 1 to 3 are filled from $CHOSEN_INSTALL_BUNDLE_1$ to
        // $CHOSEN_INSTALL_BUNDLE_3$.
        String[] selectedBundles = new String[iNumBundles+1];
        Object tempObject = null;
        for (int i=1; i <= iNumBundles; i++)
        {
           tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
           // A missing bundle variable leaves a null slot, which the next loop skips.
           if (tempObject != null)
           {
              selectedBundles[i] = tempObject.toString();
           	  System.out.println("Found custom bundle:  " + selectedBundles[i] + ".");
           }
        }
        // Loop For GUI
        for (int i=1; i <= iNumBundles; i++)
        {
           if (selectedBundles[i] != null)
           {
            if (selectedBundles[i].indexOf("SB_iX") != -1)
            {
            	biX = true;
            	biXGUI = true;
            }
           }
        }
     }
     System.out.println("CustomIscsiPostInstallAction: Got Value for custom:  " + bCustom + ".");
     System.out.println("CustomIscsiPostInstallAction(SelectedBundle): biX ?:  " + biX + ".");
     System.out.println("CustomIscsiPostInstallAction(SelectedInstallSet): SB_iX ?:  " + (userSelectedInstallSetString.indexOf("SB_iX") != -1) + "." );

     System.out.println("CustomIscsiPostInstallAction: Got Value for user selected install set:  " + userSelectedInstallSetString + ".");
     // The file work runs if any chosen bundle or the install set name itself contains SB_iX.
     if ((biX == true) || (userSelectedInstallSetString.indexOf("SB_iX") != -1))
     {
	biXGUI = true;
     }
     System.out.println("CustomIscsiPostInstallAction: The value for GUI is:  " + biXGUI + ".");
     if (biXGUI)
     {
	// Any failure in reading, merging or writing the files is caught below and only printed, so
	// the install goes on with local.properties as it was left.
	try
	{
	    File oldLocalPropertiesFile = new File("" + userInstallDir + "/" + "old_local.properties");
	    if (oldLocalPropertiesFile.exists() && !oldLocalPropertiesFile.isDirectory() )
	    {
		System.out.println("Merging local.properties file with prior installed SANsurfer,\n  " +
				"Old properties take precendence except for include filter key: " +
				INCLUDE_PROPERTY_FILTER_STRING);
		// Both tables take the system properties as defaults; store writes only their own entries,
		// but propertyNames below also lists default keys, so a system property whose name
		// contains the filter string would be copied into the file.
		Properties newProperties = new Properties(System.getProperties());
		Properties properties = new Properties(System.getProperties());
		FileInputStream localProperties = new FileInputStream("" + userInstallDir + "/" + "local.properties");
		// properties ends up as the old file laid over the new one: the second load replaces any
		// key found in both, so old values win; a key set to 10 in local.properties and 20 in
		// old_local.properties holds 20.
		properties.load(new BufferedInputStream(localProperties));
		localProperties.close();
		// newProperties keeps an unmerged copy of the new file so that its filtered keys can be
		// restored after the old values are laid over.
		localProperties = new FileInputStream("" + userInstallDir + "/" + "local.properties");
		newProperties.load(new BufferedInputStream(localProperties));
		localProperties.close();
		//read the old file and overwrite duplicate new properties
		FileInputStream oldLocalProperties = new FileInputStream("" + userInstallDir + "/" + "old_local.properties");
		properties.load(new BufferedInputStream(oldLocalProperties));
		oldLocalProperties.close();
		// do the following replace existing and add new
		String windowsDrive = "";
		if (newProperties != null){
		    Enumeration newPropKeys = newProperties.propertyNames();
		    while (newPropKeys.hasMoreElements()){
			String thisKey = (String)newPropKeys.nextElement();
			if (thisKey != null && thisKey.length() > 0)
			{
			    // Keys containing the filter string are put back to their new values, the one
			    // exception to old-wins; a new key absent from the old file is already present
			    // from the first load.
			    if (thisKey.indexOf(INCLUDE_PROPERTY_FILTER_STRING) != -1){
				//found a new property that is part of the keys we care about
				String thisValue = newProperties.getProperty(thisKey);
				// override the old properties
				properties.setProperty(thisKey,thisValue);
			    }
			    // The SystemDrive key, matched ignoring case, supplies the drive prefix for the
			    // Windows browser path built below.
			    if (thisKey.equalsIgnoreCase("SystemDrive"))
			    {
				windowsDrive = newProperties.getProperty(thisKey);
			    }
			}
		    }
		}
		// update the pathname for the browser
		if (windowsDrive != null  && windowsDrive.trim().length() > 0 ){
		    String winDefaultBrowserLocation = "" + windowsDrive + "\\:?Program Files?Internet Explorer?IEXPLORE.EXE";
		    properties.setProperty("iscsi.windows.browser.location", winDefaultBrowserLocation);
		    System.out.println("Updated local.properties key 'iscsi.windows.browser.location' for linux machines:" +
			winDefaultBrowserLocation);
		    
		}
		// now set the browser locations in local.properties
		updateBrowserLocation(properties);
		// save the file
		FileOutputStream localOut = new FileOutputStream("" + userInstallDir + "/" + "local.properties");
		properties.store(localOut, "Properties File");
		localOut.close();
		System.out.println("Updated local.properties with Merged values of " + "\""
			    + INCLUDE_PROPERTY_FILTER_STRING + "\".");
		// The old file is deleted only after the merged file is stored and closed, so a failure at
		// any earlier step leaves it in place for a later merge.
		oldLocalPropertiesFile.delete();
	    }
	    else
	    {
		System.out.println("Skipping Merge of local.properties file no prior local.properties - filter key: " +
			   INCLUDE_PROPERTY_FILTER_STRING);
		// Without an old file, the current local.properties is loaded and written back with only
		// the browser keys changed; store does not keep the file's original comments or key order.
		Properties properties = new Properties(System.getProperties());
		FileInputStream localProperties = new FileInputStream("" + userInstallDir + "/" + "local.properties");
		properties.load(new BufferedInputStream(localProperties));
		localProperties.close();
		// update the browser
		updateBrowserLocation(properties);
		FileOutputStream localOut = new FileOutputStream("" + userInstallDir + "/" + "local.properties");
		properties.store(localOut, "Properties File");
		localOut.close();
	    }
	}
	catch (Exception ex)
	{
	    System.out.println("Unable to Merge local.properties file, Exception:  " + ex.toString() + ".");
	}
     }
   }
    /**
     * Picks one browser path per platform by probing fixed locations on this machine's filesystem
     * in order, taking the first that exists as a regular file. It then writes the three
     * iscsi.*.browser.location keys, replacing any values already in the table.
     */
    private void updateBrowserLocation(Properties properties)
    {
	// set the browser locations in local.properties
		String WINInetExploreLocation1="c:/Program Files/Internet Explorer/IEXPLORE.EXE";
		String WINInetExploreLocation2="d:/Program Files/Internet Explorer/IEXPLORE.EXE";
		String WINInetExploreLocation3="e:/Program Files/Internet Explorer/IEXPLORE.EXE";
		String WINInetExploreLocation4="f:/Program Files/Internet Explorer/IEXPLORE.EXE";
		File WINInetExploreLocationnFile1 = new File(WINInetExploreLocation1);
		File WINInetExploreLocationnFile2 = new File(WINInetExploreLocation2);
		File WINInetExploreLocationnFile3 = new File(WINInetExploreLocation3);
		File WINInetExploreLocationnFile4 = new File(WINInetExploreLocation4);
		// default to the c: drive location
		String WINdefaultBrowserLocation = WINInetExploreLocation1;
		// Drives are tried in the order c, d, e, f; if none holds the file, the c: path is still
		// written, so the key is never left unset.
		if (WINInetExploreLocationnFile1.exists() && !WINInetExploreLocationnFile1.isDirectory())
		{
		    WINdefaultBrowserLocation = WINInetExploreLocation1;
		}else if(WINInetExploreLocationnFile2.exists() && !WINInetExploreLocationnFile2.isDirectory())
		{
		    WINdefaultBrowserLocation = WINInetExploreLocation2;
		}else if(WINInetExploreLocationnFile3.exists() && !WINInetExploreLocationnFile3.isDirectory())
		{
		    WINdefaultBrowserLocation = WINInetExploreLocation3;
		}else if(WINInetExploreLocationnFile4.exists() && !WINInetExploreLocationnFile4.isDirectory())
		{
		    WINdefaultBrowserLocation = WINInetExploreLocation4;
		}
		properties.setProperty("iscsi.windows.browser.location", WINdefaultBrowserLocation);
		System.out.println("Updated#2 local.properties key 'iscsi.windows.browser.location' for linux machines:" +
		WINdefaultBrowserLocation);
		String SOLnetscapeLocation="/usr/dt/bin/netscape";
		String SOLmozillaLocation="/usr/sfw/bin/mozilla";
		String LNXnetscapBrowserLocation="/usr/bin/netscape";
		String LNXmozzilaBrowserLocation1="/usr/X11R6/bin/mozilla";
		String LNXmozzilaBrowserLocation2="/usr/bin/mozilla";
		String LNXfirefoxBrowserLocation="/usr/bin/firefox";
		// Linux prefers firefox, then the two mozilla paths, then netscape, and falls back to the
		// firefox path when none is found; with only /usr/bin/mozilla present, the key becomes
		// /usr/bin/mozilla.
		String LNXdefaultBrowserLocation = LNXfirefoxBrowserLocation;
		String SOLdefaultBrowserLocation = SOLmozillaLocation;//default to mozilla
		
		File SOLnetscapeLocationFile = new File(SOLnetscapeLocation);
		File SOLmozillaLocationFile = new File(SOLmozillaLocation);
		File LNXnetscapeBrowserFile = new File(LNXnetscapBrowserLocation);
		File LNXmozillaBrowserFile = new File(LNXmozzilaBrowserLocation1);
		File LNXmozilla2BrowserFile = new File(LNXmozzilaBrowserLocation2);
		File LNXfirefoxBrowserFile = new File(LNXfirefoxBrowserLocation);
		
		//check if mozilla/firefox exists and use that otherwise netscape
		if (LNXfirefoxBrowserFile.exists() && !LNXfirefoxBrowserFile.isDirectory()){
		    LNXdefaultBrowserLocation = LNXfirefoxBrowserLocation;
		} else if (LNXmozillaBrowserFile.exists() && !LNXmozillaBrowserFile.isDirectory()){
		    LNXdefaultBrowserLocation = LNXmozzilaBrowserLocation1;
		} else if (LNXmozilla2BrowserFile.exists() && !LNXmozilla2BrowserFile.isDirectory()){
		    LNXdefaultBrowserLocation = LNXmozzilaBrowserLocation2;
		} else if (LNXnetscapeBrowserFile.exists() && !LNXnetscapeBrowserFile.isDirectory()){
		    LNXdefaultBrowserLocation = LNXnetscapBrowserLocation;
		}
		
		// Solaris checks netscape first, then mozilla, which is also the fallback when neither
		// exists.
		if (SOLnetscapeLocationFile.exists() && !SOLnetscapeLocationFile.isDirectory()){
		    SOLdefaultBrowserLocation = SOLnetscapeLocation;
		}else if (SOLmozillaLocationFile.exists() && !SOLmozillaLocationFile.isDirectory()){
		    SOLdefaultBrowserLocation = SOLmozillaLocation;
		}
				
		//set the properties
		properties.setProperty("iscsi.linux.browser.location", LNXdefaultBrowserLocation);
		properties.setProperty("iscsi.solaris.browser.location", SOLdefaultBrowserLocation);
		System.out.println("Updated local.properties key 'iscsi.linux.browser.location' for linux machines:" +
				LNXdefaultBrowserLocation);
		System.out.println("Updated local.properties key 'iscsi.solaris.browser.location' for solaris machines:" +
				SOLdefaultBrowserLocation);
    }
    public String getInstallStatusMessage()
    {
        return "Setting Up Linux Agent.";
    }
    public String getUninstallStatusMessage()
    {
        return null;
    }
    public void uninstall(UninstallerProxy up)
    {
     
    }
    /**
     * Unlike the platform action's run, returns the process exit value once the process has ended.
     */
    public static int run(String commandLineString)
    {
        Runtime rt = Runtime.getRuntime();
        Process process = null;

        int iExitCode = 0;
        // Show Command
        System.out.println("Executing command line:  " + commandLineString + ".");
        
        try
        {
            // Run the command
            process = rt.exec(commandLineString);
            // Pipe standard output to our output stream
            BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String s;
            // Standard output is read to end of stream before waitFor, so a child that writes a
            // lot to standard output does not stall on a full pipe; standard error is not read.
            try
            {
                 for ( ; ; )
                 {
                     s = pOut.readLine();
                     if (s == null)
                     {
                         break;
                     }
                     System.out.println(s);
                 }
            }
            catch (IOException e)
            {
                 System.out.println("Got Exception:  " + e + ".");
            }
            // Checking for exit code
            iExitCode = process.waitFor();
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
            iExitCode = -1;
        }
        
        return iExitCode;
    }

    /**
     * Starts the command and returns at once: 0 if exec succeeded or -1 if it threw. It neither
     * waits for the process nor reads its output, so the return value says nothing about how the
     * command ends.
     */
    public static int runNoOutput(String commandLineString)
    {
        Runtime rt = Runtime.getRuntime();
        Process process = null;

        int iExitCode = 0;
        // Show Command
        System.out.println("Executing command line:  " + commandLineString + ".");
        
        try
        {
            // Run the command
            process = rt.exec(commandLineString);
            iExitCode = 0;
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
            iExitCode = -1;
        }
        
        return iExitCode;
    }

    /**
     * Returns up to 512 lines of standard output in order, with unused trailing slots null. It
     * returns null when the command printed nothing, could not be started or a read failed, so
     * callers must test both the array and each element for null.
     */
    public static String[] runOutput(String commandLineString)
    {
        Runtime rt = Runtime.getRuntime();
        Process process = null;

        int iExitCode = 0;
        String[] output = new String[512];
        // Show Command
        System.out.println("Executing command line:  " + commandLineString + ".");
        
        try
        {
            // Run the command
            process = rt.exec(commandLineString);
            // Pipe standard output to our output stream
            BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String s;
            try
            {
                 int i = 0;
                 s = pOut.readLine();
                 while (s != null)
                 {
                     // A 513th line indexes past the array; that exception is caught by the outer
                     // catch, so output longer than 512 lines yields null.
                     output[i] = s;
                     ++i;
                     System.out.println(s);
                     s = pOut.readLine();
                 }
                 if (i == 0)
                 {
                    // Nothing was read
                    output = null;
                 }
            }
            catch (IOException e)
            {
                 System.out.println("Got Exception:  " + e + ".");
                 output = null;
            }
            iExitCode = 0;
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
            iExitCode = -1;
            output = null;
        }
        
        return output;
    }
}
