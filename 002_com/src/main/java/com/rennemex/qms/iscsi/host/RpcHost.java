/*
 * Acts as the client-side proxy for one managed host. It builds request structures through the
 * transforms object, sends them over the RPC thread and merges the agent's replies into the Host,
 * HBA, target and LUN model. Most RPC_ methods follow one pattern: create an RPCWaitFunctions,
 * block in RPCWaitFunctionCall with a request code, a mode and a payload until a timeout, then
 * check the wait's error state, null reply layers and iComUtil.isGoodStatus before copying data or
 * calling RPC_processStatus. Writes that succeed return operational and stored sequence numbers,
 * which are kept in fields and sent with later writes, so several writers refresh them first. Host
 * info, ping and password requests are posted without waiting and come back through response().
 * Model updates from adapter lists and link status run under a lock on the Host object and
 * reconcile lists by position or by adapter number.
 */
package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.com.Com;
import com.rennemex.qms.iscsi.com.ComResponse;
import com.rennemex.qms.iscsi.com.RPCWaitFunctions;
import com.rennemex.qms.iscsi.com.iComUtil;
import com.rennemex.qms.iscsi.com.ixRPCThread;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.rpc.DiagnosticsParameter;
import com.rennemex.qms.iscsi.rpc.PLoopBackTestResult;
import com.rennemex.qms.iscsi.rpc.PPingTestResult;
import com.rennemex.qms.iscsi.rpc.PSequenceNumbers;
import com.rennemex.qms.iscsi.rpc.RWBufferTestResultList;
import com.rennemex.qms.iscsi.rpc.ResetAdapterRequest;
import com.rennemex.qms.iscsi.rpc.RestoreDefaultRequest;
import com.rennemex.qms.iscsi.rpc.SequenceNumbers;
import com.rennemex.qms.iscsi.util.ConfigurationManager;
import com.rennemex.util.Encryption;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.io.Serializable;
import java.net.InetAddress;
import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.UpdateDriver;
import com.rennemex.qms.iscsi.rpc.DriverUpdateRequest;
import com.rennemex.qms.iscsi.rpc.DriverVersionRequest;
import com.rennemex.qms.iscsi.rpc.PStatus;
import com.rennemex.qms.iscsi.rpc.RefreshConfigurationParams;
import com.rennemex.qms.iscsi.rpc.SetAdapterRequest;
import com.rennemex.qms.iscsi.rpc.SetAdapterRequestV3;
import com.rennemex.qms.iscsi.rpc.Status;
import java.io.File;
import java.io.FileInputStream;
import java.net.UnknownHostException;
import javax.swing.JOptionPane;
import com.rennemex.qms.iscsi.rpc.ChunkedFile;
import com.rennemex.qms.iscsi.rpc.StatusList;
import com.rennemex.qms.iscsi.util.FileToByteArray;
import java.io.BufferedInputStream;
import java.io.IOException;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.SecurityPolicyEntry;
import com.rennemex.qms.iscsi.model.SecurityStats;
import com.rennemex.qms.iscsi.model.iSCSIStats;
import com.rennemex.qms.iscsi.rpc.ChunkedFileV3;
import com.rennemex.qms.iscsi.rpc.DeviceList;
import com.rennemex.qms.iscsi.rpc.DeviceListV3;
import com.rennemex.qms.iscsi.rpc.FWDumpRequest;
import com.rennemex.qms.iscsi.rpc.PBIOSEntry;
import com.rennemex.qms.iscsi.rpc.PChunkedFileV3;
import com.rennemex.qms.iscsi.rpc.PFile;
import com.rennemex.qms.iscsi.rpc.PHBASecuritySTAT;
import com.rennemex.qms.iscsi.rpc.PSAInfoIKEResult;
import com.rennemex.qms.iscsi.rpc.PSTATEntry;
import com.rennemex.qms.iscsi.rpc.SecurityPolicyList;
import com.rennemex.qms.iscsi.rpc.SecurityStatsRequest;
import com.rennemex.qms.iscsi.rpc.StatisticsRequest;
import com.rennemex.qms.iscsi.rpc.TargetParametersRequest;
import com.rennemex.qms.iscsi.util.ByteArrayToFile;
import com.rennemex.qms.iscsi.model.DevDBEntryList;
import com.rennemex.qms.iscsi.rpc.DeviceEntryV3;
import com.rennemex.qms.iscsi.rpc.FlushSecurityAssociationsRequest;
import com.rennemex.qms.iscsi.rpc.LogDataRequest;
import com.rennemex.qms.iscsi.rpc.PGetSecurityInfo;
import com.rennemex.qms.iscsi.rpc.PLogData;
import com.rennemex.qms.iscsi.rpc.PSAInfoIPsecResult;
import com.rennemex.qms.iscsi.rpc.SecurityVerify;
import com.rennemex.qms.iscsi.rpc.SetBIOS;
import com.rennemex.qms.iscsi.rpc.SetDeviceEntry;
import com.rennemex.qms.iscsi.rpc.SetDeviceEntryV3;
import com.rennemex.qms.iscsi.model.SourceAddressList;
import com.rennemex.qms.iscsi.model.VPDInfo;
import com.rennemex.qms.iscsi.rpc.AdapterList;
import com.rennemex.qms.iscsi.rpc.AdapterListV2;
import com.rennemex.qms.iscsi.rpc.AdapterListV3;
import com.rennemex.qms.iscsi.rpc.AdapterListV4;
import com.rennemex.qms.iscsi.rpc.AgentConfig;
import com.rennemex.qms.iscsi.rpc.AgentUpdateConfigRequest;
import com.rennemex.qms.iscsi.rpc.PAgentConfig;
import com.rennemex.qms.iscsi.rpc.PSTATEntryExtended;
import com.rennemex.qms.iscsi.rpc.PSTATEntryExtendedV3;
import com.rennemex.qms.iscsi.rpc.PVPDEntry;
import com.rennemex.qms.iscsi.rpc.Security;
import com.rennemex.qms.iscsi.rpc.SetCHAP;
import com.rennemex.qms.iscsi.rpc.SrcAddressEntry;
import com.rennemex.qms.iscsi.rpc.SrcAddressList;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.rpc.HBAParameters;
import com.rennemex.qms.iscsi.rpc.HBAParametersRequest;
import com.rennemex.qms.iscsi.rpc.HBAParametersV3;
import com.rennemex.qms.iscsi.rpc.LogData;
import com.rennemex.qms.iscsi.rpc.PHBAParameters;
import com.rennemex.qms.iscsi.rpc.PHBAParametersV3;
import com.rennemex.qms.iscsi.rpc.STATEntryExtended;
import com.rennemex.qms.iscsi.rpc.STATEntryExtendedV3;
import com.rennemex.qms.iscsi.rpc.SecurityUpdate;
import com.rennemex.qms.iscsi.rpc.VPDEntry;
import javax.swing.JPanel;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.rpc.AdapterEntry;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV2;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV3;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV4;
import com.rennemex.qms.iscsi.rpc.DeviceEntry;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.SCSIInqInfo;
import com.rennemex.qms.iscsi.rpc.CHAPEntry;
import com.rennemex.qms.iscsi.rpc.LUNEntry;
import com.rennemex.qms.iscsi.iConnectionManager;
import com.rennemex.qms.iscsi.rpc.BIOSEntry;
import com.rennemex.qms.iscsi.rpc.LinkStatusEntry;
import com.rennemex.qms.iscsi.rpc.PHostInfo;
import com.rennemex.qms.iscsi.rpc.STATEntry;
import com.rennemex.qms.iscsi.rpc.StatusEntry;
/**
 * Extends ConfigurationManager and serves as the ComResponse callback for its own asynchronous Com
 * requests. Because the class is Serializable and the RPC thread, transforms and encryption fields
 * are transient, those fields are null after deserialization until something such as copy()
 * restores them.
 */
