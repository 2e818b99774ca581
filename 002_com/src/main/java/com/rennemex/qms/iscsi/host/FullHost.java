/*
 * Ties one managed host to the code that reaches it: in local mode it loads native libraries and
 * talks through the JNI wrapper, and in remote mode it builds an RpcHost that talks to the host's
 * agent. The Host model it owns is filled by getLocalModeHostData, processHostInfo and the refresh
 * methods. Two worker threads serve that model: a lazily created HostPollingThread started by
 * triggerHostPoll, and a CommThread that runs queued Operation objects. Volatile flags, backed by
 * daemon Timers that force them clear, mark refresh, reset, wizard and disconnect states across
 * threads. Further helpers work out agent capabilities, keep marker files that show a local
 * session or agent is alive, and save or exchange host and target data through files.
 */
package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.CurrentPathListener;
import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.StatusElement;
import com.rennemex.qms.iscsi.com.Com;
import com.rennemex.qms.iscsi.com.iComUtil;
import com.rennemex.qms.iscsi.com.ixRPCThread;
import com.rennemex.qms.iscsi.iConnectionManager;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.jni.ApiWrapper;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.DevDBEntryList;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.ops.CommThread;
import com.rennemex.qms.iscsi.ops.GetLocalHostInfoOperation;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.ops.WatchDog;
import com.rennemex.qms.iscsi.rpc.PHostInfo;
import com.rennemex.qms.iscsi.rpc.Security;
import com.rennemex.qms.iscsi.rpc.StatusEntry;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.qms.iscsi.util.ConfigurationManager;
import com.rennemex.util.Encryption;
import com.rennemex.qms.iscsi.util.IUtils;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Because the class is Serializable, none of its constructors or field initializers run when
 * saveToFile output is read back, so every transient field here comes back as null, false or 0
 * rather than the value set below.
 */
public class FullHost extends ConfigurationManager implements StatusElement, Serializable
{
    /**
     * The stream id is fixed, so object files written by saveToFile stay readable only while the
     * serialized form stays compatible; changing this value makes files written earlier fail to
     * load.
     */
    static final long serialVersionUID = 0;
  
    // Delays for COM thread shutdown
    public static final int COMM_SHUTDOWN_DELAY = 500; //ms
    /**
     * Together with COMM_SHUTDOWN_DELAY this gives closeLocalHost a polite wait of at most 10 x
     * 500 ms = 5 seconds for the operation thread before it falls back to the watchdog.
     */
    public static final int COMM_CHECK_COUNT = 10;
    /**
     * Delay in milliseconds before closeLocalHost fires the WatchDog on an operation thread that
     * is still alive after the polite wait.
     */
    public static final int WATCH_DOG_DELAY  = 15000; //ms
    
    
    /**
     * Starts as RPC; setActiveInterface changes it only to one of the three accepted interface
     * ids, and the constructors set it before any mode-dependent step reads it.
     */
    private transient int m_activeInterface = iSCSIConstants.USE_RPC;
    
    transient Vector m_configListeners = null;
    transient Vector m_currentListeners = null;
    /**
     * Filled from the agent reply in processHostInfo for remote hosts, or from a configured string
     * in local mode; the capability checks and isAgentConfigSupported all parse this value.
     */
    protected String m_Agent_Version = null;
    protected String m_SDMAPI_Version = "";
    protected String m_IOCTL_Version = "";
    
    
    // Saved Host Encryption Members
    protected transient Security m_Security = null;
    // The following string is retrieved from workstation that has host on it
    protected transient String m_SecurityString = null;
    /**
     * The plain, ROM and diag security objects and their encrypted strings are transient, so none
     * of them goes into a saved host file; only the saved-host string below is persisted.
     */
    protected transient Security m_ROM_Security = null;
    // The following string is retrieved from workstation that has host on it
    protected transient String m_ROM_SecurityString = null;
    protected transient Security m_Diag_Security = null;
    // This ia Saved Host String. It is still in encrypted form. Decryption where it is needed.
    protected String m_SavedHost_SecurityString = null;
    
    /**
     * Starts from the configured default; AddConnectedHostRunnable and setHostPollingInterval
     * later replace it with the host manager's per-host value. Volatile because the polling and
     * Swing threads read and write it.
     */
    protected transient volatile int m_HostPollingInterval = iSCSIConstants.getExtInt("iscsi.rpchost.host.polling.interval");
    /**
     * Only read by getStatus and carried across by copy in the code shown here.
     */
    protected transient int m_iStatus = 2;
    protected transient volatile boolean m_hostStatusChange = false;
    /**
     * Set and cleared by setHostRefreshInProgress on the caller's thread, and forced back to false
     * by ForcedClearRefreshCommand on a timer thread, so it must stay volatile.
     */
    protected transient volatile boolean m_RefreshInProgress = false; // is a refresh request in progress
    /**
     * Same pattern as the refresh flag, driven by setHBAResetInProgress and
     * ForcedClearResetCommand.
     */
    protected transient volatile boolean m_ResetInProgress = false; // is a reset request in progress
    
    /**
     * Raised by jniAENCallBack when the native layer reports an event; getPerformHostRefresh
     * exposes it to whoever acts on the event, and setPerformHostRefresh lowers it.
     */
    protected transient volatile boolean m_PerformHostRefresh;

    protected transient volatile boolean m_RefreshRequestIssueIgnorePrompt = false;
    /**
     * Set, read and reset only through setGUIRefreshNeeded, isGUIRefreshNeeded and
     * resetGUIRefreshNeeded.
     */
    protected transient volatile boolean m_isGUIRefreshNeeded = false;
    /**
     * While true, triggerHostPoll returns at once and startPollThread refuses to start the polling
     * thread.
     */
    protected transient volatile boolean m_hostDisconnecting = false;

    
    protected transient boolean m_Ping = false;
    
    protected transient volatile boolean m_WizardModeActive = false;
    /**
     * While true, triggerHostPoll logs and ignores every poll request for this host.
     */
    protected transient volatile boolean m_WizardModeBlockRefresh = false;
    
    /**
     * Resolved in the constructor; it stays null when the lookup fails, which makes the
     * constructor build the RpcHost through its one-argument form.
     */
    protected InetAddress m_hostInetAddress = null;
    
    /**
     * The host model this object manages; created in the no-argument constructor with a back
     * reference to this object, and the lock that processHostInfo and importHostDDBList
     * synchronize on.
     */
    protected Host m_Host = null;
    /**
     * Created lazily by setupManualJNI_Scanning and filled with a copy of m_Host by
     * setLocalModeReferenceHost; in the code shown it is used only in local mode.
     */
    protected transient Host m_LocalModeReferenceHost = null;
    /**
     * Working copy filled by getLocalModeRefreshHostData; it is kept between calls and dropped to
     * null when a refresh operation fails, so the next call rebuilds it from m_Host.
     */
    protected transient Host m_RefreshHost = null;
    /**
     * Set only when the constructor runs in RPC mode; it stays null in JNI mode, so callers such
     * as getCOM, start and isAdapterResetOk depend on the mode.
     */
    protected transient RpcHost m_RpcHost = null;
    
    
    /**
     * Null until the first triggerHostPoll; stopPollThread sets it back to null so the next poll
     * request creates a fresh thread.
     */
    protected transient HostPollingThread m_HostPollingThread = null;
    /**
     * Queue thread for Operation objects, started by the three-argument constructor only; the
     * no-argument constructor leaves it null, in which case addOperation just logs and returns
     * false.
     */
    private transient CommThread m_OperThread;
    
    /**
     * A relative file name, so it resolves against the process working directory; its presence and
     * content are how checkLocalJNIRunningIndicator detects another local-mode session.
     */
    public static final String LOCALMODE_RUNNING_FILENAME = iSCSIConstants.getExtString("iscsi.fullhost.localmode.running.filename",
                                                               "iSCSILocalModeRunning.txt");
    /**
     * Marker file written by the agent on non-Windows hosts; checkLocalAgentRunningIndicator reads
     * a seconds timestamp from it.
     */
    public static final String UX_AGENT_RUNNING_FILENAME = "/tmp/" +
                                                            iSCSIConstants.getExtString(
                                                                "iscsi.fullhost.agent.running.filename",
                                                                "iSCSIAgentRunning.txt");
    /**
     * Windows form of the agent marker name; it has no directory prefix, so it is looked up
     * relative to the working directory.
     */
    public static final String WIN_AGENT_RUNNING_FILENAME = iSCSIConstants.getExtString(
                                                                "iscsi.fullhost.agent.running.filename",
                                                                "iSCSIAgentRunning.txt");
    /**
     * Shared file for all hosts; exportHostDDBList keeps other hosts' lines and rewrites only this
     * host's lines.
     */
    public static final String SAVED_SENDTARGETS_FILENAME = iSCSIConstants.getExtString("iscsi.fullhost.saved.sendtarget.filename",
                                                                "send_tgt_config.dat");
    public static final String SAVED_DISCOVEREDTARGETS_FILENAME = iSCSIConstants.getExtString("iscsi.fullhost.saved.discoveredtargets.filename",
                                                                "discov_tgts.dat");    

    /**
     * Key read from the agent's own properties file; its value is taken as seconds in the agent
     * liveness test.
     */
    protected static final String AGENT_POLLING_PROPERTY="node.agent.polling.interval";
    
    /**
     * Each timer is a daemon Timer that holds one forced-clear task; cancelling it stops the
     * pending task without touching the flag it would clear.
     */
    protected transient Timer m_refreshOverrideTimer = null;
    protected transient Timer m_resetOverrideTimer = null;
    

   /**
    * Created in the no-argument constructor and used only to decrypt the saved-host security
    * string.
    */
   transient Encryption m_Encryption;
    transient boolean m_AdapterV2AgentSupport; // is Adapter V2 suppported on host connection
    /**
     * Becomes true at the end of processHostInfo whether or not the agent returned usable data, so
     * it marks that a reply was handled, not that it succeeded.
     */
    transient boolean m_InfoProcessed = false;
    private transient boolean m_AENSupportEnabled = false;
    /**
     * Static, so every FullHost shares one value and each constructor overwrites it from the
     * current preferences; closeLocalHost passes it to the native close call.
     */
    private static transient boolean m_useAENs = false;

    private static final String adapterV2AgentVersionBasicRqmtString = "iscsi.adapterv2.AgentVersions.";
    /**
     * Number of version-requirement entries; defaults to 0, which leaves the array below empty and
     * makes the remote V2 check run against no entries.
     */
    private static int NUM_ADAPTERV2_AGENT_VER_ENTRY = iSCSIConstants.getIntProperty("iscsi.adapterv2.agent_ver_rqmt.num_entries", 0);
    private static String [] ADAPTERV2_AGENT_RQMTS_IN_PROPERTY_FILE = new String [NUM_ADAPTERV2_AGENT_VER_ENTRY];
    /**
     * Loads requirement strings from keys numbered from 1 into array slots numbered from 0; with a
     * count of 2 it reads iscsi.adapterv2.AgentVersions.1 into slot 0 and
     * iscsi.adapterv2.AgentVersions.2 into slot 1.
     */
    static
    {
        for(int ii=1; ii <= NUM_ADAPTERV2_AGENT_VER_ENTRY; ii++)
        {
            ADAPTERV2_AGENT_RQMTS_IN_PROPERTY_FILE[ii-1] =  Utilities.getProperty(adapterV2AgentVersionBasicRqmtString.concat(Integer.toString(ii)));
        }
    }
    
    
    /**
     * OS tags passed to IUtils.genericVersionSupportCheck to pick which requirement entries apply
     * to the host's operating system.
     */
    private final String PROPERTY_FILE_OS_WINDOWS_RQMT = "windows";
    private final String PROPERTY_FILE_OS_LINUX_RQMT = "linux";
    private final String PROPERTY_FILE_OS_SOLARIS_RQMT = "solaris";
    private final String  PROPERTY_FILE_ALL_OS_RQMT = "all_os";

    private static final String agentVersionAdapterV3RqmtString = "iscsi.adapterv3.AgentVersion.";
    private static int NUM_ADAPTERV3_AGENT_VER_ENTRY = 0; 
    private static String [] ADAPTERV3_AGENT_RQMTS_IN_PROPERTY_FILE = null;
    /**
     * Same loading scheme as the V2 table, for keys iscsi.adapterv3.AgentVersion.1 onward; the
     * count is read inside the block because the array must be sized from it first.
     */
    static
    {
        NUM_ADAPTERV3_AGENT_VER_ENTRY = iSCSIConstants.getIntProperty("iscsi.agent_adapterv3.num_entries", 0);
        ADAPTERV3_AGENT_RQMTS_IN_PROPERTY_FILE = new String [NUM_ADAPTERV3_AGENT_VER_ENTRY];
        for(int ii=1; ii <= NUM_ADAPTERV3_AGENT_VER_ENTRY; ii++)
        {
            ADAPTERV3_AGENT_RQMTS_IN_PROPERTY_FILE[ii-1] =  Utilities.getProperty(agentVersionAdapterV3RqmtString.concat(Integer.toString(ii)));
        }
    }
    
