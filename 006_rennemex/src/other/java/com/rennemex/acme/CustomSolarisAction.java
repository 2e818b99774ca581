/*
 * Runs as an installer custom action that, on Solaris hosts only, adapts the system to the chosen
 * install set. install reads the chosen install set and, for Custom installs, the numbered bundle
 * variables. Substring matches on these names become flags that decide which steps run: appending
 * the qla2x00 line through fileInsert (which checks with fileGrep), rewriting the QLREMOTE_FILE
 * line of six rc scripts through a temp file and copyFile, editing local.properties and the
 * performance viewer .lax file, running chmod, ln and the rc scripts through run and runCommand,
 * and setting installer variables. Uninstall does nothing, and most failures are only logged to
 * standard output before the next step runs.
 */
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
 * Custom code class to setup the QMSJ map files and correct cluster file, and register
 * or rather start the qlremote serviers.
 */
public class CustomSolarisAction extends CustomCodeAction
{
  /**
   * Post install steps on Solaris:
   * <pre>
   * 1. Work out which install set / custom bundles were chosen.
   * 2. For agent installs, add the qla2x00 entry to /etc/hba.conf and point
   *     the qlremote and iqlremote rc scripts at the installed files.
   * 3. Set the GUI installer variable.
   * 4. For GUI installs, update local.properties, set permissions, create
   *     the /usr/bin links and restart the agents.
   * 5. Set the SANbox / iX only install variables.
   * 6. Update the SANbox Manager Fabric View paths and classpath.
   * </pre>
   */

