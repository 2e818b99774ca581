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
import java.io.RandomAccessFile;
import java.util.Properties;

/**
 * This class is used to add the Solaris Agent to /etc/hba.conf
 */
public class CustomSolarisAction extends CustomCodeAction
{
   /**
    * main install method of the action.  Determines which bundles were selected, sets up the Solaris
    * agent start and stop scripts, and sets the installer variables that turn the bundled GUIs on or off.
    */
   public void install(InstallerProxy ip)
   {
      // some environment vars we are going to need now...
      Object                     userInstallDir           = null;
      Object                     userSelectedInstallSet   = null;
      // This path is used only for the entry that fileInsert appends.
      final String               remoteQlremotePath       = "/etc/hba.conf";
      boolean                    bCustom                  = false;
      boolean                    bAgent                   = false;
      boolean                    bSANbox                  = false;
      boolean                    biX                      = false;
      boolean                    bGUI                     = false;

      // grab a few environment vars that are going to be needed
      // to test what bundles are actually installed for the "custom" install set.
      userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
      userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

      // process on solaris and solaris x86
      if ( System.getProperty("os.name").startsWith("SunOS") || System.getProperty("os.name").startsWith("Solaris") )
      {
         // if the custom install set was used, then lets try to see which bundles were selected, and go from there.
         final String userSelectedInstallSetString = userSelectedInstallSet.toString();

         // Only custom sets are inspected bundle by bundle. Predefined sets are matched later by
         // substrings of the set name itself.
         if ( userSelectedInstallSetString.indexOf("Custom") != -1 )
         {
            // we found custom in the selected install set name.
            final Object      numBundles =  ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
            // $CHOSEN_INSTALL_BUNDLE_NUM$ must hold a decimal integer. A null value or non-numeric
            // text throws here and leaves install.
            final int         iNumBundles = Integer.parseInt( numBundles.toString() );

            System.out.println(iNumBundles + " selected bundles exist!");

            // determine what the selected bundles are. we have the number of selected custom bundles.
            // Bundle numbers start at 1 and incresae by 1.
            final String[] selectedBundles = new String[iNumBundles+1];
            Object         tempObject      = null;

            // Bundles are numbered from 1, so slot 0 of selectedBundles stays null. With 3 bundles
            // the array has length 4 and slots 1 to 3 are used. A count of 0 leaves both loops
            // empty.
            for ( int i = 1; i <= iNumBundles; i++ )
            {
               tempObject = ip.getVariable( "$CHOSEN_INSTALL_BUNDLE_" + (i) + "$");

               // An unset bundle variable leaves its slot null, and the second loop skips it.
               if ( tempObject != null )
               {
                  selectedBundles[i] = tempObject.toString();

                  System.out.println("Found custom bundle:  " + selectedBundles[i] + ".");
               }
            }

            for ( int i = 1; i <= iNumBundles; i++)
            {
               if ( selectedBundles[i] != null )
               {
                  // Matching is by substring, so the checks overlap. A bundle named QMSJ_G_S sets
                  // bCustom and bGUI here and bAgent below, and a bundle named SB_iX_SL sets both
                  // bAgent and biX. The checks are separate ifs, so one bundle can raise several
                  // flags.
                  if ( selectedBundles[i].indexOf("QMSJ_G") != -1 )
                  {
                     bCustom = true;
                     bGUI = true;

                     System.out.println("Found desired custom bundle:  " + selectedBundles[i] + ".");
                  }

                  if (( selectedBundles[i].indexOf("QMSJ_G_S") != -1 ) || ( selectedBundles[i].indexOf("QMSJ_SA") != -1 ) || ( selectedBundles[i].indexOf("SB_iX_SL") != -1 ))
                  {
                     bAgent = true;

                     System.out.println("Found desired agent custom bundle:  " + selectedBundles[i] + ".");
                  }

                  if ( selectedBundles[i].indexOf("SBM") != -1 )
                  {
                     bGUI = true;
                     bSANbox = true;

                     System.out.println("Found desired custom bundle:  " + selectedBundles[i] + ".");
                  }

                  if ( selectedBundles[i].indexOf("SB_iX") != -1 )
                  {
                     bGUI = true;
                     biX = true;

                     System.out.println("Found desired custom bundle:  " + selectedBundles[i] + ".");
                  }
               }
            }
         }

         // From here on, a predefined set name containing QMSJ_G_S, QMSJ_SA or SB_iX_SL hooks in
         // the agent just as a matching custom bundle does.
         System.out.println("The selected install set is:  " + userSelectedInstallSetString + ".");

         // now lets hook in the solaris agent.
         if (( userSelectedInstallSetString.indexOf("QMSJ_G_S") != -1 ) || ( userSelectedInstallSetString.indexOf("QMSJ_SA") != -1 ) || ( userSelectedInstallSetString.indexOf("SB_iX_SL") != -1 ) || bAgent )
         {

            // first add qla2xxx to hba.conf via RandomAccessFile.write.
            fileInsert(remoteQlremotePath);

			// prefix of the line in the rc scripts that gets replaced
                        String rc = "QLREMOTE_FILE=";
			// write to /etc/rc3.d/S99qlremote
			String qlremoteLoc = new String( userInstallDir + "/qlremote" );
			// For an install directory of /opt/app this gives the line
			// QLREMOTE_FILE="/opt/app/qlremote" followed by a newline.
			String qlremoteVar = new String( "QLREMOTE_FILE=\"" + qlremoteLoc + "\"\n" );
			String startupRC3 = new String( "/etc/rc3.d/S99qlremote" );
			String startupRC5 = new String( "/etc/rc5.d/S99qlremote" );
			String shutdownRC6 = new String( "/etc/rc6.d/K00qlremote" );

			File startupRC3File = new File(startupRC3);
			File startupRC5File = new File(startupRC5);
			File shutdownRC6File = new File(shutdownRC6);
			RandomAccessFile startupRC3RandomTempFile = null;
			RandomAccessFile startupRC5RandomTempFile = null;
			RandomAccessFile shutdownRC6RandomTempFile = null;
			RandomAccessFile raf = null;

			// Start Update
			try
			{
				// Create a temporary file
				File startupRC3TempFile = File.createTempFile("rc3", "startup", new File(userInstallDir.toString()));
				// Removed when the installer exits, also when the script can't be read.
				startupRC3TempFile.deleteOnExit();

				// The temp file is created in the install directory, which must exist and be
				// writable. Otherwise the exception is caught below and the script is left as it
				// was.
				startupRC3RandomTempFile = new RandomAccessFile( startupRC3TempFile, "rw" );

				// Notify
				System.out.println("Trying to update file " + startupRC3File + ".");

				// open the existing script for reading
				raf  = new RandomAccessFile( startupRC3File, "r");

				// Get a Line
            String line = raf.readLine();

				// Loop till there are no lines left
				while(line != null)
				{
					System.out.println("Read line '" + line + "'.");

					// Every line beginning with QLREMOTE_FILE= is replaced, not just the first. A
					// script with no such line is copied back unchanged, and the variable is never
					// added.
					if(line.startsWith(rc))
					{
						startupRC3RandomTempFile.write( qlremoteVar.getBytes() );
					}
					else
					{
						// readLine strips the line terminator, so "\n" is put back. A CRLF line
						// comes out with LF only, and a last line without a newline gains one.
						// qlremoteVar already ends in "\n".
						startupRC3RandomTempFile.write( (new String( line + "\n" )).getBytes() );
					}

					line = raf.readLine();
				}

				// Clean Up on RC Files for Startup and Shutdown
				raf.close();
				// Both handles are closed before copyFile reads the temp file back.
				startupRC3RandomTempFile.close();

				// CopyFile ( src, dest ) from copyFile
				if ( !copyFile( startupRC3TempFile, startupRC3File ) )
					System.out.println("Unable to copy file:  " + startupRC3TempFile + " to file:  " + startupRC3File + ".");
			}
			catch(Exception ex)
			{
				// Each script has its own try, so a missing or unreadable script is reported here
				// and the remaining scripts are still processed.
				System.out.println("Unable to modify " + startupRC3File + ", Exception:  " + ex.toString() + ".");
				closeQuietly(raf);
				closeQuietly(startupRC3RandomTempFile);
			}

			// write to /etc/rc5.d/S99qlremote
			try
			{
				// Create a temporary file
				File startupRC5TempFile = File.createTempFile("rc5", "startup", new File( userInstallDir.toString() ) );
				// Removed when the installer exits, also when the script can't be read.
				startupRC5TempFile.deleteOnExit();

				startupRC5RandomTempFile = new RandomAccessFile( startupRC5TempFile, "rw" );

				// Notify
				System.out.println("Trying to update file " + startupRC5File + ".");

				// open the existing script for reading
				raf  = new RandomAccessFile( startupRC5File, "r");

				// Get a Line
            String line = raf.readLine();

				// Loop till there are no lines left
				while(line != null)
				{
					System.out.println("Read line '" + line + "'.");

					if(line.startsWith(rc))
					{
						startupRC5RandomTempFile.write( qlremoteVar.getBytes() );
					}
					else
					{
						startupRC5RandomTempFile.write( (new String( line + "\n" )).getBytes() );
					}

					line = raf.readLine();
				}

				// Clean Up on RC Files for Startup and Shutdown
				raf.close();
				startupRC5RandomTempFile.close();

				// CopyFile ( src, dest ) from copyFile
				if ( !copyFile( startupRC5TempFile, startupRC5File ) )
					System.out.println("Unable to copy file:  " + startupRC5TempFile + " to file:  " + startupRC5File + ".");
			}
			catch(Exception ex)
			{
				System.out.println("Unable to modify " + startupRC5File + ", Exception:  " + ex.toString() + ".");
				closeQuietly(raf);
				closeQuietly(startupRC5RandomTempFile);
			}

			// write to /etc/rc6.d/K00qlremote
			try
			{
				// Create a temporary file
				File shutdownRC6TempFile = File.createTempFile("rc6", "shutdown", new File( userInstallDir.toString() ) );
				// Removed when the installer exits, also when the script can't be read.
				shutdownRC6TempFile.deleteOnExit();

				shutdownRC6RandomTempFile = new RandomAccessFile( shutdownRC6TempFile, "rw" );

				// Notify
				System.out.println("Trying to update file " + shutdownRC6File + ".");

				// open the existing script for reading
				raf  = new RandomAccessFile( shutdownRC6File, "r");

				// Get a Line
            String line = raf.readLine();

				// Loop till there are no lines left
				while(line != null)
				{
					System.out.println("Read line '" + line + "'.");

					if(line.startsWith(rc))
					{
						shutdownRC6RandomTempFile.write( qlremoteVar.getBytes() );
					}
					else
					{
						shutdownRC6RandomTempFile.write( (new String( line + "\n" )).getBytes() );
					}

					line = raf.readLine();
				}

				// Clean Up on RC Files for Startup and Shutdown
				raf.close();
				shutdownRC6RandomTempFile.close();

				// CopyFile ( src, dest ) from copyFile
				if ( !copyFile( shutdownRC6TempFile, shutdownRC6File ) )
					System.out.println("Unable to copy file:  " + shutdownRC6TempFile + " to file:  " + shutdownRC6File + ".");
			}
			catch(Exception ex)
			{
				System.out.println("Unable to modify " + shutdownRC6File + ", Exception:  " + ex.toString() + ".");
				closeQuietly(raf);
				closeQuietly(shutdownRC6RandomTempFile);
			}

			/***** IQLREMOTE *****/

			// write to /etc/rc3.d/S99iqlremote
			qlremoteLoc = new String( userInstallDir + "/iqlremote" );
			// The same rewrite is repeated for the iqlremote scripts with the same QLREMOTE_FILE=
			// prefix, so these scripts point at iqlremote instead of qlremote.
			qlremoteVar = new String( "QLREMOTE_FILE=\"" + qlremoteLoc + "\"\n" );
			startupRC3 = new String( "/etc/rc3.d/S99iqlremote" );
			startupRC5 = new String( "/etc/rc5.d/S99iqlremote" );
			shutdownRC6 = new String( "/etc/rc6.d/K00iqlremote" );

			startupRC3File = new File(startupRC3);
			startupRC5File = new File(startupRC5);
			shutdownRC6File = new File(shutdownRC6);

			// Start Update
			try
			{
				// Create a temporary file
				File startupRC3TempFile = File.createTempFile("rc3", "startup", new File(userInstallDir.toString()));
				// Removed when the installer exits, also when the script can't be read.
				startupRC3TempFile.deleteOnExit();

				startupRC3RandomTempFile = new RandomAccessFile( startupRC3TempFile, "rw" );

				// Notify
				System.out.println("Trying to update file " + startupRC3File + ".");

				// open the existing script for reading
				raf  = new RandomAccessFile( startupRC3File, "r");

				// Get a Line
            String line = raf.readLine();

				// Loop till there are no lines left
				while(line != null)
				{
					System.out.println("Read line '" + line + "'.");

					if(line.startsWith(rc))
					{
						startupRC3RandomTempFile.write( qlremoteVar.getBytes() );
					}
					else
					{
						startupRC3RandomTempFile.write( (new String( line + "\n" )).getBytes() );
					}

					line = raf.readLine();
				}

				// Clean Up on RC Files for Startup and Shutdown
				raf.close();
				startupRC3RandomTempFile.close();

				// CopyFile ( src, dest ) from copyFile
				if ( !copyFile( startupRC3TempFile, startupRC3File ) )
					System.out.println("Unable to copy file:  " + startupRC3TempFile + " to file:  " + startupRC3File + ".");
			}
			catch(Exception ex)
			{
				System.out.println("Unable to modify " + startupRC3File + ", Exception:  " + ex.toString() + ".");
				closeQuietly(raf);
				closeQuietly(startupRC3RandomTempFile);
			}

			// write to /etc/rc5.d/S99iqlremote
			try
			{
				// Create a temporary file
				File startupRC5TempFile = File.createTempFile("rc5", "startup", new File(userInstallDir.toString()));
				// Removed when the installer exits, also when the script can't be read.
				startupRC5TempFile.deleteOnExit();

				startupRC5RandomTempFile = new RandomAccessFile( startupRC5TempFile, "rw" );

				// Notify
				System.out.println("Trying to update file " + startupRC5File + ".");

				// open the existing script for reading
				raf  = new RandomAccessFile( startupRC5File, "r");

				// Get a Line
            String line = raf.readLine();

				// Loop till there are no lines left
				while(line != null)
				{
					System.out.println("Read line '" + line + "'.");

					if(line.startsWith(rc))
					{
						startupRC5RandomTempFile.write( qlremoteVar.getBytes() );
					}
					else
					{
						startupRC5RandomTempFile.write( (new String( line + "\n" )).getBytes() );
					}

					line = raf.readLine();
				}

				// Clean Up on RC Files for Startup and Shutdown
				raf.close();
				startupRC5RandomTempFile.close();

				// CopyFile ( src, dest ) from copyFile
				if ( !copyFile( startupRC5TempFile, startupRC5File ) )
					System.out.println("Unable to copy file:  " + startupRC5TempFile + " to file:  " + startupRC5File + ".");
			}
			catch(Exception ex)
			{
				System.out.println("Unable to modify " + startupRC5File + ", Exception:  " + ex.toString() + ".");
				closeQuietly(raf);
				closeQuietly(startupRC5RandomTempFile);
			}

			// write to /etc/rc6.d/K00iqlremote
			try
			{
				// Create a temporary file
				File shutdownRC6TempFile = File.createTempFile("rc6", "shutdown", new File(userInstallDir.toString()));
				// Removed when the installer exits, also when the script can't be read.
				shutdownRC6TempFile.deleteOnExit();

				shutdownRC6RandomTempFile = new RandomAccessFile( shutdownRC6TempFile, "rw" );

				// Notify
				System.out.println("Trying to update file " + shutdownRC6File + ".");

				// open the existing script for reading
				raf  = new RandomAccessFile( shutdownRC6File, "r");

				// Get a Line
            String line = raf.readLine();

				// Loop till there are no lines left
				while(line != null)
				{
					System.out.println("Read line '" + line + "'.");

					if(line.startsWith(rc))
					{
						shutdownRC6RandomTempFile.write( qlremoteVar.getBytes() );
					}
					else
					{
						shutdownRC6RandomTempFile.write( (new String( line + "\n" )).getBytes() );
					}

					line = raf.readLine();
				}

				// Clean Up on RC Files for Startup and Shutdown
				raf.close();
				shutdownRC6RandomTempFile.close();

				// CopyFile ( src, dest ) from copyFile
				if ( !copyFile( shutdownRC6TempFile, shutdownRC6File ) )
					System.out.println("Unable to copy file:  " + shutdownRC6TempFile + " to file:  " + shutdownRC6File + ".");
			}
			catch(Exception ex)
			{
				System.out.println("Unable to modify " + shutdownRC6File + ", Exception:  " + ex.toString() + ".");
				closeQuietly(raf);
				closeQuietly(shutdownRC6RandomTempFile);
			}

         }

         // turn on the bundled gui(s) at install time
         // if the selected install set is a predefined install set that contains them.
         if (( userSelectedInstallSetString.indexOf("QMSJ_G") != -1 ) || ( userSelectedInstallSetString.indexOf("SBM") != -1 ) || ( userSelectedInstallSetString.indexOf("SB_iX") != -1 ))
            bGUI                  = true;

         // turn off or on the gui based on what's been detected.
         if ( bGUI )
            ip.setVariable("$CUSTOM_SANSURFER_GUI_VALUE$", new String( "TRUE" ));
         else
            ip.setVariable("$CUSTOM_SANSURFER_GUI_VALUE$", new String( "FALSE" ));

         // for the GUI and agent bundles, update local.properties, the permissions, the links
         // in /usr/bin, and restart the agents.
         if ( ( userSelectedInstallSetString.indexOf("QMSJ_G") != -1 ) || ( userSelectedInstallSetString.indexOf("QMSJ_G_SA") != -1 ) || ( userSelectedInstallSetString.indexOf("QMSJ_SA") != -1 ) || ( userSelectedInstallSetString.indexOf("SBM") != -1 ) || ( userSelectedInstallSetString.indexOf("SB_iX") != -1 ) || bCustom || bSANbox || biX )
         {
            // local.properties.
            try
            {
               // put local.properties in compliance.
               System.out.println( "Updating local.properties." );

               // System properties are only the defaults of this table. store() writes just the
               // entries held in the table itself, so they are not copied into local.properties,
               // but getProperty on a missing key still falls back to them. store() also rewrites
               // the whole file, dropping its comments and not keeping key order.
               Properties    properties  = new Properties( System.getProperties() );
               File          browserFile = null;
               File          mozillaBrowserFile = null;

               // load in the properties file.
               BufferedInputStream in = new BufferedInputStream(new FileInputStream( userInstallDir + "/" + "local.properties" ));
               try { properties.load(in); } finally { in.close(); }

               // use netscape if it is installed, otherwise mozilla.
               browserFile = new File( "/usr/dt/bin/netscape" );
               mozillaBrowserFile = new File( "/usr/sfw/bin/mozilla" );

               // The first path wins when it is a regular file. If neither exists, the first path
               // is still written.
               if ( browserFile.exists() && !browserFile.isDirectory() )
                  properties.setProperty("node.browser.location","/usr/dt/bin/netscape");
               else if ( mozillaBrowserFile.exists() && !mozillaBrowserFile.isDirectory() )
                  properties.setProperty("node.browser.location","/usr/sfw/bin/mozilla");
               else // neither was found, default to netscape.
                  properties.setProperty("node.browser.location","/usr/dt/bin/netscape");

               // update the perfmon file to use the new "styled" name that's now used.
               properties.setProperty("perfmon.executable","SANsurfer_Performance_Viewer");

               // now let's "store" the update to the local.properties "config" file.
               FileOutputStream out = new FileOutputStream( userInstallDir + "/" + "local.properties");
               try { properties.store(out, "Properties File"); } finally { out.close(); }
               System.out.println( "Updated local.properties key 'node.browser.location' to value '/usr/bin/netscape' for linux machines." );
            }
            catch(Exception ex)
            {
               // catch it so we can enable debugging on the fly.
               System.out.println("Unable to modfy local.properties, Exception:  " + ex.toString() + ".");
            }

            // first update /etc to read and execute for everyone.
            run("/bin/chmod 755 /etc");

            // Exit codes from run are ignored, so a missing file only causes a failed chmod and
            // the remaining steps still run. These paths must match the script names rewritten
            // above.
            runCommand(new String[] {"/bin/chmod", "750", userInstallDir + "/qlremote"});
            run("/bin/chmod 744 /etc/rc3.d/S99qlremote");
            run("/bin/chmod 744 /etc/rc5.d/S99qlremote");
            run("/bin/chmod 744 /etc/rc6.d/K00qlremote");

            runCommand(new String[] {"/bin/chmod", "750", userInstallDir + "/iqlremote"});
            run("/bin/chmod 744 /etc/rc3.d/S99iqlremote");
            run("/bin/chmod 744 /etc/rc5.d/S99iqlremote");
            run("/bin/chmod 744 /etc/rc6.d/K00iqlremote");

            // create some links in /usr/bin based on what has been installed...
            // /usr/bin/QMSJ, /usr/bin/SANblade, and /usr/bin/SANsurfer.
            File linkFile = new File(userInstallDir + "/QMSJ");
            if ( linkFile.exists() )
            {
               CustomIscsiLinuxAction.runLink(userInstallDir + "/QMSJ", "/usr/bin/QMSJ");
               CustomIscsiLinuxAction.runLink(userInstallDir + "/UninstallData/QMSJUninstaller", "/usr/bin/QMSJUninstaller");
            }

            linkFile = new File(userInstallDir + "/SANblade");
            if ( linkFile.exists() )
            {
                CustomIscsiLinuxAction.runLink(userInstallDir + "/SANblade", "/usr/bin/SANblade");
                CustomIscsiLinuxAction.runLink(userInstallDir + "/UninstallData/SANbladeUninstaller", "/usr/bin/SANbladeUninstaller");
            }

            linkFile = new File(userInstallDir + "/SANsurfer");
            if ( linkFile.exists() )
            {
                CustomIscsiLinuxAction.runLink(userInstallDir + "/SANsurfer", "/usr/bin/SANsurfer");
                CustomIscsiLinuxAction.runLink(userInstallDir + "/UninstallData/SANsurferUninstaller", "/usr/bin/SANsurferUninstaller");
            }

            // if the agent is placed here, then lets try to issue the stop command....
            File agentFile = new File(userInstallDir + "/qlremote");
            // Stop, a fixed wait, then start restarts a running agent so it picks up the rewritten
            // scripts. The wait happens even when the agent file is absent. Both commands go
            // through the rc3 script rewritten above.
            if ( agentFile.exists() )
               run("/etc/rc3.d/S99qlremote stop");

            // sleep for 10 seconds.
            try
            {
               System.out.println("Sleeping 10 seconds, waiting for qlremote to stop");
               Thread.sleep(10000);
            }
            catch(Exception ex)
            {
               System.out.println("Sleep Interrupted (waiting for qlremote to stop)");
            }

            // if the agent is placed here, then lets try to issue the start command....
            if ( agentFile.exists() )
               run("/etc/rc3.d/S99qlremote start");

            // agentFile is reassigned only after the qlremote start above, because that start
            // re-checks the current agentFile.
            agentFile = new File(userInstallDir + "/iqlremote");
            if ( agentFile.exists() )
               run("/etc/rc3.d/S99iqlremote stop");

            // sleep for 10 seconds.
            try
            {
               System.out.println("Sleeping 10 seconds, waiting for qlremote to stop");
               Thread.sleep(10000);
            }
            catch(Exception ex)
            {
               System.out.println("Sleep Interrupted (waiting for qlremote to stop)");
            }

            // if the agent is placed here, then lets try to issue the start command....
            if ( agentFile.exists() )
               run("/etc/rc3.d/S99iqlremote start");

         }

         // for debugging
         System.out.println( "QMSJ_G ?:  " + (userSelectedInstallSetString.indexOf("QMSJ_G") != -1) + "." );
         System.out.println( "SB_IX ?:  " + (userSelectedInstallSetString.indexOf("SB_iX") != -1) + "." );
         System.out.println( "SBM ?:  " + (userSelectedInstallSetString.indexOf("SBM") != -1) + "." );
         System.out.println( "bCustom ?:  " + bCustom + "." );
         System.out.println( "biX ?:  " + biX + "." );
         System.out.println( "bSANbox ?:  " + bSANbox + "." );

         // if neither QMSJ_G nor SB_iX is detected, but SBM or SANbox was detected, then signal via an environment
         // variable that we have a special install that was requested.
         if ( ( userSelectedInstallSetString.indexOf("QMSJ_G") == -1 ) && ( bCustom == false ) && ( userSelectedInstallSetString.indexOf("SB_iX") == -1 ) && ( biX == false ) && ( ( userSelectedInstallSetString.indexOf("SBM") != -1 ) || ( bSANbox == true ) ))
         {
            // set the environment variable in the installer.
            System.out.println( "Setting SANBOX ONLY INSTALL.\n");
            // This flag and the two below are mutually exclusive. All three need no QMSJ_G in the
            // set name and no QMSJ_G bundle. SANbox-only also needs no iX, iX-only needs no SBM or
            // SANbox bundle, and the combined flag needs both. Each is only set to TRUE here,
            // never reset. Example: a custom set with bundles SBM and SB_iX sets only
            // $SANBOX_IX_ONLY_INSTALL_SELECTED$.
            ip.setVariable( "$SANBOX_ONLY_INSTALL_SELECTED$", new String( "TRUE" ) );
         }

         // if neither QMSJ_G nor SBM/SANbox is detected, but SB_iX was detected, then signal via an environment
         // variable that we have a special install that was requested.
         if ( ( userSelectedInstallSetString.indexOf("QMSJ_G") == -1 ) && ( bCustom == false ) && ( ( userSelectedInstallSetString.indexOf("SB_iX") != -1 ) || ( biX == true )) && ( userSelectedInstallSetString.indexOf("SBM") == -1 ) && ( bSANbox == false ) )
         {
            // set the environment variable in the installer.
            System.out.println( "Setting IX ONLY INSTALL.\n");
            ip.setVariable( "$IX_ONLY_INSTALL_SELECTED$", new String( "TRUE" ) );
         }

         // if QMSJ_G is not detected, but SB_iX and SBM or SANbox were detected, then signal via an environment
         // variable that we have a special install that was requested.
         if ( ( userSelectedInstallSetString.indexOf("QMSJ_G") == -1 ) && ( bCustom == false ) && ( ( userSelectedInstallSetString.indexOf("SB_iX") != -1 ) || ( biX == true )) && ( ( userSelectedInstallSetString.indexOf("SBM") != -1 ) || ( bSANbox == true )) )
         {
            // set the environment variable in the installer.
            System.out.println( "Setting SANbox and IX ONLY INSTALL.\n");
            ip.setVariable( "$SANBOX_IX_ONLY_INSTALL_SELECTED$", new String( "TRUE" ) );
         }

         // now lets update the props for perfmon...
         if ( ( userSelectedInstallSetString.indexOf("SBM") != -1 ) || ( userSelectedInstallSetString.indexOf("QMSJ_G_N") != -1 ) || ( userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1 ) || ( userSelectedInstallSetString.indexOf("QMSJ_G_S") != -1 ) || ( bSANbox == true ) )
         {
            // local.properties.
            try
            {
               // put local.properties in compliance.
               System.out.println( "Updating local.properties setting the path for SANbox Manager Fabric View." );

               // This load reads local.properties after the earlier block may have stored
               // node.browser.location and perfmon.executable, so both sets of changes survive.
               // Loading before that store would overwrite them.
               Properties    properties  = new Properties( System.getProperties() );

               // load in the properties file.
               BufferedInputStream in = new BufferedInputStream(new FileInputStream( userInstallDir + "/" + "local.properties" ));
               try { properties.load(in); } finally { in.close(); }

               // now lets update the perfmon.installDir property to be used appropriately.
               properties.setProperty("perfmon.installDir",userInstallDir.toString());

               // now let's "store" the update to the local.properties "config" file.
               FileOutputStream out = new FileOutputStream( userInstallDir + "/" + "local.properties");
               try { properties.store(out, "Properties File"); } finally { out.close(); }
               System.out.println( "Updated local.properties key 'perfmon.installDir' to value '" + userInstallDir + "'" );

               // put the performance viewer lax file in compliance.
               System.out.println( "Updating SANbox Manager Fabric View classpath" );

               // The value set below replaces lax.class.path entirely rather than appending to it.
               ThruProperties thruProperties  = new ThruProperties( System.getProperties() );

               // load in the properties file.
               in = new BufferedInputStream(new FileInputStream( userInstallDir + "/" + "SANsurfer_Performance_Viewer.lax" ));
               try { thruProperties.load(in); } finally { in.close(); }

               // now lets update the lax.class.path property to be used appropriately.
               thruProperties.setProperty("lax.class.path","ComQDevice.jar:qmsCommon.jar:sansurfer2.jar:jdom.jar:lax.jar:vendor.jar:.");

               // now let's "store" the update to the SANsurfer_Performance_Viewer.lax "config" file.
               out = new FileOutputStream( userInstallDir + "/" + "SANsurfer_Performance_Viewer.lax");
               try { thruProperties.store(out, "Properties File"); } finally { out.close(); }
               System.out.println( "Updated SANsurfer_Performance_Viewer.lax key 'lax.class.path' to value 'ComQDevice.jar:qmsCommon.jar:sansurfer2.jar:jdom.jar:lax.jar:vendor.jar:.'" );
            }
            catch(Exception ex)
            {
               // catch it so we can enable debugging on the fly.
               System.out.println("Unable to modfy SANbox Manager Fabric View, Exception:  " + ex.toString() + ".");
            }
         }
      }
   }

