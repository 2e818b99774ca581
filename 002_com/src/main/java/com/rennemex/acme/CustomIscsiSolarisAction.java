package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

/**
 *  Class is the custom code action to be executed during install time.
 *
 */

public class CustomIscsiSolarisAction extends CustomCodeAction 
{

    /**
     *  Method is called during the install process.  We will be updating
     *  the startup scripts in the /etc/rc?.d directories.  For this reason,
     *  it is necessary for us to run as user root.
     *
     */
    public void install(InstallerProxy ip)
    {

        ///////////////////////////////////////////////////////////////////////
	// Variable declarations
        ///////////////////////////////////////////////////////////////////////
	Object userInstallDir                                                 = null;
	Object userSelectedInstallSet                                         = null;
        ///////////////////////////////////////////////////////////////////////
	// Boolean declarations
        ///////////////////////////////////////////////////////////////////////
	boolean bCustom                                                       = false;
	boolean bAgent                                                        = false;
	boolean bSANbox                                                       = false;
	boolean biX                                                           = false;

        ///////////////////////////////////////////////////////////////////////
	// !NOTE! Get the variables set.
        ///////////////////////////////////////////////////////////////////////

	userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
	userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

        // On any other operating system install() does nothing.
        if ((System.getProperty("os.name")).startsWith("SunOS") 
	  || (System.getProperty("os.name")).startsWith("Solaris")) 
	{
	  // $CHOSEN_INSTALL_SET$ must be set, since toString() on null throws.
	  String userSelectedInstallSetString = userSelectedInstallSet.toString();

	  // Bundle variables are read only when the install set name contains "Custom".
	  if (userSelectedInstallSetString.indexOf("Custom") != -1)
	  {

		  Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");

		  // $CHOSEN_INSTALL_BUNDLE_NUM$ must be set and numeric; a null value or a
		  // NumberFormatException is not caught here and ends install().
		  int iNumBundles = (Integer.parseInt(numBundles.toString()));

		  System.out.println(iNumBundles + " selected bundles exist!");

		  // Bundle variables are numbered from 1, so slot 0 is left empty; for example, 3 bundles
		  // give an array of length 4, with indices 1 to 3 in use.
		  String selectedBundles[] = new String [(iNumBundles + 1)];

		  Object tempObject = null;

		  for (int i = 1; i <= iNumBundles; i++)
		  {

			tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
			
			// A bundle variable that is not set leaves its slot null, and the second loop skips
			// it.
			if (tempObject != null)
			{
			
				selectedBundles[i] = tempObject.toString();

				System.out.println("Found custom bundle:  " + selectedBundles[i] + ".");

			}

		  } // for (int i = 1; i <= iNumBundles; i++)

		  for (int i = 1; i <= iNumBundles; i++)
		  {
			if (selectedBundles[i] != null)
			{
	
				if ( (selectedBundles[i].indexOf("SBiX_SOLA") != -1)
				  || (selectedBundles[i].indexOf("SB_iX_SL") != -1))
				{

					bAgent = true;

					System.out.println("Found desired agent custom bundle:  " + selectedBundles[i] + ".");

				} // if ( (selectedBundles[i].indexOf("SBiX_SOLA") != -1) || (selectedBundles[i].indexOf("SB_iX_SL") != -1))

				// "SB_iX_SL" also contains "SB_iX", so a bundle such as "SB_iX_SL" sets both
				// bAgent and biX.
				if ( (selectedBundles[i].indexOf("SB_iX") != -1))
				{

					biX = true;

					System.out.println("Found desired custom bundle:  " + selectedBundles[i] + ".");

				} // if ( (selectedBundles[i].indexOf("SB_iX") != -1))
				
			} // if (selectedBundles[i] != null)

               	  } // for (int i = 1; i <= iNumBundles; i++)

		} // End if (userSelectedInstallSetString.indexOf("Custom") != -1)

	  System.out.println("The selected install set is:  " + userSelectedInstallSetString + ".");

	  if (   (userSelectedInstallSetString.indexOf("SBiX_SOLA") != -1)
	       ||(userSelectedInstallSetString.indexOf("SB_iX_SL") != -1)
	       || bAgent)
	  {

             	String qlremoteLoc = new String(userInstallDir + "/iqlremote");
            	// Lines are written as raw bytes, so the newline must be included here; with an
            	// install dir of /opt/q this gives QLREMOTE_FILE="/opt/q/iqlremote" and a newline.
            	String qlremoteVar = new String("QLREMOTE_FILE=\"" + qlremoteLoc + "\"\n");
		String startupRC3  = new String("/etc/rc3.d/S99iqlremote");
		String startupRC5  = new String("/etc/rc5.d/S99iqlremote");
		String shutdownRC6 = new String("/etc/rc6.d/K00iqlremote");

        	File startupRC3File  = new File(startupRC3);
        	File startupRC5File  = new File(startupRC5);
        	File shutdownRC6File = new File(shutdownRC6); 

        	RandomAccessFile startupRC3RandomTempFile       = null;
        	RandomAccessFile startupRC5RandomTempFile       = null;
        	RandomAccessFile shutdownRC6RandomTempFile      = null;
        	RandomAccessFile raf                            = null;




        	// Set the qlremoteLoc line in the startup script for /etc/rc3.d/S99iqlremote.
        	try 
		{
			// The temp file is created inside the install directory; if that directory is missing,
			// this throws and the catch below skips this script.
			File startupRC3TempFile = File.createTempFile("rc3", "startup", new File(userInstallDir.toString()));

           		startupRC3RandomTempFile = new RandomAccessFile(startupRC3TempFile, "rw");

	        	System.out.println("Trying to update file " + startupRC3File + ".");

			// Open up the file for reading.
        		raf = new RandomAccessFile(startupRC3File, "r");

        		String line = new String();

        		// RandomAccessFile.readLine() turns each byte into one char and ends lines at \r,
        		// \n or \r\n; every line is written back with "\n" in the platform charset, so
        		// only ASCII content and LF endings round-trip unchanged.
        		line = raf.readLine();

			while ( line != null) 
        		{
			  
				System.out.println("Read line '" + line + "'.");

				// Every line with this prefix is replaced; if none has it, the script is copied
				// back with only its line endings normalised.
				if (line.startsWith("QLREMOTE_FILE=")) 
				{

    					startupRC3RandomTempFile.write(qlremoteVar.getBytes());

				} 
				else 
				{

		   			startupRC3RandomTempFile.write(new String(line + "\n").getBytes());

				}

        			line = raf.readLine();

        		}

        		raf.close();

        		// The temp file is closed before copyFile reads it back.
        		startupRC3RandomTempFile.close();

        		// At this point, we have a temp file.  
				if (copyFile(startupRC3TempFile, startupRC3File) != true)
        		{
                		// A failed copy is only logged; installation goes on to the next script.
                		System.out.println("Unable to copy file:  " + startupRC3TempFile + " to file:  " + startupRC3File + ".");

        		}

        		// deleteOnExit removes the temp file when the JVM exits, not now.
        		startupRC3TempFile.deleteOnExit();
    		} 
		catch (Exception ex) 
		{
			// Each of the three scripts has its own try, so a failure on one does not stop the
			// others.
			System.out.println("Unable to modify " + startupRC3File + ", Exception:  " + ex.toString() + ".");
    		} 
		finally
		{
			closeQuietly(raf);
			closeQuietly(startupRC3RandomTempFile);
		}

        	// Set the qlremoteLoc line in the startup script for /etc/rc5.d/S99iqlremote.
	  	try 
		{
			File startupRC5TempFile = File.createTempFile("rc5", "startup", new File(userInstallDir.toString()));

           		startupRC5RandomTempFile = new RandomAccessFile(startupRC5TempFile, "rw");
	        	System.out.println("Trying to update file " + startupRC5File + ".");
			// Open up the file for reading.
        		raf = new RandomAccessFile(startupRC5File, "r");
        		String line = new String();
        		line = raf.readLine();
    			while ( line != null) 
			{
				System.out.println("Read line '" + line + "'.");
    				if (line.startsWith("QLREMOTE_FILE=")) 
				{
					startupRC5RandomTempFile.write(qlremoteVar.getBytes());
    				} 
				else 
				{
		   			startupRC5RandomTempFile.write(new String(line + "\n").getBytes());
    				}
        			line = raf.readLine();
			} // End while ( line != null )
        		raf.close();
        		startupRC5RandomTempFile.close();
        		// At this point, we have a temp file.  
				if (copyFile(startupRC5TempFile, startupRC5File) != true)
        		{
                		System.out.println("Unable to copy file:  " + startupRC5TempFile + " to file:  " + startupRC5File + ".");
        		}
        		startupRC5TempFile.deleteOnExit();
    		} 
		catch (Exception ex) 
		{
			System.out.println("Unable to modify " + startupRC5File + ", Exception:  " + ex.toString() + ".");
    		} 
		finally
		{
			closeQuietly(raf);
			closeQuietly(startupRC5RandomTempFile);
		}

        	// Set the qlremoteLoc line in the startup script for /etc/rc6.d/K00iqlremote.
	 	try 
		{
			File shutdownRC6TempFile = File.createTempFile("rc6", "shutdown", new File(userInstallDir.toString()));
        		
           		shutdownRC6RandomTempFile = new RandomAccessFile(shutdownRC6TempFile, "rw");

	        	System.out.println("Trying to update file " + shutdownRC6File + ".");

			// Open up the file for reading.
        		raf = new RandomAccessFile(shutdownRC6File, "r");

        		String line = new String();

        		line = raf.readLine();

    			while ( line != null) 
			{
				System.out.println("Read line '" + line + "'.");

    				if (line.startsWith("QLREMOTE_FILE=")) 
				{
    					shutdownRC6RandomTempFile.write(qlremoteVar.getBytes());
    				} 
				else 
				{
		   			shutdownRC6RandomTempFile.write(new String(line + "\n").getBytes());
    				}

        			line = raf.readLine();

    			} // End while ( line != null )

        		raf.close();

        		shutdownRC6RandomTempFile.close();

        		// At this point, we have a temp file.  
				if (copyFile(shutdownRC6TempFile, shutdownRC6File) != true)
        		{
                		System.out.println("Unable to copy file:  " + shutdownRC6TempFile + " to file:  " + shutdownRC6File + ".");
        		}

        		shutdownRC6TempFile.deleteOnExit();

    		} 
		catch (Exception ex) 
		{
			System.out.println("Unable to modify " + shutdownRC6File + ", Exception:  " + ex.toString() + ".");
    		} 
		finally
		{
			closeQuietly(raf);
			closeQuietly(shutdownRC6RandomTempFile);
		}

  	  } // if (   (userSelectedInstallSetString.indexOf("SBiX_SOLA") != -1) ||(userSelectedInstallSetString.indexOf("SB_iX_SL") != -1) || bAgent)

	  // "SBiX" also matches "SBiX_SOLA", so an agent install set gets the rc-script rewrite above
	  // and this JRE, link and restart step as well.
	  if (   (userSelectedInstallSetString.indexOf("SBiX") != -1)
	       ||(userSelectedInstallSetString.indexOf("SB_iX") != -1)
	       || bCustom 
	       || biX)
	  {

			// Here we point SANsurfer.lax at the bundled Java VM.

		try
			{

				System.out.println("Updating SANsurfer.lax. : CustomIscsiSolarisAction");

				ThruProperties properties = new ThruProperties(System.getProperties());

				FileInputStream laxIn = new FileInputStream(userInstallDir + "/" + "SANsurfer.lax");
				try { properties.load(new BufferedInputStream(laxIn)); } finally { laxIn.close(); }

				// These keys point the launcher at the JRE inside the install directory.
				properties.setProperty("lax.nl.current.vm", userInstallDir + "/jre/bin/java");
				properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
				properties.setProperty("lax.nl.env.local.properties", "local.properties");

				FileOutputStream laxOut = new FileOutputStream(userInstallDir + "/" + "SANsurfer.lax");
				try { properties.store(laxOut, "Properties File"); } finally { laxOut.close(); }
	                        
			}
			catch (Exception ex)
			{
				System.out.println("Unable to modfy SANsurfer.lax, Exception:  " + ex.toString() + ".");
			}

		// Here we point SANsurferUninstaller.lax at the bundled Java VM.
	        try
        	        {

			System.out.println("Updating SANsurferUninstaller.lax.");      

                        ThruProperties properties1 = new ThruProperties(System.getProperties());
        
                        FileInputStream uninstIn = new FileInputStream(userInstallDir + "/UninstallData/" + "SANsurferUninstaller.lax");
                        try { properties1.load(new BufferedInputStream(uninstIn)); } finally { uninstIn.close(); }
        
                        properties1.setProperty("lax.nl.current.vm", userInstallDir + "/jre/bin/java");
                        properties1.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
        
                        FileOutputStream uninstOut = new FileOutputStream(userInstallDir + "/UninstallData/" + "SANsurferUninstaller.lax");
                        try { properties1.store(uninstOut, "Properties File"); } finally { uninstOut.close(); }

        	        }
        	        catch (Exception ex)
	        	{
	                        System.out.println("Unable to modfy SANsurferUninstaller.lax, Exception:  " + ex.toString() + ".");
	        	}

		// Here we update local.properties with the browser found on this machine.
	        try
                	{

			System.out.println("Updating local.properties.");      

                        ThruProperties properties2  = new ThruProperties(System.getProperties());

			File localPropFile = new File(userInstallDir + "/" + "local.properties");

        	        // A missing or unreadable local.properties is skipped without any message.
        	        if (localPropFile.exists() && localPropFile.canRead())
			{

                	        FileInputStream localIn = new FileInputStream(userInstallDir + "/" + "local.properties");
                	        try { properties2.load(new BufferedInputStream(localIn)); } finally { localIn.close(); }
	
        	                String netscapeLocation     = "/usr/dt/bin/netscape";
                	        String mozillaLocation      = "/usr/sfw/bin/mozilla";
	                	String browserLocation      = mozillaLocation;
                        	File NetscapeBrowserFile    = new File(netscapeLocation);
                      		File mozillaBrowserFile     = new File(mozillaLocation);
	
				// Mozilla is preferred and Netscape is the fallback; if neither exists, the
				// Mozilla path is still written.
				if (mozillaBrowserFile.exists() && !mozillaBrowserFile.isDirectory())
				{	

					browserLocation = mozillaLocation;

				}
				else if (NetscapeBrowserFile.exists() && !NetscapeBrowserFile.isDirectory())
				{

					browserLocation = netscapeLocation;

				}
				else
				{

					browserLocation = mozillaLocation;

				}
	
                        	properties2.setProperty("node.browser.location", browserLocation);
                        	properties2.setProperty("iscsi.solaris.browser.location", browserLocation);
	
                        	FileOutputStream localOut = new FileOutputStream(userInstallDir + "/" + "local.properties");
                        	try { properties2.store(localOut, "Properties File"); } finally { localOut.close(); }

				System.out.println("Updated local.properties key 'node.browser.location' to value '" + browserLocation + "'for Solaris machines.");

				System.out.println("Updated local.properties key 'iscsi.solaris.browser.location' to value '" + browserLocation + "'for Solaris machines.");
                
			}

                	}
                	catch (Exception ex)
                	{
                        	System.out.println("Unable to modfy local.properties, Exception:  " + ex.toString() + ".");
                	}
        
            	   	// Set permissions.
	    		run("/bin/chmod 755 /etc");
	    		// Exit codes from chmod are ignored; run() returns -1 if the command could not be
	    		// started.
	    		runCommand(new String[] {"/bin/chmod", "750", userInstallDir + "/iqlremote"});
	   		run("/bin/chmod 744 /etc/rc3.d/S99iqlremote");
	   		run("/bin/chmod 744 /etc/rc5.d/S99iqlremote");
	   		run("/bin/chmod 744 /etc/rc6.d/K00iqlremote");

			// NOTE:  Here we set up a link in the /usr/bin for instant access to SANsurfer under Solaris.

			File linkFile = new File(userInstallDir + "/SANsurfer");

			if (linkFile.exists() == true)
			{

				// -f replaces any existing /usr/bin/SANsurfer entry.
				CustomIscsiLinuxAction.runLink(userInstallDir + "/SANsurfer", "/usr/bin/SANsurfer");

			} // if (linkFile.exists() == true)

			linkFile = new File(userInstallDir + "/UninstallData/SANsurferUninstaller");

			if (linkFile.exists() == true)
			{

				CustomIscsiLinuxAction.runLink(userInstallDir + "/UninstallData/SANsurferUninstaller", "/usr/bin/SANsurferUninstaller");

			} // if (linkFile.exists() == true)

		// Stop and start the agents that are installed.
	   		{
				// Each agent is stopped, given 10 seconds, then started again, and only if its
				// binary is in the install directory.
				File agentFile = new File(userInstallDir + "/qlremote");

				if (agentFile.exists())
				{

	   				run("/etc/rc3.d/S99qlremote stop");

				} // if (agentFile.exists())

				try 
				{
					System.out.println("Sleeping 10 seconds, waiting for qlremote to stop");

					// 10000 ms is 10 seconds; the sleep runs whether or not the agent file exists,
					// so this block always adds about 20 seconds.
					Thread.sleep(10000);
				} 
				catch ( Exception ex ) 
				{
					System.out.println("Sleep Interrupted (waiting for qlremote to stop)");
				}

				if (agentFile.exists())
				{

	   				run("/etc/rc3.d/S99qlremote start");

				} // if (agentFile.exists())

				agentFile = new File(userInstallDir + "/iqlremote");

				if (agentFile.exists())
				{

	   				run("/etc/rc3.d/S99iqlremote stop");

				} // if (agentFile.exists())

				try 
				{
					System.out.println("Sleeping 10 seconds, waiting for qlremote to stop");

					Thread.sleep(10000);
				} 
				catch ( Exception ex ) 
				{
					System.out.println("Sleep Interrupted (waiting for qlremote to stop)");
				}

				if (agentFile.exists())
				{

	   				run("/etc/rc3.d/S99iqlremote start");

				} // if (agentFile.exists())
			}
  	  } // if (   (userSelectedInstallSetString.indexOf("SBiX") != -1) ||(userSelectedInstallSetString.indexOf("SB_iX") != -1) || bCustom || biX)

	  // indexOf is case-sensitive, so "SBIX" here does not match "SBiX" or "SB_iX" as tested
	  // elsewhere.
	  System.out.println("QMSJ_G ?:  " + (userSelectedInstallSetString.indexOf("QMSJ_G") != -1) + ".");
	  System.out.println("SBIX ?:  " + (userSelectedInstallSetString.indexOf("SBIX") != -1) + ".");
	  System.out.println("SB_IX ?:  " + (userSelectedInstallSetString.indexOf("SB_iX") != -1) + ".");
	  System.out.println("SBM ?:  " + (userSelectedInstallSetString.indexOf("SBM") != -1) + ".");
	  System.out.println("biX ?:  " + biX + ".");
	  System.out.println("bSANbox ?:  " + bSANbox + ".");


 	  // Check to see if we are a iX Only install.
	  if (  (
		(userSelectedInstallSetString.indexOf("QMSJ_G") == -1)
	       &&((userSelectedInstallSetString.indexOf("SB_iX") != -1)
	       ||(userSelectedInstallSetString.indexOf("SBiX") != -1)
	       || biX))
	       &&(userSelectedInstallSetString.indexOf("SBM") == -1)
	       && !bSANbox)
 	  {

		// This requires no "QMSJ_G" and one of "SB_iX", "SBiX" or biX,
		// and also no "SBM" and a false bSANbox.
		System.out.println("Setting IX ONLY INSTALL.\n");

		ip.setVariable("$IX_ONLY_INSTALL_SELECTED$", new String("TRUE"));

	  }

 	  // Check to see if we are a SANbox and iX Only install.
	  if (  (
		(userSelectedInstallSetString.indexOf("QMSJ_G") == -1)
	       &&(userSelectedInstallSetString.indexOf("SB_iX") != -1)
	       ||(userSelectedInstallSetString.indexOf("SBiX") != -1)
	       || biX) 
		&&(userSelectedInstallSetString.indexOf("SBM") != -1)
	       && bSANbox)
 	  {

		System.out.println("Setting SANbox and IX ONLY INSTALL.\n");

		ip.setVariable("$SANBOX_IX_ONLY_INSTALL_SELECTED$", new String("TRUE"));

	  }

        } // End if (System.getProperty("os.name").startsWith("SunOS") || 

	return;

  } // install.

