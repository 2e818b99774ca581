/*
 * Installs, launches, detects and uninstalls a feature whose executable path is fixed in the
 * constructor from the ProgramFiles environment variable. Install detection and the current
 * version both read that executable's file version. Install runs a packaged installer found
 * through a property under the root path prefix. Uninstall runs a quiet-uninstall command read
 * from the registry and then checks again whether the executable is present. Results are recorded
 * with setInstallStatus: 1 install succeeded, -1 install failed, -2 uninstall started, 2 uninstall
 * removed the feature.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SimpleQLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

/**
 * Custom code to install/launch/uninstall the HP Array Configuration Utility.
 * @See QLFeature.java
 */

public class AcuQLFeature extends SimpleQLFeature
{
	private String EXECUTABLE_PATH = null;

	public AcuQLFeature()
	{
		// The ProgramFiles value, the platform separator and a fixed relative path are joined into
		// the executable path, which every other method reads.
		EXECUTABLE_PATH = OSServer.getInstance().getEnvVariable("ProgramFiles") + 
				File.separator + "Compaq\\Cpqacuxe\\Bin\\cpqacuxe.exe";

		OSServer.getInstance().traceMessage( 425, "Executable path:" +EXECUTABLE_PATH );
	}

	public String getFeatureDescription()
	{
		return( SMBWConstants.getString("acu_feature_name") );
	}

	public boolean isFeatureInstalled(){

		// Any non-null version string counts as installed, so a missing executable is detected
		// only through a null result.
		String ver = getCurrentInstalledVersion();

		if( ver == null ) return( false );

		return( true );
	}
  
	public int install(Object installInfo){

		try{
			String cmdLine = OSServer.getInstance().getRootPathPrefix() +
											 Utilities.getProperty( "packaged.acu.installer.path" );


            // Passing true waits for the installer to finish; only exit code 1 counts as success,
            // and every other code or exception falls through to -1.
            int ret = Utilities.run( cmdLine, true );
            OSServer.getInstance().traceMessage( 425, "ret:"+ret );
            if( ret == 1 )
			{
				setInstallStatus( 1 );
				return( 1 );
			}
		}catch( Exception e ){
			e.printStackTrace();
		}

		setInstallStatus( -1 );
		return( -1 );
	}

	public String getInstallLocation(){
		try{
			File file = new File( EXECUTABLE_PATH );
			// Returns the directory that holds the executable; the empty string is returned only
			// when an exception is thrown.
			return( file.getParent() );
		}catch( Exception e ){
			e.printStackTrace();
		}

		return( "" );
	}

	public String getCurrentInstalledVersion()
	{
		return( OSServer.getInstance().getFileVersion( EXECUTABLE_PATH ) );
	}

	public String getNewVersion()
	{
		return( OSServer.getInstance().getFileVersion( OSServer.getInstance().getRootPathPrefix() +
											 Utilities.getProperty( "packaged.acu.installer.path" ) ) );
	}

	public boolean getFeatureInstallationRequired()
	{
		return( true );
	}

	public boolean canLaunch()
	{
		return( true );
	}

	public int launch( boolean bWaitForFeature )
	{
		try{
			// The run's own result is ignored; 0 is returned whenever the executable file exists
			// afterwards, otherwise -1.
			Utilities.run( EXECUTABLE_PATH, bWaitForFeature );
			File file = new File( EXECUTABLE_PATH );
			if( file.exists() )
			{
				return( 0 );
			}
		}catch( Exception e ){
			e.printStackTrace();
		}

		return( -1 );
	}

	public int uninstall(Object e)
	{
        OSServer.getInstance().traceMessage( 425, "Entering uninstall\n" );
      
		// Set first so that -2 remains when no usable registry value is found or the feature is
		// still detected after the command runs.
		setInstallStatus( -2 );

		WindowsRegistryElement wre =
          OSServer.getInstance().getWindowsRegistryValue(
           "HKEY_LOCAL_MACHINE"+"\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\HP ACU",
            "QuietUninstallString");
        OSServer.getInstance().traceMessage( 425, "Looking for key: "+"HKEY_LOCAL_MACHINE"+
        "\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\HP ACU"+
           " Value: QuietUninstallString"); 
		String val = null;

		if( wre != null )
		{
			val = wre.getValue() + " : " + wre.getType() + "\n";
		}
        OSServer.getInstance().traceMessage( 425, "Read: " + wre + ":  :" + val + "\n" );
		// only string values can be run as a command line
		if( wre != null && ( wre.getType() == WindowsRegistryElement.REG_SZ || wre.getType() == WindowsRegistryElement.REG_EXPAND_SZ ) )
		{
			try
			{
                OSServer.getInstance().traceMessage( 425, "Executing: "+wre.getValue() + "\n");
				// Waiting for the command makes the isFeatureInstalled check below see the result
				// of the uninstall.
				Utilities.run( wre.getValue().toString(), true );
				if( !isFeatureInstalled() )
				{
					setInstallStatus( 2 );
				}
            }
			catch(Exception ex) 
			{
				ex.printStackTrace();
			}
            
			return( getInstallStatus() );
		}

        OSServer.getInstance().traceMessage( 425, "Invalid uninstall line\n" );
		return( getInstallStatus() );
	}
}