  /**
   * copy function to allow the copying of a source file to the dest file.
   *
   * @param source File object representing source file.
   * @param dest File object representing destination file.
   * @return a boolean representing result of function True for success, false for failure of this operation.
   */
   public boolean copyFile( File source, File dest )
   {
      // just some local variables we're going to need.
      boolean  bStatus = true;

      System.out.println( "Trying to copy src file:  " + source.toString() + ", to dest file:  " + dest.toString() + "." );

      if ( source.exists() && source.canRead() && !source.isDirectory() )
      {
         // let's setup some streams and start the copy for real now...
         FileInputStream fis = null;
         FileOutputStream fos = null;
         try
         {
            // let's create the new file, a few potential problems though:
            // 1)  dest exists?  and it's writable.
            // 2)  dest exists? and it's not writable.
            // 3)  dest does not exist?
            System.out.println("Copying new file no matter what." );
            // createNewFile does nothing when dest already exists. Either way, writability is then
            // decided by canWrite.
            dest.createNewFile();

            if ( dest.canWrite() ) // lucky, the file was created, and it can be written to by this process.
            {
               fis = new FileInputStream(source);
               // Opening a FileOutputStream truncates dest, so a copy shorter than the old file
               // leaves none of the old bytes behind.
               fos = new FileOutputStream(dest);
               BufferedInputStream     bis = new BufferedInputStream(fis);
               BufferedOutputStream    bos = new BufferedOutputStream(fos);
               // Chunk sizes come from available() capped at 512. A 1300-byte source gives chunks
               // of 512, 512 and 276, and iLocation ends at 1300.
               byte[]                  buffer = new byte[512];
               int                     iSize = 0;
               int                     iLocation = 0;

               // copy loop goes here.
               while ( (bis.available()) > 0 )
               {
                  // grab the number of available bytes.
                  iSize = bis.available();

                  // reset the size if it is greater than our preferred value
                  if ( iSize > 512 )
                     iSize = 512;

                  System.out.println( "The read and write buffer size is:  " + iSize + "." );
                  System.out.println( "The file location is:  " + iLocation + "." );

                  // now read the source in
                  bis.read( buffer, 0, iSize );
                  bos.write( buffer, 0, iSize );

                  iLocation += iSize;
               }

               bis.close();
               // bos is closed before fos so its buffered tail is flushed into a still-open file.
               // In the reverse order, up to 512 buffered bytes could not be written.
               bos.close();
               fos.close();
               fis.close();

               // sync up the last modified date with the source file now.
               if ( !dest.setLastModified( source.lastModified() ) )
                  System.out.println( "Unable to modify last modified date on file:  " + dest + "." );
            }
            else
            {
               // we have to make the dest file then writable via a spawned command.
               System.out.println( "trying to make file:  " + dest + " writable." );

               // lets try a spawn of a special cmd...
               run( "/bin/chmod u+w " + dest.getAbsoluteFile() );

               // The copy below runs only if dest became writable after the command above.
               // Otherwise the method returns false with dest untouched.
               if( !dest.canWrite() ) {
                  System.out.println( "The destination file:  " + dest + " is not writable.");
                  return false;
               }

               // now lets try to process the input to be able to write the new file.
               fis = new FileInputStream(source);
               fos = new FileOutputStream(dest);
               BufferedInputStream     bis = new BufferedInputStream(fis);
               BufferedOutputStream    bos = new BufferedOutputStream(fos);
               byte[]               buffer = new byte[512];
               int                  iSize = 0;
               int                  iLocation = 0;

               // copy loop goes here.
               while ( (bis.available()) > 0 )
               {
                  // grab the number of available bytes.
                  iSize = bis.available();

                  // reset the size if it is greater than our preferred value
                  if ( iSize > 512 )
                     iSize = 512;

                  System.out.println( "The read and write buffer size is:  " + iSize + "." );
                  System.out.println( "The file location is:  " + iLocation + "." );

                  // now read the source in
                  bis.read( buffer, 0, iSize );
                  bos.write( buffer, 0, iSize );

                  iLocation += iSize;
               }

               bis.close();
               bos.close();
               fos.close();
               fis.close();

               // sync up the last modified date with the source file now.
               dest.setLastModified( source.lastModified() );
            }
         }
         catch(Exception ex)
         {
            // catch it so we can enable debugging on the fly.
            System.out.println("Unable to copy file:  " + dest + ", Exception:  " + ex.toString() + ".");
            try { if ( fis != null ) fis.close(); } catch ( IOException e ) { }
            try { if ( fos != null ) fos.close(); } catch ( IOException e ) { }
            // Any I/O failure during the copy returns false, and dest may then be partly written.
            return false;
         }
      }
      else
         System.out.println( "The source des not exist, or we can't read the source, or the source is a directory." );

      System.out.println( "Returning status:  " + bStatus + " from CopyFile." );

      // now return the status of the copying of the file now.
      return bStatus;
   }

