/*
 * Models one managed fibre-channel switch chassis for a management client: fields cache the
 * switch's state, outgoing requests are built as UtilMsgSml messages and sent through the shared
 * UtilAgent, and replies and notifications flow back into those fields and out as chassis events.
 * Most update and apply methods look up a SwitchAttribute by integer key through getAttr, which
 * binary-searches the list that createAttrs builds and sorts, and then delegate to it. Replies
 * enter through receiveMessage, which first runs updateStatusWithMsgResponse for reachability and
 * login bookkeeping and then switches on the message's group key. Unsolicited notifications enter
 * through receiveEvent, which checks the chassis tag, resolves the notification index and fires
 * events. calculateOverallStatus turns the cached status fields into AlertList entries, and the
 * static createChassis factories pick the subclass for a chassis type.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.archiver.Sanbox2Archiver;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ComAgentEvent;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.FwLoadError;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.security.SecurityConfig;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecuritySet;
import com.rennemex.device.fcfabric.switchAttributes.AlarmLogAttr;
import com.rennemex.device.fcfabric.switchAttributes.AlarmThresholdsAttr;
import com.rennemex.device.fcfabric.switchAttributes.AutoPerformanceTuningAttr;
import com.rennemex.device.fcfabric.switchAttributes.BBCreditsAttr;
import com.rennemex.device.fcfabric.switchAttributes.BeaconAttr;
import com.rennemex.device.fcfabric.switchAttributes.BroadcastSupportAttr;
import com.rennemex.device.fcfabric.switchAttributes.CallHomeAttr;
import com.rennemex.device.fcfabric.switchAttributes.CallHomeMsgQueueAttr;
import com.rennemex.device.fcfabric.switchAttributes.CallHomeProfileAttr;
import com.rennemex.device.fcfabric.switchAttributes.ChassisComponentCountAttr;
import com.rennemex.device.fcfabric.switchAttributes.ChassisInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.ChassisNameAttr;
import com.rennemex.device.fcfabric.switchAttributes.CreditPoolAttr;
import com.rennemex.device.fcfabric.switchAttributes.DateTimeAttr;
import com.rennemex.device.fcfabric.switchAttributes.DeviceScanAttr;
import com.rennemex.device.fcfabric.switchAttributes.DomainID239Attr;
import com.rennemex.device.fcfabric.switchAttributes.DomainIdLockAttr;
import com.rennemex.device.fcfabric.switchAttributes.ExtCreditAttr;
import com.rennemex.device.fcfabric.switchAttributes.FDMIEnableAttr;
import com.rennemex.device.fcfabric.switchAttributes.FDMIHbaEntryLimitAttr;
import com.rennemex.device.fcfabric.switchAttributes.FDMIHbaListAttr;
import com.rennemex.device.fcfabric.switchAttributes.FeatureLogAttr;
import com.rennemex.device.fcfabric.switchAttributes.FeatureSetAttr;
import com.rennemex.device.fcfabric.switchAttributes.FlashVersionAttr;
import com.rennemex.device.fcfabric.switchAttributes.InactivityTimerAttr;
import com.rennemex.device.fcfabric.switchAttributes.InbandEnableAttr;
import com.rennemex.device.fcfabric.switchAttributes.IpInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.IpsecAttr;
import com.rennemex.device.fcfabric.switchAttributes.LoopbackTestAttr;
import com.rennemex.device.fcfabric.switchAttributes.LsdbAttr;
import com.rennemex.device.fcfabric.switchAttributes.MediaInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.NTPAttr;
import com.rennemex.device.fcfabric.switchAttributes.NameServerAttr;
import com.rennemex.device.fcfabric.switchAttributes.NicknamesAttr;
import com.rennemex.device.fcfabric.switchAttributes.OBSecurityAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortBindingAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortNameAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortSpeedAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortStatisticsAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortTapAttr;
import com.rennemex.device.fcfabric.switchAttributes.PrincipalSwitchAttr;
import com.rennemex.device.fcfabric.switchAttributes.RadiusServerAttr;
import com.rennemex.device.fcfabric.switchAttributes.RscnAttr;
import com.rennemex.device.fcfabric.switchAttributes.ScratchAttr;
import com.rennemex.device.fcfabric.switchAttributes.SecurityActiveAttr;
import com.rennemex.device.fcfabric.switchAttributes.SecurityConfiguredAttr;
import com.rennemex.device.fcfabric.switchAttributes.SecurityParametersAttr;
import com.rennemex.device.fcfabric.switchAttributes.SerialNumberAttr;
import com.rennemex.device.fcfabric.switchAttributes.ServicesAttr;
import com.rennemex.device.fcfabric.switchAttributes.SessionTimerAttr;
import com.rennemex.device.fcfabric.switchAttributes.SnmpInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.Snmpv3Attr;
import com.rennemex.device.fcfabric.switchAttributes.SwitchAttribute;
import com.rennemex.device.fcfabric.switchAttributes.SwitchBindingAttr;
import com.rennemex.device.fcfabric.switchAttributes.SwitchConfigAttr;
import com.rennemex.device.fcfabric.switchAttributes.SwitchLogAttr;
import com.rennemex.device.fcfabric.switchAttributes.SysDescAttr;
import com.rennemex.device.fcfabric.switchAttributes.SyslogInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.TRDevicesAttr;
import com.rennemex.device.fcfabric.switchAttributes.TRoutingAttr;
import com.rennemex.device.fcfabric.switchAttributes.TempMonitoringAttr;
import com.rennemex.device.fcfabric.switchAttributes.TimeZoneAttr;
import com.rennemex.device.fcfabric.switchAttributes.TransparentModeAttr;
import com.rennemex.device.fcfabric.switchAttributes.TransparentPortMapAttr;
import com.rennemex.device.fcfabric.switchAttributes.UserAccountsAttr;
import com.rennemex.device.fcfabric.switchAttributes.ZoningActiveAttr;
import com.rennemex.device.fcfabric.switchAttributes.ZoningConfiguredAttr;
import com.rennemex.device.fcfabric.switchAttributes.ZoningParametersAttr;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilDestination;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgLoginRequest;
import com.rennemex.device.fcfabric.util.UtilMsgNotifySml;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.Utilities;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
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
    /**
     * receiveEvent assigns busyStatus as bare literals that match these constants: a ping
     * notification whose status field reads Busy sets 2, Waiting sets 3 and None sets 1.
     */
    public static final int PING_STATUS_BUSY = 2;
    public static final int PING_STATUS_WAITING = 3;

    // NTP (Network Time Protocol) server discovery modes
    public static final int NTP_DISCOVERY_UNKNOWN = -1;
    /**
     * Values stored in ntpDiscovery through setNTPDiscovery; the field stays at
     * NTP_DISCOVERY_UNKNOWN (-1) until a caller sets it.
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
	/**
	 * Set through setSessionTs, and reset to an empty string by receiveMessage when a reply to the
	 * performance registration (group 83) does not come back all OK.
	 */
	protected String sessionTs; // session maintenance
	/**
	 * -1 means the up time has not been read yet; setUpTime replaces it.
	 */
	protected long upTime = -1;
	protected int resetCount = 0;
	/**
	 * Highest port count seen so far. setPortCount only ever raises it, getPortCount returns it,
	 * and getFirstPort returns null while it is still 0, so port walks find nothing until a count
	 * arrives.
	 */
	protected int operMaxPorts = 0;
	/**
	 * Built by createPortList with one FCPort per physical port, indexed by internal port number;
	 * getPort returns null for any index outside the array or while the array is still null.
	 */
	protected FCPort[] portList = null;
	/**
	 * Used as an index into operationalStateStr, which has five entries, so only 0 to 4 can be
	 * turned into a string.
	 */
	protected int operationalState = 1;
	/**
	 * Also indexed into operationalStateStr by getOperAdminStateString; calculateOverallStatus
	 * raises alerts for values 2, 3 and 4.
	 */
	protected int operAdminState = 1;
	protected int unusedCreditPool;
	protected boolean broadcastSupportEnabled = false;
	protected int inbandEnable = 0;
	protected int fdmiEnable = 0;
	protected int fdmiHbaEntryLimit = 0;
	protected int tempMonEnable = 0;
	/**
	 * Default warning and failure temperatures, replaced by setWarningTemp and setFailureTemp.
	 */
	protected int warningTemp = 65;
	protected int failureTemp = 70;
	/**
	 * These service flags are tri-state ints: -1 until read from the switch, and the matching
	 * isXxxEnabled method counts only the value 1 as on.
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
	/**
	 * Holds the localized unknown text until setDateTime stores the switch's time string.
	 */
	protected String dateTime = DeviceUtilities.getResource("Sanbox2.unknown");
	protected String mfgVendorName = null;
	protected Date inactiveFwTimestamp;
	/**
	 * Reported by getInactiveFwVersionString only when the feature set has the two-image feature.
	 */
	protected FwVersion inactiveFwVersion = FwVersion.UNKNOWN;
	/**
	 * One version per firmware image slot; getFallbackFwVersionString reports whichever slot does
	 * not hold the pending version.
	 */
	protected FwVersion[] fwImageVersion = { FwVersion.UNKNOWN,
			FwVersion.UNKNOWN };
	/**
	 * Parallel to fwImageVersion: slot 0 and slot 1 time stamps, null until setFwImageTimestamp
	 * fills them.
	 */
	protected Date[] fwImageTimestamp = new Date[2];
	protected String syslogAddr;
	protected boolean syslogEnabled;
	protected String ntpServerAddr;
	/**
	 * Starts as NTP_DISCOVERY_UNKNOWN; only setNTPDiscovery changes it.
	 */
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

	/**
	 * Global trap switch; the per-trap settings live in the four arrays below, indexed by the
	 * TRAP_* constants.
	 */
	protected boolean trapsEnabled;

    /** Number of traps that can be configured on the switch. */
	public static final int NUMBER_OF_TRAPS = 6;
    /**
     * Indices into sampleIntervals, risingThresholds, fallingThresholds and enableArray.
     */
    public static final int TRAP_CRC_ERRORS = 0;
    public static final int TRAP_DECODE_ERRORS = 1;
    public static final int TRAP_ISL_MONITORING = 2;
    public static final int TRAP_LOGIN_MONITORING = 3;
    public static final int TRAP_LOGOUT_MONITORING = 4;
    public static final int TRAP_LOS_MONITORING = 5;
	/**
	 * Sized by NUMBER_OF_TRAPS. setTrapConfig drops indices of 6 and above, but the getTrap*
	 * readers index the arrays directly, so they throw ArrayIndexOutOfBoundsException outside 0 to
	 * 5.
	 */
	protected int[] sampleIntervals = new int[NUMBER_OF_TRAPS];
	protected int[] risingThresholds = new int[NUMBER_OF_TRAPS];
	protected int[] fallingThresholds = new int[NUMBER_OF_TRAPS];
	protected boolean[] enableArray = new boolean[NUMBER_OF_TRAPS];

	/**
	 * Seconds between performance samples. registerForPerformanceNotifications sends it before
	 * registering, applyPerfMonInterval accepts only 1 to 60, and receiveMessage stores the
	 * interval read back from an accepted group 85 reply.
	 */
	protected int perfMonInterval = 1;
	/**
	 * -1 until set; calculateOverallStatus raises an alert only when the value is above 1.
	 */
	protected int blinkCode = -1;
	/**
	 * Set by notification 99 and cleared by setChassisStatus whenever the status moves away from
	 * 1; while true, calculateOverallStatus adds a failoverImminent alert.
	 */
	protected boolean failoverImminent;
	/**
	 * UserAccount objects searched linearly by login name. Lookups return the first match, and
	 * setters change every match.
	 */
	protected Vector userAccountList = new Vector();
	/**
	 * Read by isSuperUser, which maps it to 1 or 2 and, inside the element manager, also requires
	 * the manager's role 3.
	 */
	protected boolean superUser = true; // assume we're operating as Super User
	protected String oemAccount = null;
	/**
	 * Replaced wholesale by setFdmiList; this class never reads its elements.
	 */
	protected Vector fdmiList = new Vector();
	/**
	 * setDonorGroupCount reallocates the three parallel arrays below to this length, so the
	 * getters and setters treat any group ID outside 0 to count-1 as absent.
	 */
	protected int donorGroupCount = 0;
	protected int[] donorGroupCredits = null;
	protected int[] internalDonorGroupCredits = null;
	protected int[] donorGroupBlade = null;
	/**
	 * Every Updater and SwitchAttribute of this chassis. createAttrs fills it and sorts it, and
	 * getUpdater's binary search depends on that sort order.
	 */
	protected Vector attributes;
	/**
	 * Fixed list built by initRequiredUpdaters. requiredUpdatersToUpdate is the working queue
	 * copied from it, and that queue also serves as the lock for the queue operations.
	 */
	protected final List requiredUpdaters = new Vector();
	/**
	 * Queue of required updaters still pending; only its head is handed out, see
	 * updateRequiredUpdaters and requiredUpdaterComplete.
	 */
	protected final List requiredUpdatersToUpdate = new Vector();
	protected String timeZone;
	protected TimeZoneItem[] timeZoneArray;
	
    // test-related stuff
    protected int diagStatus = 5;
    /**
     * Localized unknown text until setDiagFaultCode replaces it.
     */
    private String diagFaultCode = DeviceUtilities.getResource("Status.unknown");
    private String testFaultCode = DeviceUtilities.getResource("Status.unknown");
    
    
	/**
	 * Holds a value in the range that translateTestStatus produces, where 0 stands for an
	 * unrecognized status.
	 */
	private int testStatus = 0;
	/** Maximum activation delay time. */
	public static final int MAX_ACT_DELAY = 30;

	// ping and traceroute
	/** Maximum number of packets that can be used for ping test. */
	public static final int FCPING_MAX_COUNT = 100;
	/**
	 * fcPing accepts 0 up to this value for its third argument and throws IllegalArgumentException
	 * outside that range.
	 */
	public static final int FCPING_MAX_TOV = 10;
	/** Traceroute: maximum number of hops. */
	public static final int FCTRACE_MAX_HOPS = 32;
	/**
	 * Carries every SML message this chassis sends. The constructor registers this object as its
	 * ComAgent listener and dispose removes it; getComAgent returns the same reference.
	 */
	UtilAgent utilAgent;
	/**
	 * The chassis WWN in text form. getRegString embeds it in every registration string, and
	 * receiveEvent drops any notification whose tag differs from it.
	 */
	private String notifyTag;

	// SML message constants
	static final int SML_RESET = 0;
	/**
	 * The code below uses these values as bare literals, for example applyPerfMonInterval sets
	 * group key 85, which is SML_SET_PERF_TIMER, and receiveMessage switches on the same numbers,
	 * so a constant and the literals that stand for it must change together.
	 */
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
	/**
	 * Group key of establishSession; its reply is where receiveMessage decides useNewIpAddrFormat.
	 */
	static final int SML_ESTABLISH_SESSION = 158;

	/**
	 * Integer notification indices for performance data. startPerformanceMonitoring fills it, an
	 * all-OK reply to group 84 empties it, and registerForNotifications registers it again
	 * whenever it is not empty.
	 */
	Vector perfMonRegistrationList = new Vector();
	/**
	 * Set from the reply to group 83 (true only when every response is OK) and cleared by an
	 * all-OK reply to group 84.
	 */
	boolean performanceMonitoringActive = false;
	/**
	 * Created eagerly per chassis and exposed only through getArchiver.
	 */
	Sanbox2Archiver archiver = new Sanbox2Archiver();
	
	// time of the last keepalive ping
	private long lastPing = System.currentTimeMillis();

	/**
	 * Set and read through setLsdbTs and getLsdbTs; this class does not interpret it.
	 */
	protected String lsdbTs;
	/**
	 * Not read or written by the methods here; userAccountListUpdateInProgress is the flag the
	 * account update flow toggles.
	 */
	protected Vector updatedUserAccountList;
	protected boolean userAccountListUpdateInProgress = false;
	static FwVersion verBottomBrocade = null;
	static FwVersion verTopBrocade = null;
	static FwVersion verNonSwLegacy = null;
	
    /**
     * Sent as Cmd.Switch.SessionMagic by establishSession and unRegisterForNotifications, and
     * passed to the login request.
     */
    private int sessionNumber;
	
	/**
	 * Used by getLicensedPortCount when the feature set reports license scheme 1, where front and
	 * back counts are added.
	 */
	private int licensedFrontPorts;
	private int licensedBackPorts;
	/**
	 * -1 until set; stored by setDomainID239Support and changed on the switch through
	 * applyDomainID239Support.
	 */
	protected int domainID239Support = -1;

	/*
	 * Login timeouts for the entry-switch case and for the in-band case.
	 */
	public static final int LOGIN_TIMEOUT_ENTRY_SWITCH = 1260000;
	/**
	 * login uses 2000 and 1260000 as literals with the same values as these constants: the longer
	 * one (21 minutes) when the chassis was discovered by IP address, the shorter one otherwise.
	 */
	public static final int LOGIN_TIMEOUT_IN_BAND = 2000;
	/**
	 * Equal to 16777213, the FC address the second createChassis passes to ForeignSwitch for
	 * unknown chassis types.
	 */
	public static final int DEFAULT_FC_ADDR = 0x00fffffd;
	/**
	 * SimpleDateFormat keeps mutable state, so every format call in this class goes through
	 * formatFwDate, which holds this object's lock; Locale.US fixes English day and month names.
	 */
	public static final SimpleDateFormat FW_BUILD_DATE_FORMAT = 
	    new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", 
	                                   Locale.US);
	// Define Constants
	public static final int UNDEFINED = -1;
	/**
	 * UNKNOWN, TRUE and FALSE are the tri-state ints used by isBroadcastSupportEnabled and
	 * isSuperUser, which return 1 for yes and 2 for no.
	 */
	public static final int UNKNOWN = 0;
	public static final int TRUE = 1;
	public static final int FALSE = 2;
	public static final int ENABLED = 1;
	public static final int DISABLED = 2;
	public static final int AUTO = 3;
	public static final int ON = 1;
	public static final int OFF = 2;

	/**
	 * Starts at 4 and is recomputed from alertList's severity by calculateOverallStatus.
	 */
	protected int overallStatus = 4;
	/**
	 * The constructor seeds it with a severity 4 entry keyed unknown, so getReasonForStatus has
	 * text before the first calculateOverallStatus.
	 */
	protected AlertList alertList = new AlertList();

	/**
	 * Same order as operationalStateStr, where index 0 is unknown.
	 */
	public static final int ONLINE = 1;
	public static final int OFFLINE = 2;
	public static final int TEST = 3;
	public static final int DOWNED = 4;

	/**
	 * Values of the status field. The code passes them as literals, and calculateOverallStatus
	 * maps 2 to 8 to alert keys from unreachable to loggingIn, while 9 is set together with the
	 * entrySwitchCommProblem alert.
	 */
	public static final int REACHABLE = 1;
	public static final int UNREACHABLE = 2;
	public static final int TIMED_OUT = 3;
	public static final int NOT_LOGGED_IN = 4;
	public static final int TOO_MANY_SESSIONS = 5;
	public static final int NO_ENTRY_SWITCH_SESSION = 6;
	public static final int LOGIN_FAILURE = 7;
	public static final int LOGGING_IN = 8;
	public static final int ENTRY_SWITCH_COMMUNICATION_PROBLEM = 9;

	/**
	 * NORMAL_MODE is the chassisMode that saveVersionRequest checks before copying the stage type
	 * from a version reply.
	 */
	public static final int NORMAL_MODE = 1;
	public static final int HUB_MODE = 2;

	/**
	 * saveVersionRequest stores 0 or 1 from the reply when chassisMode is 1, and 2 in every other
	 * mode.
	 */
	public static final int IOT_STAGE = 0;
	public static final int CROSS_CONNECT_STAGE = 1;
	public static final int HUB_STAGE = 2;

	public static final int ZONE_BY_PORT = 0;
	public static final int ZONE_BY_WWN = 1;
	public static final int ZONE_BY_ALPA = 2;

	/**
	 * applyOnlineLoopbackTest passes mode 3, the value of ONLINE_LOOPBACK_TEST.
	 */
	public static final int INTERNAL_LOOPBACK_TEST = 1;
	public static final int EXTERNAL_LOOPBACK_TEST = 2;
	public static final int ONLINE_LOOPBACK_TEST = 3;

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

	/**
	 * Performance value kinds; the notification-to-event mapping lives in receiveEvent, cases 41
	 * to 47 and 105 to 111.
	 */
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
	 * getDomainIdLockString maps 1 to locked, 0 to unlocked and every other value, including -1,
	 * to unknown.
	 */
	public static final int DOMAIN_ID_UNLOCKED = 0;
	public static final int DOMAIN_ID_LOCKED = 1;

	/** User Authentication Constants. */
	public static final int USER_AUTHENTICATION_UNKNOWN = 0;
	/**
	 * Stored in userAuthenticationEnabled, which starts at USER_AUTHENTICATION_UNKNOWN.
	 */
	public static final int USER_AUTHENTICATION_OFF = 1;
	public static final int USER_AUTHENTICATION_ON = 2;

	/** Reset constants. */
	public static final int RESET_DELAY = 3;
	/**
	 * reset(), hardReset() and hotReset() pass 3, the value of RESET_DELAY, as their default mode.
	 */
	public static final int WARM_RESET = 0;
	public static final int HOT_RESET = 1;
	public static final int HARD_RESET = 2;

	/** IP feature level constants. */
	public static final int IP_FEATURE_UNKNOWN = -1;
	/**
	 * getCapableIpFeature and getEnabledIpFeature return these values as literals: 0 none, 1 IPv4,
	 * 2 both, 3 IPv6.
	 */
	public static final int IP_FEATURE_NONE = 0;
	public static final int IP_FEATURE_IPV4_ONLY = 1;
	public static final int IP_FEATURE_DUAL_STACK = 2;
	public static final int IP_FEATURE_IPV6_ONLY = 3;

	/** Mode of locking Domain IDs. */
	protected int domainIdLock = DOMAIN_ID_LOCK_UNKNOWN;

	/**
	 * Set only for the switch discovered by IP address when a name server scan succeeds;
	 * getEntryNsList returns it without locking.
	 */
	private Vector entrySwitchNs = null; // entry switch name server

	/**
	 * Identity of the chassis: equals, hashCode, compareTo and notifyTag all derive from it.
	 * saveVersionRequest replaces it only after the reply's WWN matches.
	 */
	protected WorldWideName WWName = null;
	protected String chassisName = null;
	/**
	 * 24-bit FC address; bits 16 to 23 are the domain that getPortByAddr compares. setFcAddress
	 * ignores changes while lockAddress is set.
	 */
	protected int fcAddress = 0;
	/**
	 * setFirstPortAddr keeps firstPortAddrStr in step; 0 renders as the localized unknown text.
	 */
	protected int firstPortAddr;
	protected String firstPortAddrStr = "";

	/**
	 * -1 until set; setNotInFabric resets it to 0.
	 */
	protected int domainId = -1;
	/**
	 * While true, setFcAddress drops every new address; setFcAddressAndLock sets it and
	 * unlockAddress clears it.
	 */
	private boolean lockAddress = false;

	/**
	 * Not used by the methods shown here.
	 */
	protected int fabricId = 0;
	/**
	 * Selects the physical port count in getPhysicalPortCount and the subclass in createChassis;
	 * saveVersionRequest may overwrite it from a version reply.
	 */
	protected int chassisType = -1;
	protected int chassisMode = NORMAL_MODE;
	protected int adminMode = NORMAL_MODE;
	protected int stageType = IOT_STAGE;

	/**
	 * Six raw bytes. setMacAddress also rebuilds macAddrStr, so the two fields must be set
	 * together through that method.
	 */
	protected byte[] macAddress = new byte[6];
	protected String macAddrStr = "";

	/**
	 * -1 until setTemperature stores a reading.
	 */
	protected int temperature = -1;
	/**
	 * calculateOverallStatus adds an overwarm alert for 1 and an overheat alert for 2; other
	 * values raise nothing.
	 */
	protected int temperatureStatus = 4;
	/**
	 * Null until setIpInfo; getEnabledIpFeature returns 0 while it is null.
	 */
	protected IPInfo ipInfo = null;
	protected DNSInfo dnsInfo = null;

	/**
	 * -1 means the fan count is unknown: getFanStatus and getFanDirection return 4 while it is
	 * negative, and getFanCount reports 0.
	 */
	protected int fanCount = -1;
	protected int powerSupplyCount = 0;
	protected int tempSensorCount = 0;
	/**
	 * Grown by setFanCount and setPowerSupplyCount and never shrunk, so their lengths can exceed
	 * the current counts.
	 */
	protected int[] fanStatus = new int[0];
	protected int[] fanDirection = new int[0];
	protected int[] powerSupplyStatus = new int[0];

	/**
	 * Read by isInOrderDeliverySet and set only through the protected setter.
	 */
	protected boolean inOrderDelivery = false;
	protected int beaconStatus = 0;

	/**
	 * Starts at 2, the unreachable status, so isReachable is false until a good reply sets it to
	 * 1.
	 */
	private int status = 2;

	/**
	 * UNKNOWN until the first setFirmwareVersion. A later change of version triggers updateAll,
	 * and calculateOverallStatus skips the unsupported-firmware alert while the version is
	 * unknown.
	 */
	protected FwVersion firmwareVersion = FwVersion.UNKNOWN;
	protected Date firmwareTimestamp;
	
	protected FwVersion pendingFwVersion = FwVersion.UNKNOWN;
	protected Date pendingFwTimestamp;
	/**
	 * Localized unknown text until setSwPromVersionString replaces it.
	 */
	protected String promSwVersionString = DeviceUtilities.getResource("Sanbox2.unknownLC");

	/**
	 * -1 until a version reply arrives; isInPromMode tests bit 0x400000 of it.
	 */
	protected int sysConfigRegister = -1;
	/**
	 * Stored from the version reply; isInPromMode requires it to be 0.
	 */
	protected int moduleAddr;

	/**
	 * getMaxRadiusTimeout returns 0 if this is set to null.
	 */
	protected RadiusServerInfo radiusInfo = new RadiusServerInfo();

	/**
	 * Fabric timeout values stored by their setters; the MFS setter is protected.
	 */
	protected int raTimeout = 0;
	protected int rtTimeout = 0;
	protected int edTimeout = 0;
	protected int mfsTimeout = 0;

	/**
	 * Null until setSnmpInfo, unlike snmpv3Info, which starts as an empty object.
	 */
	protected SnmpInfo snmpInfo = null;
	protected Snmpv3Info snmpv3Info = new Snmpv3Info();
	protected FCStatistics stats = null;
	/**
	 * -1 until set; getConfiguredDomainIdString renders it as a plain number.
	 */
	protected int configuredDomainId = -1;

	/**
	 * Holds one of the USER_AUTHENTICATION_* values.
	 */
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

	/**
	 * Holds both Long WWN keys and Integer FC address keys for the same entries, so a lookup must
	 * use the matching box type. Rebuilt only for the switch discovered by IP address.
	 */
	protected HashMap nameServerMap = null;
	/**
	 * 0 until setPrincipalSwitch stores a value.
	 */
	private int principalSwitch = 0;

	/**
	 * Set by setSysDesc; updateSysDesc asks attribute 337 to refresh it.
	 */
	protected String sysDesc;

	/**
	 * Indexed directly by chassisMode; four entries, so only modes 0 to 3 have a string.
	 */
	private static final String[] chassisModeStr = {
	    DeviceUtilities.getResource("Sanbox2.unknown"),
	    DeviceUtilities.getResource("Sanbox2.online"),
	    DeviceUtilities.getResource("Sanbox2.offline"),
	    DeviceUtilities.getResource("Sanbox2.test")
	};
	/**
	 * Indexed directly by adminMode, with the same four entries as chassisModeStr.
	 */
	private static final String[] adminModeStr = {
	    DeviceUtilities.getResource("Sanbox2.unknown"),
	    DeviceUtilities.getResource("Sanbox2.online"),
	    DeviceUtilities.getResource("Sanbox2.offline"),
	    DeviceUtilities.getResource("Sanbox2.test")
	};
	/**
	 * getStageTypeString falls back to the plain number for stage types beyond this array.
	 */
	private static final String[] stageTypeStr = {
	    DeviceUtilities.getResource("Sanbox2.unknown"),
	    DeviceUtilities.getResource("Sanbox2.slPrivateLoop"),
	    DeviceUtilities.getResource("Sanbox2.iot"),
	    DeviceUtilities.getResource("Sanbox2.cc")
	};
	// link state database entries
	protected EPortEntryList lsdb = new EPortEntryList();
	/**
	 * Zero-length array used only as the monitor for getLsdb and setLsdb.
	 */
	protected byte[] lsdbLock = new byte[0];

	// keeps track of various zone definitions
	// for operational zone configuration
	private ZoningConfig zoningConfig = new ZoningConfig();

	// **********************************************************
	// Port Binding Data Members
	private int portBindingMemberLimit = 0;

	/**
	 * Replaced wholesale by setSwitchBindingList; limits and state are kept in the fields below.
	 */
	private List switchBindingList = new Vector();

	// maximum amount of switch list size.
	private int switchBindingMemberLimit = 0;

	// possible states: E_Ports, F_Ports, all_Ports
	public static final int SWITCH_BINDING_STATE_EPORTS = 1;
	public static final int SWITCH_BINDING_STATE_FPORTS = 2;
	public static final int SWITCH_BINDING_STATE_ALLPORTS = 3;
	/**
	 * One of the SWITCH_BINDING_STATE_* values, starting with E_Ports only.
	 */
	private int switchBindingState = SWITCH_BINDING_STATE_EPORTS;

	/**
	 * Stored and read through its getter and setter only.
	 */
	private boolean switchBindingEnabled = false;

	/**
	 * setTransparentMode refreshes port capabilities and fires event 496 only when the value
	 * changes; applyTransparentPortMap requires it to be 1.
	 */
	private int transparentMode = 0;

	/**
	 * When true, registerForNotifications registers only notification 51 and returns.
	 */
	private boolean switchPingOnly;

	/**
	 * Set when the reply to group 34 arrives and cleared by setChassisStatus for any status other
	 * than 1.
	 */
	private boolean registeredForNotifications = false;

	/**
	 * -1 until setUpstreamPrincipal.
	 */
	private int upstreamPrincipal = -1;
	

	//***** Call Home
	
	private Vector callHomeProfiles = new Vector();
	/**
	 * -1 means not yet set; getMaxCallHomeProfiles and getMaxEmailsPerProfile return that as is.
	 */
	private int maxCallHomeProfiles = -1; // init values, just to make sure
	private int maxEmailsPerProfile = -1; // these are never at these values
	
	/**
	 * Strings; isFaultLevelSupported searches them for Fault.
	 */
	private Vector callHomeProfileLevelOptions = new Vector();
	private boolean callHomeProfileInit = false;

	/**
	 * Stored and read through its getter and setter only.
	 */
	private int callHomeQueueCount = 0;
	private long queueDiskUsage = 0;
	/**
	 * Created on the first updateCallHomeMsgQueue call and reused afterwards.
	 */
	private CallHomeMsgQueueAttr msgQueueAttr = null;
    /**
     * Decided by receiveMessage from the reply to establishSession; false until such a reply
     * arrives.
     */
    private boolean useNewIpAddrFormat;
	
	// default to unknown
	protected int callHomeVersion = UNKNOWN;
	
	/**
	 * Created on first use by updateTRDevices or getTRDevices; isTRDeviceUpdateInProgress reports
	 * false while it is null.
	 */
	private TRDevicesAttr trDevicesAttr;
	private List trDevices = new Vector();

  /**

  Creates a new <CODE>Sanbox2</CODE> with the specified world wide name,
  type, management agent, and session number.

  @param   WWName

  Indicates the world wide name of this Fibre Chassis.

  @param   chassisType

  Indicates the type of this chassis.

  @param   utilAgent

  Indicates the management agent from the management workstation to this
  chassis.

  @param   sessionNumber

  Indicates the session number for the association between the management agent
  and chassis.

  */
  public Sanbox2 (WorldWideName WWName, int chassisType, UtilAgent utilAgent, int sessionNumber)
  {
    // WWName must not be null, because notifyTag is built from WWName.toString() below.
    this.WWName = WWName;
    this.chassisType = chassisType;
    chassisName = DeviceUtilities.getResource ("Sanbox2.unknownLC");
    // Gives the alert list a starting severity 4 entry so status text exists before any status
    // calculation.
    alertList.addEntry (new AlertEntry (4, new Date (), "unknown"));

    this.sessionNumber = sessionNumber;
    // Every registration string and every incoming notification check uses this tag.
    notifyTag  = WWName.toString();

    // getPhysicalPortCount depends on chassisType, which is set above; the base class throws
    // UnsupportedOperationException for types other than 8, 16, 25 and 30.
    createPortList();
    
    //Create the event handler
    eventHandler = new ChassisEventHandler(this);
    
    // Assigned before createAttrs because several attributes receive this.utilAgent in their
    // constructors and would otherwise get null.
    this.utilAgent   = utilAgent;

    // Must run after eventHandler exists, since the zoning, security and feature-set attributes
    // take this.eventHandler.
    createAttrs();    

    // Registration comes last so no agent event reaches a chassis whose attributes are not built
    // yet.
    utilAgent.addComAgentListener (this);
  }

  /**

  Creates a new <CODE>Sanbox2</CODE> with the specified version request
  object, management agent, and session number.

  @param   versReq

  Indicates the version request holding the world wide name and type of this
  Fibre Chassis.

  @param   utilAgent

  Indicates the management agent from the management workstation to this
  chassis.

  @param   sessionNumber

  Indicates the session number for the association between the management agent
  and chassis.

  */
  public Sanbox2 (UtilMsgVersionReq versReq, UtilAgent utilAgent, int sessionNumber)
  {
    // The WWN passed to the main constructor equals the reply's WWN, so the mismatch check in
    // saveVersionRequest passes and the reply's address, type, MAC and stage fields are applied.
    this (new WorldWideName (versReq.getWWName()), versReq.getChassisType(), utilAgent, sessionNumber);

    //save the version request
    saveVersionRequest(versReq);  
  }

  /**

  Creates a new <CODE>Sanbox2</CODE> with the specified chassis name, world wide name,
  type, management agent, and session number.

  @param   chassisName

  Indicates the chassis name of this Fibre Chassis.

  @param   WWName

  Indicates the World Wide Name of this Fibre Chassis.

  @param   type

  Indicates the type of this chassis.

  @param   utilAgent

  Indicates the management agent from the management workstation to this
  chassis.

  @param   sessionNumber

  Indicates the session number for the association between the management agent
  and chassis.

  */
  public Sanbox2 (String chassisName, WorldWideName WWName, int type, UtilAgent utilAgent, int sessionNumber)
  {
    // The main constructor has already stored the localized unknown name; a null chassisName keeps
    // it.
    this (WWName, type, utilAgent, sessionNumber);
    if (chassisName != null)
    {
      this.chassisName = chassisName;
    }
  }

  /**

  Returns <CODE>true</CODE> if this chassis is
  registered for notifications.

  */
  public boolean areRegisteredForNotifications()
  {
    return registeredForNotifications;
  }
