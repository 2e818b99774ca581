/*
 * Serves one RPC program over both UDP and TCP. The constructors register the program with the
 * underlying JRPC server. Each incoming request then reaches DoCall with its procedure number and
 * two XDR streams. DoCall reads the argument for that procedure from the input stream, passes it
 * to the matching abstract handler, and writes the handler's result to the output stream. A
 * concrete subclass supplies every handler, while this class holds the dispatch, the registration,
 * and the numeric constants for sizes, status codes, bit flags and procedure numbers. DoCall is
 * synchronized on the server object, so one instance handles one call at a time.
 */
import JRPC.JRPCServer;
import JRPC.RPCError;
import JRPC.XDRStream;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.rpc.AdapterListV3;
import com.rennemex.qms.iscsi.rpc.CHAPEntryList;
import com.rennemex.qms.iscsi.rpc.ChunkedFile;
import com.rennemex.qms.iscsi.rpc.DeviceEntryV3;
import com.rennemex.qms.iscsi.rpc.DeviceListV3;
import com.rennemex.qms.iscsi.rpc.DiagnosticsParameter;
import com.rennemex.qms.iscsi.rpc.DriverUpdateRequest;
import com.rennemex.qms.iscsi.rpc.DriverVersionRequest;
import com.rennemex.qms.iscsi.rpc.FWDumpRequest;
import com.rennemex.qms.iscsi.rpc.File;
import com.rennemex.qms.iscsi.rpc.HBAParametersRequest;
import com.rennemex.qms.iscsi.rpc.LogDataRequest;
import com.rennemex.qms.iscsi.rpc.PBIOSEntry;
import com.rennemex.qms.iscsi.rpc.PChunkedFileV3;
import com.rennemex.qms.iscsi.rpc.PFile;
import com.rennemex.qms.iscsi.rpc.PHBAParameters;
import com.rennemex.qms.iscsi.rpc.PHBAParametersV3;
import com.rennemex.qms.iscsi.rpc.PHostInfo;
import com.rennemex.qms.iscsi.rpc.PLogData;
import com.rennemex.qms.iscsi.rpc.PLoopBackTestResult;
import com.rennemex.qms.iscsi.rpc.PPingTestResult;
import com.rennemex.qms.iscsi.rpc.PPollingInterval;
import com.rennemex.qms.iscsi.rpc.PSTATEntry;
import com.rennemex.qms.iscsi.rpc.PSTATEntryExtended;
import com.rennemex.qms.iscsi.rpc.PSTATEntryExtendedV3;
import com.rennemex.qms.iscsi.rpc.PSequenceNumbers;
import com.rennemex.qms.iscsi.rpc.PStatus;
import com.rennemex.qms.iscsi.rpc.PVPDEntry;
import com.rennemex.qms.iscsi.rpc.RWBufferTestResultList;
import com.rennemex.qms.iscsi.rpc.RefreshConfigurationParams;
import com.rennemex.qms.iscsi.rpc.RegEntry;
import com.rennemex.qms.iscsi.rpc.ResetAdapterRequest;
import com.rennemex.qms.iscsi.rpc.RestoreDefaultRequest;
import com.rennemex.qms.iscsi.rpc.SecurityUpdate;
import com.rennemex.qms.iscsi.rpc.SecurityVerify;
import com.rennemex.qms.iscsi.rpc.SetAdapterRequestV3;
import com.rennemex.qms.iscsi.rpc.SetBIOS;
import com.rennemex.qms.iscsi.rpc.SetCHAP;
import com.rennemex.qms.iscsi.rpc.SetDeviceEntryV3;
import com.rennemex.qms.iscsi.rpc.SetHBAParametersRequest;
import com.rennemex.qms.iscsi.rpc.StatisticsRequest;
import com.rennemex.qms.iscsi.rpc.StatusList;
import com.rennemex.qms.iscsi.rpc.TargetParametersRequest;

/**
 * Base for the concrete server: a subclass implements every abstract handler below. Constructing
 * an instance registers it on both transports before any call can be dispatched to it.
 */
