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
import java.util.Properties;

/**
 * Windows-only post-install step. It derives install-type installer variables from the chosen
 * install set and Custom bundles, then edits local.properties and the .lax file in the install
 * directory.
 */
public class CustomServiceAction extends CustomCodeAction {
	/**
 	 * Copies the source file to the destination when the destination is missing, older or of a different length.
 	 *
 	 * @return whether the destination is up to date.
 	 */
	public boolean copyFile( File source, File dest ) {
		// Never changes. True is returned both after a copy and when the copy is skipped; false is
		// returned on every failure path.
		boolean bStatus = true;
		
		if( source.exists() && source.canRead() && source.isDirectory() != true )
		{
			if( dest.exists() != true )
			{
				// Create destination file (file does not currently exist.)
				FileInputStream fis = null;
				FileOutputStream fos = null;
				try
				{
					// Makes sure the file exists before canWrite, which reports false for a
					// missing file.
					dest.createNewFile();

					if( dest.canWrite() == true )
					{
						fis = new FileInputStream( source );
						fos = new FileOutputStream( dest );

						BufferedInputStream bis = new BufferedInputStream(fis);
						BufferedOutputStream bos = new BufferedOutputStream(fos);

						byte[] buffer = new byte[512];
						int iSize = 0, iLocation = 0;

						// Copies in chunks of at most 512 bytes until available() reports 0. For
						// example, 1300 reported bytes go as 512, 512 and 276.
						while( bis.available() > 0 )
						{
							iSize = bis.available();

							if( iSize > buffer.length )
							{
								iSize = buffer.length;
							}

							System.out.println(new StringBuffer().append("The read and write buffer size is:  ").append(iSize).append(".").toString());
							System.out.println(new StringBuffer().append("The file location is:  ").append(iLocation).append(".").toString());

							bis.read(buffer,0,iSize);
							bos.write(buffer,0,iSize);

							iLocation += iSize;
						}

						// Closing the buffered output flushes its last chunk. Closing the
						// underlying streams again after their wrappers has no further effect.
						bis.close();
						bos.close();
						fos.close();
						fis.close();
					}
					else
					{
						System.out.println(new StringBuffer().append("The destination file:  ").append(dest).append(" is not writable.").toString());
						return(false);
					}
				}
				catch(Exception ex)
				{
					System.out.println(new StringBuffer().append("Unable to copy file:  ").append(dest).append(", Exception:  ").append(ex.toString()).append(".").toString());
					try { if (fis != null) fis.close(); } catch (IOException e) { }
					try { if (fos != null) fos.close(); } catch (IOException e) { }
					return(false);
				}
			}
			else
			{
				// Create destination file (file does exist and delta might be newer or length might be different )
				if( source.lastModified() > dest.lastModified() || source.length() != dest.length() )
				{
					FileInputStream fis = null;
					FileOutputStream fos = null;
					try
					{
						// On an existing file this does nothing and returns false.
						dest.createNewFile();

						if( dest.canWrite() == true )
						{
							fis = new FileInputStream( source );
							fos = new FileOutputStream( dest );

							BufferedInputStream bis = new BufferedInputStream(fis);
							BufferedOutputStream bos = new BufferedOutputStream(fos);

							byte[] buffer = new byte[512];
							int iSize = 0, iLocation = 0;

							while( bis.available() > 0 )
							{
								iSize = bis.available();

								if( iSize > buffer.length )
								{
									iSize = buffer.length;
								}

								System.out.println(new StringBuffer().append("The read and write buffer size is:  ").append(iSize).append(".").toString());
								System.out.println(new StringBuffer().append("The file location is:  ").append(iLocation).append(".").toString());

								bis.read(buffer,0,iSize);
								bos.write(buffer,0,iSize);

								iLocation += iSize;
							}

							bis.close();
							bos.close();
							fos.close();
							fis.close();
						}
						else
						{
							System.out.println(new StringBuffer().append("The destination file:  ").append(dest).append(" is not writable.").toString());
							return(false);
						}
					}
					catch(Exception ex)
					{
						System.out.println(new StringBuffer().append("Unable to copy file:  ").append(dest).append(", Exception:  ").append(ex.toString()).append(".").toString());
						try { if (fis != null) fis.close(); } catch (IOException e) { }
						try { if (fos != null) fos.close(); } catch (IOException e) { }
						return(false);
					}
				}
				else
				{
					// We can skip this since the file is up to date
					System.out.println(new StringBuffer().append("The destination file:  ").append(dest).append(" is newer.  No copy needed").toString());
				}
			}
		}
		else
		{
			System.out.println(new StringBuffer().append("Source file:  ").append(source).append(" not found, not readable, or a directory specified.").toString());
			return(false);
		}

		return(bStatus);
	}