  public void install( InstallerProxy ip )
  {
            // Both values come from installer variables as plain Objects; every path built below
            // concatenates them, which calls toString on them.
            Object userInstallDir = null;
    Object userSelectedInstallSet = null;
        // The five flags record what the Custom bundles ask for; they stay false for non-Custom
        // install sets, where the set name alone drives the checks below.
        boolean bCustom=false;          // Custom Install
        boolean bAgent=false;          // Management Agent Install
	boolean bSANbox=false;
	boolean biX=false;
	boolean bGUI=false;

		// ---------------------------------------------
    // - Get the chosen install set and the
    // - install directory
    // ---------------------------------------------
    userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
    userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

    // Only act on Solaris.
    if(System.getProperty("os.name").startsWith("SunOS") ||
            System.getProperty("os.name").startsWith("Solaris"))
    {
       // Requires $CHOSEN_INSTALL_SET$ to be set: a null here throws a NullPointerException that
       // nothing in this method catches. Every later check is a case-sensitive substring test on
       // this string.
       String userSelectedInstallSetString = userSelectedInstallSet.toString();

            /*************************************************************************/
            /* Find out if Custom install was selected and what was selected         */
            /*************************************************************************/
            if( userSelectedInstallSetString.indexOf("Custom") != -1 )
            {
               // Only read for Custom sets. The count must parse as an int; anything else throws
               // NumberFormatException out of install.
               Object numBundles = ip.getVariable( "$CHOSEN_INSTALL_BUNDLE_NUM$");
               int iNumBundles = Integer.parseInt(numBundles.toString());

               System.out.println(iNumBundles + " selected bundles exist!");

               // Sized one larger than the count so bundle numbers 1..n index the array directly
               // and slot 0 is never filled. Example: 3 bundles give a 4-element array using
               // indexes 1, 2 and 3.
               String[] selectedBundles = new String[ iNumBundles + 1 ];
               Object tempObject = null;
               //Find out and save in array what bundles were selected.
               //NOTE: bundle #'s seem to start from 1 and not 0.
               for( int i = 1; i <= iNumBundles; ++i )
               {
                  // A missing bundle variable leaves its slot null, and the second loop skips it.
                  tempObject = ip.getVariable( "$CHOSEN_INSTALL_BUNDLE_" + i + "$" );
                  if( tempObject != null )
                  {
                     selectedBundles[ i ] = tempObject.toString();
                     System.out.println( "Found custom bundle:  " + selectedBundles[ i ] + "." );
                  }
               }
               //Determine if it's custom or the agent.
               for( int i = 1; i <= iNumBundles; ++i )
               {
                  if( selectedBundles[ i ] != null )
                  {
		     // The substring tests overlap, so one bundle can set several flags. Example: a bundle
		     // named QMSJ_G_S matches here (bCustom, bGUI) and also the agent test below (bAgent).
		     if(selectedBundles[ i ].indexOf( "QMSJ_G" ) != -1)
		     {
			bCustom = true;
			bGUI = true;
			System.out.println( "Found desired custom bundle:  " + selectedBundles[ i ] +
                                   ".");
		     }

		     // Example: SB_iX_SL sets bAgent here and, because it also contains SB_iX, sets biX
		     // and bGUI at the last test as well.
		     if(selectedBundles[ i ].indexOf( "QMSJ_G_S" ) != -1 ||
			selectedBundles[ i ].indexOf( "QMSJ_SA" ) != -1 ||
			selectedBundles[ i ].indexOf( "SB_iX_SL" ) != -1)
		     {
			bAgent = true;
			System.out.println( "Found desired agent custom bundle:  " + selectedBundles[ i ] +
                                   ".");
		     }

		     // Any bundle whose name contains SBM marks a SANbox Manager GUI install.
		     if(selectedBundles[ i ].indexOf( "SBM" ) != -1)
		     {
			bGUI = true;
			bSANbox = true;
			System.out.println( "Found desired custom bundle:  " + selectedBundles[ i ] +
                                   ".");
		     }

		     if(selectedBundles[ i ].indexOf( "SB_iX" ) != -1)
		     {
			bGUI = true;
			biX = true;
			System.out.println( "Found desired custom bundle:  " + selectedBundles[ i ] +
                                   ".");
			
		     }
	
                  }
               }
            }
	    System.out.println( "The selected install set is:  " +
                          userSelectedInstallSetString + "." );
        /**************************************************
         * For agent installs, point the QLREMOTE_FILE line
         * of the following rc scripts at the installed
         * qlremote file:
             * /etc/rc3.d/S99qlremote      Start
             * /etc/rc5.d/S99qlremote      Start
             * /etc/rc6.d/K00qlremote      Stop
         **************************************************/

    if( userSelectedInstallSetString.indexOf("QMSJ_G_S") != -1 ||
	userSelectedInstallSetString.indexOf("QMSJ_SA") != -1 ||
	userSelectedInstallSetString.indexOf("SB_iX_SL") != -1 ||
	bAgent)
    {
        /*************************************************************************************************/
        /* Add to /etc/hba.conf in this fashion: qla2x00	/usr/lib/libqlsdm.so                          */
        /* Create file if it doesn't exist.                                                              */
        /*************************************************************************************************/
        fileInsert( "/etc/hba.conf" );

        // Built from the install directory's toString. Example: /opt/RenneMex gives the line
        // QLREMOTE_FILE="/opt/RenneMex/qlremote" followed by a newline.
        String qlremoteLoc = userInstallDir + "/qlremote";
        String qlremoteVar = "QLREMOTE_FILE=\"" + qlremoteLoc + "\"\n";

        // Each script is rewritten in its own try, so a missing or unreadable script only skips
        // that one; the remaining scripts are still processed.
        String startupRC3 = "/etc/rc3.d/S99qlremote";
        String startupRC5 = "/etc/rc5.d/S99qlremote";
        String shutdownRC6 = "/etc/rc6.d/K00qlremote";

        File startupRC3File = new File( startupRC3 );
        File startupRC5File = new File( startupRC5 );
        File shutdownRC6File = new File( shutdownRC6 );
        // Declared outside the try blocks so each catch can close whatever was opened before the
        // failure. The same variables are reused for all six scripts.
        RandomAccessFile startupRC3RandomTempFile = null;
        RandomAccessFile startupRC5RandomTempFile = null;
        RandomAccessFile shutdownRC6RandomTempFile = null;
        RandomAccessFile raf = null;

        //For RC3
        try
        {
          // The temp copy is created in the install directory, which must already exist or
          // createTempFile throws and this script is skipped. deleteOnExit removes it only when
          // the JVM exits.
          File startupRC3TempFile = File.createTempFile( "rc3", "startup", new File( userInstallDir.toString() ) );
          startupRC3TempFile.deleteOnExit();
          startupRC3RandomTempFile = new RandomAccessFile( startupRC3TempFile, "rw" );
          String read;
          System.out.println( "Trying to update file " + startupRC3File + "." );
          // Opened read-only; if the rc script does not exist the constructor throws
          // FileNotFoundException and the catch leaves the script as it was.
          raf = new RandomAccessFile( startupRC3File, "r" );
          
          // RandomAccessFile.readLine drops each line terminator, so every line is written back
          // ending in a single \n, including a last line that had none.
          for( read = raf.readLine(); read != null; read = raf.readLine() )
          {
            System.out.println( "Read line '" + read + "'." );
            // Every line starting with QLREMOTE_FILE= is replaced, so repeated lines all get the
            // new value; a script without such a line is copied with no change to its content.
            if( read.startsWith( "QLREMOTE_FILE=" ) )
            {
              startupRC3RandomTempFile.write( qlremoteVar.getBytes() );
            }
            else
            {
              startupRC3RandomTempFile.write( ( read + "\n" ).getBytes() );
            }
          }
          // Both files are closed before copyFile so it reads the complete temp file.
          raf.close();
          startupRC3RandomTempFile.close();
          
          // copyFile writes over the existing script through a FileOutputStream, which truncates
          // it in place, so the script keeps its own permissions.
          if( !copyFile( startupRC3TempFile, startupRC3File ) )
          {
            System.out.println( "Unable to copy file:  " + startupRC3RandomTempFile +
                                " to file:  " + startupRC3File + "." );
          }
                    }
                    catch( Exception ex )
        {
                 // closeQuietly accepts null, so these calls hold whichever open failed.
                 System.out.println( "Unable to modify " + shutdownRC6File + ", Exception:  " +
                                ex.toString() + "." );
                 closeQuietly( raf );
                 closeQuietly( startupRC3RandomTempFile );
                    }

        //For RC5
        try
        {
          // Same temp-file rewrite as for rc3, applied to the rc5 start script.
          File startupRC5TempFile = File.createTempFile( "rc5", "startup", new File( userInstallDir.toString() ) );
          startupRC5TempFile.deleteOnExit();
          startupRC5RandomTempFile = new RandomAccessFile( startupRC5TempFile, "rw" );
          String read;
          System.out.println( "Trying to update file " + startupRC5File + "." );
          raf = new RandomAccessFile( startupRC5File, "r" );
          
          for( read = raf.readLine(); read != null; read = raf.readLine() )
          {
            System.out.println( "Read line '" + read + "'." );
            
            if( read.startsWith( "QLREMOTE_FILE=" ) )
            {
              startupRC5RandomTempFile.write( qlremoteVar.getBytes() );
            }
            else
            {
              startupRC5RandomTempFile.write( ( read + "\n" ).getBytes() );
            }
          }
          
          raf.close();
          startupRC5RandomTempFile.close();
          
          if( !copyFile( startupRC5TempFile, startupRC5File ) )
          {
            System.out.println( "Unable to copy file:  " + startupRC5RandomTempFile +
                                " to file:  " + startupRC5File + "." );
          }
        }
        catch( Exception ex )
        {
          System.out.println( "Unable to modify " + shutdownRC6File + ", Exception:  " +
                              ex.toString() + "." );
          // If this block failed before reopening raf, it still holds the previous script's
          // handle, already closed; closing it again has no effect.
          closeQuietly( raf );
          closeQuietly( startupRC5RandomTempFile );
        }

        //For RC6
        try
        {
          // Same rewrite applied to the rc6 stop script.
          File shutdownRC6TempFile = File.createTempFile( "rc6", "shutdown", new File( userInstallDir.toString() ) );
          shutdownRC6TempFile.deleteOnExit();
          shutdownRC6RandomTempFile = new RandomAccessFile( shutdownRC6TempFile, "rw" );
          String read;
          System.out.println( "Trying to update file " + shutdownRC6File + "." );
          raf = new RandomAccessFile( shutdownRC6File, "r" );
          
          for( read = raf.readLine(); read != null; read = raf.readLine() )
          {
            System.out.println( "Read line '" + read + "'." );
            
            if( read.startsWith( "QLREMOTE_FILE=" ) )
            {
              shutdownRC6RandomTempFile.write( qlremoteVar.getBytes() );
            }
            else
            {
              shutdownRC6RandomTempFile.write( ( read + "\n" ).getBytes() );
            }
          }
          raf.close();
          shutdownRC6RandomTempFile.close();
          
          if( !copyFile( shutdownRC6TempFile, shutdownRC6File ) )
          {              
            System.out.println( "Unable to copy file:  " + shutdownRC6TempFile +
                                " to file:  " + shutdownRC6File + "." );
          }
        }
        catch( Exception ex )
        {
          System.out.println( "Unable to modify " + shutdownRC6File + ", Exception:  " +
                              ex.toString() + "." );
          closeQuietly( raf );
          closeQuietly( shutdownRC6RandomTempFile );
        }
        
        //Create iqlremote scripts //
        qlremoteLoc = userInstallDir + "/iqlremote";
        // From here the same three rewrites target the iqlremote scripts, with QLREMOTE_FILE
        // pointing at the iqlremote file in the install directory.
        qlremoteVar = "QLREMOTE_FILE=\"" + qlremoteLoc + "\"\n";
        startupRC3 = "/etc/rc3.d/S99iqlremote";
        startupRC5 = "/etc/rc5.d/S99iqlremote";
        shutdownRC6 = "/etc/rc6.d/K00iqlremote";
        startupRC3File = new File( startupRC3 );
        startupRC5File = new File( startupRC5 );
        shutdownRC6File = new File( shutdownRC6 );
        
        //For RC3
        try
        {
          // createTempFile picks a fresh name each call, so this temp file does not clash with the
          // earlier rc3 one.
          File startupRC3TempFile = File.createTempFile( "rc3", "startup", new File( userInstallDir.toString() ) );
          startupRC3TempFile.deleteOnExit();
          startupRC3RandomTempFile = new RandomAccessFile( startupRC3TempFile, "rw" );
          String read;
          System.out.println( "Trying to update file " + startupRC3File + "." );
          raf = new RandomAccessFile( startupRC3File, "r" );
          
          for( read = raf.readLine(); read != null; read = raf.readLine() )
          {
            System.out.println( "Read line '" + read + "'." );
            
            if( read.startsWith( "QLREMOTE_FILE=" ) )
            {
              startupRC3RandomTempFile.write( qlremoteVar.getBytes() );
            }
            else
            {
              startupRC3RandomTempFile.write( ( read + "\n" ).getBytes() );
            }
          }
          raf.close();
          startupRC3RandomTempFile.close();
          
          if( !copyFile( startupRC3TempFile, startupRC3File ) )
          {
            System.out.println( "Unable to copy file:  " + startupRC3RandomTempFile +
                                " to file:  " + startupRC3File + "." );
          }
        }
        catch( Exception ex )
        {
          System.out.println( "Unable to modify " + shutdownRC6File + ", Exception:  " +
                              ex.toString() + "." );
          closeQuietly( raf );
          closeQuietly( startupRC3RandomTempFile );
        }
          //For RC5
          try
          {
                  // Same rewrite for the iqlremote rc5 start script.
                  File startupRC5TempFile = File.createTempFile( "rc5", "startup", new File( userInstallDir.toString() ) );
                  startupRC5TempFile.deleteOnExit();
                  startupRC5RandomTempFile = new RandomAccessFile( startupRC5TempFile, "rw" );
                  String read;
                  System.out.println( "Trying to update file " + startupRC5File + "." );
                  raf = new RandomAccessFile( startupRC5File, "r" );

		for( read = raf.readLine(); read != null; read = raf.readLine() )
		{
	          System.out.println( "Read line '" + read + "'." );
	          
		  if( read.startsWith( "QLREMOTE_FILE=" ) )
		  {
		    startupRC5RandomTempFile.write( qlremoteVar.getBytes() );
		  }
		  else
		  {
		    startupRC5RandomTempFile.write( ( read + "\n" ).getBytes() );
		  }
		}
		
		raf.close();
		startupRC5RandomTempFile.close();
		
		if( !copyFile( startupRC5TempFile, startupRC5File ) )
		{
		  System.out.println( "Unable to copy file:  " + startupRC5RandomTempFile +
		                      " to file:  " + startupRC5File + "." );
		}
	  }
	  catch( Exception ex )
	  {
	    System.out.println( "Unable to modify " + shutdownRC6File + ", Exception:  " +
	                        ex.toString() + "." );
	    closeQuietly( raf );
	    closeQuietly( startupRC5RandomTempFile );
	  }
        
          //For RC6
          try
          {
                  // Same rewrite for the iqlremote rc6 stop script.
                  File shutdownRC6TempFile = File.createTempFile( "rc6", "shutdown", new File( userInstallDir.toString() ) );
                  shutdownRC6TempFile.deleteOnExit();
                  shutdownRC6RandomTempFile = new RandomAccessFile( shutdownRC6TempFile, "rw" );
                  String read;
                  System.out.println( "Trying to update file " + shutdownRC6File + "." );
                  raf = new RandomAccessFile( shutdownRC6File, "r" );

		for( read = raf.readLine(); read != null; read = raf.readLine() )
		{
	          System.out.println( "Read line '" + read + "'." );
	          
		  if( read.startsWith( "QLREMOTE_FILE=" ) )
		  {
		    shutdownRC6RandomTempFile.write( qlremoteVar.getBytes() );
		  }
		  else
		  {
		    shutdownRC6RandomTempFile.write( ( read + "\n" ).getBytes() );
		  }
		}
		raf.close();
		shutdownRC6RandomTempFile.close();
		
		if( !copyFile( shutdownRC6TempFile, shutdownRC6File ) )
		{
		  System.out.println( "Unable to copy file:  " + shutdownRC6TempFile +
		                      " to file:  " + shutdownRC6File + "." );
		}
	  }
	  catch( Exception ex )
	  {
		System.out.println( "Unable to modify " + shutdownRC6File + ", Exception:  " +
		                    ex.toString() + "." );
		closeQuietly( raf );
		closeQuietly( shutdownRC6RandomTempFile );
	  }
    }
	    
	// Update Local.properties in case GUI is installed.
	/*************************************************************************/
	/* Find out if GUI needs to be installed.                                */
	/*************************************************************************/

	if(userSelectedInstallSetString.indexOf("QMSJ_G") != -1 ||
	   userSelectedInstallSetString.indexOf("SBM") != -1 ||
	   userSelectedInstallSetString.indexOf("SB_iX") != -1)
		bGUI = true;
	// On Solaris $CUSTOM_SANSURFER_GUI_VALUE$ is always set, to the string TRUE or FALSE; bGUI can
	// come from a bundle or from the set name checked just above.
	if(bGUI)
	{
		ip.setVariable("$CUSTOM_SANSURFER_GUI_VALUE$", "TRUE");
	}
	else
	{
		ip.setVariable("$CUSTOM_SANSURFER_GUI_VALUE$", "FALSE");
	}

    // The GUI steps run for any set name naming a GUI or agent part and for Custom bundles flagged
    // as QMSJ_G, SANbox or iX. A Custom selection whose only bundle is QMSJ_SA sets just bAgent
    // and skips this block, while the set name QMSJ_SA enters it.
    if( userSelectedInstallSetString.indexOf("QMSJ_G") != -1 ||
	userSelectedInstallSetString.indexOf("QMSJ_G_SA") != -1 ||
	userSelectedInstallSetString.indexOf("QMSJ_SA") != -1 ||
	userSelectedInstallSetString.indexOf("SBM") != -1 ||
	userSelectedInstallSetString.indexOf("SB_iX") != -1 ||
	bCustom || bSANbox || biX)
    {
        // The try covers only the local.properties update; a missing file is logged and the chmod,
        // link and restart steps below still run.
        try
        {
            /*************************************************************************/
            /* Update local.properties with the browser and perfmon executable       */
            /*************************************************************************/
            System.out.println( "Updating local.properties." );

            // System properties are defaults only: getProperty can fall back to them, but store
            // writes just the keys loaded from the file plus the ones set here.
            Properties properties = new Properties( System.getProperties() );

                 BufferedInputStream propertiesIn = new BufferedInputStream(
                    new FileInputStream( userInstallDir + "/" +
                        "local.properties" ) );
                 try
                 {
                     properties.load( propertiesIn );
                 }
                 finally
                 {
                     // Closed in finally so the file is released before it is rewritten below.
                     propertiesIn.close();
                 }

            //Prefer netscape, then mozilla, otherwise fall back to the netscape path.
                 File browserFile = new File( "/usr/dt/bin/netscape" );
                 File mozillaBrowserFile = new File( "/usr/sfw/bin/mozilla" );

                 // The first existing regular file wins. Example: with no netscape but
                 // /usr/sfw/bin/mozilla present, the key gets the mozilla path; with neither
                 // present it still gets the netscape path.
                 if( browserFile.exists() && !browserFile.isDirectory() )
                 {
                     properties.setProperty( "node.browser.location", "/usr/dt/bin/netscape" );
                 }
                 else if( mozillaBrowserFile.exists() && !mozillaBrowserFile.isDirectory() )
                 {
                     properties.setProperty( "node.browser.location", "/usr/sfw/bin/mozilla" );
                 }
                 else
                 {
                     properties.setProperty( "node.browser.location", "/usr/dt/bin/netscape" );
                 }

            // Set every time, replacing any value already in the file.
            properties.setProperty( "perfmon.executable", "SANsurfer_Performance_Viewer" );

                 FileOutputStream propertiesOut = new FileOutputStream( userInstallDir + "/" + "local.properties" );
                 try
                 {
                     // store rewrites the whole file: comment lines from the original are lost,
                     // key order is not kept, and a header with this comment and a timestamp is
                     // written first.
                     properties.store( propertiesOut, "Properties File" );
                 }
                 finally
                 {
                     propertiesOut.close();
                 }

                 System.out.println( "Updated local.properties key 'node.browser.location' to value '/usr/bin/netscape' for linux machines.");
        }
        catch( Exception ex )
        {
            System.out.println( "Unable to modfy local.properties, Exception:  " + ex.toString() + "." );
        }
    
        //Set permissions on the agent binaries and rc scripts.
        run( "/bin/chmod 755 /etc" );
        // Paths under the install directory go through runCommand as separate arguments so a space
        // in the directory is not split; the fixed /etc paths use run with one command string.
        runCommand( new String[] { "/bin/chmod", "750", userInstallDir + "/qlremote" } );
        run( "/bin/chmod 744 /etc/rc3.d/S99qlremote" );
        run( "/bin/chmod 744 /etc/rc5.d/S99qlremote" );
        run( "/bin/chmod 744 /etc/rc6.d/K00qlremote" );
	runCommand( new String[] { "/bin/chmod", "750", userInstallDir + "/iqlremote" } );
        run( "/bin/chmod 744 /etc/rc3.d/S99iqlremote" );
        run( "/bin/chmod 744 /etc/rc5.d/S99iqlremote" );
        run( "/bin/chmod 744 /etc/rc6.d/K00iqlremote" );

		// Links are made only for launchers that were installed; ln -sf replaces any existing
		// /usr/bin entry of the same name.
		File linkFile = new File( userInstallDir + "/QMSJ" );
		if( linkFile.exists() )
		{
			runCommand( new String[] { "/bin/ln", "-sf", userInstallDir + "/QMSJ", "/usr/bin/QMSJ" } );
			// ln -s creates the uninstaller link even when its UninstallData target is absent.
			runCommand( new String[] { "/bin/ln", "-sf", userInstallDir + "/UninstallData/QMSJUninstaller", "/usr/bin/QMSJUninstaller" } );
		}
										        
		linkFile = new File( userInstallDir + "/SANblade" );
		if( linkFile.exists() )
		{
			runCommand( new String[] { "/bin/ln", "-sf", userInstallDir + "/SANblade", "/usr/bin/SANblade" } );
			runCommand( new String[] { "/bin/ln", "-sf", userInstallDir + "/UninstallData/SANbladeUninstaller", "/usr/bin/SANbladeUninstaller" } );
		}

		linkFile = new File( userInstallDir + "/SANsurfer" );
		if( linkFile.exists() )
		{
			runCommand( new String[] { "/bin/ln", "-sf", userInstallDir + "/SANsurfer", "/usr/bin/SANsurfer" } );
			runCommand( new String[] { "/bin/ln", "-sf", userInstallDir + "/UninstallData/SANsurferUninstaller", "/usr/bin/SANsurferUninstaller" } );
		}										        

		linkFile = new File( userInstallDir + "/help/fc_hba/images" );
		if( linkFile.exists() )
		{
			// Adds an Images name pointing at the images directory in the help tree.
			runCommand( new String[] { "/bin/ln", "-sf", userInstallDir + "/help/fc_hba/images", userInstallDir + "/help/fc_hba/Images" } );
		}
        
		/// Stop and restart the qlremote daemon ///         
		File agentFile = new File( userInstallDir + "/qlremote" );
		// The if guards only the stop command; the ten second wait below runs whether or not the
		// agent file exists.
		if( agentFile.exists() )
		run( "/etc/rc3.d/S99qlremote stop" );
		try
		{
		System.out.println( "Sleeping 10 seconds, waiting for qlremote to stop" );
		Thread.sleep( 10000 );     //Wait a bit for qlremote to stop.
		}
		catch( Exception ex )
		{
		System.out.println( "Sleep Interrupted (waiting for qlremote to stop)"  );
		}
		// Start waits for the rc script to exit and runs it with /etc/rc3.d/ as working directory;
		// its exit code is ignored.
		if( agentFile.exists() )
		run( "/etc/rc3.d/S99qlremote start", "/etc/rc3.d/", true );
        
		/// Stop and restart the iqlremote daemon ///         
		agentFile = new File( userInstallDir + "/iqlremote" );
		// Same stop, wait and start sequence for iqlremote, again through its rc3 start script.
		if( agentFile.exists() )
		run( "/etc/rc3.d/S99iqlremote stop" );
		try
		{
		System.out.println( "Sleeping 10 seconds, waiting for qlremote to stop" );
		Thread.sleep( 10000 );     //Wait a bit for iqlremote to stop.
		}
		catch( Exception ex )
		{
		System.out.println( "Sleep Interrupted (waiting for qlremote to stop)"  );
		}
		if( agentFile.exists() )
		run( "/etc/rc3.d/S99iqlremote start", "/etc/rc3.d/", true );
    }

	// Diagnostic output only; nothing below reads these printed values.
	System.out.println("QMSJ_G ?:  "+(userSelectedInstallSetString.indexOf("QMSJ_G") != -1)+".");
	System.out.println("SB_IX ?:  "+(userSelectedInstallSetString.indexOf("SB_IX") != -1)+".");
	System.out.println("SBM ?:  "+(userSelectedInstallSetString.indexOf("SBM") != -1)+".");
	System.out.println("bCustom ?:  "+bCustom+".");
	System.out.println("biX ?:  "+biX+".");
	System.out.println("bSANbox ?:  "+bSANbox+".");

	/**************************************************************/
	/* Flag SANbox only, iX only and SANbox plus iX only installs.*/
	/**************************************************************/
    if( userSelectedInstallSetString.indexOf("QMSJ_G") == -1 &&
        bCustom==false &&
	userSelectedInstallSetString.indexOf("SB_iX") == -1 &&
        biX==false &&
	(userSelectedInstallSetString.indexOf("SBM") != -1 ||
        bSANbox==true))
    {
	// Reached only when neither QMSJ_G nor any iX part was chosen but SANbox Manager was. Example:
	// set name SBM with no Custom bundles. These variables are only ever set to TRUE, never
	// cleared.
	System.out.println("Setting SANBOX ONLY INSTALL.\n");
	ip.setVariable("$SANBOX_ONLY_INSTALL_SELECTED$", "TRUE");
    }
    // At most one of the three variables is set: this check needs no SANbox part, the one before
    // needs no iX part and the one after needs both, and all three need no QMSJ_G part.
    if( userSelectedInstallSetString.indexOf("QMSJ_G") == -1 &&
        bCustom==false &&
	(userSelectedInstallSetString.indexOf("SB_iX") != -1 ||
        biX==true) &&
	userSelectedInstallSetString.indexOf("SBM") == -1 &&
        bSANbox==false)
    {
	System.out.println("Setting IX ONLY INSTALL.\n");
	ip.setVariable("$IX_ONLY_INSTALL_SELECTED$", "TRUE");
    }
    if( userSelectedInstallSetString.indexOf("QMSJ_G") == -1 &&
        bCustom==false &&
	(userSelectedInstallSetString.indexOf("SB_iX") != -1 ||
        biX==true) &&
	(userSelectedInstallSetString.indexOf("SBM") != -1 ||
        bSANbox==true))
    {
	// Example: a Custom set whose bundles include SBM and SB_iX but no QMSJ_G bundle sets bSANbox
	// and biX and lands here.
	System.out.println("Setting SANbox and IX ONLY INSTALL.\n");
	ip.setVariable("$SANBOX_IX_ONLY_INSTALL_SELECTED$", "TRUE");
    }

	// QMSJ_G_N, QMSJ_G_L and QMSJ_G_S are matched separately, so a set named only QMSJ_G does not
	// reach this block unless a SANbox part is also chosen.
	if(userSelectedInstallSetString.indexOf("SBM") != -1 ||
	   userSelectedInstallSetString.indexOf("QMSJ_G_N") != -1 ||
	   userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1 ||
	   userSelectedInstallSetString.indexOf("QMSJ_G_S") != -1 ||
	    bSANbox)
	{
	    try
	    {
		/*************************************************************************/
		/* Update local.properties file for SANbox Fabric manager path.          */
		/*************************************************************************/
		System.out.println( "Updating local.properties setting the path for SANbox Manager Fabric View." );

		// local.properties is read again from disk, so the browser and perfmon keys written by the
		// earlier block, when it ran, are kept.
		Properties properties = new Properties( System.getProperties() );

		BufferedInputStream propertiesIn = new BufferedInputStream(
		    new FileInputStream( userInstallDir + "/" +
		        "local.properties" ) );
		try
		{
		    properties.load( propertiesIn );
		}
		finally
		{
		    propertiesIn.close();
		}

		// Stores the install directory's toString as given by the installer variable.
		properties.setProperty( "perfmon.installDir", userInstallDir.toString() );

		FileOutputStream propertiesOut = new FileOutputStream( userInstallDir + "/" + "local.properties" );
		try
		{
		    properties.store( propertiesOut, "Properties File" );
		}
		finally
		{
		    propertiesOut.close();
		}

		System.out.println( "Updated local.properties key 'perfmon.installDir' to value '" +
		    userInstallDir + "'" );

		/*************************************************************************/
		/* Update the SANsurfer_Performance_Viewer.lax file for classes.         */
		/*************************************************************************/
		System.out.println( "Updating SANbox Manager Fabric View classpath" );

		// The .lax file goes through the same load, setProperty and store steps as
		// local.properties. Because this try also wraps the local.properties edit, a failure there
		// skips the classpath update.
		ThruProperties thruProperties = new ThruProperties( System.getProperties() );

		BufferedInputStream laxIn = new BufferedInputStream(
		    new FileInputStream( userInstallDir + "/" +
		        "SANsurfer_Performance_Viewer.lax" ) );
		try
		{
		    thruProperties.load( laxIn );
		}
		finally
		{
		    laxIn.close();
		}

    // The classpath is colon separated and ends with the current directory.
    thruProperties.setProperty( "lax.class.path", "ComQDevice.jar:qmsCommon.jar:sansurfer2.jar:jdom.jar:lax.jar:vendor.jar:." );

    FileOutputStream laxOut = new FileOutputStream( userInstallDir + "/" + "SANsurfer_Performance_Viewer.lax" );
    try
    {
      thruProperties.store( laxOut, "Properties File" );
    }
    finally
    {
      laxOut.close();
    }
      
    System.out.println( "Updated SANsurfer_Performance_Viewer.lax key 'lax.class.path' to value 'ComQDevice.jar:qmsCommon.jar:sansurfer2.jar:jdom.jar:lax.jar:vendor.jar:.'" );
    }
    catch( Exception ex )
    {
	System.out.println( "Unable to modfy SANbox Manager Fabric View, Exception:  " + ex.toString() + "." );
    }
	}

    }
  }

