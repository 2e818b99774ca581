/*
 * Describes the VDS GUI as an installable QLFeature and judges its install state from the Windows
 * registry through OSServer. The install location is the first registry Path under the parent
 * key's subkeys whose folder holds the GUI executable. The feature counts as installed exactly
 * when such a location is found, while the installed version is read separately from an uninstall
 * key. uninstall returns 0 without acting, and checkReadyForInstall always returns false.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

public abstract class VdsGuiFeature implements QLFeature
{
    private boolean m_bSelected = false;
    /**
     * This field is package-private and only read here, so it stays 0 unless code elsewhere in the
     * package assigns it.
     */
    int m_InstallStatus = 0;

    public static final String WinRegParentKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SANsurfer VDS Manager";
    public static final String WinRegUninstallKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{23AE4BCF-3FA4-434B-942C-1DD642B8D42E}";
    public static final String VersionValueName = "DisplayVersion";
    public static final String PathValueName = "Path";
    public static final String VdsGuiExecName = "RenneMexVDSApp.exe"; 

	public String getFeatureDescription()
	{
		return SMBWConstants.getString("vds_gui_feature_name");
	}
	
	public boolean isFeatureInstalled()
	{
		String loc = getInstallLocation();
	    // An empty string counts as not installed, the same as null.
	    if((loc == null) || (loc.equals("")))
	    {
	        return false;
	    }
	    else
	    {
	        return true;
	    }
	}

	public boolean getUserSelected()
	{
	    return m_bSelected;
	}

	public void setUserSelected(boolean select)
	{
	    m_bSelected = select;
	}

	public int uninstall(Object uninstallInfo)
	{
		return 0;  //does nothing
	}
	
	public int getInstallStatus()
	{
	    return m_InstallStatus;
	}

	public QLFeature[] getInstallationPrerequisites()
	{
	    return null;
	}

	public boolean checkReadyForInstall()
	{
	    return false;
	}
	
	public String getInstallLocation()
	{
		OSServer os = OSServer.getInstance();

		//check all the subkeys
		String subkeys[] = os.enumerateRegistrySubkeys(WinRegParentKey);
		// If no subkeys can be read, no location is reported.
		if(subkeys == null)
		{
			return null;
		}
		
		for(int i = 0; i < subkeys.length; i++)
		{
			String key = WinRegParentKey + "\\" + subkeys[i];
			
			//find the path value under this key
			
			WindowsRegistryElement wre = OSServer.getInstance().getWindowsRegistryValue(key, PathValueName);
			
			if(wre != null)
			{
				if(wre.getType() == WindowsRegistryElement.REG_SZ)
				{
					//make sure the corresponding executable exists
					try
					{
						// The path is the trimmed Path value plus a backslash and the exe name,
						// e.g. Path "C:\VDS " gives C:\VDS\RenneMexVDSApp.exe; a Path whose exe is
						// missing is skipped and the next subkey is tried.
						File file = new File(wre.getValue().toString().trim() + "\\" + VdsGuiExecName);
						if(file.exists())
						{
							return wre.getValue().toString().trim();
						}
					}
					catch(Exception ex)
					{
						// Any failure while building or checking the file is printed, and the loop
						// moves on to the next subkey.
						ex.printStackTrace();
					}
				}
			}
		}
	    return null;  

	}

	public String getCurrentInstalledVersion()
	{
		// The version comes from a fixed uninstall key, independent of which subkey supplied the
		// location.
		WindowsRegistryElement wre = OSServer.getInstance().getWindowsRegistryValue(WinRegUninstallKey, VersionValueName);
		if(wre != null)
		{
			if(wre.getType() == WindowsRegistryElement.REG_SZ)
			{
				return wre.getValue().toString().trim();
			}
		}
	    return null;
	}

	public String getNewVersion()
	{
		return com.rennemex.util.Utilities.getProperty("packaged.vdsgui.version");
	}

	public int getNewVersionIsNewer()
	{
	    return -2;
	}

	public boolean getFeatureUpgradePermitted()
	{
		return true;
	}

	public boolean getFeatureInstallationRequired()
	{
		// Installation is required only when OSServer.isW2K3 returns true.
		if(OSServer.getInstance().isW2K3())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
