/*
 * Connects the iSCSI management UI to the native SSMixLocal library. It loads the library once,
 * declares the native calls that read and change adapter, target, LUN, CHAP, boot, event and
 * diagnostic data, and keeps the logging settings that are handed to that library. A single lazily
 * created instance holds the logging fields, while static flags record whether the library is
 * loaded and whether host OS details have already been gathered. Logging setters copy each value
 * into the preferences, loadJniLoggingParameters reads them back, and updateJniLoggingFeature
 * pushes the current fields to native code. The other helpers fill a Host with OS details, run a
 * driver update from a zip, and change the application password.
 */
package com.rennemex.qms.iscsi.jni;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.LoopbackTestResults;
import com.rennemex.qms.iscsi.model.NodeInfo;
import com.rennemex.qms.iscsi.model.RWBTestResults;
import com.rennemex.qms.iscsi.model.ReturnStatus;
import com.rennemex.qms.iscsi.model.SCSIInqInfo;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.model.TargetInfo;
import com.rennemex.qms.iscsi.model.VPDInfo;
import com.rennemex.qms.iscsi.model.iSCSIStats;
import com.rennemex.qms.iscsi.model.iSNSDiscoveryConfig;
import com.rennemex.qms.iscsi.rpc.DriverVersionRequest;
import com.rennemex.qms.iscsi.util.IUtils;
import com.rennemex.qms.iscsi.util.TestStatus;
import com.rennemex.util.Encryption;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 *  ApiWrapper -  Java Native Interface
 *                JNI bridge
 *
 *
 *       This class performs the loading of the SSMixLocal library, and provides the
 *       Java Native interface with Native calls in C to obtain iSCSI and other information
 *       related to our Local Mode Application.
 *
 */
public class ApiWrapper
{


    public final static int JNI_DEF_SDMGT_MAX_PERSIST_DDBS = 64;

    public static final int JNI_DEF_SDMGT_VERSION_STR_LEN = 21;
    public static final int JNI_DEF_SDMGT_VERSION_IOCTL_STR_LEN = 30;

    /**
     * Every native error code below is this base plus a small offset, so JNI_DEF_INVALID_PARAMETER
     * = 0x20000000 + 0x64 = 0x20000064.
     */
    public final static int JNI_DEF_SDMGT_BASE_ERROR_CODE = 0x20000000;

    public static final int JNI_DEF_STATUS_NONE = 0;
    public static final int JNI_DEF_STATUS_ERROR = -1;

    public static final int JNI_DEF_INVALID_PARAMETER      = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0064;
    public static final int JNI_DEF_INVALID_HANDLE         = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0065;
    public static final int JNI_DEF_COMMAND_NOT_SUPPORTED  = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0066;
    public static final int JNI_DEF_DEVICE_BUSY            = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0067;
    public static final int JNI_DEF_REQUEST_PENDING        = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0068;
    public static final int JNI_DEF_REQUEST_SUSPENDED      = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0069;
    public static final int JNI_DEF_RETRY_PENDING          = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x006a;
    public static final int JNI_DEF_DATA_OVERRUN           = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x006b;
    public static final int JNI_DEF_DATA_UNDERRUN          = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x006c;
    public static final int JNI_DEF_DEV_NOT_FOUND          = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x006d;
    public static final int JNI_DEF_COPY_ERR               = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x006e;
    public static final int JNI_DEF_FW_MAILBOX             = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x006f;

    /**
     * The codes continue one by one up to base + 0x7e; offset 0x7f is not used, and the DDB write
     * failure codes start at 0x80.
     */
    public static final int JNI_DEF_UNSUPPORTED_SUBCODE    = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0070;
    public static final int JNI_DEF_UNSUPPORTED_VERSION    = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0071;
    public static final int JNI_DEF_BUFFER_TOO_SMALL       = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0072;
    public static final int JNI_DEF_INVALID_REQUEST        = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0073;
    public static final int JNI_DEF_OUT_OF_MEMORY          = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0074;
    public static final int JNI_DEF_UNKNOWN                = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0075;
    public static final int JNI_DEF_INVALID_REGISTRY_SETTING = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0076;
    public static final int JNI_DEF_API_BUILT_DATA         = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0077;
    public static final int JNI_DEF_PERSISTENT_STORAGE_ERROR = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0078;
    public static final int JNI_DEF_DEVICE_NOT_READY       = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0079;
    public static final int JNI_DEF_DEVICE_OFFLINE         = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x007a;
    public static final int JNI_DEF_HBA_NOT_READY          = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x007b;
    public static final int JNI_DEF_HBA_QUEUE_FULL         = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x007c;
    public static final int JNI_DEF_UNKNOWN_DSTATUS        = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x007d;
    public static final int JNI_DEF_STATUS_CONVERSION_NEEDED = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x007e;

    /**
     * Failure codes for writing device database entries run from 0x20000080 to 0x20000086.
     */
    public static final int JNI_SETDDB_LOGO_FLASHFAIL      = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0080;
    public static final int JNI_SETDDB_LOGO_RFFAIL         = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0081;
    public static final int JNI_SETDDB_LOGO_RAMFAIL        = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0082;
    public static final int JNI_SETDDB_LOGO_FAIL           = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0083;

    public static final int JNI_SETDDB_FLASH_FAIL          = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0084;
    public static final int JNI_SETDDB_RF_FAIL             = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0085;
    public static final int JNI_SETDDB_RAM_FAIL            = JNI_DEF_SDMGT_BASE_ERROR_CODE + 0x0086;
    /**
     * These three are plain small values, not offsets from the base, so they stay outside the
     * 0x2000xxxx range of the native codes.
     */
    public static final int JNI_METHOD_ID_FAILURE          = 0x01001;
    public static final int JNI_FIND_CLASS_FAILURE         = 0x01002;
    public static final int JNI_NEW_OBJECT_FAILURE         = 0x01003;