  /**
   * Copy the source file over the destination file.
   *
   * @param source The source file to copy.
   * @param dest The destination file to copy to.
   * @return True on successful copy, false if failed.
   */
  public boolean copyFile( File source, File dest )
  {
    // Starts true and is never changed, so reaching the end returns true; the only false results
    // come from the early returns below.
    boolean bStatus = true;

    System.out.println( "Trying to copy src file:  " + source.toString()
                        + ", to dest file:  " + dest.toString() + "." );

    // This branch only logs; no copy is attempted.
    if( source.exists() == false || source.canRead() == false || source.isDirectory() == true )
    {
      System.out.println( "The source des not exist, or we can't read the source, or the source is a directory." );
    }
    else
    {
      FileInputStream fis = null;
      FileOutputStream fos = null;
      try
      {
          System.out.println( "Copying new file no matter what." );
          
          // createNewFile does nothing when dest already exists; for a new destination it creates
          // the file so canWrite can be checked.
          dest.createNewFile();
          
          if( dest.canWrite() == true )
          {
            fis = new FileInputStream( source );
            fos = new FileOutputStream( dest );
            BufferedInputStream bis = new BufferedInputStream( fis );
            BufferedOutputStream bos = new BufferedOutputStream( fos );
            byte[] buffer = new byte[512];
            int iSize = 0;       //Max size allowed for read without modifying loop.
            int iActReadSize = 0;       //Actual read size needed for writing.
            int iLocation = 0;       //Location of our general file pointer.
            
            // available() on a file stream reports the bytes left, so the loop runs to the end of
            // the file. Example: a 1300-byte file is copied as 512, 512 and 276 bytes, with
            // iLocation printed as 0, 512 and 1024. An empty source leaves dest empty.
            while( bis.available() > 0 )
            {
              /**
               * Read in and write out the buffers and set the available
               * guess to the smallest size available to this moments guess
               * or the 512 bytes, which ever is the smallest.
               */
              iSize = bis.available();
              
              if( iSize > 512 )
              {
                iSize = 512;
              }
              
              System.out.println( "The read and write buffer size is:  " + iSize + "." );
              System.out.println( "The file location is:  " + iLocation + "." );
              iActReadSize = bis.read( buffer, 0, iSize );
              bos.write( buffer, 0, iActReadSize );
              //Increment the pointer to the position we are at without modifying loop.
              iLocation += iActReadSize;
            }
            
            // Closing the buffered wrappers flushes bos and closes the underlying streams, so the
            // later closes of fos and fis repeat a close.
            bis.close();
            bos.close();
            fos.close();
            fis.close();
            // Gives dest the source's modification time.
            if( dest.setLastModified( source.lastModified() ) != true )
            {
              System.out.println( "Unable to modify last modified date on file:  " + dest + "." );
            }
          }
          else   //The destination file can not be written to.
          {
            System.out.println( "trying to make file:  " + dest + " writable." );
            // Tries to add owner write permission, then checks again; if dest is still not
            // writable the copy returns false.
            run( "chmod u+w " + dest.getAbsoluteFile() );
            //First make sure the destination is writable.
            if( dest.canWrite() != true )
            {
              System.out.println( "The destination file:  " + dest + " is not writable." );
              return false;
            }
            fis = new FileInputStream( source );
            fos = new FileOutputStream( dest );
            BufferedInputStream bis = new BufferedInputStream( fis );
            BufferedOutputStream bos = new BufferedOutputStream( fos );
            byte[] buffer = new byte[512];
            int iSize = 0;       //Max size allowed for read without modifying loop.
            int iActReadSize = 0;       //Actual read size needed for writing.
            int iLocation = 0;       //Location of our general file pointer.
            
            while( bis.available() > 0 )
            {
              /**
               * Read in and write out the buffers and set the available
               * guess to the smallest size available to this moments guess
               * or the 512 bytes, which ever is the smallest.
               */
              iSize = bis.available();
              
              if( iSize > 512 )
              {
                iSize = 512;
              }
              
              System.out.println( "The read and write buffer size is:  " + iSize + "." );
              System.out.println( "The file location is:  " + iLocation + "." );
              iActReadSize = bis.read( buffer, 0, iSize );
              bos.write( buffer, 0, iActReadSize );
              //Increment the pointer to the position we are at without modifying loop.
              iLocation += iActReadSize;
            }
            bis.close();
            bos.close();
            fos.close();
            fis.close();
            // Unlike the first branch, a failed timestamp update here is not logged.
            dest.setLastModified( source.lastModified() );
          }
      }
      catch( Exception ex )
      {
        // Any I/O failure in either branch returns false after closing whichever raw streams were
        // opened; dest may be left truncated or partly written.
        System.out.println( "Unable to copy file:  " + dest + ", Exception:  " + ex.toString()
                            + "." );
        try { if ( fis != null ) fis.close(); } catch ( IOException e ) { }
        try { if ( fos != null ) fos.close(); } catch ( IOException e ) { }
        return false;
      }
    }
    System.out.println( "Returning status:  " + bStatus + " from CopyFile." );
    return bStatus;
  }

