/*
 * Client stub for one remote procedure program, version 1, plus the integer and string constants
 * shared by its callers. The three constructors bind the inherited JRPC client to program number
 * QLBRIDGERPCSERVER at version QLBRIDGERPCSERVERVERS, either by opening a new connection or by
 * wrapping an existing client. Each remote method then follows one fixed path. It wraps its
 * argument as an XDR value: XDRvoid for none, XDRint for a bare int, or the caller's own structure
 * object. It creates a fresh, empty result object and passes the procedure number, argument and
 * result to GetClient().Call. It returns that same result object. No state is kept between calls
 * apart from the client held by the base class, so calls need no particular order on the client
 * side.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRType;
import JRPC.XDRint;
import JRPC.XDRvoid;
import JRPC.clnt_create;
import JRPC.clnt_generic;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Holds no fields of its own beyond static constants; every instance method goes through the
 * client inherited from clnt_create, so one instance serves all procedures of the program.
 */
public class qbrpc extends clnt_create {
  // /////////////////////////////////////////////////////////////////////////
  // START: rpc constants
  // /////////////////////////////////////////////////////////////////////////
  // Constants
  public static final int QAPI_SIZE_WWPN = 8;
  public static final int QAPI_SIZE_WWNN = 8;
  public static final int QAPI_SIZE_WWLUN = 32;
  public static final int QAPI_SIZE_FC_PORT_ID = 4;
  public static final int QAPI_SIZE_RESERVED = 32;
  public static final int QAPI_SIZE_IP_ADDR = 4;
  public static final int QAPI_SIZE_IPV6_ADDR = 16;
  public static final int QAPI_SIZE_MAX_ISCSI_NAME = 256;
  public static final int QAPI_SIZE_MAX_ISCSI_ALIAS = 256;
  public static final int QAPI_SIZE_MAX_VENDOR_ID = 8;
  public static final int QAPI_SIZE_MAX_PRODUCT_ID = 16;
  public static final int QAPI_SIZE_MAX_REVISION_LEVEL = 4;
  public static final int QAPI_SIZE_MAX_SERIAL_NUMBER = 32;
  public static final int QAPI_SIZE_MAX_USER_NAME = 128;
  public static final int QAPI_SIZE_MAX_PASSWORD = 128;
  public static final int QAPI_SIZE_HEADER_RESERVED = 32;
  public static final int QAPI_SIZE_STATUS_RESERVED = 16;
  public static final int QAPI_SIZE_MAX_STATUS = 16;
  public static final int QAPI_SIZE_DATA_CHUNK = 1024;
  public static final int QAPI_SIZE_PRODUCT_NAME = 64;
  public static final int QAPI_SIZE_SYMBOLIC_NAME = 64;
  public static final int QAPI_SIZE_SERIAL_NUMBER = 64;
  public static final int QAPI_SIZE_VERSION_NUMBER = 16;
  public static final int QAPI_SIZE_PORT_ID = 4;
  public static final int QAPI_SIZE_MAX_KEY = 1024;
  public static final int QAPI_SIZE_MAC_ADDR = 6;
  public static final int QAPI_SIZE_MAX_SFP_DATA = 128;
  public static final int QAPI_SIZE_MAX_LOG_ENTRIES = 1024;
  public static final int QAPI_SIZE_MAX_BUILD_DATE = 64;
  public static final int QAPI_SIZE_CHAP_SECRET = 100;
  public static final int QAPI_COUNT_MAX_NUMBER_FC_PORT = 32;
  /**
   * Status codes, with 0 as success. No constant is named for 2, so a reply carrying 2 matches
   * none of the names below.
   */
  public static final int QAPI_STATUS_OK = 0;
  public static final int QAPI_STATUS_RESOURCE_LOCKED = 1;
  public static final int QAPI_STATUS_FAILED_SECURITY_CHECK = 3;
  public static final int QAPI_STATUS_NULL_MEMORY = 4;
  public static final int QAPI_STATUS_MEM_ALLOCATION_ERROR = 5;
  public static final int QAPI_STATUS_ERROR = 6;
  public static final int QAPI_STATUS_GET_ISNS_ERROR = 7;
  public static final int QAPI_STATUS_INVALID_SEQUENCE_NUMBER = 8;
  public static final int QAPI_STATUS_INVALID_IPADDRESS = 9;
  public static final int QAPI_STATUS_INVALID_PORT_NUMBER = 10;
  public static final int QAPI_STATUS_INVALID_SUBNET_MASK = 11;
  public static final int QAPI_STATUS_INVALID_GATEWAY_ADDRESS = 12;
  public static final int QAPI_STATUS_INVALID_PASSWORD = 13;
  public static final int QAPI_STATUS_SETPASSWORD_ERROR = 14;
  
  /**
   * The status codes continue from 15 to 19 with no gap after QAPI_STATUS_SETPASSWORD_ERROR at 14.
   */
  public static final int QAPI_STATUS_REBOOT_REQUIRED = 15;
  public static final int QAPI_STATUS_NTP_UNKNOWN_ERR = 16;
  public static final int QAPI_STATUS_NTP_SERVER_NOT_FOUND = 17;
  public static final int QAPI_STATUS_CMD_NOT_SUPPORTED = 18;
  public static final int QAPI_STATUS_FW_UPGRADE_NOT_COMPLETE = 19;
  
  /**
   * One address-mode selector, not a bit set: 3 means RARP and is not DHCP (1) combined with BOOTP
   * (2), and 0 turns DHCP off.
   */
  public static final int QAPI_ENABLE_DHCP = 1;
  public static final int QAPI_DISABLE_DHCP = 0;
  public static final int QAPI_ENABLE_BOOTP = 2;
  public static final int QAPI_ENABLE_RARP = 3;
  /**
   * Add and remove LUN masks reuse the on/off pattern: 1 enables or adds, 0 disables or removes
   * (see QAPI_ADD_LUN_MASK below).
   */
  public static final int QAPI_ENABLE_LUN_MASK = 1;
  public static final int QAPI_DISABLE_LUN_MASK = 0;
  /**
   * Numeric OS types start at 1, so 0 has no name; both Linux codes 2 and 3 pair with the single
   * display string QAPI_OS_TYPE_LINUX below.
   */
  public static final int QAPI_LUN_MAP_OS_TYPE_WIN2K3 = 1;
  public static final int QAPI_LUN_MAP_OS_TYPE_LINUX24 = 2;
  public static final int QAPI_LUN_MAP_OS_TYPE_LINUX26 = 3;
  public static final int QAPI_LUN_MAP_OS_TYPE_HPUX = 4;
  public static final int QAPI_LUN_MAP_OS_TYPE_AIX = 5;
  public static final int QAPI_LUN_MAP_OS_TYPE_NETWARE = 6;
  public static final int QAPI_LUN_MAP_OS_TYPE_SOLARIS = 7;
  
  /**
   * Display strings for the OS types above; the mapping from code to string is left to callers,
   * since no method here converts between them.
   */
  public static final String QAPI_OS_TYPE_WIN2K3 = "MS Windows";
  public static final String QAPI_OS_TYPE_LINUX = "Linux";
  public static final String QAPI_OS_TYPE_HPUX = "HPUX";
  public static final String QAPI_OS_TYPE_AIX = "AIX";
  public static final String QAPI_OS_TYPE_NETWARE = "Netware";
  public static final String QAPI_OS_TYPE_SOLARIS = "Solaris";
  