    /**
     * Shared instance, created by the first getInstance call and returned to every later caller.
     */
    private          static volatile ApiWrapper   apiWrapper     = null;
    /**
     * Static, so one flag covers the whole process. loadLibrary sets it only after a load
     * succeeds, and setLibraryLoaded can overwrite it.
     */
    private          static volatile boolean m_LibraryLoaded     = false;
    /**
     * Bit mask built from the *_BIT fields below and passed as the flags argument of
     * setLoggingOptions.
     */
    private          int                 m_JniLoggingOptions     = 0;
    /**
     * Trace flags passed to enableSdmTrace until loadJniLoggingParameters or
     * setiSDMAPILoggingOptions replaces them.
     */
    private          int                 m_iSDMAPILoggingOptions = 0x02000100;
    private          String              m_JniTraceFilename      = "";
    private     		 String              m_IsdmapiTraceFilename  = "isdmapi_debug.log";	// Default Filename
    private          int                 m_JniLoggingLevel       = 0;
    private          int                 m_IsdmapiLoggingLevel   = 256;	// Default level
    /**
     * Measured in kilobytes and passed unchanged as the maxSizeInKb argument of setLoggingOptions.
     */
    private          int                 m_JniMaxLogFileSizeKB   = 5000;
    /**
     * Measured in bytes. The KB setter and getter convert with a factor of 1000, not 1024, so this
     * default reads back as 4000 KB.
     */
    private	         int   							 m_MaxIsdmapiFileSizeB   = 4000000;	// Default Filesize 4MB
    /**
     * Each option is a single bit (1, 2, 4, 8, 16), so the mask combines them by addition; logging
     * plus logging to file gives 3.
     */
    int                 LOGGING_ENABLE_BIT            = 1;
    int                 LOG_TO_FILE_ENABLE_BIT        = 2;
    int                 LOG_SPECIFIC_LEVEL_BIT        = 4;
    int                 LOG_DATETIME_ENABLE_BIT       = 8;
    int									LOG_BUFFERING_ENABLE_BIT      = 16;
    /**
     * Static cache flag for getHostInfo. It is set only after a complete run and cleared by
     * getInstance when it creates the instance, by clearOSInfoFlag, or by forceUpdate.
     */
    private static boolean                   m_done               = false;
    /**
     * Working folder name under user.dir where iSCSIUpdateDriver unpacks the driver package.
     */
    public static final String ISCSI_DRIVER_DIR     = "iscsi_driver";

    /**
     * Private, so the only instance comes from getInstance.
     */
    private ApiWrapper()
    {
        Trace.warn("*** Singleton object created.\n\n");
    }

    /**
     * Creates the instance on first use and resets the host info cache flag, so the first
     * getHostInfo call on the new object collects data again.
     */
    public static ApiWrapper getInstance()
    {
        if (apiWrapper == null)
        {
        	    Trace.warn("/n *** Creating iSCSI Local Mode API Object/n");
            apiWrapper = new ApiWrapper();
            m_done = false;
        }
        return apiWrapper;
    }

    /**
     * Returns the loaded flag and does nothing more if the library is already loaded. It first
     * searches java.library.path; on UnsatisfiedLinkError it tries an absolute path in the working
     * directory, and if that also fails it shows an error dialog and returns false.
     */
    public boolean loadLibrary()
    {

        String libraryName = "";

        try
        {
            // Check to see that we haven't loaded the library
            if(!m_LibraryLoaded)
            {
                 String currDir = System.getProperty("user.dir");
                 String libraryPath = System.getProperty("java.library.path");
                 // Built before the first attempt so the catch block can reuse it. mapLibraryName
                 // adds the platform prefix and suffix, giving for example SSMixLocal.dll on
                 // Windows or libSSMixLocal.so on Linux.
                 libraryName = currDir + "/" + System.mapLibraryName("SSMixLocal");
      				   
                 Trace.warn("\nLibrary Path=" + libraryPath + "\nLibraryName=" + libraryName);
                 // Looks up the name only in the folders listed in java.library.path.
                 System.loadLibrary("SSMixLocal");
                 // Reached only if loadLibrary returned without throwing, so the flag never claims
                 // a load that did not happen.
                 m_LibraryLoaded = true;
                 Trace.warn("\n\n*** Libarary iSCSI Local Mode Load complete.... \"SSMixLocal\"");
            }
        }
        catch( UnsatisfiedLinkError err )
        {
            err.printStackTrace();              
            Trace.warn("\n\n*** Failed to load iSCSI Local Mode library!!!\n   Error: " + err.getMessage());
						// Try loading the library by its full path in the current directory
						try{
							System.getProperty("java.library.path");
          		// System.load needs an absolute file name. user.dir is absolute, so this tries the
          		// library file directly in the working directory.
          		System.load(libraryName);
          		m_LibraryLoaded = true;
          		Trace.warn("\n\n*** Libarary iSCSI Local Mode Load complete.... \"" + libraryName + "\"");
						}catch( Throwable e2 ){
							e2.printStackTrace();
              Trace.warn("Error with 2nd attempt to load library - " + e2.getMessage());
							// The dialog shows the message of the first error, not of this second
							// attempt, followed by the library name.
							IscsiTreeControl.instance().showMessageDialogWithSyncLater( IscsiTreeControl.instance().getMainWindow(),
								iSCSIConstants.getMsgString("iscsi.jni.library.load_failed.message") + err.getMessage() + " - " + "SSMixLocal" ,
								iSCSIConstants.getMsgString("iscsi.jni.library.load_failed.title"), JOptionPane.ERROR_MESSAGE);
						}
        }

        return m_LibraryLoaded;
    }

    /**
     * Lets callers check for the native library before calling any native method.
     */
    public static boolean isLibraryLoaded()
    {
        return m_LibraryLoaded;
    }

    /**
     * Setting false makes the next loadLibrary call try the load again.
     */
    public static void setLibraryLoaded(boolean libraryLoaded)
    {
        m_LibraryLoaded = libraryLoaded;
    }

    /**
     * Every native method from here on is resolved in SSMixLocal. Calling one before loadLibrary
     * has succeeded throws UnsatisfiedLinkError, as JNI does for any unbound native method.
     */
    public native int getiSCSIAdapterInfo(int hBA, NodeInfo PNodeInfo);

    public native int getiSCSIFWInfo(int hBA, HBA PHBA);

    public native int getiSCSIDriverInfo(int hBA, HBA PHBA);

    public native int getiSCSIHBAData(int hBA, HBA PHBA);
    
    public native int getiSCSIHBAState(int hBA, HBA PHBA);
    
    public native int getiSCSITargetData(int hBA, HBA PHBA, Target target);

    public native int getiSCSILunData(int index, LUN Lun);

    public native int getiSCSIEntryNum(int HBA);

    public native int getiSCSIStatistics(int hBA, iSCSIStats stats);
    
    public native int getiSCSIStatistics4022(int hBA, iSCSIStats stats);

    public native int getiSCSIStatistics4032(int hBA, iSCSIStats stats);

    public native int getFWData(int hBA,HBA PHBA);

    public native int getChipInfo(int hBA, HBA pHba);

    public native int getScsiInquiryData(int targetIndex, TargetInfo tInfo, SCSIInqInfo iqInfo);

    public native int getScsiReportLUNsData(int targetIndex, HBA PHBA, Target target);

    public native int getScsiReadCapacityData(int lun, LUN pLUN);

    public native String getVersioniSCSI();

    public native int getISCSIFWDefaults(int hBA, InitFW initFW);

    /**
     * Unlike most of its neighbours, this returns the entry object itself instead of filling a
     * passed-in object and returning a status.
     */
    public native DevDBEntry getDefaultDDBEntry(int hBA, boolean flag);

    public native int getInitialDDBEntry(int hBA, DevDBEntry devDBEntry,
      int selectBool, boolean fwFirst);

    public native int getCHAPTableData(int hBA, HBA PHBA);

    public native int getCHAPTableSparse(int hBA, HBA PHBA);

    public native int getConnectErrorLog(int hBA, HBA PHBA);

    public native int getARPLog(int hBA, HBA PHBA);

    public native int getDestinationCache(int hBA, HBA PHBA);