  /**
   * Fixed text; it does not vary with the install set.
   */
  public String getInstallStatusMessage()
  {
    return "Setting Up Solaris Agent.";
  }

  /**
   * Returns null, as uninstall has no work to report.
   */
  public String getUninstallStatusMessage()
  {
    return null;
  }

  /**
   * Empty: nothing install changed (rc scripts, hba.conf, /usr/bin links, local.properties) is
   * reverted here.
   */
  public void uninstall( UninstallerProxy up )
  {}

  /**
   * Run an unmanaged process with default working directory.
   * <b>Warning:</b> It won't return until the process output ends, so
   * don't start anything stupid.
   *
   * @return The status code of the execution.
   * @param commandLineString The command to run.
   */
  public static int run( String commandLineString )
  {
    // Runtime.exec(String) splits the command on whitespace with no shell, so quoting, pipes and
    // redirection are not interpreted.
    Runtime rt = Runtime.getRuntime();
    Process process = null;
    int iExitCode = 0;
    
    try
    {
      process = rt.exec( commandLineString );
      BufferedReader pOut = new BufferedReader( new InputStreamReader( process.getInputStream() ) );
      try
      {
        // Only standard output is read, line by line, and echoed; the loop ends when the process
        // closes that stream.
        for( String s = pOut.readLine(); s != null; s = pOut.readLine() )
        {
          System.out.println( s );
        }
        // waitFor, called after the output has ended, returns the process's exit code.
        iExitCode = process.waitFor();
        pOut.close();
        process.getOutputStream().close();
        process.getErrorStream().close();
        System.out.println( "Spawn of process complete, commandline:  " + commandLineString + " and exit code:  " + iExitCode + "." );
        return iExitCode;
      }
      catch( IOException e )
      {
        // An IOException while reading output falls through to return 0, the initial value.
        System.out.println( "Got Exception:  " + e + "." );
      }
    }
    catch( Exception e )
    {
      System.out.println( e.toString() );
      // A failure to start the process, such as a missing program, returns -1.
      iExitCode = -1;
    }
    return iExitCode;
  }

