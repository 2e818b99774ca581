/*
 * Runs as a Linux-only post-install step for the installer. It reads the chosen install set and
 * install directory from installer variables, probes the machine with uname, and writes platform,
 * kernel and component-selection results back as installer variables. From the install set name
 * and, for custom installs, each chosen bundle name, it derives agent and GUI flags by substring
 * matching. Those flags decide which edits are made to local.properties and the .lax launcher
 * file, whether the remote agent init scripts are registered, whether links are placed in
 * /usr/local/bin and whether the agents are started. fileGrep and fileInsert check /etc/hba.conf
 * and append to it, and the run, runNoOutput, runOutput and runLink helpers wrap Runtime.exec with
 * different waiting and output handling.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Properties;

public class CustomLinuxAction extends CustomCodeAction
{
    /**
     * Reads its inputs from installer variables rather than arguments, so $CHOSEN_INSTALL_SET$ and
     * $USER_INSTALL_DIR$ must already hold values when this runs. The order of steps below
     * matters: later steps read flags raised earlier and files rewritten earlier.
     */
    public void install(InstallerProxy ip)
    {
        // oValueBefore first holds the install set name and is reused later for the custom bundle
        // count.
        Object oValueBefore             = null;
        Object oInstallDir              = null;

        // bCustom, bSANbox and biX are raised only by custom bundle names. bAgent and bGUI are
        // raised by bundle names and again by the install set name. bIBM is raised by
        // local.properties and b24 by the kernel release. Each starts false; only b24 can be set
        // back to false.
        boolean bCustom                 = false;
        boolean bSANbox                 = false;
        boolean biX                     = false;
        boolean bAgent                  = false;
        boolean bGUI                    = false;
        boolean bIBM                    = false;
        boolean b24                     = false;

        oValueBefore    = ip.getVariable("$CHOSEN_INSTALL_SET$");
        oInstallDir     = ip.getVariable("$USER_INSTALL_DIR$");

        // The directory goes into the installer's log stream through writeUTF, which writes a
        // two-byte length followed by modified UTF-8, so the log holds a length-prefixed entry
        // rather than a plain text line.
        DataOutput myDataOutput = ip.getLogOutput();
        try
        {
            System.out.println("Writing out:  " + oInstallDir.toString() + ".");
            myDataOutput.writeUTF(oInstallDir.toString());
        }
        catch(Exception ex)
        {
        	System.out.println("Error:  Unable to write out install directory.");
        	System.out.println("Exception:  " + ex.toString() + ".");
        }

        // All platform probing, file edits and service setup sit inside this check. On any other
        // OS the method ends after the log write.
        if(System.getProperty("os.name").startsWith("Linux"))
        {
            String sValueBefore = oValueBefore.toString();

            // $CUSTOM_PLATFORM_VALUE$ is set to ix86 first, so it already has a value before the
            // uname loop below overwrites it.
            String sPlatform = "ix86";
            ip.setVariable("$CUSTOM_PLATFORM_VALUE$", sPlatform);

            // Only the first non-null line of uname -m output is examined, because every branch
            // ends in break. Matching is by substring: x86_64 contains neither ia64 nor ppc and
            // maps to ix86, while ppc64 contains ppc and maps to ppc.
            String caLocation[] = runOutput("uname -m");
            for(int i = 0; i < caLocation.length; i++)
            {
            	if(caLocation[i] == null)
            		continue;
            		
            	if(caLocation[i].indexOf("ia64") != -1)
            	{
            	    ip.setVariable("$CUSTOM_PLATFORM_VALUE$", "ia64");
            	    // On ia64 a libc.so.6 symlink to libc.so.6.1 is requested through runOutput.
            	    // Because ln -s runs without -f, an existing /lib/libc.so.6 is left as it is.
            	    String sBuffer = "ln -s /lib/libc.so.6.1 /lib/libc.so.6";
            	    runOutput(sBuffer);
            	}
            	else if(caLocation[i].indexOf("ppc") != -1)
            	{
            	    ip.setVariable("$CUSTOM_PLATFORM_VALUE$", "ppc");
            	}
            	else
            	{
            		ip.setVariable("$CUSTOM_PLATFORM_VALUE$", "ix86");
            	}
            	break;
            }
            
            System.out.println("Got the value of CUSTOM_PLATFORM_VALUE " + ip.getVariable("$CUSTOM_PLATFORM_VALUE$") + ".");

            // The kernel check also stops at the first non-null line. A release such as 2.4.21-4
            // starts with "2.4" and sets b24. A release such as 2.6.9 does not, so the else branch
            // below adds the single qla2xxx entry instead of the two 2.4 entries.
            String caKernel[] = runOutput("uname -r");
            for(int j = 0; j < caKernel.length; j++)
            {
            	if(caKernel[j] == null)
            		continue;
            		
                if(caKernel[j].startsWith("2.4"))
                   b24 = true;
                else
                    b24 = false;

            	break;
            }

            System.out.println("Got the value of 2.4 Kernel " + b24 + ".");

            if(b24)
            {
                // $CUSTOM_PLATFORM_KERNEL_VALUE$ is set only for 2.4 kernels; on other kernels
                // this method does not write it.
                ip.setVariable("$CUSTOM_PLATFORM_KERNEL_VALUE$", "2.4");
                
                boolean bqla2300 = false;
                boolean bqla2200 = false;
                
                // Each HBA name is checked on its own, so a file that already lists one of them
                // gets only the missing line appended. fileGrep matches a substring anywhere in
                // the file, so any text containing qla2300 counts as present.
                bqla2300 = fileGrep("/etc/hba.conf", "qla2300");
                bqla2200 = fileGrep("/etc/hba.conf", "qla2200");
                
                System.out.println("qla2300:  " + bqla2300 + ".");
                System.out.println("qla2200:  " + bqla2200 + ".");

                if(!bqla2300 || !bqla2200)
                {
                	// fileInsert appends one line for each flag passed as true. Each call here
                	// therefore adds only the one missing entry, and when both are missing the
                	// qla2300 line is written before the qla2200 line.
                	if(!bqla2300)
                		fileInsert("/etc/hba.conf", b24, true, false);

                	if(!bqla2200)
                		fileInsert("/etc/hba.conf", b24, false, true);	
                }
            }
            else
            {
            	boolean bqla2xxx = false;
                bqla2xxx = fileGrep("/etc/hba.conf", "qla2xxx");
                
                System.out.println("qla2xxx:  " + bqla2xxx + ".");

                // With b24 false, fileInsert ignores its two HBA flags and appends the qla2xxx
                // line.
                if(!bqla2xxx)
                	fileInsert("/etc/hba.conf", b24, false, false);
            }
            
            // Only an install set whose name contains "Custom" reads the per-bundle variables. For
            // any other set, the flags below come from the set name alone.
            if(sValueBefore.indexOf("Custom") != -1)
            {
                oValueBefore = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
                // $CHOSEN_INSTALL_BUNDLE_NUM$ must hold a decimal integer; otherwise parseInt
                // throws NumberFormatException, which nothing in this method catches.
                int iValueAfter    = Integer.parseInt(oValueBefore.toString());
                
                System.out.println(iValueAfter + " selected bundles exist!");
                
                // Bundle variables are numbered from 1, so the array gets one extra slot and index
                // 0 stays null. With a count of 2, $CHOSEN_INSTALL_BUNDLE_1$ and
                // $CHOSEN_INSTALL_BUNDLE_2$ fill slots 1 and 2. A missing variable leaves its slot
                // null, and the second loop skips it.
                String[] saSelectedBundles = new String[iValueAfter + 1];
                Object oSelectedBundle = null;

                //These are 1 based.
                for(int i = 1; i <= iValueAfter; i++)
                {
                    oSelectedBundle  = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
                    if(oSelectedBundle != null)
                    {
                        saSelectedBundles[i] = oSelectedBundle.toString();
                        System.out.println("Found custom bundle:  " + saSelectedBundles[i] + ".");
                    }
                }
                
                for(int i = 1; i <= iValueAfter; i++)
                {
                    if(saSelectedBundles[i] != null)
                    {
                        // The substring tests overlap. A bundle named QMSJ_G_L contains QMSJ_G, so
                        // it sets bCustom and bGUI here and bAgent below. A bundle named SB_iX_LX
                        // contains SB_iX, so it sets biX and bGUI as well as bAgent.
                        if(saSelectedBundles[i].indexOf("QMSJ_G") != -1 || saSelectedBundles[i].indexOf("QMSJ_G_L") != -1)
                        {
                            bCustom = true;
                            bGUI = true;
                            System.out.println("Found desired custom bundle:  " + saSelectedBundles[i] + ".");
                        }
                        if(saSelectedBundles[i].indexOf("QMSJ_LA") != -1 || saSelectedBundles[i].indexOf("QMSJ_G_L") != -1 || saSelectedBundles[i].indexOf("SB_iX_LX") != -1)
                            bAgent = true;
                        // SBM and SB_iX bundles also mark the GUI as needed, since bGUI is set
                        // alongside bSANbox and biX.
                        if(saSelectedBundles[i].indexOf("SBM") != -1)
                        {
                            bSANbox = true;
                            bGUI = true;
                        }
                        if(saSelectedBundles[i].indexOf("SB_iX") != -1)
                        {
                            biX = true;
                            bGUI = true;
                        }
                    }
                }
            }

            System.out.println("QMSJ_G ?:  " + (sValueBefore.indexOf("QMSJ_G") != -1) + ".");
            System.out.println("SB_IX ?:  " + (sValueBefore.indexOf("SB_IX") != -1) + ".");
            System.out.println("SBM ?:  " + (sValueBefore.indexOf("SBM") != -1) + ".");
            System.out.println("bCustom ?:  " + bCustom + ".");
            System.out.println("biX ?:  " + biX + ".");
            System.out.println("bSANbox ?:  " + bSANbox + ".");
            
            // At most one of the three selection variables below is set. All three need no QMSJ_G
            // in the set name and no custom GUI bundle. They then split on whether an SB_iX source
            // and an SBM source are present, counting either the set name or the bundle flags. A
            // set name containing only SBM sets the first; one with only SB_iX sets the second;
            // one with both sets the third.
            if( (sValueBefore.indexOf("QMSJ_G") == -1) && (bCustom == false) && (sValueBefore.indexOf("SB_iX") == -1) && (biX == false) && ( (sValueBefore.indexOf("SBM") != -1) || (bSANbox == true) ) )
            {
            	System.out.println("Setting SANBOX ONLY INSTALL.\n");
                ip.setVariable("$SANBOX_ONLY_INSTALL_SELECTED$", "TRUE");
            }
            
            if( (sValueBefore.indexOf("QMSJ_G") == -1) && (bCustom == false) && ( (sValueBefore.indexOf("SB_iX") != -1) || (biX == true) ) && (sValueBefore.indexOf("SBM") == -1) && (bSANbox == false) )
            {
            	System.out.println("Setting IX ONLY INSTALL.\n");
                ip.setVariable("$IX_ONLY_INSTALL_SELECTED$", "TRUE");
            }
            
            if( (sValueBefore.indexOf("QMSJ_G") == -1) && (bCustom == false) && ( (sValueBefore.indexOf("SB_iX") != -1) || (biX == true) ) && ( (sValueBefore.indexOf("SBM") != -1) || (bSANbox == true) ) )
            {
            	System.out.println("Setting SANbox and IX ONLY INSTALL.\n");
                ip.setVariable("$SANBOX_IX_ONLY_INSTALL_SELECTED$", "TRUE");
            }

            // The first local.properties edit runs for the set names and bundle flags tested here.
            // The file is loaded into a Properties whose defaults are the JVM system properties,
            // so lookups can fall back to them. store writes only the keys that were loaded or
            // set, and load drops the file's comments, so the rewritten file loses its comments
            // and its key order.
            if(sValueBefore.indexOf("QMSJ_G") != -1 || sValueBefore.indexOf("QMSJ_G_L") != -1 || sValueBefore.indexOf("HP Stor") != -1 || sValueBefore.indexOf("SBM") != -1 || bCustom == true || bSANbox == true || biX == true)
            {
	            try
	            {
	                System.out.println("Updating local.properties.");
	                Properties local   = new Properties(System.getProperties());

	                // local.properties must already exist in the install directory. If it is
	                // missing, FileInputStream throws, the catch logs the error and neither
	                // property is written.
	                BufferedInputStream in = new BufferedInputStream(new FileInputStream(oInstallDir + "/" + "local.properties"));
	                try
	                {
	                	local.load(in);
	                }
	                finally
	                {
	                	in.close();
	                }

	                File FilePath = null;
	
	                FilePath = new File("/usr/bin/netscape");
	                File FilePath2 = new File("/usr/X11R6/bin/mozilla");
	                File FilePath3 = new File("/usr/bin/mozilla");
	                File FilePath4 = new File("/usr/bin/firefox");

	                // node.browser.location gets the first of the four paths that exists and is
	                // not a directory. When none qualifies, it falls back to the same path as the
	                // last candidate, so the key is always written.
	                if(FilePath.exists() && !FilePath.isDirectory())
	                {
	                	local.setProperty("node.browser.location", "/usr/bin/netscape");
	                }
	                else if(FilePath2.exists() && !FilePath2.isDirectory())
	                {
	                	local.setProperty("node.browser.location", "/usr/X11R6/bin/mozilla");
	                }
	                else if(FilePath3.exists() && !FilePath3.isDirectory())
	                {
	                	local.setProperty("node.browser.location", "/usr/bin/mozilla");
	                }
	                else if(FilePath4.exists() && !FilePath4.isDirectory())
	                {
	                	local.setProperty("node.browser.location", "/usr/bin/firefox");
	                }
	                else
	                {
	                	local.setProperty("node.browser.location", "/usr/bin/firefox");
	                }

	                local.setProperty("perfmon.executable", "SANsurfer_Performance_Viewer");
	
	                FileOutputStream out = new FileOutputStream(oInstallDir + "/" + "local.properties");
	                try
	                {
	                	// store writes the "Properties File" header comment and a timestamp
	                	// comment line ahead of the entries.
	                	local.store(out, "Properties File");
	                }
	                finally
	                {
	                	out.close();
	                }
	
	                System.out.println("Updated local.properties key 'node.browser.location' for linux machines.");
	            }
	            catch(Exception ex)
	            {
	                System.out.println("Unable to modfy Netscape location in local.properties, Exception:  " + ex.toString() + ".");
	            }
            }
            
            System.out.println("Got Value for user selected install set:  " + sValueBefore + ".");
            System.out.println("Got Value for custom:  " + bCustom + ".");
            System.out.println("Got Value for SANbox:  " + bSANbox + ".");
            System.out.println("Got Value for iX:  " + biX + ".");
            
            if(sValueBefore.indexOf("SBM") != -1 || sValueBefore.indexOf("QMSJ_G_N") != -1 || sValueBefore.indexOf("QMSJ_G_L") != -1 || sValueBefore.indexOf("QMSJ_G_S") != -1 || bSANbox == true || biX == true)
            {
	            // Both files are handled in one try block. A failure on local.properties skips the
	            // .lax update, while a failure on the .lax file comes after local.properties has
	            // already been rewritten.
	            try
	            {
	            	System.out.println("Updating local.properties setting the path for SANbox Manager Fabric View.");
	            	
	            	//Update local.properties, key 'perfmon.installDir'.
	            	
	                Properties local   = new Properties(System.getProperties());

	                // This is a second, separate read-modify-write of local.properties. Because it
	                // reloads the file, it keeps the browser and executable keys written by the
	                // block above when both blocks run.
	                BufferedInputStream in = new BufferedInputStream(new FileInputStream(oInstallDir + "/" + "local.properties"));
	                try
	                {
	                	local.load(in);
	                }
	                finally
	                {
	                	in.close();
	                }
	
	                // perfmon.installDir takes the install directory exactly as the installer
	                // variable gives it.
	                local.setProperty("perfmon.installDir", oInstallDir.toString());	
	                FileOutputStream out = new FileOutputStream(oInstallDir + "/" + "local.properties");
	                try
	                {
	                	local.store(out, "Properties File");
	                }
	                finally
	                {
	                	out.close();
	                }
	
	                System.out.println("Updated local.properties key 'perfmon.installDir' to value '" + oInstallDir + "'");
	                
	                //Update SANsurfer_Performance_Viewer.lax, key 'lax.class.path'.
	                
	                System.out.println("Updating SANbox Manager Fabric View classpath");
                	// The launcher .lax file goes through the same load, set and store sequence,
                	// using ThruProperties seeded with the system properties. lax.class.path is
                	// replaced with a fixed colon-separated list of jar names followed by ".".
                	ThruProperties sansurfer_performance_viewer = new ThruProperties(System.getProperties());
    
                	BufferedInputStream laxIn = new BufferedInputStream(new FileInputStream(oInstallDir + "/" + "SANsurfer_Performance_Viewer.lax"));
                	try
                	{
                		sansurfer_performance_viewer.load(laxIn);
                	}
                	finally
                	{
                		laxIn.close();
                	}
    
                	sansurfer_performance_viewer.setProperty("lax.class.path", "ComQDevice.jar:qmsCommon.jar:sansurfer2.jar:jdom.jar:lax.jar:vendor.jar:.");
    
                	FileOutputStream laxOut = new FileOutputStream(oInstallDir + "/" + "SANsurfer_Performance_Viewer.lax");
                	try
                	{
                		sansurfer_performance_viewer.store(laxOut, "Properties File");
                	}
                	finally
                	{
                		laxOut.close();
                	}
    
                	System.out.println("Updated SANsurfer_Performance_Viewer.lax key 'lax.class.path' to value 'ComQDevice.jar:qmsCommon.jar:sansurfer2.jar:jdom.jar:lax.jar:vendor.jar:.'");
	            }
	            catch(Exception ex)
	            {
	                System.out.println("Unable to modfy SANbox Manager Fabric View, Exception:  " + ex.toString() + ".");
	            }
            }

            // The set name can raise bAgent and bGUI on its own, adding to any flags raised by
            // custom bundles. A set name containing QMSJ_G_L raises both, while one containing
            // only SBM raises just bGUI.
            if(sValueBefore.indexOf("QMSJ_LA") != -1 || sValueBefore.indexOf("QMSJ_G_L") != -1 || sValueBefore.indexOf("SB_iX_LX") != -1)
                bAgent = true;

            if(sValueBefore.indexOf("QMSJ_G") != -1 || sValueBefore.indexOf("SBM") != -1 || sValueBefore.indexOf("SB_iX") != -1)
                bGUI = true;

            // The GUI variable is always written on Linux, as TRUE or FALSE, from the combined
            // bGUI.
            if(bGUI)
                ip.setVariable("$CUSTOM_SANSURFER_GUI_VALUE$", "TRUE");
            else
                ip.setVariable("$CUSTOM_SANSURFER_GUI_VALUE$", "FALSE");

            
            Properties local;
            try
            {
                local   = new Properties(System.getProperties());
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(oInstallDir + "/" + "local.properties"));
                try
                {
                    local.load(in);
                }
                finally
                {
                    in.close();
                }

                // bIBM becomes true only when node.install.enable.linux.autostart reads false in
                // any letter case. Because the Properties defaults are the system properties, a
                // JVM property with that name also counts when the file lacks the key. A missing
                // file or key leaves bIBM false, so autostart setup still runs.
                String sIBM = local.getProperty("node.install.enable.linux.autostart");
                if(sIBM != null)
                {
                    if(sIBM.equalsIgnoreCase("false"))
                       bIBM = true;
                }
            }
            catch(Exception ex)
            {
                System.out.println("Unable to read var:  node.install.enable.linux.autostart from local.properties.");
            }
            
            System.out.println("The value for Agent is:  " + bAgent + ".");
            System.out.println("The value for GUI is:  " + bGUI + ".");
            System.out.println("The value for IBM is:  " + bIBM + ".");
            System.out.println("The user selected install set is:  " + sValueBefore + ".");

            // Service registration, launcher links and agent start happen only when an agent or
            // GUI was chosen and autostart is not disabled. If /etc/redhat-release exists, the
            // rc.d layout with run levels 3, 5 and 6 is used; otherwise the /etc/init.d/rcN.d
            // layout with levels 2, 3 and 5 is used.
            if((bAgent || bGUI) && (!bIBM))
            {
                String sBuffer = "";
                File FilePath = new File("/etc/redhat-release");
                File FilePath2 = new File("/etc/SuSE-release");

                System.out.println("The OS Name is:  " + System.getProperty("os.name") + ".");
                System.out.println("The OS Arch is:  " + System.getProperty("os.arch") + ".");
                System.out.println("The OS Version is:  " + System.getProperty("os.version") + ".");

                if(FilePath.exists())
                {
                    File lnPath;
                    if(bAgent)
                    {
	                    //for run level 3.
	                    lnPath = new File("/etc/rc.d/rc3.d/S99qlremote");
	                    // Old start and kill links for both agents are deleted before
	                    // registration, so the steps below start without leftovers. A failed
	                    // delete is only logged.
	                    if(lnPath.exists())
	                    {
	                    	if(!lnPath.delete())
	                    		System.out.println("Unable to delete file:  " + lnPath + ".");
	                    }
	                    lnPath = new File("/etc/rc.d/rc5.d/S99qlremote");
	                    if(lnPath.exists())
	                    {
	                    	if(!lnPath.delete())
	                    		System.out.println("Unable to delete file:  " + lnPath + ".");
	                    }
	                    // The rc6.d entry uses the K00 prefix, so under SysV ordering the script
	                    // is called to stop on reboot, while rc3.d and rc5.d get S99 start links.
	                    lnPath = new File("/etc/rc.d/rc6.d/K00qlremote");
	                    if(lnPath.exists())
	                    {
	                    	if(!lnPath.delete())
	                    		System.out.println("Unable to delete file:  " + lnPath + ".");
	                    }
	
	                    lnPath = new File("/etc/rc.d/rc3.d/S99iqlremote");
	                    if(lnPath.exists())
	                    {
	                    	if(!lnPath.delete())
	                    		System.out.println("Unable to delete file:  " + lnPath + ".");
	                    }
	                    lnPath = new File("/etc/rc.d/rc5.d/S99iqlremote");
	                    if(lnPath.exists())
	                    {
	                    	if(!lnPath.delete())
	                    		System.out.println("Unable to delete file:  " + lnPath + ".");
	                    }
	                    lnPath = new File("/etc/rc.d/rc6.d/K00iqlremote");
	                    if(lnPath.exists())
	                    {
	                    	if(!lnPath.delete())
	                    		System.out.println("Unable to delete file:  " + lnPath + ".");
	                    }
	
	
	              	  	// remove_initd runs before install_initd, so any earlier registration of
	              	  	// the script is dropped first. If exec or the tool fails, run logs it and
	              	  	// returns -1, and the install continues.
	              	  	sBuffer = "/usr/lib/lsb/remove_initd /etc/init.d/qlremote";
	                    run(sBuffer);
	
	                    // When the LSB install_initd tool exists, it registers the script.
	                    // Otherwise the same start and kill links are created by hand with ln -sf,
	                    // which replaces any existing link.
	                    lnPath = new File("/usr/lib/lsb/install_initd");
	                    if(lnPath.exists())
	                    {
		                    sBuffer = "/usr/lib/lsb/install_initd /etc/init.d/qlremote";
		                    run(sBuffer);
	                    }
	                    else
	                    {
		                    sBuffer = "/bin/ln -sf /etc/init.d/qlremote /etc/rc.d/rc3.d/S99qlremote";
		                    run(sBuffer);
		                    sBuffer = "/bin/ln -sf /etc/init.d/qlremote /etc/rc.d/rc5.d/S99qlremote";
		                    run(sBuffer);
		                    sBuffer = "/bin/ln -sf /etc/init.d/qlremote /etc/rc.d/rc6.d/K00qlremote";
		                    run(sBuffer);
	                    }
	                    // lnPath still refers to install_initd here, so the iqlremote script takes
	                    // the same path as qlremote.
	                    if(lnPath.exists())
	                    {
		                    sBuffer = "/usr/lib/lsb/install_initd /etc/init.d/iqlremote";
		                    run(sBuffer);
	                    }
	                    else
	                    {
		                    sBuffer = "/bin/ln -sf /etc/init.d/iqlremote /etc/rc.d/rc3.d/S99iqlremote";
		                    run(sBuffer);
		                    sBuffer = "/bin/ln -sf /etc/init.d/iqlremote /etc/rc.d/rc5.d/S99iqlremote";
		                    run(sBuffer);
		                    sBuffer = "/bin/ln -sf /etc/init.d/iqlremote /etc/rc.d/rc6.d/K00iqlremote";
		                    run(sBuffer);
	                    }
                	}

                    // A launcher link is made only if its target exists in the install directory.
                    // GUI programs need bGUI, while uninstallers need bGUI or bAgent. runLink
                    // passes each path as its own argument, so an install directory containing
                    // spaces still links correctly.
                    lnPath = new File(oInstallDir + "/QMSJ");
                    if(lnPath.exists() && bGUI == true)
                    {
                        runLink(oInstallDir + "/QMSJ", "/usr/local/bin/QMSJ");
                    }

                    lnPath = new File(oInstallDir + "/UninstallData/QMSJUninstaller");
                    if(lnPath.exists() && (bGUI == true || bAgent == true))
                    {
                        runLink(oInstallDir + "/UninstallData/QMSJUninstaller", "/usr/local/bin/QMSJ_Uninstaller");
                    }


                    lnPath = new File(oInstallDir + "/SANblade");
                    if(lnPath.exists() && bGUI == true)			
                    {
                        runLink(oInstallDir + "/SANblade", "/usr/local/bin/SANblade");
                    }

                    lnPath = new File(oInstallDir + "/UninstallData/SANbladeUninstaller");
                    if(lnPath.exists() && (bGUI == true || bAgent == true))
                    {
                        runLink(oInstallDir + "/UninstallData/SANbladeUninstaller", "/usr/local/bin/SANblade_Uninstaller");
                    }


                    lnPath = new File(oInstallDir + "/SANsurfer");
                    if(lnPath.exists() && bGUI == true)
                    {
                        runLink(oInstallDir + "/SANsurfer", "/usr/local/bin/SANsurfer");
                    }

                    lnPath = new File(oInstallDir + "/UninstallData/SANsurferUninstaller");
                    if(lnPath.exists() && (bGUI == true || bAgent == true))
                    {
                        runLink(oInstallDir + "/UninstallData/SANsurferUninstaller", "/usr/local/bin/SANsurferUninstaller");
                    }

                    lnPath = new File(oInstallDir + "/help/fc_hba/images");
                    if(lnPath.exists() && bGUI == true)
                    {
                        // The help images directory also gets a link named Images beside it, so
                        // both spellings reach the same directory.
                        runLink(oInstallDir + "/help/fc_hba/images", oInstallDir + "/help/fc_hba/Images");
                    }

                    // Each agent is started only if its /usr/local/bin program exists. qlremote is
                    // started from /etc/init.d and waited on through the three-argument run.
                    // iqlremote is launched with runNoOutput, which returns without waiting or
                    // reading output.
                    File fqlagent = new File("/usr/local/bin/qlremote");
                    if(fqlagent.exists())
                    {       
                         String sCMD = "/etc/init.d/qlremote start";
                         run(sCMD, "/etc/init.d/", true);
                    }


                    fqlagent = new File("/usr/local/bin/iqlremote");
                    if(fqlagent.exists())
                    {       
                         String sCMD = "/etc/init.d/iqlremote start";
                         runNoOutput(sCMD);
                    }
                    
                }
                else
                {
                    File lnPath;
                    if(bAgent)
                    {
                       //for run level 2.

                       lnPath = new File("/usr/sbin/qlremote");
                       // This layout also removes any old /usr/sbin/qlremote link, as well as the
                       // rc2, rc3 and rc5 start and kill links for both agents, before recreating
                       // them.
                       if(lnPath.exists())
                       {
                    	   if(!lnPath.delete())
                    		   System.out.println("Unable to delete file:  " + lnPath + ".");
                       }
                       lnPath = new File("/etc/init.d/rc2.d/S99qlremote");
                       if(lnPath.exists())
                       {
                    	   if(!lnPath.delete())
                    		   System.out.println("Unable to delete file:  " + lnPath + ".");
                       }
                       lnPath = new File("/etc/init.d/rc2.d/K00qlremote");
                       if(lnPath.exists())
                       {
                    	   if(!lnPath.delete())
                    		   System.out.println("Unable to delete file:  " + lnPath + ".");
                       }

                       //for run level 3.
                       lnPath = new File("/etc/init.d/rc3.d/S99qlremote");
                       if(lnPath.exists())
                       {
                    	   if(!lnPath.delete())
                    		   System.out.println("Unable to delete file:  " + lnPath + ".");
                       }
                       lnPath = new File("/etc/init.d/rc3.d/K00qlremote");
                       if(lnPath.exists())
                       {
                    	   if(!lnPath.delete())
                    		   System.out.println("Unable to delete file:  " + lnPath + ".");
                       }

                       //for run level 5.
                       lnPath = new File("/etc/init.d/rc5.d/S99qlremote");
                       if(lnPath.exists())
                       {
                    	   if(!lnPath.delete())
                    		   System.out.println("Unable to delete file:  " + lnPath + ".");
                       }
                       lnPath = new File("/etc/init.d/rc5.d/K00qlremote");
                       if(lnPath.exists())
                       {
                    	   if(!lnPath.delete())
                    		   System.out.println("Unable to delete file:  " + lnPath + ".");
                       }
                       
                       lnPath = new File("/usr/sbin/qlremote");
                       if(lnPath.exists())
                       {
                    	   if(!lnPath.delete())
                    		   System.out.println("Unable to delete file:  " + lnPath + ".");
                       }
                       lnPath = new File("/etc/init.d/rc2.d/S99iqlremote");
                       if(lnPath.exists())
                       {
                    	   if(!lnPath.delete())
                    		   System.out.println("Unable to delete file:  " + lnPath + ".");
                       }
                       lnPath = new File("/etc/init.d/rc2.d/K00iqlremote");
                       if(lnPath.exists())
                       {
                    	   if(!lnPath.delete())
                    		   System.out.println("Unable to delete file:  " + lnPath + ".");
                       }

                       //for run level 3.
                       lnPath = new File("/etc/init.d/rc3.d/S99iqlremote");
                       if(lnPath.exists())
                       {
                    	   if(!lnPath.delete())
                    		   System.out.println("Unable to delete file:  " + lnPath + ".");
                       }
                       lnPath = new File("/etc/init.d/rc3.d/K00iqlremote");
                       if(lnPath.exists())
                       {
                    	   if(!lnPath.delete())
                    		   System.out.println("Unable to delete file:  " + lnPath + ".");
                       }

                       //for run level 5.
                       lnPath = new File("/etc/init.d/rc5.d/S99iqlremote");
                       if(lnPath.exists())
                       {
                    	   if(!lnPath.delete())
                    		   System.out.println("Unable to delete file:  " + lnPath + ".");
                       }
                       lnPath = new File("/etc/init.d/rc5.d/K00iqlremote");
                       if(lnPath.exists())
                       {
                    	   if(!lnPath.delete())
                    		   System.out.println("Unable to delete file:  " + lnPath + ".");
                       }

                       // Each init script is linked into /usr/sbin and set to mode 744 (owner
                       // read, write and execute; group and others read) before registration. It
                       // is then registered through install_initd when that exists, or else by
                       // explicit S99 and K00 links in each of rc2.d, rc3.d and rc5.d.
                       sBuffer = "/bin/ln -sf /etc/init.d/qlremote /usr/sbin/qlremote";
                       run(sBuffer);
                       sBuffer = "/bin/chmod 744 /etc/init.d/qlremote";
                       run(sBuffer);
                       sBuffer = "/usr/lib/lsb/remove_initd /etc/init.d/qlremote";
                       run(sBuffer);

                       lnPath = new File("/usr/lib/lsb/install_initd");
                       if(lnPath.exists())
                       {
                           sBuffer = "/usr/lib/lsb/install_initd /etc/init.d/qlremote";
                           run(sBuffer);
                       }
                       else
                       {
                           sBuffer = "/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc2.d/S99qlremote";
                           run(sBuffer);
                           sBuffer = "/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc2.d/K00qlremote";
                           run(sBuffer);
                           sBuffer = "/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc3.d/S99qlremote";
                           run(sBuffer);
                           sBuffer = "/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc3.d/K00qlremote";
                           run(sBuffer);
                           sBuffer = "/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc5.d/S99qlremote";
                           run(sBuffer);
                           sBuffer = "/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc5.d/K00qlremote";
                           run(sBuffer);
                       }


                       sBuffer = "/bin/ln -sf /etc/init.d/iqlremote /usr/sbin/iqlremote";
                       run(sBuffer);
                       sBuffer = "/bin/chmod 744 /etc/init.d/iqlremote";
                       run(sBuffer);
                       sBuffer = "/usr/lib/lsb/remove_initd /etc/init.d/iqlremote";
                       run(sBuffer);

                       lnPath = new File("/usr/lib/lsb/install_initd");
                       if(lnPath.exists())
                       {
                           sBuffer = "/usr/lib/lsb/install_initd /etc/init.d/iqlremote";
                           run(sBuffer);
                       }
                       else
                       {
                           sBuffer = "/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc2.d/S99iqlremote";
                           run(sBuffer);
                           sBuffer = "/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc2.d/K00iqlremote";
                           run(sBuffer);
                           sBuffer = "/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc3.d/S99iqlremote";
                           run(sBuffer);
                           sBuffer = "/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc3.d/K00iqlremote";
                           run(sBuffer);
                           sBuffer = "/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc5.d/S99iqlremote";
                           run(sBuffer);
                           sBuffer = "/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc5.d/K00iqlremote";
                           run(sBuffer);
                       }

                   }

                    // Launcher links and agent start repeat the rc.d branch, with the same
                    // existence and flag conditions.
                    lnPath = new File(oInstallDir + "/QMSJ");
                    if(lnPath.exists() && bGUI == true)
                    {
                        runLink(oInstallDir + "/QMSJ", "/usr/local/bin/QMSJ");
                    }


                    lnPath = new File(oInstallDir + "/UninstallData/QMSJUninstaller");
                    if(lnPath.exists() && (bGUI == true || bAgent == true))
                    {
                        runLink(oInstallDir + "/UninstallData/QMSJUninstaller", "/usr/local/bin/QMSJ_Uninstaller");
                    } 


                    lnPath = new File(oInstallDir + "/SANblade");
                    if(lnPath.exists() && bGUI == true)			
                    {
                        runLink(oInstallDir + "/SANblade", "/usr/local/bin/SANblade");
                    }            

                    lnPath = new File(oInstallDir + "/UninstallData/SANbladeUninstaller");
                    if(lnPath.exists() && (bGUI == true || bAgent == true))
                    {
                        runLink(oInstallDir + "/UninstallData/SANbladeUninstaller", "/usr/local/bin/SANblade_Uninstaller");
                    } 


                    lnPath = new File(oInstallDir + "/SANsurfer");
                    if(lnPath.exists() && bGUI == true)
                    {
                        runLink(oInstallDir + "/SANsurfer", "/usr/local/bin/SANsurfer");
                    }            


                    lnPath = new File(oInstallDir + "/UninstallData/SANsurferUninstaller");
                    if(lnPath.exists() && (bGUI == true || bAgent == true))
                    {
                        runLink(oInstallDir + "/UninstallData/SANsurferUninstaller", "/usr/local/bin/SANsurferUninstaller");
                    } 


                    lnPath = new File(oInstallDir + "/help/fc_hba/images");
                    if(lnPath.exists() && bGUI == true)
                    {
                        runLink(oInstallDir + "/help/fc_hba/images", oInstallDir + "/help/fc_hba/Images");
                    }

                    File fqlagent = new File("/usr/local/bin/qlremote");
                    if(fqlagent.exists())
                    {       
                         String sCMD = "/etc/init.d/qlremote start";
                         run(sCMD, "/etc/init.d/", true);
                    }

                    fqlagent = new File("/usr/local/bin/iqlremote");
                    if(fqlagent.exists())					
                    {       
                         String sCMD = "/etc/init.d/iqlremote start";
                         runNoOutput(sCMD);
                    }
                }
            }
        }
    }

    /**
     * Fixed status text returned to the installer for this action.
     */
    public String getInstallStatusMessage() 
    {
        return "Setting Up Linux Agent.";
    }

    /**
     * Uninstall does nothing, so links, init registrations and hba.conf entries made by install
     * are not removed here.
     */
    public void uninstall(UninstallerProxy uninstallerProxy)
    {
    }

    /**
     * Returns null as the uninstall status message.
     */
    public String getUninstallStatusMessage()
    {
        return null;
    }

    /**
     * Reports whether sLookFor occurs anywhere in the file as a plain substring, after reading the
     * whole file into memory. A missing or unreadable file gives false without an exception, and
     * any read error is logged and also gives false. For example, searching a file that holds
     * "qla2300\t/usr/lib/libqlsdm.so" for qla2300 returns true.
     */
    public boolean fileGrep(String sAbsPath, String sLookFor)
    {
    	FileInputStream fs = null;
   		BufferedInputStream bfs = null;
    	
    	File conf = new File(sAbsPath);
    	if(conf.exists() == false || conf.canRead() == false)
    		return false;
    	
    	try
    	{
    		fs = new FileInputStream(conf);
        	bfs = new BufferedInputStream(fs);
        	
        	int iSize = 0;
        	int iActReadSize = 0;
        	int iLocation = 0;
        	
        	// The buffer is sized to the file length at this moment. Each read fills it from
        	// iLocation onward, for as many bytes as available reports, until available reaches 0.
        	byte[] buffer = new byte[(int)conf.length()];
        	
        	while((iSize = bfs.available()) > 0)
        	{
        		iActReadSize = bfs.read(buffer, iLocation, iSize);
        		iLocation += iActReadSize;
        	}
        		
        	// new String(byte[]) decodes with the platform default charset. For ASCII entries such
        	// as the HBA lines, the text searched matches the file.
        	String search = new String(buffer);
        	
        	if(bfs != null)
        		bfs.close();
        	if(fs != null)
        		fs.close();
        	
        	bfs = null;
        	fs = null;
        	
        	if(search.indexOf(sLookFor) != -1)
        		return true;
        	else
        		return false;
    	}
    	catch(Exception ex)
    	{
    		System.out.println("Unable to process file:  " + sAbsPath + ".  Exception:  " + ex.toString() + ".");
    		try
    		{
    			if(bfs != null)
    				bfs.close();
    			if(fs != null)
    				fs.close();
    		}
    		catch(Exception exc)
    		{
    			System.out.println("Unable to close input streams.  Exception:  " + exc.toString() + ".");
    			bfs = null;
    			fs = null;
    			return false;
    		}
			bfs = null;
			fs = null;
    		return false;
    	}
    }

    /**
     * Appends HBA library entries to the file, creating it first if it is absent. With b24 true it
     * writes a qla2300 line when bqla2300 is set and a qla2200 line when bqla2200 is set, in that
     * order. With b24 false it writes one qla2xxx line and ignores both flags. Each line is the
     * driver name, a tab and /usr/lib/libqlsdm.so.
     */
    public boolean fileInsert(String sAbsPath, boolean b24, boolean bqla2300, boolean bqla2200)
    {
    	File conf = new File(sAbsPath);
    	RandomAccessFile rf = null;
    	
    	if(!conf.exists())
    	{
    		try
    		{
    			// If creation fails, the error is logged, and the existence check below then
    			// returns false without writing.
    			conf.createNewFile();
    		}
    		catch(Exception ex)
    		{
    			System.out.println("Unable to create file:  " + sAbsPath + ".");
    		}
    	}
    		
    	// The file must also be writable, so a read-only existing file is left unchanged.
    	if(conf.exists() == false || conf.canWrite() == false)
    		return false;
    	
    	try
    	{
    		rf = new RandomAccessFile(conf, "rw");
    		
    		// Seeking to the end makes this an append. A newline is written first when the
    		// existing last line lacks one, so the entry starts on its own line.
    		if(rf.length() > 0)
    		{
    			// For a file ending in "libqlsdm.so" with no newline, the last byte read is 'o',
    			// so '\n' is written before the new entry. An empty file skips this check.
    			rf.seek(rf.length() - 1);
    			if(rf.read() != '\n')
    				rf.write('\n');
    		}
    		// Seeking to the current length places the pointer at the end whether or not a newline
    		// was just added.
    		rf.seek(rf.length());
    		
    		if(b24 == true)
    		{
        		if(bqla2300 == true)
        		{
        			String s2300 = "qla2300\t/usr/lib/libqlsdm.so\n";
        			// getBytes uses the platform default charset. The entry text is ASCII, so each
        			// character becomes one byte.
        			rf.write(s2300.getBytes());
        		}
    			
        		if(bqla2200 == true)
        		{
    				String s2200 = "qla2200\t/usr/lib/libqlsdm.so\n";
    				rf.write(s2200.getBytes());
        		}
    		}
    		else
    		{
   				String s2xxx = "qla2xxx\t/usr/lib/libqlsdm.so\n";
   				rf.write(s2xxx.getBytes());
      		}
    		
        	if(rf != null)
        	{
        		rf.close();
        		rf = null;
        	}
    	}
    	catch(Exception ex)
    	{
    		// Any I/O error is logged, the file is closed if it was opened, and false is returned.
    		// Lines written before the error stay in the file.
    		System.out.println("Unable to process file:  " + sAbsPath + ".  Exception:  " + ex.toString() + ".");
    		try
    		{
    			if(rf != null)
    			{
    				rf.close();
    				rf = null;
    			}
    		}
    		catch(Exception exc)
    		{
    			System.out.println("Unable to close input streams.  Exception:  " + exc.toString() + ".");
    			rf = null;
    		}
    		return false;
    	}
    	return false;
    }
    
    /**
     * Runs a command without a shell: exec(String) splits on whitespace, so quotes, pipes and
     * redirects are not interpreted. Any path that contains a space is split into separate
     * arguments.
     */
    public static int run(String sBuffer)
    {
        int iReturnCode = 0;
        Runtime Environment = Runtime.getRuntime();
        Process proc = null;

        System.out.println("Executing command line:  " + sBuffer + ".");
        
        try
        {
            proc = Environment.exec(sBuffer);

            // Only stdout is echoed. The exit code is read once the process has ended.
            BufferedReader pOut = new BufferedReader(new InputStreamReader(proc.getInputStream()));

            try
            {
                String outputStr = pOut.readLine();
                while (outputStr != null)
                {
                    System.out.println(outputStr);
                    outputStr = pOut.readLine();
                }
            }
            catch(IOException ex)
            {
                // A read error ends the echo loop, but the method still goes on to wait for the
                // exit code.
                System.out.println("Got Exception:  " + ex + ".");
            }
            // The value returned by waitFor is the method's result. A failure in exec, or an
            // interrupt while waiting, gives -1 instead.
            iReturnCode = proc.waitFor();
        }
        catch (Exception ex)
        {
            System.out.println(ex.toString());
            iReturnCode = -1;
        }
        return(iReturnCode);
    }

    /**
     * Starts the command and returns 0 as soon as exec succeeds, without reading its output or
     * waiting for it to finish. -1 means exec itself failed. The command is split on whitespace in
     * the same way as in run(String).
     */
    public static int runNoOutput(String sBuffer)
    {
        int iReturnCode = 0;
        Runtime Environment = Runtime.getRuntime();
        Process proc = null;

        System.out.println("Executing command line:  " + sBuffer + ".");
        
        try
        {
            proc = Environment.exec(sBuffer);

            iReturnCode = 0;
        }
        catch (Exception ex)
        {
            System.out.println(ex.toString());
            iReturnCode = -1;
        }
        return(iReturnCode);
    }

    /**
     * Collects up to 512 lines of the command's stdout in a fixed array, leaving unused slots
     * null, which is why callers skip null entries. It returns null instead when the command
     * prints nothing, when reading fails or when exec fails. It never waits for the exit code. For
     * uname -m printing one line, slot 0 holds that line and slots 1 to 511 are null.
     */
    public static String[] runOutput(String sBuffer)
    {
        int iReturnCode = 0;
        Runtime Environment = Runtime.getRuntime();
        Process proc = null;

        String  caReturnBuffer[] = new String[512];

        System.out.println("Executing command line:  " + sBuffer + ".");
        
        try
        {
            proc = Environment.exec(sBuffer);

            BufferedReader pOut = new BufferedReader(new InputStreamReader(proc.getInputStream()));

            int iLineNumber = 0;

            try
            {
                String outputStr = pOut.readLine();
                while (outputStr != null)
                {
                    caReturnBuffer[iLineNumber] = outputStr;
                    iLineNumber++;
                    System.out.println(outputStr);
                    outputStr = pOut.readLine();
                }

                // Empty output gives null rather than an array of 512 nulls.
                if(iLineNumber == 0)
                    caReturnBuffer = null;
            }
            catch(IOException ex)
            {
                System.out.println("Got Exception:  " + ex + ".");
                caReturnBuffer = null;
            }
            iReturnCode = 0;
        }
        catch (Exception ex)
        {
            System.out.println(ex.toString());
            iReturnCode = -1;
            caReturnBuffer = null;
        }
        return(caReturnBuffer);
    }
    
    /**
     * Runs a command in the given working directory, or in the current one when sWorkingDirectory
     * is null, with the inherited environment because envp is null. With bWaitForProcessExit set,
     * it blocks and returns the exit code. Otherwise exitValue is read at once, and if the process
     * is still running, the IllegalThreadStateException it throws is turned into 0 by the inner
     * catch. A failed exec leaves the result at -1. Output is never read.
     */
    public static int run(String sCommandLine, String sWorkingDirectory, boolean bWaitForProcessExit)
    {
        int iReturnCode = -1;
        Runtime rt = Runtime.getRuntime();
        Process proc = null;
        File WorkingDirectoryToUse;
        
        try
        {
        	WorkingDirectoryToUse = null;
            
            if(sWorkingDirectory != null)
            	WorkingDirectoryToUse = new File(sWorkingDirectory);
            
            System.out.println("Starting Command Line:  " + sCommandLine + ".");
            // This exec overload also splits sCommandLine on whitespace, so no shell quoting
            // applies.
            proc = rt.exec( sCommandLine, null, WorkingDirectoryToUse );

            try
            {
            	if(bWaitForProcessExit)
            		iReturnCode = proc.waitFor();
            	else
            		iReturnCode = proc.exitValue();
            }
            catch(Exception ex)
            {
            	iReturnCode = 0;
        		System.out.println("Unable to get exit code from running proces, Exception:  " + ex.toString() + ".");
            }
            
        }
        catch(Exception ex)
        {
    		System.out.println("Unable to execute command line:  " + sCommandLine + ", Exeception:  " + ex.toString() + ".");
    		ex.printStackTrace();
        }

        return iReturnCode;
    }

    /**
     * Creates or replaces a symbolic link with ln -sf. The command goes to exec as an argument
     * array, so paths with spaces stay single arguments. It waits for ln and returns its exit
     * code, or -1 if exec or the wait fails.
     */
    private static int runLink(String sTarget, String sLink)
    {
        String[] saCommand = {"/bin/ln", "-sf", sTarget, sLink};
        System.out.println("Executing command line:  /bin/ln -sf " + sTarget + " " + sLink + ".");
        try
        {
            return Runtime.getRuntime().exec(saCommand).waitFor();
        }
        catch(Exception ex)
        {
            System.out.println(ex.toString());
            return -1;
        }
    }
}
