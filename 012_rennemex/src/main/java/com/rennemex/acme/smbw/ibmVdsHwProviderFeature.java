/*
 * Installs and removes a packaged provider, using one fixed Uninstall registry key. The feature
 * counts as installed when a string DisplayVersion value is present there. install first removes
 * an installed copy through uninstall. It then runs the executable OSServer names, from the
 * packaged provider folder, and on exit code 0 sets status 1 and flags a reboot. uninstall runs
 * the key's UninstallString, then checks DisplayVersion again to choose status 2 or -2. Status is
 * kept through the inherited setInstallStatus and getInstallStatus.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SimpleQLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

/**
   Class representing the IBM vds Provider Feature
  */
public class ibmVdsHwProviderFeature extends SimpleQLFeature
{
    private String EXECUTABLE_PATH = null;
    /**
     * Set only by install, from OSServer, and read straight away to derive the working folder.
     */
    private String m_PackagedProductPath=null;
    
    public ibmVdsHwProviderFeature() {
    }
    /**
     * Every registry read in this class uses this key, for both the DisplayVersion and the
     * UninstallString values.
     */
    public static final String WinRegUninstallKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Hardware Provider for Microsoft VDS (Virtual Disk Services)/VSS (Volume Shadow Copy Services";    
    public static final String WinRegUninstall = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"; 
    /**
     * Same text as the literal uninstall assigns to tmpString; there the value serves only as a
     * non-null marker.
     */
    public static final String m_PackagedProductId = "45fe71b3-1ed9-11b2-9f99-a2c86dcbf996";
    

    public static final String VersionValueName = "DisplayVersion";       
   
    public static final String UninstallLocationName = "UninstallString";    
    
    public String getFeatureDescription()
    {
            return 
                    SMBWConstants.getString("ibm_vds_provider_feature_name");
    }
    
    /**
     * Installed means getCurrentInstalledVersion is non-null, so a DisplayVersion of a non-string
     * type reads as not installed.
     */
    public boolean isFeatureInstalled()
    {
            String ver=getCurrentInstalledVersion();
            if (ver==null)
            {
                    return false;
            }
            return true;
    }
    
    
    
    public int install(Object installInfo)
    {
    try
        {
        // uninstall's return value is ignored, so installation goes ahead even if removal failed.
        // Any status uninstall set is then overwritten by the 1 or -1 below.
        if (isFeatureInstalled()) {
            // The program is installed.
            // Uninstall it.
            System.out.println("Before calling the uninstall of IBM installer"); 
            uninstall(null);
            System.out.println("After calling the uninstall of IBM installer"); 
        }
        
        
        m_PackagedProductPath = OSServer.getInstance().getPackagedibmProviderPath();
        // Folder is the text before the last separator, e.g. "C:\pkg\p.exe" gives "C:\pkg". With
        // no separator, or a null path, an exception is thrown, caught below, and the result is
        // -1.
        String workingFolder =  m_PackagedProductPath.substring(0,m_PackagedProductPath.lastIndexOf(File.separatorChar));
        String SetupProviderExeName = OSServer.getInstance().getPackagedibmProviderExeName();
        
                        //Now install the new package
            String newPath = workingFolder+File.separator+SetupProviderExeName; 
            String cmdLine = newPath;
            System.out.println("IBM Installer Before getting status back.."); 
            int ret=Utilities.run(cmdLine, true);
            System.out.println("IBM Installer After getting status back..");
            OSServer.getInstance().traceMessage(425, "ret:" + ret); 
          
        // Only exit code 0 counts as success; any other code falls through to status -1.
        if (ret == 0)
            {                    
                OSServer.getInstance().setRebootRequired(true);
                setInstallStatus(1);
                return 1;     
            }
        
        }
         catch(Exception e)
        {
        e.printStackTrace();
        }
        // Reached on a nonzero exit code or on any caught exception.
        setInstallStatus(-1);       
        return -1;
        
    }
    
    
    public String getInstallLocation()
    {
      // Returns an empty string, never null.
      return "";
    }
    
   
    public String getCurrentInstalledVersion()
    {    
        WindowsRegistryElement wre = new WindowsRegistryElement();
        wre=OSServer.getInstance().getWindowsRegistryValue(WinRegUninstallKey, VersionValueName);
        if (wre!=null)
        {
                if (wre.getType()==WindowsRegistryElement.REG_SZ)
                {
                        // Trimmed, so a value of only spaces becomes "" yet stays non-null and
                        // still counts as installed.
                        return wre.getValue().toString().trim();
                }
        }
        System.out.println("The windows registry value doesn't exists and so there is no current installed version");
        System.out.println("winRegUninstallkey = " + WinRegUninstallKey );
        System.out.println("VersionValueName = " + VersionValueName );
        return null;
    }
    
    public String getNewVersion()
    {
        return Utilities.getProperty("packaged.ibm.provider.version");        
    }
    
    
    /**
     * Always true, whatever the installed or packaged versions are.
     */
    public boolean getFeatureInstallationRequired()
    {
       return true; 
    }
    public int uninstall(Object uninstallInfo)
    {
        System.out.println("Inside IBM installer uninstall");
        System.out.print ("Uninstalling " + getFeatureDescription()+ "\n");
        WindowsRegistryElement wre=null;
        String tmpString=null;
        // tmpString works as a flag: it is non-null only when DisplayVersion exists as REG_SZ, and
        // only then is the uninstaller run.
        wre=OSServer.getInstance().getWindowsRegistryValue(WinRegUninstallKey, VersionValueName);
        if (wre!=null) {
                if (wre.getType()==WindowsRegistryElement.REG_SZ) {
                    System.out.println("Inside if");
                    tmpString="45fe71b3-1ed9-11b2-9f99-a2c86dcbf996";
                    System.out.println("tmpString= " + tmpString);
                    
                }
                else {
                System.out.println("Inside else");
                tmpString=null;
                }
        }
        else {
        System.out.println("Inside else");
        tmpString=null;
        }
        if (tmpString!=null) {
            try {
                
                WindowsRegistryElement wreUninstall=null;
                wreUninstall=OSServer.getInstance().getWindowsRegistryValue(WinRegUninstallKey, UninstallLocationName);
                
                String newPath = null;
                if (wreUninstall != null) {
                    // If the value is not a String, the cast throws ClassCastException. The catch
                    // absorbs it, and control moves on to the registry check below.
                    newPath = (String)wreUninstall.getValue();
                }
                
                
                
            
                String cmdLine = newPath;
                System.out.println("IBM Installer - Uninstall Before getting status back..");
                int ret=Utilities.run(cmdLine, true);
                System.out.println("IBM Installer - Uninstall After getting status back..");
                OSServer.getInstance().traceMessage(425, "ret:" + ret); 
                // Success returns 1, the same code install uses for success, and skips the
                // registry check.
                if (ret == 0)
                {                
                    setInstallStatus(1);
                    return 1;
                
                }// end of if where return from run() is 0
            }
            catch(Exception e)
            {
            e.printStackTrace();
            }    
        
           
        }     
        // code to verify the uninstallation from the registry
        WindowsRegistryElement wreUninstall=null;
        // Reached after a nonzero exit, an exception, or when no string version existed. If
        // DisplayVersion is still present, of any type, status is -2; if not, 2. Example: calling
        // uninstall when nothing is installed skips the run, finds no value, and returns 2.
        wreUninstall=OSServer.getInstance().getWindowsRegistryValue(WinRegUninstallKey, VersionValueName);
        if (wreUninstall!=null) {
                setInstallStatus(-2);
            }
        else {
               setInstallStatus(2);
        }
                      
        return getInstallStatus();  
    }
    
    
         
}
