package com.rennemex.qms.iscsi.host;
import com.rennemex.qms.iscsi.com.ComResponse;
import com.rennemex.qms.iscsi.com.RPCWaitFunctions;
import com.rennemex.qms.iscsi.com.iComUtil;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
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
import com.rennemex.qms.iscsi.rpc.PSequenceNumbers;
import com.rennemex.qms.iscsi.rpc.PStatus;
import com.rennemex.qms.iscsi.rpc.SecurityPolicyList;
import com.rennemex.qms.iscsi.rpc.SecurityStatsRequest;
import com.rennemex.qms.iscsi.rpc.StatisticsRequest;
import com.rennemex.qms.iscsi.rpc.TargetParametersRequest;
import com.rennemex.qms.iscsi.util.ByteArrayToFile;
import com.rennemex.qms.iscsi.util.ConfigurationManager;
import com.rennemex.util.Trace;

/**
 * The RpcHost class is a specialized class that proves encapsulation to remote
 * iSCSI host. The RpcHost class only handles those calls that are made to the rpc
 * interface of the iSCSI host
 */
public class RpcHost 
	extends ConfigurationManager
	implements ComResponse, 
				java.io.Serializable 
{	
	/**
	 * Static and shared by every instance; it is the wait for every call here except a V3
	 * target-parameter call given a positive timeout.
	 */
	protected static long MAX_RPC_FUNCTION_WAIT;
	
	//Reference Pointers
	private FullHost m_FullHost = null;
	/**
	 * Transient, so this is null after deserialization until reassigned, and every conversion
	 * through it would fail.
	 */
	private transient RpcDataTranforms m_xforms = null;
	
	 
		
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
		// Inverted sense: true means failure, and it only becomes false once entry has been
		// overwritten with the reply.
		boolean										errorReturn = true;
		PSequenceNumbers							psequenceNumbers = null;
		TargetParametersRequest	tparmRequest = new TargetParametersRequest();		
		tparmRequest.iAdapterNumber		= hbaNumber;
		tparmRequest.iTargetID			= targetID;
		tparmRequest.iMode				= parmMode;
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
		// Only the V3 branch uses this timeout; the older branch always waits
		// MAX_RPC_FUNCTION_WAIT whatever the caller passed.
		if (timeOutValue <= 0)
			timeOutValue = MAX_RPC_FUNCTION_WAIT;
		
		if (m_FullHost.isAdapterV3Support())
		{
			Trace.traceAt(500, "*****Posting iqlremote.GetTargetParametersV3, mode = "+parmMode);
			DeviceListV3 devlist = (DeviceListV3)(rpcWait.RPCWaitFunctionCall(this, timeOutValue, 
												48, 2, tparmRequest));
			// All four checks must pass (reply present, payload present, no wait error, good
			// status); otherwise entry is left untouched and true is returned.
			if ((devlist != null) && (devlist.value != null) &&
				(!rpcWait.getErrorState()) && (iComUtil.isGoodStatus(devlist.value.status)))
			{
				// With a null thisHost a good V3 reply is discarded, entry is not updated and the
				// method still reports failure.
				if (thisHost != null)
				{
					// Conversion and copy run under the Host's monitor so code synchronized on the
					// same Host never sees a half-copied entry.
					synchronized (thisHost)
					{
						DevDBEntry entry2 = m_xforms.RPC_DeviceEntryV32DevDBEntry(devlist.value);
						// entry is filled in place, so the caller's reference stays valid; entry
						// must be non-null.
						entry.copy(entry2);
						errorReturn = false;
						Trace.traceAt(500, "Response to iqlremote.GetTargetParametersV3, ErrorState = " + rpcWait.getErrorState());
					}
				}
			}else
				Trace.traceAt(100, "Response to iqlremote.GetTargetParametersV3, Failed Status or null return ");
		} else
		{	
			Trace.traceAt(500, "*****Posting iqlremote.GetTargetParameters, mode = "+parmMode);
			DeviceList devlist = (DeviceList)(rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 
												12, 2, tparmRequest));
			if ((devlist != null) && (devlist.value != null) &&
				(!rpcWait.getErrorState()) && (iComUtil.isGoodStatus(devlist.value.status)))
			{
				DevDBEntry entry2 = m_xforms.RPC_DeviceEntry2DevDBEntry(devlist.value);
				entry.copy(entry2);
				errorReturn = false;
				Trace.traceAt(500, "Response to iqlremote.GetTargetParameters, ErrorState = " + rpcWait.getErrorState());
			}else
				Trace.traceAt(100, "Response to iqlremote.GetTargetParameters, Failed Status or null return ");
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
								  
		// V3 adapters return the dump as a chunked file of type 5; older adapters send the whole
		// record in one buffer.
		if (m_FullHost.isAdapterV3Support()) {
			int	fileType	= 5;
			errorReturn = RPC_getFWFilesCmd(adapterNumber, fileName, fileType);
		} else {
			errorReturn = RPC_getCrashRecordCmdOld(adapterNumber, fileName);
		}
		return errorReturn;
	}

	/**
	 * Returns 0 after writing every chunk to fileName, -1 on a wait error, null reply or bad
	 * status, or the device's nonzero code when the status was good but not 0, in which case no
	 * file is written.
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
		Trace.traceAt(500, "Posted GetFWDump() - "+getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);

		returnData = (PChunkedFileV3)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 
											53, 1, dumpRequest);
		Trace.traceAt(500, "Response GetFWDump() - "+getHost().getHostName());
		// status must be non-null because RPC_processStatus and the trace below read it on both
		// the good and bad paths.
		if ((returnData != null) && (returnData.value != null) && (returnData.value.status != null))
		{
			if ((!rpcWait.getErrorState()) && (iComUtil.isGoodStatus(returnData.value.status)))
			{
				if (returnData.value.status.iStatus == 0)
				{
					errorReturn = 0;
					firstChunk = returnData.value;
					thisChunk = firstChunk;
					ByteArray2file = new ByteArrayToFile();
					
					// Loop count comes from the first chunk's header; later chunks are followed
					// through next, not re-read for a count.
					int chunkSize = returnData.value.iChunkSize;
					int numChunks = returnData.value.iNumberOfChunks;
					boolean	appendData = false;
					long fileSize = 0;
					for (int ii=0; ii < numChunks; ii++)
					{
						// If the chain ends early the loop stops, errorReturn stays 0 and the file
						// holds only the chunks received.
						if (thisChunk == null)
						{
							Trace.warn("RPC_getCrashRecordCmdV3 - END OF Structure Before Expected number of chunks");
							break;
						}

						// The first chunk overwrites any existing file and every later chunk
						// appends, so a repeat call replaces an earlier dump instead of extending
						// it.
						if (ii > 0) appendData = true;

						ByteArray2file.setDataSize(thisChunk.iChunkSize);
						ByteArray2file.saveByteBuffer(fileName, appendData, thisChunk.data);
						
						Trace.traceAt(500,"Get FW File Command Results: \n" +
										  "  iAdapterNumber:   " + thisChunk.iAdapterNumber + "\n" +
										  "  iFileType:        " + thisChunk.iFileType + "\n" +
										  "  iCurrentChunk:    " + thisChunk.iCurrentChunk + "\n" +
										  "  chunkSize:        " + thisChunk.iChunkSize + "\n" +
										  "  numChunks:        " + thisChunk.iNumberOfChunks + "\n" +
										  "  iSequenceNumber:  " + thisChunk.iSequenceNumber + "\n" +
										  "  Status:           " + thisChunk.status.iStatus + "\n" +
										  "  acStatus:         " + new String(thisChunk.status.acStatus).trim() + "\n");
						// Sums each chunk's own size, so a short last chunk counts at its real
						// length: chunks of 4096, 4096 and 100 give 8292.
						fileSize += thisChunk.iChunkSize;
						thisChunk = thisChunk.next;
					}
					Trace.traceAt(500,"Reset Get Crash Record Command Results: \n" +
								  "  iAdapterNumber:   " + firstChunk.iAdapterNumber + "\n" +
								  "  iFileType:        " + firstChunk.iFileType + "\n" +
								  "  numChunks:        " + firstChunk.iNumberOfChunks + "\n" +
								  "  total file size:  " + fileSize + "\n" +
								  "  Status:           " + firstChunk.status.iStatus + "\n" +
								  "  acStatus:         " + new String(firstChunk.status.acStatus).trim() + "\n");
				}
				else
				{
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

			// Reached for both outcomes; a good-but-nonzero status has already been reset to 0
			// here, while the caller still receives the original code.
			RPC_processStatus(returnData.value.status, true, null);

			Trace.traceAt(500,"Reset Get Crash Record Command Results: \n" +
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

	/**
	 * Single-buffer form: 0 after saving the file, -1 on a wait error, null reply or bad status,
	 * and 536871029 passed straight through with no file written.
	 */
	public int RPC_getCrashRecordCmdOld(int adapterNumber, String fileName)
	{
		int		errorReturn = -1;
		PFile	returnData = null;

		Trace.traceAt(500, "Posted GetCrashRecord() - "+getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
		returnData = (PFile)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 			
											16, 1, new Integer(adapterNumber));
		Trace.traceAt(500, "Response GetCrashRecord() - "+getHost().getHostName());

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
					errorReturn = 0;
					ByteArrayToFile ByteArray2file = new ByteArrayToFile();
					// The size comes from the reply's iFileSize field, not from the length of the
					// data array.
					ByteArray2file.setDataSize(returnData.value.iFileSize);
					ByteArray2file.saveByteBuffer(fileName, returnData.value.data);
				}
			}
			else
			{
				errorReturn = -1;
			}

			RPC_processStatus(returnData.value.status, true, null);

			Trace.traceAt(500,"Reset Get Crash Record Command Results: \n" +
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
		// Inverted sense: true means failure.
		boolean				errorReturn = true;
		PStatus 			returnStatus = null;
		StatisticsRequest	getStatsRequest = new StatisticsRequest();
		getStatsRequest.iAdapterNumber = hba.getAdapterNumber();
		// Narrowing to short wraps values above 32767, e.g. port 40000 is sent as -25536.
		getStatsRequest.wTargetID = (short)portNum;

		Trace.traceAt(500, "Posted resetStatData() - "+getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		returnStatus = (PStatus)(rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 
									8, 2, getStatsRequest));
		Trace.traceAt(500, "Response resetStatData() - "+getHost().getHostName());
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

			// Status is processed even when the reset failed, so failures reach the same status
			// handling as successes.
			RPC_processStatus(returnStatus.value, true, null);

			Trace.traceAt(500,"Reset iSCSI Counters Command Results: \n" +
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
		// Starts as false but every failing path sets it to true; bootInfo is only filled on
		// success.
		boolean errorReturn = false;
		PBIOSEntry BootInfoReturned = null;

		int iAdapterNumber = hba.getAdapterNumber();

		Trace.traceAt(500, "Posted getBIOSData() - "+getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		BootInfoReturned = (PBIOSEntry)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 
						 			27, 2, new Integer(iAdapterNumber));
		Trace.traceAt(500, "Response getBIOSData() - "+getHost().getHostName());
		if ((BootInfoReturned != null) && (BootInfoReturned.value != null) && (BootInfoReturned.value.status != null))
		{
			if ((!rpcWait.getErrorState()) && (iComUtil.isGoodStatus(BootInfoReturned.value.status)))
			{
				errorReturn = false;
				// Boot data is copied into the caller's bootInfo only when both the wait and the
				// device status are good.
				processBootInfoData(BootInfoReturned.value, bootInfo);
			}
			else
			{
				errorReturn = true;
			}

			RPC_processStatus(BootInfoReturned.value.status, true, null);

			Trace.traceAt(500,"Get iSCSI Statistics Command Results: \n" +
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

		Trace.traceAt(500, "Posted getBIOSData() - "+getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		Trace.traceAt(500, "Response getBIOSData() - "+getHost().getHostName());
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

			Trace.traceAt(500,"Get Security Policies Command Results: \n" +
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
		// Inverted sense: true means failure; iStats is only written on success.
		boolean				errorReturn = true;
		PSTATEntry			iscsiStatResult = null;
		StatisticsRequest	getStatsRequest = new StatisticsRequest();
		getStatsRequest.iAdapterNumber = hba.getAdapterNumber();
		// Statistics are requested with target ID 0 for the whole adapter entry, unlike the reset
		// call, which sends the caller's port number.
		getStatsRequest.wTargetID = 0;

		Trace.traceAt(500, "Posted getStatData() - "+getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		iscsiStatResult = (PSTATEntry)(rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 
									7, 2, getStatsRequest));
		Trace.traceAt(500, "Response getStatData() - "+getHost().getHostName());
		if ((iscsiStatResult != null) && (iscsiStatResult.value != null) && (iscsiStatResult.value.status != null))
		{
			if ((!rpcWait.getErrorState()) && (iComUtil.isGoodStatus(iscsiStatResult.value.status)))
			{
				errorReturn = false;
				// iStats is filled only on a good status; on failure it keeps whatever the caller
				// passed in.
				processISCSIStatsData(iscsiStatResult.value, iStats);
			}
			else
			{
				errorReturn = true;
			}

			RPC_processStatus(iscsiStatResult.value.status, true, null);

			Trace.traceAt(500,"Get iSCSI Statistics Command Results: \n" +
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
		
		Trace.traceAt(500, "Posted getGenSecurityStatData() - "+getHost().getHostName());
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
		Trace.traceAt(500, "Response getGenSecurityStatData() - "+getHost().getHostName());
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

			Trace.traceAt(500,"Get Sec Statistics Command Results: \n" +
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

}