  /**
   * Operational states 0 to 3 form one enumeration, so each value excludes the others.
   */
  public static final int QAPI_OPERATIONAL_STATUS_UNAVAIL = 0;
  public static final int QAPI_OPERATIONAL_STATUS_LOGGED_IN = 1;
  public static final int QAPI_OPERATIONAL_STATUS_LOGGED_OUT = 2;
  public static final int QAPI_OPERATIONAL_STATUS_RECOVERY = 3;
  /**
   * Link status uses 1 for up and 0 for down, the opposite order from the DHCP pair above where 0
   * means disable.
   */
  public static final int QAPI_LINK_STATUS_UP = 1;
  public static final int QAPI_LINK_STATUS_DOWN = 0;
  /**
   * Alarm values 1 and 2 are distinct powers of two, so both can be combined as 3 if a field
   * carries them as bits.
   */
  public static final int QAPI_ALARM_OVER_TEMP = 1;
  public static final int QAPI_ALARM_POWER_FAIL = 2;
  /**
   * Hardware failure bits 512, 1024 and 2048 share values with QAPI_LOG_CHANGED and
   * QAPI_FW_CHANGED below, so a mask must be tested against the constant set that belongs to its
   * field.
   */
  public static final int QAPI_HW_STATUS_FC_PORT_FAILURE = 512;
  public static final int QAPI_HW_STATUS_IS_PORT_FAILURE = 1024;
  public static final int QAPI_HW_STATUS_MEMORY_FAILURE = 2048;
  public static final int QAPI_DISCOVERY_METHOD_NAME_SERVER = 0;
  public static final int QAPI_DISCOVERY_METHOD_LOG_IN = 1;
  /**
   * True and enabled are -1, all bits set, rather than 1, so a test written as value == 1 never
   * matches these flags; compare against QAPI_FLAG_FALSE (0) or the -1 constants instead.
   */
  public static final int QAPI_FLAG_TRUE = -1;
  public static final int QAPI_FLAG_FALSE = 0;
  public static final int QAPI_FLAG_ENABLED = -1;
  public static final int QAPI_FLAG_DISABLED = 0;
  /**
   * Four connection options from 0 to 3, where the preferred variants fall back to the other mode;
   * compare the two-value QAPI_CONNECTION_MODE_* pair further down, which shares 0 and 1 with the
   * first two options here.
   */
  public static final int QAPI_CONNECT_OPT_LOOP_ONLY = 0;
  public static final int QAPI_CONNECT_OPT_P2P_ONLY = 1;
  public static final int QAPI_CONNECT_OPT_LOOP_PREFERRED = 2;
  public static final int QAPI_CONNECT_OPT_P2P_PREFERRED = 3;
  /**
   * Protocol selectors: 0 for FC, 1 for iSCSI and 2 for TOE.
   */
  public static final int QAPI_PROTOCOL_FC = 0;
  public static final int QAPI_PROTOCOL_ISCSI = 1;
  public static final int QAPI_PROTOCOL_TOE = 2;
  public static final int QAPI_PORTAL_0 = 0;
  public static final int QAPI_PORTAL_1 = 1;
  /**
   * Only clear text has a named encryption value, and it is 0.
   */
  public static final int QAPI_ENCRYPTION_CLEAR_TEXT = 0;
  /**
   * Log detail levels 0 to 3, a separate scale from the 1-to-5 QAPI_LOGLEVEL_* severities below.
   */
  public static final int QAPI_LOG_LEVEL_EXEPTIONS_ONLY = 0;
  public static final int QAPI_LOG_LEVEL_MORE = 1;
  public static final int QAPI_LOG_LEVEL_MUCH_MORE = 2;
  public static final int QAPI_LOG_LEVEL_BUNCH_MORE = 3;
  /**
   * Bridge modes 0 to 2 form one enumeration.
   */
  public static final int QAPI_BRIDGE_MODE_NORMAL = 0;
  public static final int QAPI_BRIDGE_MODE_TRANSPARENT = 1;
  public static final int QAPI_BRIDGE_MODE_ENCAP_FC = 2;
  /**
   * FC link rates use the gigabit figure itself as the value (1, 2, 4) and 0 for auto, so the
   * value can be read directly as a speed.
   */
  public static final int QAPI_LINK_RATE_1_GB = 1;
  public static final int QAPI_LINK_RATE_2_GB = 2;
  public static final int QAPI_LINK_RATE_4_GB = 4;
  public static final int QAPI_LINK_RATE_AUTO = 0;
  /**
   * iSCSI link rates are ordinals rather than speeds: 3 stands for 1000 Mbps, and 0 again means
   * auto.
   */
  public static final int QAPI_ISCSI_LINK_RATE_10_MBPS = 1;
  public static final int QAPI_ISCSI_LINK_RATE_100_MBPS = 2;
  public static final int QAPI_ISCSI_LINK_RATE_1000_MBPS = 3;
  public static final int QAPI_ISCSI_LINK_RATE_AUTO = 0;
  /**
   * Shared "unknown" rate value 5, which lies outside both rate sets above.
   */
  public static final int QAPI_UNKNOWN_LINK_RATE = 5;
  /**
   * Duplex capability values 1 and 2 are distinct bits, so a port able to do both would report 3.
   */
  public static final int QAPI_HALF_DUPLEX_CAPAB = 1;
  public static final int QAPI_FULLDUPLEX_CAPAB = 2;
  /**
   * Change-notification bits, one power of two each from 1 up to 16777216 (bit 24). A combined
   * mask is their OR; for example, password plus log changes is 4 | 512 = 516, and testing (mask &
   * QAPI_LOG_CHANGED) != 0 picks out one of them.
   */
  public static final int QAPI_BASIC_BRIDGE_INFO_CHANGED = 1;
  public static final int QAPI_ADVANCED_BRIDGE_INFO_CHANGED = 2;
  public static final int QAPI_PASSWORD_CHANGED = 4;
  public static final int QAPI_BRIDGE_MGMT_CHANGED = 8;
  public static final int QAPI_BASIC_ISCSI_INFO_CHANGED = 16;
  public static final int QAPI_ADVANCED_ISCSI_INFO_CHANGED = 32;
  public static final int QAPI_ISNS_ISCSI_INFO_CHANGED = 64;
  public static final int QAPI_BASIC_FC_INFO_CHANGED = 128;
  public static final int QAPI_ADVANCED_FC_INFO_CHANGED = 256;
  public static final int QAPI_LOG_CHANGED = 512;
  public static final int QAPI_FW_CHANGED = 1024;
  public static final int QAPI_TARGET_MAP_CHANGED = 2048;
  public static final int QAPI_UNMAPTARGET_CHANGED = 4096;
  public static final int QAPI_LUNMASK_CHANGED = 8192;
  public static final int QAPI_FCTARGET_CHANGED = 16384;
  public static final int QAPI_ISCSITARGET_CHANGED = 32768;
  public static final int QAPI_FCLUN_CHANGED = 65536;
  public static final int QAPI_ISCSILUN_CHANGED = 131072;
  public static final int QAPI_FCINITIATOR_CHANGED = 262144;
  public static final int QAPI_ISCSIINITIATOR_CHANGED = 524288;
  /**
   * The five reserved change bits continue the same doubling, so the whole set fits in bits 0
   * through 24 of an int with no sign-bit use.
   */
  public static final int QAPI_RESERVEDINFO1_CHANGED = 1048576;
  public static final int QAPI_RESERVEDINFO2_CHANGED = 2097152;
  public static final int QAPI_RESERVEDINFO3_CHANGED = 4194304;
  public static final int QAPI_RESERVEDINFO4_CHANGED = 8388608;
  public static final int QAPI_RESERVEDINFO5_CHANGED = 16777216;
  /**
   * Position markers: 0 names the first entry and -1 the last, so -1 is a sentinel here, not a
   * count.
   */
  public static final int QAPI_POSITION_FIRST = 0;
  public static final int QAPI_POSITION_LAST = -1;
  /**
   * Image selectors: 0 for primary, 1 for secondary.
   */
  public static final int QAPI_IMAGE_PRIMARY = 0;
  public static final int QAPI_IMAGE_SECONDARY = 1;
  /**
   * Direction of a LUN mask update: 1 adds the mask and 0 removes it.
   */
  public static final int QAPI_ADD_LUN_MASK = 1;
  public static final int QAPI_REMOVE_LUN_MASK = 0;
  /**
   * List length and text size limits, counted in entries and characters as their names state; the
   * class itself never checks them.
   */
  public static final int QAPI_SIZE_DATA_CHUNK_LIST_LENGTH = 256;
  public static final int QAPI_SIZE_LOG_DATA_TEXT = 56;
  /**
   * FC and iSCSI port limits are both 32, matching QAPI_COUNT_MAX_NUMBER_FC_PORT above.
   */
  public static final int QAPI_FC_MAX_PORTS = 32;
  public static final int QAPI_IS_MAX_PORTS = 32;
  /**
   * Diagnostic selection bits, one per test, combinable with OR; for example, FC POST plus iSCSI
   * internal loopback is 0x0002 | 0x0020 = 0x0022.
   */
  public static final int QAPI_DIAG_FC_SRAM_TEST_BIT = 0x0001;
  public static final int QAPI_DIAG_FC_POST_BIT = 0x0002;
  public static final int QAPI_DIAG_FC_EXTERNAL_LOOPBACK_BIT = 0x0004;
  public static final int QAPI_DIAG_ISCSI_SRAM_TEST_BIT = 0x0008;
  public static final int QAPI_DIAG_ISCSI_DRAM_TEST_BIT = 0x0010;
  public static final int QAPI_DIAG_ISCSI_INTERNAL_LOOPBACK_BIT = 0x0020;
  public static final int QAPI_DIAG_ISCSI_EXTERNAL_LOOPBACK_BIT = 0x0040;
  /**
   * Diagnostic command codes, a separate numbering from the bits above. Some values coincide, such
   * as QAPI_FC_POST at 2 and the POST bit at 0x0002, but others do not: the iSCSI SRAM bit is
   * 0x0008 while its code is 6. The two sets cannot be swapped.
   */
  public static final int QAPI_DIAG_FC_SRAM_TEST = 17;
  public static final int QAPI_FC_POST = 2;
  public static final int QAPI_FC_EXTERNAL_LOOPBACK = 4;
  public static final int QAPI_ISCSI_SRAM_TEST = 6;
  public static final int QAPI_ISCSI_ISCSI_DRAM_TEST = 7;
  public static final int QAPI_ISCSI_INTERNAL_LOOPBACK = 8;
  public static final int QAPI_ISCSI_EXTERNAL_LOOPBACK = 9;
  /**
   * Overall diagnostic results 0 to 5, with 0 meaning the run passed.
   */
  public static final int QAPI_DIAG_OK = 0;
  public static final int QAPI_DIAG_INVALID_SRAM = 1;
  public static final int QAPI_DIAG_FAIL_REBOOT = 2;
  public static final int QAPI_DIAG_INVALID_NVRAM = 3;
  public static final int QAPI_DIAG_INVALID_DRAM = 4;
  public static final int QAPI_POST_FAILED = 5;
  /**
   * FC loopback result codes, starting again from 0 for success.
   */
  public static final int QAPI_DIAG_FC_RST_OK = 0;
  public static final int QAPI__DIAG_FC_RST_INVALID_PARAM = 1;
  public static final int QAPI_DIAG_FC_RST_LOOP_DOWN = 2;
  public static final int QAPI_FC_RST_DATA_CMP_ERR = 3;
  /**
   * iSCSI loopback result codes from 0 to 4, with their own 0 for success.
   */
  public static final int QAPI_DIAG_IS_RST_OK = 0;
  public static final int QAPI_DIAG_IS_RST_NO_DATA = 1;
  public static final int QAPI_DIAG_IS_RST_DATA_CMP_FAILED = 2;
  public static final int QAPI_DIAG_IS_RST_DMA_ERR = 3;
  public static final int QAPI_DIAG_IS_RST_SYS_RESOURCE_ERR = 4;
  /**
   * LUN and port state values: 2 marks a reserved LUN, and online and offline are 1 and 0.
   */
  public static final int QAPI_LUN_RESERVED = 2;
  public static final int QAPI_ONLINE_STATE = 1;
  public static final int QAPI_OFFLINE_STATE = 0;
  public static final int QAPI_CONNECTION_MODE_LOOP = 0;
  public static final int QAPI_CONNECTION_MODE_P2P = 1;
  /**
   * Inclusive bounds for a target TCP port, 1024 to 65535, so the well-known range below 1024 is
   * excluded.
   */
  public static final int QAPI_MIN_TARGET_TCP_PORTNO = 1024;
  public static final int QAPI_MAX_TARGET_TCP_PORTNO = 65535;
  /**
   * MTU bounds from 582 to 16384; like the other ranges here they are constants only and no method
   * in this class applies them.
   */
  public static final int QAPI_MIN_MTU_SIZE = 582;
  public static final int QAPI_MAX_MTU_SIZE = 16384;
  /**
   * TCP window bounds from 8192 to 32768, which is 8 KiB to 32 KiB.
   */
  public static final int QAPI_MIN_TCP_WINDOW_SIZE = 8192;
  public static final int QAPI_MAX_TCP_WINDOW_SIZE = 32768;
  /**
   * First-burst bounds run from 512 to 32768, while burst bounds run from 512 to 262144, so a
   * first burst has the lower ceiling.
   */
  public static final int QAPI_MIN_FIRSTBURST_LENGTH = 512;
  public static final int QAPI_MAX_FIRSTBURST_LENGTH = 32768;
  public static final int QAPI_MIN_BURST_LENGTH = 512;
  public static final int QAPI_MAX_BURST_LENGTH = 262144;
  /**
   * Log buffer size of 32768, the same figure as the TCP window and first-burst maxima.
   */
  public static final int QAPI_LOG_BUFFER_SIZE = 32768;
  /**
   * Event log entry types 1 to 4, one per kind of payload: event, time, string or data.
   */
  public static final int QAPI_EVENTLOG_TYPE_EVENT = 1;
  public static final int QAPI_EVENTLOG_TYPE_TIME = 2;
  public static final int QAPI_EVENTLOG_TYPE_STR = 3;
  public static final int QAPI_EVENTLOG_TYPE_DATA = 4;
  /**
   * Module display names; QAPI_LOG_MODULE_UNKNOWN is the fallback for entries that match no
   * module.
   */
  public static final String QAPI_LOG_MODULE_BR = "BridgeApp";
  public static final String QAPI_LOG_MODULE_IS = "QL4022";
  public static final String QAPI_LOG_MODULE_FC = "QL2322";
  public static final String QAPI_LOG_MODULE_UA = "UserApp";
  public static final String QAPI_LOG_MODULE_SYSTEM = "System";
  public static final String QAPI_LOG_MODULE_UNKNOWN = "UNKNOWN";
  /**
   * Severities from 1 for error to 4 for trace, with 5 for unknown, so a larger number means less
   * severe.
   */
  public static final int QAPI_LOGLEVEL_ERROR = 1;
  public static final int QAPI_LOGLEVEL_WARNING = 2;
  public static final int QAPI_LOGLEVEL_INFO = 3;
  public static final int QAPI_LOGLEVEL_TRACE = 4;
  public static final int QAPI_LOGLEVEL_UNKNOWN = 5;
  /**
   * Module identifiers are plain codes (1, 2, 3, 4, 7), not bits, so they must not be OR-ed; use
   * the *_MODULE_MASK values below for filters.
   */
  public static final int QAPI_BRAPPMOD = 1;
  public static final int QAPI_ISCSIMOD = 2;
  public static final int QAPI_FCMOD = 3;
  public static final int QAPI_UAPP = 4;
  public static final int QAPI_SYSTEM = 7;
  /**
   * Module filter bits, one power of two per module; selecting the BridgeApp and QL4022 modules
   * gives 1 | 4 = 5.
   */
  public static final int QAPI_BRIDGEAPP_MODULE_MASK = 1;
  public static final int QAPI_QL2322_MODULE_MASK = 2;
  public static final int QAPI_QL4022_MODULE_MASK = 4;
  public static final int QAPI_USERAPP_MODULE_MASK = 8;
  public static final int QAPI_UNKNOWN_MODULE_MASK = 16;
  /**
   * FRU restore scope: 1 for all data, 2 for part of it.
   */
  public static final int QAPI_RESTORE_ALL_FRUDATA = 1;
  public static final int QAPI_RESTORE_PARTIAL_FRUDATA = 2;
  /**
   * Address family selector: 0 for IPv4 and 1 for IPv6, matching QAPI_SIZE_IP_ADDR (4) and
   * QAPI_SIZE_IPV6_ADDR (16) above.
   */
  public static final int QAPI_ADDRESS_TYPE_IPV4 = 0;
  public static final int QAPI_ADDRESS_TYPE_IPV6 = 1;

