/*
 * Provides one process-wide server object that the installer wizard uses for every host operation.
 * getInstance builds it lazily once INIT_PERMITTED is true, choosing a demo, x86, AMD64 or IA64
 * subclass from the host's OS string and setting the static architecture and Windows-version flags
 * on the way. Adapter, NVRAM, flash and diagnostics work goes through the qlremote_jni agent
 * object, while services, MSI packages, archives, file versions and logging go through named
 * functions of the native library held in m_FibreLiteLibrary. getAdapters rebuilds the shared
 * m_adapterList on each call, and getAdapterList and hasFailoverData rely on that last rebuild.
 * Option-ROM and firmware writes first read a flash sequence number and attach an encrypted
 * password, and several native calls first ask for the needed buffer size and then pass a buffer
 * of that size.
 */
package com.rennemex.qms.hba.flw;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Bool;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Int8;
import com.jniwrapper.Library;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.DiagnosticUtil;
import com.rennemex.qms.hba.FibreAdapterIW;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.SCSIAdapter;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.jni.qlremote_jni;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.DriverData;
import com.rennemex.qms.hba.rpc.DriverVersionRequest;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.HostInfo;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.qms.hba.rpc.LoopbackTestResult;
import com.rennemex.qms.hba.rpc.LoopbackTestResultList;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.PFibreNVRAM;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.PHostInfo;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RawFlash;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResult;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResultList;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.qms.hba.ui.BIOS;
import com.rennemex.qms.hba.ui.FW;
import com.rennemex.qms.hba.ui.OptionROMFile;
import com.rennemex.util.Encryption;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Wrapper class around the class that does the communication with the remote machine.
 */
public abstract class OSServer
{
	/**
	 * Instance selectors for getDriverVersion(int): LOCAL_INSTANCE reads the first enumerated
	 * adapter, CD_INSTANCE asks the native library, and any other value, DOWNLOAD_INSTANCE
	 * included, makes that method return null.
	 */
	public static final int LOCAL_INSTANCE = 0;
	public static final int CD_INSTANCE = 1;
	public static final int DOWNLOAD_INSTANCE = 2;

	/**
	 * Result codes of the subclass installHbaDriver; installNetworkHBADriver returns either one of
	 * these or one of the ERROR_ codes further down.
	 */
	public static final int INSTALL_DRIVER_STATUS_OK = 0;
	public static final int INSTALL_DRIVER_STATUS_FAIL = -1;
	public static final int INSTALL_DRIVER_DEVICE_NOT_FOUND = -2;

	/**
	 * Returned by rebootNow and startReboot; startReboot with a non-zero timeout reports
	 * REBOOT_UNDER_WAY at once, before its countdown thread has sent anything.
	 */
	public static final int REBOOT_UNDER_WAY = 0;
	public static final int REBOOT_COMMAND_FAILED = -1;

	/**
	 * setFibreNVRAM maps a negative sequence number in the agent's reply, or any exception, to
	 * FIBRE_NVRAM_SET_FAIL.
	 */
	public static final int FIBRE_NVRAM_SET_OK = 0;
	public static final int FIBRE_NVRAM_SET_FAIL = -1;

	/**
	 * Values of the subclass getHostOSType; getDriverVersion puts the port-driver type in front of
	 * the version only when it sees HOST_OS_TYPE_WINDOWS.
	 */
	public static final int HOST_OS_TYPE_WINDOWS = 0;
	public static final int HOST_OS_TYPE_LINUX = 1;

	public static final int INVALID_PROXY_PORT_NUMBER = -1;

	/** Index to the first byte in the ISP array when parsing a subsystem ID*/
	public static final int ISP_STARTING_OFFSET = 9;
	/** Length of the ISP returned by getISPByPortId()*/
	public static final int ISP_LENGTH = 4;

	int counter = 0;

	/**
	 * Codes from the native service queries: getQlremoteAgentRunning and getServiceRunning treat
	 * only WINDOWS_SERVICE_RUNNING as running, and checkServicePresent treats only
	 * WINDOWS_SERVICE_PRESENT as present. The WINDOWS_PRODUCT_ values reuse 1 and 0, so a raw code
	 * only has meaning together with the call that produced it.
	 */
	public static final int WINDOWS_SERVICE_PRESENT = 2;
	public static final int WINDOWS_SERVICE_NOT_PRESENT = 3;
	public static final int WINDOWS_SERVICE_RUNNING = 1;
	public static final int WINDOWS_SERVICE_NOT_RUNNING = 0;
	public static final int WINDOWS_PRODUCT_INSTALLED = 1;
	public static final int WINDOWS_PRODUCT_NOT_INSTALLED = 0;

	/**
	 * installMsiPackage and uninstallMsiProduct turn their boolean into this same 1/0 encoding
	 * before handing it to the native library.
	 */
	public static final int SILENT_INSTALL = 1;
	public static final int GUI_INSTALL = 0;

	public static final int DOWNLOAD_STATUS_UNKNOWN = 0;
	public static final int DOWNLOAD_STATUS_DETECTING_PROXY_SETTINGS = 1;
	public static final int DOWNLOAD_STATUS_QUERYING_SITE = 2;
	public static final int DOWNLOAD_STATUS_DOWNLOADING_FILE = 3;
	public static final int DOWNLOAD_STATUS_INSTALLING = 4;

	/**
	 * installNetworkHBADriver returns ERROR_MANUAL_PROXY_SETTINGS_REQUIRED when no driver URL was
	 * found and ProxySettings reports that manual settings are needed, and
	 * ERROR_NETWORKING_FAILURE when no URL was found for any other reason.
	 */
	public static final int ERROR_MANUAL_PROXY_SETTINGS_REQUIRED = -2;
	public static final int ERROR_NETWORKING_FAILURE = -3;
	public static final int ERROR_ADAPTER_NOT_SUPPORTED = -4;

	/**
	 * The batch NVRAM update over all adapters compares the 0/-1 result of setFLAdapterNVRAMParams
	 * against these two values to decide whether to log a failure.
	 */
	public static final int STATUS_OK = 0;
	public static final int STATUS_ERROR = -1;

	public static final String REBOOT_NEEDED = "reboot needed";
	public static final String DEVICE_NOT_FOUND = "device not found";
	public static final String REBOOT_NOT_NEEDED = "reboot not needed";
	public static final String APP_NAME = "rennemex_fibrelite_installation_wizard";
	/**
	 * Default credential that getDefaultPassword encrypts and copies into the security field of
	 * each NVRAM write and flash request this class assembles.
	 */
	static final String DEFAULT_PASSWORD = "config";
	/**
	 * Printed in the banner that getInstance shows while no instance exists, and written to the
	 * native log by printInstallerInfo.
	 */
	public static final String JAR_VERSION = "1.00.25 Beta2 3_9_04_10_06";
	static final String INSTALLER_STARTUP_PATH = "RENNEMEX_INSTALLATION_WIZARD_ROOT_PATH";


	/**
	 * Severity levels handed to logMessage; traceMessage ignores its own level argument and, like
	 * mytrace, always logs at LOG_LEVEL_TRACE.
	 */
	public static final int LOG_LEVEL_LOWEST = 0;
	public static final int LOG_LEVEL_TRACE = 400;
	public static final int LOG_LEVEL_DEBUG = 425;
	public static final int LOG_LEVEL_LOG = 450;
	public static final int LOG_LEVEL_WARN = 500;
	public static final int LOG_LEVEL_ERR = 600;
	public static final int LOG_LEVEL_HIGHEST = 1000;

	/**
	 * Defaults copied into every DiagnosticsParameter by initDefaultDiagnosticsParameter: the
	 * loopback run count and DATA_SIZE, which goes into iReserved as the data size. The read-write
	 * buffer test replaces the count with NUMBER_OF_READWRITE_TESTS. The two non-final fields can
	 * be changed by callers before a test parameter block is built.
	 */
	public static int NUMBER_OF_LOOPBACK_TESTS = 150;
	public static final int NUMBER_OF_READWRITE_TESTS = 20;
	public static int DATA_SIZE = 8;

	public static final int AUTO_REBOOT_FLAG_CONTINUE = 0;		//Reboot Required and the flag continue, so continue through the loop
	public static final int AUTO_REBOOT_FLAG_WAIT = 1;			//Reboot Required and the flag wait, so wait 1 cycle for the reboot to occur ,if it does not occur then change the flag to stop
	public static final int AUTO_REBOOT_FLAG_STOP = 2;			//No Reboot stop launching applications
	public static final int AUTO_REBOOT_FLAG_REBOOT_NOW = 3;	//Reboot now.

	/**
	 * Starts at AUTO_REBOOT_FLAG_STOP; the countdown thread in startReboot reboots only if some
	 * caller has switched it to AUTO_REBOOT_FLAG_REBOOT_NOW by the last two seconds of the
	 * countdown.
	 */
	int m_AutoRebootFlag = 2;			//Set the default to not reboot

	/**
	 * SCSIport and STORport are the prefixes getDriverVersion puts in front of the version text on
	 * Windows, for example "STORport 9.1.2" when SupportedVersions classifies that version as a
	 * STORport one, "SCSIport 9.1.2" otherwise.
	 */
	public static final String CURRENT_DRIVER_VERSION = "CURRENT_DRIVER_VERSION";
	public static final String SCSIport = "SCSIport";
	public static final String STORport = "STORport";

	public static final int USER_NOT_ADMINISTRATOR = -2;

	/**
	 * Service names that callers can pass to setServiceRunning, getServiceRunning,
	 * checkServicePresent or getServiceBinaryPath.
	 */
	public static final String PORTMAPPER_SVC_NAME = "portmap";
	public static final String QLREMOTE_AGENT_SVC_NAME = "QLManagementAgentJava";


	/** The adapter list for the current machine */
	Vector m_adapterList = null;
	/** True if new managed LUNs were detected while building the adapter objects */
	private boolean m_HasNewManagedLuns = false;
	/** A singleton - the instance of this implementation of OSServer*/
	private static OSServer m_Instance = null;
	/** The object with which to make the calls to the jni library */
	qlremote_jni m_qlremote_jni = null;
	/** A handle to the FR library*/
	Library m_FibreLiteLibrary = null;
	/** The Host info of the machine to which the GUI is currently attached to */
	HostInfo m_HostInfo = null;
	/** The amount of time remaining till reboot, in seconds */
	int m_rebootTimeout = 0;

	/**
	 * The sole source of rebootRequired()'s answer; false until setRebootRequired(true) is called.
	 */
	boolean m_bRebootRequired = false;

	/**
	 * Set through setInstallerRootPath; while it is empty, getRootPathPrefix returns an empty
	 * prefix and every packaged path is the property value unchanged.
	 */
	String m_installerRootPathString = "";


	/**
	 * Cache behind getPhysicalAdapterSubsystemId: null means not queried yet, an empty array means
	 * queried with no result; restart sets it back to null to force a new query.
	 */
	SubsystemId[] m_physicalAdaptersSubsystemId = null;

	/** The object that keeps all the introspection parameters */
	UpdateOptionRomDB m_UpdateOptionRomDB = null;
	/** The object that keeps all the driver parameters */
	UpdateDriverDB m_UpdateDriverDB = null;
	/**
	 * Holds proxy settings that a caller is editing, kept apart from the active data that
	 * getProxyData reads from ProxySettings.
	 */
	ProxyData m_tempProxyData;
	/**
	 * Set and read through setSelectedAdapters and getSelectedAdapters, which log the number of
	 * entries on each access.
	 */
	Vector m_SelectedAdapters = null;
	boolean m_StartStopAgentService = false;

	Object m_CustomCodeProxy = null; //object placeholder for use by custom code.

	/**
	 * Defaults to true and changes only through setInitialInstall.
	 */
	boolean m_bInitialInstall = true;

	/**
	 * Gate for getInstance: until a caller sets it to true, getInstance prints a notice and
	 * returns null without creating anything.
	 */
	public static boolean  INIT_PERMITTED = false;

	/**
	 * Log file name read from the wizard properties; createLogFile and writetoLogFile append it
	 * directly to FolderPath, so FolderPath has to end with a path separator.
	 */
	public static  String logfile = Utilities.getProperty("wizard.log.name");
	public static boolean scsitostorflag = false;
	public static boolean convertDriver = false;
	public static boolean failOver = false;
	public static boolean bviewLog = false;
	/**
	 * Architecture flags and sInstance are set by getInstance from the host OS string; sInstance
	 * picks the setup section name in getHPDSMVersionFromFile, and the flags pick the executable
	 * path in preInstallDriver.
	 */
	public static boolean bIA64 = false;
	public static boolean bAMD64 = false;
	public static String sInstance = null;
	/**
	 * Windows-version flags set by substring matches on the host OS string in getInstance; each
	 * stays false unless its text appears in that string.
	 */
	public static boolean bW2k = false;
	public static boolean bWXP = false;
	public static boolean bWVista = false;
	public static String MS_WIN_2K = "Microsoft Windows 2000";
	public static boolean bW2k3 = false;
	public static boolean bIA32 = false;
	/**
	 * Holds the lower-cased, trimmed OS string saved by getInstance.
	 */
	public static String Log_OS_TYPE = "";
	public static boolean bAgentPanel = false;
	/**
	 * Hardware type of the last adapter examined by fileIsValidForUpdateOptionRom.
	 */
	public static String selectedAdapterBiosUpdate = null;
	public static String Storport_sys_current  = "0.0";
	public static boolean bSCSI = false;
	public static boolean bSTOR = false;
	public static final String MiniNetAppRegistryKeylinkdwnto = "linkdwnto";
	public static final String MiniNetAppRegistryKeyportdwnrc = "portdwnrc";

	public static  String Mode_normal = "Normal";
	public static String Mode_silent  = "Silent";

	public static String InstallWizardMode = OSServer.Mode_normal;

	public static String silent_install = "silent_install";
	public static String location = "location";
	public static String browse_location_file = "browse_location_file";

	/**
	 * Location choices for the driver source; preInstallDriver reads blwebsite and blbrowse to
	 * decide whether to quote the driver path on its command line.
	 */
	public static String location_package = "package";
	public static String location_website = "website";
	public static String location_browse  = "browse";

	public static String driver_location_file = null;
	public static boolean blpackage = false;
	public static boolean blwebsite = false;
	public static boolean blbrowse = false;
	public static boolean blnone = false;
	public static boolean bpreInstallDriver = false;
	public static String sExpress = "false";
	public static boolean bExpress = false;
	public static String FolderPath = null;
	public static String sEXE = "exe";
	public static String sZIP = "zip";
	public static boolean bremoveInternetCache = false;




	/**
	 * @return - instance of OSServer, can only be from subclasses, null if init is not permitted or creation failed
	 */
	public static OSServer getInstance()
	{
		// The version banner is printed only while no instance exists, so calls after creation
		// stay quiet.
		if ( ! OSServer.isInstantiated() )
		{
			System.out.print("\n\n\n\nQLFL Version Num: " + JAR_VERSION + "\n\n\n\n");
		}

		// Lazy creation: the first successful call builds the instance, and every later call
		// returns the same object until cleanAllLibraries clears it.
		if( m_Instance == null )
		{
			if ( true != INIT_PERMITTED )
			{
				System.out.print("Init not permitted yet.\n\n");
				return null;
			}
			try
			{
				// With simulate.hardware set to true a DemoOSServer is returned, and no agent
				// connection, host query or architecture detection takes place.
				if( simulateHw() ) //use an OS server that does not actually connect to the remote machine
				{
					m_Instance = new DemoOSServer();
					return m_Instance;
				}


				System.out.print("attempting to create agent_library\n");
				// Creates the agent wrapper with two option strings, then asks it for the host
				// description whose acType text drives all the checks below.
				qlremote_jni _qlremote_jni = new qlremote_jni(new String[] {"agent_skip_aen", "PRINT_PROCESS_MODULES"});

				if(_qlremote_jni == null)
				{
					Trace.warn("failed to instanciate qlremote_jni\n");
					return null;
				}
				System.out.print("agent library created, retrieving host info..\n");
				PHostInfo phost = _qlremote_jni.getHostInfo_1();
				HostInfo host = phost.value;

				// The 2000 and XP tests run on the original text and are case sensitive, while the
				// Vista test lower-cases the text first.
				String OS_Type = new String(host.acType).trim();
				if(OS_Type.indexOf(MS_WIN_2K) != -1 )
				{
					bW2k = true;
				}
				if(OS_Type.indexOf("Microsoft Windows XP")!=-1)
				{
					System.out.println("Windows XP");
					bWXP = true;
				}
				if(OS_Type.toLowerCase().indexOf("microsoft windows vista")!=-1)
				{
					bWVista = true;
				}
				// From here OS_Type holds the lower-cased text, which the server-2003 test and the
				// architecture choice use. Example: "Microsoft Windows Server 2003 X64" becomes
				// "microsoft windows server 2003 x64", sets bW2k3 and leads to an AMD64OSServer.
				OS_Type = new String(host.acType).trim().toLowerCase();
				if( OS_Type.indexOf("server") != -1  && OS_Type.indexOf("2003") != -1 )
				{
					bW2k3 = true;
				}


				System.out.print("Host info retrieved, OS type is: \"" + OS_Type + "\" Attempting to create instance...\n");
				Log_OS_TYPE = OS_Type ;
				// Architecture choice: text containing "ia64" gives an IA64OSServer, otherwise
				// "x64" or "amd64" gives an AMD64OSServer, and every remaining string gives a
				// WindowsOSServer marked x86; the inner X86 test only changes the printed line.
				if( (OS_Type.indexOf("IA64") == -1) && (OS_Type.indexOf("ia64") == -1)  )
				{
					if( (OS_Type.indexOf("x64")==-1) && (OS_Type.indexOf("X64")==-1) && (OS_Type.indexOf("amd64")==-1))
					{
						if( OS_Type.indexOf("X86")!=-1 )
						{
							bIA32 = true;
							sInstance = "x86";
							System.out.println(" Arch =======================================================IA32");
							m_Instance = new WindowsOSServer(host, _qlremote_jni);
						}
						else
						{
							bIA32 = true;
							sInstance = "x86";
							System.out.println(" Arch ----------------------------------------------------------IA32");
							m_Instance = new WindowsOSServer(host, _qlremote_jni);
						}
					}
					else
					{
						sInstance = "amd64";
						bAMD64 = true;
						System.out.println(" Arch ======================================================AMD64");
						m_Instance = new AMD64OSServer(host, _qlremote_jni);
					}
				}
				else
				{
					System.out.println(" Arch ========================================================== IA64");
					bIA64 = true;
					sInstance = "ia64";
					m_Instance = new IA64OSServer(host, _qlremote_jni);
				}

				// Once created, the instance writes its first trace entry and the working
				// directory plus JAR_VERSION through the native logger.
				System.out.print("Instance created, initializing trace...\n");
				if ( null != m_Instance )
				{
					m_Instance.mytrace();
					m_Instance.printInstallerInfo();
				}
			}
			catch (Exception e)
			{
				// Any exception during creation is printed, logged as a warning and reported to
				// the caller as null.
				e.printStackTrace();
				Trace.warn("OSServer.getInstance() failed.");
				return null;
			}
		}

		return m_Instance;
	} //getInstance()

	public static boolean isInstantiated()
	{
		if ( null != m_Instance )
		{
			return true;
		}
		return false;
	}

	/**
	 * Drops the singleton before releasing its agent and library references, so the next
	 * getInstance call, if INIT_PERMITTED is still true, creates a fresh instance; with no
	 * instance the call does nothing.
	 */
	public static void cleanAllLibraries()
	{
		if ( false == isInstantiated() )
		{
			return;
		}

		OSServer temp = m_Instance;
		m_Instance = null;

		temp.m_FibreLiteLibrary = null;
		temp.m_qlremote_jni = null;
		temp = null;
		System.gc();
	}

	/**
	 * A null path is ignored and the previous root path stays in effect.
	 */
	public void setInstallerRootPath( String path )
	{
		if( null != path )
		{
			m_installerRootPathString = path;
		}
	}



	/**
	 * Package-private: instances come from getInstance, which passes the host description and
	 * agent wrapper it has already created.
	 */
	OSServer(HostInfo host, qlremote_jni _qlremote_jni)
	{
		m_HostInfo = host;
		m_qlremote_jni = _qlremote_jni;
	}