  /**
   * Determines if the string value contained in look var is in the file specified.
   *
   * @param abs_path The file to search through.
   * @param look The string to try to find in the file.
   * @return Status if it was found or not.
   */
  public boolean fileGrep(  String abs_path, String look )
  {
     boolean bFound = false;
     FileInputStream fs = null;
     BufferedInputStream bfs = null;

     File conf = new File( abs_path );

     // A missing or unreadable file counts as not found; an empty file decodes to an empty string
     // and also returns false.
     if( conf.exists() == true && conf.canRead() == true )
     {
        try
        {
           fs = new FileInputStream( conf );
           bfs = new BufferedInputStream( fs );
           int iSize = 0;       //Max size allowed for read without modifying loop.
           int iActReadSize = 0;       //Actual read size needed for writing.
           int iLocation = 0;       //Location of our general file pointer.
           // The buffer is sized to the whole file, with the length cast to int, so the loop fills
           // it from offset 0 upward.
           byte[] buffer = new byte[ (int) conf.length()];

           // Each pass reads what available() reports at offset iLocation until nothing is left.
           while((iSize = bfs.available()) > 0 )
           {
              iActReadSize = bfs.read( buffer, iLocation, iSize );
              //Increment the pointer to the position we are at without modifying loop.
              iLocation += iActReadSize;
           }
           
           if( bfs != null )
           {
              bfs.close();
           }
           if( fs != null )
           {
              fs.close();
           }
           bfs = null;
           fs = null;

           // Bytes are decoded with the platform default charset and the search is a plain
           // case-sensitive substring match, so the text inside a comment or a longer word also
           // counts as found.
           String search = new String( buffer );

           if( search.indexOf( look ) != -1 )
           {
              return true;
           }
           else
           {
              return false;
           }
        }
        catch( Exception ex )
        {
           // On any read error the streams are closed and the result is false, the same as not
           // found.
           System.out.println( "Unable to process file:  " + abs_path + ".  Exception:  "
                               + ex.toString() + "." );
           try
           {
              if( bfs != null )
              {
                 bfs.close();
              }
              if( fs != null )
              {
                 fs.close();
              }
              bfs = null;
              fs = null;
              return false;
           }
           catch( Exception exc )
           {
              System.out.println( "Unable to close input streams.  Exception:  "
                                  + exc.toString() + "." );
              bfs = null;
              fs = null;
              return false;
           }
        }
     }
     else
     {
       return false;
     }
  }

