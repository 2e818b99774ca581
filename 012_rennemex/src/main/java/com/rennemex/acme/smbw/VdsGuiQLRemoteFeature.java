/*
 * Describes one installable feature for the installer framework. It counts the feature as
 * installed when the fixed Uninstall registry key holds a string UninstallString value. install
 * runs the executable named by the vds.gui.agent.installer.path property, and uninstall runs that
 * registry command line. Both store the exit code in m_installStatus, which getInstallStatus
 * returns. The version, prerequisite, readiness and launch queries return fixed values and touch
 * no state.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;

public class VdsGuiQLRemoteFeature implements QLFeature
{
    /**
     * Last exit code from install or uninstall. It stays 0 until one of them runs, and it is -2
     * after an uninstall that found no command line.
     */
    int m_installStatus=0;
    /**
     * Only stored and returned through setUserSelected and getUserSelected; nothing in this class
     * acts on it.
     */
    boolean m_bUserSelected = false;
    
    
    public static final String uninstallInfoKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{23AE4BCF-3FA4-434B-942C-1DD642B8D42E}";
    public static final String uninstallCmdLineValName = "UninstallString";
    public static final String installLocationValueName = "InstallLocation";
    
    public VdsGuiQLRemoteFeature()
    {
    }
    public String getFeatureDescription()
    {
        return SMBWConstants.getString("vds_gui_agent_feature");
    }
    /**
     * Returns the UninstallString text only when its type is REG_SZ. A missing value or any other
     * type gives null, which both isFeatureInstalled and uninstall treat as "not installed".
     */
    String getUninstallCmdLine()
    {
        WindowsRegistryElement wre;
        wre = OSServer.getInstance().getWindowsRegistryValue(uninstallInfoKey, uninstallCmdLineValName);
        if (wre != null)
        {
            if (wre.getType() == WindowsRegistryElement.REG_SZ)
            {
                return wre.getValue().toString();
            }
        }
        return null;
    }
    public boolean isFeatureInstalled()
    {
        // The uninstall command line is the only test, so a non-string UninstallString value reads
        // as not installed.
        String uicl = getUninstallCmdLine();
        if (uicl != null)
        {
            return true;
        }
        return false;
    }
    public boolean getUserSelected()
    {
            return m_bUserSelected;
    }
    public void setUserSelected(boolean select)
    {
            m_bUserSelected = select;
    }
    public int install(Object installInfo)
    {
        // first, execute the installer
        String pathToInstaller = 
            Utilities.getProperty("vds.gui.agent.installer.path"); 
    
        // The exit code is kept in m_installStatus as well as returned, so later getInstallStatus
        // calls report this attempt.
        m_installStatus=Utilities.run(pathToInstaller, true);



        OSServer.getInstance().traceMessage(450,
                        "Attempted installer: " + pathToInstaller +
                        " outcome: " + m_installStatus);
        return m_installStatus;
    }
    public int uninstall(Object uninstallInfo)
    {
        String uicl = getUninstallCmdLine();
        // -2 is the result when no uninstall command line exists; in that case nothing is run, and
        // the -2 is both stored and returned.
        int retVal=-2;
        if (uicl!=null)
        {
            retVal=Utilities.run(uicl, true);
        }
        OSServer.getInstance().traceMessage(450,
                "Cmd line: " + uicl + " result: " + retVal);

        // This overwrites any code left by install, so after an uninstall getInstallStatus reports
        // the uninstaller's result.
        m_installStatus=retVal;
        return retVal;
    }
    public int getInstallStatus()
    {
        return m_installStatus;
    }
    public QLFeature[] getInstallationPrerequisites()
    {
        return null;
    }
    public boolean checkReadyForInstall()
    {
        return false;
    }
    public boolean checkReadyForUninstall()
    {
        return false;
    }
    
    /**
     * Same lookup rule as getUninstallCmdLine: the InstallLocation value from the same key, or
     * null unless it is REG_SZ.
     */
    public String getInstallLocation()
    {
        WindowsRegistryElement wre;
        wre = OSServer.getInstance().getWindowsRegistryValue(uninstallInfoKey, installLocationValueName);
        if (wre != null)
        {
            if (wre.getType() == WindowsRegistryElement.REG_SZ)
            {
                return wre.getValue().toString();
            }
        }
        return null;
    }
    public String getCurrentInstalledVersion()
    {
        return null;
    }

    public String getNewVersion()
    {
        return null;
    }
    public int getNewVersionIsNewer()
    {
        return -2;
    }
    public boolean getFeatureUpgradePermitted()
    {
        return false;
    }
    public boolean getFeatureInstallationRequired()
    {
        return false;
    }
    public boolean canLaunch()
    {
        return false;
    }
    public int launch(boolean bWaitForFeature)
    {
        return -1;
    }
}