	/**
	 * Fetches the adapter list from the agent, rebuilds m_adapterList from it as a side effect,
	 * and returns the entries whose hardware type passes isSupportedAdapter. Demo mode without a
	 * simulated driver, an agent exception, or nothing passing the filter all give null, never an
	 * empty array.
	 */
	public AdapterEntry[] getAdapters()
	{
		mytrace();
		if(isDemoMode())
		{
			if(demoIsDrvInstalled() == false)
			{
				traceMessage(OSServer.LOG_LEVEL_DEBUG, "Demo mode, no driver...\n");
				return null;
			}
		}
		Vector adapterVector = new Vector();
		AdapterList adapterList = null;
		try
		{
			adapterList = m_qlremote_jni.getAdapters_1();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Trace.warn("getAdapters() failed" + e.toString());
			return null;
		}
		// A fresh vector is needed before createAdapterObjects because addAdapter only appends;
		// without it the adapters from earlier calls would be listed again.
		m_adapterList = new Vector();
		createAdapterObjects( adapterList );
		AdapterEntry currAdapter = adapterList.value;
		// The agent returns a singly linked list; entries with no hardware type array are skipped
		// rather than filtered.
		while(currAdapter != null)
		{
			if ( null != currAdapter.acHardwareType )
			{
				System.out.println("currAdapter.acHardareType = " + (new String(currAdapter.acHardwareType)).trim());
				if(isSupportedAdapter((new String(currAdapter.acHardwareType)).trim()))
				{
					System.out.println("Adding adapter to vector = " + currAdapter.acHardwareType);
					adapterVector.add(currAdapter);
				}else
				{
					System.out.println("Skipping adapter to vector = " + currAdapter.acHardwareType);
				}
			}
			currAdapter = currAdapter.next;
		} //while

		if ( true == adapterVector.isEmpty() )
		{
			return null;
		}


		AdapterEntry[] retVal = new AdapterEntry[ adapterVector.size() ];
		for( int idx = 0; idx < retVal.length; idx++ )
		{
			retVal[ idx ] = (AdapterEntry) adapterVector.get( idx );
		}
		mytrace();
		return retVal;
	} //getAdapters()

	/**
	 * Turns the agent's linked adapter list into Adapter, Device and LUN objects appended to
	 * m_adapterList, numbering target IDs so that bound devices come first, then marks LUNs
	 * reached through several paths whose world-wide names disagree. It needs m_adapterList to
	 * exist already, which getAdapters arranges; a missing list head or a bad status on the first
	 * entry adds nothing.
	 */
	public void createAdapterObjects( AdapterList remoteAdapterList )
	{
		DeviceEntry tempDeviceEntry = null;
		AdapterEntry tempAdapterEntry = remoteAdapterList.value;
		Adapter currentAdapter = null;
		int iCurrentBindTargetID = 0;
		int iCurrentTargetID = 0;
		int iBoundCount = 0;

		if ( null == remoteAdapterList.value )
		{
			Trace.warn( "No adapters found on the connected host" ) ;
			return;
		}

		//check status of the retrieval
		if ( false == ComUtil.isGoodStatus( remoteAdapterList.value.status ) )
		{
			Trace.warn( "Status not good" );
			return;
		}

		// Each adapter becomes a SCSIAdapter when its hardware type starts with either SCSI prefix
		// from HBAConstants, and otherwise a FibreAdapterIW, which also carries node and port
		// names and the control fields.
		while( tempAdapterEntry != null )
		{
			tempDeviceEntry = tempAdapterEntry.DeviceList;


			if( new String(tempAdapterEntry.acHardwareType).startsWith
					( HBAConstants.getString("Host_Adapter_SCSI_HW_1") ) ||
					new String(tempAdapterEntry.acHardwareType).startsWith
					( HBAConstants.getString("Host_Adapter_SCSI_HW_QLA1") ) )
			{
				currentAdapter =
					new SCSIAdapter( tempAdapterEntry.iHANDLE,
							tempAdapterEntry.iAdapterNumber,
							tempAdapterEntry.iPortNumber,
							tempAdapterEntry.InterruptLevel,
							tempAdapterEntry.iBusCount,
							tempAdapterEntry.iDeviceCount,
							tempAdapterEntry.iTarget,
							tempAdapterEntry.iBusMode,
							new String(tempAdapterEntry.acHardwareType).trim(),
							new String(tempAdapterEntry.acSerialnumber),
							new String(tempAdapterEntry.acFirmwareVersion),
							new String(tempAdapterEntry.acBIOSVersion),
							new String(tempAdapterEntry.acDeviceDriverVersion)
							);
			}
			else
			{
				String hwType = (new String(tempAdapterEntry.acHardwareType).trim());
				currentAdapter =
					new FibreAdapterIW( tempAdapterEntry.acNodeName,
							tempAdapterEntry.acPortName,
							tempAdapterEntry.iHANDLE,
							tempAdapterEntry.iAdapterNumber,
							tempAdapterEntry.iPortNumber,
							tempAdapterEntry.InterruptLevel,
							tempAdapterEntry.iBusCount,
							tempAdapterEntry.iDeviceCount,
							tempAdapterEntry.iTarget,
							hwType,
							new String(tempAdapterEntry.acSerialnumber),
							new String(tempAdapterEntry.acFirmwareVersion),
							new String(tempAdapterEntry.acBIOSVersion),
							new String(tempAdapterEntry.acDeviceDriverVersion),
							tempAdapterEntry.acReserved,
							tempAdapterEntry.iReserved,
							tempAdapterEntry.iControl,
							tempAdapterEntry.iBusMode

					);
			}
			// The adapter is registered before its devices are attached, so the object held in
			// m_adapterList is the one that receives them.
			addAdapter( currentAdapter );

			//go through the device list and find out how many are bound, so the rest can be moved to
			// targetID's after that
			iCurrentBindTargetID = 0;
			// Target IDs restart at zero for every adapter. Bound devices (iReserved == 1 in the
			// agent data) take IDs from 0, and unbound ones start after the bound count; for
			// example 2 bound and 3 unbound visible devices get 0, 1 and 2, 3, 4.
			iCurrentTargetID = 0;
			iBoundCount = 0;
			while(tempDeviceEntry != null)
			{
				if( tempDeviceEntry.iReserved == 1)
				{
					iBoundCount++;
				}
				tempDeviceEntry = tempDeviceEntry.next;
			}
			iCurrentTargetID = iBoundCount;

			// This second pass overwrites iReserved with 1 before building each Device, which is
			// why the bound count has to be taken in the earlier pass.
			tempDeviceEntry = tempAdapterEntry.DeviceList;
			while(tempDeviceEntry != null)
			{
				tempDeviceEntry.iReserved = 1;
				Device device =
					new Device( tempDeviceEntry.iBus,
							tempDeviceEntry.iTarget,
							tempDeviceEntry.iLun,
							tempDeviceEntry.iLoopId,
							tempDeviceEntry.iType,
							new String(tempDeviceEntry.acVendorId),
							new String(tempDeviceEntry.acProductId),
							new String(tempDeviceEntry.acProductRevision),
							tempDeviceEntry.acPortId,
							tempDeviceEntry.acNodeName,
							tempDeviceEntry.acPortName,
							tempDeviceEntry.cMultipathControl,
							tempDeviceEntry.cNewMultipathControl,
							tempDeviceEntry.wFlags,
							tempDeviceEntry.lDeviceFlags,
							tempDeviceEntry.iReserved,
							tempDeviceEntry.wBaseLunNumber,
							tempDeviceEntry.acReserved
					);

				//assign the targetID if bound or not bound

				if( device.isBound() )
				{
					// A device that is not visible takes the current ID but does not advance the
					// counter, so the next visible device gets the same number.
					device.setTargetID( iCurrentBindTargetID );
					device.setTarget( iCurrentBindTargetID );
					if ( device.isVisible() )
					{
						iCurrentBindTargetID ++;
					}
				}
				else
				{
					device.setTargetID( iCurrentTargetID );
					device.setTarget( iCurrentTargetID );
					if ( device.isVisible() )
					{
						iCurrentTargetID ++;
					}
				}

				currentAdapter.addDevice( device );

				// LUNs whose product ID contains any of the three pseudo markers from HBAConstants
				// are left out; the rest are attached to the device, using the device's type.
				LUNEntry tempLUNEntry = tempDeviceEntry.LUNList;
				while(tempLUNEntry != null)
				{
					if(new String(tempLUNEntry.acProductId).indexOf(HBAConstants.getString("PSEUDO_Upper")) == -1 &&
							new String(tempLUNEntry.acProductId).indexOf(HBAConstants.getString("PSEUDO_Mixed")) == -1 &&
							new String(tempLUNEntry.acProductId).indexOf(HBAConstants.getString("PSEUDO_Lower")) == -1 )
					{
						device.addLUN(
								new LUN(tempLUNEntry.iLun,
										tempDeviceEntry.iType,
										new String(tempLUNEntry.acVendorId),
										new String(tempLUNEntry.acProductId),
										new String(tempLUNEntry.acProductRevision),
										tempLUNEntry.cMultipathControl,
										tempLUNEntry.cNewMultipathControl,
										tempLUNEntry.iCurrentPath,
										tempLUNEntry.acWWLUNName,
										tempLUNEntry.iSize,
										tempLUNEntry.iDiskNumber,
										tempLUNEntry.iRaidLevel,
										tempLUNEntry.iReserved,
										tempLUNEntry.acDriveLetterList)
						); //create the LUN
					}
					tempLUNEntry = tempLUNEntry.next;
				} //while
				tempDeviceEntry = tempDeviceEntry.next;
			} //while
			tempAdapterEntry = tempAdapterEntry.next;
		}//while

		//At the end of creating all the objects, check if there are now Managed LUNs...
		Hashtable lunTable = new Hashtable();
		Adapter[] adapters = this.getAdapterList();
		for ( int i = 0; i < adapters.length; i++ )
		{
			Device[] devices = adapters[ i ].getDeviceList();
			for ( int j = 0; j < devices.length; j++ )
			{
				Device device = devices[ j ];
				Object[] luns = device.getLUNList();

				for ( int k = 0; k < luns.length; k++ )
				{
					LUN lun = (LUN) luns[ k ];
					String key = device.getNodeName() + lun.getLun();
					LUN[] lunInst = (LUN[]) lunTable.get( key );
					if ( null == lunInst )
					{
						lunInst = new LUN[]{ lun };
					}
					else
					{
						// The array grows by one element per match, keeping the order in which
						// adapters and devices were walked.
						LUN[] temp = new LUN[ lunInst.length + 1 ];
						System.arraycopy( lunInst, 0, temp, 0, lunInst.length );
						temp[ lunInst.length ] = lun;
						lunInst = temp;
					}
					lunTable.put( key, lunInst );
				}
			}
		}

		// A group counts as managed when some neighbouring pair in it has differing world-wide LUN
		// names; for paths with names A, A, B the check fails at the third entry. A group holding
		// one LUN is never managed.
		Enumeration enumer = lunTable.keys();
		boolean managed = false;
		while( enumer.hasMoreElements() )
		{
			managed = false;
			String key = (String) enumer.nextElement();
			LUN[] luns = (LUN[]) lunTable.get( key );
			LUN lun = luns[ 0 ];

			for( int i = 1; i < luns.length; i++ )
			{
				if ( false == lun.hasMatchingWWULN( luns[ i ] ) )
				{
					//they don't match, they are managed
					managed = true;
					break;
				}
				else
				{
					lun = luns[ i ];
				}
			}

			for( int i = 0; i < luns.length; i++ )
			{
				luns[ i ].getRawMultiPath();
				// Every LUN in a managed group gets its override enabled and raises the
				// new-managed flag, which stays true until setHasNewManagedLUNs(false); LUNs in
				// other groups get the override disabled.
				if ( true == managed )
				{
					if ( false == this.hasNewManagedLUNs() )
					{
						this.setHasNewManagedLUNs( true );
					}
					luns[ i ].enableOverride( true );
				}
				else
				{
					luns[i].enableOverride(false);
				}
			}

		}

	} //createAdapterObjects()

	/**
	 * Appends to m_adapterList, so getAdapters must already have created the vector.
	 */
	public void addAdapter( Adapter adapter)
	{
		m_adapterList.add( adapter );
	} //addAdapter()

	/**
	 * Returns a snapshot array; getRealAdapterList returns the live vector, which the next
	 * getAdapters call swaps for a new one.
	 */
	public Adapter[] getAdapterList()
	{
		Adapter[] adapters = new Adapter[m_adapterList.size()];
		m_adapterList.copyInto(adapters);

		return adapters;
	}

	public Vector getRealAdapterList()
	{
		return m_adapterList;
	}

	public boolean hasNewManagedLUNs()
	{
		return m_HasNewManagedLuns;
	}

	public void setHasNewManagedLUNs( boolean has )
	{
		m_HasNewManagedLuns = has;
	}

	/**
	 * @return - null if fails
	 */
	public String getDriverVersion(int instance)
	{
		// LOCAL_INSTANCE reports the driver version of the first supported adapter, which costs a
		// full getAdapters refresh; on Windows the text is prefixed with the port-driver type,
		// elsewhere it is returned alone.
		mytrace();
		if( instance == OSServer.LOCAL_INSTANCE )
		{
			AdapterEntry [] adapters = getAdapters();
			if ( null != adapters && adapters.length > 0 )
			{
				// The classification uses the first adapter's trimmed hardware type and its raw
				// version text; a version classified as STORport yields "STORport " plus the
				// version, anything else "SCSIport " plus it.
				boolean bWindows = ( getHostOSType() == OSServer.HOST_OS_TYPE_WINDOWS );
				String tempRet = new String( adapters[0].acDeviceDriverVersion );
				if ( bWindows )
				{
					if ( SupportedVersions.isStorPortDriverVersion(
							bWindows,(new String( adapters[0].acHardwareType )).trim(), tempRet ) )
					{
						//Return the driver type with the version.
						return ( STORport + " " + tempRet );
					}
					else
					{
						return ( SCSIport + " " + tempRet);
					}
				}
				else
				{
					System.out.println("tempRet = " + tempRet);
					return tempRet;
				}


			}
			System.out.println("adapters = null or adapter.length=0;");
			return null;
		}
		else if ( instance == OSServer.CD_INSTANCE )
		{
			try
			{
				// CD_INSTANCE asks the native getDriverVersion function, passing the instance
				// number and receiving the text in an AnsiString reply; an exception gives null.
				Int instanceInt = new Int( instance );
				AnsiString replyAnsiString = new AnsiString();

				Function function = m_FibreLiteLibrary.getFunction("getDriverVersion");
				function.invoke( replyAnsiString, instanceInt );
				String retVal = replyAnsiString.getValue();
				mytrace();
				return retVal;
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				Trace.warn( "getDriverVersion() failed " + e.toString() );
				return null;
			}
		}

		return null;
	} //getDriverVersion()

	/**
	 * Using  the host machine OS, read from registry & the bios,
	 * or make agent calls to get back what version is to be downloaded.
	 * Compare against what is returned from the agent define what SHOULD be
	 * the proper driver version.
	 */
	public abstract String queryDownloadDriverVersion();

	/**
	 * Install the drivers on the host machine, as defined in <code>File driverFile</code>
	 * @param driverFile - a handle to a package of drivers.
	 * @return
	 * One of the INSTALL_DRIVER... constants
	 * such as { INSTALL_DRIVER_STATUS_OK, INSTALL_DRIVER_STATUS_FAIL or INSTALL_DRIVER_DEVICE_NOT_FOUND }
	 */
	public abstract int installHbaDriver(File driverFile);

	/**
	 * Encrypts DEFAULT_PASSWORD and copies it into a new Security block followed by a terminating
	 * 0, so acPassword must be at least one element longer than the encrypted text. Returns null
	 * when the Encryption helper is not ready, and the callers then store that null in their
	 * request.
	 */
	Security getDefaultPassword()
	{
		//encrypt the default password before sending it
		Security retVal = new Security();
		Encryption qmsjEncryption = new Encryption();

		if(true == qmsjEncryption.isReady())
		{
			// encrypt password to be sent over
			String strPasswordEncrypted = qmsjEncryption.encrypt(new String(DEFAULT_PASSWORD));
			System.arraycopy(strPasswordEncrypted.toCharArray(), 0, retVal.acPassword, 0, strPasswordEncrypted.toCharArray().length);
			retVal.acPassword[strPasswordEncrypted.toCharArray().length] = 0;
		}
		else
		{
			return null;
		}
		return retVal;
	}