    public native int getNeighborCache(int hBA, HBA PHBA);

    public native int getRouterTable(int hBA, HBA PHBA);

    public native int getLocalPrefixTable(int hBA, HBA PHBA);

    public native int getiSNSDiscoveryConfig(int host, iSNSDiscoveryConfig config);

    public native int getiSNSTargets(int host, HBA PHBA);

    public native int getHostData(Host host);

    public native String iSCSIGetDriverVersion(int hBA, DriverVersionRequest version,
      	String currentVersion, String newVersion);
	
    public native int setFWData(int hBA, HBA PHBA);		

    public native int setFWDataACB(int hBA, HBA PHBA, int i);

    public native int setDDBsData(int hBA, HBA PHBA, DevDBEntry diff[]);

    public native int setDDBData(int hBA, HBA PHBA, DevDBEntry devDBEntry,
      int selectBool);

    public native int interactiveSendTarget(int hBA, HBA PHBA, DevDBEntry diff);

    public native boolean setISCSIDefaults(int hBA);

    public native int setCHAPTableData(int hBA, CHAPTableEntry chapTableEntry[]);

    public native int setCHAPTableSparse(int hBA, CHAPTableEntry table[],
      	CHAPTableEntry old[]);

    public native int eraseCHAPTable(int hBA);

    public native int setiSNSDiscoveryConfig(int hBA, iSNSDiscoveryConfig discoverConfig);

    public native int flushSAs(int deviceIndex, int ddbIndex);

    public native int logoutDDB(int deviceIndex, int ddbIndex, int mode_Option,
      int persistent_Option);

    public native int ping(int deviceIndex, IPAddr ipAddr, int intraceRouteFlag, int loopCount, int ioBufferSize);

    public native int readWriteBufferTest(int deviceIndex, TargetInfo tgata[], boolean virtualNode, int loopCount, char[] dataPattern, TestStatus testStatusobj, RWBTestResults result[]);

    public native int loopbackTest(int deviceIndex, int LoopCount, boolean loopMode, int loopBackFrameLength, TestStatus testStatusobj, LoopbackTestResults result);

    public native int retrieveDiagFile( int deviceIndex, String filename, int fileTYPE );

    public native boolean iSCSIUpdateFW(int hBA, String imageFileName, short version);

    public native boolean resetISCSIHBA(int hBA);

    public native int restoreDefaults(int deviceIndex, int option_Option,
      int reboot_Option, int clearChip_Option, short power_Cycle_Flag);

    public native boolean resetISCSICounters(int hBA, int persistent_Option);

    public native boolean openDevice(int device_Index);

    public native boolean closeDevice(int device_Index);

    public native void initJNINative();

    public native int getBootInfo(int device_Index, BootInfo bootInformation);

    public native int setBootInfo(int device_Index, BootInfo bootInformation);

    public native int getIBMVPD(int device_Index, VPDInfo vPDInfoObj);

    /**
     * setPassword treats 0 as a valid user and returns any other value unchanged as its own
     * result.
     */
    public native int validateSystemUser( String userName, String passWord );
  
	   public native ReturnStatus updateDriver( String DriverDirectory, int wait );
	
	   public native int enableAENsForDevice(int deviceIndex, int AENMask, FullHost host);
	
	   public native int getAENsForDevice(int deviceIndex, int AENMask, FullHost host);

	   public native int disableAENsForDevice(int deviceIndex, int ddbIndex);

	   public native int ignoreAENs(int deviceIndex, boolean flag, int AENMask);
		
   	public native int startAENValidTime(int deviceIndex, int time);

	   /**
	    * Called by updateJniLoggingFeature with the file size in bytes and the base trace
	    * filename, plus only an archive extension.
	    */
	   public native int enableSdmTrace(int traceflags, int maxFileSizeB, String traceFile,
	  	  																String archiveExt);

   	/**
   	 * Called by updateJniLoggingFeature with the size in kilobytes and a full archive filename.
   	 */
   	public native int setLoggingOptions(int flags, int maxSizeInKb, int loglevels,
   																		  String traceFile, String archiveFile);


    /**
     * getHostInfo
     *
     *  This method calls the <code>JNI</code> interface to retrieve information about the local host system.
     *  Note: We've cached this information to reduce the amount of overhead retrieving information that
     *        wouldn't change during the execution of the application.  Passing forceUpdate re-obtains it.
     */

    public void getHostInfo( com.rennemex.qms.iscsi.model.Host host, boolean forceUpdate )
    {
       // Read once. These properties supply the fallback OS name and version and always supply the
       // architecture.
       Properties myProps = System.getProperties();
       int hostDataReturnCode = 0;
       boolean  jniHostDataValid = false;
				
       // Clearing the flag here makes the check below pass, so every step runs again and
       // overwrites the cached values in host.
       if( forceUpdate )
           m_done = false;
    
       // After one complete run, later calls leave host exactly as it is.
       if( m_done ) {
           	return; 
       }
       
       // Obtain the name of the local machine
       try
       {
           // Any exception while finding the local name becomes "Unknown" instead of stopping the
           // OS lookup.
           host.setHostName( HostInfoAPI.getInstance().determineLocalHostName() );
       }
       catch( Exception ex )
       {
           host.setHostName("Unknown");
       }
        
       // Now get the OS Information
       host.setPlatform("");
       // The platform is emptied just before this, so a non-empty platform after getHostData shows
       // that the native call set it.
       try
       {
           Trace.traceAt(Trace.LEVEL_COM, "About to call getHostData()");
           // The native call writes its results straight into host, and a return of 0 is read as
           // success.
           hostDataReturnCode = getHostData( host );
           if ( hostDataReturnCode == 0 )
           {
           	   // The call to getHostData() was ok
           	   if ( host.getPlatform() != null && host.getPlatform().length() > 0 )
           		 {
           	   	  // JNI behaved - return values are not null
           	   	  host.setOSType( host.getPlatform() );
           	   	  // Set only when the call returned 0 and left a non-empty platform. The OS type
           	   	  // then takes the platform text as it is.
           	   	  jniHostDataValid = true;  // lets use JNI host data retrieval
           		 }
           }
       }
       catch( Exception ex )
       {
   	       // There was a problem with the ability to read host data from JNI
           jniHostDataValid = false;
       }

       Trace.traceAt( Trace.LEVEL_TRACE, "\n\n****JNI OS Type: " + host.getOSType() +
   		                              ", JNI OS Platform: " + host.getPlatform() +
   		                              ", JNI OS Version: " + host.getOSVersion() +
   		                              ", JNI Host Data Valid: " + jniHostDataValid + "****\n\n");
       
       // Java fallback: version and platform come from os.version and os.name, and the OS type is
       // worked out from them below.
       if ( !jniHostDataValid )  // Use Java to determine the OS information
       {
       	 	host.setOSVersion( myProps.getProperty("os.version") );
           host.setPlatform(  myProps.getProperty("os.name") );
       }
	   
       // The architecture always comes from Java, even when the native data was accepted.
       host.setArchitecture( myProps.getProperty("os.arch") );
       
       Trace.traceAt( Trace.LEVEL_TRACE, "\n\n****OS Version: " + myProps.getProperty("os.version") +
                                      ", OS Arch: " + myProps.getProperty("os.arch") +
                                           ", OS Platform: " + myProps.getProperty("os.platform") +
                                              ", OS Name: " + myProps.getProperty("os.name") + "****\n\n");
       // For os.arch "sparc" this gives " (SPARC)". The suffix is appended only to the SunOS type.
       String tempArch = myProps.getProperty("os.arch");
       String osArch = "";
       if( tempArch != null )
       {
           osArch = " (" + tempArch.toUpperCase() + ")";
       }
       // Matching is done on upper-case substrings, so a platform of "Windows Server" matches
       // "WIN".
       String temp = host.getPlatform().toUpperCase();

       // On Windows the OS type is rewritten only on the Java fallback path, because the native
       // path already set it. The SunOS and last branches below overwrite it in every case.
       if( temp.indexOf("WIN" ) >= 0   )
       {
       	 if( !jniHostDataValid )   // Get only if JNI didn't do it
       	 {
        	 /* The versions we recognize */
        	 String osVersionTrimmed = host.getOSVersion().trim();
        	 // Only versions 5.0, 5.1, 5.2 and 6.0 map to a fixed name. Any other version uses the
        	 // platform, so os.name "Windows 10" gives "Microsoft Windows 10".
        	 if( osVersionTrimmed.equals( "5.0" ) )
        	     host.setOSType("Microsoft Windows 2000");
        	 else if( osVersionTrimmed.equals( "5.1" ) )
        	      host.setOSType("Microsoft Windows XP");
        	 else if( osVersionTrimmed.equals( "5.2" ) )
        	    host.setOSType("Microsoft Windows 2003");
        	 else if( osVersionTrimmed.equals( "6.0" ) )
        	 		host.setOSType("Microsoft Windows Vista");
        	 else
        	 		host.setOSType( "Microsoft " + host.getPlatform());
        }
    	}
         else if( temp.indexOf("SUN" ) >= 0 )
         	    host.setOSType("SunOS" + osArch);
         else if( temp.indexOf("SOL" ) >= 0 )
              host.setOSType("SunOS" + osArch);
         else
         {
         		// Any platform not containing WIN, SUN or SOL is taken from the release files. A
         		// null result there becomes "Unknown".
         		temp = getLinuxType();
         	  if( temp != null ) 
         	  {
         	  	  host.setOSType( temp );
         	  }      	  
          	 else
              host.setOSType("Unknown");
         }

        // Set only at the very end, so an exception thrown earlier leaves the flag false and the
        // next call tries again.
        m_done = true;
    }