    /**
     * This method runs a command on the host system.  The command must return in order for this to return.
     * < p > 
     * Note that the exit code is not 100% accurate, test in your environment.
     *
     * @param  commandLineString  the complete command line.
     * 
     * @return exit code value or < 0 if command did not launch and therefore return.
     */
	
	public static int run( String commandLineString ) 
	{
        Runtime rt = Runtime.getRuntime();
        // exec(String) splits the command line on whitespace, so an argument containing spaces
        // arrives as several arguments. The call blocks until the child closes its standard
        // output; standard error is not read.
        Process process = null;
        int iExitCode = 0;

        // -- First spawn the command and fetch output and return code
        try 
		{
        	// Spawn the process from the filesystem
            process = rt.exec(commandLineString);

			// Read back the process output and echo it
			BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));

			try 
			{
				String s = pOut.readLine();

				while( s != null ) 
				{
					System.out.println (s);
					s = pOut.readLine();
				}
			} 
			catch(IOException e) 
			{
				System.out.println(new StringBuffer().append("Got Exception:  ").append(e).append(".").toString());
			}

			iExitCode = process.waitFor();
			pOut.close();
			process.getErrorStream().close();
			process.getOutputStream().close();
			System.out.println(new StringBuffer().append("Spawn of process complete, commandline:  ").append(commandLineString).append(" and exit code:  ").append(iExitCode).append(".").toString());
        } 
		catch(Exception e) 
		{
            System.out.println (e.toString());
			// -1 also covers a command that could not be launched.
			iExitCode = -1;
        }

		return(iExitCode);
	}

	public String getInstallStatusMessage() { return "Setting Up the NT Agent."; }

	public String getUninstallStatusMessage() { return null; }
	
	public void install( InstallerProxy ip ) 
	{
		/*
         ********************************************************************************************************
		*
		* Post installation processing on Windows:
		*
		* 	1) Determine from the chosen install set (and for Custom installations from the chosen bundles)
		* 	   whether a GUI, SANbox only, iX only or SANbox and iX only installation was selected and set the
		* 	   matching installer variables.
		* 	2) Update the 'node.browser.location' in the local.properties file.
		* 	3) Update the 'perfmon.installDir' in the local.properties file and the classpath of
		* 	   SANsurfer_Performance_Viewer.lax.
		*
		********************************************************************************************************
		*/

		// initalize our variables
		Object userInstallDir = null;
		Object userSelectedInstallSet = null;

		boolean bCustom = false;
		boolean bSANbox = false;
		boolean bGUI = false;
		boolean biX = false;

		// Must be set on Windows, since its toString is taken without a null check.
		userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
		userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

		// Check the install set and the selected bundles

		if( System.getProperty("os.name").startsWith( "Windows" ) )
		{
			String userSelectedInstallSetString = userSelectedInstallSet.toString();

			if( userSelectedInstallSetString.indexOf("Custom") != -1 )
			{
				// For Custom installations the user will pick and choose the bundles.

				Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
				// A missing or non-numeric bundle count throws out of install, since this lies
				// outside any try.
				int iNumBundles = Integer.parseInt(numBundles.toString());

				System.out.println(new StringBuffer().append(iNumBundles).append(" selected bundles exist!").toString());

				/****************************************/
				String [] selectedBundles = new String [ iNumBundles + 1 ];
				Object tempObject = null;
				/****************************************/

				//  Verify that this is a custom bundle, the user my have selected none of the QMSJ bundles
				for(int i=1;i<=iNumBundles;i++)
				{
					// Absent bundle variables leave null slots, which the next loop skips.
					tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
					if( tempObject != null )
					{
						selectedBundles[i] = tempObject.toString();
						System.out.println(new StringBuffer().append("Found custom bundle:  ").append(selectedBundles[i]).append(".").toString());
					}
				}

				for(int i=1;i<=iNumBundles;i++)
				{
					if( selectedBundles[i] != null )
					{
						// We need to check for top level of Custom for QMSJ installations, meaning for the QMSJ_G
						// installation as well as for the QMSJ_G_N installations.

						if( selectedBundles[i].indexOf("QMSJ_G") != -1 || selectedBundles[i].indexOf("QMSJ_G_N") != -1 )
						{
							bGUI = true;
						}

						// The QMSJ_G, QMSJ_G_N and QMSJ_NTA bundles mark a desired custom bundle.

						if( selectedBundles[i].indexOf("QMSJ_G") != -1 ||
							selectedBundles[i].indexOf("QMSJ_G_N") != -1 ||
							selectedBundles[i].indexOf("QMSJ_NTA") != -1 )
						{
							// Only the QMSJ bundles set bCustom. SBM and SB_iX bundles set the
							// SANbox and iX flags instead, and that difference drives the "only"
							// variables below.
							bCustom = true;
							System.out.println(new StringBuffer().append("Found desired custom bundle:  ").append(selectedBundles[i]).append(".").toString());
						}
						if(selectedBundles[i].indexOf("SBM") != -1)
						{
							bGUI = true;
							bSANbox = true;

						}
						// Matching is case-sensitive, so "SB_IX" does not match here.
						if(selectedBundles[i].indexOf("SB_iX") != -1)
						{
							bGUI = true;
							biX = true;
						}
					} // end if
				} // end for
			} // end if


			// Other Windows versions skip the browser location update.
			if(System.getProperty("os.name").startsWith( "Windows 2003" ) ||
			   System.getProperty("os.name").startsWith( "Windows 2000" ) ||
			   System.getProperty("os.name").startsWith( "Windows XP" ) ||
			   System.getProperty("os.name").startsWith( "Windows Vista" ) )
			{
				try {
					/****************************************************
					 * Window's 2000/XP/2003/Vista -- Set IE location
					 * 	 in the 'local.properties' file.
					 *****************************************************
					 */
					
					System.out.println("Updating local.properties.");

					// System properties serve only as lookup defaults. store writes just the keys
					// held in this object, so they are not copied into the file.
					Properties properties = new Properties(System.getProperties());
					// first load old default properties
					BufferedInputStream in = new BufferedInputStream(
							new FileInputStream(		
									new StringBuffer()
									.append(userInstallDir)	
									.append("/") 			
									.append("local.properties")
									.toString()));
					try { properties.load(in); } finally { in.close(); }

					// The file is read and written through "/"-joined paths, which Windows file
					// calls accept.
					properties.setProperty(
								"node.browser.location",
								"C:?Program Files?Internet Explorer?IEXPLORE.EXE"
								);	    		
					// Rewrites the whole file. The later perfmon block reads it back from disk, so
					// it sees this change.
					FileOutputStream out = new FileOutputStream( 
							new StringBuffer()
							.append(userInstallDir)
							.append("/")
							.append("local.properties")
							.toString());
					try { properties.store(out, "Properties File"); } finally { out.close(); }

	    		// Message Section    		
					System.out.println( "Updated local.properties key 'node.browser.location' to value 'C:?Program Files?Internet Explorer?IEXPLORE.EXE' for windows 2000/XP machines.");
				}catch(Exception ex) {
					System.out.println( new StringBuffer().append("Unable to modfy IE location in local.properties, Exception:  ").append(ex.toString()).append(".").toString() );
				}
			}

			// Diagnostics only; these lines set no variable.
			System.out.println(new StringBuffer().append("QMSJ_G ?:  ").append(userSelectedInstallSetString.indexOf("QMSJ_G") != -1).append(".").toString());
			System.out.println(new StringBuffer().append("SB_IX ?:  ").append(userSelectedInstallSetString.indexOf("SB_iX") != -1).append(".").toString());
			System.out.println(new StringBuffer().append("SBM ?:  ").append(userSelectedInstallSetString.indexOf("SBM") != -1).append(".").toString());

			System.out.println(new StringBuffer().append("bCustom ?:  ").append(bCustom).append(".").toString());
			System.out.println(new StringBuffer().append("biX ?:  ").append(biX).append(".").toString());
			System.out.println(new StringBuffer().append("bSANbox ?:  ").append(bSANbox).append(".").toString());


			// The QMSJ_G, SB_iX and SBM install sets are GUI installations.
			if( userSelectedInstallSetString.indexOf("QMSJ_G") != -1 ||
				userSelectedInstallSetString.indexOf("SB_iX") != -1 ||
				userSelectedInstallSetString.indexOf("SBM") != -1 )
			{
				// A GUI install set sets bGUI even when no Custom bundle did.
				bGUI = true;
			}

			// IsGUI installation?
			if( bGUI )
			{
				// Always written on Windows, as TRUE or FALSE. The three variables below are only
				// ever set to TRUE and otherwise keep whatever value they already had.
				ip.setVariable("$CUSTOM_SANSURFER_GUI_VALUE$", new String("TRUE") );
			}
			else
			{
				ip.setVariable("$CUSTOM_SANSURFER_GUI_VALUE$", new String("FALSE") );
			}

			// SANbox Install Only (SANSurfer SLIM)
			if( userSelectedInstallSetString.indexOf("QMSJ_G") == -1 &&
			   bCustom == false	&&
			   userSelectedInstallSetString.indexOf("SB_iX") == -1 &&
			   biX == false &&
			   ( userSelectedInstallSetString.indexOf("SBM") != -1 || bSANbox ) )
			{
				// At most one of the three "only" variables is set. SANbox only needs no iX, iX
				// only needs no SANbox, and the combined one needs both. For example, a Custom
				// install with just an SBM bundle gives bSANbox true and bCustom false, and so
				// sets SANBOX_ONLY_INSTALL_SELECTED.
				System.out.println("Setting SANBOX ONLY INSTALL.\n");
				ip.setVariable("$SANBOX_ONLY_INSTALL_SELECTED$", new String("TRUE") );
			}
			// IX Install Only (SANSurfer SLIM)
			if( userSelectedInstallSetString.indexOf("QMSJ_G") == -1 &&
				bCustom == false	&&					
				( userSelectedInstallSetString.indexOf("SB_iX") != -1 || biX ) &&
				userSelectedInstallSetString.indexOf("SBM") == -1 &&
				bSANbox == false )
			{
				System.out.println("Setting IX ONLY INSTALL.\n");
				ip.setVariable("$IX_ONLY_INSTALL_SELECTED$", new String("TRUE") );
			}
			// SANbox and IX Install Only (SANSurfer SLIM)
			if( userSelectedInstallSetString.indexOf("QMSJ_G") == -1 &&
				bCustom == false	&&					
				( userSelectedInstallSetString.indexOf("SB_iX") != -1 || biX ) &&
				( userSelectedInstallSetString.indexOf("SBM") != -1 || bSANbox ) )
			{
				System.out.println("Setting SANbox and IX ONLY INSTALL.\n");
				ip.setVariable("$SANBOX_IX_ONLY_INSTALL_SELECTED$", new String("TRUE") );
			}

			// Runs for the SBM, QMSJ_G_N, QMSJ_G_L and QMSJ_G_S sets or an SBM bundle; an
			// SB_iX-only selection skips it.
			if( userSelectedInstallSetString.indexOf("SBM") != -1 ||  userSelectedInstallSetString.indexOf("QMSJ_G_N") != -1 || userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1 || userSelectedInstallSetString.indexOf("QMSJ_G_S") != -1 || bSANbox )
			{

				/************************************************************
				 * Windows setting of the SANbox_Performance_Viewer classpath
				 ************************************************************
				 */
				try {
					// One try covers both files, so a failure on local.properties also skips the
					// .lax update.
					System.out.println("Updating local.properties setting the path for SANbox Manager Fabric View.");
					Properties properties = new Properties(System.getProperties());
					// first load old default properties
					BufferedInputStream in = new BufferedInputStream(
							new FileInputStream(		
									new StringBuffer()
									.append(userInstallDir)	
									.append("/") 			
									.append("local.properties")
									.toString()));
					try { properties.load(in); } finally { in.close(); }

		    		// Stores the install directory exactly as the installer variable gives it.
		    		properties.setProperty(
					   "perfmon.installDir",
					   userInstallDir.toString() );	    		
		    		FileOutputStream out = new FileOutputStream( 
		    							new StringBuffer()
		    							.append(userInstallDir)
		    							.append("/")
		    							.append("local.properties")
		    							.toString());
		    		try { properties.store(out, "Properties File"); } finally { out.close(); }

		    		// Message Section    		
					System.out.println( new StringBuffer().append("Updated local.properties key 'perfmon.installDir' to value '")
							.append(userInstallDir).append("'").toString() );

					System.out.println("Updating SANbox Manager Fabric View classpath");
					ThruProperties props = new ThruProperties(System.getProperties());

					// first load old default properties

					in = new BufferedInputStream(
						new FileInputStream(new StringBuffer()
							.append(userInstallDir)
							.append("/")
							.append("SANsurfer_Performance_Viewer.lax")
							.toString()));
					try { props.load(in); } finally { in.close(); }
							

					// Entries are separated by ";", the Windows path separator.
					props.setProperty("lax.class.path", "ComQDevice.jar;qmsCommon.jar;sansurfer2.jar;jdom.jar;lax.jar;vendor.jar;." );	    		

					out = new FileOutputStream( 
							new StringBuffer()
							.append(userInstallDir)
							.append("/")
							.append("SANsurfer_Performance_Viewer.lax")
							.toString());
					try { props.store(out, "Properties File"); } finally { out.close(); }

					System.out.println( "Updated SANsurfer_Performance_Viewer.lax key 'lax.class.path' to value 'ComQDevice.jar;qmsCommon.jar;sansurfer2.jar;jdom.jar;lax.jar;vendor.jar;.'");
				}catch(Exception ex) {
					System.out.println( new StringBuffer().append("Unable to modfy SANbox Manager Fabric View, Exception:  ").append(ex.toString()).append(".").toString() );
				}
			}


		}

	} // end of install     
	
	/**
	 * Nothing is undone on uninstall, and getUninstallStatusMessage returns null.
	 */
	public void uninstall(UninstallerProxy up) {
		// dummy function for uninstall
	}

}