public abstract class iqlremoteServer extends JRPCServer
{
/**
 * Handlers called from DoCall. DoCall encodes each returned object without a null check, so a
 * handler that returns null makes the call fail through the caught NullPointerException and DoCall
 * returns false. Some procedure numbers are served by a handler with a different name; for
 * example, procedure SetHBAParameters goes to SetHBAParametersV3 and getFWDump goes to
 * GetCrashRecord.
 */
public abstract PStatus registerHost(		RegEntry arg);
public abstract PStatus deregisterHost(		RegEntry arg);
/**
 * Takes no argument, so DoCall reads nothing from the input stream for this procedure, and the
 * same holds for getHostInfo below.
 */
public abstract PPollingInterval getPollingInterval();
/**
 * Receives the raw int decoded from the request; DoCall applies no range check before calling it.
 */
public abstract PStatus setPollingInterval(		int arg);
public abstract PHostInfo getHostInfo();
public abstract AdapterListV3 getAdaptersV3(		int arg);
public abstract PSTATEntry getStatData(		StatisticsRequest arg);
public abstract PStatus resetStatData(		StatisticsRequest arg);
public abstract PSequenceNumbers saveConfigurationV3(		SetAdapterRequestV3 arg);
public abstract PHBAParametersV3 GetHBAParametersV3(		HBAParametersRequest arg);
public abstract PSequenceNumbers SetHBAParametersV3(		SetHBAParametersRequest arg);
public abstract DeviceListV3 GetTargetParametersV3(		TargetParametersRequest arg);
public abstract StatusList getLinkStatus(		int arg);
/**
 * DoCall passes only the decoded SetDeviceEntryV3 with ver set to 0 and dev set to null, so an
 * implementation reached over RPC must accept a null dev.
 */
public abstract PSequenceNumbers SetTargetDataV3(		SetDeviceEntryV3 arg, int ver, DeviceEntryV3 dev );
public abstract CHAPEntryList GetCHAPTable(		int arg);
/**
 * Also serves procedure getFWDump, which passes in just the adapter number from its request and
 * wraps the returned File as a single chunk.
 */
public abstract PFile GetCrashRecord(		int arg);
public abstract PSequenceNumbers SetCHAPTable(		SetCHAP arg);
public abstract PSequenceNumbers UpdateFWImage(		File arg);
public abstract PSequenceNumbers GetSequenceNumbers(		int arg);
public abstract PStatus setPassword(		SecurityUpdate arg);
public abstract PPingTestResult DiagnosticsPing(		DiagnosticsParameter arg);
public abstract PSequenceNumbers ResetAdapter(		ResetAdapterRequest arg);
public abstract PStatus refreshConfiguration(		RefreshConfigurationParams arg);
public abstract PLogData GetLogData(		LogDataRequest arg);
public abstract PStatus VerifyPassword(		SecurityVerify arg);
public abstract PStatus updateDriver(		DriverUpdateRequest arg);
public abstract PBIOSEntry getBIOSData(		int arg);
public abstract PLoopBackTestResult DiagnosticsLoopBack(		DiagnosticsParameter arg);
public abstract RWBufferTestResultList DiagnosticsRWBuffer(		DiagnosticsParameter arg);
public abstract PSequenceNumbers setBIOSData(		SetBIOS arg);
public abstract PVPDEntry getVPDInfo(		int arg);
public abstract PStatus getDriverVersion(		DriverVersionRequest arg);
public abstract PSTATEntryExtended getStatDataExtended(	StatisticsRequest arg	);
public abstract PSTATEntryExtendedV3 getStatDataExtendedV3(	StatisticsRequest arg	);
public abstract PStatus resetHBA(		int arg);
public abstract PSequenceNumbers restoreDefaults(		RestoreDefaultRequest arg);
/**
 * Receives the ChunkedFile exactly as decoded; DoCall does no size or chunk-count checking before
 * the call.
 */
public abstract PSequenceNumbers saveChunkedFile(		ChunkedFile arg);

/**
 * Fixed size limits for record fields; this class does not read any of them itself, so their
 * effect lies wholly in the code that uses them.
 */
public static final int		REMOTE_DEFAULT_SIZE = 64;
public static final int		REMOTE_STATUS_SIZE = 512;
public static final int		REMOTE_MAX_DRIVE_LETTER = 32;

public static final int               REMOTE_IOCTL_PORT_ID_SIZE           = 4;
public static final int               REMOTE_IOCTL_NODE_NAME_SIZE           = 8;
public static final int               REMOTE_IOCTL_PORT_NAME_SIZE           = 8;
public static final int		REMOTE_ISCSI_VERSION_SIZE = 20;

public static final int		REMOTE_BOARD_TYPE_SIZE = 20;
public static final int		REMOTE_MAX_LUNS_SUPPORTED = 256;
public static final int		REMOTE_LUN_ARRAY_BYTE_SIZE = 1;
/**
 * Counted in decimal, 1000 * 1000 = 1,000,000 bytes, unlike the driver limit below, which is
 * binary: 2 * 1024 * 1024 = 2,097,152 bytes.
 */
public static final int		REMOTE_MAX_FILE_SIZE = (1000 * 1000);
public static final int               REMOTE_DRIVER_FILE_SIZE =          (2 * 1024 *1024); // 2 MBytes
public static final int		REMOTE_MAX_LOGDATA_SIZE = 3000;
public static final int		REMOTE_CHAP_SECRET_SIZE = 208;
public static final int		REMOTE_CHAP_NAME_SIZE = 256;
public static final int		REMOTE_IP_ADDR_SIZE = 16;
public static final int		REMOTE_ISCSI_ALIAS_SIZE = 32;
public static final int		REMOTE_ISCSI_NAME_SIZE = 256;
public static final int		REMOTE_ISID_SIZE = 6;
public static final int		REMOTE_MAC_ADDR_SIZE = 6;
public static final int		REMOTE_MAX_PASSWORD_SIZE = 128;
public static final int		REMOTE_COUNTER_SIZE = 8;
public static final int		DIAGNOSTICS_TEST_PATTERN_SIZE = 8;
public static final int		DIAGNOSTICS_RESULT_MESSAGE_SIZE = 64;
public static final int		DIAGNOSTICS_DATA_MESSAGE_SIZE = 128;
/**
 * The only two driver-update wait values defined here are 100 and 0.
 */
public static final int		UPDATE_DRIVER_INFINTE_WAIT = 100;
public static final int		UPDATE_DRIVER_DEFAULT_WAIT =   0;
/**
 * Diagnostics modes 0 to 3 are exclusive values, not bit flags: ONCE is 3 but does not mean START
 * plus CONTINUE, so compare them with equality.
 */
public static final int		DIAGNOSTICS_MODE_STOP = 0;
public static final int		DIAGNOSTICS_MODE_START = 1;
public static final int		DIAGNOSTICS_MODE_CONTINUE = 2;
public static final int		DIAGNOSTICS_MODE_ONCE = 3;
/**
 * Exclusive mode values 0 to 2, compared by equality and never combined.
 */
public static final int		REMOTE_MODE_CURRENT = 0;
public static final int		REMOTE_MODE_INITIAL = 1;
public static final int		REMOTE_MODE_DEFAULT = 2;

/**
 * Reply status codes follow a sign rule: 0 means success, every failure is negative from -1 down
 * to -16, and the two positive codes are non-error outcomes. A test of status >= 0 therefore
 * separates them from errors, and a new failure code should continue downward from -16.
 */
public static final int               STATUS_EMPTY_LIST                         = 2;
public static final int               STATUS_HOST_ALREADY_REGISTERED            = 1;                     // warning 
public static final int               STATUS_GOOD                               = 0;                     // no error
public static final int               STATUS_BAD                                = -1;                    // unknown remote error 
public static final int               STATUS_INVALID_SEQUENCE                   = -2;                    // invalid sequence number 
public static final int               STATUS_CONFIG_INVALID_PASSWORD            = -3;                    // update config invalid password 
public static final int               STATUS_SYSTEM_INVALID_PASSWORD            = -4;                    // update firmware invalid password 
public static final int               STATUS_DIAGNOSTICS_MODE                   = -5;                    // currently in diagnostics mode 
public static final int               STATUS_ADAPTER_NOT_FOUND                  = -6;                    // adapter index not found 
public static final int               STATUS_TARGET_NOT_FOUND                   = -7;                    // target index not found 
public static final int               STATUS_LUN_NOT_FOUND                      = -8;                    // lun index not found 
public static final int               STATUS_HOST_NOT_FOUND                     = -9;                    // host index not found 
public static final int               STATUS_PATH_NOT_FOUND                     = -10;                   // path index not found 
public static final int               STATUS_NO_PERSIST_ENTRIES_FOUND           = -11;                   // no persistent entries found for the adapter 
public static final int               STATUS_NOT_IMPLEMENTED                    = -12;                   // not implemented/supported 
public static final int               STATUS_OLD_TARGET_NOT_FOUND               = -13;                   // old target index not found 
public static final int               STATUS_NEW_TARGET_NOT_FOUND               = -14;                   // new target index not found 
public static final int               STATUS_NO_HBAS_OR_DRIVER                  = -15;                   // no HBAs or driver not running 
public static final int			STATUS_ADAPTER_UNAVAILABLE = -16; // adapter currently unavailable

/**
 * Exclusive commit values 0 to 2, not flags.
 */
public static final int		COMMIT_AUTO = 0;
public static final int		COMMIT_FORCE = 1;
public static final int		COMMIT_NONE = 2;
/**
 * Adapter status is a bit set in which READY is 1 and FW_ERROR is 1 << 10 = 1024. A status of
 * READY | LINK_UP is 1 + 2 = 3, and a single flag is tested with (status & HBA_STATUS_LINK_UP) !=
 * 0. UNKNOWN is 0, so no AND test can detect it; compare the whole value to it instead.
 */
public static final int               HBA_STATUS_UNKNOWN                        = (0 << 0);              // unknown status 
public static final int		HBA_STATUS_READY = (1 << 0); 
public static final int		HBA_STATUS_LINK_UP = (1 << 1);                   // link is up 					 
public static final int		HBA_STATUS_LINK_DOWN = (1 << 2);                   // link is down 					 
public static final int		HBA_STATUS_BUSY = (1 << 3);                   // HBA is busy processing 					 
public static final int		HBA_STATUS_DOWN = (1 << 4);                   // HBA is down 					 
public static final int  		HBA_STATUS_COMMIT_NEEDED = (1 << 5);                   // an update request is pending  					 
public static final int		HBA_STATUS_REBOOT_NEEDED = (1 << 6);                   // reboot of the system needed to apply changes 					 
public static final int		HBA_STATUS_DIAGS_MODE = (1 << 7);                   // board in diagnostics mode 					 
public static final int		HBA_STATUS_RESETTING = (1 << 8);                   // HBA is resetting 					 
public static final int               HBA_STATUS_LOGIN_WAIT                     = (1 << 9);              // firmware handling login 					 
public static final int               HBA_STATUS_FW_ERROR                       = (1 << 10);             // fatal firmware error 					 

/**
 * Target states 0 to 7 are exclusive values compared by equality, unlike the CONN_OPTS values that
 * follow, which are single bits.
 */
public static final int               TARGET_STATUS_UNASSIGNED                  = 0;                     // not assigned to a TargetID 
public static final int               TARGET_STATUS_NO_CONNECTION_ACTIVE        = 1;                     // currently not on any target and idle 
public static final int               TARGET_STATUS_DISCOVERY                   = 2;                     // getting list of LUNs 
public static final int               TARGET_STATUS_NO_SESSION_ACTIVE           = 3;                     // currently off target
public static final int               TARGET_STATUS_SESSION_ACTIVE              = 4;                     // assigned and active
public static final int               TARGET_STATUS_LOGGING_OUT                 = 5;                     // in the process of logging out 
public static final int               TARGET_STATUS_SESSION_FAILED              = 6;
public static final int               TARGET_STATUS_LOGGING_IN                  = 7;                     // in the process of logging in
/**
 * Connection options are bit flags and may be combined: LOGIN | SAVE is 1 + 8 = 9, which asks for
 * both. NONE (0) is the empty set.
 */
public static final int               CONN_OPTS_NONE                            = 0;           // do nothing
public static final int               CONN_OPTS_LOGIN                           = (1 << 0);    // perform a login
public static final int               CONN_OPTS_LOGOUT                          = (1 << 1);    // perform a logout
public static final int               CONN_OPTS_RECONNECT                       = (1 << 2);    // perform a reconnect
public static final int               CONN_OPTS_SAVE                            = (1 << 3);    // save a persistent entry

/**
 * Log, file and password types in the groups below are each small exclusive ranges starting at 0,
 * chosen one at a time.
 */
public static final int               LOG_TYPE_CONN_ERROR                       = 0;
public static final int               LOG_TYPE_ARP_TABLE                        = 1;
public static final int               LOG_TYPE_DESTINATION_CACHE                = 2;
public static final int               LOG_TYPE_NEIGHBOR_CACHE                   = 3;
public static final int               LOG_TYPE_DEFAULT_ROUTER                   = 4;
public static final int               LOG_TYPE_PREFIX_LIST                      = 5;

public static final int               FILE_TYPE_FW_IMAGE                        = 0;
public static final int               FILE_TYPE_FW_ROM                          = 1;
public static final int               FILE_TYPE_BIOS                            = 2;

public static final int               PASSWORD_TYPE_CONFIG                      = 0;
public static final int               PASSWORD_TYPE_ROM                         = 1;
public static final int               PASSWORD_TYPE_DIAGS                       = 2;

public static final int               REMOTE_VPD_STRING_SIZE                    = 24;
public static final int               REMOTE_VPD_DESCRIPTION_SIZE               = 100;
public static final int               RW_BUFFER_PATTERN_SIZE                    = 64;

public static final int               MAX_SYS_FILE_SIZE                        = 512;

public static final int               MAX_SECURITY_KEY_LEN                      = 32;
public static final int               MAX_SECURITY_TRANSFORMS                   = 16;

/**
 * Fields packed into one int: bit 12 is flow control, bit 11 is duplex, and bits 8 to 10 hold a
 * three-bit speed field. For 0x1A00 both single bits are set, and the speed is (0x1A00 &
 * LINK_SPEED_BITS) >> 8 = 2. The shift is needed because the mask alone yields 0x200.
 */
public static final int               FLOW_CONTROL_BIT                          = (1 << 12);   // 4096
public static final int               DUPLEX_BIT                                = (1 << 11);   // 2048
public static final int               LINK_SPEED_BITS                           = (7 << 8);    // 1792

// RPC procedure numbers
public static final int registerHost               =   1; // returns PStatus
/**
 * These procedure constants share names with the handler methods, which Java keeps in separate
 * namespaces: inside DoCall, case registerHost reads the int field, while registerHost(arg0) calls
 * the method. Case labels must be distinct, so two dispatched numbers with the same value fail to
 * compile. Constants that are not used as labels get no such check.
 */
public static final int deregisterHost             =   2; // returns PStatus
public static final int getPollingInterval         =   3; // returns PPollingInterval
public static final int setPollingInterval         =   4; // returns PStatus
public static final int getHostInfo                =   5; // returns PHostInfo
public static final int getAdapters                =   6;
public static final int getStatData                =   7; // returns PSTATEntry
public static final int resetStatData              =   8; // returns PStatus
public static final int saveConfiguration          =   9;
public static final int GetHBAParameters           =   10;
public static final int SetHBAParameters           =   11; // returns PSequenceNumbers
public static final int GetTargetParameters        =   12;
public static final int getLinkStatus              =   13; // returns StatusList
public static final int SetTargetData              =   14;
public static final int GetCHAPTable               =   15; // returns CHAPEntryList
public static final int GetCrashRecord             =   16; // returns the crash record for the adapter 
public static final int SetCHAPTable               =   17; // returns PSequenceNumbers
public static final int UpdateFWImage              =   18; // updates only the FW Image
public static final int GetSequenceNumbers         =   19; // returns PSequenceNumbers
public static final int setPassword                =   20; // returns PStatus
public static final int DiagnosticsPing            =   21; // returns PPingTestResult
public static final int ResetAdapter               =   22; // returns PSequenceNumbers
public static final int refreshConfiguration       =   23; // returns PStatus
public static final int GetLogData                 =   24; // fill in request log data and it will send back data or status
public static final int VerifyPassword             =   25; // security verify
public static final int updateDriver               =   26; // updates the driver
public static final int getBIOSData                =   27; // returns the BIOS data
public static final int DiagnosticsLoopBack        =   28; // returns PLoopBackTestResult
public static final int DiagnosticsRWBuffer        =   29; // returns RWBufferTestResultList
public static final int setBIOSData                =   30; // changes the BIOS data
public static final int getVPDInfo                 =   31; // gets the VPD info for an adapter
public static final int getDriverVersion           =   32;
public static final int getStatDataExtended        =   33;
public static final int resetHBA                   =   34;
public static final int getAdaptersV2              =   35;
public static final int getSecurityPolicies        =   36;
public static final int setSecurityPolicies        =   37;
public static final int saveChunkedFile            =   38;
/**
 * The numbering is not contiguous. It jumps from 38 to 44, and later skips 49 to 52, 54 and 56, so a
 * new procedure must not reuse a number without checking both ends of the link.
 */
public static final int restoreDefaults        =   44; // change to default configuration
public static final int getMPIOInformation         =   45;
public static final int getAdaptersV3              =   46; // return adapter list
public static final int getHBAParametersV3         =   47; // GetHBAParameters with ipv6 support
public static final int getTargetParametersV3          =   48; // get target parameters with ipv6 support
public static final int getFWDump                  =   53; // returns the adapter's record of the requested type
public static final int setTargetDataV3            =   55; // setTargetData with ipv6 support
public static final int saveConfigurationV3            =   57; // saves the adapter info
public static final int getStatDataExtendedV3          =   58;
public static final int getSessionData                 =   59;
// RPC program number and version
public static final int iqlremote = 351502;
/**
 * The program number iqlremote and this version go to the JRPC superclass. They also appear as the
 * literals "351502" and "1" in the rpcinfo command of the no-argument constructor, so a change to
 * either value must be made in both places.
 */
public static final int IQLREMOTEVERS = 1;