    /**
     * Has the same effect as passing forceUpdate on the next getHostInfo call.
     */
    public void clearOSInfoFlag()
    {
        m_done = false;
    }

    /**
     * Returns the first line of the first release file below that exists, with the second one
     * prefixed by "Linux". Returns null if neither file exists, the file cannot be read, an error
     * occurs, or the line reaches the buffer limit.
     */
    private String getLinuxType()
    {
       // type ends up null before any file is read, so every early return on an error path returns
       // null.
       String type = new String();
       type = null;       
       int i = 0;

       File        rh;
       // Holds at most 255 characters. The read loops return null as soon as the index reaches
       // 255.
       char[]      typeInfo = new char[256];
       rh = new File("/etc/redhat-release");
       File suse;
       suse = new File("/etc/SuSE-release");

		   // The second release file is checked only when this one is absent. If this one exists
		   // but cannot be used, the result is null without trying the other.
		   if ( rh.exists() )
       {
         try
         {
				   if ( rh.canRead() && rh.length() > 0 ){
             
						 FileReader fr = new FileReader(rh);
 						 try {
							   for (char ch = ((char) fr.read() ); ch != '\n'; ch = ((char) fr.read()) ) {							        
                        // Prints each character to standard output on its own line as it is read.
                        System.out.println( ch );
                        if( i == 255 ) 
           		            return null;
                        typeInfo[i++] = ch;
							   }
               
               // The String covers all 256 slots. The unused slots hold '\0', which trim() removes
               // with other characters up to space, so a line "release 7.2" comes back as "release
               // 7.2".
               if( i > 0 ) {
              	 		String osVersion = new String( typeInfo );
              	 		type = osVersion.trim();  // Compress 
               }
               
               return(type);
      
						 } catch( IOException e ) {
							  System.out.println("Got Exception:  " + e + ".");
							  return (type);
						 } finally {
							  // The reader is closed on every path, and any error while closing is
							  // ignored.
							  try { fr.close(); } catch( IOException ce ) { }
						 }
       		 }
       		 else
       		 {
       		   // A file that exists but cannot be read gives null.
       		   System.out.println("The File " + rh + " cannot be read.");
       		   return (type);
       		 }
         }
         catch(Exception er)
         {
           System.out.println("Got Exception:  " + er.getMessage() + ".");
           er.printStackTrace();
           return(type);
         }
       }
       else if ( suse.exists()  && suse.length() > 0 ){
       	  try
          {
       	      
       	    if ( suse.canRead() ){
             
							 FileReader fr = new FileReader(suse);
							 try{
          			   // The first character is read before the prefix is written. "Linux" fills
          			   // slots 0 to 4, so the line is stored from index 5; a line "Server 11"
          			   // gives "LinuxServer 11".
          			   char ch = ((char) fr.read());
          			   String linuxString = "Linux";
          			   for ( int jj = 0; jj < 5; jj++ ){
       							   typeInfo[i++] = linuxString.charAt(jj);
       						 }
       						 for (; ch != '\n'; ch = ((char) fr.read()) ){							        
                      System.out.println( ch );
                      // The 255 limit counts the five prefix characters, so at most 250 characters
                      // of the line fit.
                      if( i == 255 )
           		            return null;
                      typeInfo[i++] = ch;
                   }
            
                   if( i > 0 ) {
              	 		String osVersion = new String( typeInfo );
              	 		type = osVersion.trim();  // Compress 
                   }
              
                   return(type);
      
							 } catch( IOException e ) {
							   System.out.println("Got Exception:  " + e + ".");
							   return (type);
							 } finally {
							   try { fr.close(); } catch( IOException ce ) { }
							 }
       		 }
       		 else
       		 {
       		   System.out.println("The File " + suse + " cannot be read.");
       		   return (type);
       		 }
          }
          catch(Exception err)
          {
            System.out.println("Got Exception:  " + err.getMessage() + ".");
            err.printStackTrace();
            return(type);
          } 	  
        }
        // Reached only when neither release file exists, so the result is null.
        return(type);
      }
	   /****************************************************************************/



    /**
     * iSCSIUpdateDriver
     *
     *  This method calls the <code>JNI</code> interface to update the iSCSI Driver..
     *
     * @return      true if the update failed
     */