  /**
   * Messages to be displayed during the install action
   * The default behavior of this method is
   * to return null, which leaves the preceding status message intact
   *
   * @return the string of the status message
   */
   public String getInstallStatusMessage()
   {
      // This text is shown as the status message while this action runs.
      return "Setting Up Solaris Agent.";
   }

  /**
   * Messages to be displayed during the uninstall action
   * The default behavior of this method is
   * to return null, which leaves the preceding status message intact
   *
   * @return the string of the status message
   */
   public String getUninstallStatusMessage()
   {
      return null;
   }

  /**
   * default uninstall methods.
   */
   public void uninstall( UninstallerProxy up ) {}

   /**
    * spawns a generic process and prints its output.
    *
    * @param commandLineString represents string to be spawned.
    * @return the exit code of the process, or -1 if it could not be spawned.
    */
   public static int run(String commandLineString)
   {
      Runtime   rt = Runtime.getRuntime();
      Process   p = null;
      int       iExitCode = 0;

      // Runtime.exec(String) splits the command on whitespace and starts no shell. Quotes,
      // redirects and globs are not interpreted, so commands built from userInstallDir go through
      // runCommand instead.
      try
      {
         // execute the command line.
         p = rt.exec(commandLineString);

         // Only standard output is echoed. Standard error is not read.
         BufferedReader pOut = new BufferedReader(new InputStreamReader( p.getInputStream() ));

         try
         {
            String s;

            for (s = pOut.readLine(); s != null; s = pOut.readLine())
               System.out.println( s );

            // get the exit code of the process.
            iExitCode = p.waitFor();
            pOut.close();
            p.getOutputStream().close();
            p.getErrorStream().close();

            // signal through debugging flag that we are complete and to see what the exit code is.
            System.out.println( "Spawn of process complete, commandline:  " + commandLineString + " and exit code:  " + iExitCode + "." );

            // The exit code is returned only on this path. If reading the output throws, the
            // method falls through and returns 0.
            return iExitCode;
         }
         catch (IOException e)
         {
            System.out.println( "Got Exception:  " + e + "." );
         }
      }
      catch (Exception e)
      {
         System.out.println( e.toString() );
         // -1 means the process could not be started, for example when the program does not exist.
         iExitCode = -1;
         return iExitCode;
      }

      return iExitCode;
   }