public class RpcHost extends ConfigurationManager
			implements ComResponse, Serializable {


	/******** Static Variables *****************************/	
	
	/** Timeouts for RPC function calls. */
	protected static long MAX_RPC_FUNCTION_WAIT;
	/**
	 * Used for driver uploads, whole firmware images and chunked image transfers. Both this value
	 * and MAX_RPC_FUNCTION_WAIT are assigned once, by the static initializer below, and are shared
	 * by every instance.
	 */
	protected static long MAX_RPC_FW_UPDATE_WAIT;
	/**
	 * A fixed 25,000 ms wait returned by getTimeoutStandardRPC_Function. Unlike the two values
	 * above, it is not read from a property and is not changed by the static block.
	 */
	protected static long STANDARD_RPC_FUNCTION_WAIT = 25000;

	/**
	 * Title and message of the warning that RPC_setTargetDataCmd shows when a boot-enabled HBA has
	 * its boot target in the change list. They are looked up once when the class loads.
	 */
	public static final String BOOT_TARGET_NOT_ACTIVATED_TILL_REBOOT_TITLE = iSCSIConstants.getMsgString("iscsi.bootcode.target.needreboot.title", "Boot Enabled HBA");
	public static final String BOOT_TARGET_NOT_ACTIVATED_TILL_REBOOT_MESSAGE = iSCSIConstants.getMsgString("iscsi.bootcode.target.needreboot.message", "Boot Target Change Requires a OS Reboot");

	static {

	   	// The properties are read in seconds, but the fields hold milliseconds. The int fallbacks
	   	// below carry the same defaults already converted to milliseconds, so a bad property value
	   	// and the default string end up at the same wait.
	   	String acdefaultWait = "70";
	   	int idefaultWait = 70000;
	   	int idefaultFWUpdateWait = 150000;

		// Determine the maximum amount of time we will wait for a response from the RPC layer.
	    	try {
	    		// Example: a property value of "90" gives 90 * 1000 = 90,000 ms, and the default
	    		// string "70" gives 70,000 ms. A value that is not a number throws
	    		// NumberFormatException, which the catch below absorbs.
	    		MAX_RPC_FUNCTION_WAIT = Long.parseLong(Utilities.getProperty("iscsi.rpc.timeout", acdefaultWait)) * 1000;
	    	} catch (Exception e) {
	    		// Any failure while reading or parsing the property falls back to 70,000 ms, the
	    		// same wait the default string produces.
	    		MAX_RPC_FUNCTION_WAIT = idefaultWait;
	    	}

	    	// Determine the maximum amount of time we will wait for a firmware update response from the RPC layer.
	    	try {
	    		// The default string is derived from the millisecond constant: 150000 / 1000 gives
	    		// "150", which multiplies back to 150,000 ms. Changing idefaultFWUpdateWait
	    		// therefore moves the parsed default and the fallback together.
	    		MAX_RPC_FW_UPDATE_WAIT = Long.parseLong(Utilities.getProperty(
				   "iscsi.rpc.fwupdate.timeout", String.valueOf(idefaultFWUpdateWait / 1000))) * 1000;
	    	} catch (Exception e) {
	    		// A bad property value still yields the default firmware wait of 150,000 ms,
	    		// rather than a zero or negative timeout.
	    		MAX_RPC_FW_UPDATE_WAIT = idefaultFWUpdateWait;
	    	}
	}	

	    
	/** This is the Host that we are talking to */
	private FullHost m_FullHost 		= null;

	/** Enabled and Disabled log options. */
	private int m_AgentLoggingOptions = 0;
	/**
	 * These are agent option bit sets. processAgentConfig fills them from the agent's reply, the
	 * setters may change them, and RPC_updateAgentConfig sends them back. copy() also transfers
	 * them from another instance.
	 */
	private int m_iSDMAPILoggingOptions = 0;
	private int m_AgentAENSupportOptions = 0;
	private int m_AgentAlarmNotifyClientOptions = 0;
	private int m_AgentSWInitiatorSupportOptions = 0;

	/**
	 * Trace file names as reported by the agent, trimmed of padding. RPC_updateAgentConfig copies
	 * them into fixed char arrays of the request, so each name must fit its array.
	 */
	private String m_AgentTraceFilename = "";
	private String m_IsdmapiTraceFilename = "";

	/**
	 * Logging levels and log size limits. The 2000 KB defaults stand until processAgentConfig
	 * overwrites the agent level and both sizes with the agent's values.
	 */
	private int m_AgentLoggingLevel = 0;
	private int m_IsdmapiLoggingLevel = 0;
	private int m_AgentMaxLogFileSizeKB = 2000;
	private int m_MaxIsdmapiFileSizeKB = 2000;

	/** The COM handle for internal communications */ 
	protected transient ixRPCThread m_rpcThread = null;

	/**
	 * Builds request structures and converts replies into model objects. It is created in the
	 * constructor with a back reference to this instance, and copy() can replace it with another
	 * instance's transforms.
	 */
	private transient RpcDataTranforms m_xforms = null;

	/**
	 * Address handed to the RPC thread when it is created. It stays null for the one-argument
	 * constructor, which starts no thread.
	 */
	protected InetAddress m_hostInetAddress = null;

	/** Indicate if the RPC Connection is active */
	protected boolean m_rpcConnectionActive = false;

	/** The Java Encryption class for encrypting and decrypting passwords */
	protected transient Encryption m_Encryption = null;

	// We keep a reference to the last diagnostics command issued for
	// use in cancelling it.  Cancelling synchronizes on whatever handle is found.
	private transient volatile RPCWaitFunctions m_LastRpcPingCommand = null;
	/**
	 * Handle of the running read/write buffer or loopback test. Both commands store their wait
	 * object here and clear it when they return, so it tracks at most one of the two at a time.
	 */
	private transient volatile RPCWaitFunctions m_LastRpcRWBCommand = null;
	
	
	/** The operational and stored sequence numbers reported by the Agent. */
	protected int m_OperationalSequenceNumber = 0;
	/**
	 * The stored number goes out with firmware images, chunked transfers and agent config updates.
	 * After each successful write, setSequenceNumbers replaces both numbers with the agent's new
	 * values.
	 */
	protected int m_StoredSequenceNumber = 0;

	/** Variable for holding if the host is in the process of collecting
	 * all HBA information, i.e. in Getting Data state.
	 */
	protected volatile boolean m_GettingIscsiData = false;
	
	/**
	 * Adapter-number payload of -1. response() posts it with request 13 after a ping reply, and
	 * RPC_getLinkStatusCmd sends the same value in its own request.
	 */
	private static final Integer ALL_ADAPTERS = new Integer(-1);

	/** Variable used to designate what the Host's Status is to be once Operation state
	 * is to be empty after certain operations. For Example: while in Agent Alarm or
	 * Onboard Alarm State - once operation is complete, to determine the next state
	 * the rpc layer can not figure out if one is to go to Ready Active or not ready. 
	 */
	private volatile Operation m_StatusAfterAlarmOperation;

	/*************************************************************************************************************************
	 *									PUBLIC FUNCTIONS ONLY
	 *************************************************************************************************************************/

        public RpcHost(FullHost fullHost) {
                // Creates the transforms and encryption helpers but no RPC thread. An instance
                // built only this way has m_rpcThread null until copy() supplies one, so it cannot
                // post requests before then.
                super();
                m_FullHost = fullHost;
                m_xforms = new RpcDataTranforms(this);
                m_Encryption = new Encryption();
        }

        public RpcHost(FullHost fullHost, InetAddress hostInetAddress) {
        	// Delegates with simulation off, so the RPC thread is started and the host-info
        	// request is posted at once.
        	this(fullHost, hostInetAddress, false);
        }

	/**  Constructor.  First setup the key parameters for the host object.
	 * Then, unless simulating, establish a Com thread for internal
	 * communication and request information about the host.
	 *
	 */
        public RpcHost(FullHost fullHost, InetAddress hostInetAddress, boolean simul8) {
        	this(fullHost);
                m_FullHost = fullHost;
                // The address must be set before the thread is created below, because the thread
                // receives it as a constructor argument.
                m_hostInetAddress = hostInetAddress;

                // Simulation needs to NOT start the RPC com object
                if (!simul8) {
	                // Create the internal Com object thread.
	                m_rpcThread = new ixRPCThread(m_FullHost, m_hostInetAddress, 351502);
	 
	                // Get the more detailed host information.
	                RPC_getHostInfo();
                }
                Trace.traceAt(Trace.LEVEL_TRACE, "In RpcHost");
	}

	/**
	 * Posts request 5 without waiting for it. The reply arrives later in response(), which hands
	 * it to FullHost.processHostInfo.
	 */
	public void RPC_getHostInfo() {
	 	// Create the Message Object
		Com com = new Com(this, 5, 2,  null);
		
		// Needs a running RPC thread. The three-argument constructor calls this method only after
		// it has created one.
		m_rpcThread.postRequest(com);

		// The flag is set as soon as the request is queued, not when the agent answers.
		// RPC_CancelDiagnostic checks this flag before it uses the thread.
		m_rpcConnectionActive = true;
	}

	public FullHost getFullHost() { return m_FullHost; }

	public Host getHost() { return m_FullHost.getHost(); }

	public RpcDataTranforms getRpcDataTranforms() { return m_xforms; }

	/**
	 * Takes over another instance's RPC thread and transforms, so both RpcHost objects then share
	 * one connection. The shared transforms keep their back reference to the other instance.
	 * Sequence numbers and the five agent option fields are taken over, while the FullHost, the
	 * address, the trace names, the levels and the sizes stay as they were.
	 */
	public void copy(RpcHost otherHost) {
		m_rpcThread = otherHost.getCOM();
		m_xforms = otherHost.getRpcDataTranforms();
		m_OperationalSequenceNumber = otherHost.getOperationalSequenceNumber();
		m_StoredSequenceNumber = otherHost.getStoredSequenceNumber();
		m_AgentAENSupportOptions = otherHost.getAgentAENSupportOptions();
		m_AgentLoggingOptions = otherHost.getAgentLoggingOptions();
		m_AgentAlarmNotifyClientOptions = otherHost.getAgentAlarmNotifyClientOptions();
		m_iSDMAPILoggingOptions = otherHost.getiSDMAPILoggingOptions();
		m_AgentSWInitiatorSupportOptions = otherHost.getAgentSWInitiatorSupportOptions();
	}
	
	public boolean isRpcConnectionActive() {
		return m_rpcConnectionActive;
	}
	
	/**
	 * Clearing the flag only stops RPC_CancelDiagnostic from sending. The synchronous request
	 * methods in this class do not check it.
	 */
	public void setRpcConnectionActive(boolean rpcConnection) {
		m_rpcConnectionActive = rpcConnection;
		if (!rpcConnection) Trace.traceAt(Trace.LEVEL_COM,"RPC Connection Has Been Set to Not Active - " + getHost().getHostName());
	}
	
	public long getTimeoutMaxRPC_Function() {
		return MAX_RPC_FUNCTION_WAIT;
	}

	public long getTimeoutMaxRPC_FWUpdate() {
		return MAX_RPC_FW_UPDATE_WAIT;
	}

	public long getTimeoutStandardRPC_Function() {
		return STANDARD_RPC_FUNCTION_WAIT;
	}

	public int getOperationalSequenceNumber() { return m_OperationalSequenceNumber; }
	public void setOperationalSequenceNumber(int optSeqNum) {m_OperationalSequenceNumber = optSeqNum;}
	public int getStoredSequenceNumber() { return m_StoredSequenceNumber; }
	public void setStoredSequenceNumber(int storedSeqNum) {m_StoredSequenceNumber = storedSeqNum;}
	
	/**
	 * Copies both numbers from an agent reply. Most callers pass only replies whose status was
	 * good, but RPC_RefreshSequencNumbersCmd checks only the wait's error state before calling
	 * this.
	 */
	public void setSequenceNumbers(SequenceNumbers SeqNum) {
		m_StoredSequenceNumber = SeqNum.iStoredSeqNum;
		m_OperationalSequenceNumber = SeqNum.iOpSeqNum;
	}

	
	/** This funciton will ping the host using the RPCInterface
	 * @return boolean - true if the RPC call reported an error - else false
	 */
	public boolean RPC_HostPingCmd() {
		// The result starts as failure. Only a wait that ends without an error state turns it into
		// false.
		boolean errorReturn = true;
		boolean goodRpcStat = false;
		int rpcPingCommand = 0;
		
		Trace.traceAt(Trace.LEVEL_COM,"Posted RPC Ping() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// Sends request code 0 in mode 2 with no payload. The reply object is discarded; only
		// whether the wait ended in an error counts.
		rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 0, 2, null);
		Trace.traceAt(Trace.LEVEL_COM,"Response RPC Ping() - " + getHost().getHostName());
				
		if (!rpcWait.getErrorState()) errorReturn = false;
		rpcWait = null;
		return errorReturn;
	}

	/** This function is used to carry out a PING test between the HBA and the network peer.
	 * The command can be cancelled through RPC_CancelDiagPingOperationCmd.
	 *  
	 * @param hba		- The HBA to perform the ping test on
	 * @param ipAddr	- The IP address of the network peer to ping
	 * @param count		- The amount of pings for the test
	 * @param srcAddrID - The source address selection
	 * @param packetSize- The size of the packet 
	 * @return int		- the ping status reported by the agent,
	 * 					  0 if cancelled,
	 * 					 -1 on error
	 */
	public int RPC_DiagPingOperationCmd(HBA hba, IPAddr ipAddr, int count, int srcAddrID, int packetSize) {
		// -1 is the starting value, so an exception while building the parameters or during the
		// call still returns an error to the caller.
		int errorReturn = -1;
		PPingTestResult diagPingResult = null;
		Trace.traceAt(Trace.LEVEL_COM,"Posted diagnosticPing() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
		try {
			// The wait is published before the call, so RPC_CancelDiagPingOperationCmd running on
			// another thread can reach it while this thread blocks.
			m_LastRpcPingCommand = rpcWait;
			DiagnosticsParameter pingDiagParm = m_xforms.getRPC_diagPingParms(hba, ipAddr, count, srcAddrID, packetSize);
			// Blocks for up to MAX_RPC_FUNCTION_WAIT, or until the wait is cancelled. The branches
			// below decide the outcome from the shape of the reply and from the cancel flag.
			diagPingResult = (PPingTestResult) rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 21, 0, pingDiagParm);
			Trace.traceAt(Trace.LEVEL_COM,"Response diagnosticPing() - " + getHost().getHostName());		

			// A complete reply decides the result even if a cancel also happened. Only an
			// incomplete reply is split into cancelled, which returns 0, or failed, which returns
			// -1.
			if (diagPingResult != null && (diagPingResult.value != null) && (diagPingResult.value.status != null)) {
				// With a good agent status, the agent's own iPingStatus becomes the return value.
				// Callers therefore see the ping status in place of the 0 or -1 codes.
				if (rpcWait.getErrorState() || !iComUtil.isGoodStatus(diagPingResult.value.status))
					errorReturn = -1;
				else
					errorReturn = diagPingResult.value.iPingStatus;
				
				// Runs for good and bad replies alike. Because popup is true, any error status
				// also shows a warning dialog before the results are traced.
				RPC_processStatus(diagPingResult.value.status, true, null);
				Trace.traceAt(Trace.LEVEL_COM, 
						"Ping Command Results: \n" +
						"  iPingStatus: " +diagPingResult.value.iPingStatus + "\n" +
						"  acPingData:  " + new String(diagPingResult.value.acPingData).trim() + "\n" +
						"  Status:      " + diagPingResult.value.status.iStatus + "\n" +
						"  acStatus:    " + new String(diagPingResult.value.status.acStatus).trim() + "\n");
			
			} else if (!rpcWait.getCancelRPCCallStatus()) {
					Trace.warn("Null value return from the Diagnostics Ping Command");
					errorReturn = -1;
				
			} else {
				Trace.warn("Diagnostics Ping Command Cancelled");
				// A cancel is not an error for the caller. It returns 0, the same value a good
				// ping with status 0 would return.
				errorReturn = 0;				
			}
			
			
			
		} catch (Exception e) {
			Trace.warn("Error During Diagnostics Ping Command");
			e.printStackTrace();
		}
		
		
		rpcWait = null;
		// Cleared after every outcome, so a later cancel does not act on a wait that has already
		// finished.
		m_LastRpcPingCommand = null;
		return errorReturn;
	}
	
	/**
	 * Cancel the last diagnostics ping command.
	 * @param hba
	 */
	public void RPC_CancelDiagPingOperationCmd(HBA hba) {
		// The volatile field is read once into a local used for both the check and the lock. Cancel acts on
		// whatever handle is current and does nothing when no ping is in flight.
		RPCWaitFunctions lastPingCommand = m_LastRpcPingCommand;
		if (lastPingCommand != null) {
			synchronized (lastPingCommand) {
				lastPingCommand.cancelRPCCall();
			}
		}
	}

	/**  This function is used to carry out a Read/Write Buffer test operation
	 *
	 *  @param hba - The HBA to perform the read/write buffer test on
	 *  @return int - 0 = success or cancelled
	 *               -1 = error
	 */
	public int RPC_ReadWriteOperationCmd(HBA hba) {
		// Returns 0 on success or cancel and -1 on failure, using the same default-to-error
		// pattern as the ping test.
		int errorReturn = -1;
		
		Trace.traceAt(Trace.LEVEL_COM,"Posted ReadWrite Buffer Test - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
		try {
			// Shares the RWB handle field with the loopback test. Starting either test replaces
			// whatever wait the field held.
			m_LastRpcRWBCommand = rpcWait;
			DiagnosticsParameter RWBParm = m_xforms.getRPC_diagRWBParms(hba);
			// Request 29 in mode 0. The reply carries an overall diagnostic status in iReserved1
			// and a per-test result in iTestResult, and both are traced below.
			RWBufferTestResultList pRWBresults = (RWBufferTestResultList) rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 29, 0, RWBParm);
			Trace.traceAt(Trace.LEVEL_COM,"Response DiagnosticsRWBuffer() - " + getHost().getHostName());
			
			if (pRWBresults != null && pRWBresults.value != null && pRWBresults.value.status != null) {
				// The result list is stored on the HBA only for a good status. The diagnostic
				// status in iReserved1 is set for any complete reply, including a failed one.
				if (rpcWait.getErrorState() || !iComUtil.isGoodStatus(pRWBresults.value.status)) {
					errorReturn = -1;
				} else {
					errorReturn = 0;
					// Store the return results on the HBA
					hba.setRWBufferResultsList(m_xforms.RPC_RWBufferTestList2RWBTestResultsArrayList(pRWBresults.value));
				}

				// Set the Diag Status
				hba.setRWBufferStatus(pRWBresults.value.iReserved1);
				
				RPC_processStatus(pRWBresults.value.status, true, null);
				Trace.traceAt(Trace.LEVEL_COM, 
						"RW Buffer Command Results: \n" +
						"  Global Diag Status " + pRWBresults.value.iReserved1 + "  Diag Status: " + pRWBresults.value.iTestResult + "\n" +
						"  RPC Call Status:      " + pRWBresults.value.status.iStatus + "\n" +
						"  acStatus:    " + new String(pRWBresults.value.status.acStatus).trim() + "\n");
				
			} else if (!rpcWait.getCancelRPCCallStatus()) {
				Trace.warn("Null value return from the Diagnostics RW Buffer Command");
				errorReturn = -1;			
			} else {
				Trace.warn("Diagnostics RW Buffer Command Cancelled");
				errorReturn = 0;				
			}
			
			
			
		} catch (Exception e) {
			Trace.warn("Error During Diagnostics RW Buffer Command");
			e.printStackTrace();
		}
		
		rpcWait = null;
		m_LastRpcRWBCommand = null;
		return errorReturn;
	}
	
	/**
	 * Follows the same flow as the read/write buffer test but uses request 28. Results and a
	 * pass/fail status go on the HBA only for a good reply, and 0 is returned for both success and
	 * cancel.
	 */
	public int RPC_LoopbackOperationCmd(HBA hba) {
		int errorReturn = -1;
		
		Trace.traceAt(Trace.LEVEL_COM,"Posted ReadWrite Buffer Test - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
		try {
			// Uses the RWB handle, so a loopback run replaces any tracked read/write buffer wait
			// for its duration.
			m_LastRpcRWBCommand = rpcWait;
			DiagnosticsParameter LBParm = m_xforms.getRPC_diagLoopbackParms(hba);
			PLoopBackTestResult pLBresults = (PLoopBackTestResult) rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 28, 0, LBParm);
			Trace.traceAt(Trace.LEVEL_COM,"Response DiagnosticsRWBuffer() - " + getHost().getHostName());
			
			if (pLBresults != null && pLBresults.value != null && pLBresults.value.status != null) {
				// Example: a good reply with iReserved1 = 10 successes and iReserved2 = 2 failures
				// returns 0, yet the HBA gets the failed loopback status, because only the fail
				// count decides that status.
				if (rpcWait.getErrorState() || !iComUtil.isGoodStatus(pLBresults.value.status)) {
					errorReturn = -1;
				} else {
					errorReturn = 0;
					// Store the return results on the HBA
					hba.setLoopbackResults(m_xforms.RPC_LoopBackTestResult2LoopbackTestResults(pLBresults.value));
					// A non-zero fail count marks the loopback test as failed
					if (pLBresults.value.iReserved2 > 0)
						hba.setLoopbackStatus(206);
					else 
						hba.setLoopbackStatus(0);
				}

				RPC_processStatus(pLBresults.value.status, true, null);
				Trace.traceAt(Trace.LEVEL_COM, 
						"Loopback Command Results: \n" +
						"  Success Count: " + pLBresults.value.iReserved1 + "\n" +
						"  Fail Count: " + pLBresults.value.iReserved2 + "\n" +
						"  Status:      " + pLBresults.value.status.iStatus + "\n" +
						"  acStatus:    " + new String(pLBresults.value.status.acStatus).trim() + "\n");
				
			} else if (!rpcWait.getCancelRPCCallStatus()) {
				Trace.warn("Null value return from the Diagnostics RW Buffer Command");
				errorReturn = -1;			
			} else {
				Trace.warn("Diagnostics RW Buffer Command Cancelled");
				errorReturn = 0;				
			}
			
			
			
		} catch (Exception e) {
			Trace.warn("Error During Diagnostics RW Buffer Command");
			e.printStackTrace();
		}
		
		rpcWait = null;
		m_LastRpcRWBCommand = null;
		return errorReturn;		
	}
	
	/**
	 * Sends a stop request through backdoorRequest instead of postRequest, and only while the
	 * connection flag is set. diagnosticType becomes the request code, and the mode is fixed at 3.
	 */
	public void RPC_CancelDiagnostic(DiagnosticsParameter stopParameters, int diagnosticType) {
		Com com = new Com(this, diagnosticType, 3, stopParameters);
		if (m_rpcConnectionActive) m_rpcThread.backdoorRequest(com);
	}

	/**
	 * Reset an HBA.
	 * @param hba The HBA to reset.
	 * @param statusAfterAlarmOperation The host status to apply once the operation is complete
	 * @return boolean - true if there was an error
	 */
	public boolean RPC_ResetAdapterCmd(HBA hba, Operation statusAfterAlarmOperation) {
		// Stored before the call, so RPC_processStatus can mark this operation BAD_PASSWORD when a
		// reply carries -3. It stays set after this method returns, until another operation
		// replaces it.
		m_StatusAfterAlarmOperation = statusAfterAlarmOperation; // Check for Null to see if not set.

		
		boolean errorReturn = true;  // Assume failure first.
		PSequenceNumbers psequenceNumbers = null;
		
		Trace.traceAt(Trace.LEVEL_COM,"Posted ResetAdapter() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
		// If the transforms return no request, the call is skipped entirely. The method then
		// returns true without clearing the HBA's operation state.
		ResetAdapterRequest resetAdapterRequest = m_xforms.getRPC_ResetAdapterRequest(hba);
		if (resetAdapterRequest != null) {
			// Request 22 in mode 2. A successful reset returns fresh sequence numbers, which later
			// writes must carry.
			psequenceNumbers = (PSequenceNumbers) rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 22, 2, resetAdapterRequest);
			Trace.traceAt(Trace.LEVEL_COM,"Response ResetAdapter() - " + getHost().getHostName());
			
			// A wait error, any missing reply layer or a bad status counts as failure. The status
			// is processed and shown only when it is actually present; otherwise only a warning is
			// traced.
			if (rpcWait.getErrorState() || psequenceNumbers == null || psequenceNumbers.value == null || psequenceNumbers.value.status == null || !iComUtil.isGoodStatus(psequenceNumbers.value.status)) {
				if (psequenceNumbers != null && psequenceNumbers.value != null && psequenceNumbers.value.status != null) {
					RPC_processStatus(psequenceNumbers.value.status, true, null);
				} else {
					Trace.warn("Null value return from the Reset HBA Command");
				}
				// We failed to do the reset adapter so clear it in the Operation object.
				hba.clearOperationState(8192);
				errorReturn = true;
			
			} else {
				// If RPC CallStatus was not an error and the Operation returned normal, then grab the new SequenceNumbers.
				setSequenceNumbers(psequenceNumbers.value);
				errorReturn = false;
			}
		}
		
		rpcWait = null;
		return errorReturn;
	}
		
	/**
	 * Reset an HBA config to Default values.
	 * @param hba The HBA to restore.
	 * @param statusAfterAlarmOperation The host status to apply once the operation is complete
	 * @return int - 0 on success, otherwise the returned status or -1
	 */
	public int RPC_restoreDefaultsCmd(HBA hba, Operation statusAfterAlarmOperation, int restoreRegionMask, int restoreDetailMask, int restoreDetailMask2, short version) {
		// Stored for RPC_processStatus in the same way as for the reset command, so an
		// invalid-password reply can flag this operation.
		m_StatusAfterAlarmOperation = statusAfterAlarmOperation; // Check for Null to see if not set.
		
		int errorReturn = -1;  // Assume failure first.
		PSequenceNumbers psequenceNumbers = null;
		
		Trace.traceAt(Trace.LEVEL_COM,"Posted ResetAdapter() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
		// The three masks and the version pass straight into the request. This method checks none
		// of them.
		RestoreDefaultRequest restoreAdapterDefaultRequest = m_xforms.getRPC_RestoreDefaultRequest(hba, restoreRegionMask, restoreDetailMask, restoreDetailMask2, version);
		if (restoreAdapterDefaultRequest != null) {
			// Request 44. On an agent failure the agent's own status is returned; for example, a
			// reply with iStatus -5 shows the diagnostics-mode dialog and returns -5. A return of
			// -1 means no status came back at all.
			psequenceNumbers = (PSequenceNumbers) rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 44, 2, restoreAdapterDefaultRequest);
			Trace.traceAt(Trace.LEVEL_COM,"Response ResetAdapter() - " + getHost().getHostName());
			
			if (rpcWait.getErrorState() || psequenceNumbers == null || psequenceNumbers.value == null || psequenceNumbers.value.status == null || !iComUtil.isGoodStatus(psequenceNumbers.value.status)) {
				if (psequenceNumbers != null && psequenceNumbers.value != null && psequenceNumbers.value.status != null) {
					RPC_processStatus(psequenceNumbers.value.status, true, null);
					errorReturn = psequenceNumbers.value.status.iStatus;
				} else {
					errorReturn = -1;
					Trace.warn("Null value return from the Reset HBA Command");
				}
				// We failed to do the restore so clear it in the Operation object.
				hba.clearOperationState(8192);
			
			} else {
				// If RPC CallStatus was not an error and the Operation returned normal, then grab the new SequenceNumbers.
				setSequenceNumbers(psequenceNumbers.value);
				errorReturn = 0;
			}
		}
		
		rpcWait = null;
		return errorReturn;
	}
	
	/**
	 * Short form of the save: no operation object, reset the HBA, do not save the ACB, and let the
	 * agent refresh afterwards.
	 */
	public boolean RPC_SaveAllHBAOperationCmd(HBA hba, boolean setiSCSIDefault) {
		return RPC_SaveAllHBAOperationCmd(hba, setiSCSIDefault, null, true, false, true);
	}

  /**
   * Chooses the V3 request, code 57, or the older request, code 9, based on the host's adapter V3
   * support flag. The commit value and flags are adjusted before the request is sent, and one
   * result check then covers both paths.
   */
  public boolean RPC_SaveAllHBAOperationCmd( HBA        hba,
                                             boolean    setiSCSIDefault,
                                             Operation  statusAfterAlarmOperation,
                                             boolean    rpcResetHBA,
                                             boolean    saveACB,
                                             boolean    rpcRefreshAgent) {
      // Stored even when null. RPC_processStatus checks for null before it uses this field.
      m_StatusAfterAlarmOperation = statusAfterAlarmOperation;
      boolean errorReturn = true;

      PSequenceNumbers psequenceNumbers = null;
      com.rennemex.qms.iscsi.com.RPCWaitFunctions rpcWait = new com.rennemex.qms.iscsi.com.RPCWaitFunctions(false);

      if (m_FullHost.isAdapterV3Support()) {
          Trace.traceAt(Trace.LEVEL_COM, "Posted saveConfigurationV3() - " + getHost().getHostName());
          // saveACB is passed to the transform, and iACBInitFWSaveOption is then set again from it
          // below.
          SetAdapterRequestV3 setAdapterRequestV3 = m_xforms.getRPC_SetAdapterRequestV3(hba, setiSCSIDefault, saveACB);
          // iSkipRefreshFlags works in reverse: 0 lets the agent refresh after the save, and 1
          // skips the refresh.
          if (rpcRefreshAgent==true) {
              setAdapterRequestV3.iSkipRefreshFlags = 0;        // Refresh Agent
          } else {
              setAdapterRequestV3.iSkipRefreshFlags = 1;      // Don't Refresh Agent
          }

          // Commit value 2 is set when no reset is wanted. If the transform itself returns 2, the
          // same handling below follows.
          if (rpcResetHBA == false){
              // Do not reset HBA
              setAdapterRequestV3.iCommitValue=2;
          }

          // Whenever the commit value is 2, the operation object is marked BIOS_ENABLED_NO_RESET.
          // This dereferences statusAfterAlarmOperation, so callers that reach this case must pass
          // one.
          if (setAdapterRequestV3.iCommitValue == 2) {
              statusAfterAlarmOperation.setInProcessStatus(Operation.BIOS_ENABLED_NO_RESET);
          }
          // Example: saveACB true with rpcResetHBA true gives save option 1. saveACB true with
          // rpcResetHBA false gives commit value 2, and the save option is forced back to 0.
          setAdapterRequestV3.iACBInitFWSaveOption = (saveACB?1:0);
          if (setAdapterRequestV3.iCommitValue == 2 && saveACB)
              setAdapterRequestV3.iACBInitFWSaveOption = 0;
          psequenceNumbers =
           (PSequenceNumbers) rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 57, 2, setAdapterRequestV3);
          Trace.traceAt(Trace.LEVEL_COM, "Response saveConfigurationV3() - " + getHost().getHostName());
      } else {
          Trace.traceAt(Trace.LEVEL_COM, "Posted saveConfiguration() - " + getHost().getHostName());
          SetAdapterRequest setAdapterRequest = m_xforms.getRPC_SetAdapterRequest(hba, setiSCSIDefault);
          // The older request has no refresh flag or ACB option, so rpcRefreshAgent and saveACB
          // have no effect on this path.
          if (rpcResetHBA == false){
              // Do not reset HBA
              setAdapterRequest.iCommitValue=2;
          }

          if (setAdapterRequest.iCommitValue == 2) {
              statusAfterAlarmOperation.setInProcessStatus(Operation.BIOS_ENABLED_NO_RESET);
          }
          psequenceNumbers =
           (PSequenceNumbers) rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 9, 2, setAdapterRequest);
          Trace.traceAt(Trace.LEVEL_COM, "Response saveConfiguration() - " + getHost().getHostName());
      }
      // One result check covers both request versions. New sequence numbers are kept only when the
      // save succeeds.
      if (rpcWait.getErrorState() || psequenceNumbers == null || psequenceNumbers.value == null ||
          psequenceNumbers.value.status == null
          || iComUtil.isGoodStatus(psequenceNumbers.value.status) == false) {
          if (psequenceNumbers != null && psequenceNumbers.value != null &&
              psequenceNumbers.value.status != null) {
              RPC_processStatus(psequenceNumbers.value.status, true, null);
          }
          else {
              com.rennemex.util.Trace.warn("Null value return from the Save HBA Command");
          }
          errorReturn = true;
      }
      else {
          setSequenceNumbers(psequenceNumbers.value);
          errorReturn = false;
      }

      rpcWait = null;
      return errorReturn;
  }

  /**
   * Maps an agent status to a message and a title, traces it, optionally shows a warning dialog
   * and copies the outcome into rpcReturnStatus. It returns true for every status except 0 and 2.
   */
  public boolean RPC_processStatus(Status status, boolean popupMessage, HostRpcReturnStatus rpcReturnStatus) {
    boolean errorReturn = true;
    String errorString = "";
    String errorBoxTitle = "";

    // A null status returns true at once, after an optional error dialog. rpcReturnStatus is not
    // touched on this path, so a caller that passes one keeps whatever it already held.
    if (status == null) {
        errorString = "Unknown RPC Com Error, Null Status Returned! \n";
        com.rennemex.util.Trace.warn(errorString);
        if (popupMessage) {
          com.rennemex.qms.iscsi.IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                         com.rennemex.qms.iscsi.IscsiTreeControl.instance().getMainWindow(),
                         errorString,
                         "RPC Error",
                         JOptionPane.ERROR_MESSAGE);
        }
        return errorReturn;
    }

    // Only -15, -16, -3 and the password case take their text from the message bundle. The other
    // messages are fixed English strings in this switch.
    switch (status.iStatus) {
      case -15:
        errorString = iSCSIConstants.getMsgString("isci.rpchost.noHostInfo.message");
        errorBoxTitle = iSCSIConstants.getMsgString("isci.rpchost.noHostInfo.title");
        break;
      case -16:
        errorString = iSCSIConstants.getMsgString("isci.rpchost.hbaUnavailable.message");
        errorBoxTitle = iSCSIConstants.getMsgString("isci.rpchost.hbaUnavailable.title");
        break;
      // 0 and 2 both count as success. They are the only cases that leave errorReturn false and so
      // suppress the dialog.
      case 0:
      case 2:
        errorString = "Command Operation, Successful";
        errorReturn = false;
        break;
      case -1:
        // For -1, the agent's own text in acStatus is preferred when it is not blank. Otherwise a
        // generic failure message is used.
        String returnMessage = null;
        if (status.acStatus != null) {
            returnMessage = new String(status.acStatus);
        }
        if (returnMessage != null && returnMessage.trim().length() > 0) {
            errorString = returnMessage.trim();
        }
        else {
            errorString = "RPC Command Operation, Failed";
        }
        errorBoxTitle = "Operation Failed";
        break;
      case -3:
        // An invalid password clears the host's cached security object. It also flags the pending
        // operation, if one was recorded through m_StatusAfterAlarmOperation.
        m_FullHost.setSecurity(null);
        errorString = iSCSIConstants.getMsgString("iscsi.operation.failure.invalid_pwd");
        errorBoxTitle = iSCSIConstants.getMsgString("iscsi.message_box.invalid_password");
        if ( m_StatusAfterAlarmOperation != null ) {
            m_StatusAfterAlarmOperation.setInProcessStatus(Operation.BAD_PASSWORD);
        }
        break;
      case -5:
        errorString = "Command Failed, Adapter Currently in Diagnostics Mode";
        errorBoxTitle = "Diagnostics";
        break;
      case -6:
        errorString = "Unable to Connect to Adapter Selected";
        errorBoxTitle = "Adapter Not Found";
        break;
      case -7:
        errorString = "Unable to Connect to Target Selected";
        errorBoxTitle = "Target Not Found";
        break;
      case -8:
        errorString = "Unable to Connect to Target Selected";
        errorBoxTitle = "Target Not Found";
        break;
      case -9:
        errorString = "Unable to Connect to Host Selected";
        errorBoxTitle = "Host Not Found";
        break;
      case -10:
        errorString = "Unable to Connect to Path Selected";
        errorBoxTitle = "Path Not Found";
        break;
      case -11:
        errorString = "No Persistent Entries Found";
        errorBoxTitle = "Entries Not Found";
        break;
      case -12:
        errorString = "Selected Feature Not Currently Implemented";
        errorBoxTitle = "Not Implemented";
        break;
      case -13:
        errorString = "Unable To Locate Old Target";
        errorBoxTitle = "Target Not Found";
        break;
      case -14:
        errorString = "Unable To Locate New Target";
        errorBoxTitle = "Target Not Found";
        break;
      case -17:
        errorString = "HBA is currently resetting";
        errorBoxTitle = "HBA Resetting";
        break;
      case -2:
        errorString = "RPC Command Operation, Conflict with another RPC Command Operation";
        errorBoxTitle = "Operation Failed";
        break;
      case -4:
        errorString = "Invalid System Administrator Authentication Information for Remote System Entered";
        errorBoxTitle = "Invalid Password";
        break;
      // Unknown codes put the number and the agent's text into the message, and are traced as
      // warnings as well.
      default:
        errorString = "Unknown Client Server Communication Error! \n";
        errorString += "   Value: " + status.iStatus + "\n";
        errorString += "   Message: " + new String(status.acStatus).trim();
        errorBoxTitle = "RPC Error";
        com.rennemex.util.Trace.warn(errorString);
    }

    // Example: a host named "srv1" with status -6 gives "srv1: Unable to Connect to Adapter
    // Selected".
    errorString = m_FullHost.getHost().getHostName() + ": " + errorString;

    Trace.traceAt(Trace.LEVEL_COM, "RPC Status Info:\n"
               + "  Status:   " + status.iStatus
               + "  acStatus: " + new String(status.acStatus).trim()
               + "  Message:  " + errorString
               + "\n");


    // A success never pops up, even when popupMessage is true.
    if (errorReturn && popupMessage) {
       com.rennemex.qms.iscsi.IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                   com.rennemex.qms.iscsi.IscsiTreeControl.instance().getMainWindow(),
                   errorString,
                   errorBoxTitle,
                   JOptionPane.WARNING_MESSAGE);
    }

    if (rpcReturnStatus != null) {
        rpcReturnStatus.setErrorReturned(errorReturn);
        // The host name appears twice in this text: once as the prefix added above, and again
        // after the newline.
        rpcReturnStatus.setMessageBoxText(errorString + "\n Host: " + getHost().getHostName());
        rpcReturnStatus.setMessageBoxTitle(errorBoxTitle);
    }

    return errorReturn;
  }

  /**
   * Returns true on failure. The reply is only checked, and no status processing or dialog
   * follows.
   */
  public boolean RPC_RefreshConfigCmd() {
      boolean errorReturn = true;

      Trace.traceAt(Trace.LEVEL_COM, "Posted RefreshConfig() - " + getHost().getHostName());

      //  Create RPC Wait Object
      com.rennemex.qms.iscsi.com.RPCWaitFunctions rpcWait = new com.rennemex.qms.iscsi.com.RPCWaitFunctions(false);
      // Request 23 with an empty parameters object. The reply's status is checked directly on
      // pstatus.value.
      PStatus pstatus = (PStatus)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 23, 2, new RefreshConfigurationParams());

      if (rpcWait.getErrorState() || pstatus == null || iComUtil.isGoodStatus(pstatus.value) == false) {
          errorReturn = true;
      }
      else {
          errorReturn = false;
      }

      Trace.traceAt(Trace.LEVEL_COM, "Response RefreshConfig() - " + getHost().getHostName() + ", "
                    + " Error= " + errorReturn);

      rpcWait = null;
      return errorReturn;
  }

	/**
	 * Returns the agent's version text on success. On failure it shows an error dialog and returns
	 * the version argument unchanged.
	 */
	public String RPC_GetDriverVersionCmd(HBA hba, DriverVersionRequest driverVersionRequest, String fileName, String version) {
		boolean errorReturn = true;

		PStatus pstatus = null;

		System.out.println("RPC_GetDriverVersionCmd Driver Name: "+ driverVersionRequest.acDriverName);

		// Overwrites the name in the caller's request object, using the existing array's length as
		// the target size. The caller's request therefore changes as a side effect.
		driverVersionRequest.acDriverName = m_xforms.string2CharArray(fileName, driverVersionRequest.acDriverName.length);
		Trace.traceAt(Trace.LEVEL_COM, "Posted RPC GetDriverVersion() - " + getHost().getHostName());

		com.rennemex.qms.iscsi.com.RPCWaitFunctions rpcWait = new com.rennemex.qms.iscsi.com.RPCWaitFunctions(false);

		//Wait until the RPC Function is complete or times out.
		pstatus = (PStatus)rpcWait.RPCWaitFunctionCall(this,
       MAX_RPC_FUNCTION_WAIT,
       32,
       2,
       driverVersionRequest);

		String responseString = "Invalid Status Returned";
		if( rpcWait.getErrorState() || pstatus == null || iComUtil.isGoodStatus(pstatus.value) == false
		|| pstatus.value == null)
		{
			errorReturn = true;
         if (pstatus != null && pstatus.value != null) {
		       responseString = new String(pstatus.value.acStatus);
           // -3, an invalid password, clears the cached security and shows a separate password
           // dialog. The general error dialog below follows it.
           if (pstatus.value.iStatus == -3) {
              m_FullHost.setSecurity(null);
              IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                              IscsiTreeControl.instance().getMainWindow(),
                              iSCSIConstants.getMsgString("iscsi.download.failure.invalid_pwd"),
                              iSCSIConstants.getMsgString("iscsi.message_box.invalid_password"),
                              JOptionPane.ERROR_MESSAGE);
           }
           Trace.warn("Get Driver Version Error - \n" +
                      "rpcWait.getErrorState() : " + rpcWait.getErrorState() + "\n" +
                      "pstatus: " + pstatus + "\n" +
                      "pstatus.value: " + pstatus.value + "\n" +
                      "pstatus.value.acstatus: " + pstatus.value.acStatus + "\n" +
                      "pstatus.value.status.iStatus: " + pstatus.value.iStatus);
         } else {
           Trace.warn("Get Driver Version Error - \n" +
                      "rpcWait.getErrorState() : " + rpcWait.getErrorState() + "\n" +
                      "Null Status Returned. ");
         }
			IscsiTreeControl.instance().showMessageDialogWithSyncLater(
			IscsiTreeControl.instance().getMainWindow(),
			"Unable to get driver version.\n"+ responseString.trim(),
			"Get Driver Version",
			JOptionPane.ERROR_MESSAGE);
		}else{
			errorReturn = false;
			responseString = new String (pstatus.value.acStatus);
			Trace.traceAt(Trace.LEVEL_COM, "Get Driver Version Complete, message:  " +
       pstatus.value.acStatus + ".");

			// The agent returns the version in acStatus. It is trimmed of padding and becomes the
			// return value.
			version = String.copyValueOf(pstatus.value.acStatus).trim();
			com.rennemex.util.Trace.warn("Driver Version String from Agent = " +version);
		}

		Trace.traceAt(Trace.LEVEL_COM, "Response RPC GetDriverVersion() - " + getHost().getHostName());
		rpcWait = null;
		return version;
	}

  /**
   * Reads the whole driver file into the request, stamps the local host address into acReserved
   * and uploads it as request 26 under the firmware wait. Returns true on error.
   */
  public boolean RPC_UpdateDriverCmd(String filename, HBA hba, boolean userZip) {
  boolean errorReturn = true;

  PStatus pstatus = null;

  DriverUpdateRequest driverUpdateRequest = new DriverUpdateRequest();
  try {
	  File file = new File(filename);
	  FileInputStream stream = new FileInputStream(file);

	  int iReadSize = 0;

	  try {
		  // A single read fills driverData from offset 0. The file must fit that array, and the
		  // count actually read, not the file length, becomes iSize.
		  iReadSize = stream.read(driverUpdateRequest.driverData, 0, (int)file.length());
	  } finally {
		  // Closed in finally, so a read failure still releases the file before the outer catch
		  // returns.
		  stream.close();
	  }

	  driverUpdateRequest.iSize = iReadSize;
	  driverUpdateRequest.iControl = 0;
	  driverUpdateRequest.security = m_FullHost.getSecurity();

	  // For a zip upload, the agent receives the fixed compressed-driver name instead of the local
	  // path.
	  if (userZip)
			driverUpdateRequest.acDriverName = m_xforms.string2CharArray(UpdateDriver.COMPRESSED_DRIVER_FILENAME.trim(), driverUpdateRequest.acDriverName.length);
	  else
			driverUpdateRequest.acDriverName = m_xforms.string2CharArray(filename, driverUpdateRequest.acDriverName.length);

	  System.out.println("Driver Name: "+ (new String(driverUpdateRequest.acDriverName).trim()));
	  System.out.println("ZIP Read "+ iReadSize+" bytes.");
  } catch (Exception e) {
	  com.rennemex.util.Trace.warn("Error Forming request for driver update - " + e.getMessage());

	  e.printStackTrace();
	  // Any failure while the request is being formed returns true before anything is sent.
	  return errorReturn;
  }

  try{
	  // Copies the local address characters into acReserved. An UnknownHostException leaves the
	  // field as it was, and the upload continues.
	  System.arraycopy( InetAddress.getLocalHost().getHostAddress().toCharArray(),
										 0,
										 driverUpdateRequest.acReserved,
										 0,
										 (InetAddress.getLocalHost().getHostAddress().toCharArray().length));
  }catch(UnknownHostException ex){
	  com.rennemex.util.Trace.warn("Unable to get Host IP for localhost!");
  }

  Trace.traceAt(Trace.LEVEL_COM, "Posted RPC UpdateDriver() - " + getHost().getHostName());

  com.rennemex.qms.iscsi.com.RPCWaitFunctions rpcWait = new com.rennemex.qms.iscsi.com.RPCWaitFunctions(false);

  //Wait until the RPC Function is complete or times out.
  pstatus = (PStatus)rpcWait.RPCWaitFunctionCall(this,
       MAX_RPC_FW_UPDATE_WAIT,
       26,
       2,
       driverUpdateRequest);

  String responseString = "Invalid Status Returned";
  if( rpcWait.getErrorState() || pstatus == null || iComUtil.isGoodStatus(pstatus.value) == false
		|| pstatus.value == null)
  {
	  errorReturn = true;
	  if (pstatus != null && pstatus.value != null) {
		  responseString = new String(pstatus.value.acStatus);
		  if (pstatus.value.iStatus == -3) {
			  m_FullHost.setSecurity(null);
			  IscsiTreeControl.instance().showMessageDialogWithSyncLater(
						IscsiTreeControl.instance().getMainWindow(),
						iSCSIConstants.getMsgString("iscsi.download.failure.invalid_pwd"),
						iSCSIConstants.getMsgString("iscsi.message_box.invalid_password"),
						JOptionPane.ERROR_MESSAGE);
		  }
		  Trace.warn("Driver Update Error - \n" +
			  "rpcWait.getErrorState() : " + rpcWait.getErrorState() + "\n" +
			  "pstatus: " + pstatus + "\n" +
			  "pstatus.value: " + pstatus.value + "\n" +
			  "pstatus.value.acstatus: " + pstatus.value.acStatus + "\n" +
			  "pstatus.value.status.iStatus: " + pstatus.value.iStatus);
	  } else {
		  Trace.warn("Driver Update Error - \n" +
					  "rpcWait.getErrorState() : " + rpcWait.getErrorState() + "\n" +
					  "Null Status Returned. ");
	  }
	  IscsiTreeControl.instance().showMessageDialogWithSyncLater(
		IscsiTreeControl.instance().getMainWindow(),
		"Unable to update driver.\n"+ responseString.trim(),
		"Update Driver",
		JOptionPane.ERROR_MESSAGE);
  }else{
	  errorReturn = false;
	  responseString = new String (pstatus.value.acStatus);
	  Trace.traceAt(Trace.LEVEL_COM, "Driver Update Complete, message:  " + pstatus.value.acStatus + ".");
	  // A good reply whose text mentions a reboot or the console is also shown to the user as
	  // information. Other success texts are only traced.
	  if (responseString.indexOf("reboot not needed") != -1
		|| responseString.indexOf("reboot needed") != -1
		|| responseString.indexOf("check console") != -1) {
		   IscsiTreeControl.instance().showMessageDialogWithSyncLater(
		   IscsiTreeControl.instance().getMainWindow(),
		   responseString.trim(),
		   "Update Driver",
		   JOptionPane.INFORMATION_MESSAGE);
	  }
  }

  Trace.traceAt(Trace.LEVEL_COM, "Response RPC UpdateDriver() - " + getHost().getHostName());

  rpcWait = null;
  return errorReturn;
  }

    /**
    * Send the command to update the firmware.
    * Construct the data to be sent(buff).
    * @param filename the file name
    * @param type the type of file. bios<br>
    *  FW <br>
    *  VPD <br>
    *    <br>
    * @param hba the HBA to make the call
    * @param statusAfterAlarmOperation stored for the status after the alarm
    * @param rpcReturnStatus used to return error messages
    * @return true means an error occurred
    */
    public boolean RPC_UpdateFWImageCmd(String filename,int type,HBA hba,
        Operation statusAfterAlarmOperation,HostRpcReturnStatus rpcReturnStatus)
    {
        m_StatusAfterAlarmOperation = statusAfterAlarmOperation;

        boolean errorReturn = true;
        PSequenceNumbers psequenceNumbers = null;
        RPCWaitFunctions  rpcWait         = null;
        com.rennemex.qms.iscsi.rpc.File outbuff = new com.rennemex.qms.iscsi.rpc.File();

        /*
        * Moved here as variable must be within scope of Message Box call
        */
        FileToByteArray f2ByteArray = new FileToByteArray();
        // Copy byte array
        outbuff.data = f2ByteArray.GetByteBuffer(filename,1000000);
        // The reader is limited to 1,000,000 bytes. A null buffer or any error message from the
        // reader stops the upload before the agent is contacted, and that message is traced.
        if (outbuff.data != null && f2ByteArray.getErrorMessage().equals(""))
        {
            outbuff.iFileSize   = f2ByteArray.getDataSize();
            outbuff.iFileType   = type;
            // File type 1 uses the host's ROM security object. Every other type uses the normal
            // security object.
            if (type == 1) {
                outbuff.security = m_FullHost.getROMSecurity();
            }
            else {
                outbuff.security    = m_FullHost.getSecurity();
            }
            // The stored sequence number is sent as last known. This method does not refresh it
            // first.
            outbuff.iSequenceNumber = getStoredSequenceNumber();
            outbuff.iAdapterNumber  = hba.getAdapterNumber();
            // When the HBA needs BIOS reset protection, every file type except 2 is sent with the
            // "none" commit value, and the user is warned. Which warning appears depends on
            // whether the boot info reports an unsupported firmware version.
            if ((hba.getSuperHBA().getResetProtectBiosRequired())
                    && (type != 2)) {
                // HBA needs BIOS reset protection, so FW
                // updates can't reset HBA.
                outbuff.iCommitValue = m_xforms.GetAdapterSaveCommitValue(
                   "none");
                if (hba.getBootInfo().getNonSupportedFwVersion()) {
                    Trace.warn(RpcDataTranforms.
                          NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_MESSAGE);
                    // Let user know that FW version is low,
                    // so no HBA reset from FW done due to Bios reset protection
                    IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                       IscsiTreeControl.instance().getMainWindow(),
                       m_xforms.NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_MESSAGE,
                       m_xforms.NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_TITLE,
                       JOptionPane.WARNING_MESSAGE);
                }
                else {
                    Trace.warn(RpcDataTranforms.
                          NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE);
                    // Let user know that boot is enabled,
                    // so no HBA reset from FW done due to Bios reset protection
                    IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                       IscsiTreeControl.instance().getMainWindow(),
                       m_xforms.NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE,
                       m_xforms.NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_TITLE,
                       JOptionPane.WARNING_MESSAGE);
                }
                // Provide time quantum for user to view message
                try {
                     Thread.sleep(5000);
                }
                catch (Exception e1) {}
            }
            else {
                outbuff.iCommitValue = m_xforms.GetAdapterSaveCommitValue();
            }
            outbuff.status = new Status();

            // At trace level 600 or higher, the whole buffer is dumped before it is sent.
            if(Trace.getLevel()>= 600)
                f2ByteArray.DumpByteBuffer(outbuff.data,outbuff.iFileSize);

            Trace.traceAt(Trace.LEVEL_COM,"\n\nPosted UpdateFWImage(), type="+type+", host - "+ getHost().getHostName() +", size=" + outbuff.iFileSize + "\n");

            rpcWait = new RPCWaitFunctions(false);

            psequenceNumbers = (PSequenceNumbers) rpcWait.RPCWaitFunctionCall(this,
                                                                             MAX_RPC_FW_UPDATE_WAIT,
                                                                             18,
                                                                             2,
                                                                             outbuff);

            Trace.traceAt(Trace.LEVEL_COM,"Response UpdateFWImage() - " + getHost().getHostName());

            if (rpcWait.getErrorState() ||
                psequenceNumbers == null ||
                psequenceNumbers.value == null ||
                !iComUtil.isGoodStatus(psequenceNumbers.value.status))
            {
                errorReturn = true;
                if (psequenceNumbers != null &&
                    psequenceNumbers.value != null &&
                    psequenceNumbers.value.status != null)
                {
                    // -3 means an invalid password
                    if (psequenceNumbers.value.status.iStatus == -3)
                    {
                        // -3 is handled here without RPC_processStatus, so no dialog is shown. The
                        // password text goes into rpcReturnStatus for the caller, which must
                        // therefore not be null on this path.
                        m_FullHost.setSecurity(null);
                        rpcReturnStatus.setMessageBoxText(iSCSIConstants.getMsgString("iscsi.download.failure.invalid_pwd"));
                        rpcReturnStatus.setMessageBoxTitle(iSCSIConstants.getMsgString("iscsi.message_box.invalid_password"));
                        rpcReturnStatus.setErrorReturned(true);
                    }
                    else
                    {
                        // Other bad statuses fill rpcReturnStatus through RPC_processStatus with
                        // the popup turned off, leaving the caller to decide how to report them.
                        RPC_processStatus(psequenceNumbers.value.status, false, rpcReturnStatus);
                    }

                    Trace.warn("FW Download Error - \n"+
                        "rpcWait.getErrorState() : " + rpcWait.getErrorState() + "\n" +
                        "psequenceNumbers: " + psequenceNumbers + "\n" +
                        "psequenceNumbers.value: " + psequenceNumbers.value  + "\n" +
                        "psequenceNumbers.value.status: " + psequenceNumbers.value.status + "\n" +
                        "psequenceNumbers.value.status.iStatus: " + psequenceNumbers.value.status.iStatus);
                }
                else
                {
                    Trace.warn("FW Download Error - \n"+
                        "rpcWait.getErrorState() : " + rpcWait.getErrorState() + "\n" +
                        "Null Status or Sequence Number Returned. " );
                }
            }
            else
            {
                setSequenceNumbers(psequenceNumbers.value);
                errorReturn = false;
            }
        }
        else
        {
            errorReturn = true;
            Trace.warn(f2ByteArray.getErrorMessage());
        }

        rpcWait = null;

        return(errorReturn);
    }

    /**
    * Send the command to update the firmware in chunks.
    * Construct the data to be sent(buff).
    * @param filename the file name
    * @param type the type of file. bios<br>
    *  FW <br>
    *  VPD <br>
    *    <br>
    * @param hba the HBA to make the call
    * @param statusAfterAlarmOperation stored for the status after the alarm
    * @param rpcReturnStatus used to return error messages
    * @return true means an error occurred
    */
    public boolean RPC_ChunkedFWImageCmd(String filename,int type,HBA hba,
        Operation statusAfterAlarmOperation,HostRpcReturnStatus rpcReturnStatus)
    {
        // Stored once for the whole transfer, so a password failure on any chunk flags the same
        // operation.
        m_StatusAfterAlarmOperation = statusAfterAlarmOperation;

        boolean errorReturn = true;
        PSequenceNumbers psequenceNumbers = null;
        RPCWaitFunctions  rpcWait         = null;
        ChunkedFile outbuff = new ChunkedFile();

        /*
        * Moved here as variable must be within scope of Message Box call
        */
        FileToByteArray f2ByteArray = new FileToByteArray();
        long bytesToSend = 0;
        int bytesRead = 0;

        File tempFile = new File(filename);

        // One request object is reused for every chunk. The cookie, taken from the clock and
        // truncated to int, is set once and sent unchanged with each chunk, while iCurrentChunk
        // counts up from 1.
        outbuff.iFileType   = type;
        if (type == 1) {
            outbuff.security = m_FullHost.getROMSecurity();
        }
        else {
            outbuff.security    = m_FullHost.getSecurity();
        }
        // Generate unique cookie
        outbuff.iFileCookie = (int)System.currentTimeMillis();
        // Set initial chunk number
        outbuff.iCurrentChunk = 0;

        // Get File size
        bytesToSend = tempFile.length();
        // Write number of chuhnks (up to 500k in each chunk) to iNumberOfChunks
        outbuff.iNumberOfChunks = (int)(bytesToSend/500000L )+1;

        // Example: a 1,200,000-byte file gives 1,200,000 / 500,000 = 2, plus 1, which is 3 chunks
        // carrying 500,000, 500,000 and 200,000 bytes.
        Trace.traceAt(Trace.LEVEL_COM,"SaveChunkedFile() - fileSize: " + bytesToSend + " number of Chunks " + outbuff.iNumberOfChunks + " cookie: " + outbuff.iFileCookie);

        // Open the requested file
        try {
            // The file is opened once for all chunks and closed in finally. An IOException while
            // opening or reading only traces a warning, and the method returns whatever
            // errorReturn held at that point.
            BufferedInputStream inFile = new BufferedInputStream(new FileInputStream(tempFile));
            try {
            // Copy bytes into the buffer, send to target
            // loop through all the chunks
            for (int i=0;i<outbuff.iNumberOfChunks;i++) {

                // Set chunk number
                int readStatus = 0;
                // Incremented before the send, so the first chunk is numbered 1 and the last one
                // equals iNumberOfChunks.
                outbuff.iCurrentChunk++;

                // Each chunk is at most 500,000 bytes, and the remainder goes into the last chunk.
                if (bytesToSend >= 500000L) {
                    // Load data from file
                    outbuff.iChunkSize = 500000;
                }
                else {
                    outbuff.iChunkSize = (int)bytesToSend;
                }
                // Read bytes from file
                readStatus = inFile.read(outbuff.data,0,outbuff.iChunkSize);
                // A negative read marks end of file and sets the remaining count to zero. The
                // chunk is still sent with the size chosen above.
                if (readStatus < 0) {
                    // EOF - reset bytesToSend to stop looping
                    bytesToSend = 0;
                    Trace.traceAt(Trace.LEVEL_COM,"SaveChunkedFile() - readStatus < 0 !!!!!");
                }
                else {
                    bytesToSend = bytesToSend - readStatus;
                }

                if (outbuff.data != null) {
                    // The stored sequence number is read again for each chunk, because each
                    // successful reply replaces it through setSequenceNumbers.
                    outbuff.iSequenceNumber = getStoredSequenceNumber();
                    outbuff.iAdapterNumber  = hba.getAdapterNumber();
                    Trace.traceAt(Trace.LEVEL_COM,"SaveChunkedFile() iSequenceNumber - " + outbuff.iSequenceNumber);

                    // This check runs for every chunk, so with reset protection the warning dialog
                    // and the 5 second pause repeat for each chunk of the file.
                    if ((hba.getSuperHBA().getResetProtectBiosRequired())
                            && (type != 2)) {
                        // HBA needs BIOS reset protection, so FW
                        // updates can't reset HBA.
                        outbuff.iCommitValue = m_xforms.GetAdapterSaveCommitValue(
                           "none");
                        if (hba.getBootInfo().getNonSupportedFwVersion()) {
                            Trace.warn(RpcDataTranforms.
                                  NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_MESSAGE);
                            // Let user know that FW version is low,
                            // so no HBA reset from FW done due to Bios reset protection
                            IscsiTreeControl.instance().
                               showMessageDialogWithSyncLater(
                                  IscsiTreeControl.instance().getMainWindow(),
                                  m_xforms.
                                     NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_MESSAGE,
                                  m_xforms.
                                     NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_TITLE,
                                  JOptionPane.WARNING_MESSAGE);
                        }
                        else {
                            Trace.warn(RpcDataTranforms.
                                  NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE);
                            // Let user know that boot is enabled,
                            // so no HBA reset from FW done due to Bios reset protection
                            IscsiTreeControl.instance().
                               showMessageDialogWithSyncLater(
                                  IscsiTreeControl.instance().getMainWindow(),
                                  m_xforms.
                                     NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE,
                                  m_xforms.
                                     NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_TITLE,
                                  JOptionPane.WARNING_MESSAGE);
                        }
                        // Provide time quantum for user to view message
                        try {
                             Thread.sleep(5000);
                        }
                        catch (Exception e1) {}
                    }
                    else {
                        outbuff.iCommitValue = m_xforms.GetAdapterSaveCommitValue();
                    }

                    if(Trace.getLevel()>= 600)
                        f2ByteArray.DumpByteBuffer(outbuff.data,outbuff.iChunkSize);

                    Trace.traceAt(Trace.LEVEL_COM,"\n\nPosted SaveChunkedFile(), type="+type+", host - "+ getHost().getHostName() +", size=" + outbuff.iChunkSize + "\n");

                    rpcWait = new RPCWaitFunctions(false);

                    // Request 38 under the firmware wait. Each chunk waits for its own reply
                    // before the next one is read from the file.
                    psequenceNumbers = (PSequenceNumbers) rpcWait.RPCWaitFunctionCall(this,
                                                                                     MAX_RPC_FW_UPDATE_WAIT,
                                                                                     38,
                                                                                     2,
                                                                                     outbuff);

                    Trace.traceAt(Trace.LEVEL_COM,"Response SaveChunkedFile() - " + getHost().getHostName());
                    // Validates if command sent is valid.
                    if (rpcWait.getErrorState() ||
                        psequenceNumbers == null ||
                        psequenceNumbers.value == null ||
                        !iComUtil.isGoodStatus(psequenceNumbers.value.status))
                    {
                        errorReturn = true;
                        if (psequenceNumbers != null &&
                            psequenceNumbers.value != null &&
                            psequenceNumbers.value.status != null)
                        {
                            // -3 means an invalid password
                            if (psequenceNumbers.value.status.iStatus == -3)
                            {
                                m_FullHost.setSecurity(null);
                                rpcReturnStatus.setMessageBoxText(iSCSIConstants.getMsgString("iscsi.download.failure.invalid_pwd"));
                                rpcReturnStatus.setMessageBoxTitle(iSCSIConstants.getMsgString("iscsi.message_box.invalid_password"));
                                rpcReturnStatus.setErrorReturned(true);
                            }
                            else
                            {
                                RPC_processStatus(psequenceNumbers.value.status, false, rpcReturnStatus);
                            }

                            Trace.warn("FW Download Error - \n"+
                                "rpcWait.getErrorState() : " + rpcWait.getErrorState() + "\n" +
                                "psequenceNumbers: " + psequenceNumbers + "\n" +
                                "psequenceNumbers.value: " + psequenceNumbers.value  + "\n" +
                                "psequenceNumbers.value.status: " + psequenceNumbers.value.status + "\n" +
                                "psequenceNumbers.value.status.iStatus: " + psequenceNumbers.value.status.iStatus);

                            // A failed chunk ends the loop, so no later chunks are sent and the
                            // method returns true.
                            break;
                        }
                        else
                        {
                            Trace.warn("FW Download Error - \n"+
                                       "rpcWait.getErrorState() : " + rpcWait.getErrorState() + "\n" +
                                       "Null Status or Sequence Number Returned. " );
                            break;
                        }
                    }
                    else
                    {
                        setSequenceNumbers(psequenceNumbers.value);
                        // This reflects only the latest chunk. The final result is false only when
                        // every chunk up to the last one succeeded.
                        errorReturn = false;
                    }
                }
                else
                {
                    errorReturn = true;
                    Trace.warn(f2ByteArray.getErrorMessage());
                }
            }
            } finally {
                inFile.close();
            }
        }
        catch (IOException e)
        {
            Trace.warn("SaveChunkedFile - Error opening file");
        }

        rpcWait = null;

        return(errorReturn);
    }

    /**
     * Send the command getLinkStatus
     * @return true indicates an error
     */
    public boolean RPC_getLinkStatusCmd()
    {
        boolean                  errorReturn = true;
        boolean                  goodRpcStat = false;

        StatusList                       statusList  = null;
        RPCWaitFunctions                 rpcWait;

        Trace.traceAt(Trace.LEVEL_COM,"RPC_getLinkStatusCmd - Posted getLinkStatus() - " +
            getHost().getHostName());

        rpcWait = new RPCWaitFunctions(false);

        // Request 13 for adapter -1, the same request that response() posts after a ping, but
        // waited on synchronously here.
        statusList = (StatusList) rpcWait.RPCWaitFunctionCall(this,
            MAX_RPC_FUNCTION_WAIT,
            13,
            2,
            new Integer(-1));

        Trace.traceAt(Trace.LEVEL_COM,"RPC_getLinkStatusCmd - Response getLinkStatus() - " +
            getHost().getHostName());

        // A wait error or a null list skips all processing and returns true, because goodRpcStat
        // stays false.
        if (statusList != null && !rpcWait.getErrorState())
        {
            // processLinkStatus clears the host status-change flag, sets it again where the reply
            // warrants, and updates HBA states under the Host lock.
            goodRpcStat = processLinkStatus(statusList,rpcWait.getOutputComObject());

            // this will be true is RPC refresh is needed
            if( m_FullHost.getHostStatusChange() )
            {
                Trace.traceAt(Trace.LEVEL_COM,"RPC_getLinkStatusCmd - Response to " +
                    "getLinkStatus(),STATUS CHANGE, errorState=" + !goodRpcStat);
                m_FullHost.setGUIRefreshNeeded();
            }
            else
            {
                Trace.traceAt(Trace.LEVEL_COM,"RPC_getLinkStatusCmd - Response to " +
                    "getLinkStatus(),No Change, errorState=" + !goodRpcStat);
            }

            try
            {
                if( goodRpcStat )
                {
                    errorReturn = false;
                    Trace.traceAt(Trace.LEVEL_COM, "RPC_getLinkStatusCmd - iscsi.onreset.noupdate = " +
                        ""+Utilities.getProperty("iscsi.onreset.noupdate").equalsIgnoreCase("true"));

                    // A full host refresh is requested only when no data gathering is running, the
                    // link status changed and FullHost allows an update now.
                    if( !m_GettingIscsiData && m_FullHost.getHostStatusChange() && m_FullHost.isUpdateOk(null) )
                    {
                        m_FullHost.setPerformHostRefresh(true);
                    }
                    else
                    {
                        Trace.traceAt(Trace.LEVEL_COM, "RPC_getLinkStatusCmd - *** NO Update - " +
                                "Either no HostStatusChange or Resetting hba or RefreshInProgress" +
                                "("+m_FullHost.getHostStatusChange()+", "+
                                    m_FullHost.ishbaResetting()+", "+
                                    m_FullHost.getPerformHostRefresh()+")");
                    }
                    // Cleared after every good status, whether or not a refresh was requested.
                    m_GettingIscsiData = false;
                }
                else
                {
                    Trace.warn("RPC_getLinkStatusCmd - Bad Status in getLinkStatus() command");
                }
            }
            catch(Exception err)
            {
                Trace.warn("RPC_getLinkStatusCmd - Error determining status of getLinkStatus() command");
                err.printStackTrace();
            }
        }

        rpcWait  = null;
        statusList = null;

        // The return value is the inverse of processLinkStatus's success flag. An exception caught
        // above does not change it.
        return !(goodRpcStat);
    }

    /**
     * This method will determine if an update is needed for an HBA
     * and if a refresh is already in progress, then do not set flag
     * @return array of adapter numbers to update per host, -1 for an HBA not to update
     */
    public int[] determineHBARpcUpdateList()
    {
        // Returns null when there is no host or no HBA list. Otherwise it returns one slot per
        // HBA, in list order.
        int[] updateList = null;

        if( getHost() != null )
        {
            // Locks the Host, the same object the adapter and link-status processing lock on, so
            // the HBA list cannot change while it is read.
            synchronized(getHost())
            {
                HBA[] hbaList = getHost().getHBAList();
                if( hbaList != null )
                {
                    updateList = new int[hbaList.length];
                    for( int ii = 0; ii < hbaList.length; ii++ )
                    {
                        // Example: HBAs numbered 0, 1 and 2, where only 1 needs an update and
                        // FullHost allows it, give [-1, 1, -1].
                        if( hbaList[ii].isRpcUpdateNeeded() &&
                            m_FullHost.isUpdateOk(m_FullHost.findHBA(hbaList[ii].getAdapterNumber())) )
                        {
                            updateList[ii] = hbaList[ii].getAdapterNumber();
                        }
                        else
                        {
                            updateList[ii] = -1;
                        }
                    }
                }
            }
        }

        return( updateList );
    }

   /**
    * Make the "RefreshSequenceNumbers" call. This returns only the sequence
    * numbers for the host
    * @param hba the call will be made for this hba
    * @return false means success
    */
   public boolean RPC_RefreshSequencNumbersCmd(HBA hba)
   {
       boolean errorReturn = true;
       PSequenceNumbers psequenceNumbers = null;
       // Adapter 0 is always sent. The hba argument plays no part in the request.
       int dummyAdapterNumber = 0;

      Trace.traceAt(Trace.LEVEL_COM,"Posted GetSequenceNumbers() - "+getHost().getHostName());

      RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);

      psequenceNumbers = (PSequenceNumbers)rpcWait.
         RPCWaitFunctionCall(this,
            MAX_RPC_FUNCTION_WAIT,
            19,
            2,
            new Integer(dummyAdapterNumber));

      // The result is only the wait's error state. A null reply without an error still returns
      // false and leaves the stored numbers as they were.
      errorReturn = rpcWait.getErrorState();
      Trace.traceAt(Trace.LEVEL_COM,"Response GetSequenceNumbers() - "+getHost().getHostName());

      if(!errorReturn && psequenceNumbers != null) {
         setSequenceNumbers(psequenceNumbers.value);
      }
      rpcWait = null;
      return (errorReturn);
   }
	
	 
		
	/** Routine:   RPC_getTargetParametersCmd
	 *  Parameters: int parmMode -> the request mode sent to the host
	 * 				hbaNumber -> the adapter number
	 * 				entry -> Configuration Structure for the target to be updated 
	 * 				targetID -> the target id
	 * 				thisHost -> this Host Object used to synchronize the Data Structures.
	 *				timeOutValue -> the max wait (milli-sec) for the V3 call
	 *   A value of 0 or less uses MAX_RPC_FUNCTION_WAIT
	 *  Returns:    boolean - true if failure, false for success.
	 *  Description: Calls the RPC interface GetTargetParameters function on the HostRpc
	 *				Interface.
	 */
	public boolean RPC_getTargetParametersCmd(int parmMode, int hbaNumber, DevDBEntry entry, int targetID, Host thisHost, long timeOutValue)
	{
		boolean										errorReturn = true;
		PSequenceNumbers							psequenceNumbers = null;
		TargetParametersRequest	tparmRequest = new TargetParametersRequest();		
		tparmRequest.iAdapterNumber		= hbaNumber;
		tparmRequest.iTargetID			= targetID;
		tparmRequest.iMode				= parmMode;
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
		// The caller's timeout applies only to the V3 request. The older request always waits
		// MAX_RPC_FUNCTION_WAIT.
		if (timeOutValue <= 0)
			timeOutValue = MAX_RPC_FUNCTION_WAIT;
		
		if (m_FullHost.isAdapterV3Support())
		{
			Trace.traceAt(Trace.LEVEL_COM, "*****Posting iqlremote.GetTargetParametersV3, mode = "+parmMode);
			DeviceListV3 devlist = (DeviceListV3)(rpcWait.RPCWaitFunctionCall(this, timeOutValue, 
												48, 2, tparmRequest));
			if ((devlist != null) && (devlist.value != null) &&
				(!rpcWait.getErrorState()) && (iComUtil.isGoodStatus(devlist.value.status)))
			{
				// Without a Host to lock on, the V3 reply is discarded and the method reports
				// failure.
				if (thisHost != null)
				{
					synchronized (thisHost)
					{
						DevDBEntry entry2 = m_xforms.RPC_DeviceEntryV32DevDBEntry(devlist.value);
						// The caller's entry is updated in place through copy, so any other
						// references to it see the new values.
						entry.copy(entry2);
						errorReturn = false;
						Trace.traceAt(Trace.LEVEL_COM, "Response to iqlremote.GetTargetParametersV3, ErrorState = " + rpcWait.getErrorState());
					}
				}
			}else
				Trace.traceAt(Trace.LEVEL_WARN, "Response to iqlremote.GetTargetParametersV3, Failed Status or null return ");
		} else
		{	
			Trace.traceAt(Trace.LEVEL_COM, "*****Posting iqlremote.GetTargetParameters, mode = "+parmMode);
			DeviceList devlist = (DeviceList)(rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 
												12, 2, tparmRequest));
			if ((devlist != null) && (devlist.value != null) &&
				(!rpcWait.getErrorState()) && (iComUtil.isGoodStatus(devlist.value.status)))
			{
				DevDBEntry entry2 = m_xforms.RPC_DeviceEntry2DevDBEntry(devlist.value);
				entry.copy(entry2);
				errorReturn = false;
				Trace.traceAt(Trace.LEVEL_COM, "Response to iqlremote.GetTargetParameters, ErrorState = " + rpcWait.getErrorState());
			}else
				Trace.traceAt(Trace.LEVEL_WARN, "Response to iqlremote.GetTargetParameters, Failed Status or null return ");
		}
		rpcWait = null; 
		return errorReturn;
	}

	/**
	 * Equivalent rpc command--
	 *   GetCrashRecord()
	 *	OR...
	 *	GetFWDump(void)
	 */
	public int RPC_getCrashRecordCmd(int adapterNumber, String fileName)
	{
		int		errorReturn = -1;
								  
		// Hosts with V3 support fetch the dump as file type 5 through the chunked call. Other
		// hosts use the single-file request 16.
		if (m_FullHost.isAdapterV3Support()) {
			int	fileType	= 5;
			errorReturn = RPC_getFWFilesCmd(adapterNumber, fileName, fileType);
		} else {
			errorReturn = RPC_getCrashRecordCmdOld(adapterNumber, fileName);
		}
		return errorReturn;
	}

	/**
	 * Returns 0 after writing all chunks to fileName, or the non-zero status of a good reply, or
	 * -1 on failure.
	 */
	public int RPC_getFWFilesCmd(int adapterNumber, String fileName, int fileType)
	{
		int		errorReturn = -1;
		PChunkedFileV3						returnData = null;
		ChunkedFileV3 				firstChunk = null;
		ChunkedFileV3 				thisChunk = null;
		ByteArrayToFile						ByteArray2file = null;
		FWDumpRequest				dumpRequest = new FWDumpRequest();
		dumpRequest.iAdapterNumber		= adapterNumber;
		dumpRequest.iType				= fileType;
		Trace.traceAt(Trace.LEVEL_COM, "Posted GetFWDump() - "+getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);

		// Request 53 in mode 1. The reply is a linked list of chunks that starts at value.
		returnData = (PChunkedFileV3)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 
											53, 1, dumpRequest);
		Trace.traceAt(Trace.LEVEL_COM, "Response GetFWDump() - "+getHost().getHostName());
		if ((returnData != null) && (returnData.value != null) && (returnData.value.status != null))
		{
			if ((!rpcWait.getErrorState()) && (iComUtil.isGoodStatus(returnData.value.status)))
			{
				// A good reply whose status is not 0 writes nothing to the file and returns that
				// status instead.
				if (returnData.value.status.iStatus == 0)
				{
					errorReturn = 0;
					firstChunk = returnData.value;
					thisChunk = firstChunk;
					ByteArray2file = new ByteArrayToFile();
					
					int chunkSize = returnData.value.iChunkSize;
					int numChunks = returnData.value.iNumberOfChunks;
					boolean	appendData = false;
					long fileSize = 0;
					for (int ii=0; ii < numChunks; ii++)
					{
						// The count comes from the first chunk, but the loop stops early with a
						// warning if the linked list ends first.
						if (thisChunk == null)
						{
							Trace.warn("RPC_getCrashRecordCmdV3 - END OF Structure Before Expected number of chunks");
							break;
						}

						// The first chunk creates or overwrites the file, and later chunks append
						// to it, so a rerun replaces an earlier dump.
						if (ii > 0) appendData = true;

						ByteArray2file.setDataSize(thisChunk.iChunkSize);
						ByteArray2file.saveByteBuffer(fileName, appendData, thisChunk.data);
						
						Trace.traceAt(Trace.LEVEL_COM,"Get FW File Command Results: \n" +
										  "  iAdapterNumber:   " + thisChunk.iAdapterNumber + "\n" +
										  "  iFileType:        " + thisChunk.iFileType + "\n" +
										  "  iCurrentChunk:    " + thisChunk.iCurrentChunk + "\n" +
										  "  chunkSize:        " + thisChunk.iChunkSize + "\n" +
										  "  numChunks:        " + thisChunk.iNumberOfChunks + "\n" +
										  "  iSequenceNumber:  " + thisChunk.iSequenceNumber + "\n" +
										  "  Status:           " + thisChunk.status.iStatus + "\n" +
										  "  acStatus:         " + new String(thisChunk.status.acStatus).trim() + "\n");
						fileSize += thisChunk.iChunkSize;
						thisChunk = thisChunk.next;
					}
					Trace.traceAt(Trace.LEVEL_COM,"Reset Get Crash Record Command Results: \n" +
								  "  iAdapterNumber:   " + firstChunk.iAdapterNumber + "\n" +
								  "  iFileType:        " + firstChunk.iFileType + "\n" +
								  "  numChunks:        " + firstChunk.iNumberOfChunks + "\n" +
								  "  total file size:  " + fileSize + "\n" +
								  "  Status:           " + firstChunk.status.iStatus + "\n" +
								  "  acStatus:         " + new String(firstChunk.status.acStatus).trim() + "\n");
				}
				else
				{
					// The status is copied before it is reset to 0, so RPC_processStatus below
					// treats it as success and shows no dialog.
					errorReturn = returnData.value.status.iStatus;
					/* Indicate OK that info may have been written to file */
					returnData.value.status.iStatus = 0;
					Trace.warn("RPC_getCrashRecordCmdV3 - API_UNKNOWN??? Return");
				}
			}
			else
			{
				errorReturn = -1;
			}

			// Runs for good and bad replies alike. A bad status shows a warning dialog.
			RPC_processStatus(returnData.value.status, true, null);

			Trace.traceAt(Trace.LEVEL_COM,"Reset Get Crash Record Command Results: \n" +
							  "  iAdapterNumber:   " + returnData.value.iAdapterNumber + "\n" +
							  "  iCommitValue:     " + returnData.value.iCommitValue + "\n" +
							  "  chunkSize:        " + returnData.value.iChunkSize + "\n" +
							  "  numChunks:        " + returnData.value.iNumberOfChunks + "\n" +
							  "  iSequenceNumber:  " + returnData.value.iSequenceNumber + "\n" +
							  "  Status:           " + returnData.value.status.iStatus + "\n" +
							  "  acStatus:         " + new String(returnData.value.status.acStatus).trim() + "\n");
		}
		else
		{
			Trace.warn("Null value return from the Get Crash Record Command");													
			errorReturn = -1;
		}
		rpcWait = null;
		return errorReturn;
	}

	public int RPC_getCrashRecordCmdOld(int adapterNumber, String fileName)
	{
		int		errorReturn = -1;
		PFile	returnData = null;

		Trace.traceAt(Trace.LEVEL_COM, "Posted GetCrashRecord() - "+getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
		returnData = (PFile)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 			
											16, 1, new Integer(adapterNumber));
		Trace.traceAt(Trace.LEVEL_COM, "Response GetCrashRecord() - "+getHost().getHostName());

		if ((returnData != null) && (returnData.value != null) && (returnData.value.status != null))
		{
			if ((!rpcWait.getErrorState()) && (iComUtil.isGoodStatus(returnData.value.status)))
			{
				if (returnData.value.status.iStatus == 536871029)
				{
					/* No crash record found: return that status code to the caller */
					errorReturn = 536871029;
					// Indicate OK that info may have been written to file
					returnData.value.status.iStatus = 0;
				}
				else
				{
					// Otherwise the whole buffer, iFileSize bytes long, is written to fileName in
					// one call.
					errorReturn = 0;
					ByteArrayToFile ByteArray2file = new ByteArrayToFile();
					ByteArray2file.setDataSize(returnData.value.iFileSize);
					ByteArray2file.saveByteBuffer(fileName, returnData.value.data);
				}
			}
			else
			{
				errorReturn = -1;
			}

			RPC_processStatus(returnData.value.status, true, null);

			Trace.traceAt(Trace.LEVEL_COM,"Reset Get Crash Record Command Results: \n" +
							  "  iAdapterNumber:   " + returnData.value.iAdapterNumber + "\n" +
							  "  iCommitValue:     " + returnData.value.iCommitValue + "\n" +
							  "  iFileSize:        " + returnData.value.iFileSize + "\n" +
							  "  iSequenceNumber:  " + returnData.value.iSequenceNumber + "\n" +
							  "  Status:           " + returnData.value.status.iStatus + "\n" +
							  "  acStatus:         " + new String(returnData.value.status.acStatus).trim() + "\n");
		}
		else
		{
			Trace.warn("Null value return from the Get Crash Record Command");													
			errorReturn = -1;
		}
		rpcWait = null;
		return errorReturn;
	}

	/* Description: Reset the iSCSI counters for an HBA */
	public boolean RPC_resetiSCSICountersCmd(HBA hba, int portNum)
	{
		boolean				errorReturn = true;
		PStatus 			returnStatus = null;
		StatisticsRequest	getStatsRequest = new StatisticsRequest();
		getStatsRequest.iAdapterNumber = hba.getAdapterNumber();
		// The port number travels in wTargetID, cast to short.
		getStatsRequest.wTargetID = (short)portNum;

		Trace.traceAt(Trace.LEVEL_COM, "Posted resetStatData() - "+getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		returnStatus = (PStatus)(rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 
									8, 2, getStatsRequest));
		Trace.traceAt(Trace.LEVEL_COM, "Response resetStatData() - "+getHost().getHostName());
		if ((returnStatus != null) && (returnStatus.value != null))
		{
			if ((!rpcWait.getErrorState()) && (iComUtil.isGoodStatus(returnStatus.value)))
			{
				errorReturn = false;
			}
			else
			{
				errorReturn = true;
			}

			RPC_processStatus(returnStatus.value, true, null);

			Trace.traceAt(Trace.LEVEL_COM,"Reset iSCSI Counters Command Results: \n" +
							  "  Status:      " + returnStatus.value.iStatus + "\n" +
							  "  acStatus:    " + new String(returnStatus.value.acStatus).trim() + "\n");
		}
		else
		{
			Trace.warn("Null value return from the Reset iSCSI Counters Command");													
			errorReturn = true;
		}
		rpcWait = null;
		return errorReturn;
	}

	/* Description: Get the Boot Info for an HBA */
	public boolean RPC_getBootInfoCmd(HBA hba, BootInfo bootInfo)
	{
		// Starts as false, but every path other than success sets it to true before returning.
		boolean errorReturn = false;
		PBIOSEntry BootInfoReturned = null;

		int iAdapterNumber = hba.getAdapterNumber();

		Trace.traceAt(Trace.LEVEL_COM, "Posted getBIOSData() - "+getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		BootInfoReturned = (PBIOSEntry)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 
						 			27, 2, new Integer(iAdapterNumber));
		Trace.traceAt(Trace.LEVEL_COM, "Response getBIOSData() - "+getHost().getHostName());
		if ((BootInfoReturned != null) && (BootInfoReturned.value != null) && (BootInfoReturned.value.status != null))
		{
			if ((!rpcWait.getErrorState()) && (iComUtil.isGoodStatus(BootInfoReturned.value.status)))
			{
				errorReturn = false;
				// The reply is copied into the caller's BootInfo only for a good status.
				processBootInfoData(BootInfoReturned.value, bootInfo);
			}
			else
			{
				errorReturn = true;
			}

			RPC_processStatus(BootInfoReturned.value.status, true, null);

			Trace.traceAt(Trace.LEVEL_COM,"Get iSCSI Statistics Command Results: \n" +
							  "  Status:      " + BootInfoReturned.value.status.iStatus + "\n" +
							  "  acStatus:    " + new String(BootInfoReturned.value.status.acStatus).trim() + "\n");
		}
		else
		{
			Trace.warn("Null value return from the Get BIOS Info Command");													
			errorReturn = true;
		}
		rpcWait = null;
		return errorReturn;
	}

	/* Description: Get the Security Policies for an HBA; no RPC call is made, so this reports an error */
	public boolean RPC_getSecurityPoliciesCmd
	(
		HBA 				hba, 
		HostRpcReturnStatus	returnStatus
	)
	{
		boolean				errorReturn = false;
		SecurityPolicyList securityPolicies = null;

		hba.getAdapterNumber();

		Trace.traceAt(Trace.LEVEL_COM, "Posted getBIOSData() - "+getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		Trace.traceAt(Trace.LEVEL_COM, "Response getBIOSData() - "+getHost().getHostName());
		if ((securityPolicies != null) && (securityPolicies.value != null) && (securityPolicies.value.status != null))
		{
			if ((!rpcWait.getErrorState()) && (iComUtil.isGoodStatus(securityPolicies.value.status)))
			{
				errorReturn = false;
				processSecurityPolicyData(securityPolicies, hba);
			}
			else
			{
				errorReturn = true;
			}

			RPC_processStatus(securityPolicies.value.status, true, null);

			Trace.traceAt(Trace.LEVEL_COM,"Get Security Policies Command Results: \n" +
							  "  Status:      " + securityPolicies.value.status.iStatus 	+ "\n" +
							  "  acStatus:    " + new String(securityPolicies.value.status.acStatus).trim() + "\n");

		}
		else
		{
			Trace.warn("Null value return from the Get iSCSI Statistics Command");													
			errorReturn = true;
		}
		rpcWait = null;
		return errorReturn;
	}

	/**
		*	Description: Get the iSCSI statistics for hba into iStats
		*   Returns true on error, false on success
		*/
	public boolean RPC_getiSCSIStatisticsCmd(HBA hba, iSCSIStats iStats)
	{
		boolean				errorReturn = true;
		PSTATEntry			iscsiStatResult = null;
		StatisticsRequest	getStatsRequest = new StatisticsRequest();
		getStatsRequest.iAdapterNumber = hba.getAdapterNumber();
		getStatsRequest.wTargetID = 0;

		Trace.traceAt(Trace.LEVEL_COM, "Posted getStatData() - "+getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// Request 7 in mode 2. The statistics are copied into iStats only for a good status, and
		// any bad status shows a warning dialog.
		iscsiStatResult = (PSTATEntry)(rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 
									7, 2, getStatsRequest));
		Trace.traceAt(Trace.LEVEL_COM, "Response getStatData() - "+getHost().getHostName());
		if ((iscsiStatResult != null) && (iscsiStatResult.value != null) && (iscsiStatResult.value.status != null))
		{
			if ((!rpcWait.getErrorState()) && (iComUtil.isGoodStatus(iscsiStatResult.value.status)))
			{
				errorReturn = false;
				processISCSIStatsData(iscsiStatResult.value, iStats);
			}
			else
			{
				errorReturn = true;
			}

			RPC_processStatus(iscsiStatResult.value.status, true, null);

			Trace.traceAt(Trace.LEVEL_COM,"Get iSCSI Statistics Command Results: \n" +
							  "  Status:      " + iscsiStatResult.value.status.iStatus	 	+ "\n" +
							  "  acStatus:    " + new String(iscsiStatResult.value.status.acStatus).trim() + "\n");

		}
		else
		{
			Trace.warn("Null value return from the Get iSCSI Statistics Command");													
			errorReturn = true;
		}
		rpcWait = null;
		return errorReturn;
	}

	/**
		*	Description: Get the general security statistics for hba into secStats;
		*	no RPC call is made, so this reports an error
		* 0 = No Error/Success; -1 = Error
		*/
	public int RPC_getSecurityStatisticsGenCmd
	(
		HBA					hba, 
		SecurityStats		secStats
	)
	{
		int					errorReturn = -1;
		PHBASecuritySTAT	secStatResult = null;
		SecurityStatsRequest getStatsRequest = new SecurityStatsRequest();
		getStatsRequest.iAdapterNumber = hba.getAdapterNumber();
		
		Trace.traceAt(Trace.LEVEL_COM, "Posted getGenSecurityStatData() - "+getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
		Trace.traceAt(Trace.LEVEL_COM, "Response getGenSecurityStatData() - "+getHost().getHostName());
		if ((secStatResult != null) && (secStatResult.value != null) && (secStatResult.value.status != null))
		{
			if ((!rpcWait.getErrorState()) && (iComUtil.isGoodStatus(secStatResult.value.status)))
			{
				errorReturn = 0;
				m_xforms.RPC_HBASecuritySTAT2SecurityStatsGen(secStatResult.value, secStats);
			}else
			{
				errorReturn = -1;
			}

			RPC_processStatus(secStatResult.value.status, true, null);

			Trace.traceAt(Trace.LEVEL_COM,"Get Sec Statistics Command Results: \n" +
							  "  Status:      " + secStatResult.value.status.iStatus	 	+ "\n" +
							  "  acStatus:    " + new String(secStatResult.value.status.acStatus).trim() + "\n");

		}else
		{
			Trace.warn("Null value return from the Get Gen Sec Statistics Command");													
			errorReturn = -1;
		}
		rpcWait = null;
		return errorReturn;
	}

	/**
		*	Description: Get the IKE SAs for an iPSec Policy Array.
		*	Not implemented; always returns -1.
		*   0 = No Error/Success; -1 = Error
		*/
	public int RPC_getSecurityIKESAsCmd
	(
		HBA					hba, 
		SecurityPolicyEntry	policies[]
	)
	{
		int					errorReturn = -1;
		PSAInfoIKEResult	secStatResult = null;
		return errorReturn;
	}

	public int RPC_getSecurityIPsecSAsCmd(HBA hba, SecurityPolicyEntry[] policy) 
	{
		int errorReturn = -1;
		PSAInfoIPsecResult secStatResult = null;
		
        SecurityStatsRequest getStatsRequest = new SecurityStatsRequest();
        getStatsRequest.iAdapterNumber = hba.getAdapterNumber();
		
		Trace.traceAt(Trace.LEVEL_COM, "Posted getIPsecSecurityStatData() - " + getHost().getHostName());
		RPCWaitFunctions  rpcWait =  new RPCWaitFunctions(false);
		
		Trace.traceAt(Trace.LEVEL_COM, "Response getIPsecSecurityStatData() - " + getHost().getHostName());
		if(secStatResult != null && secStatResult.value != null && secStatResult.value.status != null)
		{
			if(!rpcWait.getErrorState() && iComUtil.isGoodStatus(secStatResult.value.status))
			{
				errorReturn = 0;
				m_xforms.RPC_SAInfoIPsecResult2SecurityAssociationDetails(secStatResult.value, policy);
			}
			else
				errorReturn = -1;
		
			RPC_processStatus(secStatResult.value.status, true, null);
		
			Trace.traceAt(Trace.LEVEL_COM, "Get IKE SA Statistics Command Results: \n"
						+ "  Status:      " + secStatResult.value.status.iStatus + "\n"
						+ "  acStatus:    " + new String(secStatResult.value.status.acStatus).trim() + "\n");		
		}
		else
		{
			Trace.warn("Null value return from the Get IKE SA Statistics Command");
			errorReturn = -1;
		}
		
		rpcWait = null;
		
		return errorReturn;
	}
	
	public int RPC_getSecurityInfoCmd(HBA hba) 
	{
		int errorReturn = -1;
		PGetSecurityInfo secInfoResult = null;
		
		
		Trace.traceAt(Trace.LEVEL_COM, "Posted getIPsecSecurityInfo() - " + getHost().getHostName());
		RPCWaitFunctions  rpcWait =  new RPCWaitFunctions(false);
		
		Trace.traceAt(Trace.LEVEL_COM, "Response getIPsecSecurityInfo() - " + getHost().getHostName());
		if(secInfoResult != null && secInfoResult.value != null && secInfoResult.value.status != null)
		{
			if(!rpcWait.getErrorState() && iComUtil.isGoodStatus(secInfoResult.value.status))
			{
				errorReturn = 0;
				m_xforms.RPC_SecurityInfoResult2HBA(hba, secInfoResult.value);
			}
			else
				errorReturn = -1;
		
			RPC_processStatus(secInfoResult.value.status, true, null);
		
			Trace.traceAt(Trace.LEVEL_COM, "Get Security Info Command Results: \n"
						+ "  Status:      " + secInfoResult.value.status.iStatus + "\n"
						+ "  acStatus:    " + new String(secInfoResult.value.status.acStatus).trim() + "\n");		
		}
		else
		{
			Trace.warn("Null value return from the Get Security Info Command");
			errorReturn = -1;
		}
		
		rpcWait = null;
		
		return errorReturn;
	}
	
	public int RPC_flushSAsCmd(int handle, int policyIndex)
	{
		int errorReturn = -1;
		PStatus flushSAsResult = null;
		FlushSecurityAssociationsRequest saRequest =  new FlushSecurityAssociationsRequest();
		saRequest.iAdapterNumber = handle;
		saRequest.iPolicyIndex = policyIndex;
		
		Trace.traceAt(Trace.LEVEL_COM, "Posted flushSecurityAssociations() - " + getHost().getHostName());
		RPCWaitFunctions  rpcWait =  new RPCWaitFunctions(false);
		
		Trace.traceAt(Trace.LEVEL_COM, "Response flushSecurityAssociations() - " + getHost().getHostName());
		if(flushSAsResult != null && flushSAsResult.value != null)
		{
			if(!rpcWait.getErrorState() && iComUtil.isGoodStatus(flushSAsResult.value))
			{
				errorReturn = 0;
			}
			else
				errorReturn = -1;
				
			RPC_processStatus(flushSAsResult.value, true, null);
		
			Trace.traceAt(Trace.LEVEL_COM, "Flush SAs Command Results: \n"
						+ "  Status:      " + flushSAsResult.value.iStatus + "\n"
						+ "  acStatus:    " + new String(flushSAsResult.value.acStatus).trim() + "\n");		
		}
		else
		{
			Trace.warn("Null value return from the Flush SAs Command");
			errorReturn = -1;
		}
		
		rpcWait = null;
		
		return errorReturn;
	}
	
	

	/**
	 * Write target entries to the remote system.
	 * @param entries - Target entries that get written
	 * @param options - Option flags specifying what about the target gets written
	 * @param hba - Pointer to the HBA from in which this target is housed.
	 * @param rpcRefreshAgent - have the agent refresh after the targets are written
	 * @return 0 on success, otherwise -1 or the agent's status
	 */
	public int RPC_setTargetDataCmd(DevDBEntry[] entries,
					 				int[] options, 
					 				HBA hba, 
					 				boolean rpcRefreshAgent) 
	{
		int errorReturn = 0;
		PSequenceNumbers psequenceNumbers = null;
		
		Trace.traceAt(Trace.LEVEL_COM, "Posted setTargetData() - " + getHost().getHostName());
		RPCWaitFunctions  rpcWait =  new RPCWaitFunctions(false);
        
        // A boot-enabled HBA gets one warning per call when any entry is its boot target. The save
        // then continues after a 5 second pause.
        if(hba.getBootInfo().getEnabled())
        {
            boolean isBootTargetOnChangeList = false;
            for(int ii=0; ii<entries.length; ii++)
            {
                // isBootableDevice returns -1 for an entry that is not a boot target. Any other
                // value ends the scan.
                if(entries[ii].isBootableDevice(hba.getBootInfo()) != -1)
                {
                    isBootTargetOnChangeList = true;
                    break;
                }
            }
            if(isBootTargetOnChangeList)
            {
                Trace.warn(RpcHost.BOOT_TARGET_NOT_ACTIVATED_TILL_REBOOT_MESSAGE);
				IscsiTreeControl.instance().showMessageDialogWithSyncLater(
				    IscsiTreeControl.instance().getMainWindow(), 
				    RpcHost.BOOT_TARGET_NOT_ACTIVATED_TILL_REBOOT_MESSAGE, 
				    RpcHost.BOOT_TARGET_NOT_ACTIVATED_TILL_REBOOT_TITLE, 
				    JOptionPane.WARNING_MESSAGE);
                try { Thread.sleep(5000); } catch (Exception ignored) {};
                
            }
        }
        

		if(m_FullHost.isAdapterV3Support())
		{
			SetDeviceEntryV3 setTargetDataRequest = 
			                    m_xforms.getRPC_SetDeviceEntryV3(hba, entries, options);
			// The same reversed flag as in RPC_SaveAllHBAOperationCmd: 0 lets the agent refresh
			// and 1 skips it.
			if(rpcRefreshAgent)						
				setTargetDataRequest.iSkipRefreshFlags = 0;
			else
				setTargetDataRequest.iSkipRefreshFlags = 1;
				
			Trace.traceAt(Trace.LEVEL_COM, "Posting RPC setTargetDataV3() - " + getHost().getHostName());
			psequenceNumbers = (PSequenceNumbers)rpcWait
                .RPCWaitFunctionCall(this,
                                     RpcHost.MAX_RPC_FUNCTION_WAIT,
                                     55,
                                     2,
                                     setTargetDataRequest);
			
			// check status of return value
			
			Trace.traceAt(Trace.LEVEL_COM, "Response setTargetDataV3() - " + getHost().getHostName());
			
			// Only the V3 path handles this agent code. It is downgraded to 0 when no entry in the
			// request was kept in RAM only, judged by the test below.
			if(psequenceNumbers != null
                && psequenceNumbers.value != null
                && psequenceNumbers.value.status != null
				&& psequenceNumbers.value.status.iStatus == 536871046)// Set DDB RAM fail
            {
                // check if any targets had hba persist saved in ram
                boolean nonFlashTargetSaved = false;
                DeviceEntryV3 currentTarget = setTargetDataRequest.deviceEntryData;
                while(currentTarget != null)
                {
                    // An entry counts as RAM only when its target ID is 64 or more, it keeps its
                    // ID (new target ID -1) and its device state is non-zero.
                    if((currentTarget.iTargetID >= 64)
                            && ((currentTarget.iNewTargetID == -1)
                                    && (currentTarget.iDeviceState != 0)))
                    {
                        nonFlashTargetSaved = true;
                    }
                    currentTarget = currentTarget.next;
                }
                if(!nonFlashTargetSaved)
                {
                        // Setting the status to 0 makes the common check below treat the reply as
                        // success and keep its sequence numbers.
                        psequenceNumbers.value.status.iStatus = 0;
                    Trace.warn("Ignoring the bad return type of Set DDB RAM Fail(no RAM only targets), " +
                               "DDB Status will show status");
                }
                    
            }
			
		}
		else
		{		
			SetDeviceEntry setTargetDataRequest = 
			                    m_xforms.getRPC_SetDeviceEntry(hba, entries, options);

			Trace.traceAt(Trace.LEVEL_COM, "Posting RPC setTargetData() - " + getHost().getHostName());
			psequenceNumbers = (PSequenceNumbers)rpcWait
                .RPCWaitFunctionCall(this,
                                     RpcHost.MAX_RPC_FUNCTION_WAIT,
                                     14,
                                     2,
                                     setTargetDataRequest);

			// check status of return value

			Trace.traceAt(Trace.LEVEL_COM, "Response setTargetData() - " + getHost().getHostName());
		}

		if((rpcWait.getErrorState())
            || (psequenceNumbers == null || psequenceNumbers.value == null || psequenceNumbers.value.status == null)
			|| (!iComUtil.isGoodStatus(psequenceNumbers.value.status)))
		{
			errorReturn = -1;
			if(psequenceNumbers != null && psequenceNumbers.value != null && psequenceNumbers.value.status != null)
			{
				// Negative codes are shown through RPC_processStatus and the method returns -1.
				// Positive codes that are not good are returned to the caller without a dialog.
				if(psequenceNumbers.value.status.iStatus < 0)
					RPC_processStatus(psequenceNumbers.value.status, true, null);
				else
					errorReturn = psequenceNumbers.value.status.iStatus;
			}
			else
			{
				Trace.warn("Null value return from the Save HBA Command");
			}
		}
		else
		{
			setSequenceNumbers(psequenceNumbers.value);
			errorReturn = 0;
		}

		rpcWait = null;

		return errorReturn;
	}

    /**
     * Always builds the V3 device request and sends it as request 60. On success, the returned
     * entries replace the HBA's in-process discovered-target list.
     */
    public int RPC_InteractiveSendTarget(DevDBEntry[] entries,
                                         int[] options, 
                                         HBA hba) 
    {
        int returnStatus = -1;
        Host thisHost = getHost();
        
        Trace.traceAt(Trace.LEVEL_COM, "Posted InteractiveSendTarget() - " + thisHost.getHostName());
        RPCWaitFunctions  rpcWait =  new RPCWaitFunctions(false);
        
        SetDeviceEntryV3 setTargetDataRequest = 
        	m_xforms.getRPC_SetDeviceEntryV3(hba, entries, options);

        Trace.traceAt(Trace.LEVEL_COM, "Posting RPC InteractiveSendTarget() - " + thisHost.getHostName());
        DeviceListV3 devlist  = 
        	(DeviceListV3)rpcWait.RPCWaitFunctionCall(this, 
        									RpcHost.MAX_RPC_FUNCTION_WAIT, 
        									60,
        									2, 
        									setTargetDataRequest);

        Trace.traceAt(Trace.LEVEL_COM, "Response InteractiveSendTarget() - " + thisHost.getHostName());


        // Success here requires status exactly 0, which is stricter than isGoodStatus alone.
        if ((devlist != null)
                && (devlist.value != null)
                && (devlist.value.status != null)
                && (!(rpcWait.getErrorState()))
                && (iComUtil.isGoodStatus(devlist.value.status))
                && (devlist.value.status.iStatus == 0))
        {
        
        	// collect the discovered targets into the HBA's in-process list
            
        	if(thisHost != null)
        	{
        		synchronized(thisHost)
        		{
        			
        			DevDBEntryList discoveredDDBs = hba.getInProcessDiscoveredTargetList();
        			// Cleared before it is filled, so the list holds only this run's results. A
        			// failed run leaves the previous list untouched.
        			discoveredDDBs.clear();
        			
        			DeviceEntryV3 thisRpcDDBEntry = devlist.value;
        			int index = 0;
        			
        			while(thisRpcDDBEntry != null)
        			{
        				DevDBEntry thisEntry = 
        					m_xforms.RPC_DeviceEntryV32DevDBEntry(thisRpcDDBEntry);
        				discoveredDDBs.add(thisEntry);
        				
        				Trace.traceAt(Trace.LEVEL_COM,
        						"Interactive Send Target Discovered "
								+ "Target " + index + ") "
								+ "IP Address: " 
								+ thisEntry.getNodeInfo().getTargetIPAddress().toString()
								+ ", iSCSI Name: " 
								+ thisEntry.getNodeInfo().getiSCSIName()
								+ ", Port#: " 
								+ thisEntry.getDeviceEntry().getPortNumber()
								+ ", Target Portal Group ID: "
								+ thisEntry.getTargetPortalGroupID());
        				
        				index++;
        				thisRpcDDBEntry = thisRpcDDBEntry.next;
        			}
        			
        			returnStatus = 0;
        			
        			Trace.traceAt(Trace.LEVEL_COM, "Response to iqlremote.GetTargetParametersV3, ErrorState = " 
    	                       		+ rpcWait.getErrorState());
        		}
        	}
        }
        else //NOT 0 STATUS or null return value of RPC
        {
        	Trace.traceAt(Trace.LEVEL_WARN, "Response to iqlremote.GetTargetParametersV3, Failed Status or null return ");
        	
        	if(devlist != null && devlist.value != null && devlist.value.status != null)
			{
        		// A failure returns the agent status when there is one. Only negative codes also
        		// show a dialog.
        		returnStatus = devlist.value.status.iStatus;
				if(devlist.value.status.iStatus < 0)
					RPC_processStatus(devlist.value.status, true, null);
			}
			else
			{
				returnStatus = -1;
			}
        }

        rpcWait = null;

        return returnStatus;
    }

	/**
	 * Write the HBA's boot info to the remote system.
	 * @param hba - the hba from which the data was taken
	 * @param binfo - Boot info the needs to be written to the agent
	 * @param rebuildAgentYes - have the agent rebuild after the boot info is written
	 * @return 0 on success, -1 on failure
	 */
	public int RPC_setBootInfo(HBA hba, BootInfo binfo, boolean rebuildAgentYes) 
	{
		int statusReturn = 0;
		PSequenceNumbers psequenceNumbers = null;

        //refresh hba sequence numbers
        RPC_RefreshSequencNumbersCmd(hba);

		Trace.traceAt(Trace.LEVEL_COM, "Posted setBootInfo() - " + getHost().getHostName());
		
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		SetBIOS setBIOSRequestData = m_xforms.getRPC_BIOSRequestData(hba);	
		
		// iBypassAgentRebuild works in reverse: 0 asks the agent to rebuild, and 1 bypasses the
		// rebuild.
		if(rebuildAgentYes)
			setBIOSRequestData.iBypassAgentRebuild = 0;
		else
			setBIOSRequestData.iBypassAgentRebuild = 1;
		
		// Request 30. Success stores the new sequence numbers, and every failure returns -1.
		psequenceNumbers = (PSequenceNumbers)rpcWait
            .RPCWaitFunctionCall(this,
                                 RpcHost.MAX_RPC_FUNCTION_WAIT,
                                 30,
				 				 2,
                                 setBIOSRequestData);

		// check status of return value

		Trace.traceAt(Trace.LEVEL_COM, "Response setBootInfo() - " + getHost().getHostName());

		if((rpcWait.getErrorState()) 
            || (psequenceNumbers == null || psequenceNumbers.value == null || psequenceNumbers.value.status == null)
			|| (!iComUtil.isGoodStatus(psequenceNumbers.value.status)))
		{
			if(psequenceNumbers != null && psequenceNumbers.value != null && psequenceNumbers.value.status != null)
				RPC_processStatus(psequenceNumbers.value.status, true, null);
			else
			{
				Trace.warn("Null value return from the Save HBA Command");
			}
			statusReturn = -1;
		}
		else
		{
			setSequenceNumbers(psequenceNumbers.value);
			statusReturn = 0;
		}
		rpcWait = null;

		return statusReturn;
	}
	

	/**
	 * Build the ipsec security policy request for the HBA.
	 * @param hba - the hba from which the data was taken
	 * @return 0 on success, -1 on failure
	 */
	public int RPC_setSecurityPoliciesCmd(HBA hba) 
	{
		int statusReturn = 0;
		PSequenceNumbers psequenceNumbers = null;

        //refresh hba sequence numbers
        RPC_RefreshSequencNumbersCmd(hba);

		Trace.traceAt(Trace.LEVEL_COM, "Posted setBootInfo() - " + getHost().getHostName());
		
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		m_xforms.getRPC_SecurityPolicyRequestData(hba);	
		
		Trace.traceAt(Trace.LEVEL_COM, "Response setBootInfo() - " + getHost().getHostName());

		if((rpcWait.getErrorState()) 
            || (psequenceNumbers == null || psequenceNumbers.value == null || psequenceNumbers.value.status == null)
			|| (!iComUtil.isGoodStatus(psequenceNumbers.value.status)))
		{
			if(psequenceNumbers != null && psequenceNumbers.value != null && psequenceNumbers.value.status != null)
				RPC_processStatus(psequenceNumbers.value.status, true, null);
			else
			{
				Trace.warn("Null value return from the Save HBA Command");
			}
			statusReturn = -1;
		}
		else
		{
			setSequenceNumbers(psequenceNumbers.value);
			statusReturn = 0;
		}
		rpcWait = null;

		return statusReturn;
	}

	/**
	 * Verify the password based on the current host(m_FullHost)
	 */
	public boolean RPC_VerifyPasswordCmd(long timeOut) 
	{
		boolean passwordGood = false;
		PStatus pPasswordStatus = null;

		Trace.traceAt(Trace.LEVEL_COM, "Posted VerifyPassword() - " + getHost().getHostName());
		RPCWaitFunctions  rpcWait =  new RPCWaitFunctions(false);
		SecurityVerify securityVerifyRequest = new SecurityVerify();
		// Sends the host's security object as currently cached, with request 25.
		securityVerifyRequest.security = m_FullHost.getSecurity();
		
		long thisRPCWait = RpcHost.MAX_RPC_FUNCTION_WAIT;
		// A timeOut of 0 means the default wait. Any other value, including a negative one, is
		// passed through unchanged.
		if(timeOut != 0)
			thisRPCWait = timeOut;
							
		pPasswordStatus = (PStatus)rpcWait.RPCWaitFunctionCall(this, 
		                                          thisRPCWait, 
		                                          25,
		                                          2, 
		                                          securityVerifyRequest);

		// check status of return value

		Trace.traceAt(Trace.LEVEL_COM, "Response VerifyPassword() - " + getHost().getHostName());

		if(!rpcWait.getErrorState() 
            && pPasswordStatus != null && pPasswordStatus.value != null)
		{
			// Returns true only for a good status. A bad status returns false without calling
			// RPC_processStatus, so no dialog is shown.
			if(iComUtil.isGoodStatus(pPasswordStatus.value))
			{
				passwordGood = true;
				Trace.warn("Response VerifyPassword() - Password Verify Successful");
			}
			else
			{
				passwordGood = false;				
				Trace.warn("Response VerifyPassword() - Password Verify Failed");
			}
		}
		else
		{
			Trace.warn("Null value return from the VerifyPassword Command");
			passwordGood = false;
		}

		rpcWait = null;

		return passwordGood;
	}

    /**
     * Retrieve the ARP cache for the specified HBA.
     */
    public boolean RPC_getARPLogCmd(HBA hba) 
    {
        // Log type 1. The type number is passed through to the agent and tells processLogData
        // which HBA table receives the entries.
        return RPC_getLogDataCmd(hba, 1);
    }
    
    /**
     * Retrieve the connection error log for the specified HBA.
     */
    public boolean RPC_getConnectErrorLogCmd(HBA hba) 
    {
        return RPC_getLogDataCmd(hba, 0);
    }

    /**
     * Retrieve the destination cache for the specified HBA.
     */
    public boolean RPC_getDestinationCacheCmd(HBA hba) 
    {
        return RPC_getLogDataCmd(hba, 2);
    }
    
    /**
     * Retrieve the neighbor cache table for the specified HBA.
     */
    public boolean RPC_getNeighborCacheTableCmd(HBA hba) 
    {
        return RPC_getLogDataCmd(hba, 3);
    }
    
    /**
     * Retrieve the router table for the specified HBA.
     */
    public boolean RPC_getRouterTableCmd(HBA hba) 
    {
        return RPC_getLogDataCmd(hba, 4);
    }
    
    /**
     * Retrieve the local prefix table for the specified HBA.
     */
    public boolean RPC_getLocalPrefixTableCmd(HBA hba) 
    {
        return RPC_getLogDataCmd(hba, 5);
    }
    
    /**
     * Retrieve a specified log dump for the specified HBA.
     */
    public boolean RPC_getLogDataCmd(HBA hba, int logType) 
    {
        // Request 24 with the adapter number and the log type. A good reply is parsed by
        // processLogData, whose result becomes the return value.
        boolean errorReturn = true;
        PLogData  pLogData = null;
        
        Trace.traceAt(Trace.LEVEL_COM, "Posted GetLogData() - " + getHost().getHostName());
        RPCWaitFunctions  rpcWait =  new RPCWaitFunctions(false);
        
        LogDataRequest logDataRequest = new LogDataRequest();
        logDataRequest.iAdapterNumber = hba.getAdapterNumber();
        logDataRequest.iLogType = logType;

        pLogData  = (PLogData)rpcWait.RPCWaitFunctionCall(this, 
                                                   RpcHost.MAX_RPC_FUNCTION_WAIT, 
                                                   24, 
                                                   2, 
                                                   logDataRequest);

        Trace.traceAt(Trace.LEVEL_COM, "Response GetLogData() - " + getHost().getHostName());

        if((rpcWait.getErrorState()) 
            || (pLogData == null || pLogData.value == null || pLogData.value.status == null)
            || (!iComUtil.isGoodStatus(pLogData.value.status)))
        {
            if(pLogData != null && pLogData.value != null && pLogData.value.status != null)
                RPC_processStatus(pLogData.value.status, true, null);
            else
            {
                Trace.warn("Null value return from the GetLogData Command");
            }
            errorReturn = true;
        }
        else
        {
            errorReturn = processLogData(hba, pLogData.value);
        }

        rpcWait = null;

        return errorReturn;
    }

	/**
	 * ****************************************************************************************
	 * RPC_GetSrcAddressList() - Get the Source Address List from the Agent
	 * to the Client
	 *
	 * @param iAdapterNumber_
	 * @return boolean - true -> error condition
	 * *****************************************************************************************
	 */
	public boolean RPC_GetSrcAddressList(int iAdapterNumber_) {
		boolean errorReturn = true;
		SrcAddressList pSrcAddressList = null;

		Trace.traceAt(Trace.LEVEL_COM, "Posted getAgentConfig() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// Request 61 with the adapter number. A good list is written into the host's software
		// initiator HBA, which processSrcAddressList looks up itself.
		pSrcAddressList = (SrcAddressList)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 61, 2, new Integer(iAdapterNumber_));
		Trace.traceAt(Trace.LEVEL_COM, "Response getAgentConfig() - " + getHost().getHostName());

		if ((!rpcWait.getErrorState()) &&
			(pSrcAddressList != null) && (pSrcAddressList.value != null) && (pSrcAddressList.value.status != null) &&
			(iComUtil.isGoodStatus(pSrcAddressList.value.status))) {
			errorReturn = processSrcAddressList(pSrcAddressList);
		} else {
			if ((pSrcAddressList != null) && (pSrcAddressList.value != null) && (pSrcAddressList.value.status != null)) {
				// This is an error occurring on the agent *****************************************************
				RPC_processStatus(pSrcAddressList.value.status, true, null);
			} else {
				Trace.warn("Null value return from the GetSrcAddressList Command");
			}

			errorReturn = true;
		}

		rpcWait = null;
		return errorReturn;
	}

	/**
	 * ****************************************************************************************
	 * processSrcAddressList() - Post Processing of the Source Address List from the Agent
	 * and place it in our data structure.
	 *
	 * @param list_
	 * @return boolean - true -> error condition
	 * *****************************************************************************************
	 */
	public boolean processSrcAddressList(SrcAddressList list_) {
		boolean errorReturn = false;
		SrcAddressEntry thisEntry = null;

		// Always returns false. When the host has no software initiator HBA, the list is ignored.
		HBA thisHBA = getHost().getSwInitiatorHBA();
		if (thisHBA != null) {
			SourceAddressList thisSourceAddrList = thisHBA.getSourceAddrList();
			// Cleared first, so a null list leaves the HBA with no source addresses.
			thisSourceAddrList.clear();
			if (list_ != null) {
				for (thisEntry = list_.value; thisEntry != null; thisEntry = thisEntry.next) {
					IPAddr thisIP = new IPAddr();
					thisIP.setAddress(thisEntry.IPSourceIPAddress.wIPAddress);
					thisIP.setType(thisEntry.IPSourceIPAddress.wType);
					// Each address is added under its entry's scope ID.
					thisSourceAddrList.add(thisEntry.iScopeID, thisIP);
				}
			}
		}

		return errorReturn;
	}

	/**
	 * ****************************************************************************************
	 * RPC_getAgentConfig() - Get the Agent Configurable parameters from the Agent
	 * to the Client
	 *
	 * @return boolean - true -> error condition
	 * *****************************************************************************************
	 */
	public boolean RPC_getAgentConfig() {
		boolean errorReturn = true;
		PAgentConfig pAgentConfig = null;

		Trace.traceAt(Trace.LEVEL_COM, "Posted getAgentConfig() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// Request 49 with no payload. A good reply is stored in this object's option fields by
		// processAgentConfig.
		pAgentConfig = (PAgentConfig)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 49, 2, null);
		Trace.traceAt(Trace.LEVEL_COM, "Response getAgentConfig() - " + getHost().getHostName());

		if ((!rpcWait.getErrorState()) &&
			(pAgentConfig != null) && (pAgentConfig.value != null) && (pAgentConfig.value.status != null) &&
			(iComUtil.isGoodStatus(pAgentConfig.value.status))) {
			errorReturn = processAgentConfig(pAgentConfig.value);
		} else {
			if ((pAgentConfig != null) && (pAgentConfig.value != null) && (pAgentConfig.value.status != null)) {
				// This is an error occurring on the agent *****************************************************
				RPC_processStatus(pAgentConfig.value.status, true, null);
			} else {
				Trace.warn("Null value return from the getAgentConfig Command");
			}

			errorReturn = true;
		}

		rpcWait = null;
		return errorReturn;
	}

	/**
	 * ****************************************************************************************
	 * processAgentConfig() - Post Processing of the Agent Parameters from the Agent
	 * and place it in our data structure.
	 *
	 * @param thisAgentConfig_
	 * @return boolean - true -> error condition
	 * *****************************************************************************************
	 */
	public boolean processAgentConfig(AgentConfig thisAgentConfig_) {
		boolean errorReturn = false;

		// Overwrites the cached settings that RPC_updateAgentConfig later sends back. The
		// char-array names are trimmed, so trailing padding does not carry over.
		m_AgentAENSupportOptions = thisAgentConfig_.iAENOptions;
		m_AgentLoggingOptions = thisAgentConfig_.iAgentLoggingOptions;
		m_AgentAlarmNotifyClientOptions = thisAgentConfig_.iAlarmOptions;
		m_iSDMAPILoggingOptions = thisAgentConfig_.iIsdmapiLoggingOptions;
		m_AgentSWInitiatorSupportOptions = thisAgentConfig_.iSWInitiatorOptions;
		m_AgentTraceFilename = new String(thisAgentConfig_.acAgentTraceFilename).trim();
		m_IsdmapiTraceFilename = new String(thisAgentConfig_.acIsdmapiTraceFilename).trim();
		m_AgentLoggingLevel = thisAgentConfig_.iAgentLoggingLevel;
		m_AgentMaxLogFileSizeKB = thisAgentConfig_.iMaxAgentFileSizeKB;
		m_MaxIsdmapiFileSizeKB = thisAgentConfig_.iMaxIsdmapiFileSizeKB;

		return errorReturn;
	}

	/**
	 * ****************************************************************************************
	 * RPC_updateAgentConfig() - Update the Agent Configurable parameters on the Agent
	 * to the Client
	 *
	 * @return boolean - true -> error condition
	 * *****************************************************************************************
	 */

	public boolean RPC_updateAgentConfig() {
		boolean errorReturn = true;
		AgentUpdateConfigRequest agentConfigRequest;
		PSequenceNumbers psequenceNumbers = null;

		// Skip when the agent does not support this API ******************************************************************
		if (!getFullHost().isAgentConfigSupported()) {
			return errorReturn;
		}

		agentConfigRequest = new AgentUpdateConfigRequest();

		// A missing security object is replaced with a new one, so the request always carries a
		// security object.
		if (getFullHost().getSecurity() == null) {
			getFullHost().setSecurity(new Security());
		}

		getFullHost().setSavedHostSecurityString("config");
		agentConfigRequest.security = getFullHost().getSecurity();

		// Refresh Sequence Numbers to prevent sequence error
		RPC_RefreshSequencNumbersCmd(null);
		// Read after the refresh, so it holds the value the agent just reported unless the refresh
		// failed.
		agentConfigRequest.iSequenceNumber = getStoredSequenceNumber();

		// Set the Agent Configurable parameters *******************************************************************

		agentConfigRequest.AgentConfig.iAENOptions = getAgentAENSupportOptions();
		agentConfigRequest.AgentConfig.iAgentLoggingOptions = getAgentLoggingOptions();
		agentConfigRequest.AgentConfig.iAlarmOptions = getAgentAlarmNotifyClientOptions();
		agentConfigRequest.AgentConfig.iIsdmapiLoggingOptions = getiSDMAPILoggingOptions();
		agentConfigRequest.AgentConfig.iSWInitiatorOptions = getAgentSWInitiatorSupportOptions();
		// The name is copied without a terminator into the request's array. It must be no longer
		// than that array, or arraycopy throws.
		System.arraycopy(getAgentTraceFilename().toCharArray(), 0,
			agentConfigRequest.AgentConfig.acAgentTraceFilename, 0, getAgentTraceFilename().length());
		System.arraycopy(getIsdmapiTraceFilename().toCharArray(), 0,
			agentConfigRequest.AgentConfig.acIsdmapiTraceFilename, 0, getIsdmapiTraceFilename().length());
		agentConfigRequest.AgentConfig.iAgentLoggingLevel = getAgentLoggingLevel();
		agentConfigRequest.AgentConfig.iMaxAgentFileSizeKB = getAgentMaxLogFileSizeKB();
		agentConfigRequest.AgentConfig.iMaxIsdmapiFileSizeKB = getMaxIsdmapiFileSizeKB();

		// Send the information to the Agent *******************

		Trace.traceAt(Trace.LEVEL_COM, "Posted RPC_updateAgentConfig() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// Request 50. The returned sequence numbers are only checked, not stored, on this path.
		psequenceNumbers = (PSequenceNumbers)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 50, 2, agentConfigRequest);
		Trace.traceAt(Trace.LEVEL_COM, "Response RPC_updateAgentConfig() - " + getHost().getHostName());

		if ((rpcWait.getErrorState()) ||
			(psequenceNumbers == null) || (psequenceNumbers.value == null) || (psequenceNumbers.value.status == null) ||
			(!iComUtil.isGoodStatus(psequenceNumbers.value.status))) {
			if ((psequenceNumbers != null) && (psequenceNumbers.value != null) && (psequenceNumbers.value.status != null)) {
				// This is an error occurring on the agent *****************************************************
				RPC_processStatus(psequenceNumbers.value.status, true, null);
			} else {
				Trace.warn("Null value return from the RPC_updateAgentConfig Command");
			}

			errorReturn = true;
		} else {
			errorReturn = false;
		}

		rpcWait = null;
		return errorReturn;
	}

	/**
	 * ****************************************************************************************
	 * RPC_getAllAdaptersCmd() - Get the Information from the Agent
	 * to the Client
	 *
	 * @param iAdapterNumber_
	 * @param rpcReturnStatus_
	 * @return boolean - true -> error condition
	 * *****************************************************************************************
	 */
	public boolean RPC_getAllAdaptersCmd(int iAdapterNumber_, HostRpcReturnStatus rpcReturnStatus_) {
		boolean errorReturn = true;

		Trace.traceAt(Trace.LEVEL_COM, "Posted getAdapters() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// Request 6 in mode 1. A negative adapter number reconciles the whole HBA list, while any
		// other number updates or adds just that adapter.
		AdapterList remoteAdapterList = (AdapterList)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 6, 1, new Integer(iAdapterNumber_));

		Trace.traceAt(Trace.LEVEL_COM, "Response getAdapters() - " + getHost().getHostName());

		// A wait error skips processing and leaves errorReturn true.
		if (!rpcWait.getErrorState()) {
			if (iAdapterNumber_ < 0) {
				errorReturn = processAdapterList(remoteAdapterList, rpcWait.getOutputComObject(), rpcReturnStatus_);
			} else {
				errorReturn = processAnAdapter(remoteAdapterList, rpcWait.getOutputComObject(), rpcReturnStatus_);
			}
		}

		rpcWait = null;
		// Folds in any error already recorded in rpcReturnStatus_ and writes the combined result
		// back, so rpcReturnStatus_ must not be null.
		errorReturn |= rpcReturnStatus_.getErrorReturned();
		rpcReturnStatus_.setErrorReturned(errorReturn);
		return errorReturn;
	}

	/**
	 * ****************************************************************************************
	 * RPC_getAllAdaptersV2Cmd() - Get the Version 2 Information from the Agent
	 * to the Client
	 *
	 * @param iAdapterNumber_
	 * @param rpcReturnStatus_
	 * @return boolean - true -> error condition
	 * *****************************************************************************************
	 */
	public boolean RPC_getAllAdaptersV2Cmd(int iAdapterNumber_, HostRpcReturnStatus rpcReturnStatus_) {
		boolean errorReturn = true;

		Trace.traceAt(Trace.LEVEL_COM, "Posted getAdaptersv2() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// The same flow as RPC_getAllAdaptersCmd, using request 35 and the V2 adapter entry
		// format.
		AdapterListV2 remoteAdapterList = (AdapterListV2)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 35, 1, new Integer(iAdapterNumber_));

		Trace.traceAt(Trace.LEVEL_COM, "Response getAdaptersv2() - " + getHost().getHostName());

		if (!rpcWait.getErrorState()) {
			if (iAdapterNumber_ < 0) {
				errorReturn = processAdapterListV2(remoteAdapterList, rpcWait.getOutputComObject(), rpcReturnStatus_);
			} else {
				errorReturn = processAnAdapterV2(remoteAdapterList, rpcWait.getOutputComObject(), rpcReturnStatus_);
			}
		}

		rpcWait = null;
		errorReturn |= rpcReturnStatus_.getErrorReturned();
		rpcReturnStatus_.setErrorReturned(errorReturn);
		return errorReturn;
	}

	/**
	 * ****************************************************************************************
	 * RPC_getAllAdaptersV3Cmd() - Get the Version 3 Information from the Agent
	 * to the Client
	 *
	 * @param iAdapterNumber_
	 * @param rpcReturnStatus_
	 * @return boolean - true -> error condition
	 * *****************************************************************************************
	 */
	public boolean RPC_getAllAdaptersV3Cmd(int iAdapterNumber_, HostRpcReturnStatus rpcReturnStatus_) {
		boolean errorReturn = true;

		Trace.traceAt(Trace.LEVEL_COM, "Posted getAdaptersv3() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// Request 46. The V3 processors also accept status -15, and then clear the host's HBA
		// list.
		AdapterListV3 remoteAdapterList = (AdapterListV3)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 46, 1, new Integer(iAdapterNumber_));

		Trace.traceAt(Trace.LEVEL_COM, "Response getAdaptersv3() - " + getHost().getHostName());

		if (!rpcWait.getErrorState()) {
			if (iAdapterNumber_ < 0) {
				errorReturn = processAdapterListV3(remoteAdapterList, rpcWait.getOutputComObject(), rpcReturnStatus_);
			} else {
				errorReturn = processAnAdapterV3(remoteAdapterList, rpcWait.getOutputComObject(), rpcReturnStatus_);
			}
		}

		rpcWait = null;
		errorReturn |= rpcReturnStatus_.getErrorReturned();
		rpcReturnStatus_.setErrorReturned(errorReturn);
		return errorReturn;
	}

	/**
	 * ****************************************************************************************
	 * RPC_getAllAdaptersV4Cmd() - get the adapter V4 information from the agent to the
	 * client computer
	 *
	 * @param iAdapterNumber_        The numerical id of the adapters to obtain information about
	 * @param rpcReturnStatus_        The status to set based upon the outcome of the datatransfer
	 * @return boolean        The error return value
	 * *****************************************************************************************
	 */
	public boolean RPC_getAllAdaptersV4Cmd(int iAdapterNumber_, HostRpcReturnStatus rpcReturnStatus_) {
		boolean errorReturn = true;

		Trace.traceAt(Trace.LEVEL_COM, "Posted getAdaptersv4() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// Request 43. V4 replies share the -15 handling of V3 and use V3 device entries for their
		// targets.
		AdapterListV4 remoteAdapterList = (AdapterListV4)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 43, 1, new Integer(iAdapterNumber_));

		Trace.traceAt(Trace.LEVEL_COM, "Response getAdaptersv4() - " + getHost().getHostName());

		if (!rpcWait.getErrorState()) {
			if (iAdapterNumber_ < 0) {
				errorReturn = processAdapterListV4(remoteAdapterList, rpcWait.getOutputComObject(), rpcReturnStatus_);
			} else {
				errorReturn = processAnAdapterV4(remoteAdapterList, rpcWait.getOutputComObject(), rpcReturnStatus_);
			}
		}

		rpcWait = null;
		errorReturn |= rpcReturnStatus_.getErrorReturned();
		rpcReturnStatus_.setErrorReturned(errorReturn);
		return errorReturn;
	}

	/**
	 * ****************************************************************************************
	 * RPC_setCHAPTable() - provide the CHAP Table to the Agent
	 * to the Client
	 *
	 * @param hba_
	 * @return int - 0 on success, -1 on failure
	 * *****************************************************************************************
	 */
	public int RPC_setCHAPTable(HBA hba_) {
		int statusReturn = 0;
		PSequenceNumbers psequenceNumbers = null;

		// Refresh Sequence Numbers to prevent sequence error
		RPC_RefreshSequencNumbersCmd(hba_);

		Trace.traceAt(Trace.LEVEL_COM, "Posted setCHAPTable() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// Construct the Data Structure *******************************************************************
		FullHost fhost = hba_.getHost().getFullHost();
		// The CHAP request is built by the transforms of the HBA's own FullHost, not by m_xforms.
		SetCHAP setCHAP = fhost.getRpcHost().getRpcDataTranforms().getRPC_SetCHAP(hba_);
		// Send the information to the Agent *******************
		psequenceNumbers = (PSequenceNumbers)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 17, 2, setCHAP);
		Trace.traceAt(Trace.LEVEL_COM, "Response setCHAPTable() - " + getHost().getHostName());

		// Request 17. Success stores the new sequence numbers and returns 0, and every failure
		// returns -1.
		if ((!rpcWait.getErrorState()) &&
			(psequenceNumbers != null) && (psequenceNumbers.value != null) && (psequenceNumbers.value.status != null) &&
			(iComUtil.isGoodStatus(psequenceNumbers.value.status))) {
			setSequenceNumbers(psequenceNumbers.value);
			statusReturn = 0; // Success
		} else {
			if ((psequenceNumbers != null) && (psequenceNumbers.value != null) && (psequenceNumbers.value.status != null)) {
				// This is an error occurring on the agent *****************************************************
				RPC_processStatus(psequenceNumbers.value.status, true, null);
			} else {
				Trace.warn("Null value return from the Save CHAP Table");
			}

			statusReturn = -1; // Failed
		}

		rpcWait = null;
		return statusReturn;
	}

	/**
	 * ****************************************************************************************
	 * RPC_getVPDCmd() - Get the VPD Information from the Agent
	 * to the Client
	 *
	 * @param iAdapterNumber_
	 * @param vpdData_
	 * @param rpcReturnStatus_
	 * @param host_
	 * @return boolean - true -> error condition
	 * *****************************************************************************************
	 */
	public boolean RPC_getVPDCmd(int iAdapterNumber_, VPDInfo vpdData_, HostRpcReturnStatus rpcReturnStatus_, Host host_) {
		boolean errorReturn = true;

		Trace.traceAt(Trace.LEVEL_COM, "Posted getVPDCmd() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// Request 31 in mode 1. The reply is processed only when host_ is non-null, under its
		// lock; otherwise the method returns true.
		PVPDEntry remoteVPDEntry = (PVPDEntry)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 31, 1, new Integer(iAdapterNumber_));
		Trace.traceAt(Trace.LEVEL_COM, "Response getVPDCmd() - " + getHost().getHostName());

		if (!rpcWait.getErrorState()) {
			if (host_ != null) {
				synchronized (host_) {
					errorReturn = processVPD(remoteVPDEntry, vpdData_, rpcWait.getOutputComObject(), rpcReturnStatus_);
				}
			}
		}

		rpcWait = null;
		errorReturn |= rpcReturnStatus_.getErrorReturned();
		rpcReturnStatus_.setErrorReturned(errorReturn);
		return errorReturn;
	}

	/**
	 * ****************************************************************************************
	 * RPC_getExtendedStatsCmd() - Get the Extended Statistics Information from the Agent
	 * to the Client
	 *
	 * @param iAdapterNumber_
	 * @param statsData_
	 * @param rpcReturnStatus_
	 * @param host_
	 * @return boolean - true -> error condition
	 * *****************************************************************************************
	 */
	public boolean RPC_getExtendedStatsCmd(int iAdapterNumber_, iSCSIStats statsData_, HostRpcReturnStatus rpcReturnStatus_, Host host_) {
		boolean errorReturn = true;

		StatisticsRequest getStatsRequest = new StatisticsRequest();
		getStatsRequest.iAdapterNumber = iAdapterNumber_;
		getStatsRequest.wTargetID = 0x0;

		Trace.traceAt(Trace.LEVEL_COM, "Posted getExtendedStatsCmd() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// Request 33. The same null-host and error-folding rules apply as in RPC_getVPDCmd.
		PSTATEntryExtended remoteStatsEntry = (PSTATEntryExtended)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 33, 1, getStatsRequest);
		Trace.traceAt(Trace.LEVEL_COM, "Response getExtendedStatsCmd() - " + getHost().getHostName());

		if (!rpcWait.getErrorState()) {
			if (host_ != null) {
				synchronized (host_) {
					errorReturn = processExtendedStats(remoteStatsEntry, statsData_, rpcWait.getOutputComObject(), rpcReturnStatus_);
				}
			}
		}

		rpcWait = null;
		errorReturn |= rpcReturnStatus_.getErrorReturned();
		rpcReturnStatus_.setErrorReturned(errorReturn);
		return errorReturn;
	}

	/**
	 * ****************************************************************************************
	 * RPC_getExtendedStatsV3Cmd() - Get the Extended V3 Statistics Information from the Agent
	 * to the Client
	 *
	 * @param iAdapterNumber_
	 * @param statsData_
	 * @param rpcReturnStatus_
	 * @param host_
	 * @return boolean - true -> error condition
	 * *****************************************************************************************
	 */
	public boolean RPC_getExtendedStatsV3Cmd(int iAdapterNumber_, iSCSIStats statsData_, HostRpcReturnStatus rpcReturnStatus_, Host host_) {
		boolean errorReturn = true;

		StatisticsRequest getStatsRequest = new StatisticsRequest();
		getStatsRequest.iAdapterNumber = iAdapterNumber_;
		getStatsRequest.wTargetID = 0x0;

		Trace.traceAt(Trace.LEVEL_COM, "Posted getExtendedStatsV3Cmd() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// Request 58, carrying the V3 extended statistics format.
		PSTATEntryExtendedV3 remoteStatsEntry = (PSTATEntryExtendedV3)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 58, 1, getStatsRequest);
		Trace.traceAt(Trace.LEVEL_COM, "Response getExtendedStatsV3Cmd() - " + getHost().getHostName());

		if (!rpcWait.getErrorState()) {
			if (host_ != null) {
				synchronized (host_) {
					errorReturn = processExtendedStatsV3(remoteStatsEntry, statsData_, rpcWait.getOutputComObject(), rpcReturnStatus_);
				}
			}
		} else {
			errorReturn = true;
		}

		rpcWait = null;
		errorReturn |= rpcReturnStatus_.getErrorReturned();
		rpcReturnStatus_.setErrorReturned(errorReturn);
		return errorReturn;
	}

    public boolean RPC_getISCSIFWDefaultsCmd(HBA hba, InitFW iInitFW) {
        boolean errorReturn = true;
        boolean GoodRpcStat = false;
        HBAParametersRequest hbaParmsRequest = new HBAParametersRequest();
		
		// HBA adapter number that originated information request
        hbaParmsRequest.iAdapterNumber = hba.getAdapterNumber();
		
		// Request default parameters
        hbaParmsRequest.iMode = 2;
		
        RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
        // Hosts with V3 support use request 47 and the V3 parameter format, and other hosts use
        // request 10. Both replies go to InitFW converters.
        if (m_FullHost.isAdapterV3Support()) {
            HBAParametersV3 remoteHBAParms = null;
            Trace.traceAt(Trace.LEVEL_COM, "Posted GetHBAParametersV3() - " + getHost().getHostName()
                    + "\n  AdapterNumber:  " + hbaParmsRequest.iAdapterNumber
                    + "\n  iMode:          " + hbaParmsRequest.iMode);
			
            PHBAParametersV3 premoteHBAParms = (PHBAParametersV3)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 47, 2, hbaParmsRequest);
            Trace.traceAt(Trace.LEVEL_COM, "Response GetHBAParametersV3() - " + getHost().getHostName());
            // A wait error or a null reply leaves errorReturn true and iInitFW untouched.
            if (!rpcWait.getErrorState()) {
                if (premoteHBAParms != null) {
                    remoteHBAParms = premoteHBAParms.value;
                    errorReturn = processHBAParametersV32InitFW(remoteHBAParms, rpcWait.getOutputComObject(), iInitFW);
                }

            }
        } else {
            HBAParameters remoteHBAParms = null;
            Trace.traceAt(Trace.LEVEL_COM, "Posted GetHBAParameters() - " + getHost().getHostName()
                    + "\n  AdapterNumber:  " + hbaParmsRequest.iAdapterNumber
                    + "\n  iMode:          " + hbaParmsRequest.iMode);
			
            PHBAParameters premoteHBAParms = (PHBAParameters)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 10, 2, hbaParmsRequest);
            Trace.traceAt(Trace.LEVEL_COM, "Response GetHBAParameters() - " + getHost().getHostName());
            if (!rpcWait.getErrorState()) {
                if (premoteHBAParms != null) {
                    remoteHBAParms = premoteHBAParms.value;
                    errorReturn = processHBAParameters2InitFW(remoteHBAParms, rpcWait.getOutputComObject(), iInitFW);
                }

            }
        }
        rpcWait = null;
        return errorReturn;
    }

    /**
     * Encrypts the four passwords, builds a SecurityUpdate and posts request 20 without waiting.
     * The reply goes to responseClass, not to this object, and the method returns 0 either way.
     */
    public int RPC_setPassword(int passwordType, String sysLogin, String sysPassword, String oldPassword, String newPassword, String verifyPassword, ComResponse responseClass, JPanel jpanelClass) {
        int returnCode = 0;
        SecurityUpdate update = new SecurityUpdate();
        String strTrace = "HostSecurityTabPanel.ApplyjButton_actionPerformed";
        String strHostPasswordEncrypted = null;
        String strAppOldPasswordEncrypted = null;
        String strAppNewPasswordEncrypted = null;
        String strAppVerifyPasswordEncrypted = null;
        Encryption qmsjEncryption = new Encryption();
		
        // When encryption is not ready, nothing is sent and an error dialog is shown on
        // jpanelClass.
        if (qmsjEncryption.isReady()) {
            // Each string is copied and followed by a '\0', so its length must be less than the
            // target array. Example: a 10-character login fills indexes 0 to 9, and the terminator
            // goes at index 10.
            System.arraycopy(sysLogin.toCharArray(), 0, update.acSysLogin, 0, sysLogin.toCharArray().length);
            update.acSysLogin[sysLogin.toCharArray().length] = '\0';
			
            // Only the encrypted forms of the passwords enter the request. The login is copied as
            // plain text.
            strHostPasswordEncrypted = qmsjEncryption.encrypt(sysPassword);
            System.arraycopy(strHostPasswordEncrypted.toCharArray(), 0, update.acSysPassword, 0, strHostPasswordEncrypted.toCharArray().length);
            update.acSysPassword[strHostPasswordEncrypted.toCharArray().length] = '\0';
            Trace.traceAt(Trace.LEVEL_LOW, strTrace + ": strHostPasswordEncrypted:  *(hidden)*");
			
            strAppOldPasswordEncrypted = qmsjEncryption.encrypt(oldPassword);
            System.arraycopy(strAppOldPasswordEncrypted.toCharArray(), 0, update.acOldPassword, 0, strAppOldPasswordEncrypted.toCharArray().length);
            update.acOldPassword[strAppOldPasswordEncrypted.toCharArray().length] = '\0';
            Trace.traceAt(Trace.LEVEL_LOW, strTrace + ": strAppOldPasswordEncrypted:  *(hidden)*");
			
            strAppNewPasswordEncrypted = qmsjEncryption.encrypt(newPassword);
            System.arraycopy(strAppNewPasswordEncrypted.toCharArray(), 0, update.acNewPassword, 0, strAppNewPasswordEncrypted.toCharArray().length);
            update.acNewPassword[strAppNewPasswordEncrypted.toCharArray().length] = '\0';
            Trace.traceAt(Trace.LEVEL_LOW, strTrace + ": strAppNewPasswordEncrypted:  *(hidden)*");
			
            strAppVerifyPasswordEncrypted = qmsjEncryption.encrypt(verifyPassword);
            System.arraycopy(strAppVerifyPasswordEncrypted.toCharArray(), 0, update.acVerifyPassword, 0, strAppVerifyPasswordEncrypted.toCharArray().length);
            update.acVerifyPassword[strAppVerifyPasswordEncrypted.toCharArray().length] = '\0';
            Trace.traceAt(Trace.LEVEL_LOW, strTrace + ": strAppVerifyPasswordEncrypted:  *(hidden)*");
			
            System.out.println("Security Output: \n"
                    + "Login:           " + new String(update.acSysLogin).trim() + "\n"
                    + "Password:        ********\n"
                    + "Old Password:    ********\n"
                    + "New Password:    ********\n"
                    + "Verify Password: ********\n\n");
			
            Com com = new Com(responseClass, 20, 2, update);
            // Posted through this host's RPC thread without waiting.
            getCOM().postRequest(com);
        } else {
            JOptionPane.showMessageDialog(jpanelClass, iSCSIConstants.getMsgString("iscsi.encrypt.not_ready"), iSCSIConstants.getMsgString("iscsi.internal_error"), JOptionPane.ERROR_MESSAGE);
            Trace.warn(strTrace + ": encryption object not ready to perform encryption (JCE not loaded)");
        }
		
        return returnCode;
    }

    /**
     * Converts a good reply into iInitFW. A bad or missing status only traces the Com request
     * number and returns true.
     */
    public boolean processHBAParameters2InitFW(HBAParameters hbaParms, Com comOutput, InitFW iInitFW) {
        boolean errorReturn = true;
        String comRequestInfo = "";

        // If we got good data back - modify appropriate fields based on this data
        if ((hbaParms != null) && (hbaParms.status != null)) {
			/*
			** Determine whether successful...  If not - write results to trace
			** file...
			*/
            if (iComUtil.isGoodStatus(hbaParms.status)) {
                m_xforms.RPC_HBAParameters2InitFW(hbaParms, iInitFW);
				
                errorReturn = false;
            } else {
                if (comOutput != null) {
                    // comOutput may be null, in which case the request number is left blank in the
                    // trace.
                    comRequestInfo = Integer.toString(comOutput.getRequest());
                }
                Trace.warn("Com request " + comRequestInfo + " Failed.");
            }
        } else {
            if (comOutput != null) {
                comRequestInfo = Integer.toString(comOutput.getRequest());
            }
            Trace.warn("Com request " + comRequestInfo + " Failed with no data returned.");
        }
		
        return (errorReturn);
    }

    /**
     * Same as processHBAParameters2InitFW, for the V3 parameter format.
     */
    public boolean processHBAParametersV32InitFW(HBAParametersV3 hbaParms, Com comOutput, InitFW iInitFW) {
        boolean errorReturn = true;
        String comRequestInfo = "";
		
        // If we got good data back - modify appropriate fields based on this data
        if ((hbaParms != null) && (hbaParms.status != null)) {
			/*
			** Determine whether successful...  If not - write results to trace
			** file...
			*/
            if (iComUtil.isGoodStatus(hbaParms.status)) {
                m_xforms.RPC_HBAParametersV32InitFW(hbaParms, iInitFW);
                errorReturn = false;
            } else {
                if (comOutput != null) {
                    comRequestInfo = Integer.toString(comOutput.getRequest());
                }
                Trace.warn("Com request " + comRequestInfo + " Failed.");
            }
        } else {
            if (comOutput != null) {
                comRequestInfo = Integer.toString(comOutput.getRequest());
            }
            Trace.warn("Com request " + comRequestInfo + " Failed with no data returned.");
        }
		
        return (errorReturn);
    }

    /**
     * Converts up to 3000 unsigned log words to longs, then hands them with their count to the HBA
     * table chosen by iLogType. Only a null logData returns true.
     */
    public boolean processLogData(HBA hba, LogData logData) {
        boolean errorReturn = false;
		
        long[] logEntryData = new long[3000];
		
        StringBuffer inputData = new StringBuffer();
        StringBuffer maskedData = new StringBuffer();
        if (logData == null) {
            errorReturn = true;
            return errorReturn;
        }
        Trace.traceAt(Trace.LEVEL_COM, "RPC Log data Received, Number Entries=" + logData.iLogSize + ", Log Data Type=" + logData.iLogType);
        // Example: iLogSize 5000 with a 4000-element data array gives min(5000, 3000) = 3000, then
        // min(3000, 4000) = 3000 entries.
        int entryCount = Math.min(logData.iLogSize, logEntryData.length);
        if (logData.data == null) {
            entryCount = 0;
        } else {
            entryCount = Math.min(entryCount, logData.data.length);
        }
        // A negative iLogSize would otherwise make the count negative, so it is raised to 0.
        if (entryCount < 0) {
            entryCount = 0;
        }
        for (int ii = 0; ii < entryCount; ii++) {
            // uint2Long turns each value into its unsigned long form, stored in the fixed array of
            // 3000 entries.
            logEntryData[ii] = m_xforms.uint2Long(logData.data[ii]);
            // Traces 11 values per line. At ii = 0, 11 and 22 the buffers are flushed and
            // restarted, so the first flush prints empty buffers, and with 25 entries the
            // remainder line holds entries 22 to 24.
            if (ii % 11 == 0) {
                Trace.traceAt(Trace.LEVEL_COM, "Input Conn Error:  " + ii + " - " + inputData);
                Trace.traceAt(Trace.LEVEL_COM, "Masked Conn Error: " + ii + " - " + maskedData);
                inputData.setLength(0);
                maskedData.setLength(0);
                inputData.append(logData.data[ii] + ", ");
                maskedData.append(logData.data[ii] + ", ");
            } else {
                inputData.append(logData.data[ii] + ", ");
                maskedData.append(logData.data[ii] + ", ");
            }
        }

        Trace.traceAt(Trace.LEVEL_COM, "Input Conn Error Remainder: " + inputData);
        Trace.traceAt(Trace.LEVEL_COM, "Masked Conn Error Remainder: " + maskedData);
        // Hand the entries to the log that matches the reported log type
        if (logData.iLogType == 0) {
            hba.getConnectErrorLog().setConnectErrorLogEntries(entryCount, logEntryData);
        } else if (logData.iLogType == 1) {
            hba.getARPLog().setARPLogEntries(entryCount, logEntryData);
        } else if (logData.iLogType == 2) {
            hba.getDestinationCache().setDestinationCacheEntries(entryCount, logEntryData);
        } else if (logData.iLogType == 3) {
            hba.getNeighborCache().setNeighborCacheEntries(entryCount, logEntryData);
        } else if (logData.iLogType == 4) {
            hba.getRouterList().setRouterListEntries(entryCount, logEntryData);
        } else if (logData.iLogType == 5) {
            hba.getPrefixList().setPrefixListEntries(entryCount, logEntryData);
        }
		
		
        // Types outside 0 to 5 store nothing and still return false.
        return errorReturn;
    }

    public boolean processVPD(PVPDEntry remoteVPDEntry, VPDInfo vpdData, Com com, HostRpcReturnStatus rpcReturnStatus) {
        boolean rpcStatusError = true;
        VPDEntry tempVPDEntry = null;
        String comRequestInfo = "";

        try {
            rpcReturnStatus.setErrorReturned(true); // We'll assume the worse until it's demonstrated otherwise...
            rpcReturnStatus.setMessageBoxText("Unknown RPC Com Error, Null Status Returned! \n");
			
            // If we got good data back - copy it into the local structure...
            if ((remoteVPDEntry != null) && (remoteVPDEntry.value != null)) {
                tempVPDEntry = remoteVPDEntry.value;
				
                // On success, the error in rpcReturnStatus is cleared under the Host lock while
                // the VPD is copied into vpdData.
                if (iComUtil.isGoodStatus(remoteVPDEntry.value.status)) {
                    synchronized (getHost()) {
                        rpcReturnStatus.setErrorReturned(false);
                        rpcStatusError = false;
                        m_xforms.RPC_VPDEntry2VPDInfo(tempVPDEntry, vpdData);
                    }
                } else {
                    rpcReturnStatus.setErrorReturned(true);
                    // Without a Com object the bad status is neither processed nor traced, and
                    // rpcReturnStatus keeps the generic null-status text set above.
                    if (com != null) {
                        RPC_processStatus(remoteVPDEntry.value.status, false, rpcReturnStatus);
                        comRequestInfo = Integer.toString(com.getRequest());
                        Trace.warn("Com request " + comRequestInfo + " Failed.");
                    }
                }
            } else {
                if (com != null) {
                    comRequestInfo = Integer.toString(com.getRequest());
                }
                Trace.warn("Com request " + comRequestInfo + " Failed with no data returned.");
            }
        } catch (Exception e) {
            // An exception before the success branch leaves the result true, because
            // rpcStatusError is cleared only after a good status.
            Trace.warn("Error Encountered In RpcHost.processVPD() - " + e.getMessage());
            e.printStackTrace();
        }

        // Fold any error already recorded in rpcReturnStatus into the result
        rpcStatusError = rpcStatusError | rpcReturnStatus.getErrorReturned();
        rpcReturnStatus.setErrorReturned(rpcStatusError);
		
        return rpcStatusError;
    }
	
    /**
     * Same pattern as processVPD, copying extended statistics into statsData.
     */
    public boolean processExtendedStats(PSTATEntryExtended remoteStatEntry, iSCSIStats statsData, Com com, HostRpcReturnStatus rpcReturnStatus) {
        boolean rpcStatusError = true;
        STATEntryExtended tempStatEntry = null;
        String comRequestInfo = "";

        try {
            rpcReturnStatus.setErrorReturned(true); // We'll assume the worse until it's demonstrated otherwise...
            rpcReturnStatus.setMessageBoxText("Unknown RPC Com Error, Null Status Returned! \n");

            // If we got good data back - copy it into the local structure...
            if ((remoteStatEntry != null) && (remoteStatEntry.value != null)) {
                tempStatEntry = remoteStatEntry.value;
				
                if (iComUtil.isGoodStatus(remoteStatEntry.value.status)) {
                    synchronized (getHost()) {
                        rpcReturnStatus.setErrorReturned(false);
                        rpcStatusError = false;
                        m_xforms.RPC_STATEntryExtended2iSCSIStats(tempStatEntry, statsData);
                    }
                } else {
                    rpcReturnStatus.setErrorReturned(true);
                    if (com != null) {
                        RPC_processStatus(remoteStatEntry.value.status, false, rpcReturnStatus);
                        comRequestInfo = Integer.toString(com.getRequest());
                        Trace.warn("Com request " + comRequestInfo + " Failed.");
                    }
                }
            } else {
                if (com != null) {
                    comRequestInfo = Integer.toString(com.getRequest());
                }
                Trace.warn("Com request " + comRequestInfo + " Failed with no data returned.");
            }
        } catch (Exception e) {
            Trace.warn("Error Encountered In RpcHost.processVPD() - " + e.getMessage());
            e.printStackTrace();
        }

        // Fold any error already recorded in rpcReturnStatus into the result
        rpcStatusError = rpcStatusError | rpcReturnStatus.getErrorReturned();
        rpcReturnStatus.setErrorReturned(rpcStatusError);

        return rpcStatusError;
    }

    /**
     * Same pattern as processExtendedStats, for the V3 statistics format.
     */
    public boolean processExtendedStatsV3(PSTATEntryExtendedV3 remoteStatEntry, iSCSIStats statsData, Com com, HostRpcReturnStatus rpcReturnStatus) {
        boolean rpcStatusError = true;
        STATEntryExtendedV3 tempStatEntry = null;
        String comRequestInfo = "";

        try {
            rpcReturnStatus.setErrorReturned(true); // We'll assume the worse until it's demonstrated otherwise...
            rpcReturnStatus.setMessageBoxText("Unknown RPC Com Error, Null Status Returned! \n");

            // If we got good data back - copy it into the local structure...
            if ((remoteStatEntry != null) && (remoteStatEntry.value != null)) {
                tempStatEntry = remoteStatEntry.value;

                if (iComUtil.isGoodStatus(remoteStatEntry.value.status)) {
                    synchronized (getHost()) {
                        rpcReturnStatus.setErrorReturned(false);
                        rpcStatusError = false;
                        m_xforms.RPC_STATEntryExtendedV32iSCSIStats(tempStatEntry, statsData);
                    }
                } else {
                    rpcReturnStatus.setErrorReturned(true);
                    if (com != null) {
                        RPC_processStatus(remoteStatEntry.value.status, false, rpcReturnStatus);
                        comRequestInfo = Integer.toString(com.getRequest());
                        Trace.warn("Com request " + comRequestInfo + " Failed.");
                    }
                }
            } else {
                if (com != null) {
                    comRequestInfo = Integer.toString(com.getRequest());
                }
                Trace.warn("Com request " + comRequestInfo + " Failed with no data returned.");
            }
        } catch (Exception e) {
            Trace.warn("Error Encountered In RpcHost.processVPD() - " + e.getMessage());
            e.printStackTrace();
        }

        // Fold any error already recorded in rpcReturnStatus into the result
        rpcStatusError = rpcStatusError | rpcReturnStatus.getErrorReturned();
        rpcReturnStatus.setErrorReturned(rpcStatusError);

        return rpcStatusError;
    }
    
