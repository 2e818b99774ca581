package com.rennemex.qms.iscsi.host;
import com.rennemex.qms.iscsi.com.ComResponse;
import com.rennemex.qms.iscsi.com.RPCWaitFunctions;
import com.rennemex.qms.iscsi.com.iComUtil;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.SourceAddressList;
import com.rennemex.qms.iscsi.model.VPDInfo;
import com.rennemex.qms.iscsi.model.iSCSIStats;
import com.rennemex.qms.iscsi.rpc.AdapterList;
import com.rennemex.qms.iscsi.rpc.AdapterListV2;
import com.rennemex.qms.iscsi.rpc.AdapterListV3;
import com.rennemex.qms.iscsi.rpc.AdapterListV4;
import com.rennemex.qms.iscsi.rpc.AgentConfig;
import com.rennemex.qms.iscsi.rpc.AgentUpdateConfigRequest;
import com.rennemex.qms.iscsi.rpc.PAgentConfig;
import com.rennemex.qms.iscsi.rpc.PSTATEntryExtended;
import com.rennemex.qms.iscsi.rpc.PSTATEntryExtendedV3;
import com.rennemex.qms.iscsi.rpc.PSequenceNumbers;
import com.rennemex.qms.iscsi.rpc.PVPDEntry;
import com.rennemex.qms.iscsi.rpc.Security;
import com.rennemex.qms.iscsi.rpc.SetCHAP;
import com.rennemex.qms.iscsi.rpc.SrcAddressEntry;
import com.rennemex.qms.iscsi.rpc.SrcAddressList;
import com.rennemex.qms.iscsi.rpc.StatisticsRequest;
import com.rennemex.qms.iscsi.util.ConfigurationManager;
import com.rennemex.util.Trace;
import java.io.Serializable;

// The RPC (Remote Procedure Call) processing code for the Host Object
public class RpcHost extends ConfigurationManager implements ComResponse, Serializable {

	/**
	 * These fields cache the agent configuration: processAgentConfig fills them from the agent,
	 * and RPC_updateAgentConfig sends them back through the getters.
	 */
	private int m_AgentLoggingOptions = 0;
	private int m_iSDMAPILoggingOptions = 0;
	private int m_AgentAENSupportOptions = 0;
	private int m_AgentAlarmNotifyClientOptions = 0;
	private int m_AgentSWInitiatorSupportOptions = 0;
	private String m_AgentTraceFilename = "";
	private String m_IsdmapiTraceFilename = "";
	private int m_AgentLoggingLevel = 0;
	/**
	 * Both size limits stay at 2000 KB until processAgentConfig overwrites them with the agent's
	 * values.
	 */
	private int m_AgentMaxLogFileSizeKB = 2000;
	private int m_MaxIsdmapiFileSizeKB = 2000;

	// *****************************************************************************************
	// Timeout Period for Host RPC Functions on Clients
	// *****************************************************************************************
	protected static long MAX_RPC_FUNCTION_WAIT;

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
		// Starts as true so that any path which does not reach processSrcAddressList reports an
		// error.
		boolean errorReturn = true;
		SrcAddressList pSrcAddressList = null;