  /**
   * Appends the qla2x00 library entry to the file unless it is already there,
   * creating the file if needed.
   *
   * @param abs_path The absolute path of the file to change.
   * @return Always false.
   */
  public boolean fileInsert(  String abs_path )
  {
     File conf = new File( abs_path );
     RandomAccessFile rf = null;

     if( conf.exists() == false )
     {
        try
        {
           // If creation fails, the check below sees no file and nothing is written.
           conf.createNewFile();
        }
        catch( Exception ex )
        {
           System.out.println( "Unable to create file:  " + abs_path + "." );
        }
     }

     if( conf.exists() == true && conf.canWrite() == true )
     {
        try
        {
           // Opened for read and write before fileGrep runs; fileGrep reads the same file through
           // its own stream.
           rf = new RandomAccessFile( conf, "rw" );
           // For an empty file the pointer stays at 0; for a non-empty one the newline check below
           // seeks again.
           rf.seek( rf.length());
           String searchString = "qla2x00";
           // A file that already mentions qla2x00 anywhere is left as it is, so repeated installs
           // add the entry once.
           boolean bFound = fileGrep( abs_path, searchString );

           if( bFound == false )
           {
              String s2xxx = "qla2x00\t/usr/lib/libqlsdm.so" + "\n";
              // Start the entry on its own line when the last line lacks a newline.
              if( rf.length() > 0 )
              {
                 // Reading the last byte moves the pointer to the end, so the writes that follow
                 // append. Example: a file ending in abc gets a newline at offset 3 and the entry
                 // after it; a file ending in a newline gets only the entry.
                 rf.seek( rf.length() - 1 );
                 if( rf.read() != '\n' )
                    rf.write( '\n' );
              }
              rf.write( s2xxx.getBytes() );
           }
           
           if( rf != null )
           {
              rf.close();
              rf = null;
           }
        }
        catch( Exception ex )
        {
           System.out.println( "Unable to process file:  " + abs_path + ".  Exception:  "
                               + ex.toString() + "." );
           try
           {
              if( rf != null )
              {
                 rf.close();
                 rf = null;
              }
           }
           catch( Exception exc )
           {
              System.out.println( "Unable to close input streams.  Exception:  "
                                  + exc.toString() + "." );
              rf = null;
           }
        }

        return false;
     }
     return false;
  }

