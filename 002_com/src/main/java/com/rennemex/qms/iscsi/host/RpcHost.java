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
import com.rennemex.qms.iscsi.util.Encryption;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.io.Serializable;
import java.net.InetAddress;

public class RpcHost extends ConfigurationManager
			implements ComResponse, Serializable {


	/******** Static Variables *****************************/	
	
	/** Timeouts for RPC function calls. */
	protected static long MAX_RPC_FUNCTION_WAIT;
	protected static long MAX_RPC_FW_UPDATE_WAIT;
	/**
	 * A fixed 25000 ms, not read from properties like the two timeouts above.
	 */
	protected static long STANDARD_RPC_FUNCTION_WAIT = 25000;

	/**
	 * Message lookups supply English fallbacks used when no localized string is found.
	 */
	public static final String BOOT_TARGET_NOT_ACTIVATED_TILL_REBOOT_TITLE = iSCSIConstants.getMsgString("iscsi.bootcode.target.needreboot.title", "Boot Enabled HBA");
	public static final String BOOT_TARGET_NOT_ACTIVATED_TILL_REBOOT_MESSAGE = iSCSIConstants.getMsgString("iscsi.bootcode.target.needreboot.message", "Boot Target Change Requires a OS Reboot");

	static {

	   	String acdefaultWait = "70";
	   	int idefaultWait = 70000;
	   	int idefaultFWUpdateWait = 150000;

		// Determine the maximum amount of time we will wait for a response from the RPC layer.
	    	try {
	    		// The property is read in seconds and stored in milliseconds, so the default "70"
	    		// becomes 70000. A missing, non-numeric or overflowing value falls back to the
	    		// same 70000 ms.
	    		MAX_RPC_FUNCTION_WAIT = Long.parseLong(Utilities.getProperty("iscsi.rpc.timeout", acdefaultWait)) * 1000;
	    	} catch (Exception e) {
	    		MAX_RPC_FUNCTION_WAIT = idefaultWait;
	    	}

	    	// Determine the maximum amount of time we will wait for a firmware update response from the RPC layer.
	    	try {
	    		// The default is derived from the millisecond constant: 150000 / 1000 gives "150",
	    		// which is multiplied back to 150000 ms. Keep both expressions in step if the
	    		// default changes.
	    		MAX_RPC_FW_UPDATE_WAIT = Long.parseLong(Utilities.getProperty(
				   "iscsi.rpc.fwupdate.timeout", String.valueOf(idefaultFWUpdateWait / 1000))) * 1000;
	    	} catch (Exception e) {
	    		MAX_RPC_FW_UPDATE_WAIT = idefaultFWUpdateWait;
	    	}
	}	

	    
	/** This is the Host that we are talking to */
	private FullHost m_FullHost 		= null;

	/** Enabled and Disabled log options. */
	private int m_AgentLoggingOptions = 0;
	private int m_iSDMAPILoggingOptions = 0;
	private int m_AgentAENSupportOptions = 0;
	private int m_AgentAlarmNotifyClientOptions = 0;
	private int m_AgentSWInitiatorSupportOptions = 0;

	private String m_AgentTraceFilename = "";
	private String m_IsdmapiTraceFilename = "";

	private int m_AgentLoggingLevel = 0;
	private int m_IsdmapiLoggingLevel = 0;
	private int m_AgentMaxLogFileSizeKB = 2000;
	private int m_MaxIsdmapiFileSizeKB = 2000;

	/** The COM handle for internal communications */ 
	protected transient ixRPCThread m_rpcThread = null;

	/**
	 * Transient fields are not serialized, so a deserialized instance has a null RPC thread,
	 * transforms and encryption until they are set again.
	 */
	private transient RpcDataTranforms m_xforms = null;

	protected InetAddress m_hostInetAddress = null;

	/** Indicate if the RPC Connection is active */
	protected boolean m_rpcConnectionActive = false;

	/** The Java Encryption class for encrypting and decrypting passwords */
	protected transient Encryption m_Encryption = null;

	// We keep a reference to the last diagnostics command issued for
	// use in cancelling it.  Cancelling synchronizes on whatever handle is found.
	private transient volatile RPCWaitFunctions m_LastRpcPingCommand = null;
	/**
	 * Ping and RW buffer handles are kept apart so cancelling a ping never reaches a buffer test.
	 */
	private transient volatile RPCWaitFunctions m_LastRpcRWBCommand = null;
	
	
	/** The operational and stored sequence numbers reported by the Agent. */
	protected int m_OperationalSequenceNumber = 0;
	protected int m_StoredSequenceNumber = 0;

	/** Variable for holding if the host is in the process of collecting
	 * all HBA information, i.e. in Getting Data state.
	 */
	protected volatile boolean m_GettingIscsiData = false;
	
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
                super();
                m_FullHost = fullHost;
                m_xforms = new RpcDataTranforms(this);
                m_Encryption = new Encryption();
        }

        public RpcHost(FullHost fullHost, InetAddress hostInetAddress) {
        	this(fullHost, hostInetAddress, false);
        }

	/**  Constructor.  First setup the key parameters for the host object.
	 * Then, unless simulating, establish a Com thread for internal
	 * communication and request information about the host.
	 *
	 */
        public RpcHost(FullHost fullHost, InetAddress hostInetAddress, boolean simul8) {
        	// The delegated constructor already sets the host, transforms and encryption; this one
        	// adds the address and, unless simulating, the RPC thread.
        	this(fullHost);
                m_FullHost = fullHost;
                m_hostInetAddress = hostInetAddress;

                // Simulation needs to NOT start the RPC com object
                if (!simul8) {
	                // Create the internal Com object thread.
	                m_rpcThread = new ixRPCThread(m_FullHost, m_hostInetAddress, 351502);
	 
	                // Get the more detailed host information.
	                RPC_getHostInfo();
                }
                Trace.traceAt(400, "In RpcHost");
	}

	public void RPC_getHostInfo() {
	 	// Create the Message Object
		Com com = new Com(this, 5, 2,  null);
		
		// The connection is marked active as soon as the request is queued, before any reply
		// arrives.
		m_rpcThread.postRequest(com);

		m_rpcConnectionActive = true;
	}

	public FullHost getFullHost() { return m_FullHost; }

	public Host getHost() { return m_FullHost.getHost(); }

	public RpcDataTranforms getRpcDataTranforms() { return m_xforms; }

	/**
	 * Shares the other host's RPC thread and transform object by reference. Logging levels, trace
	 * filenames, file sizes, the address, the encryption object and the connection flag are not
	 * taken over.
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
	
	public void setRpcConnectionActive(boolean rpcConnection) {
		m_rpcConnectionActive = rpcConnection;
		// Only a transition to inactive is traced.
		if (!rpcConnection) Trace.traceAt(500,"RPC Connection Has Been Set to Not Active - " + getHost().getHostName());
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
	 * SeqNum must be non-null; both stored and operational numbers are replaced together.
	 */
	public void setSequenceNumbers(SequenceNumbers SeqNum) {
		m_StoredSequenceNumber = SeqNum.iStoredSeqNum;
		m_OperationalSequenceNumber = SeqNum.iOpSeqNum;
	}

	
	/** This funciton will ping the host using the RPCInterface
	 * @return boolean - true if the RPC call reported an error - else false
	 */
	public boolean RPC_HostPingCmd() {
		// Inverted sense: true means failure. It is cleared only when the wait reports no error.
		boolean errorReturn = true;
		boolean goodRpcStat = false;
		int rpcPingCommand = 0;
		
		Trace.traceAt(500,"Posted RPC Ping() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 0, 2, null);
		Trace.traceAt(500,"Response RPC Ping() - " + getHost().getHostName());
				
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
		int errorReturn = -1;
		PPingTestResult diagPingResult = null;
		Trace.traceAt(500,"Posted diagnosticPing() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
		try {
			// Publish the wait handle before the blocking call so a cancel from another thread can
			// reach it. It is cleared after the call on every normal or caught-exception path.
			m_LastRpcPingCommand = rpcWait;
			DiagnosticsParameter pingDiagParm = m_xforms.getRPC_diagPingParms(hba, ipAddr, count, srcAddrID, packetSize);
			diagPingResult = (PPingTestResult) rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 21, 0, pingDiagParm);
			Trace.traceAt(500,"Response diagnosticPing() - " + getHost().getHostName());		

			if (diagPingResult != null && (diagPingResult.value != null) && (diagPingResult.value.status != null)) {
				// A non-null result is still treated as an error if the wait flagged one or the
				// agent status is bad. The status is processed either way.
				if (rpcWait.getErrorState() || !iComUtil.isGoodStatus(diagPingResult.value.status))
					errorReturn = -1;
				else
					errorReturn = diagPingResult.value.iPingStatus;
				
				RPC_processStatus(diagPingResult.value.status, true, null);
				Trace.traceAt(500, 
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
				errorReturn = 0;				
			}
			
			
			
		} catch (Exception e) {
			// An exception leaves the return value at its initial -1, and the handle is still
			// cleared below.
			Trace.warn("Error During Diagnostics Ping Command");
			e.printStackTrace();
		}
		
		
		rpcWait = null;
		m_LastRpcPingCommand = null;
		return errorReturn;
	}
	
	/**
	 * Cancel the last diagnostics ping command.
	 * @param hba
	 */
	public void RPC_CancelDiagPingOperationCmd(HBA hba) {
		// The field is volatile and read separately for the check and the lock. Cancel acts on
		// whatever handle is current and does nothing when no ping is in flight.
		if (m_LastRpcPingCommand != null) {
			synchronized (m_LastRpcPingCommand) {
				m_LastRpcPingCommand.cancelRPCCall();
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
		int errorReturn = -1;
		
		Trace.traceAt(500,"Posted ReadWrite Buffer Test - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
		try {
			m_LastRpcRWBCommand = rpcWait;
			DiagnosticsParameter RWBParm = m_xforms.getRPC_diagRWBParms(hba);
			RWBufferTestResultList pRWBresults = (RWBufferTestResultList) rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 29, 0, RWBParm);
			Trace.traceAt(500,"Response DiagnosticsRWBuffer() - " + getHost().getHostName());
			
			if (pRWBresults != null && pRWBresults.value != null && pRWBresults.value.status != null) {
				// The results list is stored only on success. The global diag status from
				// iReserved1 is written to the HBA whether the test passed or failed.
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
				Trace.traceAt(500, 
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
	 * Returns 0 on success or cancellation and -1 on error or exception, the same convention as
	 * the RW buffer test.
	 */
	public int RPC_LoopbackOperationCmd(HBA hba) {
		int errorReturn = -1;
		
		Trace.traceAt(500,"Posted ReadWrite Buffer Test - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
		try {
			// Loopback reuses the RW buffer slot, not a slot of its own. A loopback and an RW
			// buffer test running at once overwrite each other's handle, and whichever finishes
			// first clears it for both.
			m_LastRpcRWBCommand = rpcWait;
			DiagnosticsParameter LBParm = m_xforms.getRPC_diagLoopbackParms(hba);
			PLoopBackTestResult pLBresults = (PLoopBackTestResult) rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 28, 0, LBParm);
			Trace.traceAt(500,"Response DiagnosticsRWBuffer() - " + getHost().getHostName());
			
			if (pLBresults != null && pLBresults.value != null && pLBresults.value.status != null) {
				// Loopback results and loopback status are updated only on success. On failure the
				// HBA keeps whatever loopback data it held before.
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
				Trace.traceAt(500, 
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
	
	public void RPC_CancelDiagnostic(DiagnosticsParameter stopParameters, int diagnosticType) {
		Com com = new Com(this, diagnosticType, 3, stopParameters);
		// The cancel request is dropped silently when the connection is not active.
		if (m_rpcConnectionActive) m_rpcThread.backdoorRequest(com);
	}

	/**
	 * Reset an HBA.
	 * @param hba The HBA to reset.
	 * @param statusAfterAlarmOperation The host status to apply once the operation is complete
	 * @return boolean - true if there was an error
	 */
	public boolean RPC_ResetAdapterCmd(HBA hba, Operation statusAfterAlarmOperation) {
		// Every reset or restore overwrites this, including with null, which marks it as not set
		// for the status handling that follows.
		m_StatusAfterAlarmOperation = statusAfterAlarmOperation; // Check for Null to see if not set.

		
		boolean errorReturn = true;  // Assume failure first.
		PSequenceNumbers psequenceNumbers = null;
		
		Trace.traceAt(500,"Posted ResetAdapter() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
		ResetAdapterRequest resetAdapterRequest = m_xforms.getRPC_ResetAdapterRequest(hba);
		// When no request can be built, no RPC is sent and the method returns true. The HBA
		// operation state is not cleared on this path.
		if (resetAdapterRequest != null) {
			psequenceNumbers = (PSequenceNumbers) rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 22, 2, resetAdapterRequest);
			Trace.traceAt(500,"Response ResetAdapter() - " + getHost().getHostName());
			
			// One test covers the wait error, every null in the result chain and a bad agent
			// status. The status is processed only when it exists.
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
		m_StatusAfterAlarmOperation = statusAfterAlarmOperation; // Check for Null to see if not set.
		
		// Stays -1 when the request cannot be built or the reply is empty. A bad agent reply
		// returns its iStatus instead.
		int errorReturn = -1;  // Assume failure first.
		PSequenceNumbers psequenceNumbers = null;
		
		Trace.traceAt(500,"Posted ResetAdapter() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
		RestoreDefaultRequest restoreAdapterDefaultRequest = m_xforms.getRPC_RestoreDefaultRequest(hba, restoreRegionMask, restoreDetailMask, restoreDetailMask2, version);
		if (restoreAdapterDefaultRequest != null) {
			psequenceNumbers = (PSequenceNumbers) rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 44, 2, restoreAdapterDefaultRequest);
			Trace.traceAt(500,"Response ResetAdapter() - " + getHost().getHostName());
			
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
	 * Forwards to the full overload with the trailing arguments fixed at null, true, false, true.
	 */
	public boolean RPC_SaveAllHBAOperationCmd(HBA hba, boolean setiSCSIDefault) {
		return RPC_SaveAllHBAOperationCmd(hba, setiSCSIDefault, null, true, false, true);
	}
	
}