    public boolean iSCSIUpdateDriver( String zipFilePath, HBA hba, boolean userZip )
  	{
        // Built with |=, so a true result from either folder step stays true, and the update is
        // then skipped.
        boolean errorReturn = false;
        // Built with a backslash separator, under the current working directory.
        String driverDirString = System.getProperty("user.dir") + "\\" + ISCSI_DRIVER_DIR;

        ReturnStatus status = null;

        boolean dirToExist = true;  // The folder does have to exist.
        // Empties the working folder before unpacking, so files left over from an earlier package
        // are not passed to the update.
        errorReturn |= IUtils.deleteDirFiles( driverDirString, dirToExist );

  		  // Unpacks the package into the working folder that is handed to the native update.
  		  errorReturn |= IUtils.unZipFile( zipFilePath, driverDirString );

       	if (!errorReturn)  // If we successfully unzipped, lets update the driver...
       	{
       	    // Passed as the wait argument of the native updateDriver.
       	    int UPDATE_DRIVER_DEFAULT_WAIT = 0;
       	    // getInstance returns this same shared object, so this is a call on the current
       	    // instance.
       	    status = ApiWrapper.getInstance().updateDriver( driverDirString, UPDATE_DRIVER_DEFAULT_WAIT );
       	}
       	
   	    // Cleanup directory
   	    boolean dirToExist2 = false;  // The folder should no longer exist for cleanup purposes
   	    // The cleanup runs whether or not the update was attempted, so the unpacked files do not
   	    // outlast this call.
   	    IUtils.deleteDirFiles( driverDirString, dirToExist2 );
        
       	// Shown in the error dialog when no status object came back.
       	String responseString = "Invalid Status Returned";

   	   	// A returned status sets the result to false even when its text reports a failure, so the
   	   	// return value only tells whether the native call produced a status.
   	   	if ( status != null )
   	  	{
   	  	  errorReturn = false;
   	      responseString = status.getStatusString();
   	      Trace.traceAt( Trace.LEVEL_COM, "Driver Update Complete, message:  " + responseString + "." );
   	      
   	      // Success is recognised by text only. A message containing "reboot needed", "reboot not
   	      // needed" or "check console" gets an information dialog; any other text gets an error
   	      // dialog.
   	      if( (responseString.indexOf("reboot not needed" ) == -1) && ( responseString.indexOf("reboot needed") == -1 ) && ( responseString.indexOf("check console") == -1  ) )
            {
        			 IscsiTreeControl.instance().showMessageDialogWithSyncLater( IscsiTreeControl.instance().getMainWindow(),
        				   "Unable to update driver.\n" + responseString.trim() , "Update Driver", JOptionPane.ERROR_MESSAGE);
   	      }
   	  		else{
    	  	 IscsiTreeControl.instance().showMessageDialogWithSyncLater( IscsiTreeControl.instance().getMainWindow(),
             responseString.trim(),
              "Update Driver", JOptionPane.INFORMATION_MESSAGE);
   	  		}
    	  } 
    	  else {
    	  	 // Covers both a failed unzip, where the update never ran, and a native call that
    	  	 // returned no status.
    	  	 errorReturn = true;
    	  	 Trace.warn( "Driver Update Error - \nNull Status Returned. " );
           IscsiTreeControl.instance().showMessageDialogWithSyncLater( IscsiTreeControl.instance().getMainWindow(),
            			   "Unable to update driver.\n" + responseString.trim() , "Update Driver", JOptionPane.ERROR_MESSAGE);	  
    	  }
        
        Trace.traceAt( Trace.LEVEL_COM, "Response JNI UpdateDriver() - " );
        
  		  // True means no status was obtained. The dialogs above tell the user what happened
  		  // either way.
  		  return errorReturn;
  	}



