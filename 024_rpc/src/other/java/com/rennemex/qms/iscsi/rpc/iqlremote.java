/*
 * Abstract RPC server skeleton for program number iqlremote, version IQLREMOTEVERS. The
 * constructors register the program on both UDP and TCP. Each request reaches DoCall, which
 * switches on the procedure number, decodes that procedure's XDR argument from XDRin, calls the
 * matching abstract handler, and XDR-encodes the handler's result into XDRout. A subclass supplies
 * every handler. DoCall is synchronized, so calls dispatched through it on one instance run one at
 * a time, and a handler that blocks holds up every other call to that server.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.JRPCServer;
import JRPC.RPCError;
import JRPC.XDRStream;

public abstract class iqlremote extends JRPCServer {

	/**
	 * Fixed field and buffer sizes shared by the record types exchanged with clients. Changing one
	 * alters the agreed layout on both sides of the wire.
	 */
	public static final int REMOTE_DEFAULT_SIZE = 64;
	public static final int REMOTE_STATUS_SIZE = 512;
	public static final int REMOTE_MAX_DRIVE_LETTER = 32;
	public static final int REMOTE_IOCTL_PORT_ID_SIZE = 4;
	public static final int REMOTE_IOCTL_NODE_NAME_SIZE = 8;
	public static final int REMOTE_IOCTL_PORT_NAME_SIZE = 8;
	public static final int REMOTE_ISCSI_VERSION_SIZE = 20;
	public static final int REMOTE_BOARD_TYPE_SIZE = 20;
	public static final int REMOTE_MAX_LUNS_SUPPORTED = 256;
	public static final int REMOTE_LUN_ARRAY_BYTE_SIZE = 1;
	public static final int REMOTE_MAX_FILE_SIZE = 1000000;
	public static final int REMOTE_DRIVER_FILE_SIZE = 2097152;
	public static final int REMOTE_MAX_LOGDATA_SIZE = 3000;
	public static final int REMOTE_CHAP_SECRET_SIZE = 208;
	public static final int REMOTE_CHAP_NAME_SIZE = 256;
	public static final int REMOTE_IP_ADDR_SIZE = 16;
	public static final int REMOTE_ISCSI_ALIAS_SIZE = 32;
	public static final int REMOTE_ISCSI_NAME_SIZE = 256;
	public static final int REMOTE_ISID_SIZE = 6;
	public static final int REMOTE_MAC_ADDR_SIZE = 6;
	public static final int REMOTE_MAX_PASSWORD_SIZE = 128;
	public static final int REMOTE_COUNTER_SIZE = 8;
	public static final int DIAGNOSTICS_TEST_PATTERN_SIZE = 8;
	public static final int DIAGNOSTICS_RESULT_MESSAGE_SIZE = 64;
	public static final int DIAGNOSTICS_DATA_MESSAGE_SIZE = 128;
	public static final int UPDATE_DRIVER_INFINTE_WAIT = 100;
	public static final int UPDATE_DRIVER_DEFAULT_WAIT = 0;
	/**
	 * Diagnostics run modes from 0 to 3. They are distinct values, not bit flags, so only one can
	 * be chosen per request.
	 */
	public static final int DIAGNOSTICS_MODE_STOP = 0;
	public static final int DIAGNOSTICS_MODE_START = 1;
	public static final int DIAGNOSTICS_MODE_CONTINUE = 2;
	public static final int DIAGNOSTICS_MODE_ONCE = 3;
	/**
	 * Selects which copy of a setting a request refers to. The values 0, 1 and 2 are exclusive
	 * choices.
	 */
	public static final int REMOTE_MODE_CURRENT = 0;
	public static final int REMOTE_MODE_INITIAL = 1;
	public static final int REMOTE_MODE_DEFAULT = 2;
	/**
	 * Status codes carried back in replies. Zero and the positive values are non-error outcomes,
	 * and every failure is negative, so a caller can test status < 0 for an error.
	 */
	public static final int STATUS_EMPTY_LIST = 2;
	public static final int STATUS_HOST_ALREADY_REGISTERED = 1;
	public static final int STATUS_GOOD = 0;
	public static final int STATUS_BAD = -1;
	public static final int STATUS_INVALID_SEQUENCE = -2;
	public static final int STATUS_CONFIG_INVALID_PASSWORD = -3;
	public static final int STATUS_SYSTEM_INVALID_PASSWORD = -4;
	public static final int STATUS_DIAGNOSTICS_MODE = -5;
	public static final int STATUS_ADAPTER_NOT_FOUND = -6;
	public static final int STATUS_TARGET_NOT_FOUND = -7;
	public static final int STATUS_LUN_NOT_FOUND = -8;
	public static final int STATUS_HOST_NOT_FOUND = -9;
	public static final int STATUS_PATH_NOT_FOUND = -10;
	public static final int STATUS_NO_PERSIST_ENTRIES_FOUND = -11;
	public static final int STATUS_NOT_IMPLEMENTED = -12;
	public static final int STATUS_OLD_TARGET_NOT_FOUND = -13;
	public static final int STATUS_NEW_TARGET_NOT_FOUND = -14;
	public static final int STATUS_NO_HBAS_OR_DRIVER = -15;
	public static final int STATUS_ADAPTER_UNAVAILABLE = -16;
	/**
	 * Commit choices from 0 to 2, used as exclusive values rather than combinable flags.
	 */
	public static final int COMMIT_AUTO = 0;
	public static final int COMMIT_FORCE = 1;
	public static final int COMMIT_NONE = 2;
	/**
	 * HBA status flags. Apart from UNKNOWN (0), each value is a distinct power of two, so several
	 * can be OR'd into one word. For example, READY | LINK_UP | COMMIT_NEEDED = 1 + 2 + 32 = 35,
	 * and (35 & LINK_UP) != 0 tests for one flag.
	 */
	public static final int HBA_STATUS_UNKNOWN = 0;
	public static final int HBA_STATUS_READY = 1;
	public static final int HBA_STATUS_LINK_UP = 2;
	public static final int HBA_STATUS_LINK_DOWN = 4;
	public static final int HBA_STATUS_BUSY = 8;
	public static final int HBA_STATUS_DOWN = 16;
	public static final int HBA_STATUS_COMMIT_NEEDED = 32;
	public static final int HBA_STATUS_REBOOT_NEEDED = 64;
	public static final int HBA_STATUS_DIAGS_MODE = 128;
	public static final int HBA_STATUS_RESETTING = 256;
	public static final int HBA_STATUS_LOGIN_WAIT = 512;
	public static final int HBA_STATUS_FW_ERROR = 1024;
	/**
	 * Target states are consecutive numbers 0 to 7, not bits. A target holds exactly one of them,
	 * and they must be compared with == rather than masked.
	 */
	public static final int TARGET_STATUS_UNASSIGNED = 0;
	public static final int TARGET_STATUS_NO_CONNECTION_ACTIVE = 1;
	public static final int TARGET_STATUS_DISCOVERY = 2;
	public static final int TARGET_STATUS_NO_SESSION_ACTIVE = 3;
	public static final int TARGET_STATUS_SESSION_ACTIVE = 4;
	public static final int TARGET_STATUS_LOGGING_OUT = 5;
	public static final int TARGET_STATUS_SESSION_FAILED = 6;
	public static final int TARGET_STATUS_LOGGING_IN = 7;
	/**
	 * Connection option flags that can be combined. NONE is 0 and the rest are single bits. For
	 * example, LOGIN | SAVE = 1 + 8 = 9.
	 */
	public static final int CONN_OPTS_NONE = 0;
	public static final int CONN_OPTS_LOGIN = 1;
	public static final int CONN_OPTS_LOGOUT = 2;
	public static final int CONN_OPTS_RECONNECT = 4;
	public static final int CONN_OPTS_SAVE = 8;
	/**
	 * Selects which log a GetLogData request reads.
	 */
	public static final int LOG_TYPE_CONN_ERROR = 0;
	public static final int LOG_TYPE_ARP_TABLE = 1;
	/**
	 * Distinguishes the kinds of image a file transfer carries.
	 */
	public static final int FILE_TYPE_FW_IMAGE = 0;
	public static final int FILE_TYPE_FW_ROM = 1;
	public static final int FILE_TYPE_BIOS = 2;
	/**
	 * Selects which of the three passwords a password request refers to.
	 */
	public static final int PASSWORD_TYPE_CONFIG = 0;
	public static final int PASSWORD_TYPE_ROM = 1;
	public static final int PASSWORD_TYPE_DIAGS = 2;
	public static final int REMOTE_VPD_STRING_SIZE = 24;
	public static final int REMOTE_VPD_DESCRIPTION_SIZE = 100;
	public static final int RW_BUFFER_PATTERN_SIZE = 64;
	public static final int MAX_SYS_FILE_SIZE = 512;
	public static final int MAX_SECURITY_KEY_LEN = 32;
	public static final int MAX_SECURITY_TRANSFORMS = 16;
	/**
	 * Bit masks over one settings word. FLOW_CONTROL_BIT is 0x1000 and DUPLEX_BIT is 0x800.
	 * LINK_SPEED_BITS is 0x700, a three-bit field in bits 8 to 10. The three masks don't overlap,
	 * so each can be set or read on its own. For example, (word & LINK_SPEED_BITS) >> 8 turns
	 * 0x1B00 into 3.
	 */
	public static final int FLOW_CONTROL_BIT = 4096;
	public static final int DUPLEX_BIT = 2048;
	public static final int LINK_SPEED_BITS = 1792;
	/**
	 * Procedure numbers, used directly as the case labels in DoCall. They run from 1 to 37 without
	 * gaps. Zero is left to the no-argument procedure DoCall answers itself. Renumbering one
	 * breaks every client built against these values.
	 */
	public static final int registerHost = 1;
	public static final int deregisterHost = 2;
	public static final int getPollingInterval = 3;
	public static final int setPollingInterval = 4;
	public static final int getHostInfo = 5;
	public static final int getAdapters = 6;
	public static final int getStatData = 7;
	public static final int resetStatData = 8;
	public static final int saveConfiguration = 9;
	public static final int GetHBAParameters = 10;
	public static final int SetHBAParameters = 11;
	public static final int GetTargetParameters = 12;
	public static final int getLinkStatus = 13;
	public static final int SetTargetData = 14;
	public static final int GetCHAPTable = 15;
	public static final int GetCrashRecord = 16;
	public static final int SetCHAPTable = 17;
	public static final int UpdateFWImage = 18;
	public static final int GetSequenceNumbers = 19;
	public static final int setPassword = 20;
	public static final int DiagnosticsPing = 21;
	public static final int ResetAdapter = 22;
	public static final int refreshConfiguration = 23;
	public static final int GetLogData = 24;
	public static final int VerifyPassword = 25;
	public static final int updateDriver = 26;
	public static final int getBIOSData = 27;
	public static final int DiagnosticsLoopBack = 28;
	public static final int DiagnosticsRWBuffer = 29;
	public static final int setBIOSData = 30;
	public static final int getVPDInfo = 31;
	public static final int getDriverVersion = 32;
	public static final int getStatDataExtended = 33;
	public static final int resetHBA = 34;
	public static final int getAdaptersV2 = 35;
	public static final int getSecurityPolicies = 36;
	public static final int setSecurityPolicies = 37;
	/**
	 * RPC program number passed to the superclass constructor. It shares the class's name, but in
	 * an expression the name means this int.
	 */
	public static final int iqlremote = 351502;
	public static final int IQLREMOTEVERS = 1;
	
	/**
	 * Takes the order unregister, then register on UDP, then register on TCP, each time passing 0
	 * as the port. An RPCError from any step leaves the constructor. If the TCP step fails, the
	 * UDP step has already run.
	 */
	public iqlremote() throws RPCError {
		super(iqlremote, IQLREMOTEVERS, true);
		UnregisterServer();
		// 17 = UDP, 6 = TCP protocol numbers
		RegisterServer(StartUDP(0), 17);
		RegisterServer(StartTCP(0), 6);
	}

	/**
	 * Same sequence as the no-argument constructor, except that the caller's port goes to both
	 * StartUDP and StartTCP.
	 */
	public iqlremote(int port) throws RPCError {
		super(iqlremote, IQLREMOTEVERS, true);
		UnregisterServer();
		RegisterServer(StartUDP(port), 17);
		RegisterServer(StartTCP(port), 6);
	}

	/**
	 * Returns true only when proc matches a case and its reply has been encoded. It returns false
	 * for an unknown procedure number and for any exception from decoding, the handler or
	 * encoding. Each case reads its argument completely before calling the handler, because the
	 * argument comes from the front of XDRin. If a handler returns null, encoding throws
	 * NullPointerException, which is caught here and becomes false.
	 */
	public synchronized boolean DoCall(int proc, XDRStream XDRin, XDRStream XDRout) {
		try {
			switch (proc) {
			// Procedure 0 reads no argument and writes nothing, yet returns true. A client can
			// therefore check that the server answers without running a handler.
			case 0:
				return true;
			
			case registerHost: {
				RegEntry parameters = new RegEntry();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PStatus results =  registerHost(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case deregisterHost: {
				RegEntry parameters = new RegEntry();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PStatus results =  deregisterHost(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case getPollingInterval: {
			 	PPollingInterval results =  getPollingInterval();
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			// Procedures that take a bare integer read a single XDR int instead of a record. For
			// example, setPollingInterval consumes exactly one int from XDRin, passes it on, and
			// encodes the PStatus returned.
			case setPollingInterval: {
				int parameters;
			 	parameters = XDRin.xdr_decode_int();
			 	
			 	PStatus results =  setPollingInterval(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case getHostInfo: {
			 	PHostInfo results =  getHostInfo();
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case getAdapters: {
				int parameters;
			 	parameters = XDRin.xdr_decode_int();
			 	
			 	AdapterList results =  getAdapters(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			// StatisticsRequest is also the argument of resetStatData and getStatDataExtended. The
			// three cases decode the same way and differ only in the handler called and the result
			// type written.
			case getStatData: {
				StatisticsRequest parameters = new StatisticsRequest();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PSTATEntry results =  getStatData(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case resetStatData: {
				StatisticsRequest parameters = new StatisticsRequest();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PStatus results =  resetStatData(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			// Several configuration-changing procedures reply with PSequenceNumbers instead of
			// PStatus. These include saveConfiguration, SetHBAParameters, SetTargetData,
			// SetCHAPTable, UpdateFWImage, ResetAdapter, setBIOSData and setSecurityPolicies.
			case saveConfiguration: {
				SetAdapterRequest parameters = new SetAdapterRequest();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PSequenceNumbers results =  saveConfiguration(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case GetHBAParameters: {
				HBAParametersRequest parameters = new HBAParametersRequest();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PHBAParameters results =  GetHBAParameters(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case SetHBAParameters: {
				SetHBAParametersRequest parameters = new SetHBAParametersRequest();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PSequenceNumbers results =  SetHBAParameters(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case GetTargetParameters: {
				TargetParametersRequest parameters = new TargetParametersRequest();
			 	parameters.xdr_decode(XDRin);
			 	
			 	DeviceList results =  GetTargetParameters(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case getLinkStatus: {
				int parameters;
			 	parameters = XDRin.xdr_decode_int();
			 	
			 	StatusList results =  getLinkStatus(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case SetTargetData: {
				SetDeviceEntry parameters = new SetDeviceEntry();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PSequenceNumbers results =  SetTargetData(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case GetCHAPTable: {
				int parameters;
			 	parameters = XDRin.xdr_decode_int();
			 	
			 	CHAPEntryList results =  GetCHAPTable(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case GetCrashRecord: {
				int parameters;
			 	parameters = XDRin.xdr_decode_int();
			 	
			 	PFile results =  GetCrashRecord(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case SetCHAPTable: {
				SetCHAP parameters = new SetCHAP();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PSequenceNumbers results =  SetCHAPTable(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case UpdateFWImage: {
				// File here is the record type of this package, since java.io is not imported. It
				// is built empty and filled by xdr_decode, like the other argument records.
				File parameters = new File();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PSequenceNumbers results =  UpdateFWImage(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case GetSequenceNumbers: {
				int parameters;
			 	parameters = XDRin.xdr_decode_int();
			 	
			 	PSequenceNumbers results =  GetSequenceNumbers(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case setPassword: {
				SecurityUpdate parameters = new SecurityUpdate();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PStatus results =  setPassword(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			// DiagnosticsParameter is the argument for DiagnosticsPing, DiagnosticsLoopBack and
			// DiagnosticsRWBuffer alike. Only the result type differs among the three.
			case DiagnosticsPing: {
				DiagnosticsParameter parameters = new DiagnosticsParameter();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PPingTestResult results =  DiagnosticsPing(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case ResetAdapter: {
				ResetAdapterRequest parameters = new ResetAdapterRequest();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PSequenceNumbers results =  ResetAdapter(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case refreshConfiguration: {
				RefreshConfigurationParams parameters = new RefreshConfigurationParams();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PStatus results =  refreshConfiguration(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case GetLogData: {
				LogDataRequest parameters = new LogDataRequest();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PLogData results =  GetLogData(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case VerifyPassword: {
				SecurityVerify parameters = new SecurityVerify();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PStatus results =  VerifyPassword(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case updateDriver: {
				DriverUpdateRequest parameters = new DriverUpdateRequest();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PStatus results =  updateDriver(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case getBIOSData: {
				int parameters;
			 	parameters = XDRin.xdr_decode_int();
			 	
			 	PBIOSEntry results =  getBIOSData(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case DiagnosticsLoopBack: {
				DiagnosticsParameter parameters = new DiagnosticsParameter();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PLoopBackTestResult results =  DiagnosticsLoopBack(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case DiagnosticsRWBuffer: {
				DiagnosticsParameter parameters = new DiagnosticsParameter();
			 	parameters.xdr_decode(XDRin);
			 	
			 	RWBufferTestResultList results =  DiagnosticsRWBuffer(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case setBIOSData: {
				SetBIOS parameters = new SetBIOS();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PSequenceNumbers results =  setBIOSData(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case getVPDInfo: {
				int parameters;
			 	parameters = XDRin.xdr_decode_int();
			 	
			 	PVPDEntry results =  getVPDInfo(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case getDriverVersion: {
				DriverVersionRequest parameters = new DriverVersionRequest();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PStatus results =  getDriverVersion(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case getStatDataExtended: {
				StatisticsRequest parameters = new StatisticsRequest();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PSTATEntryExtended results =  getStatDataExtended(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case resetHBA: {
				int parameters;
			 	parameters = XDRin.xdr_decode_int();
			 	
			 	PStatus results =  resetHBA(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case getAdaptersV2: {
				int parameters;
			 	parameters = XDRin.xdr_decode_int();
			 	
			 	AdapterListV2 results =  getAdaptersV2(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			// The SecurityPolicyList returned is encoded from its head entry. A null value field
			// is an empty list, so a handler can report no policies without returning null itself.
			case getSecurityPolicies: {
				int parameters;
			 	parameters = XDRin.xdr_decode_int();
			 	
			 	SecurityPolicyList results =  getSecurityPolicies(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			case setSecurityPolicies: {
				SetSecurityPolicyRequest parameters = new SetSecurityPolicyRequest();
			 	parameters.xdr_decode(XDRin);
			 	
			 	PSequenceNumbers results =  setSecurityPolicies(parameters);
			 	results.xdr_encode(XDRout);
			 	return true;
			}
			
			}

			// Reached only when no case matched proc. Nothing has been read from XDRin or written
			// to XDRout at this point.
			return false;
		} catch (Exception e) {
			// The exception is printed and then swallowed. The caller gets the same false as for
			// an unknown procedure and cannot tell the two apart from the return value.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Handlers that subclasses must implement, one per procedure number. Each receives the
	 * already-decoded argument and must return a non-null result, because DoCall encodes the
	 * result without a null check.
	 */
	public abstract PStatus registerHost(RegEntry in);

	public abstract PStatus deregisterHost(RegEntry in);

	public abstract PPollingInterval getPollingInterval();

	public abstract PStatus setPollingInterval(int pollingInterval);

	public abstract PHostInfo getHostInfo();

	public abstract AdapterList getAdapters(int in);

	public abstract PSTATEntry getStatData(StatisticsRequest hostName);

	public abstract PStatus resetStatData(StatisticsRequest hostName);

	public abstract PSequenceNumbers saveConfiguration(SetAdapterRequest in);

	public abstract PHBAParameters GetHBAParameters(HBAParametersRequest in);

	public abstract PSequenceNumbers SetHBAParameters(SetHBAParametersRequest in);

	public abstract DeviceList GetTargetParameters(TargetParametersRequest in);

	public abstract StatusList getLinkStatus(int hostName);

	public abstract PSequenceNumbers SetTargetData(SetDeviceEntry in);

	public abstract CHAPEntryList GetCHAPTable(int in);

	public abstract PFile GetCrashRecord(int in);

	public abstract PSequenceNumbers SetCHAPTable(SetCHAP in);

	/**
	 * The argument has been fully decoded from the request before this is called, so the handler
	 * works on an in-memory record.
	 */
	public abstract PSequenceNumbers UpdateFWImage(File in);

	public abstract PSequenceNumbers GetSequenceNumbers(int hostName);

	public abstract PStatus setPassword(SecurityUpdate in);

	public abstract PPingTestResult DiagnosticsPing(DiagnosticsParameter in);

	public abstract PSequenceNumbers ResetAdapter(ResetAdapterRequest in);

	public abstract PStatus refreshConfiguration(RefreshConfigurationParams in);

	public abstract PLogData GetLogData(LogDataRequest in);

	public abstract PStatus VerifyPassword(SecurityVerify in);

	public abstract PStatus updateDriver(DriverUpdateRequest in);

	public abstract PBIOSEntry getBIOSData(int in);

	public abstract PLoopBackTestResult DiagnosticsLoopBack(DiagnosticsParameter in);

	public abstract RWBufferTestResultList DiagnosticsRWBuffer(DiagnosticsParameter in);

	public abstract PSequenceNumbers setBIOSData(SetBIOS in);

	public abstract PVPDEntry getVPDInfo(int in);

	public abstract PStatus getDriverVersion(DriverVersionRequest in);

	public abstract PSTATEntryExtended getStatDataExtended(StatisticsRequest hostName);

	public abstract PStatus resetHBA(int in);

	public abstract AdapterListV2 getAdaptersV2(int in);

	/**
	 * The list's value field may be null to report an empty list, but the SecurityPolicyList
	 * itself must not be null.
	 */
	public abstract SecurityPolicyList getSecurityPolicies(int in);

	public abstract PSequenceNumbers setSecurityPolicies(SetSecurityPolicyRequest in);
}