		Trace.traceAt(500, "Posted getAgentConfig() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		pSrcAddressList = (SrcAddressList)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 61, 2, new Integer(iAdapterNumber_));
		Trace.traceAt(500, "Response getAgentConfig() - " + getHost().getHostName());

		// The reply is used only when the wait reported no error and every link of
		// pSrcAddressList.value.status is non-null with a good status; the && order stops at the
		// first null, so no link is dereferenced early.
		if ((!rpcWait.getErrorState()) &&
			(pSrcAddressList != null) && (pSrcAddressList.value != null) && (pSrcAddressList.value.status != null) &&
			(iComUtil.isGoodStatus(pSrcAddressList.value.status))) {
			errorReturn = processSrcAddressList(pSrcAddressList);
		} else {
			// Only a reply that carries a status is passed to RPC_processStatus as an agent-side
			// error; a timeout or an empty reply is just logged.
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

		// Only the software initiator HBA is refreshed; when the host has none, the reply is
		// dropped and false is still returned.
		HBA thisHBA = getHost().getSwInitiatorHBA();
		if (thisHBA != null) {
			SourceAddressList thisSourceAddrList = thisHBA.getSourceAddrList();
			// The list is cleared before the null check, so a null list_ leaves the HBA with an
			// empty list rather than stale entries.
			thisSourceAddrList.clear();
			if (list_ != null) {
				// value is the head of a singly linked list followed through next; a null head
				// adds no entries.
				for (thisEntry = list_.value; thisEntry != null; thisEntry = thisEntry.next) {
					IPAddr thisIP = new IPAddr();
					thisIP.setAddress(thisEntry.IPSourceIPAddress.wIPAddress);
					thisIP.setType(thisEntry.IPSourceIPAddress.wType);
					// Each address is stored under the scope ID of its own entry.
					thisSourceAddrList.add(thisEntry.iScopeID, thisIP);
				}
			}
		}

		// Always false; this method has no error path of its own.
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

		Trace.traceAt(500, "Posted getAgentConfig() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		pAgentConfig = (PAgentConfig)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 49, 2, null);
		Trace.traceAt(500, "Response getAgentConfig() - " + getHost().getHostName());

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

		// thisAgentConfig_ must be non-null; RPC_getAgentConfig passes it only after checking
		// value != null.
		m_AgentAENSupportOptions = thisAgentConfig_.iAENOptions;
		m_AgentLoggingOptions = thisAgentConfig_.iAgentLoggingOptions;
		m_AgentAlarmNotifyClientOptions = thisAgentConfig_.iAlarmOptions;
		m_iSDMAPILoggingOptions = thisAgentConfig_.iIsdmapiLoggingOptions;
		m_AgentSWInitiatorSupportOptions = thisAgentConfig_.iSWInitiatorOptions;
		// The name comes from a fixed-size char array, and trim() drops every leading and trailing
		// char <= U+0020, NUL included, so {'l','o','g','\0','\0'} becomes "log".
		m_AgentTraceFilename = new String(thisAgentConfig_.acAgentTraceFilename).trim();
		m_IsdmapiTraceFilename = new String(thisAgentConfig_.acIsdmapiTraceFilename).trim();
		m_AgentLoggingLevel = thisAgentConfig_.iAgentLoggingLevel;
		// Replaces the 2000 KB default with whatever size the agent reports.
		m_AgentMaxLogFileSizeKB = thisAgentConfig_.iMaxAgentFileSizeKB;
		m_MaxIsdmapiFileSizeKB = thisAgentConfig_.iMaxIsdmapiFileSizeKB;

		// Always false; a good status has already been checked by the caller.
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
			// An agent without this API gets no request, and the caller sees true, the error
			// value.
			return errorReturn;
		}

		agentConfigRequest = new AgentUpdateConfigRequest();

		// A Security object is created when none exists, so the request is never sent with a null
		// security field.
		if (getFullHost().getSecurity() == null) {
			getFullHost().setSecurity(new Security());
		}

		getFullHost().setSavedHostSecurityString("config");
		agentConfigRequest.security = getFullHost().getSecurity();

		// Refresh Sequence Numbers to prevent sequence error
		RPC_RefreshSequencNumbersCmd(null);
		// Read only after the refresh above; swapping the two steps would send the sequence number
		// held before the refresh.
		agentConfigRequest.iSequenceNumber = getStoredSequenceNumber();

		// Set the Agent Configurable parameters *******************************************************************

		agentConfigRequest.AgentConfig.iAENOptions = getAgentAENSupportOptions();
		agentConfigRequest.AgentConfig.iAgentLoggingOptions = getAgentLoggingOptions();
		agentConfigRequest.AgentConfig.iAlarmOptions = getAgentAlarmNotifyClientOptions();
		agentConfigRequest.AgentConfig.iIsdmapiLoggingOptions = getiSDMAPILoggingOptions();
		agentConfigRequest.AgentConfig.iSWInitiatorOptions = getAgentSWInitiatorSupportOptions();
		// The name is copied from index 0 of the fixed array; its length must not exceed the
		// array's length, or System.arraycopy throws IndexOutOfBoundsException.
		System.arraycopy(getAgentTraceFilename().toCharArray(), 0,
			agentConfigRequest.AgentConfig.acAgentTraceFilename, 0, getAgentTraceFilename().length());
		System.arraycopy(getIsdmapiTraceFilename().toCharArray(), 0,
			agentConfigRequest.AgentConfig.acIsdmapiTraceFilename, 0, getIsdmapiTraceFilename().length());
		agentConfigRequest.AgentConfig.iAgentLoggingLevel = getAgentLoggingLevel();
		agentConfigRequest.AgentConfig.iMaxAgentFileSizeKB = getAgentMaxLogFileSizeKB();
		agentConfigRequest.AgentConfig.iMaxIsdmapiFileSizeKB = getMaxIsdmapiFileSizeKB();

		// Send the information to the Agent *******************

		Trace.traceAt(500, "Posted RPC_updateAgentConfig() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// The reply carries sequence numbers, but unlike RPC_setCHAPTable this method does not
		// store them.
		psequenceNumbers = (PSequenceNumbers)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 50, 2, agentConfigRequest);
		Trace.traceAt(500, "Response RPC_updateAgentConfig() - " + getHost().getHostName());

		// This is the reverse of the success test in the other commands: any wait error, null link
		// or bad status counts as failure.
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

		Trace.traceAt(500, "Posted getAdapters() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		AdapterList remoteAdapterList = (AdapterList)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 6, 1, new Integer(iAdapterNumber_));

		Trace.traceAt(500, "Response getAdapters() - " + getHost().getHostName());

		// When the wait fails, neither processor runs and errorReturn stays true.
		if (!rpcWait.getErrorState()) {
			// A negative adapter number asks for the whole list; zero or more selects one adapter.
			if (iAdapterNumber_ < 0) {
				errorReturn = processAdapterList(remoteAdapterList, rpcWait.getOutputComObject(), rpcReturnStatus_);
			} else {
				errorReturn = processAnAdapter(remoteAdapterList, rpcWait.getOutputComObject(), rpcReturnStatus_);
			}
		}

		rpcWait = null;
		// The result is ORed with the status flag, so an error already in rpcReturnStatus_ wins.
		// If the processor returns false but the flag is already true, true is returned. Writing
		// it back keeps the flag and the return value equal.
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

		Trace.traceAt(500, "Posted getAdaptersv2() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// This follows the same dispatch and error merge as RPC_getAllAdaptersCmd, using the V2
		// list and processors.
		AdapterListV2 remoteAdapterList = (AdapterListV2)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 35, 1, new Integer(iAdapterNumber_));

		Trace.traceAt(500, "Response getAdaptersv2() - " + getHost().getHostName());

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

		Trace.traceAt(500, "Posted getAdaptersv3() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// This follows the same dispatch and error merge as RPC_getAllAdaptersCmd, using the V3
		// list and processors.
		AdapterListV3 remoteAdapterList = (AdapterListV3)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 46, 1, new Integer(iAdapterNumber_));

		Trace.traceAt(500, "Response getAdaptersv3() - " + getHost().getHostName());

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

		Trace.traceAt(500, "Posted getAdaptersv4() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// This follows the same dispatch and error merge as RPC_getAllAdaptersCmd, using the V4
		// list and processors.
		AdapterListV4 remoteAdapterList = (AdapterListV4)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 43, 1, new Integer(iAdapterNumber_));

		Trace.traceAt(500, "Response getAdaptersv4() - " + getHost().getHostName());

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

		Trace.traceAt(500, "Posted setCHAPTable() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		// Construct the Data Structure *******************************************************************
		FullHost fhost = hba_.getHost().getFullHost();
		// hba_ and its host must be non-null. The SetCHAP structure is built by the RPC host of
		// hba_'s own host, while the call itself goes out through this object.
		SetCHAP setCHAP = fhost.getRpcHost().getRpcDataTranforms().getRPC_SetCHAP(hba_);
		// Send the information to the Agent *******************
		psequenceNumbers = (PSequenceNumbers)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 17, 2, setCHAP);
		Trace.traceAt(500, "Response setCHAPTable() - " + getHost().getHostName());

		if ((!rpcWait.getErrorState()) &&
			(psequenceNumbers != null) && (psequenceNumbers.value != null) && (psequenceNumbers.value.status != null) &&
			(iComUtil.isGoodStatus(psequenceNumbers.value.status))) {
			// The sequence numbers returned by the agent are stored so the next command sends
			// current values.
			setSequenceNumbers(psequenceNumbers.value);
			statusReturn = 0; // Success
		} else {
			if ((psequenceNumbers != null) && (psequenceNumbers.value != null) && (psequenceNumbers.value.status != null)) {
				// This is an error occurring on the agent *****************************************************
				RPC_processStatus(psequenceNumbers.value.status, true, null);
			} else {
				Trace.warn("Null value return from the Save CHAP Table");
			}

			// Agent errors, timeouts and empty replies all give -1.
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

		Trace.traceAt(500, "Posted getVPDCmd() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		PVPDEntry remoteVPDEntry = (PVPDEntry)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 31, 1, new Integer(iAdapterNumber_));
		Trace.traceAt(500, "Response getVPDCmd() - " + getHost().getHostName());

		if (!rpcWait.getErrorState()) {
			// With a null host_, no VPD is processed and errorReturn stays true.
			if (host_ != null) {
				// Processing runs under host_'s monitor, so it cannot interleave with other code
				// that synchronizes on the same host object.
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

		Trace.traceAt(500, "Posted getExtendedStatsCmd() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		PSTATEntryExtended remoteStatsEntry = (PSTATEntryExtended)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 33, 1, getStatsRequest);
		Trace.traceAt(500, "Response getExtendedStatsCmd() - " + getHost().getHostName());

		if (!rpcWait.getErrorState()) {
			if (host_ != null) {
				// Processing runs under host_'s monitor, as in RPC_getVPDCmd; with a null host_
				// the result stays true.
				synchronized (host_) {
					errorReturn = processExtendedStats(remoteStatsEntry, statsData_, rpcWait.getOutputComObject(), rpcReturnStatus_);
				}
			}
		}

		rpcWait = null;
		// This uses the same error merge as the adapter commands: an error already recorded in
		// rpcReturnStatus_ is kept.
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

		Trace.traceAt(500, "Posted getExtendedStatsV3Cmd() - " + getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		PSTATEntryExtendedV3 remoteStatsEntry = (PSTATEntryExtendedV3)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 58, 1, getStatsRequest);
		Trace.traceAt(500, "Response getExtendedStatsV3Cmd() - " + getHost().getHostName());

		if (!rpcWait.getErrorState()) {
			if (host_ != null) {
				synchronized (host_) {
					// This has the same locking and null host_ handling as
					// RPC_getExtendedStatsCmd, using the V3 statistics entry.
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
}