 /**
  * The rpcinfo step runs only on a local Linux host, and it runs before anything is registered, so
  * it cannot remove the registration made just below. Any RPCError from the superclass, the
  * transport starts or the registrations propagates to whoever constructs the server.
  */
 public iqlremoteServer() throws RPCError {
    super(iqlremote, IQLREMOTEVERS, true);

     if (iSCSIConstants.isLocalLinux()) {
        // Remove any old registration of this program from the port mapper
        String[] cmd = {"rpcinfo", "-d", "351502", "1"};
        utils cmd2 = new utils();
        // The command's result is discarded, so a failed rpcinfo run does not stop construction.
        cmd2.commandExec(null, false, cmd);
     }

     // Clears this program's registration through JRPC first, so the two RegisterServer calls
     // below start from an empty state.
     UnregisterServer();

     // and then add the supported protocols (17 = UDP, 6 = TCP)
     RegisterServer(StartUDP(0), 17);
     // Both transports are started with port argument 0 here, whereas the other constructor passes
     // through the caller's port.
     RegisterServer(StartTCP(0), 6);

  }

    /**
     * Performs the same registration without the rpcinfo step. The same port number is used for
     * both the UDP and the TCP listener.
     */
    public iqlremoteServer(int port      ) throws RPCError {
        super(iqlremote, IQLREMOTEVERS, true);

        UnregisterServer();

	// and then add the supported protocols (17 = UDP, 6 = TCP)
	RegisterServer(StartUDP(port), 17);
	RegisterServer(StartTCP(port), 6);
    }