  /** 
   *  Method is used to copy the source file to the destination file.
   *
   */
  
 public boolean copyFile(File source, File dest)
  {
 
        // bStatus is never changed, so false comes only from the early returns; a missing,
        // unreadable or directory source is only logged, and true is still returned.
        boolean bStatus = true;

        System.out.println("Trying to copy src file:  " + source.toString() + ", to dest file:  " + dest.toString() + ".");


 	if (   !source.exists()
	    || !source.canRead()
	    || (source.isDirectory() == true))
	{

		System.out.println("The source des not exist, or we can't read the source, or the source is a directory.");

	} // if (!source.exists() || !source.canRead() || (source.isDirectory() == true))
	else
	{

		try
		{

			System.out.println("Copying new file no matter what.");

			// createNewFile() does nothing if dest already exists; it runs first because
			// canWrite() reports false for a file that does not exist.
			dest.createNewFile();

			if (dest.canWrite())
			{

				FileInputStream fis = new FileInputStream(source);
				// Opening the FileOutputStream truncates dest, so the old contents are replaced,
				// not appended to.
				FileOutputStream fos = new FileOutputStream(dest);	
				BufferedInputStream bis = new BufferedInputStream(fis);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				byte buffer[] = new byte [512];
				int iSize = 0;
				int iLocation = 0;

				// Copies in chunks of at most 512 bytes; a 1300-byte file goes as 512, 512 and
				// 276.
				while (bis.available() > 0)
				{

					iSize = bis.available();
					if (iSize > 512)
						iSize = 512;

					System.out.println("The read and write buffer size is:  " + iSize + ".");
					System.out.println("The file location is:  " + iLocation  + ".");

					bis.read(buffer, 0, iSize);		

					bos.write(buffer, 0, iSize);		

					iLocation = iLocation + iSize;

				} // while (bis.available() > 0)

				// dest takes the source's modification time; a failure is only logged and does not
				// change the result.
				if (dest.setLastModified(source.lastModified()) != true)
				{
				 		
						// We were not able to modify the modification time on the file.
						System.out.println("Unable to modify last modified date on file:  " + dest + ".");
			
				} // if (dest.setLastModified(source.lastModified()) != true)
	

				bis.close();
				bos.close();
				fos.close();
				fis.close();

			} // if (dest.canWrite())
			else
			{

				System.out.println("trying to make file:  " + dest + " writable.");

				run("/bin/chmod u+w " + dest.getAbsoluteFile());

				// The writability check is repeated after the attempt; if it still fails, nothing
				// is copied and false is returned.
				if (dest.canWrite())
				{

					FileInputStream fis = new FileInputStream(source);
					FileOutputStream fos = new FileOutputStream(dest);	
					BufferedInputStream bis = new BufferedInputStream(fis);
					BufferedOutputStream bos = new BufferedOutputStream(fos);
					byte buffer[] = new byte [512];
					int iSize = 0;
					int iLocation = 0;

					while (bis.available() > 0)
					{

						iSize = bis.available();
						if (iSize > 512)
							iSize = 512;

						System.out.println("The read and write buffer size is:  " + iSize + ".");
						System.out.println("The file location is:  " + iLocation  + ".");

						bis.read(buffer, 0, iSize);		

						bos.write(buffer, 0, iSize);		

						iLocation = iLocation + iSize;

					} // while (bis.available() > 0)

					dest.setLastModified(source.lastModified());

					bis.close();
					bos.close();
					fos.close();
					fis.close();

				} // if dest.canWrite()
				else
				{

					System.out.println("The destination file:  " + dest + " is not writable.");

					return (false);

				} // else (!dest.canWrite())
				
			} // else (!dest.canWrite())

		}
		catch (Exception ex)
		{

			System.out.println("Unable to copy file:  " + dest + ", Exception:  " + ex.toString() + ".");

			return (false);

		} // catch

	} // else (source.exists() && source.canRead() && (source.isDirectory() != true))
	
        System.out.println("Returning status:  " + bStatus + " from CopyFile.");

	return (bStatus);

  } // CopyFile