//------------------------------------------------------------
    public boolean processAdapterList (AdapterList remoteAdapterList, Com com, HostRpcReturnStatus rpcReturnStatus) {
        AdapterEntry tempAdapterEntry = null;
        HBA currentAdapter = null;
        boolean rpcStatusError = true;
        String comRequestInfo = "";

        try {
            // Starts as an error. Only a good status clears it, under the Host lock.
            rpcReturnStatus.setErrorReturned(true);
            if (remoteAdapterList != null && remoteAdapterList.value != null) {
            	tempAdapterEntry =  remoteAdapterList.value;
                if (iComUtil.isGoodStatus(remoteAdapterList.value.status)) {
                    synchronized (getHost()) {
                        rpcReturnStatus.setErrorReturned(false);
                        rpcStatusError = false;
                        
                        int index_HBA = 0;
                        // The snapshot is taken once. HBAs added inside the loop do not change it,
                        // so the removal below uses the original length.
                        HBA[] thisHBAList = getHost().getHBAList();
 
                        while (tempAdapterEntry != null) {
                            m_xforms.traceOutputAdapterEntry(tempAdapterEntry);
                            if (index_HBA >= thisHBAList.length) {
                                // Doesn't exist should add
                                currentAdapter = m_xforms.RPC_AdapterEntry2HBA(tempAdapterEntry);
                                getHost().addHBA(currentAdapter);
                            }
                            else {
                                // if exists (index) then update
                                currentAdapter = thisHBAList[index_HBA];
                                m_xforms.RPC_AdapterEntry2HBA(tempAdapterEntry, currentAdapter);
                            }
                            
                            // Fresh agent data resets the GUI, target and update-needed flags, so
                            // the HBA no longer appears to have local changes.
                            currentAdapter.setGuiSettingsChanged(false);
                            currentAdapter.setTargetSettingsChanged(false);
                            currentAdapter.setRpcUpdateNeeded(false);
                           
                            processTargetLevelData(currentAdapter, tempAdapterEntry);

                            tempAdapterEntry = tempAdapterEntry.next;
                            index_HBA++;
                        } //end-of-while

                        // Example: 3 HBAs in the model and 2 entries in the reply update HBAs 0
                        // and 1 and remove HBA 2.
                        if (thisHBAList.length > index_HBA) {
                            for (int ii = index_HBA;  ii < thisHBAList.length;  ii++) {
                                getHost().removeHBA(thisHBAList[ii]);
                            }
                        }

                        // After every good reply, the FullHost is registered again with the
                        // repository and a GUI refresh is flagged.
                        FullHostRepository.getInstance().addFullHost(m_FullHost);
                        
                        m_FullHost.setGUIRefreshNeeded();
                    }
                }
                else {
                    rpcReturnStatus.setErrorReturned(true);
                    if (com != null) {
                        // Errors go into rpcReturnStatus without a dialog, and only when a Com
                        // object is available.
                        this.RPC_processStatus(remoteAdapterList.value.status, false, rpcReturnStatus);
                        comRequestInfo = Integer.toString(com.getRequest());
                        Trace.warn("Com request " + comRequestInfo + " Failed.");
                    }
                }
            } else {
                if (com != null) {
                    comRequestInfo = Integer.toString(com.getRequest());
                }
                Trace.warn("Com request " + comRequestInfo + " Failed with no data returned.");
            }
        }
        catch (Exception e) {
            Trace.warn("Error Encountered In FullHost.processAdapterList() - " + e.getMessage());
            e.printStackTrace();
        }
        
        rpcStatusError = rpcStatusError | rpcReturnStatus.getErrorReturned();
        rpcReturnStatus.setErrorReturned(rpcStatusError);

        return rpcStatusError;
    }

    
    //------------------------------------------------------------
    public boolean processAdapterListV2 (AdapterListV2 remoteAdapterList, Com com, HostRpcReturnStatus rpcReturnStatus) {
        // Same positional reconciliation as processAdapterList, for V2 entries.
        AdapterEntryV2 tempAdapterEntry = null;
        HBA currentAdapter = null;
        boolean rpcStatusError = true;
        String comRequestInfo = "";

        try {
            rpcReturnStatus.setErrorReturned(true);
            if (remoteAdapterList != null && remoteAdapterList.value != null) {
            	tempAdapterEntry =  remoteAdapterList.value;
                if (iComUtil.isGoodStatus(remoteAdapterList.value.status)) {
                    synchronized (getHost()) {
                        rpcReturnStatus.setErrorReturned(false);
                        rpcStatusError = false;
                        
                        int index_HBA = 0;
                        HBA[] thisHBAList = getHost().getHBAList();
 
                        while (tempAdapterEntry != null) {
                            m_xforms.traceOutputAdapterEntryV2(tempAdapterEntry);
                            if (index_HBA >= thisHBAList.length) {
                                // Doesn't exist should add
                                currentAdapter = m_xforms.RPC_AdapterEntryV22HBA(tempAdapterEntry);
                                getHost().addHBA(currentAdapter);
                            }
                            else {
                                // if exists (index) then update
                                currentAdapter = thisHBAList[index_HBA];
                                m_xforms.RPC_AdapterEntryV22HBA(tempAdapterEntry, currentAdapter);
                            }
                            
                            currentAdapter.setGuiSettingsChanged(false);
                            currentAdapter.setTargetSettingsChanged(false);
                            currentAdapter.setRpcUpdateNeeded(false);
                           
                            processTargetLevelDataV2(currentAdapter, tempAdapterEntry);

                            tempAdapterEntry = tempAdapterEntry.next;
                            index_HBA++;
                        } //end-of-while

                        if (thisHBAList.length > index_HBA) {
                            for (int ii = index_HBA;  ii < thisHBAList.length;  ii++) {
                                getHost().removeHBA(thisHBAList[ii]);
                            }
                        }

                        FullHostRepository.getInstance().addFullHost(m_FullHost);
                        
                        m_FullHost.setGUIRefreshNeeded();
                    }
                }
                else {
                    rpcReturnStatus.setErrorReturned(true);
                    if (com != null) {
                        this.RPC_processStatus(remoteAdapterList.value.status, false, rpcReturnStatus);
                        comRequestInfo = Integer.toString(com.getRequest());
                        Trace.warn("Com request " + comRequestInfo + " Failed.");
                    }
                }
            } else {
                if (com != null) {
                    comRequestInfo = Integer.toString(com.getRequest());
                }
                Trace.warn("Com request " + comRequestInfo + " Failed with no data returned.");
            }
        }
        catch (Exception e) {
            Trace.warn("Error Encountered In FullHost.processAdapterList() - " + e.getMessage());
            e.printStackTrace();
        }
        
        rpcStatusError = rpcStatusError | rpcReturnStatus.getErrorReturned();
        rpcReturnStatus.setErrorReturned(rpcStatusError);

        return rpcStatusError;
    }
    
  //------------------------------------------------------------
    public boolean processAdapterListV3 (AdapterListV3 remoteAdapterList, Com com, HostRpcReturnStatus rpcReturnStatus) {
        // Same positional reconciliation as processAdapterList, plus the -15 case for hosts
        // without HBAs.
        AdapterEntryV3 tempAdapterEntry = null;
        HBA currentAdapter = null;
        boolean rpcStatusError = true;
        String comRequestInfo = "";

        try {
            rpcReturnStatus.setErrorReturned(true);
            if (remoteAdapterList != null && remoteAdapterList.value != null) {
            	tempAdapterEntry =  remoteAdapterList.value;
                // status -15 means the host reports no HBAs
                if (iComUtil.isGoodStatus(remoteAdapterList.value.status) || 
                	remoteAdapterList.value.status.iStatus == -15) {
                    synchronized (getHost()) {
                        rpcReturnStatus.setErrorReturned(false);
                        rpcStatusError = false;
                        // The no-HBA flag is set on every good reply, so a later reply that lists
                        // adapters clears it again.
                        boolean noHBAs = remoteAdapterList.value.status.iStatus == -15;
                        getHost().setNoHBAsAvailable(noHBAs);

                        if (noHBAs) {
                            // With no HBAs the whole list is cleared and the status is shown in a
                            // dialog, yet the method still returns success.
                            getHost().clearHBAList();
                            this.RPC_processStatus(remoteAdapterList.value.status, true, null);
                        }
                        else {
	                        int index_HBA = 0;
	                        HBA[] thisHBAList = getHost().getHBAList();
	 
	                        while (tempAdapterEntry != null) {
	                            m_xforms.traceOutputAdapterEntryV3(tempAdapterEntry);
	                            if (index_HBA >= thisHBAList.length) {
	                                // Doesn't exist should add
	                                currentAdapter = m_xforms.RPC_AdapterEntryV32HBA(tempAdapterEntry);
	                                getHost().addHBA(currentAdapter);
	                            }
	                            else {
	                                // if exists (index) then update
	                                currentAdapter = thisHBAList[index_HBA];
	                                m_xforms.RPC_AdapterEntryV32HBA(tempAdapterEntry, currentAdapter);
	                            }
	                            
	                            currentAdapter.setGuiSettingsChanged(false);
	                            currentAdapter.setTargetSettingsChanged(false);
	                            currentAdapter.setRpcUpdateNeeded(false);
	                           
	                            processTargetLevelDataV3(currentAdapter, tempAdapterEntry);
	
	                            tempAdapterEntry = tempAdapterEntry.next;
	                            index_HBA++;
	                        } //end-of-while
	
	                        if (thisHBAList.length > index_HBA) {
	                            for (int ii = index_HBA;  ii < thisHBAList.length;  ii++) {
	                                getHost().removeHBA(thisHBAList[ii]);
	                            }
	                        }
                        }

                        FullHostRepository.getInstance().addFullHost(m_FullHost);
                        
                        m_FullHost.setGUIRefreshNeeded();
                    }
                }
                else {
                    rpcReturnStatus.setErrorReturned(true);
                    if (com != null) {
                        this.RPC_processStatus(remoteAdapterList.value.status, false, rpcReturnStatus);
                        comRequestInfo = Integer.toString(com.getRequest());
                        Trace.warn("Com request " + comRequestInfo + " Failed.");
                    }
                }
            } else {
                if (com != null) {
                    comRequestInfo = Integer.toString(com.getRequest());
                }
                Trace.warn("Com request " + comRequestInfo + " Failed with no data returned.");
            }
        }
        catch (Exception e) {
            Trace.warn("Error Encountered In FullHost.processAdapterList() - " + e.getMessage());
            e.printStackTrace();
        }
        
        rpcStatusError = rpcStatusError | rpcReturnStatus.getErrorReturned();
        rpcReturnStatus.setErrorReturned(rpcStatusError);

        return rpcStatusError;
    }

    
    public boolean processAdapterListV4 (AdapterListV4 remoteAdapterList, Com com, HostRpcReturnStatus rpcReturnStatus) {
        // Same as processAdapterListV3, for V4 entries.
        AdapterEntryV4 tempAdapterEntry = null;
        HBA currentAdapter = null;
        boolean rpcStatusError = true;
        String comRequestInfo = "";

        try {
            rpcReturnStatus.setErrorReturned(true);
            if (remoteAdapterList != null && remoteAdapterList.value != null) {
            	tempAdapterEntry =  remoteAdapterList.value;
                // status -15 means the host reports no HBAs
                if (iComUtil.isGoodStatus(remoteAdapterList.value.status) || 
                	remoteAdapterList.value.status.iStatus == -15) {
                    synchronized (getHost()) {
                        rpcReturnStatus.setErrorReturned(false);
                        rpcStatusError = false;
                        boolean noHBAs = remoteAdapterList.value.status.iStatus == -15;
                        getHost().setNoHBAsAvailable(noHBAs);

                        if (noHBAs) {
                            getHost().clearHBAList();
                            this.RPC_processStatus(remoteAdapterList.value.status, true, null);
                        }
                        else {
	                        int index_HBA = 0;
	                        HBA[] thisHBAList = getHost().getHBAList();
	 
	                        while (tempAdapterEntry != null) {
	                            m_xforms.traceOutputAdapterEntryV4(tempAdapterEntry);
	                            if (index_HBA >= thisHBAList.length) {
	                                // Doesn't exist should add
	                                currentAdapter = m_xforms.RPC_AdapterEntryV42HBA(tempAdapterEntry);
	                                getHost().addHBA(currentAdapter);
	                            }
	                            else {
	                                // if exists (index) then update
	                                currentAdapter = thisHBAList[index_HBA];
	                                m_xforms.RPC_AdapterEntryV42HBA(tempAdapterEntry, currentAdapter);
	                            }
	                            
	                            currentAdapter.setGuiSettingsChanged(false);
	                            currentAdapter.setTargetSettingsChanged(false);
	                            currentAdapter.setRpcUpdateNeeded(false);
	                           
	                            processTargetLevelDataV4(currentAdapter, tempAdapterEntry);
	
	                            tempAdapterEntry = tempAdapterEntry.next;
	                            index_HBA++;
	                        } //end-of-while
	
	                        if (thisHBAList.length > index_HBA) {
	                            for (int ii = index_HBA;  ii < thisHBAList.length;  ii++) {
	                                getHost().removeHBA(thisHBAList[ii]);
	                            }
	                        }
                        }

                        FullHostRepository.getInstance().addFullHost(m_FullHost);
                        
                        m_FullHost.setGUIRefreshNeeded();
                    }
                }
                else {
                    rpcReturnStatus.setErrorReturned(true);
                    if (com != null) {
                        this.RPC_processStatus(remoteAdapterList.value.status, false, rpcReturnStatus);
                        comRequestInfo = Integer.toString(com.getRequest());
                        Trace.warn("Com request " + comRequestInfo + " Failed.");
                    }
                }
            } else {
                if (com != null) {
                    comRequestInfo = Integer.toString(com.getRequest());
                }
                Trace.warn("Com request " + comRequestInfo + " Failed with no data returned.");
            }
        }
        catch (Exception e) {
            Trace.warn("Error Encountered In FullHost.processAdapterList() - " + e.getMessage());
            e.printStackTrace();
        }
        
        rpcStatusError = rpcStatusError | rpcReturnStatus.getErrorReturned();
        rpcReturnStatus.setErrorReturned(rpcStatusError);

        return rpcStatusError;
    }

    