   /**
    * this method tries to determine whether or not the string is contained in the file.
    *
    * @param abs_path represents the filename.
    * @param look represents the string to match in the file.
    */
   public boolean fileGrep( String abs_path, String look )
   {
      boolean                 bFound    = false;
      FileInputStream         fs        = null;
      BufferedInputStream     bfs       = null;
      File                    conf      = new File( abs_path );

      // figure out if we can read the conf, i.e. if it exists.
      if ( conf.exists() && conf.canRead() )
      {
         try
         {
            // create the FileInputStream
            fs = new FileInputStream( conf );

            // use a BufferedInputStream to read the conf file.
            bfs = new BufferedInputStream( fs );

            int         iSize    = 0;
            int         iLocation   = 0;
            // The whole file is read into one buffer sized from its length.
            byte[]      buffer   = new byte[(int)conf.length()]; // holds the whole file.

            // Now read the file.
            while ( ( iSize = bfs.available() ) > 0 )
            {
               // now read the data.
               bfs.read( buffer, iLocation, iSize );

               iLocation += iSize;
            }

            // close the streams.
            if ( bfs != null ) bfs.close();
            if ( fs  != null ) fs.close();

            bfs = null;
            fs = null;

            String search = new String( buffer );

            // indexOf matches anywhere in the file. A commented-out line or a longer word that
            // contains the text also counts as found.
            if ( search.indexOf(look) != -1 )
               return true;
            else
               return false;
         }
         catch( Exception ex ) // problems with the conf.
         {
            // enable if needed for debugging.
            System.out.println( "Unable to process file:  " + abs_path + ".  Exception:  " + ex.toString() + "." );

            // close conf if it is opened.
            try
            {
               if ( bfs != null ) bfs.close();
               if ( fs  != null ) fs.close();

               bfs = null;
               fs = null;
            }
            catch( Exception exc )
            {
               System.out.println( "Unable to close input streams.  Exception:  " + exc.toString() + "." );
               bfs = null;
               fs = null;
            }

            return false;
         }
      }

      // A missing or unreadable file returns false, the same as "not found", so fileInsert will
      // then try to append.
      return false;
   }

