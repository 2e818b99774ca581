package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.LBParms;
import com.rennemex.qms.iscsi.Preferences;
import com.rennemex.qms.iscsi.RWBufferParms;
import com.rennemex.qms.iscsi.StatusElement;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.util.ConfigurationManager;
import com.rennemex.qms.iscsi.util.IUtils;
import com.rennemex.qms.iscsi.util.TestStatus;
import com.rennemex.qms.iscsi.util.VersionCheckStatus;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 
 * This class is central class of the model. It contains all the information
 * about the hba and what it contains - devices targets, LUNs etc.
 */
public class HBA extends ConfigurationManager
		implements StatusElement, Serializable {
	/**
	 * Fixed so stored forms stay readable. After deserialization every transient field holds its
	 * Java default (0, false or null), not the initializer written here, because field
	 * initializers are not run when a Serializable object is read back.
	 */
	static final long serialVersionUID = 6750950325526248320L;

	// /////////////////////////////////////////////////////////////////////////////////////////////////////
	// private fields...
	private transient int m_AdapterNumber;

	private transient int m_InstanceNumber;

	/**
	 * Port number within its adapter; shown in tree names and labels and compared by equalsSimple.
	 */
	private int m_portInstance;

	/**
	 * Raw state code. setState stores the value it is given, and setRPCState then overwrites it
	 * with 0, 1, 2, 4 or 16 according to the bits, so after any update it reflects the derived
	 * state. Volatile because it is read outside the updating thread.
	 */
	private transient volatile int m_State;

	/**
	 * When the full host's active interface is 0, setLinkStatus stores only 32785 or 32786 here;
	 * otherwise the caller's raw value is kept. Only 32785 counts as link up in getFlowControl,
	 * getDuplex and the link status string.
	 */
	private transient int m_LinkStatus;

	/**
	 * Bit flags 0x02, 0x04 and 0x08, turned into m_DhcpStateStr by setDhcpState.
	 */
	private transient int m_DhcpState;

	/**
	 * Media code: 2 gives "Fiber", 1 gives "Copper", anything else "Unknown" in m_MediaType.
	 */
	private transient int m_Type;

	private String m_MediaType = "";

	/**
	 * Comma-joined list of state labels. setRPCState rebuilds it from scratch; setPendingChanges
	 * appends to it between rebuilds.
	 */
	private transient volatile String m_StateStr = "";

	private transient String m_DhcpStateStr = "";

	private transient String m_LinkStatusStr = "";

	/**
	 * Created once in the constructor and then only copied into, so references taken from it, such
	 * as the initial gateway and mask, stay attached to this object.
	 */
	private NodeInfo m_NodeInfo;

	private String m_DeviceName = "";

	private String m_DriverVersion = "";

	private String m_FirmwareVersion = "";

	private String m_SecurityFWVersion = "";

	private String m_SecurityIKEVersion = "";

	private String m_Manufacturer = "";

	private String m_ChipModel = "";

	private String m_OptRomVersion = "";

	private String m_BIOSVersion = "";

	/**
	 * Index into iSCSIConstants.HBAChipVersionStringMap; getChipVersionString turns out-of-range
	 * values into "Invalid Version".
	 */
	private int m_ChipVersion;

	private transient int m_FirmwareAttribute;

	private transient int m_DriverAttribute;

	private transient int m_PortalCount;

	/**
	 * Active flow control as reported by the card (bit 0x4000 of the active options word); the
	 * configured value is m_CfgFlowControl.
	 */
	private boolean m_FlowControl;

	/**
	 * FULL_DUPLEX or HALF_DUPLEX; any value other than FULL_DUPLEX displays and encodes as half
	 * duplex.
	 */
	private int m_Duplex;

	/**
	 * Display text, not a code: setLinkSpeed stores strings such as " 100 Mbs", and
	 * portActiveOptionsModelToCard parses that text back into speed bits. Null until setLinkSpeed
	 * or copy sets it.
	 */
	private String m_LinkSpeed;

	private String m_SerialNumberStr = "";

	private String m_HBA_Level_Alias = "";

	private String m_BoardModel = "";

	private String m_iSCSIVersion = "";

	/**
	 * Port-level settings edited and not yet saved; drives the port-modified label in setRPCState.
	 */
	private transient boolean m_GuiSettingsChanged = false;

	/**
	 * Read alone by getTargetSettingsOnlyChanged; getTargetSettingsChanged also ORs in the boot
	 * and security policy flags.
	 */
	private transient boolean m_TargetSettingsChanged = false; // includes both targets

	// and dev DBs.
	private transient boolean m_BootDevicesChanged = false;

	/**
	 * One of the three flags whose OR makes getTargetSettingsChanged true.
	 */
	private transient boolean m_SecurityPoliciesChanged = false;

	/**
	 * Holds SecurityPolicyEntry objects; copySecurityPolicyList rebuilds it with fresh copies
	 * rather than sharing the source's entries.
	 */
	private ArrayList m_SecurityPolicies = null;

	/**
	 * May be null when passed to the constructor, but the state setters and the determine* checks
	 * call methods on it directly, so it has to be set before they run.
	 */
	private volatile Host m_Host = null;

	/**
	 * Copied into, never replaced, so holders of this reference see later updates; setIPAddress
	 * also pushes the value into the node info.
	 */
	private IPAddr m_IPAddress;

	private IPAddr m_Gateway;

	private IPAddr m_SubnetMask;

	private IPAddr m_PrimaryDNS;

	/**
	 * Like m_Gateway, taken from the node info at construction and replaced outright if
	 * setSubnetMask is called.
	 */
	private IPAddr m_SecondaryDNS;

	private IPAddr m_SlpDA;

	private InitFW m_InitFW;

	/**
	 * Target objects in list order; findTargetEntry searches by each target's own instance number,
	 * not by position.
	 */
	private ArrayList m_TargetList;

	/**
	 * Live device database entries. Accessors lock on the Vector while snapshotting it into
	 * arrays.
	 */
	private Vector m_DeviceDataBaseEntries;

	/**
	 * Device database entries stored in flash; getDDBsChangeList and updateFlashDDBsInitFW work
	 * from this list.
	 */
	private Vector m_FlashDeviceDataBaseEntries;

	/**
	 * CHAP entries; getCHAPVector exposes the Vector itself, so callers can change it directly.
	 */
	private Vector m_CHAPDataBaseEntries;

	private BootInfo m_BootInfo;

	/**
	 * Always MAC_ADDRESS_LENGTH elements; the setter copies into it and the getter hands out a
	 * copy.
	 */
	private short[] m_MACAddress;

	/**
	 * Current counters; m_Stats_reset_state below is a second set that clearStatsResetState swaps
	 * for a fresh one.
	 */
	private transient iSCSIStats m_Stats;

	private transient iSCSIStats m_Stats_reset_state;

	/**
	 * Parent adapter object; copy shares the source's reference rather than copying it.
	 */
	private volatile SuperHBA m_SuperHBA = null;

	private transient ConnectErrorLog m_ConnectErrorLog = null;

	private transient ARPLog m_ARPLog = null;

	private transient int m_CHAPSelectOption;

	private transient int m_LastTimeChanged = 0;

	/**
	 * Shared, not copied, by copy.
	 */
	private transient DevDBEntry m_ISNSDefaultDBEntry = null;

	/**
	 * Chooses the TCP option handling in copyMultiData.
	 */
	private boolean m_MultiCopyDhcp = false;

	/**
	 * Transient, so null after deserialization; getiSNSTargetList recreates it, while most other
	 * users assume it exists.
	 */
	private transient ArrayList m_iSNSTargetEntries;

	/**
	 * CHAP entries taken out of the table and kept apart; filled by addRemovedChapEntry, read by
	 * getRemovedChaps.
	 */
	private transient Vector m_RemovedChaps;

	/**
	 * Built with a back-reference to this HBA in the constructor and afterwards only copied into.
	 */
	private iSNSDiscoveryConfig m_iSNSDiscoveryConfig = null;

	/**
	 * Entries removed earlier; getNewiSNSTargets treats iSNS targets that match these as already
	 * known.
	 */
	private transient Vector m_PriorRemovedDataBaseEntries;

	/**
	 * Entries being added or removed during an operation; the getters return empty arrays if these
	 * are null after deserialization.
	 */
	private transient Vector m_InProcessAddedEntries;

	private transient Vector m_InProcessRemovedEntries;

	private transient SecurityStats m_SecurityStats;

	private transient SecurityStats m_SecurityStats_reset_state;

	/**
	 * Read once when the class loads; only the exact text "true", in any case, enables security
	 * policy checks.
	 */
	protected static final String SECURITY_POLICY_SUPPORT = Utilities
			.getProperty("iscsi.securitypolicy.support", "false");

	/**
	 * Only determineSecurityPolicySupport changes it: a passing check sets true, an exception sets
	 * false.
	 */
	protected boolean m_Security_Policy_Supported = false;

	/**
	 * Count kept so the disk total reported elsewhere can be compared over time.
	 */
	private transient int m_NumberDiskTargets;

	private transient boolean m_resetNeeded;

	/**
	 * Size of the MAC array; setMACAddress ignores input shorter than this.
	 */
	public static final int MAC_ADDRESS_LENGTH = 6;

	// Duplex
	public static final int HALF_DUPLEX = 0;

	/**
	 * Compared with m_Duplex by getDuplex and portActiveOptionsModelToCard.
	 */
	public static final int FULL_DUPLEX = 1;

	// Link speed bits
	public static final int MBPS_BITS_10 = 1;

	/**
	 * Link speed codes are exact values, not combinable flags; setLinkSpeed shows any other value,
	 * such as 3, as unknown. In the port options words they sit shifted left by 8.
	 */
	public static final int MBPS_BITS_100 = 2;

	/**
	 * Also the default configured speed in m_CfgLinkSpeed.
	 */
	public static final int MBPS_BITS_1000 = 4;

	// New CHAP options
	public static final int CHAP_USE_DEFAULT = 0;

	/**
	 * Values meant for m_CHAPSelectOption, which the setter stores without range checks.
	 */
	public static final int CHAP_USE_CUSTOM = 1;

	/**
	 * Set by setV2FactoryDefaults; copy fills it from isV2FactoryDefaults(), which runs the
	 * source's version checks.
	 */
	private boolean m_V2FactoryDefaults = false;

	protected boolean m_AdapterV2AgentSupport;

	/**
	 * Set and read through setChapConversionNeeded and getChapConversionNeeded.
	 */
	private transient boolean m_ConvertChapTable = false;

	/**
	 * Comma-joined labels of the operations in progress, rebuilt by setRPCState alongside
	 * m_StateStr.
	 */
	private transient volatile String m_OperationStateStr = "";

	/**
	 * Status bitmask as setRPCState reads it: 1 ready, 2 link up, 4 link down, 8 busy, 16 down, 32
	 * commit needed, 64 reboot needed, 128 diagnostics, 256 resetting, 512 login wait, 1024
	 * firmware error, 4096 offline.
	 */
	private transient volatile int m_RpcState = 0;

	/**
	 * Bitmask of running operations: 1 save, 2 refresh, 4 firmware update, 16 ping, 32 crash
	 * record, 64 restore factory, 128 driver update, 256 logout reconnect, 512 BIOS or FCode
	 * update, 1024 read/write buffer, 2048 loopback, 8192 hard reset. Only the low 16 bits survive
	 * clearOperationState.
	 */
	private transient volatile int m_OperationState = 0;

	/**
	 * Set to the color setRPCState names lightBlue at the start of each rebuild, then to green,
	 * yellow or red by the bits found.
	 */
	private transient volatile Color m_StateColor = Color.blue;

	/**
	 * Severity as setRPCState assigns it: 2 with green, 1 with yellow, 3 with light blue, 0 with
	 * red. setStatus treats 2 as the no-alarm value.
	 */
	private transient int m_iStatus = 2;

	/**
	 * Set by setStatus for any status other than 2 and cleared only by acknowledgeAlarms.
	 */
	private transient boolean m_HasNewAlarms = false;

	/**
	 * Starts true; changed only through setRpcUpdateNeeded.
	 */
	protected transient boolean m_rpcUpdateNeeded = true;

	/**
	 * Starts true; isReady returns it.
	 */
	protected transient boolean m_bInit = true;

	/**
	 * Target of the last ping, copied in by setLastPingIPAddress.
	 */
	private transient IPAddr m_LastPingAddr;

	private transient int m_numLastPingCmds = 1;

	private transient String m_PingMessage = "";

	/**
	 * The two values of one boolean, naming the loopback test and the read/write buffer test.
	 */
	public static final boolean LOOPBACK_MODE = true;

	public static final boolean READ_WRITE_BUFFER_MODE = false;

	private transient boolean m_AdvancedDiagnosticMode;

	/**
	 * Parameters the user set up; the m_Running* fields below hold those of the test in progress.
	 */
	private transient LBParms m_LoopbackParams;

	private transient LBParms m_RunningLoopbackParams;

	private transient RWBufferParms m_ReadWriteBufferParams;

	private transient RWBufferParms m_RunningRWBufferParams;

	/**
	 * Results of the last loopback run; m_CumLoopbackResults accumulates runs through
	 * addToCumLoopbackResults.
	 */
	transient LoopbackTestResults m_LoopbackResults;

	transient LoopbackTestResults m_CumLoopbackResults;

	/**
	 * Per-item results of the last read/write buffer run; the cumulative list is matched to it by
	 * position.
	 */
	transient ArrayList m_RWBufferResultsList;

	transient ArrayList m_CumRWBufferResultsList;

	transient int m_DiagnosticMode;

	transient int m_LoopbackStatus;

	transient int m_RWBufferStatus;

	transient boolean m_StopContinuousTest;

	/**
	 * Replaced by clearTestStatus; setTestStatus only passes false into the current object.
	 */
	transient TestStatus m_TestStatus;

	/**
	 * Public flag with no accessor, read and written directly by other code.
	 */
	public boolean offlineHba = false;

	Operation m_TestOp = null;

	/**
	 * Cache of the last platform iSNS check; is_iSNSEnabledForPlatform recomputes it on every
	 * call.
	 */
	private boolean m_ISNS_ENABLED = false;

	/**
	 * Property keys read on each determineIsnsSupport call; each option is on only when its value
	 * trims to "true".
	 */
	private static final String ISNS_WINDOWS_OPTION = "iscsi.option.isns.windows.enable";

	private static final String ISNS_LINUX_OPTION = "iscsi.option.isns.linux.enable";

	private static final String ISNS_SOLARIS_OPTION = "iscsi.option.isns.solaris.enable";

	/**
	 * Read once at class load; lets iSNS pass on Linux hosts for which isLinuxK26() is true.
	 */
	private static final boolean ISNS_LINUX_K26_SUPPORTED = Utilities
			.getProperty("iscsi.option.isns.linux_k26.enable", "false")
			.equalsIgnoreCase("true");

	/**
	 * Boot code switches read once at class load and compared case-insensitively with "true" in
	 * determineBootSupportLevel.
	 */
	private static final String LINUX_BOOTCODE_SUPPORT_ENABLED = Utilities
			.getProperty("iscsi.hba.bootcode.linux_support_enabled", "false");

	private static final String SOLARIS_X86_BOOTCODE_SUPPORT_ENABLED = Utilities
			.getProperty("iscsi.hba.bootcode.solaris_x86_support_enabled",
					"false");

	private static final String SOLARIS_SPARC_BOOTCODE_SUPPORT_ENABLED = Utilities
			.getProperty("iscsi.hba.bootcode.solaris__sparc_support_enabled",
					"false");

	/**
	 * Localized state labels resolved once at class load; setRPCState joins them with commas into
	 * m_StateStr.
	 */
	public static final String STR_HBA_STATE_READY = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.ready");

	public static final String STR_HBA_STATE_NOTREADY = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.notready");

	public static final String STR_HBA_STATE_LINKUP = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.linkup");

	public static final String STR_HBA_STATE_BUSY = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.busy");

	public static final String STR_HBA_STATE_COMMITNEEDED = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.commitneeded");

	public static final String STR_HBA_STATE_REBOOTNEEDED = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.rebootneeded");

	public static final String STR_HBA_PORT_MODIFIED = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.portmodified");

	public static final String STR_HBA_TARGETS_MODIFIED = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.targetsmodified");

	public static final String STR_HBA_STATE_DIAGSMODE = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.diagsmode");

	public static final String STR_HBA_STATE_RESETTING = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.resetting");

	public static final String STR_HBA_STATE_LOGIN_WAIT = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.loginwait");

	/**
	 * Operation labels, appended to both the operation string and the state string by setRPCState.
	 */
	public static final String STR_HBA_OPERATION_SAVE = iSCSIConstants
			.getExtString("iscsi.hba.model.operation.state.save");

	public static final String STR_HBA_OPERATION_LOGOUT_RECONNECT = iSCSIConstants
			.getExtString("iscsi.hba.model.operation.state.logout_reconnect");

	public static final String STR_HBA_OPERATION_REFRESH = iSCSIConstants
			.getExtString("iscsi.hba.model.operation.state.refresh");

	public static final String STR_HBA_OPERATION_DRIVERUPDATE = iSCSIConstants
			.getExtString("iscsi.hba.model.operation.state.driverupdate");

	public static final String STR_HBA_OPERATION_FWUPDATE = iSCSIConstants
			.getExtString("iscsi.hba.model.operation.state.fwupdate");

	public static final String STR_HBA_OPERATION_BIOSUPDATE = iSCSIConstants
			.getExtString("iscsi.hba.model.operation.state.biosupdate");

	public static final String STR_HBA_OPERATION_FCODEUPDATE = iSCSIConstants
			.getExtString("iscsi.hba.model.operation.state.fcodeupdate");

	public static final String STR_HBA_OPERATION_PING = iSCSIConstants
			.getExtString("iscsi.hba.model.operation.state.pingdiag");

	public static final String STR_HBA_OPERATION_RW_BUFFER = iSCSIConstants
			.getExtString("iscsi.hba.model.operation.state.rwbufferdiag");

	public static final String STR_HBA_OPERATION_LOOPBACK = iSCSIConstants
			.getExtString("iscsi.hba.model.operation.state.loopbackdiag");

	public static final String STR_HBA_OPERATION_GET_CRASH = iSCSIConstants
			.getExtString("iscsi.hba.model.operation.state.getcrashrec");

	public static final String STR_HBA_OPERATION_RESTORE_FACTORY = iSCSIConstants
			.getExtString("iscsi.hba.model.operation.state.restorefactory");

	public static final String STR_HBA_STATE_LINK_DOWN = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.linkdown");

	public static final String STR_HBA_STATE_DOWN = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.down");

	public static final String STR_HBA_STATE_FW_ERROR = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.fwerror");

	public static final String STR_HBA_STATE_NOT_CONFIGURED = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.notconfigured");

	public static final String STR_HBA_STATE_NOT_INITIALIZED = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.notinitialized");

	public static final String STR_HBA_STATE_LOGINTO_TARGETS = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.logintotargets");

	public static final String STR_HBA_STATE_RESET_OR_ERROR = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.resetorerror");

	public static final String STR_HBA_STATE_OFFLINE = iSCSIConstants
			.getExtString("iscsi.hba.model.hba.state.offline");

	/**
	 * Tree name prefixes and separator, with the defaults shown used when no localized text
	 * exists.
	 */
	private final static String ISCSI_HBA_TREE_PREFIX = iSCSIConstants
			.getExtString("iscsi.tree.prefix.hba", "HBA ");

	private final static String ISCSI_PORT_TREE_PREFIX = iSCSIConstants
			.getExtString("iscsi.tree.prefix.port", "Port ");

	private final static String ISCSI_PORT_TREE_INST_SEP = iSCSIConstants
			.getExtString("iscsi.tree.prefix.port.inst.sep", ":");

	/**
	 * Joins labels with a bare comma and no space: an empty buffer plus "A" gives "A", then adding
	 * "B" gives "A,B".
	 */
	private void appendStateStringBuff(String newValue, StringBuffer buffer) {

		if (buffer.length() > 0) {
			buffer.append(("," + newValue));
		} else {
			buffer.append(newValue);
		}

	}

	/**
	 * Initialize the information for a HBA.
	 */
	public HBA(int instanceNumber, Host host) {
		// Each sub-object is created here so that copy and the setters can copy into existing
		// objects instead of replacing them.
		m_InstanceNumber = instanceNumber;
		// Must be created before the gateway and mask lines below, which take their objects from
		// it.
		m_NodeInfo = new NodeInfo();
		m_DeviceDataBaseEntries = new Vector();
		m_FlashDeviceDataBaseEntries = new Vector();
		m_CHAPDataBaseEntries = new Vector();
		m_RemovedChaps = new Vector();
		m_SecurityPolicies = new ArrayList();
		m_BootInfo = new BootInfo();
		// m_VPDInfo is declared further down the class but is still an ordinary field, so it can
		// be set here.
		m_VPDInfo = new VPDInfo();
		m_PriorRemovedDataBaseEntries = new Vector();
		m_InProcessAddedEntries = new Vector();
		m_InProcessRemovedEntries = new Vector();
		m_InitFW = new InitFW();
		m_IPAddress = new IPAddr();
		// The port's IPv4 gateway and mask are its node info's, the ones the network panel shows
		// and edits.
		m_Gateway = m_NodeInfo.getIPV4Gateway();
		m_SubnetMask = m_NodeInfo.getIPV4SubnetMask();
		m_MACAddress = new short[MAC_ADDRESS_LENGTH];
		m_TargetList = new ArrayList();
		m_Stats = new iSCSIStats();
		m_Stats_reset_state = new iSCSIStats();
		m_SecurityStats = new SecurityStats();
		m_SecurityStats_reset_state = new SecurityStats();
		// The log and the iSNS discovery config both receive this partly built object.
		m_ConnectErrorLog = new ConnectErrorLog(this);
		m_ARPLog = new ARPLog();
		m_iSNSDiscoveryConfig = new iSNSDiscoveryConfig(this);
		m_iSNSTargetEntries = new ArrayList();
		m_PrimaryDNS = new IPAddr();
		m_SecondaryDNS = new IPAddr();
		m_SlpDA = new IPAddr();
		m_LastPingAddr = new IPAddr();
		m_TestStatus = new TestStatus();
		m_Host = host;
		// A SPARC host starts in FCode mode; determineBootSupportLevel sets the flag again from
		// the host type.
		if (host != null && host.isSparcSystem()) {
			m_BootInfo.setIsFCode(true);
		}
	}

	/**
	 * Copy the contents of the given HBA object to this one.
	 */
	public void copy(HBA hba) {
		// Scalar fields are copied by value and mutable parts are copied into this object's own
		// instances, but m_Host, m_SuperHBA, m_BootInfo and the iSNS default entry end up as the
		// source's references. No listener is notified.
		m_AdapterNumber = hba.getAdapterNumber();
		m_LastTimeChanged = hba.getLastTimeChanged();
		m_Host = hba.getHost();
		m_HBA_Level_Alias = hba.getHBA_Level_Alias();
		m_SuperHBA = hba.getSuperHBA();
		m_portInstance = hba.getPortInstance();
		m_OperationState = hba.getOperationState();
		m_OperationStateStr = hba.getOperationStateStr();
		m_StateColor = hba.getStateColor();
		m_RpcState = hba.getRpcState();
		m_rpcUpdateNeeded = hba.isRpcUpdateNeeded();
		m_MultiCopyDhcp = hba.isMultiCopyDhcp();
		// Copied into the existing object so references held elsewhere stay valid.
		m_LastPingAddr.copy(hba.getLastPingIPAddress());
		m_numLastPingCmds = hba.getNumLastPingCmds();
		m_PingMessage = hba.getPingMessage();
		// Takes only the target flag; the boot and security policy flags are copied separately on
		// the next lines.
		m_TargetSettingsChanged = hba.getTargetSettingsOnlyChanged();
		m_BootDevicesChanged = hba.getBootDevicesChanged();
		m_GuiSettingsChanged = hba.getGuiSettingsChanged();
		m_SecurityPoliciesChanged = hba.getSecurityPoliciesChanged();
		m_NumberDiskTargets = hba.getNumberDiskTargets();
		m_InstanceNumber = hba.getInstanceNumber();
		m_State = hba.getState();
		m_LinkStatus = hba.getLinkStatus();
		m_DhcpState = hba.getDhcpState();
		m_Type = hba.getType();
		m_MediaType = hba.getMediaType();
		// State strings and color are copied as they are, not rebuilt by setRPCState.
		m_StateStr = hba.getStateString();
		m_LinkStatusStr = hba.getLinkStatusString();
		m_DhcpStateStr = hba.getDhcpStateString();
		m_DeviceName = hba.getDeviceName();
		m_DriverVersion = hba.getDriverVersion();
		m_FirmwareVersion = hba.getFirmwareVersion();
		m_SecurityFWVersion = hba.getSecurityFWVersion();
		m_SecurityIKEVersion = hba.getSecurityIKEVersion();
		m_Manufacturer = hba.getManufacturer();
		m_ChipModel = hba.getChipModel();
		m_OptRomVersion = hba.getOptRomVersion();
		m_BIOSVersion = hba.getBIOSVersion();
		m_ChipVersion = hba.getChipVersion();
		// Copied directly because setBoardModel is not called here, and the version checks need
		// this ID.
		m_BoardModelID = hba.getBoardModelID();
		m_FirmwareAttribute = hba.getFirmwareAttribute();
		m_DriverAttribute = hba.getDriverAttribute();
		m_PortalCount = hba.getPortalCount();
		m_BoardModel = hba.getBoardModel();
		// isV2FactoryDefaults runs the source's pending version checks, so this line can reach the
		// source's host and agent.
		m_V2FactoryDefaults = hba.isV2FactoryDefaults();
		m_iSCSIVersion = hba.getiSCSIVersion();
		m_ARPLogActive = hba.isARPLogActive();
		m_ConnectErrorLogActive = hba.isConnectErrorLogActive();
		m_BootInfo = hba.getBootInfo();
		// Recomputed from the source's host and driver version, not read from its cached field.
		m_ISNS_ENABLED = hba.is_iSNSEnabledForPlatform();
		m_ISNSDefaultDBEntry = hba.getDefaultDBEntry();
		m_IPAddress.copy(hba.getIPAddress());
		m_Gateway.copy(hba.getGateway());
		m_SubnetMask.copy(hba.getSubnetMask());
		m_PrimaryDNS.copy(hba.getPrimaryDNS());
		m_SecondaryDNS.copy(hba.getSecondaryDNS());
		m_SlpDA.copy(hba.getSlpDa());
		m_InitFW.copy(hba.getInitFW());
		m_SerialNumberStr = hba.getSerialNumberStr();
		m_Stats_reset_state.copy(hba.getStatsResetState());
		m_Stats.copy(hba.getStats());
		m_SecurityStats_reset_state.copy(hba.getSecurityStatsResetState());
		m_SecurityStats.copy(hba.getSecurityStats());
		m_NodeInfo.copy(hba.getNodeInfo());
		m_VPDInfo.copy(hba.getVPDInfo());
		// The source hands out a copy, which is then copied element by element into this object's
		// array.
		IUtils.shortArrayCopy(hba.getMACAddress(), m_MACAddress);
		// The logs receive clones of the source entries, so later changes on either side stay
		// separate.
		if (hba.getConnectErrorLog() != null)
			m_ConnectErrorLog.setConnectErrorLogEntries(hba.getConnectErrorLog()
					.getConnectErrorLogEntriesClone());
		if (hba.getARPLog() != null)
			m_ARPLog.setARPLogEntries(hba.getARPLog().getARPLogEntriesClone());

		m_iSNSDiscoveryConfig.copy(hba.getiSNSDiscoveryConfig());

		// getiSNSTargetList never returns null, so this copy always runs and trims or extends the
		// list to match.
		iSNSTarget[] iSNSTargetList = hba.getiSNSTargetList();
		if (iSNSTargetList != null)
			copyiSNSTargetList(m_iSNSTargetEntries, iSNSTargetList);

		// The entry lists are resynced position by position, reusing existing entry objects where
		// there are enough.
		DevDBEntry[] entries = hba.getDeviceDataBaseEntries();
		copyDevDBList(this.m_DeviceDataBaseEntries, entries);
		
		entries = hba.getFlashDeviceDataBaseEntries();
		copyDevDBList(this.m_FlashDeviceDataBaseEntries, entries);
		
		entries = hba.getPriorRemovedDataBaseEntries();
		if ( entries != null )
			copyDevDBList(this.m_PriorRemovedDataBaseEntries, entries);
		
		Target[] targetList = hba.getTargetList();
		copyTargetList(this.m_TargetList, targetList);
		
		// CHAP entries are synced the same way; a null source array would clear this list.
		this.copyChapEntryList(this.m_CHAPDataBaseEntries, hba.getCHAPEntries());
		// Support flags are taken from the source's cached results; only the boot code flag is
		// recomputed there from its OS and firmware flags.
		m_BasicDriverSupport = hba.isDriverSupported();
		m_FWBootSupport = hba.checkFWBootSupport();
		m_osBootSupport = hba.checkOSBootSupport();
		m_WriteNVRAMSupported = hba.isWriteNVRAMSupported();
		m_BootSupported = hba.isBootcodeSupported();
		m_VPD_Supported = hba.isVPD_Supported();
		m_AdvDiag_Supported = hba.isAdvDiag_Supported();
		m_BootWrite_Supported = hba.isBootWrite_Supported();

		// Rebuilds this object's policy list from fresh copies of the source's entries.
		copySecurityPolicyList(this.m_SecurityPolicies, hba
				.getSecurityPolicies());

		m_LinkSpeed = hba.getLinkSpeed();
		m_FlowControl = hba.getFlowControlValue();
		m_Duplex = hba.getDuplexValue();
	}
	
	/**
	 * Copy selected data from another HBA.
	 * 
	 * @param hba - copy the items from this
	 */
	public void copyMultiData(HBA hba) {
		// Copies only DNS, SLP DA, the init firmware block, iSNS settings and a few flags;
		// identity, addresses, entry lists and state stay as they are.
		m_GuiSettingsChanged = hba.getGuiSettingsChanged();
		m_NumberDiskTargets = hba.getNumberDiskTargets();
		m_ISNS_ENABLED = hba.is_iSNSEnabledForPlatform();
		m_PrimaryDNS.copy(hba.getPrimaryDNS());
		m_SecondaryDNS.copy(hba.getSecondaryDNS());
		m_SlpDA.copy(hba.getSlpDa());
		// if the values coming in don't have static tcp options, but they're
		// in the current m_InitFW then don't change them.
		InitFW tInitFW = hba.getInitFW();
		if ( !hba.isMultiCopyDhcp() ) {
			// TCP options are read before the copy below, which overwrites this object's value.
			int tcpOpts = tInitFW.getDevEntry().getTCPOptions();
			// Example: incoming 0x3A5 & ~0x380 = 0x025. ORed with current options 0x280 this gives
			// 0x2A5. Only the DHCP bits of the current options are ORed in. Every other bit comes
			// from the source.
			tcpOpts = tcpOpts & ~(1 << 7 | 1 << 8 | 1 << 9);
			tcpOpts |= m_InitFW.getDevEntry().getTCPOptions() & (1 << 7 | 1 << 8 | 1 << 9);
			m_InitFW.copy(tInitFW);
			// Written after the copy so the merged value replaces the one just copied in.
			m_InitFW.getDevEntry().setTCPOptions(tcpOpts);
		} else
			m_InitFW.copy(tInitFW);
		
		// Copied in both cases, outside the DHCP branch.
		m_iSNSDiscoveryConfig.copy(hba.getiSNSDiscoveryConfig());
	}

	/**
	 * Compares iSCSI name and serial number; when either iSCSI name is
	 * missing only the serial numbers are compared.
	 */
	public boolean basicEquals(HBA hba) {
		// Example: both names present, same name but different serial gives false; one name null
		// and equal serials gives true, whatever the other name is. A null serial string throws.
		if (getNodeInfo().getiSCSIName() != null && hba.getNodeInfo().getiSCSIName() != null) {
			if (getNodeInfo().getiSCSIName().equals(hba.getNodeInfo().getiSCSIName())
					&& getSerialNumberStr().equals(hba.getSerialNumberStr()))
				return true;
		} else if (getSerialNumberStr().equals(hba.getSerialNumberStr())) {
			return true;
		}
		return false;
	}

	/**
	 * Compares only the identifying values of two HBAs.
	 */
	public boolean equalsSimple(HBA hba) {
		// The iSCSI name is compared case-insensitively, every other field exactly; state,
		// versions and lists are not looked at.
		boolean returnValue = false;
		if (m_AdapterNumber == hba.getAdapterNumber()
				&& m_BoardModel.equals(hba.getBoardModel())
				&& m_SerialNumberStr.equals(hba.getSerialNumberStr())
				&& m_NodeInfo.getiSCSIName().equalsIgnoreCase(hba.getNodeInfo().getiSCSIName())
				&& m_portInstance == hba.getPortInstance())
			returnValue = true;
		return returnValue;
	}

	/**
	 * Compare two objects to see if they are the same.
	 */
	public boolean equals(HBA hba) {
		// Overloads rather than overrides Object.equals, so collections and equals(Object) calls
		// still compare identity. Covers state, versions, addresses, every entry list and the
		// security policies, but not the iSCSI version, link speed, duplex or flow control.
		boolean returnValue = false;

		if (m_AdapterNumber == hba.getAdapterNumber()
				&& m_NumberDiskTargets == hba.getNumberDiskTargets()
				&& m_InstanceNumber == hba.getInstanceNumber()
				&& m_State == hba.getState()
				&& m_LinkStatus == hba.getLinkStatus()
				&& m_DhcpState == hba.getDhcpState()
				&& m_Type == hba.getType()
				&& m_MediaType.equals(hba.getMediaType())
				&& m_HBA_Level_Alias.equals(hba.getHBA_Level_Alias())
				&& m_LinkStatusStr.equals(hba.getLinkStatusString())
				&& m_DhcpStateStr.equals(hba.getDhcpStateString())
				&& m_DeviceName.equals(hba.getDeviceName())
				&& m_DriverVersion.equals(hba.getDriverVersion())
				&& m_FirmwareVersion.equals(hba.getFirmwareVersion())
				&& m_SecurityFWVersion.equals(hba.getSecurityFWVersion())
				&& m_SecurityIKEVersion.equals(hba.getSecurityIKEVersion())
				&& m_Manufacturer.equals(hba.getManufacturer())
				&& m_ChipModel.equals(hba.getChipModel())
				&& m_OptRomVersion.equals(hba.getOptRomVersion())
				&& m_BIOSVersion.equals(hba.getBIOSVersion())
				&& m_ChipVersion == hba.getChipVersion()
				&& m_FirmwareAttribute == hba.getFirmwareAttribute()
				&& m_DriverAttribute == hba.getDriverAttribute()
				&& m_PortalCount == hba.getPortalCount()
				&& m_BoardModel.equals(hba.getBoardModel())
				&& m_BootInfo.equals(hba.getBootInfo())
				&& m_IPAddress.equals(hba.getIPAddress())
				&& m_Gateway.equals(hba.getGateway())
				&& m_SubnetMask.equals(hba.getSubnetMask())
				&& m_PrimaryDNS.equals(hba.getPrimaryDNS())
				&& m_SecondaryDNS.equals(hba.getSecondaryDNS())
				&& m_SlpDA.equals(hba.getSlpDa())
				&& m_InitFW.equals(hba.getInitFW())
				&& m_SerialNumberStr.equals(hba.getSerialNumberStr())
				&& m_NodeInfo.equals(hba.getNodeInfo())
				&& IUtils.shortArrayEquals(m_MACAddress, hba.getMACAddress())
				&& m_iSNSDiscoveryConfig.equals(hba.getiSNSDiscoveryConfig())
				&& IUtils.objectArrayEquals(getiSNSTargetList(), hba
						.getiSNSTargetList())
				&& IUtils.objectArrayEquals(getDeviceDataBaseEntries(), hba
						.getDeviceDataBaseEntries())
				&& IUtils.objectArrayEquals(getFlashDeviceDataBaseEntries(), hba
						.getFlashDeviceDataBaseEntries())
				&& IUtils.objectArrayEquals(getTargetList(), hba
						.getTargetList())
				&& IUtils.objectArrayEquals(getCHAPEntries(), hba
						.getCHAPEntries())
				&& IUtils.objectArrayEquals(getSecurityPoliciesArray(), hba
						.getSecurityPoliciesArray()))
			returnValue = true;
		// On a mismatch the trace lists each compared field that differs.
		if ( !returnValue )
			traceUnEqualValues(hba);
		return returnValue;
	}

	/**
	 * Compare two objects to see if they are the same.
	 * Note that this version compares just a selected 
	 * subset of information (used to compare parent and
	 * child GUI HBA forms).
	 */
	public boolean compareEquals(HBA hba) {
		// Leaves out adapter and instance numbers, state, link and DHCP status, type, portal
		// count, attributes, iSNS targets and security policies, and passes true as the third
		// argument of IUtils.objectArrayEquals, unlike equals.
		boolean returnValue = false;
			if (
					m_MediaType.equals(hba.getMediaType())
					&& m_HBA_Level_Alias.equals(hba.getHBA_Level_Alias())
					&& m_DeviceName.equals(hba.getDeviceName())
					&& m_DriverVersion.equals(hba.getDriverVersion())
					&& m_FirmwareVersion.equals(hba.getFirmwareVersion())
					&& m_SecurityFWVersion.equals(hba.getSecurityFWVersion())
					&& m_SecurityIKEVersion.equals(hba.getSecurityIKEVersion())
					&& m_Manufacturer.equals(hba.getManufacturer())
					&& m_ChipModel.equals(hba.getChipModel())
					&& m_OptRomVersion.equals(hba.getOptRomVersion())
					&& m_BIOSVersion.equals(hba.getBIOSVersion())
					&& m_ChipVersion == hba.getChipVersion()
					&& m_BoardModel.equals(hba.getBoardModel())
					&& m_iSCSIVersion.equals(hba.getiSCSIVersion())
					&& m_BootInfo.equals(hba.getBootInfo())
					&& m_IPAddress.equals(hba.getIPAddress())
					&& m_Gateway.equals(hba.getGateway())
					&& m_SubnetMask.equals(hba.getSubnetMask())
					&& m_PrimaryDNS.equals(hba.getPrimaryDNS())
					&& m_SecondaryDNS.equals(hba.getSecondaryDNS())
					&& m_SlpDA.equals(hba
							.getSlpDa())
					 && m_InitFW.equals(hba.getInitFW())
					&& m_SerialNumberStr.equals(hba.getSerialNumberStr())
					&& m_NodeInfo.equals(hba.getNodeInfo())
					&& IUtils.shortArrayEquals(m_MACAddress, hba.getMACAddress())
					&& m_iSNSDiscoveryConfig.equals(hba
							.getiSNSDiscoveryConfig())
					&& IUtils.objectArrayEquals(getDeviceDataBaseEntries(), hba
							.getDeviceDataBaseEntries(), true)
					&& IUtils.objectArrayEquals(getFlashDeviceDataBaseEntries(), hba
							.getFlashDeviceDataBaseEntries(), true)
					&& IUtils.objectArrayEquals(getTargetList(), hba
							.getTargetList(), true)
					&& IUtils.objectArrayEquals(getCHAPEntries(), hba
							.getCHAPEntries(), true)
							)
				returnValue = true;
			// The trace also covers the firmware and driver attributes and the iSNS target list,
			// which this method does not test, so some traced lines may not be why the result was
			// false.
			if ( !returnValue )
				traceUnEqualCompareValues(hba);
		return returnValue;
	}

	/**
	 * Compare two objects to see if they are the same.
	 * Compare only a set of network related settings.
	 */
	public boolean compareNetworkSettings(HBA hba) {
		boolean returnValue = false;
		// The TCP options are compared as one whole word, so a change in any bit, DHCP ones
		// included, counts as a network difference.
		int tcpOptions = this.getInitFW().getDevEntry().getTCPOptions();
		int otherTCPOptions = hba.getInitFW().getDevEntry().getTCPOptions();

		if (
				  m_IPAddress.equals(hba.getIPAddress())
				&& m_Gateway.equals(hba.getGateway())
				&& m_SubnetMask.equals(hba.getSubnetMask())
				&& m_PrimaryDNS.equals(hba.getPrimaryDNS())
				&& m_SecondaryDNS.equals(hba.getSecondaryDNS())
				&& m_SlpDA.equals(hba
						.getSlpDa())
				&& m_iSNSDiscoveryConfig.equals(hba.getiSNSDiscoveryConfig())
				&& tcpOptions==otherTCPOptions
			)
		{
			returnValue = true;
		}
		if (returnValue == false )
			traceUnEqualNetworkValues(hba);
			
		return returnValue;
	}
	
	/**
	 * Prints one warning per differing field between two banner lines, using the same comparisons
	 * as compareNetworkSettings.
	 */
	public void traceUnEqualNetworkValues(HBA otherHBA)
	{
		int tcpOptions = this.getInitFW().getDevEntry().getTCPOptions();
		int otherTCPOptions = otherHBA.getInitFW().getDevEntry().getTCPOptions();
		Trace.warn("******************************************");
		Trace.warn(("    Un-Equal Objects At Network Level, HBA Instance - " + m_InstanceNumber + " : "));
		traceUnEqualValue("IP Address",m_IPAddress.equals(otherHBA.getIPAddress()));
		traceUnEqualValue("Gateway",m_Gateway.equals(otherHBA.getGateway()));
		traceUnEqualValue("Subnet Mask",m_SubnetMask.equals(otherHBA.getSubnetMask()));
		traceUnEqualValue("Primary DNS",m_PrimaryDNS.equals(otherHBA.getPrimaryDNS()));
		traceUnEqualValue("Secondary DNS",m_SecondaryDNS.equals(otherHBA.getSecondaryDNS()));
		traceUnEqualValue("SLP DA",m_SlpDA.equals(otherHBA.getSlpDa()));
		traceUnEqualValue("iSNSDiscovery Config",m_iSNSDiscoveryConfig.equals(otherHBA.getiSNSDiscoveryConfig()));
		traceUnEqualValue("TCP Options",tcpOptions==otherTCPOptions);
		Trace.warn("******************************************");		
		Trace.warn("\n ");
	}
	
	/**
	 * Trace companion of compareEquals; see that method for which fields decide the result.
	 */
	public void traceUnEqualCompareValues(HBA otherHBA)
	{
		Trace.warn("******************************************");
		Trace.warn(("    Un-Equal Objects At HBA Level, HBA Instance - " + m_InstanceNumber + " : "));
		traceUnEqualValue("Device Name",m_DeviceName.equals(otherHBA.getDeviceName()));
		traceUnEqualValue("Device Version",m_DriverVersion.equals(otherHBA.getDriverVersion()));
		traceUnEqualValue("Firmware Version",m_FirmwareVersion.equals(otherHBA.getFirmwareVersion()));
		traceUnEqualValue("Security Firmware Version",m_SecurityFWVersion.equals(otherHBA.getSecurityFWVersion()));
		traceUnEqualValue("Security IKE Version",m_SecurityIKEVersion.equals(otherHBA.getSecurityIKEVersion()));
		traceUnEqualValue("Manufacture",m_Manufacturer.equals(otherHBA.getManufacturer()));
		traceUnEqualValue("Chip Model",m_ChipModel.equals(otherHBA.getChipModel()));
		traceUnEqualValue("OptRom Version",m_OptRomVersion.equals(otherHBA.getOptRomVersion()));
		traceUnEqualValue("BIOS Version",m_BIOSVersion.equals(otherHBA.getBIOSVersion()));
		traceUnEqualValue("Chip Version",m_ChipVersion == otherHBA.getChipVersion());
		traceUnEqualValue("FW Attrib",m_FirmwareAttribute == otherHBA.getFirmwareAttribute());
		traceUnEqualValue("Driver Attrib",m_DriverAttribute == otherHBA.getDriverAttribute());
		traceUnEqualValue("Board Model",m_BoardModel.equals(otherHBA.getBoardModel()));
		traceUnEqualValue("BIOS Info",m_BootInfo.equals(otherHBA.getBootInfo()));
		traceUnEqualValue("IP Address",m_IPAddress.equals(otherHBA.getIPAddress()));
		traceUnEqualValue("Gateway",m_Gateway.equals(otherHBA.getGateway()));
		traceUnEqualValue("Subnet Mask",m_SubnetMask.equals(otherHBA.getSubnetMask()));
		traceUnEqualValue("Primary DNS",m_PrimaryDNS.equals(otherHBA.getPrimaryDNS()));
		traceUnEqualValue("Secondary DNS",m_SecondaryDNS.equals(otherHBA.getSecondaryDNS()));
		traceUnEqualValue("SLP DA",m_SlpDA.equals(otherHBA.getSlpDa()));
		traceUnEqualValue("init FW",m_InitFW.equals(otherHBA.getInitFW()));
		traceUnEqualValue("S/N String",m_SerialNumberStr.equals(otherHBA.getSerialNumberStr()));
		traceUnEqualValue("Node Info",m_NodeInfo.equals(otherHBA.getNodeInfo()));
		traceUnEqualValue("MAC Address",IUtils.shortArrayEquals(m_MACAddress, otherHBA.getMACAddress()));
		traceUnEqualValue("iSNSDiscovery Config",m_iSNSDiscoveryConfig.equals(otherHBA.getiSNSDiscoveryConfig()));
		traceUnEqualValue("Target List",IUtils.objectArrayEquals(getTargetList(), otherHBA
				.getTargetList(),true)
				);
		traceUnEqualValue("DDB List",IUtils.objectArrayEquals(getDeviceDataBaseEntries(), otherHBA
				.getDeviceDataBaseEntries(),true));	
		traceUnEqualValue("Flash DDB List",IUtils.objectArrayEquals(getFlashDeviceDataBaseEntries(), otherHBA
				.getFlashDeviceDataBaseEntries(),true));	
		traceUnEqualValue("CHAP List", IUtils.objectArrayEquals(getCHAPEntries(), otherHBA
				.getCHAPEntries(),true));
		traceUnEqualValue("iSNSTarget List", IUtils.objectArrayEquals(getiSNSTargetList(), otherHBA
				.getiSNSTargetList(),true));
		Trace.warn("******************************************");		
		Trace.warn("\n ");
	}
	/**
	 * Trace companion of equals. The "Link Status" line compares the status strings rather than
	 * the numeric codes that equals checks.
	 */
	public void traceUnEqualValues(HBA otherHBA)
	{
		Trace.warn("******************************************");
		Trace.warn(("    Un-Equal Objects At HBA Level, HBA Instance - " + m_InstanceNumber + " : "));
		traceUnEqualValue("Adapter #",m_AdapterNumber == otherHBA.getAdapterNumber());
		traceUnEqualValue("# Disks",m_NumberDiskTargets == otherHBA.getNumberDiskTargets());
		traceUnEqualValue("Instance !",m_InstanceNumber == otherHBA.getInstanceNumber());
		traceUnEqualValue("State",m_State == otherHBA.getState());
		traceUnEqualValue("Link Status",m_LinkStatusStr.equals(otherHBA.getLinkStatusString()));
		traceUnEqualValue("DHCP State",m_DhcpState == otherHBA.getDhcpState());
		traceUnEqualValue("Type",m_Type == otherHBA.getType());
		traceUnEqualValue("Media Type",m_MediaType.equals(otherHBA.getMediaType()));
		traceUnEqualValue("HBA Level Alias",m_HBA_Level_Alias.equals(otherHBA.getHBA_Level_Alias()));
		traceUnEqualValue("Link Status String",m_LinkStatusStr.equals(otherHBA.getLinkStatusString()));
		traceUnEqualValue("DHCP State String",m_DhcpStateStr.equals(otherHBA.getDhcpStateString()));
		traceUnEqualValue("Device Name",m_DeviceName.equals(otherHBA.getDeviceName()));
		traceUnEqualValue("Driver Version",m_DriverVersion.equals(otherHBA.getDriverVersion()));
		traceUnEqualValue("Firmware Version",m_FirmwareVersion.equals(otherHBA.getFirmwareVersion()));
		traceUnEqualValue("Security Firmware Version",m_SecurityFWVersion.equals(otherHBA.getSecurityFWVersion()));
		traceUnEqualValue("Security IKE Version",m_SecurityIKEVersion.equals(otherHBA.getSecurityIKEVersion()));
		traceUnEqualValue("Manufacture",m_Manufacturer.equals(otherHBA.getManufacturer()));
		traceUnEqualValue("Chip Model",m_ChipModel.equals(otherHBA.getChipModel()));
		traceUnEqualValue("OptRom Version",m_OptRomVersion.equals(otherHBA.getOptRomVersion()));
		traceUnEqualValue("BIOS Version",m_BIOSVersion.equals(otherHBA.getBIOSVersion()));
		traceUnEqualValue("Chip Version",m_ChipVersion == otherHBA.getChipVersion());
		traceUnEqualValue("FW Attrib",m_FirmwareAttribute == otherHBA.getFirmwareAttribute());
		traceUnEqualValue("Driver Attrib",m_DriverAttribute == otherHBA.getDriverAttribute());
		traceUnEqualValue("Portal Count",m_PortalCount == otherHBA.getPortalCount());
		traceUnEqualValue("Board Model",m_BoardModel.equals(otherHBA.getBoardModel()));
		traceUnEqualValue("BIOS Info",m_BootInfo.equals(otherHBA.getBootInfo()));
		traceUnEqualValue("IP Address",m_IPAddress.equals(otherHBA.getIPAddress()));
		traceUnEqualValue("Gateway",m_Gateway.equals(otherHBA.getGateway()));
		traceUnEqualValue("Subnet Mask",m_SubnetMask.equals(otherHBA.getSubnetMask()));
		traceUnEqualValue("Primary DNS",m_PrimaryDNS.equals(otherHBA.getPrimaryDNS()));
		traceUnEqualValue("Secondary DNS",m_SecondaryDNS.equals(otherHBA.getSecondaryDNS()));
		traceUnEqualValue("SLP DA",m_SlpDA.equals(otherHBA.getSlpDa()));
		traceUnEqualValue("init FW",m_InitFW.equals(otherHBA.getInitFW()));
		traceUnEqualValue("S/N String",m_SerialNumberStr.equals(otherHBA.getSerialNumberStr()));
		traceUnEqualValue("Node Info",m_NodeInfo.equals(otherHBA.getNodeInfo()));
		traceUnEqualValue("MAC Address",IUtils.shortArrayEquals(m_MACAddress, otherHBA.getMACAddress()));
		traceUnEqualValue("iSNSDiscovery Config",m_iSNSDiscoveryConfig.equals(otherHBA.getiSNSDiscoveryConfig()));
		traceUnEqualValue("iSNSTarget List", IUtils.objectArrayEquals(getiSNSTargetList(), otherHBA
		.getiSNSTargetList()));
		traceUnEqualValue("DDB List",IUtils.objectArrayEquals(getDeviceDataBaseEntries(), otherHBA
				.getDeviceDataBaseEntries()));	
		traceUnEqualValue("Flash DDB List",IUtils.objectArrayEquals(getFlashDeviceDataBaseEntries(), otherHBA
				.getFlashDeviceDataBaseEntries()));	
		
		traceUnEqualValue("Target List",IUtils.objectArrayEquals(getTargetList(), otherHBA
				.getTargetList())
				);

		traceUnEqualValue("CHAP List", IUtils.objectArrayEquals(getCHAPEntries(), otherHBA
				.getCHAPEntries()));
		traceUnEqualValue("Security Policies",IUtils.objectArrayEquals(getSecurityPoliciesArray(), otherHBA
				.getSecurityPoliciesArray()));
		Trace.warn("******************************************");		
		Trace.warn("\n ");
	}

	/**
	 * Prints only when the values differ, so equal fields leave no trace line.
	 */
	public void traceUnEqualValue(String message, boolean equal)
	{
		if ( equal == false )
			Trace.warn(("    " + message + " Are Not Equal"));
	}

	// NOTE: TAKE care if same DDBs exist in both input and output arrays and
	// the output array entries get re-used for DIFFERENT DEVICES (i.e. DDBs)
	// *** NEED TO CLEAR OUTPUT ARRAY OR DO SMARTER COPY
	public void copyiSNSTargetList(ArrayList outputArrayList,
			iSNSTarget[] iSNSTargetList) {
		iSNSTarget entry = null;
		if (iSNSTargetList != null) {
			if (outputArrayList == null)
				outputArrayList = new ArrayList();
			Object[] outputArray = outputArrayList.toArray();
			// remove excess entries...
			if (outputArray.length > iSNSTargetList.length) {
				// Removes from the end of the snapshot taken just above, so the surviving entries
				// keep their positions for the copy loop.
				for (int ii = iSNSTargetList.length; ii < outputArray.length; ii++)
					outputArrayList.remove(outputArray[ii]);
			}
			// copy remaining entries...
			outputArray = outputArrayList.toArray();
			for (int ii = 0; ii < iSNSTargetList.length; ii++) {
				if (ii < outputArray.length) {
					((iSNSTarget) outputArray[ii])
							.copy(iSNSTargetList[ii]);
				} else {
					// add new entries...
					entry = new iSNSTarget();
					entry.copy(iSNSTargetList[ii]);
					outputArrayList.add(entry);
				}
			}
		} else {
			// A null input empties the caller's list.
			if ( outputArrayList != null )
				outputArrayList.clear();
			outputArrayList = null;
		}
	}

	// NOTE: TAKE care if same DDBs exist in both input and output arrays and
	// the output array entries get re-used for DIFFERENT DEVICES (i.e. DDBs)
	// *** NEED TO CLEAR OUTPUT ARRAY OR DO SMARTER COPY
	public void copyTargetList(ArrayList outputArrayList, Target[] targetList) {
		Target entry = null;
		if (targetList != null) {
			if (outputArrayList == null)
				outputArrayList = new ArrayList();
			Object[] outputArray = outputArrayList.toArray();
			// remove excess entries...
			if (outputArray.length > targetList.length) {
				for (int ii = targetList.length; ii < outputArray.length; ii++)
					outputArrayList.remove(outputArray[ii]);
			}
			// copy remaining entries...
			outputArray = outputArrayList.toArray();
			for (int ii = 0; ii < targetList.length; ii++) {
				if (ii < outputArray.length) {
					((Target) outputArray[ii]).copy(targetList[ii]);
				} else {
					// add new entries...
					entry = new Target(ii);
					entry.copy(targetList[ii]);
					outputArrayList.add(entry);
				}
			}
		} else {
			if ( outputArrayList != null )
				outputArrayList.clear();
			outputArrayList = null;
		}
	}

	// NOTE: TAKE care if same CHAP entries exist in both input and output arrays and
	// the output array entries get re-used for DIFFERENT DEVICES (i.e. DDBs)
	// *** NEED TO CLEAR OUTPUT ARRAY OR DO SMARTER COPY
	public void copyChapEntryList(Vector outputVector, CHAPTableEntry[] ChapEntryList) {
		CHAPTableEntry entry = null;
		if ( outputVector == null )
			outputVector = new Vector();
		if (ChapEntryList != null) {
			Object[] outputArray = outputVector.toArray();
			// remove excess entries...
			if (outputArray.length > ChapEntryList.length) {
				for (int ii = ChapEntryList.length; ii < outputArray.length; ii++)
					outputVector.remove(outputArray[ii]);
			}
			// copy remaining entries...
			outputArray = outputVector.toArray();
			for (int ii = 0; ii < ChapEntryList.length; ii++) {
				if (ii < outputArray.length) {
					((CHAPTableEntry) outputArray[ii]).copy(ChapEntryList[ii]);
				} else {
					// add new entries...
					entry = new CHAPTableEntry();
					entry.copy(ChapEntryList[ii]);
					outputVector.add(entry);
				}
			}
		} else {
			outputVector.clear();
		}
	}
	
	// NOTE: TAKE care if same DDBs exist in both input and output arrays and
	// the output array entries get re-used for DIFFERENT DEVICES (i.e. DDBs)
	// *** NEED TO CLEAR OUTPUT ARRAY OR DO SMARTER COPY
	public void copyDevDBList(Vector outputVector, DevDBEntry[] devDBList) {
		DevDBEntry entry = null;
		if (devDBList != null) {
			if ( outputVector == null )
				outputVector = new Vector();
			Object[] outputArray = outputVector.toArray();
			// remove excess entries...
			if (outputArray.length > devDBList.length) {
				for (int ii = devDBList.length; ii < outputArray.length; ii++)
					outputVector.remove(outputArray[ii]);
			}

			// copy remaining entries...
			outputArray = outputVector.toArray();
			for (int ii = 0; ii < devDBList.length; ii++) {
				if (ii < outputArray.length) {
					((DevDBEntry) outputArray[ii]).copy(devDBList[ii]);
				} else {
					// add new devDB later...
					entry = new DevDBEntry();
					entry.copy(devDBList[ii]);
					outputVector.add(entry);
				}
			}
		} else // clear all entries in input array...
		{
			if ( outputVector != null )
				outputVector.clear();
			outputVector = null;
		}
	}

	/**
	 * Always empties m_SecurityPolicies and refills it with new copies of every entry in
	 * inputList, in order, so the two objects never share policy entries.
	 */
	private void copySecurityPolicyList(ArrayList outputList, ArrayList inputList ) {
		m_SecurityPolicies.clear();
		for ( int i = 0; i < inputList.size(); i++ ) {
			SecurityPolicyEntry thisEntry = (SecurityPolicyEntry) inputList.get(i); 
			SecurityPolicyEntry newEntry = new SecurityPolicyEntry();
			newEntry.copy(thisEntry);
			m_SecurityPolicies.add(newEntry);
		}
	}

	// //////////////////////////////////////////////////////////////
	// Accessor/mutator methods for the private fields...

	public int getLastTimeChanged() {
		return m_LastTimeChanged;
	}

	public void setLastTimeChanged(int lasttimechanged) {
		m_LastTimeChanged = lasttimechanged;
	}

	/**
	 * Add new target
	 */
	public void addTarget(Target target) {
		// No duplicate check; the same target can be added twice.
		m_TargetList.add(target);
	}

	/**
	 * Remove a target
	 */
	public void removeTarget(Target target) {
		m_TargetList.remove(target);
	}

	/**
	 * Retrieve a target
	 */
	public Target getTarget(int index) {
		Target target = null;
		// Returns null, not an exception, for an index outside the list.
		if (index >= 0 && index < m_TargetList.size())
			target = (Target) m_TargetList.get(index);
		return target;
	}

	/**
	 * Retrieve a copy of the target list. Lists containing 0 entries will
	 * return an array of length 0.
	 */
	public Target[] getTargetList() {
		// New array, same Target objects: changes through an element change this HBA's target.
		Target[] targets = new Target[m_TargetList.size()];
		for (int i = 0; i < targets.length; i++) {
			targets[i] = (Target) m_TargetList.get(i);
		}
		return targets;
	}

	/**
	 * Clear all targets from this hba.
	 */
	public void clearTargetList() {
		m_TargetList.clear();
	}

	/**
	 * Retrieve init FW structure
	 */
	public InitFW getInitFW() {
		return m_InitFW;
	}

	/**
	 * Copy the given Init FW structure
	 */
	public void setInitFW(InitFW init) {
		// Copies into the existing block, so references to it held elsewhere stay current.
		m_InitFW.copy(init);
	}

	//returns the connect error log object for this host application
	public ConnectErrorLog getConnectErrorLog() {
		return m_ConnectErrorLog;
	}
	
	//returns the arp log object for this host application
	public ARPLog getARPLog() {
		return m_ARPLog;
	}
	
	//set the state of the switch whether or not
	//to run the ARP command and ARP log query
	private transient boolean m_ARPLogActive = false;
	public void setARPLogActive(boolean active) {
		this.m_ARPLogActive=active;
	}
	
	//set the state of the switch whether or not
	//to run the connect error log query
	private transient boolean m_ConnectErrorLogActive = false;
	public void setConnectErrorLogActive(boolean active) {
		this.m_ConnectErrorLogActive=active;
	}
	
	//get the state of the switch whether or not
	//to run the ARP command and ARP log query
	public boolean isARPLogActive() {
		return this.m_ARPLogActive;
	}

	//get the state of the switch whether or not
	//to run the connect error log query
	public boolean isConnectErrorLogActive() {
		return this.m_ConnectErrorLogActive;
	}

	/**
	 * Retrieve the iSNS Discovery Configuration
	 * 
	 * @return iSNS Discovery Configuration
	 */
	public iSNSDiscoveryConfig getiSNSDiscoveryConfig() {
		return m_iSNSDiscoveryConfig;
	}

	/**
	 * Returns a copy of the iSNSTarget list with copied entries.
	 */
	public iSNSTarget[] getiSNSTargetListCopy() {
		// Unlike getiSNSTargetList, fills the array with new copies, so editing the result leaves
		// this HBA untouched.
		Object[] thisList = this.m_iSNSTargetEntries.toArray();
		iSNSTarget[] outputList = new iSNSTarget[thisList.length];

		for (int i = 0; i < thisList.length; i++) {
			// NOTE: here we copy the VALUE not the object
			outputList[i] = new iSNSTarget();
			outputList[i].copy((iSNSTarget) thisList[i]);
		}
		return outputList;
	}

	/**
	 * Returns the iSNSTarget list as an array.
	 */
	public iSNSTarget[] getiSNSTargetList() {
		// Recreated because the transient list is null after deserialization.
		if (m_iSNSTargetEntries == null)
			m_iSNSTargetEntries = new ArrayList();

		Object[] thisList = this.m_iSNSTargetEntries.toArray();
		iSNSTarget[] outputList = new iSNSTarget[thisList.length];

		for (int i = 0; i < thisList.length; i++) {
			// NOTE: here we copy the object reference
			outputList[i] = ((iSNSTarget) thisList[i]);
		}
		return outputList;
	}

	/**
	 * generate the list of the iSNSTargets which are not with any device
	 * database entry
	 */
	public iSNSTarget[] getNewiSNSTargets() {
		// Returns null, not an empty array, when every iSNS target already matches a device
		// database entry.
		ArrayList new_iSNSTargetArrayList = new ArrayList();
		iSNSTarget[] new_iSNSTargetList = null;

		Object[] iSNSEntry = this.m_iSNSTargetEntries.toArray();
		if (iSNSEntry != null) {
			for (int ii = 0; ii < iSNSEntry.length; ii++) {
				// A target is new only if it matches nothing in the flash list, the live list or
				// the prior removed list.
				if (!is_iSNSTargetInDDBList((iSNSTarget) iSNSEntry[ii], this
						.getFlashDeviceDataBaseEntries())
						&& !is_iSNSTargetInDDBList((iSNSTarget) iSNSEntry[ii],
								this.getDeviceDataBaseEntries())
						&& !is_iSNSTargetInDDBList((iSNSTarget) iSNSEntry[ii],
								this.getPriorRemovedDataBaseEntries())) {
					// this new iSNSTarget .. add to new_iSNSTargetArraylist
					new_iSNSTargetArrayList.add(iSNSEntry[ii]);
				}
			}
		}
		if (new_iSNSTargetArrayList.size() > 0) {
			// if the list contains any items....
			Object[] entries = new_iSNSTargetArrayList.toArray();
			new_iSNSTargetList = new iSNSTarget[entries.length];
			for (int ii = 0; ii < entries.length; ii++) {
				new_iSNSTargetList[ii] = (iSNSTarget) entries[ii];
			}
		}

		return new_iSNSTargetList;
	}

	/**
	 * Is the given iSNSTarget in list of the DDBList
	 */
	public boolean is_iSNSTargetInDDBList(iSNSTarget isnsTarget,
			DevDBEntry[] devDBEntries) {
		// Matches on iSCSI name, dotted IP address and port together; a null array or no match
		// gives false.
		boolean returnValue = false;

		if (devDBEntries != null) {
			for (int ii = 0; ii < devDBEntries.length; ii++) {
				NodeInfo nodeInfo = devDBEntries[ii].getNodeInfo();
				if (nodeInfo.getiSCSIName().equals(isnsTarget.getiSCSIName())
						&& nodeInfo.getIPAddress().getDottedIPAddress().equals(
								isnsTarget.getIPAddress().getDottedIPAddress())
						&& devDBEntries[ii].getDeviceEntry().getPortNumber() == isnsTarget
								.getPort()) {
					returnValue = true;
				}
			}
		}

		return returnValue;
	}

	/**
	 * Add new iSNSTarget
	 */
	public void addiSNSTarget(iSNSTarget target) {
		if (!target.getIPAddress().toString().equals("0.0.0.0")
				&& m_iSNSDiscoveryConfig.getEnableiSNSDiscoveryFlag())
			m_iSNSTargetEntries.add(target);
		else
			Trace.warn("Attempt to add non-valid iSNS Target of address 0.0.0.0, ignored");
	}

	/**
	 * clear all iSNSTarget
	 */
	public void cleariSNSTargetList() {
		this.m_iSNSTargetEntries.clear();
	}

	/**
	 * Remove a iSNSTarget
	 */
	public void removeiSNSTarget(iSNSTarget target) {
		m_iSNSTargetEntries.remove(target);
	}

	/**
	 * Retrieve a iSNSTarget
	 */
	public iSNSTarget getiSNSTarget(int index) {
		iSNSTarget outputiSNSTarget = null;
		if (index >= 0 && index < this.m_iSNSTargetEntries.size())
			outputiSNSTarget = (iSNSTarget) m_iSNSTargetEntries.get(index);
		return outputiSNSTarget;
	}

	public boolean is_iSNSEnabledForPlatform() {
		// Recomputes on every call and refreshes the cached field as it goes.
		m_ISNS_ENABLED = determineIsnsSupport();
		return m_ISNS_ENABLED;
	}

	/**
	 * Set the Conect Error entries from the long[] info returned from agent
	 */
	public void setConnectErrorLogEntries(long[] sourceArray) {
		m_ConnectErrorLog.setConnectErrorLogEntries(sourceArray);
	}	
	
	/**
	 * Set the ARP Log entries from the long[] info returned from agent
	 */
	public void setARPLogEntries(long[] sourceArray) {
		m_ARPLog.setARPLogEntries(sourceArray);
	}	

	/**
	 * Accessor to the security stats
	 */
	public SecurityStats getSecurityStats() {
		return m_SecurityStats;
	}

	public SecurityStats getSecurityStatsResetState() {
		return m_SecurityStats_reset_state;
	}

	public void clearSecurityStatsResetState() {
		// Replaced rather than cleared, so references taken earlier keep the old values.
		m_SecurityStats_reset_state = new SecurityStats();
	}

	/**
	 * Accessor to the iSCSI stats
	 */
	public iSCSIStats getStats() {
		return m_Stats;
	}

	public iSCSIStats getStatsResetState() {
		return m_Stats_reset_state;
	}

	/**
	 * Keeps the board model of the previous baseline; a fixed default model string is used only
	 * when there was none. setRPCState calls this when a reset or update bit is set.
	 */
	public void clearStatsResetState() {
		String saveModel = "QLA4010";
		if (m_Stats_reset_state != null)
			saveModel = m_Stats_reset_state.getBoardModel();
		m_Stats_reset_state = new iSCSIStats();
		m_Stats_reset_state.setBoardModel(saveModel);
	}

	/**
	 * Retrieve the name of the device
	 */
	public String getDeviceName() {
		return m_DeviceName;
	}

	public void setDeviceName(String deviceName) {
		m_DeviceName = deviceName;
	}

	/**
	 * Retrieve the node information for this hba connection
	 */
	public NodeInfo getNodeInfo() {
		return m_NodeInfo;
	}

	/**
	 * Copy the given nodeinfo into this objects nodeinfo.
	 */
	public void setNodeInfo(NodeInfo tempNodeInfo) {
		// Copies into the existing node info, keeping objects taken from it attached.
		m_NodeInfo.copy(tempNodeInfo);
	}

	/**
	 * returns a single device database entry.
	 */
	public DevDBEntry getDeviceDataBaseEntry(int index) {
		// Out-of-range index returns null.
		DevDBEntry entry = null;
		if (index >= 0 && index < m_DeviceDataBaseEntries.size())
			entry = (DevDBEntry) m_DeviceDataBaseEntries.get(index);
		return entry;
	}
	
	/**
	 * returns a single flash device database entry.
	 */
	public DevDBEntry getFlashDeviceDataBaseEntry(int index) {
		DevDBEntry entry = null;
		if (index >= 0 && index < m_FlashDeviceDataBaseEntries.size())
			entry = (DevDBEntry) m_FlashDeviceDataBaseEntries.get(index);
		return entry;
	}
	
	/**
	 * Given the instance, returns the target in the hba's target list.  
	 */
	
	public Target findTargetEntry(int instanceIndex)
	{
		// Searches by each target's own instance number; null when no target matches or the list
		// is empty.
		Target entry = null;
		Object[] theDDBArray = null;
		if ( m_TargetList != null && m_TargetList.size() > 0)
		{
			theDDBArray = m_TargetList.toArray();
			for (int ii = 0; ii < theDDBArray.length; ii++) 
			{
				if (instanceIndex == ((Target) theDDBArray[ii]).getInstance()) 
				{
					entry = (Target) theDDBArray[ii];
					break;
				}
			}
		}
		return entry;
	}
  
	/**
	 * Given the index, returns the device database entry in the hba's list.  
	 */
	
	public DevDBEntry findDeviceDataBaseEntry(int instanceIndex)
	{
		// Matches the entry's own index, not its position in the Vector.
		DevDBEntry entry = null;
		Object[] theDDBArray = null;
		if ( m_DeviceDataBaseEntries != null && m_DeviceDataBaseEntries.size() > 0)
		{
			theDDBArray = m_DeviceDataBaseEntries.toArray();
			for (int ii = 0; ii < theDDBArray.length; ii++) 
			{
				if (instanceIndex == ((DevDBEntry) theDDBArray[ii]).getIndex()) 
				{
					entry = (DevDBEntry) theDDBArray[ii];
					break;
				}
			}
		}
		return entry;
	}

	/**
	 * Given the TID, returns the device database entry in the hba's list.  
	 */
	
	public DevDBEntry findDeviceDataBaseEntryByTargetID(int targetID)
	{
		// First entry in list order whose target ID matches; null if none.
		DevDBEntry entry = null;
		Object[] theDDBArray = null;
		if ( m_DeviceDataBaseEntries != null && m_DeviceDataBaseEntries.size() > 0)
		{
			theDDBArray = m_DeviceDataBaseEntries.toArray();
			for (int ii = 0; ii < theDDBArray.length; ii++) 
			{
				if (targetID == ((DevDBEntry) theDDBArray[ii]).getTargetID()) 
				{
					entry = (DevDBEntry) theDDBArray[ii];
					break;
				}
			}
		}
		return entry;
	}

	/**
	 * Given the TID, returns the device database entry in hba's flash list.  
	 */
	
	public DevDBEntry findFlashDataBaseEntry(int targetID)
	{
		// Same lookup by target ID, in the flash list.
		DevDBEntry entry = null;
		Object[] theDDBArray = null;
		if ( m_FlashDeviceDataBaseEntries != null && m_FlashDeviceDataBaseEntries.size() > 0)
		{
			theDDBArray = m_FlashDeviceDataBaseEntries.toArray();
			for (int ii = 0; ii < theDDBArray.length; ii++) 
			{
				if (targetID == ((DevDBEntry) theDDBArray[ii]).getTargetID()) 
				{
					entry = (DevDBEntry) theDDBArray[ii];
					break;
				}
			}
		}
		return entry;
	}
	
	/**
	 * returns the entire list of device database entries.
	 */
	public DevDBEntry[] getDeviceDataBaseEntries() {
		DevDBEntry[] entries = null;
		// Holding the Vector's lock keeps size() and copyInto consistent, because Vector's own
		// methods lock on the same object.
		synchronized (m_DeviceDataBaseEntries) {
			entries = new DevDBEntry[m_DeviceDataBaseEntries.size()];
			if (entries.length > 0)
				m_DeviceDataBaseEntries.copyInto(entries);
		}
		return entries;
	}

	/**
	 * returns the vector of CHAP entries.
	 */
	public Vector getCHAPVector() {
		// The live Vector, not a copy.
		return m_CHAPDataBaseEntries;
	}
	
	/**
	 * returns the entire list of CHAP entries.
	 */
	public CHAPTableEntry[] getCHAPEntries() {
		CHAPTableEntry[] entries = null;
		synchronized (m_CHAPDataBaseEntries) {
			entries = new CHAPTableEntry[m_CHAPDataBaseEntries.size()];
			if (entries.length > 0)
				m_CHAPDataBaseEntries.copyInto(entries);
		}
		return entries;
	}

	/**
	 * returns the entire list of device database entries from the FLASH table
	 */
	public DevDBEntry[] getFlashDeviceDataBaseEntries() {
		DevDBEntry[] entries = null;
		synchronized (m_FlashDeviceDataBaseEntries) {
			entries = new DevDBEntry[m_FlashDeviceDataBaseEntries.size()];
			if (entries.length > 0)
				m_FlashDeviceDataBaseEntries.copyInto(entries);
		}
		return entries;
	}

	/**
	 * returns the entire list of prior removed device database entries.
	 */
	public DevDBEntry[] getPriorRemovedDataBaseEntries() {
		DevDBEntry[] entries = null;
		// Null after deserialization since the field is transient; an empty array is returned
		// instead.
		if (m_PriorRemovedDataBaseEntries == null) {
			entries = new DevDBEntry[0];
			return entries;
		}

		synchronized (m_PriorRemovedDataBaseEntries) {
			entries = new DevDBEntry[m_PriorRemovedDataBaseEntries.size()];
			if (entries.length > 0)
				m_PriorRemovedDataBaseEntries.copyInto(entries);
		}
		return entries;
	}

	/**
	 * returns the entire list of in process removed device database entries.
	 */
	public DevDBEntry[] getInProcessRemovedEntries() {
		DevDBEntry[] entries = null;
		if (m_InProcessRemovedEntries == null) {
			entries = new DevDBEntry[0];
			return entries;
		}
		synchronized (m_InProcessRemovedEntries) {
			entries = new DevDBEntry[m_InProcessRemovedEntries.size()];
			if (entries.length > 0)
				m_InProcessRemovedEntries.copyInto(entries);
		}
		return entries;
	}

	/**
	 * returns the entire list of in process added device database entries.
	 */
	public DevDBEntry[] getInProcessAddedEntries() {
		DevDBEntry[] entries = null;
		if (m_InProcessAddedEntries == null) {
			entries = new DevDBEntry[0];
			return entries;
		}
		synchronized (m_InProcessAddedEntries) {
			entries = new DevDBEntry[m_InProcessAddedEntries.size()];
			if (entries.length > 0)
				m_InProcessAddedEntries.copyInto(entries);
		}
		return entries;
	}

	/**
	 * Adds a prior removed device to the list.
	 */
	public void addPriorRemovedDataBaseEntry(DevDBEntry entry) {
		// No duplicate check, as with the other add methods.
		m_PriorRemovedDataBaseEntries.addElement(entry);
	}

	/**
	 * Clears the prior removed device data base entries.
	 */
	public void clearPriorRemovedDataBaseEntries() {
		m_PriorRemovedDataBaseEntries.clear();
	}

	/**
	 * Adds a in process removed entry to the list.
	 */
	public void addInProcessRemovedEntry(DevDBEntry entry) {
		m_InProcessRemovedEntries.add(entry);
	}

	/**
	 * Clears all in process removed entries.
	 */
	public void clearInProcessRemovedEntries() {
		m_InProcessRemovedEntries.clear();
	}

	/**
	 * Adds a in process added entry to the list.
	 */
	public void addInProcessAddedEntry(DevDBEntry entry) {
		m_InProcessAddedEntries.add(entry);
	}

	/**
	 * Clears all in process added entries.
	 */
	public void clearInProcessAddedEntries() {
		m_InProcessAddedEntries.clear();
	}

	/**
	 * Clears the device data base entries.
	 */
	public void clearDeviceDataBaseEntries() {
		m_DeviceDataBaseEntries.clear();
	}
	
	public void clearFlashDeviceDataBaseEntries() {
		m_FlashDeviceDataBaseEntries.clear();
	}
	
	public void clearCHAPDataBaseTable() {
		m_CHAPDataBaseEntries.clear();
	}
	
	public void clearRemovedChapEntries() {
		m_RemovedChaps.clear();
	}

	/**
	 * Retrieves the CHAPTableEntry at a specified location.
	 */
	public CHAPTableEntry getCHAPEntry(int index) {
		CHAPTableEntry entry = null;
		if (index >= 0 && index < m_CHAPDataBaseEntries.size())
			entry = (CHAPTableEntry) m_CHAPDataBaseEntries.get(index);
		return entry;
	}

	/**
	 * returns the entire list of removed chap entries
	 */
	public CHAPTableEntry[] getRemovedChaps() {
		CHAPTableEntry[] entries = null;
		synchronized (m_RemovedChaps) {
			entries = new CHAPTableEntry[m_RemovedChaps.size()];
			if (entries.length > 0)
				m_RemovedChaps.copyInto(entries);
		}
		return entries;
	}

	/**
	 * Adds a device to the list of devices for this hba.
	 */
	public void addDeviceDataBaseEntry(DevDBEntry entry) {
		m_DeviceDataBaseEntries.addElement(entry);
	}

	/**
	 * Adds a CHAP credential to the list of CHAP Table Entries for this hba.
	 */
	
	public void addCHAPTableEntry(CHAPTableEntry entry) {
		m_CHAPDataBaseEntries.addElement(entry);
	}

	/**
	 * Adds a CHAP credential to the list of CHAP Table Entries for this hba
	 * at the given position.
	 */
	
	public void addCHAPTableEntry(CHAPTableEntry entry, int index) {
		// Vector.add throws if index is greater than the current size.
		m_CHAPDataBaseEntries.add(index, entry);
	}		
	
	/**
	 * Removes a CHAP credential from the list of CHAP Table Entries for this hba.
	 */

	public void removeCHAPTableEntry(CHAPTableEntry entry) {
	    m_CHAPDataBaseEntries.remove(entry);
	}
	
	public void addRemovedChapEntry(CHAPTableEntry entry) {
		m_RemovedChaps.addElement(entry);
	}

	public void addFlashDeviceDataBaseEntry(DevDBEntry entry) {
		m_FlashDeviceDataBaseEntries.addElement(entry);
	}
	
	/**
	 * Removes a device from the list of devices for this hba.
	 */
	public void removeDeviceDataBaseEntry(DevDBEntry entry) {
		m_DeviceDataBaseEntries.removeElement(entry);
	}

	/**
	 * Removes a device from the list of flash devices for this hba.
	 */
	public void removeFlashDeviceDataBaseEntry(DevDBEntry entry) {
		m_FlashDeviceDataBaseEntries.removeElement(entry);
	}

	/**
	 * Returns the list of security policies for this hba.
	 */
	public ArrayList getSecurityPolicies() {
		return m_SecurityPolicies;
	}
	
	/**
	 * Returns the list of security policies for this hba as an array.
	 */
	public SecurityPolicyEntry[] getSecurityPoliciesArray() {
		// New array holding the same entry objects.
		SecurityPolicyEntry[] policyEntries = new SecurityPolicyEntry[m_SecurityPolicies.size()];
		for ( int i = 0; i < policyEntries.length; i++ )
			policyEntries[i] = (SecurityPolicyEntry) m_SecurityPolicies.get(i);
		return policyEntries;
	}
	/**
	 * Retrieves a Security Policy Entry at a specified location.
	 */
	public SecurityPolicyEntry getSecurityPolicyEntry(int index) {
		// Unlike the other indexed getters, an out-of-range index throws instead of returning
		// null.
		return (SecurityPolicyEntry) m_SecurityPolicies.get(index);
	}
	
	/**
	 * Clears all security policies for this hba
	 */
	public void clearSecurityPolicies() {
		m_SecurityPolicies.clear();
	}
	
	/**
	 * Add a security policy entry to the list of policies
	 */
	public void addSecurityPolicyEntry(SecurityPolicyEntry entry) {
		m_SecurityPolicies.add(entry);
	}
	
	/**
	 * Get the number of security policy entries for this hba
	 */
	public int getNumberOfSecurityPolicyEntries() {
		return m_SecurityPolicies.size();
	}

	/**
	 * Retrieve the number of disk targets to see if there are new disks.
	 */
	public int getNumberDiskTargets() {
		return m_NumberDiskTargets;
	}

	/**
	 * Set the number of disk targets to see if there are new disks. Other host
	 * component and agent may change the disk numbers, use this method to keep
	 * track of the disks
	 */
	public void setNumberDiskTargets(int diskTargets) {
		m_NumberDiskTargets = diskTargets;
	}

	public void setHost(Host host) {
		m_Host = host;
	}

	/**
	 * Establish the basic driver requirement for this device.
	 */
	
	private static final String driverVersionBasicRqmtString = "iscsi.DRVVER.BASIC.";

	/**
	 * Number of numbered requirement keys; with the default 0 the array below is empty. Static
	 * initializers run in text order, so this count must stay above the array and the block that
	 * use it.
	 */
	private static int NUM_BASIC_DRIVER_VER_ENTRY =
		iSCSIConstants.getIntProperty("iscsi.driver.num_entries", 0);
	
	private static String[] BASIC_DRIVER_RQMTS_IN_PROPERTY_FILE = new String[NUM_BASIC_DRIVER_VER_ENTRY];

	static {
		// Keys are numbered from 1 into slots from 0: with a count of 2, suffixes 1 and 2 fill
		// slots 0 and 1.
		for ( int ii=1; ii<=NUM_BASIC_DRIVER_VER_ENTRY; ii++ )
			BASIC_DRIVER_RQMTS_IN_PROPERTY_FILE[ii-1] = Utilities.getProperty(driverVersionBasicRqmtString.concat(Integer.toString(ii)));
	};
	
	private String m_MinBasicDriverRqmt = "";
	
	/**
	 * Picks an OS keyword from the host (empty if none fits), checks the driver version against
	 * the basic requirement list for that OS and board ID, and records the minimum requirement.
	 * The result is cached in m_BasicDriverSupport; any exception leaves it false.
	 */
	public boolean determineBasicDriverSupport() {
		boolean isDriverSupported = false;
		try {
			String OS_RQMT_STRING = "";
			if ( m_Host.isWindows() ) 
				OS_RQMT_STRING = "windows";
			else
				if ( m_Host.isLinux() ) 
					OS_RQMT_STRING = "linux";
				else
					if ( m_Host.isSolaris() ) 
						OS_RQMT_STRING = "solaris";			
			
			VersionCheckStatus versionStatus = IUtils.genericVersionSupportCheckPlusRqmt( m_DriverVersion, BASIC_DRIVER_RQMTS_IN_PROPERTY_FILE, OS_RQMT_STRING, m_BoardModelID );
			m_MinBasicDriverRqmt = versionStatus.getMinRequirement();
			
			if ( versionStatus.isFeatureSupported() )
				isDriverSupported = true;
			
		} catch (Exception e) {
			// The warning still dereferences m_Host, so a null host throws out of the handler.
			Trace.traceAt(Trace.LEVEL_WARN, 
					"Failed to Basic Driver Support!"
							+ "\nHost: " + m_Host.getHostName()
							+ "\nOS Type: " + m_Host.getOSType()
							+ "\n");
		}
		 m_BasicDriverSupport = isDriverSupported;
		return isDriverSupported;
	}

	public boolean isDriverSupported() {
		return m_BasicDriverSupport;
	}

	private static final String driverVersionIsnsRqmtString = "iscsi.DRVVER.ISNS.";

	/**
	 * The lists below follow the same numbered-key pattern for iSNS driver, factory default
	 * driver, firmware and agent requirements.
	 */
	private static int NUM_ISNS_DRIVER_VER_ENTRY =
		iSCSIConstants.getIntProperty("iscsi.drv_isns.num_entries", 0);
	
	private static String[] ISNS_DRIVER_RQMTS_IN_PROPERTY_FILE = new String[NUM_ISNS_DRIVER_VER_ENTRY];

	static {
		for ( int ii=1; ii<=NUM_ISNS_DRIVER_VER_ENTRY; ii++ )
			ISNS_DRIVER_RQMTS_IN_PROPERTY_FILE[ii-1] = Utilities.getProperty(driverVersionIsnsRqmtString.concat(Integer.toString(ii)));
	};
	
	private static final String driverVersionFactoryDefRqmtString = "iscsi.V2FactoryDef.DriverVersion.";

	private static int NUM_FACTORYDEF_DRIVER_VER_ENTRY =
		iSCSIConstants.getIntProperty("iscsi.drv_factory_def.num_entries", 0);
	
	private static String[] FACTORYDEF_DRIVER_RQMTS_IN_PROPERTY_FILE = new String[NUM_FACTORYDEF_DRIVER_VER_ENTRY];

	static {
		for ( int ii=1; ii<=NUM_FACTORYDEF_DRIVER_VER_ENTRY; ii++ )
			FACTORYDEF_DRIVER_RQMTS_IN_PROPERTY_FILE[ii-1] = Utilities.getProperty(driverVersionFactoryDefRqmtString.concat(Integer.toString(ii)));
	};
	
	private static final String firmwareVersionFactoryDefRqmtString = "iscsi.V2FactoryDef.FirmwareVersion.";

	private static int NUM_FACTORYDEF_FIRMWARE_VER_ENTRY =
		iSCSIConstants.getIntProperty("iscsi.fw_factory_def.num_entries", 0);
	
	private static String[] FACTORYDEF_FIRMWARE_RQMTS_IN_PROPERTY_FILE = new String[NUM_FACTORYDEF_FIRMWARE_VER_ENTRY];

	static {
		for ( int ii=1; ii<=NUM_FACTORYDEF_FIRMWARE_VER_ENTRY; ii++ )
			FACTORYDEF_FIRMWARE_RQMTS_IN_PROPERTY_FILE[ii-1] = Utilities.getProperty(firmwareVersionFactoryDefRqmtString.concat(Integer.toString(ii)));
	};
	
	private static final String agentVersionFactoryDefRqmtString = "iscsi.V2FactoryDef.AgentVersion.";

	private static int NUM_FACTORYDEF_AGENT_VER_ENTRY =
		iSCSIConstants.getIntProperty("iscsi.agent_factory_def.num_entries", 0);
	
	private static String[] FACTORYDEF_AGENT_RQMTS_IN_PROPERTY_FILE = new String[NUM_FACTORYDEF_AGENT_VER_ENTRY];

	static {
		for ( int ii=1; ii<=NUM_FACTORYDEF_AGENT_VER_ENTRY; ii++ )
			FACTORYDEF_AGENT_RQMTS_IN_PROPERTY_FILE[ii-1] = Utilities.getProperty(agentVersionFactoryDefRqmtString.concat(Integer.toString(ii)));
	};
	
	
	/**
	 * Windows needs only its property; Linux needs its property, a passing driver check and, on
	 * hosts where isLinuxK26() is true, the K26 flag; Solaris needs its property and a passing
	 * driver check. Other hosts and exceptions give false.
	 */
	private boolean determineIsnsSupport()
	{
		boolean isnsSupported = false;
		
		try {
			if ( m_Host.isWindows() ) {
				if ( Utilities.getProperty(ISNS_WINDOWS_OPTION,"false").trim().equalsIgnoreCase("true") )
					isnsSupported = true;
			}
			else if ( m_Host.isLinux() )
				{
					// The first clause reduces to "not K26, or K26 allowed".
					if (   ( !m_Host.isLinuxK26() 
								||
							 ( m_Host.isLinuxK26() && ISNS_LINUX_K26_SUPPORTED )
						   )
						   &&
						   ( Utilities.getProperty(ISNS_LINUX_OPTION,"false").trim().equalsIgnoreCase("true") )
						   &&
						   ( IUtils.genericVersionSupportCheck( m_DriverVersion, ISNS_DRIVER_RQMTS_IN_PROPERTY_FILE, "linux", m_BoardModelID ) )
						)
					{
						isnsSupported = true;
					}
				}
				else 
				{
					if ( m_Host.isSolaris() )
					{
						if (    ( Utilities.getProperty(ISNS_SOLARIS_OPTION,"false").trim().equalsIgnoreCase("true") )
								&&
								( IUtils.genericVersionSupportCheck( m_DriverVersion, ISNS_DRIVER_RQMTS_IN_PROPERTY_FILE, "solaris", m_BoardModelID ) )
							)
							{
								isnsSupported = true;
							}
					}	
				}
		} catch (Exception e) {
			Trace.traceAt(Trace.LEVEL_WARN, 
					"Failed to determineiSNS option value!"
							+ "\nHost: " + m_Host.getHostName()
							+ "\nOS Type: " + m_Host.getOSType()
							+ "\n");
		}

		return isnsSupported;
		
	}

	/**
	 * Return the local host object that contains this HBA
	 */
	public Host getHost() {
		return m_Host;
	}

	/**
	 * Return the adapter Number
	 */
	public int getAdapterNumber() {
		return m_AdapterNumber;
	}

	/**
	 * Set the adapter Number
	 */
	public void setAdapterNumber(int adapterNumber) {
		m_AdapterNumber = adapterNumber;
	}

	/**
	 * Return the instance Number
	 */
	public int getInstanceNumber() {
		return m_InstanceNumber;

	}

	/**
	 * Set the instance number
	 */
	public void setInstanceNumber(int instanceNumber) {
		m_InstanceNumber = instanceNumber;
	}

	/**
	 * Return the ipaddress of the hba
	 */
	public IPAddr getIPAddress() {
		return m_IPAddress;
	}

	/**
	 * Set the ip address of the hba
	 */
	public void setIPAddress(IPAddr ipAddress) {
		// A null address is ignored; otherwise the value is copied here and also given to the node
		// info.
		if (ipAddress != null) {
			m_IPAddress.copy(ipAddress);
			m_NodeInfo.setIPAddress(ipAddress);
		}
	}

	/**
	 * For PINGs, save the destination address
	 */
	public void setLastPingIPAddress(IPAddr ipAddress) {
		// Null is ignored and the previous target kept.
		if (ipAddress != null) {
			m_LastPingAddr.copy(ipAddress);
		}
	}

	/**
	 * Return saved ipaddress of the last ping
	 */
	public IPAddr getLastPingIPAddress() {
		return m_LastPingAddr;
	}

	public int getNumLastPingCmds() {
		return m_numLastPingCmds;
	}

	public void setNumLastPingCmds(int numPings) {
		m_numLastPingCmds = numPings;
	}

	/**
	 * return the gateway of the hba
	 */
	public IPAddr getGateway() {
		return m_Gateway;
	}

	/**
	 * Set the gateway of hba
	 */
	public void setGateway(IPAddr gateway) {
		// Stores the caller's object itself, unlike setIPAddress which copies, so later changes to
		// the argument show through here. The DNS and SLP DA setters below work the same way.
		m_Gateway = gateway;
	}

	/**
	 * Return the subnet mask of the hba
	 */
	public IPAddr getSubnetMask() {
		return m_SubnetMask;
	}

	/**
	 * Set the subnet mask of the hba
	 */
	public void setSubnetMask(IPAddr subnetMask) {
		m_SubnetMask = subnetMask;
	}

	/**
	 * Return the slpDa of the hba
	 */
	public IPAddr getSlpDa() {
		return m_SlpDA;
	}

	/**
	 * Set the slpDA of the hba
	 */
	public void setSlpDa(IPAddr slpDA) {
		m_SlpDA = slpDA;
	}

	/**
	 * Return the primary dns of the hba
	 */
	public IPAddr getPrimaryDNS() {
		return m_PrimaryDNS;
	}

	/**
	 * Set the primary dns of the hba
	 */
	public void setPrimaryDNS(IPAddr primaryDns) {
		m_PrimaryDNS = primaryDns;
	}

	/**
	 * Return the secondary dns of the hba
	 */
	public IPAddr getSecondaryDNS() {
		return m_SecondaryDNS;
	}

	/**
	 * Set the secondary dns of the hba
	 */
	public void setSecondaryDNS(IPAddr secondaryDns) {
		m_SecondaryDNS = secondaryDns;
	}

	/**
	 * MAC address
	 * 
	 * @return MacAddress copy of the macAddress
	 */
	public short[] getMACAddress() {
		// Returns a copy, so callers cannot change the stored address.
		short[] copy = new short[MAC_ADDRESS_LENGTH];
		for (int i = 0; i < MAC_ADDRESS_LENGTH; i++) {
			copy[i] = m_MACAddress[i];
		}
		return copy;
	}

	/**
	 * MAC address
	 * 
	 * @param macAddress -
	 *            if length >= MAC_ADDRESS_LENGTH, will be copied
	 */
	public void setMACAddress(short[] macAddress) {
		// Null or short input is silently ignored; extra elements past the sixth are not used.
		if (macAddress != null && macAddress.length >= MAC_ADDRESS_LENGTH) {
			for (int i = 0; i < MAC_ADDRESS_LENGTH; i++) {
				m_MACAddress[i] = macAddress[i];
			}
		}
	}

	/**
	 * Return state for the hba
	 */
	public int getState() {
		return m_State;
	}
	
	/**
	 * Return the state of the link.
	 */
	public int getLinkStatus() {
		return m_LinkStatus;
	}

	/**
	 * Does nothing except set the color unless the full host's active interface is 0; in that case
	 * the raw state is turned into RPC bits and handed to setRPCState, which rebuilds everything.
	 */
	public void setState(int state) {
		Color lightBlue = new Color(11184895);
		m_StateColor = lightBlue;
		// m_Host and its full host must be non-null here; there is no check.
		if ( m_Host.getFullHost().getActiveInterface() == 0)
		{
		    int NewRpcState = 0;
		    m_State = state;     
		    // Maps the raw state to RPC bits for setRPCState: 0 gives bit 1, 2 gives 512, 4 gives
		    // 1024, 0x08 gives 8, 0x10 gives 4096, and any other value gives 256. The strings, colors and
		    // statuses set in each case are replaced when setRPCState rebuilds them from these
		    // bits.
		    switch (m_State) {
		    case 0:			// ready
		        m_StateStr = STR_HBA_STATE_READY;
		        m_iStatus = 2;
		        NewRpcState = iSCSIConstants.setBitsOn(NewRpcState, 1);
		        m_StateColor = Color.green;
		        break;
		    case 1:			// initializing
		        m_StateStr = STR_HBA_STATE_NOT_INITIALIZED;
		        m_iStatus = 1;
		        m_StateColor = Color.yellow;
		        break;
		    case 2:			// logging into targets
		        m_StateStr = STR_HBA_STATE_LOGINTO_TARGETS;
		        m_iStatus = 3;
		        m_StateColor = lightBlue;
		        NewRpcState = iSCSIConstants.setBitsOn(NewRpcState, 512);
		        break;
		    case 4:			// reset or error
		        m_StateStr = STR_HBA_STATE_RESET_OR_ERROR;
		        m_iStatus = 0;
		        NewRpcState = iSCSIConstants.setBitsOn(NewRpcState, 1024);
		        m_StateColor = Color.red;    
		        break;
			case 0x08:		// DHCP in progress
				m_StateStr = "DHCP in progress";
				m_iStatus = 3;
				NewRpcState = iSCSIConstants.setBitsOn(NewRpcState, 8);
				m_StateColor = lightBlue;
				break;
			case 0x10:		// Port Offline	
				m_StateStr = "Offline";
				m_iStatus = 3;
				NewRpcState = iSCSIConstants.setBitsOn(NewRpcState, 4096);
				m_StateColor = lightBlue;
				break;
			default:
		        m_StateStr = STR_HBA_STATE_RESETTING + m_State;
		        m_iStatus = 3;
		        NewRpcState = iSCSIConstants.setBitsOn(NewRpcState, 256);
		        m_StateColor = lightBlue;
		        break;
		    }
		    // link up / link down bits
		    if ( m_LinkStatus == 32785 )
		        NewRpcState = iSCSIConstants.setBitsOn(NewRpcState, 2);
		    else
		        NewRpcState = iSCSIConstants.setBitsOn(NewRpcState, 4);
			// Passing false keeps setRPCState from calling setLinkStatus back.
			setRPCState(NewRpcState, false); 
		}
	}

	/**
	 * With active interface 0, input 0x10 is stored as 32785 and sets RPC bit 2 while clearing 4;
	 * any other input becomes 32786 with the bits reversed. In any other mode, including a null
	 * host, the raw value is kept: 0x10 then shows as "Down".
	 */
	public void setLinkStatus(int linkStatus) {
		int NewRpcState;
		if ( m_Host != null && m_Host.getFullHost() != null && m_Host.getFullHost().getActiveInterface() == 0) {
		    if ( linkStatus == 0x10 )
		    {
		        m_LinkStatus = 32785;
		        NewRpcState = iSCSIConstants.setBitsOn(m_RpcState, 2);
		        NewRpcState = iSCSIConstants.setBitsOff(NewRpcState, 4);
		    }
		    else
		    {
		        m_LinkStatus = 32786;
		        NewRpcState = iSCSIConstants.setBitsOn(m_RpcState, 4);
		        NewRpcState = iSCSIConstants.setBitsOff(NewRpcState, 2);
		    }
		    // setLinkStatus is reached from setRPCState only in remote mode, where this branch is
		    // skipped, so the two never recurse.
		    setRPCState(NewRpcState, false); 
		}
		else
			m_LinkStatus = linkStatus;
		
		// Only 32785 gives "Up"; every other code gives "Down".
		switch (m_LinkStatus) {
   			case 32785:
				m_LinkStatusStr = "Up";
			break;
    		default:
    			m_LinkStatusStr = "Down";
			break;
		}
	}

	public int getDhcpState() {
		return m_DhcpState;
	}

	/**
	 * Texts are concatenated without a separator: 0x06 yields "DHCP Enabled" immediately followed
	 * by "IP Address acquired via DHCP". 0x04 and 0x08 add the same text, and no matching bits
	 * give "DHCP disabled " with a trailing space.
	 */
	public void setDhcpState(int dhcpState) {
		m_DhcpState = dhcpState;
		StringBuffer buffer = new StringBuffer();
		if ((m_DhcpState & 0x02) != 0)
			buffer.append("DHCP Enabled");
		if ((m_DhcpState & 0x04) != 0)
			buffer.append("IP Address acquired via DHCP");
		if ((m_DhcpState & 0x08) != 0)
			buffer.append("IP Address acquired via DHCP");
		if (buffer.length() == 0)
			m_DhcpStateStr = "DHCP disabled ";
		else
			m_DhcpStateStr = buffer.toString();
	}

	public int getType() {
		return m_Type;
	}

	/**
	 * Also sets the media string shown by getMediaType.
	 */
	public void setType(int type) {
		m_Type = type;
		if (m_Type == 2)
			m_MediaType = "Fiber";
		else {
			if (m_Type == 1)
				m_MediaType = "Copper";
			else
				m_MediaType = "Unknown";
		}
	}

	public int getDriverAttribute() {
		return m_DriverAttribute;
	}

	public void setDriverAttribute(int driver) {
		m_DriverAttribute = driver;
	}

	/*
	 * Flow Control Enabled/Disabled
	 */
	public void setFlowControl(boolean set) {
		m_FlowControl = set;
	}

	/**
	 * Reports unknown whenever the link is not 32785, whatever the stored flag; all results begin
	 * with a space.
	 */
	public String getFlowControl() {
		if (getLinkStatus() != 32785) {
			return " Unknown (Link down)";
		} else {
			if (m_FlowControl) {
				return " Enabled";
			} else {
				return " Disabled";
			}
		}
	}
	
	/*
	 * Flow Control Enabled/Disabled
	 */
	public boolean getFlowControlValue() {
		return m_FlowControl;
	}

	/*
	 * Duplex Full or Half 
	 */
	public void setDuplex(int set) {
		m_Duplex = set;
	}
	
	/**
	 * Same link check as getFlowControl; only FULL_DUPLEX shows full.
	 */
	public String getDuplex() {
		if (getLinkStatus() != 32785) {
			return " Unknown (Link down)";
		} else {
			if (m_Duplex == FULL_DUPLEX) {
				return " Full Duplex";
			} else {
				return " Half Duplex";
			}
		}
	}

	public int getDuplexValue() {
		return m_Duplex;
	}
	
	/*
	 * Link Speed 
	 */
	public void setLinkSpeed(int set) {
		// Exact codes only: 4 gives " 1000 Mbs", while combined values such as 6 give " Unknown
		// Link Speed".
		if (set == MBPS_BITS_10) {
			m_LinkSpeed = " 10 Mbs";
		} else if (set == MBPS_BITS_100) {
			m_LinkSpeed = " 100 Mbs";
		} else if (set == MBPS_BITS_1000) {
			m_LinkSpeed = " 1000 Mbs";
		} else {
			m_LinkSpeed = " Unknown Link Speed";
		}
	}

	public String getLinkSpeed() {
		return m_LinkSpeed;
	}
	
	/**
	 * Return driver version for the hba
	 */
	public String getDriverVersion() {
		return m_DriverVersion;
	}

	public void setDriverVersion(String driverVersion) {
		m_DriverVersion = driverVersion;
	}

	public int getFirmwareAttribute() {
		return m_FirmwareAttribute;
	}

	public void setFirmwareAttribute(int firmware) {
		m_FirmwareAttribute = firmware;
	}

	/**
	 * Return firmware version for the hba
	 */
	public String getFirmwareVersion() {
		return m_FirmwareVersion;
	}
	
	
	public String getSecurityFWVersion() {
		return m_SecurityFWVersion;
	}
	public String getSecurityIKEVersion() {
		return m_SecurityIKEVersion;
	}
	
	public void setFirmwareVersion(String firmwareVersion) {
		m_FirmwareVersion = firmwareVersion;
	}
	
	public void setSecurityFWVersion(String firmwareVersion) {
		m_SecurityFWVersion = firmwareVersion;
	}
	
	public void setSecurityIKEVersion(String firmwareVersion) {
		m_SecurityIKEVersion = firmwareVersion;
	}
	
	/**
	 * Return manufacturer for the hba
	 */
	public String getManufacturer() {
		return m_Manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		m_Manufacturer = manufacturer;
	}

	/**
	 * Return chip model for the hba
	 */
	public String getChipModel() {
		return m_ChipModel;
	}

	public void setChipModel(String model) {
		// Any model containing 4010 is stored under the 4010 chip name, and any containing 4022 or
		// 4052 under the 4022 chip name; other text is kept as is. The model must not be null.
		if (model.indexOf("4010") != -1)
			m_ChipModel = "ISP4010";
		else if (model.indexOf("4022") != -1 || model.indexOf("4052") != -1)
			m_ChipModel = "ISP4022";
		else
			m_ChipModel = model;
	}

	/**
	 * Return OptRom version
	 */
	public String getOptRomVersion() {
		return m_OptRomVersion;
	}

	/**
	 * Set OptRom version
	 */
	public void setOptRomVersion(String romVersion) {
		m_OptRomVersion = romVersion;
	}

	/**
	 * Return BIOS version for the hba
	 */
	public String getBIOSVersion() {
		return m_BIOSVersion;
	}

	public void setBIOSVersion(String BIOSVersion) {
		m_BIOSVersion = BIOSVersion;
	}

	/**
	 * Return chip version for the hba
	 */
	public String getChipVersionString() {
		String chipVersionString;
		// Negative or too-large values give "Invalid Version" instead of an array error.
		if (m_ChipVersion >= 0 && m_ChipVersion < iSCSIConstants.HBAChipVersionStringMap.length)
			chipVersionString = iSCSIConstants.HBAChipVersionStringMap[m_ChipVersion];
		else
			chipVersionString = "Invalid Version";
		return chipVersionString;
	}

	public int getChipVersion() {
		return m_ChipVersion;
	}

	public void setChipVersion(int chipVersion) {
		m_ChipVersion = chipVersion;
	}

	public String getSerialNumberStr() {
		return m_SerialNumberStr;
	}

	public void setSerialNumberStr(String serialNumberStr) {
		m_SerialNumberStr = serialNumberStr;
	}

	/**
	 * Return portal count
	 */
	public int getPortalCount() {
		return m_PortalCount;
	}

	public void setPortalCount(int count) {
		m_PortalCount = count;
	}

	/**
	 * Board Model
	 */
	public String getBoardModel() {
		return m_BoardModel;
	}

	/**
	 * An empty model falls back to the chip model. The ID is four characters: from index 0 if the
	 * model starts with a digit, otherwise from index 3, so "ABC4022X" gives "4022", which is then
	 * changed to "4052". Too short or empty input throws inside the try and leaves the old ID.
	 */
	public void setBoardModel(String boardModel) {

		if (boardModel.length() == 0)
			m_BoardModel = m_ChipModel;
		else
			m_BoardModel = boardModel;
		try {
			String idOnly = ""; 
			if ( Character.isDigit(boardModel.charAt(0) ) )
				idOnly = boardModel.substring(0, 4);
			else
				idOnly = boardModel.substring(3, 7);
			// 4022 boards are checked against the 4052 ID
			if (idOnly.equals("4022"))
				idOnly="4052";
			setBoardModelID(idOnly);
		} catch (Exception e) {
		};
		// The statistics objects carry the board model as well, so they are updated here.
		if (m_Stats != null)
			m_Stats.setBoardModel(m_BoardModel);
		if (m_Stats_reset_state != null) 
			m_Stats_reset_state.setBoardModel(m_BoardModel);
		BootInfo binfo = getBootInfo();
		// The boot info flag is true for any model that is neither 4040 nor in the 4052 family.
		if ( binfo != null )
			binfo.setis4010(!is4040() && !is4052());
	}

	/* for checking release levels only */
	private transient String m_BoardModelID = "";

	/**
	 * Used by every version check below as the board key.
	 */
	public void setBoardModelID(String boardModelID) {
		m_BoardModelID = boardModelID;
	}

	public String getBoardModelID() {
		return m_BoardModelID;
	}

	/**
	 * Return iSCSI version
	 */
	public String getiSCSIVersion() {
		return m_iSCSIVersion;
	}

	public void setiSCSIVersion(String iscsiVersion) {
		m_iSCSIVersion = iscsiVersion;
	}

	/**
	 * Return state as a string for the hba.
	 */
	public String getStateString() {
		return m_StateStr;
	}

	public String getLinkStatusString() {
		return m_LinkStatusStr;
	}

	public String getDhcpStateString() {
		return m_DhcpStateStr;
	}

	/**
	 * return the type of media...
	 */
	public String getMediaType() {
		return m_MediaType;
	}
	
	/**
	 * 4052-family boards whose model contains "QMC" report "Copper" whatever the stored media
	 * type.
	 */
	public String getMediaTypeAdjusted() {
		String returnValue = m_MediaType;
		if ( is4052() 
				&& 
				( getBoardModel().indexOf( "QMC" ) != -1 ) )
			returnValue = "Copper";
		return returnValue;

	}

	public int getCHAPSelectOption() {
		return m_CHAPSelectOption;
	}

	public void setCHAPSelectOption(int option) {
		m_CHAPSelectOption = option;
	}

	public int getStatus() {
		return m_iStatus;
	}

	/**
	 * Any status other than 2 raises the new-alarm flag; 2 leaves the flag as it was.
	 */
	public void setStatus(int iNewStatus) {
		if (iNewStatus == 2) {
			// do nothing
		} else {
			m_HasNewAlarms = true;
		}
		m_iStatus = iNewStatus;
	}

	public boolean newAlarmsExist() {
		return m_HasNewAlarms;
	}

	/**
	 * The flag is cleared first; setStatus(2) then leaves it cleared.
	 */
	public void acknowledgeAlarms() {
		m_HasNewAlarms = false;
		setStatus(2);
	}

	public boolean isReady() {
		return m_bInit;
	}

	/**
	 * The label is appended only if missing, so repeated calls do not stack it. Setting false does
	 * not remove the label; the next setRPCState rebuild does.
	 */
	public void setGuiSettingsChanged(boolean settingsChanged) {
		if ( settingsChanged 
				&& 
				m_StateStr.indexOf( HBA.STR_HBA_PORT_MODIFIED ) == -1 )
			setPendingChanges(HBA.STR_HBA_PORT_MODIFIED);
		m_GuiSettingsChanged = settingsChanged;
	}

	public boolean getGuiSettingsChanged() {
		return m_GuiSettingsChanged;
	}

	/**
	 * Same as setTargetSettingsChanged but leaves the boot devices flag alone.
	 */
	public void setTargetSettingsOnlyChanged(boolean settingsChanged) {
		if ( settingsChanged 
				&&
				m_StateStr.indexOf( HBA.STR_HBA_TARGETS_MODIFIED ) == -1 )
			setPendingChanges(HBA.STR_HBA_TARGETS_MODIFIED);
		m_TargetSettingsChanged = settingsChanged;
	}

	public boolean getTargetSettingsOnlyChanged() {
		return m_TargetSettingsChanged;
	}
	
	/**
	 * Marks a pending change without a full rebuild: status goes to 1 and the label is appended to
	 * the current state string.
	 */
	private void setPendingChanges(String pendingChangeType) {
		Color lightBlue = new Color(11184895);

		// set status to yellow alarm
		m_iStatus = 1;

		// if color is neither red nor light blue set color to yellow for warning
		if (!isColorEqual(m_StateColor, Color.RED)
				&& !isColorEqual(m_StateColor, lightBlue)) {
			// Red and the light blue used for busy states keep priority over the pending-change
			// yellow.
			m_StateColor = Color.yellow;
		}

		StringBuffer stateStringBuff = new StringBuffer(getStateString());
		this.appendStateStringBuff(pendingChangeType, stateStringBuff);

		m_StateStr = stateStringBuff.toString();
	}
	
	/**
	 * getRGB includes alpha, so colors that differ only in alpha compare unequal.
	 */
	private boolean isColorEqual(Color firstColor, Color secondColor) {
		boolean isEqual = false;

		int firsRGB = firstColor.getRGB();
		int secondRGB = secondColor.getRGB();

		if (firsRGB == secondRGB) {
			isEqual = true;
		}
		return isEqual;
	}
	/**
	 * Sets the boot devices flag too, so clearing here clears both flags.
	 */
	public void setTargetSettingsChanged(boolean settingsChanged) {
		if ( settingsChanged 
				&&
				m_StateStr.indexOf( HBA.STR_HBA_TARGETS_MODIFIED ) == -1 )
			setPendingChanges(HBA.STR_HBA_TARGETS_MODIFIED);
		 m_BootDevicesChanged = settingsChanged;
		 m_TargetSettingsChanged = settingsChanged;
	}

	public boolean getTargetSettingsChanged() {
		return m_TargetSettingsChanged || m_BootDevicesChanged || m_SecurityPoliciesChanged;
	}

	public void setBIOSBootDevicesChanged(boolean settingsChanged) {
		m_BootDevicesChanged = settingsChanged;
		// m_BootInfo must be non-null here.
		m_BootInfo.setHasChanged(false); // clear flag so we don't keep prompting
	}
	public boolean getBootDevicesChanged() {
		return m_BootDevicesChanged;
	}

	public void setSecurityPoliciesChanged(boolean settingsChanged) {
		m_SecurityPoliciesChanged = settingsChanged;
	}
	public boolean getSecurityPoliciesChanged() {
		return m_SecurityPoliciesChanged;
	}
	
	/**
	 * ORs the bits in and rebuilds the state strings. setRPCState is given the current RPC value,
	 * so it reports no change and fires nothing itself; the notice at the end is the only event,
	 * sent only if a new bit was added.
	 */
	public void setOperationState(int opStateValue) {
		int initialState = m_OperationState;

		Trace.traceAt(Trace.LEVEL_TRACE, "setOperationState - " + "\n  "
				+ "Input opStateValue: " + opStateValue + "\n  "
				+ "Initial m_OperationState: " + m_OperationState);

		m_OperationState |= opStateValue;

		// Any interface other than 0 is handled as remote mode, where setRPCState may update the
		// link status.
		if (m_Host.getFullHost().getActiveInterface() == 0)
			setRPCState(m_RpcState, false);
		else
			setRPCState(m_RpcState, true);

		Trace.traceAt(Trace.LEVEL_TRACE, "setOperationState - " + "\n  "
				+ "Final m_OperationState: " + m_OperationState);

		 // if operation state has changed, notify listeners
		if (initialState != m_OperationState)
			fireConfigurationChange(this);

	}

	public int getOperationState() {
		return m_OperationState;
	}

	/**
	 * Clears bits via XOR with 0xFFFF: 0x0005 with 0x0004 cleared gives 0xFFFB & 0x0005 = 0x0001.
	 * Bits above 15 are dropped on every call. Listeners hear of it only when something changed
	 * and update is true.
	 */
	public void clearOperationState(int opStateValue, boolean update) {
		int initialState = m_OperationState;

		Trace.traceAt(Trace.LEVEL_TRACE, "clearOperationState - " + "\n  "
				+ "Input opStateValue: " + opStateValue + "\n  "
				+ "Initial m_OperationState: " + m_OperationState);

		// clear the given operation bits
		m_OperationState = ((opStateValue ^ 0xFFFF) & m_OperationState);


		if (m_Host.getFullHost().getActiveInterface() == 0)
			setRPCState(m_RpcState, false);
		else
			setRPCState(m_RpcState, true);

		// if operation state has changed and notify flag is set,
		// notify listeners
		if (initialState != m_OperationState && update)
			fireConfigurationChange(this);

		Trace.traceAt(Trace.LEVEL_TRACE, "clearOperationState - " + "\n  "
				+ "Final m_OperationState: " + m_OperationState);

	}

	/**
	 * Clears and notifies if anything changed.
	 */
	public void clearOperationState(int opStateValue) {
		clearOperationState(opStateValue, true);
	}

	/**
	 * Rebuilds state code, status, color and both strings from the RPC and operation bitmasks.
	 * Later checks override earlier ones, so link down, down and firmware error, checked last,
	 * give red and status 0. Returns whether the RPC value changed; only then are listeners
	 * notified.
	 */
	public boolean setRPCState(int rpcStateValue, boolean isRemoteMode) {
		boolean newValueSet = false;
		Color lightBlue = new Color(11184895);
		m_StateColor = lightBlue;
		boolean issueConfigChange = false;

		{
			// Only a change of the RPC value itself fires an event, not a change in the operation
			// bits.
			if (rpcStateValue != m_RpcState) 
			{
				newValueSet = true;
				issueConfigChange = true;
			} 
			else 
			{
				newValueSet = false;
			}

			m_RpcState = rpcStateValue;

			m_iStatus = 3;

			StringBuffer stateStringBuff = new StringBuffer("");
			StringBuffer operationStateStringBuff = new StringBuffer("");

			// Baseline "initializing" code, kept if no bit below sets another.
			m_State = 1;
			// offline
			if (isRPCStatusTrue(4096)) 
			{
				m_iStatus = 3;
				m_State = 16;
				m_StateColor = lightBlue;
				this.appendStateStringBuff(STR_HBA_STATE_OFFLINE, stateStringBuff);
			}
			// ready
			if (isRPCStatusTrue(1)) 
			{
				m_iStatus = 2;
				m_State = 0;
				m_StateColor = Color.green;
				this.appendStateStringBuff(STR_HBA_STATE_READY, stateStringBuff);
			}
			// link up
			if (isRPCStatusTrue(2)) 
			{
				// Link up counts only when the link down bit is not also set.
				if ( isRPCStatusTrue(4) == false )
				{
					// In remote mode the link status follows the bits; setLinkStatus then stores
					// the value as is, so this shows "Up".
					if ( isRemoteMode )
						setLinkStatus( 32785 );
					m_iStatus = 2;
					m_StateColor = Color.green;
					this.appendStateStringBuff( HBA.STR_HBA_STATE_LINKUP, stateStringBuff );
				}
			}
			// Port changes are labelled only when no target change is pending; the target check
			// below covers that case.
			if (getGuiSettingsChanged() && !getTargetSettingsOnlyChanged() ) 
			{
				m_iStatus = 1;
				m_StateColor = Color.yellow;
				this.appendStateStringBuff(STR_HBA_PORT_MODIFIED, stateStringBuff);
			}
			if (getTargetSettingsChanged()) 
			{
				m_iStatus = 1;
				m_StateColor = Color.yellow;
				this.appendStateStringBuff(STR_HBA_TARGETS_MODIFIED, stateStringBuff);
			}
			// busy
			if (isRPCStatusTrue(8)) 
			{
				m_iStatus = 1;
				m_StateColor = Color.yellow;
				this.appendStateStringBuff(STR_HBA_STATE_BUSY, stateStringBuff);
			}
			// commit needed
			if (isRPCStatusTrue(32)) 
			{
				m_iStatus = 1;
				m_StateColor = Color.yellow;
				this.appendStateStringBuff(STR_HBA_STATE_COMMITNEEDED,
						stateStringBuff);
			}
			// reboot needed
			if (isRPCStatusTrue(64)) 
			{
				m_iStatus = 1;
				m_StateColor = Color.yellow;
				this.appendStateStringBuff(STR_HBA_STATE_REBOOTNEEDED,
						stateStringBuff);
			}
			// diagnostics mode
			if (isRPCStatusTrue(128)) 
			{
				m_iStatus = 1;
				m_StateColor = Color.yellow;
				this.appendStateStringBuff(HBA.STR_HBA_STATE_DIAGSMODE, stateStringBuff);
			}
			// With the ready bit off the not-ready label is always added, so the buffer is never
			// empty past this point.
			if (!isRPCStatusTrue(1)) 
			{
				m_iStatus = 3;
				m_StateColor = lightBlue;
				this.appendStateStringBuff(HBA.STR_HBA_STATE_NOTREADY, stateStringBuff);
			}
	
			// resetting
			if (isRPCStatusTrue(256)) 
			{
				// A reset restarts the counters, so the statistics baseline is dropped.
				clearStatsResetState();
				m_iStatus = 3;
				m_StateColor = lightBlue;
				this.appendStateStringBuff(HBA.STR_HBA_STATE_RESETTING,	stateStringBuff);
				this.appendStateStringBuff(HBA.STR_HBA_STATE_RESETTING, operationStateStringBuff);
				// & 0xFFFA clears operation bits 1 (save) and 4 (firmware update) along with
				// everything above bit 15: 0x0105 becomes 0x0100.
				m_OperationState = (m_OperationState & 0xFFFA);
			}
			// login wait
			if (isRPCStatusTrue(512)) 
			{
				m_iStatus = 3;
				m_State = 2;
				m_StateColor = lightBlue;
				this.appendStateStringBuff(HBA.STR_HBA_STATE_LOGIN_WAIT,stateStringBuff);
			}
			// Each running operation adds its label to both strings and marks the state busy with
			// light blue.
			if (isOPStatusTrue(1)) 
			{
				m_iStatus = 3;
				m_State = 0; 
				m_StateColor = lightBlue;
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_SAVE, operationStateStringBuff);
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_SAVE, stateStringBuff);
			}
			if (isOPStatusTrue(256)) 
			{
				m_iStatus = 3;
				m_State = 0;
				m_StateColor = lightBlue;
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_LOGOUT_RECONNECT, operationStateStringBuff);
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_LOGOUT_RECONNECT, stateStringBuff);
			}
			if (isOPStatusTrue(2)) 
			{
				m_iStatus = 3;
				m_State = 0;
				m_StateColor = lightBlue;
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_REFRESH, operationStateStringBuff);
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_REFRESH, stateStringBuff);
			}
			// hard reset operation, unless already reported as resetting
			if ((isOPStatusTrue(8192))
					&& !isRPCStatusTrue(256)) 
			{
				// Same effect as the resetting bit above; skipped when that bit already handled
				// it, so the label is not doubled.
				clearStatsResetState();
				m_iStatus = 3;
				m_StateColor = lightBlue;
				this.appendStateStringBuff(HBA.STR_HBA_STATE_RESETTING, stateStringBuff);
				this.appendStateStringBuff(HBA.STR_HBA_STATE_RESETTING, operationStateStringBuff);
				m_OperationState = m_OperationState & 0xFFFA;
			}
			if (isOPStatusTrue(128)) 
			{
				clearStatsResetState();
				m_iStatus = 3;
				m_State = 0;
				m_StateColor = lightBlue;
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_DRIVERUPDATE, operationStateStringBuff);
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_DRIVERUPDATE, stateStringBuff);
			}
			if (isOPStatusTrue(512))
			{
				m_iStatus = 3;
				m_State = 0;
				m_StateColor = lightBlue;
				// FCode adapters get the FCode label, others the BIOS label.
				if ( this.getBootInfo() != null && this.getBootInfo().isFCode() ) 
				{
					this.appendStateStringBuff(HBA.STR_HBA_OPERATION_FCODEUPDATE, operationStateStringBuff);
					this.appendStateStringBuff(HBA.STR_HBA_OPERATION_FCODEUPDATE, stateStringBuff);
				}
				else 
				{
					this.appendStateStringBuff(HBA.STR_HBA_OPERATION_BIOSUPDATE, operationStateStringBuff);
					this.appendStateStringBuff(HBA.STR_HBA_OPERATION_BIOSUPDATE, stateStringBuff);
				}
			}
			if (isOPStatusTrue(4)) 
			{
				clearStatsResetState();
				m_iStatus = 3;
				m_State = 0;
				m_StateColor = lightBlue;
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_FWUPDATE, operationStateStringBuff);
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_FWUPDATE, stateStringBuff);
			}
			if (isOPStatusTrue(16)) 
			{
				m_iStatus = 3;
				m_State = 0;
				m_StateColor = lightBlue;
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_PING, operationStateStringBuff);
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_PING, stateStringBuff);
			}
			if (isOPStatusTrue(1024)) 
			{
				m_iStatus = 3;
				m_State = 0;
				m_StateColor = lightBlue;
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_RW_BUFFER, operationStateStringBuff);
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_RW_BUFFER, stateStringBuff);
			}
			if (isOPStatusTrue(2048)) 
			{
				m_iStatus = 3;
				m_State = 0;
				m_StateColor = lightBlue;
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_LOOPBACK, operationStateStringBuff);
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_LOOPBACK, stateStringBuff);
			}
			if (isOPStatusTrue(32)) 
			{
				m_iStatus = 3;
				m_State = 0;
				m_StateColor = lightBlue;
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_GET_CRASH, operationStateStringBuff);
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_GET_CRASH, stateStringBuff);
			}
			if (isOPStatusTrue(64)) 
			{
				m_iStatus = 3;
				m_State = 0;
				m_StateColor = lightBlue;
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_RESTORE_FACTORY, operationStateStringBuff);
				this.appendStateStringBuff(HBA.STR_HBA_OPERATION_RESTORE_FACTORY, stateStringBuff);
			}
			// link down
			if (isRPCStatusTrue(4)) 
			{
				// Remote mode mirrors the bit into the link status, which stores 32786 and shows
				// "Down".
				if ( isRemoteMode )
					setLinkStatus( 32786 );
				m_iStatus = 0;
				m_StateColor = Color.red;
				this.appendStateStringBuff(HBA.STR_HBA_STATE_LINK_DOWN, stateStringBuff);
			}
			// down
			if (isRPCStatusTrue(16)) 
			{
				m_iStatus = 0;
				m_State = 4;
				m_StateColor = Color.red;
				this.appendStateStringBuff(HBA.STR_HBA_STATE_DOWN, stateStringBuff);
			}
			// firmware error
			if (isRPCStatusTrue(1024)) 
			{
				m_iStatus = 0;
				m_State = 4;
				m_StateColor = Color.red;
				this.appendStateStringBuff(HBA.STR_HBA_STATE_FW_ERROR, stateStringBuff);
			}
			if (stateStringBuff.length() == 0)
				stateStringBuff.append(HBA.STR_HBA_STATE_NOT_CONFIGURED);
	
			// set the state string...
			m_OperationStateStr = operationStateStringBuff.toString();
			m_StateStr = stateStringBuff.toString();
	
			if (issueConfigChange) {
				this.fireConfigurationChange(this);
			}
		} 

		return newValueSet;
	}
	
	public String getOperationStateStr() {
		return m_OperationStateStr;
	}

	public Color getStateColor() {
		return m_StateColor;
	}
	
	public int getRpcState() {
		return m_RpcState;
	}
	
	/**
	 * Returns true while the resetting status bit is set.
	 */
	
	public boolean isResetting() {
		boolean returnVal = false;
		if ( isRPCStatusTrue(256) )
			returnVal = true;
		return returnVal;
	}
	/**
	 * Every bit of the mask must be set: mask 6 needs both 2 and 4, and mask 0 is always true.
	 */
	public boolean isRPCStatusTrue(int rpcStatusCheckValue) {
		boolean returnValue = false;
		if ((m_RpcState & rpcStatusCheckValue) == rpcStatusCheckValue)
			returnValue = true;
		return returnValue;
	}
	
	/**
	 * Same test as isOPStatusTrue, on the operation bitmask.
	 */
	public boolean isOperationStateTrue(int operationCheckValue)
	{
		boolean returnValue = false;
		if ((m_OperationState & operationCheckValue) == operationCheckValue)
			returnValue = true;
		return returnValue;
	}

	/**
	 * transient variable to indicate update to agent rpc needs to
	 * be sent.
	 */
	public boolean isRpcUpdateNeeded() {
		return m_rpcUpdateNeeded;
	}
	
	/**
	 * transient variable to indicate update to agent rpc needs to
	 * be sent.
	 */
	public void setRpcUpdateNeeded(boolean updateNeeded) {
		m_rpcUpdateNeeded = updateNeeded;
	}
	
	public boolean isOPStatusTrue(int opStatusCheckValue)
	{
		boolean returnValue = false;
		if ((m_OperationState & opStatusCheckValue) == opStatusCheckValue)
			returnValue = true;
		return returnValue;
	}

	/**
	 * Collects flash entries with a nonzero change bitmap, skipping bootable entries while the
	 * boot info is valid and enabled. Returns an empty array, never null.
	 */
	public DevDBEntry[] getDDBsChangeList() {
		DevDBEntry[] changedEntries = null;

		// generate ddbs changed list
		ArrayList changedList = new ArrayList();
		DevDBEntry[] entries = this.getFlashDeviceDataBaseEntries();
		for (int i = 0; i < entries.length; i++) {

			// no change to try and save if we are a boot device and we got
			// updated from bios info in the post-change processing
			boolean isBootDevice = (entries[i].isBootableDevice() != DevDBEntry.NOT_BOOTABLE);
			boolean isBootEnabled = m_BootInfo.getValidAndEnabled();

			if (entries[i].getChangeBitMap() != 0 && !(isBootDevice && isBootEnabled)  ) {

				// if no IP address to be set before discovery....
				if ((entries[i].getChangeBitMap() & 4) == 0) {
					// Side effect on the entry itself: without change bit 4 its other target ID is
					// reset to -1.
					entries[i].setOtherTargetID(-1);
				}
				changedList.add(entries[i]);
			}
		}

		// populate the return array..
		if (changedList != null && changedList.size() > 0) {
			Object[] changedObjects = changedList.toArray();
			changedEntries = new DevDBEntry[changedObjects.length];
			for (int i = 0; i < changedObjects.length; i++) {
				changedEntries[i] = (DevDBEntry) changedObjects[i];
			}
		} else {
			changedEntries = new DevDBEntry[0];
		}

		return changedEntries;
	}

	/**
	 * Builds one options word per entry, in the same order. A bitmap of 0x5 gives 0x2 | 0x8 = 0xA;
	 * 0x1 gives 0x2 | 0x1 = 0x3. Boot-protected entries get 0 and have their change bitmap reset
	 * to 0. An empty or null input gives an empty array.
	 */
	public int[] getDDBsConnectionOptions( DevDBEntry[] changedEntries ) {
		int[] connectionOptions = null;

		if (changedEntries != null && changedEntries.length > 0) {

			// Printed to standard output as well as traced.
			System.out.println("\n\n** TargetSettings ChangedList, number = "
					+ changedEntries.length);

			// populate connection options
			connectionOptions = new int[changedEntries.length];
			for (int i = 0; i < changedEntries.length; i++) {
				connectionOptions[i] = 0;

				// no change to try and save if we are a boot device and we
				// got
				// updated from bios info in the post-change processing
				boolean isBootDevice = (changedEntries[i].isBootableDevice() != DevDBEntry.NOT_BOOTABLE);
				boolean isBootEnabled = m_BootInfo.getValidAndEnabled();

				if (!(isBootDevice && isBootEnabled)) {
					if (changedEntries[i].getChangeBitMap() != 0) {
						// active flag
						connectionOptions[i] |= 0x2;
					}

					if ((changedEntries[i].getChangeBitMap() & 4) == 0) {
						// disable ARP
						connectionOptions[i] |= 0x1;
					} else {
						// if bit map has IP Addr bit set...
						connectionOptions[i] |= 0x8;
					}
					Trace.traceAt(Trace.LEVEL_COM, "DDB TIG="
							+ changedEntries[i].getTargetID() + ", Options=0x"
							+ Integer.toHexString(changedEntries[i].getOptions())
							+ ", ChangeBitMap=0x"
							+ Integer.toHexString(changedEntries[i].getChangeBitMap())
							+ ", connectionOptions=0x"
							+ Integer.toHexString(connectionOptions[i]));
				} else {
					changedEntries[i].setChangeBitMap(0);
				}
			}
		} else {
			connectionOptions = new int[0];
		}
	
		return connectionOptions;
	}

	public String getPingMessage() {
		return m_PingMessage;
	}

	public void setPingMessage(String message) {
		m_PingMessage = message;
	}

	public BootInfo getBootInfo() {
		return m_BootInfo;
	}

	public void setBootInfo(BootInfo bi) {
		m_BootInfo = bi;
	}

	
	/**
	 * True for every board outside the 4052 family.
	 */
	public boolean isBiosSupportedForBoardModel() {
		return !is4052();
	}
	
	/**
	 * Rebuilt from the OS and firmware flags that determineBootSupportLevel caches; false until
	 * that has run.
	 */
	public boolean isBootcodeSupported() {
		
		if ( checkOSBootSupport() && checkFWBootSupport() )
			m_BootSupported = true;
		else
			m_BootSupported = false;
		return m_BootSupported;
	}
	
	/**
	 * Overwritten by the next isBootcodeSupported call.
	 */
	public void setBootcodeSupported(boolean bootcodeSupported) {
		m_BootSupported = bootcodeSupported;
	}

	public boolean isWriteNVRAMSupported() {
		return m_WriteNVRAMSupported;
	}

	/**
	 * Firmware version requirements for writing to the NVRAM boot table.
	 */

	private static final String fwVersionNVRamRqmtString = "iscsi.FWVER.NVRAM.";

	/**
	 * Firmware requirement list for NVRAM boot table writes, read with the same numbered-key
	 * pattern.
	 */
	private static int NUM_FW_NVRAM_VER_ENTRY =
		iSCSIConstants.getIntProperty("iscsi.fw_nvram.num_entries", 0);
	
	private static String[] NVRAM_FW_RQMTS_IN_PROPERTY_FILE = new String[NUM_FW_NVRAM_VER_ENTRY];

	static {
		for ( int ii=1; ii<=NUM_FW_NVRAM_VER_ENTRY; ii++ )
			NVRAM_FW_RQMTS_IN_PROPERTY_FILE[ii-1] = Utilities.getProperty(fwVersionNVRamRqmtString.concat(Integer.toString(ii)));
	};
	
	// ---------------------------------------------------------------------
	private boolean m_FWBootSupport = false;

	private boolean m_osBootSupport = false;

	private boolean m_WriteNVRAMSupported = false;

	private transient boolean m_BootSupported = false;

	private static final String fwVersionBootRqmtString = "iscsi.fwver.bootcode.";

	private static int NUM_FW_BOOT_VER_ENTRY =
		iSCSIConstants.getIntProperty("iscsi.fw_bootcode.num_entries", 0);
	
	private static String[] BOOT_FW_RQMTS_IN_PROPERTY_FILE = new String[NUM_FW_BOOT_VER_ENTRY];

	static {
		for ( int ii=1; ii<=NUM_FW_BOOT_VER_ENTRY; ii++ )
			BOOT_FW_RQMTS_IN_PROPERTY_FILE[ii-1] = Utilities.getProperty(fwVersionBootRqmtString.concat(Integer.toString(ii)));
	};
	
	private transient boolean m_EnhancedBootCodeSupported = false;
	private static final String bootCodeVersionEnhBootCodeRqmtString = "iscsi.enhancedBoot.biosVersions.";
	private static int NUM_ENHANCED_BOOT_VER_ENTRY =
		iSCSIConstants.getIntProperty("iscsi.enhancedBoot.biosVersions.num_entries", 0);
	private static String[] ENHANCED_BOOT_RQMTS_IN_PROPERTY_FILE = new String[NUM_ENHANCED_BOOT_VER_ENTRY];

	static {
		for ( int ii=1; ii<=NUM_ENHANCED_BOOT_VER_ENTRY; ii++ )
			ENHANCED_BOOT_RQMTS_IN_PROPERTY_FILE[ii-1] = 
				Utilities.getProperty(bootCodeVersionEnhBootCodeRqmtString.concat(Integer.toString(ii)));
	};
	private static final String agentVersionEnhBootRqmtString = "iscsi.enhancedBoot.AgentVersions.";

	private static int NUM_ENHANCED_BOOT_AGENT_VER_ENTRY =
		iSCSIConstants.getIntProperty("iscsi.enhancedBoot.AgentVersions.num_entries", 0);
	
	private static String[] ENHANCED_BOOT_AGENT_RQMTS_IN_PROPERTY_FILE = new String[NUM_ENHANCED_BOOT_AGENT_VER_ENTRY];

	static {
		for ( int ii=1; ii<=NUM_ENHANCED_BOOT_AGENT_VER_ENTRY; ii++ )
			ENHANCED_BOOT_AGENT_RQMTS_IN_PROPERTY_FILE[ii-1] = 
				Utilities.getProperty(agentVersionEnhBootRqmtString.concat(Integer.toString(ii)));
	};

	/**
	 * Runs the firmware checks with no OS filter, sets the FCode flag and the OS boot flag from
	 * the host type and properties, then the enhanced boot code check, then the 4010 flag, in that
	 * order.
	 */
	public void determineBootSupportLevel() {
		// Check for BIOS support in FW
		
		m_FWBootSupport = IUtils.genericVersionSupportCheck( m_FirmwareVersion, BOOT_FW_RQMTS_IN_PROPERTY_FILE, null, m_BoardModelID );

		// Check for NVRAM write support in FW
		m_WriteNVRAMSupported = IUtils.genericVersionSupportCheck( m_FirmwareVersion, NVRAM_FW_RQMTS_IN_PROPERTY_FILE, null, m_BoardModelID );
		BootInfo binfo = this.getBootInfo();
		// Reset first so only the Solaris SPARC branch below can turn FCode back on.
		if ( binfo != null )
			binfo.setIsFCode(false);
		
		boolean osBootSupport = true;
		
		if ( this.getHost() == null )
			osBootSupport = false;
		else {
			if ( this.getHost().isWindows() )
				osBootSupport = true;
			else
				if ( this.getHost().isLinux() )
				{
					// Linux boot code needs its property and a host that is not PPC.
					if (   LINUX_BOOTCODE_SUPPORT_ENABLED.equalsIgnoreCase("true")
						   &&
						   this.getHost().isPPCSystem() != true)
						   {
							   osBootSupport = true;
						   }
					else
							osBootSupport = false;
				}
				else
					if ( this.getHost().isSolaris() )
					{
						// SPARC and x86 Solaris read separate properties.
						if ( m_Host.isSparcSystem() )
						{
							if ( binfo != null )
								binfo.setIsFCode(true);
							osBootSupport=false;
							if ( SOLARIS_SPARC_BOOTCODE_SUPPORT_ENABLED.equalsIgnoreCase("true") )
								osBootSupport = true;
						}
						else
						{
							if ( binfo != null )
								binfo.setIsFCode(false);
							osBootSupport=false;
							if ( SOLARIS_X86_BOOTCODE_SUPPORT_ENABLED.equalsIgnoreCase("true") )
								osBootSupport = true;
						}
					}
					else
						osBootSupport=false;
		}

		m_osBootSupport = osBootSupport;
		
		
		 Trace.traceAt(Trace.LEVEL_TRACE, "HBA BOOT SUPPORT" +
		 " (Addr=" + m_NodeInfo.getIPAddress() + "):" +
		 "\n  " +
		 "m_FWBootSupport: " + m_FWBootSupport + "\n  " +
		 "m_WriteNVRAMSupported: " + m_WriteNVRAMSupported + "\n  " +
		 "m_osBootSupport: " + m_osBootSupport + "\n");
		 
		this.determineEnhancedBootCodeSupport(); 
		
		if ( binfo != null )
			binfo.setis4010( !this.is4040() && !this.is4052() );
		
		return;
	}

	/**
	 * Does nothing, leaving earlier results, until the boot info reports its boot code
	 * initialized. Agent support is assumed when the active interface is 0, otherwise checked
	 * against the agent list; boot code is checked against the BIOS list for the host OS.
	 * Exceptions leave everything false.
	 */
	public void determineEnhancedBootCodeSupport()
	{
		if ( !m_BootInfo.isBootCodeInitialized() )
			return;
	
		m_EnhancedBootCodeSupported = false;
		m_BootInfo.setUseBootCodeV2Mode(false);
		m_BootInfo.setUseBootCodeV2ModeBasic(false);
		try {
			boolean enhancedBootCodeAgentSupport = false;
			boolean enhancedBootCodeSupport = false;
			String agentVersion = m_Host.getFullHost().getAgentVersion();
			// Example: major 1 and minor 23 give "1.23" for the version check.
			String biosVersion = "" + m_BootInfo.getMajorVersion() + "." + m_BootInfo.getMinorVersion();
			
			if ( m_Host.isWindows() ) 
			{
				if ( m_Host.getFullHost().getActiveInterface() == 0 )
					enhancedBootCodeAgentSupport = true;
				else
					if ( IUtils.genericVersionSupportCheck( agentVersion, ENHANCED_BOOT_AGENT_RQMTS_IN_PROPERTY_FILE, "windows", m_BoardModelID ) )
						enhancedBootCodeAgentSupport = true;
				if ( enhancedBootCodeAgentSupport )
					if ( IUtils.genericVersionSupportCheck( biosVersion, ENHANCED_BOOT_RQMTS_IN_PROPERTY_FILE, "windows", m_BoardModelID ) )
						enhancedBootCodeSupport = true;
			}
			else if ( m_Host.isLinux() ) 
			{
				if ( m_Host.getFullHost().getActiveInterface() == 0 )
					enhancedBootCodeAgentSupport = true;
				else
					if ( IUtils.genericVersionSupportCheck( agentVersion, ENHANCED_BOOT_AGENT_RQMTS_IN_PROPERTY_FILE, "linux", m_BoardModelID ) )
						enhancedBootCodeAgentSupport = true;
				if ( enhancedBootCodeAgentSupport )
					if ( IUtils.genericVersionSupportCheck( biosVersion, ENHANCED_BOOT_RQMTS_IN_PROPERTY_FILE, "linux", m_BoardModelID ) )
						enhancedBootCodeSupport = true;
			}
			else if ( m_Host.isSolaris() ) 
			{
				if ( m_Host.getFullHost().getActiveInterface() == 0 )
					enhancedBootCodeAgentSupport = true;
				else
					if ( IUtils.genericVersionSupportCheck( agentVersion, ENHANCED_BOOT_AGENT_RQMTS_IN_PROPERTY_FILE, "solaris", m_BoardModelID ) )
						enhancedBootCodeAgentSupport = true;
				if ( enhancedBootCodeAgentSupport )
					if ( IUtils.genericVersionSupportCheck( biosVersion, ENHANCED_BOOT_RQMTS_IN_PROPERTY_FILE, "solaris", m_BoardModelID ) )
						enhancedBootCodeSupport = true;
				// SPARC hosts get the basic V2 mode and boot code support regardless of the BIOS
				// check; the full V2 mode below still needs agent support.
				if ( m_Host.isSparcSystem() ) 
				{
					enhancedBootCodeSupport = true;
					m_BootInfo.setUseBootCodeV2ModeBasic(true);
				}
			}
			if (enhancedBootCodeAgentSupport && enhancedBootCodeSupport)
			{			
				m_EnhancedBootCodeSupported = true;
				m_BootInfo.setUseBootCodeV2Mode(true);
			}
		}
		catch( Exception ex )
		{
			Trace.warn("Error determining Enhanced Boot Code support - " + ex.getMessage() );
			ex.printStackTrace();
			m_EnhancedBootCodeSupported = false;
		}
	}
	
	public void setNVRAMWriteSupported(boolean writeNVRAMSupported) {
		m_WriteNVRAMSupported = writeNVRAMSupported;
	}

	private boolean checkOSBootSupport() {
		return m_osBootSupport;
	}

	public boolean checkFWBootSupport() {
		return m_FWBootSupport;
	}

	public boolean getResetNeeded() {
		return m_resetNeeded;
	}
	
	public void setResetNeeded(boolean resetNeeded) {
		m_resetNeeded = resetNeeded;
	}


	private static final String JUMBO_FRAME_WINDOWS_ENABLED = Utilities
	.getProperty("iscsi.jumbo_frame.windows.enabled", "true");

	private static final String JUMBO_FRAME_SOLARIS_ENABLED = Utilities
	.getProperty("iscsi.jumbo_frame.solaris.enabled", "true");

	private static final String JUMBO_FRAME_LINUX_ENABLED = Utilities
	.getProperty("iscsi.jumbo_frame.linux.enabled", "true");
	
	/**
	 * Only 4052-family boards, on a host whose OS property is "true" (the default).
	 */
	public boolean isJumboFrameSupported() {
		boolean jumboFrameSupported = false;
		if ( is4052() )
		{
			if (   ( JUMBO_FRAME_WINDOWS_ENABLED.equalsIgnoreCase("true") && this.getHost().isWindows() )
					||
					( JUMBO_FRAME_LINUX_ENABLED.equalsIgnoreCase("true") && this.getHost().isLinux() )
					||
					( JUMBO_FRAME_SOLARIS_ENABLED.equalsIgnoreCase("true") && this.getHost().isSolaris() ) 
				   )
				   
				jumboFrameSupported = true;
		}
		return jumboFrameSupported;
	}
	/**
	 * Determine if the firmware supports delayed ACKs.
	 */

	private static final String fwVersionDelayedAckRqmtString = "iscsi.FWVER.delayedACK.";

	private static int NUM_FW_DELAYEDACK_VER_ENTRY =
		iSCSIConstants.getIntProperty("iscsi.fw_delayedACK.num_entries", 0);
	
	private static String[] DELAYED_ACK_FW_RQMTS_IN_PROPERTY_FILE = new String[NUM_FW_DELAYEDACK_VER_ENTRY];

	static {
		for ( int ii=1; ii<=NUM_FW_DELAYEDACK_VER_ENTRY; ii++ )
			DELAYED_ACK_FW_RQMTS_IN_PROPERTY_FILE[ii-1] = Utilities.getProperty(fwVersionDelayedAckRqmtString.concat(Integer.toString(ii)));
	};
	
	/**
	 * Firmware check with no OS filter.
	 */
	public boolean isDelayedAckSupported() {
		boolean delayedAckSupported = false;
		if ( IUtils.genericVersionSupportCheck( m_FirmwareVersion, DELAYED_ACK_FW_RQMTS_IN_PROPERTY_FILE, null, m_BoardModelID ) )
			delayedAckSupported = true;
		return delayedAckSupported;
	}
	
	public void setChapConversionNeeded(boolean needed) {
		m_ConvertChapTable = needed;
	}

	public boolean getChapConversionNeeded() {
		return m_ConvertChapTable;
	}

	// //////////// for VPD /////////////////////////////////////////
	private VPDInfo m_VPDInfo;

	public VPDInfo getVPDInfo() {
		return m_VPDInfo;
	}

	public void setVPDInfo(VPDInfo vpdInfo) {
		m_VPDInfo = vpdInfo;
	}

	// ///////////// for Loopback Test //////////////////
	public LBParms getLoopbackParms() {
		return m_LoopbackParams;
	}

	public void setLoopbackParms(LBParms params) {
		m_LoopbackParams = params;
	}

	public LBParms getRunningLoopbackParms() {
		return m_RunningLoopbackParams;
	}

	public void setRunningLoopbackParams(LBParms params) {
		m_RunningLoopbackParams = params;
	}

	public void setLoopbackResults(LoopbackTestResults result) {
		m_LoopbackResults = result;
	}

	public LoopbackTestResults getLoopbackResults() {
		return m_LoopbackResults;
	}

	public void setCumLoopbackResults(LoopbackTestResults result) {
		m_CumLoopbackResults = result;
	}

	public LoopbackTestResults getCumLoopbackResults() {
		return m_CumLoopbackResults;
	}

	/**
	 * The first run is copied into a new object so later changes to m_LoopbackResults do not alter
	 * the running total.
	 */
	public void addToCumLoopbackResults() {
		if ( m_CumLoopbackResults == null ) {
			m_CumLoopbackResults = new LoopbackTestResults();
			m_CumLoopbackResults.copy(m_LoopbackResults);				
		}
		else
		{
			m_CumLoopbackResults.addInResults(m_LoopbackResults);
		}
	}
	
	public int getLoopbackStatus() {
		return m_LoopbackStatus;
	}

	public void setLoopbackStatus(int status) {
		m_LoopbackStatus = status;
	}

	// /////////// for Read/Write Buffer Test //////////////////
	public RWBufferParms getRWBufferParms() {
		return m_ReadWriteBufferParams;
	}

	public void setRWBufferParms(RWBufferParms params) {
		m_ReadWriteBufferParams = params;
	}

	public RWBufferParms getRunningRWBufferParms() {
		return m_RunningRWBufferParams;
	}

	public void setRunningRWBufferParms(RWBufferParms params) {
		m_RunningRWBufferParams = params;
	}

	public void setRWBufferResultsList(ArrayList list) {
		m_RWBufferResultsList = list;
	}

	public ArrayList getRWBufferResultsList() {
		return m_RWBufferResultsList;
	}
	
	public void setCumRWBufferResultsList(ArrayList list) {
		m_CumRWBufferResultsList = list;
	}

	public ArrayList getCumRWBufferResultsList() {
		return m_CumRWBufferResultsList;
	}
	
	/**
	 * The first call deep-copies each result; later calls add by position, so every run must
	 * produce at least as many items as the first.
	 */
	public void addToCumRWBufferResults() {
		
		if ( m_CumRWBufferResultsList == null ) {
			m_CumRWBufferResultsList = new ArrayList();
			for ( int i=0; i < m_RWBufferResultsList.size(); i++ )
			{
				RWBTestResults thisResult = (RWBTestResults) m_RWBufferResultsList.get( i );
				RWBTestResults newResult = new RWBTestResults();
				newResult.copy( thisResult );
				m_CumRWBufferResultsList.add( newResult );
			}
		}
		else
		{
			for ( int i=0; i < m_RWBufferResultsList.size(); i++ )
			{
				RWBTestResults thisResult = (RWBTestResults) m_RWBufferResultsList.get( i );
				RWBTestResults newResult = (RWBTestResults) m_CumRWBufferResultsList.get( i );
				newResult.addInResults( thisResult );
			}
		}
	}
	
	public int getRWBufferStatus() {
		return m_RWBufferStatus;
	}

	public void setRWBufferStatus(int status) {
		m_RWBufferStatus = status;
	}

	public void clearTestStatus() {
		m_TestStatus = new TestStatus();
	}
	
	public TestStatus getTestStatus()
	{
		return m_TestStatus;
	}
	
	/**
	 * Passes false into the current status object; it does not replace it as clearTestStatus does.
	 */
	public void setTestStatus()
	{
		m_TestStatus.setTestStatus(false);
	}

	public int getDiagnosticMode() {
		return m_DiagnosticMode;
	}

	public void setDiagnosticMode(int mode) {
		m_DiagnosticMode = mode;
	}

	/**
	 * Instance field, so the property is read once per HBA created.
	 */
	protected final String VPD_APP_SUPPORT = Utilities
	.getProperty("iscsi.vpd.ibm", "false");

	protected boolean m_VPD_Supported = false;

	public boolean isVPD_DataValid() {
	    return m_VPDInfo.isVPDDataAvailable();
	}
	
	public boolean isVPD_Supported() {
		return m_VPD_Supported;
	}

	/**
	 * Determine if the agent supports VPD.
	 */
	private static final String vpdAgentVersionBasicRqmtString = "iscsi.VPD.AgentVersions.";

	private static int NUM_VPD_AGENT_VER_ENTRY =
		iSCSIConstants.getIntProperty("iscsi.vpd.agent_ver_rqmt.num_entries", 0);
	
	private static String[] VPD_AGENT_RQMTS_IN_PROPERTY_FILE = new String[NUM_VPD_AGENT_VER_ENTRY];

	static {
		for ( int ii=1; ii<=NUM_VPD_AGENT_VER_ENTRY; ii++ )
			VPD_AGENT_RQMTS_IN_PROPERTY_FILE[ii-1] = Utilities.getProperty(vpdAgentVersionBasicRqmtString.concat(Integer.toString(ii)));
	};
	
	/**
	 * Needs the property to be "true"; agent support is assumed when the active interface is 0,
	 * otherwise checked for the host OS. A pass sets the field true; a failed check does not set
	 * it back to false, only an exception does.
	 */
	public boolean determinVPDSupport() {
		try {
			boolean vpdAppSupport = false;
			boolean vpdAgentSupport = false;

			if (VPD_APP_SUPPORT.equalsIgnoreCase("true")) {
				
				vpdAppSupport = true;
				
				String agentVersion = m_Host.getFullHost().getAgentVersion(); 
				if ( m_Host.getFullHost().getActiveInterface() == 0 )
					vpdAgentSupport = true;
				else				
				if (m_Host.isWindows()) {
					if ( IUtils.genericVersionSupportCheck( agentVersion, VPD_AGENT_RQMTS_IN_PROPERTY_FILE, "windows", m_BoardModelID ) ) {
						vpdAgentSupport = true;
					}
				} else if (m_Host.isLinux()) {
					if ( IUtils.genericVersionSupportCheck( agentVersion, VPD_AGENT_RQMTS_IN_PROPERTY_FILE, "linux", m_BoardModelID ) ) {
						vpdAgentSupport = true;
					}
				} else if (m_Host.isSolaris()) {
					if ( IUtils.genericVersionSupportCheck( agentVersion, VPD_AGENT_RQMTS_IN_PROPERTY_FILE, "solaris", m_BoardModelID ) ) {
						vpdAgentSupport = true;
					}
				}
			}

			if (vpdAgentSupport && vpdAppSupport) {
				m_VPD_Supported = true;
			}

		} catch (
				 Exception ex) {
			Trace
					.warn("Error determining VPD support - " + ex.getMessage());
			ex.printStackTrace();
			m_VPD_Supported = false;
		}

		return m_VPD_Supported;
	}
	
	public boolean isSecurityPolicySupport() {
		return this.m_Security_Policy_Supported;
	}

	/**
	 * Determine if the agent supports Security Policies.
	 */
	private static final String securityPolicyAgentVersionBasicRqmtString = "iscsi.securityPolicy.AgentVersions.";

	private static int NUM_SECURITY_POLICY_AGENT_VER_ENTRY =
		iSCSIConstants.getIntProperty("iscsi.securityPolicy.agent_ver_rqmt.num_entries", 0);
	
	private static String[] SECURITY_POLICY_AGENT_RQMTS_IN_PROPERTY_FILE = new String[NUM_SECURITY_POLICY_AGENT_VER_ENTRY];

	static {
		for ( int ii=1; ii<=NUM_SECURITY_POLICY_AGENT_VER_ENTRY; ii++ )
			SECURITY_POLICY_AGENT_RQMTS_IN_PROPERTY_FILE[ii-1] = Utilities.getProperty(securityPolicyAgentVersionBasicRqmtString.concat(Integer.toString(ii)));
	};
	
	/**
	 * Only 4040 boards qualify, and only with the property set; agent support is checked as in
	 * determinVPDSupport. A false result leaves an earlier true in place.
	 */
	public boolean determineSecurityPolicySupport() {
		try {
			boolean securityPolicyAgentSupport = false;
			boolean securityPolicyAppSupport = false;

			if (SECURITY_POLICY_SUPPORT.equalsIgnoreCase("true")) {
				if ( this.is4040() )
					securityPolicyAppSupport = true;
				
				String agentVersion = m_Host.getFullHost().getAgentVersion(); 
				if ( m_Host.getFullHost().getActiveInterface() == 0 )
					securityPolicyAgentSupport = true;
				else				
				if (m_Host.isWindows()) {
					if ( IUtils.genericVersionSupportCheck( agentVersion, SECURITY_POLICY_AGENT_RQMTS_IN_PROPERTY_FILE, "windows", m_BoardModelID ) ) {
						securityPolicyAgentSupport = true;
					}
				} else if (m_Host.isLinux()) {
					if ( IUtils.genericVersionSupportCheck( agentVersion, SECURITY_POLICY_AGENT_RQMTS_IN_PROPERTY_FILE, "linux", m_BoardModelID ) ) {
						securityPolicyAgentSupport = true;
					}
				} else if (m_Host.isSolaris()) {
					if ( IUtils.genericVersionSupportCheck( agentVersion, SECURITY_POLICY_AGENT_RQMTS_IN_PROPERTY_FILE, "solaris", m_BoardModelID ) ) {
						securityPolicyAgentSupport = true;
					}
				}
			}

			if (securityPolicyAgentSupport && securityPolicyAppSupport) {
				m_Security_Policy_Supported = true;
			
			}

		} catch (Exception ex) {
			Trace
					.warn("Error determining Security Policy support - " + ex.getMessage());
			ex.printStackTrace();
			m_Security_Policy_Supported = false;
		}

		return m_Security_Policy_Supported;
	}
	
	// //////////// for Advanced Diags
	// /////////////////////////////////////////
	protected transient boolean m_AdvDiag_Supported = false;

	protected transient boolean m_BootWrite_Supported = false;

	public boolean isAdvDiag_Supported() {
		return m_AdvDiag_Supported;
	}

	/**
	 * Determine if the agent supports Advanced Diagnostics.
	 */
	private static final String advDiagAgentVersionRqmtString = "iscsi.AdvDiag.AgentVersions.";

	private static int NUM_ADVDIAG_AGENT_VER_ENTRY =
		iSCSIConstants.getIntProperty("iscsi.AdvDiag.agent_ver_rqmt.num_entries", 0);
	
	private static String[] ADVDIAG_AGENT_RQMTS_IN_PROPERTY_FILE = new String[NUM_ADVDIAG_AGENT_VER_ENTRY];

	static {
		for ( int ii=1; ii<=NUM_ADVDIAG_AGENT_VER_ENTRY; ii++ )
			ADVDIAG_AGENT_RQMTS_IN_PROPERTY_FILE[ii-1] = Utilities.getProperty(advDiagAgentVersionRqmtString.concat(Integer.toString(ii)));
	};
	
	/**
	 * Unlike the VPD check, the field is assigned on every call, so a failed check resets it;
	 * hosts of no listed OS give false.
	 */
	public boolean determinAdvDiagSupport() {
		try {
			boolean advDiagAgentSupport = false;
			
			String agentVersion = m_Host.getFullHost().getAgentVersion();
			if ( m_Host.getFullHost().getActiveInterface() == 0 )
				advDiagAgentSupport = true;
			else 
			if (m_Host.isWindows()) {
				if ( IUtils.genericVersionSupportCheck( agentVersion, ADVDIAG_AGENT_RQMTS_IN_PROPERTY_FILE, "windows", m_BoardModelID ) ) {
					advDiagAgentSupport = true;
				}
			} else if (m_Host.isLinux()) {
				if ( IUtils.genericVersionSupportCheck( agentVersion, ADVDIAG_AGENT_RQMTS_IN_PROPERTY_FILE, "linux", m_BoardModelID ) ) {
					advDiagAgentSupport = true;
				}
			} else if (m_Host.isSolaris()) {
				if ( IUtils.genericVersionSupportCheck( agentVersion, ADVDIAG_AGENT_RQMTS_IN_PROPERTY_FILE, "solaris", m_BoardModelID ) ) {
					advDiagAgentSupport = true;
				}
			}
			m_AdvDiag_Supported = advDiagAgentSupport;
		} catch (Exception ex) {
			Trace.warn("Error determining Advanced Diagnostics support - " + ex.getMessage());
			ex.printStackTrace();
			m_AdvDiag_Supported = false;
		}

		return m_AdvDiag_Supported;
	}

	private boolean m_Copper_Ext_Loopback_Supported = false;

	/**
	 * Determine if the agent supports Copper External Loopback Diagnostics.
	 */
	private static final String externalCopperLoopbackFWRqmtString = "iscsi.copper.externalLoopback.FWVersions.";

	private static int NUM_COPPER_LOOPBACK_FW_VER_ENTRY =
		iSCSIConstants.getIntProperty("iscsi.copper.externalLoopback.FWVersions.num_entries", 0);
	
	private static String[] COPPER_LOOPBACK_FW_RQMTS_IN_PROPERTY_FILE = new String[NUM_COPPER_LOOPBACK_FW_VER_ENTRY];

	static {
		for ( int ii=1; ii<=NUM_COPPER_LOOPBACK_FW_VER_ENTRY; ii++ )
			COPPER_LOOPBACK_FW_RQMTS_IN_PROPERTY_FILE[ii-1] = Utilities.getProperty(externalCopperLoopbackFWRqmtString.concat(Integer.toString(ii)));
	};
	
	private static final String externalCopperLoopbackAgentRqmtString = "iscsi.copper.externalLoopback.AgentVersions.";

	private static int NUM_COPPER_LOOPBACK_AGENT_VER_ENTRY =
		iSCSIConstants.getIntProperty("iscsi.copper.externalLoopback.AgentVersions.num_entries", 0);
	
	private static String[] COPPER_LOOPBACK_AGENT_RQMTS_IN_PROPERTY_FILE = new String[NUM_COPPER_LOOPBACK_AGENT_VER_ENTRY];

	static {
		for ( int ii=1; ii<=NUM_COPPER_LOOPBACK_AGENT_VER_ENTRY; ii++ )
			COPPER_LOOPBACK_AGENT_RQMTS_IN_PROPERTY_FILE[ii-1] = Utilities.getProperty(externalCopperLoopbackAgentRqmtString.concat(Integer.toString(ii)));
	};
	
	/**
	 * Needs both agent and firmware checks for the host OS; agent support is assumed when the
	 * active interface is 0. Other OSes give false, and a false result leaves an earlier true in
	 * place.
	 */
	public boolean determineCopperExtLoopbackSupport() {
		try {
			boolean coppertExtLoopbackAgentSupport = false;
			boolean coppertExtLoopbackFWSupport = false;
			
			String agentVersion = m_Host.getFullHost().getAgentVersion();
			String fwVersion = this.getFirmwareVersion();
			if (m_Host.isWindows()) {
				if ( m_Host.getFullHost().getActiveInterface() == 0 )
					coppertExtLoopbackAgentSupport = true;
				else 
				if ( IUtils.genericVersionSupportCheck( agentVersion, COPPER_LOOPBACK_AGENT_RQMTS_IN_PROPERTY_FILE, "windows", m_BoardModelID ) ) {
					coppertExtLoopbackAgentSupport = true;
				}
				if (coppertExtLoopbackAgentSupport) {
					if ( IUtils.genericVersionSupportCheck( fwVersion, COPPER_LOOPBACK_FW_RQMTS_IN_PROPERTY_FILE, "windows", m_BoardModelID ) ) {
						coppertExtLoopbackFWSupport = true;
					}
					
				}
			} else 
			if (m_Host.isLinux()) {
				if ( m_Host.getFullHost().getActiveInterface() == 0 )
					coppertExtLoopbackAgentSupport = true;
				else 
				if ( IUtils.genericVersionSupportCheck( agentVersion, COPPER_LOOPBACK_AGENT_RQMTS_IN_PROPERTY_FILE, "linux", m_BoardModelID ) ) {
					coppertExtLoopbackAgentSupport = true;
				}
				if (coppertExtLoopbackAgentSupport) {
					if ( IUtils.genericVersionSupportCheck( fwVersion, COPPER_LOOPBACK_FW_RQMTS_IN_PROPERTY_FILE, "linux", m_BoardModelID ) ) {
						coppertExtLoopbackFWSupport = true;
					}
					
				}
			} else if (m_Host.isSolaris()) {
				if ( m_Host.getFullHost().getActiveInterface() == 0 )
					coppertExtLoopbackAgentSupport = true;
				else 
				if ( IUtils.genericVersionSupportCheck( agentVersion, COPPER_LOOPBACK_AGENT_RQMTS_IN_PROPERTY_FILE, "solaris", m_BoardModelID ) ) {
					coppertExtLoopbackAgentSupport = true;
				}
				if (coppertExtLoopbackAgentSupport) {
					if ( IUtils.genericVersionSupportCheck( fwVersion, COPPER_LOOPBACK_FW_RQMTS_IN_PROPERTY_FILE, "solaris", m_BoardModelID ) ) {
						coppertExtLoopbackFWSupport = true;
					}
					
				}
			}
			if (coppertExtLoopbackAgentSupport && coppertExtLoopbackFWSupport) 
				m_Copper_Ext_Loopback_Supported = true;
		} catch (Exception ex) {
			Trace.warn("Error determining Copper External Loopback support - " + ex.getMessage());
			ex.printStackTrace();
			m_Copper_Ext_Loopback_Supported = false;
		}

		return m_Copper_Ext_Loopback_Supported;
	}

	public boolean isBootWrite_Supported() {
		return m_BootWrite_Supported;
	}

	/**
	 * Determine if the agent supports BIOS/FCode Boot Write.
	 */
	private static final String bootWriteAgentVersionRqmtString = "iscsi.BootWrite.AgentVersions.";

	private static int NUM_BOOTWRITE_AGENT_VER_ENTRY =
		iSCSIConstants.getIntProperty("iscsi.BootWrite.agent_ver_rqmt.num_entries", 0);
	
	private static String[] BOOTWRITE_AGENT_RQMTS_IN_PROPERTY_FILE = new String[NUM_BOOTWRITE_AGENT_VER_ENTRY];

	static {
		for ( int ii=1; ii<=NUM_BOOTWRITE_AGENT_VER_ENTRY; ii++ )
			BOOTWRITE_AGENT_RQMTS_IN_PROPERTY_FILE[ii-1] = Utilities.getProperty(bootWriteAgentVersionRqmtString.concat(Integer.toString(ii)));
	};
	
	/**
	 * Assigned on every call like determinAdvDiagSupport; agent support is assumed when the active
	 * interface is 0.
	 */
	public boolean determinBootWriteSupport() {
		try {
			boolean bootWriteAgentSupport = false;
			
			String agentVersion = m_Host.getFullHost().getAgentVersion();
			if ( m_Host.getFullHost().getActiveInterface() == 0 )
				bootWriteAgentSupport = true;
			else
			if (m_Host.isWindows()) {
				if ( IUtils.genericVersionSupportCheck( agentVersion, BOOTWRITE_AGENT_RQMTS_IN_PROPERTY_FILE, "windows", m_BoardModelID ) ) {
					bootWriteAgentSupport = true;
				}
			} else if (m_Host.isLinux()) {
				if ( IUtils.genericVersionSupportCheck( agentVersion, BOOTWRITE_AGENT_RQMTS_IN_PROPERTY_FILE, "linux", m_BoardModelID ) ) {
					bootWriteAgentSupport = true;
				}
			} else if (m_Host.isSolaris()) {
				if ( IUtils.genericVersionSupportCheck( agentVersion, BOOTWRITE_AGENT_RQMTS_IN_PROPERTY_FILE, "solaris", m_BoardModelID ) ) {
					bootWriteAgentSupport = true;
				}
			}
			m_BootWrite_Supported = bootWriteAgentSupport;
		} catch (Exception ex) {
			Trace
					.warn("Error determining BIOS/FCode Boot Write support - " + ex.getMessage());
			ex.printStackTrace();
			m_BootWrite_Supported = false;
		}

		return m_BootWrite_Supported;
	}
	
	
	/**
	 * Returns the name for the port that goes in the Storage Tree Panel
	 * 
	 * @param is_iSCSINaming -
	 *            true means iSCSI name is used for the port instead of user alias
	 *            if user alias exists.
	 */
	public String getPortTreeName(boolean is_iSCSINaming) {
		// Uses the cleaned alias unless the iSCSI name is asked for or the alias is blank, then
		// the iSCSI name, then the port number. Example with default prefixes: port 1 and iSCSI
		// name "n" give "Port 1:n".
		String name = null;
		if (!is_iSCSINaming) {
			name = IUtils.cleanString(getNodeInfo().getAlias());
		}
		if (is_iSCSINaming || name == null || name.trim().equals("")) {
			name = getNodeInfo().getiSCSIName();
			// if there is no iSCSI name, use the port instance number
			if (name == null || name.trim().equals(""))
				name = Integer.toString(getPortInstance());
		}
		return ISCSI_PORT_TREE_PREFIX + getPortInstance()
				+ ISCSI_PORT_TREE_INST_SEP + name;
	}
	
	/**
	 * Returns the name for the HBA that goes in the Storage Tree Panel
	 * 
	 * @param is_iSCSINaming -
	 *            true means iSCSI name is used for the HBA instead of user alias
	 *            if user alias exists.
	 */
	public String getTreeName(boolean is_iSCSINaming, int instance) {
		// Same fallback chain, ending in the given instance number; no port number is added.
		String name = null;
		if (!is_iSCSINaming) {
			name = IUtils.cleanString(getNodeInfo().getAlias());
		}
		if (is_iSCSINaming || name == null || name.trim().equals("")) {
			name = getNodeInfo().getiSCSIName();
			// if there is no iSCSI name, use the given instance number
			if (name == null || name.trim().equals(""))
				name = Integer.toString(instance);
		}
		return ISCSI_HBA_TREE_PREFIX + name;
	}

	public void setMinBasicDriverRqmt(String m_MinBasicDriverRqmt) {
		this.m_MinBasicDriverRqmt = m_MinBasicDriverRqmt;
	}
	public String getMinBasicDriverRqmt() {
		return m_MinBasicDriverRqmt;
	}

	
	public void setTestOp(Operation m_TestOp) {
		this.m_TestOp = m_TestOp;
	}

	public Operation getTestOp() {
		return m_TestOp;
	}

	/**
	 * Reads the naming preference on every call and passes 0 as the fallback instance, so an
	 * adapter without alias or name prints as the HBA prefix followed by "0".
	 */
	public String toString() {
		boolean is_iSCSINaming = (Preferences.getTreeNamingPref()
				.equalsIgnoreCase(iSCSIConstants.getExtString(
				"iscsi.preference.tree_naming.nameopt")));
		return getTreeName(is_iSCSINaming, 0);
	}
	

	
	public void setPortInstance(int portInstance) {
		m_portInstance = portInstance;
	}
	
	public int getPortInstance() {
		return m_portInstance;
	}

	public void setSuperHBA(SuperHBA superHBA) {
		m_SuperHBA = superHBA;
	}

	public SuperHBA getSuperHBA() {
		return m_SuperHBA;
	}

	public boolean isMultiCopyDhcp() {
		return m_MultiCopyDhcp;
	}

	public void setMultiCopyDhcp(boolean b) {
		this.m_MultiCopyDhcp = b;
	}
	
	public void setDefaultDBEntry(DevDBEntry iSNSDefaultDBEntry) {
		this.m_ISNSDefaultDBEntry = iSNSDefaultDBEntry;
	}

	public DevDBEntry getDefaultDBEntry() {
		return m_ISNSDefaultDBEntry;
	}

	/**
	 * Tests the node info's address, not m_IPAddress.
	 */
	public boolean isIPAddrNull() {
		boolean ipaddrNull = this.getNodeInfo().getIPAddress()
		.getDottedIPAddress().equalsIgnoreCase("0.0.0.0");
		return ipaddrNull;
	}
	/**
	 * returns true if  IP addres configured either is DHCP mode or manually with IP entry
	 */
	public boolean isConfigured () {
		boolean returnIsConfigured = true;
		boolean ipaddrNull = this.isIPAddrNull();
		
		boolean isDHCPSet = iSCSIConstants.isBitSet(this.getInitFW().getDevEntry()
				.getTCPOptions(), 1 << 9);
		
		if (ipaddrNull && !isDHCPSet) {
			returnIsConfigured = false;
		} 
		return returnIsConfigured;
	}
	
	/**
	 * Without a parent adapter the label starts with just the separator.
	 */
	public String getHBAAndPortNameLabel() {
		String returnString = "";
		if ( m_SuperHBA != null )
			returnString = m_SuperHBA.getHBATreeNameNoState();
		returnString = returnString + SuperHBA.ISCSI_HBA_TREE_INST_SEP + "Port " + getPortInstance();
		return returnString;
	}
	
	/**
	 * Substring match, so any model text containing 4052, 4050 or 4022 counts.
	 */
	public boolean is4052() {
		boolean returnVal = false;
		if ( m_BoardModel.indexOf( "4052" ) != -1 ||
			 m_BoardModel.indexOf( "4050" ) != -1 ||
			 m_BoardModel.indexOf( "4022" ) != -1		)
			returnVal = true;
		return returnVal;
	}
	
	public static synchronized boolean is4052(String model) {
		boolean returnVal = false;
		if ( model.indexOf( "4052" ) != -1 ||
			 model.indexOf( "4050" ) != -1 ||
			 model.indexOf( "4022" ) != -1		)
			returnVal = true;
		return returnVal;
	}

	public boolean is4040() {
		boolean returnVal = false;
		if ( m_BoardModel.indexOf( "4040" ) != -1 )
			returnVal = true;
		return returnVal;
	}
	public static synchronized boolean is4040(String model) {
		boolean returnVal = false;
		if ( model.indexOf( "4040" ) != -1 )
			returnVal = true;
		return returnVal;
	}

	public void setHBA_Level_Alias(String HBA_Level_Alias) {
		m_HBA_Level_Alias = HBA_Level_Alias;
	}
	
	public String getHBA_Level_Alias() {
		return m_HBA_Level_Alias;
	}
	
	public void setV2FactoryDefaults(boolean V2FactoryDefaults) {
		m_V2FactoryDefaults = V2FactoryDefaults;
	}
	
	private boolean m_BasicDriverSupport=false;
	
	private static final int FEATURE_NOT_SUPPORTED=-1;
	private static final int FEATURE_NOT_VERIFIED=0;
	private static final int FEATURE_SUPPORTED=1;
	
	private transient int m_V2FactoryDefaultDriverSupport=FEATURE_NOT_VERIFIED;
	private transient int m_V2FactoryDefaultAgentSupport=FEATURE_NOT_VERIFIED;
	private transient int m_V2FactoryDefaultFirmwareSupport=FEATURE_NOT_VERIFIED;

	/**
	 * Each of the three checks runs once and its result is kept; a check that ends in an exception
	 * returns 0 (not verified) and is retried on the next call. All three must pass. The stored
	 * m_V2FactoryDefaults is not read.
	 */
	public boolean isV2FactoryDefaults() {
		boolean supported = false;
		m_V2FactoryDefaultDriverSupport = m_V2FactoryDefaultDriverSupport==FEATURE_NOT_VERIFIED ? determineV2FactoryDefaultDriverSupport() : m_V2FactoryDefaultDriverSupport;
		m_V2FactoryDefaultAgentSupport = m_V2FactoryDefaultAgentSupport==FEATURE_NOT_VERIFIED ? determineV2FactoryDefaultAgentSupport() : m_V2FactoryDefaultAgentSupport;
		m_V2FactoryDefaultFirmwareSupport = m_V2FactoryDefaultFirmwareSupport==FEATURE_NOT_VERIFIED ? determineV2FactoryDefaultFirmwareSupport() : m_V2FactoryDefaultFirmwareSupport;
		
		if (   m_V2FactoryDefaultDriverSupport==FEATURE_SUPPORTED
			&& m_V2FactoryDefaultAgentSupport==FEATURE_SUPPORTED
			&& m_V2FactoryDefaultFirmwareSupport==FEATURE_SUPPORTED
		    )
		{
			supported = true;
		}
		return supported;
	}
	public boolean isVLanSupported(){
		boolean supported =  false;
		// Both checks reduce to the same model test.
		if (is4052() || is4040())
			supported = true;
		return supported;
	}
	public boolean isZIOSupported(){
		boolean supported =  false;
		if (is4052() || is4040())
			supported = true;
		return supported;
	}
	
	/**
	 * Windows picks a separate key for STOR drivers, Linux a separate key for hosts where
	 * isLinuxK26() is true. Returns FEATURE_SUPPORTED or FEATURE_NOT_SUPPORTED, or 0 after an
	 * exception.
	 */
	public int determineV2FactoryDefaultDriverSupport() {
		String minRqmt = "";
		int isDriverSupported = 0;
		try {
			String OS_RQMT_STRING = "";
			if ( m_Host.isWindows() ) 
				OS_RQMT_STRING = isSTORPortDriver() ? "windows_stor" : "windows";
			else
				if ( m_Host.isLinux() ) 
					OS_RQMT_STRING =  m_Host.isLinuxK26() ? "linux26" :  "linux";
				else
					if ( m_Host.isSolaris() ) 
						OS_RQMT_STRING = "solaris";			
			
			VersionCheckStatus versionStatus = IUtils.genericVersionSupportCheckPlusRqmt( m_DriverVersion, FACTORYDEF_DRIVER_RQMTS_IN_PROPERTY_FILE, OS_RQMT_STRING, m_BoardModelID );
			minRqmt = versionStatus.getMinRequirement();
			isDriverSupported = versionStatus.isFeatureSupported() ? FEATURE_SUPPORTED : FEATURE_NOT_SUPPORTED;
			
		} catch (Exception e) {
			Trace.traceAt(Trace.LEVEL_WARN, 
					"Failed to Determine Factory Default Driver Support!"
							+ "\nHost: " + m_Host.getHostName()
							+ "\nOS Type: " + m_Host.getOSType()
							+ ", Min Rqmt: " + minRqmt
							+ "\n");
		}
		return isDriverSupported;
	}
	/**
	 * Same firmware list for every OS, under the "all_os" key.
	 */
	public int determineV2FactoryDefaultFirmwareSupport() {
		int isSupported = 0;
		String minRqmt = "";
		try {
			String OS_RQMT_STRING = "";
			OS_RQMT_STRING = "all_os";
			VersionCheckStatus versionStatus = IUtils.genericVersionSupportCheckPlusRqmt( m_FirmwareVersion, FACTORYDEF_FIRMWARE_RQMTS_IN_PROPERTY_FILE, OS_RQMT_STRING, m_BoardModelID );
			minRqmt = versionStatus.getMinRequirement();
			isSupported = versionStatus.isFeatureSupported() ? FEATURE_SUPPORTED : FEATURE_NOT_SUPPORTED;
			
		} catch (Exception e) {
			Trace.traceAt(Trace.LEVEL_WARN, 
					"Failed to Determine Factory Default Firmware Support!"
							+ "\nHost: " + m_Host.getHostName()
							+ "\nOS Type: " + m_Host.getOSType()
							+ ", Min Rqmt: " + minRqmt
							+ "\n");
		}
		return isSupported;
	}
	
	public int determineV2FactoryDefaultAgentSupport() {
		int isSupported = 0;
		
		// Returns supported at once when the active interface is 0; this line runs outside the
		// try, so a missing host throws to the caller.
		if ( getHost().getFullHost().getActiveInterface() == 0 )
		{
			isSupported =1;
			return isSupported;
		}
		
		String minRqmt = "";
		String agentVersion = m_Host.getFullHost().getAgentVersion();
		try {
			String OS_RQMT_STRING = "";
			OS_RQMT_STRING = "all_os";
			VersionCheckStatus versionStatus = IUtils.genericVersionSupportCheckPlusRqmt( agentVersion, FACTORYDEF_AGENT_RQMTS_IN_PROPERTY_FILE, OS_RQMT_STRING, m_BoardModelID );
			minRqmt = versionStatus.getMinRequirement();
			isSupported = versionStatus.isFeatureSupported() ? FEATURE_SUPPORTED : FEATURE_NOT_SUPPORTED;
			
		} catch (Exception e) {
			Trace.traceAt(Trace.LEVEL_WARN, 
					"Failed to Determine Factory Default Agent Support!"
							+ "\nHost: " + m_Host.getHostName()
							+ "\nOS Type: " + m_Host.getOSType()
							+ ", Min Rqmt: " + minRqmt
							+ "\n");
		}
		return isSupported;
	}
	
	/**
	 * Windows hosts whose driver version text contains "STOR".
	 */
	public boolean isSTORPortDriver() {
		boolean isSTORPort = false;
		if ( m_Host.isWindows() && m_DriverVersion.indexOf("STOR") != -1 ) 
			isSTORPort = true;
		return isSTORPort;
	}
	/**
	 * Same bit 9 test as isConfigured.
	 */
	public boolean isDHCPModeOn() {
		boolean isOn = false;
		
		if ( iSCSIConstants.isBitSet(getInitFW().getDevEntry().getTCPOptions(), 1 << 9) )
			isOn = true;
		return isOn;
		
	}

	// Port, network, agent and diagnostic state the newer screens and the agent link read.
	private transient boolean m_AENsActive = false;
	/**
	 * The fields below are newer port, network, agent and diagnostic state; the transient ones
	 * reset to Java defaults after deserialization.
	 */
	private transient boolean m_SerialTaskMgmtSupported = false;
	private boolean m_CfgFlowControl;
	/**
	 * Configured speed code, shifted into bits 8-10 of the configuration word.
	 */
	private int m_CfgLinkSpeed = MBPS_BITS_1000;
	private boolean m_AutoNegotiate = true;
	/**
	 * Raw option words kept so bits outside the decoded fields survive a round trip to the card.
	 */
	private int m_PortActiveOptions;
	private int m_PortCfgOptions;
	private int m_HBA_Level_FragmentReassemblyTimeout;
	private long m_HBA_Level_ReservedTCPConfig;
	private int m_HBA_Level_TCPMaxWindowSize;
	private transient long m_HbaBootTime;
	private transient long m_HbaSystemTime;
	private transient long m_HbaResetTimeSetAt;
	private transient DevDBEntry m_IPv6DefaultDBEntry = null;
	private transient boolean m_ImportSaveComplete = false;
	private transient DevDBEntryList m_InProcessDiscoveredTargetList = new DevDBEntryList();
	private transient DevDBEntryList m_SavedDiscoveredTargetList = new DevDBEntryList();
	private transient DevDBEntryList m_SavedSendTargetList = new DevDBEntryList();
	private transient IPAddr m_LastPingIPAddressIPv4 = new IPAddr(0);
	private transient IPAddr m_LastPingIPAddressIPv6 = new IPAddr(1);
	/**
	 * Default packet size for a ping not yet configured.
	 */
	private transient int m_LastPingPacketSize = 56;
	private transient int m_LastPingSourceAddr = 0;
	private transient DestinationCache m_DestinationCache = new DestinationCache();
	private transient NeighborCache m_NeighborCache = new NeighborCache();
	private transient PrefixList m_PrefixList = new PrefixList();
	private transient RouterList m_RouterList = new RouterList();
	private transient SourceAddressList m_SourceAddrList = new SourceAddressList();
	private transient boolean m_DestinationCacheActive = false;
	private transient boolean m_NeighborCacheActive = false;
	private transient boolean m_PrefixListActive = false;
	private transient boolean m_RouterListActive = false;
	private transient boolean m_InteractiveSendTargetsSupported = false;
	private transient boolean m_PriorIssueRequestingDefaultDDB = false;
	private boolean m_SW_INITIATOR = false;

	/** Active port settings word: 0x4000 flow control, 0x2000 full duplex, bits 8-10 link speed. */
	private static final int PORT_OPT_FLOW_CONTROL = 0x4000;
	private static final int PORT_OPT_FULL_DUPLEX = 0x2000;
	/**
	 * Three bits, codes 0-7; only 1, 2 and 4 have speed names.
	 */
	private static final int PORT_OPT_LINK_SPEED_BITS = 0x0700;
	/** Configured port settings word: the same layout, with 0x8000 for auto negotiate. */
	private static final int PORT_CFG_AUTO_NEGOTIATE = 0x8000;

	public boolean areAENsActive() { return m_AENsActive; }
	public void set_AENsActive(boolean active) { m_AENsActive = active; }

	/**
	 * Compares the full board model, ignoring case, not the four-character ID.
	 */
	public boolean compareBoardModelID(String boardModel) {
		return m_BoardModel.equalsIgnoreCase(boardModel);
	}

	/** Serial task management runs on the 4032 and 4052 chip families. */
	public void determineSerialTaskMgmtSupported() { m_SerialTaskMgmtSupported = is4032() || is4052(); }
	/**
	 * Valid only after determineSerialTaskMgmtSupported has run.
	 */
	public boolean isSerialTaskMgmtSupported() { return m_SerialTaskMgmtSupported; }

	/** The CHAP entries changed since they were last saved. */
	public CHAPTableEntry[] getCHAPEntriesChanged() {
		// Keeps table order; entries whose changed flag is set are returned.
		ArrayList changed = new ArrayList();
		CHAPTableEntry[] entries = getCHAPEntries();
		for (int i = 0; entries != null && i < entries.length; i++)
			if (entries[i].getHasChanged())
				changed.add(entries[i]);
		return (CHAPTableEntry[]) changed.toArray(new CHAPTableEntry[changed.size()]);
	}

	public boolean getCfgFlowControlValue() { return m_CfgFlowControl; }
	public void setCfgFlowControl(boolean flowControl) { m_CfgFlowControl = flowControl; }
	/** Configured link speed code: 1 is 10 Mbs, 2 is 100 Mbs, 4 is 1 Gbs (what auto negotiate shows), 0 unknown. */
	public int getCfgLinkSpeedValue() { return m_CfgLinkSpeed; }
	/**
	 * Stored unchecked; portCfgOptionsModelToCard keeps only its low three bits.
	 */
	public void setCfgLinkSpeed(int speed) { m_CfgLinkSpeed = speed; }
	public boolean isAutoNegotiateEnabled() { return m_AutoNegotiate; }
	public void setAutoNegotiate(boolean autoNegotiate) { m_AutoNegotiate = autoNegotiate; }

	/**
	 * Example: 0x6400 sets flow control (0x4000), full duplex (0x2000) and speed (0x0400 >> 8) =
	 * 4, shown as " 1000 Mbs". Speed codes 3, 5, 6 and 7 show as unknown.
	 */
	public void portActiveOptionsCardToModel(int options) {
		m_PortActiveOptions = options;
		setFlowControl((options & PORT_OPT_FLOW_CONTROL) != 0);
		setDuplex((options & PORT_OPT_FULL_DUPLEX) != 0 ? FULL_DUPLEX : HALF_DUPLEX);
		setLinkSpeed((options & PORT_OPT_LINK_SPEED_BITS) >> 8);
	}

	public int portActiveOptionsModelToCard() {
		// Starts from the last raw word with the three fields cleared, so unrelated bits go back
		// unchanged.
		int options = m_PortActiveOptions & ~(PORT_OPT_FLOW_CONTROL | PORT_OPT_FULL_DUPLEX | PORT_OPT_LINK_SPEED_BITS);
		if (getFlowControlValue()) options |= PORT_OPT_FLOW_CONTROL;
		if (getDuplexValue() == FULL_DUPLEX) options |= PORT_OPT_FULL_DUPLEX;
		String speed = getLinkSpeed() == null ? "" : getLinkSpeed();
		// Parses the display text, testing "1000" before "100" and "10" since the longer texts
		// contain the shorter ones: " 100 Mbs" gives 2 << 8 = 0x200, unknown speed gives 0.
		options |= (speed.indexOf("1000") >= 0 ? MBPS_BITS_1000 : speed.indexOf("100") >= 0 ? MBPS_BITS_100
				: speed.indexOf("10") >= 0 ? MBPS_BITS_10 : 0) << 8;
		return options;
	}

	/**
	 * Speed is stored raw, 0-7, with no check against the named codes.
	 */
	public void portCfgOptionsCardToModel(int options) {
		m_PortCfgOptions = options;
		m_AutoNegotiate = (options & PORT_CFG_AUTO_NEGOTIATE) != 0;
		m_CfgFlowControl = (options & PORT_OPT_FLOW_CONTROL) != 0;
		m_CfgLinkSpeed = (options & PORT_OPT_LINK_SPEED_BITS) >> 8;
	}

	/**
	 * The speed is masked to three bits: a stored 9 gives 0x900 & 0x700 = 0x100.
	 */
	public int portCfgOptionsModelToCard() {
		int options = m_PortCfgOptions & ~(PORT_CFG_AUTO_NEGOTIATE | PORT_OPT_FLOW_CONTROL | PORT_OPT_LINK_SPEED_BITS);
		if (m_AutoNegotiate) options |= PORT_CFG_AUTO_NEGOTIATE;
		if (m_CfgFlowControl) options |= PORT_OPT_FLOW_CONTROL;
		return options | ((m_CfgLinkSpeed << 8) & PORT_OPT_LINK_SPEED_BITS);
	}

	public DestinationCache getDestinationCache() { return m_DestinationCache; }
	public NeighborCache getNeighborCache() { return m_NeighborCache; }
	public PrefixList getPrefixList() { return m_PrefixList; }
	public RouterList getRouterList() { return m_RouterList; }
	public SourceAddressList getSourceAddrList() { return m_SourceAddrList; }
	public boolean isDestinationCacheActive() { return m_DestinationCacheActive; }
	public void setDestinationCacheActive(boolean active) { m_DestinationCacheActive = active; }
	public boolean isNeighborCacheActive() { return m_NeighborCacheActive; }
	public void setNeighborCacheActive(boolean active) { m_NeighborCacheActive = active; }
	public boolean isPrefixListActive() { return m_PrefixListActive; }
	public void setPrefixListActive(boolean active) { m_PrefixListActive = active; }
	public boolean isRouterListActive() { return m_RouterListActive; }
	public void setRouterListActive(boolean active) { m_RouterListActive = active; }

	/**
	 * Unlike getDeviceDataBaseEntries, each entry is a new copy, so callers may edit them freely.
	 */
	public DevDBEntry[] getDeviceDataBaseEntriesFullCopy() {
		DevDBEntry[] entries = getDeviceDataBaseEntries();
		DevDBEntry[] copies = new DevDBEntry[entries == null ? 0 : entries.length];
		for (int i = 0; i < copies.length; i++) {
			copies[i] = new DevDBEntry();
			copies[i].copy(entries[i]);
		}
		return copies;
	}

	public DevDBEntryList getInProcessDiscoveredTargetList() { return m_InProcessDiscoveredTargetList; }
	public DevDBEntryList getSavedDiscoveredTargetList() { return m_SavedDiscoveredTargetList; }
	public DevDBEntryList getSavedSendTargetList() { return m_SavedSendTargetList; }
	/**
	 * Serialized by the saved list itself.
	 */
	public String getDiscoveredTargetListProperties() { return m_SavedDiscoveredTargetList.propFileOutputString(); }

	/**
	 * Upper-case hex pairs joined by "-"; masking with 0xff drops sign bits, so a stored -1 prints
	 * "FF" and 0x0A prints "0A".
	 */
	public String getMACAddressString() {
		StringBuffer mac = new StringBuffer();
		for (int i = 0; i < MAC_ADDRESS_LENGTH; i++) {
			String hex = Integer.toHexString(0xff & m_MACAddress[i]).toUpperCase();
			mac.append(i > 0 ? "-" : "").append(hex.length() == 1 ? "0" : "").append(hex);
		}
		return mac.toString();
	}

	public short[] getMACAddressShortArray() { return getMACAddress(); }

	public String getHBAAndPortNameSNMACLabel() {
		return getHBAAndPortNameLabel() + " SN " + getSerialNumberStr() + " MAC " + getMACAddressString();
	}

	public String getHostAndHBAAndPortNameSNMACLabel() {
		return (m_Host != null ? m_Host.getHostName() + " " : "") + getHBAAndPortNameSNMACLabel();
	}

	public int getHBA_Level_FragmentReassemblyTimeout() { return m_HBA_Level_FragmentReassemblyTimeout; }
	public void setHBA_Level_FragmentReassemblyTimeout(int timeout) { m_HBA_Level_FragmentReassemblyTimeout = timeout; }
	public long getHBA_Level_ReservedTCPConfig() { return m_HBA_Level_ReservedTCPConfig; }
	public void setHBA_Level_ReservedTCPConfig(long config) { m_HBA_Level_ReservedTCPConfig = config; }
	public int getHBA_Level_TCPMaxWindowSize() { return m_HBA_Level_TCPMaxWindowSize; }
	public void setHBA_Level_TCPMaxWindowSize(int size) { m_HBA_Level_TCPMaxWindowSize = size; }

	/** The adapter's last reset and the agent's clock at that report, both in seconds. */
	public void setHbaResetTime(long bootTime, long systemTime) {
		m_HbaBootTime = bootTime;
		m_HbaSystemTime = systemTime;
		// The local clock at the moment of the report, used to place the reset in local time.
		m_HbaResetTimeSetAt = System.currentTimeMillis();
	}

	/**
	 * Reset time = local report time minus uptime: set at T ms with system 5000 s and boot 2000 s
	 * gives T minus 3,000,000 ms. "Unknown" if never set or if the agent's clock is behind the
	 * boot time.
	 */
	public String getHbaResetTimeString() {
		if (m_HbaResetTimeSetAt == 0 || m_HbaSystemTime < m_HbaBootTime)
			return "Unknown";
		return new java.util.Date(m_HbaResetTimeSetAt - (m_HbaSystemTime - m_HbaBootTime) * 1000).toString();
	}

	public DevDBEntry getIPv6DefaultDBEntry() { return m_IPv6DefaultDBEntry; }
	public void setIPv6DefaultDBEntry(DevDBEntry entry) { m_IPv6DefaultDBEntry = entry; }
	public boolean getImportSaveComplete() { return m_ImportSaveComplete; }
	public void setImportSaveComplete(boolean complete) { m_ImportSaveComplete = complete; }

	public IPAddr getLastPingIPAddressIPv4() { return m_LastPingIPAddressIPv4; }
	public void setLastPingIPAddressIPv4(IPAddr address) { m_LastPingIPAddressIPv4 = address; }
	public IPAddr getLastPingIPAddressIPv6() { return m_LastPingIPAddressIPv6; }
	public void setLastPingIPAddressIPv6(IPAddr address) { m_LastPingIPAddressIPv6 = address; }
	public int getLastPingPacketSize() { return m_LastPingPacketSize; }
	public void setLastPingPacketSize(int size) { m_LastPingPacketSize = size; }
	public int getLastPingSourceAddr() { return m_LastPingSourceAddr; }
	public void setLastPingSourceAddr(int sourceAddrID) { m_LastPingSourceAddr = sourceAddrID; }

	/**
	 * Substring test on the board model, like the other model checks.
	 */
	public boolean is4010() { return is4010(m_BoardModel); }
	public static synchronized boolean is4010(String model) { return model.indexOf("4010") != -1; }
	public boolean is4032() { return is4032(m_BoardModel); }
	public static synchronized boolean is4032(String model) { return model.indexOf("4032") != -1; }
	public boolean isACBSupported() { return getNodeInfo().isACBSupported(); }
	public void setACBSupported(boolean supported) { getNodeInfo().setACBSupported(supported); }
	/**
	 * The ACB flag lives in the node info.
	 */
	public boolean is4032AndACB() { return is4032() && isACBSupported(); }
	public boolean is4032AndNotACB() { return is4032() && !isACBSupported(); }

	/** Adapters of one model class take each other's settings: 4010, 4032, 4052 family, 4040. */
	public boolean isSameHBAModelClass(HBA other) {
		// Two boards match when all four model tests agree: a 4032 and a 4052 do not, while two
		// models that pass none of the tests do.
		return is4010() == other.is4010() && is4032() == other.is4032()
			&& is4052() == other.is4052() && is4040() == other.is4040();
	}

	public boolean is_SW_INITIATOR() { return m_SW_INITIATOR; }
	public void set_SW_INITIATOR(boolean swInitiator) { m_SW_INITIATOR = swInitiator; }
	/**
	 * Needs both the platform check and the card's own iSNS support.
	 */
	public boolean is_iSNSEnabledForCard() { return is_iSNSEnabledForPlatform() && getiSNSDiscoveryConfig().iSNS_IS_Supported(); }

	public boolean isIPv4AddrNull() { return isIPAddrNull(); }
	public boolean isIPv4DHCPEnabled() { return isDHCPModeOn(); }
	/**
	 * IPv4 must be enabled in the node info and also configured per isConfigured.
	 */
	public boolean isIPv4Configured() { return isIPv4ProtocolEnabled(this) && isConfigured(); }
	public boolean isIPv6Configured() { return isIPv6ProtocolEnabled(this); }
	public static boolean isIPv4ProtocolEnabled(HBA hba) { return hba.getNodeInfo().isIPV4Enabled(); }
	public static boolean isIPv6ProtocolEnabled(HBA hba) { return hba.getNodeInfo().isIPV6Enabled(); }

	/** Protocol on/off lives in the node info and in bit 0x8000 of the IP options. */
	public void setIPv4ProtocolEnabled(boolean enabled) {
		// Both places are updated together so the node info and the card's IP options agree.
		getNodeInfo().setIsIPV4Enabled(enabled);
		DevEntry entry = getInitFW().getDevEntry();
		entry.setIPOptions(iSCSIConstants.setBitsOnOrOff(enabled, entry.getIPOptions(), 0x8000));
	}

	public void setIPv6ProtocolEnabled(boolean enabled) {
		getNodeInfo().setIsIPV6Enabled(enabled);
		DevEntry entry = getInitFW().getDevEntry();
		entry.setIPv6IPOptions(iSCSIConstants.setBitsOnOrOff(enabled, entry.getIPv6IPOptions(), 0x8000));
	}

	/** IPv6 additional options: bit 0 automatic link-local address, bit 1 automatic routable addresses. */
	public boolean isIPv6AutoLinkLocal() { return (getInitFW().getIPv6AddFWOptions() & 0x0001) != 0; }
	/**
	 * Bits come from the init firmware block's additional IPv6 options.
	 */
	public boolean isIPv6AutoRoutable() { return (getInitFW().getIPv6AddFWOptions() & 0x0002) != 0; }

	public boolean isInteractiveSendTargetsSupported() { return m_InteractiveSendTargetsSupported; }
	public void setInteractiveSendTargetsSupported(boolean supported) { m_InteractiveSendTargetsSupported = supported; }
	public boolean isPriorIssueRequestingDefaultDDB() { return m_PriorIssueRequestingDefaultDDB; }
	public void setPriorIssueRequestingDefaultDDB(boolean requesting) { m_PriorIssueRequestingDefaultDDB = requesting; }

	/** Applies the port's target defaults to every target stored in flash. */
	public void updateFlashDDBsInitFW(InitFW initFW) {
		// Copies the whole device entry of the given block into every flash entry, replacing each
		// one's previous device entry values; a null flash list is skipped.
		for (int i = 0; m_FlashDeviceDataBaseEntries != null && i < m_FlashDeviceDataBaseEntries.size(); i++)
			((DevDBEntry) m_FlashDeviceDataBaseEntries.get(i)).getDeviceEntry().copy(initFW.getDevEntry());
	}
}