//------------------------------------------------------------
    private void processTargetLevelData(HBA currentAdapter, AdapterEntry tempAdapterEntry) {

        int iCurrentTargetID = 0;
        DeviceEntry tempDeviceEntry;
        DeviceEntry tempDeviceEntryStored = null;
        Target device = null;
        DevDBEntry flashDDBEntry = null;
        DevDBEntry deviceDDBEntry = null;
        int index_Target = 0;
        int index_StoredDev = 0;
        int index_OperDev = 0;

        // Walks the operational device list, the stored device list and the HBA's targets,
        // operational entries and flash entries together by position. The operational list decides
        // how many positions there are.
        tempDeviceEntry = tempAdapterEntry.OperationalDeviceList;
        tempDeviceEntryStored = tempAdapterEntry.StoredDeviceList;
       
        Target[] targetList = currentAdapter.getTargetList();
        DevDBEntry[] devStoredList = currentAdapter.getFlashDeviceDataBaseEntries();
        DevDBEntry[] devOperList = currentAdapter.getDeviceDataBaseEntries();

        // The pending add, remove and CHAP change lists are cleared, because the model is being
        // replaced by what the agent reports.
        currentAdapter.clearPriorRemovedDataBaseEntries();
        currentAdapter.clearRemovedChapEntries();
        currentAdapter.clearInProcessAddedEntries();
        currentAdapter.clearInProcessRemovedEntries();
        index_Target = 0;

        while (tempDeviceEntry != null) // should be doing this processing for each targetDevice entry in the RPC Data returned in this AdapterEntry
        {
            if (index_Target >= targetList.length) {
                // Doesn't exist should add
                device = m_xforms.RPC_DeviceEntry2Target(tempDeviceEntry);
                currentAdapter.addTarget(device);
            }
            else {
                // if exists (index) then update
                device = targetList[index_Target]; 
                m_xforms.RPC_DeviceEntry2Target(tempDeviceEntry, device);
            }
           
            // At this point deviceDDBEntry is always set for the current position, before
            // fixFlashEntry uses it below.
            if (tempDeviceEntry != null) {
                if (index_OperDev >= devOperList.length) {
                    // Doesn't exist should add
                    deviceDDBEntry = m_xforms.RPC_DeviceEntry2DevDBEntry(tempDeviceEntry);
                    currentAdapter.addDeviceDataBaseEntry(deviceDDBEntry);
                }
                else {
                    // if exists (index) then update
                    deviceDDBEntry = devOperList[index_OperDev]; 
                    m_xforms.RPC_DeviceEntry2DevDBEntry(tempDeviceEntry, deviceDDBEntry);
                }
            }
            
            // The stored list may be shorter than the operational list. Once it runs out, flash
            // entries at later positions are neither updated nor added.
            if (tempDeviceEntryStored != null) {
                if (index_StoredDev >= devStoredList.length) {
                    // Doesn't exist should add
                    flashDDBEntry = m_xforms.RPC_DeviceEntry2DevDBEntry(tempDeviceEntryStored);
                    // fixFlashEntry may overwrite the new flash entry with a copy of the
                    // operational entry; see that method.
                    fixFlashEntry(flashDDBEntry, deviceDDBEntry);
                    currentAdapter.addFlashDeviceDataBaseEntry(flashDDBEntry);
                }
                else {
                    // if exists (index) then update
                    flashDDBEntry = devStoredList[index_StoredDev]; 
                    m_xforms.RPC_DeviceEntry2DevDBEntry(tempDeviceEntryStored, flashDDBEntry);
                    fixFlashEntry(flashDDBEntry, deviceDDBEntry);
                }

                // this will be the values committed to RAM debugging
                flashDDBEntry.setChangeBitMap(0);// just a 0 here as not to JUST being added
            }

            // The LUNs of this position's target are reconciled from the operational entry.
            processLUNLevelData(device, tempDeviceEntry);
               
            tempDeviceEntry = tempDeviceEntry.next;
            if (tempDeviceEntryStored != null) {
                tempDeviceEntryStored = tempDeviceEntryStored.next;
            }
            index_Target++;
            // The stored index keeps advancing after the stored list ends, so the flash removal
            // below counts operational entries. Example: 4 operational and 2 stored entries
            // against 3 model flash entries leave index_StoredDev at 4, so no flash entry is
            // removed.
            index_StoredDev++;
            index_OperDev++;
            iCurrentTargetID++;

        } // end-of-while for Target Level Processing  


        // Targets and entries beyond the reply's length are removed, using the arrays taken before
        // the loop.
        if (targetList.length > index_Target) {
            for (int ii = index_Target;  ii < targetList.length;  ii++) {
                currentAdapter.removeTarget(targetList[ii]);
            }
        }

        if (devStoredList.length > index_StoredDev) {
            for (int ii = index_StoredDev;  ii < devStoredList.length;  ii++) {
                currentAdapter.removeFlashDeviceDataBaseEntry(devStoredList[ii]);
            }
        }

        if (devOperList.length > index_OperDev) {
            for (int ii = index_OperDev;  ii < devOperList.length;  ii++) {
                currentAdapter.removeDeviceDataBaseEntry(devOperList[ii]);
            }
        }

        Trace.traceAt(Trace.LEVEL_COM, "#Targets: " + index_Target + ", #Stored: " + index_StoredDev + ", #Operational: " + index_OperDev);
    }
    
    
    //------------------------------------------------------------
    private void processTargetLevelDataV2(HBA currentAdapter, AdapterEntryV2 tempAdapterEntry) {

        int iCurrentTargetID = 0;
        DeviceEntry tempDeviceEntry;
        DeviceEntry tempDeviceEntryStored = null;
        Target device = null;
        DevDBEntry flashDDBEntry = null;
        DevDBEntry deviceDDBEntry = null;
        int index_Target = 0;
        int index_StoredDev = 0;
        int index_OperDev = 0;

        // Identical to processTargetLevelData, because the V2 adapter entry uses the same device
        // entry type.
        tempDeviceEntry = tempAdapterEntry.OperationalDeviceList;
        tempDeviceEntryStored = tempAdapterEntry.StoredDeviceList;
       
        Target[] targetList = currentAdapter.getTargetList();
        DevDBEntry[] devStoredList = currentAdapter.getFlashDeviceDataBaseEntries();
        DevDBEntry[] devOperList = currentAdapter.getDeviceDataBaseEntries();

        currentAdapter.clearPriorRemovedDataBaseEntries();
        currentAdapter.clearRemovedChapEntries();
        currentAdapter.clearInProcessAddedEntries();
        currentAdapter.clearInProcessRemovedEntries();
        index_Target = 0;

        while (tempDeviceEntry != null) // should be doing this processing for each targetDevice entry in the RPC Data returned in this AdapterEntry
        {
            if (index_Target >= targetList.length) {
                // Doesn't exist should add
                device = m_xforms.RPC_DeviceEntry2Target(tempDeviceEntry);
                currentAdapter.addTarget(device);
            }
            else {
                // if exists (index) then update
                device = targetList[index_Target]; 
                m_xforms.RPC_DeviceEntry2Target(tempDeviceEntry, device);
            }
           
            if (tempDeviceEntry != null) {
                if (index_OperDev >= devOperList.length) {
                    // Doesn't exist should add
                    deviceDDBEntry = m_xforms.RPC_DeviceEntry2DevDBEntry(tempDeviceEntry);
                    currentAdapter.addDeviceDataBaseEntry(deviceDDBEntry);
                }
                else {
                    // if exists (index) then update
                    deviceDDBEntry = devOperList[index_OperDev]; 
                    m_xforms.RPC_DeviceEntry2DevDBEntry(tempDeviceEntry, deviceDDBEntry);
                }
            }
            
            if (tempDeviceEntryStored != null) {
                if (index_StoredDev >= devStoredList.length) {
                    // Doesn't exist should add
                    flashDDBEntry = m_xforms.RPC_DeviceEntry2DevDBEntry(tempDeviceEntryStored);
                    fixFlashEntry(flashDDBEntry, deviceDDBEntry);
                    currentAdapter.addFlashDeviceDataBaseEntry(flashDDBEntry);
                }
                else {
                    // if exists (index) then update
                    flashDDBEntry = devStoredList[index_StoredDev]; 
                    m_xforms.RPC_DeviceEntry2DevDBEntry(tempDeviceEntryStored, flashDDBEntry);
                    fixFlashEntry(flashDDBEntry, deviceDDBEntry);
                }

                // this will be the values committed to RAM debugging
                flashDDBEntry.setChangeBitMap(0);// just a 0 here as not to JUST being added
            }

            processLUNLevelData(device, tempDeviceEntry);
               
            
            tempDeviceEntry = tempDeviceEntry.next;
            if (tempDeviceEntryStored != null) {
                tempDeviceEntryStored = tempDeviceEntryStored.next;
            }
            
            index_Target++;
            index_StoredDev++;
            index_OperDev++;
            iCurrentTargetID++;

        } // end-of-while for Target Level Processing  


        if (targetList.length > index_Target) {
            for (int ii = index_Target;  ii < targetList.length;  ii++) {
                currentAdapter.removeTarget(targetList[ii]);
            }
        }

        if (devStoredList.length > index_StoredDev) {
            for (int ii = index_StoredDev;  ii < devStoredList.length;  ii++) {
                currentAdapter.removeFlashDeviceDataBaseEntry(devStoredList[ii]);
            }
        }

        if (devOperList.length > index_OperDev) {
            for (int ii = index_OperDev;  ii < devOperList.length;  ii++) {
                currentAdapter.removeDeviceDataBaseEntry(devOperList[ii]);
            }
        }

        Trace.traceAt(Trace.LEVEL_COM, "#Targets: " + index_Target + ", #Stored: " + index_StoredDev + ", #Operational: " + index_OperDev);
    }

    private void processTargetLevelDataV3(HBA currentAdapter, AdapterEntryV3 tempAdapterEntry)
    {
        int iCurrentTargetID = 0;

        // Same as processTargetLevelData, using V3 device entries and their converters.
        DeviceEntryV3 tempDeviceEntry = tempAdapterEntry.OperationalDeviceList;
        DeviceEntryV3 tempDeviceEntryStored = tempAdapterEntry.StoredDeviceList;
        Target device =null;

        DevDBEntry flashDDBEntry = null, deviceDDBEntry = null;
        int index_Target = 0, index_StoredDev = 0, index_OperDev = 0;

        Target targetList[] = currentAdapter.getTargetList();
        DevDBEntry[] devStoredList = currentAdapter.getFlashDeviceDataBaseEntries();
        DevDBEntry[] devOperList = currentAdapter.getDeviceDataBaseEntries();

        currentAdapter.clearPriorRemovedDataBaseEntries();
        currentAdapter.clearRemovedChapEntries();
        currentAdapter.clearInProcessAddedEntries();
        currentAdapter.clearInProcessRemovedEntries ();

        while (tempDeviceEntry != null)
        {
            if (index_Target >= targetList.length)
            {
                device = m_xforms.RPC_DeviceEntryV32Target(tempDeviceEntry);
                currentAdapter.addTarget(device);
            }
            else
            {
                device = targetList[index_Target];
                m_xforms.RPC_DeviceEntryV32Target(tempDeviceEntry, device);
            }

            if (tempDeviceEntry != null)
            {
                if (index_OperDev >= devOperList.length)
                {
                    deviceDDBEntry = m_xforms.RPC_DeviceEntryV32DevDBEntry(tempDeviceEntry);
                    currentAdapter.addDeviceDataBaseEntry(deviceDDBEntry);
                }
                else
                {
                    deviceDDBEntry = devOperList[index_OperDev];
                    m_xforms.RPC_DeviceEntryV32DevDBEntry(tempDeviceEntry, deviceDDBEntry);
                }
            }

            if (tempDeviceEntryStored != null)
            {
                if (index_StoredDev >= devStoredList.length)
                {
                    flashDDBEntry = m_xforms.RPC_DeviceEntryV32DevDBEntry(tempDeviceEntryStored);
                    fixFlashEntry(flashDDBEntry, deviceDDBEntry);
                    currentAdapter.addFlashDeviceDataBaseEntry(flashDDBEntry);
                }
                else
                {
                    flashDDBEntry = devStoredList[index_StoredDev ];
                    m_xforms.RPC_DeviceEntryV32DevDBEntry(tempDeviceEntryStored, flashDDBEntry);
                    fixFlashEntry(flashDDBEntry, deviceDDBEntry);
                }
                flashDDBEntry.setChangeBitMap(0);  // cleared Entry's flag since it was update from RPC call
            }

            processLUNLevelDataV3(device, tempDeviceEntry);

            tempDeviceEntry = tempDeviceEntry.next;
            if (tempDeviceEntryStored != null)
            {
                tempDeviceEntryStored = tempDeviceEntryStored.next;
            }
            index_Target++;
            index_StoredDev++;
            index_OperDev++;
            iCurrentTargetID++;
        }

        if (targetList.length > index_Target)
        {
            for (int ii = index_Target; ii < targetList.length; ii++)
            {
                currentAdapter.removeTarget(targetList[ii]);
            }
        }

        if (devStoredList.length > index_StoredDev)
        {
            for (int ii = index_StoredDev; ii < devStoredList.length; ii++)
            {
                currentAdapter.removeFlashDeviceDataBaseEntry(devStoredList[ii]);
            }
        }

        if (devOperList.length > index_OperDev)
        {
            for (int ii = index_OperDev; ii < devOperList.length; ii++)
            {
                currentAdapter.removeDeviceDataBaseEntry(devOperList[ii]);
            }
        }


        Trace.traceAt(Trace.LEVEL_COM, "#Targets: " +index_Target+", #Stored: " +index_StoredDev+", #Operational: "+index_OperDev);
    }

    private void processTargetLevelDataV4(HBA currentAdapter, AdapterEntryV4 tempAdapterEntry)
    {
        int iCurrentTargetID = 0;

        // Same as processTargetLevelDataV3, except that new operational entries get their HBA set
        // before they are added.
        DeviceEntryV3 tempDeviceEntry = tempAdapterEntry.OperationalDeviceList;
        DeviceEntryV3 tempDeviceEntryStored = tempAdapterEntry.StoredDeviceList;
        Target device =null;

        DevDBEntry flashDDBEntry = null, deviceDDBEntry = null;
        int index_Target = 0, index_StoredDev = 0, index_OperDev = 0;

        Target targetList[] = currentAdapter.getTargetList();
        DevDBEntry[] devStoredList = currentAdapter.getFlashDeviceDataBaseEntries();
        DevDBEntry[] devOperList = currentAdapter.getDeviceDataBaseEntries();

        currentAdapter.clearPriorRemovedDataBaseEntries();
        currentAdapter.clearRemovedChapEntries();
        currentAdapter.clearInProcessAddedEntries();
        currentAdapter.clearInProcessRemovedEntries ();

        while (tempDeviceEntry != null)
        {
            if (index_Target >= targetList.length)
            {
                device = m_xforms.RPC_DeviceEntryV32Target(tempDeviceEntry);
                currentAdapter.addTarget(device);
            }
            else
            {
                device = targetList[index_Target];
                m_xforms.RPC_DeviceEntryV32Target(tempDeviceEntry, device);
            }

            if (tempDeviceEntry != null)
            {
                if (index_OperDev >= devOperList.length)
                {
                    deviceDDBEntry = m_xforms.RPC_DeviceEntryV32DevDBEntry(tempDeviceEntry);
                    // Only this V4 path links a newly created operational entry back to its HBA.
                    deviceDDBEntry.setHBA(currentAdapter);
                    currentAdapter.addDeviceDataBaseEntry(deviceDDBEntry);
                }
                else
                {
                    deviceDDBEntry = devOperList[index_OperDev];
                    m_xforms.RPC_DeviceEntryV32DevDBEntry(tempDeviceEntry, deviceDDBEntry);
                }
            }

            if (tempDeviceEntryStored != null)
            {
                if (index_StoredDev >= devStoredList.length)
                {
                    flashDDBEntry = m_xforms.RPC_DeviceEntryV32DevDBEntry(tempDeviceEntryStored);

                    fixFlashEntry(flashDDBEntry, deviceDDBEntry);

                    currentAdapter.addFlashDeviceDataBaseEntry(flashDDBEntry);
                }
                else
                {
                    flashDDBEntry = devStoredList[index_StoredDev ];
                    m_xforms.RPC_DeviceEntryV32DevDBEntry(tempDeviceEntryStored, flashDDBEntry);
                    fixFlashEntry(flashDDBEntry, deviceDDBEntry);
                }
                flashDDBEntry.setChangeBitMap(0);  // cleared Entry's flag since it was update from RPC call
            }

            processLUNLevelDataV3(device, tempDeviceEntry);

            tempDeviceEntry = tempDeviceEntry.next;
            if (tempDeviceEntryStored != null)
            {
                tempDeviceEntryStored = tempDeviceEntryStored.next;
            }
            index_Target++;
            index_StoredDev++;
            index_OperDev++;
            iCurrentTargetID++;
        }

        if (targetList.length > index_Target)
        {
            for (int ii = index_Target; ii < targetList.length; ii++)
            {
                currentAdapter.removeTarget(targetList[ii]);
            }
        }

        if (devStoredList.length > index_StoredDev)
        {
            for (int ii = index_StoredDev; ii < devStoredList.length; ii++)
            {
                currentAdapter.removeFlashDeviceDataBaseEntry(devStoredList[ii]);
            }
        }

        if (devOperList.length > index_OperDev)
        {
            for (int ii = index_OperDev; ii < devOperList.length; ii++)
            {
                currentAdapter.removeDeviceDataBaseEntry(devOperList[ii]);
            }
        }


        Trace.traceAt(Trace.LEVEL_COM, "#Targets: " +index_Target+", #Stored: " +index_StoredDev+", #Operational: "+index_OperDev);
    }

    /**
     * Applies a chain of device entries to the model by target ID rather than by position. The
     * connection option bits of each entry decide whether to retarget, remove, refresh or create
     * targets, and no RPC call is made.
     */
    public void processTargetForStubbedOut(HBA currentAdapter, DeviceEntry tempDeviceEntry, CHAPEntry chapList)
    {
        int iCurrentTargetID = 0;
        // The stored cursor starts at the same entry as the operational one, so both views are
        // built from the same data.
        DeviceEntry tempDeviceEntryStored = tempDeviceEntry;
        Target device =null;
        DevDBEntry flashDDBEntry = null, deviceDDBEntry = null;
        int index_Target = 0, index_StoredDev = 0, index_OperDev = 0;
        Target targetList[] = currentAdapter.getTargetList();
        DevDBEntry[] devStoredList = currentAdapter.getFlashDeviceDataBaseEntries();
        DevDBEntry[] devOperList = currentAdapter.getDeviceDataBaseEntries();
        DevDBEntry thisOperDDB = null, thisStoredDDB = null;
        Target thisTarget = null;

        while (tempDeviceEntry != null)
        {
            int targetID = tempDeviceEntry.iTargetID;
            // Both lookups use the entry's target ID. The target itself is found through the
            // stored entry's logical index.
            thisStoredDDB = m_FullHost.findDevDDBEntry(devStoredList, targetID);
            thisOperDDB   = m_FullHost.findDevDDBEntry(devOperList,   targetID);
            if (thisStoredDDB != null)
            {
                int logicalIndex_Instance = thisStoredDDB.getIndex();
                thisTarget = m_FullHost.findTarget(targetList, logicalIndex_Instance);
            }

            // request bits carried in iConnectionOpts
            boolean logout =(tempDeviceEntry.iConnectionOpts & 2) != 0;
            boolean save =(tempDeviceEntry.iConnectionOpts & 8) != 0;
            boolean login =(tempDeviceEntry.iConnectionOpts & 1) != 0;
            boolean reconnect =(tempDeviceEntry.iConnectionOpts & 4) != 0;

            // Logout with save and no login: a new target ID other than -1 moves both entries to
            // that ID and unlinks them with 0xffff. A new ID of -1 removes both entries and the
            // target, and lowers the disk target count by one.
            if ((thisOperDDB != null)  && (thisStoredDDB != null) && (thisTarget != null) && logout && save && !login)
            {
                if (tempDeviceEntry.iNewTargetID != -1)
                {
                    thisOperDDB.setTargetID(tempDeviceEntry.iNewTargetID);
                    thisStoredDDB.setTargetID(tempDeviceEntry.iNewTargetID);
                    thisOperDDB.setDDBLink(0xffff);
                    thisStoredDDB.setDDBLink(0xffff);
                }
                else
                {
                    currentAdapter.removeDeviceDataBaseEntry(thisOperDDB);
                    currentAdapter.removeFlashDeviceDataBaseEntry(thisStoredDDB);
                    currentAdapter.removeTarget(thisTarget);
                    int currNum = currentAdapter.getNumberDiskTargets() - 1;
                    currentAdapter.setNumberDiskTargets(currNum);
                }
            }
            else if ((thisOperDDB != null)  && (thisStoredDDB != null) && (thisTarget != null) && (login || reconnect))
            {
                thisOperDDB.copy(m_xforms.RPC_DeviceEntry2DevDBEntry(tempDeviceEntry));
                thisStoredDDB.copy(m_xforms.RPC_DeviceEntry2DevDBEntry(tempDeviceEntryStored));
                thisTarget.copy(m_xforms.RPC_DeviceEntry2Target(tempDeviceEntry));
                thisOperDDB.setDDBLink(0xffff);
                thisStoredDDB.setDDBLink(0xffff);
                processLUNLevelData(thisTarget, tempDeviceEntry);
            }
            else  if ((save || login))
            {
                // For adapter 1 and target ID 5 this gives "target_1_5" and "iqn.com.rennemex.1.5".
                // The same pair is written to the target and to both entries.
                String newAlias = new StringBuffer().append("target_").append(currentAdapter.getAdapterNumber()).append("_").append(tempDeviceEntry.iTargetID).toString();
                String newIscsiName = new StringBuffer().append("iqn.com.rennemex.").append((currentAdapter.getAdapterNumber()) ).append(".").append(tempDeviceEntry.iTargetID).toString();

                // The new target gets the generated names and fixed inquiry data. Both entries are
                // added with the same names, and the disk target count rises by one below.
                device = m_xforms.RPC_DeviceEntry2Target(tempDeviceEntry);
                device.getNodeInfo().setAlias(newAlias);
                device.getNodeInfo().setiSCSIName(newIscsiName);
                device.setddbTargetID(tempDeviceEntry.iTargetID);
                SCSIInqInfo scsiInq = new SCSIInqInfo();
                scsiInq.setProductID("StubbedTarget");
                scsiInq.setRevision("0007");
                scsiInq.setVendorID("RenneMex");
                device.setSCSIInqInfo(scsiInq);
                currentAdapter.addTarget(device);

                if (tempDeviceEntry != null)
                {
                    deviceDDBEntry = m_xforms.RPC_DeviceEntry2DevDBEntry(tempDeviceEntry);
                    deviceDDBEntry.setDDBLink(0xffff);
                    deviceDDBEntry.setState(4);
                    deviceDDBEntry.getNodeInfo().setAlias(newAlias);
                    deviceDDBEntry.getNodeInfo().setiSCSIName(newIscsiName);
                    currentAdapter.addDeviceDataBaseEntry(deviceDDBEntry);
                }

                if (tempDeviceEntryStored != null)
                {
                    flashDDBEntry = m_xforms.RPC_DeviceEntry2DevDBEntry(tempDeviceEntryStored);
                    flashDDBEntry.setDDBLink(0xffff);
                    flashDDBEntry.setState(4);
                    flashDDBEntry.getNodeInfo().setAlias(newAlias);
                    flashDDBEntry.getNodeInfo().setiSCSIName(newIscsiName);
                    // The RAM entry was unlinked to 0xffff above, so fixFlashEntry only marks the
                    // flash entry bound and copies the alias.
                    fixFlashEntry(flashDDBEntry, deviceDDBEntry);
                    currentAdapter.addFlashDeviceDataBaseEntry(flashDDBEntry);
                    flashDDBEntry.setChangeBitMap(0);
                }

                int currNum = currentAdapter.getNumberDiskTargets() + 1;
                currentAdapter.setNumberDiskTargets(currNum);
                processLUNLevelData(device, tempDeviceEntry);
            }

            tempDeviceEntry = tempDeviceEntry.next;
            if (tempDeviceEntryStored != null)
            {
                tempDeviceEntryStored = tempDeviceEntryStored.next;
            }
            index_Target++;
            index_StoredDev++;
            index_OperDev++;
        }

        Trace.traceAt(Trace.LEVEL_COM, "#Targets: " +index_Target+", #Stored: " +index_StoredDev+", #Operational: "+index_OperDev);
    }


    /**
     * Reconciles a flash entry with its RAM counterpart. When the RAM entry's DDB link is 0xffff,
     * the flash entry keeps its own data, is marked bound and takes the RAM alias if one exists;
     * otherwise it becomes a full copy of the RAM entry. ramEntry must not be null.
     */
    public void fixFlashEntry(DevDBEntry flashEntry, DevDBEntry ramEntry)
    {
        if (ramEntry.getDDBLink() == 0xffff)
        {
            flashEntry.setBind(true);
            if (ramEntry.getNodeInfo().getAlias() != null)
            {
                flashEntry.getNodeInfo().setAlias(ramEntry.getNodeInfo().getAlias());
            }
        }
        else
        {
            // copy replaces the flash entry's fields with the RAM entry's, so the values read from
            // the stored list are lost at this point.
            flashEntry.copy(ramEntry);
        }
    }

    /**
     * Reconciles LUNs by position: the i-th LUN entry updates the i-th LUN, extra entries add LUNs
     * and surplus LUNs are removed.
     */
    private void processLUNLevelData(Target device, DeviceEntry tempDeviceEntry)
    {
        int index_LUN = 0;
        LUN tempLUN = null;

        LUN LUNList[] = device.getLUNList();
        LUNEntry tempLUNEntry = tempDeviceEntry.LUNList;

        while (tempLUNEntry != null)
        {
            if (index_LUN >= LUNList.length)
            {
                device.addLUN(m_xforms.RPC_LUNEntry2LUN(tempLUNEntry));
            }
            else
            {
                tempLUN = LUNList[index_LUN];
                m_xforms.RPC_LUNEntry2LUN(tempLUNEntry, tempLUN);
            }
            tempLUNEntry = tempLUNEntry.next;
            index_LUN++;
        }

        // Example: 2 LUN entries against 5 model LUNs update LUNs 0 and 1 and remove LUNs 2 to 4.
        // An empty reply list removes every LUN.
        if (LUNList.length > index_LUN)
        {
            for (int ii = index_LUN; ii < LUNList.length; ii++)
            {
                device.removeLUN(LUNList[ii]);
            }
        }
    }

    /**
     * Same as processLUNLevelData, for V3 device entries, which share the LUN entry type.
     */
    private void processLUNLevelDataV3(Target device, DeviceEntryV3 tempDeviceEntry)
    {
        int index_LUN = 0;
        LUN tempLUN = null;

        LUN LUNList[] = device.getLUNList();
        LUNEntry tempLUNEntry = tempDeviceEntry.LUNList;

        while (tempLUNEntry != null)
        {
            if (index_LUN >= LUNList.length)
            {
                device.addLUN(m_xforms.RPC_LUNEntry2LUN(tempLUNEntry));
            }
            else
            {
                tempLUN = LUNList[index_LUN];
                m_xforms.RPC_LUNEntry2LUN(tempLUNEntry, tempLUN);
            }
            tempLUNEntry = tempLUNEntry.next;
            index_LUN++;
        }

        if (LUNList.length > index_LUN)
        {
            for (int ii = index_LUN; ii < LUNList.length; ii++)
            {
                device.removeLUN(LUNList[ii]);
            }
        }
    }

    /**
     * Applies an adapter list returned by an RPC call to the host model.
     */
    public boolean processAnAdapter(AdapterList remoteAdapterList, Com com, HostRpcReturnStatus rpcReturnStatus)
    {
        AdapterEntry tempAdapterEntry = null;
        HBA currentAdapter = null;
        boolean hbaMatch = false;
        boolean rpcStatusError = true;
        String comRequestInfo = "";

        // Unlike the list processors, this method matches by adapter number, so the other HBAs in
        // the model are left untouched.
        rpcReturnStatus.setErrorReturned(true);

        if ((remoteAdapterList == null) || (remoteAdapterList.value == null))
        {
            if (com != null)
            {
                comRequestInfo = Integer.toString(com.getRequest());
            }
            Trace.warn("Com request " + comRequestInfo + " Failed with no data returned."); //NORES
            return rpcStatusError;
        }

        tempAdapterEntry = remoteAdapterList.value;
        if (!iComUtil.isGoodStatus(remoteAdapterList.value.status))
        {
            if (com != null)
            {
                RPC_processStatus (remoteAdapterList.value.status,
                                   false,
                                   rpcReturnStatus);
                comRequestInfo = Integer.toString(com.getRequest());
            }
            Trace.warn("Com request " + comRequestInfo + " Failed.");  // NORES
            rpcReturnStatus.setErrorReturned(rpcStatusError);
            return rpcStatusError;
        }

        synchronized(getHost())
        {
            rpcReturnStatus.setErrorReturned(false);
            rpcStatusError = false;
            HBA hbaList[] = getHost().getHBAList();

            if (tempAdapterEntry != null)
            {
                m_xforms.traceOutputAdapterEntry(tempAdapterEntry);

                hbaMatch = false;
                // The loop does not stop at the first match, so with duplicate adapter numbers the
                // last matching HBA wins.
                for (int ii = 0; ii < hbaList.length; ii++)
                {
                    if (hbaList[ii].getAdapterNumber() == tempAdapterEntry.iAdapterNumber)
                    {
                        currentAdapter = hbaList[ii];
                        hbaMatch = true;
                    }
                }

                if (hbaMatch)
                {
                    m_xforms.RPC_AdapterEntry2HBA(tempAdapterEntry, currentAdapter);
                }
                else
                {
                    currentAdapter = m_xforms.RPC_AdapterEntry2HBA(tempAdapterEntry);
                    getHost().addHBA(currentAdapter);
                }

                currentAdapter.setGuiSettingsChanged(false);
                currentAdapter.setTargetSettingsChanged(false);

                // Targets are reconciled before the update-needed flag is cleared.
                processTargetLevelData(currentAdapter, tempAdapterEntry);
                currentAdapter.setRpcUpdateNeeded(false);
            }

            FullHostRepository.getInstance().addFullHost(m_FullHost);
            m_FullHost.setGUIRefreshNeeded();
        }

        rpcStatusError |= rpcReturnStatus.getErrorReturned();
        rpcReturnStatus.setErrorReturned(rpcStatusError);
        return rpcStatusError;

    }

	////////////////////////////////////////////////////////////////////////

	public boolean processAnAdapterV2(AdapterListV2 remoteAdapterList, Com com, HostRpcReturnStatus rpcReturnStatus)
	{
		// Same as processAnAdapter, for V2 entries, written with a single exit point.
		AdapterEntryV2 	tempAdapterEntry 	= null; 
		HBA					currentAdapter		=  null;	
		boolean				hbaMatch			= false; 
		boolean				rpcStatusError		= true;
		String				comRequestInfo		= "";
		
		rpcReturnStatus.setErrorReturned (true);
		
		if ( remoteAdapterList == null || remoteAdapterList.value == null )
		{	// leave function with rpcStatusError == true
			if ( com != null)
			{
			        comRequestInfo = Integer.toString (com.getRequest ());
			}
			Trace.warn ("Com request " + comRequestInfo + " Failed with no data returned.");
		}
		else
		{
			tempAdapterEntry = remoteAdapterList.value;
			if ( ! iComUtil.isGoodStatus ( remoteAdapterList.value.status ) )
			{
				if (com != null )
				{
					RPC_processStatus (remoteAdapterList.value.status, false, rpcReturnStatus );
					comRequestInfo = Integer.toString (com.getRequest ());
				}
				Trace.warn ("Com request " + comRequestInfo + " Failed.");
				// leave function with rpcStatusError == true
			}
			else
			{
				synchronized ( getHost() )
				{
					// Here is where we process the 'data' of the response
					rpcReturnStatus.setErrorReturned (false);
					rpcStatusError = false;
					HBA[] hbaList = getHost().getHBAList();
					if ( tempAdapterEntry != null )
					{
						// Trace the incoming data into a readable format					
						m_xforms.traceOutputAdapterEntryV2( tempAdapterEntry );
						hbaMatch = false;
						for ( int ii = 0; ii < hbaList.length; ii++ )
						{
							if ( hbaList[ ii ].getAdapterNumber() == tempAdapterEntry.iAdapterNumber ) 
							{
								currentAdapter = hbaList[ ii ];
								hbaMatch = true;
							}
						}
						if ( hbaMatch )
						{
							m_xforms.RPC_AdapterEntryV22HBA (tempAdapterEntry, currentAdapter);
						}
						else
						{
							currentAdapter = m_xforms.RPC_AdapterEntryV22HBA(tempAdapterEntry);
							getHost().addHBA( currentAdapter );
						}
                                                currentAdapter.setGuiSettingsChanged (false);
                                                currentAdapter.setTargetSettingsChanged (false);
						processTargetLevelDataV2( currentAdapter, tempAdapterEntry );
						currentAdapter.setRpcUpdateNeeded( false );
					}	
					FullHostRepository.getInstance().addFullHost( m_FullHost );
					m_FullHost.setGUIRefreshNeeded();
				}
			}
		}
		rpcStatusError |= rpcReturnStatus.getErrorReturned ();
		rpcReturnStatus.setErrorReturned (rpcStatusError);
		
		return rpcStatusError;
	}

	////////////////////////////////////////////////////////////////////////

	public boolean processAnAdapterV3(AdapterListV3 remoteAdapterList, Com com, HostRpcReturnStatus rpcReturnStatus)
	{
		AdapterEntryV3 	tempAdapterEntry 	= null; 
		HBA					currentAdapter		=  null;	
		boolean				hbaMatch			= false; 
		boolean				rpcStatusError		= true;
		String				comRequestInfo		= "";
		
		rpcReturnStatus.setErrorReturned(true);
		if ( remoteAdapterList == null || remoteAdapterList.value == null )
		{	// leave function with rpcStatusError == true
			if ( com != null ) comRequestInfo = Integer.toString (com.getRequest ());
			Trace.warn ("Com request " + comRequestInfo + " Failed with no data returned.");
		}
		else
		{
			tempAdapterEntry = remoteAdapterList.value;
			// status -15 means no adapters are available, which is not treated as an error
			if ( !iComUtil.isGoodStatus( remoteAdapterList.value.status )  && remoteAdapterList.value.status.iStatus != -15 )
			{
				if ( com != null )
				{
					RPC_processStatus (remoteAdapterList.value.status, false, rpcReturnStatus );
					comRequestInfo = Integer.toString (com.getRequest ());
				}
				Trace.warn ("Com request " + comRequestInfo + " Failed.");
				// leave function with rpcStatusError == true
			}
			else
			{			
				synchronized ( getHost() )
				{
					// Here is where we process the 'data' of the response
					rpcReturnStatus.setErrorReturned(false);	
					rpcStatusError = false;
					boolean noHBAs = remoteAdapterList.value.status.iStatus == -15;
                                	getHost().setNoHBAsAvailable( noHBAs );
                                	if ( noHBAs )
					{
						getHost().clearHBAList();
						RPC_processStatus( remoteAdapterList.value.status, true, null );
					}
					else				
					{
						HBA[] hbaList = getHost().getHBAList();
						
						if ( tempAdapterEntry != null )
						{	
							// Trace the incoming data into a readable format					
							m_xforms.traceOutputAdapterEntryV3( tempAdapterEntry );
							hbaMatch = false;
							for ( int ii = 0; ii < hbaList.length; ii++ )
							{
								if ( hbaList[ ii ].getAdapterNumber() == tempAdapterEntry.iAdapterNumber ) 
								{
									currentAdapter = hbaList[ ii ];
									hbaMatch = true;
								}
							}
							if ( hbaMatch )
							{	
								m_xforms.RPC_AdapterEntryV32HBA (tempAdapterEntry, currentAdapter);
							}
							else
							{
								currentAdapter = m_xforms.RPC_AdapterEntryV32HBA (tempAdapterEntry);
								getHost().addHBA( currentAdapter );
							}
                                                	currentAdapter.setGuiSettingsChanged (false);
                                                	currentAdapter.setTargetSettingsChanged (false);
							processTargetLevelDataV3( currentAdapter, tempAdapterEntry );
							currentAdapter.setRpcUpdateNeeded( false );
						}	
					}
					FullHostRepository.getInstance().addFullHost( m_FullHost );
					m_FullHost.setGUIRefreshNeeded();
				}
			}
		}
		rpcStatusError |= rpcReturnStatus.getErrorReturned ();
		rpcReturnStatus.setErrorReturned (rpcStatusError);

		return rpcStatusError;
	}
	
