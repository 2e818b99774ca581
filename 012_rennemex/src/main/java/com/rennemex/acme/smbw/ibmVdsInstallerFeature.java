/*
 * Installs and removes a packaged storage-manager installer, using one fixed Uninstall registry
 * key. The feature counts as installed when a string DisplayVersion value is present there.
 * install first removes an installed copy through uninstall. It then runs the executable OSServer
 * names, from the packaged installer folder. On exit code 0 it writes an Allow_Unreg_Hbas registry
 * value and sets status 1. uninstall runs the key's UninstallString, then checks DisplayVersion
 * again to choose status 2 or -2. Status is kept through the inherited setInstallStatus and
 * getInstallStatus.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SimpleQLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

/**
   Class representing the IBM VDS Installer Feature
  */
public class ibmVdsInstallerFeature extends SimpleQLFeature
{
    
    private String EXECUTABLE_PATH = null;
     /**
      * Set only by install, from OSServer's packaged installer path, and read straight away to
      * derive the working folder.
      */
     private String m_PackagedProductPath=null;
    public ibmVdsInstallerFeature() {
    }
    /**
     * Every registry read in this class uses this key, for both the DisplayVersion and the
     * UninstallString values.
     */
    public static final String WinRegUninstallKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\IBM DS4000/FAStT Storage Manager";    
    public static final String WinRegUninstall = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"; 
    /**
     * Same text as the literal uninstall assigns to tmpString; there the value serves only as a
     * non-null marker.
     */
    public static final String m_PackagedProductId = "9c6d12cd-1eca-11b2-b54d-a58b61b5eff1";
    

    public static final String VersionValueName = "DisplayVersion";       
   
    public static final String UninstallLocationName = "UninstallString";    
    
    public String getFeatureDescription()
    {
            return 
                    SMBWConstants.getString("ibm_vds_installer_feature_name");
    }
    
    /**
     * Installed means getCurrentInstalledVersion is non-null, so a non-string DisplayVersion reads
     * as not installed.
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
        if (isFeatureInstalled()) {
            // The program is installed.
            // Uninstall it.
            System.out.println("Before calling the uninstall of IBM installer"); 
            // The return value is ignored, so installation continues even if removal failed, and
            // the status set here is overwritten below.
            uninstall(null);
            System.out.println("After calling the uninstall of IBM installer"); 
        }
        
        
         m_PackagedProductPath = OSServer.getInstance().getPackagedibmInstallerPath();
        // Folder is the text before the last separator, e.g. "C:\pkg\i.exe" gives "C:\pkg". With
        // no separator, or a null path, an exception is thrown, caught below, and the result is
        // -1.
        String workingFolder =  m_PackagedProductPath.substring(0,m_PackagedProductPath.lastIndexOf(File.separatorChar));
        String SetupInstallerExeName = OSServer.getInstance().getPackagedibmInstallerExeName();
        
                        //Now install the new package
            String newPath = workingFolder+File.separator+SetupInstallerExeName; 
            String cmdLine = newPath;
            System.out.println("IBM Installer Before getting status back.."); 
            int ret=Utilities.run(cmdLine, true);
            System.out.println("IBM Installer After getting status back..");
            OSServer.getInstance().traceMessage(425, "ret:" + ret); 
           //  Adding Registry key to support Allow unregistered HBA functionality for IBM
            
            if (ret == 0)
            {                  
                // The key is created before the value is written into it. These writes happen only
                // after exit code 0; unlike the provider feature, no reboot flag is set.
                OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Storage\\SMprovider\\IBM");
                WindowsRegistryElement wreProvider = new WindowsRegistryElement();
                // The element carries type code 1 and the text "true"; it is then stored as
                // Allow_Unreg_Hbas under the key just created.
                wreProvider.setValue(1,"true");
                OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Storage\\SMprovider\\IBM","Allow_Unreg_Hbas", wreProvider);
                setInstallStatus(1);
                return 1;     
            }
        
        }
         catch(Exception e)
        {
        e.printStackTrace();
        }
        // Reached on a nonzero exit code or on any exception, including one from the registry
        // writes above.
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
        // The packaged version comes from the packaged.ibm.installer.version property, not from
        // the executable itself.
        return Utilities.getProperty("packaged.ibm.installer.version");        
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
                    tmpString="9c6d12cd-1eca-11b2-b54d-a58b61b5eff1";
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
        // DisplayVersion is still present, status is -2; otherwise 2. Example: uninstall with
        // nothing installed runs nothing and returns 2.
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
