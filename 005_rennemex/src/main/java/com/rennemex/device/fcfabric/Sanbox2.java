package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.archiver.Sanbox2Archiver;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.switchAttributes.CallHomeMsgQueueAttr;
import com.rennemex.device.fcfabric.switchAttributes.TRDevicesAttr;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilDestination;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Sanbox2 switch chassis: constants and state for switch identity, ports,
 * timers, performance monitoring, user accounts, call home and addressing.
 */
public class Sanbox2 implements Chassis, IPHost, Pollable, UtilDestination,
		UtilEventListener, ComAgentEventListener {

	// maximum delay for a chassis reset
    public static final int MAX_RESET_DELAY = 255;

    // ping status constants
    public static final int PING_STATUS_NONE = 1;
    public static final int PING_STATUS_BUSY = 2;
    public static final int PING_STATUS_WAITING = 3;

    // NTP (Network Time Protocol) server discovery modes
    public static final int NTP_DISCOVERY_UNKNOWN = -1;
    /**
     * The real modes run 0 to 3; ntpDiscovery starts at NTP_DISCOVERY_UNKNOWN (-1).
     */
    public static final int NTP_DISCOVERY_STATIC = 0;
    public static final int NTP_DISCOVERY_DHCP = 1;
    public static final int NTP_DISCOVERY_DHCPV6 = 2;
    public static final int NTP_DISCOVERY_AUTO = 3;

    // ping status of the chassis
	protected int busyStatus = PING_STATUS_NONE;

    // time in milliseconds that a ping has had not none status
    protected long pingStatusNotNone = 0;

    // indicates the feature set needs to be updated
    protected boolean needsFeatureSetUpdate = true;

    // attributes
	protected String serialNumber;
	protected String partNum;
	protected String sessionTs; // session maintenance
	/**
	 * -1 marks uptime as not yet read, distinct from a real zero.
	 */
	protected long upTime = -1;
	protected int resetCount = 0;
	protected int operMaxPorts = 0;
	/**
	 * Null until the ports are known; operMaxPorts starts at 0 alongside it.
	 */
	protected FCPort[] portList = null;
	/**
	 * Starts as ONLINE (1). Values must stay within 0 to 4 to remain inside operationalStateStr.
	 */
	protected int operationalState = 1;
	protected int operAdminState = 1;
	protected int unusedCreditPool;
	protected boolean broadcastSupportEnabled = false;
	protected int inbandEnable = 0;
	protected int fdmiEnable = 0;
	protected int fdmiHbaEntryLimit = 0;
	protected int tempMonEnable = 0;
	/**
	 * The default warning threshold sits 5 below the failure threshold.
	 */
	protected int warningTemp = 65;
	protected int failureTemp = 70;
	/**
	 * -1 (UNDEFINED) means the setting has not been read yet, which is distinct from ENABLED (1)
	 * and DISABLED (2). The same holds for each -1 flag down to inactivityTimeout.
	 */
	protected int embeddedGuiEnabled = -1;
	protected int externalGuiEnabled = -1;
	protected int telnetEnabled = -1;
	protected int sshEnabled = -1;
	protected int sslEnabled = -1;
	protected int ntpClientEnabled = -1;
	protected int cimEnabled = -1;
	protected int ftpEnabled = -1;
	protected int mgmtServerEnabled = -1;
	protected int callHomeEnabled = -1;
	protected int inactivityTimeout = -1;
	protected String dateTime = DeviceUtilities.getResource("Sanbox2.unknown");
	protected String mfgVendorName = null;
	protected Date inactiveFwTimestamp;
	protected FwVersion inactiveFwVersion = FwVersion.UNKNOWN;
	protected FwVersion[] fwImageVersion = { FwVersion.UNKNOWN,
			FwVersion.UNKNOWN };
	/**
	 * This array runs parallel to fwImageVersion: slot i of each describes the same image, and
	 * both hold two slots. Timestamps stay null until filled in.
	 */
	protected Date[] fwImageTimestamp = new Date[2];
	protected String syslogAddr;
	protected boolean syslogEnabled;
	protected String ntpServerAddr;
	protected int ntpDiscovery = NTP_DISCOVERY_UNKNOWN;

	// indicates we want to ignore notifications
	protected boolean ignoreNotifications = false;

    // these are used to translate chassis operationalState to strings
    private static final String[] operationalStateStr = {
        DeviceUtilities.getResource("Sanbox2.unknown"),
        DeviceUtilities.getResource("Sanbox2.online"),
        DeviceUtilities.getResource("Sanbox2.offline"),
        DeviceUtilities.getResource("Sanbox2.test"),
        DeviceUtilities.getResource("Sanbox2.downed") };

	protected boolean trapsEnabled;

    /** Number of traps that can be configured on the switch. */
	public static final int NUMBER_OF_TRAPS = 6;
    public static final int TRAP_CRC_ERRORS = 0;
    public static final int TRAP_DECODE_ERRORS = 1;
    public static final int TRAP_ISL_MONITORING = 2;
    public static final int TRAP_LOGIN_MONITORING = 3;
    public static final int TRAP_LOGOUT_MONITORING = 4;
    public static final int TRAP_LOS_MONITORING = 5;
	/**
	 * The four per-trap arrays are sized by NUMBER_OF_TRAPS and indexed by the TRAP_* constants 0
	 * to 5. A new trap kind needs the next index and a larger NUMBER_OF_TRAPS, or indexing it
	 * throws ArrayIndexOutOfBoundsException.
	 */
	protected int[] sampleIntervals = new int[NUMBER_OF_TRAPS];
	protected int[] risingThresholds = new int[NUMBER_OF_TRAPS];
	protected int[] fallingThresholds = new int[NUMBER_OF_TRAPS];
	protected boolean[] enableArray = new boolean[NUMBER_OF_TRAPS];

	protected int perfMonInterval = 1;
	protected int blinkCode = -1;
	protected boolean failoverImminent;
	protected Vector userAccountList = new Vector();
	protected boolean superUser = true; // assume we're operating as Super User
	protected String oemAccount = null;
	protected Vector fdmiList = new Vector();
	protected int donorGroupCount = 0;
	/**
	 * The donor group arrays stay null while donorGroupCount is 0.
	 */
	protected int[] donorGroupCredits = null;
	protected int[] internalDonorGroupCredits = null;
	protected int[] donorGroupBlade = null;
	protected Vector attributes;
	/**
	 * Final fixes the list reference, not its contents. Vector's methods are synchronized one call
	 * at a time, so compound steps such as check-then-add still need outside locking.
	 */
	protected final List requiredUpdaters = new Vector();
	protected final List requiredUpdatersToUpdate = new Vector();
	protected String timeZone;
	protected TimeZoneItem[] timeZoneArray;
	
    // test-related stuff
    protected int diagStatus = 5;
    private String diagFaultCode = DeviceUtilities.getResource("Status.unknown");
    private String testFaultCode = DeviceUtilities.getResource("Status.unknown");
    
    
	private int testStatus = 0;
	/** Maximum activation delay time. */
	public static final int MAX_ACT_DELAY = 30;

	// ping and traceroute
	/** Maximum number of packets that can be used for ping test. */
	public static final int FCPING_MAX_COUNT = 100;
	public static final int FCPING_MAX_TOV = 10;
	/** Traceroute: maximum number of hops. */
	public static final int FCTRACE_MAX_HOPS = 32;
	UtilAgent utilAgent;
	private String notifyTag;

	// SML message constants
	static final int SML_RESET = 0;
	static final int SML_GET_ADMIN_PORT_SPEEDS = 1;
	static final int SML_GET_OPER_PORT_SPEEDS = 2;
	static final int SML_SET_OPER_PORT_SPEEDS = 3;
	static final int SML_GET_PORT_STATES = 4;
	static final int SML_GET_SWITCH_CONFIG = 5;
	static final int SML_SAVE_CONFIG = 6;
	static final int SML_ACTIVATE_CONFIG = 7;
	static final int SML_EDIT_CONFIG = 8;
	static final int SML_REQ_ADMIN = 9;
	static final int SML_REL_ADMIN = 10;
	/**
	 * Codes jump from 10 to 32, and there are other gaps. Each value must stay unique, so a new
	 * code needs an unused number.
	 */
	static final int SML_GET_ADMIN_PORT_SPEED = 32;
	static final int SML_GET_OPER_PORT_SPEED = 33;
	static final int SML_REGISTER_FOR_NOTIFICATIONS = 34;
	static final int SML_RESET_FACTORY_DEFAULTS = 35;
	static final int SML_ISL_SECURITY = 37;
	static final int SML_INBAND_MGMT = 38;
	static final int SML_DOMAIN_OFFSET = 39;
	static final int SML_SERIAL_NUMBER = 40;
	static final int SML_TL_MODE = 42;
	static final int SML_BB_CREDITS = 43;
	static final int SML_PORT_RESET = 44;
	static final int SML_OPERATIONAL_STATE = 46;
	static final int SML_ACTIVATE_CONFIG_AND_REL_ADMIN = 47;
	static final int SML_GET_IP_CONFIG_INFO = 48;
	static final int SML_RESET_DEFAULT_ZONING = 52;
	static final int SML_LOOPBACK_TEST = 54;
	static final int SML_CREDIT_POOL = 62;
	static final int SML_EXT_CREDIT_INFO = 63;
	static final int SML_ADMIN_MODE = 64;
	static final int SML_DELAYED_RESET = 65;
	static final int SML_RSCN = 67;
	static final int SML_BROADCAST_SUPPORT = 70;
	static final int SML_STOP_LOOPBACK_TEST = 76;
	static final int SML_LOOPBACK_TEST_STATUS = 77;
	static final int SML_ONLINE_LOOPBACK_TEST = 78;
	static final int SML_PORT_MODE = 79;
	static final int SML_PORT_STATE = 80;
	static final int SML_GET_ALL_PORT_STATES = 82;
	static final int SML_REGISTER_FOR_PERF_NOTIFICATIONS = 83;
	static final int SML_UNREGISTER_FOR_PERF_NOTIFICATIONS = 84;
	static final int SML_SET_PERF_TIMER = 85;
	static final int SML_GET_PERF_TIMER = 86;
	static final int SML_REQ_IO_MODULES_STATES = 87;
	static final int SML_REQ_IO_MODULES_INFO = 88;
	static final int SML_DOMAIN_ID_LOCK = 89; // LOCK_ID
	static final int SML_TEMP_PORT_MODE = 90;
	static final int SML_TEMP_PORT_STATE = 91;
	static final int SML_RESET_BLADES = 96;
	static final int SML_TEST_BLADES = 97;
	static final int SML_APPLY_BLADES_ADMIN = 98;
	static final int SML_APPLY_BLADES_CONFIG_ADMIN = 99;
	static final int SML_REGISTER_FOR_UPLOAD_NOTIFICATION = 102;
	static final int SML_REQ_FW_IMAGE_UNPACK = 103;
	static final int SML_REGISTER_FOR_UNPACK_NOTIFICATION = 104;
	static final int SML_FIRMWARE_FALLBACK = 105;
	static final int SML_INBAND_ENABLE = 106;
	static final int SML_DATE_TIME = 107;
	static final int SML_CLOSE_SESSION = 108;
	static final int SML_SHUTDOWN_SWITCH = 109;
	static final int SML_NOP = 110;
	static final int SML_TEMP_MONITORING = 113;
	static final int SML_USER_ACCOUNT_LIST = 114;
	static final int SML_USER_ACCOUNT_ADMIN_AUTHORITY = 115;
	static final int SML_USER_ACCOUNT_EXPIRATION = 116;
	static final int SML_ADD_USER_ACCOUNT = 117;
	static final int SML_REMOVE_USER_ACCOUNT = 118;
	static final int SML_APPLY_BLADE_REMOVE = 119;
	static final int SML_APPLY_BLADE_REMOVED = 120;
	static final int SML_APPLY_BLADE_INSERT = 121;
	static final int SML_APPLY_BLADE_INSERTED = 122;
	static final int SML_UPDATE_BLADE_DIAGNOSTIC_STATUS = 123;
	static final int SML_CHANGE_PASSWORD = 124;
	static final int SML_SET_PORT_CONFIG = 125;
	static final int SML_HOT_RESET = 126;
	static final int SML_FW_IMAGE_CLEANUP = 127;
	static final int SML_HARD_RESET = 128;
	static final int SML_CANCEL_CONFIG = 129;
	static final int SML_APPLY_CANCEL_BLADE_REMOVE = 130;
	static final int SML_APPLY_CANCEL_BLADE_INSERT = 131;
	static final int SML_CREATE_SUPPORT = 132;
	static final int SML_CFG_WIZ_DONE = 133;
	static final int SML_START_SERVICES_SETUP = 134;
	static final int SML_SAVE_SERVICES_SETUP = 135;
	static final int SML_ACTIVATE_SERVICES_SETUP = 136;
	static final int SML_TEMP_SWITCH_ADMIN_STATE = 137;
	static final int SML_APPLY_ACTIVATE_DELAY = 138;
	static final int SML_FC_TRACE = 139;
	static final int SML_FC_PING = 140;
	static final int SML_REGISTER_FCPING_NOTIFICATIONS = 141;
	static final int SML_REGISTER_FCTRACE_NOTIFICATIONS = 142;
	static final int SML_REGISTER_FOR_DDM_NOTIFICATIONS = 143;
	static final int SML_UNREGISTER_FOR_DDM_NOTIFICATIONS = 144;
	static final int SML_RESET_BLADE = 145;
	static final int SML_TEMP_BLADE_STATE = 146;
	static final int SML_HARD_RESET_BLADES = 147;
	static final int SML_HARD_RESET_BLADE = 148;
	static final int SML_RESET_BLADES_PORTS = 149;
	static final int SML_RESET_BLADE_PORTS = 150;
	static final int SML_FT_FAILOVER_REQUEST = 151;
	static final int SML_UNREGISTER_FOR_NOTIFICATIONS = 152;
	static final int SML_CLEAR_QUEUE = 153;
	static final int SML_CALL_HOME_CHANGE_OVER = 154;
	static final int SML_CONFIG_BACKUP = 155;
	static final int SML_CONFIG_RESTORE = 156;
	static final int SML_RESET_ALL_USER_ACCOUNTS = 157;
	static final int SML_ESTABLISH_SESSION = 158;

	Vector perfMonRegistrationList = new Vector();
	boolean performanceMonitoringActive = false;
	Sanbox2Archiver archiver = new Sanbox2Archiver();
	
	// time of the last keepalive ping
	private long lastPing = System.currentTimeMillis();

	protected String lsdbTs;
	protected Vector updatedUserAccountList;
	protected boolean userAccountListUpdateInProgress = false;
	/**
	 * These are static, so every instance shares them; they are null until assigned.
	 */
	static FwVersion verBottomBrocade = null;
	static FwVersion verTopBrocade = null;
	static FwVersion verNonSwLegacy = null;
	
    private int sessionNumber;
	
	private int licensedFrontPorts;
	private int licensedBackPorts;
	protected int domainID239Support = -1;

	/*
	 * Login timeouts for the entry-switch case and for the in-band case.
	 */
	public static final int LOGIN_TIMEOUT_ENTRY_SWITCH = 1260000;
	/**
	 * The entry-switch timeout is 630 times this one (1260000 / 2000).
	 */
	public static final int LOGIN_TIMEOUT_IN_BAND = 2000;
	/**
	 * The top byte is zero, so the value fits in 24 bits (0xFFFFFD).
	 */
	public static final int DEFAULT_FC_ADDR = 0x00fffffd;
	/**
	 * SimpleDateFormat keeps parse state in the instance and is not thread-safe, so this shared
	 * static must not be used from several threads at once without outside locking. Locale.US
	 * fixes the English day and month names, so parsing does not depend on the default locale.
	 */
	public static final SimpleDateFormat FW_BUILD_DATE_FORMAT = 
	    new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", 
	                                   Locale.US);
	// Define Constants
	public static final int UNDEFINED = -1;
	public static final int UNKNOWN = 0;
	/**
	 * These are tri-state codes: FALSE, DISABLED and OFF are 2, not 0. Zero is UNKNOWN and -1 is
	 * UNDEFINED, so these ints cannot be tested as C-style booleans.
	 */
	public static final int TRUE = 1;
	public static final int FALSE = 2;
	public static final int ENABLED = 1;
	public static final int DISABLED = 2;
	public static final int AUTO = 3;
	public static final int ON = 1;
	public static final int OFF = 2;

	protected int overallStatus = 4;
	protected AlertList alertList = new AlertList();

	/**
	 * These values match positions 1 to 4 of operationalStateStr (online, offline, test, downed).
	 * Index 0 there holds the unknown text, so renumbering either side breaks the lookup.
	 */
	public static final int ONLINE = 1;
	public static final int OFFLINE = 2;
	public static final int TEST = 3;
	public static final int DOWNED = 4;

	public static final int REACHABLE = 1;
	public static final int UNREACHABLE = 2;
	public static final int TIMED_OUT = 3;
	public static final int NOT_LOGGED_IN = 4;
	public static final int TOO_MANY_SESSIONS = 5;
	public static final int NO_ENTRY_SWITCH_SESSION = 6;
	public static final int LOGIN_FAILURE = 7;
	public static final int LOGGING_IN = 8;
	public static final int ENTRY_SWITCH_COMMUNICATION_PROBLEM = 9;

	public static final int NORMAL_MODE = 1;
	public static final int HUB_MODE = 2;

	public static final int IOT_STAGE = 0;
	public static final int CROSS_CONNECT_STAGE = 1;
	public static final int HUB_STAGE = 2;

	public static final int ZONE_BY_PORT = 0;
	public static final int ZONE_BY_WWN = 1;
	public static final int ZONE_BY_ALPA = 2;

	public static final int INTERNAL_LOOPBACK_TEST = 1;
	public static final int EXTERNAL_LOOPBACK_TEST = 2;
	public static final int ONLINE_LOOPBACK_TEST = 3;

	/**
	 * Action codes reuse values from other groups. LOOPBACK_TEST_START and ONLINE_LOOPBACK_TEST
	 * are both 3, so an action and a test type can only be told apart by context.
	 */
	public static final int LOOPBACK_TEST_START = 3;
	public static final int LOOPBACK_TEST_STOP = 4;
	public static final int LOOPBACK_TEST_RESET = 5;

	public static final int ONLINE_SWITCH_TEST = 1;
	public static final int OFFLINE_SWITCH_TEST = 2;
	public static final int CONNECTIVITY_SWITCH_TEST = 3;

	public static final int ONLINE_BLADE_TEST = 1;
	public static final int OFFLINE_BLADE_TEST = 2;
	public static final int CONNECTIVITY_BLADE_TEST = 3;

	public static final int ONLINE_PORT_TEST = 1;
	public static final int INTERNAL_PORT_TEST = 2;
	public static final int EXTERNAL_PORT_TEST = 3;

	public static final int TOTAL_BYTES_PERF_MON = 1;
	public static final int TX_BYTES_PERF_MON = 2;
	public static final int RX_BYTES_PERF_MON = 3;
	public static final int TOTAL_FRAMES_PERF_MON = 4;
	public static final int TX_FRAMES_PERF_MON = 5;
	public static final int RX_FRAMES_PERF_MON = 6;
	public static final int TOTAL_ERRORS_PERF_MON = 7;

	/** Domain ID Locking constants. */
	public static final int DOMAIN_ID_LOCK_UNKNOWN = -1;
	/**
	 * -1 means the lock state has not been read, and domainIdLock starts there. 0 and 1 are real
	 * states.
	 */
	public static final int DOMAIN_ID_UNLOCKED = 0;
	public static final int DOMAIN_ID_LOCKED = 1;

	/** User Authentication Constants. */
	public static final int USER_AUTHENTICATION_UNKNOWN = 0;
	/**
	 * Here 0 is the unknown value and OFF is 1, unlike the domain ID lock constants, where 0 is a
	 * real state.
	 */
	public static final int USER_AUTHENTICATION_OFF = 1;
	public static final int USER_AUTHENTICATION_ON = 2;

	/** Reset constants. */
	public static final int RESET_DELAY = 3;
	/**
	 * RESET_DELAY (3) lies just past the three reset kinds 0 to 2, so it does not collide with
	 * them.
	 */
	public static final int WARM_RESET = 0;
	public static final int HOT_RESET = 1;
	public static final int HARD_RESET = 2;

	/** IP feature level constants. */
	public static final int IP_FEATURE_UNKNOWN = -1;
	/**
	 * NONE (0) is a known answer of no IP support, while UNKNOWN (-1) means not yet determined.
	 */
	public static final int IP_FEATURE_NONE = 0;
	public static final int IP_FEATURE_IPV4_ONLY = 1;
	public static final int IP_FEATURE_DUAL_STACK = 2;
	public static final int IP_FEATURE_IPV6_ONLY = 3;

	/** Mode of locking Domain IDs. */
	protected int domainIdLock = DOMAIN_ID_LOCK_UNKNOWN;

	private Vector entrySwitchNs = null; // entry switch name server

	protected WorldWideName WWName = null;
	protected String chassisName = null;
	protected int fcAddress = 0;
	protected int firstPortAddr;
	protected String firstPortAddrStr = "";

	/**
	 * -1 until a domain ID is known, as with configuredDomainId.
	 */
	protected int domainId = -1;
	private boolean lockAddress = false;

	protected int fabricId = 0;
	protected int chassisType = -1;
	protected int chassisMode = NORMAL_MODE;
	protected int adminMode = NORMAL_MODE;
	protected int stageType = IOT_STAGE;

	/**
	 * Six bytes, the length of a 48-bit MAC address; macAddrStr starts empty rather than null.
	 */
	protected byte[] macAddress = new byte[6];
	protected String macAddrStr = "";

	protected int temperature = -1;
	protected int temperatureStatus = 4;
	protected IPInfo ipInfo = null;
	protected DNSInfo dnsInfo = null;

	protected int fanCount = -1;
	protected int powerSupplyCount = 0;
	protected int tempSensorCount = 0;
	/**
	 * These are empty arrays rather than null, so loops over their length run zero times before
	 * the counts are known.
	 */
	protected int[] fanStatus = new int[0];
	protected int[] fanDirection = new int[0];
	protected int[] powerSupplyStatus = new int[0];

	protected boolean inOrderDelivery = false;
	protected int beaconStatus = 0;

	private int status = 2;

	protected FwVersion firmwareVersion = FwVersion.UNKNOWN;
	protected Date firmwareTimestamp;
	
	protected FwVersion pendingFwVersion = FwVersion.UNKNOWN;
	protected Date pendingFwTimestamp;
	protected String promSwVersionString = DeviceUtilities.getResource("Sanbox2.unknownLC");

	protected int sysConfigRegister = -1;
	protected int moduleAddr;

	protected RadiusServerInfo radiusInfo = new RadiusServerInfo();

	protected int raTimeout = 0;
	protected int rtTimeout = 0;
	protected int edTimeout = 0;
	protected int mfsTimeout = 0;

	protected SnmpInfo snmpInfo = null;
	protected Snmpv3Info snmpv3Info = new Snmpv3Info();
	protected FCStatistics stats = null;
	protected int configuredDomainId = -1;

	protected int userAuthenticationEnabled = USER_AUTHENTICATION_UNKNOWN;

	// flag set while a Name Server response is being processed
	protected boolean acquiringNameServerInfo;

	/** Event Handler (contains event-related info and methods). */
	public ChassisEventHandler eventHandler;

	/** Vector of message listeners for chassis-only parameters. */
	protected Vector chassisParamMsgList = new Vector();

	/** Vector of message listeners for port-only parameters. */
	protected Vector portParamMsgList = new Vector();

	/** Vector of message listeners for timeout parameters. */
	protected Vector timeoutParamMsgList = new Vector();

	protected HashMap nameServerMap = null;
	private int principalSwitch = 0;

	protected String sysDesc;

	private static final String[] chassisModeStr = {
	    DeviceUtilities.getResource("Sanbox2.unknown"),
	    DeviceUtilities.getResource("Sanbox2.online"),
	    DeviceUtilities.getResource("Sanbox2.offline"),
	    DeviceUtilities.getResource("Sanbox2.test")
	};
	private static final String[] adminModeStr = {
	    DeviceUtilities.getResource("Sanbox2.unknown"),
	    DeviceUtilities.getResource("Sanbox2.online"),
	    DeviceUtilities.getResource("Sanbox2.offline"),
	    DeviceUtilities.getResource("Sanbox2.test")
	};
	private static final String[] stageTypeStr = {
	    DeviceUtilities.getResource("Sanbox2.unknown"),
	    DeviceUtilities.getResource("Sanbox2.slPrivateLoop"),
	    DeviceUtilities.getResource("Sanbox2.iot"),
	    DeviceUtilities.getResource("Sanbox2.cc")
	};
	// link state database entries
	protected EPortEntryList lsdb = new EPortEntryList();
	/**
	 * A zero-length array holds no data; its only use is as an object identity, such as a monitor
	 * for synchronized blocks.
	 */
	protected byte[] lsdbLock = new byte[0];

	// keeps track of various zone definitions
	// for operational zone configuration
	private ZoningConfig zoningConfig = new ZoningConfig();

	// **********************************************************
	// Port Binding Data Members
	private int portBindingMemberLimit = 0;

	private List switchBindingList = new Vector();

	// maximum amount of switch list size.
	private int switchBindingMemberLimit = 0;

	// possible states: E_Ports, F_Ports, all_Ports
	public static final int SWITCH_BINDING_STATE_EPORTS = 1;
	public static final int SWITCH_BINDING_STATE_FPORTS = 2;
	public static final int SWITCH_BINDING_STATE_ALLPORTS = 3;
	private int switchBindingState = SWITCH_BINDING_STATE_EPORTS;

	private boolean switchBindingEnabled = false;

	private int transparentMode = 0;

	private boolean switchPingOnly;

	private boolean registeredForNotifications = false;

	private int upstreamPrincipal = -1;
	

	//***** Call Home
	
	private Vector callHomeProfiles = new Vector();
	private int maxCallHomeProfiles = -1; // init values, just to make sure
	private int maxEmailsPerProfile = -1; // these are never at these values
	
	private Vector callHomeProfileLevelOptions = new Vector();
	private boolean callHomeProfileInit = false;

	private int callHomeQueueCount = 0;
	private long queueDiskUsage = 0;
	private CallHomeMsgQueueAttr msgQueueAttr = null;
    private boolean useNewIpAddrFormat;
	
	// default to unknown
	protected int callHomeVersion = UNKNOWN;
	
	private TRDevicesAttr trDevicesAttr;
	private List trDevices = new Vector();
	
}