  // /////////////////////////////////////////////////////////////////////////
  // END: Constants
  // /////////////////////////////////////////////////////////////////////////

  // /////////////////////////////////////////////////////////////////////////
  // START: API
  // /////////////////////////////////////////////////////////////////////////
  public static final int QLBRIDGERPCSERVER = 351514; // iSCSI Bridge API program number
  /**
   * Every constructor below passes these two values to the base class, so every call made by this
   * object targets this program number at this version.
   */
  public static final int QLBRIDGERPCSERVERVERS = 1; // iSCSI Bridge API  version number

  /**
   * Hands the transport string to the base class unchanged; how it is interpreted and which errors
   * it raises are left to clnt_create.
   */
  public qbrpc(InetAddress host, String transport) throws RPCError {
    super(host, qbrpc.QLBRIDGERPCSERVER, qbrpc.QLBRIDGERPCSERVERVERS,
        transport);
  }

  /**
   * Connects on an explicit port instead of letting the base class find one.
   */
  public qbrpc(InetAddress host, int port, String transport)
      throws RPCError {
    // Only a case-insensitive "tcp" gives true here; "udp", a typo or an empty string all give
    // false, and a null transport throws NullPointerException before the base constructor runs.
    super(host, qbrpc.QLBRIDGERPCSERVER, qbrpc.QLBRIDGERPCSERVERVERS, port,
        transport.equalsIgnoreCase("tcp"));
  }