    private transient boolean m_AdapterV3AgentSupport = false; // is Adapter V3 suppported on host connection
    /**
     * The determine methods cascade these flags: V4 support sets V3, and V3 support sets V2, so a
     * true V4 result leaves all three true.
     */
    private transient boolean m_AdapterV4AgentSupport = false; // is Adapter V4 suppported on host connection

    /**
     * Builds only the model, listener lists and encryption helper; it starts no threads and sets
     * no interface, so it suits bare objects such as copy targets.
     */
    public FullHost()
    {
        m_Host = new Host();
        m_Host.setFullHost(this);
        
        m_configListeners = new Vector();
        m_currentListeners = new Vector();
        
        m_Encryption = new Encryption();
        m_useAENs = IscsiTreeControl.instance().getPreferences().getAENSupportEnable();
    }
    
    public FullHost(String hostNameString, boolean localHostMode)
    {
        this(hostNameString, localHostMode, false);
    }
    
    /**
     * Full setup path: start the operation thread, name the host, pick JNI or RPC, then resolve
     * the address and build the RpcHost in RPC mode. In local mode a failed library start returns
     * early, leaving the address unresolved and m_RpcHost null.
     */
    public FullHost(String hostNameString, boolean localHostMode, boolean simul8)
    {
        this();
        // The thread is a daemon so a host left open does not keep the JVM alive; its name carries
        // the host name for thread dumps and traces.
        m_OperThread = new CommThread();
        m_OperThread.setName("OperThread_" + hostNameString);
        m_OperThread.setDaemon(true);
        m_OperThread.start();    
        
        m_Host.setHostName(hostNameString);
        // Local mode reads the per-instance AEN flag from preferences here; remote hosts keep the
        // field's default of false.
        if(localHostMode)
        {
            // Reinitialize the AEN support enabled property from the saved preferences
            m_AENSupportEnabled = IscsiTreeControl.instance().getPreferences().getAENSupportEnable();
            setActiveInterface(iSCSIConstants.USE_JNI);
            ApiWrapper jni = ApiWrapper.getInstance();
            // Load JNI Logging properties  
            if(jni != null)
            {                
                jni.loadJniLoggingParameters();
            }
            
            // Use AEN for notifications or manual scanning. 
            if(!m_AENSupportEnabled)
                // Setup for manual JNI scanning
                setupManualJNI_Scanning();
            
            // Start JNI
            boolean localModeStartError = startUpInControlMode();
            // startUpInControlMode returns true on failure, and the agent version stays unset in
            // that case.
            if(localModeStartError) return;    // Local mode libraries could not be started
            m_Agent_Version = iSCSIConstants.getExtString("iscsi.fullhost.localmode.agent_version"); 
        }
        else
        {
            setActiveInterface(iSCSIConstants.USE_RPC);
        }
        
        Trace.traceAt(Trace.LEVEL_TRACE, "In FullHost");
        try
        {    
            // In JNI mode a failed lookup is expected and only logged; in RPC mode the address is
            // nulled so the RpcHost is built without one.
            m_hostInetAddress = HostInfoAPI.getIPv4HostAddress(hostNameString);
            
            Trace.traceAt(Trace.LEVEL_COM,"Full Host InetAddress: " + m_hostInetAddress.getHostAddress());
        }
        catch (java.lang.Exception ex)
        {
            if(getActiveInterface() == iSCSIConstants.USE_RPC)
            {
                m_hostInetAddress = null;
                Trace.warn("RPC Mode: Unable to get Host IP from Host Name!") ;
            }
            else
            {
                // This is ok, there is no inet IP address in local mode
                Trace.warn("JNI Mode: Unable to get Host IP from Host Name!") ;
            }
                   
        }
        
        // Reads the interface chosen above rather than localHostMode, so a JNI host never gets an
        // RpcHost.
        if(getActiveInterface() == iSCSIConstants.USE_RPC)
        {
            if (m_hostInetAddress != null)
            {
                m_RpcHost =  new RpcHost(this, m_hostInetAddress, simul8);    
            }
            else
            {
                m_RpcHost = new RpcHost(this);
            }
        }
        else
        {
            m_RpcHost = null;
        }
        Trace.traceAt(Trace.LEVEL_TRACE, "Out FullHost Created");
    }

    /**
     * Copies model data, versions, status, flags and security state from another host; the
     * security objects are assigned by reference, so both hosts then share the same Security
     * instances. Threads, RpcHost and timers are not copied.
     */
    public void copy(FullHost otherHost)
    {
        this.m_Host.copy(otherHost.getHost());
        this.m_hostInetAddress = otherHost.getInetAddress();
        this.m_Ping            = otherHost.getPingState();
        this.m_Agent_Version   = otherHost.getAgentVersion();
        this.m_IOCTL_Version   = otherHost.getIOCTLVersion();
        this.m_SDMAPI_Version  = otherHost.getSDMAPIVersion();
        this.m_iStatus         = otherHost.getStatus();
        this.m_hostStatusChange = otherHost.getHostStatusChange();
        // The following member holds the Real Security object
        this.m_Security =  otherHost.getSecurity();
        // The following member hold the Encrypted String received from Saved Host or Agent
        // Note, thie string could be from Local Mode Workstation or Remote Workstation
        this.m_SecurityString =  otherHost.getSecurityString();
        // The following member holds the Real Legacy ROM Security object
        this.m_ROM_Security =  otherHost.getROMSecurity();
        // The following member hold the Encrypted ROM String received from Saved Host or Agent
        // Note, thie string could be from Local Mode Workstation or Remote Workstation
        this.m_ROM_SecurityString =  otherHost.getROMSecurityString();
        // The following member holds the Real Diag (DIAGROM) Security object
        this.m_Diag_Security =  otherHost.getDiagSecurity();
        this.m_HostPollingInterval = otherHost.getHostPollingInterval();
        this.m_RefreshInProgress = otherHost.getHostRefreshInProgress();
        this.m_SavedHost_SecurityString = otherHost.getEncryptedSavedHostSecurityString();        
    }
    
    /**
     * Any id other than the three listed only logs a warning and leaves the current interface
     * unchanged.
     */
    public void setActiveInterface(int interfaceID)
    {
        Trace.traceAt(Trace.LEVEL_MEM, "in HostInfoAPI.setActiveInterface");
        switch (interfaceID)
        {
            case iSCSIConstants.USE_AGENT:
            case iSCSIConstants.USE_RPC:
            case iSCSIConstants.USE_JNI:
                m_activeInterface = interfaceID;
                break;
            default:
                Trace.warn("Invalid or Unsupported interface ID Type in HostInfoAPI.setActiveInterface: " + interfaceID);
        }
        Trace.traceAt(Trace.LEVEL_MEM, "out HostInfoAPI.setActiveInterface");
    }
    
    public int getActiveInterface()
    {
        return m_activeInterface;
    }
    