////////////////////////////////////////////////////////////////////////

	public boolean processAnAdapterV4(AdapterListV4 remoteAdapterList, Com com, HostRpcReturnStatus rpcReturnStatus)
	{
		// Same as processAnAdapterV3, for V4 entries.
		AdapterEntryV4		tempAdapterEntry	= null; 
		HBA					currentAdapter		= null;	
		boolean				hbaMatch			= false; 
		boolean				rpcStatusError		= true;
		String				comRequestInfo		= "";
		
		rpcReturnStatus.setErrorReturned(true);
		if ( remoteAdapterList == null || remoteAdapterList.value == null )
		{	// leave function with rpcStatusError == true
			if ( com != null ) 
			{
				comRequestInfo = Integer.toString (com.getRequest ());
			}
			Trace.warn ("Com request " + comRequestInfo + " Failed with no data returned.");
		}
		else
		{
			tempAdapterEntry = remoteAdapterList.value;
			// status -15 means no adapters are available, which is not treated as an error
			if ( !iComUtil.isGoodStatus( remoteAdapterList.value.status )  && remoteAdapterList.value.status.iStatus != -15 )
			{
				if ( com != null )
				{
					RPC_processStatus (remoteAdapterList.value.status, false, rpcReturnStatus );
					comRequestInfo = Integer.toString (com.getRequest ());
				}
				Trace.warn ("Com request " + comRequestInfo + " Failed.");
				// leave function with rpcStatusError == true
			}
			else
			{			
				synchronized ( getHost() )
				{
					// Here is where we process the 'data' of the response
					rpcReturnStatus.setErrorReturned( false );
					rpcStatusError = false;
					boolean noHBAs = remoteAdapterList.value.status.iStatus == -15;
                                	getHost().setNoHBAsAvailable( noHBAs );

                                	if ( noHBAs )
					{
						getHost().clearHBAList();
						RPC_processStatus( remoteAdapterList.value.status, true, null );
					}
					else
					{
						HBA[] hbaList = getHost().getHBAList();
						
						if ( tempAdapterEntry != null )
						{	
							// Trace the incoming data into a readable format					
							m_xforms.traceOutputAdapterEntryV4( tempAdapterEntry );
							hbaMatch = false;
							for ( int ii = 0; ii < hbaList.length; ii++ )
							{
								if ( hbaList[ ii ].getAdapterNumber() == tempAdapterEntry.iAdapterNumber ) 
								{
									currentAdapter = hbaList[ ii ];
									hbaMatch = true;
								}
							}
							if ( hbaMatch )
							{	  
								m_xforms.RPC_AdapterEntryV42HBA( tempAdapterEntry, currentAdapter );
							}
							else
							{
								currentAdapter = m_xforms.RPC_AdapterEntryV42HBA( tempAdapterEntry );
								getHost().addHBA( currentAdapter );
							}
                                                	currentAdapter.setGuiSettingsChanged (false);
                                                	currentAdapter.setTargetSettingsChanged (false);
							processTargetLevelDataV4( currentAdapter, tempAdapterEntry );
							currentAdapter.setRpcUpdateNeeded( false );
						}
					}
					FullHostRepository.getInstance().addFullHost( m_FullHost );
					m_FullHost.setGUIRefreshNeeded();
				}
			}
		}
		rpcStatusError |= rpcReturnStatus.getErrorReturned();
		rpcReturnStatus.setErrorReturned( rpcStatusError );

		return rpcStatusError;
	}

