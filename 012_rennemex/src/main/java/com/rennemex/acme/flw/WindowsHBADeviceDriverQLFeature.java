package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SimpleQLFeature;

import java.io.File;

/**
 * 
 * Allows a user to install and uninstall Windows HBA device drivers.
 */
public class WindowsHBADeviceDriverQLFeature extends SimpleQLFeature
{
    /**
     * Driver source codes accepted by setSelectedDriver.
     */
    public static final int PACKAGED_DRIVER_FILE = 1;
    
    public static final int INTERNET_DRIVER_FILE = 2;
    public static final int USER_SELECTED_FILE = 3;

    String m_downloadedInternetFile = null;
    String m_DriverFileToUse = null; // will be one of the above
    int m_DriverSelected = PACKAGED_DRIVER_FILE;  // default should be packaged from CD

    
    /**
     * Setup which type of file wil be used.
     */
    public void setSelectedDriver(int selectedDriver, String specificLocationInfo)
    {
        // An unknown code, or a null path with USER_SELECTED_FILE, returns early. Both
        // m_DriverSelected and m_DriverFileToUse then keep their previous values.
        switch( selectedDriver )
        {
            case PACKAGED_DRIVER_FILE:  // this is the CD 
                m_DriverFileToUse = OSServer.getInstance().getCDDriverPath();
                break;                             
                
            // The download path is also kept separately. A null path is accepted here and clears
            // m_DriverFileToUse.
            case INTERNET_DRIVER_FILE:
                m_downloadedInternetFile = specificLocationInfo;
                m_DriverFileToUse = specificLocationInfo;
                break;        
                
            case USER_SELECTED_FILE:
                if( specificLocationInfo== null )
                {
                    OSServer.getInstance().traceMessage(600, "Invalid driver file selection.\n" );
                    return;
                }
                
                m_DriverFileToUse= specificLocationInfo;
                break;
            
            default:
                OSServer.getInstance().traceMessage(600, "Invalid driver file selection.\n" );
                return;  // don't take the chance of entering any processing below                
        }

        m_DriverSelected = selectedDriver;// otherwise looks good.. keep it
        
        return;
    }
    
    /**
     * Returns true only if the selected file exists, its lowercased name starts with "cp" and ends
     * with ".exe", and its archive listing holds both required names, ignoring case. For example,
     * "CP012345.exe" needs "cp012345.xml" and "cpqsetup.exe".
     */
    public boolean isHpSmartComp()
    {
      // A smart component is a cp*.exe archive that contains a matching *.xml file
      //    and a "cpqsetup.exe"
      
        if( m_DriverFileToUse == null )
        {
            return false;
        }

        try
        {
            File driverFile = new File( m_DriverFileToUse );
            if( !driverFile.exists() )
            {
                return false;
            }

            String fileName= driverFile.getName().toLowerCase();
            if( fileName.startsWith("cp") &&  fileName.endsWith(".exe") ) // cpxxx.exe is good, for now
            {
                String[] filesToLookFor = new String[]
                {
                    fileName.replaceFirst(".exe", ".xml"), "cpqsetup.exe"
                };
                
                // found[i] records whether filesToLookFor[i] has been seen in the archive.
                boolean[] found = new boolean[filesToLookFor.length];
                String[] filesInArchive= OSServer.getInstance().getFileListFromZip(m_DriverFileToUse);
                
                if( filesInArchive == null )
                {
                    return false;
                }
                
                // check for all of the right files be in the returned list
                for( int fileIndex = 0; fileIndex < filesInArchive.length; fileIndex++ )
                {
                    boolean bFound = false;
                    int lookIndex=0;
                    for( ; lookIndex < filesToLookFor.length; lookIndex++ ) 
                    {
                        if( filesToLookFor[lookIndex].equalsIgnoreCase(filesInArchive[fileIndex]) )
                        { 
                            bFound=true;
                            found[lookIndex] = true;
                            break;
                        }
                    }
                    
                    // Completeness is checked again only after a match. The method returns on the
                    // first entry that completes the set, and other entries are ignored.
                    if( bFound )
                    {   
                        // if all are in place, we are ok, finish this up
                        // early exit!!
                        
                        lookIndex=0;
                        for( ; lookIndex < filesToLookFor.length; lookIndex++ )
                        {
                            if( !found[lookIndex] )
                            {
                                break;
                            }
                        }
                        
                        if( lookIndex == filesToLookFor.length)
                        {
                            return true;
                        }
                        
                        // if there were more files.. don't care right now
                    }
                }
                
                // The archive was listed, but at least one required name was absent.
                return false;
            }
        }
        catch( Exception e )
        {
        	// Any exception is printed and the method reports false.
        	e.printStackTrace();
        }
        
        // exception or didn't find the right sort of things
        return false;
    }
    
    /**
     * Get the new version string for display to the user. This is useful in cases where the version to be upgraded
     * to needs to be displayed to the end user for analysis. 
     * 
     * @return
     * 		String value containing the version of the new driver that can be displayed to the user, or null
     * 		if the version could not be determined.
     */
    public String getNewVersion()
    {
        OSServer.getInstance().traceMessage(425, "Entering");
        if( m_DriverFileToUse == null )
        {
            return null;
        }
        
        // get the regular version
        //  Take it out of the DriverFile, not a newer driver that is already installed

        String driverVer = OSServer.getInstance().getDriverVersionFromFile(m_DriverFileToUse);
        if(driverVer== null)
        {
            return null;
        }

        OSServer.getInstance().traceMessage(425, driverVer); 
        driverVer= OSServer.getInstance().convertDriverVersionForDisplay1(driverVer);
        
        // if it isn't a smart comp file.. then we are already done
        if( !isHpSmartComp() )
        {
            return driverVer;
        }
        
        String smartCompVer= OSServer.getInstance().getFileVersion(m_DriverFileToUse);
        if(smartCompVer== null)
        {
            smartCompVer= FLWConstants.getString("unknown");
        }

        OSServer.getInstance().traceMessage(425, smartCompVer); 
        return driverVer +";"+FLWConstants.getString("smart_component_version:_") + smartCompVer;
    }
    
    public boolean isFeatureInstalled()
    {
        Exception e= new Exception("Method not fully implemented");
        e.printStackTrace();
        return false;
    }

    public String getFeatureDescription()
    {
        Exception e= new Exception("Method not fully implemented");
        e.printStackTrace();
        return "rennemex_device_driver";
    }

    public String getInstallLocation()
    {
        Exception e= new Exception("Method not fully implemented");
        e.printStackTrace();
        return "unknown";
    }

    public int install(Object installInfo)
    {
        throw new UnsupportedOperationException("Method install() not yet implemented.");
    }
    
    public String getCurrentInstalledVersion()
    {
        // Reads the installed version of the "ql2300" driver. Returns null when none is reported,
        // before any smart component check.
        String driverVer = OSServer.getInstance().getCurrentDriverVersionString("ql2300");
        if( driverVer == null )
        {
            return null;
        }
    
        if( !isHpSmartComp() )
        {   
            return driverVer;
        }
        
        // for a smart component, there will be no driverVersion.. just a file version

        throw new UnsupportedOperationException("Method getCurrentInstalledVersion() not yet implemented.");
    }
        
    public int uninstall(Object uninstallInfo)
    {
        throw new UnsupportedOperationException("Method uninstall() not yet implemented.");
    }  
}