// -------------------------------------------------------------------------
/**
 * Returns the session number for this chassis.
 */
public int getSessionNumber() {
	return sessionNumber;
}


  //-------------------------------------------------------------------------
  /**

  Disposes this chassis.
  <OL>
  <LI> Removes this from the listener list of the management agent.
  </OL>

  @see     #unRegisterForNotifications

  */
  public void dispose()
  {
    // Only the agent listener is removed; notification registrations on the switch are left as
    // they are.
    utilAgent.removeComAgentListener (this);
  }

  public Sanbox2Archiver getArchiver()
  {
    return archiver;
  }

  /**

  Returns <CODE>true</CODE> if the <B>SML</B> connection corresponding
  to version &quot;0&quot; should be used
  to communicate with this chassis.

  <P>
  This method is intended to be overridden in sub-classes that represent versions
  of firmware that need to use Version 0 <B>SML</B> commands.

  */
  public boolean useVersion_0()
  {
    // The base class always answers false.
    return false;
  }


  /**

  Returns <CODE>true</CODE> if this chassis supports IPV6 and/or DNS functionality.

  */
  public boolean supportsIpv6OrDns()
  {
    // Each getFeatureSet call looks up attribute 403 again; the attribute's feature set must be
    // present, or this throws.
    return getFeatureSet().getIpv6Feature() || getFeatureSet().getDnsFeature();
  }

  /**

  Returns <CODE>true</CODE> if this chassis supports merge mode 'Brocade Merge' mode.
  
  */
  public boolean supportsBrocadeMergeMode()
  {
    return getFeatureSet().getInterop_1Feature();
  }
  
  /**

   Returns <CODE>true</CODE> if this chassis supports modes non-sw2legacy merge mode.
   
   */

  public boolean supportsNonSw2Legacy()
  {
	// Answers exactly like supportsBrocadeMergeMode.
	return supportsBrocadeMergeMode();  	
  }

  

  /**

  Returns <CODE>true</CODE> if this chassis supports merge mode 'McData Merge' mode.
  
  */
  public boolean supportsMcDataMergeMode()
  {
    return getFeatureSet().getInterop_2Feature();
  }  
 

  //-------------------------------------------------------------------------
  /**

  Returns the (2 level domain ID) domain ID support for
  this chassis.
  The domain ID support tells this class how to interpret the domain ID in the
  WWN for this chassis. 

  @see     #setDomainID239Support

  */
  public int getDomainID239Support()
  {
    return domainID239Support;
  }

  //-------------------------------------------------------------------------
  /**

  Sets the (2 level domain ID) domain ID support for
  this chassis. The domain ID support tells this class how to interpret the domain ID in the
  WWN for this chassis.
  
  @see     #getDomainID239Support

  */
  public void setDomainID239Support(int domainID239Support)
  {
    this.domainID239Support = domainID239Support;
  }

  //-------------------------------------------------------------------------
  /**

  Sets the profiles configured on the swicth.
  
  @see     #getCallHomeProfiles

  */  
  public void setCallHomeProfiles(Vector profiles)
  {
    callHomeProfiles = profiles;
  }
  
  //-------------------------------------------------------------------------
  /**

  Returns the call-home profiles configured on the switch.
  
  @see     #setCallHomeProfiles

  */  
  public Vector getCallHomeProfiles()
  {
    return callHomeProfiles;   
  }

  //-------------------------------------------------------------------------
  /**

  Sets the call home feature version.

  @see     #getCallHomeVersion

  */  
	public void setCallHomeVersion(int callHomeVersion)
	{
    	this.callHomeVersion = callHomeVersion;
	}

  //-------------------------------------------------------------------------
  /**

  Returns the call-home feature version this switch supports

  @see     #setCallHomeVersion
  
  */
	public int getCallHomeVersion()
	{
		return callHomeVersion;
	} 

  //-------------------------------------------------------------------------
  /**

  Remembers that this switch's call-home profiles were initialized.

  @see     #getCallHomeProfileInit
  
  */  
	public void setCallHomeProfileInit()
	{
    	this.callHomeProfileInit = true;
	}

  //-------------------------------------------------------------------------
  /**

  Returns true if the call-home profiles for this switch have been initialized.

  @see     #setCallHomeProfileInit
  
  */  
	public boolean getCallHomeProfileInit()
	{
		return callHomeProfileInit;
	} 

  //-------------------------------------------------------------------------
  /**
  
  Sets the maximum number of call-home profiles supported by this switch.
  
  @see     #getMaxCallHomeProfiles
  
  */  
  public void setMaxCallHomeProfiles(int maxCallHomeProfiles)
  {    
      this.maxCallHomeProfiles = maxCallHomeProfiles;          
  }
   
  //-------------------------------------------------------------------------
  /**
  
  Returns the max. call home profiles supported by this switch,
  or -1 if it has not been set.
  
  @see     #setMaxCallHomeProfiles
  
  */    
  public int getMaxCallHomeProfiles()
  {
    return maxCallHomeProfiles;
  }

  //-------------------------------------------------------------------------
  /**
  
  Sets the maximum number of EmailIds that can be associated with a 
  call-home profile supported by this switch.
  
  @see     #getMaxEmailsPerProfile
  
  */  
  public void setMaxEmailsPerProfile(int maxEmailsPerProfile)
  {
    this.maxEmailsPerProfile = maxEmailsPerProfile;           
  }
  
  //-------------------------------------------------------------------------
  /**
  
  Returns the max. EmailIDs that can be associated with a 
  call-home profile supported by this switch,
  or -1 if it has not been set.
  
  @see     #setMaxEmailsPerProfile
  
  */
  public int getMaxEmailsPerProfile()
  {
    return maxEmailsPerProfile;
  }
    
  //-------------------------------------------------------------------------
  public boolean applyChassisMode (int mode)
  {
    // No message is sent and mode is not read; the method returns true as written.
    boolean status = true;

    return status;
  }

  /**

  Applies the specified loopback test to the specified port.  Should be used
  with caution because this could wreak havoc with connected fibre channel
  devices.

  @param   portNumber

  Indicates the port number associated with the specified loopback test.

  @param   testNumber

  Indicates the loopback test number to be turned on for the specified port.

  @return  <CODE>true</CODE> if command sent successfully;
  <CODE>false</CODE> otherwise.

  @see     LoopbackTestAttr#applyLoopbackTest

  */
  public boolean applyLoopbackTest (int portNumber, int testNumber)
  {
    // Attribute 285 is the LoopbackTestAttr; getAttr returns null if no attribute with that key
    // was registered, and the call would then throw NullPointerException.
    return ((LoopbackTestAttr)getAttr (285)).applyLoopbackTest (portNumber, testNumber);
  }

  /**

  Applies the specified loopback test to the specified port.  Should be used
  with caution because this could wreak havoc with connected fibre channel
  devices.

  @param   portNumber

  Indicates the port number associated with the specified loopback test.

  @param   testTime

  Indicates the length of time to run the specified loopback
  test on the specified port.

  @param   flags

  Indicates what device paths to use for this test.

  @param   errNumLimit

  Indicates the maximum number of errors to sustain before this test is
  stopped.

  @param   stopOnFirstError

  Indicates if this test should stop when the first error occurs (<CODE>true</CODE>)
  or if this test should continue running after an error occurs (<CODE>false</CODE>).

  @param   mode

  Indicates the test mode.

  @return  <CODE>true</CODE> if command sent successfully;
  <CODE>false</CODE> otherwise.

  @see     LoopbackTestAttr#applyLoopbackTest

  */
  public boolean applyLoopbackTest (int portNumber, long testTime, int flags, long errNumLimit, boolean stopOnFirstError, int mode)
  {
    // Passes every setting straight to attribute 285, which builds and sends the test command.
    return ((LoopbackTestAttr)getAttr (285)).applyLoopbackTest (portNumber, testTime, flags, errNumLimit, stopOnFirstError, mode);
  }

  /**

  Applies the specified loopback test to the specified port.  Should be used
  with caution because this could wreak havoc with connected fibre channel
  devices.

  @param   portNumber

  Indicates the port number associated with the specified loopback test.

  @param   testTime

  Indicates the length of time to run the specified loopback
  test on the specified port.

  @param   flags

  Indicates what device paths to use for this test.

  @param   stopOnFirstError

  Indicates if this test should stop when the first error occurs (<CODE>true</CODE>)
  or if this test should continue running after an error occurs (<CODE>false</CODE>).

  @param   mode

  Indicates the test mode.

  @return  <CODE>true</CODE> if command sent successfully;
  <CODE>false</CODE> otherwise.

  @see     LoopbackTestAttr#applyLoopbackTest

  */
  public boolean applyLoopbackTest (int portNumber, long testTime, int flags, boolean stopOnFirstError, int mode)
  {
    // Same as the overload above but without an error count limit.
    return ((LoopbackTestAttr)getAttr (285)).applyLoopbackTest (portNumber, testTime, flags, stopOnFirstError, mode);
  }

  /**

  Applies the specified ONLINE loopback test to the specified port.  Should be
  used with caution because this could wreak havoc with connected fibre channel
  devices.

  @param   portNumber

  Indicates the port number associated with the specified loopback test.

  @param   testTime

  Indicates the length of time to run the specified loopback
  test on the specified port.

  @param   flags

  Indicates what device paths to use for this test.

  @param   errNumLimit

  Indicates the maximum number of errors to sustain before this test is
  stopped.

  @param   stopOnFirstError

  Indicates if this test should stop when the first error occurs (<CODE>true</CODE>)
  or if this test should continue running after an error occurs (<CODE>false</CODE>).

  @return  <CODE>true</CODE> if command sent successfully;
  <CODE>false</CODE> otherwise.

  @see     LoopbackTestAttr#applyLoopbackTest

  */
  public boolean applyOnlineLoopbackTest (int portNumber, long testTime, int flags, long errNumLimit, boolean stopOnFirstError)
  {
    // Mode 3 is ONLINE_LOOPBACK_TEST.
    return applyLoopbackTest (portNumber, testTime, flags, errNumLimit, stopOnFirstError, 3);
  }

  /**

  Applies the specified ONLINE loopback test to the specified port.  Should be
  used with caution because this could wreak havoc with connected fibre channel
  devices.

  @param   portNumber

  Indicates the port number associated with the specified loopback test.

  @param   testTime

  Indicates the length of time to run the specified loopback
  test on the specified port.

  @param   flags

  Indicates what device paths to use for this test.

  @param   stopOnFirstError

  Indicates if this test should stop when the first error occurs (<CODE>true</CODE>)
  or if this test should continue running after an error occurs (<CODE>false</CODE>).

  @return  <CODE>true</CODE> if command sent successfully;
  <CODE>false</CODE> otherwise.

  @see     LoopbackTestAttr#applyLoopbackTest

  */
  public boolean applyOnlineLoopbackTest (int portNumber, long testTime, int flags, boolean stopOnFirstError)
  {
    // Mode 3 is ONLINE_LOOPBACK_TEST, without an error count limit.
    return applyLoopbackTest (portNumber, testTime, flags, stopOnFirstError, 3);
  }
 
  /**

  Stops the loopback test(s) currently running on the specifed port.  Should be
  used with caution because this could wreak havoc with connected fibre channel
  devices.

  @param   portNumber

  Indicates the port number to stop any loopback test currently running.

  @return  <CODE>true</CODE> if command sent successfully;
  <CODE>false</CODE> otherwise.

  @see     LoopbackTestAttr#applyStopLoopbackTest

  */
  public boolean applyStopLoopbackTest (int portNumber)
  {
    // Attribute 285 builds the stop command for the given port.
    return ((LoopbackTestAttr)getAttr (285)).applyStopLoopbackTest(portNumber);
  }


  public boolean applySwitchTest(int testNumber)
  {
    // The switch, blade and port test methods all throw UnsupportedOperationException in this
    // class, so a caller holding a plain Sanbox2 must expect that exception.
    throw new UnsupportedOperationException();
  }

  public boolean applySwitchTest(boolean noRepeat, long testTime, int flags, long errNumLimit, boolean stopOnFirstError, int mode){
    throw new UnsupportedOperationException();
  }

  public boolean applySwitchTest(boolean noRepeat, long testTime, int flags, boolean stopOnFirstError, int mode){
    throw new UnsupportedOperationException();
  }

  public boolean updateSwitchTestStatus(){
    throw new UnsupportedOperationException();
  }
  public boolean updateSwitchDiagStatus(){
    throw new UnsupportedOperationException();
  }
  public boolean applyStopSwitchTest() {
    throw new UnsupportedOperationException();
  }
  
  
  public boolean applyBladeTest(int bladeNumber, int testNumber)
  {
    throw new UnsupportedOperationException();
  }
                                                                                                                                     
  public boolean applyBladeTest(int bladeNumber, boolean noRepeat, long testTime, int flags, long errNumLimit, boolean stopOnFirstError, int mode){
    throw new UnsupportedOperationException();
  }
                                                                                                                                     
  public boolean applyBladeTest(int bladeNumber, boolean noRepeat, long testTime, int flags, boolean stopOnFirstError, int mode){
    throw new UnsupportedOperationException();
  }
                                                                                                                                     
  public boolean applyStopBladeTest(int bladeNumber) {
    throw new UnsupportedOperationException();
  }
                                                                                                                                     
  public boolean updateBladeTestStatus(ThunderBlade bladeNumber){
    throw new UnsupportedOperationException();
  }


  public boolean applyPortTest(int portNumber, int testNumber)
  {
    throw new UnsupportedOperationException();
  }

  public boolean applyPortTest(int portNumber, boolean noRepeat, long testTime, int flags, long errNumLimit, boolean stopOnFirstError, int mode){
    throw new UnsupportedOperationException();
  }

  public boolean applyPortTest(int portNumber, boolean noRepeat, long testTime, int flags, boolean stopOnFirstError, int mode){
    throw new UnsupportedOperationException();
  }

  public boolean applyStopPortTest(int portNumber) {
    throw new UnsupportedOperationException();
  }

  public boolean updatePortTestStatus(FCPort port){
    throw new UnsupportedOperationException();
  }


  //-------------------------------------------------------------------------
  /**

  Updates the chassis information.

  @return  <CODE>true</CODE> if the update was successful;
  <CODE>false</CODE> otherwise.

  @see     ChassisInfoAttr#update
  @see     Chassis#updateChassisInfo

  */
  public boolean updateChassisInfo()
  {
    // Attribute 200 is the ChassisInfoAttr, the same key receiveEvent refreshes on chassis
    // hardware notifications.
    return ((ChassisInfoAttr)getAttr (200)).update();
  }

  //-------------------------------------------------------------------------
  /**

  Updates the serial number of this chassis.

  @return  <CODE>true</CODE> if the update was successful;
  <CODE>false</CODE> otherwise.

  @see     SerialNumberAttr#update

  */
  public boolean updateSerialNumber()
  {
    // Attribute 206 is the SerialNumberAttr.
    return ((SerialNumberAttr)getAttr (206)).update();
  }

  //-------------------------------------------------------------------------
  /**

  Updates the chassis IP information.

  @return  <CODE>true</CODE> if the update was successful;
  <CODE>false</CODE> otherwise.

  @see     IPInfo
  @see     IPHost#updateIpInfo

  */
  public boolean updateIpInfo()
  {
    // Attribute 201 is the IpInfoAttr; receiveEvent and addressChanged hand the same attribute to
    // event 379.
    return ((IpInfoAttr)getAttr (201)).update();
  }


  //-------------------------------------------------------------------------
  /**

  Acts as an equivelant to calling <CODE>applyIpInfo(IPInfo,true)</CODE>

  @param   value

  The <CODE>IPInfo</CODE> object containing the address values to apply
  to this chassis.

  @return   <CODE>true</CODE> if the command is successfully sent
  <CODE>false</CODE> otherwise

  @see     IPInfo
  @see     #updateIpInfo
  @see     #applyIpInfo(IPInfo,boolean)

  */
  public boolean applyIpInfo(IPInfo value)
  {
    // Always commits.
    return applyIpInfo(value, true);
  }

  //-------------------------------------------------------------------------
  /**

  Applies the specified IP information, used both as the first and the third
  address space.

  @param   value

  The <CODE>IPInfo</CODE> object containing the address values to apply
  to this chassis.

  @param   commit

  Indicates if to save the change.

  @return   <CODE>true</CODE> if the command is successfully sent
  <CODE>false</CODE> otherwise

  @see     IPInfo
  @see     #updateIpInfo
  @see     #applyIpInfo(IPInfo,IPInfo,IPInfo,DNSInfo,boolean)

  */
  public boolean applyIpInfo(IPInfo value, boolean commit)
  {
    // The same IPInfo is passed as the first and the third address space, with no second space and
    // no DNS data.
    return ((IpInfoAttr)getAttr (201)).apply(value, null, value, null, commit);
  }
  
  /**

  Applies the specified IP and DNS information, saving the change.

  @param   ip1

  Indicates the IP address space.

  @param   ip2

  Indicates the IPV6 IP address space.

  @param   ip3

  Indicates the IPV6 IP address space.

  @param   dns

  * Indicates the DNS information.

  @return   <CODE>true</CODE> if the command is successfully sent
  <CODE>false</CODE> otherwise

  @see     IPInfo
  @see     #applyIpInfo(IPInfo,IPInfo,IPInfo,DNSInfo,boolean)

  */
  public boolean applyIpInfo(IPInfo ip1, IPInfo ip2, IPInfo ip3, DNSInfo dns)
  {
    // Always commits.
    return applyIpInfo(ip1, ip2, ip3, dns, true);
  }

  /**

  Applies the specified IP and DNS information.

  @param   ip1

  Indicates the IP address space.

  @param   ip2

  Indicates the IPV6 IP address space.

  @param   ip3

  Indicates the IPV6 IP address space.

  @param   dns

  Indicates the DNS information.

  @param   commit

  Indicates if to save the change.

  @return   <CODE>true</CODE> if the command is successfully sent
  <CODE>false</CODE> otherwise

  @see     IPInfo

  */
  public boolean applyIpInfo(IPInfo ip1, IPInfo ip2, IPInfo ip3, DNSInfo dns, boolean commit)
  {
    // All four address arguments go to attribute 201 unchanged; null entries are handled there.
    return ((IpInfoAttr)getAttr (201)).apply(ip1, ip2, ip3, dns, commit);
  }


  /**

  This method returns the configured Zoning database.

  @see Zones
  @see ZoningConfiguredAttr

  */
  public Zones getEportZoningDb()
  {
    // Attribute 378 is the configured zoning attribute; receiveEvent refreshes it after
    // notifications 2, 35 and 36.
    return ((ZoningConfiguredAttr)getAttr (378)).getZones();
  }

  /**

  This method returns the saved configured Zoning database.

  @see Zones
  @see ZoningConfiguredAttr

  */
  public Zones getEportZoningDbSaved()
  {
    // Attribute 378 keeps a saved copy of the configured zones next to the working one.
    return ((ZoningConfiguredAttr)getAttr (378)).getSavedZones();
  }

  //----------------------------------------------------------------------------

  public SecurityModel getSecurityDb()
  {
    // Attribute 386 holds the configured security database; 389 holds the active one.
    return ((SecurityConfiguredAttr)getAttr (386)).getSecurityDb();
  }

  public SecurityModel getActiveSecurityDb()
  {
    // Attribute 389 is the active security attribute.
    return ((SecurityActiveAttr)getAttr (389)).getActiveSecurityDb();
  }


  //----------------------------------------------------------------------------
  /**

  This method returns the activated Zoning database.

  @see Zones
  @see ZoningActiveAttr

  */
  public Zones getActiveEportZoning()
  {
    // Attribute 377 is the active zoning attribute.
    return ((ZoningActiveAttr)getAttr (377)).getZones();
  }
  
  /**

  This method applies the TR mapping entries in the specified TRMapList to
  the zoning database and activates the zone set holding them.

  If there is an active zone set, the mapping is put into the configured zone
  set of the same name; when that zone set is only active on the switch, a copy
  of it is created first. Otherwise a new zone set "TR_MAPPING_SET" holds the
  mapping.

  @param   trMapList
  This indicates the trMapList that needs to be applied to the switch.

  */

  
  public boolean applyTrMapList(TRMapList trMapList)
  {
    // Works on the configured database: the TR mapping is written into a zone set in it, and that
    // set is then applied and activated.
    Zones activeZones = getActiveEportZoning ();
    Zones cloneZones = getEportZoningDb();
    ZoneSet cloneZoneSet = null;
    // A null active zone set means nothing is active, and the mapping goes to a new set.
    ZoneSet activeZoneSet = activeZones.getActiveZoneSet ();
    if (activeZoneSet != null)
    {
      // Looks for the configured zone set with the same name as the active one.
      cloneZoneSet = cloneZones.findZoneSet(activeZones.getActiveZoneSet().getName ());
      // The active set is missing from the configured database, so it is rebuilt there zone by
      // zone before the mapping is added.
      if (cloneZoneSet == null)
      {
        // The active zoneset is only on the switch, construct a  clone

        cloneZoneSet =cloneZones.createZoneSet (activeZoneSet.getName ());
        // Each active zone is recreated by name, and its members are recreated from their storage
        // strings, so the copy is independent of the active database objects.
        int numZones = activeZoneSet.getNumberOfZones ();
        for (int i = 0; i < numZones; i++)
        {
          Zone activeZone = activeZoneSet.getZone (i);
          Zone clZone = cloneZones.createZone (activeZone.getName ());
          // copy the members of the active zone
          Vector members = new Vector ();

          ZoneMember activeMember = activeZone.getFirstMember ();
          // Walks the zone's members as a linked sequence until getNextMember returns null.
          while (activeMember != null)
          {
           ZoneMember clMember = cloneZones.createZoneMember (activeMember.getMemberStorageString ());
           members.add (clMember);

           activeMember = activeZone.getNextMember (activeMember);
          }
          // Members are added in one call per zone after all of them are collected.
          cloneZones.addZoneMembersToZone (clZone, members);
        }

      }

    }
    // Reached with null when nothing is active; TR_MAPPING_SET then holds the mapping.
    if (cloneZoneSet == null)
    {
        cloneZoneSet = cloneZones.createZoneSet("TR_MAPPING_SET");
    }
    // Writes the TR entries into the chosen set inside the configured database.
    cloneZones.setTRMappingInZoneSet(trMapList,cloneZoneSet);

    // Applies the whole configured database with full sync and activates the chosen set in the
    // same step.
    return applyEPortZoningAndActivateSet (cloneZones, true, cloneZoneSet);
  }

  //----------------------------------------------------------------------------
  /**

  This method returns the maximun number of TR mapping entries that can be added
  to fabric zoning DB.The return value is based on following 3 conditions:
  the maximum number of zones in the zonig DB
  the maximum number of zones in zone set
  the maximum number of members in zoning DB
  
  @see Zones
  @see ZoningActiveAttr
  @see ZoningConfiguredAttr
  @see Chassis#getTrMaxMapCount
  
  */
  
  public int getTrMaxMapCount()
  {
     // Bounded by three limits, each measured without the TR mappings already present since those
     // are replaced. For example, with 2000 allowed zones, 500 existing zones of which 20 are TR,
     // a cloned active set of 300 zones under a per-set limit of 1000, and 4000 of 10000 members
     // used: zones give 2000-(500-20)=1520, the set gives 1000-(300-20)=720, members give
     // 6000/3-20=1980, and the result is 720.
     ZoneSet active = ((ZoningActiveAttr)getAttr (377)).getZones().getActiveZoneSet();
     Zones zones = ((ZoningConfiguredAttr)getAttr (378)).getZones();
     ZoneSet clone = null;
     if (active != null)
     {
        clone = zones.findZoneSet (active.getName ());
     }
     int maxMembers = zones.getMaxNumberOfMembers();
     int maxZones = zones.getMaxZonesInSets();
     int maxTrMapNum = zones.getMaxNumberOfZones();
     
     TRMapList trMapList = getTrMapList();
     // Zone limit: the free zone slots plus the zones the current TR maps already occupy.
     maxTrMapNum = maxTrMapNum -(zones.getNumberOfZones()- trMapList.size());
     // The per-set limit applies only when the active set also exists in the configured database.
     if (clone != null)
     {
        maxTrMapNum = Math.min(maxTrMapNum,maxZones-(clone.getNumberOfZones()-trMapList.size()));
     }
     // Member limit: free members divided by three, since each mapping is counted as three members
     // here, minus the current mappings.
     maxTrMapNum = Math.min(maxTrMapNum,(maxMembers - zones.getMemberCount())/3 - trMapList.size());
     
     return maxTrMapNum;
  }
  
  
  

  //----------------------------------------------------------------------------
  /**

  This method returns TRMapList that is currently enabled in the fabric.

  @see Zones
  @see ZoningActiveAttr

  */
  public TRMapList getTrMapList()
  {
    return ((ZoningActiveAttr)getAttr (377)).getTRMapList();
  }



  /**

  This method sets the performance monitoring interval.

  @param pmInterval The interval at which the Sanbox sends
    performance monitoring information. Must be from 1 to 60; other
                    values are not sent.

  @return The command status, true or false.

  */
  public boolean applyPerfMonInterval (int pmInterval)
  {
    // Out-of-range values, such as 0 or 61, return false without sending anything.
    if ((pmInterval < 1) || (pmInterval > 60))
    {
      return false;
    }

    UtilMsgSml sml = new UtilMsgSml (this, this);
    sml.setGroupKey (85);
    sml.setSetCommand ();
    // For pmInterval 5 the command is Cmd.Switch.PerfTimer.5; receiveMessage reads word 3 of it,
    // the 5, back into perfMonInterval when the reply for group 85 is all OK.
    sml.addSmlCommand ("Cmd.Switch.PerfTimer." + Integer.toString (pmInterval));

    return (utilAgent.sendSml (sml));
  }

  /**

  This method stops the performance notification data stream.

  @return The command status, true or false.

  */
  public boolean stopPerformanceMonitoring()
  {
    // Builds one unregister request (ack on, register off) for each registered code in the
    // performance ranges; any other code in the list is skipped.
    UtilMsgSml sml = new UtilMsgSml (this, this);
    sml.setGroupKey (84);
    sml.setSetCommand ();
    int size = perfMonRegistrationList.size();
    for (int perfKeyRegistered = 0; perfKeyRegistered < size; perfKeyRegistered++)
    {
      int perfRegCode = ( (Integer) perfMonRegistrationList.elementAt(perfKeyRegistered)).intValue();
      switch(perfRegCode)
      {
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 105:
        case 106:
        case 107:
        case 108:
        case 109:
        case 110:
        case 111:
          sml.addSmlCommand (getRegString (perfRegCode, true, false));
      }
    }

    // The method returns false without sending when none of the listed codes is in 41 to 47 or
    // 105 to 111, which includes an empty list.
    if (sml.getNumberOfRequests() == 0)
    {
      return false;
    }
    // The list itself is emptied only when receiveMessage sees an all-OK reply to group 84.
    return (utilAgent.sendSml (sml));
  }
  //-------------------------------------------------------------------------
  private String getRegString(int regTypeInt, boolean ack, boolean register)
  {
    // Example: index 41 with ack false and register true gives notifySmlCommands[41] + "." +
    // notifyTag + "(" + tag of 41 + ")(NOACK).Ack.False.Reg.True"; with ack true the marker is
    // (ACK), or (405ACK) when the feature set has the 405 ack feature.
    String ackString = "(ACK)";
    if (!ack)
      ackString = "(NOACK)";
    else if (getFeatureSet().get405AckFeature())
      ackString = "(405ACK)";
    // The same tag appears inside parentheses in incoming notifications, which is how receiveEvent
    // finds the index again.
    return UtilMsgNotifySml.notifySmlCommands[regTypeInt] +
         "." + notifyTag +
         "(" + UtilMsgNotifySml.getNotifySmlTag (regTypeInt) + ")" +
         ackString + ".Ack." + (ack? "True":"False") +
         ".Reg." + (register? "True":"False");

  }

  /**

  This method creates the vector of notification types that will be registered
  by <CODE>registerForPerformanceNotifications()</CODE> when the performance
  monitoring feature is turned on.  Classes that extend Sanbox2 may override
  this method with something particular to their needs.

  @see #registerForPerformanceNotifications
  @see #stopPerformanceMonitoring

  */
  public boolean startPerformanceMonitoring()
  {
    // Replaces the list instead of adding to it, so calling this twice registers each code once.
    perfMonRegistrationList = new Vector();

    // Expanded performance data uses notification indices 105 to 111; otherwise 41 to 47 are used.
    // Both ranges are also the only codes the register and unregister loops accept.
    if (getFeatureSet().getExpPortPerfFeature())
    {
      perfMonRegistrationList.add (new Integer(105));
      perfMonRegistrationList.add (new Integer(106));
      perfMonRegistrationList.add (new Integer(107));
      perfMonRegistrationList.add (new Integer(108));
      perfMonRegistrationList.add (new Integer(109));
      perfMonRegistrationList.add (new Integer(110));
      perfMonRegistrationList.add (new Integer(111));
    }
    else
    {
      perfMonRegistrationList.add (new Integer(41));
      perfMonRegistrationList.add (new Integer(42));
      perfMonRegistrationList.add (new Integer(43));
      perfMonRegistrationList.add (new Integer(44));
      perfMonRegistrationList.add (new Integer(45));
      perfMonRegistrationList.add (new Integer(46));
      perfMonRegistrationList.add (new Integer(47));
    }
    // The result is that of the registration message only; the interval message sent first does
    // not affect it.
    return registerForPerformanceNotifications();
  }
   
  //-------------------------------------------------------------------------  
  /**
  
  @return <CODE>true</CODE> if performance monitoring is active for 
  this switch.
  
  */
  public boolean isPerformanceMonitoringActive()
  {
    return performanceMonitoringActive; 
  }   

  /**

  Register for DDM notifications.

  */
  public boolean registerForDDMNotifications()
  {
    UtilMsgSml sml = new UtilMsgSml(this,this);
    sml.setGroupKey(143);
    sml.setSetCommand();
    // Index 95 is registered without ack and unregistered with ack; receiveEvent passes its data
    // to attribute 451.
    sml.addSmlCommand(getRegString(95,false,true));
    return (utilAgent.sendSml( sml));
  }

  /**

  UnRegister for DDM notifications.

  */
  public boolean unregisterForDDMNotifications()
  {
    UtilMsgSml sml = new UtilMsgSml(this,this);
    sml.setGroupKey(144);
    sml.setSetCommand();
    sml.addSmlCommand(getRegString(95,true,false));
    return (utilAgent.sendSml( sml));
  }

  //-------------------------------------------------------------------------
  // registers the individual notifications in the perfMonRegistrationList

  protected boolean registerForPerformanceNotifications()
  {
    // the interval is applied before the registration is done
    applyPerfMonInterval( getPerfMonInterval() );
    // Every listed performance code is registered without ack; the reply sets
    // performanceMonitoringActive in receiveMessage.
    UtilMsgSml sml = new UtilMsgSml (this, this);
    sml.setGroupKey (83);
    sml.setSetCommand ();
    int size = perfMonRegistrationList.size();
    for (int perfKeyRegistered = 0; perfKeyRegistered < size; perfKeyRegistered++)
    {
      int perfRegCode = ( (Integer) perfMonRegistrationList.elementAt(perfKeyRegistered)).intValue();
      switch(perfRegCode)
      {
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 105:
        case 106:
        case 107:
        case 108:
        case 109:
        case 110:
        case 111:
          sml.addSmlCommand (getRegString (perfRegCode, false, true));
      }
    }
    return utilAgent.sendSml( sml);
  }

  //-------------------------------------------------------------------------
  /**

    Registers this Switch to only ping notifications.

    @see  #unRegisterForNotifications
    @see  #registerForNotifications

  */

  public void registerForSwitchPingOnly(boolean switchPingOnly)
  {
    // The flag is stored before re-registering so registerForNotifications sees it; both calls
    // send even to an unreachable switch.
    this.switchPingOnly = switchPingOnly;
    unRegisterForNotifications();
    registerForNotifications();
  }

  //-------------------------------------------------------------------------
  /**

  Unregisters this chassis for notifications.

  @see     #registerForNotifications

  */
  public boolean unRegisterForNotifications()
  {
    int regTypeInt;
    // sendEvenIfUnreachable lets the message go out while the chassis status is not reachable;
    // isTimedOut then uses the message's own timeout.
    UtilMsgSml sml = new UtilMsgSml(this, this);
    sml.sendEvenIfUnreachable(true);
    sml.setGroupKey(152);
    sml.setSetCommand();
    sml.addSmlCommand("Cmd.Switch.SessionMagic." + sessionNumber);
    // Sends an unregister entry for every index in notifySmlCommands, whatever was actually
    // registered.
    for (regTypeInt = 0; regTypeInt < UtilMsgNotifySml.notifySmlCommands.length; regTypeInt++)
    {
      sml.addSmlCommand(getRegString(regTypeInt, true, false));
    }
    boolean result = utilAgent.sendSml(sml);

    return result;
  }

  //-------------------------------------------------------------------------
  /**

  Registers this Switch, represented by a <CODE>Sanbox2</CODE> object,
  for notifications.  This is done by sending a
  <B>Register for Notification</B> command to the chassis for
  each possible notification.

  @return   <CODE>true</CODE> if registrations were successfully sent
            <CODE>false</CODE> otherwise

  @see     #unRegisterForNotifications
  @see     UtilMsgNotifySml#notifySmlCommands
  @see     #establishSession

  */
  public boolean registerForNotifications()
  {
   // tell the switch our new session number before we start any registrations
   establishSession();
   // establishSession goes out as its own message first and its result is not checked.
   UtilMsgSml sml = new UtilMsgSml(this, this);
   sml.sendEvenIfUnreachable(true);
   sml.setGroupKey(34);
   sml.setSetCommand();

    int regTypeInt;
    // Ping-only mode registers just index 51, without ack, and skips the performance registration
    // as well.
    if ( switchPingOnly )
    {
      sml.addSmlCommand( getRegString( 51, false, true));
      return utilAgent.sendSml( sml);
    }
    // Every index must appear in one of the cases below; an index missing from all of them reaches
    // default and is logged instead of registered.
    for (regTypeInt = 0; regTypeInt < UtilMsgNotifySml.notifySmlCommands.length; regTypeInt++)
    {
      switch( regTypeInt)
      {
        // notifications that are not registered here
        // (the performance keys are registered by registerForPerformanceNotifications)
        case 0:
        case 1:
        case 37:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 75:
        case 91:
        case 92:
        case 95:
        case 105:
        case 106:
        case 107:
        case 108:
        case 109:
        case 110:
        case 111:
          break;
        // Index 117 is registered only when the feature set reports SNMPv3.
        case 117:
          if ( getFeatureSet().getSNMPv3Feature() )
          {
            sml.addSmlCommand( getRegString( regTypeInt, true, true));
          }
          break;
        // These indices are registered unconditionally, with ack.
        case 2:
        case 4:
        case 5:
        case 6:
        case 7:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 38:
        case 48:
        case 49:
        case 50:
        case 59:
        case 60:
        case 61:
        case 62:
        case 63:
        case 64:
        case 67:
        case 68:
        case 69:
        case 70:
        case 71:
        case 72:
        case 73:
        case 74:
        case 76:
        case 77:
        case 78:
        case 79:
        case 80:
        case 81:
        case 82:
        case 83:
        case 84:
        case 85:
        case 86:
        case 87:
        case 88:
        case 89:
        case 90:
        case 93:
        case 98:
        case 99:
        case 100:
        case 101:
        case 102:
        case 103:
        case 104:
        case 114:
        case 115:
        case 116:
        case 118:
          sml.addSmlCommand( getRegString( regTypeInt, true, true));
          break;
        // only when the switch was discovered by its IP address
        case 3:
        case 53:
        case 65:
        case 66:
        case 112:
        case 113:
          if ( getDiscoveredByIpAddress())
          {
            sml.addSmlCommand( getRegString( regTypeInt, true, true));
          }
          break;
        // only for bladed switches
        case 8:
        // BladedSwitch subclasses get these three blade notifications.
        case 39:
        case 40:
          if ( this instanceof BladedSwitch )
          {
            sml.addSmlCommand( getRegString( regTypeInt, true, true));
          }
          break;
        // Indices 51 and 94 are registered without ack.
        case 51:
        case 94:
          sml.addSmlCommand( getRegString( regTypeInt, false, true));
          break;
        case 52:
          sml.addSmlCommand( getRegString( regTypeInt, true, true));
          break;
        // only for the connection switch of the fabric
        case 54:
        case 55:
        case 56:
        case 57:
        case 58:
        {
          // Only the fabric's connection switch registers these; a chassis not in FabricList skips
          // them.
          Fabric associatedFabric = FabricList.getFabric(this);
          if ( associatedFabric != null && this.equals(associatedFabric.getConnectionSwitch()))
          {
            sml.addSmlCommand(getRegString(regTypeInt, true, true));
          }
          break;
        }
        case 96:
        case 97:
          // Indices 96 and 97 depend on the enhanced diagnostics feature.
          if ( getFeatureSet().getEnhancedDiagsFeature() )
          {
            sml.addSmlCommand( getRegString( regTypeInt, true, true));
          }
          break;
        // Prints the index, the message and a stack trace to standard error, then leaves the index
        // unregistered.
        default: System.err.println("Unknown sml notification index (" + regTypeInt + ")");
          System.err.println("notification=" + sml);
          try {
            Exception e = new Exception();
            e.printStackTrace();
          } catch (Exception e) {}
          break;
      }
    }

    // With &= the performance registration is sent even if this message failed, and the method
    // returns true only if both succeed.
    boolean result = utilAgent.sendSml(sml);
    if (!perfMonRegistrationList.isEmpty())
    {
      result &= registerForPerformanceNotifications();
    }
    return result;
  }

  //-------------------------------------------------------------------------
  /**

  Establishes a new session, telling the chassis our session and IP address.

  @see #registerForNotifications

  */
  public boolean establishSession ()
  {
    // Goes out even when the chassis is not reachable, so a new session can be announced before
    // registrations.
    UtilMsgSml sml = new UtilMsgSml(this, this);
    sml.sendEvenIfUnreachable(true);
    sml.setGroupKey(158);
    sml.setSetCommand();
    sml.addSmlCommand("Cmd.Switch.SessionMagic." + sessionNumber); // session number.
    // receiveMessage sets useNewIpAddrFormat only when the second response's error code is 0 and
    // this request ends in True.
    sml.addSmlCommand("Cmd.System.NF-IPAddress.True");
    return utilAgent.sendSml(sml);
  }

    public void receiveEvent(ComAgentEvent event) {
        int eventType = event.getEventType();
        // Only event type 601, which carries a UtilMsgNotifySml, is handled; any other event type
        // is ignored.
        if (eventType == 601) {
            UtilMsgNotifySml sml = (UtilMsgNotifySml) event.getValue();
            // The first response has the form tag(name): for T(X) the tag is T and the name is X.
            String msgType = sml.getResponse(0).getResponse();
            int open = msgType.indexOf("(");
            int close = msgType.indexOf(")");
            if ((open < 0) || (close <= open)) {
                FabricUtilities.logMessage("Bad Notification:" + sml.getDataTransfered());
                return;
            }
            String tag = msgType.substring(0, open);
            String auName = msgType.substring(open + 1, close);
            // Notifications tagged for another chassis are dropped here.
            if (notifyTag.equals(tag) == false) {
                return;
            }
            // auType stays -1 for a name that matches no entry, and the switch below ignores that
            // index through its default branch.
            int auType = -1;
            for (int i = 0; i < UtilMsgNotifySml.notifySmlCommands.length; i++) {
                if (auName.equals(UtilMsgNotifySml.getNotifySmlTag(i))) {
                    auType = i;
                    break;
                }
            }
            String notifyText = sml.getResponseStr();
            // The text must hold at least two semicolons; the date between the first two is
            // removed, so a;date;rest becomes a;rest.
            int startOfDate = notifyText.indexOf(';');
            int endOfDate = notifyText.indexOf(';', startOfDate + 1);
            if ((startOfDate < 0) || (endOfDate <= startOfDate)) {
                FabricUtilities.logMessage("Bad Notification:" + sml.getDataTransfered());
                return;
            }
            // drop the date field between the first two separators
            notifyText = notifyText.substring(0, startOfDate + 1) + notifyText.substring(endOfDate + 1);
            // while notifications are ignored, only ping status and received alarms get through
            if (ignoreNotifications == true && auType != 51) {
                if (sml.isReceivedAlarm(auType) == false) {
                    return;
                }
            }

            // The address is taken from the notification before dispatch so handlers below see the
            // current FC address.
            int respFcAddr = sml.getResponseFcAddress();
            // The address is replaced whenever the incoming one is nonzero and differs, the same
            // test receiveMessage uses.
            if ((respFcAddr != getFcAddress()) && (respFcAddr != 0)) {
                setFcAddress(respFcAddr);
            }

            SwitchAttribute attr;
            String value;

            // Cases that end in break (2, 35 and 36) fall out to the configured zoning refresh
            // after the switch; cases that return skip it.
            switch (auType) {
                // Hands over the active zoning attribute, and after the break also the configured
                // one.
                case 2:
                    attr = getAttr(377);
                    eventHandler.fireChassisEvent(379, attr, true);
                    break;

                // Clears the name server time stamps and hands that attribute to event 379.
                case 3:
                case 53:
                case 65:
                case 66:
                    requestNameServerUpdate();
                    return;

                case 4:
                    eventHandler.fireChassisEvent(244, null, true);
                    return;

                // updateAll only fires event 291.
                case 5:
                case 6:
                case 7:
                case 11:
                case 31:
                case 67:
                    updateAll();
                    return;

                case 8:
                case 40:
                    processBladeChange();
                    eventHandler.fireChassisEvent(484, null, true);
                    return;

                // Port speeds (225) and port info (269) are handed over, plus the ICC attribute
                // (515) on a Thunder with the ICC feature, and then event 483 fires.
                case 9:
                    attr = getAttr(225);
                    eventHandler.fireChassisEvent(379, attr, true);

                    attr = getAttr(269);
                    eventHandler.fireChassisEvent(379, attr, true);

                    if (this instanceof Thunder) {
                        FeatureSet featureSet = getFeatureSet();
                        if (featureSet.getICCFeature()) {
                            attr = getAttr(515);
                            // Attribute 515 may not be registered, so null is checked before
                            // firing.
                            if (attr != null) {
                                eventHandler.fireChassisEvent(379, attr, true);
                            }
                        }
                    }
                    eventHandler.fireChassisEvent(483, null, true);
                    return;

                // Same refresh as case 9 but without event 483.
                case 10:
                    attr = getAttr(225);
                    eventHandler.fireChassisEvent(379, attr, true);
                    attr = getAttr(269);
                    eventHandler.fireChassisEvent(379, attr, true);
                    if (this instanceof Thunder) {
                        FeatureSet featureSet = getFeatureSet();
                        if (featureSet.getICCFeature()) {
                            attr = getAttr(515);
                            if (attr != null) {
                                eventHandler.fireChassisEvent(379, attr, true);
                            }
                        }
                    }
                    return;

                case 12:
                    attr = getAttr(213);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                // The date-stripped text goes to both the zoning merge handler (377) and the
                // security handler (389), then out as event 262.
                case 13:
                    attr = getAttr(377);
                    ((ZoningActiveAttr) attr).receivedZoningMergeAlarm(notifyText);
                    attr = getAttr(389);
                    ((SecurityActiveAttr) attr).receivedSecurityAlarm(notifyText);
                    eventHandler.fireChassisEvent(262, notifyText, true);
                    return;

                // Blade changes first update the blade state, then fall through to the chassis
                // info refresh and the alarm text event.
                case 70:
                case 71:
                    processBladeChange();
                    // falls through

                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                    attr = getAttr(200);
                    eventHandler.fireChassisEvent(379, attr, true);
                    // falls through

                case 14:
                case 15:
                case 17:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 58:
                case 68:
                case 69:
                case 72:
                case 73:
                case 74:
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                case 83:
                    eventHandler.fireChassisEvent(262, notifyText, true);
                    return;

                // Fires event 437 as well as the common alarm text event.
                case 16:
                    eventHandler.fireChassisEvent(437, notifyText, true);
                    eventHandler.fireChassisEvent(262, notifyText, true);
                    return;

                case 32: {
                    // Field 4 must be a decimal port number; Integer.parseInt is not guarded here,
                    // and getPort returns null for a number outside the port list.
                    String portString = sml.getResponse(4).getResponse();
                    FCPort port = getPort(Integer.parseInt(portString));
                    if ((port != null) && port.isViewable()) {
                        eventHandler.fireChassisEvent(336, Integer.valueOf(portString), true);

                        attr = getAttr(269);
                        eventHandler.fireChassisEvent(379, attr, true);
                        if (this instanceof Thunder) {
                            FeatureSet featureSet = getFeatureSet();
                            if (featureSet.getICCFeature()) {
                                attr = getAttr(515);
                                if (attr != null) {
                                    eventHandler.fireChassisEvent(379, attr, true);
                                }
                            }
                        }
                    }
                }
                    return;

                case 33: {
                    String response = sml.getResponse(4).getResponse();
                    int portNumber = Integer.parseInt(response);
                    FCPort port = getPort(portNumber);
                    // Only configurable ports report loopback results; field 5 reads Passed for
                    // success, and any other text counts as a failure while still being stored as
                    // the test status.
                    if ((port != null) && port.isConfigurable()) {
                        // extract remainder of the notification data
                        response = sml.getResponse(5).getResponse();
                        boolean result = response.equals("Passed");

                        // now we can create the result object
                        LoopbackPortTestResult testResult = new LoopbackPortTestResult(portNumber, result);
                        testResult.setTestDone(true);
                        testResult.setTestStatus(response);
                        testResult.setTestCompleteNotification(true);

                        // finally we alert those interested that a test has completed
                        eventHandler.fireChassisEvent(279, testResult, sml.getErrorType());
                    }
                }
                    return;

                case 34:
                    attr = getAttr(333);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                // Ends with the configured zoning refresh after the switch.
                case 35:
                case 36:
                    break;

                case 37: {
                    FwLoadError fwErr = new FwLoadError(sml.getResponse(5).getResponse());
                    // Error code 1 refreshes the flash version (240) and drops the error, so event
                    // 281 fires with no error.
                    if (fwErr.getError() == 1) {
                        attr = getAttr(240);
                        eventHandler.fireChassisEvent(379, attr, true);
                        fwErr = null;
                    }
                    eventHandler.fireChassisEvent(281, null, fwErr);
                }
                    return;

                case 38:
                case 114:
                case 115:
                    try {
                        // Addresses are taken only when the agent's connection switch is this
                        // chassis; fields from index 5 onward each hold one address.
                        if (utilAgent.getConnectionWwn().equals(getWWName())) {
                            ArrayList<InetAddress> addresses = new ArrayList<InetAddress>();
                            for (int i = 5; i < sml.getNumberOfResponses(); i++) {
                                String address = SwitchAttribute.smlToIP(sml.getResponse(i).getResponse());
                                // An unset address is left out; resolved, it would name this machine.
                                if (address.length() > 0)
                                    addresses.add(InetAddress.getByName(address));
                            }
                            addressChanged(addresses);
                        }
                    } catch (Exception e) {
                        System.err.println("switch=" + this.getChassisName() + ": exception thrown handling notification");
                    }
                    return;

                // The hook is empty in this class.
                case 39:
                    bladeTestDone(sml);
                    return;

                // Indices 41 to 47 map in order to events 321 to 327, each with one hex-decoded
                // value per physical port.
                case 41: {
                    long[] perfData = extractPerfMonValues(sml);
                    eventHandler.fireChassisEvent(321, perfData, true);
                }
                    return;

                case 42: {
                    long[] perfData = extractPerfMonValues(sml);
                    eventHandler.fireChassisEvent(322, perfData, true);
                }
                    return;

                case 43: {
                    long[] perfData = extractPerfMonValues(sml);
                    eventHandler.fireChassisEvent(323, perfData, true);
                }
                    return;

                case 44: {
                    long[] perfData = extractPerfMonValues(sml);
                    eventHandler.fireChassisEvent(324, perfData, true);
                }
                    return;

                case 45: {
                    long[] perfData = extractPerfMonValues(sml);
                    eventHandler.fireChassisEvent(325, perfData, true);
                }
                    return;

                case 46: {
                    long[] perfData = extractPerfMonValues(sml);
                    eventHandler.fireChassisEvent(326, perfData, true);
                }
                    return;

                case 47: {
                    long[] perfData = extractPerfMonValues(sml);
                    eventHandler.fireChassisEvent(327, perfData, true);
                }
                    return;

                case 48: {
                    String strPort = sml.getResponse(4).getResponse();
                    // Only viewable ports are refreshed; the port is passed as a one-element
                    // array.
                    FCPort fc_port = getPort(Integer.parseInt(strPort));
                    if ((fc_port != null) && (fc_port.isViewable())) {
                        int[] ports = new int[1];
                        ports[0] = new Integer(strPort).intValue();
                        updatePortStatistics(ports);
                    }
                }
                    return;

                case 49:
                    attr = getAttr(343);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 50: {
                    FwLoadError fwErr = null;
                    // Error 1 means success here: the flash version is refreshed and event 281
                    // carries no error; any other result becomes error code 99 carrying the
                    // field's text.
                    if (new FwLoadError(sml.getResponse(5).getResponse()).getError() == 1) {
                        attr = getAttr(240);
                        eventHandler.fireChassisEvent(379, attr, true);
                    } else {
                        fwErr = new FwLoadError(99, sml.getResponse(5).getResponse());
                    }
                    eventHandler.fireChassisEvent(281, null, fwErr);
                }
                    return;

                case 51: {
                    // Refreshed before anything else so isReachable and isTimedOut see the switch
                    // as alive even when the status field is missing.
                    lastPing = System.currentTimeMillis();

                    // A status field exists only from six responses on; None resets the counter,
                    // Waiting and Busy raise it, and any other text leaves busyStatus unchanged.
                    if (sml.getNumberOfResponses() > 5) {
                        int oldBusyStatus = busyStatus;

                        value = sml.getResponse(5).getResponse();
                        if (value.equals("None")) {
                            pingStatusNotNone = 0;
                            busyStatus = 1;
                        } else if (value.equals("Waiting")) {
                            pingStatusNotNone++;
                            busyStatus = 3;
                        } else if (value.equals("Busy")) {
                            pingStatusNotNone++;
                            busyStatus = 2;
                        }

                        eventHandler.fireChassisEvent(434, new Integer(busyStatus), true);

                        // Four Busy pings in a row give counts 1 to 4: the first changes the
                        // status and recalculates, the next two do not, and the fourth, being
                        // above 3, recalculates again and is the first to get the busy alert.
                        if ((pingStatusNotNone > 3) || (busyStatus != oldBusyStatus)) {
                            calculateOverallStatus();
                        }
                    }
                }
                    return;

                // Attribute 367 holds the user accounts.
                case 52:
                    attr = getAttr(367);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 54:
                case 55:
                case 56: {
                    Fabric fabric = FabricList.getFabric(this);
                    // FDMI list (388) refreshes only on the connection switch with firmware 3.0 or
                    // later.
                    if ((fabric != null) && equals(fabric.getConnectionSwitch()) && (firmwareVersion.compareTo(FwVersion.V3_0) >= 0)) {
                        attr = getAttr(388);
                        eventHandler.fireChassisEvent(379, attr, true);
                    }
                }
                    return;

                // Security parameters (391) and active security (389) are refreshed, then this
                // falls through to the configured security refresh.
                case 59:
                    attr = getAttr(391);
                    eventHandler.fireChassisEvent(379, attr, true);
                    attr = getAttr(389);
                    eventHandler.fireChassisEvent(379, attr, true);
                    // falls through

                case 62:
                case 63:
                    attr = getAttr(386);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 60:
                    attr = getAttr(389);
                    ((SecurityActiveAttr) attr).receivedSecurityAlarm(notifyText);
                    eventHandler.fireChassisEvent(262, notifyText, true);
                    return;

                // Security parameters, port binding (449) and switch binding (442) are refreshed
                // together.
                case 61:
                    attr = getAttr(391);
                    eventHandler.fireChassisEvent(379, attr, true);
                    attr = getAttr(449);
                    eventHandler.fireChassisEvent(379, attr, true);
                    attr = getAttr(442);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 64:
                    attr = getAttr(401);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                // Event 420 carries true only when field 5 reads Passed.
                case 84:
                    eventHandler.fireChassisEvent(420, null, sml.getResponse(5).getResponse().equals("Passed"));
                    return;

                case 85:
                    attr = getAttr(424);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                // The switch log is cleared before it is handed over for reloading.
                case 86:
                    attr = getAttr(424);
                    ((SwitchLogAttr) attr).resetSwitchLog();
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                // Fires 291 through updateAll, then 425.
                case 87:
                    updateAll();
                    eventHandler.fireChassisEvent(425, null, true);
                    return;

                case 88:
                    attr = getAttr(426);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 89:
                    attr = getAttr(432);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 90:
                    attr = getAttr(446);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                // The ping result parses the notification itself; its success flag becomes the
                // event's status.
                case 91: {
                    FCPingResult pingResult = new FCPingResult(sml);
                    eventHandler.fireChassisEvent(454, pingResult, pingResult.wasSuccessful());
                }
                    return;

                case 92: {
                    FCTraceResult traceResult = new FCTraceResult(sml);
                    eventHandler.fireChassisEvent(456, traceResult, traceResult.wasSuccessful());
                }
                    return;

                // Feature set (403) and port info are refreshed, plus ICC ports on a Thunder with
                // the ICC feature.
                case 93:
                    attr = getAttr(403);
                    eventHandler.fireChassisEvent(379, attr, true);
                    attr = getAttr(269);
                    eventHandler.fireChassisEvent(379, attr, true);
                    if (this instanceof Thunder) {
                        FeatureSet featureSet = getFeatureSet();
                        if (featureSet.getICCFeature()) {
                            attr = getAttr(515);
                            if (attr != null) {
                                eventHandler.fireChassisEvent(379, attr, true);
                            }
                        }
                    }
                    return;

                case 94: {
                    int portNumber = Integer.parseInt(sml.getResponse(4).getResponse());
                    FCPort port = getPort(portNumber);
                    if ((port != null) && port.isViewable()) {
                        // A new MediaInfoAttr for that single port is handed over, not the
                        // registered attribute 451.
                        MediaInfoAttr mediaAttr = new MediaInfoAttr(this, portNumber);
                        eventHandler.fireChassisEvent(379, mediaAttr, true);
                    }
                }
                    return;

                case 95:
                    ((MediaInfoAttr) getAttr(451)).saveDDMRefreshSml(sml);
                    eventHandler.fireChassisEvent(476, null, true);
                    return;

                case 96:
                    switchTestDone(sml);
                    return;

                case 97:
                    // The hook is empty here; port info is refreshed afterwards anyway.
                    portTestDone(sml);

                    attr = getAttr(269);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 98:
                    attr = getAttr(489);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 99:
                    // Stays true until setChassisStatus moves the status away from 1.
                    failoverImminent = true;
                    eventHandler.fireChassisEvent(262, notifyText, true);
                    return;

                case 101:
                    attr = getAttr(517);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 102:
                    attr = getAttr(519);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 103: {
                    // Fields 5 and 6 carry the two status strings passed to the call-home
                    // attribute.
                    String status1 = sml.getResponse(5).getResponse();
                    String status2 = sml.getResponse(6).getResponse();
                    ((CallHomeAttr) getAttr(517)).applyComplete(status1, status2, null);
                }
                    return;

                case 104:
                    attr = getAttr(523);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                // Indices 105 to 111 map in order to events 529 to 535 with raw strings per port.
                case 105: {
                    String[] expPerfData = extractExpPerfMonValues(sml);
                    eventHandler.fireChassisEvent(529, expPerfData, true);
                }
                    return;

                case 106: {
                    String[] expPerfData = extractExpPerfMonValues(sml);
                    eventHandler.fireChassisEvent(530, expPerfData, true);
                }
                    return;

                case 107: {
                    String[] expPerfData = extractExpPerfMonValues(sml);
                    eventHandler.fireChassisEvent(531, expPerfData, true);
                }
                    return;

                case 108: {
                    String[] expPerfData = extractExpPerfMonValues(sml);
                    eventHandler.fireChassisEvent(532, expPerfData, true);
                }
                    return;

                case 109: {
                    String[] expPerfData = extractExpPerfMonValues(sml);
                    eventHandler.fireChassisEvent(533, expPerfData, true);
                }
                    return;

                case 110: {
                    String[] expPerfData = extractExpPerfMonValues(sml);
                    eventHandler.fireChassisEvent(534, expPerfData, true);
                }
                    return;

                case 111: {
                    String[] expPerfData = extractExpPerfMonValues(sml);
                    eventHandler.fireChassisEvent(535, expPerfData, true);
                }
                    return;

                case 112:
                case 113:
                    attr = getAttr(541);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 116:
                    attr = getAttr(201);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 117:
                    attr = getAttr(544);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                case 118:
                    attr = getAttr(548);
                    eventHandler.fireChassisEvent(379, attr, true);
                    return;

                // Unknown indices, including -1, are dropped without the configured zoning
                // refresh.
                default:
                    return;
            }
            // Reached only from the cases that end in break.
            attr = getAttr(378);
            eventHandler.fireChassisEvent(379, attr, true);
            return;
        }
    }

    /**
     * Replaces addresses per family: if the agent holds IPv4 A and IPv6 B and the notification
     * brings IPv4 C, A is removed, B is kept and C is added. An empty list changes nothing but
     * still stores the list and fires the event.
     */
    public void addressChanged(List addresses) {
        boolean foundIpv4 = false;
        boolean foundIpv6 = false;

        List ipAddresses = utilAgent.getIpAddresses();

        // what are we being sent?
        for (int i = 0; i < addresses.size(); i++) {
            InetAddress addr = (InetAddress) addresses.get(i);
            if (addr instanceof Inet4Address)
                foundIpv4 = true;
            if (addr instanceof Inet6Address)
                foundIpv6 = true;
        }

        // drop the old addresses of each family that is being replaced
        for (int i = ipAddresses.size() - 1; i >= 0; i--) {
            Object o = ipAddresses.get(i);
            if (foundIpv4 && o instanceof Inet4Address) {
                ipAddresses.remove(i);
            } else if (foundIpv6 && o instanceof Inet6Address) {
                ipAddresses.remove(i);
            }
        }

        // add our new addresses to the old set
        for (int i = 0; i < addresses.size(); i++) {
            InetAddress addr = (InetAddress) addresses.get(i);
            ipAddresses.add(addr);
        }

        // hand the updated list back to the agent
        utilAgent.setIpAddresses(ipAddresses);

        // and fire that we did so
        IpInfoAttr attr = (IpInfoAttr) getAttr(201);
        eventHandler.fireChassisEvent(379, attr, true);
    }

    public void requestNameServerUpdate() {
        // Time stamps are cleared before the name server attribute is handed to event 379.
        clearTimeStamps();
        NameServerAttr attr = (NameServerAttr) getAttr(219);
        eventHandler.fireChassisEvent(379, attr, true);
    }

    public boolean isReachable() {
        // Anything but status 1 counts as unreachable at once.
        if (status != 1) {
            return (false);
        }
        long past = System.currentTimeMillis();
        // More than 20 seconds without a ping or good reply sets status 3 as a side effect, which
        // fires event 203, so this query can change state.
        if (past - lastPing > 1000 * 20) {
            setChassisStatus(3);
            return (false);
        }
        return (true);
    }

  public boolean isTimedOut(UtilMessage msg) {
    // messages sent even to unreachable switches time out on their own timeout value
    if (msg.sendEvenIfUnreachable()) {
      // Messages sent even to unreachable switches expire only on their own timeout value.
      if (System.currentTimeMillis() - msg.getTimeSent() > msg.getTimeoutValue())
        return true;
    }
    else if (System.currentTimeMillis() - lastPing > 20000L) {
      setChassisStatus(3);
      return true;
    }

    // A message sent at time t times out once a ping arrives after t+6 s while the switch reports
    // not busy, since the reply should already have come.
    if (lastPing - msg.getTimeSent() > 6000L
        && busyStatus == 1 )
      return true;

    return false;
  }

  /**
   * Empty hooks in this class; receiveEvent calls them for test-completion and blade-change
   * notifications.
   */
  public void bladeTestDone(UtilMsgNotifySml msg){}
  public void portTestDone(UtilMsgNotifySml msg){}
  public void switchTestDone(UtilMsgNotifySml msg){}
  public void processBladeChange(){}

  public long[] extractPerfMonValues(UtilMsgSml msg){
    // One slot per physical port, filled from response 5 onward and parsed as hex, so 1f gives 31.
    // Responses beyond the port count and bad numbers are logged and skipped, and the slots they
    // leave keep 0.
    long[] values = new long[getPhysicalPortCount()];
    int numResponses = msg.getNumberOfResponses()-5;
    for (int i = 0; i < numResponses; i++)
      try {
        values[i] = Long.valueOf(msg.getResponse(i+5).getResponse(), 16).longValue();
      }
      catch(Exception e){
        System.err.println("Exception parsing perf mon notification:"+e);
      }
    return values;
  }

  public String[] extractExpPerfMonValues(UtilMsgSml msg){
    // Slots beyond the number of responses stay null, since len is the smaller of the response
    // count and the port count.
    String[] values = new String[getPhysicalPortCount()];
    int len = 0;
    int numResponses = msg.getNumberOfResponses()-5;
    
    if ( numResponses < getPhysicalPortCount() )
      len = numResponses;
    else
      len = getPhysicalPortCount();
    
    for (int i = 0; i < len; i++)
      try {
        values[i] = msg.getResponse(i+5).getResponse();
      }
      catch(Exception e){
        System.err.println("Exception parsing perf mon notification:"+e);
      }
    return values;
  }
  /**
   * Returns the dot-separated word at the given index: for Cmd.Switch.PerfTimer.5, word 2 is
   * PerfTimer, word 3 is 5, and word 4 is null because only three dots exist.
   */
  public String getSmlWord(String sml, int word)
  {
    int wordNum = 0;
    int lastPosition = 0;

    for (int i = 0; i < word; i++) {
      wordNum = sml.indexOf('.', lastPosition);
      if (wordNum < 0) {
        return null;
      }
      lastPosition = wordNum + 1;
    }

    wordNum = sml.indexOf('.', lastPosition);
    if (wordNum < 0)
      wordNum = sml.length();

    return sml.substring(lastPosition, wordNum);
  }

  public void setPortCount(int portCount){
    // A smaller count keeps operMaxPorts and fires event 404 with the new count; a larger one
    // stores it and calls updateAll; an equal one does nothing.
    if (portCount < operMaxPorts) {
      eventHandler.fireChassisEvent(404,
                                    new Integer(portCount), true);
    }
    else if (portCount > operMaxPorts) {
      operMaxPorts = portCount;
      updateAll();
    }
  }
  
  /**
   * Create list of port objects.
   */
  protected void createPortList(){
    // Ports are built into a temporary array and assigned at the end, so portList keeps its
    // previous value until every port exists.
    FCPort[] portListTmp = new FCPort[getPhysicalPortCount()];

    for (int i = 0; i < portListTmp.length; i++)
      portListTmp[i] = createPort(i);
    portList=portListTmp;
  }

  /**
   * Parses the version request and updates the internal Class state.
   *
   * @param msg
   *            the version request to parse.
   */
  protected void saveVersionRequest(UtilMsgVersionReq msg) {
    long chassisWWName = msg.getWWName();

    // Status 103 is the success status, the same one updateStatusWithMsgResponse treats as a good
    // reply.
    if (msg.getStatus() == 103) {
      // A reply whose WWN differs from the stored one fires events 261 and 212 with the reply's
      // error type and changes nothing.
      if (WWName != null && WWName.getWWName() != chassisWWName) {
        // the switch answered with a different chassis WWN
        eventHandler.fireChassisEvent(261, null,
                                      msg.getErrorType());
        eventHandler.fireChassisEvent(212, null,
                                      msg.getErrorType());
        return;
      }

      WWName = new WorldWideName(chassisWWName);
      setFcAddress(msg.getResponseFcAddress());
      chassisType = msg.getChassisType();
      setMacAddress(msg.getMacAddress());

      moduleAddr = msg.getModuleAddress();

      sysConfigRegister = msg.getSystemConfigRegister();

      int sType = msg.getStageType();
      // In mode 1 only stage types 0 and 1 are copied from the reply, and other values leave
      // stageType as it was; every other mode forces stage 2.
      if (chassisMode == 1) {
        if (sType == 0)
          stageType = 0;
        else if (sType == 1)
          stageType = 1;
      }
      else {
        stageType = 2;
      }

      // Event 212 is also the event of the version updater that createAttrs registers.
      eventHandler.fireChassisEvent(212,
                                    null, true);
      return;
    } else {
      // if it's an IP host, check the relogin issues here
      checkForRelogin(msg);

      // Login failed: send message back to application!
      eventHandler.fireChassisEvent(212,
                                    null, msg.getErrorType());
      return;
    }
  }

  /**
   * Updates the status of this device based on error codes.
   */
  public void updateStatusWithMsgResponse(UtilMessage msg){
    // Branches are tried in order and only the first match acts; a good reply never reaches the
    // error branches.
    int status = msg.getStatus();
    int comAgentErrCode = msg.getErrorCode();

    // Login replies are left to receiveMessage, which applies the login level itself.
    if (status == 103 && !(msg instanceof UtilMsgLoginRequest)) {
      lastPing = System.currentTimeMillis();
      busyStatus = 1;
      //lets check if we are logged in now on our connection switch
      if (utilAgent.getLoginInfo().getLevel() == -2 || utilAgent.getLoginInfo().getLevel() == -1) {
        Fabric f = FabricList.getFabric(this);
        if (f != null && equals(f.getConnectionSwitch())) {
          utilAgent.getLoginInfo().setLoginLevel(3);
          f.getComAgent().fireComAgentEvent(604, null);
        }
      }
      if (getChassisStatus()!=1)
        setChassisStatus(1);
    }

    else if (
        comAgentErrCode == 12
        && getChassisStatus()!=2
        && getChassisStatus()!=4
        ){
      // Error 12 sets status 2 unless the chassis is already unreachable or not logged in.
      setChassisStatus(2);
    }
    else if (comAgentErrCode == 14
             && (getChassisStatus()!=4)
             && (getChassisStatus()!=7)
             && (getChassisStatus()!=5)){
      // Error 14 sets status 4 unless the status already reflects a login problem (4, 5 or 7); the
      // connection switch then drops the agent's login level to -1.
      setChassisStatus(4);

      //notify the loginInfo object that we have been logged off.
      if (utilAgent.getLoginInfo().getLevel() != -2) {
        Fabric f = FabricList.getFabric(this);
        if (f != null && f.getConnectionSwitch() != null && f.getConnectionSwitch().equals(this)) {
          utilAgent.getLoginInfo().setLoginLevel(-1);
          utilAgent.fireComAgentEvent(604, null);
        }
      }
    }
    else if (comAgentErrCode == 17) {
      // Error 17 always sets status 7, with the same login drop on the connection switch.
      setChassisStatus(7);

      //notify the loginInfo object that we have been logged off.
      if (utilAgent.getLoginInfo().getLevel() != -2) {
        Fabric f = FabricList.getFabric(this);
        if (f != null && f.getConnectionSwitch() != null && f.getConnectionSwitch().equals(this)) {
          utilAgent.getLoginInfo().setLoginLevel(-1);
          utilAgent.fireComAgentEvent(604, null);
        }
      }
    }
    else if ((comAgentErrCode == 5 ||
               comAgentErrCode == 9) &&
             getChassisStatus() != 5) {

      // Errors 5 and 9 set status 5 once, with the same login drop.
      setChassisStatus(5);

      //notify the loginInfo object that we have been logged off.
      if (utilAgent.getLoginInfo().getLevel() != -2) {
        Fabric f = FabricList.getFabric(this);
        if (f != null && f.getConnectionSwitch() != null && f.getConnectionSwitch().equals(this)) {
          utilAgent.getLoginInfo().setLoginLevel(-1);
          utilAgent.fireComAgentEvent(604, null);
        }
      }
    }
    else if (comAgentErrCode == 15 &&
             getChassisStatus() != 6) {
      // Error 15 sets status 6 once.
      setChassisStatus(6);
    }
  }

  /**
   * Handles a response from the switch and fires the matching chassis event.
   * @param msg
   */
  public void receiveMessage(UtilMessage msg) {
    boolean handledResponse = false;

    // Reachability and login bookkeeping run first, so every reply updates lastPing and status
    // before its handler runs.
    updateStatusWithMsgResponse(msg);

    // update the FC address if the response came from a different one
    int fromDomain = msg.getResponseFcAddress();
    // A zero address in the reply never overwrites the stored one.
    if (fromDomain != getFcAddress() && fromDomain != 0)
      setFcAddress(fromDomain);

    if (msg instanceof UtilMsgSml) {
      UtilMsgSml m = (UtilMsgSml) msg;
      handledResponse = true;

      switch (m.getGroupKey()) {
      // nothing more is done for these group keys
      case 5:
      case 114:
      case 115:
      case 116:
      case 117:
      case 118:
      case 124:
        return;
      // Resets fire event 252 with FALSE; the hot reset (126) fires it with TRUE.
      case 0:
      case 65:
      case 128:
        eventHandler.fireChassisEvent(252, Boolean.FALSE, m.getErrorType());
        break;
      case 6:
        eventHandler.fireChassisEvent(235,
                          null, m.getErrorType());
        break;
      case 7:
        // Status 107 counts as success here for a chassis not discovered by IP address.
        if (m.getStatus() == 107 && ! getDiscoveredByIpAddress())
          eventHandler.fireChassisEvent(236,
                          null, true);
        else
          eventHandler.fireChassisEvent(236,
                          null, m.getErrorType());
        break;
      case 8:
        eventHandler.fireChassisEvent(237,
                          null, m.getErrorType());
        break;
      case 9:
        eventHandler.fireChassisEvent(238,
                          null, m.getErrorType());
        break;
      case 10:
        eventHandler.fireChassisEvent(239,
                                      null, m.getErrorType());
        break;
      case 34:
        // Set as soon as the reply arrives, whatever its error type.
        registeredForNotifications = true;
        eventHandler.fireChassisEvent(
            245, null,
            m.getErrorType());
        break;
      case 35:
        eventHandler.fireChassisEvent(
            246, null,
            m.getErrorType());
        break;
      case 44:
        eventHandler.fireChassisEvent(259,
                                      null, m.getErrorType());
        break;
      case 47:
        if (m.getStatus() == 107 && ! getDiscoveredByIpAddress())
          eventHandler.fireChassisEvent(264,
                          null, true);
        else
          eventHandler.fireChassisEvent(264,
                          null, m.getErrorType());
        break;
      case 52:
        eventHandler.fireChassisEvent(276,
                                      null, m.getErrorType());
        break;
      case 83:
        // Performance monitoring counts as active only if every response is OK.
        if (! m.AllResponsesOk()) {
          performanceMonitoringActive = false;
          sessionTs = "";
        }
        else
          performanceMonitoringActive = true;
        eventHandler.fireChassisEvent(319,
                                      null, m.getErrorType());
        break;
      case 84:
        // The registration list is cleared only when every response is OK, so a failed stop keeps
        // it for the next try.
        if (m.AllResponsesOk()){
          perfMonRegistrationList.removeAllElements();
          performanceMonitoringActive = false;
        }
        eventHandler.fireChassisEvent(320,
                                      null, m.getErrorType());
        break;
      case 85:
        // Word 3 of request 0 is the interval number, as in Cmd.Switch.PerfTimer.5.
        if (m.AllResponsesOk())
          setPerfMonInterval(Integer.parseInt(m.getRequest(0).getRequestWord(3)));
        eventHandler.fireChassisEvent(328,
                            null, m.getErrorType());
        break;

      // these are cases where there is no response of any kind expected except
      // the status code that is already handled.
      case 96:
      case 97:
      case 98:
      case 99:
      case 119:
      case 120:
      case 121:
      case 122:
      case 123:
        break;
      case 102:
        eventHandler.fireChassisEvent(344,
                                      null, m.getErrorType());
        break;
      case 103:
        eventHandler.fireChassisEvent(345,
                                      null, m.getErrorType());
        break;
      case 104:
        eventHandler.fireChassisEvent(346,
                                      null, m.getErrorType());
        break;
      case 105:
        // A successful fallback refreshes the flash version before event 347.
        if (m.getErrorType() == null) {
          SwitchAttribute attr = getAttr(240);
          eventHandler.fireChassisEvent(379, attr, true);
        }
        eventHandler.fireChassisEvent(347, null, m
            .getErrorType());
        break;
      case 108:
        eventHandler.fireChassisEvent(352, null, m
            .getErrorType());
        break;
      case 109:
        // Both outcomes fire event 353; a failure carries the error type.
        if (! m.AllResponsesOk()) {
          eventHandler.fireChassisEvent(353, null, m.getErrorType());
          return;
        }
        eventHandler.fireChassisEvent(353, null, true);
        break;
      case 125:
        // On success the event's value is this chassis, on failure null.
        if (m.AllResponsesOk())
          eventHandler.fireChassisEvent(376, this, true);
        else
          eventHandler.fireChassisEvent(376, null, m.getErrorType());
        break;
      case 126:
        eventHandler.fireChassisEvent(252, Boolean.TRUE, m.getErrorType());
        break;
      case 127:
        eventHandler.fireChassisEvent(381, null, m.getErrorType());
        break;
      case 129:
        eventHandler.fireChassisEvent(440, null, m.getErrorType());
        break;
      case 132:
        // Both outcomes fire event 421; a failure carries the error type.
        if (! m.AllResponsesOk()) {
          eventHandler.fireChassisEvent(421, null, m.getErrorType());
          return;
        }
        eventHandler.fireChassisEvent(421, null, true);
        break;
      case 133:
        eventHandler.fireChassisEvent(422, null,
                                      m.getErrorType());
        break;
      case 134:
        eventHandler.fireChassisEvent(428,
                                      null, m.getErrorType());
        break;
      case 135:
        eventHandler.fireChassisEvent(429,
                                      null, m.getErrorType());
        break;
      case 136:
        eventHandler.fireChassisEvent(430,
                                      null, m.getErrorType());
        break;
      case 137:
        eventHandler.fireChassisEvent(431,
                                      null, m.getErrorType());
        break;
      case 138:
        eventHandler.fireChassisEvent(435,
                                      null, m.getErrorType());
        break;
      case 139:
        eventHandler.fireChassisEvent(455, null, m.getErrorType());
        break;
      case 140:
        eventHandler.fireChassisEvent(453, null, m.getErrorType());
        break;
      case 141:
        // Events 457, 458, 474 and 475 carry the request string, which tells listeners whether the
        // message registered or unregistered.
        eventHandler.fireChassisEvent(457, m.getRequest(0).getReqStr(), m.getErrorType());
        break;
      case 142:
        eventHandler.fireChassisEvent(458, m.getRequest(0).getReqStr(), m.getErrorType());
        break;
      case 143:
        eventHandler.fireChassisEvent(474, m.getRequest(0).getReqStr(), m.getErrorType());
        break;
      case 144:
        eventHandler.fireChassisEvent(475, m.getRequest(0).getReqStr(), m.getErrorType());
        break;
      case 152:
        eventHandler.fireChassisEvent(516, null, m.getErrorType()); 
        break;
      case 153:
        eventHandler.fireChassisEvent(525, null, m.getErrorType());
        break;
      case 154:
        // A successful changeover refreshes the call-home attribute (517) before event 527.
        if (m.getErrorType() == null) {
          SwitchAttribute attr = getAttr(517);
          eventHandler.fireChassisEvent(379, attr, true);
        }
        eventHandler.fireChassisEvent(527, null, m.getErrorType());
        break;
      case 155:
        eventHandler.fireChassisEvent(539, Boolean.TRUE, m.getErrorType());
        break;
      case 156:
        eventHandler.fireChassisEvent(540, Boolean.TRUE, m.getErrorType());
        break;
      case 157:
        eventHandler.fireChassisEvent(546, null, m.getErrorType());
        break;
      case 158:
        if (m.AllResponsesOk())
          useNewIpAddrFormat = m.getResponse(1).getErrorCode() == 0
              && m.getRequest(1).getReqStr().endsWith("True");
        break;
      // Any group key not listed above is reported as unhandled below.
      default:
        handledResponse = false;
      } // end switch
    } else if (msg instanceof UtilMsgVersionReq) {
      saveVersionRequest((UtilMsgVersionReq) msg);
      handledResponse = true;
    } else if (msg instanceof UtilMsgLoginRequest) {
      //only the connection switch of this chassis's fabric handles login responses
      Fabric f = FabricList.getFabric(this);
      if (f != null && equals(f.getConnectionSwitch())) {
        UtilMsgLoginRequest m = (UtilMsgLoginRequest)msg;
        User loginInfo = utilAgent.getLoginInfo();
        int oldUserLevel = loginInfo.getLevel();

        // Status 103 with login status 0 applies the level from the reply, and login status 6 sets
        // -2; any other status also sets -2.
        if (m.getStatus() == 103) {
          if(m.getLoginStatus() == 0)
            loginInfo.setLoginLevel(((UtilMsgLoginRequest) msg).getLoginLevel());
          if (((UtilMsgLoginRequest)msg).getLoginStatus() == 6)
            loginInfo.setLoginLevel(-2);
        }
        else{
          loginInfo.setLoginLevel(-2);
        }

        //if we have not logged in, and our chassis state is not "not logged in"
        if (loginInfo.getLevel() == -2 && (getChassisStatus() != 7 && getChassisStatus() != 5)) {
          setChassisStatus(7);
        }

    // lets notify everyone with a subscription to communication if we have just changed our role.
    if (oldUserLevel != loginInfo.getLevel()) {
      utilAgent.fireComAgentEvent(604, null);
    }
      }
      handledResponse = true;
    } 

    if (!handledResponse)
      System.err.println("unhandled response!!!! msg:  " + msg + ".");
  }

  public User getLoginInfo() {
    return utilAgent.getLoginInfo();
  }

  /**
   * Parse the SML message to determine the switch port
   *
   * @param message
   *            the message to parse.
   * @param reqNum
   *            the request holding the port number.
   * @return the port number given in the fourth word of the request.
   */
  int getPort(UtilMsgSml message, int reqNum) {
    // Word 3 of the request, so Cmd.UserPort.0.5.Reset gives port 5.
    return Integer.parseInt(message.getRequest(reqNum).getRequestWord(3));
  }

  public boolean hasIsolatedPorts() {
    // Licensed ports only; ports without states are skipped, and operational state 6 counts as
    // isolated.
    FCPort currentPort = getFirstLicensedPort();
    while (currentPort != null) {
      PortStates portState = currentPort.getPortStates();
      if ( portState != null) {
        if (portState.getOperationalState() == 6)
          return true;
      }
      currentPort = getNextLicensedPort(currentPort);
    }
    return false;
  }

  /**
   * Port type 13 together with logged-in value 1 counts as a logged-in TR port.
   */
  public boolean hasLoggedInTRPorts() {
    FCPort currentPort = getFirstLicensedPort();
    while (currentPort != null) {
      PortStates portState = currentPort.getPortStates();
      if ( portState != null) {
        if (portState.getPortType() == 13 &&
            portState.getLoggedIn() == 1)
          return true;
      }
      currentPort = getNextLicensedPort(currentPort);
    }
    return false;
  }

  public boolean hasTRPorts(){
    FCPort currentPort = getFirstLicensedPort();
    while (currentPort != null) {
      PortStates portState = currentPort.getPortStates();
      if ( portState != null) {
        if (portState.getPortType() == 13)
          return true;
      }
      currentPort = getNextLicensedPort(currentPort);
    }
    return false;
  }

  /**
   * An isolated licensed port counts as a TR candidate only when its remote switch WWN passes the
   * vendor check on WorldWideName.
   */
  public boolean hasTRPortCandidates(){
    FCPort currentPort = getFirstLicensedPort();
    while (currentPort != null) {
      PortStates portState = currentPort.getPortStates();
      if ( portState != null) {
        if (portState.getOperationalState() == 6){
          if(currentPort.getRemoteSwitchWwn().isBrocadeWWN())
            return true;
        }
      }
      currentPort = getNextLicensedPort(currentPort);
    }
    return false;
  }

  /**
   * Returns configured domainId
   */
  public int getConfiguredDomainId(){
    return configuredDomainId;
  }

  public void setConfiguredDomainId(int dId){
    configuredDomainId = dId;
  }

  public String getConfiguredDomainIdString(){return Integer.toString(configuredDomainId);}

  // UPDATES

  /**
   * Requests the port speeds from the switch.
   */
  public boolean updatePortSpeeds(){
    // Attribute 225 holds the port speeds.
    return ((PortSpeedAttr)getAttr(225)).update();
  }

  public boolean updateConfiguredZoning(){
    return ((ZoningConfiguredAttr)getAttr(378)).update();
  }

  public boolean updateVersion()
  {
    // isReachable may itself set status 3 before the login is sent; the login result is not
    // checked, and the version request goes out either way.
    if(!isReachable())
      login();
    return utilAgent.getVersion(this, this);
  }


  public boolean applyBeaconToggle(boolean beaconState){
    return ((BeaconAttr)getAttr(309)).apply(beaconState);
  }

  public boolean updateBeacon(){
    return ((BeaconAttr)getAttr(309)).update();
  }

  public boolean updatePortStates(){
    return ((PortInfoAttr)getAttr(269)).update();
  }

  public boolean updateCreditPool(){
    return ((CreditPoolAttr)getAttr(286)).update();
  }

  public boolean updateExtCreditInfo(){
    return ((ExtCreditAttr)getAttr(288)).update();
  }

  /**
   * Applies changes to extended credit parameters for a port on this chassis.
   */
  public boolean applyExtCredit(int portNum, int rdyCount){
    return ((ExtCreditAttr)getAttr(288)).apply(portNum, rdyCount);
  }

  /**
   * Updates the user account list on this chassis.
   */
  public boolean updateUserAccountList(){
    return ((UserAccountsAttr)getAttr(367)).update();
  }


  public void setUserAccountListUpdateInProgress(boolean val){
    userAccountListUpdateInProgress = val;
  }

  public boolean getUserAccountListUpdateInProgress(){return userAccountListUpdateInProgress;}

  /**
   * Applies an expiration to user accounts on this chassis.
   */
  public boolean applyUserAccountExpiration(int date){
    return ((UserAccountsAttr)getAttr(367)).applyUserAccountExpiration(date);
  }

  public boolean applyAddUserAccount(String userName, boolean admin, String passWord, int expiration){
    return ((UserAccountsAttr)getAttr(367)).applyAddUserAccount(userName, admin, passWord, expiration);
  }

  public boolean applyRemoveUserAccount(String userName){
    return ((UserAccountsAttr)getAttr(367)).applyRemoveUserAccount(userName);
  }

  public boolean applyChangePassword(String userName, String oldPass, String newPass){
    return ((UserAccountsAttr)getAttr(367)).applyChangePassword(userName, oldPass, newPass);
  }

  public boolean applyChangeExpiration(String userName, int value){
    return ((UserAccountsAttr)getAttr(367)).applyChangeExpiration(userName, value);
  }

    public boolean applyChangeAdminAuthority(String name, boolean admin) {
		UserAccountsAttr ua = (UserAccountsAttr) this.getAttr(367);
		return ua.applyChangeAdminAuthority(name, admin);
	}

    public boolean applyDateTime(String dateTime){

        // The string must be exactly 12 characters (14 - 2); any other length returns false
        // without sending.
        if ( dateTime.length() != 14 - 2)
              return false;

        DateTimeAttr dt = (DateTimeAttr)getAttr(350);
        return dt.apply(dateTime);
    }

    public boolean applyPortConfig(int[] portNum, int[] newTxBBCredit){
        PortInfoAttr pi = (PortInfoAttr)getAttr(269);
        return pi.applyPortConfig(portNum, newTxBBCredit);
    }

    public boolean applyDomainId(int newId){
		SwitchConfigAttr sc = (SwitchConfigAttr)getAttr(230);
		return sc.applyDomainId(newId);
	}

	public boolean applySwitchConfig(int domainId, int priority, int autoReconnect, int suppressRcfEnable) {
		SwitchConfigAttr sc = (SwitchConfigAttr)getAttr(230);
		return sc.apply(priority, domainId, autoReconnect, suppressRcfEnable);
	}

	public boolean applyPortMode(int portNum, int newMode){
		PortInfoAttr pi = (PortInfoAttr)getAttr(269);
        return pi.applyPortMode(portNum, newMode);
	}

    public boolean applyPortState(int portNum, int newState){
        PortInfoAttr pi = (PortInfoAttr)getAttr(269);
        return pi.applyPortState(portNum, newState);
    }

	public boolean applyTempPortMode(int portNum, int newMode){
        PortInfoAttr pi = (PortInfoAttr)getAttr(269);
        return pi.applyTempPortMode(portNum, newMode);
    }

    public boolean applyTempPortState(int portNum, int newState){
        PortInfoAttr pi = (PortInfoAttr)getAttr(269);
        return pi.applyTempPortState(portNum, newState);
    }

	
	public boolean updateObSecurity(){
    	OBSecurityAttr sa = (OBSecurityAttr)getAttr(410);
        return sa.update();
    }

	public boolean applyObSecurity(int status)
	{
		return applyObSecurity(status, true);
	}

	public boolean applyObSecurity(int status, boolean auto)
	{
		OBSecurityAttr sec = (OBSecurityAttr)getAttr(410);
		return sec.apply(status, auto);
	}
	
    public boolean updateFirmwareVersion() {
		FlashVersionAttr fv = (FlashVersionAttr)getAttr(240);
		return fv.update();
	}
    
    public boolean resetDefaultZoning(){
        // Sends three separate messages and ignores their results, so this returns true even if
        // the reset was refused.
        requestAdmin();

        UtilMsgSml msgSml = new UtilMsgSml(this, this);
        msgSml.setGroupKey(52);
        msgSml.addSmlCommand("Cmd.Zoning.ResetConfig");
        msgSml.setSetCommand();
        utilAgent.sendSml(msgSml);
        releaseAdmin();
        return true;
    }
    
    public boolean resetToFactoryDefaults(){
    	return resetToFactoryDefaults(true);
    }
    
    public boolean resetToFactoryDefaults(boolean activate){
    	// A single message brackets every reset with ReqAdmin and RelAdmin and waits 3 seconds
    	// after sending; only the subsystems the feature set reports are reset.
    	UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(35);
        msg.setSetCommand();
        msg.setWaitAfterSend(3000);
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.System.ResetSetup");
        msg.addSmlCommand("Cmd.Switch.ResetConfig");
        FeatureSet fs = getFeatureSet();
        if( fs.getZoningFeature())
        	msg.addSmlCommand("Cmd.Zoning.ResetConfig");
        if( fs.getSNMPFeature())
        	msg.addSmlCommand("Cmd.Snmp.ResetSetup");
        if( fs.getSecurityFeature())
        	msg.addSmlCommand("Cmd.Security.ResetConfig");
        if( fs.getRadiusFeature())
        	msg.addSmlCommand("Cmd.Radius.ResetSetup");
        if( fs.getNicknameFeature())
        	msg.addSmlCommand("Cmd.Nicknames.ResetConfig");
        if( fs.getCIMFeature()){
    		// Firmware 5.2 and later reset CIM in one command; older firmware clears it through an
    		// edit, clear and save sequence.
    		if(getFirmwareVersion().ge(FwVersion.V5_2))
                msg.addSmlCommand("Cmd.Cim.ResetConfig");
    		else{
                msg.addSmlCommand("Cmd.Cim.EditConfig");
                msg.addSmlCommand("Cmd.Cim.ClearConfig");
                msg.addSmlCommand("Cmd.Cim.SaveConfig");
            }
        }
        if( fs.getCallHomeFeature() ){
        	msg.addSmlCommand("Cmd.Callhome.ResetSetup");
            msg.addSmlCommand("Cmd.Callhome.ActSetup");
        }
        if( fs.getServicesFeature())
        	msg.addSmlCommand("Cmd.Services.ResetSetup");
        // Without activate the reset configuration is left unactivated.
        if( activate)
        	msg.addSmlCommand("Cmd.Switch.ActConfig");
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        return utilAgent.sendSml(msg);
    }

    public boolean applyFirmwareFallback(){
    	UtilMsgSml fallback = new UtilMsgSml(this, this);
        fallback.setGroupKey(105);
        fallback.setSetCommand();
        // The reply (group 105) refreshes the flash version when it has no error.
        fallback.addSmlCommand("Cmd.Switch.Fallback");
        return utilAgent.sendSml(fallback);
    }

    public boolean applyCreateSupportFile(){
    	UtilMsgSml support = new UtilMsgSml(this, this);
        support.setGroupKey(132);
        support.setSetCommand();
        support.addSmlCommand("Cmd.Switch.DumpSupport");
        return utilAgent.sendSml(support);
    }

	public boolean applyName(String name)
    {
		ChassisNameAttr cn = (ChassisNameAttr)getAttr(253);
		return cn.apply(name);
    }

	public boolean updateName() 
    {
		ChassisNameAttr cn = (ChassisNameAttr)getAttr(253);
		return cn.update();
    }

	public boolean updateInbandEnable() 
    {
        InbandEnableAttr ea = (InbandEnableAttr) getAttr(348);
        return ea.update();
    }

    public boolean updateFdmiEnable() 
    {
        FDMIEnableAttr ea = (FDMIEnableAttr) getAttr(382);
        return ea.update();
    }

    public boolean updateFdmiHbaEntryLimit() 
    {
        FDMIHbaEntryLimitAttr la = (FDMIHbaEntryLimitAttr) getAttr(384);
        return la.update();
    }

    public boolean updateFdmiHbaList() 
    {
        FDMIHbaListAttr l = (FDMIHbaListAttr) getAttr(388);
        return l.update();
    }

	public boolean updateDateTime() {
		DateTimeAttr dt = (DateTimeAttr)getAttr(350);
        return dt.update();
	}

	public boolean applyInbandEnable(int status){
		InbandEnableAttr ea = (InbandEnableAttr) getAttr(348);
        return ea.apply(status);
	}
    
    public boolean applyFdmiEnable(int status) 
    {
        FDMIEnableAttr fe = (FDMIEnableAttr) getAttr(382);
        return fe.apply(status);
    }
    
    public boolean applyFdmiHbaEntryLimit(int limit) 
    {
        FDMIHbaEntryLimitAttr hl = (FDMIHbaEntryLimitAttr) getAttr(384);
        return hl.apply(limit);
    }
        
    public boolean updateTempMonitoring(){
    	TempMonitoringAttr tm = (TempMonitoringAttr)getAttr(358);
        return tm.update();
    }

	public boolean applyTempMonitoring(int low, int high, int enable){
		return applyTempMonitoring( low, high, enable, true);
	}
    
	public boolean applyTempMonitoring(int low, int high, int enable, boolean perm){
		TempMonitoringAttr tm = (TempMonitoringAttr)getAttr(358);
        return tm.apply(low, high, enable, perm);
    }

    public boolean applyDomainIdLock(int status){
		DomainIdLockAttr dil = (DomainIdLockAttr)getAttr(332);
        return dil.apply(status);
	}

	public boolean applyDomainID239Support(int status){
		DomainID239Attr dil = (DomainID239Attr)getAttr(448);
        return dil.apply(status);
	}

    public boolean updateCallHomeMsgQueue(){
        if( msgQueueAttr == null )
            msgQueueAttr = new CallHomeMsgQueueAttr(this);
        return msgQueueAttr.update();
    }

	public boolean updateDomainIdLock(){
		DomainIdLockAttr dil = (DomainIdLockAttr)getAttr(332);
        return dil.update();
	}
	
	public boolean updateSwitchConfig(){
		SwitchConfigAttr ds = (SwitchConfigAttr)getAttr(230);
        return ds.update();
	}
    
    public boolean updateSyslogServerInfo(){
		SyslogInfoAttr sl = (SyslogInfoAttr)getAttr(314);
        return sl.update();
	}
    
    public boolean updateSysDesc() {
		SysDescAttr sd = (SysDescAttr)getAttr(337);
        return sd.update();
	}
    
    public boolean applySnmpv3Info(Snmpv3Info snmpv3Info)
    {
        return applySnmpv3Info(snmpv3Info, true, true);
    }

	public boolean applySnmpv3Info(Snmpv3Info snmpv3Info, boolean enable, boolean trigger){
		Snmpv3Attr sa = (Snmpv3Attr)getAttr(544);
        return sa.apply( snmpv3Info, enable, trigger);        
	}
    
    public boolean updateSnmpv3Info(Snmpv3Info snmpv3Info, boolean enable, boolean trigger){
		Snmpv3Attr sa = (Snmpv3Attr)getAttr(544);
        return sa.update();        
	}

    public boolean applySnmpInfo(SnmpInfo info)
	{
        return applySnmpInfo(info, true);
    }

	public boolean applySnmpInfo(SnmpInfo info, boolean enable){
		SnmpInfoAttr sa = (SnmpInfoAttr)getAttr(213);
        return sa.apply(info, enable);
	}

	public boolean applyTempSwitchAdminState(int newState){
		// Only 1, 2 and 3 map to a state name; any other value returns false without sending.
		UtilMsgSml cmdMsg = new UtilMsgSml(this, this);	
		cmdMsg.setGroupKey(137);	
	
        String state = null;
		switch(newState){
			case 1:
                state = "Online";
				break;
			case 2:
                state = "Offline";
                break;
            case 3:
                state = "Diagnostics";
				break;
            default:
                return false;
		}

        cmdMsg.addSmlCommand("Cmd.Switch.AdminState." + state);
        cmdMsg.setSetCommand();
		return utilAgent.sendSml(cmdMsg);
	}

    public boolean resetAllUserAccounts(){
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(157);
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.Switch.ResetAccounts");
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        msg.setSetCommand();
        return utilAgent.sendSml(msg);
    }

    public boolean configBackup(){
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(155);
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.Switch.BackupConfig");
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        msg.setSetCommand();
        return utilAgent.sendSml(msg);
    }

    public boolean configRestore(){
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(156);
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.Switch.RestoreConfig");
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        msg.setSetCommand();
        return utilAgent.sendSml(msg);
    }

	public boolean reset(){
        return reset(3);
    }
    
	public boolean reset(int resetMode){
		// Allowed modes are 0 to 255 (MAX_RESET_DELAY); reset() passes 3. The message waits 6
		// seconds after sending.
		if(resetMode < 0 || resetMode > 255)
			throw new IllegalArgumentException(resetMode + " < 0 || > " + 255 );

		UtilMsgSml cmdMsg = new UtilMsgSml(this, this); 
		cmdMsg.setGroupKey(65);
		cmdMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
		cmdMsg.addSmlCommand("Cmd.Switch.Reset." + resetMode);
        cmdMsg.addSmlCommand("Cmd.Switch.RelAdmin");
		cmdMsg.setSetCommand();
        cmdMsg.setWaitAfterSend(6000);
		return utilAgent.sendSml(cmdMsg);
	}

	public boolean hardReset() {
        return hardReset(3);
    }

    /**
     * Post reset. The mode contains last part of command 
     * to post/reset.
     */    
    public boolean hardReset(int mode){
        // Unlike reset, the mode is not range-checked here.
        UtilMsgSml cmdMsg = new UtilMsgSml(this, this); 
        cmdMsg.setGroupKey(128);
        cmdMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
        cmdMsg.addSmlCommand("Cmd.Switch.PostReset." + mode);
        cmdMsg.addSmlCommand("Cmd.Switch.RelAdmin");
        cmdMsg.setSetCommand();
        cmdMsg.setWaitAfterSend(6000);
        return utilAgent.sendSml(cmdMsg);
    }

    public boolean hotReset(){
    	return hotReset(3);
    }

    public boolean hotReset(int mode){
    	UtilMsgSml cmdMsg = new UtilMsgSml(this, this); 
    	cmdMsg.setGroupKey(126);
        cmdMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
        cmdMsg.addSmlCommand("Cmd.Switch.HotStart." + mode);
        cmdMsg.addSmlCommand("Cmd.Switch.RelAdmin");
        cmdMsg.setSetCommand();
        cmdMsg.setWaitAfterSend(6000);
        return utilAgent.sendSml(cmdMsg);
    }

    public boolean shutdownSwitch(){
        UtilMsgSml cmdMsg = new UtilMsgSml(this, this); 
        cmdMsg.setGroupKey(109);
        cmdMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
        cmdMsg.addSmlCommand("Cmd.Switch.Shutdown");
        cmdMsg.addSmlCommand("Cmd.Switch.RelAdmin");
        cmdMsg.setSetCommand();
        return utilAgent.sendSml(cmdMsg);
    }

	public boolean resetPort(int portIdx) {
        UtilMsgSml msg = new UtilMsgSml(this, this); 
        msg.setGroupKey(44);
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        // An FCPort is reset with a UserPort command, for example port 5 gives
        // Cmd.UserPort.0.5.Reset; an ICCPort with a blade command; anything else, including null,
        // throws.
        SwitchPort p = getSwitchPort(portIdx);
        if( p instanceof FCPort )
        	msg.addSmlCommand("Cmd.UserPort.0." + portIdx + ".Reset");
        else if( p instanceof ICCPort ){
        	ICCPort iccPort = (ICCPort)p;
            msg.addSmlCommand("Cmd.Blade." + iccPort.getBladeNumber()
                    + ".ResetICC." + iccPort.getICCPortNumber());
        }else
        	throw new IllegalArgumentException();
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        msg.setSetCommand();
		return utilAgent.sendSml(msg);
	}

    public boolean registerForFcPingNotification(boolean enable){
        UtilMsgSml msg = new UtilMsgSml(this, this); 
        msg.setGroupKey(141);
        msg.setSetCommand();
        // Index 91 is registered with ack; enable chooses register or unregister.
        msg.addSmlCommand( getRegString(91, true, enable));
        return utilAgent.sendSml(msg);
    }

    public boolean fcPing(WorldWideName destPortWwn, int numOfFrames, int frameSize){
        if( !destPortWwn.isValid())
            throw new IllegalArgumentException("Invalid dest WWN");
        return fcPing( destPortWwn.toString(), numOfFrames, frameSize);
    }

    public boolean fcPing(int dest, int numOfFrames, int frameSize){
        // 3 << 1 is 6, the width passed to padHex, the same width delimitFCAddress uses for 24-bit
        // addresses.
        return fcPing( StringUtilities.padHex(dest, 3 << 1), numOfFrames, frameSize);
    }

    private boolean fcPing(String dest, int numOfFrames, int frameSize){
        // The feature check comes first, so an unsupported switch throws before the argument
        // checks.
        if(!getFeatureSet().getFcPingFeature())
            throw new UnsupportedOperationException("FC Ping not supported switch.");

        // Frame count 1 to 100 (FCPING_MAX_COUNT) and third argument 0 to 10 (FCPING_MAX_TOV);
        // anything else throws before sending.
        if( numOfFrames < 1 || numOfFrames > 100 || frameSize < 0 || frameSize > 10)
            throw new IllegalArgumentException("count or timeout out of range.");

        UtilMsgSml fcPing = new UtilMsgSml(this, this); 
        fcPing.setGroupKey(140);
        fcPing.setSetCommand();
        fcPing.addSmlCommand("Cmd.Switch.FCPing." + dest + "." + numOfFrames + "." + frameSize);
        return utilAgent.sendSml(fcPing);
    }

    public boolean registerForFcTraceNotification(boolean enable){
        UtilMsgSml msg = new UtilMsgSml(this, this); 
        msg.setGroupKey(142);
        msg.setSetCommand();
        // Index 92 is registered with ack; enable chooses register or unregister.
        msg.addSmlCommand( getRegString(92, true, enable));
        return utilAgent.sendSml(msg);
    }

    public boolean fcTraceRoute(WorldWideName source, WorldWideName dest, int maxHopCount){
        if( !source.isValid() || !dest.isValid())
            throw new IllegalArgumentException("Invalid src or dest WWN.");
        return fcTraceRoute( source.toString(), dest.toString(), maxHopCount);
    }

    public boolean fcTraceRoute(WorldWideName source, int dest, int maxHopCount){
        if( !source.isValid())
            throw new IllegalArgumentException("Invalid src WWN.");
        return fcTraceRoute( source.toString(), StringUtilities.padHex(dest, 3 << 1), maxHopCount);
    }

    public boolean fcTraceRoute(int source, WorldWideName dest, int maxHopCount){
        if( !dest.isValid())
            throw new IllegalArgumentException("Invalid dest WWN.");
        return fcTraceRoute( StringUtilities.padHex(source, 3 << 1), dest.toString(), maxHopCount);
    }

    public boolean fcTraceRoute(int source, int dest, int maxHopCount){
        return fcTraceRoute(StringUtilities.padHex(source, 3 << 1), 
                StringUtilities.padHex(dest, 3 << 1), maxHopCount);
    }

    private boolean fcTraceRoute(String source, String dest, int maxHopCount){
        if(!getFeatureSet().getFcTraceRouteFeature())
            throw new UnsupportedOperationException("FC TraceRoute not supported by switch.");

        // Hop count 1 to 32 (FCTRACE_MAX_HOPS); anything else throws before sending.
        if( maxHopCount < 1 || maxHopCount > 32)
            throw new IllegalArgumentException("maxHops out of range");

        UtilMsgSml cmd = new UtilMsgSml(this, this); 
                cmd.setGroupKey(139);
        cmd.setSetCommand();
        cmd.addSmlCommand("Cmd.Switch.FCTraceRoute." + source + "." + dest + "." + maxHopCount);
        return utilAgent.sendSml(cmd);
    }    

    public void clearTimeStamps() {
        ((NameServerAttr)getAttr(219)).clearTimeStamps();
	}

    public boolean updateNameServerInfo() {
        return ((NameServerAttr)getAttr(219)).update();
    }

    
    public Vector getAlarmLog() {
		AlarmLogAttr al = (AlarmLogAttr)getAttr(277);
		return al.getAlarmLog();
	}

    public String getLsdbTs() {
        return lsdbTs;
    }

    public void setLsdbTs(String lsdbTs) {
        this.lsdbTs = lsdbTs;
    }

	public boolean updateLsdb(){
		LsdbAttr lsdb = (LsdbAttr)getAttr(232);
		return lsdb.update();
	}

	public boolean updateChassisStatistics(){
        // Returns true without sending anything.
        return true;
    }
    
	public boolean updatePortStatistics(int[] portsToBeUpdated){
		// Stores the ports on attribute 221 and hands it to event 379; returns true without
		// waiting for data.
		PortStatisticsAttr pa = (PortStatisticsAttr)getAttr(221);
		pa.setPortsToBeUpdated( portsToBeUpdated);
        eventHandler.fireChassisEvent(379,
                pa, true);
        return true;
    }
    
    public boolean updateSnmpInfo() {
		SnmpInfoAttr snmp = (SnmpInfoAttr)getAttr(213);
		return snmp.update();
	}

    /**
     * Apply Rscn
     */
    public boolean applyRscn(int delay, int period)
    {
		RscnAttr rscn = (RscnAttr)getAttr(297);
        return rscn.apply( delay, period);
    }

    /**
     * Apply new device scan
     * @return <B>true</B> if apply succeeded, else <B>false</B>
     */
    public boolean applyDeviceScan( int interval, boolean scan) {
		DeviceScanAttr da = (DeviceScanAttr)getAttr(354);
        return da.apply( interval, scan);
    }

    /**
     * Send new time zone to switch
     * @return <B>true</B> if new time zone was successfully send to switch,
     *                     else <B>false</B>
     */
    public boolean applyTimeZone(String timezone) {
		TimeZoneAttr za = (TimeZoneAttr)getAttr(432);
        return za.apply(timezone);
    }

    public boolean updateRscn() {
		RscnAttr rscn = (RscnAttr)getAttr(297);
        return rscn.update();
    }

    public boolean updateTimeZone() {
		TimeZoneAttr za = (TimeZoneAttr)getAttr(432);
        return za.update();
    }

    public long getTimeSinceLastDateTimeUpdate() {
		DateTimeAttr dt = (DateTimeAttr)getAttr(350);
        return dt.timeSinceLastUpdate();
    }
  	
    public boolean updateDeviceScan() {
		DeviceScanAttr da = (DeviceScanAttr)getAttr(354);
        return da.update();
    }

    public boolean updateLoopbackTestStatus() {
        LoopbackTestAttr lb = (LoopbackTestAttr)getAttr(285);
        return lb.update();
    }

	public boolean applyBBCredits(int groupId, int credits){
		// Credits outside 0 to 255 return false without sending.
		if(credits<0 || credits > 255)
			return false;
		BBCreditsAttr bc = (BBCreditsAttr)getAttr(257);
        return bc.apply( groupId, credits);
	}

    public boolean updateBBCredits(){
    	BBCreditsAttr bc = (BBCreditsAttr)getAttr(257);
        return bc.update();
    }


    /***************************************************************************
     * Switch Attributes
     **************************************************************************/
    // updaters/appliers
    public boolean applyAutoPerfTuning(int portNumber, int tuningMode, int tuningValue) {
        AutoPerformanceTuningAttr attr = (AutoPerformanceTuningAttr)getAttr(419);
        return attr.apply(portNumber, tuningMode, tuningValue);
    }

    public boolean updateAutoPerfTuning() {
        AutoPerformanceTuningAttr attr = (AutoPerformanceTuningAttr)getAttr(419);
        return attr.update();
    }

    public boolean applyPortName(int portNumber, String name) {
        PortNameAttr attr = (PortNameAttr)getAttr(356);
        return attr.apply(portNumber, name);
    }

    public boolean updatePortNames() {
        PortNameAttr attr = (PortNameAttr)getAttr(356);
        return attr.update();
    }

    public boolean applyPortBinding(int portNumber, boolean on, List addresses) {
        PortBindingAttr attr = (PortBindingAttr)getAttr(449);
        return attr.apply(portNumber, on, addresses);
    }

    public boolean applySwitchBindingState(boolean enabled, int state) {
        SwitchBindingAttr attr = (SwitchBindingAttr)getAttr(442);
        return attr.applyState(enabled, state);
    }

    public boolean applySwitchBindingList(List list) {
        SwitchBindingAttr attr = (SwitchBindingAttr)getAttr(442);
        return attr.applyList(list);
    }

    public boolean applyIpsec(Ipsec ipsec) {
        IpsecAttr attr = (IpsecAttr)getAttr(541);
        return attr.apply(ipsec);
    }

    public boolean applyBroadcastSupport(boolean on) {
        BroadcastSupportAttr attr = (BroadcastSupportAttr)getAttr(307);
        return attr.apply(on);
    }

    public boolean updateBroadcastSupport() {
        BroadcastSupportAttr attr = (BroadcastSupportAttr)getAttr(307);
        return attr.update();
    }

    public boolean applyPortSpeed(int portNumber, int portSpeed) {
        PortSpeedAttr attr = (PortSpeedAttr)getAttr(225);
        return attr.apply(portNumber, portSpeed);
    }

    public boolean cancelConfig() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(129);
        msg.addSmlCommand("Cmd.Switch.CancelConfig");
        msg.setSetCommand();
        
        return utilAgent.sendSml(msg);
    }

    public boolean editConfig() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(8);
        msg.addSmlCommand("Cmd.Switch.EditConfig");
        msg.setSetCommand();
        
        return utilAgent.sendSml(msg);
    }

    public boolean requestAdmin() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(9);
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.setSetCommand();
        
        return utilAgent.sendSml(msg);
    }

    public boolean releaseAdmin() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(10);
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        msg.setSetCommand();

        return utilAgent.sendSml(msg);
    }

    public boolean saveConfig() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(6);
        msg.addSmlCommand("Cmd.Switch.SaveConfig");
        msg.setSetCommand();

        return utilAgent.sendSml(msg);
    }

    public boolean startServicesSetup() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(134);
        msg.addSmlCommand("Cmd.Services.StartSetup");
        msg.setSetCommand();
        
        return utilAgent.sendSml(msg);
    }

    public boolean saveServicesSetup() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(135);
        msg.addSmlCommand("Cmd.Services.SaveSetup");
        msg.setSetCommand();

        return utilAgent.sendSml(msg);
    }

    public boolean activateServicesSetup() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(136);
        msg.addSmlCommand("Cmd.Services.ActSetup");
        msg.setSetCommand();

        return utilAgent.sendSml(msg);
    }

    public boolean applySyslogInfo(boolean enabled, String primaryServer) {
        return applySyslogInfo(enabled, primaryServer, true);
    }

    public boolean applySyslogInfo(boolean enabled, String primaryServer, boolean manufacturingLog) {
        SyslogInfoAttr attr = (SyslogInfoAttr)getAttr(314);
        return attr.apply(enabled, primaryServer, manufacturingLog);
    }

    public boolean applySyslogInfo(boolean enabled, String primaryServer, boolean manufacturingLog, boolean timestamp) {
        SyslogInfoAttr attr = (SyslogInfoAttr)getAttr(314);
        return attr.apply(enabled, primaryServer, manufacturingLog, timestamp);
    }

    public boolean applyServices(boolean telnet, boolean http, boolean https, boolean snmp, boolean api,
            boolean cliEditConfig, boolean cliStartSetup, boolean cliActSetup, boolean cliSaveSetup,
            boolean cliActDelay, boolean cliCfgWzd) {


        ServicesAttr attr = (ServicesAttr)getAttr(426);
        return attr.apply(telnet,
                http,
                https,
                snmp,
                api,
                cliEditConfig,
                cliStartSetup,
                cliActSetup,
                cliSaveSetup,
                cliActDelay,
                cliCfgWzd);
    }

    public boolean updateServices() {
        ServicesAttr attr = (ServicesAttr)getAttr(426);
        return attr.update();
    }

    public boolean updatePrincipalSwitch() {
        PrincipalSwitchAttr attr = (PrincipalSwitchAttr)getAttr(438);
        return attr.update();
    }

    public boolean applyPortTap(FCPort edgePort, int deviceType, int flowType) {
        PortTapAttr attr = (PortTapAttr)getAttr(536);
        return attr.apply(edgePort.getPortNumber(), deviceType, flowType);
    }

    public boolean applyNTP(boolean enable, String server, int tsOffset) {
        return applyNTP(enable, server, tsOffset, true);
    }

    public boolean applyNTP(boolean enable, String server, int tsOffset, boolean useDhcp) {
        NTPAttr attr = (NTPAttr)getAttr(413);
        return attr.apply(enable, server, tsOffset, useDhcp);
    }

    public boolean updateNTP() {
        NTPAttr attr = (NTPAttr)getAttr(413);
        return attr.update();
    }

    public boolean applyActivateDelay(int delay) {
        // Delay 0 to 30 (MAX_ACT_DELAY); anything else throws.
        if (!(delay >= 0 && delay <= 30))
            throw new IllegalArgumentException(delay + " < 0 " + "|| > " + 30);

        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(138);
        msg.setSetCommand();
        msg.addSmlCommand("Cmd.Switch.ActDelay." + delay);



        return utilAgent.sendSml(msg);
    }

    public boolean activateConfig() {
        return activateConfig(false);
    }


    /**
     * Activate Config, optionally wrapped in a request and release of admin.
     */
    public boolean activateConfig(boolean withAdmin) {

        // Waits 4 seconds after sending; with withAdmin the activation is bracketed by ReqAdmin
        // and RelAdmin in the same message.
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(7);
        if( withAdmin ) msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.Switch.ActConfig");
        if( withAdmin ) msg.addSmlCommand("Cmd.Switch.RelAdmin");

        msg.setWaitAfterSend(4000);
        msg.setSetCommand();


        return utilAgent.sendSml(msg);
    }

    /**
     * Activate Config & Release Admin in one transaction.
     */
    public boolean activateConfigAndReleaseAdmin() {
        return activateConfigAndReleaseAdmin(10000,3000);
    }

    public boolean activateConfigAndReleaseAdmin(int timeout, int waitAfterSend) {
        // Only waitAfterSend is applied to the message; the timeout argument is not read here.
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(47);
        msg.addSmlCommand("Cmd.Switch.ActConfig");
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        msg.setWaitAfterSend(waitAfterSend);
        msg.setSetCommand();
        return utilAgent.sendSml(msg);
    }



    public void cancelEPortZoningLoad() {
        ZoningConfiguredAttr attr = (ZoningConfiguredAttr)getAttr(378);
        attr.cancelEPortZoningLoad();
    }
    
    public void cancelSecurityLoad() {
        SecurityConfiguredAttr attr = (SecurityConfiguredAttr)getAttr(386);
        attr.cancelSecurityLoad();
    }
    
    public void cancelActiveSecurityLoad() {
        SecurityActiveAttr attr = (SecurityActiveAttr)getAttr(389);
        attr.cancelSecurityLoad();
    }    

    public boolean applySecurity(SecurityModel security) {
        SecurityConfiguredAttr attr = (SecurityConfiguredAttr)getAttr(386);
        return attr.applySecurity(security);
    }

    public boolean applyEPortZoning(Zones eportZones, boolean fullySync) {
        ZoningConfiguredAttr attr = (ZoningConfiguredAttr)getAttr(378);

        //apply
        return attr.applyEPortZoningAndActivateSet(eportZones, fullySync, null);
    }

    public boolean applyEPortZoningAndActivateSet(Zones eportZones, boolean fullySync, ZoneSet set) {
        //get attr
        ZoningConfiguredAttr attr = (ZoningConfiguredAttr)getAttr(378);

        //apply
        return attr.applyEPortZoningAndActivateSet(eportZones, fullySync, set);
    }

    public boolean updateNicknames() {
        NicknamesAttr attr = (NicknamesAttr)getAttr(446);
        // Uses forceUpdate rather than update.
        return attr.forceUpdate();
    }

    public boolean applyNicknames(Nicknames nicknames) {
        NicknamesAttr attr = (NicknamesAttr)getAttr(446);
        return attr.apply(nicknames);
    }

    public boolean cancelNicknamesSave() {
        NicknamesAttr attr = (NicknamesAttr)getAttr(446);
        return attr.cancelNicknamesSave();
    }

    public Nicknames getNicknames() {
        NicknamesAttr attr = (NicknamesAttr)getAttr(446);
        return attr.getNicknames();
    }

    public SecurityConfig getSecurityConfig() {
        SecurityParametersAttr attr = (SecurityParametersAttr)getAttr(391);
        return attr.getSecurityConfig();
    }

    public FeatureSet getFeatureSet() {
        FeatureSetAttr attr = (FeatureSetAttr)getAttr(403);

        return attr.getFeatureSet();
    }

    public boolean applySecurityConfig(SecurityConfig config, boolean noAdminRequired) {
        SecurityParametersAttr attr = (SecurityParametersAttr)getAttr(391);

        return attr.applySecurityConfig(config, noAdminRequired);
    }

    public boolean updateSecurityConfig() {
        SecurityParametersAttr attr = (SecurityParametersAttr)getAttr(391);

        return attr.update();
    }

    public boolean updateFeatureSet() {
        FeatureSetAttr attr = (FeatureSetAttr)getAttr(403);

        return attr.update();
    }

    



    
    /*
     * Applies the security config without getting or releasing admin.
     */
    public boolean applySecurityConfigWithoutGettingAdmin(SecurityConfig config) {
        SecurityParametersAttr attr = (SecurityParametersAttr)getAttr(391);
        
        return attr.applySecurityConfigWithoutGettingAdmin(config);
    }


    public boolean applyZoningConfig(ZoningConfig config) {
        return applyZoningConfig(config, true);
    }


    public boolean applyZoningCapture(int mode) {
        ZoningParametersAttr attr = (ZoningParametersAttr)getAttr(333);
        return( attr.applyZoningCapture(mode) );
    }

    public boolean applyZoningConfigZoningOnly(ZoningConfig config, ZoningConfig zoningOnlyConfig) {
        ZoningParametersAttr attr = (ZoningParametersAttr)getAttr(333);
        return( attr.applyZoningConfigZoningOnly(config, zoningOnlyConfig) );
    }

    public boolean applyZoningConfig(ZoningConfig config, boolean reqAdmin) {
        ZoningParametersAttr attr = (ZoningParametersAttr)getAttr(333);
        return attr.applyZoningConfig(config, reqAdmin, true);
    }

    /*
     * Applies the zoning config without getting or releasing admin.
     */
    public boolean applyZoningConfigWithoutGettingAdmin(ZoningConfig config) {
        ZoningParametersAttr attr = (ZoningParametersAttr)getAttr(333);
        return attr.applyZoningConfigWithoutGettingAdmin(config);
    }


    /*
     * Applies the merge mode without getting or releasing admin.
     */
    public boolean applyMergeModeWithoutGettingAdmin(int mode, boolean bootChecked) {
        ZoningParametersAttr attr = (ZoningParametersAttr)getAttr(333);
        return attr.applyMergeModeWithoutGettingAdmin(mode, bootChecked);
    }
    
    public boolean applyRadiusInfo(RadiusServerInfo radius, boolean noAdminRequired) {
        RadiusServerAttr attr = (RadiusServerAttr)getAttr(401);
        return attr.applyRadiusServerInfo(radius, noAdminRequired);
    }

    public void cancelSecuritySave() {
        SecurityConfiguredAttr attr = (SecurityConfiguredAttr)getAttr(386);
        // The apply error is set to GuiError 100 before the save is cancelled.
        attr.setApplyError(new GuiError(100));
        attr.cancelSecuritySave();
    }

    public void cancelEPortZoningSave() {
        ZoningConfiguredAttr attr = (ZoningConfiguredAttr)getAttr(378);
        // Same pattern as cancelSecuritySave, on the zoning attribute.
        attr.setApplyError(new GuiError(100));
        attr.cancelEPortZoningSave();
    }

    public boolean applyActivateZoneSet(ZoneSet zoneSet) {
        ZoningActiveAttr attr = (ZoningActiveAttr)getAttr(377);

        return attr.applyActivateZoneSet(zoneSet);
    }

    public boolean applyActivateSecuritySet(SecuritySet secSet) {
        SecurityActiveAttr attr = (SecurityActiveAttr)getAttr(389);

        return attr.applyActivateSecuritySet(secSet);
    }

    public boolean applyDeactivateZoneSet() {
        ZoningActiveAttr attr = (ZoningActiveAttr)getAttr(377);

        return attr.applyDeactivateZoneSet();
    }

    public boolean applyDeactivateSecuritySet() {
        SecurityActiveAttr attr = (SecurityActiveAttr)getAttr(389);

        return attr.applyDeactivateSecuritySet();
    }

    public boolean updateSessionTs() {
        SessionTimerAttr attr = (SessionTimerAttr)getAttr(318);
        return attr.update();
    }

    public boolean applySessionTimer(boolean enabled) {
        SessionTimerAttr attr = (SessionTimerAttr)getAttr(318);
        return attr.apply(new String[]{enabled ? "True" : "False"});
    }

    public void setNumberOfLicensedFrontPorts(int numberOfLicensedFrontPorts) {
        licensedFrontPorts = numberOfLicensedFrontPorts;
    }

    public void setNumberOfLicensedBackPorts(int numberOfLicensedBackPorts) {
        licensedBackPorts = numberOfLicensedBackPorts;
    }

    public int getNumberOfLicensedFrontPorts() {
        return licensedFrontPorts;
    }

    public int getNumberOfLicensedBackPorts() {
        return licensedBackPorts;
    }
    

    public boolean applyMoveLicense(int fromPortNumber, int toPortNumber) {
        PortInfoAttr attr = (PortInfoAttr)getAttr(269);

        return attr.applyMoveLicense(fromPortNumber, toPortNumber);
    }
    
    public boolean updateAll() {
        // Fires event 291 and always returns true.
        eventHandler.fireChassisEvent( 291, null, true); 
        return true;
    } 
    
    public boolean applyTrapConfig() {
        return applyTrapConfig(true);
    }
    
    public boolean applyTrapConfig(boolean noAdminRequired) {
        AlarmThresholdsAttr attr = (AlarmThresholdsAttr)getAttr(343);
        return attr.apply(noAdminRequired);
    }

    public void setEditingTrapConfig(boolean on) {
        AlarmThresholdsAttr attr = (AlarmThresholdsAttr)getAttr(343);
        attr.setEditingTrapConfig(on);
    }
    
    public boolean updateTrapInfo() {
        AlarmThresholdsAttr attr = (AlarmThresholdsAttr)getAttr(343);
        return attr.update();
    }

    public boolean unpackFwImage(String imageName) {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(103);
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.Switch.UnpackImage." + imageName);
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        msg.setSetCommand();

        return utilAgent.sendSml(msg);
    }    
    
    public boolean cleanupFwImage() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setGroupKey(127);
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.Switch.CleanupImage");
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        msg.setSetCommand();
        
        return utilAgent.sendSml(msg);
    }
    
    /*
     * Logoff
     */
    public boolean closeMgmtSession() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setSetCommand();
        msg.setGroupKey(108);
        msg.addSmlCommand("Cmd.Switch.CloseSession");
        msg.sendEvenIfUnreachable(true);
       
        return utilAgent.sendSml(msg);
    }    

    public boolean cfgWizDone() {
        UtilMsgSml msg = new UtilMsgSml(this, this);
        msg.setSetCommand();
        msg.setGroupKey(133);
        // ReqAdmin and RelAdmin bracket CfgWizardDone in the same message.
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.Switch.CfgWizardDone");
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        
        return utilAgent.sendSml(msg);
    }  
 
    public FeatureLog getFeatureLog() {
        FeatureLogAttr attr = (FeatureLogAttr)getAttr(405);
        return attr.getFeatureLog();
    }

    public boolean addFeatureKey(String featureKey) {
        FeatureLogAttr attr = (FeatureLogAttr)getAttr(405);
        return attr.applyAddFeatureKey(featureKey);
    }    

    public boolean updateFeatureDesc(String transId) {
        FeatureLogAttr attr = (FeatureLogAttr)getAttr(405);
        return attr.updateFeatureDesc(transId);
    }

    public String getFeatureDesc() {
        FeatureLogAttr attr = (FeatureLogAttr)getAttr(405);
        return attr.getFeatureDesc();
    }

    public ErrorType getFeatureDescError() {
        FeatureLogAttr attr = (FeatureLogAttr)getAttr(405);
        return attr.getFeatureDescError();
    }

    public boolean getFeatureResetRequired() {
        FeatureLogAttr attr = (FeatureLogAttr)getAttr(405);
        return attr.getFeatureResetRequired();
    }    

    /*
     * getters/setters
     */
    public UtilAgent getUtilAgent() {
        return utilAgent;
    }

    public List getSwitchBindingList() {
        return switchBindingList;
    }

    public void setSwitchBindingList(List switchBindingList) {
        this.switchBindingList = switchBindingList;
    }

    public int getSwitchBindingMemberLimit() {
        return switchBindingMemberLimit;
    }

    public void setSwitchBindingMemberLimit(int switchBindingMemberLimit) {
        this.switchBindingMemberLimit = switchBindingMemberLimit;
    }

    public boolean isSwitchBindingEnabled() {
        return switchBindingEnabled;
    }

    public void setSwitchBindingEnabled(boolean switchBindingEnabled) {
        this.switchBindingEnabled = switchBindingEnabled;
    }

    public int getSwitchBindingState() {
        return switchBindingState;
    }

    public void setSwitchBindingState(int switchBindingState) {
        this.switchBindingState = switchBindingState;
    }

    // internal updater/applier utilities
    public SwitchAttribute getAttr(int groupKey) {
        // The version updater under key 212 is a plain Updater, so getAttr(212) would throw
        // ClassCastException; getUpdater returns it.
        return (SwitchAttribute)getUpdater(groupKey);
    }    

    public void clearPortCapabilities() {
        // Assumes every manageable port has PortStates, since getPortStates is used without a null
        // check.
        for (FCPort tempPort = getFirstPort(); 
             tempPort != null; 
             tempPort = getNextPort(tempPort)) {  
            // reset all port type information
            PortStates portType = tempPort.getPortStates();
            portType.setPortType((byte)0);
            portType.setConfigPortType((byte)0);
            tempPort.clearPortCaps();
        }            
    }
    
    public void updatePortCapabilities() {
        for (FCPort tempPort = getFirstPort();
                tempPort != null;
                tempPort = getNextPort(tempPort)) {
            // Ports whose capability info has not been read yet are left alone.
            if ( tempPort.isPortCapInfoAcquired() ) {
                tempPort.updatePortCap();
            }
        }
    }

    public int getTransparentMode() {
        return transparentMode;
    }

    public void setTransparentMode(int transparentMode) {
        // Setting the same mode again does nothing and fires no event.
        if( transparentMode != this.transparentMode) {
            this.transparentMode = transparentMode;
            updatePortCapabilities();
            // Chassis transparent mode set event
            eventHandler.fireChassisEvent(496, null, true);
        }
    }
    
    public boolean applyTransparentMode (boolean enable) {
        TransparentModeAttr attr = (TransparentModeAttr)getAttr(491);
        return attr.apply(enable); 
    } 
    
    public TransparentPortMap getTransparentPortMap() {
        TransparentPortMapAttr attr = (TransparentPortMapAttr)getAttr(493);
        return attr.getPortMap();
    }
    
    public boolean applyTransparentPortMap(TransparentPortMap portMap) {
        // Port maps can be applied only in transparent mode 1; otherwise this throws
        // IllegalArgumentException.
        if (getTransparentMode() != 1) {
            throw new IllegalArgumentException();
        }
        TransparentPortMapAttr attr = (TransparentPortMapAttr)getAttr(493);
        return attr.applyPortMap(portMap);
    }
    
    public boolean applyTransparentPortMapWithoutGettingAdmin(TransparentPortMap portMap, List mappedPorts) {
        if (getTransparentMode() != 1) {
            throw new IllegalArgumentException();
        }
        TransparentPortMapAttr attr = (TransparentPortMapAttr)getAttr(493);
        return attr.applyPortMapWithoutAdmin(portMap, mappedPorts);
    }
    
    
    public Ipsec getIpsec() {
        IpsecAttr attr = (IpsecAttr)getAttr(541);
        return attr.getIpsec();
    }

   public CallHomeSetup getCallHomeSetup() {
      return ((CallHomeAttr) (getAttr(517))).getCallHomeSetup();
   }

   public boolean applyCallHomeSetup(CallHomeSetup newCallHomeSetup) {
      return applyCallHomeSetup(newCallHomeSetup, true);
   }

   public boolean applyCallHomeSetup(CallHomeSetup newCallHomeSetup, boolean sendImmediately) {
      CallHomeAttr callHome = (CallHomeAttr) (getAttr(517));
      return callHome.apply(newCallHomeSetup, sendImmediately);
   }

   public boolean applyCallHomeTest(CallHomeProfile profile) {
      CallHomeAttr callHome = (CallHomeAttr) (getAttr(517));
      return callHome.applyCallHomeTest(profile);
   }

   public void clearCallHomeTesting() {
      CallHomeAttr callHome = (CallHomeAttr) (getAttr(517));
      callHome.clearCallHomeTesting();
   }

   public boolean callHomeChangeOver() {
      if (!getFeatureSet().getCallHomeFeature())
         throw new UnsupportedOperationException();

      UtilMsgSml tmpMsg = new UtilMsgSml(this, this);
      tmpMsg.setGroupKey(154);

      tmpMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
      tmpMsg.addSmlCommand("Cmd.Callhome.Changeover");
      tmpMsg.addSmlCommand("Cmd.Switch.RelAdmin");
      tmpMsg.setSetCommand();
      return utilAgent.sendSml(tmpMsg);
   }

   public boolean applyClearQueue() {
      if (!getFeatureSet().getCallHomeFeature())
         throw new UnsupportedOperationException();

      UtilMsgSml tmpMsg = new UtilMsgSml(this, this);
      tmpMsg.setGroupKey(153);

      tmpMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
      tmpMsg.addSmlCommand("Cmd.Callhome.ClearQueue");
      tmpMsg.addSmlCommand("Cmd.Switch.RelAdmin");
      tmpMsg.setSetCommand();
      return utilAgent.sendSml(tmpMsg);
   }

   public boolean applyCallHomeProfiles(Vector profVect) {
      CallHomeProfileAttr callHomeProfile = (CallHomeProfileAttr) getAttr(519);
      return callHomeProfile.apply(profVect);
   }

   public void setCallHomeProfileLevelOptions(Vector inOptions) {
      this.callHomeProfileLevelOptions = inOptions;
   }

   public Vector getCallHomeProfileLevelOptions() {
      return this.callHomeProfileLevelOptions;
   }

   public boolean isFaultLevelSupported() {
      callHomeProfileLevelOptions.size();
      // Entries must be Strings, or the cast throws.
      for (int i = 0; i < callHomeProfileLevelOptions.size(); i++) {
         if (( (String) callHomeProfileLevelOptions.elementAt(i)).equals("Fault")) {
            return true;
         }
      }
      return false;
   }

   protected void createAttrs() {
		// The add order does not matter because the list is sorted below; getUpdater's binary
		// search needs that sort to leave it in ascending getEvent order.
		attributes = new Vector();

		attributes.add(new FeatureSetAttr(this.utilAgent, this, this.eventHandler));
		attributes.add(new FlashVersionAttr(this));
		attributes.add(new FeatureLogAttr(this));
		attributes.add(new ChassisComponentCountAttr(this));
		attributes.add(new NicknamesAttr(this));
		attributes.add(new PortSpeedAttr(this));
		attributes.add(new PortInfoAttr(this));
		// Updater for the switch version, kept in the list like an attribute.
		attributes.add(new Updater() {
			// Lets the version request run like any other updater under event 212.
			public boolean update() {
				return updateVersion();
			}

			public int getEvent() {
				return 212;
			}
		});
		attributes.add(new SwitchConfigAttr(this));
		attributes.add(new SnmpInfoAttr(this));
		attributes.add(new OBSecurityAttr(this));
		attributes.add(new UserAccountsAttr(this));
		attributes.add(new ChassisNameAttr(this));
		attributes.add(new InbandEnableAttr(this));
		attributes.add(new FDMIEnableAttr(this));
		attributes.add(new FDMIHbaEntryLimitAttr(this));
		attributes.add(new FDMIHbaListAttr(this));
		attributes.add(new TempMonitoringAttr(this));
		attributes.add(new DateTimeAttr(this));
		attributes.add(new DomainIdLockAttr(this));
		attributes.add(new BroadcastSupportAttr(this));
		attributes.add(new RscnAttr(this));
		attributes.add(new DeviceScanAttr(this));
		attributes.add(new BBCreditsAttr(this));
		attributes.add(new PortNameAttr(this));
		attributes.add(new ChassisInfoAttr(this));
		attributes.add(new SerialNumberAttr(this));
		attributes.add(new IpInfoAttr(this));
		attributes.add(new SwitchLogAttr(this));
		attributes.add(new CreditPoolAttr(this));
		attributes.add(new ExtCreditAttr(this));
		attributes.add(new ZoningActiveAttr(this.utilAgent, this, this.eventHandler));
		attributes.add(new ZoningConfiguredAttr(this.utilAgent, this, this.eventHandler));	
		attributes.add(new ZoningParametersAttr(this.utilAgent, this, this.eventHandler));
		attributes.add(new NameServerAttr(this));
		attributes.add(new PortStatisticsAttr(this));
		attributes.add(new BeaconAttr(this));
		attributes.add(new SyslogInfoAttr(this));
		attributes.add(new NTPAttr(this));
		attributes.add(new SessionTimerAttr(this));
		attributes.add(new SysDescAttr(this));
		attributes.add(new AlarmThresholdsAttr(this));
		attributes.add(new LsdbAttr(this));
		attributes.add(new LoopbackTestAttr(this));
		attributes.add(new AutoPerformanceTuningAttr(this));
		attributes.add(new InactivityTimerAttr(this));
		attributes.add(new ServicesAttr(this));
		attributes.add(new TimeZoneAttr(this));
		attributes.add(new RadiusServerAttr(this));
		attributes.add(new SecurityParametersAttr(this.utilAgent, this, this.eventHandler));
		attributes.add(new SecurityConfiguredAttr(this.utilAgent, this, this.eventHandler));
		attributes.add(new SecurityActiveAttr(this.utilAgent, this, this.eventHandler));
		attributes.add(new PrincipalSwitchAttr(this));
		attributes.add(new MediaInfoAttr(this));
		attributes.add(new DomainID239Attr(this));
		attributes.add(new PortBindingAttr(this));
		attributes.add(new SwitchBindingAttr(this));
		attributes.add(new ScratchAttr(this));
		attributes.add(new TransparentModeAttr(this));
		attributes.add(new TransparentPortMapAttr(this));
		attributes.add(new CallHomeProfileAttr(this));
		attributes.add(new CallHomeAttr(this));
		attributes.add(new PortTapAttr(this));
		attributes.add(new IpsecAttr(this));
		attributes.add(new Snmpv3Attr(this));
		attributes.add(new TRoutingAttr(this));

		// Sorting must happen before initRequiredUpdaters, which looks updaters up by key.
		Collections.sort(attributes);

		// Set the list of updaters that need to be run before any of the
		// other updaters are run.
		initRequiredUpdaters();
	}

	/**
	 * Sets up the list of updaters that must be run before any other
	 * updaters get run.
	 */
	private void initRequiredUpdaters() {
		// Handed out one at a time in this order by updateRequiredUpdaters; 403 is the feature
		// set, 240 the flash version, 253 the chassis name, 489 the ScratchAttr and 491 the
		// transparent mode attribute.
		int[] updaterIds = {
				403,
				240,
				253,
				488,
				489,
				491,
		};

		// Add them to the list.
		for (int i = 0; i < updaterIds.length; i++) {
			// getUpdater returns null for a key with no updater, and that null would be added to
			// the list as is.
			requiredUpdaters.add(getUpdater(updaterIds[i]));
		}
	}
	
		/** Returns the value of the stackPriority field of ScratchAttr.
		@return A long value
		*/
	public long getStackPriority() {
		// Attribute 489 is the ScratchAttr that holds the stack priority used by compareTo.
		return ((ScratchAttr) getAttr(489)).getStackPriority();
	}
	
	/** Returns command result of the applyStackPriority() command of ScratchAttr.
	@return A boolean, the return of the applyStackPriority() command
	 **/
	public boolean applyStackPriority(long stackPriority, boolean checkError) {
		return ((ScratchAttr) getAttr(489)).applyStackPriority(stackPriority, checkError);
	}

	/** Returns command result of setStackPriority().
	@return A boolean, the return of setStackPriority() command
	 **/
	public boolean setStackPriority(long stackPriority) {
		return ((ScratchAttr) getAttr(489)).setStackPriority(stackPriority);
	}

	/**
	 * Returns a copy of the link state database.
	 */
	public EPortEntryList getLsdb() {
		synchronized (lsdbLock) {
			// The clone is taken under lsdbLock, so callers get a snapshot that setLsdb cannot
			// change afterwards.
			return (EPortEntryList) lsdb.clone();
		}
	}
	
	public void setLsdb(EPortEntryList lsdb) {
		synchronized (lsdbLock) {
			this.lsdb = lsdb;
		}
	}

	public void checkForRelogin(UtilMsgVersionReq msg) {
		// Only status 104 with error 14 triggers a new login.
		if (msg.getStatus() == 104) {
			if (msg.getErrorCode() == 14) {
				login();
			}
		}
	}

	public boolean login() {
		String userName = utilAgent.getLoginInfo().getUserName();
		String password = utilAgent.getLoginInfo().getPassword();
		// Without a stored user name nothing is sent and status is unchanged; otherwise status
		// becomes 8 (loggingIn) before the request goes out.
		if (userName != null) {
			int timeout = 2000;
			if (getDiscoveredByIpAddress()) {
				timeout = 1260000;
			}
			setChassisStatus(8);
			return utilAgent.sendLoginRequest(this, this, userName, password,
					getSessionNumber(), timeout);
		} else {
			return false;
		}
	}

	public ChassisEventHandler getEventHandler() {

		return eventHandler;
	}

	public void addChassisEventListener(ChassisEventListener listener) {
		getEventHandler().addChassisEventListener(listener);
	}

	public void removeChassisEventListener(ChassisEventListener listener) {
		getEventHandler().removeChassisEventListener(listener);
	}

	public int getTemperatureStatus() {
		return temperatureStatus;
	}

	public void setTemperatureStatus(int newTemperatureStatus) {
		temperatureStatus = newTemperatureStatus;
	}

	public int getFanCount() {
		return (fanCount < 0) ? 0 : fanCount;
	}

	public int getTempSensorCount() {
		return (tempSensorCount < 0) ? 0 : tempSensorCount;
	}

	public int getPowerSupplyCount() {
		return powerSupplyCount;
	}

	public int getFanDirection(int fanNumber) {
		// 6 is returned without the two-direction fan feature and for out-of-range fan numbers, 4
		// while the fan count is unknown.
		if (!getFeatureSet().getTwoDirFanFeature())
			return 6;

		if (fanCount < 0)
			return 4;
		else if ((fanNumber < 0) || (fanNumber >= fanCount))
			return 6;
		else
			return fanDirection[fanNumber];
	}

	public int getFanStatus(int fanNumber) {
		// 4 while the fan count is unknown, 6 for an out-of-range fan number.
		if (fanCount < 0)
			return 4;
		else if ((fanNumber < 0) || (fanNumber >= fanCount))
			return 6;
		else
			return fanStatus[fanNumber];
	}

	public int getPowerSupplyStatus(int supplyNumber) {
		// 6 for an out-of-range supply number.
		if ((supplyNumber < 0) || (supplyNumber >= powerSupplyCount))
			return 6;
		else
			return powerSupplyStatus[supplyNumber];
	}

	public int getSwitchBeaconStatus() {
		return beaconStatus;
	}

	public void setSwitchBeaconStatus(int beaconStatus) {
		this.beaconStatus = beaconStatus;
	}

	public void setFanCount(int newFanCount) {
		// Arrays are replaced only when they grow, and old values are not copied, so growing
		// resets every fan entry to 0; a negative count just marks the count unknown.
		if (fanStatus.length < newFanCount) {
			int[] newFanStatus = new int[newFanCount];
			fanStatus = newFanStatus;
		}
		if (fanDirection.length < newFanCount) {
			int[] newFanDirecton = new int[newFanCount];
			fanDirection = newFanDirecton;
		}
		fanCount = newFanCount;
	}

	public void setTempSensorCount(int newTempSensorCount) {
		tempSensorCount = newTempSensorCount;
	}

	public void setPowerSupplyCount(int newPowerSupplyCount) {
		// New arrays start with status 4 for every supply; shrinking keeps the old array.
		if (powerSupplyStatus.length < newPowerSupplyCount) {
			int[] newPowerSupplyStatus = new int[newPowerSupplyCount];
			powerSupplyStatus = newPowerSupplyStatus;
			for (int i = 0; i < newPowerSupplyCount; i++)
				powerSupplyStatus[i] = 4;
		}
		powerSupplyCount = newPowerSupplyCount;
	}

	public int getOverallStatus() {
		return overallStatus;
	}

	public String getReasonForStatus() {
		return alertList.getReasonString();
	}

	public AlertList getAlertList() {
		return alertList;
	}

	public boolean isInOrderDeliverySet() {
		return inOrderDelivery;
	}

	protected void setInOrderDelivery(boolean inOrderDelivery) {
		this.inOrderDelivery = inOrderDelivery;
	}

	public int getChassisStatus() { return status;}

	public void setChassisStatus(int inStatus) {
		// Event 203 fires with [old, new] only when the value changes.
		if (status != inStatus) {
			int oldStatus = status;
			status = inStatus;

			if (status != 1)
				failoverImminent = false;

			int[] values = new int[2];
			values[0] = oldStatus;
			values[1] = status;
			eventHandler.fireChassisEvent(203, values, true);
		}

		// Runs on every call with a status other than 1, changed or not: the registration flag
		// drops and the switch log is reset.
		if (status != 1) {
			registeredForNotifications = false;
			SwitchLogAttr logAttr = ((SwitchLogAttr) getAttr(424));
			logAttr.resetSwitchLog();
		}
	}

	public FCPort getPortByAddr(int fcAddr) {
		// The domains (bits 16 to 23) must match: for chassis address 0x0A1200, the address
		// 0x0A0500 matches a port whose own address is 0 and whose number is 5, since (0x0500 >>
		// 8) = 5.
		if ((getFcAddress() & 0xff0000) != (fcAddr & 0xff0000))
			return null;
		for (FCPort port = getFirstPort(); port != null; port = getNextPort(port)) {
			if (port.getFcAddress() != 0) {
				if (port.getFcAddress() == fcAddr) {
					return port;
				}
			} else {
				if (((fcAddr & 0xff00) >> 8) == port.getPortNumber()) {
					return port;
				}
			}
		}
		return null;
	}

	public FCPort getPortByWwn(WorldWideName wwn) {
		for (FCPort port = getFirstPort(); port != null; port = getNextPort(port)) {
			if (wwn.equals(port.getWwn()))
				return port;
		}
		return null;
	}

	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		// Any Chassis with an equal WWN is equal, whatever its class; WWName must not be null
		// here.
		if (!(obj instanceof Chassis))
			return false;
		Chassis lc = (Chassis) obj;
		return WWName.equals(lc.getWWName());
	}

	public int hashCode() {
		// Agrees with equals by using only the WWN.
		return (WWName == null) ? 0 : WWName.hashCode();
	}

	/*
	 * compare between this and param object
	 * 
	 * @return 0 if the WWNs are equal, otherwise the order by stack priority
	 * and then by WWN
	 */
	public int compareTo(Object obj) {
		// Equal WWNs give 0 before priorities are read. Between two Sanbox2 objects the lower
		// stack priority sorts first: this at 5 and the other at 3 gives 1. Ties fall back to WWN
		// order.
		Chassis lc = (Chassis) obj;
		WorldWideName paramWWN = lc.getWWName();
		if (paramWWN.equals(getWWName()))
			return 0;

		/*
		 * Sort by stack priority if the other chassis is a Sanbox2
		 */
		if (obj instanceof Sanbox2) {
			Sanbox2 swStack = (Sanbox2) obj;
			long thisPriority = getStackPriority();
			long objPriority = swStack.getStackPriority();

			if (objPriority < thisPriority)
				return 1;
			else if (objPriority > thisPriority)
				return -1;
		}

		return getWWName().compareTo(paramWWN);
	}

	/**
	 * return chassis name, else the delimited WWN, else the FC address
	 */
	public String toString() {
		// Falls back from name to delimited WWN to FC address; the constructors always set a name,
		// so the later branches matter only after setChassisName(null).
		if (chassisName != null)
			return chassisName;
		else if (WWName != null)
			return WWName.delimit();
		else
			return delimitFCAddress();
	}

	public WorldWideName getWWName() {
		return WWName;
	}

	public String getChassisName() {
		if (chassisName != null)
			return chassisName;
		return DeviceUtilities.getResource("Sanbox2.unknownLC");
	}

	public void setChassisName(String newChassisName) {
		chassisName = newChassisName;
	}

	public int getDomainIdLock() {
		return domainIdLock;
	}

	public void setDomainIdLock(int domainIdLock) {

		this.domainIdLock = domainIdLock;

	}

	public String getDomainIdLockString() {
		if (domainIdLock == 1) {
			return DeviceUtilities.getResource("Sanbox2.locked");
		} else if (domainIdLock == 0) {
			return DeviceUtilities.getResource("Sanbox2.unlocked");
		} else {
			return DeviceUtilities.getResource("Sanbox2.unknown");
		}
	}

	/**
	 * helper functions for ip
	 */
	public int getCapableIpFeature() {
		// Maps feature bits to 1 for IPv4, 2 for both, 3 for IPv6 only, 0 for none.
		FeatureSet fs = getFeatureSet();
		if (fs.getIpv4Feature()) {
			if (fs.getIpv6Feature()) {
				// ipv4 and ipv6 supported
				return 2;
			} else {
				// ipv4 supported
				return 1;
			}
		} else if (fs.getIpv6Feature()) {
			// ipv6 supported
			return 3;
		} else {
			// none
			return 0;
		}
	}

	public int getEnabledIpFeature() {
		// Same mapping as getCapableIpFeature, from enabled flags that must equal 1.
		IPInfo ip = getIpInfo();
		if (ip == null)
			return 0;

		if (ip.getIpv4Enabled() == 1) {
			if (ip.getIpv6Enabled() == 1) {
				// ipv4 and ipv6 enabled
				return 2;
			} else {
				// ipv4 enabled
				return 1;
			}
		} else if (ip.getIpv6Enabled() == 1) {
			// ipv6 enabled
			return 3;
		} else {
			// none
			return 0;
		}
	}

	public IPInfo getIpInfo() {
		return ipInfo;
	}

    
    public void setIpInfo(IPInfo ipInfo) {
        this.ipInfo = ipInfo;
    }

    public DNSInfo getDnsInfo() {
        return dnsInfo;
    }
    
    public void setDnsInfo(DNSInfo dnsInfo) {
        this.dnsInfo = dnsInfo;
    }
    
    public int getEPortSecurity() {
        // Returns the common E_Port security value of all manageable ports, or -1 when there are
        // no ports or they disagree.
        FCPort p = getFirstPort();
        if (p == null) 
            return -1;
        int security = p.getEPortSecurity();
        p = getNextPort(p);
        while (p != null) {
            if (p.getEPortSecurity() != security)
                return -1;
            p = getNextPort(p);
        }
        return security;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temp) {
        temperature = temp;
    }

    
    public int getDomainId() {
        return this.domainId;
    }    

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }
    
    public String getDomainIdString() {
        return Integer.toString(getDomainId());
    }
    
    public String delimitFCAddress() {
        return StringUtilities.padHex(fcAddress, 6);
    }

    public void setFirstPortAddr(int addr) {
        // 0 shows the localized unknown text; any other value is formatted as hex through padHex
        // with width 6.
        this.firstPortAddr = addr;
        if(firstPortAddr == 0){
            firstPortAddrStr = DeviceUtilities.getResource("FirstPortAddr.unknown");
        }else{
            firstPortAddrStr = StringUtilities.padHex(firstPortAddr, 6);
        }
    }

    public String delimitFirstPortAddr() {
        return firstPortAddrStr;
    }

    public int getChassisType() {
        return this.chassisType;
    }

    protected void setChassisType(int newType) {
        this.chassisType = newType;
    }

    public int getChassisMode() {
        return this.chassisMode;
    }

    protected void setChassisMode(int newMode) {
        this.chassisMode = newMode;
    }

    public int getAdminMode() {
        return adminMode;
    }

    public void setAdminMode(int adminMode) {
        this.adminMode = adminMode;
    }

    public int getUserAuthenticationEnabled() {
        return userAuthenticationEnabled;
    }

    public void setUserAuthenticationEnabled(int userAuthenticationEnabled) {
        this.userAuthenticationEnabled = userAuthenticationEnabled;
    }

    public int getRaTimeout() {
        return raTimeout;
    }

    public void setRaTimeout(int timeout) {
        this.raTimeout = timeout;
    }

    public int getRtTimeout() {
        return rtTimeout;
    }

    public void setRtTimeout(int timeout) {
        this.rtTimeout = timeout;
    }

    public int getEdTimeout() {
        return edTimeout;
    }

    public void setEdTimeout(int timeout) {
        this.edTimeout = timeout;
    }

    public int getMfsTimeout() {
        return mfsTimeout;
    }

    protected void setMfsTimeout(int timeout) {
        this.mfsTimeout = timeout;
    }

    public String delimitMacAddress() {
        return macAddrStr;
    }

    public String delimitMacAddress(String macAddrStr) {
        // Inserts a colon after every two characters: a 12-character input such as 0011AABBCCDD
        // becomes 00:11:AA:BB:CC:DD, with colons placed at 2, 5, 8, 11 and 14 as the string grows.
        int strlen = macAddrStr.length();

        StringBuffer tmp = new StringBuffer(macAddrStr);
        int idx = 2;
        while (idx < strlen) {
            tmp.insert(idx, ":");
            strlen++;
            idx += 3;
        }
        return tmp.toString();
    }

    public byte[] getMacAddress() {
        return this.macAddress;
    }

    protected void setMacAddress(byte[] mac) {
        this.macAddress = mac;
        this.macAddrStr = delimitMacAddress(StringUtilities.byteArrayToString(this.macAddress, 0, this.macAddress.length, null));
    }
    

    public int getEthernetStatus(int ethIndex) {
        // 5 unless discovered by IP address; otherwise agent status 1 gives 0, 2 gives 2, 3 gives
        // 1, and anything else 4.
        if (!getDiscoveredByIpAddress()) return 5;
        switch (getComAgent().getComAgentStatus()) {
            case 1:
                return 0;
            case 2:
                return 2;
            case 3:
                return 1;
            default:
                return 4;
        }
    }    

    public int getStageType() {
        return this.stageType;
    }

    protected void setStageType(int newType) {
        this.stageType = newType;
    }

    public String getSysDesc() {
        return sysDesc;
    }

    public void setSysDesc(String s) {
        sysDesc = s;
    }

    public String getChassisModeString() {
        // Indexed without a bounds check, so a chassisMode outside 0 to 3 throws.
        return chassisModeStr[this.chassisMode];
    }

    public String getAdminModeString() {
        return adminModeStr[this.adminMode];
    }

    public String getStageTypeString() {
        // Out-of-range stage types print as their number.
        if (this.stageType < stageTypeStr.length) return stageTypeStr[this.stageType];
        return Integer.toString(this.stageType);
    }

    public String getFwVersionString() {
        FwVersion fwv = getFirmwareVersion();
        if (fwv == FwVersion.UNKNOWN) return DeviceUtilities.getResource("Status.unknown");
        return fwv.toString();
    }

    /**
     * Formats with the shared FW_BUILD_DATE_FORMAT under its lock, as poll and display threads
     * both format time stamps.
     */
    private static String formatFwDate(Date date) {
        synchronized (FW_BUILD_DATE_FORMAT) {
            return FW_BUILD_DATE_FORMAT.format(date);
        }
    }

    public String getFwTimestampString() {
        if (firmwareTimestamp != null) {
            return formatFwDate(firmwareTimestamp);
        } else {
            return "";
        }
    }

    public Date getFirmwareTimestamp() {
        return firmwareTimestamp;
    }

    public void setFirmwareTimestamp(Date t) {
        firmwareTimestamp = t;
    }

    public String getSwPromVersionString() {
        return promSwVersionString;
    }

    public void setSwPromVersionString(String s) {
        promSwVersionString = s;
    }

    public FCStatistics getStats() {
        return this.stats;
    }

    protected void setStats(FCStatistics stats) {
        this.stats = stats;
    }

    public void setNTPClientEnabled(int b) {
        ntpClientEnabled = b;
    }

    public int getNTPClientEnabled() {
        return ntpClientEnabled;
    }

    public boolean isNTPClientEnabled() {
        return ntpClientEnabled == 1;
    }
    
    public boolean isReadOnly() {
        //If not EM, then readOnly is decided by login level
        if(!DeviceUtilities.isElementManager()){
            // Outside the element manager, login levels 2 and 3 may write and all others are
            // read-only; inside it, level 1 or element manager role 1 is read-only.
            return (getComAgent().getLoginInfo().getLevel() == 2 ||
                    getComAgent().getLoginInfo().getLevel() == 3)?false:true;
        }

        //If EM, then the EM user role is checked as well
        int emUserRole = DeviceUtilities.getElementManagerUserRole();
        return (getComAgent().getLoginInfo().getLevel() == 1 || emUserRole == 1)?true:false;
    }

    /**
     * 
     * @return 1 = true, 2 = false
     */
    public int isSuperUser(){
        // Returns 1 or 2 rather than a boolean; inside the element manager it can be 1 only for
        // role 3.
        if (!DeviceUtilities.isElementManager()) {
                return superUser?1:2;
        }
        
        return (DeviceUtilities.getElementManagerUserRole() == 3) ? (superUser?1:2) : 2;
    }

    public SnmpInfo getSnmpInfo() {
        return snmpInfo;
    }

    public void setSnmpInfo(SnmpInfo snmpInfo) {
        this.snmpInfo = snmpInfo;
    }

    public Snmpv3Info getSnmpv3Info() {
        return snmpv3Info;
    }

    public void setSnmpv3Info(Snmpv3Info snmpv3) {
        this.snmpv3Info = snmpv3;
    }

    public boolean showSnmpv3Menu() {
        return getFeatureSet().getSNMPv3Feature();
    }
    
    public boolean enableSnmpv3Menu() {
        return getFeatureSet().getSNMPv3Feature() && 
                getDiscoveredByIpAddress() && 
                getComAgent().isSslConnection();
    }
    
    public int getPortIndex(FCPort p) {
        return p.getPortNumber();
    }

    /**
     * The connection to this chassis; may be null.
     */
    public ComAgent getComAgent() {
        return utilAgent;
    }

    protected void setComAgent(ComAgent newComAgent) {
        this.utilAgent = (UtilAgent) newComAgent;
    }

    public boolean getDiscoveredByIpAddress() {
        // True when the agent's connection switch WWN equals this chassis's WWN; a missing agent
        // or connection WWN gives false.
        return (getComAgent() != null && getComAgent().getConnectionWwn() != null) ? getComAgent().getConnectionWwn().equals(getWWName()) : false;
    }

    public FCPort getFirstPort() {
        // Returns null while operMaxPorts is 0, or when a null port is met before the first
        // manageable one.
        if (getPortCount() == 0) {
            return null;
        }
        for (int i = 0; i < getPhysicalPortCount(); i++) {
            FCPort p = getPort(i);
            if (p == null) {
                return null;
            } else if (p.isManageable()) {
                return getPort(i);
            }
        }
        return null;
    }

    public FCPort getNextPort(FCPort p) {
        if (p == null) return null;
        // Skips unmanageable ports; null when none follow.
        int portNum = p.getPortNumber() + 1;
        while (portNum < getPhysicalPortCount()) {
            FCPort tmp = getPort(portNum);
            if (tmp.isManageable()) {
                return tmp;
            } else {
                portNum++;
            }
        }
        return null;
    }

    public FCPort getFirstConfigurablePort() {
        FCPort p = getFirstPort();
        if (p == null) {
            return null;
        }
        if (p.isConfigurable()) {
            return p;
        }
        // Walks on through getNextConfigurablePort, which loops until it finds one or reaches the
        // end.
        return getNextConfigurablePort(p);
    }

    public FCPort getNextConfigurablePort(FCPort p) {
        while (true) {
            p = getNextPort(p);
            if (p == null) {
                return null;
            }
            if (p.isConfigurable()) {
                return p;
            }
        }
    }

    public FCPort getFirstViewablePort() {
        FCPort p = getFirstPort();
        if (p == null) {
            return null;
        }
        if (p.isViewable()) {
            return p;
        }
        // Same walk as getFirstConfigurablePort, for viewable ports.
        return getNextViewablePort(p);
    }

    public FCPort getNextViewablePort(FCPort p) {
        while (true) {
            p = getNextPort(p);
            if (p == null) {
                return null;
            }
            if (p.isViewable()) {
                return p;
            }
        }
    }

    public FCPort getFirstLicensedPort() {
        FCPort p = getFirstPort();
        if (p == null) {
            return null;
        }
        if (p.isLicensed()) {
            return p;
        }
        // Same walk, for licensed ports.
        return getNextLicensedPort(p);
    }

    public FCPort getNextLicensedPort(FCPort p) {
        while (true) {
            p = getNextPort(p);
            if (p == null) {
                return null;
            }
            if (p.isLicensed()) {
                return p;
            }

        }
    }

    public FCNode getFirstNode() {
        FCPort p = getFirstPort();
        // Returns the first node of the first manageable port that has any.
        while (p != null) {
            if (p.getNodeCount() > 0) {
                return p.getNode(0);
            }
            p = getNextPort(p);
        }
        return null;
    }

    public FCNode getNextNode(FCNode n) {
        // Nodes are compared by identity; after the last node of one port the walk returns the
        // first node of the next port that has nodes.
        boolean retNext = false;
        FCPort p = getFirstPort();
        while (p != null) {
            for (int i = 0; i < p.getNodeCount(); i++) {
                FCNode cur = p.getNode(i);
                if (retNext) {
                    return cur;
                }
                if (cur == n) {
                    if (i + 1 < p.getNodeCount()) {
                        return p.getNode(i + 1);
                    }
                    retNext = true;
                }
            }
            p = getNextPort(p);
        }
        return null;
    }

    public void setNotInFabric() {
        // The address becomes 0 first; this has no effect while lockAddress is set, and status 2
        // follows.
        setFcAddress(0);
        setDomainId(0);
        setChassisStatus(2);
    }

    public void setFcAddressAndLock(int newFcAddress) {
        setFcAddress(newFcAddress);
        lockAddress = true;
    }

    public void unlockAddress() {
        lockAddress = false;
    }

    public void setFcAddress(int newFcAddress) {
        // While locked the new address is ignored; for the IP-discovered switch the agent's entry
        // key follows the address.
        if (!lockAddress) {
            fcAddress = newFcAddress;
            if (getDiscoveredByIpAddress()) {
                utilAgent.setEntryKey(new Integer(newFcAddress));
            }
        }
    }

    public int getFcAddress() {
        return fcAddress;
    }

    public boolean pingChassis() {
        return updateVersion();
    }

    public void finishedNameSeverScan(Vector nameServerList, boolean success) {
        finishedNameSeverScan(nameServerList, success, true);
    }

    public boolean isWwnInNameServer(long wwn) {
        if (nameServerMap != null) {
            // Keys are Long for WWNs and Integer for FC addresses, so the box type must match what
            // finishedNameSeverScan stored.
            return nameServerMap.get(new Long(wwn)) != null;
        }
        return false;
    }

    public boolean isFcAddressInNameServer(int fcAddr) {
        if (nameServerMap != null) {
            return nameServerMap.get(new Integer(fcAddr)) != null;
        }
        return false;
    }

    // Not synchronized: Fabric.addSwitch calls it holding the fabric, while finishedNameSeverScan
    // holds this switch and sends its event to the fabric; a plain read of the list keeps the two apart.
    public Vector getEntryNsList() {
        return entrySwitchNs;
    }

    synchronized public void finishedNameSeverScan(Vector nameServerList, boolean success, boolean notifyEntries) {
        // Synchronized, so two scans of the same chassis do not interleave their port updates.
        if (success) {
            // Only the switch discovered by IP address caches the list and rebuilds the lookup
            // map.
            if (getDiscoveredByIpAddress()) {
                // Only cache the name server list for the entry switch
                this.entrySwitchNs = nameServerList;
                nameServerMap = new HashMap();
            }

            int portAddr;
            NameServerEntry tmp;
            int size = nameServerList.size();
            // add NameServers to nodes to ports
            List nodeList = new ArrayList();
            // Entries must arrive grouped by port address (masked with 0x00ffff00); each run goes
            // to one port. For entries 0x010100, 0x010101 and 0x010300, port 1 gets two nodes,
            // port 0 is cleared, and after the loop port 2 is cleared and port 3 gets one node.
            int prevLocatedPortNumber = -1;
            FCPort entryPort = getFirstPort();
            if (entryPort != null) {
                portAddr = entryPort.getFcAddress();
                for (int i = 0; i < size; i++) {
                    tmp = (NameServerEntry) nameServerList.get(i);
                    int nextPortAddr = tmp.getFcAddress() & 0x00ffff00;
                    if (getDiscoveredByIpAddress()) {
                        nameServerMap.put(new Long(tmp.getPortWWName().getWWName()), tmp);
                        nameServerMap.put(new Integer(tmp.getFcAddress()), tmp);
                    }
                    // A new address closes the previous run: ports between the last located port
                    // and this one are cleared, and the collected nodes go to the port.
                    if (nextPortAddr != portAddr) {
                        //this means I've moved to the next fcAddr
                        if (nodeList.size() != 0) {
                            //I've already found nodes for the previous
                            //port fcAddr
                            if (entryPort != null) {
                                //I found the port
                                clearPortsNodeList(prevLocatedPortNumber + 1, entryPort.getPortNumber() - 1);
                                prevLocatedPortNumber = entryPort.getPortNumber();
                                entryPort.setNodeList(nodeList);
                            }
                            nodeList.clear();
                        }
                        portAddr = nextPortAddr;
                        // getPortByAddr returns null for addresses outside this domain, and their
                        // entries are skipped.
                        entryPort = getPortByAddr(portAddr);
                    }
                    if (entryPort != null) {
                        nodeList.add(new FCNode(tmp, entryPort));
                    }
                }
                // Ports after the last located one, including it, are cleared before its final
                // node list is set.
                clearPortsNodeList(prevLocatedPortNumber + 1, getPhysicalPortCount() - 1);
                if (nodeList.size() != 0) {
                    entryPort.setNodeList(nodeList);
                }
            }
            // Event 296 fires only when notifyEntries is true; event 219 fires on every successful
            // scan.
            if (notifyEntries) {
                eventHandler.fireChassisEvent(296, nameServerList, true);
            }
            eventHandler.fireChassisEvent(219, this, true);
        } else {
            eventHandler.fireChassisEvent(219, null, false);
        }
        // Cleared on both paths, so a failed scan also ends the acquiring state.
        setAcquiringNameServerInfo(false);
    }

    public boolean getAcquiringNameServerInfo() {
        return acquiringNameServerInfo;
    }

    public void setAcquiringNameServerInfo(boolean s) {
        acquiringNameServerInfo = s;
    }
    /**
     * This method is to be called when the name
     * server list for the chassis is received i.e. not
     * for the entry switch in the role of a name server client
     */
    public void saveFabricNameServerList(Vector nameServerList) {
        // Stores the list without firing event 296.
        finishedNameSeverScan(nameServerList, true, false);
    }

    protected void clearPortsNodeList(int startPort, int endPort) {
        // Starts at getPort(startPort) even if that port is unmanageable, then moves on through
        // manageable ports; a startPort beyond the list clears nothing.
        FCPort p = getPort(startPort);
        while (p != null && p.getPortNumber() <= endPort) {
            p.clearNodeList();
            p = getNextPort(p);
        }
    }

    public ZoningConfig getZoningConfig() {
        return this.zoningConfig;
    }

    /**
     * Determines if the chassis is in PROM mode (not booted).
     * 
     * @return true if the chassis has not booted its firmware yet.
     */
    public boolean isInPromMode() {
        // PROM mode requires status 1, a nonzero WWN, module address 0 and bit 0x400000 of the
        // system configuration register clear.
        return getChassisStatus() == 1 &&
        this.WWName.getWWName() != 0 &&
        this.moduleAddr == 0 && // the module address must be 0
        (this.sysConfigRegister & 0x400000) == 0;
    }

    public Updater getUpdater(int event) {
        List l = getUpdaters();
        // Binary search on getEvent: for events 200, 201 and 206, a search for 201 hits the middle
        // at once; a key that is not present returns null.
        int lo = 0;
        int hi = l.size() - 1;
        while (lo <= hi) {
            int idx = (lo + hi) / 2;
            Updater u = (Updater) l.get(idx);
            int nextEvent = u.getEvent();
            if (event == nextEvent) {
                return u;
            } else if (event < nextEvent) {
                hi = idx - 1;
            } else {
                lo = idx + 1;
            }
        }
        return null;
    }

    public static Chassis createChassis(UtilMsgVersionReq reply, UtilAgent utilAgent, int sessionNumber) {
        Sanbox2 chassis = null;
        // Unknown types return null. Each known type must also have a case below, or the default
        // prints a stack trace and null is returned.
        if (isKnownChassisType(reply.getChassisType())) {
            switch (reply.getChassisType()) {
                case 8:
                case 16:
                case 25:
                case 30:
                    chassis = new Sanbox2(reply, utilAgent, sessionNumber);
                    break;
                case 26:
                    chassis = new Jupiter(reply, utilAgent, sessionNumber);
                    break;
                case 33:
                case 38:
                    chassis = new SwitchBlade(reply, utilAgent, sessionNumber);
                    break;
                case 35:
                case 36:
                case 39:
                case 40:
                case 49:
                case 50:
                case 51:
                case 53:
                    chassis = new Amazon(reply, utilAgent, sessionNumber);
                    break;
                case 41:
                case 42:
                    chassis = new SwitchBladeT(reply, utilAgent, sessionNumber);
                    break;
                case 43:
                    chassis = new Amber(reply, utilAgent, sessionNumber);
                    break;
                case 44:
                    chassis = new SwitchBlade20(reply, utilAgent, sessionNumber);
                    break;
                case 46:
                    chassis = new SwitchBladeT20(reply, utilAgent, sessionNumber);
                    break;
                case 48:
                    chassis = new Glacier(reply, utilAgent, sessionNumber);
                    break;
                case 55:
                    chassis = new Vermillion(reply, utilAgent, sessionNumber);
                    break;
                case 56:
                    chassis = new Thunder(reply, utilAgent, sessionNumber);
                    break;
                case 58:
                    chassis = new SwitchBlade20_4Gb(reply, utilAgent, sessionNumber);
                    break;
                case 60:
                    chassis = new SwitchBladeT20_4Gb(reply, utilAgent, sessionNumber);
                    break;
                case 62:
                    chassis = new Cube(reply, utilAgent, sessionNumber);
                    break;
                case 64:
                    chassis = new Mystic(reply, utilAgent, sessionNumber);
                    break;
                case 65:
                    chassis = new Voldemort(reply, utilAgent, sessionNumber);
                    break;
                case 66:
                    chassis = new Phantom(reply, utilAgent, sessionNumber);
                    break;
                case 68:
                    chassis = new Mustang(reply, utilAgent, sessionNumber);
                    break;
                case 69:
                    chassis = new MustangTelco(reply, utilAgent, sessionNumber);
                    break;
                case 70:
                    chassis = new MustangHT(reply, utilAgent, sessionNumber);
                    break;
                case 71:
                case 73:
                case 81:
                case 82:
                    chassis = new Arrowhead(reply, utilAgent, sessionNumber);
                    break;
                case 72:
                    chassis = new MustangE(reply, utilAgent, sessionNumber);
                    break;
                case 74: 
                case 77:
                    chassis = new Cobra(reply, utilAgent, sessionNumber);
                    break;
                case 75: 
                    chassis = new CobraTelco(reply, utilAgent, sessionNumber);
                    break;
                case 76: 
                    chassis = new CobraHT(reply, utilAgent, sessionNumber);
                    break;
                case 78: 
                    chassis = new CobraBCS(reply, utilAgent, sessionNumber);
                    break;
                default:
                    // This is a programming error. We should always handle this type because we have it in
                    // the list of known chassis types.
                    new Exception("Chassis type is in isKnownChassisType but not handled by createChassis. type=" + reply.getChassisType()).printStackTrace();
            }
        }
        return chassis;

    }

    public static boolean isKnownChassisType(int chassisType) {
        // Must stay in step with both createChassis factories, whose default branches report a
        // type listed here but not handled there.
        switch (chassisType) {
            case 8:
            case 16:
            case 25:
            case 26:
            case 30:
            case 33:
            case 35:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 46:
            case 48:
            case 49:
            case 50:
            case 51:
            case 53:
            case 55:
            case 56:
            case 58:
            case 60:
            case 62:
            case 64:
            case 65:
            case 66:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 81:
            case 82:
                return true;
        }
        return false;
    }

	public boolean showSecurity() {
		// Needs the IP-discovered switch over SSL, outside the transparent applet and QuickTools
		// modes.
		return getDiscoveredByIpAddress() && getComAgent().isSslConnection() && !DeviceUtilities.isTransparentApplet() && !DeviceUtilities.isQuickTools();
	}
	public boolean enableSecurity() {
		return getFeatureSet().getSecurityFeature() && showSecurity();
	}
	
	
	public boolean showIpSec() {
		return getFeatureSet().getIpsecFeature() && !DeviceUtilities.isTransparentApplet() && !DeviceUtilities.isQuickTools();
	}
	
	public boolean showNetworkDialog() {
		// Only SwitchBlade switches can hide the network dialog, through the DNS feature bit.
		if ( !(this instanceof SwitchBlade))
			return true;
		return getFeatureSet().getDnsFeature();
	}
	
	  public boolean enableIpsec() {
	    // Adds the IP discovery and SSL requirements to showIpSec.
	    return showIpSec() && getDiscoveredByIpAddress() && getComAgent().isSslConnection();
	  }

	public boolean showRadius() {
		// Hidden inside an applet as well as off SSL or without IP discovery.
		return getDiscoveredByIpAddress() && getComAgent().isSslConnection() && !Utilities.isApplet();
	}
	public boolean enableRadius() {
		return getFeatureSet().getRadiusFeature() && showRadius();
	}

  /**
   * Creates a chassis of appropriate type if known or returns a foreign switch
   * @param modelName The chassis model name
   * @param sysWWN The chassis WWN
   * @param chassisType Type of chassis
   * @param numberOfLicensedPorts Port count set on the created chassis
   * @param chassisBox Utility access to low level switch
   * @param rNumber Number passed on to the chassis constructor
   * @return Chassis The created chassis
   */
  public static Chassis createChassis(String modelName, WorldWideName sysWWN, int chassisType, int numberOfLicensedPorts,
                                      UtilAgent chassisBox, int rNumber)  {

    if( !isKnownChassisType(chassisType) ) {
      // Unknown types become a ForeignSwitch at address 16777213 (DEFAULT_FC_ADDR) with 5 as its
      // last argument.
      return new ForeignSwitch(16777213, sysWWN, chassisBox, 5);
    }

    Sanbox2 newChassis = null;

    // Create a properly typed switch
    switch( chassisType ) {
      case 8:
      case 16:
      case 25:
      case 30:
        newChassis = new Sanbox2(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 26:
        newChassis = new Jupiter(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 33:
      case 38:
        newChassis = new SwitchBlade(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 43:
        newChassis = new Amber(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 35:
      case 39:
      case 40:
      case 49:
      case 50:
      case 51:
      case 53:
        newChassis = new Amazon(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 41:
      case 42:
        newChassis = new SwitchBladeT(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 46:
        newChassis = new SwitchBladeT20(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 44:
        newChassis = new SwitchBlade20(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 58:
        newChassis =  new SwitchBlade20_4Gb(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 60:
        newChassis = new SwitchBladeT20_4Gb(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 48:
        newChassis = new Glacier(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 55:
        newChassis = new Vermillion(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 56:
        newChassis = new Thunder(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 62:
        newChassis = new Cube(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 64:
        newChassis = new Mystic(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 65:
        newChassis = new Voldemort(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 68:
        newChassis = new Mustang(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      // These all map to the same thing
      case 71:
      case 73:
      case 81:
      case 82:
        newChassis = new Arrowhead(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 74:
      case 77:
        newChassis = new Cobra(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 66:
        newChassis = new Phantom(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
	  case 69:
	    newChassis = new MustangTelco(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
	  case 75:
	    newChassis = new CobraTelco(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 72:
        newChassis = new MustangE(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 70:
        newChassis = new MustangHT(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 76:
        newChassis = new CobraHT(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      case 78:
        newChassis = new CobraBCS(modelName, sysWWN, chassisType, chassisBox, rNumber);
        break;
      default:
        // Printed and then thrown, unlike the other factory, which prints and returns null.
        IllegalArgumentException iae = new IllegalArgumentException("Chassis type " + chassisType + " is in isKnownChassisType() but not handled by createChassis()");
        iae.printStackTrace();
        throw iae;
    }
    // A new chassis starts with operMaxPorts 0, so any positive count is stored and triggers
    // updateAll, while 0 changes nothing.
    newChassis.setPortCount(numberOfLicensedPorts);

    return newChassis;
  }


  /**
   * Whether or not this Chassis can be stacked with another chassis.
   * @param chassis The chassis that we are trying to stack with
   * @return true if the chassis are stackable
   */
  public boolean isStackableWith(Chassis chassis) {
      // Types 35, 49, 50, 51, 71 and 81 stack with each other; 56 stacks only with 56; every other
      // pair is not stackable.
      switch (getChassisType() ){
          case 35:
          case 49:
          case 50:
          case 51:
          case 71:
          case 81:
                  switch (chassis.getChassisType()) {
                      case 35:
                      case 49:
                      case 50:
                      case 51:
                      case 71:
                      case 81:
                              return true;
                  }
                  break;
          case 56:
                  switch (chassis.getChassisType()) {
                      case 56:
                              return true;
                  }
                  break;
      }
      return false;
  }

  public void setIgnoreNotifications(boolean ignoreNotifications) {
    this.ignoreNotifications = ignoreNotifications;
  }

  public RadiusServerInfo getRadiusServerInfo() {
    return radiusInfo;
  }

  public void setRadiusServerInfo(RadiusServerInfo radInfo) {
    this.radiusInfo = radInfo;
  }

 /** check and update overall status
   * @return true if overallStatus was changed. {@link #checkSubClasses(java.util.Set, java.util.Date) } is
   * also invoked and any changes there are included in this result
   */
  public boolean calculateOverallStatus() {

    // Status variables
    boolean readFwId = false;
    // One flag per port problem kind, so each kind is reported once however many ports share it.
    boolean portsDown = false;
    boolean ePortsIsolated = false;
    boolean portsIsolated = false;
    boolean portsFailed = false;

    int oldOverallStatus = overallStatus;

    // Assemble list of 'to be set' states
    Set statusSet = new HashSet();
    // Every alert built in this pass shares this time stamp.
    Date date = new Date();

    // Chassis level.
    if( utilAgent.getComAgentStatus() != 1 ) {
    	// A broken agent link sets status 9 and skips the per-status alerts.
    	setChassisStatus(9);
      // Report that communication with the switch is broken
      statusSet.add(new AlertEntry(4, date, "entrySwitchCommProblem"));
    } else {
      // In the transparent applet, a chassis not in transparent mode also gets status 9.
      if( getTransparentMode() != 1 && DeviceUtilities.isTransparentApplet()) {
    	  setChassisStatus(9);
        statusSet.add(new AlertEntry(4, date, "unsupportedFCMode"));
      } else {
        switch( getChassisStatus() ) {
          case 1 :
          	// Busy and waiting alerts need more than three consecutive non-None pings, so a single
          	// busy ping raises none.
          	if (busyStatus == 2 && pingStatusNotNone > 3)
                  statusSet.add( new AlertEntry(1, date,"busy"));
            if (busyStatus == 3 && pingStatusNotNone > 3)
                  statusSet.add( new AlertEntry(1, date,"waiting"));
          break;
          case 2 :
              statusSet.add(new AlertEntry(4, date, "unreachable"));
              break;
          case 3:
            statusSet.add(new AlertEntry(4, date, "noResponse"));
            break;
          case 4:
            statusSet.add(new AlertEntry(4, date, "notLoggedIn"));
            break;
          case 5:
            statusSet.add(new AlertEntry(4, date, "maxSessions"));
            break;
          case 6:
            statusSet.add(new AlertEntry(4, date, "noEntrySession"));
            break;
          case 7:
            statusSet.add(new AlertEntry(4, date, "loginFailure"));
            break;
          case 8:
            statusSet.add(new AlertEntry(4, date, "loggingIn"));
            break;
        }
      }
    }

    if( failoverImminent ) {
      statusSet.add(new AlertEntry(1, date, "failoverImminent"));
    }

    // Blink codes 0 and 1 raise nothing; the key comes from Status.getBlinkCodeReason, with a
    // vendor-specific suffix when the manufacturer name contains a certain text.
    if( blinkCode > 1 ) {

      String blinkCodeReasonKey = Status.getBlinkCodeReason(blinkCode);

      //Check if OEM is Sun
      if (getMfgVendorName() != null && getMfgVendorName().toLowerCase().indexOf("sun") != -1) {
                blinkCodeReasonKey += ".sun";
      }

      statusSet.add(new AlertEntry(2, date, blinkCodeReasonKey));
    }

    // PROM mode takes precedence; otherwise unsupported firmware is reported only once the version
    // is known.
    if( isInPromMode() ) {
      statusSet.add(new AlertEntry(2, date, "isInPromMode"));
    } else if (firmwareVersion != FwVersion.UNKNOWN && hasUnsupportedFw() ) {
        // Don't bother with the unsupported firmware warning
        // while the firmware version is still unknown
       statusSet.add(new AlertEntry(1, date, "unsupportedFw"));
    }

    // Offline and test give severity 1, downed gives 2.
    int ss = getOperAdminState();
    switch (ss) {
       case 2:
           statusSet.add(new AlertEntry(1,date,"offline"));
           break;
       case 3:
           statusSet.add(
           	new AlertEntry(1,date,"test"));
           break;
       case 4:
           statusSet.add(
           	new AlertEntry(2, date,"downed"));
           break;
    }

    // Overwarm gives severity 1 and overheat 2; other temperature states raise nothing.
    int ssr = getTemperatureStatus();
    switch (ssr) {
      case 1:
      	 statusSet.add(new AlertEntry(1, date, "overwarm"));
          break;
      case 2:
      	 statusSet.add(
           	new AlertEntry(2, date,
               "overheat"));
          break;
    }

    //Check to see if the power supply is missing.  We don't want to report more
    //than one error if there are more than one power supply
    boolean psMissing = false;
    boolean psFailure = false;
    // Status 5 marks a missing supply and 2 a failed one, each reported once.
    int powerSupplyCount = getPowerSupplyCount();
    for( int ndx = 0; ndx < powerSupplyCount; ndx++ ) {
      int powerSupplyStatus = getPowerSupplyStatus(ndx);
      if( powerSupplyStatus == 5 ) {
        psMissing = true;
      }
      if( powerSupplyStatus == 2 ) {
        psFailure = true;
      }
    }
    if( psMissing ) {
      statusSet.add(new AlertEntry(2, date, "psMissing"));
    }
    if( psFailure ) {
      statusSet.add(new AlertEntry(2, date, "psFailed"));
    }

    // Check the fans
    int fanCount = getFanCount();
    // With no fans known nothing is checked. Missing fans (status 5) are excluded from the
    // direction check, and the first present fan sets the reference: statuses 5, 1, 1 with
    // directions x, 1, 2 give missingFans and directionMismatch.
    if (fanCount > 0) {
      boolean foundFan = false;
      boolean missingFan = false;
      boolean fanFail = false;
      boolean directionFail = false;
      int fanDir = 4;
      for( int ndx = 0; ndx < fanCount; ndx++ ) {
        int fanStatus = getFanStatus(ndx);
        if( fanStatus == 5 ) {
          missingFan = true;
        } else {
          if( fanStatus == 2 ) {
            fanFail = true;
          }
          if( !foundFan ) {
            foundFan = true;
            fanDir = getFanDirection(ndx);
          } else {
            if( getFanDirection(ndx) != fanDir ) {
              directionFail = true;
            }
          }
        }
      }
      if( !foundFan ) {
        statusSet.add(new AlertEntry(2, date, "noFans"));
      } else if( missingFan ) {
        statusSet.add(new AlertEntry(2,
                                        date,
                                        "missingFans"));
      }
      if( fanFail ) {
        statusSet.add(new AlertEntry(2, date, "fanFailed"));
      }
      if( directionFail ) {
        statusSet.add(new AlertEntry(2,
                                        date,
                                        "directionMismatch"));
      }
    }

    // call check sub classes
    checkSubClasses(statusSet, date);

    // Check each licensed port
    for( FCPort p = getFirstLicensedPort(); p != null;
         p = getNextLicensedPort(p) ) {

      //Check for ports disabled by the diagnostic.  If at least one port
      //has been disabled, report that we have a problem.  We only want
      //one report, so keep checking this value.
      if( !portsFailed && p.getPortStates() != null &&
          p.getPortStates().getDiagStatus() == 0 ) {
        // Diag status 0 is Failed in translateDiagStatus. Once a kind has been reported its flag
        // skips that branch, so later ports are checked for the remaining kinds; each port is
        // tested against one branch only.
        portsFailed = true;
        statusSet.add(new AlertEntry(1, date, "portsFailed"));

      } else if( !portsDown && p.getPortStates() != null &&
                 p.getPortStates().getOperationalState() ==
                 4 &&
                 p.getPortStates().getDiagStatus() !=
                 0 ) {
        portsDown = true;
        statusSet.add(new AlertEntry(1, date, "portsDown"));
      } else {
        // E_Port connection state 3 is reported as isolated E_Ports.
        if( !ePortsIsolated && p.getEPortConnState() == 3 ) {
          ePortsIsolated = true;
          statusSet.add(new AlertEntry(1, date, "ePortsIsolated"));

        } else {
          // Isolated ports that are not isolated e-ports, with a flag of their own
          if( !portsIsolated
              && p.getEPortConnState() != -1 && p.getEPortConnState() != 3
              && !p.getIsolatedReason().equals("NotApplicable")) {
            portsIsolated = true;
            statusSet.add(new AlertEntry(1,
                                            date,
                                            "portsIsolated"));
          }
        }
      }
    }

    // merge reasons
    boolean severityChanged = alertList.mergeAllReasons(statusSet);

    // set overall status variable
    overallStatus = alertList.getSeverity();
    // Event 208 carries [old, new] and fires when either the merged reasons or the severity
    // changed.
    if( severityChanged || overallStatus != oldOverallStatus ) {
      eventHandler.fireChassisEvent(208,
                                    new int[] {oldOverallStatus, overallStatus},
                                    true);
      return true;
    }
    return false;
  }

  /** overridable function hook to check additional severity states
   * This version does nothing
   */
  public void checkSubClasses(Set statusSet, Date date) {
  }

  /**
   * @return boolean true if the embedded gui is set to on
   */
  public boolean isEmbeddedGuiEnabled(){
  	// Only the value 1 counts as enabled.
  	return (embeddedGuiEnabled == 1) ? true : false;
  }

  /**
   * @return int the integer representation of the embeddedGui value
   */
  public int getEmbeddedGuiEnabled(){
  	return embeddedGuiEnabled;
  }

  /**
   * @param embeddedGuiFlag The enable/disable value for the embedded gui
   */
  public void setEmbeddedGuiEnabled(int embeddedGuiFlag){
  	embeddedGuiEnabled = embeddedGuiFlag;
  }

  /**
   * Returns the inactivity period.
   */
  public int getInactivityTimeout(){
    return inactivityTimeout;
  }

  /**
   * Sets the inactivity period.
   */
  public void setInactivityTimeout(int timeout){
    inactivityTimeout=timeout;
  }

  /**
   * OEM Vendor Name
   * @return OEM VendorName (null if not known)
   */
  public String getMfgVendorName() {
    return mfgVendorName;
  }


  /**
   * OEM Vendor Name
   */
  public void setMfgVendorName(String mfgVendorName) {
  	this.mfgVendorName = mfgVendorName;
  }

  /**
   * Sets the direction of air flow.
   * @param index Index into the fanDirection array
   * @param dir New direction value
   */
  public void setFanDirection(int index, int dir) {
    // Indices outside the current fan count are ignored.
    if( index >= 0 && index < getFanCount() ) {
	 fanDirection[index] = dir;
    }
  }

  /**
   * Sets the state of a fan.
   * @param index Index into the fanStatus array
   * @param status New status value
   */
  public void setFanStatus(int index, int status) {
    // Indices outside the current fan count are ignored.
    if( index >= 0 && index < getFanCount() ) {
	 fanStatus[index] = status;
    }
  }

  /**
   * Sets the power supply state.
   * @param index Index into the powerSupplyStatus array
   * @param status New status value
   */
  public void setPowerSupplyStatus(int index, int status) {
    // Indices outside the current supply count are ignored.
    if( index >= 0 && index < getPowerSupplyCount() ) {
	  powerSupplyStatus[index] = status;
    }
  }

  public boolean isAutoSaveSettable() {
    // autosave cannot be changed in merge mode 1
    if( getZoningConfig().getMergeMode() == 1 ) {
      return false;
    } else {
      return true;
    }
  }

  /** creates a port of the appropriate type. For Sanbox2s, this is the generic
   raw FCPort type.
   */
  protected FCPort createPort(int portInternalNumber) {
    // Subclasses get their port type by overriding this; the last argument is 1 in this class.
    return new FCPort(portInternalNumber, this, 1);
  }


  /** Return FCPort with the specified internal number or null if out of range. */
  public FCPort getPort(int portInternalNumber) {
    // Null before createPortList runs and for indices outside 0 to length-1.
    FCPort retPort = null;
    if( portList == null ) {
      retPort = null;
    } else if( portInternalNumber >= 0 && portInternalNumber < portList.length ) {
      retPort = portList[portInternalNumber];
    }
    return retPort;
  }

  public SwitchPort getSwitchPort(int portInternalNumber) {
      // On a Thunder, numbers without an FCPort are looked up as ICC ports.
      SwitchPort swPort = getPort(portInternalNumber);
      if ((swPort == null) && (this instanceof Thunder)) {
          swPort = ((Thunder)this).getICCPort(portInternalNumber);
      }
      return swPort;
  }

  public int getOperMaxPorts() {
    return operMaxPorts;
  }

  public int getPortCount() {
      return operMaxPorts;
  }

  public int getConfigurablePortCount() {
	  // License scheme 2 counts only licensed ports; every other scheme counts operMaxPorts.
	  if (getFeatureSet().getPortLicenseScheme() == 2) {
		  return getLicensedPortCount();
	  }
	  return getPortCount();
  }

  public int getLicensedPortCount() {
      // Scheme 1 adds front and back licenses, scheme 2 uses operMaxPorts, and any other scheme
      // the port count.
      switch (getFeatureSet().getPortLicenseScheme()) {
          case 1:
              return getNumberOfLicensedBackPorts() + getNumberOfLicensedFrontPorts();
          case 2:
              return getOperMaxPorts();
          default:
              return getPortCount();
      }
  }

  public int getPhysicalPortCount() {
    // Types 8 and 30 have 8 ports, 16 has 16 and 25 has 32; every other type throws, so a subclass
    // for another type has to override this method.
    switch(getChassisType()) {
      case 8:
      case 30:
        return 8;
      case 16:
        return 16;
      case 25:
        return 32;
      default:
        throw new UnsupportedOperationException(
          "This method needs to be overridden in a subclass of Sanbox2");
    }
  }

  public int getOperationalState() {
    return operationalState;
  }

  public void setOperationalState(int newState) {
    operationalState = newState;
  }

  public String getOperationalStateString() {
    // Indexed without a bounds check, so values outside 0 to 4 throw.
    return operationalStateStr[operationalState];
  }

  public int getOperAdminState() {
    return operAdminState;
  }

  public void setOperAdminState(int newState) {
    operAdminState = newState;
  }

  public void setDiagFaultCode( String newFaultCode ) {
    diagFaultCode = newFaultCode;
  }

  public String getDiagFaultCode() {
    return diagFaultCode;
  }

  public void setTestFaultCode( String newFaultCode ) {
    testFaultCode = newFaultCode;
  }

  public String getTestFaultCode() {
    return testFaultCode;
  }

  public void setTestStatus(int newStatus) {
    testStatus = newStatus;
  }

  public int getTestStatus() {
    return testStatus;
  }

  public int getDiagStatus() {
    return diagStatus;
  }

  public void setDiagStatus(int newStatus) {
    diagStatus = newStatus;
  }

  public String getOperAdminStateString() {
    // Uses the operational state strings, so admin states share that five-entry range.
    return operationalStateStr[operAdminState];
  }

  public int getInbandEnable() {
    return inbandEnable;
  }

  public void setInbandEnable(int inbEnable) {
    inbandEnable = inbEnable;
  }

  public int getFdmiEnable() {
    return fdmiEnable;
  }

  public void setFdmiEnable(int fdmiEnable) {
    this.fdmiEnable = fdmiEnable;
  }

  public int getFdmiHbaEntryLimit() {
    return fdmiHbaEntryLimit;
  }

  public void setFdmiHbaEntryLimit(int limit) {
    this.fdmiHbaEntryLimit = limit;
  }

  /**
    * Returns true if this user has admin authority, otherwise
    * returns false.
    */
  public boolean getUserAccountAdminAuthority(String userName)
  {
    // The first account with a matching login decides; no match gives false.
    int saSize = userAccountList.size();
    for (int i=0; i < saSize; i++) {
      UserAccount ux = (UserAccount) userAccountList.elementAt(i);
      if (ux.getLogin().equals(userName))
        return ux.getAdminAuthority();
    }
    // No matching user, so no admin authority.
    return false;
  }

  /**
    * Sets the admin authority for the specified user.
    */
  public void setUserAccountAdminAuthority(String userName, boolean adminAuth)
  {
    // Every account with the matching login is changed.
    int saSize = userAccountList.size();
    for (int i=0; i < saSize; i++) {
      UserAccount ux = (UserAccount) userAccountList.elementAt(i);
      if (ux.getLogin().equals(userName))
        ux.setAdminAuthority(adminAuth);
    }
  }

  /**
    * Returns the account expiration of the specified user.
    */
  public int getUserAccountExpiration(String userName)
  {
    // The first matching account decides; no match gives 0.
    int saSize = userAccountList.size();
    for (int i=0; i < saSize; i++) {
      UserAccount ux = (UserAccount) userAccountList.elementAt(i);
      if (ux.getLogin().equals(userName))
        return ux.getExpiration();
    }
    // No matching user.
    return 0;
  }

  /**
    * Sets whether the current user is a super user.
    */
  public void setSuperUser(boolean supUEnb)
  {
    superUser = supUEnb;
  }

  public String getOemAccount() {
    return oemAccount;
  }

  public int getPrincipalSwitch() {
  	return principalSwitch;
  }

  public void setPrincipalSwitch( int sw ) {
  	principalSwitch = sw;
  }

  public int getUpstreamPrincipal() {
  	return upstreamPrincipal;
  }

  public void setUpstreamPrincipal( int sw ) {
  	upstreamPrincipal = sw;
  }

  public int getSSLEnabled() {
    return sslEnabled;
  }

  public void setSSLEnabled(int sslEnabled) {
    this.sslEnabled = sslEnabled;
  }

  public boolean isSSLEnabled(){
    return sslEnabled == 1;
  }

  public String getFwImageFilePattern(){
    return DeviceUtilities.getResource("ImageFileFilter.itasca");
  }

  public int getFwFileType() {
    return 15;
  }

  /**
   * Checks a CRC-32 stored in the image: bytes 16 to 19 hold the little-endian data length, the
   * data starts at byte 228, and the checksum is the little-endian word right after the data.
   */
  public boolean verifyFwChecksum(File f) throws IOException {
    BufferedInputStream in = null;
    try {
      in = new BufferedInputStream( new FileInputStream(f));
      // CRC-32 over the image data, compared with the checksum stored after it
      final int POLY = 0x04c11db7;
      int skipOffset = 16;    // data length position in header
      int lengthOffset = 228; // start of the checksummed data
      int[] crcTable = new int[256];
      int value;
      // Builds the table most significant bit first: entry i starts in the top byte and is shifted
      // 8 times, applying POLY when the top bit is set, so entry 0 is 0 and entry 1 equals POLY.
      for( int i = 255; i >= 0; i-- ) {
        value = i << 24;
        for( int j = 0; j < 8; j++ ) {
          if( (value & 0x80000000) != 0 ) {
            value = (value << 1) ^ POLY;
          } else {
            value = value << 1;
          }
        }
        crcTable[i] = value;
      }
      // Starts from all ones and compares the register directly with the stored value, with no
      // final inversion.
      int crc = 0xffffffff;
      in.skip(skipOffset);
  
      //Read the following 4 bytes as a little-endian value
      int length = ( (in.read() & 0x00FF) + ((in.read() & 0x00FF) << 8) +
              ((in.read() & 0x00FF) << 16) + ((in.read() & 0x00FF) << 24 ) );
      // Skips from byte 20 to byte 228, where the checksummed data begins.
      in.skip(lengthOffset - skipOffset - 4);
      for( long j = 0; j < length; j++ ) {
        int k = in.read();
        // A file shorter than the stated length stops the loop at end of file, and the checksum is
        // then read from there.
        if( k < 0 ) {
          break;
        }
        // Processes one byte per step: the top byte of the register, XORed with the input, picks
        // the table entry.
        crc = (crc << 8) ^ crcTable[((crc >>> 24) ^ (k & 0x000000ff))&0x000000ff];
      }
  
      // the checksum follows the data
      //Read the following 4 bytes as a little-endian value
      int checksum = ( (in.read() & 0x00FF) + ((in.read() & 0x00FF) << 8) +
              ((in.read() & 0x00FF) << 16) + ((in.read() & 0x00FF) << 24 ) );
  
      //if the checksum does not match the value calculated, this is bad
      return( checksum == crc );
    } finally {
      // The stream is closed on every exit, including exceptions.
      if (in != null) in.close();
    }
  }

    public void setOemAccount(String acct) {
        oemAccount = acct;
    }

    public void setUserAccountExpiration(String userid, int expiration) {
        for( int i = 0; i < userAccountList.size(); i++) {
            UserAccount userAcct = (UserAccount)userAccountList.elementAt(i);
            // Every account with the matching login gets the new expiration.
            if ( userAcct.getLogin().equals(userid) ) {
                userAcct.setExpiration (expiration);
            }
        }
    }

    public Vector getUserAccountList() {
        return userAccountList;
    }

    public void setUserAccountList(Vector accountList) {
        userAccountList = accountList;
    }

    public int getDonorGroupCount() {
        return donorGroupCount;
    }

    public void setDonorGroupCount (int count) {
        // Reallocating drops all earlier credits and blade numbers; a count of 0 leaves empty
        // arrays, so every getter returns 0.
        donorGroupCount = count;
        donorGroupCredits = new int[donorGroupCount];
        internalDonorGroupCredits = new int[donorGroupCount];
        donorGroupBlade = new int[donorGroupCount];
    }

    public int getDonorGroupCredits(int groupID) {
        // Unknown groups read as 0 and are ignored by the setters.
        if ((donorGroupCredits == null) || (groupID < 0 || groupID >= donorGroupCount))
            return 0;
        else
            return donorGroupCredits[groupID];
    }

    public void setDonorGroupCredits(int groupID, int credits) {
        if ((donorGroupCredits == null) || (groupID < 0 || groupID >= donorGroupCount))
            return;
        else
            donorGroupCredits[groupID] = credits;
    }

    public void setInternalDonorGroupCredits(int groupID, int credits) {
        if ((internalDonorGroupCredits == null) || (groupID < 0 || groupID >= donorGroupCount))
            return;
        else
            internalDonorGroupCredits[groupID] = credits;
    }

    public int getInternalDonorGroupCredits(int groupID) {
        if ((internalDonorGroupCredits == null) || (groupID < 0 || groupID >= donorGroupCount))
            return 0;
        else
            return internalDonorGroupCredits[groupID];
    }


    public int getDonorGroupBlade(int groupID) {
        if ((donorGroupBlade == null) || (groupID < 0 || groupID >= donorGroupCount))
            return 0;
        else
            return donorGroupBlade[groupID];
    }

    public void setDonorGroupBlade(int groupID, int bladeID) {
        if ((donorGroupBlade == null) || (groupID < 0 || groupID >= donorGroupCount))
            return;
        else
            donorGroupBlade[groupID] = bladeID;
    }

    public Vector getFdmiList() {
        return fdmiList;
    }

    public void setFdmiList(Vector  rules) {
        fdmiList = rules;
    }



    public int getTempMonEnable() {
        return tempMonEnable;
    }

    public void setTempMonEnable(int enable) {
        tempMonEnable = enable;
    }

    public int getWarningTemp() {
        return warningTemp;
    }

    public void setWarningTemp(int w) {
        warningTemp = w;
    }

    public int getFailureTemp() {
        return failureTemp;
    }

    public void setFailureTemp(int f) {
        failureTemp = f;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String ts) {
        dateTime = ts;
    }

    public int isBroadcastSupportEnabled() {
        // Returns 1 for on and 2 for off, the TRUE and FALSE convention.
        if (broadcastSupportEnabled) {
            return 1;
        } else {
            return 2;
        }
    }

    public void setBroadcastSupportEnabled(boolean enabled) {
        broadcastSupportEnabled = enabled;
    }

    public int getPerfMonInterval() {
        return perfMonInterval;
    }

    public void setPerfMonInterval(int interval) {
        perfMonInterval = interval;
    }

    public int getUnusedCreditPool() {
        return unusedCreditPool;
    }

    public void setUnusedCreditPool(int pool) {
        unusedCreditPool = pool;
    }

    public void setSyslogEnable(boolean enable) {
        syslogEnabled = enable;
    }

    public boolean isSyslogEnabled() {
        return syslogEnabled;
    }

    public String getSyslogAddr() {
        return syslogAddr;
    }

    public void setSyslogAddr(String addr) {
        syslogAddr = addr;
    }

    public void setTimeZoneArray(TimeZoneItem[] timeZoneArray) {
        this.timeZoneArray = timeZoneArray;
    }

    public TimeZoneItem[] getTimeZoneArray() {
        return this.timeZoneArray;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setExternalGuiEnabled(int enable) {
        externalGuiEnabled = enable;
    }

    public int getExternalGuiEnabled() {
        return externalGuiEnabled;
    }

    public boolean isExternalGuiEnabled(){
        return externalGuiEnabled==1;
    }

    public void setTelnetEnabled(int enable) {
        this.telnetEnabled = enable;
    }

    public int getTelnetEnabled() {
        return this.telnetEnabled;
    }

    public boolean isTelnetEnabled(){
        return this.telnetEnabled==1;
    }

    public void setSSHEnabled(int enable) {
        this.sshEnabled = enable;
    }

    public int getSSHEnabled() {
        return this.sshEnabled;
    }

    public boolean isSSHEnabled(){
        return this.sshEnabled==1;
    }

    public void setCIMEnabled(int enable) {
        this.cimEnabled = enable;
    }

    public int getCIMEnabled() {
        return this.cimEnabled;
    }

    public boolean isCIMEnabled(){
        return this.cimEnabled==1;
    }

    public void setFTPEnabled(int enable) {
        this.ftpEnabled = enable;
    }

    public int getFTPEnabled() {
        return this.ftpEnabled;
    }

    public boolean isFTPEnabled(){
        return this.ftpEnabled==1;
    }

    public void setMgmtServerEnabled(int enable) {
        this.mgmtServerEnabled = enable;
    }

    public int getMgmtServerEnabled() {
        return this.mgmtServerEnabled;
    }

    public boolean isMgmtServerEnabled(){
        return this.mgmtServerEnabled==1;
    }

    public boolean setBOFMBackupPort(int portIndex, Sanbox2 backupSwitch, int backupPort){
        // Returns true without checking; an index with no port throws NullPointerException.
        getPort(portIndex).setBOFMBackupPort(backupSwitch, backupPort);
        return true;
    }

    public void updateBOFMProperties(){
        // Only configurable ports update their properties.
        FCPort port=getFirstConfigurablePort();

        while(port!=null){
            port.updateBOFMProperties();
            port = getNextConfigurablePort(port);
        }
    }

    public void setCallHomeEnabled(int callHomeEnabled) {
        this.callHomeEnabled = callHomeEnabled;
    }

    public int getCallHomeEnabled() {
        return this.callHomeEnabled;
    }

    public boolean isCallHomeEnabled(){
        return this.callHomeEnabled==1;
    }


    public void setCallHomeQueueCount(int callHomeQueueCount){
        this.callHomeQueueCount=callHomeQueueCount;
    }

    public int getCallHomeQueueCount(){
        return this.callHomeQueueCount;
    }

    public void setQueueDiskUsage(long queueDiskUsage){
        this.queueDiskUsage=queueDiskUsage;
    }

    public long getQueueDiskUsage(){
        return this.queueDiskUsage;
    }

    public String getNTPServerAddr() {
        return ntpServerAddr;
    }

    public void setNTPServerAddr(String addr) {
        ntpServerAddr = addr;
    }

    public int getNTPDiscovery() {
        return ntpDiscovery;
    }

    public void setNTPDiscovery(int discType) {
        ntpDiscovery = discType;
    }

    public void setFwImageVersion(int imageNum, FwVersion ver) {
        // imageNum must be 0 or 1, the size of the image arrays.
        fwImageVersion[imageNum] = ver;
    }

    public void setFwImageTimestamp(int imageNum, Date ts) {
        fwImageTimestamp[imageNum] = ts;
    }

    public String getFallbackFwVersionString() {
        FeatureSet set = getFeatureSet();
        // Without two images the text is not applicable; if any of the three versions is unknown,
        // it is unknown; otherwise the slot not holding the pending version is reported, so
        // pending equal to image 0 shows image 1.
        if (!set.getTwoImageFeature())
            return DeviceUtilities.getResource("Status.notApplicableToSwitch");
        else if ((pendingFwVersion == FwVersion.UNKNOWN) ||
                (fwImageVersion[0]  == FwVersion.UNKNOWN) ||
                (fwImageVersion[1] == FwVersion.UNKNOWN)) {
            return DeviceUtilities.getResource("Status.unknown");

        } else if (pendingFwVersion.equals(fwImageVersion[0]))
            return fwImageVersion[1].toString();
        else
            return fwImageVersion[0].toString();
    }

    public String getFallbackFwTimestampString() {
        FeatureSet set = getFeatureSet();
        // Same choice as getFallbackFwVersionString, made on time stamps.
        if (!set.getTwoImageFeature())
            return DeviceUtilities.getResource("Status.notApplicableToSwitch");
        else if ((pendingFwTimestamp == null) ||
                (fwImageTimestamp[0] == null) ||
                (fwImageTimestamp[1] == null)) {
            return DeviceUtilities.getResource("Status.unknown");
        } else if (pendingFwTimestamp.equals (fwImageTimestamp[0]))
            return formatFwDate(fwImageTimestamp[1]);
        else
            return formatFwDate(fwImageTimestamp[0]);
    }

    public void setFirmwareVersion(FwVersion ver) {
        // The first known version is stored quietly; a later different version triggers updateAll,
        // and the same version does nothing.
        if (firmwareVersion == FwVersion.UNKNOWN) {
            // first time
            firmwareVersion = ver;
        } else if (!firmwareVersion.equals(ver)) {
            // dynamic changes to switch firmware version
            firmwareVersion = ver;
            updateAll();
        }
    }

    public void setPendingFwVersion(FwVersion ver) {
        pendingFwVersion = ver;
    }

    public FwVersion getPendingFwVersion() {
        return pendingFwVersion;
    }

    public String getPendingFwVersionString() {
        // Firmware below 2.0 has no pending version to show.
        if (firmwareVersion.compareTo(FwVersion.V2_0) == -1)
            return DeviceUtilities.getResource("Status.notApplicableToSwitch");
        else
            return pendingFwVersion.toString();
    }

    public String getPendingFwTimestampString() {
        if (pendingFwTimestamp != null)
            return formatFwDate(pendingFwTimestamp);
        else
            return "";
    }

    public Date getPendingFwTimestamp() {
        return pendingFwTimestamp;
    }

    public void setPendingFwTimestamp(Date ts) {
        pendingFwTimestamp = ts;
    }

    public FwVersion getInactiveFwVersion() {
        return inactiveFwVersion;
    }

    public String getInactiveFwVersionString() {
        FeatureSet set = getFeatureSet();
        if (set.getTwoImageFeature())
            return inactiveFwVersion.toString();
        else
            return DeviceUtilities.getResource("Status.notApplicableToSwitch");
    }

    public void setInactiveFwVersion(FwVersion ver) {
        inactiveFwVersion = ver;
    }

    public String getInactiveFwTimestampString() {
        if (inactiveFwTimestamp != null)
            return formatFwDate(inactiveFwTimestamp);
        else
            return "";
    }

    public void setInactiveFwTimeStamp(Date ts) {
        inactiveFwTimestamp = ts;
    }

    public Date getInactiveFwTimestamp() {
        return inactiveFwTimestamp;
    }

    public FwVersion getFirmwareVersion() {
        return firmwareVersion;
    }

    public boolean hasUnsupportedFw() {
        return !(firmwareVersion.isSupported());
    }

    public int getBlinkCode() {
        return blinkCode;
    }

    public void setBlinkCode(int code) {
        blinkCode = code;
    }

    public void setTrapsEnabled(boolean enable) {
        trapsEnabled = enable;
    }

    public void setTrapConfig(int index, int rThreshold, int fThreshold, int sInterval, boolean enabled) {
        // Indices of 6 and above are ignored; a negative index would throw
        // ArrayIndexOutOfBoundsException.
        if (index < 6) {
            sampleIntervals[index] = sInterval;
            risingThresholds[index] = rThreshold;
            fallingThresholds[index] = fThreshold;
            enableArray[index] = enabled;
        }
    }

    public int getNumberOfTraps() {
        return 6;
    }

    public boolean getTrapsEnabled() {
        return trapsEnabled;
    }

    public int getTrapSampleInterval(int index) {
        return sampleIntervals[index];
    }

    public int getTrapRisingThreadhold(int index) {
        return risingThresholds[index];
    }

    public int getTrapFallingThreadhold(int index) {
        return fallingThresholds[index];
    }

    public boolean getTrapEnable(int index) {
        return enableArray[index];
    }

    public void setSessionTs(String ts) {
        sessionTs = ts;
    }

    public String getSessionTs() {
        return sessionTs;
    }

    public void setSerialNumber(String num) {
        serialNumber = num;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setChassisPartNum(String num) {
        partNum = num;
    }

    public String getChassisPartNum() {
        return partNum;
    }

    public void setUpTime(long time) {
        upTime = time;
    }

    public long getUpTime() {
        return upTime;
    }

    public void setResetCount(int time) {
        resetCount = time;
    }

    public int getResetCount() {
        return resetCount;
    }

    public List getUpdaters() {
        return attributes;
    }

    public boolean canNdcla() {
        FeatureSet set = getFeatureSet();
        // Needs the NDCLA feature and a known pending version; then the running version must be at
        // least 2.0 and not above the pending one, and the pending one at least 2.0.
        if (set != null && set.getNDCLAFeature()) {
            if (pendingFwVersion == FwVersion.UNKNOWN) {
                return false;
            } else {
                return (firmwareVersion.le (pendingFwVersion) &&
                        firmwareVersion.ge (FwVersion.V2_0) &&
                        pendingFwVersion.ge (FwVersion.V2_0));
            }
        }
        return false;
    }

    public boolean couldNdcla (FwVersion pendingVersion) {
        FeatureSet set = getFeatureSet();
        if (set != null && set.getNDCLAFeature()) {
            // Same rule for a proposed version, except that chassis types 8, 16 and 30 cannot take
            // 5.0 or later this way.
            if (pendingVersion.ge (FwVersion.V5_0)) {
                // these chassis types cannot activate 5.0 or later non-disruptively
                switch (chassisType) {
                case 8:
                case 16:
                case 30:
                    return false;
                default:
                    break;
                }
            }
            return (firmwareVersion.le (pendingVersion) &&
                    firmwareVersion.ge (FwVersion.V2_0) &&
                    pendingVersion.ge (FwVersion.V2_0));
        }
        return false;
    }


    public boolean needsFeatureSetUpdate () {
        return needsFeatureSetUpdate;
    }

    public List getRequiredUpdaters() {
        // A copy, so callers cannot change the fixed list.
        return new Vector(requiredUpdaters);
    }

    public void updateRequiredUpdaters() {
        // Refills the queue and hands out only its head; each later updater is handed out by
        // requiredUpdaterComplete, so they run strictly in list order.
        synchronized (requiredUpdatersToUpdate) {
            requiredUpdatersToUpdate.clear();
            requiredUpdatersToUpdate.addAll (getRequiredUpdaters());
            if (!requiredUpdatersToUpdate.isEmpty()) {
                Updater updater = (Updater) requiredUpdatersToUpdate.get(0);
                eventHandler.fireChassisEvent(379, updater, true);
            }
        }
    }

    public void requiredUpdaterComplete (Updater updater) {
        synchronized (requiredUpdatersToUpdate) {
            // Only the head's completion advances the queue: completing 240 while 403 is still at
            // the head changes nothing.
            if (isNextRequiredUpdater(updater)) {
                requiredUpdatersToUpdate.remove(0);
                if (!requiredUpdatersToUpdate.isEmpty()) {
                    Updater nextRequiredUpdater = (Updater)
                    requiredUpdatersToUpdate.get(0);
                    eventHandler.fireChassisEvent(379, nextRequiredUpdater, true);
                }
            }
        }
    }

    public boolean isNextRequiredUpdater(int updaterId) {
        return isNextRequiredUpdater (getUpdater(updaterId));
    }

    public boolean isNextRequiredUpdater(Updater updater) {
        // Uses indexOf, so the updater must be at position 0 of the pending queue.
        return requiredUpdatersToUpdate.indexOf(updater) == 0;
    }

    public boolean isRequiredUpdater(int updaterId) {
        // Membership is checked in the fixed list, not the pending queue.
        return requiredUpdaters.contains(getUpdater(updaterId));
    }

    public boolean needsRequiredUpdatersUpdated() {
        return !requiredUpdatersToUpdate.isEmpty();
    }

    public void needsFeatureSetUpdate (boolean flag) {
        needsFeatureSetUpdate = flag;
    }

    public String getPortString (FCPort port) {
        // Returns null in this class.
        return null;
    }

    public int getPortBindingMemberLimit () {
        return portBindingMemberLimit;
    }

    public void setPortBindingMemberLimit (int limit) {
        portBindingMemberLimit = limit;
    }

    public static  int translateDiagStatus( String str ){
        // Failed maps to 0, the value calculateOverallStatus treats as a failed port; unknown text
        // maps to 5.
        if (str.equals("Passed")) {
            return 2;
        } else if (str.equals("Failed")) {
            return 0;
        } else if (str.equals("Compromised")) {
            return 1;
        } else if (str.equals("NotApplicable")) {
            return 4;
        } else if (str.equals("NotInstalled")) {
            return 3;
        } else if (str.equals("Pending")) {
            return 6;
        } else {
            return 5;
        }
    }

    public static int translateTestStatus(String str) {
        // Unknown text maps to 0.
        if (str.equals("NeverRun")) {
            return 1;
        } else if (str.equals("Pending")) {
            return 2;
        } else if (str.equals("Running")) {
            return 3;
        } else if (str.equals("Passed")) {
            return 4;
        } else if (str.equals("Failed")) {
            return 5;
        } else if (str.equals("StoppedOnError")) {
            return 6;
        } else if (str.equals("Canceling")) {
            return 7;
        } else if (str.equals("Cancelled")) {
            return 8;
        } else if (str.equals("Aborted")) {
            return 9;
        } else {
            return 0;
        }
    }

    public long getMaxRadiusTimeout(){
        // A null RADIUS object gives 0.
        return this.radiusInfo != null ? radiusInfo.getMaxAuthTimeout() : 0;
    }

    public boolean useNewIpAddrFormat() {
        return useNewIpAddrFormat;
    }

    public boolean isTRDeviceUpdateInProgress() {
        // False until the TR devices attribute has been created.
        if(this.trDevicesAttr!=null)
            return trDevicesAttr.isUpdateInProgress();
        else
            return false;
    }
    public boolean updateTRDevices() {
        // Created on first use and kept, so later calls share the same attribute and its entries.
        if(this.trDevicesAttr==null)
            this.trDevicesAttr=new TRDevicesAttr(this);
        return this.trDevicesAttr.update();
    }

    public List getTRDevices() {
        if(this.trDevicesAttr==null)
            this.trDevicesAttr=new TRDevicesAttr(this);
        return this.trDevicesAttr.getEntries();
    }

    public List getTransparentRoutes() {
        // Attribute 548 is the TRoutingAttr that receiveEvent refreshes on notification 118.
        return ((TRoutingAttr)getAttr(548)).getEntries();

    }
	
}