    /**
     * Returns 0 when the password was changed, -1 if any check failed, or the nonzero value from
     * validateSystemUser. The system user is checked first, then the stored old password from the
     * agent file or local properties is decrypted and compared with the entered one, and only if
     * everything passed is the new password encrypted and saved.
     */
    public int setPassword(Host host, int passwordType, String SysLogin, String SysPassword, String OldPassword,
											String NewPassword, String VerifyPassword, JPanel jpanelClass)
		{
		  // Written back as the repair value when a stored password is missing or empty.
		  final String ENCRYPTED_DEFAULT_PASSWORD = "<encrypted-default-password>";
			// Prefix that marks where each trace message below came from.
			String strTrace = "HostSecurityTabPanel.ApplyjButton_actionPerformed";
			// Failed checks set -1 but later checks still run, so the user may see several
			// dialogs; only the final value decides whether the new password is saved.
			int argJNI = 0;		// Initialize to "ALL is OK"

			// First, we should always verify the user is valid
      int systemUserOk = 0;

			// System user validation is skipped on Windows 2000
			if( host.isWindows() && ( host.getOSType().indexOf("2000") != -1 ) )
        systemUserOk = 0; // fake that it worked
			else
				systemUserOk =	validateSystemUser( SysLogin, SysPassword );

		  // Zero means the system user was accepted or the check was skipped.
		  if (systemUserOk == 0)
		    {
			    // Phase 1, validated system user is ok
			    // Check the password match
        Encryption qmsjEncryption = new Encryption();
			// App Access Password values,
        String oldPasswordSavedEncrypted = Utilities.getProperty("iscsi.application_configure.password", "");
			  // Empty unless decryption below succeeds, so a failed decrypt compares against ""
			  // and not against a stale value.
			  String oldPasswordSaved = "";
			  // Only the entered old password is trimmed. The new password is encrypted exactly as
			  // given.
			  String oldPasswordEntered = OldPassword.trim();

	   		// Agent Password values,
        String oldPasswordAgentEncrypted = null;
        // Stays "" when the agent password cannot be decrypted.
        String oldPasswordAgent = "";
        boolean agentPropFile = false;
        Properties agentProperties = null;	
        // On non-Windows hosts the agent file is looked up in a fixed directory; on Windows the
        // bare filename is resolved against the working directory.
        String agentPropertyFilename = iSCSIConstants.AGENT_PROPERTY_FILENAME;
        if (!iSCSIConstants.isLocalWindows()){
          agentPropertyFilename = iSCSIConstants.AGENT_PROPERTY_UX_DIR+iSCSIConstants.AGENT_PROPERTY_FILENAME;	  
        }
        // Loads the agent settings. The stream is closed even if loading fails, and agentPropFile
        // becomes true only after both load and lookup succeed.
        try {
        	  agentProperties = new Properties();
        	  BufferedInputStream bis = new BufferedInputStream(new FileInputStream(agentPropertyFilename));
        	  try {
        	    agentProperties.load( bis );
        	  } finally {
        	    bis.close();
        	  }
        	  oldPasswordAgentEncrypted = agentProperties.getProperty("node.agent.security.password","");
        	  agentPropFile = true;
        	}
        catch( FileNotFoundException fe ){
        		// With no agent file, the local password becomes the only reference and the only
        		// place the new password is saved.
        		Trace.warn("No agent properties file, saving password to local.properties only");
        		agentPropFile = false; // Report the error, but continue
        	}
        catch( Exception ex ){
	   		    // Any other read error is handled like a missing file: the agent file is left out
	   		    // of this whole operation.
	   		    Trace.warn("Unknown error with agent properties file\nError - " + ex.getMessage() );
	   		    ex.printStackTrace();
	   	      agentPropFile = false;   // Report the error, but continue
        }
			  
	   		// Start with the Agent first
	   		if( agentPropFile ) {
	   			// check for a null password here as this indicates that something failed above
	   			if( oldPasswordAgentEncrypted != null && oldPasswordAgentEncrypted.length() > 0 ) {
				     // If encryption is not ready, the agent password stays "" and the attempt is
				     // marked failed.
				     if(qmsjEncryption.isReady() ) {
	     				    oldPasswordAgent = qmsjEncryption.decrypt(oldPasswordAgentEncrypted).trim();   // Saved Password
	               }	
	             else {
				         JOptionPane.showMessageDialog( jpanelClass,
	                              iSCSIConstants.getExtString("iscsi.securitytab.app_access.encrypt_not_ready"),
	                              iSCSIConstants.getExtString("iscsi.securitytab.app_access.internal_error"),
	                              JOptionPane.ERROR_MESSAGE );
	         		  Trace.warn( strTrace + ": encryption object not ready to perform encryption (JCE not loaded)" );
	         		  argJNI = -1;
		             }
				     // A null from decrypt is taken as a failed decryption and reported the same
				     // way as encryption not being ready.
				     if( oldPasswordAgent == null ) {
	// Decryption failed
				      	oldPasswordAgent = "";      // Clear it
				       	JOptionPane.showMessageDialog( jpanelClass,
	                             iSCSIConstants.getExtString("iscsi.securitytab.app_access.encrypt_not_ready"),
	                             iSCSIConstants.getExtString("iscsi.securitytab.app_access.internal_error"),
	                             JOptionPane.ERROR_MESSAGE );
	         		Trace.warn( strTrace + ": encryption object error, null returned" );
	         		argJNI = -1;
				}
	   	    }
				else {   // the agent password was null or 0 length        
					JOptionPane.showMessageDialog( jpanelClass,
	                       		iSCSIConstants.getExtString("iscsi.securitytab.app_access.missing_agent_password"),
	                        iSCSIConstants.getExtString("iscsi.securitytab.app_access.internal_error"),
	                        JOptionPane.ERROR_MESSAGE );
	         	    			// The default is put only into the in-memory Properties. The agent
	         	    			// file is written only on the success path, which this failure
	         	    			// rules out.
	         	    			agentProperties.setProperty("node.agent.security.password", ENCRYPTED_DEFAULT_PASSWORD );  // Repair default

	         	    Trace.warn( strTrace + ": encryption object error, null returned" );
			          argJNI = -1;
	       	}		  		   		  	  
			}
			  
	  		// Now lets check the local password
			  // check for a null password here as this indicates that something failed above
			  if( oldPasswordSavedEncrypted != null && oldPasswordSavedEncrypted.length() > 0 ) {
	  				// The same decrypt steps as for the agent password, applied to the locally
	  				// stored password.
	  				if(qmsjEncryption.isReady() ) {
	     				  oldPasswordSaved = qmsjEncryption.decrypt(oldPasswordSavedEncrypted).trim();		// Saved Password
	            }
	  				
	          else{
	        		  JOptionPane.showMessageDialog( jpanelClass,
	                            iSCSIConstants.getExtString("iscsi.securitytab.app_access.encrypt_not_ready"),
	                            iSCSIConstants.getExtString("iscsi.securitytab.app_access.internal_error"),
	                            JOptionPane.ERROR_MESSAGE );
	       		  Trace.warn( strTrace + ": encryption object not ready to perform encryption (JCE not loaded)" );
	       		  argJNI = -1;
		        }
	  				if( oldPasswordSaved == null )
	    				{
	   // Decryption failed
	   					oldPasswordSaved = "";      // Clear it
	   					JOptionPane.showMessageDialog( jpanelClass,
	                             iSCSIConstants.getExtString("iscsi.securitytab.app_access.encrypt_not_ready"),
	                             iSCSIConstants.getExtString("iscsi.securitytab.app_access.internal_error"),
	                             JOptionPane.ERROR_MESSAGE );
	       		 Trace.warn( strTrace + ": encryption object error, null returned" );
	       		 argJNI = -1;
	    				}
	  		       }
			  else {    // the saved password was null or 0 length        
				      JOptionPane.showMessageDialog( jpanelClass,
	                           iSCSIConstants.getExtString("iscsi.securitytab.app_access.missing_saved_password"),
	                           iSCSIConstants.getExtString("iscsi.securitytab.app_access.internal_error"),
	                           JOptionPane.ERROR_MESSAGE );
	       		 // Unlike the agent repair, this default goes straight to the local properties
	       		 // through Utilities.setProperty.
	       		 Utilities.setProperty("iscsi.application_configure.password", ENCRYPTED_DEFAULT_PASSWORD );		// Repair default
	       		 Trace.warn( strTrace + ": encryption object error, null returned" );
	       		 argJNI = -1;
	  		}		          

    // Validate Old Password Entry
			  // Ensure the Old Password matches
            if ( agentPropFile )
            {
				// With an agent file, the agent password is the only reference. An empty entry
				// against a non-empty stored password is reported as invalid, and any other
				// difference as a mismatch.
				if(oldPasswordAgent != null && oldPasswordAgent.length() > 0 && oldPasswordEntered.equals(""))
            	{
				   	JOptionPane.showMessageDialog( jpanelClass,
                                     iSCSIConstants.getExtString("iscsi.securitytab.app_access.ivalid_old_pwd"),
                                     iSCSIConstants.getExtString("iscsi.securitytab.app_access.apply_pwd_title"),JOptionPane.ERROR_MESSAGE );
				 	argJNI = -1;
              	}
            	else if( !oldPasswordAgent.equals( oldPasswordEntered ) )
            	{
                	JOptionPane.showMessageDialog( jpanelClass, iSCSIConstants.getExtString("iscsi.securitytab.app_access.pwd_mismatch"),
               									   iSCSIConstants.getExtString("iscsi.securitytab.app_access.apply_pwd_title"), JOptionPane.ERROR_MESSAGE );
                	argJNI = -1;
            	}
		    }
        	else if( oldPasswordSaved != null && oldPasswordSaved.length() > 0 && oldPasswordEntered.equals(""))
        	{
			    JOptionPane.showMessageDialog( jpanelClass,
                                iSCSIConstants.getExtString("iscsi.securitytab.app_access.ivalid_old_pwd"),
                                iSCSIConstants.getExtString("iscsi.securitytab.app_access.apply_pwd_title"),JOptionPane.ERROR_MESSAGE );
			  	argJNI = -1;
           	}
        	else if( !oldPasswordSaved.equals( oldPasswordEntered ) )
        	{
            	JOptionPane.showMessageDialog( jpanelClass, iSCSIConstants.getExtString("iscsi.securitytab.app_access.pwd_mismatch"),
               									   iSCSIConstants.getExtString("iscsi.securitytab.app_access.apply_pwd_title"), JOptionPane.ERROR_MESSAGE );
            	argJNI = -1;
        	}

        	// Reached with 0 only if the user and the old password both passed, so nothing is
        	// saved after any failure.
        	if( argJNI == 0 )
        	{
    			String strAppNewPasswordEncrypted = null;

				if( qmsjEncryption.isReady() ) {
				    String newPasswordEntered = NewPassword;
		 			  // A null or blank result from encrypt counts as a failure, and nothing is
		 			  // stored in that case.
		 			  strAppNewPasswordEncrypted = qmsjEncryption.encrypt(newPasswordEntered);

    // Ensure we checked encrypt method for success
    				if (strAppNewPasswordEncrypted != null && strAppNewPasswordEncrypted.trim().length() > 0) {
    				    // The same ciphertext is saved locally and then in the agent file, so both
    				    // hold matching passwords afterwards.
    				    Utilities.setProperty("iscsi.application_configure.password", strAppNewPasswordEncrypted);
    				 
    				    if(agentPropFile) {
		        				agentProperties.setProperty("node.agent.security.password", strAppNewPasswordEncrypted );
		        				// Writes the whole agent property set back to its file, including
		        				// the new password.
		        				IUtils.writePropertiesFile( agentPropertyFilename, agentProperties);
		        		}
		        			    				
    				    JOptionPane.showMessageDialog( jpanelClass,
	                                       iSCSIConstants.getExtString("iscsi.securitytab.app_access.pwd_update_complete"),
	                                        iSCSIConstants.getExtString("iscsi.securitytab.app_access.apply_pwd_title"),JOptionPane.INFORMATION_MESSAGE );
    				}
    				else {
    				    JOptionPane.showMessageDialog( jpanelClass,
	                                       iSCSIConstants.getExtString("iscsi.securitytab.app_access.pwd_update_failed"),
	                                       iSCSIConstants.getExtString("iscsi.securitytab.app_access.apply_pwd_title"),JOptionPane.ERROR_MESSAGE );
	         				argJNI = -1;
    				}
				}

			  else{
				    JOptionPane.showMessageDialog( jpanelClass,
	                               iSCSIConstants.getExtString("iscsi.securitytab.app_access.encrypt_not_ready"),
	                               iSCSIConstants.getExtString("iscsi.securitytab.app_access.internal_error"),
	                               JOptionPane.ERROR_MESSAGE );
	       		Trace.warn( strTrace + ": encryption object not ready to perform encryption (JCE not loaded)" );
	       		argJNI = -1;
			  }
				
    		}
		} // end system user check
		else
		{
			// Passes on the native validation code, so callers can tell a rejected user from a
			// failed password check, which returns -1.
			argJNI = systemUserOk;
			Trace.warn( strTrace + ": System User Authentication Failed" );
		}
		  
		return( argJNI );
	}
	
