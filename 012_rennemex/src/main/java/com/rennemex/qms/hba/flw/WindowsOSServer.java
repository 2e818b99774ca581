package com.rennemex.qms.hba.flw;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Int8;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.jni.qlremote_jni;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest;
import com.rennemex.qms.hba.rpc.HostInfo;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsDriverVersionComparator;
import com.rennemex.util.WindowsRegistryElement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Implements Windows specific details.
 */
class WindowsOSServer extends OSServer
{
    //=========================================================================
    // Constant declaration
    //=========================================================================
    static final String MS_WIN_NT    = "Microsoft Windows NT";
    /**
     * Matched as a case-sensitive substring of the trimmed acType text, so any OS name that
     * contains this exact text takes the Windows 2000 branches.
     */
    static final String MS_WIN_2K    = "Microsoft Windows 2000";
    static final String MS_WIN_XP    = "Microsoft Windows XP";
    /**
     * Kept in lower case because callers lowercase acType before searching for it, so the Vista
     * match ignores case while the other names do not.
     */
    static final String MS_WIN_VISTA = "microsoft windows vista";
    static final String MS_WIN_2K3   = "Microsoft Windows Server 2003";
    
    /**
     * getDriverVersion accepts any archive entry whose name contains this text, ignoring case;
     * getDriverVersionFromFile requires the lowercased entry name to end with it.
     */
    static final String  INF_FILE_NAME      = "oemsetup.inf";
    /**
     * Extra zero bytes added to each known-size read buffer, and the chunk size used for archive
     * entries of unknown size.
     */
    static final int     INPUT_FILE_PADDING = 100;
    /**
     * Key searched for at the start of each trimmed INF line, case-sensitive; the first matching
     * line wins.
     */
    static final String  DriverVer          = "DriverVer";
    /**
     * A version part needs at least this many dot-separated numbers, otherwise
     * getDriverVersionNumbers returns null.
     */
    static final int     TOKENS_IN_VERSION_NUMBER = 4;

    /**
     * Values returned by getDriverType and compared by the path choosers with equals, so the texts
     * must stay identical.
     */
    public static final String SCSIport = "SCSI Miniport";
    public static final String STORport = "STOR Miniport";
        