  // Use this constructor to wrap an already configured client.
  public qbrpc(clnt_generic client) {
    // Reuses a client that already exists, so program and version are whatever that client was
    // built with rather than the two constants above.
    super (client);
  }

  // RENNEMEX API specification
  public static final int qapiGetBridgeBasicInfo = 1;
  /**
   * Procedure numbers, one per remote method, running consecutively from 1 to 58; each method
   * below passes exactly one of them to Call, so changing a value redirects that method to a
   * different remote procedure.
   */
  public static final int qapiSetBridgeBasicInfo = 2;
  public static final int qapiGetBridgeAdvancedInfo = 3;
  public static final int qapiSetBridgeAdvancedInfo = 4;
  public static final int qapiSetPassword = 5;
  public static final int qapiConfigureSecurity = 6;
  public static final int qapiGetMgmIntfcParams = 7;
  public static final int qapiSetMgmIntfcParams = 8;
  public static final int qapiGetIscsiInterfaceParameters = 9;
  public static final int qapiSetIscsiInterfaceParams = 10;
  public static final int qapiGetIscsiIntfcAdvParams = 11;
  public static final int qapiSetIscsiIntfcAdvParams = 12;
  public static final int qapiGetIsnsParams = 13;
  public static final int qapiSetIsnsParams = 14;
  public static final int qapiGetFcInterfaceParams = 15;
  public static final int qapiSetFcInterfaceParams = 16;
  public static final int qapiGetFcIntfcAdvParams = 17;
  public static final int qapiSetFcIntfcAdvParams = 18;
  public static final int PqapiGetFcSfpInfo = 19;
  public static final int qapiGetLog = 20;
  public static final int qapiClearLog = 21;
  public static final int qapiGetFwImage = 22;
  public static final int qapiWriteFwImage = 23;
  public static final int qapiGetStatistics = 24;
  public static final int qapiGetInitiatorList = 25;
  public static final int qapiDiscoverTargets = 26;
  public static final int qapiGetTargetList = 27;
  public static final int qapiGetLunList = 28;
  public static final int qapiGetPresentedTargetList = 29;
  public static final int qapiMapTargetDevice = 30;
  public static final int qapiUnMapTarget = 31;
  public static final int qapiGetLunMask = 32;
  public static final int qapiSetLunMask = 33;
  public static final int qapiBeaconRequest = 34;
  public static final int qapiSetDiagParams = 35;
  public static final int qapiExecuteDiagCmd = 36;
  public static final int qapiGetDiagStatus = 37;
  public static final int qapiGetDiagLogs = 38;
  public static final int qapiGetBridgeStatus = 39;
  public static final int qapiReboot = 40;
  public static final int qapiResetFactoryDefaults = 41;
  public static final int qapiSetFruData = 42;
  public static final int qapiGetFruData = 43;
  public static final int qapiGetOemManufacturingData = 44;
  public static final int qapiSetOemManufacturingData = 45;
  public static final int qapiUnPackImage = 46;
  public static final int qapiCleanImage = 47;
  public static final int qapiGetIscsiPortStats = 48;
  public static final int qapiVerifyPassword = 49;
  public static final int qapiAddModifyInitiator = 50;
  public static final int qapiRemoveInitiator = 51;
  /**
   * From here the hex comments give the same numbers in base 16, 52 to 58 being 0x34 to 0x3A.
   */
  public static final int qapiSetPresentedTargetChapInfo = 52; // 0x34
  public static final int qapiSetClientStorageData = 53; // 0x35
  public static final int qapiGetClientStorageData = 54; // 0x36
  public static final int qapiSetLogData = 55; // 0x37
  public static final int qapiRemoveTarget = 56; // 0x38
  public static final int qapiSetNtpParams = 57; // 0x39
  public static final int qapiGetNtpParams = 58; // 0x3A