   /**
    * this method tries to insert the new line into the /etc/hba.conf file if it is not already there.
    *
    * @param abs_path represents the complete absolute path to /etc/hba.conf.
    */
   public boolean fileInsert( String abs_path )
   {
      File                    confFile  = new File( abs_path );
      RandomAccessFile               rf = null;

      // figure out if we can read the confFile, i.e. if it exists.
      // if it doesn't exist, just create the file.
      if ( !confFile.exists() )
      {
         try
         {
            // A missing hba.conf is created empty, so a first install ends with a file holding
            // only the appended entry. If creation fails, the exists/canWrite test below skips the
            // update.
            confFile.createNewFile();
         }
         catch( Exception ex )
         {
            // we were unable to create the file.  Strange.
            System.out.println( "Unable to create file:  " + abs_path + "." );
         }
      }

      if ( confFile.exists() && confFile.canWrite() )
      {
         try
         {
            // The file is opened "rw" and positioned at its end, so the write below appends and
            // leaves existing entries intact.
            rf = new RandomAccessFile( confFile, "rw" );

            // seek end of file.
            rf.seek( rf.length() );

            String      searchString = new String( "qla2x00" );
            // Because of this check the entry is appended only once. A repeated install leaves
            // hba.conf unchanged when "qla2x00" already appears anywhere in it.
            boolean     bFound = fileGrep( abs_path, searchString );

            // if the string is not found, then append the entry at the end of the conf.
            if ( !bFound )
            {
               // insert the appropriate string.
               String s2xxx = new String( "qla2x00\t/usr/lib/libqlsdm.so\n" );

               // start the entry on its own line when the last line lacks a newline.
               if ( rf.length() > 0 )
               {
                  rf.seek( rf.length() - 1 );
                  if ( rf.read() != '\n' )
                     rf.write( '\n' );
               }
               rf.write( s2xxx.getBytes() );
            }

            if ( rf != null )
            {
               // if it is opened, then close it and set to null.
               rf.close();

               rf = null;
            }
         }
         catch( Exception ex ) // problems with the confFile.
         {
            // enable if needed for debugging.
            System.out.println( "Unable to process file:  " + abs_path + ".  Exception:  " + ex.toString() + "." );

            // close confFile if it is opened.
            try
            {
               if ( rf != null )
               {
                  rf.close();

                  rf = null;
               }
            }
            catch( Exception exc )
            {
               System.out.println( "Unable to close input streams.  Exception:  " + exc.toString() + "." );

               rf = null;
            }
         }
      }

      return false;
   }

   // Runs a command given as separate arguments, so a path may contain spaces.
   private static int runCommand(String[] command)
   {
      System.out.println("Executing command line:  " + String.join(" ", command) + ".");
      try
      {
         Process p = Runtime.getRuntime().exec(command);
         int iExitCode = p.waitFor();
         p.getOutputStream().close();
         p.getInputStream().close();
         p.getErrorStream().close();
         return iExitCode;
      }
      catch (Exception e)
      {
         System.out.println(e.toString());
         return -1;
      }
   }

   private static void closeQuietly(RandomAccessFile file)
   {
      if (file == null)
         return;
      try
      {
         file.close();
      }
      catch (IOException ex)
      {
         System.out.println("Unable to close file, Exception:  " + ex.toString() + ".");
      }
   }
}