	/**
	 * Sends the current field values to the native library, so setters take effect in native code
	 * only after this runs. For a trace file "jni.log" the archive name is "jni.log_archive".
	 */
	public void updateJniLoggingFeature( Host thisHost )
    {
       // Name of the archive trace file
		   String archiveTraceFilename = m_JniTraceFilename + "_archive";

       // This method assumes that the jni library is loaded
       Trace.traceAt( Trace.LEVEL_COM, "" + "Update JNI Logging Options:" +
           "m_JniLoggingOptions=0x" + Integer.toHexString(m_JniLoggingOptions) + "\n" +
           "m_JniMaxLogFileSizeKB=" + m_JniMaxLogFileSizeKB + "\n" +
           "m_JniLoggingLevel=" + "0x" + Integer.toHexString(m_JniLoggingLevel) + "\n" +
           "m_JniTraceFilename=" + m_JniTraceFilename + "\n" +
           "archiveTraceFilename=" + archiveTraceFilename + "\n" );
       
       // The native logging size is in kilobytes here, while the second call below takes bytes.
       setLoggingOptions( m_JniLoggingOptions,
    		   							m_JniMaxLogFileSizeKB,
    		   							m_JniLoggingLevel,
    		   							m_JniTraceFilename,
    		   							archiveTraceFilename );
       							
  	   String archiveExt = "_archive";
       
	   // This trace gets the base filename plus only the archive extension, not a full archive
	   // name as above.
	   enableSdmTrace( m_iSDMAPILoggingOptions,
			   m_MaxIsdmapiFileSizeB,
			   m_IsdmapiTraceFilename,
			   archiveExt);
    }

    //-----------------------------------------------------------------------
    // JNI Logging feature options accessor methods (mutators)
    //-----------------------------------------------------------------------
   public void setJniLoggingOptions( int JniLoggingOptions )
    {
       // Stores the mask and saves each bit as its own preference flag. 0x0B (1+2+8) turns on
       // logging, file output and date-time, and turns off specific level and buffering.
       m_JniLoggingOptions = JniLoggingOptions;

       boolean jniLogEnabled = iSCSIConstants.isBitSet( m_JniLoggingOptions,
           LOGGING_ENABLE_BIT );
       IscsiTreeControl.instance().getPreferences().setJniLoggingEnabled(
           jniLogEnabled);

       boolean jniLogToFileEnabled = iSCSIConstants.isBitSet( m_JniLoggingOptions,
           LOG_TO_FILE_ENABLE_BIT );
       IscsiTreeControl.instance().getPreferences().setJniLogToFileEnabled(
           jniLogToFileEnabled);

       boolean jniLotSpecificLevelEnabled = iSCSIConstants.isBitSet( m_JniLoggingOptions,
           LOG_SPECIFIC_LEVEL_BIT );
       IscsiTreeControl.instance().getPreferences().setJniLogSpecificLevelEnabled(
           jniLotSpecificLevelEnabled);
       
       boolean jniLogDateTimeEnabled = iSCSIConstants.isBitSet( m_JniLoggingOptions,
       															LOG_DATETIME_ENABLE_BIT );
       IscsiTreeControl.instance().getPreferences().setJniLogDateTimeEnabled(
           jniLogDateTimeEnabled);
       
       boolean jniLogBufferingEnabled = iSCSIConstants.isBitSet( m_JniLoggingOptions,
              LOG_BUFFERING_ENABLE_BIT );
       IscsiTreeControl.instance().getPreferences().setJniLogBufferingEnabled(
              jniLogBufferingEnabled);
   	
    }
    /**
     * Returns the mask as last set or loaded, which may differ from what native code uses until
     * updateJniLoggingFeature runs.
     */
    public int getJniLoggingOptions()
    {
        return( m_JniLoggingOptions );
    }

    /**
     * Each setter below updates both the field and the matching preference, so
     * loadJniLoggingParameters later reads back the same values.
     */
    public void setJniTraceFilename(String JniTraceFilename)
    {
        // Change the filename
        m_JniTraceFilename = JniTraceFilename;
        IscsiTreeControl.instance().getPreferences().setJniLogFilename(JniTraceFilename);
    }
    public String getJniTraceFilename()
    {
        return( m_JniTraceFilename );
    }