  /**
   * Takes no input, so an XDRvoid stands in for the argument. The fresh result object is the one
   * returned, so whatever Call writes into it is what the caller gets. If Call throws RPCError or
   * IOException, nothing is returned and the exception reaches the caller unchanged.
   */
  public pqapiBridgeInfo_t qapiGetBridgeBasicInfo_1 () throws RPCError, IOException {
    XDRvoid arg_ref = new XDRvoid ();
    pqapiBridgeInfo_t retval = new pqapiBridgeInfo_t ();
    GetClient ().Call (qbrpc.qapiGetBridgeBasicInfo, arg_ref, (XDRType) retval);
    return retval;
  }

  public pqapiStatus_t qapiSetBridgeBasicInfo_1 (QAPI_BRIDGE_INFO arg) throws RPCError, IOException {
    // The caller's structure is sent as is, without a copy, so it must be filled in before the
    // call; the reply comes back as a status object and not as an updated structure.
    QAPI_BRIDGE_INFO arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiSetBridgeBasicInfo, (XDRType) arg_ref,
                        (XDRType) retval);
    return retval;
  }

  /**
   * Same shape as the basic-info getter, but with procedure 3 and a different result type; the
   * fully qualified JRPC.RPCError in the throws clause names the same imported class.
   */
  public pqapiBridgeAdvancedInfo_t qapiGetBridgeAdvancedInfo_1 ()
                                             throws JRPC.RPCError, IOException {
    XDRvoid arg_ref = new XDRvoid ();
    pqapiBridgeAdvancedInfo_t retval = new pqapiBridgeAdvancedInfo_t ();
    GetClient ().Call (qbrpc.qapiGetBridgeAdvancedInfo,
                        (XDRType) arg_ref, (XDRType) retval);
    return retval;
  }

  /**
   * Counterpart of the getter above: the advanced-info structure goes out and only a pqapiStatus_t
   * comes back.
   */
  public pqapiStatus_t qapiSetBridgeAdvancedInfo_1 (QAPI_BRIDGE_ADVANCED_INFO arg) throws JRPC.RPCError, IOException {
    QAPI_BRIDGE_ADVANCED_INFO arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiSetBridgeAdvancedInfo,
                        (XDRType) arg_ref, (XDRType) retval);
    return retval;
  }

  /**
   * Sends a QAPI_SECURITY_UPDATE, the same argument type that qapiReboot_1 and
   * qapiVerifyPassword_1 take, so one object shape serves all three procedures; only the procedure
   * number tells the server which action is meant.
   */
  public pqapiStatus_t qapiSetPassword_1 (QAPI_SECURITY_UPDATE arg)
                                       throws RPCError, IOException {
    QAPI_SECURITY_UPDATE arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiSetPassword,
                        (XDRType) arg_ref, (XDRType) retval);
    return retval;
  }


  /**
   * Follows the same pattern with a QAPI_SECURITY_CONFIG argument and procedure 6.
   */
  public pqapiStatus_t qapiConfigureSecurity_1 (QAPI_SECURITY_CONFIG arg)
                                         throws RPCError, IOException {
    QAPI_SECURITY_CONFIG arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiConfigureSecurity, (XDRType)arg_ref,
                        (XDRType)retval);
    return retval;
  }

  /**
   * Takes no input; a new result object is made on each call, so results from earlier calls are
   * never overwritten.
   */
  public pqapiMgmtIntfcParams_t qapiGetMgmIntfcParams_1 () throws RPCError, IOException	{
    XDRvoid arg_ref = new XDRvoid ();
    pqapiMgmtIntfcParams_t retval = new pqapiMgmtIntfcParams_t ();
    GetClient ().Call (qbrpc.qapiGetMgmIntfcParams, (XDRType)arg_ref,
                        (XDRType)retval);
    return retval;
  }

  /**
   * Sends the management interface structure as is and returns only a status.
   */
  public pqapiStatus_t qapiSetMgmIntfcParams_1 (QAPI_MANAGEMENT_INTERFACE_PARAMS arg) throws RPCError, IOException	{
    QAPI_MANAGEMENT_INTERFACE_PARAMS arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiSetMgmIntfcParams, (XDRType)arg_ref,
                        (XDRType)retval);
    return retval;
  }

  /**
   * Starts the int-argument pattern: the plain int is boxed in an XDRint so it can be encoded. The
   * value goes out unchanged, so passing 0 sends 0, and no range check is made here.
   */
  public pqapiIscsiParams_t qapiGetIscsiInterfaceParameters_1 (int arg)
                                   throws RPCError, IOException {
    XDRint arg_ref = new XDRint ();
    arg_ref.value = arg;
    pqapiIscsiParams_t retval = new pqapiIscsiParams_t ();
    GetClient ().Call (qbrpc.qapiGetIscsiInterfaceParameters,
                        (XDRType)arg_ref, (XDRType)retval);
    return retval;
  }	

  /**
   * Mirror of the getter above, except that any selector must already be inside the
   * QAPI_ISCSI_PARAMS object, since no separate int is sent.
   */
  public pqapiStatus_t qapiSetIscsiInterfaceParams_1 (QAPI_ISCSI_PARAMS arg) throws RPCError, IOException	{
    QAPI_ISCSI_PARAMS arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiSetIscsiInterfaceParams,
                        (XDRType)arg_ref, (XDRType)retval);
    return retval;
  }

  /**
   * Same int-in, structure-out shape as qapiGetIscsiInterfaceParameters_1, with procedure 11.
   */
  public pqapiIscsiAdvParams_t qapiGetIscsiIntfcAdvParams_1 (int arg)
    throws RPCError, IOException {
    XDRint arg_ref = new XDRint ();
    arg_ref.value = arg;
    pqapiIscsiAdvParams_t retval = new pqapiIscsiAdvParams_t ();
      GetClient ().Call (qbrpc.qapiGetIscsiIntfcAdvParams,
                            (XDRType)arg_ref, (XDRType)retval);
    return retval;
  }	

  /**
   * Sends the advanced iSCSI structure and returns a status.
   */
  public pqapiStatus_t qapiSetIscsiIntfcAdvParams_1 (QAPI_ISCSI_ADVANCED_PARAMS arg) throws RPCError, IOException {
    QAPI_ISCSI_ADVANCED_PARAMS arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiSetIscsiIntfcAdvParams,
                        (XDRType)arg_ref, (XDRType)retval);
    return retval;
  }

  /**
   * The int argument is boxed in an XDRint exactly as in the other getters; the reply is decoded
   * into a new pqapiIsnsParams_t.
   */
  public pqapiIsnsParams_t qapiGetIsnsParams_1 (int arg) throws RPCError, IOException {
    XDRint arg_ref = new XDRint ();
    arg_ref.value = arg;
    pqapiIsnsParams_t retval = new pqapiIsnsParams_t ();
    GetClient ().Call (qbrpc.qapiGetIsnsParams, (XDRType)arg_ref,
                        (XDRType) retval);
    return retval;
  }

  /**
   * Sends the iSNS structure unchanged and returns only a status.
   */
  public pqapiStatus_t qapiSetIsnsParams_1 (QAPI_ISNS_PARAMS arg) throws RPCError, IOException {
    QAPI_ISNS_PARAMS arg_ref = arg;		
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiSetIsnsParams, (XDRType)arg_ref,
                        (XDRType)retval);
    return retval;
  }

  /**
   * Int-argument getter for the FC interface structure, procedure 15.
   */
  public pqapiFcParams_t qapiGetFcInterfaceParams_1 (int arg) throws RPCError, IOException {
    XDRint arg_ref = new XDRint ();
    arg_ref.value = arg;
    pqapiFcParams_t retval = new pqapiFcParams_t ();
    GetClient ().Call (qbrpc.qapiGetFcInterfaceParams,
                        (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }
  /**
   * Sends the caller's FC structure by reference and returns a status.
   */
  public pqapiStatus_t qapiSetFcInterfaceParams_1 (QAPI_FC_PARAMS arg) throws RPCError, IOException {
    QAPI_FC_PARAMS arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiSetFcInterfaceParams,
                        (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }

  /**
   * Int-argument getter, procedure 17.
   */
  public pqapiFcAdvParams_t qapiGetFcIntfcAdvParams_1 (int arg) throws RPCError, IOException	{
    XDRint arg_ref = new XDRint ();
    arg_ref.value = arg;
    pqapiFcAdvParams_t retval = new pqapiFcAdvParams_t ();
    GetClient ().Call (qbrpc.qapiGetFcIntfcAdvParams,
                        (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }

  /**
   * Sends the FC advanced structure and returns a status.
   */
  public pqapiStatus_t qapiSetFcIntfcAdvParams_1 (QAPI_FC_ADVANCED_PARAMS arg) throws RPCError, IOException {

    QAPI_FC_ADVANCED_PARAMS arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiSetFcIntfcAdvParams,
                        (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }


  /**
   * Uses the PqapiGetFcSfpInfo constant, spelled with a capital P, for procedure 19; the int is
   * boxed the same way as in the other getters.
   */
  public pqapiFcSfpInfo_t PqapiGetFcSfpInfo_1 (int arg) throws RPCError, IOException {
    XDRint arg_ref = new XDRint ();
    arg_ref.value = arg;
    pqapiFcSfpInfo_t retval = new pqapiFcSfpInfo_t ();
    GetClient ().Call (qbrpc.PqapiGetFcSfpInfo,
                        (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }


  /**
   * Takes a QAPI_GET_LOG_DATA request and returns a log data object instead of a status. This is
   * the only method that omits the XDRType cast on the result, so the call compiles only because
   * pqapiLogData_t fits Call's result parameter as declared.
   */
  public pqapiLogData_t qapiGetLog_1 (QAPI_GET_LOG_DATA arg)  
    throws RPCError, IOException
  {
    QAPI_GET_LOG_DATA arg_ref = arg;
    pqapiLogData_t retval = new pqapiLogData_t ();
    this.GetClient ().Call (qbrpc.qapiGetLog, (XDRType)arg_ref, retval);
    return retval;
  }

  /**
   * Sends a QAPI_CLEAR_LOG_DATA and returns a status.
   */
  public pqapiStatus_t qapiClearLog_1 (QAPI_CLEAR_LOG_DATA arg)
                                throws RPCError, IOException	{
    QAPI_CLEAR_LOG_DATA arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiClearLog, (XDRType)arg_ref,
                        (XDRType) retval);
    return retval;
  }

  /**
   * QAPI_FLASH_DATA is the argument type for four procedures (22, 23, 42 and 43), so the procedure
   * number alone decides whether firmware or FRU data is read or written; here it reads firmware
   * into a pqapiFirmwareImage_t.
   */
  public pqapiFirmwareImage_t qapiGetFwImage_1 (QAPI_FLASH_DATA arg)
                               throws RPCError, IOException	{
    QAPI_FLASH_DATA arg_ref = arg;
    pqapiFirmwareImage_t retval = new pqapiFirmwareImage_t ();
    GetClient ().Call (qbrpc.qapiGetFwImage, (XDRType)arg_ref,
                        (XDRType) retval);
      
    return retval;
  }

  /**
   * Same argument type as the read above but procedure 23, and the reply is only a status.
   */
  public pqapiStatus_t qapiWriteFwImage_1 (QAPI_FLASH_DATA arg)
                               throws RPCError, IOException	{
    QAPI_FLASH_DATA arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient().Call (qbrpc.qapiWriteFwImage,
                       (XDRType)arg_ref, (XDRType)retval);
    return retval;
  }

  /**
   * Int-argument getter for statistics, procedure 24.
   */
  public pqapiBridgeStatistics_t qapiGetStatistics_1 (int arg)
                                         throws RPCError, IOException {
    XDRint arg_ref = new XDRint ();
    arg_ref.value = arg;
    pqapiBridgeStatistics_t retval = new pqapiBridgeStatistics_t ();
    GetClient ().Call (qbrpc.qapiGetStatistics,
                       (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }	

  /**
   * Int-argument getter for the initiator list, procedure 25.
   */
  public pqapiInitiatorList_t qapiGetInitiatorList_1 (int arg)
                                       throws RPCError, IOException {
    XDRint arg_ref = new XDRint ();
    arg_ref.value = arg;
    pqapiInitiatorList_t retval = new pqapiInitiatorList_t ();
    GetClient ().Call (qbrpc.qapiGetInitiatorList,
                       (XDRType)arg_ref, (XDRType)retval);
    return retval;
  }

  /**
   * Sends a QAPI_DISCOVER_TARGETS and returns only a status, so any discovered targets have to be
   * fetched afterwards with another call such as qapiGetTargetList_1.
   */
  public pqapiStatus_t qapiDiscoverTargets_1 (QAPI_DISCOVER_TARGETS arg) throws RPCError, IOException {
    QAPI_DISCOVER_TARGETS arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiDiscoverTargets,
                        (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }

  /**
   * Int-argument getter for the target list, procedure 27.
   */
  public pqapiTargetList_t qapiGetTargetList_1 (int arg) throws RPCError, IOException {
    XDRint arg_ref = new XDRint ();
    arg_ref.value = arg;
    pqapiTargetList_t retval = new pqapiTargetList_t ();
    GetClient ().Call (qbrpc.qapiGetTargetList,
                       (XDRType)arg_ref, (XDRType)retval);
    return retval;
  }

  /**
   * Takes a QAPI_LIST_OF_TARGETS, the same type qapiRemoveTarget_1 sends, but returns a LUN list
   * instead of a status.
   */
  public pqapiLunList_t qapiGetLunList_1 (QAPI_LIST_OF_TARGETS arg) throws RPCError, IOException {
    QAPI_LIST_OF_TARGETS arg_ref = arg;
    pqapiLunList_t retval = new pqapiLunList_t ();
    GetClient ().Call (qbrpc.qapiGetLunList, (XDRType)arg_ref,
                        (XDRType) retval);
    return retval;
  }
  /**
   * Int-argument getter for presented targets, procedure 29.
   */
  public pqapiPresentedTargetList_t qapiGetPresentedTargetList_1 (int arg) throws RPCError, IOException {
    XDRint arg_ref = new XDRint ();
    arg_ref.value = arg;
    pqapiPresentedTargetList_t retval = new pqapiPresentedTargetList_t ();
    GetClient ().Call (qbrpc.qapiGetPresentedTargetList,
                        (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }
	
  /**
   * Map and unmap send the same QAPI_TARGET_MAP_PARAMS type; only the procedure number, 30 here
   * and 31 below, tells them apart.
   */
  public pqapiStatus_t qapiMapTargetDevice_1 (
    QAPI_TARGET_MAP_PARAMS arg) throws RPCError, IOException {
    QAPI_TARGET_MAP_PARAMS arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiMapTargetDevice,
                       (XDRType)arg_ref, (XDRType)retval);
    return retval;
  }

  /**
   * Unmaps with the same argument shape as qapiMapTargetDevice_1, and returns a status.
   */
  public pqapiStatus_t qapiUnMapTarget_1 (QAPI_TARGET_MAP_PARAMS arg) throws RPCError, IOException {
    QAPI_TARGET_MAP_PARAMS arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiUnMapTarget,
                       (XDRType)arg_ref, (XDRType)retval);
    return retval;
  }
	
  /**
   * Reading and writing a LUN mask both send a QAPI_LUN_MASK; reading returns a pqapiLunMask_t,
   * while writing returns a status.
   */
  public pqapiLunMask_t qapiGetLunMask_1 (QAPI_LUN_MASK arg) throws RPCError, IOException {
    QAPI_LUN_MASK arg_ref = arg;
    pqapiLunMask_t retval = new pqapiLunMask_t ();
    GetClient ().Call (qbrpc.qapiGetLunMask, (XDRType)arg_ref,
                        (XDRType) retval);
    return retval;
  }

  /**
   * Sends the mask through procedure 33; QAPI_ADD_LUN_MASK or QAPI_REMOVE_LUN_MASK above give the
   * 1 or 0 for the direction the caller sets in it.
   */
  public pqapiStatus_t qapiSetLunMask_1 (QAPI_LUN_MASK arg)
                                  throws RPCError, IOException {
    QAPI_LUN_MASK arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiSetLunMask, (XDRType)arg_ref,
                        (XDRType) retval);
    return retval;
  }

  /**
   * Sends a QAPI_BEACON_CONTROL and returns a status.
   */
  public pqapiStatus_t qapiBeaconRequest_1 (QAPI_BEACON_CONTROL arg)
                                        throws RPCError, IOException	{
    QAPI_BEACON_CONTROL arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiBeaconRequest,
                       (XDRType)arg_ref, (XDRType)retval);
    return retval;
  }
  /**
   * Sends diagnostic parameters through procedure 35. Keeping the separate procedures for setting
   * parameters (35), running the command (36) and reading the results (37) apart lets a caller
   * configure, run and then collect.
   */
  public pqapiStatus_t qapiSetDiagParams_1 (QAPI_DIAG_PARAMETERS arg)
                                                throws RPCError, IOException {
    QAPI_DIAG_PARAMETERS arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiSetDiagParams,
                      (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }

  /**
   * Runs a diagnostic command and returns only a status; results come from qapiGetDiagStatus_1.
   */
  public pqapiStatus_t qapiExecuteDiagCmd_1 (QAPI_EXECUTE_DIAG_CMD arg)
                                        throws RPCError, IOException {
    QAPI_EXECUTE_DIAG_CMD arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiExecuteDiagCmd, (XDRType)arg_ref,
                        (XDRType) retval);
    return retval;
  }

  /**
   * Takes no input; returns a pqapiDiagResults_t that callers can compare against the QAPI_DIAG_*
   * result codes.
   */
  public pqapiDiagResults_t qapiGetDiagStatus_1 ()
                                     throws RPCError, IOException {
    XDRvoid arg_ref = new XDRvoid ();
    pqapiDiagResults_t retval = new pqapiDiagResults_t ();
    GetClient ().Call (qbrpc.qapiGetDiagStatus,
                        (XDRType)arg_ref, (XDRType)retval);
    return retval;
  }	

  /**
   * Int-argument getter for diagnostic logs, procedure 38.
   */
  public pqapiDiagLog_t qapiGetDiagLogs_1 (int arg) throws RPCError, IOException {
    XDRint arg_ref = new XDRint ();
    arg_ref.value = arg;
    pqapiDiagLog_t retval = new pqapiDiagLog_t ();
    GetClient ().Call (qbrpc.qapiGetDiagLogs, (XDRType)arg_ref,
                        (XDRType) retval);
    return retval;
  }

  /**
   * Int-argument getter for bridge status, procedure 39.
   */
  public pqapiBridgeStatus_t qapiGetBridgeStatus_1 (int arg) throws RPCError, IOException {
    XDRint arg_ref = new XDRint ();
    arg_ref.value = arg;
    pqapiBridgeStatus_t retval = new pqapiBridgeStatus_t ();
    GetClient ().Call (qbrpc.qapiGetBridgeStatus,
                        (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }

  /**
   * Reboot takes the same QAPI_SECURITY_UPDATE type as the password procedures and returns a
   * status; an RPCError or IOException thrown here reaches the caller like any other failure.
   */
  public pqapiStatus_t qapiReboot_1 (QAPI_SECURITY_UPDATE arg) throws RPCError, IOException {
    QAPI_SECURITY_UPDATE arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiReboot, (XDRType)arg_ref,
                        (XDRType) retval);
    return retval;
  }

  /**
   * Sends a QAPI_FACTORY_DEFAULTS and returns a status.
   */
  public pqapiStatus_t qapiResetFactoryDefaults_1 (QAPI_FACTORY_DEFAULTS arg) throws RPCError, IOException {
    QAPI_FACTORY_DEFAULTS arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiResetFactoryDefaults,
                        (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }

  /**
   * Writes FRU data with a QAPI_FLASH_DATA, procedure 42.
   */
  public pqapiStatus_t qapiSetFruData_1 (QAPI_FLASH_DATA arg) throws RPCError, IOException {
    QAPI_FLASH_DATA arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiSetFruData, (XDRType)arg_ref,
                        (XDRType) retval);
    return retval;
  }

  /**
   * Reads FRU data with the same argument type into a new pqapiFruImage_t.
   */
  public pqapiFruImage_t qapiGetFruData_1 (QAPI_FLASH_DATA arg) throws RPCError, IOException {
    QAPI_FLASH_DATA arg_ref = arg;
    pqapiFruImage_t retval = new pqapiFruImage_t ();
    GetClient ().Call (qbrpc.qapiGetFruData, (XDRType)arg_ref,
                        (XDRType) retval);
    return retval;
  }

  /**
   * Takes no input; returns manufacturing data read through procedure 44.
   */
  public pqapiOemMfgData_t qapiGetOemManufacturingData_1 ()
                                   throws RPCError, IOException {
    XDRvoid arg_ref = new XDRvoid ();
    pqapiOemMfgData_t retval = new pqapiOemMfgData_t ();
    GetClient ().Call (qbrpc.qapiGetOemManufacturingData,
                       (XDRType)arg_ref, (XDRType)retval);
    return retval;
  }	

  /**
   * Sends manufacturing data through procedure 45 and returns a status.
   */
  public pqapiStatus_t qapiSetOemManufacturingData_1 (QAPI_OEM_MFG_DATA arg) throws RPCError, IOException {
    QAPI_OEM_MFG_DATA arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiSetOemManufacturingData,
                        (XDRType)arg_ref, (XDRType)retval);
    return retval;
  }

  /**
   * Sends a QAPI_UNPACK_IMAGE and returns a status.
   */
  public pqapiStatus_t qapiUnPackImage_1 (QAPI_UNPACK_IMAGE arg)
                                   throws RPCError, IOException {
    QAPI_UNPACK_IMAGE arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiUnPackImage, (XDRType)arg_ref,
                        (XDRType) retval);
    return retval;
  }

  /**
   * Takes no input and returns only a status; it is the one void-argument procedure whose reply is
   * a status rather than data.
   */
  public pqapiStatus_t qapiCleanImage_1 ()
                                  throws RPCError, IOException {
    XDRvoid arg_ref = new XDRvoid ();
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiCleanImage, (XDRType)arg_ref,
                        (XDRType) retval);
    return retval;
  }

  /**
   * Int-argument getter whose reply type is pqapiTcpIpStats_t, procedure 48.
   */
  public pqapiTcpIpStats_t qapiGetIscsiPortStats_1 (int arg)
                                        throws RPCError, IOException {
    XDRint arg_ref = new XDRint ();
    arg_ref.value = arg;
    pqapiTcpIpStats_t retval = new pqapiTcpIpStats_t ();
    GetClient ().Call (qbrpc.qapiGetIscsiPortStats,
                       (XDRType)arg_ref, (XDRType)retval);
    return retval;
  }	

  /**
   * Sends the same security structure as the set-password procedure; the returned status carries
   * the answer, with QAPI_STATUS_INVALID_PASSWORD (13) among the defined codes.
   */
  public pqapiStatus_t qapiVerifyPassword_1 (QAPI_SECURITY_UPDATE arg)
                                  throws RPCError, IOException {
    QAPI_SECURITY_UPDATE arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiVerifyPassword,
                        (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }

  /**
   * Adding and removing initiators both send a QAPI_LIST_OF_INITIATORS, so one list object can
   * hold several entries per call.
   */
  public pqapiStatus_t qapiAddModifyInitiator_1 (QAPI_LIST_OF_INITIATORS arg)
                                           throws RPCError, IOException {
    QAPI_LIST_OF_INITIATORS arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiAddModifyInitiator,
                        (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }

  /**
   * Same list type as add/modify, procedure 51, returning a status.
   */
  public pqapiStatus_t qapiRemoveInitiator_1 (QAPI_LIST_OF_INITIATORS arg)  
                                           throws RPCError, IOException {
    QAPI_LIST_OF_INITIATORS arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiRemoveInitiator,
                        (XDRType)arg_ref, (XDRType) retval);
    return retval;
  } 	

  /**
   * Sends a list of presented targets through procedure 52 and returns a status.
   */
  public pqapiStatus_t qapiSetPresentedTargetChapInfo_1 (QAPI_LIST_OF_PRESENTED_TARGETS arg) throws RPCError, IOException {
    QAPI_LIST_OF_PRESENTED_TARGETS arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiSetPresentedTargetChapInfo,
                        (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }

  /**
   * Set and get of client storage both send a QAPI_CLIENT_STORAGE_DATA; here the reply is only a
   * status.
   */
  public pqapiStatus_t qapiSetClientStorageData_1 (QAPI_CLIENT_STORAGE_DATA arg) 
                                           throws RPCError, IOException {
    QAPI_CLIENT_STORAGE_DATA arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiSetClientStorageData,
                        (XDRType)arg_ref, (XDRType) retval);
    return retval;
  } 	

  /**
   * Uses the same argument type as the setter, so the caller fills in whatever identifies the data
   * to read; the reply is decoded into a new pqapiClientStorageData_t.
   */
  public pqapiClientStorageData_t qapiGetClientStorageData_1 (
                    QAPI_CLIENT_STORAGE_DATA arg) throws RPCError, IOException {
    QAPI_CLIENT_STORAGE_DATA arg_ref = arg;
    pqapiClientStorageData_t retval = new pqapiClientStorageData_t ();
    GetClient ().Call (qbrpc.qapiGetClientStorageData,
    (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }

  /**
   * Unlike the other setters, returns a pqapiSetLogData_t rather than a plain pqapiStatus_t.
   */
  public pqapiSetLogData_t qapiSetLogData_1 (QAPI_SET_LOG_DATA arg) throws RPCError, IOException {
    QAPI_SET_LOG_DATA arg_ref = arg;
    pqapiSetLogData_t retval = new pqapiSetLogData_t ();
    GetClient ().Call (qbrpc.qapiSetLogData,
                        (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }

  /**
   * Sends the same QAPI_LIST_OF_TARGETS type as qapiGetLunList_1, but through procedure 56, and
   * returns a status.
   */
  public pqapiStatus_t qapiRemoveTarget_1 (QAPI_LIST_OF_TARGETS arg) throws RPCError, IOException {
    QAPI_LIST_OF_TARGETS arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiRemoveTarget,
                        (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }

  /**
   * Sends NTP settings through procedure 57; the returned status can carry the NTP codes 16 and 17
   * defined above.
   */
  public pqapiStatus_t qapiSetNtpParams_1 (QAPI_NTP_PARAMS arg) throws RPCError, IOException {
    QAPI_NTP_PARAMS arg_ref = arg;
    pqapiStatus_t retval = new pqapiStatus_t ();
    GetClient ().Call (qbrpc.qapiSetNtpParams,
                        (XDRType)arg_ref, (XDRType) retval);
    return retval;
  }

  /**
   * Last procedure, 58: takes no input and returns the NTP settings, pairing with
   * qapiSetNtpParams_1 above.
   */
  public pqapiNtpParams_t qapiGetNtpParams_1 ()
                                     throws RPCError, IOException {
    XDRvoid arg_ref = new XDRvoid ();
    pqapiNtpParams_t retval = new pqapiNtpParams_t ();
    GetClient ().Call (qbrpc.qapiGetNtpParams,
                        (XDRType)arg_ref, (XDRType)retval);
    return retval;
  }
  
  // /////////////////////////////////////////////////////////////////////////
  // END: API
  // /////////////////////////////////////////////////////////////////////////
}