////////////////////////////////////////////////////////////////////////

	private boolean processBootInfoData(BIOSEntry rpcBiosData, BootInfo bootInfo)
	{
		// Always returns false. The conversion into the caller's BootInfo is done by the
		// transforms.
		boolean		error	= false;
		
		// Here is where we process the 'data' of the response
		m_xforms.RPC_BIOSEntry2BootInfo(rpcBiosData, bootInfo);

		return error;
	}
	

////////////////////////////////////////////////////////////////////////

	private boolean processSecurityPolicyData(SecurityPolicyList policyList, HBA hba)
	{
		boolean		error	= false;
		hba.clearSecurityPolicies();
		// status 2: nothing to transform, the policies stay cleared
		if ( policyList.value.status.iStatus == 2 )
		{
			return error;
		}
		
		// Here is where we process the 'data' of the response
		m_xforms.RPC_SecurityPolicyList2SecurityPolicyEntries( policyList, hba );

		return error;
	}
		

////////////////////////////////////////////////////////////////////////

	private boolean processISCSIStatsData(STATEntry rpcStatData, iSCSIStats iStats)
	{
		// Always returns false. iStats is filled in place by the transforms.
		boolean		error	= false;

		// Here is where we process the 'data' of the response
		m_xforms.RPC_STATEntry2iSCSIStats( rpcStatData, iStats );
		
		return error;
	}

	////////////////////////////////////////////////////////////////////////

	public boolean processLinkStatus( StatusList statusList, Com com )  
	{

		boolean				rpcStatusOk				= false;
		boolean				hbaStateChange			= false;
		int					numRpcAdapters	= 0;
		StatusEntry			statEntryHead;

		// Cleared first, so the flag reflects only this reply. Failures below set it to true,
		// which RPC_getLinkStatusCmd turns into a GUI refresh request.
		m_FullHost.setHostStatusChange(false);

		if ( statusList == null || statusList.value == null )
		{
			// com is dereferenced in both failure branches, so it must not be null.
			Trace.warn( "Com request " + com.getRequest () + " Failed with no data returned." );
			m_FullHost.setHostStatusChange(true);
		}
		else if ( !iComUtil.isGoodStatus( statusList.value.status ) )
		{
			Trace.warn( "Com request " + com.getRequest () + " Failed." );
			m_FullHost.setHostStatusChange(true);
		}
		else
		{	
			// Here is where we process the 'data' of the response
			rpcStatusOk = true;
			synchronized ( getHost() )
			{
				HBA[] hba = getHost().getHBAList();
				
				StatusEntry statEntry;
				HBA thisHba = null;
				statEntry = statusList.value;
				statEntryHead = statEntry;
				if (statEntry == null)
				{
				    Trace.warn("Link Status Entry Null, Host - " + getHost().getHostName());
				}
				while( statEntry != null )
				{
					numRpcAdapters++;
					thisHba = m_FullHost.findHBA( statEntry.iAdapterNumber );
					if ( thisHba != null ){
						LinkStatusEntry targetLinkStat;
						m_xforms.traceStatusEntry( statEntry, thisHba.getLastTimeChanged() );
						// Only adapters whose change time differs from the one stored on the HBA
						// are processed. An unchanged time skips the entry completely.
						if ( statEntry.iTimeOfLastChange != thisHba.getLastTimeChanged() )
						{							
							// setRPCState reports whether the state actually changed. The HBA is
							// marked for an update either way.
							hbaStateChange = thisHba.setRPCState( statEntry.iAdapterState, true);
							thisHba.setRpcUpdateNeeded( true );
							if ( hbaStateChange || m_FullHost.isAdapterResetOk( statEntry.iAdapterState ) )
							{  
								m_FullHost.setHostStatusChange( true );
							} 
							// When FullHost accepts the state as a completed reset, each target's
							// link state is copied into both the operational and the flash
							// entries.
							if ( m_FullHost.isAdapterResetOk(statEntry.iAdapterState) )
							{
								DevDBEntry[] deviceDDBEntry = thisHba.getDeviceDataBaseEntries();      // dynamic entries
								DevDBEntry[] flashDDBEntry = thisHba.getFlashDeviceDataBaseEntries();  // static entries
							
								// walk through all the linkstatus list and update the HBA as required
								targetLinkStat = statEntry.linkStatList;
								while (targetLinkStat != null)
								{
									m_xforms.traceLinkStatusEntry (targetLinkStat);
									updateDDBEntryLinkStatus(targetLinkStat, deviceDDBEntry);												
									updateDDBEntryLinkStatus(targetLinkStat, flashDDBEntry);												
									targetLinkStat = targetLinkStat.next;
								}		
							}
						}    
					}
					else
					{
						// An adapter missing from the model is added as a bare HBA that holds only
						// its number and has the update-needed flag set.
						m_FullHost.setHostStatusChange( true );
						m_xforms.traceStatusEntry (statEntry, 0);
						HBA newHBA = new HBA( statEntry.iAdapterNumber, getHost() );
						newHBA.setAdapterNumber( statEntry.iAdapterNumber );
						newHBA.setRpcUpdateNeeded( true );
						getHost().addHBA(newHBA);
						Trace.traceAt(Trace.LEVEL_COM, "Link Status: More Adapters than in Model\n");
					}	

					statEntry = statEntry.next;
				}
				boolean setGUIRefresh;
				// HBAs from the snapshot taken before the loop whose numbers are not among the
				// reply's adapters are removed. A removal also requests a GUI refresh.
				int[] rpcAdapterList = m_FullHost.findAdapterNumbers( statEntryHead, numRpcAdapters );
				// The non-short-circuit | makes removeExtraHBAs run even when a refresh is already
				// pending.
				setGUIRefresh = m_FullHost.isGUIRefreshNeeded() | m_FullHost.removeExtraHBAs( hba, rpcAdapterList );
				if ( setGUIRefresh )
				{
					m_FullHost.setGUIRefreshNeeded();
				}
				FullHostRepository.getInstance().addFullHost( m_FullHost );
			}				
		}
		return rpcStatusOk;	
	}