	/**
	 * @return one of: {REBOOT_UNDER_WAY, REBOOT_COMMAND_FAILED}
	 */
	int rebootNow()
	{
		// The request text carries its own NUL: "REBOOT\0" is 7 characters, and all 7 are copied
		// into acReserved of the refresh request.
		String rebootString = new String("REBOOT\0");
		RefreshConfigurationParams params = new RefreshConfigurationParams();
		System.arraycopy( rebootString.toCharArray(), 0, params.acReserved, 0, rebootString.length() );

		try
		{
			// A bad status from refreshConfiguration or any exception maps to
			// REBOOT_COMMAND_FAILED.
			PStatus reply = m_qlremote_jni.refreshConfiguration_1( params );
			if ( false == ComUtil.isGoodStatus( reply.value ) )
			{
				return OSServer.REBOOT_COMMAND_FAILED;
			}

		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "rebootNow() failed" + e.toString() );
			return OSServer.REBOOT_COMMAND_FAILED;
		}
		return OSServer.REBOOT_UNDER_WAY;
	}

	/**
	 * A zero timeout reboots at once and returns rebootNow's result; any other timeout starts a
	 * countdown thread and returns REBOOT_UNDER_WAY straight away.
	 */
	public int startReboot(int timeout, String messageToUser)
	{
		mytrace();
		System.out.print("startReboot: t/o is " + timeout + "\n");
		if(timeout == 0)
		{
			System.out.println("startReboot - NOW \n");
			return rebootNow();
		}
		else
		{
			m_rebootTimeout = timeout;
			Thread thread = new Thread()
			{
				public void run()
				{
					// The thread counts down once per second from the timeout captured at its
					// start and checks the auto-reboot flag when the counter reaches 1 and again
					// at 0. For a timeout of 5 the checks fall after about 4 and 5 seconds; if the
					// flag is not AUTO_REBOOT_FLAG_REBOOT_NOW by then, the thread ends without
					// rebooting. A negative timeout ends the thread immediately.
					int counter = m_rebootTimeout;
					while( counter > 0 )
					{
						counter--;
						try
						{
							sleep( 1000 );
						}
						catch ( Exception e )
						{
							e.printStackTrace();
							Trace.warn( "startReboot() failed" + e.toString() );
						}

						if ( counter <= 1 )
						{
							if ( OSServer.AUTO_REBOOT_FLAG_REBOOT_NOW == getAutoRebootFlag() )
							{
								rebootNow();
								return;		//get out of the loop as soon as the command is sent
							}
						}
					}
				}
			};
			thread.start();
		}
		mytrace();
		return OSServer.REBOOT_UNDER_WAY;
	}

	/**
	 * Both diagnostics calls forward the caller's parameters unchanged and report an agent
	 * exception as null.
	 */
	public LoopbackTestResultList diagnosticsLoopbackTest( DiagnosticsParameter arg_ref )
	{
		try
		{
			return m_qlremote_jni.diagnosticsLoopbackTest_1( arg_ref );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "diagnosticsLoopbackTest() failed " + e.toString() );
			return null;
		}
	}

	public ReadWriteBufferTestResultList diagnosticsReadWriteBufferTest(
			DiagnosticsParameter arg_ref
	)
	{
		try
		{
			return m_qlremote_jni.diagnosticsReadWriteBufferTest_1( arg_ref );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "diagnosticsReadWriteBufferTest() failed " + e.toString() );
			return null;
		}
	}

	/**
	 * Only LOCAL_INSTANCE is answered: after a getAdapters refresh, the first adapter whose
	 * iAdapterNumber matches supplies its BIOS text, untrimmed; no match, no adapters or any other
	 * instance gives null.
	 */
	public String getBiosVersion(int adapterNumber, int instance)
	{
		if (instance == OSServer.LOCAL_INSTANCE)
		{
			AdapterEntry[] adapters = getAdapters();
			if(adapters == null)
			{
				return null;
			}
			for(int idx = 0; idx < adapters.length; idx++)
			{
				if(adapters[idx].iAdapterNumber == adapterNumber)
				{
					return (new String(adapters[idx].acBIOSVersion));
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Querys the host machine & returns a string with the BIOS revision to be downloaded, from
	 * the the WEB.
	 */
	public abstract String queryDownloadBiosVersion();

	/**
	 * Sets the nvram settings of the adapter to match the input.
	 * @param arg_ref - pointer to a FibreNVRAM structure that contains the new values
	 * @return - success: one of {FIBRE_NVRAM_SET_OK, FIBRE_NVRAM_SET_FAIL} on the local machine
	 */
	public int setFibreNVRAM(FibreNVRAM arg_ref)
	{
		// Success is judged by the sequence number in the agent's reply: negative means failure,
		// zero or more means success.
		try
		{
			PNVRAMSequence reply =
				m_qlremote_jni.setFibreNVRAM_1(arg_ref);
			if(reply.value.iSequenceNumber < 0 )
			{
				return OSServer.FIBRE_NVRAM_SET_FAIL;
			}
			return OSServer.FIBRE_NVRAM_SET_OK;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Trace.warn( "OSServer.setFibreNVRAM() failed" );
		}
		return FIBRE_NVRAM_SET_FAIL;
	}

	/**
	 * @return one of { HOST_OS_TYPE_WINDOWS or HOST_OS_TYPE_LINUX }
	 */
	public abstract int getHostOSType();

	/**
	 * @return true if a reboot is required
	 */
	public boolean rebootRequired()
	{
		mytrace();
		// The answer is the m_bRebootRequired flag as last set through setRebootRequired, false at
		// start.
		if ( true == m_bRebootRequired )
		{
			return true;
		}
		else if ( false == m_bRebootRequired )
		{
			//to speed things up, no need to hit the os for the data.
			return false;
		}
		boolean retVal = false;

		try
		{
			Bool reply = new Bool();
			Function function = m_FibreLiteLibrary.getFunction("rebootRequired");
			function.invoke( reply );
			retVal = reply.getValue();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "rebootRequired() failed " + e.toString() );
		}

		return retVal;
	} //rebootRequired()

	/**
	 * Accepts any non-null hardware type string; getAdapters and the present-adapter listings
	 * filter with it.
	 */
	public static boolean isSupportedAdapter( String hwType )
	{
		if ( null == hwType )
		{
			System.out.println( "hwType = " + hwType );
			return false;
		}
		return true;

	}

	/**
	 * @param hwType - hex string representing the HW type of a device
	 * @return true if the adapter is supported by the current instance of the library
	 */
	public static boolean isSupportedAdapter_OLD( String hwType )
	{
		// Keeps the part before the first "/" and compares it, ignoring case and surrounding
		// spaces, with each comma-separated entry of supported.hba.hardware.type; input "AB12/CD"
		// against a property "XY, ab12" gives true. A missing property gives false.
		if ( null == hwType )
		{
			System.out.println( "hwType = " + hwType );
			return false;
		}

		StringTokenizer t1 = new StringTokenizer(hwType, "/");
		hwType = t1.nextToken();


		System.out.print( "isSupportedAdapter()" );
		String supportedHW = Utilities.getProperty( "supported.hba.hardware.type" );
		if ( supportedHW == null )
		{
			return false; //not supported.
		}
		//The string has a list of comma seperated hw types.
		StringTokenizer tokenizer = new StringTokenizer( supportedHW, "," );
		System.out.print( "hw types in properties: " + supportedHW +
				" passed HW type: " + hwType );

		while ( tokenizer.hasMoreElements() )
		{
			String currHwType = tokenizer.nextToken();
			currHwType = currHwType.trim();
			if ( currHwType.equalsIgnoreCase( hwType ) )
			{
				return true;
			}
		}
		return false;
	} //isSupportedAdapter()

	/**
	 * At the moment, sets the passed in file to be executed at startup, before ui appears.
	 * @return 0 if set through the registry, otherwise the value returned by the library, -1 on failure
	 */
	public int setLaunchAfterReboot(String pathToApp)
	{
		// The registry Run entry is tried first; only when writing it fails is the native
		// setLaunchAfterReboot function called, whose result, or -1 on an exception, is returned.
		mytrace();

		if( byPassLaunchAfterReboot( pathToApp ) )
		{
			return 0;
		}

		int retVal = -1;
		try
		{
			Int reply = new Int();
			AnsiString pathToAppAnsiString = new AnsiString( pathToApp );
			Function function = m_FibreLiteLibrary.getFunction("setLaunchAfterReboot");
			function.invoke( reply, pathToAppAnsiString );
			retVal = (int) reply.getValue();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "setLaunchAfterReboot() failed " + e.toString() );
		}
		return retVal;
	}

	/**
	 * @return the value returned by the library, -1 on failure
	 */
	public int clearLaunchAfterReboot()
	{
		// Returns the native function's result; -1 also stands for an exception.
		mytrace();
		int retVal = -1;

		try
		{
			Int reply = new Int();
			Function function = m_FibreLiteLibrary.getFunction("clearLaunchAfterReboot");
			function.invoke( reply );
			retVal = (int) reply.getValue();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "clearLaunchAfterReboot() failed " + e.toString() );
		}
		return retVal;
	}

	boolean byPassLaunchAfterReboot( String pathToApp )
	{
		mytrace();
		//set value in the registry Run key

		WindowsRegistryElement wre = new WindowsRegistryElement();
		// The path is stored with type code 1 under the machine-wide Run key; a negative result
		// from the subclass setWindowsRegistryValue means the bypass failed.
		wre.setValue( 1, pathToApp );

		if ( 0 > this.setWindowsRegistryValue(
				"HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run",
				"RenneMexFibreLiteInstall", wre ) )
		{
			return false;
		}
		return true;
	}

	/**
	 * Return status as to whether or not running as a lauch instance
	 * @return true if launched automatically
	 */
	public boolean isLaunchedAutomatically()
	{
		// Native query; false also covers any failure to make the call.
		mytrace();
		boolean retVal = false;
		try
		{
			Bool reply = new Bool();
			Function function = m_FibreLiteLibrary.getFunction("isLaunchedAutomatically");
			function.invoke( reply  );
			retVal = reply.getValue();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "setLaunchAfterReboot() failed " + e.toString() );
		}
		mytrace();
		return retVal;
	}

	/**
	 * @return true if one instance is already running
	 */
	public boolean isOneInstanceRunning()
	{
		mytrace();
		boolean retVal = false;
		try
		{
			Bool reply = new Bool();
			Function function = m_FibreLiteLibrary.getFunction("isOneInstanceRunning");
			function.invoke( reply  );
			retVal = reply.getValue();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "isOneInstanceRunning() failed " + e.toString() );
		}

		return retVal;
	}

	/**
	 * Read-modify-write: the current NVRAM block is fetched (iMode 1), the caller's fields are
	 * laid over it, the sequence number is raised by one and the encrypted default password
	 * attached before the whole block is written back. Returns 0 on a good agent status and -1 on
	 * a bad status or exception.
	 */
	public int setFLAdapterNVRAMParams( FLAdapterNVRAMParams params )
	{
		mytrace();
		NVRAMRequest nvramRequest = new NVRAMRequest();
		nvramRequest.iAdapterNumber = params.iAdapterNumber;
		nvramRequest.iMode = 1;

		try
		{
			PFibreNVRAM pfibreNVRAM = m_qlremote_jni.getFibreNVRAM_1( nvramRequest );
			System.out.print("get nvram reply:" );
			logNVRAMParams(pfibreNVRAM.value);

			pfibreNVRAM.value.host.iDisableBios = params.iDisableBios;
			// acReserved bytes 0-7 hold the boot port name and bytes 8-15 the boot node name;
			// getFLAdapterNVRAMParams reads the same layout back.
			int idx = 0;
			for( idx = 0; idx < 8; idx++ )
			{
				pfibreNVRAM.value.host.acReserved[idx] = params.acBootPortName[idx];
			}

			for( idx = 0; idx < 8; idx++ )
			{
				pfibreNVRAM.value.host.acReserved[idx+8] = params.acBootNodeName[idx];
			}

			pfibreNVRAM.value.host.iBootLunNumber = params.iBootLunNumber;
			pfibreNVRAM.value.host.iEnableExtendedLogging = params.iEnableExtendedLogging;

			// The block goes back with a sequence number one above the one just read.
			pfibreNVRAM.value.iSequenceNumber++;
			pfibreNVRAM.value.security = this.getDefaultPassword();

			pfibreNVRAM.value.host.iPortDownRetryCount = params.iPortDownRetryCount;
			// The link-down value lives in ext.iReserved rather than in a named field, on both the
			// write and the read side.
			pfibreNVRAM.value.ext.iReserved = params.iLinkDown;

			System.out.print("on set NVRAM:" );
			logNVRAMParams(pfibreNVRAM.value);


			PNVRAMSequence sequence = m_qlremote_jni.setFibreNVRAM_1( pfibreNVRAM.value );
			if ( ComUtil.isGoodStatus( sequence.value.status ))
			{
				return 0;
			}
			else
			{
				return -1;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "setFLAdapterNVRAMParams" + e.toString() );
			return -1;
		}
	}

	public FLAdapterNVRAMParams getFLAdapterNVRAMParams( int iAdapterNumber )
	{
		mytrace();
		// Mirror of setFLAdapterNVRAMParams: the same NVRAM fields are copied into a new
		// FLAdapterNVRAMParams, and any agent exception gives null.
		FLAdapterNVRAMParams retVal = new FLAdapterNVRAMParams();
		NVRAMRequest nvramRequest = new NVRAMRequest();
		nvramRequest.iAdapterNumber = iAdapterNumber;
		nvramRequest.iMode = 1;

		try
		{
			PFibreNVRAM pfibreNVRAM = m_qlremote_jni.getFibreNVRAM_1( nvramRequest );
			System.out.print("on get NVRAM:" );
			logNVRAMParams(pfibreNVRAM.value);

			retVal.iDisableBios = pfibreNVRAM.value.host.iDisableBios;
			int idx = 0;
			for( idx = 0; idx < 8; idx++ )
			{
				retVal.acBootPortName[idx] = pfibreNVRAM.value.host.acReserved[idx];
			}

			for( idx = 0; idx < 8; idx++ )
			{
				retVal.acBootNodeName[idx] = pfibreNVRAM.value.host.acReserved[idx+8];
			}
			retVal.iBootLunNumber = pfibreNVRAM.value.host.iBootLunNumber;
			retVal.iEnableExtendedLogging = pfibreNVRAM.value.host.iEnableExtendedLogging;
			retVal.iPortDownRetryCount  = pfibreNVRAM.value.host.iPortDownRetryCount;
			retVal.iLinkDown = pfibreNVRAM.value.ext.iReserved;
			return retVal;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "getFLAdapterNVRAMParams" + e.toString() );
			return null;
		}
	}

	/**
	 * Installs the portmapper service.
	 * @param pathToPortmapper - physical path of where to find portmapper.exe
	 * @return the value returned by the library, -1 on failure
	 */
	int installPortmapper( String pathToPortmapper )
	{
		// Both portmapper calls return the native function's result, with -1 also standing for an
		// exception.
		int retVal = -1;

		try
		{
			Int reply = new Int();
			AnsiString stringParam = new AnsiString( pathToPortmapper );


			Function function = m_FibreLiteLibrary.getFunction("installPortmapper");
			function.invoke( reply, stringParam );
			retVal = (int) reply.getValue();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "installPortmapper() failed " + e.toString() );
		}
		return retVal;
	}

	/**
	 * Removes portmapper service.
	 * @param pathToPortmapper - physical path of where to find portmapper.exe
	 * @return the value returned by the library, -1 on failure
	 */
	int unInstallPortmapper( String pathToPortmapper )
	{
		int retVal = -1;

		try
		{
			Int reply = new Int();
			AnsiString stringParam = new AnsiString( pathToPortmapper );

			Function function = m_FibreLiteLibrary.getFunction("unInstallPortmapper");
			function.invoke( reply, stringParam );
			retVal = (int) reply.getValue();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "unInstallPortmapper() failed " + e.toString() );
		}
		return retVal;
	}

	public abstract String getstorDriverPath();
	public abstract String getscsiDriverPath();
	public abstract String getShowSANDriverPath();
	public abstract String getminiDriverPath();
	public abstract String getCDDriverPath();
	public abstract String getCDBiosPath();

	public abstract String getDriverVersion(File driverFile);
	public abstract String getCurrentDriverVersion();

	public byte[] unzipFileFromArchive(
			String zipFilePath,
			String fileToUnzipPath )
	{
		// Two-step native call: the first invoke passes a null buffer of length 0 and gets back
		// the entry's size, the second passes a byte array of exactly that size. A first answer of
		// 0 or less yields null; a reported size of 4096 leads to a 4096-byte array that is
		// returned after the second call.
		mytrace();
		try
		{
			Int bytesRead = new Int();
			AnsiString zipFilePathAnsiString = new AnsiString( zipFilePath );
			AnsiString fileToUnzipPathAnsiString = new AnsiString( fileToUnzipPath );

			Pointer bufferAnsiString = new Pointer( new Int8() );
			bufferAnsiString.setNull( true );
			Int  bufLenInt = new Int( 0 );

			Function function = m_FibreLiteLibrary.getFunction("unzipFileFromArchive");
			function.invoke( bytesRead, new Parameter[]{ zipFilePathAnsiString, fileToUnzipPathAnsiString, bufferAnsiString, bufLenInt } );

			if( bytesRead.getValue() <= 0 )
			{
				return null;
			}

			bufLenInt = new Int( bytesRead );
			PrimitiveArray returnBuffer = new PrimitiveArray( new Int8(), (int) bytesRead.getValue() );
			Pointer useThisBufferParam = new Pointer( returnBuffer );
			function.invoke( bytesRead, new Parameter[]{ zipFilePathAnsiString, fileToUnzipPathAnsiString, useThisBufferParam,  bufLenInt } );
			byte[] retVal = returnBuffer.getBytes();
			new String( retVal );
			return retVal;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "getDriverVersion() failed " + e.toString() );
			return null;
		}
	} //unzipFileFromArchive()

	public String getEnvVariable( String varNameString )
	{
		try
		{
			// The variable's value comes back in an AnsiString reply; an exception gives null.
			AnsiString varNameAnsiString = new AnsiString( varNameString );
			AnsiString retAnsiString = new AnsiString();

			Function function = m_FibreLiteLibrary.getFunction("getEnvVariable");
			function.invoke( retAnsiString, varNameAnsiString );
			return retAnsiString.getValue();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "getEnvVariable() failed " + e.toString() );
			return null;
		}
	}

	/**
	 * Prints the 16 reserved host bytes of an NVRAM block as two-digit hex, each preceded by "-":
	 * bytes 0x05 and 0x1a appear as "-05-1a".
	 */
	void logNVRAMParams( FibreNVRAM tNVRAM )
	{
		String str;
		String out = "";

		out += "Logging extra buffer";
		out += "Adapter: " + tNVRAM.iAdapterNumber +  " port/lun: ";
		for ( int i = 0; i < 16; i++ )
		{
			str = Integer.toHexString( (int) tNVRAM.host.acReserved[ i ] );
			if ( str.length() < 2 )
			{
				str = "0" + str;
			}
			out += ( "-" + str );
		}
		out += "\n";
		System.out.print( out );
	} //logNVRAMParams()


	public boolean isProxyConfigRequired()
	{
		// Only a ProxySettings status of 2 means configuration is required.
		switch( ProxySettings.getInstance().getStatus() )
		{
		case 2:
			return true;
		default:
			break;
		}
		return false;
	}

	public int configureProxySettings( boolean bUseProxy, String serverName,
			int serverPort )
	{
		return ProxySettings.getInstance().setProxySettings( bUseProxy,
				serverName,
				serverPort );
	} //configureProxySettings()

	/**
	 * When downloading from the site the application checks if it has driver software
	 * from the web for a particular adapter.
	 */
	public WebSupportedAdapterEntry getAdapterWebDriverDBEntry( SubsystemId subsysId )
	{
		return WebDriverDB.getInstance().getAdapterDBEntry( subsysId );
	}

	/**
	 * When installing from the CD the application checks if it has driver software
	 * for a particular adapter.
	 */
	public LocalSupportedAdapterEntry getAdapterLocalDriverDBEntry( SubsystemId subsysId )
	{
		return LocalSupportedAdapterDB.getInstance().getAdapter( subsysId );
	}

	public String getNetworkDriverURL( SubsystemId subsysId )
	{
		// Returns the driver URL from the web driver database entry for this subsystem ID, or null
		// when there is no entry.
		WebSupportedAdapterEntry adapterEntry = WebDriverDB.getInstance().getAdapterDBEntry( subsysId );
		System.out.print( "installNetworkHBADriver() out of: getAdapterDBEntry()\n" );

		if ( null == adapterEntry )
		{
			return null;
		}
		System.out.print( "installNetworkHBADriver() adapter entry found\n" );
		return adapterEntry.getAdapterDriverUrl();
	}

	public File downloadTempFileFromURL(String urlString)
	{
		try
		{
			// The local file takes the last path segment of the URL and is created relative to the
			// working directory; a URL path "/a/b/drv.zip" gives "drv.zip". The content is copied
			// in 1 KB chunks, and any failure returns null.
			URL url = new URL( urlString );

			String driverFileName = url.getFile();

			//parse out just the driver name.
			if ( driverFileName.indexOf( "/" ) != -1 )
			{
				driverFileName = driverFileName.substring
				( driverFileName.lastIndexOf("/") + 1, driverFileName.length() );
			}

			File driverFile = new File( driverFileName );
			driverFile.createNewFile();
			byte[] buffer = new byte[ 1024 ];
			InputStream UrlInStream = url.openStream();
			FileOutputStream outStream = new FileOutputStream( driverFile );

			int bytesRead = 0;
			while ( ( bytesRead = UrlInStream.read( buffer ) ) > 0 )
			{
				outStream.write( buffer, 0, bytesRead );
			}

			UrlInStream.close();
			outStream.close();

			return driverFile;
		}
		catch ( Exception e )
		{
			Trace.warn( "downloadTempFileFromURL() failed" + e.toString() );
			e.printStackTrace();
			return null;
		}
	}

	public int installNetworkHBADriver( SubsystemId subsysId )
	{

		// Downloads the driver package for a subsystem ID, hands it to the subclass
		// installHbaDriver and deletes it afterwards.
		System.out.print( "Entering installNetworkHBADriver() subsysId: "
				+ subsysId.m_vendor + " " + subsysId.m_device + "\n" );

		System.out.print( "installNetworkHBADriver() calling: getAdapterDBEntry()\n" );

		String urlString = getNetworkDriverURL( subsysId );
		System.out.print( "installNetworkHBADriver() url is: " + urlString + "\n" );
		// With no URL, a proxy that needs manual settings is reported as
		// ERROR_MANUAL_PROXY_SETTINGS_REQUIRED and anything else as ERROR_NETWORKING_FAILURE.
		if ( null == urlString )
		{
			if( ProxySettings.getInstance().getStatus() == ProxySettings.MANUAL_PROXY_SETTINGS_REQUIRED )
			{
				return OSServer.ERROR_MANUAL_PROXY_SETTINGS_REQUIRED;
			}
			return OSServer.ERROR_NETWORKING_FAILURE;
		}

		try
		{
			URL url = new URL( urlString );

			String driverFileName = url.getFile();

			//parse out just the driver name.
			if ( driverFileName.indexOf( "/" ) != -1 )
			{
				driverFileName = driverFileName.substring
				( driverFileName.lastIndexOf("/") + 1, driverFileName.length() );
			}

			File driverFile = new File( driverFileName );
			driverFile.createNewFile();
			byte[] buffer = new byte[ 1000 ];
			InputStream UrlInStream = url.openStream();
			FileOutputStream outStream = null;
			// The finally block closes both streams even when the copy fails, before the outer
			// catch reports INSTALL_DRIVER_STATUS_FAIL.
			try
			{
				outStream = new FileOutputStream( driverFile );

				int bytesRead = 0;
				while ( ( bytesRead = UrlInStream.read( buffer ) ) > 0 )
				{
					outStream.write( buffer, 0, bytesRead );
				}
			}
			finally
			{
				UrlInStream.close();
				if ( null != outStream )
				{
					outStream.close();
				}
			}

			//the file has been downloaded.
			System.out.print( "installNetworkHBADriver() call installation routine.\n" );

			// The installer's own result code is passed back unchanged.
			int installationRet = installHbaDriver( driverFile );
			// Whether it succeeds or fails, delete the file
			driverFile.delete();

			return installationRet;
		}
		catch ( Exception e )
		{
			Trace.warn( "installNetworkHBADriver() failed" + e.toString() );
			e.printStackTrace();
			return OSServer.INSTALL_DRIVER_STATUS_FAIL;
		}
	} //installNetworkHBADriver()

	public abstract String getOSNamePrefix();

	public abstract String getOSDriverPrefix();

	public SubsystemId[] getMachinePresentSubsystemIds()
	{
		try
		{
			// Two-step native call: a null buffer returns the number of ints, then an int array of
			// that size is filled. The ints come in consecutive pairs, elements 2i and 2i+1 being
			// passed to the i-th SubsystemId; a count of 6 gives 3 IDs, and an odd last element is
			// dropped.
			Int numOfEntries = new Int( 0 );
			Pointer arrayPointer = new Pointer( new Int() );
			arrayPointer.setNull(true);
			Int myBufferSize = new Int( 0 );

			Function function = m_FibreLiteLibrary.getFunction("getSubsystemIdPairs");
			function.invoke( numOfEntries, new Parameter[]{ arrayPointer, myBufferSize } );

			if ( numOfEntries.getValue() <= 0 )
			{
				return null;
			}

			myBufferSize = new Int( numOfEntries );
			PrimitiveArray returnBuffer = new PrimitiveArray( new Int(), (int) numOfEntries.getValue() );
			Pointer useThisBufferParam = new Pointer( returnBuffer );
			function.invoke( numOfEntries, new Parameter[]{ useThisBufferParam,  myBufferSize } );

			//process the result
			int numberOfDevices = (int) numOfEntries.getValue() / 2;
			SubsystemId[] retVal = new SubsystemId[ numberOfDevices ];
			for ( int idx = 0; idx < numberOfDevices; idx++ )
			{
				retVal[ idx ] = new SubsystemId(
						(int) ((Int) returnBuffer.getElement( idx * 2 )).getValue(),
						(int) ((Int) returnBuffer.getElement( ( idx * 2 ) + 1 )).getValue()
				);
			}
			return retVal;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "getMachinePresentSubsystemIds() failed" + e.toString() );
			return null;
		}
	} //getMachinePresentSubsystemIds()

	/**
	 * @return - the FR library instance
	 */
	Library getFLW()
	{
		return m_FibreLiteLibrary;
	}

	/**
	 * Returns the cached subsystem ids of the physical adapters, querying them on first use.
	 * @return - the subsystem ids, an empty array if none were found
	 */
	public SubsystemId[] getPhysicalAdapterSubsystemId()
	{
		// Queries at most once per cache lifetime: a failed or empty query is stored as an empty
		// array so it is not retried until restart clears the cache.
		if ( null == m_physicalAdaptersSubsystemId )
		{
			SubsystemId[] tempVal = this.queryPhysicalAdapterSubsystemId();
			if ( null == tempVal )
			{
				m_physicalAdaptersSubsystemId = new SubsystemId[ 0 ];
			}
			else
			{
				m_physicalAdaptersSubsystemId = tempVal;
			}
		}
		return m_physicalAdaptersSubsystemId;
	}

	/**
	 * @return - the list of subsystem id's of the physical adapters on the machine
	 */
	public SubsystemId[] queryPhysicalAdapterSubsystemId()
	{
		//get a list of physicals
		AdapterEntry[] physicalAdapters = getAdapters();

		// Refreshes the adapters, then reads each adapter's NVRAM (iMode 1) and builds a
		// SubsystemId from host.iReserved and risc.iReserved.
		if ( null == physicalAdapters )
		{
			return null;
		}

		Hashtable subsystemIdTable = new Hashtable();
		// One request object is reused; its adapter number is overwritten on each pass.
		NVRAMRequest nvramRequest = new NVRAMRequest();

		//go through getFibreNVRAM() for each physicals adapter number
		for( int idx = 0; idx < physicalAdapters.length; idx++ )
		{
			nvramRequest.iAdapterNumber = physicalAdapters[ idx ].iAdapterNumber;
			nvramRequest.iMode = 1;

			SubsystemId currSubsystemId = null;
			try
			{
				PFibreNVRAM pfibreNVRAM = m_qlremote_jni.getFibreNVRAM_1( nvramRequest );
				currSubsystemId = new SubsystemId(
						pfibreNVRAM.value.host.iReserved,
						pfibreNVRAM.value.risc.iReserved
				);

				//keep a table of all device ID's and parse it right into a list.
				subsystemIdTable.put(  currSubsystemId.getHashKey(), currSubsystemId );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				Trace.warn( "queryPhysicalAdapterSubsystemId()- failed" + e.toString() );
			}

			//if fails to get the fibre nvram, just omit the ssid
		}
		//return the ssids
		int numOfElements = subsystemIdTable.size();
		// IDs are de-duplicated by hash key, so two adapters with the same ID give one entry, an
		// adapter whose NVRAM read failed gives none, and the order follows the Hashtable rather
		// than the adapters. No IDs at all gives null.
		if ( numOfElements <= 0 )
		{
			return null;
		}
		SubsystemId[] retVal = new SubsystemId[ numOfElements  ];
		Enumeration subSystemIdList = subsystemIdTable.elements();

		for( int idx = 0; idx < numOfElements; idx++ )
		{
			retVal[ idx ] = (SubsystemId) subSystemIdList.nextElement();
		}
		return retVal;

	} //queryPhysicalAdapterSubsystemId()

	/**
	 * @param subsysId - the susbsystem id
	 * @return true if a valid device driver has been installed with the subsysId.
	 */
	public boolean isDeviceDriverInstalled( SubsystemId subsysId )
	{
		// Relies on the cached array, which getPhysicalAdapterSubsystemId never leaves null, and
		// on SubsystemId.equals for the comparison.
		SubsystemId[] adapters = getPhysicalAdapterSubsystemId();
		for ( int idx = 0; idx < adapters.length; idx++ )
		{
			if ( adapters[ idx ].equals( subsysId ) )
			{
				return true;
			}
		}

		return false;
	}

	public void logMessage( int debugLevel, String message )
	{
		try
		{
			// Sends the level and message to the native flwLogMessage function; its reply is read
			// but not used, and failures are only printed.
			Int reply = new Int();
			Int debugLevelInt = new Int( debugLevel );
			AnsiString messageAnsiString = new AnsiString( message );

			Function function = m_FibreLiteLibrary.getFunction("flwLogMessage");
			function.invoke( reply, debugLevelInt, messageAnsiString );
			int retVal = (int) reply.getValue();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "logMessage() failed " + e.toString() );
		}
	} //logMessage()

	public void traceMessage( int debugLevel, String msg )
	{
		try
		{
			// Frame 1 of a fresh stack trace is the caller, so the entry reads
			// class::method:line::msg. The debugLevel argument is not passed on: the entry goes
			// out at LOG_LEVEL_TRACE.
			Throwable t = new Throwable();
			StackTraceElement[] tStackTrace = t.getStackTrace();

			if ( null == tStackTrace || tStackTrace.length < 2 )
			{
				return;
			}
			String message = tStackTrace[ 1 ].getClassName() + "::" +
			tStackTrace[ 1 ].getMethodName() +
			":" + tStackTrace[ 1 ].getLineNumber() + "::" + msg;

			logMessage( OSServer.LOG_LEVEL_TRACE, message );
		}
		catch ( Error e )
		{
			e.printStackTrace();
			System.out.print( e.toString() );
		}
	}

	public int mytrace()
	{
		try
		{


			// Same caller lookup as traceMessage without a message text; returns -1 when no caller
			// frame is available and 0 otherwise.
			Throwable t = new Throwable();
			StackTraceElement[] tStackTrace = t.getStackTrace();

			if ( null == tStackTrace || tStackTrace.length < 2 )
			{
				return -1;
			}
			String message = tStackTrace[ 1 ].getClassName() + "::" +
			tStackTrace[ 1 ].getMethodName() +
			":" + tStackTrace[ 1 ].getLineNumber();

			logMessage( OSServer.LOG_LEVEL_TRACE, message );
		}
		catch ( Error e )
		{
			e.printStackTrace();
			System.out.print( e.toString() );
		}
		return 0;
	}

	void printInstallerInfo()
	{
		try
		{
			// The working directory is found by resolving a relative file name and cutting that
			// name off: "/opt/app/findMyLocation" becomes "/opt/app/".
			String tempFileName = "findMyLocation";
			File tFile = new File(tempFileName);
			String myPath = tFile.getAbsolutePath();
			myPath = myPath.substring(0 , myPath.lastIndexOf(tempFileName) );
			this.logMessage( OSServer.LOG_LEVEL_TRACE,
					"CurrWorkingDirIs: " + myPath + "QLFL Ver is: " + OSServer.JAR_VERSION  );
		}
		catch(Exception e)
		{
			System.out.print("printWorkingDirectory() failed");
			e.printStackTrace();
			return;
		}
	}

	public void cleanup()
	{
		m_qlremote_jni.cleanup();
	}

	public void restart()
	{
		try
		{
			// Constructs a new agent wrapper with the skip option and then clears the subsystem ID
			// cache so the next lookup queries again; if construction throws, the cache is kept.
			new qlremote_jni( new String[] { "agent_skip_aen" } );
			m_physicalAdaptersSubsystemId = null;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "restart() failed" + e.toString() );
		}
	}

	public void setUpdateOptionRomDB( UpdateOptionRomDB db )
	{
		m_UpdateOptionRomDB = db;
	}

	public UpdateOptionRomDB getUpdateOptionRomDB()
	{
		// Created on first use, so the getter never returns null; getUpdateDriverDB follows the
		// same rule.
		if(m_UpdateOptionRomDB == null)
		{
			m_UpdateOptionRomDB = new UpdateOptionRomDB();
		}
		return m_UpdateOptionRomDB;
	}

	/**
	 * @return - the proxy data for the current machine
	 */
	public ProxyData getProxyData()
	{
		return ProxySettings.getInstance().getProxyData();
	}

	public void setTempProxyParams(ProxyData tempData)
	{
		m_tempProxyData = tempData;
	}
	public ProxyData getTempProxyParams()
	{
		return m_tempProxyData;
	}

	public boolean fileIsValidForUpdateOptionRom(Vector adapters, byte[] bios)
	{
		// Checks a BIOS image against every selected adapter, given as port-ID strings in
		// getPortIDToDisplay form. The image must be exactly 0x20000 (131072), 0x40000 (262144) or
		// 0x100000 (1048576) bytes long.
		if( bios == null || adapters == null )
			return false;
		int iSize = 0x20000;
		int iSize2 = 0x100000;
		int iSize3 = 0x40000;

		if( (bios.length != iSize) &&
			(bios.length != iSize2) &&
			(bios.length != iSize3))
		{
			Trace.warn(" Error: bios is incorrect size should be "+iSize+" or "+iSize2+" or "+iSize3+"bytes");
			return false;
		}
		int adapterIdx = 0;
		for ( adapterIdx = 0; adapterIdx < adapters.size(); adapterIdx++ )
		{
			AdapterEntry tempAdapterEntry = getAdapterByPortId( (String) adapters.get(adapterIdx) );
			SubsystemId subsysId = getAdapterSubsystemId( tempAdapterEntry );
			String adapterString = new String(tempAdapterEntry.acHardwareType).trim();
			System.out.println("Adapter String = " + adapterString);

			selectedAdapterBiosUpdate = adapterString;		//Set the selected global adapter string.
			// An adapter whose hardware type has '4' at index 4 is checked through an
			// OptionROMFile built on a FibreAdapterIW, and the method returns validateImages'
			// result for it at that point; other adapters go through BIOS.validate, where any
			// non-zero result rejects the image.
			if(adapterString.charAt(4) == '4')
			{
				System.out.println("4 gig adapter found!");
				String hwType = (new String(tempAdapterEntry.acHardwareType).trim());
				Adapter currentAdapter =
					new FibreAdapterIW( tempAdapterEntry.acNodeName,
							tempAdapterEntry.acPortName,
							tempAdapterEntry.iHANDLE,
							tempAdapterEntry.iAdapterNumber,
							tempAdapterEntry.iPortNumber,
							tempAdapterEntry.InterruptLevel,
							tempAdapterEntry.iBusCount,
							tempAdapterEntry.iDeviceCount,
							tempAdapterEntry.iTarget,
							hwType,
							new String(tempAdapterEntry.acSerialnumber),
							new String(tempAdapterEntry.acFirmwareVersion),
							new String(tempAdapterEntry.acBIOSVersion),
							new String(tempAdapterEntry.acDeviceDriverVersion),
							tempAdapterEntry.acReserved,
							tempAdapterEntry.iReserved,
							tempAdapterEntry.iControl,
							tempAdapterEntry.iBusMode

					);

				boolean bValidImage = true;
				OptionROMFile optionRom = new OptionROMFile(currentAdapter, bios);
				bValidImage = optionRom.syncImages();

				bValidImage = optionRom.validateImages();
				return bValidImage;
			}
			else
			{
				BIOS tmpBios = new BIOS(new String(tempAdapterEntry.acHardwareType).trim(), subsysId.m_vendor,
										subsysId.m_device, bios);
				if( tmpBios.validate() != 0 )
				{
					return false;
				}
			}
		}

		// Reached when every adapter passed the BIOS check or the adapter list was empty.
		return true;
	}

	/**
	 * Returns an adapter entry of an adapter by its port ID
	 * @param portId
	 * @return - The adapter with the port id or null if not found. (no results or error).
	 */
	public AdapterEntry getAdapterByPortId(String portId)
	{
		// Refreshes the adapters and returns the first whose port name, formatted by
		// getPortIDToDisplay, equals portId; no adapters or no match gives null.
		AdapterEntry[] adapters = getAdapters();
		if(adapters == null)
		{
			return null;
		}
		logMessage(OSServer.LOG_LEVEL_DEBUG, "inside getAdapterByPortId(), found " + adapters.length + " adapters");

		for(int i = 0; i < adapters.length; i++)
		{
			if( getPortIDToDisplay( adapters[i].acPortName ).equals( portId ) )
			{
				return adapters[i];
			}
		}
		return null;

	}


	public byte[] getISPByPortId(String portId)
	{
		logMessage(OSServer.LOG_LEVEL_DEBUG, "inside getISPByPortId(), pid: " + portId);
		AdapterEntry adapter = getAdapterByPortId(portId);
		if(adapter == null)
		{
			return null;
		}
		// Looks the adapter's subsystem ID up in AdapterSubSystemIDs and returns the first
		// ISP_LENGTH characters of its ISP text as bytes, after dropping three leading characters
		// when the text is at least that long; text "ABCWXYZ" gives the bytes of "WXYZ". An
		// unknown adapter or subsystem ID gives null.
		byte[] retVal = new byte[OSServer.ISP_LENGTH];
		logMessage(OSServer.LOG_LEVEL_DEBUG, "inside getISPByPortId(), found adapter");
		SubsystemId subsysId = getAdapterSubsystemId( adapter );
		logMessage(OSServer.LOG_LEVEL_DEBUG, "inside getISPByPortId(), subsysId: " + subsysId.m_device 
				+ "  " + subsysId.m_vendor);

		AdapterSubSystemID adapterSubSystemID = AdapterSubSystemIDs.instance().findAdapterSubSystemID( subsysId.m_device, subsysId.m_vendor );
		logMessage(OSServer.LOG_LEVEL_DEBUG, "inside getISPByPortId(), adapterSubSystemID: " + adapterSubSystemID);

		if ( null != adapterSubSystemID )
		{
			String hwTypeString = adapterSubSystemID.getISP();
			if ( null != hwTypeString && hwTypeString.length() >= OSServer.ISP_LENGTH )
			{
				hwTypeString = hwTypeString.substring( 3, hwTypeString.length() );
			}

			for(int idx = 0; idx < OSServer.ISP_LENGTH; idx++)
			{
				retVal[idx] = (byte) hwTypeString.charAt(idx);
			}
			logMessage(OSServer.LOG_LEVEL_DEBUG, "inside getISPByPortId(), returning string " + hwTypeString);
			return retVal;
		}
		return null;

	}

	public SubsystemId getAdapterSubsystemId( AdapterEntry adapter )
	{
		// Reads the adapter's NVRAM (iMode 1) and builds its SubsystemId from host.iReserved and
		// risc.iReserved, the same fields queryPhysicalAdapterSubsystemId uses; an agent exception
		// gives null.
		NVRAMRequest nvramRequest = new NVRAMRequest();
		SubsystemId currSubsystemId = null;
		nvramRequest.iAdapterNumber = adapter.iAdapterNumber;
		nvramRequest.iMode = 1;

		try
		{
			PFibreNVRAM pfibreNVRAM = m_qlremote_jni.getFibreNVRAM_1( nvramRequest );
			currSubsystemId = new SubsystemId(
					pfibreNVRAM.value.host.iReserved,
					pfibreNVRAM.value.risc.iReserved
			);
			return currSubsystemId;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "getAdapterSubsystemId()- failed" + e.toString() );
		}
		return null;
	}

	AdapterEntry getAdapterByPortID( String pid )
	{
		// Same match as getAdapterByPortId, with pid as the receiver of equals and no logging.
		AdapterEntry[] adapters = getAdapters();
		if(adapters == null)
		{
			return null;
		}

		for(int i = 0; i < adapters.length; i++)
		{
			if( pid.equals( getPortIDToDisplay( adapters[i].acPortName ) ) )
			{
				return adapters[i];
			}
		}
		return null;
	}

	public static String getPortIDToDisplay( char [] acPortName )
	{
			// Formats the low byte of each of the first 8 characters as two-digit lower-case hex
			// joined by "-": {0x21, 0x00, 0x00, 0xe0, 0x8b, 0x01, 0x02, 0x03} gives
			// "21-00-00-e0-8b-01-02-03". A shorter array ends in an exception that is printed, and
			// the part built so far is returned.
			String tempPIDToken = "";
			String retVal = "";
			try
			{
				for( int idx = 0; idx < 8; idx++ )
				{
					tempPIDToken = Integer.toHexString( ( acPortName[ idx ] & 0xff) );
					if ( tempPIDToken.length() == 1 )
					{
						tempPIDToken = "0" + tempPIDToken;
					}
					if ( idx > 0 )
					{
						tempPIDToken = "-" + tempPIDToken;
					}
					retVal += tempPIDToken;
				}
			return retVal;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return retVal;
	}

	public int updateOptionRomForSingleAdapter( AdapterEntry adapter, byte[] bios )
	{
		// Flashes a BIOS image on one adapter, choosing the path from its subsystem ID: without 1
		// MB flash support the whole 131072-byte image goes out in one raw flash write, with it
		// the 1048576-byte image is sent as chained option-ROM blocks. Returns 0 on a good agent
		// status and -1 on every failure, an unknown subsystem ID included.
		SubsystemId subsysId = getAdapterSubsystemId( adapter );
		if ( null == subsysId )
		{
			return -1;
		}
		//create the option rom
		if (subsysId.is1MBFlashSupported() == false)
		{
			if( bios.length != 131072 )
			{
				logMessage(OSServer.LOG_LEVEL_TRACE,
						"updateOptionRomForSingleAdapter() invalid Image size: " + bios.length
						+ "expected size: " + 131072 + "\n" );
				return -1;
			}

			BIOS optionRom =
			new BIOS(( new String( adapter.acHardwareType ) ).trim(),
				subsysId.m_vendor, subsysId.m_device, bios );

			// The BIOS helper must accept the image update (result 0) before anything is written.
			int reply = optionRom.updateImage();
			if(reply != 0)
			{
				logMessage(OSServer.LOG_LEVEL_TRACE,
						"updateOptionRomForSingleAdapter() Image update failed: " + reply + "\n" );
				return -1;
			}


			RawFlash flash = new RawFlash();
			try
			{
				System.arraycopy(
					bios, 0, flash.data, 0,
					bios.length
				);
				flash.iAdapterNumber = adapter.iAdapterNumber;
				// Every write carries the agent's current flash sequence number and the encrypted
				// default password; a failed sequence lookup sends -1.
				flash.iSequenceNumber = getFlashSequenceNumber( adapter.iAdapterNumber );
				flash.security = getDefaultPassword();

				logMessage(OSServer.LOG_LEVEL_TRACE, "updateOptionRomForSingleAdapter() invoking jni");
				PFlashSequence pflashSequence = m_qlremote_jni.setRawFlash_1( flash );
				if ( ComUtil.isGoodStatus( pflashSequence.value.status ) )
				{
						return 0;
				}
				else
				{
					return -1;
				}
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				logMessage( OSServer.LOG_LEVEL_ERR, "Exception in updateOptionRomForSingleAdapter()" );
				return -1;
			}

		}
		else
		{
		if( bios.length != 1048576 )
		{
			logMessage(OSServer.LOG_LEVEL_TRACE,
				"updateOptionRomForSingleAdapter() invalid Image size: " + bios.length
				+ "expected size: " + 1048576 + "\n" );
			return -1;
		}
		else
		{
			System.out.println( "In else case for 1 MB flash update..." );
		}
		OptionROMRequest optionROM = new OptionROMRequest();
		// The 1 MB image is split into 1048576 / 65536 = 16 blocks of type 0xff linked through
		// next, at offsets 0, 65536, up to 983040; only the last block has no successor.
		int iSize = 65536;			//64K blocks
		int iReadSize = 0;
		int iBuffers = 1048576 / iSize;
		OptionROMData data = optionROM.OptionROMData = new OptionROMData();
		OptionROMData nextData = null;
		int byteloc = 0;
		data.iType = 0xff;

		for(int i = 0; i < iBuffers; i++)
		{
			iReadSize = iSize;				//Set the bufferSize.
			data.iSize = iSize;
			System.arraycopy( bios, byteloc, data.data, 0, iSize );			//Always read 64K
			if ( (i + 1) != iBuffers )
			{
				data.next = new OptionROMData();
				data.next.iType = 0xff;
				data = data.next;
			}
			byteloc += iSize;
		}

        // The BIOS helper is built over the head block's buffer.
        BIOS  optionRom = new BIOS(( new String( adapter.acHardwareType ) ).trim(),
            subsysId.m_vendor, subsysId.m_device, optionROM.OptionROMData.data );

		// For a common BIOS image the helper's image update must succeed and its checksum is then
		// recomputed; a failed update rejects the flash.
		if(optionRom.isCommonBIOSImage())
        {
            if(optionRom.updateImage() == 0)
            {
				if(optionRom instanceof BIOS)
                    optionRom.computeChecksum(true);
            } else
            {
				System.out.println("Error: isCommonBIOSImage returned error");
                return -1;
            }
        }

		boolean bChecked = true;
		// validate results 100, 101 and 102 are logged under the names shown and reject the image;
		// any other value lets the write go ahead.
		int iChecked =
			optionRom.validate();
		
		if (iChecked == 101)
		{
			bChecked = false;
			logMessage( OSServer.LOG_LEVEL_ERR, "Error: MISMATCH_SUB_SYSTEM_ID" );
		}
		else if (iChecked == 100)
		{
			bChecked = false;
			logMessage( OSServer.LOG_LEVEL_ERR, "Error: INVALID_SUB_SYSTEM_ID" );
		}
		else if (iChecked == 102)
		{
			bChecked = false;
			logMessage( OSServer.LOG_LEVEL_ERR, "Error: MISMATCH_CHECKSUM" );
		}
		if ( false == bChecked )
		{
			return -1;
		}



		try
		{
			optionROM.iAdapter = adapter.iAdapterNumber;
			optionROM.iSequenceNumber = getFlashSequenceNumber( adapter.iAdapterNumber );
			optionROM.security = getDefaultPassword();

			logMessage(OSServer.LOG_LEVEL_TRACE, "updateOptionRomForSingleAdapter() invoking jni");
			PFlashSequence pflashSequence = m_qlremote_jni.setOptionROMEx_1( optionROM );
			if ( ComUtil.isGoodStatus( pflashSequence.value.status ) )
			{
					return 0;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			logMessage( OSServer.LOG_LEVEL_ERR, "Exception in updateOptionRomForSingleAdapter()" );
		}
		return -1;
		}
	} //updateOptionRomForSingleAdapter()

	public int updateOptionRomExForSingleAdapter( AdapterEntry adapter, byte[] bios )
	{
		// Variant for a 262144-byte image: 262144 / 65536 = 4 linked blocks of type 07, followed
		// by the same common-image update, validation and write as the 1 MB path.
		SubsystemId subsysId = getAdapterSubsystemId( adapter );
		OptionROMRequest optionROM = new OptionROMRequest();

		int iSize = 65536;			//64K blocks

		if( bios.length != 262144 )
		{
			logMessage(OSServer.LOG_LEVEL_TRACE,
				"updateOptionRomExForSingleAdapter() invalid Image size: " + bios.length
				+ "expected size: " + 262144 + "\n" );
			return -1;
		}

		int iReadSize = 0;
		int iBuffers = 262144/iSize;
		OptionROMData data = optionROM.OptionROMData = new OptionROMData();
		OptionROMData nextData = null;

		optionROM.OptionROMData.iType = 07;


		int byteloc = 0;

		for(int i = 0; i < iBuffers; i++)
		{
			iReadSize = iSize;				//Set the bufferSize.
			data.iSize = iSize;
			System.arraycopy( bios, byteloc, data.data, 0, iSize );

			if ( (i + 1) != iBuffers )
			{
				data.next = new OptionROMData();
				data.next.iType = 07;
				data = data.next;
			}
			byteloc += iSize;

		}

		BIOS optionRom =
			new BIOS(( new String( adapter.acHardwareType ) ).trim(),
				subsysId.m_vendor, subsysId.m_device, optionROM.OptionROMData.data );
            if(optionRom.isCommonBIOSImage())
            {
                if(optionRom.updateImage() == 0)
                {
                    if(optionRom instanceof BIOS)
                        optionRom.computeChecksum(true);
                } else
                {
                    return -1;
                }
            }
		boolean bChecked = true;
		int iChecked =
			optionRom.validate();
		if (iChecked == 101)
		{
			bChecked = false;
			logMessage( OSServer.LOG_LEVEL_ERR, "Error: MISMATCH_SUB_SYSTEM_ID" );
		}
		else if (iChecked == 100)
		{
			bChecked = false;
			logMessage( OSServer.LOG_LEVEL_ERR, "Error: INVALID_SUB_SYSTEM_ID" );
		}
		else if (iChecked == 102)
		{
			bChecked = false;
			logMessage( OSServer.LOG_LEVEL_ERR, "Error: MISMATCH_CHECKSUM" );
		}
		if ( false == bChecked )
		{
			return -1;
		}



		if ( true == bChecked )
		{
		try
		{
			optionROM.iAdapter = adapter.iAdapterNumber;
			optionROM.iSequenceNumber = getFlashSequenceNumber( adapter.iAdapterNumber );
			optionROM.security = getDefaultPassword();

			logMessage(OSServer.LOG_LEVEL_TRACE, "updateOptionRomExForSingleAdapter() invoking jni");
			PFlashSequence pflashSequence = m_qlremote_jni.setOptionROMEx_1( optionROM );
			if ( ComUtil.isGoodStatus( pflashSequence.value.status ) )
			{
					return 0;
			}
			else
			{
				return -1;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			logMessage( OSServer.LOG_LEVEL_ERR, "Exception in updateOptionRomExForSingleAdapter()" );
			return -1;
		}
		}
		return -1;
	} //updateOptionRomExForSingleAdapter()

	public int updateOptionRom1MBForSingleAdapter( AdapterEntry adapterEntry, byte[] bios )
	{
		SubsystemId subsysId = getAdapterSubsystemId( adapterEntry );
		OptionROMRequest optionROM = new OptionROMRequest();

		int iSize = 64*1024;			//64K blocks

		if( bios.length != 1048576 )
		{
			logMessage(OSServer.LOG_LEVEL_TRACE,
				"updateOptionRom1MBForSingleAdapter() invalid Image size: " + bios.length
				+ "expected size: " + 1048576 + "\n" );
			return -1;
		}

		boolean bChecked = true;
		boolean bValidImage = true;

				// Builds a FibreAdapterIW carrying the subsystem IDs and lets OptionROMFile sync
				// and validate the 1 MB image; only the validateImages result decides whether the
				// write happens.
				String hwType = new String(adapterEntry.acHardwareType).trim();
				Adapter currentAdapter = new FibreAdapterIW(
									adapterEntry.acNodeName,
									adapterEntry.acPortName,
									adapterEntry.iHANDLE,
									adapterEntry.iAdapterNumber,
									adapterEntry.iPortNumber,
									adapterEntry.InterruptLevel,
									adapterEntry.iBusCount,
									adapterEntry.iDeviceCount,
									adapterEntry.iTarget,
									hwType,
									new String(adapterEntry.acSerialnumber),
									new String(adapterEntry.acFirmwareVersion),
									new String(adapterEntry.acBIOSVersion),
									new String(adapterEntry.acDeviceDriverVersion),
									adapterEntry.acReserved,
									adapterEntry.iReserved,
									adapterEntry.iControl,
									adapterEntry.iBusMode
									);

				((FibreAdapterIW)currentAdapter).setSubSystemDeviceID(subsysId.m_device);
				((FibreAdapterIW)currentAdapter).setSubSystemVendorID(subsysId.m_vendor);

				OptionROMFile optionRom = new OptionROMFile(currentAdapter, bios);

				bValidImage = optionRom.syncImages();
				System.out.println("optionRom.syncImages() : bValidImage = " + bValidImage);
				bValidImage = optionRom.validateImages();
				System.out.println("optionRom.validateImages() : bValidImage = " + bValidImage);


		int iOffset = 0;
		int iReadSize = 0;		//the size of the buffer that was last read.
		//  1MB = 1048576 bytes
		int iBuffers = 1048576/iSize;
		// The image is copied into 16 linked 64 KB blocks of type 0xff, iOffset advancing by each
		// block's size.
		OptionROMData data = optionROM.OptionROMData = new OptionROMData();
		OptionROMData nextData = null;

		optionROM.OptionROMData.iType = 0xff;


		for(int i = 0; i < iBuffers; i++)
		{
			iReadSize = iSize;				//Set the bufferSize.
			data.iSize = iSize;
			System.arraycopy( bios, iOffset, data.data, 0, iSize );
			iOffset = iOffset + iReadSize;

			if ( (i + 1) != iBuffers )
			{
				data.next = new OptionROMData();
				data.next.iType = 0xff;
				data = data.next;
			}
		}
		if(!bValidImage)
		{
			System.out.println("bValidImage = " +bValidImage);
			bChecked = false;
		}

		if ( false == bChecked )
		{
			return -1;
		}

		if ( true == bChecked )
		{
		try
		{
			optionROM.iAdapter = adapterEntry.iAdapterNumber;
			optionROM.iSequenceNumber = getFlashSequenceNumber( adapterEntry.iAdapterNumber );
			optionROM.security = getDefaultPassword();

			logMessage(OSServer.LOG_LEVEL_TRACE, "updateOptionRom1MBForSingleAdapter() invoking jni");
			PFlashSequence pflashSequence = m_qlremote_jni.setOptionROMEx_1( optionROM );
			if ( ComUtil.isGoodStatus( pflashSequence.value.status ) )
			{
					return 0;
			}
			else
			{
				return -1;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			logMessage( OSServer.LOG_LEVEL_ERR, "Exception in updateOptionRom1MBForSingleAdapter()" );
			return -1;
		}
		}
		else
		{
		return -1;
		}

	} // updateOptionRom1MBForSingleAdapter()

	public int updateFWOptionROMForSingleAdapter( AdapterEntry adapter, byte[] fw )
	{
		// Firmware images of up to 10465760 bytes are split into 64 KB blocks of type 1, the last
		// holding the remainder: 150000 bytes give 150000 / 65536 = 2 full blocks plus a third of
		// 18928 bytes. Each block's data buffer must hold at least 65536 bytes.
		SubsystemId subsysId = getAdapterSubsystemId( adapter );
		FW  optionRom = null;
		OptionROMRequest optionROM = new OptionROMRequest();

		int iSize = 10465760;			//maximum allowed FW image size

		if( fw.length > iSize )
		{
			logMessage(OSServer.LOG_LEVEL_ERR,
				" FW image size is incorrect size should not be greater than "+iSize+" bytes");
			return -1;
		}

		int iReadSize = 0;
		byte [] completeBuffer = new byte[fw.length];
		int iPosition = 0;		//the position in the 'fw' bytearray
		int iLeftover = 0;		//the leftover bytes that have to be written to the last buffer
		int iChecked = 0;		//the result of validate().
		boolean bChecked = true;

		//split the image into 64K buffers
		int iBuffers = fw.length/65536;
		if ( 0 != ( fw.length % 65536 ) )
		{
			iBuffers++;
			iLeftover = fw.length % 65536;
		}

		OptionROMData data = optionROM.OptionROMData = new OptionROMData();
		data.iType = 1;
		OptionROMData nextData = null;

		for(int i = 0; i < iBuffers; i++)
		{
			//if its on the last partial buffer, read only the amount left over, otherwise read the max (64K)
			if ( ( i + 1 ) == iBuffers && 0 != iLeftover )
			{
				System.arraycopy(
					fw, iPosition, data.data, 0, iLeftover
				);
				iReadSize = iLeftover;
			}
			else
			{
				System.arraycopy(
					fw, iPosition, data.data, 0, 65536
				);
				iReadSize = 65536;
			}
			data.iSize = iReadSize;					//set the size
			// completeBuffer is rebuilt from the blocks, so the FW validator sees exactly the
			// bytes that will be sent.
			System.arraycopy(
				data.data, 0, completeBuffer, iPosition, iReadSize
			);

			iPosition += iReadSize;					//move the position in the original fw byte[] to the next buffer stop

			if ( ( i + 1 ) != iBuffers )
			{
				data.next = new OptionROMData();
				data.next.iType = 1;
				data = data.next;
			}
		}

		 optionRom =
				new FW(( new String( adapter.acHardwareType ) ).trim(),
					subsysId.m_vendor, subsysId.m_device, completeBuffer );


		// Only results 100 and 102 reject the firmware; an accepted image is sent with the
		// sequence number and encrypted password like the BIOS paths.
		iChecked = optionRom.validate();
		if (iChecked == 100)
		{
			logMessage( OSServer.LOG_LEVEL_ERR, "Error: INVALID_SUB_SYSTEM_ID" );
			bChecked = false;
		}
		else if (iChecked == 102)
		{
			logMessage( OSServer.LOG_LEVEL_ERR, "Error: MISMATCH_CHECKSUM" );
			bChecked = false;
		}
		if ( false == bChecked )
		{
			return -1;
		}

		if ( true == bChecked )
		{
		try
		{
			optionROM.iAdapter = adapter.iAdapterNumber;
			optionROM.iSequenceNumber = getFlashSequenceNumber( adapter.iAdapterNumber );
			optionROM.security = getDefaultPassword();

			logMessage(OSServer.LOG_LEVEL_TRACE, "updateFWOptionROMForSingleAdapter() invoking jni");
			PFlashSequence pflashSequence = m_qlremote_jni.setOptionROMEx_1( optionROM );
			if ( ComUtil.isGoodStatus( pflashSequence.value.status ) )
			{
					return 0;
			}
			else
			{
				return -1;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			logMessage( OSServer.LOG_LEVEL_ERR, "Exception in updateFWOptionROMForSingleAdapter()" );
			return -1;
		}
		}
		return -1;
	} //updateFWOptionROMForSingleAdapter()

	int getFlashSequenceNumber( int iAdapterNumber )
	{
		try
		{
			// Returns the agent's current flash sequence number, or -1 after logging when the
			// query throws.
			PFlashSequence pflashSequence = m_qlremote_jni.getFlashSequence_1( iAdapterNumber );
			logMessage(OSServer.LOG_LEVEL_DEBUG,"getFlashSequenceNumber() returning: " +
					pflashSequence.value.iSequenceNumber );
			return pflashSequence.value.iSequenceNumber;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			logMessage( OSServer.LOG_LEVEL_ERR, "getFlashSequenceNumber() failed.");
			return -1;
		}
	}

	/**
	 * @return the selected adapters
	 */
	public Vector getSelectedAdapters()
	{

		// Returns the stored vector itself, after logging its size or that it is null.
		String out = "getSelectedAdapters()";

		if ( null == m_SelectedAdapters )
		{
			out += " returning null";
		}
		else
		{
			out += ( " " + m_SelectedAdapters.size() + " Adapters" );
		}
		logMessage( OSServer.LOG_LEVEL_DEBUG, out );
		return m_SelectedAdapters;
	}

	/**
	 * @param set the selected adapters
	 */
	public void setSelectedAdapters(Vector set )
	{
		// Stores the vector as given, so later changes by the caller are visible through
		// getSelectedAdapters.
		m_SelectedAdapters = set;
		String out = "setSelectedAdapters()";

		if ( null == m_SelectedAdapters )
		{
			out += " set null";
		}
		else
		{
			out += ( " " + m_SelectedAdapters.size() + " Adapters" );
		}
		logMessage( OSServer.LOG_LEVEL_DEBUG, out );
	}

	public LoopbackTestResult performLoopBackTest(String adapterPortId)
	{
		AdapterEntry adapter;

		// Runs the loopback test with the default parameters on the adapter whose port ID matches
		// and returns the first entry of the result list; an unknown port ID or an agent exception
		// gives null.
		adapter = this.getAdapterByPortId(adapterPortId);
		if(adapter == null)
		{
			return null;
		}

		DiagnosticsParameter diagParameter = initDefaultDiagnosticsParameter();
		diagParameter.iAdapterNumber = adapter.iAdapterNumber;

		LoopbackTestResultList list;
		try
		{
			list = m_qlremote_jni.diagnosticsLoopbackTest_1( diagParameter );
			System.out.println("Inside OSServer.LoopbackTestResult");
			System.out.println("Returning status = " + list.value );
			return list.value;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			logMessage(OSServer.LOG_LEVEL_ERR,
				"performLoopBackTest() failed");
			return null;
		}
	}

	public ReadWriteBufferTestResult performReadWriteBufferTest(String adapterPortId)
	{
		AdapterEntry adapter;

		adapter = this.getAdapterByPortId( adapterPortId );
		if ( null == adapter )
		{
			return null;
		}

		// Starts from the loopback defaults, then sets the count to NUMBER_OF_READWRITE_TESTS and
		// writes 'E' and 'A' into the first two reserved characters.
		DiagnosticsParameter diagParameter = initDefaultDiagnosticsParameter();

		diagParameter.iNumberOfTest = OSServer.NUMBER_OF_READWRITE_TESTS;
		diagParameter.iAdapterNumber = adapter.iAdapterNumber;
		diagParameter.acReserved[0] = 'E';
		diagParameter.acReserved[1] = 'A';

		ReadWriteBufferTestResultList list;
		try
		{
			list = m_qlremote_jni.diagnosticsReadWriteBufferTest_1( diagParameter );
			return list.value;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			logMessage(OSServer.LOG_LEVEL_ERR,
				"performReadWriteBufferTest() failed");
			return null;
		}
	}


	private DiagnosticsParameter initDefaultDiagnosticsParameter()
	{
		// Defaults shared by both tests: a pattern from an 8-entry hex array,
		// NUMBER_OF_LOOPBACK_TESTS runs, stop on the first error, no continuous testing, DATA_SIZE
		// as data size, iStart 3, and the local host's IP address text in acHost.
		DiagnosticsParameter diagParameter = new DiagnosticsParameter();
		short[] test =
			DiagnosticUtil.createHexArray( 8 );
		diagParameter.acTestPattern = DiagnosticUtil.shortToChar( test );
		//number of tests to run
		diagParameter.iNumberOfTest = OSServer.NUMBER_OF_LOOPBACK_TESTS;
		//whether we shall stop if error occur
		diagParameter.iStopOnError = 1;
		//whether we shall test continuous
		diagParameter.iTestContinuous = 0;
		//size of diagnostic data
		diagParameter.iReserved = DATA_SIZE;
		try
		{
			System.arraycopy(
				InetAddress.getLocalHost().getHostAddress().toCharArray(), 0,
				diagParameter.acHost, 0,
				InetAddress.getLocalHost().getHostAddress().toCharArray().length
			);
		}
		catch ( UnknownHostException ex )
		{
			// A failure to resolve the local address is logged through the singleton, and the host
			// field stays as constructed.
			OSServer.getInstance().logMessage
			( OSServer.LOG_LEVEL_ERR,
			"Unable to get Host IP for localhost!" );
		}

		diagParameter.iStart = 3;
		return diagParameter;
	}

	/** Gets the bios from a file on the local machine or from a URL.
	 * Checks for valid name, opens the file and reads it, validating that the size is correct.
	 * @param location - full path including file name, or a URL
	 * @return - null for failure, the array of bytes for success
	 */
		public byte[] getBios( String location )
	{
		// Accepts a path or URL with a .zip, .exe, .bin or .BIN ending. A URL is first copied into
		// the temp directory and that copy is deleted afterwards; .zip and .exe files are unpacked
		// through decompressBiosFile, and plain images must be 131072, 1048576 or 262144 bytes
		// long. Any failure returns null.
		File biosFile = null;
		boolean deleteFileOnExit = false;

		logMessage( OSServer.LOG_LEVEL_DEBUG, "getBios(): file is: " + location );
		if ( false == validateBiosFileName( location ) )
		{
			logMessage( OSServer.LOG_LEVEL_ERR, "getBios(): invalid file extension" );
			return null;
		}

		try
		{
			if ( true == isURL( location ) )
			{
				biosFile = createLocalFile( location );
				deleteFileOnExit = true;
			}
			else
			{
				biosFile = new File( location );
			}
			byte[] retVal;
			if ( true == fileIsCompressed( biosFile ) )
			{
				retVal = decompressBiosFile( biosFile );
				if ( true == deleteFileOnExit )
				{
					biosFile.delete();
				}
				return retVal;
			}
			retVal = new byte[ (int) biosFile.length() ];
			traceMessage(OSServer.LOG_LEVEL_DEBUG,"File Size is :" +biosFile.length() +"Remote Size is " + 131072 + " or " + 1048576);
			if (( biosFile.length() != 131072L
					)&&(biosFile.length() != 1048576L)&&(biosFile.length() != 262144L))

			{
				logMessage( OSServer.LOG_LEVEL_ERR, "getBios(): file size is invalid" );

				if ( true == deleteFileOnExit )
				{
					biosFile.delete();
				}
				return null;
			}
			FileInputStream fis = new FileInputStream( biosFile );
			int iReadSize = 0;
			int nTempSize = 0;
			// read can return fewer bytes than asked for, so the offset advances by each count
			// until the array is full or the stream ends.
			while( ( nTempSize = fis.read(
					retVal, iReadSize, retVal.length - iReadSize ) ) > 0 )
			{
				iReadSize += nTempSize;
				System.out.println( "****The size that was read is:  " + iReadSize + "." );
			}
			fis.close();
			if( true == deleteFileOnExit )
			{
				biosFile.delete();
			}
			return retVal;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			logMessage( OSServer.LOG_LEVEL_ERR, "getBios(): Exception" );
			return null;
		}
	}

		public boolean isURL( String name )
		{
			// Any name containing "://" is treated as a URL.
			String searchString = "://";
			if ( name.indexOf( searchString ) != -1 )
			{
				return true;
			}
			return false;
		}

		File createLocalFile( String urlLocation )
		{
			try
			{
				// The temp file name is the URL text from its last "/", slash included, placed
				// under java.io.tmpdir; the body is copied in 2 KB chunks, and any failure returns
				// null.
				String tempFileName = urlLocation.substring(
						urlLocation.lastIndexOf( "/" ), urlLocation.length()
				);
				String tempFolderName = System.getProperty( "java.io.tmpdir" );

				File retVal = new File( tempFolderName, tempFileName );
				logMessage(OSServer.LOG_LEVEL_DEBUG, "createLocalFile(): created temp file: " + retVal.getAbsoluteFile() );
				URL myURL = new URL( urlLocation );

				InputStream is = myURL.openStream();
				byte[] buffer = new byte[ 2 * 1024 ];
				int tempBytesRead = 0;
				int totalBytesRead = 0;
				FileOutputStream fos = new FileOutputStream( retVal );

				while ( ( tempBytesRead = is.read ( buffer ) ) > 0 )
				{
					fos.write( buffer, 0, tempBytesRead );
					totalBytesRead += tempBytesRead;
				}

				logMessage
				(OSServer.LOG_LEVEL_DEBUG, "createLocalFile(): copied bytes: " + totalBytesRead);
				is.close();
				fos.flush();
				fos.close();
				return retVal;
			}
			catch( Exception e )
			{
				e.printStackTrace();
				logMessage( OSServer.LOG_LEVEL_ERR, "createLocalFile(): failed" );
			}
			return null;
		}

		public boolean validateBiosFileName( String name )
		{
			// The check is case sensitive apart from the two .bin spellings, so "a.BIN" passes and
			// "a.Bin" does not.
			String [] allowedSuffices = { ".zip", ".exe", ".bin", ".BIN" };
			for( int idx = 0; idx < allowedSuffices.length; idx++ )
			{
				if ( name.endsWith( allowedSuffices[ idx ] ) )
				{
					return true;
				}
			}
			return false;
		}

		public boolean fileIsCompressed( File file )
		{
			try
			{
				// Only lower-case .zip and .exe endings count as compressed.
				String[] compressedSuffices = { ".zip", ".exe" };
				String fileName = file.getName();
				for( int idx = 0; idx < compressedSuffices.length; idx++ )
				{
					if ( fileName.endsWith( compressedSuffices[ idx ] ) )
					{
						return true;
					}
				}
				return false;
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				logMessage( OSServer.LOG_LEVEL_ERR, "fileIsCompressed(): failed" );
				return false;
			}
		}


		public byte[] decompressBiosFile( File biosFile )
		{
			try
			{
				// Lists the archive, extracts the first entry ending in .bin (any case) into a
				// temp file, and returns its bytes when it is 131072, 1048576 or 262144 bytes
				// long; later .bin entries are not tried, and an empty listing or a wrong size
				// gives null.
				File tempFileObject = File.createTempFile( "flw_", ".bin" );
				logMessage(OSServer.LOG_LEVEL_DEBUG,"decompressBiosFile():" + biosFile.getAbsolutePath()
					);
				String [] filesInArchive =
				this.getFileListFromZip( biosFile.getAbsolutePath() );
				if ( null == filesInArchive )
				{
					logMessage( OSServer.LOG_LEVEL_DEBUG, "decompressBiosFile(): empty reply." );
					return null;
				}
				byte[] retVal = null;
				int bytesRead = 0;
				int offset = 0;
				for( int idx = 0; idx < filesInArchive.length; idx++ )
				{
					if ( true == filesInArchive[ idx ].toLowerCase().endsWith( ".bin" ) )
					{
						this.extractFileFromArchive(
							biosFile.getAbsolutePath(),
							filesInArchive[ idx ],
							tempFileObject.getAbsolutePath() );
						if ( ( true == tempFileObject.exists() ) &&
							( tempFileObject.length() == 131072L
								|| (tempFileObject.length() == 1048576L ) 
											||(tempFileObject.length() == 262144L )))
						{
							retVal = new byte[ ( int ) tempFileObject.length() ];

							FileInputStream is = new FileInputStream( tempFileObject );

							while( ( bytesRead = is.read( retVal, offset, retVal.length - offset ) ) > 0 )
							{
								offset += bytesRead;
							}
							is.close();
							tempFileObject.delete();
							return retVal;
						}
						logMessage( OSServer.LOG_LEVEL_DEBUG, "decompressBiosFile(): invalid decompressed file." );
						return null;
					}
				}
				return null;
			}
			catch( Exception e )
			{
				e.printStackTrace();
				Trace.warn("decompressBiosFile() failed" + e.toString() );
				return null;
			}
		} //decompressBiosFile()

		public int extractFileFromArchive(
				String zipFilePath,
				String fileToUnzipName,
				String extractToPath
		)
		{

			try
			{
				// Returns the native function's code, or -1 on an exception.
				Int reply = new Int( 0 );

				AnsiString zipFilePathParam = new AnsiString( zipFilePath );
				AnsiString fileToZipNameParam = new AnsiString( fileToUnzipName );
				AnsiString extractToPathParam = new AnsiString( extractToPath );

				Function function = m_FibreLiteLibrary.getFunction("extractFileFromArchive");
				function.invoke( reply, new Parameter[]{ zipFilePathParam, fileToZipNameParam, extractToPathParam } );
				return (int) reply.getValue();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				Trace.warn( "extractFileFromArchive() failed" + e.toString() );
				return -1;
			}
		}

		public String[] getFileListFromZip( String zipFileName )
		{
			try
			{
				// Two-step native call: the first invoke reports the size of the name list, the
				// second fills a byte array of that size. The text is split on the platform's
				// path.separator, so on Windows a list "a.bin;b.txt" gives the entries "a.bin" and
				// "b.txt".
				Int reqBufferSize = new Int( 0 );
				Pointer arrayPointer = new Pointer( new Int() );
				arrayPointer.setNull(true);
				Int myBufferSize = new Int( 0 );
				AnsiString zipFileNameParam = new AnsiString( zipFileName );

				Function function = m_FibreLiteLibrary.getFunction("getFileListFromZip");
				function.invoke( reqBufferSize, new Parameter[]{ zipFileNameParam, arrayPointer, myBufferSize } );

				if( reqBufferSize.getValue() <= 0 )
				{
					return null;
				}

				myBufferSize = new Int( reqBufferSize );
				PrimitiveArray returnBuffer = new PrimitiveArray( new Int8(), (int) reqBufferSize.getValue() );
				Pointer useThisBufferParam = new Pointer( returnBuffer );
				function.invoke( reqBufferSize, new Parameter[]{ zipFileNameParam, useThisBufferParam,  myBufferSize } );
				if( reqBufferSize.getValue() <= 0 )
				{
					return null;
				}
				Vector tempCont = new Vector();
				String sep = System.getProperty( "path.separator" );
				byte[] repBytes = returnBuffer.getBytes();
				String fileList = new String( repBytes );
				StringTokenizer tokenizer = new StringTokenizer( fileList, sep );
				while ( tokenizer.hasMoreElements() )
				{
					String currFileName = tokenizer.nextToken();
					currFileName = currFileName.trim();
					tempCont.add( currFileName );
				}
				String[] retVal = new String[ tempCont.size() ];
				for( int idx = 0; idx < retVal.length; idx++ )
				{
					retVal[ idx ] = (String) tempCont.get( idx );
				}
				return retVal;
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				Trace.warn( "getFileListFromZip() failed" + e.toString() );
				return null;
			}
		}

		public int getAutoRebootFlag()
		{
			return m_AutoRebootFlag;
		}

		public void setAutoRebootFlag( int flag )
		{
			m_AutoRebootFlag = flag;
		}

		public String getHPDSMVersionFromFile
		( String fileName )
		{
			try
			{
				// The setup section name follows sInstance, with the x86 name as the fallback; if
				// sInstance is still null, as when the demo server was created, equals throws and
				// the method returns null.
				String HpDsmSection = null;


				if ( sInstance.equals("x86")  )
				{
				HpDsmSection = "HpCfDsm_Inst.ntx86";
				}
				else if ( sInstance.equals("ia64") )
				{
				HpDsmSection = "HpCfDsm_Inst.ntia64";
				}
				else if ( sInstance.equals("amd64") )
				{
				HpDsmSection = "HpCfDsm_Inst.ntamd64";
				}
				else
				{
				//Default X86
				HpDsmSection = "HpCfDsm_Inst.ntx86";
				}

				// Same size-then-fill protocol as getFileListFromZip, with the section name as the
				// fourth argument; the resulting text is trimmed.
				Int reqBufferSize = new Int( 0 );
				Pointer arrayPointer = new Pointer( new Int() );
				arrayPointer.setNull(true);
				Int myBufferSize = new Int( 0 );
				AnsiString HPDsmSectionParam = new AnsiString(HpDsmSection);
				AnsiString fileNameParam = new AnsiString(fileName);


				Function function = m_FibreLiteLibrary.getFunction("getHPDSMVersionFromFile");
				function.invoke( reqBufferSize, new Parameter[]{ fileNameParam, arrayPointer, myBufferSize, HPDsmSectionParam } );

				if( reqBufferSize.getValue() <= 0 )
				{
					return null;
				}

				myBufferSize = new Int( reqBufferSize );
				PrimitiveArray returnBuffer = new PrimitiveArray( new Int8(), (int) reqBufferSize.getValue() );
				Pointer useThisBufferParam = new Pointer( returnBuffer );
				function.invoke( reqBufferSize, new Parameter[]{ fileNameParam, useThisBufferParam,  myBufferSize , HPDsmSectionParam } );
				if( reqBufferSize.getValue() <= 0 )
				{
					return null;
				}

				byte[] repBytes = returnBuffer.getBytes();
				return ( new String( repBytes ) ).trim();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				Trace.warn( "getHPDSMVersionFromFile() failed" + e.toString() );
				return null;
			}
		}



		public String getDriverVersionFromFile( String fileName )
		{
			try
			{


				// Size-then-fill native call; a zero or negative size from either step gives null.
				Int reqBufferSize = new Int( 0 );
				Pointer arrayPointer = new Pointer( new Int() );
				arrayPointer.setNull(true);
				Int myBufferSize = new Int( 0 );
				AnsiString fileNameParam = new AnsiString( fileName );

				Function function = m_FibreLiteLibrary.getFunction("getDriverVersionFromFile");
				function.invoke( reqBufferSize, new Parameter[]{ fileNameParam, arrayPointer, myBufferSize  } );

				if( reqBufferSize.getValue() <= 0 )
				{
					return null;
				}

				myBufferSize = new Int( reqBufferSize );
				PrimitiveArray returnBuffer = new PrimitiveArray( new Int8(), (int) reqBufferSize.getValue() );
				Pointer useThisBufferParam = new Pointer( returnBuffer );
				function.invoke( reqBufferSize, new Parameter[]{ fileNameParam, useThisBufferParam,  myBufferSize  } );
				if( reqBufferSize.getValue() <= 0 )
				{
					return null;
				}

				byte[] repBytes = returnBuffer.getBytes();
				return ( new String( repBytes ) ).trim();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				Trace.warn( "getDriverVersionFromFile() failed" + e.toString() );
				return null;
			}
		}

		/**
		 * @param driverFile - a handle to a package of drivers.
		 * @return the string message that represents the reason the driver is not valid for install
		 */
		public abstract String validateDriverBeforeInstallation( File driverFile );

		/**
		 * @param version1 - a string of the 1st driver version ( start of a String ) eg: 2.12, 6.99, 11.
		 * @param version2 - a string of the 2nd driver version ( start of a String ) eg: 2.12, 6.99, 11.
		 * @return negative value if ver1 < ver2 and so on.
		 */
		public abstract int compareDriverVersions( String version1, String version2 );

		/**
		 * @param pathString - path to the driver package
		 * @return the date value as read in and formatted by the OS for this particular driver package
		 */
		public abstract String parseDriverDate( String pathString );

		public abstract String parseDriverVersion( String pathString );

		public abstract String getDriverType( String pathString );

		public UpdateDriverDB getUpdateDriverDB()
		{
			if(m_UpdateDriverDB == null)
			{
				m_UpdateDriverDB = new UpdateDriverDB();
			}
			return m_UpdateDriverDB;
		}

		public int validateUserPermissions()
		{
			// Returns the native function's code, or -1 when the call throws.
			int retVal = -1;

			try
			{
				Int reply = new Int();

				Function function = m_FibreLiteLibrary.getFunction("validateUserPermissions");
				function.invoke( reply );
				retVal = (int) reply.getValue();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				Trace.warn( "validateUserPermissions() failed " + e.toString() );
			}
			return retVal;
		}

		public boolean getQlremoteAgentRunning()
		{
			try
			{
				// Only WINDOWS_SERVICE_RUNNING maps to true; WINDOWS_SERVICE_NOT_RUNNING maps to
				// false quietly, and any other code is logged before returning false.
				Int reply = new Int();

				Function function = m_FibreLiteLibrary.getFunction("getQlremoteAgentRunning");
				function.invoke( reply );
				int ret = (int) reply.getValue();
				switch( ret )
				{
				case OSServer.WINDOWS_SERVICE_RUNNING:
					return true;
				case OSServer.WINDOWS_SERVICE_NOT_RUNNING:
					return false;
				default:
					break;
				}
				logMessage( OSServer.LOG_LEVEL_ERR,
						"getQlremoteAgentRunning received failure code " + ret + "\n"  );
				return false;
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				logMessage( OSServer.LOG_LEVEL_ERR,
						"getQlremoteAgentRunning() failed " + e.toString()  );
				return false;
			}
		}

		/**
		 * Set the service running. State: start or stop.
		 */
		public int setQlremoteAgentRunning( int set )
		{
			try
			{
				Int reply = new Int();
				Int setInt = new Int( set );

				Function function = m_FibreLiteLibrary.getFunction("setQlremoteAgentRunning");
				function.invoke( reply, setInt  );
				return (int) reply.getValue();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				logMessage( OSServer.LOG_LEVEL_ERR,
						"setQlremoteAgentRunning() failed " + e.toString()  );
				return -1;
			}
		}

		/**
		 * Set any service running. State: start or stop.
		 */
		public int setServiceRunning( String svcName, boolean set )
		{
			try
			{
				// The boolean becomes 1 for start and 0 for stop before the native call; the
				// call's code is returned, or -1 on an exception.
				Function function = m_FibreLiteLibrary.getFunction("setServiceRunning");
				AnsiString svcNameStr = new AnsiString( svcName );
				int nSet = 1;
				if ( set == false )
				{
					nSet = 0;
				}

				Int setInt = new Int( nSet );
				Int jniwRet = new Int();
				int jniRet = 0;
				function.invoke( jniwRet, svcNameStr, setInt );
				jniRet = (int) jniwRet.getValue();
				return jniRet;
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				Trace.warn(
					"setServiceRunning() failed for: "
							+ svcName + "\n" );
				return -1;
			}
		}

		/**
		 * @param svcName - the name of the Service BINARY ( not the name that is seen in the services window, but
		 * the actual name that starts the executable
		 * @return - true if the service is running false otherwise.
		 */
		public boolean getServiceRunning( String svcName )
		{
			try
			{
				// Any code other than WINDOWS_SERVICE_RUNNING, or an exception, counts as not
				// running.
				Function function = m_FibreLiteLibrary.getFunction("getServiceRunning");
				AnsiString svcNameStr = new AnsiString( svcName );
				Int jniwRet = new Int();
				int jniRet = 0;
				function.invoke( jniwRet, svcNameStr );
				jniRet = (int) jniwRet.getValue();
				if ( jniRet != OSServer.WINDOWS_SERVICE_RUNNING )
				{
					return false;
				}
				return true;
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				Trace.warn(
					"getServiceRunning() failed for: "
							+ svcName + "\n" );
				return false;
			}
		}

		/**
		 * @param svcName - the name of the Service BINARY ( not the name that is seen in the services window, but
		 * the actual name that starts the executable
		 * @return - true if the service is present installed in service manager, false otherwise.
		 */
		public boolean checkServicePresent( String svcName )
		{
			try
			{
				// Any code other than WINDOWS_SERVICE_PRESENT, or an exception, counts as absent.
				Function function = m_FibreLiteLibrary.getFunction("checkServicePresent");
				AnsiString svcNameStr = new AnsiString( svcName );
				Int jniwRet = new Int();
				int jniRet = 0;
				function.invoke( jniwRet, svcNameStr );
				jniRet = (int) jniwRet.getValue();
				if ( jniRet != OSServer.WINDOWS_SERVICE_PRESENT )
				{
					return false;
				}
				return true;
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				Trace.warn(
					"checkServicePresent() failed for: "
							+ svcName + "\n" );
				return false;
			}
		}

		/**
		 * @param svcName - the name of the Service BINARY ( not the name that is seen in the services window, but
		 * the actual name that starts the executable
		 * @return - the path of the service binary, null on failure.
		 */
		public String getServiceBinaryPath( String svcName )
		{
			try
			{
				// The buffer starts at 512 bytes. If the native function answers with a larger
				// size, one retry uses that size; a negative answer, or a second oversized one,
				// gives null. For an answer of 700 the second call gets a 700-byte buffer, and the
				// result is those 700 bytes as text.
				int reqSize = 512; //Assume length for service is less than 512
				String retVal;
				Function function = m_FibreLiteLibrary.getFunction("getServiceBinaryPath");
				PrimitiveArray returnBuffer = null;
				AnsiString svcNameStr = new AnsiString( svcName );
				Int bytesRead = new Int();
				int jniRet = 0;

				for( int idx = 0; idx < 2; idx++ )
				{
					returnBuffer = new PrimitiveArray( new Int8(), reqSize );
					Pointer useThisBufferParam = new Pointer( returnBuffer );
					Int  bufLenInt = new Int( reqSize );

					function.invoke( bytesRead, new Parameter[]{ svcNameStr, useThisBufferParam, bufLenInt } );
					jniRet = (int) bytesRead.getValue();

					if ( ( jniRet >= 0 ) && ( jniRet <= reqSize ) )
					{
						break;
					}
					//the jni reports it needs a bigger buffer
					else if ( ( jniRet > reqSize ) && ( idx == 0 ) )
					{
						//try again now use the correct size for the buffer
						reqSize = jniRet;
					}
					else
					{
						return null;
					}
				}

				//slice the byte array
				byte[] tmpArr = returnBuffer.getBytes();
				byte[] finalArr = new byte[ jniRet ];
				System.arraycopy( tmpArr, 0, finalArr, 0, jniRet );

				retVal = new String( finalArr );
				return retVal;

			}
			catch ( Exception e )
			{
				e.printStackTrace();
				Trace.warn(
					"getServiceBinaryPath() failed for: "
							+ svcName + "\n" );
				return null;
			}
		}


		/**
		 * Whether or not the launcher should shutdown the Qlremote Service before running an update
		 */
		public void setStartStopAgentService( boolean set )
		{
			m_StartStopAgentService = set;
		}

		public boolean getStartStopAgentService()
		{
			return m_StartStopAgentService;
		}

		public abstract String convertDriverVersionForDriverPORT(
				String version );

		public abstract String convertDriverVersionForDisplay1(
				String version );

		public abstract String convertDriverVersionForDisplay2(
				String version );


		public abstract String[] enumerateRegistrySubkeys(
				String keyPath );

		public abstract String[] enumerateRegistryValues(
				String keyPath );

		public abstract WindowsRegistryElement getWindowsRegistryValue(
				String keyPath, String valueName );

		/**
		 * @param keyPath
		 * @param valueName
		 * @param value
		 * @return a negative value on failure
		 */
		public abstract int setWindowsRegistryValue(
				String keyPath, String valueName, WindowsRegistryElement value );

		public abstract int createWindowsRegistryKey(
				String keyPath );

		public abstract int deleteWindowsRegistryKey(
				String keyPath );

		public String getRootPathPrefix()
		{
			// Returns the installer root followed by a backslash, adding one only if it is
			// missing: C:\inst and C:\inst\ both give C:\inst\. An empty root gives an empty
			// prefix.
			String sep = "\\";
			String retval = "";

			if(      m_installerRootPathString.equals( "" ) == false )
			{
				retval  = retval.concat(m_installerRootPathString);

				if( retval.endsWith( sep ) == false )
				{
					retval = retval.concat( sep );
				}
			}
			return retval;
		}


		public File getPackagedHpProvider()
		{
			File retVal = null;
			try
			{
				// The packaged locations below are the root prefix joined to a path read from the
				// wizard properties; the two File variants also trace the result.
				retVal = new File( getRootPathPrefix() +
						Utilities.getProperty
						( "packaged.hp.provider.path" ) );
			}
			catch (Exception e)
			{
				e.printStackTrace();
				logMessage(OSServer.LOG_LEVEL_DEBUG, "getPackagedHpProvider() failed" );
			}
			traceMessage( OSServer.LOG_LEVEL_DEBUG, "Returning: " + retVal );
			return retVal;
		}

		public File getPackagedHitachiProvider()
		{
			File retVal = null;
			try
			{
				retVal = new File( getRootPathPrefix() + Utilities.getProperty
						( "packaged.hitachi.provider.path" ) );
			}
			catch (Exception e)
			{
				e.printStackTrace();
				logMessage(OSServer.LOG_LEVEL_DEBUG,
						"getPackagedHitachiProvider() failed" );
			}

			traceMessage( OSServer.LOG_LEVEL_DEBUG,
					"Returning: " + retVal );
			return retVal;
		}

		public String getPackagedHitachiProviderPath()
		{
			return this.getRootPathPrefix() +
			Utilities.getProperty( "packaged.hitachi.provider.path" );
		}

		public String getPackagedEMCProviderPath()
		{
			return this.getRootPathPrefix() +
			Utilities.getProperty( "packaged.emc.provider.path" );
		}
		public String getPackagedEMCPowerPathPath()
		{
			return this.getRootPathPrefix() +
			Utilities.getProperty( "packaged.emc.power.path" );
		}

		public String getPackagedibmProviderPath()
		{
			return this.getRootPathPrefix() +
			Utilities.getProperty( "packaged.ibm.provider.path" );
		}
		public String getPackagedibmProviderExeName()
		{
			return Utilities.getProperty( "packaged.ibm.provider.exe.name" );
		}

		public String getPackagedibmInstallerPath()
		{
			return this.getRootPathPrefix() +
			Utilities.getProperty( "packaged.ibm.installer.path" );
		}
		public String getPackagedibmInstallerExeName()
		{
			return Utilities.getProperty( "packaged.ibm.installer.exe.name" );
		}
		public String getPackagedNetAppProviderPath()
		{
			return this.getRootPathPrefix() +
			Utilities.getProperty( "packaged.netapp.provider.path" );
		}

		public String getPackagedibm_SMrdacProviderPath()
		{
			return this.getRootPathPrefix() +
			Utilities.getProperty( "packaged.ibm.smrdac.path" );
		}

		public String getPackagedibm_SMagentProviderPath()
		{
			return this.getRootPathPrefix() +
			Utilities.getProperty( "packaged.ibm.smagent.path" );
		}

		public String getPackagedibm_SMclientProviderPath()
		{
			return this.getRootPathPrefix() +
			Utilities.getProperty( "packaged.ibm.smclient.path" );
		}

	public String getPackagedVdsGuiInstallerPath()
	{
		return this.getRootPathPrefix() +
		Utilities.getProperty( "packaged.vdsgui.installer.path" );
	}
	
        public String getPackagedQLVolumeInstaller()
	{
		  return this.getRootPathPrefix() +
		  Utilities.getProperty( "packaged.qlvolume.installer.path" );       
        }

	public String getPackagedQLRemoteInstaller()
	{
		  return this.getRootPathPrefix() +
		  Utilities.getProperty( "packaged.qlremote.installer.path" );       
        }

	public String getPackagedPortMapperInstaller()
	{
		  return this.getRootPathPrefix() +
		  Utilities.getProperty( "packaged.portmapper.installer.path" );       
        }

	public String getPackagedVeritasBackupInstaller()
	{
		  return this.getRootPathPrefix() +
		  Utilities.getProperty( "packaged.veritas.backup.installer.path" );       
	}


	public String  getIA32PackagedPreInstallDriverEXEPath()
	{
		return this.getRootPathPrefix() +
		Utilities.getProperty( "packaged.ia32.pre.Install.driver.exe.path" );
	}

	public String  getAMD64PackagedPreInstallDriverEXEPath()
	{
		return this.getRootPathPrefix() +
		Utilities.getProperty( "packaged.amd64.pre.Install.driver.exe.path" );
	}

	public String  getIA64PackagedPreInstallDriverEXEPath()
	{
		return this.getRootPathPrefix() +
		Utilities.getProperty( "packaged.ia64.pre.Install.driver.exe.path" );
	}

	public int getMsiProductInstalled( String productCode )
	{
		try
		{
			// Returns the native MSI function's code for the product code, or -1 on an exception.
			Int ret = new Int();
			AnsiString pcodeStr = new AnsiString( productCode );
			Function function = m_FibreLiteLibrary.getFunction("getMsiProductInstalled");
			function.invoke( ret, pcodeStr );
			return (int) ret.getValue();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			logMessage
			( OSServer.LOG_LEVEL_DEBUG, "getMsiProductInstalled() failed " + e.toString() );
			return -1;
		}
	}

	public int installMsiPackage( String packagePath, boolean bSilent )
	{
		try
		{
			// The silent flag becomes 1 or 0 for the native installer call; the call's code is
			// returned, or -1 on an exception.
			Int ret = new Int();
			int nSilent = 0;
			if ( bSilent == true )
			{
				nSilent = 1;
			}
			Int silent = new Int( nSilent );
			AnsiString pathStr = new AnsiString( packagePath );

			Function function = m_FibreLiteLibrary.getFunction("installMsiPackage");
			function.invoke( ret, pathStr, silent  );
			return (int) ret.getValue();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			logMessage
			( OSServer.LOG_LEVEL_DEBUG, "installMsiPackage() failed " +
					e.toString()  );
			return -1;
		}
	}

	public int uninstallMsiProduct( String productCode, boolean bSilent )
	{
		try
		{
			Int ret = new Int();
			int nSilent = 0;
			if ( bSilent == true )
			{
				nSilent = 1;
			}
			Int silent = new Int( nSilent );
			AnsiString pcodeStr = new AnsiString( productCode );
			Function function = m_FibreLiteLibrary.getFunction("uninstallMsiProduct");
			function.invoke( ret, pcodeStr, silent  );
			return (int) ret.getValue();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			logMessage
			( OSServer.LOG_LEVEL_DEBUG, "uninstallMsiProduct() failed " +
					e.toString()  );
			return -1;
		}
	}

	public String  getMsiProductPropertyFromPackage( String path, String property )
	{
		try
		{
			// Same 512-byte start and single larger retry as getServiceBinaryPath, with the
			// package path and property name as inputs; the sliced text is trimmed.
			int reqSize = 512; //Assume the property value is less than 512
			String retVal;
			Function function = m_FibreLiteLibrary.getFunction("getMsiProductPropertyFromPackage");
			PrimitiveArray returnBuffer = null;
			AnsiString pathStr = new AnsiString( path );
			AnsiString propertyStr = new AnsiString( property );

			Int bytesRead = new Int();
			int jniRet = 0;

			for( int idx = 0; idx < 2; idx++ )
			{
				returnBuffer = new PrimitiveArray( new Int8(), reqSize );
				Pointer useThisBufferParam = new Pointer( returnBuffer );
				Int  bufLenInt = new Int( reqSize );

				function.invoke
				( bytesRead, new Parameter[]{
						pathStr, propertyStr,
						useThisBufferParam,
						bufLenInt } );

				jniRet = (int) bytesRead.getValue();

				if ( ( jniRet >= 0 ) && ( jniRet <= reqSize ) )
				{
					break;
				}
				//the jni reports it needs a bigger buffer
				else if ( ( jniRet > reqSize ) && ( idx == 0 ) )
				{
					//try again now use the correct size for the buffer
					reqSize = jniRet;
				}
				else
				{
					return null;
				}
			}

			//slice the byte array
			byte[] tmpArr = returnBuffer.getBytes();
			byte[] finalArr = new byte[ jniRet ];
			System.arraycopy( tmpArr, 0, finalArr, 0, jniRet );

			retVal = new String( finalArr );
			return retVal.trim();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn(
				"getMsiProductPropertyFromPackage() failed for: "
						+ path + " and " + property
						+ " Error: " + e.toString()
			);
			return null;
		}
	}

	public String  getInstalledMsiProductProperty( String productCode, String property )
	{
		try
		{
			// Same buffer protocol, reading the property from an installed product identified by
			// its product code.
			int reqSize = 512; //Assume the property value is less than 512
			String retVal;
			Function function = m_FibreLiteLibrary.getFunction("getInstalledMsiProductProperty");
			PrimitiveArray returnBuffer = null;
			AnsiString pcStr = new AnsiString( productCode );
			AnsiString propertyStr = new AnsiString( property );

			Int bytesRead = new Int();
			int jniRet = 0;

			for( int idx = 0; idx < 2; idx++ )
			{
				returnBuffer = new PrimitiveArray( new Int8(), reqSize );
				Pointer useThisBufferParam = new Pointer( returnBuffer );
				Int  bufLenInt = new Int( reqSize );

				function.invoke
				( bytesRead, new Parameter[]{
						pcStr, propertyStr,
						useThisBufferParam,
						bufLenInt } );

				jniRet = (int) bytesRead.getValue();

				if ( ( jniRet >= 0 ) && ( jniRet <= reqSize ) )
				{
					break;
				}
				//the jni reports it needs a bigger buffer
				else if ( ( jniRet > reqSize ) && ( idx == 0 ) )
				{
					//try again now use the correct size for the buffer
					reqSize = jniRet;
				}
				else
				{
					return null;
				}
			}

			//slice the byte array
			byte[] tmpArr = returnBuffer.getBytes();
			byte[] finalArr = new byte[ jniRet ];
			System.arraycopy( tmpArr, 0, finalArr, 0, jniRet );

			retVal = new String( finalArr );
			return retVal.trim();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn(
				"getInstalledMsiProductProperty() failed for: "
						+ productCode + " and " + property
						+ " Error: " + e.toString()
			);
			return null;
		}
	}

	public String getOsName()
	{
		return ( new String( m_HostInfo.acType ) ).trim();
	}




	/**
	 * Get the instance of the class of an implementation of QLFeature. Instanciate it and return it.
	 * @param featureClassPath - the full path to the class that implements the Interface
	 * @return the instance of the object, null if it could not be created or is not a QLFeature.
	 */
	public static QLFeature getFeature
	( String featureClassPath )
	{
		// Loads the class by name and creates it through its no-argument constructor; a missing
		// class, a failed construction or an object that is not a QLFeature gives null.
		QLFeature feature = null;
		try
		{
			Object o = null;
			Class featureClass = Class.forName( featureClassPath );
			if ( null != featureClass )
			{
				o = featureClass.newInstance();
			}
			if ( o instanceof QLFeature )
			{
				feature = (QLFeature) o;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return feature;
	}

	public void setCustomCodeProxy(
			 Object proxy )
	{
		m_CustomCodeProxy = proxy;
	}

	public Object getCustomCodeProxy()
	{
		return m_CustomCodeProxy;
	}

	public HostInfo getHostInfo()
	{
		return m_HostInfo;
	}

	public boolean getInitialInstall()
	{
		return m_bInitialInstall;
	}
	public void setInitialInstall( boolean set )
	{
		m_bInitialInstall = set;
	}

	public abstract boolean isW2K3();
	
	
	public String calculateBiosPath(UpdateOptionRomDB db)
	{
		traceMessage(OSServer.LOG_LEVEL_DEBUG, "Here");
		try
		{
			String propertiesLine = null;
			// Takes the first selected adapter's hardware type and walks numbered BIOS property
			// lines from 1 until one lists that type. Each line is a path followed by
			// comma-separated hardware types compared ignoring case; with line "bios\a.bin,T1,T2"
			// and type "t2" the path is returned, with the root prefix in front when the source is
			// the local properties (m_FileToUse 1). The first missing line ends the search with
			// null, as does any exception.
			String portId = db.m_SelectedAdapters.get(0).toString();
			AdapterEntry ae = getAdapterByPortID(portId);
			String hwType = (new String(ae.acHardwareType)).trim();
			traceMessage(OSServer.LOG_LEVEL_DEBUG, "HW Type is: " + hwType);
			int i = 1;
			while(true)
			{
				if((propertiesLine = getBiosPropertyLine(db, i)) == null)
					return null;
				traceMessage(OSServer.LOG_LEVEL_DEBUG, "Line: " + propertiesLine);
				// first token is the bios path, the rest are the hardware types it applies to
				StringTokenizer tokenizer = new StringTokenizer(propertiesLine, ",");
				String retVal = tokenizer.nextToken();
				while(tokenizer.hasMoreElements())
				{
					if(hwType.equalsIgnoreCase(tokenizer.nextToken()))
					{
						if(db.m_FileToUse == 1)
						{
							return getRootPathPrefix() + retVal;
						}
						return retVal;
					}
				}
				i++;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	String getBiosPropertyLine(UpdateOptionRomDB db, int i)
	{
		// Source 1 reads bios.file.N from the local properties and source 2 reads
		// download.hidden.bios.file.N from the internet properties; any other source ends the
		// search at once.
		switch(db.m_FileToUse)
		{
		case 1:
			return Utilities.getProperty("bios.file." + Integer.toString(i));

		case 2:
			return InternetProperties.getProperty("download.hidden.bios.file." + Integer.toString(i));
		}
		return null;
	}
	
	
	public String getFileVersion( String path )
	{
		try
		{
			// Starts with 64 bytes and allows one larger retry, like getServiceBinaryPath; the
			// version text is trimmed.
			int reqSize = 64; //Assume the version string is less than 64
			String retVal;
			Function function = m_FibreLiteLibrary.getFunction("getFileVersion");
			PrimitiveArray returnBuffer = null;
			AnsiString pathStr = new AnsiString( path );
			Int bytesRead = new Int();
			int jniRet = 0;

			for( int idx = 0; idx < 2; idx++ )
			{
				returnBuffer = new PrimitiveArray( new Int8(), reqSize );
				Pointer useThisBufferParam = new Pointer( returnBuffer );
				Int  bufLenInt = new Int( reqSize );
				function.invoke( bytesRead, new Parameter[]{ pathStr, useThisBufferParam, bufLenInt } );
				jniRet = (int) bytesRead.getValue();
				if ( ( jniRet >= 0 ) && ( jniRet <= reqSize ) )
				{
					break;
				}
				//the jni reports it needs a bigger buffer
				else if ( ( jniRet > reqSize ) && ( idx == 0 ) )
				{
					//try again now use the correct size for the buffer
					reqSize = jniRet;
				}
				else
				{
					return null;
				}
			}
			//slice the byte array
			byte[] tmpArr = returnBuffer.getBytes();
			byte[] finalArr = new byte[ jniRet ];
			System.arraycopy( tmpArr, 0, finalArr, 0, jniRet );
			retVal = new String( finalArr );
			return retVal.trim();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn(
					"getServiceBinaryPath() failed for: "
							+ path + "\n" );
			return null;
		}
	}
	


	 public boolean fileExists(String path)
	{
		try
		{
			// A native result of 0 means the file exists; any other result or an exception means
			// it does not.
			Function function = m_FibreLiteLibrary.getFunction("fileExists");
			Int ret = new Int();
			AnsiString pathStr = new AnsiString( path );
			int jniRet = 0;

				function.invoke( ret, pathStr );
				jniRet = (int) ret.getValue(); 
				System.out.println("jniRet = " +jniRet );

				if(jniRet != 0)
					return false;
				else
					return true;
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				Trace.warn("fileExists() failed for: " + path + "\n" );
				return false;
			}
	}
	

	public static void delay(String s)
	{
		// Waits for as long as the file exists
                int j = 0;
		// Blocks the caller, checking once a second, for as long as the file exists, with no time
		// limit. A stack trace is printed on the first check and then on every 31st, since j wraps
		// from 31 back to 0.
		try
		{
			File file = new File(s);
			while(file.exists())
			{
                                if(j == 0)
                                {
                                        Exception e = new Exception();
                                        e.printStackTrace();
                                }
				if( ++j > 30 )
				{
					j = 0;
				}
				try
				{
					Thread.sleep( 1000 );
				}
				catch(Exception e){}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public String getCurrentDriverVersionString( String svc )
	{
		try
		{
			// Size-then-fill native call keyed by the service name; the trimmed text is returned,
			// or null when either step reports no data.
			Int reqBufferSize = new Int( 0 );
			Pointer arrayPointer = new Pointer( new Int() );
			arrayPointer.setNull(true);
			Int myBufferSize = new Int( 0 );
			AnsiString svcNameParam = new AnsiString( svc );
			Function function = m_FibreLiteLibrary.getFunction("getCurrentDriverVersionString");
			function.invoke( reqBufferSize, new Parameter[]{ svcNameParam, arrayPointer, myBufferSize } );
			if( reqBufferSize.getValue() <= 0 )
			{
				return null;
			}
			myBufferSize = new Int( reqBufferSize );
			PrimitiveArray returnBuffer = new PrimitiveArray( new Int8(), (int) reqBufferSize.getValue() );
			Pointer useThisBufferParam = new Pointer( returnBuffer );
			function.invoke( reqBufferSize, new Parameter[]{ svcNameParam, useThisBufferParam,  myBufferSize } );
			if( reqBufferSize.getValue() <= 0 )
			{
				return null;
			}
			byte[] repBytes = returnBuffer.getBytes();
			return ( new String( repBytes ) ).trim();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			Trace.warn( "getDriverVersionFromFile() failed" + e.toString() );
			return null;
		}
	}
	
	 public void setRebootRequired( boolean set )   
	 {
		 m_bRebootRequired = set;
	 }

	 
	public   String findExecutablePath( String preferences )
	{
		// Single native call with a 1024-byte buffer; a positive result means the path was found,
		// and the buffer text, trimmed, is returned.
		int max_path = 1024;

		try
		{
			Int retBufferSize = new Int( 0 );
			PrimitiveArray returnBuffer = new PrimitiveArray( new Int8(), max_path);
			Pointer useThisBufferParam = new Pointer( returnBuffer );
			Int  myBufferSize = new Int( max_path);
			AnsiString preferenceParam = new AnsiString(preferences);
			Function function = m_FibreLiteLibrary.getFunction("findExecutablePath");
			function.invoke( retBufferSize, new Parameter[]{ preferenceParam, useThisBufferParam, myBufferSize } );
			if( retBufferSize.getValue() <= 0 )
			{
				return null;
			}
			byte[] repBytes = returnBuffer.getBytes();
			return ( new String( repBytes ) ).trim();

		}
		catch ( Exception e )
		{

			e.printStackTrace();
			Trace.warn( "findExecutablePath() failed" + e.toString() );
			return null;

		}
	}
	
	  public String findExeFolderPath(String File_Name)
	  {
		  // Cuts the file name's length off the end of the found path, so that path has to end
		  // with the name: C:\a\x.exe for x.exe gives C:\a\.
		  String curExePath = this.findExecutablePath(File_Name); 
		  if(curExePath != null)
		  {
			  System.out.println("Current EXE path = " + curExePath);
			  String curExeFolderPath  = curExePath.substring(0,
				  curExePath.length() - File_Name.length());
			  
			  return curExeFolderPath; 
		  }

		  return null;
	  }
	
	  public static boolean isDemoMode()
	  {
		  try
		  {
		  // Demo mode holds only when flw.demo.mode is exactly "true"; a missing property or any
		  // exception means normal mode.
		  String demo = Utilities.getProperty("flw.demo.mode");
		  if(demo == null || demo.equals("true") == false)
		  {
			  return false;
		  }
		  return true;
		  }
		catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	  }

	  public abstract boolean demoIsDrvInstalled();
	  public abstract void demoSetDrvInstalled(boolean installed);

	public static boolean simulateHw()
	{
		// Hardware is simulated only when simulate.hardware is exactly "true".
		String noHw = Utilities.getProperty( "simulate.hardware" );
		if ( null == noHw || noHw.equals( "true" ) == false )
		{
			return false;
		}
		return true;
	}
	
	public boolean isMgmtServer()
	{
		// Always answers true and prints a stack trace of the caller.
		Exception e = new Exception();
		e.printStackTrace();
		return true;
	}
	
	public void setMgmtServer( boolean set )
	{
		// Ignores the argument and only prints a stack trace.
		Exception e = new Exception();
		e.printStackTrace();
	}


	/** Read from OS env variable */
	public static String readWindowsEnvVariable
	(
			String varName
	)
	{
		try
		{
			// reject characters that would let the name escape the echo command
			if ( varName != null )
			{
				// Names containing %, &, |, <, >, ^, a double quote or a line break are refused
				// with null, since the name is written into a batch file.
				String unsafe = "%&|<>^\"\r\n";
				for ( int k = 0; k < varName.length(); k++ )
				{
					if ( unsafe.indexOf( varName.charAt( k ) ) != -1 )
					{
						return null;
					}
				}
			}

			// The batch file echoes the variable and then a marker line. After the process ends,
			// up to 1000 bytes of its output are read; the value is the text before the marker,
			// trimmed, so output "abc" followed by the marker gives "abc". Output that does not
			// end with the marker, for example because it was cut at 1000 bytes, gives null.
			String endMarker = "$$var_read_complete$$";
			String lead = "@echo off\necho %";
			String end  = "%\necho " + endMarker + "\n";

			File tmpFile = File.createTempFile( "tmp", ".bat"  );
			FileWriter writer = new FileWriter( tmpFile  );

				writer.write( lead );
				writer.write( varName );
				writer.write( end );
				writer.close();
			Runtime rt = Runtime.getRuntime();
			Process p = rt.exec( tmpFile.getAbsolutePath()  );
			int i = 0;
			byte[] output = new byte[ 1000 ];

			p.waitFor();
			InputStream is = p.getInputStream();
			int j = 0;
			while ( ( i = is.read( output, j, output.length - j ) ) > 0 )
			{
				j += i;
			}
			String res = (new String( output )).trim();
			tmpFile.delete();

			//verify that it worked.
			if ( false == res.endsWith( endMarker ) )
			{
				return null;
			}
			String retVal = res.substring( 0, res.length() - endMarker.length() );
			return retVal.trim();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		return null;
	}
	 

	public static File createLogFile() 
	 {
		 try 
		 {
			 // Creates FolderPath plus logfile if it is missing; an existing file gets three blank
			 // lines and a separator line appended instead. The File is returned either way, or
			 // null on an I/O error.
			 System.out.println("Inside createLogFile()");
			 System.out.println("FolderPath    = " + FolderPath);
		     System.out.println("logfile = " + logfile);
		     File file = new File(FolderPath + logfile);
	   		 boolean success = file.createNewFile();
		     if (success) 
		     {
		       System.out.println("Log File doesn't exists and created");
		     }
		     else
		     {
		    	 System.out.println("Log File already exits...Append to it");
		    	 writetoLogFile("");
		    	 writetoLogFile("");
		    	 writetoLogFile("");
		    	 writetoLogFile(FLWConstants.getString("**"));
		     }
		     return file;
		 } // eof try		  
		catch (IOException e) 
		{
			System.out.println("Exception @ OSServer.createLogFile(): " + e);
		    return null;
		} // eof catch
	
	 }// eof createLogFile
	
	 public static void writetoLogFile(String towrite) 
	 {
		try
		{
			// Opens the log in append mode for each line and ends the line with CR LF; I/O errors
			// are only printed.
			BufferedWriter out = new BufferedWriter(new FileWriter(FolderPath + logfile, true)); 
			out.write(towrite + "\r\n");
			out.close();
		}
		catch (IOException e)
		{
			System.out.println("Exception : " + e);
		}
	 }		
	 
	 public String workingDir(){
			String myPath = null;
			try
			{
				// Same working-directory trick as printInstallerInfo; on failure the value
				// computed so far, possibly null, is returned.
				String tempFileName = "findMyLocation";
				File tFile = new File(tempFileName);
				myPath = tFile.getAbsolutePath();
				myPath = myPath.substring(0 , myPath.lastIndexOf(tempFileName) );
				this.logMessage( OSServer.LOG_LEVEL_TRACE, "CurrWorkingDirIs: " + myPath );
				return myPath;
			}
			catch(Exception e)
			{
				System.out.print("printWorkingDirectory() failed");
				e.printStackTrace();
				return myPath;
			}
	 }
	 
	public boolean hasFailoverData()
	{
	    // Scans the adapters built by the last getAdapters call and reports true once any device
	    // is hidden or unconfigured, logging its current and new multipath control bytes.
	    boolean bFailoverData = false;

	    Vector adapterList = getRealAdapterList();
		for (int i = 0; i < adapterList.size(); i++)
	    {
	        Vector deviceList = ((Adapter)adapterList.elementAt(i)).getRealDeviceList();
	        Device device = null;
	        for (int j = 0; j < deviceList.size(); j++)
	        {
	            device = (Device)deviceList.elementAt(j);

	            if(device.basicEquals(device) && (device.isHidden() || device.isUnconfigured()))
	            {
	                Trace.traceAt(OSServer.LOG_LEVEL_TRACE, "The device multipath is:  0x" + Integer.toHexString(device.getRawMultiPathControl()) + ".");
	                Trace.traceAt(OSServer.LOG_LEVEL_TRACE, "The device new multipath is:  0x" + Integer.toHexString(device.getRawNewMultiPathControl()) + ".");
	                bFailoverData = true;
	                break;
	            } // eof if
	         } // eof for of devices
	    } // eof for of adapters
		
	    return bFailoverData;
	
	} // eof hasFailoverData

	public void setNetAppNVRAMparams() {
		System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");		
		System.out.println("Inside setNetAppNVRAMparams");	
	 	System.out.println("Set Linkdwn & portdown to NVRAM");	

	 	// For every adapter, reads the NVRAM parameters, overrides the port-down retry count and
	 	// link-down value from the portdwnrc and linkdwnto properties when both are present, and
	 	// writes the block back; the write also happens, with the values read, when a property is
	 	// missing. Adapters whose read fails are skipped, and a failed write is recorded in the
	 	// log file.
	 	AdapterEntry[] adapters = getAdapters();	
	 	if ( null == adapters )
	 	{
	 		return;
	 	}
	 	for(int count=0; count<adapters.length; count++){	 		
	 		int adapterInstance = adapters[count].iAdapterNumber;
	 		System.out.println("adapterInstance = " + adapterInstance);	
	 		System.out.println("adapter Length  =  " + adapters.length);	
	 		
	 		FLAdapterNVRAMParams tFLAdapterNVRAMParams = null;	
	 		
	 		System.out.println("Before calling getFLAdapterNVRAMParams");
	 		tFLAdapterNVRAMParams = getFLAdapterNVRAMParams(adapterInstance);
	 		if ( null == tFLAdapterNVRAMParams )
	 		{
	 			continue;
	 		}
	 		System.out.println("After calling getFLAdapterNVRAMParams");
	 		
	 		// Get linkdwnto & portdwnrc values from properties file
	 		String portdwnrc =  Utilities.getProperty("NetApp.portdwnrc");
	 		String linkdwnto =  Utilities.getProperty("NetApp.linkdwnto");
			
			if( (portdwnrc != null) && (linkdwnto != null) ){
		 		System.out.println("Setting the portdown & linkdown values");
				// Set portdown & linkdown in NVRAM					
		 		tFLAdapterNVRAMParams.iAdapterNumber = adapters[count].iAdapterNumber;
		 		System.out.println("tFLAdapterNVRAMParams.iAdapterNumber = " + tFLAdapterNVRAMParams.iAdapterNumber);																					
				// Both property values are parsed as decimal integers.
				tFLAdapterNVRAMParams.iPortDownRetryCount = Integer.parseInt( portdwnrc );
				tFLAdapterNVRAMParams.iLinkDown = Integer.parseInt( linkdwnto  );									
			}
				
	 		System.out.println("Before calling setFLAdapterNVRAMParams");
			int statusNVRAM = OSServer.STATUS_OK;
	 		statusNVRAM = setFLAdapterNVRAMParams(tFLAdapterNVRAMParams);
	 		if ( statusNVRAM == OSServer.STATUS_ERROR ){	
	 			getInstance();
				writetoLogFile("--------------------------------------------------");
	 			writetoLogFile("Error: Failed to update NVRAM parameters\n\n");
			}
	 		System.out.println("After calling setFLAdapterNVRAMParams");	 		
	 	} // eof for of adapters	
	 	System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
	
	} // eof setNetAppNVRAMparams
	
	public String getVersionNumberFromSysFile(File fsys)
	{
        // Sends a driver file to the agent to learn its version: the request carries the file
        // name, its size and the content as a linked list of 512-byte DriverData chunks, so a
        // 1300-byte file becomes chunks of 512, 512 and 276. The reply's acStatus characters are
        // joined untrimmed; a missing file or any failure gives null.
        DriverVersionRequest request = new DriverVersionRequest();

        System.out.println("Sys File =" + fsys.toString());
        if(fsys.exists())
        {
        	System.out.println("File exists");
            for(int i = 0; i < fsys.getName().toCharArray().length; i++)
                request.acDriverName[i] = fsys.getName().toCharArray()[i];

            request.iSize = (int)fsys.length();
            try
            {
                FileInputStream is = new FileInputStream(fsys);
                int iOffset = 0;
                DriverData data = new DriverData();
                request.DriverData = data;
                DriverData prelist = request.DriverData;
                while(is.available() > 0)
                {
                    int iSysReadSize = 0;
                    // Each read fills up to 512 bytes of the current chunk, and a new chunk is
                    // linked only while available() reports more input.
                    iSysReadSize = is.read(data.data, 0, 512);
                    data.iSize = iSysReadSize;
                    iOffset += iSysReadSize;
                    Trace.traceAt(Trace.LEVEL_LOW, "Read " + iOffset + " bytes.");
                    if(is.available() > 0)
                    {
                        data = new DriverData();
                        prelist.next = data;
                        prelist = prelist.next;
                    }
                }

                is.close();
                PStatus sysdata = m_qlremote_jni.getDriverVersion_1(request);
     
                String SysVersion = "";
                for (int i=0; i<sysdata.value.acStatus.length;i++)
                {
                      SysVersion = SysVersion + sysdata.value.acStatus[i];
                }
              System.out.println("Sys Version # = " + SysVersion);
              return SysVersion;
                
		}
                catch(Exception ex)
		{
    	            System.out.println("Unable to get the driver version from the sys file.");
                    return null;
                 } 
                                  
	}
	return null;
	} // eof getVersionNumberFromSysFile() 
	
	public String getPresentAdapters() {	
		// Lists, one per line, the descriptions of present adapters whose subsystem ID is known to
		// AdapterSubSystemIDs and whose display name passes isSupportedAdapter; no present IDs or
		// no match gives null.
		SubsystemId ssids[] = OSServer.getInstance().getMachinePresentSubsystemIds();
		if ( null == ssids )
		{
			return null;
		}
  		String retVal = "";
  		for(int i=0; i<ssids.length; i++){  			
  			AdapterSubSystemID assid = AdapterSubSystemIDs.instance().findAdapterSubSystemID(ssids[i].m_device, ssids[i].m_vendor);
  			if (assid != null) {
  				if (OSServer.isSupportedAdapter(assid.getDisplayName()) ){  					
  					retVal += assid.getDescription() + "\n";
  				} // eof if Adapter is Supported
  			} // assid is not null	  		  		
  		} // for of SubsystemID's
  		
  		if(retVal.equals(""))
  			return null;
  		else
  			return retVal;
  		
		} 
	
	public String getRenneMexPresentAdapters() {	
		// Same listing, restricted to descriptions starting with "QL" or "QM".
		SubsystemId ssids[] = OSServer.getInstance().getMachinePresentSubsystemIds();
  		String retVal = "";
  		for(int i=0; i<ssids.length; i++){  			
  			AdapterSubSystemID assid = AdapterSubSystemIDs.instance().findAdapterSubSystemID(ssids[i].m_device, ssids[i].m_vendor);
  			if (assid != null) {
  				if (OSServer.isSupportedAdapter(assid.getDisplayName()) ){
  					// Check only for RenneMex Adapters
  					// Adapters starting with "QL" or "QM" are the pure RenneMex Adapters
  					if ( assid.getDescription().startsWith("QL") || assid.getDescription().startsWith("QM") ) {
  						retVal += assid.getDescription() + "\n";
  					}
  				} // eof if Adapter is Supported
  			} // assid is not null	  		  		
  		} // for of SubsystemID's
  		
  		if(retVal.equals(""))
  			return null;
  		else
  			return retVal;
		} // eof getRenneMexPresentAdapters
	
	public boolean preInstallDriver(String DriverFilePath)
	{
		// Runs the packaged pre-install batch for a driver and reports whether it succeeded. The
		// executable path comes from the architecture flags, checked in the order IA32, IA64,
		// AMD64 so that a later true flag wins, and its folder becomes the batch's working folder.
		String Pre_ID_EXE_path = null;
       // Do the Pre_ID only on no HBA SYSTEM
	System.out.println("No HBA Found....Pre-Installing the Driver");
	// Get the path of Pre_ID_EXE
	if ( bIA32)
	{
		System.out.println("$$$$$Inside IA32 preinstall");
		Pre_ID_EXE_path = OSServer.getInstance().getIA32PackagedPreInstallDriverEXEPath();
	}
	if ( bIA64)
	{
		System.out.println("$$$$$Inside IA64 preinstall");
		Pre_ID_EXE_path = OSServer.getInstance().getIA64PackagedPreInstallDriverEXEPath();
	}
	if ( bAMD64)
	{
		System.out.println("$$$$$Inside AMD64 preinstall");
		Pre_ID_EXE_path = OSServer.getInstance().getAMD64PackagedPreInstallDriverEXEPath();
	}
	System.out.println("Pre_ID_EXE_path = " + Pre_ID_EXE_path);
	String workingFolder =
		Pre_ID_EXE_path.substring(0,Pre_ID_EXE_path.lastIndexOf(File.separatorChar));
        
        String cmdLine = "";
        System.out.println("DriverFilePath = " + DriverFilePath);
        
        // The batch gets the working folder and the driver path, the path being quoted only for
        // website or browse sources: folder D:\pkg and driver E:\drv\x.inf give
        // D:\pkg\pre_install.bat D:\pkg E:\drv\x.inf.
        cmdLine = workingFolder +"\\"+"pre_install.bat" + " " + workingFolder + " " +  DriverFilePath;
        
        if ((blwebsite == true)||(blbrowse == true))
        {
        	System.out.println("Its either browse or website");        	
        	cmdLine = workingFolder +"\\"+"pre_install.bat" + " " + workingFolder + " " + "\"" + DriverFilePath + "\"";
        }
        System.out.println("cmdLine = " + cmdLine);
	int ret = Utilities.run(cmdLine,true);
		try{			
			// Success needs exit code 0 and a non-empty install_log.txt in the working folder;
			// otherwise the result is false.
			if (ret == 0) 
			{
				String installlog = workingFolder +"\\"+"install_log.txt";
				File Pre_Install_log_file =   new File(installlog);
				if(Pre_Install_log_file.exists() && Pre_Install_log_file.length()>0) 
				{
				 /** Parsing the log file and looking for the "ERROR" message */
                                 try
                                 {	
			 	        String INSTALL_INFPATH = "";										
					BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(Pre_Install_log_file))); 
					 String line = "";
					 while((line = br.readLine()) != null)
					 { 
						System.out.println(line);
						
						// A line starting with $INSTALL_PATH$= supplies the installed path, the
						// last such line winning.
						if(line.startsWith("$INSTALL_PATH$="))
						{							
							String ipathKey = "$INSTALL_PATH$=";
							INSTALL_INFPATH = line.substring(ipathKey.length(),line.length());
							System.out.println("INSTALL_INFPATH = " + INSTALL_INFPATH);							
						}
                        			if(line.startsWith("ERROR"))
						{									 	 			 
						   boolean bRealError = true;

						   // error codes that do not fail the pre-install
						   long [] lErrorSkipArray = new long [] { 0L,
																   183L, // already exists
																   3758096907L,
																   3758096941L
															   };
										

						   //in this case the error did occur, check the
						   // error number
						   String errorString = line.substring( line.indexOf( "0x" ) + 2  );

						   // The hex text after "0x" in an ERROR line is parsed, and unparsable
						   // text counts as error 1. Codes with the top bit of 32 set, or listed
						   // in lErrorSkipArray, are tolerated: "ERROR 0x80001234" and "ERROR
						   // 0xB7" (183) are skipped, while "ERROR 0x2" fails the pre-install.
						   long lError = 0;
										
									try
									{
									   lError = Long.parseLong( errorString, 16 );
									}
									catch( Exception ex )
									{
									   System.out.println( "Unable to parse = '" + errorString + "' Exception ex:  " +
									   ex.toString() + "." );
									   lError = 1;
									}
										

									for( int i = 0; i < lErrorSkipArray.length; i++ )
									{
									   if( ( lError & 0x80000000L ) > 1L )
									   {
										   System.out.println( "Skipping windows error due to warning mask." );
										   bRealError = false;
										   break;
									   }
									   else if(lErrorSkipArray[i] == lError)
									   {
										   bRealError = false;
										   break;
									   }
									}

								    if( bRealError )
								    {					 
								        System.out.println( "The Preinstall of the driver failed = '" + line + "'." );
								        br.close();
								        return false;
								    }
                     					    else
									System.out.println( "The Preinstall of the driver passed with skipped error = '" + line + "'." );
								} 
					 }

				   br.close();
				   // The collected path, empty if no line supplied one, is stored as a type-1
				   // registry value before success is reported; an exception while reading the log
				   // or writing the value gives false.
				   if(INSTALL_INFPATH != null)
				   { 
					System.out.println("Creating a registry entry for " + INSTALL_INFPATH);
            				WindowsRegistryElement wre = new WindowsRegistryElement();

            				wre.setValue( 1, INSTALL_INFPATH );

            				getInstance().setWindowsRegistryValue( "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
									    "PRE_INSTALL_INF_NAME",
									    wre );
					
				   }
				   return true;
				 }
				 // Catches a failure while reading the log or writing the install path
                                 catch(Exception  e)
                                 {
				     System.out.println("Exception = " + e) ;					
				     return false;
                                 }
				}
				return false;
                       	}
			return false;
		}
		catch(Exception e)
		{
			System.out.println("E = " + e);
		        return false;
		}
 }

	
}// eof OSServer