    //=========================================================================
    // Local data initialization
    //=========================================================================
    /**
     * Constructor.
     * @param  host    host info the host description.
     */
    WindowsOSServer ( HostInfo host, qlremote_jni _qlremote_jni)
    {
        // The superclass is set up first; m_FibreLiteLibrary must then be assigned before the
        // registry write below, because setWindowsRegistryValue fetches its native function from
        // that library.
        super(host, _qlremote_jni);

        // initialize the location of the FibreLite Library
        m_FibreLiteLibrary = new WindowsFLWLibrary("flw");
        
        // Overwrite the FLW entry in the Run key with an empty value
        WindowsRegistryElement wre = new WindowsRegistryElement();
        // A type 0 element with null data; setWindowsRegistryValue sends it with its default
        // one-byte buffer and a length of 1.
        wre.setValue(0, null);
        setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run", 
                                "RenneMexFibreLiteInstall", 
                                wre);
     }
    
    //=========================================================================
    // Class dependent implementation
    //=========================================================================
    /**
     * @return    type of host OS for Windows hosts.
     */
    public int getHostOSType ( )
    {
        // Every Windows host gets 0, whatever its release; the release is checked separately
        // through acType.
        return 0;
    }
    
    /**
     *  Installs the given driver package on the host.
     *  @return  0 on success, -2 if no device matched, -1 otherwise.
     */
    public int installHbaDriver( File file )
    {
        mytrace();
        
        // verify the input file
        if ( (file == null) || (file.canRead() == false) ){
            // A null or unreadable file is rejected before any archive work or agent call.
            Trace.warn(" Error: File " + (file == null ? "null" : file.getName()) + " is unreadable.");
            return -1;
        }
        
        boolean bDeleteWhenDone = false;
        
        try
        {   
            // Only zip, exe and inf files are accepted
            String fileName = file.getName();
            // Guards the four-character substring below, which would throw on a shorter name.
            if (fileName.length() < 4)
            {
                return -1;
            }
            // The extension test is case-sensitive, so "DRIVER.ZIP" or "setup.EXE" is rejected
            // with -1.
            String ext = fileName.substring(fileName.length() - 4, fileName.length());
            if (ext.equals(".zip") || ext.equals(".exe")|| ext.equals(".inf"))
            {
                // fine
            }
            else
            {
                return -1;
            }
            
            // If .inf extension then convert this driver file into a temporary
            //  zip file
            if (ext.equals(".inf"))
            {
                // Utilities.compress_files receives the INF's parent directory and the name
                // driver.zip; a false result stops the install with -1.
                if ( Utilities.compress_files
                     ( "driver.zip", file.getParent(), false ) == false ){
                    return -1;
                }
                // From here on, the request is built from driver.zip in the working directory, not
                // from the INF itself, and bDeleteWhenDone marks that archive for removal after
                // the update call.
                file = new File("driver.zip");
                bDeleteWhenDone = true;
            }
            
            DriverUpdateRequest driverUpdateRequest = new DriverUpdateRequest();
            FileInputStream stream = new FileInputStream(file);
        
            int iReadSize;
            iReadSize = 0;
            // Copies each character of the file name into acDriverName; a name longer than that
            // array throws inside the try, and the method returns -1.
            for (int i = 0; i < file.getName().toCharArray().length; i++)
            {
                driverUpdateRequest.acDriverName[i] = file.getName().toCharArray()[i];
            }
            try
            {
                // A single read of up to file.length() bytes into driverData; if the file is
                // larger than driverData, read throws and the method returns -1. The count
                // actually read, not the file length, goes into iSize.
                iReadSize  = stream.read(driverUpdateRequest.driverData, 0, (int)file.length());
            }
            finally
            {
                stream.close();
            }
            driverUpdateRequest.iSize = iReadSize;
            System.out.println("ZIP Read " + iReadSize + " bytes.");

            // use the default password
            driverUpdateRequest.security = getDefaultPassword();
            driverUpdateRequest.iControl = 100;
            
            // If requested, stop the agent before the update and start it
            //  again once the update is finished
            if (m_StartStopAgentService)
                setQlremoteAgentRunning(0);
            PStatus reply;
            // The agent stays stopped only around updateDriver_1: this finally block starts it
            // again and deletes the temporary archive even when the native call throws, and then
            // restart() runs.
            try
            {
                reply = m_qlremote_jni.updateDriver_1(driverUpdateRequest);
            }
            finally
            {
                if (m_StartStopAgentService)
                    setQlremoteAgentRunning(1);
                
                // delete the temporary zip file if needed
                if (bDeleteWhenDone == true)
                    file.delete();
            }
            
            // restart the remote agent
            restart();
            
            // acStatus is decoded with the platform charset. A "reboot needed" text sets
            // m_bRebootRequired before the status is judged, so the flag is set even when the
            // method returns -1 or -2.
            String resultText = new String(reply.value.acStatus);
            logMessage(425, "installHbaDriver() reply string is: " + resultText);
            if ( resultText.indexOf("reboot needed") != -1 ){
                m_bRebootRequired = true;
            }
            // A good status returns 0 before the text test, so "device not found", matched here
            // ignoring case, yields -2 only for a bad status; any other bad status gives -1.
            if ( ComUtil.isGoodStatus(reply.value) )
                return 0;
            if (new String(reply.value.acStatus).toLowerCase().indexOf("device not found") != -1)
                return -2;
            return -1;
        }
        catch (Exception e)
        {
            // Any exception from the read, the compression or the native call ends here with -1.
            e.printStackTrace();
            Trace.warn("getAdapters() failed" + e.toString());
            return -1;
        }
    }
    
    /**
     * @return    unsupported
     */
    public String queryDownloadDriverVersion ( )
    {
        // A fixed message rather than a "date,version" string, so the driver-string parsers return
        // null on it.
        return "not supported yet";
    }
    
    /**
     * @return    unsupported
     */
    public String queryDownloadBiosVersion ( )
    {
        // no support for download for Windows
        return "";
    }

    /**
     * @return    installed driver version.
     */
    public String getCurrentDriverVersion ( )
    {
        // Reads through the shared OSServer instance rather than this object directly.
        return OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
    }
    
    /**
     * @return    directory path which should contain device driver.
     */
     public String getCDDriverPath()
     {
         // Returns getRootPathPrefix() plus the SCSI or STOR install-file property. Windows 2000
         // always gets SCSI. Server 2003 follows the user's bSTOR or bSCSI choice first, with
         // bSTOR tested first. With no choice, an installed SCSI driver keeps SCSI and every other
         // case gets STOR. Vista gets STOR, and XP and every other name get SCSI.
         mytrace();
         // Don't just assume STOR port for W2K3
         String OS_Type = new String(m_HostInfo.acType).trim();
         String   currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");

         // If we are in DemoMode and this is Windows
         // Then check if the Driver has been installed by another instance of
         // FLW, if NO, then set currVer to null;
         if(OSServer.getInstance().isDemoMode() && !OSServer.getInstance().demoIsDrvInstalled())
             currVer = null;

         System.out.println("----------------------------------------------------------------------");         
         String currDrvPort = null;
         
         if(currVer != null )
         {
            currDrvPort = convertDriverVersionForDriverPORT(currVer);
         }
         System.out.println("Current Driver Version = " + currVer);
         System.out.println("Current Driver Port = " + currDrvPort); 
         System.out.println("----------------------------------------------------------------------");
         String keyString = null;
         // The Windows 2000 test runs before the 2003 test; all three of its branches pick SCSI,
         // and the installed port only changes the console text.
         if ( OS_Type.indexOf ( MS_WIN_2K  ) != -1 )
         {
             /* If we are on Win2K--- always install SCSI driver*/
             if( currDrvPort == null)
             {
                 System.out.println("CurrDrvPort=null,Default case");
                 System.out.println("Windows 2K, Default Driver = SCSI");
                 keyString = "windows.scsi.ia32.driver.installation.file";                  
             }
             else if( currDrvPort.equals(SCSIport))
             {
                 System.out.println("Windows 2K3, SCSI Driver Found, Install SCSI");
                 keyString = "windows.scsi.ia32.driver.installation.file";
             }
             else
             {
                 System.out.println("Windows 2K, Default Driver = SCSI");
                 keyString = "windows.scsi.ia32.driver.installation.file";
             }  
         }
         else //Is W2K3
         if( isW2K3() )
         {             
             /* If user selected Stor Port, then always choose STOR port */
             if( bSTOR == true)
             {
                 // A user choice returns at once and skips the installed-port check; because bSTOR
                 // is tested before bSCSI, STOR wins when both are set.
                 System.out.println("User's Response = STORport");
                 keyString = "windows.stor.ia32.driver.installation.file";
                 String retval = getRootPathPrefix() + Utilities.getProperty(keyString);
                 System.out.print ( "CD driver path: " + retval + ".\n" );
                 return retval;
             }
             
             /* If user selected SCSI Port, then always choose SCSI port */
             if( bSCSI == true)
             {
                 System.out.println("User's Response = SCSIport");
                 keyString = "windows.scsi.ia32.driver.installation.file";
                 String retval = getRootPathPrefix() + Utilities.getProperty(keyString);
                 System.out.print ( "CD driver path: " + retval + ".\n" );
                 return retval;
             }
             
             System.out.println("OS = Windows 2003");
             
             // With no user choice, only an installed SCSI driver keeps SCSI; none, STOR or an
             // unrecognized type all give STOR.
             if( currDrvPort == null)            
             {
                 System.out.println("CurrDrvPort=null,Default case");
                 System.out.println("Default Case : Found Nothing.....");
                 System.out.println("Windows 2K3, No Driver Found, Install STOR");
                 keyString = "windows.stor.ia32.driver.installation.file";
             }
             else
             if( currDrvPort.equals(SCSIport))
             {
                 System.out.println("Windows 2K3, SCSI Driver Found, Install SCSI");
                 keyString = "windows.scsi.ia32.driver.installation.file";
             }
             else
             if(currDrvPort.equals(STORport))
             {
                 System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
                 keyString = "windows.stor.ia32.driver.installation.file";
             }
             else
             {
                 System.out.println("Default Case : Found Nothing.....");
                 System.out.println("Windows 2K3, No Driver Found, Install STOR");
                 keyString = "windows.stor.ia32.driver.installation.file";
             }
         }
         else
         if ( OS_Type.toLowerCase().indexOf (MS_WIN_VISTA) != -1) {
             // Reached only when neither the Windows 2000 nor the Server 2003 test matched; acType
             // is lowercased to meet the lowercase constant.
             System.out.println("Windows Vista, Install STOR port driver");
             keyString = "windows.stor.ia32.driver.installation.file";
         }
         else
         if ( OS_Type.indexOf ( MS_WIN_XP  ) != -1)
         {
             System.out.println("Windows XP, Install SCSI port driver");
             keyString = "windows.scsi.ia32.driver.installation.file";       
         }
         else
         {
             // Any other Windows name, NT included, falls back to the SCSI driver.
             System.out.println("OS != W2k,W2k3,XP, platform = IA32 , return SCSI");
             keyString = "windows.scsi.ia32.driver.installation.file";               
         }
         
         // The prefix and the property value are joined with no separator added.
         String retval = getRootPathPrefix() + Utilities.getProperty(keyString);
         System.out.print ( "CD driver path: " + retval + ".\n" );
         return retval;

     }
     
     /**
      * Always the SCSI install file, whatever the OS or installed driver.
      */
     public String getscsiDriverPath()
     {
         String retval = getRootPathPrefix() +
         Utilities.getProperty( "windows.scsi.ia32.driver.installation.file");
         return retval;
     }
     /**
      * Always the STOR install file, whatever the OS or installed driver.
      */
     public String getstorDriverPath()
     {
         String retval = getRootPathPrefix() +
             Utilities.getProperty( "windows.stor.ia32.driver.installation.file");
         return retval;
     }
     public String getShowSANDriverPath()
     {
         // The choice depends on the OS alone: Windows 2000 and XP get SCSI, Server 2003 gets
         // STOR, and Vista and every other name return null. The installed-driver lookup only
         // feeds the console output.
         mytrace();
         String OS_Type = new String(m_HostInfo.acType).trim();
         String currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
         // If we are in DemoMode and this is Windows
         // Then check if the Driver has been installed by another instance of
         // FLW, if NO, then set currVer to null;
         if(OSServer.getInstance().isDemoMode() && !OSServer.getInstance().demoIsDrvInstalled())
             currVer = null;
         System.out.println("----------------------------------------------------------------------");                  
         String currDrvPort = null;
         if(currVer != null )
         {
            currDrvPort = convertDriverVersionForDriverPORT(currVer);
         }
         System.out.println("Current Driver Version = " + currVer);
         System.out.println("Current Driver Port = " + currDrvPort); 
         System.out.println("----------------------------------------------------------------------");          
         String keyString = null;
         
         // Tests run in the order 2000, 2003, XP, so a name matching more than one takes the
         // first.
         if( OS_Type.indexOf ( MS_WIN_2K  ) != -1 )
             keyString = "windows.scsi.ia32.driver.installation.file";
         else
           if( isW2K3() == true )
               keyString = "windows.stor.ia32.driver.installation.file";
         else
           if( OS_Type.indexOf ( MS_WIN_XP  ) != -1 )
               keyString = "windows.scsi.ia32.driver.installation.file";
         else
             return null;
         String retval = getRootPathPrefix() + Utilities.getProperty(keyString);
         System.out.print ( "CD driver path: " + retval + ".\n" );
         return retval;

     }

     public String getminiDriverPath()
     {
         // Returns a path only when something should be installed or upgraded, and null otherwise.
         // On Windows 2000, no driver or an unknown type gives SCSI, and an installed SCSI driver
         // gives SCSI only if the packaged one is newer. On Server 2003, none, SCSI or unknown
         // gives STOR, and an installed STOR driver gives STOR only if the packaged one is newer.
         // Any other OS returns null, and bSTOR and bSCSI are not consulted here.
         mytrace();
         String OS_Type = new String(m_HostInfo.acType).trim();
         String   currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
         String driverVersion = null;
         // If we are in DemoMode and this is Windows
         // Then check if the Driver has been installed by another instance of
         // FLW, if NO, then set currVer to null;
         if(OSServer.getInstance().isDemoMode() && !OSServer.getInstance().demoIsDrvInstalled())
                 currVer = null; 
         System.out.println("----------------------------------------------------------------------");                  
         String currDrvPort = null;
         
         if(currVer != null )
         {
            currDrvPort = convertDriverVersionForDriverPORT(currVer);
         }
         System.out.println("Current Driver Version = " + currVer);
         System.out.println("Current Driver Port = " + currDrvPort); 
         System.out.println("----------------------------------------------------------------------");         
         String keyString = null;
         
         if ( OS_Type.indexOf ( MS_WIN_2K  ) != -1 )
         {
             /* If we are on Win2K--- always install SCSI driver*/
             if( currDrvPort == null)
             {
                 System.out.println("CurrDrvPort=null,Default case");
                 System.out.println("Windows 2K, Default Driver = SCSI");
                 keyString = "windows.scsi.ia32.driver.installation.file";
                 String retval = getRootPathPrefix() + Utilities.getProperty(keyString);
                 System.out.print ( "CD driver path: " + retval + ".\n" );
                 return retval;
                 
             }
             else if( currDrvPort.equals(SCSIport))
             {
                 /*** Install only if the packaged SCSI driver is newer ****/
                 System.out.println("Windows 2K3, SCSI Driver Found, Install SCSI");
                 keyString = "windows.scsi.ia32.driver.installation.file";
                 // The packaged version is read from the SCSI install file through
                 // getDriverVersionFromFile, which unpacks an archive to reach its oemsetup.inf.
                 driverVersion = OSServer.getInstance().getDriverVersionFromFile(
                      new File(getRootPathPrefix() + Utilities.getProperty(keyString)  ).getAbsolutePath());
                 // Console output only; this call passes the versions in the opposite order to the
                 // test below.
                 System.out.println("WindowsDriverVersionComparator.compareVersions(currVer,driverVersion) = "+
                                     WindowsDriverVersionComparator.compareVersions(currVer,driverVersion));
                 // The install goes ahead only when the comparator returns 1 for (packaged,
                 // installed); any other result returns null as "nothing to update".
                 if( 1 == WindowsDriverVersionComparator.compareVersions(driverVersion,currVer))
                 {
                     System.out.println("Driver version to install is newer than current driver");
                     System.out.println("Current Driver Version : "+currVer);
                     System.out.println("Driver Version to install: "+driverVersion);
                     String retval = getRootPathPrefix() + Utilities.getProperty(keyString);
                     System.out.print ( "CD driver path: " + retval + ".\n" );
                     return retval;
                 }
                 else
                 {
                     System.out.println("Same driver found...or current driver version greater than packaged...Nothing to update");
                     return null;
                 }
             }
             else
             {
                 System.out.println("Windows 2K, Default Driver = SCSI");
                 keyString = "windows.scsi.ia32.driver.installation.file";
                 String retval = getRootPathPrefix() + Utilities.getProperty(keyString);
                 System.out.print ( "CD driver path: " + retval + ".\n" );
                 return retval;
             }  
         }
         else if( isW2K3() )
         {             
             System.out.println("OS = Windows 2003");
             if( currDrvPort == null)
             {
                 System.out.println("CurrDrvPort = null, Default case");
                 System.out.println("Default Case : Found Nothing.....");
                 System.out.println("Windows 2K3, No Driver Found, Install STOR");
                 keyString = "windows.stor.ia32.driver.installation.file";
                 String retval = getRootPathPrefix() + Utilities.getProperty(keyString);
                 System.out.print ( "CD driver path: " + retval + ".\n" );
                 return retval;
             }
             else
             if( currDrvPort.equals(SCSIport))
             {
                 // An installed SCSI driver on Server 2003 is replaced by STOR without any version
                 // comparison.
                 System.out.println("Windows 2K3, SCSI Driver Found,Upgrade to STOR");
                 keyString = "windows.stor.ia32.driver.installation.file";
                 String retval = getRootPathPrefix() + Utilities.getProperty(keyString);
                 System.out.print ( "CD driver path: " + retval + ".\n" );
                 return retval;
             }
             else
             if(currDrvPort.equals(STORport))
             {
                 System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
                 keyString = "windows.stor.ia32.driver.installation.file";
                 // Same test as in the Windows 2000 SCSI branch, here against the packaged STOR
                 // file.
                 driverVersion = OSServer.getInstance().getDriverVersionFromFile(
                    new File(getRootPathPrefix() + Utilities.getProperty(keyString)  ).getAbsolutePath());
                 System.out.println("WindowsDriverVersionComparator.compareVersions(currVer,driverVersion) = "+
                                     WindowsDriverVersionComparator.compareVersions(currVer,driverVersion));
                 if( 1 == WindowsDriverVersionComparator.compareVersions(driverVersion,currVer))
                 {
                     System.out.println("Driver version to install is newer than current driver");
                     System.out.println("Current Driver Version : "+currVer);
                     System.out.println("Driver Version to install: "+driverVersion);
                     String retval = getRootPathPrefix() + 
                     Utilities.getProperty(keyString);
                     System.out.print ( "CD driver path: " + retval + ".\n" );
                     return retval;
                 }
                 else
                 {
                     System.out.println("Same driver found...or current driver version greater than packaged...Nothing to update");
                     return null;
                 }
             }
             else
             {
                 System.out.println("Default Case : Found Nothing.....");
                 System.out.println("Windows 2K3, No Driver Found, Install STOR");
                 keyString = "windows.stor.ia32.driver.installation.file";
                 String retval = getRootPathPrefix() + Utilities.getProperty(keyString);
                 System.out.print ( "CD driver path: " + retval + ".\n" );
                 return retval;
             }
         }
         else
             return null;
     }
     

     /**
      * @return    directory path which should contain BIOS download.
      */
     public String getCDBiosPath()
     {
         // No OS or driver check: the BIOS path is always the prefix plus the bios.packaged.file
         // property.
         mytrace();
         String keyString = "bios.packaged.file";
         String reply = (getRootPathPrefix() + Utilities.getProperty(keyString));
         System.out.print ( "CD Bios path: " + reply + ".\n" );
         mytrace();
         return reply;
     }
     
     /**
      * Reads the DriverVer entry from an INF file or from the INF file inside
      * a zip/exe archive.
      */
     public String getDriverVersion( File file )
     {
         // Returns the text after DriverVer from oemsetup.inf, read straight from an .inf file or
         // from the first matching entry of a .zip or .exe read as a zip stream. Other extensions,
         // unreadable input, read errors or a missing DriverVer line all give null.
         mytrace();
         // argument validation
         if ( file == null )
            return null;
         
         // that the input file is supported
         String fileName = file.getName();
         String version = null;
         if (fileName.length() < 4)
             return null;
         // Case-sensitive, as in installHbaDriver: "DRIVER.INF" matches none of the accepted
         // extensions and yields null.
         String ext = fileName.substring(fileName.length() - 4, fileName.length());
         byte[] buffer = null;
         int bytesRead = 0;
         int offset = 0;
         // An .exe goes through ZipInputStream exactly like a .zip; if no entry is read, buffer
         // stays null and the method returns null.
         if (ext.equals(".zip") || ext.equals(".exe"))
         {
             // read the version info file from the zip file if present
             try
             {
                 FileInputStream fis = new FileInputStream(file);
                 ZipInputStream zis = new ZipInputStream(fis);
                 try
                 {
                     ZipEntry ze = null;
                     // The loop ends once an entry fills buffer or the counter runs out. A null
                     // entry at the end of the archive only continues, so an archive without the
                     // INF runs through the remaining count before giving up.
                     int retries = 100000;
                     while ( (buffer == null) && (retries-- > 0) )
                     {
                         ze = zis.getNextEntry();
                         if (ze == null)
                             continue;
                         String tempFileName = ze.getName();
                         // A substring match ignoring case, so "disk1/OEMSETUP.INF" matches as
                         // well as "oemsetup.inf"; directory entries are skipped.
                         if (tempFileName.toLowerCase().indexOf(INF_FILE_NAME.toLowerCase()) != -1  && !ze.isDirectory() )
                         {
                             // An entry whose size is unknown is read whole until its end.
                             if (ze.getSize() < 0)
                             {
                                 ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                 byte[] chunk = new byte[INPUT_FILE_PADDING];
                                 while ((bytesRead = zis.read(chunk, 0, chunk.length)) > 0)
                                     bos.write(chunk, 0, bytesRead);
                                 buffer = bos.toByteArray();
                                 // Back to the loop test, which now ends because buffer is set.
                                 continue;
                             }
                             // For a known size the buffer holds the entry size plus INPUT_FILE_PADDING
                             // bytes. The read loop stops at the end of the entry or when the buffer
                             // is full, and unused bytes stay zero.
                             buffer = new byte[INPUT_FILE_PADDING + (int)ze.getSize()];
                             if (buffer == null)
                                 continue;
                             // E.g. a 900-byte entry gets a 1000-byte buffer: offset reaches 900,
                             // the next read returns -1, and bytes 900 to 999 stay zero.
                             while ((bytesRead = zis.read(buffer, offset, 
                                    buffer.length - offset)) > 0)
                             {
                                 offset += bytesRead;
                             }
                         }
                     }
                 }
                 finally
                 {
                     // Closing the zip stream also closes the FileInputStream it wraps.
                     zis.close();
                 }
             }
             catch (Exception e)
             {
                 Trace.warn("getDriverVersion: Failed to read zip file" + e + e.toString() + ".");
                 e.printStackTrace();
                 return null;
             }
         }
         else
         if (ext.equals(".inf"))
         {
             // An unreadable INF returns null without reaching the exception handler.
             if (!file.canRead())
                 return null;
             // The size is cast to int, and the buffer gets the same padding as the archive case,
             // so the read loop ends on end of file with zero bytes left over.
             int size = (int)file.length();
             buffer = new byte[INPUT_FILE_PADDING + size];
             try
             {
                 FileInputStream stream = new FileInputStream(file);
                 try
                 {
                     while ((bytesRead = stream.read(buffer, offset, 
                            buffer.length - offset)) > 0)
                     {
                         offset += bytesRead;
                     }
                 }
                 finally
                 {
                     stream.close();
                 }
             }
             catch (Exception e)
             {
                 Trace.warn("getDriverVersion: Failed to read inf file" + e.toString() + ".");
                 e.printStackTrace();
                 return null;
             }
         }
         
         if (buffer == null)
             return null;
         
         // search for the version info within the buffer
         String fileContents = null;
         try
         {
             // The zero padding decodes to NUL characters, and trim() below removes them from any
             // line they touch.
             fileContents = new String(buffer, "UTF-8");
         }
         catch (Exception e1)
         {
             Trace.warn("getDriverVersion: could not convert buffer" + e1.toString() + ".");
             e1.printStackTrace();
             return null;
         }
         // Splitting on both CR and LF handles Windows line endings, because StringTokenizer skips
         // the empty tokens between them.
         StringTokenizer tokenizer = new StringTokenizer(fileContents, "\n\r");
         while (true)
         {
             if (tokenizer.hasMoreElements() == false)
                 return null;
             String currLine = tokenizer.nextToken();
             currLine = currLine.trim();
             if (currLine.indexOf(DriverVer) == 0)
             {
                 String ret = currLine.substring(DriverVer.length(), currLine.length());
                 ret = ret.trim();
                 if (ret.indexOf("=") == 0)
                     ret = ret.substring(1, ret.length());
                 return ret;
             }
         }
     }

     /**
      * Return the OS name prefix @return name prefix
      */
     public String getOSNamePrefix()
     {
         // Set the os name
         String OS_Type = new String(m_HostInfo.acType).trim();
         // Stays "unknown" for Vista, NT and other names; XP shares the "w2k" prefix with Windows
         // 2000.
         String OSnamePrefix = "unknown";
         if ( OS_Type.indexOf ( MS_WIN_2K  ) != -1 )
             OSnamePrefix = "w2k";
         else
         if( isW2K3() )
             OSnamePrefix = "w2k3";
         else
         if ( OS_Type.indexOf ( MS_WIN_XP  ) != -1)
             OSnamePrefix = "w2k";
         return OSnamePrefix;
     }
     
     public String getOSDriverPrefix()
     {
         // Set the os name
         String OS_Type = new String(m_HostInfo.acType).trim();         
         // The branch structure below matches getCDDriverPath: each case that picks the SCSI
         // driver there gives "w2k" here, and each STOR case gives "w2k3".
         String   currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
         
         String OSDriverPrefix = null;
         
         // If we are in DemoMode and this is Windows
         // Then check if the Driver has been installed by another instance of
         // FLW, if NO, then set currVer to null;
         if(OSServer.getInstance().isDemoMode() && !OSServer.getInstance().demoIsDrvInstalled())
                 currVer = null; 
         
         System.out.println("************************************************");         
         String currDrvPort = null;
         
         if(currVer != null )
         {
            currDrvPort = convertDriverVersionForDriverPORT(currVer);
         }
         System.out.println("Current Driver Version = " + currVer);
         System.out.println("Current Driver Port = " + currDrvPort); 
         System.out.println("************************************************");
         if ( OS_Type.indexOf ( MS_WIN_2K  ) != -1 )
         {
            /* If we are on Win2K--- always install SCSI driver*/
            if( currDrvPort == null)
            {
                System.out.println("CurrDrvPort=null,Default case");
                System.out.println("Windows 2K, Default Driver = SCSI");
                OSDriverPrefix = "w2k";
            }
            else if( currDrvPort.equals(SCSIport))
            {
                System.out.println("Windows 2K3, SCSI Driver Found, Install SCSI");
                OSDriverPrefix = "w2k";
            }
            else
            {
                System.out.println("Windows 2K, Default Driver = SCSI");
                OSDriverPrefix = "w2k";
            }    
         }
         else
         if( isW2K3() ){
             System.out.println("Test1");
             System.out.println("OS = Windows 2003");
             
             // bSTOR is tested before bSCSI, so STOR's "w2k3" wins when both are set, as in
             // getCDDriverPath.
             if( bSTOR == true){
                 System.out.println("User's Response = STORport");
                 OSDriverPrefix = "w2k3";                 
                 return OSDriverPrefix;
             }
             else
             if(bSCSI == true){
                 System.out.println("User's Response = SCSIport"); 
                 OSDriverPrefix = "w2k";                
                 return OSDriverPrefix;
             }
             
             // With no user choice, only an installed SCSI driver gives "w2k"; none, STOR and
             // unrecognized types give "w2k3".
             if( currDrvPort == null)
             {
                 System.out.println("CurrDrvPort=null,Default case");
                 System.out.println("Default Case : Found Nothing.....");
                 System.out.println("Windows 2K3, No Driver Found, Install STOR");                 
                 OSDriverPrefix = "w2k3";
             }
             else if( currDrvPort.equals(SCSIport))
             {
                 System.out.println("Windows 2K3, SCSI Driver Found, Install SCSI");                 
                 OSDriverPrefix = "w2k";
             }
             else if(currDrvPort.equals(STORport))
             {
                 System.out.println("Windows 2K3, STOR Driver Found, Install STOR");                 
                 OSDriverPrefix = "w2k3";
             }
             else
             {
                 System.out.println("Default Case : Found Nothing.....");
                 System.out.println("Windows 2K3, No Driver Found, Install STOR");                 
                 OSDriverPrefix = "w2k3";
             }
         }
         else
         if( OS_Type.toLowerCase().indexOf (MS_WIN_VISTA) != -1 ){
             OSDriverPrefix = "w2k3";
         }
         else
         if ( OS_Type.indexOf ( MS_WIN_XP  ) != -1)
         {
             OSDriverPrefix = "w2k";
         }
         else //== Default
         {
             System.out.println("OS != W2k,W2k3,XP, platform = IA32 , return SCSI");             
             // Any other OS name falls back to "w2k", matching the SCSI fallback in
             // getCDDriverPath.
             OSDriverPrefix = "w2k";
         }
         return OSDriverPrefix;
     }

    /**
     * Checks if this driver can be installed on this OS.
     */
    public String validateDriverBeforeInstallation(File installFile)
    {
        // Default error key, returned when the driver type can't be determined or an exception
        // occurs; null means the driver is acceptable.
        String retVal = "general_error_while_parsing_file";

        try
        {
            // determine which OS
            String OS_Type = new String(m_HostInfo.acType).trim();
            // Server 2003 is tested first, and then every name without the Windows 2000 text is
            // accepted, so only Windows 2000 hosts are checked further.
            if (isW2K3() == true) {
                return null;
            }
            if (OS_Type.indexOf(MS_WIN_2K) == -1) {
                return null;
            }
            // Uses this class's getDriverVersionFromFile, so an archive is unpacked to its
            // oemsetup.inf before the superclass reads the version.
            String versionString = getDriverVersionFromFile(installFile.getAbsolutePath());
            logMessage(425,
                       "validateDriverBeforeInstallation(): get version string: '" + versionString + "'");

            // Null when the string has no comma or fewer than four version numbers, which gives
            // the general parsing error.
            String driverType = getDriverType(versionString);
            if (driverType == null) {
                return retVal;
            }

            // A STOR-type driver on Windows 2000 gives the error key; a SCSI-type driver falls
            // through to null and is accepted.
            if (WindowsOSServer.STORport.equals(getDriverType(versionString)))
            {
                retVal = "error_cannot_use_stor_port_driver";
                return retVal;
            }

            return null;
        }
        catch (Exception e) {
            e.printStackTrace();
            logMessage(600,
                       "validateDriverBeforeInstallation() failed" + e.toString());
            return retVal;
        }
    }


    /**
     * Compares the dates (mm/dd/yyyy) of two driver version strings.
     * @return 1 if ver1 is later, -1 if ver1 is earlier, 0 if both are the same
     */
    public int compareDriverVersions(String ver1, String ver2)
    {
        // Only the date part counts, so two drivers with the same date compare as equal whatever
        // their version numbers. A missing or unparseable date indexes as 0, earlier than any
        // parsed date.
        int val1 = getArbitraryDriverDateIndex(ver1);
        int val2 = getArbitraryDriverDateIndex(ver2);
        if (val1 > val2) {
            return 1;
        }
        else if (val1 < val2) {
            return -1;
        }
        return 0;
    }

    //==========================================================================
    // HELP FUNcTIONS
    //==========================================================================

    /**
     * @return - This number is (day of month)+31*(month)+31*12*(year)
     */
    private int getArbitraryDriverDateIndex(String drvString) {
        try
        {
            // Tokens are read as month, day, year after splitting on '/' or '-': index = 31*month
            // + day + 372*year. E.g. "10/20/2020" gives 310 + 20 + 751440 = 751770. Because
            // 31*month + day stays between 32 and 403, and a year adds 372, later calendar dates
            // always give larger indexes.
            int retVal = 0;
            String date = parseDriverDate(drvString);
            if (date == null) {
                return 0;
            }
            // Fewer than three tokens make nextToken throw, and any non-numeric token makes
            // parseInt throw; both return 0 through the catch. Extra tokens are ignored.
            StringTokenizer tokenizer = new StringTokenizer(date, "/-");
            retVal += 31 * Integer.parseInt(tokenizer.nextToken());
            retVal += Integer.parseInt(tokenizer.nextToken());
            retVal += 31 * 12 * Integer.parseInt(tokenizer.nextToken());
            return retVal;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * @return - date in (month)/(day of month)/(year) format like "10/20/2020"
     */
    public String parseDriverDate(String drvString) {
        if (drvString == null) {
            return null;
        }
        int idx = drvString.indexOf(",");
        if (idx == -1) {
            return null;
        }
        return drvString.substring(0, idx);
    }

    /**
     * @return - version string like "22.4.7.4".
     */
    public String parseDriverVersion(String drvString) {
        if (drvString == null) {
            return null;
        }
        int idx = drvString.indexOf(",");
        if (idx == -1) {
            return null;
        }
        return drvString.substring(idx + 1, drvString.length());
    }

    /**
     * @return - type string.
     */
    public String getDriverType(String drvString) {
        String ver = parseDriverVersion(drvString);
        if (ver == null) {
            return null;
        }
        int[] verNums = getDriverVersionNumbers(ver);
        if (verNums == null) {
            return null;
        }

        if (verNums[3] % 10 >= 5) {
            return WindowsOSServer.STORport;
        }
        else {
            return WindowsOSServer.SCSIport;
        }
    }

    /**
     * @return - NULL or integer array of length TOKENS_IN_VERSION_NUMBER
     */
    private int[] getDriverVersionNumbers(String ver) {
        int[] retVal = new int[WindowsOSServer.TOKENS_IN_VERSION_NUMBER];
        try
        {
            // Splits on '.'; Integer.decode reads a leading 0 as octal and a leading 0x as hex,
            // and a token it can't parse sends the method to the catch, which returns null.
            StringTokenizer tokenizer = new StringTokenizer(ver, ".");
            int idx;
            for (idx = 0;
                        (idx < WindowsOSServer.TOKENS_IN_VERSION_NUMBER) &&
                         tokenizer.hasMoreTokens(); ++idx)
            {
                String tempStr = tokenizer.nextToken().trim();
                // Only the fourth token is cut to its first two characters, so "1234" is read as
                // 12 and getDriverType sees 2.
                if (idx == 3 && (tempStr.length() > 2)) // last token
                {
                    tempStr = tempStr.substring(0, 2);
                }
                retVal[idx] = Integer.decode(tempStr).intValue();
            }
            // idx reaches four only when four tokens were parsed; fewer give null, and tokens past
            // the fourth are never read.
            if (idx >= WindowsOSServer.TOKENS_IN_VERSION_NUMBER) {
                return retVal;
            }
            return null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Overrides the OSServer implementation: a compressed file is searched for
     * the INF file, which is extracted before the version is read.
     */
    public String getDriverVersionFromFile(String fileName) {
        String myFileName = fileName;

        try
        {
            // First check to see if file needs decompressing
            File myFile = new File(myFileName);
            // When fileIsCompressed reports true, the first archive entry whose lowercased name
            // ends in oemsetup.inf is extracted to a temporary file, and that path goes to the
            // superclass; otherwise the given name goes through unchanged.
            if (fileIsCompressed(myFile))
            {
                // Created before the archive listing and removed by deleteOnExit when the JVM
                // exits, so repeated calls leave their files until then.
                myFile = File.createTempFile("flw_", ".inf");
                myFile.deleteOnExit();
                //Produce a file listing for the archive
                String[] filesInArchive = getFileListFromZip(myFileName);
                if (filesInArchive != null)
                {
                    int idx = 0;
                    for (idx = 0; idx < filesInArchive.length; idx++)
                    {
                        // Because the entry name is lowercased and the constant is lowercase,
                        // "OEMSETUP.INF" matches too; only the first match is extracted.
                        if (filesInArchive[idx].toLowerCase().endsWith(INF_FILE_NAME)) {
                            extractFileFromArchive(myFileName,
                                                          filesInArchive[idx],
                                                          myFile.getAbsolutePath());
                            break;
                        }
                    }
                }
                else {
                    // A null listing returns null without calling the superclass.
                    logMessage(425, "getDriverVersionFromFile(): empty reply.");
                    return null;
                }
                if (!myFile.exists()) {
                    logMessage(425, "getDriverVersionFromFile(): invalid decompressed file.");
                    return null;
                }
                myFileName = myFile.getAbsolutePath();
            }
            // Make call to super if we get here
        }
        catch (Exception e)
        {
            // Any failure in listing or extracting returns null, and the superclass is not called.
            e.printStackTrace();
            logMessage(600, "getDriverVersionFromFile(windows) failed");
            return null;
        }
        // Reached with either the original name or the path of the extracted temporary INF.
        return super.getDriverVersionFromFile(myFileName);
    }

    public String convertDriverVersionForDisplay1(String sOrig)
    {
        logMessage(425,"convertDriverVersionForDisplay1, IN: " + sOrig);
        String sDate = "";
        String sVer = "";
        String sType = "";
        try
        {
            StringTokenizer tokenizer = new StringTokenizer(sOrig, ",");
            // The type is computed from the whole string before the tokens are read, so it is set
            // even if the date and version split throws afterwards.
            sType = getDriverType(sOrig);
            sDate = tokenizer.nextToken().replace('/', '-');
            sVer = tokenizer.nextToken();
        }
        catch (Exception e)
        {
           // A parse failure is printed, and the fields not yet read keep their empty defaults in
           // the reply.
           e.printStackTrace();
        }
        String reply = sType + " " + sVer + " " + FLWConstants.getString("dated:_") + sDate;

        logMessage(425,"convertDriverVersionForDisplay1, OUT: " + reply);
        return reply;
    }
    public String convertDriverVersionForDriverPORT(String sOrig)
    {
        // Returns only the port type: SCSIport, STORport, or null when the fourth version number
        // can't be read. The path choosers test this result for null before comparing it with
        // equals.
        logMessage(425,"convertDriverVersionForDisplay1, IN: " + sOrig);
        String sDate = "";
        String sVer = "";
        String sType = "";
        try
        {
            StringTokenizer tokenizer = new StringTokenizer(sOrig, ",");
            sType = getDriverType(sOrig);
            sDate = tokenizer.nextToken().replace('/', '-');
            sVer = tokenizer.nextToken();
        }
        catch (Exception e)
        {
           e.printStackTrace();
        }
        String reply = sType + " " + sVer + " " + FLWConstants.getString("dated:_") + sDate;

        logMessage(425,"convertDriverVersionForDisplay1, OUT: " + sType);
        return sType;
    }    
    public String convertDriverVersionForDisplay2(String sOrig)
    {
        logMessage(425,"convertDriverVersionForDisplay1, IN: " + sOrig);
        String sDate = "";
        String sVer = "";
        try
        {
            StringTokenizer tokenizer = new StringTokenizer(sOrig, ",");
            sDate = tokenizer.nextToken().replace('/', '-');
            sVer = tokenizer.nextToken();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        String reply = sVer + " " + FLWConstants.getString("dated:_") + sDate;

        logMessage(425,"convertDriverVersionForDisplay1, OUT: " + reply);
        return reply;
    }

    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public String[] enumerateRegistrySubkeys(String key) {
        // Calls the native function of the same name through callEnumerator; null on any failure.
        return callEnumerator(key, "enumerateRegistrySubkeys");
    }

    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public String[] enumerateRegistryValues(String key) {
        // Calls the native function of the same name through callEnumerator; null on any failure.
        return callEnumerator(key, "enumerateRegistryValues");
    }

    /**
     * Calls a Windows function that enumerates a key type. Translates the response. Works with
     * enumerateRegistrySubkeys and enumerateRegistryValues.
     */
    private String[] callEnumerator(String key, String methodName) {
        try
        {
            // Set up the parameter types and call the JNI interface
            int reqSize = 2048;
            Function function = m_FibreLiteLibrary.getFunction(methodName);
            PrimitiveArray returnBuffer = null;
            int jniRet = 0;
            // At most two native calls. The first uses 2048 bytes; if the native function reports
            // a count larger than the buffer, the size is raised to that count and the call is
            // repeated. A negative count, or one still too large on the second pass, gives null.
            // E.g. a first reply of 5000 leads to a second call with a 5000-byte buffer.
            for (int idx = 0; idx < 2; idx++)
            {
                // New parameter objects on each pass, so the second call sees the enlarged buffer
                // and its length.
                Int bytesRead = new Int();
                AnsiString keyName = new AnsiString(key);
                // Use Byte here to be consistent with Windows funtion return
                returnBuffer = new PrimitiveArray(new Int8(), reqSize);
                Pointer useThisBufferParam = new Pointer(returnBuffer);
                Int bufLenInt = new Int(reqSize);
                function.invoke(bytesRead, new Parameter[]{keyName, useThisBufferParam,
                                                bufLenInt});
                jniRet = (int)(bytesRead.getValue());
                if ( (jniRet < 0) || (jniRet > reqSize) )
                {
                    if ((jniRet > reqSize) && (idx == 0))
                        reqSize = jniRet;
                    else
                        return null;
                }
                else
                {
                    // Copy exactly the returned number of bytes
                    byte[] tmpArr = returnBuffer.getBytes();
                    // Copies exactly jniRet bytes, so the translation sees only the returned data
                    // and not the rest of the buffer.
                    byte[] finalArr = new byte[jniRet];
                    System.arraycopy(tmpArr, 0, finalArr, 0, jniRet);
                    // WindowsRegistryElement turns the copied bytes into the returned String
                    // array.
                    return WindowsRegistryElement
                        .translate_MULTI_SZ_ToStringArray(finalArr);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Trace.warn("callEnumerator() failed " + e.toString());
            return null;
        }
        return null;
    }

    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public WindowsRegistryElement getWindowsRegistryValue(String key, String name) {
        try
        {
            // Set up the parameter types and call the JNI interface
            int reqSize = 2048;
            // The native function fills a type code, an integer slot and a byte buffer, and
            // returns a byte count. Sizing follows callEnumerator: 2048 bytes first, one retry at
            // the reported size, and null for a negative count or a second oversize.
            Function function = m_FibreLiteLibrary.getFunction("getWindowsRegistryValue");
            PrimitiveArray returnBuffer = null;
            Int valueType = new Int();
            Int intValue = new Int();
            int jniRet = 0;
            AnsiString keyName = new AnsiString(key);
            AnsiString valueName = new AnsiString(name);
            Int bytesRead = new Int();
            // The key, the value name and the type pointer are reused across both passes; the
            // integer pointer and the buffer are rebuilt on each pass.
            Pointer useThisTypeParam = new Pointer(valueType);
            for (int idx = 0; idx < 2; idx++)
            {
                Pointer useThisIntValueParam = new Pointer(intValue);
                // Use Byte here to be consistent with Windows funtion return
                returnBuffer = new PrimitiveArray(new Int8(), reqSize);
                Pointer useThisBufferParam = new Pointer(returnBuffer);
                Int bufLenInt = new Int(reqSize);
                function.invoke(
                    bytesRead,
                    new Parameter[]{
                        keyName,
                        valueName,
                        useThisTypeParam, 
                        useThisIntValueParam,
                        useThisBufferParam,
                        bufLenInt});
                jniRet = (int)(bytesRead.getValue());
                if ( (jniRet < 0) || (jniRet > reqSize) )
                {
                    if ((jniRet > reqSize) && (idx == 0))
                        reqSize = jniRet;
                    else
                        return null;
                }
                else
                {
                    // Leaves the loop with returnBuffer and jniRet from the successful call, which
                    // the switch below reads.
                    break;
                }
            }
            int retType = (int)(valueType.getValue());
            WindowsRegistryElement retVal = new WindowsRegistryElement();
            switch (retType)
            {
            // Type codes 0, 1, 2, 3 and 7 share the byte-array path: the element holds exactly
            // jniRet bytes.
            case 0:
            case 1:
            case 2:
            case 3:
            case 7:
                // Byte array
                {
                    // Get the returned bytes.
                    byte[] tmpArr = returnBuffer.getBytes();
                    byte[] finalArr = new byte[jniRet];
                    System.arraycopy(tmpArr, 0, finalArr, 0, jniRet);
                    retVal.setValue(retType, finalArr);
                }
                return retVal;
            // Code 4 takes its value from the integer slot, not from the buffer.
            case 4:
                // Integer
                retVal.setValue(retType, new Integer((int)(intValue.getValue())));
                return retVal;
            // Any other type code returns null, the same result as a failed read.
            default:
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Trace.warn("getWindowsRegistryValue() failed " + e.toString());
            return null;
        }
    }

    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public int setWindowsRegistryValue(String key, String name, 
                                             WindowsRegistryElement element) {
        try
        {
            // Set up the parameter types and call the JNI interface
            Function function = m_FibreLiteLibrary.getFunction("setWindowsRegistryValue");
            // The buffer defaults to a single byte, so types without data and the integer case
            // still pass a buffer pointer and a length of 1.
            Int jniRetInt = new Int();
            AnsiString keyName = new AnsiString(key);
            AnsiString valueName = new AnsiString(name);
            Int valueType = new Int(element.getType());
            Int intValue = new Int();
            PrimitiveArray buffer = new PrimitiveArray(new Int8(), 1);
            // String, binary and multi-string types send the element's bytes with their length;
            // the integer type fills intValue; any other type returns -1 without calling the
            // native function.
            switch (element.getType())
            {
            case WindowsRegistryElement.REG_NONE:
                // Null case
                break;
            case WindowsRegistryElement.REG_SZ:
            case WindowsRegistryElement.REG_BINARY:
            case WindowsRegistryElement.REG_MULTI_SZ:
                // Byte array
                buffer = new PrimitiveArray(element.toByteArray());
                break;
            case WindowsRegistryElement.REG_DWORD:
                // Integer
                intValue = new Int(((Integer)element.getValue()).intValue());
                break;
            default:
                return -1;
            }
            Pointer useThisBufferParam = new Pointer(buffer);
            Int bufLenInt = new Int(buffer.getLength());
            function.invoke(jniRetInt, new Parameter[]{keyName, valueName,
                                            valueType,intValue,useThisBufferParam, bufLenInt});
            int jniRet = (int)(jniRetInt.getValue());
            // Returns the native function's own result unchanged; -1 comes only from an unknown
            // type or an exception.
            return jniRet;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Trace.warn("setWindowsRegistryValue() failed " + e.toString());
            return -1;
        }
    }

    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public int createWindowsRegistryKey(String key) {
        try
        {
            // Set up the parameter types and call the JNI interface
            Function function = m_FibreLiteLibrary.getFunction("createWindowsRegistryKey");
            AnsiString keyName = new AnsiString(key);
            Int jniRetInt = new Int();
            function.invoke(jniRetInt, keyName);
            // Returns the native function's result, or -1 if the lookup or the call throws.
            return (int)(jniRetInt.getValue());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Trace.warn("createWindowsRegistryKey() failed " + e.toString());
            return -1;
        }
    }

    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public int deleteWindowsRegistryKey(String key) {
        try
        {
            // Set up the parameter types and call the JNI interface
            Function function = m_FibreLiteLibrary.getFunction("deleteWindowsRegistryKey");
            AnsiString keyName = new AnsiString(key);
            Int jniRetInt = new Int();
            function.invoke(jniRetInt, keyName);
            // Returns the native function's result, or -1 if the lookup or the call throws.
            return (int)(jniRetInt.getValue());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Trace.warn("deleteWindowsRegistryKey() failed " + e.toString());
            return -1;
        }
    }

    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public boolean isW2K3() {
        String OS_Type = new String(m_HostInfo.acType).trim().toLowerCase();
        // True only when "server" and "2003" both appear anywhere in the name, ignoring case:
        // "Microsoft Windows Server 2003" matches, and a name with "2003" but no "server" does
        // not.
        if ( (OS_Type.indexOf(("server").toLowerCase()) != -1) &&
             (OS_Type.indexOf(("2003").toLowerCase()) != -1) )
            return true;
        return false;
    }

    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public boolean demoIsDrvInstalled() {
        try
        {
            WindowsRegistryElement wre = 
                getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation", "DemoDrv");
            // True only for a string-typed value whose text, trimmed, is exactly "true",
            // case-sensitive; a missing value, any other type or any exception gives false.
            if ( (wre != null) &&
                 (wre.getType() == WindowsRegistryElement.REG_SZ) &&
                 (wre.getValue().toString().trim().equals("true")) )
                return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public void demoSetDrvInstalled(boolean set)
    {
        // Always create in case it doesn't already exist
        createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation");

        // Starts as a type 0 element with no data; when set is true it becomes type 1 holding
        // "true", otherwise the empty element is written, replacing any earlier DemoDrv value.
        WindowsRegistryElement wre = new WindowsRegistryElement();
        wre.setValue(0, null);
        if (set == true)
            wre.setValue(1, "true");
        setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation", "DemoDrv", wre);
    }
}