////////////////////////////////////////////////////////////////////////

	public void updateDDBEntryLinkStatus( LinkStatusEntry targetLinkStat, DevDBEntry[] devDBEntries )
	{
		// Entries with state 0 are skipped, so unused slots never take a link state. Every entry
		// matching the target ID is updated, not just the first.
		int ii;

		if (devDBEntries != null && devDBEntries.length > 0 )
		{

			// walk through all the ddb entries and update the state of valid entries for this target
			for (ii = 0; ii < devDBEntries.length; ii++)
			{
				if (devDBEntries[ii].getState()!=0 && devDBEntries[ii].getTargetID() == targetLinkStat.wTargetID)
					devDBEntries[ii].setState(targetLinkStat.iTargetState);
			}
		}					
	}

	////////////////////////////////////////////////////////////////////////
	// Handles a completed Com request along with its contained data
	////////////////////////////////////////////////////////////////////////
	public void response(Com com)
	{
		StatusList statusList = null;

		// Called by the RPC thread for posted requests. An error code or empty output is only
		// traced, except that a failed request 0 removes the host from the connection manager.
		if (( com.getErrorCode() != 0 ) || ( com.getOutputObject() == null ))
		{		
			if (com.getErrorCode() != 0)
			{
				Trace.warn (  "Com request " + com.getRequest () + " Failed with error code:  " + com.getErrorCode () + ".");	
				if (com.getRequest() == 0)
				{
					iConnectionManager.instance().removeConnected( m_FullHost );
				}
			}
			if (com.getOutputObject() == null)
			{
				Trace.warn (  "Com request " + com.getRequest () + " Failed with no data returned." );	
			}
		}
		else
		{	
			switch (com.getRequest ())
			{	
				case ( 5 ):  // ISDMAPI_GET_HOST_INFO
				{
					Trace.traceAt(Trace.LEVEL_COM, "Response getHostInfo() - " + m_FullHost.getHost().getHostName() );
					
					PHostInfo hostInfo = 
						(PHostInfo) com.getOutputObject();

					m_FullHost.processHostInfo(hostInfo, com);
					break;
				}

				case ( 0 ):	// PING; answered by requesting the link status of all adapters
				{
					Trace.traceAt(Trace.LEVEL_COM, "Got Ping response for Host:  "  + m_FullHost.getHost().getHostName() + "." );
				    
				    // A ping reply is answered by posting a link status request for all adapters,
				    // in mode 0, with this object as the receiver.
				    Com comPing = new Com( this, 13, 0, ALL_ADAPTERS );
				    
				    getCOM().postRequest( comPing );

				    Trace.traceAt(Trace.LEVEL_COM, "Posted getLinkStatus() - " +  m_FullHost.getHost().getHostName() );
				    break;
				}

				default:
				{				
					Trace.warn("Unhandled Com Response!");
					break;
				}
			}			
		}
	}
	