  /**
   *  Method to get the install status message displayed in the status 
   *  window of the installer.  
   *
   */
  public String getInstallStatusMessage()
  {
        // Text shown in the installer's status window while this action runs.
        return ("Setting Up Solaris Agent.");
  }

  /**
   * Method to get uninstall status message.
   *
   */
  public String getUninstallStatusMessage()
  {
        return null;
  }

  /**
   * Method is called as part of the uninstall process.  This method is blank,
   * as there is nothing to be done here.
   *
   */
  public void uninstall(UninstallerProxy up)
  {

  } // uninstall

  
   public static int run(String commandLineString)
   {

	Runtime 	rt = Runtime.getRuntime();
	Process 	process = null;
	int 		iExitCode = 0;

	try {

		// Runtime.exec(String) splits the command on whitespace and runs it without a shell, so
		// pipes and redirects are not available; commands built from the install directory go
		// through runCommand instead.
		process = rt.exec(commandLineString);

		// stdout is read here; stderr is drained on a separate thread so the command cannot block on it.
		final InputStream pErr = process.getErrorStream();
		new Thread() { public void run() { try { while (pErr.read() != -1) { } } catch (IOException e) { } finally { closeQuietly(pErr); } } }.start();
		BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));

		try{

			String s = pOut.readLine();
			while (s != null){

				System.out.println(s);
				s = pOut.readLine();

			}

			// Once stdout reaches end of stream, waitFor() blocks until the process has exited.
			iExitCode = process.waitFor();

			System.out.println("Spawn of process complete, commandline:  " + commandLineString + " and exit code:  " + iExitCode + ".");


		}
		catch (IOException e){

			System.out.println("Got Exception:  " + e + ".");

		} // catch
		finally { closeQuietly(pOut); closeQuietly(process.getOutputStream()); }

	 }
	 catch (Exception e){

		System.out.println(e.toString());
		// -1 means the command could not be started or run.
		iExitCode = -1;

	} // catch exception.

	return(iExitCode);

  } // run

  // Runs a command given as separate arguments, so a path may contain spaces.
  private static int runCommand(String[] command)
  {
	System.out.println("Executing command line:  " + String.join(" ", command) + ".");
	try
	{
		Process process = Runtime.getRuntime().exec(command);
		int iExitCode = process.waitFor();
		closeQuietly(process.getOutputStream());
		closeQuietly(process.getInputStream());
		closeQuietly(process.getErrorStream());
		return iExitCode;
	}
	catch (Exception e)
	{
		System.out.println(e.toString());
		return -1;
	}
  }

  private static void closeQuietly(Closeable c)
  {
	if (c != null)
	{
		try { c.close(); } catch (IOException e) { }
	}
  }
    
 public boolean fileInsert(String abs_path) {

        File conf = new File(abs_path);
        RandomAccessFile rf = null;

        if (conf.exists() == false) {

                try {

                        // Try to create a brand new file.
                        conf.createNewFile();
        }
        catch (Exception ex) {

                System.out.println("Unable to create file:  " + abs_path + ".");
        }

        } // End if (conf.exists() == false) . 

        // If the file could not be created or is not writable, nothing is written.
        if (conf.exists() && conf.canWrite())
        {

                try {

                        rf = new RandomAccessFile(conf, "rw");

                        // Seeks to the end so the entry is appended; each call adds another copy,
                        // and duplicates are not checked. A last line without a newline gets one
                        // first.
                        if (rf.length() > 0) {
                                rf.seek(rf.length() - 1);
                                if (rf.read() != '\n')
                                        rf.write('\n');
                        }
                        rf.seek(rf.length());

                        String entry = new String("qla2x00\t" + "/usr/lib/libqlsdm.so\n");

                        rf.write(entry.getBytes());

                        if (rf != null) {
                                rf.close();
                                rf = null;
                        }

                }
                catch (Exception ex) {

                        System.out.println("Unable to process file:  " + abs_path + ".  Exception:  " + ex.toString() + ".");

                        try { 
                                if (rf != null) {
                                        rf.close();
                                        rf = null;

                                }
                        }
                        catch (Exception exc) {

                                System.out.println("Unable to close input streams.  Exception:  " + exc.toString() + ".");
                                rf = null;
                        }

                        return (false);
                } 
        } else {

                return (false);
        }

        return (true);
  }
}
