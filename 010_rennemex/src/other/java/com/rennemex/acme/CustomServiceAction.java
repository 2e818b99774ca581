package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Install-time action that runs only on Windows. It sets install-type variables from substrings of
 * the chosen install set name and, for Custom sets, of each selected bundle name. It then rewrites
 * local.properties and SANsurfer_Performance_Viewer.lax under the install directory.
 */
public class CustomServiceAction extends CustomCodeAction
{
	/**
	 * Gets called to configure the installation.
	 */
	public void install(InstallerProxy ip)
	{
		// Installer variables come back as Object and are used only through toString or string
		// concatenation.
		Object userInstallDir = null;
		Object userSelectedInstallSet = null;
		boolean bCustom = false;
		boolean bSANbox = false;
		boolean biX = false;

		/* First get the chosen install set and the installation directory path. */
		
		userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
		
	    userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

	    /* Check to see if we are running windows. */
	    
	    if(System.getProperty("os.name").startsWith("Windows"))
	    {
	    
	        /* First check to see what install set was chosen. */
	        
	        String userSelectedInstallSetString = userSelectedInstallSet.toString();
	        // Only Custom sets scan bundles. For any other set the three flags stay false, and the
	        // decisions below rest on the set name alone.
	        if(userSelectedInstallSetString.indexOf("Custom") != -1)
	        {
	            // Determine number of bundles selected.
	            
	            Object numBundles =  ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
	            // A missing or non-numeric bundle count throws here. Nothing in this method
	            // catches it, so install ends at this point.
	            int iNumBundles = Integer.parseInt(numBundles.toString());
	            System.out.println(iNumBundles + " selected bundles exist!");
	            
	            // Create array of strings... so that we can store bundle ids.
	            
	            String [] selectedBundles = new String[iNumBundles + 1];

	            // Now search selected bundles, and find the one we need.
	            
	            Object tempObject = null;
	            // Bundle variables are numbered from 1, so the array has one extra slot and index
	            // 0 stays unused. For example, 3 bundles give an array of 4 with slots 1 to 3
	            // filled.
	            for(int i = 1; i <= iNumBundles; i++)
	            {
	                tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
	                
	                // A bundle variable that is absent leaves its slot null, and the second loop
	                // skips it.
	                if(tempObject != null)
	                {
	                    selectedBundles[i] = tempObject.toString();
	                    System.out.println("Found custom bundle:  " + selectedBundles[i] + ".");
	                }
	            }

	            // OK, now determine it's ID, so that we can determine if it matches.
	            
	            for(int i = 1; i <= iNumBundles; i++)
	            {
	                if(selectedBundles[i] != null)
	                {
	                    // All matching is case-sensitive substring search, so a bundle id only has
	                    // to contain the text.
	                    if(selectedBundles[i].indexOf("QMSJ_G") != -1 || (selectedBundles[i].indexOf("QMSJ_G_N") != -1) || (selectedBundles[i].indexOf("QMSJ_NTA") != -1))
	                    {
	                        bCustom = true;
	                        System.out.println("Found desired custom bundle:  " + selectedBundles[i] + ".");
	                    }
	                    
	                    // The flags accumulate over all bundles: a single bundle containing SBM is
	                    // enough to set bSANbox.
	                    if(selectedBundles[i].indexOf("SBM") != -1)
	                    {
	                        bSANbox = true;
	                    }
	                    
	                    if(selectedBundles[i].indexOf("SB_iX") != -1)
	                    {
	                        biX = true;
	                    }
	                }
	            }
				    	            
	        }

	        /* If we are running Windows 2000, XP, or Windows 2003 server, then set the default browser location for SANsurfer. */
	        
			if(System.getProperty("os.name").startsWith("Windows 2003") || System.getProperty("os.name").startsWith("Windows 2000") || System.getProperty("os.name").startsWith("Windows XP"))
			{
				// This block runs only on Windows 2000, XP and 2003, and it runs before the Fabric
				// View block so that block's reload sees the browser change.
				try
				{
				    // Need to read current local.properties
			        System.out.println("Updating local.properties.");
					ThruProperties properties = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties"));
					try { properties.load(in); } finally { in.close(); }
					
					// Update local.properties browser location variable.
					properties.setProperty("node.browser.location", "C:?Program Files?Internet Explorer?IEXPLORE.EXE");
					// load has already read the whole file before this stream is opened on the
					// same path. Opening a FileOutputStream truncates the file.
					FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "local.properties");
					try { properties.store(out, "Properties File"); } finally { out.close(); }
	     			System.out.println("Updated local.properties key 'node.browser.location' to value 'C:?Program Files?Internet Explorer?IEXPLORE.EXE' for windows 2000/XP machines.");

				}
				catch(Exception ex)
				{
			        // Any failure is only logged; the install-type variables below are still set.
			        System.out.println("Unable to modfy IE location in local.properties, Exception:  " + ex.toString() + ".");
				}
			}

	        /* Now determine which install type was selected, and whether the SANbox Manager Fabric View settings need to be modified. */
			
			System.out.println("QMSJ_G ?:  " + (userSelectedInstallSetString.indexOf("QMSJ_G") != -1) + ".");
			System.out.println("SB_IX ?:  " + (userSelectedInstallSetString.indexOf("SB_iX") != -1) + ".");
			System.out.println("SBM ?:  " + (userSelectedInstallSetString.indexOf("SBM") != -1) + ".");
			System.out.println("biX ?:  " + biX + ".");
			System.out.println("bSANbox ?:  " + bSANbox + ".");
			
			// SANbox only: the set name has neither QMSJ_G nor SB_iX, no bundle has SB_iX, and SBM
			// appears in the set name or in a bundle. Variables are only ever set to TRUE, never
			// cleared.
			if((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) && (userSelectedInstallSetString.indexOf("SB_iX") == -1) && (biX == false) && (((userSelectedInstallSetString.indexOf("SBM") != -1)) || (bSANbox == true)))
			{
					System.out.println("Setting SANBOX ONLY INSTALL.\n");
					ip.setVariable("$SANBOX_ONLY_INSTALL_SELECTED$", new String("TRUE"));
			}

			// IX only: SB_iX comes from the set name (when it lacks QMSJ_G) or from a bundle, and
			// SBM appears in neither. This excludes the SANbox-only case above.
			if((((userSelectedInstallSetString.indexOf("QMSJ_G") == -1)) && (userSelectedInstallSetString.indexOf("SB_iX") != -1)) || (biX == true))
			{
				if((userSelectedInstallSetString.indexOf("SBM") == -1) && (bSANbox == false))
				{
					System.out.println("Setting IX ONLY INSTALL.\n");
					ip.setVariable("$IX_ONLY_INSTALL_SELECTED$", new String("TRUE"));
				}
			}

			// SANbox and IX: the same IX condition, with SBM in the set name or in a bundle. The
			// three conditions never hold together, so at most one variable is set.
			if((((userSelectedInstallSetString.indexOf("QMSJ_G") == -1)) && (userSelectedInstallSetString.indexOf("SB_iX") != -1)) || (biX == true))
			{
				if((userSelectedInstallSetString.indexOf("SBM") != -1) || (bSANbox == true))
				{
					System.out.println("Setting SANbox and IX ONLY INSTALL.\n");
					ip.setVariable("$SANBOX_IX_ONLY_INSTALL_SELECTED$", new String("TRUE"));
				}
			}

			// This test is independent of the three variables above. Any SBM source, or a set name
			// containing QMSJ_G_N, QMSJ_G_L or QMSJ_G_S, triggers the Fabric View settings.
			if((userSelectedInstallSetString.indexOf("SBM") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_G_N") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_G_S") != -1) || (bSANbox == true))
			{
					try
					{
					    // Set the SANbox Manager Fabric View install path in local.properties
				        System.out.println("Updating local.properties setting the path for SANbox Manager Fabric View.");
						// The file is loaded again, so the browser location written earlier is
						// kept when this store runs.
						ThruProperties properties = new ThruProperties(System.getProperties());
						BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties"));
						try { properties.load(in); } finally { in.close(); }
						properties.setProperty("perfmon.installDir", userInstallDir.toString());
						FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "local.properties");
						try { properties.store(out, "Properties File"); } finally { out.close(); }
	     				System.out.println("Updated local.properties key 'perfmon.installDir' to value '" + userInstallDir + "'");

					    // For modifying the classpath, this was changed strictly  for running SANbox Manager Fabric View.
				        System.out.println("Updating SANbox Manager Fabric View classpath");
						// A fresh object is used so that keys from local.properties are not
						// written into the .lax file.
						properties = new ThruProperties(System.getProperties());
						in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "SANsurfer_Performance_Viewer.lax"));
						try { properties.load(in); } finally { in.close(); }

					    // Possible improvement here, and that is to dynamically generate the classpath instead of using a fixed string... just to make it look a little better. We'll save this for another time.						
							   
						properties.setProperty("lax.class.path", "ComQDevice.jar;qmsCommon.jar;sansurfer2.jar;jdom.jar;lax.jar;vendor.jar;.");
				    		
							 // Both files are handled in one try. If the .lax update fails,
							 // local.properties has already been changed.
							 out = new FileOutputStream(userInstallDir + "/" + "SANsurfer_Performance_Viewer.lax");
							 try { properties.store(out, "Properties File"); } finally { out.close(); }

							 System.out.println("Updated SANsurfer_Performance_Viewer.lax key 'lax.class.path' to value 'ComQDevice.jar;qmsCommon.jar;sansurfer2.jar;jdom.jar;lax.jar;vendor.jar;.'");
					}
					catch(Exception ex)
					{
				        System.out.println("Unable to modfy SANbox Manager Fabric View, Exception:  " + ex.toString() + ".");
					}
				}
	    }
	}

	/**
	 * Gets called to inform the user of the status of the configuration. Returns a custom string value.
	 */
	public String getInstallStatusMessage()
	{
	    // Text the installer shows while this action runs.
	    return "Setting Up the NT Agent.";
	}

	/**
	 * Gets called to inform the user of the status of the unconfiguration.
	 * Returns a custom string value.
	 */
	public String getUninstallStatusMessage()
	{
	    // No uninstall message is supplied.
	    return null;
	}

	/**
	 * Gets called to unconfigure the installation.
	 */
	public void uninstall(UninstallerProxy up)
	{
	}

    /* File Copy routine.  Note in this version, the source file is copied to the destination if it is newer or differs in size. */
    
    public boolean copyFile(File source, File dest)
    {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        // bStatus never changes. Every failure path returns false early, and skipping an
        // up-to-date copy still returns true.
        boolean bStatus = true;
        
        // Check to see if the file exists and is readble.
        
        if(!source.exists() || !source.canRead() || source.isDirectory())
        {
            System.out.println("Source file:  " + source + " not found, not readable, or a directory specified.");
            return(false);
        }
        
        // OK, file exists, perform a copy.
        
        if(!dest.exists())
        {
            // Destination absent: always copy.
            try
            {
                // First create the file.

                dest.createNewFile();

                // The writability check comes after createNewFile, so it tests the file that now
                // exists.
                if(!dest.canWrite())
                {
                    System.out.println("The destination file:  " + dest + " is not writable.");
                    return(false);
                }

                fis = new FileInputStream(source);
    		    fos = new FileOutputStream(dest);
    		    BufferedInputStream bis = new BufferedInputStream(fis);
    		    BufferedOutputStream bos = new BufferedOutputStream(fos);

                // Copies in blocks of at most 512 bytes. If available() reports the whole
                // remainder, a 1300-byte file goes as 512, 512 and 276.
                byte[] buffer = new byte[512];
                
                int iSize = 0;
                int iLocation = 0;
                
        		/* Now read in the blocks. */

                while(bis.available() > 0)
    		    {
                    iSize = bis.available();

                    if(iSize > 512) iSize = 512;
                    
    	            System.out.println("The read and write buffer size is:  " + iSize + ".");
    	            System.out.println("The file location is:  " + iLocation + ".");

    	            bis.read(buffer, 0, iSize);
    	            bos.write(buffer, 0, iSize);
    	            iLocation += iSize;
    		    }
    		    // Closing the buffered streams first flushes bos into fos and closes the
    		    // underlying streams. The later closes have no further effect.
    		    bis.close();
                bos.close();
                fos.close();
                fis.close();
            }
            catch(Exception ex)
            {
                System.out.println("Unable to copy file:  " + dest + ", Exception:  " + ex.toString() + ".");
                try { if (fis != null) fis.close(); } catch (IOException e) { }
                try { if (fos != null) fos.close(); } catch (IOException e) { }
                return(false);
            }
        }
        else
        {
            // The destination exists, only copy if the source file is newer or differs in size.
            
            if((source.lastModified() > dest.lastModified() || (source.length() != dest.length())))
            {
                try
                {
                    // First create the file.

                    dest.createNewFile();

                    if(!dest.canWrite())
                    {
                        System.out.println("The destination file:  " + dest + " is not writable.");
                        return(false);
                    }

                    fis = new FileInputStream(source);
        		    fos = new FileOutputStream(dest);
        		    BufferedInputStream bis = new BufferedInputStream(fis);
        		    BufferedOutputStream bos = new BufferedOutputStream(fos);

                    byte[] buffer = new byte[512];
                    
                    int iSize = 0;
                    int iLocation = 0;

            		/* Now read in the blocks. */

                    while(bis.available() > 0)
        		    {
                        iSize = bis.available();

                        if(iSize > 512) iSize = 512;

        	            System.out.println("The read and write buffer size is:  " + iSize + ".");
        	            System.out.println("The file location is:  " + iLocation + ".");

        	            bis.read(buffer, 0, iSize);
        	            bos.write(buffer, 0, iSize);
        	            iLocation += iSize;
        		    }
        		    bis.close();
                    bos.close();
                    fos.close();
                    fis.close();
                }
                catch(Exception ex)
                {
                    System.out.println("Unable to copy file:  " + dest + ", Exception:  " + ex.toString() + ".");
                    try { if (fis != null) fis.close(); } catch (IOException e) { }
                    try { if (fos != null) fos.close(); } catch (IOException e) { }
                    return(false);
                }
            }
            else
                System.out.println("The destination file:  " + dest + " is newer.  No copy needed");
        }
        
        return bStatus;
    }

    /* The following method will spawn a process for the specified command line.  Stdout will be displayed back to the user. */
    
	public static int run(String commandLineString)
	{
		// Spawns the command and echoes its standard output to the log. Standard error is not
		// read.
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;
		try
		{

			process = rt.exec(commandLineString);
			BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try
			{
				String s = pOut.readLine();
				while (s != null)
				{
					System.out.println(s);
					s = pOut.readLine();
				}
			}
			catch (IOException e)
			{
			    System.out.println("Got Exception:  " + e + ".");
			}
			iExitCode = process.waitFor();
			pOut.close();
			process.getErrorStream().close();
			process.getOutputStream().close();
			System.out.println("Spawn of process complete, commandline:  " + commandLineString + " and exit code:  " + iExitCode + ".");
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
			// -1 also stands for a failed launch.
			iExitCode = -1;
		}

		return iExitCode;
	}

}