    public void setJniLoggingLevel(int JniLoggingLevel)
    {   
        m_JniLoggingLevel = JniLoggingLevel;
        IscsiTreeControl.instance().getPreferences().setJniLogLevel(JniLoggingLevel);
    }
    public int getJniLoggingLevel()
    {
        return( m_JniLoggingLevel );
    }

    public void setJniMaxLogFileSizeKB(int MaxJniFileSizeKB)
    {
        m_JniMaxLogFileSizeKB = MaxJniFileSizeKB;
        IscsiTreeControl.instance().getPreferences().setJniLogMaxSizeKB(MaxJniFileSizeKB);
    }
    public int getJniMaxLogFileSizeKB()
    {
        return( m_JniMaxLogFileSizeKB );
    }

    
    //-----------------------------------------------------------------------
    // ISDMAPI Logging feature options accessor methods
    //-----------------------------------------------------------------------
    public void loadJniLoggingParameters()
    {
    	// Chained assignment: the saved KB size is stored in both the max log size and the isdmapi
    	// logging level.
    	m_IsdmapiLoggingLevel = m_JniMaxLogFileSizeKB = IscsiTreeControl.instance().getPreferences().getJniLogMaxSizeKB();
    	
    	m_JniTraceFilename = IscsiTreeControl.instance().getPreferences().getJniLogFilename();
        m_JniLoggingLevel = IscsiTreeControl.instance().getPreferences().getJniLogLevel();
        
        boolean jniLogEnabled = IscsiTreeControl.instance().getPreferences().getJniLoggingEnabled();
        boolean jniLogToFileEnabled = IscsiTreeControl.instance().getPreferences().getJniLogToFileEnabled();
        boolean jniLotSpecificLevelEnabled = IscsiTreeControl.instance().getPreferences().getJniLogSpecificLevelEnabled();
        boolean jniLogDateTimeEnabled = IscsiTreeControl.instance().getPreferences().getJniLogDateTimeEnabled();
        boolean jniLogBufferingEnabled = IscsiTreeControl.instance().getPreferences().getJniLogBufferingEnabled();
        
        // The mask is rebuilt from zero, so no bit from an earlier mask survives. Each call below
        // adds one saved flag at its bit.
        m_JniLoggingOptions = 0;
        m_JniLoggingOptions = iSCSIConstants.setBitsOnOrOff( jniLogEnabled,
            m_JniLoggingOptions, LOGGING_ENABLE_BIT );
        m_JniLoggingOptions = iSCSIConstants.setBitsOnOrOff( jniLogToFileEnabled,
            m_JniLoggingOptions, LOG_TO_FILE_ENABLE_BIT );
        
        m_JniLoggingOptions = iSCSIConstants.setBitsOnOrOff( jniLotSpecificLevelEnabled,
            m_JniLoggingOptions, LOG_SPECIFIC_LEVEL_BIT );
        m_JniLoggingOptions = iSCSIConstants.setBitsOnOrOff( jniLogDateTimeEnabled,
        		m_JniLoggingOptions, LOG_DATETIME_ENABLE_BIT );
        
        m_JniLoggingOptions = iSCSIConstants.setBitsOnOrOff( jniLogBufferingEnabled,
        		m_JniLoggingOptions, LOG_BUFFERING_ENABLE_BIT );
        
        // get the isdmapi_debug filesize from property file
        try
        {
        	// multiplyExact throws ArithmeticException on int overflow, which is caught here. 4000
        	// KB gives 4,000,000 bytes, while 3,000,000 KB overflows and becomes
        	// Integer.MAX_VALUE.
        	m_MaxIsdmapiFileSizeB = Math.multiplyExact(IscsiTreeControl.instance().getPreferences().getIsdmapiLogMaxSizeKB(), 1000);
        } catch (Exception exp)
        {
        	m_MaxIsdmapiFileSizeB = Integer.MAX_VALUE;
        }
        
        // Filename and trace flags come straight from the preferences, replacing the built-in
        // defaults.
        m_IsdmapiTraceFilename = IscsiTreeControl.instance().getPreferences().getIsdmapiLogFilename();
        m_iSDMAPILoggingOptions = IscsiTreeControl.instance().getPreferences().getIsdmapiTraceFlags();
        
   }
    
    
    /**
     * Updates both the field and the preference. Native code is not told until
     * updateJniLoggingFeature runs.
     */
    public void setIsdmapiTraceFilename(String IsdmapiTraceFilename)
    {
        // Change the filename
        m_IsdmapiTraceFilename = IsdmapiTraceFilename;
        IscsiTreeControl.instance().getPreferences().setIsdmapiLogFilename(IsdmapiTraceFilename);
    }
    
    public String getIsdmapiTraceFilename()
    {
        return( m_IsdmapiTraceFilename );
    }

    /**
     * Stores the size in bytes. On overflow the byte value is clamped to Integer.MAX_VALUE.
     */
    public void setMaxIsdmapiFileSizeKB(int MaxIsdmapiFileSizeKB)
    {
        try
        {
        	m_MaxIsdmapiFileSizeB = Math.multiplyExact(MaxIsdmapiFileSizeKB, 1000);
        } catch (Exception exp)
        {
        	// Max Int value 2147483647
        	m_MaxIsdmapiFileSizeB = Integer.MAX_VALUE;
        	// Works out the KB value back from the clamped bytes: 2147483647 / 1000 = 2147483, so
        	// the preference holds the size actually used.
        	MaxIsdmapiFileSizeKB = m_MaxIsdmapiFileSizeB / 1000;
        }
        
        IscsiTreeControl.instance().getPreferences().setIsdmapiLogMaxSizeKB(MaxIsdmapiFileSizeKB);
    }
    
    public int getMaxIsdmapiFileSizeKB()
    {
        // Integer division, so 4,000,500 bytes reads back as 4000 KB.
        return( m_MaxIsdmapiFileSizeB  / 1000 );
    }    

    /**
     * Updates the field and the preference. Native tracing changes only when
     * updateJniLoggingFeature runs.
     */
    public void setiSDMAPILoggingOptions( int iSDMAPILoggingOptions )
    {
       m_iSDMAPILoggingOptions = iSDMAPILoggingOptions;

       
       IscsiTreeControl.instance().getPreferences().setIsdmapiLogTraceFlags(iSDMAPILoggingOptions);

       // 0x02000000 is the trace-disable flag
       boolean loggingEnabled = !iSCSIConstants.isBitSet( iSDMAPILoggingOptions,
    		   	0x02000000 );
    }
    
    public int getiSDMAPILoggingOptions()
    {
        return( m_iSDMAPILoggingOptions );
    }

    /**
     * True when the flag bit is clear. The default 0x02000100 has that bit set, so this returns
     * false until the options change.
     */
    public boolean getiSDMAPILoggingEnabled()
    {
    	// 0x02000000 is the trace-disable flag
    	return !iSCSIConstants.isBitSet( m_iSDMAPILoggingOptions, 0x02000000 );
    }
    
  
} // end ApiWrapper class