////////////////////////////////////////////////////////////////////////

	public ixRPCThread getCOM()
	{
		return m_rpcThread;
	}

	
////////////////////////////////////////////////////////////////////////

	public void stop()
	{
		// Stops the RPC thread and drops the reference in both branches, so no requests can be
		// posted afterwards. Exceptions during shutdown are only traced.
		try
        {
			if ( m_rpcThread != null )
			{
				m_rpcThread.stop();
				m_rpcThread = null;
			}
			else
			{
				Trace.warn( "Invalid COM Thread!" );	
				m_rpcThread = null;
			}
			Trace.traceAt(Trace.LEVEL_TRACE, "***Stopping RPC/Com Thread and set to null, for host: " + getHost().getHostName() ); 
		}
        catch ( Exception e ) 
		{
			Trace.warn("Exception shutting down rpc thread may be okay, host: "+m_FullHost.m_Host.getHostName() + "\nException: " + e.getMessage() );
		}		
	}

	////////////////////////////////////////////////////////////////////////

	public void setAgentLoggingOptions( int AgentLoggingOptions )
	{
		// The setters only change the cached values. Nothing reaches the agent until
		// RPC_updateAgentConfig sends them.
		m_AgentLoggingOptions = AgentLoggingOptions;
	}
	public int getAgentLoggingOptions()
	{
		return m_AgentLoggingOptions;
	}
	public void setAgentAENSupportOptions( int AgentAENSupportOptions )
	{
		m_AgentAENSupportOptions = AgentAENSupportOptions;
	}
	public int getAgentAENSupportOptions()
	{
		return m_AgentAENSupportOptions;
	}

	public void setAgentAlarmNotifyClientOptions( int AgentAlarmNotifyClientOptions )
	{			
		m_AgentAlarmNotifyClientOptions = AgentAlarmNotifyClientOptions;
	}
	public int getAgentAlarmNotifyClientOptions()
	{
		return m_AgentAlarmNotifyClientOptions;
	}

	public void setAgentSWInitiatorSupportOptions( int AgentSWInitiatorSupportOptions )
	{			
		m_AgentSWInitiatorSupportOptions = AgentSWInitiatorSupportOptions;
	}
	public int getAgentSWInitiatorSupportOptions()
	{
		return m_AgentSWInitiatorSupportOptions;
	}

	public void setAgentTraceFilename( String AgentTraceFilename )
	{			
		m_AgentTraceFilename = AgentTraceFilename;
	}
	public String getAgentTraceFilename()
	{
		return m_AgentTraceFilename;
	}

	public void setIsdmapiTraceFilename( String IsdmapiTraceFilename )
	{			
		m_IsdmapiTraceFilename = IsdmapiTraceFilename;
	}
	public String getIsdmapiTraceFilename()
	{
		return m_IsdmapiTraceFilename;
	}

	public void setAgentLoggingLevel( int AgentLoggingLevel )
	{			
		m_AgentLoggingLevel = AgentLoggingLevel;
	}
	public int getAgentLoggingLevel()
	{
		return m_AgentLoggingLevel;
	}

	/**
	 * The ISDMAPI logging level is kept here, but it is not part of the request
	 * RPC_updateAgentConfig builds.
	 */
	public void setIsdmapiLoggingLevel( int IsdmapiLoggingLevel )
	{			
		m_IsdmapiLoggingLevel = IsdmapiLoggingLevel;
	}
	public int getIsdmapiLoggingLevel()
	{
		return m_IsdmapiLoggingLevel;
	}

	public void setiSDMAPILoggingOptions( int iSDMAPILoggingOptions )
	{			
		m_iSDMAPILoggingOptions = iSDMAPILoggingOptions;
	}
	public int getiSDMAPILoggingOptions()
	{
		return m_iSDMAPILoggingOptions;
	}

	/**
	 * No range check is done on these values before RPC_updateAgentConfig sends them.
	 */
	public void setAgentMaxLogFileSizeKB( int MaxAgentFileSizeKB )
	{			
		m_AgentMaxLogFileSizeKB = MaxAgentFileSizeKB;
	}
	public int getAgentMaxLogFileSizeKB()
	{
		return m_AgentMaxLogFileSizeKB;
	}

	public void setMaxIsdmapiFileSizeKB( int MaxIsdmapiFileSizeKB )
	{			
		m_MaxIsdmapiFileSizeKB = MaxIsdmapiFileSizeKB;
	}
	public int getMaxIsdmapiFileSizeKB()
	{
		return m_MaxIsdmapiFileSizeKB;
	}
	
}