    /**
     * Dispatches one request: call is the procedure number, XDRin holds the encoded argument, and
     * XDRout receives the encoded result. Returns true once a result has been written. Returns
     * false when the number matches no case, or when decoding, the handler or encoding throws; in
     * that case XDRout may hold a partly written reply.
     */
    public synchronized boolean DoCall(int call, XDRStream XDRin, XDRStream XDRout) {
       try {

	   // Shared by the cases whose handler returns a PStatus; each such case assigns it before
	   // encoding, so no value carries over between calls.
	   PStatus pstatus;

	   switch (call) {
	   // Procedure 0 touches neither stream and always succeeds.
	   case 0: {
				// null procedure
	       return true;
	   }
	   // Every case below follows this order: build an empty request object, fill it from XDRin,
	   // call the handler, then encode the result into XDRout. The decode must consume exactly
	   // this procedure's argument. Procedures whose argument is a bare int read it with
	   // xdr_decode_int instead of decoding an object.
	   case registerHost               : {			// returns PStatus

	       RegEntry arg0 = new RegEntry();
	       arg0.xdr_decode(XDRin);

	       pstatus = registerHost(arg0);

	       pstatus.xdr_encode(XDRout);

	       return true;
	   }

	   case deregisterHost             : {			// returns PStatus

	       RegEntry arg0 = new RegEntry();
	       arg0.xdr_decode(XDRin);

	       pstatus = deregisterHost(arg0);

	       pstatus.xdr_encode(XDRout);

	       return true;
	   }

	   case getPollingInterval         : {			// returns PPollingInterval

	       PPollingInterval arg0;

	       arg0 = getPollingInterval();

	       arg0.xdr_encode(XDRout);

	       return true;
	   }

	   case setPollingInterval         : {			// returns PStatus

		int arg0 = XDRin.xdr_decode_int();
		
	       pstatus = setPollingInterval(arg0);

	       pstatus.xdr_encode(XDRout);

	       return true;
	   }

	   case getHostInfo                : {			// returns PHostInfo

	       PHostInfo pArg;
	       pArg = getHostInfo();
	       pArg.xdr_encode(XDRout);

	       return true;
	   }

	   case getStatData                : {			// returns PSTATEntry

	       StatisticsRequest arg0 = new StatisticsRequest();
	       arg0.xdr_decode(XDRin);

	       PSTATEntry pStat = getStatData(arg0);
	       pStat.xdr_encode(XDRout);

	       return true;
	   }

	   case resetStatData              : {			// returns PStatus

               StatisticsRequest arg0 = new StatisticsRequest();
	       arg0.xdr_decode(XDRin);

	       pstatus = resetStatData(arg0);
	       pstatus.xdr_encode(XDRout);

	       return true;
	   }

	   // Procedure 11 is decoded as a SetHBAParametersRequest and handled by SetHBAParametersV3.
	   // No separate V3 procedure number exists for setting HBA parameters, so this one number
	   // reaches that handler.
	   case SetHBAParameters           : {			// returns PSequenceNumbers

	       SetHBAParametersRequest lsrparam = new SetHBAParametersRequest();
               lsrparam.xdr_decode(XDRin);
	       PSequenceNumbers arg0 = SetHBAParametersV3(lsrparam);

	       arg0.xdr_encode(XDRout);

	       return true;
	   }

	   case getLinkStatus              : {			// returns StatusList
	       
	       int arg0 = XDRin.xdr_decode_int();
	       StatusList arg1 = getLinkStatus(arg0);
	       arg1.xdr_encode(XDRout);

	       return true;
	   }

	   case GetCHAPTable               : {			// returns CHAPEntryList

		int adapter = XDRin.xdr_decode_int();
		CHAPEntryList cArray = GetCHAPTable(adapter);
		cArray.xdr_encode(XDRout);

	       return true;

	   }

	   case GetCrashRecord         : {			// returns the saved crash record for the adapter

		int adapter = XDRin.xdr_decode_int();

		PFile pImage = GetCrashRecord(adapter);
		pImage.xdr_encode(XDRout);

	       return true;
	   }


	   // Procedure 53 is served by GetCrashRecord: the record of the adapter the request names,
	   // sent as one chunk of the type it asks for.
	   case getFWDump                  : {			// returns PChunkedFileV3
		// Only dump.iAdapterNumber is passed to GetCrashRecord. dump.iType does not affect what is
		// read; it is only copied back into the reply's iFileType.
		FWDumpRequest dump = new FWDumpRequest();
		dump.xdr_decode(XDRin);
		// .value is read without a null check, so a null PFile or a null value ends the call
		// through the exception handler with a false return.
		File record = GetCrashRecord(dump.iAdapterNumber).value;
		PChunkedFileV3 chunk = new PChunkedFileV3();
		chunk.value.data = record.data;
		chunk.value.iAdapterNumber = record.iAdapterNumber;
		// The whole record goes out as one chunk: a record whose iFileSize is 5000 yields
		// iChunkSize 5000 and iNumberOfChunks 1.
		chunk.value.iChunkSize = record.iFileSize;
		chunk.value.iNumberOfChunks = 1;
		chunk.value.iFileType = dump.iType;
		// The record's own status is copied into the reply, so a failed read still reaches the
		// client as a status value rather than as a failed call.
		chunk.value.status = record.status;
		chunk.xdr_encode(XDRout);

	       return true;
	   }

       case SetCHAPTable               : {			// returns PSequenceNumbers

		SetCHAP arg0 = new SetCHAP();
		arg0.xdr_decode(XDRin);

		PSequenceNumbers arg1 = SetCHAPTable(arg0);
		arg1.xdr_encode(XDRout);

	       return true;
	   }

	   case UpdateFWImage              : {			// returns PSequenceNumbers

		File arg0 = new File();
                arg0.xdr_decode(XDRin);
		// The File reaches the handler exactly as decoded; DoCall makes no check against
		// REMOTE_MAX_FILE_SIZE.
		PSequenceNumbers arg1 = UpdateFWImage(arg0);
		arg1.xdr_encode(XDRout);

	       return true;
	   }

	   case GetSequenceNumbers         : {			// returns PSequenceNumbers

		int arg0 = XDRin.xdr_decode_int();
		PSequenceNumbers num = GetSequenceNumbers(arg0);
		num.xdr_encode(XDRout);

	       return true;
	   }

	   case setPassword                : {			// returns PStatus

		SecurityUpdate sparam = new SecurityUpdate();
                sparam.xdr_decode(XDRin);

		// The handler returns a PStatus even though the variable is named sequence.
		PStatus sequence = setPassword(sparam);
		sequence.xdr_encode(XDRout);

	       return true;
	   }

	   case DiagnosticsPing            : {			// returns PPingTestResult

		DiagnosticsParameter dParam = new DiagnosticsParameter();
		dParam.xdr_decode(XDRin);

		PPingTestResult dPNG = DiagnosticsPing(dParam);
		dPNG.xdr_encode(XDRout);

	       return true;
	   }

	   case ResetAdapter               : {			// returns PSequenceNumbers

               ResetAdapterRequest arg0 = new ResetAdapterRequest();
               arg0.xdr_decode(XDRin);

	       PSequenceNumbers arg1 = ResetAdapter(arg0);
	       arg1.xdr_encode(XDRout);

	       return true;
	   }

	   case refreshConfiguration       : {	// returns PStatus

		RefreshConfigurationParams arg0 = new RefreshConfigurationParams();
                arg0.xdr_decode(XDRin);
		
		pstatus = refreshConfiguration(arg0);

	       pstatus.xdr_encode(XDRout);

	       return true;
	   }

	   case GetLogData                 : {			// fill in request log data and it will send back data or status

		LogDataRequest logparam = new LogDataRequest();
                logparam.xdr_decode(XDRin);

		PLogData logPtr = GetLogData(logparam);
		logPtr.xdr_encode(XDRout);

		return true;
	   }

	   case VerifyPassword             : {			// returns PStatus

		SecurityVerify ssecurity = new SecurityVerify();
		ssecurity.xdr_decode(XDRin);

		// Password checking happens entirely inside the handler; DoCall only relays the resulting
		// status.
		pstatus = VerifyPassword(ssecurity);
		pstatus.xdr_encode(XDRout);

	       return true;
	   }


	   case updateDriver               : {			// returns PStatus

		DriverUpdateRequest dupdate = new DriverUpdateRequest();
		dupdate.xdr_decode(XDRin);

		// The wait and file data carried in the request are not examined here; the handler alone
		// interprets them.
		pstatus = updateDriver(dupdate);
		pstatus.xdr_encode(XDRout);

	       return true;
	   }

	   case getBIOSData                : {			// returns PBIOSEntry
		// The int read here is the only argument that getBIOSData receives.
		int adapterAddr = XDRin.xdr_decode_int();
		PBIOSEntry pBios = getBIOSData(adapterAddr);
		pBios.xdr_encode(XDRout);

	       return true;
	   }


	   case DiagnosticsLoopBack        : {			// returns PLoopBackTestResult

		DiagnosticsParameter dLoop = new DiagnosticsParameter();
		dLoop.xdr_decode(XDRin);

		PLoopBackTestResult Dloop = DiagnosticsLoopBack(dLoop);
		Dloop.xdr_encode(XDRout);

	       return true;
	   }

	   case DiagnosticsRWBuffer        : {			// returns RWBufferTestResultList

		DiagnosticsParameter drw = new DiagnosticsParameter();
		drw.xdr_decode(XDRin);

		RWBufferTestResultList rw = DiagnosticsRWBuffer(drw);
		rw.xdr_encode(XDRout);

	       return true;
	   }

	   case setBIOSData                : {			// returns PSequenceNumbers

		SetBIOS bios = new SetBIOS();
                bios.xdr_decode(XDRin);

		PSequenceNumbers rSequence = setBIOSData(bios);
		rSequence.xdr_encode(XDRout);

	       return true;
	   }

	   case getVPDInfo                 : {			// returns PVPDEntry

		int arg0 = XDRin.xdr_decode_int();

		PVPDEntry vpd = getVPDInfo(arg0);
		vpd.xdr_encode(XDRout);

	       return true;
	   }

	   case getDriverVersion           : {			// returns PStatus

                DriverVersionRequest dv2 = new DriverVersionRequest();
                dv2.xdr_decode(XDRin);

		pstatus = getDriverVersion(dv2);
		pstatus.xdr_encode(XDRout);

	       return true;
	   }
	   
	      case getStatDataExtended         : {            // returns PSTATEntryExtended

	       StatisticsRequest srp = new StatisticsRequest();
	       srp.xdr_decode(XDRin);
	       // Uses the same StatisticsRequest decoding as getStatData and getStatDataExtendedV3;
	       // the three cases differ only in which handler runs and what type is encoded.
	       PSTATEntryExtended pseup = getStatDataExtended(srp);
	       pseup.xdr_encode(XDRout);

	       return true;
	   }

	   case getAdaptersV3                 : {			// returns AdapterListV3
		int arg0 = XDRin.xdr_decode_int();


		// The int decoded just above is passed unchanged as the handler's only argument.
		AdapterListV3 adptlstV3 = getAdaptersV3(arg0);
		adptlstV3.xdr_encode(XDRout);

	       return true;
	   }

	   case getStatDataExtendedV3         : {            	// returns PSTATEntryExtendedV3

	       StatisticsRequest sreq = new StatisticsRequest();
	       sreq.xdr_decode(XDRin);
		PSTATEntryExtendedV3 st = getStatDataExtendedV3(sreq);
	       st.xdr_encode(XDRout);

	       return true;
	   }

	   case saveChunkedFile        : {			// returns PSequenceNumbers

		ChunkedFile achunk = new ChunkedFile();
		achunk.xdr_decode(XDRin);
		PSequenceNumbers pnum = saveChunkedFile(achunk);
		pnum.xdr_encode(XDRout);

	       return true;
	   }

	   case restoreDefaults           : {			// returns PSequenceNumbers
	       RestoreDefaultRequest arg0 = new RestoreDefaultRequest();
	       arg0.xdr_decode(XDRin);

	       // Restoring defaults reports PSequenceNumbers, like the other procedures that change
	       // adapter configuration here.
	       PSequenceNumbers seq = restoreDefaults(arg0);
	       seq.xdr_encode(XDRout);

	       return true;
           }
           
	   case getHBAParametersV3        : {			// returns PHBAParametersV3
		HBAParametersRequest arg = new HBAParametersRequest();
		arg.xdr_decode(XDRin);

		// Procedure 47 is handled by GetHBAParametersV3, whose name differs from the constant only
		// in its first letter.
		PHBAParametersV3 hbaParams = GetHBAParametersV3(arg);
		hbaParams.xdr_encode(XDRout);

               return true;
           }

	   case getTargetParametersV3 : {			// returns DeviceListV3
		TargetParametersRequest targReq = new TargetParametersRequest();
		targReq.xdr_decode(XDRin);

		DeviceListV3 targParams = GetTargetParametersV3(targReq);
		targParams.xdr_encode(XDRout);

               return true;
           }

	   case setTargetDataV3      : {			// returns PSequenceNumbers
		
		SetDeviceEntryV3 sdev = new SetDeviceEntryV3();

		sdev.xdr_decode(XDRin);
		
		// On this path ver is always 0 and dev is always null, so everything the handler needs
		// must come from the decoded SetDeviceEntryV3.
		PSequenceNumbers seq = SetTargetDataV3(sdev, 0, null);

		seq.xdr_encode(XDRout);

               return true;
	        }
	   	   
	   case saveConfigurationV3      : {			// returns PSequenceNumbers
		SetAdapterRequestV3 params = new SetAdapterRequestV3();
		params.xdr_decode(XDRin);
		
		// Procedure 57 goes to saveConfigurationV3. The older saveConfiguration number (9) has no
		// case, so a call with 9 reaches the final return false.
		PSequenceNumbers seq = saveConfigurationV3(params);

		seq.xdr_encode(XDRout);
              return true;

            }

	   }

       } catch(Exception e) {
           // Only the message and stack trace are printed. The exception is not rethrown, so the
           // RPC layer sees nothing but the false return.
           System.out.println("Exception occurred in rpc Call: " + e.getMessage());
           e.printStackTrace();
       }
       // Reached after any caught exception, or for any procedure number with no case, including
       // defined constants such as getAdapters (6), getMPIOInformation (45) or getSessionData
       // (59).
       return false;
   }


}