  /**
   * Run an unmanaged process.
   *
   * @param commandLineString The actually command to run.
   * @param workingDirectory The directory to run the command from.
   * @param bWaitForProcessExit False means return immediately
   * after spawning this process.  True means wait for process
   * exit before returning.
   * @return The status code from the executed process.
   */
  public static int run( String commandLineString, String workingDirectory, boolean bWaitForProcessExit )
  {
    Runtime rt = Runtime.getRuntime();
    Process process = null;
    int iExit = -1;
    
    try
    {
      // A null working directory stays a null File, which makes exec use this process's current
      // directory.
      File folder = null;
      if( workingDirectory != null )
      {
        folder = new File( workingDirectory );
      }
      
      System.out.println( "Starting Command Line:  " + commandLineString + "." );
      // Same whitespace splitting as the one-argument run; a null environment makes the child
      // inherit this process's environment.
      process = rt.exec( commandLineString, null, folder );
      
      try
      {
        if( bWaitForProcessExit == true )
        {
          iExit = process.waitFor();
        }
        else
        {
          // exitValue throws IllegalThreadStateException while the process is still running, which
          // the catch turns into 0. Example: a long-running command started with false returns 0
          // at once.
          iExit = process.exitValue();
        }
      }
      catch( Exception exc )
      {
        System.out.println( "Unable to get exit code from running proces, Exception:  " + exc.toString() + "." );
        iExit = 0;
      }
    }
    catch( Exception e )
    {
      // A failure to start leaves the result at -1.
      System.out.println( "Unable to execute command line:  " + commandLineString
                          + ", Exeception:  " + e.toString() + "." );
      e.printStackTrace();
    }
    
    return iExit;
  }

  /**
   * Run a command given as separate arguments, so paths may contain spaces.
   */
  private static int runCommand( String[] command )
  {
    int iExitCode = -1;
    try
    {
      // The array form passes each element as one argument, so a path with spaces stays whole.
      Process process = Runtime.getRuntime().exec( command );
      BufferedReader pOut = new BufferedReader( new InputStreamReader( process.getInputStream() ) );
      // Standard output is echoed until the process closes it, and only then is the exit code
      // awaited.
      for( String s = pOut.readLine(); s != null; s = pOut.readLine() )
      {
        System.out.println( s );
      }
      pOut.close();
      iExitCode = process.waitFor();
    }
    catch( Exception e )
    {
      // Any failure, including an interrupted wait, returns -1.
      System.out.println( e.toString() );
    }
    return iExitCode;
  }

  /**
   * Closes a file if one was given and logs, rather than throws, a close failure, so catch blocks
   * can call it whatever state the open reached.
   */
  private static void closeQuietly( RandomAccessFile file )
  {
    if( file == null )
    {
      return;
    }
    try
    {
      file.close();
    }
    catch( IOException ex )
    {
      System.out.println( "Unable to close file, Exception:  " + ex.toString() + "." );
    }
  }
}