    /**
     * Fills a Host from the local native library. Any exception is logged and swallowed, leaving
     * the host partly filled.
     */
    private void getLocalModeHostData(Host host)
    {
        try
        { 
            String hostname =  HostInfoAPI.getInstance().determineLocalHostName();
            // HostID is set before getHostInfo because the shown comment requires that order; the
            // id's second field is 0 here as in processHostInfo.
            HostID hostID = new HostID(hostname, 0);
            host.setHostID(hostID);

            // Keep this after the above setHostID call
            HostInfoAPI.getInstance().getHostInfo(host, true);
                    
            // Agent Version not known yet, other versions are
            String version = HostInfoAPI.getInstance().getVersioniSCSI(this);
            
            // The combined version string is split by fixed offsets only when it has at least 30
            // characters: characters 0 to 20 become the SDMAPI version and 21 to 29 the IOCTL
            // version. A shorter string leaves both versions unchanged.
            if (( version != null) && ( version.length() >= 30) )
            {
                m_SDMAPI_Version = version.substring(0,21);
                m_IOCTL_Version = version.substring(21,30);
            }
        }
        catch(Exception e)
        {
            Trace.warn("Error in getLocalModeHostData - " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Checks that both native library files exist in the working directory, records the running
     * marker, loads the library and reads host data. Returns true when either file is missing.
     */
    private boolean startUpInControlMode()
    {
        boolean startUpError = false;
              
        String userDir = (java.lang.System.getProperty("user.dir"));
        String sdmapi, jni, osName;

        // temp fix for win/linux
        osName = System.getProperty("os.name");
        // Library names depend on os.name containing "win" in any case; every other OS gets the
        // shared-object names.
        if ((osName != null) && (osName.toLowerCase().indexOf("win") >= 0))
        {
            if(iSCSIConstants.IS_DEMO_MODE)
            {
                // temp fix for DLL names
                sdmapi = new String("stub_SDMiSCSId.dll");
            }
            else
            {
                sdmapi = new String("SDMiSCSId.dll");
            }
            jni = new String("SSMixLocal.dll");
        }
        else
        {
            sdmapi = new String("libiqlsdm.so");
            jni = new String("libSSMixLocal.so");
        }

        Trace.traceAt(Trace.LEVEL_TRACE, "Loading Local mode Libraries:\nLocal Mode JNI Library: " + jni + "\niSDMAPI Library: " + sdmapi);

        File jnifile = new File (userDir, jni);
        // A missing JNI file shows the error dialogs and sets the error result, but the SDMAPI
        // check below still runs, and it loads the library if that file exists.
        if (!jnifile.exists())
        {
            IscsiTreeControl.instance().showNoAPIError (jnifile.getName(), userDir);
            IscsiTreeControl.instance().about(false);
            IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                    IscsiTreeControl.instance().getMainWindow(),
                    iSCSIConstants.getMsgString("iscsi.application.key_file_missing")
                    + jnifile.getName(),
                    iSCSIConstants.getMsgString("iscsi.application.system_reqs"),
                    JOptionPane.ERROR_MESSAGE);
            startUpError = true;
        }
        

        File file = new File (userDir, sdmapi);
        if (file.exists())
        {
           // An existing marker only produces a warning; the session still proceeds and then
           // overwrites the marker with the current time.
           if(checkLocalJNIRunningIndicator() > 0)
           {
               Trace.warn("Another Local Mode Already Running??");
           }
           
           // Set JNI running indicator before attempting to load iSDMAPI
           setLocalJNIRunningIndicator();
           
           HostInfoAPI.getInstance().loadLocalModeLibrary(this);
            
           Trace.traceAt(Trace.LEVEL_COM, "*** Start JNI Logging ***");
           // Logging is updated through the wrapper after the load, and host data is read last
           // because it needs the loaded library.
           ApiWrapper thisJNI = ApiWrapper.getInstance();
           
           thisJNI.updateJniLoggingFeature(m_Host);                
            
           getLocalModeHostData(m_Host);
           
        }
        else
        {
     	    IscsiTreeControl.instance().showNoAPIError (file.getName(), userDir);
     	    IscsiTreeControl.instance().about(false);
     	    IscsiTreeControl.instance().showMessageDialogWithSyncLater(
     	    		IscsiTreeControl.instance().getMainWindow(),
                     iSCSIConstants.getMsgString("iscsi.application.key_file_missing")
                     + file.getName(),
                     iSCSIConstants.getMsgString("iscsi.application.system_reqs"),
                     JOptionPane.ERROR_MESSAGE);
            startUpError = true;
        }
        
        return startUpError;
    }
    
    /**
     * Shuts down local mode in a fixed order: stop and wake the operation thread, wait for it,
     * fall back to a watchdog, then close the native host and remove the running marker. The
     * library is unloaded only after the thread has stopped or the waits have run out.
     */
    public void closeLocalHost()
    {
        Trace.traceAt(Trace.LEVEL_TRACE,"/n/nClosing Local Host .../n/n");
        
        m_OperThread.stopThread();
        // The stop flag alone does not end a thread that is waiting for work; the wake call makes
        // it see the flag.
        m_OperThread.wake();     // Makes sure Communication thread stops waiting
        
        // Waiting for Operater Communication Thread to stop
        for (int i = 0; i < COMM_CHECK_COUNT && m_OperThread.isAlive(); i++) 
        {
        	try 
        	{
		        Trace.warn("Waiting for Comm Thread shutdown....");
        		Thread.sleep(COMM_SHUTDOWN_DELAY);
        	} 
        	catch (Exception e){ }
        }
        
        // If the thread survived about 5 seconds, the WatchDog is scheduled 15 seconds out and
        // this thread sleeps 30 seconds, so the watchdog has fired before the library is unloaded.
        if (m_OperThread.isAlive()) 
        {
            WatchDog dog = new WatchDog(m_OperThread);
            Timer timer = new Timer();
            Trace.warn("Starting watchdog");
            timer.schedule(dog, WATCH_DOG_DELAY);
            try 
            {
            	System.out.println("Waiting 30 seconds for WatchDog...");
            	Thread.sleep(30000); 
            }
            catch(InterruptedException e) 
            {
            	Trace.warn("Failed to wait for WatchDog");
            }
            // Only a warning is logged here; shutdown goes on to unload the library even if the
            // thread is still alive.
            if (m_OperThread.isAlive() && !m_OperThread.isInterrupted()) 
            	Trace.warn("Comm Thread will not stop...exiting...");
        }                
        
        // wait until operation thread is stopped before unloading the library
        Trace.traceAt(Trace.LEVEL_TRACE,"/n/nClosing Local Host .../n/n");
        HBA[] hbas = m_Host.getHBAList();
        boolean unLoadLibrary = true;
        // The HBA list is taken after the thread wait, and unload is requested explicitly.
        HostInfoAPI.getInstance().closeLocalHost(hbas, this, unLoadLibrary, m_useAENs);
        // Clear JNI running indicator
        clearLocalJNIRunningIndicator();
    }

    public boolean getHostStatusChange()
    {
        return m_hostStatusChange;
    }
    
    public void setHostStatusChange(boolean change)
    {
        this.m_hostStatusChange = change;
    }
    
    /**
     * Called from the native layer with an event bitmask; it only raises m_PerformHostRefresh and
     * logs the decoded mask, and returns 0 whatever the mask holds.
     */
    public int jniAENCallBack(int hbaInstance, int updateEventsFoundMask, int numHBAs)
    {
        m_PerformHostRefresh = true;
        Trace.traceAt(Trace.LEVEL_COM, "Recieved AEN Notification from HBA Instance: "+hbaInstance + ", NumHBAs="+numHBAs + ", AEN Update Mask: 0x"+Integer.toHexString(updateEventsFoundMask)+"\n("+decodeAENList(updateEventsFoundMask)+")");
        
        return 0;
    }
    
    /**
     * Builds one label for each set bit, tested in fixed order. Every label after the first test
     * is preceded by the separator, so a mask of 8 + 16 = 24 gives a string that starts with the
     * separator, then Link Up, then the separator and Link Down. A mask of 0 gives an empty
     * string.
     */
    public String decodeAENList(int aenMask)
    {
        String AENsFoundString = "";
        String separator = ",\n  ";
        
        if (iSCSIConstants.isBitSet(aenMask, 1))
           {AENsFoundString += ("  System Error AEN");}        
        if (iSCSIConstants.isBitSet(aenMask, 2))
           {AENsFoundString += (separator+"Protocol Status Alarm AEN");}    
        if (iSCSIConstants.isBitSet(aenMask, 4))
           {AENsFoundString += (separator+"Command PDU Reject AEN");}    
        if (iSCSIConstants.isBitSet(aenMask, 8))
           {AENsFoundString += (separator+"Link Up AEN");}    
        if (iSCSIConstants.isBitSet(aenMask, 16))
           {AENsFoundString += (separator+"Link Down AEN");}    
        if (iSCSIConstants.isBitSet(aenMask, 32))
           {AENsFoundString += (separator+"DDB Changed AEN");}    
        if (iSCSIConstants.isBitSet(aenMask, 64))
           {AENsFoundString += (separator+"Self Test Failed AEN");}    
        if (iSCSIConstants.isBitSet(aenMask, 128))
           {AENsFoundString += (separator+"DNS AEN");}    
        if (iSCSIConstants.isBitSet(aenMask, 256))
           {AENsFoundString += (separator+"Heart Beat AEN");}    
        if (iSCSIConstants.isBitSet(aenMask, 512))
           {AENsFoundString += (separator+"NVRAM Invalid AEN");}    
        if (iSCSIConstants.isBitSet(aenMask, 1024))
           {AENsFoundString += (separator+"MAC Address Change AEN");}    
        if (iSCSIConstants.isBitSet(aenMask, 2048))
           {AENsFoundString += (separator+"IP Address Change AEN");}    
        if (iSCSIConstants.isBitSet(aenMask, 4096))
           {AENsFoundString += (separator+"DHCP Lease Expired AEN");}    
        if (iSCSIConstants.isBitSet(aenMask, 8192))
           {AENsFoundString += (separator+"DHCP Lease Acquired AEN");}    
        if (iSCSIConstants.isBitSet(aenMask, 16384))
           {AENsFoundString += (separator+"ISNS AEN");}    
        if (iSCSIConstants.isBitSet(aenMask, 32768))
           {AENsFoundString += (separator+"Socket Passthrough AEN");}    
        if (iSCSIConstants.isBitSet(aenMask, 65536))
           {AENsFoundString += (separator+"Duplicate IP AEN");}    
        if (iSCSIConstants.isBitSet(aenMask, 131072))
           {AENsFoundString += (separator+"ARP Complete AEN");}    
        if (iSCSIConstants.isBitSet(aenMask, 262144))
           {AENsFoundString += (separator+"Subnet Changed AEN");}    
        // Bit value 1073741824 is 2 to the 30th; bits between 2 to the 19th and 2 to the 29th have
        // no label and add nothing.
        if (iSCSIConstants.isBitSet(aenMask, 1073741824))
           {AENsFoundString += (separator+"Unknown AEN");}    
        
        return AENsFoundString;
    }
    
    public void triggerHostPoll()
    {
        triggerHostPoll(false);
    }
    
    /**
     * Creates the polling thread on first use, tries to restart it when it is not running, and
     * then sends a normal or override poll only if it is running. Proto-hosts, disconnecting hosts
     * and hosts blocked by a wizard are skipped before any thread is touched.
     */
    public void triggerHostPoll(boolean force)
    {    
        // refreshing is not done for proto-hosts or disconnecting hosts
        if((this instanceof iProtoHost) || isHostDisconnecting())
        { 
            return;
        }
         
        // no poll request while a wizard blocks refreshes
        if (isWizardModeBlockRefresh())
        {
            Trace.warn("Host Polling Ignored for host:  \"" + m_Host.getHostName() + "\" Currently in Wizard mode.");
            return;
        }
        
        String threadName = Thread.currentThread().getName();    
        Trace.warn("\n\nTriggering Host Poll, Force="+force+ "\nThread=\"" + threadName + "\"\n\n") ;
        Trace.warn("Triggering Host Poll, Force="+force) ;
        // The 500 ms sleep gives the new thread time to reach its running state before the
        // isRunning check below.
        if(m_HostPollingThread == null) 
        {
            Trace.traceAt(Trace.LEVEL_COM, "Creating HostPollingThread_"+m_Host.getHostName());
            m_HostPollingThread = new HostPollingThread(this);
            m_HostPollingThread.setDaemon(true);
            m_HostPollingThread.setName("HostPollingThread_"+m_Host.getHostName());
            m_HostPollingThread.start();
            try
            {
                Thread.sleep(500);
            }
            catch (Exception pe) {}
        }
        else if((! isHostDisconnecting()) && (m_HostPollingThread.isRunning() != true))
        {
            // restart the existing polling thread
        	try 
        	{
	            m_HostPollingThread.start();
	            Trace.traceAt(Trace.LEVEL_COM, "Restarting HostPollingThread_"+m_Host.getHostName());
	            Thread.sleep(200);
        	}
        	catch (Exception pe) {}
        }
        
        // we should still send the poll request
        if((! isHostDisconnecting())&& (m_HostPollingThread != null) && m_HostPollingThread.isRunning())
        {
        	// force selects triggerPollWithOverride; ForcedClear tasks call the no-argument form,
        	// which passes false.
        	if (force)
        	{
        		m_HostPollingThread.triggerPollWithOverride();
        	}
        	else
        	{
	            m_HostPollingThread.triggerPoll();
        	}
            Trace.traceAt(Trace.LEVEL_COM, "Triggered HostPollingThread_"+m_Host.getHostName());
        }
        else
        {
            Trace.traceAt(Trace.LEVEL_COM, "Thread not Running, Did Not Trigger HostPollingThread_"+m_Host.getHostName());
        }   
    }

    public boolean getPingState()
    {
        return m_Ping ;
    }

    public boolean isGUIRefreshNeeded()
    {
       return m_isGUIRefreshNeeded;
    }
    
    public void resetGUIRefreshNeeded()
    {
        m_isGUIRefreshNeeded = false; 
    }
    
    public void setGUIRefreshNeeded()
    {
        m_isGUIRefreshNeeded = true;
    }
    
    public InetAddress getInetAddress()
    {
        return m_hostInetAddress;
    }
    
    /**
     * Returns the first target whose node iSCSI name equals the given name exactly, so duplicates
     * beyond the first are never returned. Null or empty input gives null; an exception during the
     * scan is printed and also gives null.
     */
    public Target findTarget(Target [] targetList, String iscsiName)
    {
        Target returnTarget = null;
        try
        {
            if ((targetList == null) ||
                    (targetList.length <= 0) ||
                    (iscsiName == null) ||
                    (iscsiName.length() <= 0))
            {
                return returnTarget;
            }
            
            for (int ii = 0; ii < targetList.length; ii++)
            {
                if (iscsiName.equals(targetList[ii].getNodeInfo().getiSCSIName()))
                {
                    returnTarget = targetList[ii];             
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
 
        }
        
        return returnTarget;
    }
    
    /**
     * Same scan as the name version, matching on getInstance(); null or empty list gives null and
     * the first match wins.
     */
    public Target findTarget(Target [] targetList, int logicalIndex_Instance)
    {
        Target returnTarget = null;
        try
        {
            if ((targetList == null) ||
                    (targetList.length <= 0))
            {
                return returnTarget;
            }
            
            for (int ii = 0; ii < targetList.length; ii++)
            {
                if (targetList[ii].getInstance() == logicalIndex_Instance)
                {
                    returnTarget = targetList[ii];             
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
 
        }
        
        return returnTarget;
         
    }
    
    /**
     * The emptiness test trims the name, but the comparison uses it untrimmed, so a name with
     * surrounding blanks matches no entry unless the stored name has the same blanks.
     */
    public DevDBEntry findDevDDBEntry(DevDBEntry [] DDBList, String iscsiName)
    {
        DevDBEntry returnDDB = null;
        try
        {
            if ((DDBList == null) ||
                    (DDBList.length <= 0) ||
                    (iscsiName == null) ||
                    (iscsiName.trim().length() <= 0))
            {
                return returnDDB;
            }
            
            for(int ii = 0; ii < DDBList.length; ii++)
            {
                if (iscsiName.equals(DDBList[ii].getNodeInfo().getiSCSIName()))
                {
                    returnDDB = DDBList[ii];             
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return returnDDB;
    }
 
    /**
     * Returns the first entry whose target id equals targetID, or null for a null or empty list,
     * no match, or an exception during the scan.
     */
    public DevDBEntry findDevDDBEntry(DevDBEntry [] DDBList, int targetID)
    {
        DevDBEntry returnDDB = null;
        try
        {
            if ((DDBList == null) ||
                    (DDBList.length <= 0) )
            {
                return returnDDB;
            }
            
            for(int ii = 0; ii < DDBList.length; ii++)
            {
                if (DDBList[ii].getTargetID() == targetID)
                {
                    returnDDB = DDBList[ii];             
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return returnDDB;
    }
  
    public Host getHost()
    {
        return m_Host;
    }
    
    public RpcHost getRpcHost()
    {
        return m_RpcHost;
    }


   /**
    * Copies the current model into the reference host, creating it first through
    * setupManualJNI_Scanning when it does not exist yet. Does nothing while m_Host is null.
    */
   public void setLocalModeReferenceHost()
    {
        if(m_Host != null)
        {
                // LocalModeRefernceHost == null only in the case of JNI mode. In RPC mode, this member is not used
             if(m_LocalModeReferenceHost == null)
             {
                 // Set up Manual JNI scanning, which also creates the reference host
                 setupManualJNI_Scanning();
             }
            m_LocalModeReferenceHost.copy(m_Host);
        }
    }
    
    public Host getLocalModeReferenceHost()
    {
        return m_LocalModeReferenceHost;
    }

    public Host getRefreshHost()
    {
        return m_RefreshHost;
    }
    
    /**
     * Returns the refresh copy after a native host-info operation has filled it, or null when that
     * operation returns non-zero, in which case the copy is dropped so the next call starts again
     * from m_Host.
     */
    public Host getLocalModeRefreshHostData()
    {
        try
        {
            // Created and seeded from m_Host only once; later calls reuse the same object and just
            // rerun the operation on it.
            if(m_RefreshHost == null)
            {
                m_RefreshHost = new Host();
                m_RefreshHost.setFullHost(this);
                m_RefreshHost.copy(m_Host); // The m_Host and RefreshHost need to point to same data incase of JNI
                
                getLocalModeHostData(m_RefreshHost);
            }
            
            // This getLocalModeRefreshHost does not return anything, but gets data and sets it.
            GetLocalHostInfoOperation JNI_HostInfo =
                new GetLocalHostInfoOperation(m_RefreshHost);
            
            int returnValue = JNI_HostInfo.execute_details();
            if(returnValue != 0)
            {
                // Boot-code protection is applied to the failed copy before the reference is
                // dropped.
                BootInfo.addBootCodeProtection(m_RefreshHost);
                m_RefreshHost = null;
                Trace.warn("Error in getLocalModeRefreshHostData - Return value = " + returnValue);
            }
        }
        catch(Exception e)
        {
            Trace.warn("Error in getLocalModeRefreshHostData - " + e.getMessage());
            e.printStackTrace();
        }
        
        return m_RefreshHost;
    }
    
    /**
     * Null when there is no model; otherwise whatever id the model holds, set by
     * getLocalModeHostData or processHostInfo.
     */
    public HostID getHostID() {
        HostID hostid = null;
        if (m_Host != null)
        {
            hostid  = m_Host.getHostID();
        }

        return hostid;
    }

    public InetAddress getAddress() {
        return m_hostInetAddress;
    }

    public void setAddress(InetAddress address) {
        this.m_hostInetAddress = address;
    }
    
    public String getAgentVersion()
    {
        return m_Agent_Version;
    }
    
    public String getIOCTLVersion()
    {
        return m_IOCTL_Version;
    }
    
    public String getSDMAPIVersion()
    {
        return m_SDMAPI_Version;
    }

    public void acknowledgeAlarms() {
    }

    public boolean newAlarmsExist() {
        return false;
    }
    
    public void setPing(boolean bPing)
    {
        this.m_Ping = bPing;
    }
    
    public boolean isPing()
    {
        return this.m_Ping;
    }

    public int getStatus()
    {
        return m_iStatus;
    }
    
    public HostPollingThread getPolling()
    {
        return m_HostPollingThread;
    }
    
    /**
     * Returns null and logs in JNI mode, where no RpcHost exists.
     */
    public ixRPCThread getCOM()
    {
        if (m_RpcHost != null)
        {
            return m_RpcHost.getCOM();
        }
        else
        {
            Trace.warn("Null COM Thread");
            return null;
        }
    }
    /**
     * Starts the existing polling thread unless the host is disconnecting; when no thread has been
     * created yet it only logs a warning.
     */
    public void startPollThread()
    {
        if(m_HostPollingThread != null && 
                (! isHostDisconnecting()))
        {
         m_HostPollingThread.start();
        }
        else
        {
            Trace.warn("Invalid HostPolling Thread!");
        }
    }
    /**
     * Needs m_RpcHost, which only an RPC-mode constructor sets.
     */
    public void start()
    {
        if(m_RpcHost.getCOM() != null)
        {
            m_RpcHost.getCOM().start();
        }
        else
        {
            Trace.warn("Invalid COM Thread!");
        }
    }
    
    /**
     * Clears the run flag before sending one more poll trigger, then drops the reference so a
     * later triggerHostPoll creates a new thread. Exceptions are logged.
     */
    public void stopPollThread()
    {
        try
        {
            if(m_HostPollingThread != null)
            {
                m_HostPollingThread.setShouldRun(false);
                m_HostPollingThread.triggerPoll();
                m_HostPollingThread = null;
            }
            else
            {
                Trace.warn("Null Host Polling Thread, while shutting it down");
            }
        }
        catch(Exception e)
        {
            Trace.warn("Exception shutting down Oper thread may be okay, host: " + m_Host.getHostName() +"\nException: " + e.getMessage());
        }
    }
    
    /**
     * After this, addOperation has no queue and returns false for every operation.
     */
    public void stopOperThread() {
        try {
            if (m_OperThread != null) {
                m_OperThread.stopThread();
                m_OperThread = null;
            }
            else {
                Trace.warn("Null Operational Thread, while shutting it down");
            }
        }
        catch(Exception e) {
            Trace.warn("Exception shutting down Oper thread may be okay, host: " + m_Host.getHostName() +"\nException: " + e.getMessage());
        }
    }
   
    /**
     * Returns the queue's own result, or false with a warning when no operation thread exists; the
     * host name is added to the warning only when a model is present.
     */
    public boolean addOperation(Operation op) {
        boolean addedToQueue = false;
        
        if (m_OperThread != null)
        {
            addedToQueue = m_OperThread.enqueue(op);
        }
        else
        {
            String hostname = null;
            if (m_Host != null)
                hostname = " - " + m_Host.getHostName();
            
            hostname = hostname!=null&&hostname.length()>0? hostname : "";
            Trace.warn("Null Operation Thread" + hostname);
        }
        
        return addedToQueue;
    }
    
    /**
     * Combines every HBA's result with |=, so all HBAs are checked; an empty or null list gives
     * false.
     */
    public boolean OperationInProgressOnHost()
    {
        HBA [] hbaList = m_Host.getHBAList();
        boolean operationInProgress = false;
        
        if(hbaList != null && hbaList.length >0)
        {
            for(int jj=0; jj < hbaList.length; jj++)
            {
                operationInProgress |= isHBAOperationInProgress(hbaList[jj]);
            }
        }    
        return operationInProgress;
    }
    
    /**
     * True when any bit of the 0x3F5 mask is set in the HBA's operation state. For example, the
     * refresh state 2 gives 2 & 0x3F5 = 0 and the reset state 8192 gives 0x2000 & 0x3F5 = 0, so
     * neither of those states alone counts as an operation here.
     */
    public boolean isHBAOperationInProgress(HBA hba)
    {
        int operMask = 0x3F5;
        int operCheck = 0;
        boolean operationInProgress = false;

        if(hba != null)
        {
            operCheck = hba.getOperationState() & operMask;

            if(operCheck != 0)
                operationInProgress = true;
        }
        return operationInProgress;
        
    }
        
    /**
     * Decides whether an update may proceed for an HBA by looking at every port of its super HBA.
     * With the no-update-on-reset property true, reset or not-ready conditions block the update
     * first; otherwise masked RPC state bits or a port operation in progress block it.
     */
    public boolean isUpdateOk(HBA hba)
    {
        int stateMask = 0x5F8;
        boolean isOkay = true;
        boolean isNotReady = true; // readiness of the ports of the super HBA
        int stateCheck = 0;
        SuperHBA superHBA = null;
        HBA[] hbaList = null;
        boolean hbaPortOperationsInProgress = false;
        if((hba != null) && (hba.getSuperHBA() != null))
        {
            superHBA = hba.getSuperHBA();
            hbaList = superHBA.getHBAList();
            for(int ii = 0; ii < hbaList.length; ii++)
            {
                stateCheck = hbaList[ii].getRpcState() & stateMask;
                if((hbaList[ii].isRPCStatusTrue(1)) == false)//HBA is not ready
                {
                    isNotReady = true;
                }
                if(isHBAOperationInProgress(hbaList[ii]) == true)
                {
                    hbaPortOperationsInProgress = true;
                }
            }
        }
        // Updates are aborted if an adapter is resetting
       boolean onResetNoUpdate = Utilities.getProperty("iscsi.onreset.noupdate").equalsIgnoreCase("true");
       // The property is read again for the trace below, so a change to it between reads shows in
       // the log but not in the result.
       if((ishbaResetting() && onResetNoUpdate) || (isNotReady && onResetNoUpdate))
       {
         isOkay = false;  
       }
       else if((stateCheck != 0)||(hbaPortOperationsInProgress == true))
       {
           isOkay = false;
       }
        Trace.traceAt(Trace.LEVEL_COM, "*** Update In Progress - HostStatusChange=" +m_hostStatusChange + ", Resetting hba=" +
                 (ishbaResetting() && Utilities.getProperty("iscsi.onreset.noupdate").equalsIgnoreCase("true")) +
                 ", RefreshInProgress=" +m_RefreshInProgress );
       
        return isOkay;
    }

    /**
     * Registration runs later on the Swing event thread, because it touches the connection and
     * host managers used by the UI.
     */
    public void addConnectedHost()
    {
        SwingUtilities.invokeLater(new AddConnectedHostRunnable(this));
    }
    
    /**
     * In RPC mode the connection is marked inactive and queued requests are dropped before the
     * host leaves the connection manager.
     */
    public void removeConnectedHost()
    {
        if(getActiveInterface() == iSCSIConstants.USE_RPC)
        {
            m_RpcHost.setRpcConnectionActive(false);
            if (getCOM() != null)
            getCOM().removeAllRequests();
        }
        
        iConnectionManager.instance().removeConnected(this);
    }

    /**
     * Refreshes directly when already on the event thread to avoid a needless queue hop; from any
     * other thread the refresh is posted with invokeLater.
     */
    public void refreshGuiforHost()
    {
	    if (SwingUtilities.isEventDispatchThread())
	    {
	        Trace.traceAt(Trace.LEVEL_COM, "Start Refresh GUI - *** Already On Event Dispatch Thread - " + getHost().getHostName());
	        IscsiTreeControl.instance().refresh(this);
	        Trace.traceAt(Trace.LEVEL_COM,"Finished with Refresh - *** Already On Event Dispatch Thread");
	    }
	    else
	    {
	        SwingUtilities.invokeLater(new refreshGuiForHostRunnable(this));
	    }
    }

    private class refreshGuiForHostRunnable implements Runnable
    {
        private FullHost m_RHost = null;

        public refreshGuiForHostRunnable(FullHost rhost)
        {
            m_RHost = rhost;
        }

        public void run()
        {
    		Trace.traceAt(Trace.LEVEL_COM,"Start Refresh GUI Thread Sync - " + m_RHost.getHost().getHostName());
            IscsiTreeControl.instance().refresh(m_RHost);
    		Trace.traceAt(Trace.LEVEL_COM,"Finished with Refresh GUI Thread Sync");
        }
    }
   
    /**
     * Its own m_Host field shadows the outer one; the polling interval it writes, however, is the
     * outer host's field.
     */
    private class AddConnectedHostRunnable implements Runnable
    {
        private FullHost m_RHost = null;
        private Host m_Host = null;

        public AddConnectedHostRunnable(FullHost rhost)
        {
            m_RHost = rhost;
            m_Host = m_RHost.getHost();
        }

        public void run()
        {
            iConnectionManager.instance().addConnected(m_RHost);
            iHostManager.instance().addEntry(m_Host.getHostName());
            HostEntry thisEntry = iHostManager.instance().getEntry(m_Host.getHostName());
            // The host manager entry is created just above, so getEntry finds it and its interval
            // replaces the configured default.
            m_HostPollingInterval = thisEntry.getHostPollingInterval();
        }
    }
    
    /**
     * Copies OS, version and name data from an agent reply into the model under the model's lock,
     * then registers this host in the repository. A failed reply shows a warning dialog instead.
     * Either way m_InfoProcessed ends up true.
     */
    public void processHostInfo(PHostInfo hostInfo, Com com) {
        synchronized(m_Host)
        {
            boolean hbasNotAvailable = false;
            String currentHostName = "TBD";
	            // status -15 means the host has no HBAs available
	            if (hostInfo.value != null && 
	            		(iComUtil.isGoodStatus(hostInfo.value.status) ||
						hostInfo.value.status.iStatus == -15))
	            {
	            	// Status -15 is accepted as a reply that still carries host data; it is
	            	// recorded on the model as no HBAs being available.
	            	hbasNotAvailable = (hostInfo.value.status.iStatus == -15);
	            	m_Host.setNoHBAsAvailable(hbasNotAvailable);
	            	// The reply fields are character arrays, so they are converted and trimmed to
	            	// drop padding.
	            	m_Host.setOSType(new String(hostInfo.value.acType).trim());
		            m_Host.setOSVersion(new String(hostInfo.value.acVersion).trim());
		            m_Agent_Version = new String(hostInfo.value.acAgentVer).trim();
		            m_SDMAPI_Version = new String(hostInfo.value.acSDMVer).trim();
		            m_IOCTL_Version = new String(hostInfo.value.acIOCTLVer).trim();
		            currentHostName = m_Host.getHostName();
		            // The agent's name is used only when no host name is set, so a name given by
		            // the user takes precedence.
		            if (currentHostName == null || currentHostName.equals("")) 
		            	m_Host.setHostName(new String(hostInfo.value.acName).trim());
		            // Setting Host ID which isn't set anywhere else in Remote Mode.
		            m_Host.setHostID(new HostID(m_Host.getHostName(),0)); 
		            
		            // Registered only on the success path; a failed reply leaves the repository
		            // unchanged.
		            FullHostRepository.getInstance().addFullHost(this);
	            }
	            else 
	            {
	                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
	                		IscsiTreeControl.instance().getMainWindow(),
			        		iSCSIConstants.getMsgString("isci.rpchost.noHostInfo.message") + m_Host.getHostName(),
			                iSCSIConstants.getMsgString("isci.rpchost.noHostInfo.title"),
			                JOptionPane.WARNING_MESSAGE);
		            if (hostInfo.value != null) 
		            	Trace.traceAt(Trace.LEVEL_WARN,"Com request " + com.getRequest() + " Failed.");
		            else 
		        		Trace.traceAt(Trace.LEVEL_WARN,"Com request " + com.getRequest() + " Failed with no data returned.");
	            }
	            Trace.traceAt(Trace.LEVEL_COM, "Connected Host Information:" +
	            					   "\nHBAs Not Available=" + hbasNotAvailable +
	            					   "\nhostInfo.value.acType=" + m_Host.getOSType() +
	            					   "\nhostInfo.value.acVersion=" + m_Host.getOSVersion() +
	            					   "\nhostInfo.value.acAgentVer=" + m_Agent_Version +
	            					   "\nhostInfo.value.acSDMVer=" + m_SDMAPI_Version +
	            					   "\nhostInfo.value.acIOCTLVer=" + m_IOCTL_Version +
	            					   "\ncurrentHostName" + currentHostName);
        }
        // Set outside the lock and after both branches, so isHostInfoProcessed turns true even
        // when the reply was missing or bad.
        m_InfoProcessed = true;
    }

    /**
     * Empties the model first, then stops the polling thread, then the operation thread.
     */
    public void clearFullHost()
    {
        clearHost();
        stopPollThread();
        stopOperThread();
    }
    
    /**
     * Clears from the bottom up: LUNs of each target, then each HBA's device entries, target list
     * and CHAP table, and finally the host's HBA list. An empty or null HBA list returns at once.
     */
    public void clearHost()
    {
        HBA [] hbaList = m_Host.getHBAList();
        
        if(hbaList == null || hbaList.length ==0)
            return;
        
        for(int ii=0; ii < hbaList.length ; ii++)
        {
            Target [] targetList = hbaList[ii].getTargetList();
            if(targetList != null && targetList.length > 0)
            {
                for(int jj=0; jj < targetList.length; jj++)
                {
                    targetList[jj].clearLUNList();
                }
            }
            hbaList[ii].clearDeviceDataBaseEntries();
            hbaList[ii].clearFlashDeviceDataBaseEntries();
            hbaList[ii].clearTargetList();
            hbaList[ii].clearCHAPDataBaseTable();
        }
        m_Host.clearHBAList();    
    }
 
    /**
     * Checks every HBA with non-short-circuit ORs over three RPC status bits, so each HBA is
     * tested and one warning is logged when any of them matches.
     */
    public boolean ishbaResetting()
    {
        HBA [] adapterList = m_Host.getHBAList();
        boolean hbaResetting = false;
        if(adapterList != null && adapterList.length >0)
        {
            for(int ii=0; ii < adapterList.length; ii++)
            {
                // port state is used instead of the HBA status
           hbaResetting |= adapterList[ii].isRPCStatusTrue(256) | 
                        adapterList[ii].isRPCStatusTrue(64)|
                        adapterList[ii].isRPCStatusTrue(16);
            }
        }
        if (hbaResetting)
            Trace.warn("At least one HBA is resetting on host - " + this.m_Host.getHostName());
        return hbaResetting;
    }

    /**
     * Unlike ishbaResetting, this compares the whole state for equality with 256, 64 or 32, so a
     * state that combines bits does not match. It also needs m_RpcHost.
     */
    public boolean isAdapterResetOk(int iAdapterState)
    {
        boolean isOkay = true;
        
        if((iAdapterState == 256 || 
                iAdapterState == 64||
                iAdapterState == 32) && 
                m_RpcHost.getRpcDataTranforms().getOnResetNoUpdate().equalsIgnoreCase("true"))
        {
            isOkay = false;
        }
        
        return isOkay;
    }
    
    /**
     * Walks the status linked list for exactly numRpcAdapters nodes, so the count must not exceed
     * the list length. For a list 3 -> 5 with a count of 2 it returns {3, 5}; a null head returns
     * null.
     */
    public int [] findAdapterNumbers(StatusEntry statEntryHead, int numRpcAdapters)
    {
        StatusEntry statEntry  = statEntryHead;
        int [] rpcAdapterList = null;
        
        if(statEntry != null)
        {
            rpcAdapterList = new int [numRpcAdapters];
            for(int ii=0; ii < numRpcAdapters ; ii++)
            {
                rpcAdapterList[ii] = statEntry.iAdapterNumber;
                statEntry = statEntry.next;
            }
        }

        return rpcAdapterList;
    }
    
    /**
     * Returns the first HBA with the given adapter number, or null when the list is null or has no
     * match.
     */
    public HBA findHBA(int iAdapterNumber)
    {
        HBA [] hbaList =  m_Host.getHBAList();
        HBA thisHBA= null;

        if(hbaList != null)
        {
            for(int ii=0; ii < hbaList.length; ii++)
            {
		        if(hbaList[ii].getAdapterNumber() == iAdapterNumber)
		        {
		            thisHBA = hbaList[ii];
		            break;
		        }
            }
        }

        return thisHBA;
    }

    /**
     * Removes from the model every HBA in the given array whose adapter number is missing from the
     * RPC list, and returns true if any was removed. For adapters {0, 1, 2} and an RPC list {0,
     * 2}, only adapter 1 is removed.
     */
    public boolean removeExtraHBAs(HBA [] hba, int [] rpcAdapterList)
    {
        boolean refreshNeeded = false;
        if((hba == null)|| (rpcAdapterList == null))
            return refreshNeeded;

        //Need this function to remove any HBA that is not reported by RPC. RPC can remove HBAs
        for(int ii =0; ii < hba.length; ii++)
        {
            boolean hbaFound = false;
            for(int jj=0; jj<rpcAdapterList.length; jj++)
            {
                    if(hba[ii].getAdapterNumber() == rpcAdapterList[jj])
                        hbaFound = true;
            }

            // Removal goes through the model while the loop walks the caller's array, so the loop
            // itself is not affected by the removals.
            if(!hbaFound)    //means this host is not found in RPC hba List
            {
                m_Host.removeHBA(hba[ii]);
                refreshNeeded = true;
            }
        }
        
        return refreshNeeded;
    }
    
    public boolean getHostRefreshInProgress()
    {
        return m_RefreshInProgress;
    }
    
    // Static methods to allow for checking the presence of a JNI Local Mode Running file
    // which is set by this same class. This allows for detecting if a Local Mode session
    // is already running in another iSCSI SSM, i.e. allow for only one Local JNI session
    public static long checkLocalJNIRunningIndicator()
    {
        // Returns -1 when the marker file is missing, empty or not numeric, because the value is
        // assigned only after a successful parse; otherwise it returns the stored millisecond
        // timestamp.
        long lastAccessTime = -1;
        try
        {
            BufferedReader readFile = new BufferedReader(new FileReader(LOCALMODE_RUNNING_FILENAME));
            String dateString = readFile.readLine();
 
            readFile.close();
            lastAccessTime = Long.parseLong(dateString);
            if(lastAccessTime > 0)
            {
                dateString = (new java.util.Date(lastAccessTime)).toString();
               Trace.traceAt(Trace.LEVEL_TRACE, "Another iSCSI JNI Mode Running, Last Update: "+dateString +", Filename: "+LOCALMODE_RUNNING_FILENAME);
            }
        }
        catch(FileNotFoundException fnfe)
        {
            Trace.traceAt(Trace.LEVEL_TRACE, "JNI Mode is Not Currently Running");           
        }
        catch(Exception e)
        {
            Trace.warn("Error setting JNI Running Indicator"+e.getMessage());
            e.printStackTrace();
        }
        
        return lastAccessTime;
    }
    
    /**
     * Reports the agent's last update in milliseconds, or -1 when it is missing, unreadable or
     * dead. The agent writes seconds, so the value is scaled by 1000; a marker older than the
     * agent polling interval plus 15 seconds counts as dead and is deleted.
     */
    public static long checkLocalAgentRunningIndicator()
    {
        long lastAccessTime = -1;
        String dateString = "";
        try
        {
            BufferedReader readFile = null;
            if(iSCSIConstants.isLocalWindows())
            {
                readFile = new BufferedReader(new FileReader(WIN_AGENT_RUNNING_FILENAME));
            }
            else
            {
                readFile = new BufferedReader(new FileReader(UX_AGENT_RUNNING_FILENAME));
            }
            
            dateString = readFile.readLine();
            readFile.close();
            
            lastAccessTime = Long.parseLong(dateString);
            // Convert from seconds to mseconds, due to agent writing in seconds format
            lastAccessTime *= 1000;
            if(lastAccessTime > 0)
            {
                dateString = (new java.util.Date(lastAccessTime)).toString();
               Trace.traceAt(Trace.LEVEL_TRACE, "Agent Running, Last Update time: "+dateString);
               
                // Get agent polling interval property from properties file
               // Note, the default value listed here should only be as a last resort!
               String agentPropertyFilename = 
                    iSCSIConstants.AGENT_PROPERTY_FILENAME;
                    
               if(!iSCSIConstants.isLocalWindows())
               {
                    agentPropertyFilename = iSCSIConstants.AGENT_PROPERTY_UX_DIR+
                               iSCSIConstants.AGENT_PROPERTY_FILENAME;
               }    
               // A default of 30 seconds stays in effect when the properties file or key is
               // missing or not numeric, because the parse result is assigned only on success.
               int pollingInterval = 30;

               try
               {
                    Properties agentProperties = new Properties();
                    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(agentPropertyFilename));

                    try {
                        agentProperties.load(bis);
                    } finally {
                        bis.close();
                    }
                    String pollingValueString = agentProperties.getProperty(AGENT_POLLING_PROPERTY);

                    pollingInterval = Integer.parseInt(pollingValueString);
               }
               catch(MissingResourceException e)
               {
                    Trace.warn("Unable to load iSCSI Agent properties File: "+agentPropertyFilename);
               }
               catch(Exception ex)
               {
                    Trace.warn("Error verifying agent polling interval in properties file\nError - "+ex.getMessage());
                    ex.printStackTrace();                    
               }
               
               Trace.traceAt(Trace.LEVEL_TRACE, "For Agent Dead Test, using Agent Polling Period of: "+pollingInterval);
               
               // Get current time --> This is in Millisceconds
                long currentTime = System.currentTimeMillis();
                // Example: a marker of 1000 seconds becomes 1,000,000 ms; with a 30 second poll,
                // the agent counts as dead once the current time passes 1,045,000 ms.
                dateString = (new java.util.Date(currentTime)).toString();
               Trace.traceAt(Trace.LEVEL_TRACE, "For Agent Dead Test, use Current Time: "+dateString);
                // Establish timeout period as the polling time + 15 seconds
                if(lastAccessTime + ((pollingInterval + 15) * 1000) < currentTime)
                {
                    // Agent is Dead!!
                   Trace.traceAt(Trace.LEVEL_TRACE, "Agent died, deleting running file");
                    // Returning -1 for a dead agent makes callers treat it the same as an agent
                    // that never wrote a marker.
                    lastAccessTime = -1;
                    // Agent is Dead, Delete Agent Running File
                    try
                    {
                        if(iSCSIConstants.isLocalWindows())
                        {
                            new File(WIN_AGENT_RUNNING_FILENAME).delete();
                        }
                        else
                        {
                            new File(UX_AGENT_RUNNING_FILENAME).delete();
                        }
                    }
                    catch(Exception edel)
                    {
                        Trace.warn("Error Deleting Agent Running Indicator\nError: "+edel.getMessage());
                        edel.printStackTrace();
                    }
                    
                }
            }
        }
        catch(FileNotFoundException fnfe)
        {
            Trace.traceAt(Trace.LEVEL_TRACE, "Agent is Not Currently Running, Agent file not found");   
            lastAccessTime = -1;
        }
        catch(Exception e)
        {
            Trace.warn("Error Checking Agent Running Indicator, will assume agent not running\nError: "+e.getMessage());
            lastAccessTime = -1;
            e.printStackTrace();
        }
        
        return lastAccessTime;
    }
    
    /**
     * Overwrites the marker with the current time in milliseconds and returns that time, or -1 if
     * writing failed.
     */
    public long setLocalJNIRunningIndicator()
    {
        long currentTime = -1;
        try
        {
            currentTime = System.currentTimeMillis();

            boolean append = false;            
            PrintWriter writeFile = new PrintWriter(new FileWriter(LOCALMODE_RUNNING_FILENAME, append));
            writeFile.print(new Long(currentTime).toString());

            writeFile.flush();
            writeFile.close();
        }
        catch(Exception e)
        {
            Trace.warn("Error setting JNI Running Indicator"+e.getMessage());
            e.printStackTrace();
        }
        
        return currentTime;
    }
    
    /**
     * Deleting the file is what lets a later checkLocalJNIRunningIndicator report no running
     * session.
     */
    public void clearLocalJNIRunningIndicator()
    {
        try
        {
            new File(LOCALMODE_RUNNING_FILENAME).delete();
        }
        catch(Exception e)
        {
            Trace.warn("Error setting JNI Running Indicator"+e.getMessage());
            e.printStackTrace();
        }    
    }

    /**
     * Sets the host flag and the matching operation bit on every HBA, then arms or cancels a
     * fallback timer. If the flag is not cleared normally within the RPC wait plus 10 seconds, the
     * timer task clears it and forces a poll.
     */
    public void setHostRefreshInProgress(boolean isRefresh)
    {
        m_RefreshInProgress = isRefresh;
        try
        {
            HBA[] hbaList = m_Host.getHBAList();//HBA list
            // set the same state for all HBAs
            if ((hbaList != null) && (hbaList.length > 0))
            {
                for(int ii=0; ii < hbaList.length; ii++)
                {
                    if(isRefresh)
                        hbaList[ii].setOperationState(2);
                    else    
                        hbaList[ii].clearOperationState(2);
                }
            }
            if(isRefresh)
                createRefreshTimer(RpcHost.MAX_RPC_FUNCTION_WAIT + 10000L);
            else
                cancelRefreshTimer();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Trace.warn("Error in RPCHost.setRefreshInProgress - " + e.getMessage());
        }    
    }

    /**
     * Cancelling only stops the pending forced clear; the flag itself is changed by the caller.
     */
    public void cancelRefreshTimer()
    {
        try
        {
            if(m_refreshOverrideTimer != null)
                m_refreshOverrideTimer.cancel();
            
           Trace.traceAt(Trace.LEVEL_TRACE,"Normal Cancel of Timer ForcedClearRefreshCommand for "+m_Host.getHostName());
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Trace.warn("Error in RPCHost.cancelRefreshTimer - " + e.getMessage());
        }    
    }

    /**
     * The Timer is a daemon, so a pending forced clear does not keep the application alive; each
     * call creates a new Timer and stores it in the shared field.
     */
    public void createRefreshTimer(long delayTime)
    {
        try
        {
            m_refreshOverrideTimer = new java.util.Timer(true); //true means it's daemon, ends upon application exit
            m_refreshOverrideTimer.schedule(new ForcedClearRefreshCommand(m_refreshOverrideTimer), delayTime);            
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Trace.warn("Error in RPCHost.createRefreshTimer - " + e.getMessage());
        }    
    }
    
    private class ForcedClearRefreshCommand extends TimerTask
    {
        private java.util.Timer m_Timer = null;
        
        public ForcedClearRefreshCommand(java.util.Timer thisTimer)
        {
            m_Timer = thisTimer;
           Trace.traceAt(Trace.LEVEL_TRACE,"Created Timer ForcedClearRefreshCommand for "+m_Host.getHostName());
        }
        
        /**
         * Resets only m_RefreshInProgress; the HBA operation bit set by setHostRefreshInProgress
         * is left as it is. The timer is cancelled in finally so its thread ends even if the
         * refresh or poll throws.
         */
        public void run()
        {
            try
            {
               Trace.traceAt(Trace.LEVEL_COM,"Start Running ForcedClearRefreshCommand - " +m_Host.getHostName());
                m_RefreshInProgress = false;
                refreshGuiforHost();
                triggerHostPoll(); // force a poll
               Trace.traceAt(Trace.LEVEL_COM,"Finished Running ForcedClearRefreshCommand - " +m_Host.getHostName());
            }
            catch(Exception e)
            {
                Trace.warn("Error in ForcedClearRefreshCommand, host - " + m_Host.getHostName() +", Error: "+e.getMessage());    
            }
            finally
            {
                m_Timer.cancel();    
            }
        }
    }
    
    /**
     * When an adapter resets, sets or clears the reset-in-progress
     * operation state on all HBAs of the super HBA.
     * @param superHBA
     * @param isReset
     */
    public void setHBAResetInProgress(SuperHBA superHBA, boolean isReset)
    {
        // The reset flag is host-wide, but the operation bit 8192 is set or cleared only on the
        // HBAs of the given super HBA. The fallback timer uses the firmware-update wait plus 10
        // seconds.
        m_ResetInProgress = isReset;
        try
        {
            // set or clear the state on adapter level hbas
            HBA[] hbaList = superHBA.getHBAList();//HBA List
            // set the same state for all HBAs
            if ((hbaList != null) && (hbaList.length > 0))
            {
                for(int ii=0; ii < hbaList.length; ii++)
                {
                    if(isReset)
                        hbaList[ii].setOperationState(8192);
                    else    
                        hbaList[ii].clearOperationState(8192,false);
                }
            }
            
            if (isReset)
            {
                m_resetOverrideTimer = new java.util.Timer(true);
                m_resetOverrideTimer.schedule(new ForcedClearResetCommand(m_resetOverrideTimer), RpcHost.MAX_RPC_FW_UPDATE_WAIT + 10000L);
            }
            else
            {
                if(m_resetOverrideTimer != null)
                    m_resetOverrideTimer.cancel();
                
               Trace.traceAt(Trace.LEVEL_TRACE,"Normal Cancel of Timer ForcedClearResetCommand for "+m_Host.getHostName());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Trace.warn("Error in RPCHost.setResetInProgress - " + e.getMessage());
        }    
    }
    
    private class ForcedClearResetCommand extends TimerTask
    {
        private java.util.Timer m_Timer = null;
        
        public ForcedClearResetCommand(java.util.Timer thisTimer)
        {
            m_Timer = thisTimer;
           Trace.traceAt(Trace.LEVEL_TRACE,"Created Timer ForcedClearResetCommand for "+m_Host.getHostName());
        }
        
        /**
         * Same pattern as the refresh fallback: clears the reset flag, refreshes the GUI, forces a
         * poll and always cancels its own timer.
         */
        public void run()
        {
            try
            {
               Trace.traceAt(Trace.LEVEL_COM,"Start Running ForcedClearResetCommand - " +m_Host.getHostName());
                m_ResetInProgress  = false;
                refreshGuiforHost();
                triggerHostPoll();  //force a poll
               Trace.traceAt(Trace.LEVEL_COM,"Finished Running ForcedClearResetCommand - " +m_Host.getHostName());
            }
            catch(Exception e)
            {
                Trace.warn("Error in ForcedClearResetCommand, host - " + m_Host.getHostName() +", Error: "+e.getMessage());    
            }
            finally
            {
                m_Timer.cancel();    
            }
        }
    }

    public void setRefreshIgnorePrompt(boolean ignorePrompt)
    {
        m_RefreshRequestIssueIgnorePrompt = ignorePrompt;
    }
    
    public boolean getRefreshIgnorePrompt()
    {
        return m_RefreshRequestIssueIgnorePrompt;
    }

    public void setPerformHostRefresh(boolean refreshHost)
    {
        m_PerformHostRefresh = refreshHost;
    }
    
    public boolean getPerformHostRefresh()
    {
        return m_PerformHostRefresh;
    }
    

    public void setSecurity (Security security){
    	this.m_Security = security;
   }
    
    public Security getSecurity(){
    	return this.m_Security;
    }
    
     public void setSecurityString (String security){
        this.m_SecurityString = security;
    }
     
     public String getSecurityString(){
        return this.m_SecurityString;
    }

     public void setROMSecurity (Security security)
     {
    	 this.m_ROM_Security = security;
     }
     
    
     public Security getROMSecurity()
     {
    	 return this.m_ROM_Security;
     }
    
     public void setROMSecurityString (String security){
         this.m_ROM_SecurityString = security;
     }
      
     public String getROMSecurityString(){
         return this.m_ROM_SecurityString;
     }

     public void setDiagSecurity (Security security)
     {
    	 this.m_Diag_Security = security;
     }
     
     public Security getDiagSecurity()
     {
    	 return this.m_Diag_Security;
     }

     /**
      * Stores the string still encrypted, trimmed of blanks; null clears it.
      */
     public void setSavedHostSecurityString(String securityString)
     {
         if(securityString == null)
         {
             m_SavedHost_SecurityString = null;
             return;
         }
         
         m_SavedHost_SecurityString = securityString.trim();
     }
    
    /**
     * Decrypts the stored string only when the encryption helper reports ready and a string is
     * stored; a null stored string returns null.
     */
    public String getSavedHostSecurityString()
    {
        String decryptedString = null;
        
        if(m_Encryption.isReady())        
        {
            if ( m_SavedHost_SecurityString == null )
               return null;
          
           decryptedString = m_Encryption.decrypt(m_SavedHost_SecurityString);
        }
        return (decryptedString.trim());
    }
         
    public String getEncryptedSavedHostSecurityString()
    {
        return (m_SavedHost_SecurityString);
    }

    /**
     * Also pushes the new value to the host manager, so the per-host entry that
     * AddConnectedHostRunnable reads stays in step.
     */
    public void setHostPollingInterval(int hostPolling) {
        this.m_HostPollingInterval = hostPolling;
        
        iHostManager.instance().updatePollingInterval(m_Host.getHostName(), hostPolling);
    }

    public int getHostPollingInterval() {
        return this.m_HostPollingInterval;
    }

    public void addCurrentPathListener(CurrentPathListener listener) {
        this.m_currentListeners.addElement(listener);
    }

    public void removeCurrentPathListener(CurrentPathListener listener) {
        this.m_currentListeners.removeElement(listener);
    }

    /**
     * Dispatches over an array snapshot of the listener Vector, so listeners that add or remove
     * themselves during the callback do not disturb this loop.
     */
    public void fireCurrentPathChange(
        int iAdapter, String NodeName,
        String PortName, int iLUN ) {
        Object listeners[] = m_currentListeners.toArray();

        for ( int i = 0; i < listeners.length ; i++ ) {
            ( (CurrentPathListener) listeners[i]).currentPathChanged(
                iAdapter, NodeName, PortName, iLUN );
        }
    }
    /**
     * Prompts the user for a file to save to, restricted to the required extension,
     * and returns its path, or null if the user cancels.
     */
    public String getFilePathRestrictedExtension(String title, String overwriteMessage,
        String requiredExtension, String extensionTitle, String defaultPath)
    {
        
        // Configures a save dialog that offers only the required extension and no all-files
        // filter, with the default path preselected.
        JFileChooser chooser = new JFileChooser(defaultPath);
        String    exts[] = { requiredExtension };
        FileFilter[] fileFilters = { new ExtensionFilter(extensionTitle, exts) };
        
        chooser.resetChoosableFileFilters();
        for (int i = 0; i < fileFilters.length; i++)
        {
            chooser.addChoosableFileFilter(fileFilters[i]);
        }
        chooser.setFileFilter(fileFilters[0]);
        
        chooser.setMultiSelectionEnabled(false);
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        
        File defaultFile = new File(defaultPath);
        chooser.setSelectedFile(defaultFile);
        String returnFilePath    = defaultPath;
        int result = chooser.showSaveDialog(MainFrame.instance());
        
        if (result == JFileChooser.APPROVE_OPTION)
        {
            
            //this is to determine whether a user has entered an extension
            File file = chooser.getSelectedFile();
            // A name without any dot gets the extension appended as given, so with ".cfg" the name
            // myhost becomes myhost.cfg; a name that already has a dot keeps it unchanged.
            if (file.getName().indexOf(".") < 0) 
            {
                StringBuffer fileBuffer = new StringBuffer(file.getAbsolutePath());
                fileBuffer.append(requiredExtension);
                file = new File(fileBuffer.toString());
            }

            Trace.traceAt(Trace.LEVEL_LOW,"getSelectedFile returns " + file);
            
            try
            {
                Trace.traceAt(Trace.LEVEL_TRACE,
                        "The File Name is: " + file.getName());
               
              // Confirmation is asked only for an existing, writable regular file; any other
              // choice returns its absolute path without asking.
              if (file.exists() && file.isFile() && file.canWrite())
               {
                int option = JOptionPane.showConfirmDialog(MainFrame.instance(),
                            overwriteMessage,
                            title,
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.INFORMATION_MESSAGE);
                
                // cancel operation
                 if ( option == JOptionPane.CANCEL_OPTION ||
                        option == JOptionPane.NO_OPTION )
                 {
                        returnFilePath = null;
                        
                 }
                 // yes - as default , write to selected file
                else if ( option == JOptionPane.YES_OPTION )
                 {
                    returnFilePath = file.getAbsolutePath();
                    
                 }
                
               }
              else
               {
                //if the file does not exist ,then there will not be any overwriting
                returnFilePath = file.getAbsolutePath();
               }
              
               }
            catch (Exception ex)
            {
                Trace.warn("Unable to get selected filename to write to '" +
                    chooser.getSelectedFile() + "'.");
            }
        }
        else
        {
            // cancel the operation
           returnFilePath = null;
        }
        
        return returnFilePath;
    }
    
    
    /**
     * Suggests a name built from the user-home directory, host name, a "_MMddyyyy_HHmmss"
     * timestamp and the configured extension, then writes a header string followed by this object
     * through Java serialization. Returns the chosen path, or null when the user cancels.
     */
    public String saveToFile() throws Exception
    {
        String prefName = null;    
        GregorianCalendar calendar = new  GregorianCalendar();
        SimpleDateFormat date=new SimpleDateFormat(
            "_MMddyyyy_HHmmss");
        
        String ext = iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.host_config_file_ext_lower");
        prefName = System.getProperty(
          iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.user_home"))
          +File.separator
          +this.getHost().getHostName()
          +date.format(calendar.getTime())
          +ext ;
        
        String path = getFilePathRestrictedExtension(
                          iSCSIConstants.getExtString("iscsi.hba.comparehost.binary.filesave.title"),
                          iSCSIConstants.getExtString("iscsi.hba.comparehost.filesave.overwrite.file.message"),
                          ext,
                          iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.Host_Configuration_File_Type"),
                          prefName);
        prefName=path;
        if ( path != null )
        {
        	File file = new File(path);
            FileOutputStream outFile = new FileOutputStream(file);
            
            new Utilities();
            String sLineSep =
        	   Utilities.getProperty(iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.line_separator"));
            String tmpBuf = prefName
            	+ sLineSep
            	+ sLineSep
            	+ iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.host_name")
            	+ m_hostInetAddress;

            ObjectOutputStream outObj=new ObjectOutputStream(outFile);
            // The header is written as a separate object, so a reader must read this string before
            // the host object; transient fields are left out of the stored host.
            outObj.writeObject(tmpBuf);
            outObj.writeObject(this);
            outObj.flush();
            
            outFile.flush();
            outFile.close();
       }
       return prefName;
    }
           
    /**
     * Writes a readable report per super HBA: serial, driver, firmware and boot version, then each
     * port, each target with its inquiry data, and each LUN with its size. The timestamp pattern
     * here has no leading underscore, so it joins the host name directly.
     */
    public String saveToTextFile() throws Exception
    {
        String prefName = null;    
        GregorianCalendar calendar = new  GregorianCalendar();
        SimpleDateFormat date=new SimpleDateFormat(
            "MMddyyyy_HHmmss");
        
        String ext = iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.host_config_text_file_ext");
 
        prefName = System.getProperty(
          iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.user_home"))
          +File.separator
          + m_Host.getHostName()
          + date.format(calendar.getTime())
          + ext;
        
        String path = getFilePathRestrictedExtension(
                                   iSCSIConstants.getExtString("iscsi.hba.comparehost.text.filesave.title"),
                                   iSCSIConstants.getExtString("iscsi.hba.comparehost.filesave.overwrite.file.message"),
                                   ext,
                                   iSCSIConstants.getExtString("iscsi.hba.text.filefilter.Host_Configuration_File_Type"),
                                   prefName);
        prefName=path;
        if ( path != null )
        {
                 File file = new File(prefName);
                 FileOutputStream outFile = new FileOutputStream(file);
                 BufferedOutputStream bout = new BufferedOutputStream(
                                                                             outFile);

                 bout.write(new String(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.Host_Save_To_Text_File_Config") +
                                                            m_Host.getHostName() + 
                                                            iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.Host_Save_To_Text_File_Date") + 
                                                            new Date().toString() + 
                                                            System.getProperty(
                                                              iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.line_separator"))).getBytes());
                 
                SuperHBA[] superHbas = this.getHost().getSuperHBAList();
                SuperHBA shba = null;

                HBA[] adapters = null;
                HBA adapter = null;
                HBA previousAdapter = null;

                Target[] devices = null;
                Target device = null;

                Object[] luns = null;
                LUN lun = null;

                for ( int i = 0; i < superHbas.length; i++)
                {
                         shba = superHbas[i];
                         bout.write(new String(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.Host_Save_To_Text_File_Adapter_Serial") +
                                                                    shba.getSerialNumberStr() + 
                                                                    System.getProperty(
                                                                      iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.line_separator"))).getBytes());
                         
                         bout.write(new String(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.Host_Save_To_Text_File_Adapter_Driver") +
                                                                    shba.getPrimaryHBA().getDriverVersion() + 
                                                                    System.getProperty(
                                                                      iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.line_separator"))).getBytes());
                         
                         bout.write(new String(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.Host_Save_To_Text_File_Adapter_Firmware") +
                                                                    shba.getPrimaryHBA().getFirmwareVersion() + 
                                                                    System.getProperty(
                                                                      iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.line_separator"))).getBytes());
                        
                        // The boot line appears only for valid boot code, labelled as FCode or
                        // BIOS according to the boot info.
                        if (shba.getPrimaryHBA().getBootInfo().getBootCodeValid()) 
                        {
                        	String versionLabel = shba.getPrimaryHBA().getBootInfo().isFCode() ? 
                        	   iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.Host_Save_To_Text_File_Adapter_Fcode")
                                : iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.Host_Save_To_Text_File_Adapter_Bios");
                            bout.write(new String(versionLabel + 
                                shba.getPrimaryHBA().getBootInfo().getVersionString() + System.getProperty(
                                  iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.line_separator"))).getBytes());
                        }
                         
                         adapters =shba.getHBAList();
                         
                        for ( int m = 0; m < adapters.length; m++)
                         {
                                 adapter = adapters[m];
                                 bout.write(new String(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.Host_Save_To_Text_File_Port") +
                                                                            adapter.getAdapterNumber()  +
                                                                            ": " +
                                                                            adapter.getNodeInfo().getiSCSIName() +
                                                                            ": " +
                                                                            adapter.getNodeInfo().getAlias() + 
                                                                            System.getProperty(
                                                                              iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.line_separator"))).getBytes());

                                 previousAdapter = adapter;


                                 devices = adapter.getTargetList();

                                for ( int j = 0; j < devices.length; j++)
                                 {
                                         device = devices[j];
                                        
                                        // A DDB target ID of -1 means the device is not present
                                        if(device.getTargetInfo().getDDBTargetID() == -1)
                                        {
                                            bout.write(new String(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.Host_Save_To_Text_File_Device_Not_Present") +
                                                                                adapter.getNodeInfo().getiSCSIName() +
                                                                                ": " +
                                                                                adapter.getNodeInfo().getAlias() + 
                                                                                System.getProperty(
                                                                                  iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.line_separator"))).getBytes());
                                        }
                                        else
                                        {
                                             bout.write(new String(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.Host_Save_To_Text_File_Device") +
                                                                                device.getNodeInfo().getiSCSIName() +
                                             ": " +
                                             device.getNodeInfo().getAlias() + 
                                             System.getProperty(
                                               iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.line_separator"))).getBytes());
                                        }


                                        bout.write(new String(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.Host_Save_To_Text_File_Device_Vendor") +
                                                                                          device.getSCSIInqInfo().getVendorID() + 
                                                                                          System.getProperty(
                                                                                            iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.line_separator"))).getBytes());
                                        
                                        bout.write(new String(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.Host_Save_To_Text_File_Device_Product") +
                                                                                          device.getSCSIInqInfo().getProductID() + 
                                                                                          System.getProperty(
                                                                                            iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.line_separator"))).getBytes());
                                        
                                        bout.write(new String(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.Host_Save_To_Text_File_Device_Revision") +
                                                                                          device.getSCSIInqInfo().getRevision() + 
                                                                                          System.getProperty(
                                                                                            iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.line_separator"))).getBytes());


                                         luns = device.getLUNList();

                                        for ( int k = 0; k < luns.length; k++)
                                                 {
			                                   lun = (LUN)luns[k];
			                                   String sizeString;
											   // Sizes are rounded to three decimals: 12.34567 GB
											   // becomes round(12345.67) = 12346, printed as 12.346
											   // GB. A negative size is printed as Unknown.
											   if (lun.getSize() >= 0.0) {
												    long lSize = Math.round(lun.getSize() * 1000.0);
													sizeString = Double.toString(lSize/1000.0) + " GB";
											   } else {
													sizeString = "Unknown";
											   }
			                                   bout.write(new String(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.Host_Save_To_Text_File_LUN") +
			                                                                                   lun.getInstance()	+
			                                                                                   iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.Host_Save_To_Text_File_LUN_Size") +
			                                                                                   sizeString + 
			                                                                                   System.getProperty(
			                                                                                     iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.line_separator"))).getBytes());

                                                 }
                                 }
                         }
                 }
            
                outFile.flush();
                 bout.flush();
                outFile.close();
                 bout.close();
        }
         return prefName;
    }

    public boolean isAdapterV2Support()
    {
        return m_AdapterV2AgentSupport;
    }

	/**
	 * JNI mode is accepted outright; remote hosts are checked against the V2 requirement table for
	 * the host's OS. The flag is only ever set to true here, except when an exception resets it to
	 * false, and its value is returned.
	 */
	public boolean determineAdapterV2Support() {
		try {
			String agentVersion = getAgentVersion();
		  	 
          if (getActiveInterface() == iSCSIConstants.USE_JNI)
          {
             //JNI mode should have the library version and the latest library will support extended stats
             m_AdapterV2AgentSupport = true;
          }
          else if (m_Host.isWindows())
          {
             if (IUtils.genericVersionSupportCheck(agentVersion, ADAPTERV2_AGENT_RQMTS_IN_PROPERTY_FILE, PROPERTY_FILE_OS_WINDOWS_RQMT, "Model_Independent"))
             {   
                 //The windows Agent version mentions support for only adapter V2 perform stats
                m_AdapterV2AgentSupport=true;
             }
          }
          else if (m_Host.isLinux())
          {
             if (IUtils.genericVersionSupportCheck(agentVersion, ADAPTERV2_AGENT_RQMTS_IN_PROPERTY_FILE, PROPERTY_FILE_OS_LINUX_RQMT, "Model_Independent"))
             {   
                 //The linux Agent version mentions support for only adapter V2 perform stats
                 m_AdapterV2AgentSupport=true;
             }
          }
          else if (m_Host.isSolaris())
          { 
             if (IUtils.genericVersionSupportCheck(agentVersion, ADAPTERV2_AGENT_RQMTS_IN_PROPERTY_FILE,  PROPERTY_FILE_OS_SOLARIS_RQMT,  "Model_Independent"))
             {   
                 //The Solaris Agent version mentions support for only adapter V2 perform stats
                m_AdapterV2AgentSupport=true;
             }
          }
	           	   
      }
      catch (java.lang.Exception ex)
      {
          Trace.warn("Error determining Extended Stats support - " + ex.getMessage());
          ex.printStackTrace();
          m_AdapterV2AgentSupport = false;
      }  
		return m_AdapterV2AgentSupport;
	}

	public boolean isAdapterV4Support() {
		return m_AdapterV4AgentSupport;
	}
	
	/**
	 * JNI mode is accepted outright; remote hosts must meet the fixed requirement
	 * "all_os_VER.1.06.0002" for all OSes and boards. A true result then also sets V3, which in
	 * turn sets V2.
	 */
	public boolean determineAdapterV4Support() {

	    String minRqmt = "";
        String agentVersion = "";
        
        try {
            // Local Mode (JNI ) will always support Adapter V4
            if (getActiveInterface() == iSCSIConstants.USE_JNI) {
                m_AdapterV4AgentSupport = true;
            }
            else 
            {
                String OS_RQMT_STRING = PROPERTY_FILE_ALL_OS_RQMT;
                //All V-4 iscsi Adapters support kernel mode operations.
                String boardModel = "all";

                agentVersion = getAgentVersion();

                // Compare current agent version to the minimum requirement
                String[] agentRqmt = { "all_os_VER.1.06.0002" };

                if ( IUtils.genericVersionSupportCheck(agentVersion, agentRqmt, OS_RQMT_STRING, boardModel))
                {
                    m_AdapterV4AgentSupport=true;
                }              
            }
            if (m_AdapterV4AgentSupport == true)
            {
                m_AdapterV3AgentSupport=true;
            }
            if(m_AdapterV3AgentSupport == true)
            {
                m_AdapterV2AgentSupport=true;
            }
        }
        catch (java.lang.Exception ex) {
            Trace.warn("Error determining Adapters V3 support - " + ex.getMessage());
            ex.printStackTrace();
            m_AdapterV4AgentSupport = false; 
        }

        return m_AdapterV4AgentSupport;
	}   
	
	
	public boolean isAdapterV3Support()
    {
        return m_AdapterV3AgentSupport;
    }
	
	/**
	 * Like the V4 check, but against the V3 table loaded from properties; success also sets V2
	 * support.
	 */
	public boolean determineAdapterV3Support()
    {
        String minRqmt = "";
        String agentVersion = "";
        
        try
        {
            // Local Mode (JNI ) will always support Adapter V3
            agentVersion = getAgentVersion();
            if (getActiveInterface() == iSCSIConstants.USE_JNI)
            {
                m_AdapterV3AgentSupport = true;
            }
            else
            {
                String OS_RQMT_STRING = PROPERTY_FILE_ALL_OS_RQMT;
                //All V-3 iscsi Adapters support kernel mode operations.
                String boardModel = "all";

                // Compare current agent version to the minimum requirement
                if ( IUtils.genericVersionSupportCheck(agentVersion, ADAPTERV3_AGENT_RQMTS_IN_PROPERTY_FILE, OS_RQMT_STRING, boardModel))
                {
                    m_AdapterV3AgentSupport=true;
                }
            }
            if (m_AdapterV3AgentSupport == true)
            {
                m_AdapterV2AgentSupport=true;
            }
        }
        catch (java.lang.Exception ex)
        {
            Trace.warn("Error determining Adapters V3 support - " + ex.getMessage());
            ex.printStackTrace();
            m_AdapterV3AgentSupport = false;
        }

        return m_AdapterV3AgentSupport;
    }   
	

	public boolean isHostInfoProcessed(){
		return m_InfoProcessed;
	}
    
    public boolean getAENSupportEnabled()
    {
        return m_AENSupportEnabled;
    }

    /**
     * Enabling support also prepares the local reference host through setupManualJNI_Scanning.
     */
    public void setAENSupportEnabled(boolean supportEnabled)
    {
        m_AENSupportEnabled = supportEnabled;
        
        if(m_AENSupportEnabled)
        {    
             setupManualJNI_Scanning();
        }
    }
    
    /**
     * Creates the reference host only when it is absent and points it back at this object on every
     * call, so repeated calls keep the same instance.
     */
    public void setupManualJNI_Scanning()
    {
         if(m_LocalModeReferenceHost == null)
                    // Allocate a memory for the local mode reference host
            {
                m_LocalModeReferenceHost = new Host();
                Trace.traceAt(Trace.LEVEL_TRACE, "Creating Local Mode Reference Host");
            }   
        m_LocalModeReferenceHost.setFullHost(this);
    }
    
    public void exportSendTargets()
    {
        exportHostDDBList(SAVED_SENDTARGETS_FILENAME, 1);
    }
    
    public void exporttDiscoveredTargets()
    {
        exportHostDDBList(SAVED_DISCOVEREDTARGETS_FILENAME, 2);
    }

    /**
     * Rewrites the shared file so that lines for other hosts come first, kept as they were,
     * followed by this host's saved entries from each HBA. Type 1 exports send targets, and any
     * other value exports discovered targets. Nothing happens when the host has no HBAs.
     */
    public void exportHostDDBList(String filename, int devDDBListType)
    {
        HBA[] hbaList = getHost().getHBAList();
                  
        if((hbaList != null) && (hbaList.length > 0))
        {
            try
            {
                ArrayList notThisHostInput = new ArrayList();
                                        
                File fileIn = new File(filename);
                if(fileIn.exists() && fileIn.canRead())
                 {
                    FileReader inFile = new FileReader(fileIn);
                    BufferedReader bin = new BufferedReader(inFile);
                                
                    // Save off the data for other hosts
                    String line = "";
                    // Matching on the host name plus a comma stops a host named a from claiming
                    // lines that belong to a host named ab.
                    String thisHost =  getHost().getHostName() + ",";
                    while (line != null)
                    {
                        line = bin.readLine();                        
                        if((line != null) && (!line.startsWith(thisHost))) 
                        {
                                notThisHostInput.add(line+"\n");
                         }
                    }
                                
                    bin.close(); 
                    inFile.close();
                 }
                
                // Output all data, including saved values of other hosts
                File file = new File(filename);
                FileOutputStream outFile = new FileOutputStream(file);
                BufferedOutputStream bout = new BufferedOutputStream(outFile); 
                
                // First output saved data for other hosts
                for(int j=0; j < notThisHostInput.size(); j++)
                {
                   String thisLine = (String)notThisHostInput.get(j);
                   bout.write(thisLine.getBytes());
                }
                
                // Now Output data for this host
                for (int j = 0; j < hbaList.length; j++)  
                {
                    DevDBEntryList ddbList = null;
                    if(devDDBListType == 1)
                    {
                        ddbList = hbaList[j].getSavedSendTargetList();
                    }
                    else
                    {
                        // If this is a discovered target list
                        ddbList = hbaList[j].getSavedDiscoveredTargetList();
                    }
                    
                    // Each HBA's list formats its own lines; the export depends on those lines
                    // starting with the host name and a comma so later calls can separate hosts
                    // again.
                    String thisHbaExport = ddbList.propFileOutputString();                    
                    bout.write(thisHbaExport.getBytes());                           
                }             
                bout.close();
                outFile.close();
            }
            catch (Exception exp)
            {     
                exp.printStackTrace();
                Trace.warn("Error in FullHost.exportSendTargets:" + exp.getMessage());
            }
        }
    }
        
    public void importSendTargets()
    {
        importHostDDBList(SAVED_SENDTARGETS_FILENAME, 1);
    }
    
    public void importDiscoveredTargets()
    {
        importHostDDBList(SAVED_DISCOVEREDTARGETS_FILENAME, 
                2);
    }
        
    /**
     * Reads this host's lines from the shared file, groups them per HBA by the host name, comma
     * and upper-case MAC prefix, and hands the text after the first "=" to that HBA's saved list.
     * Type 1 selects send targets, any other value discovered targets.
     */
    public void importHostDDBList(String filename, int devDDBListType)
    {
        HBA[] hbaList = getHost().getHBAList();
                
        if((hbaList != null) && (hbaList.length > 0))
        {
            String thisHost =  getHost().getHostName() + ",";
            
            ArrayList thisHostInput = new ArrayList();
            
            try
            {       
                File file = new File(filename);
                
                // Only perform this step if file exists and can be read
                if(file.exists() && file.canRead())
                {
                    FileReader inFile = new FileReader(file);
                    BufferedReader bin = new BufferedReader(inFile);
    
                    // Save off the data for this host
                    String line = "";
                    while (line != null)
                    {
                        line = bin.readLine();                        
                        if((line != null) && (line.startsWith(thisHost))) 
                        {
                            thisHostInput.add(line);
                        }
                    }
                    bin.close(); 
                    inFile.close();
                }
            }
            catch (Exception exp)
            {     
                exp.printStackTrace();
                Trace.warn("Error in FullHost.importHostDDBList:" + exp.getMessage());
            }
            
            // Go through each HBA --> Get its HBA in file --> Import Devices      
            if(thisHostInput.size() > 0)
            {
                // Imports run under the model lock, the same one processHostInfo holds, so the HBA
                // lists are not changed by an agent reply mid-import.
                synchronized (getHost())
                {
                    ArrayList thisHBAData = new ArrayList();
                    
                    for (int j = 0; j < hbaList.length; j++)  
                    {
                        // First clear the array list before using it
                        thisHBAData.clear();
        
                        // Use prefix to determine Host/HBA/Device name/value pair lines
                        String thisPrefix = thisHost + 
                                            hbaList[j].getMACAddressString().toUpperCase();

                        // First, searching for lines for this HBA, save off for importing
   
                        for(int ii=0; ii < thisHostInput.size(); ii++)
                        {
                            String line = (String)thisHostInput.get(ii);
                             
                            if(line.startsWith(thisPrefix))
                            {
                                // A line without "=" gives indexOf -1, so delimit is 0 and the
                                // whole line is passed on.
                                int delimit = line.indexOf("=") + 1;
                                String data = line.substring(delimit);
                                thisHBAData.add(data);
                            }                         
                        }                
    
                        // Go through each HBA --> Get its HBA in file --> Import Devices
                        if(thisHBAData.size() > 0)
                        {
                            String[] thisData = new String[thisHBAData.size()];
                            for(int jj=0; jj < thisHBAData.size(); jj++)
                            {
                                thisData[jj] = (String)thisHBAData.get(jj);                    
                            }
    
                            DevDBEntryList ddbList = null;
                            
                            if(devDDBListType == 1)
                            {
                                ddbList = hbaList[j].getSavedSendTargetList();
                            }
                            else
                            {
                                // If this is a discovered target list
                                ddbList = hbaList[j].getSavedDiscoveredTargetList();
                            }
    
                            ddbList.propFileImportString(thisData);                                   
                        }
                    }
    
                    // Add this host to repository
                    FullHostRepository.getInstance().addFullHost(this);
                }
            }     
        }
    }
    
    /**
     * JNI mode is accepted; RPC mode needs major*100 + minor of at least 106, any other interface
     * returns false. For "1.06.0002" the tokens 1 and 06 give 100 + 6 = 106, which passes; "1.5"
     * gives 105 and fails, and a non-numeric version gives 0.
     */
    public boolean isAgentConfigSupported()
    { 
	    boolean supportsAgentConfigUpdates = false;
	    if (getActiveInterface() == iSCSIConstants.USE_JNI)
	    {
	       // Generally JNI runs with updated DLL
	       supportsAgentConfigUpdates = true;
	    }
	    else if (getActiveInterface() == iSCSIConstants.USE_RPC)
		{
			// Agent version must be at least 1.06 (major * 100 + minor)
			String agentVersion = getAgentVersion();
			if (( agentVersion != null ) && (agentVersion.trim().length() > 0))
			{
				StringTokenizer thisVersion = new StringTokenizer(agentVersion, ".");
				String strMajorVer = "0";
				String strMinorVer = "0";        
				int majorVer = 0;
				int minorVer = 0;      
				int combineVer = 0;         
				try         
				{ 
					if((thisVersion != null) && (thisVersion.hasMoreTokens()))  
					{   
						strMajorVer = thisVersion.nextToken();
					}         
					if((thisVersion != null) && (thisVersion.hasMoreTokens()))  
					{   
						strMinorVer = thisVersion.nextToken();
					}
					majorVer = (Integer.parseInt(strMajorVer)) * 100;
					minorVer = (Integer.parseInt(strMinorVer));
					combineVer = majorVer + minorVer;           
				}         
				catch (Exception ex) { ex.printStackTrace(); } // If this fails combineVer = 0
				if (combineVer >= 106)
				{
					supportsAgentConfigUpdates = true;           
				}
			}
		}
	
	    return supportsAgentConfigUpdates;
    }
    

    /**
     * Read by triggerHostPoll and startPollThread, which stop starting or triggering the polling
     * thread while it is true.
     */
    public boolean isHostDisconnecting() {
        return m_hostDisconnecting;
    }

    public void setHostDisconnecting(boolean disconnecting) {
        m_hostDisconnecting = disconnecting;
    }

    public boolean isWizardModeActive() {
        return m_WizardModeActive;
    }

    public void setWizardModeActive(boolean active) {
        m_WizardModeActive = active;
    }

    /**
     * Checked at the start of triggerHostPoll; m_WizardModeActive is kept separately, so a wizard
     * can be active without blocking polls.
     */
    public boolean isWizardModeBlockRefresh() {
        return m_WizardModeBlockRefresh;
    }

    public void setWizardModeBlockRefresh(boolean block) {
        m_WizardModeBlockRefresh = block;
    }
}
