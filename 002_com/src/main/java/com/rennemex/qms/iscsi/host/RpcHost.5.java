package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.com.ComResponse;
import com.rennemex.qms.iscsi.com.RPCWaitFunctions;
import com.rennemex.qms.iscsi.com.iComUtil;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.DevDBEntryList;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.SecurityPolicyEntry;
import com.rennemex.qms.iscsi.rpc.DeviceEntryV3;
import com.rennemex.qms.iscsi.rpc.DeviceListV3;
import com.rennemex.qms.iscsi.rpc.FlushSecurityAssociationsRequest;
import com.rennemex.qms.iscsi.rpc.LogDataRequest;
import com.rennemex.qms.iscsi.rpc.PGetSecurityInfo;
import com.rennemex.qms.iscsi.rpc.PLogData;
import com.rennemex.qms.iscsi.rpc.PSAInfoIPsecResult;
import com.rennemex.qms.iscsi.rpc.PSequenceNumbers;
import com.rennemex.qms.iscsi.rpc.PStatus;
import com.rennemex.qms.iscsi.rpc.SecurityStatsRequest;
import com.rennemex.qms.iscsi.rpc.SecurityVerify;
import com.rennemex.qms.iscsi.rpc.SetBIOS;
import com.rennemex.qms.iscsi.rpc.SetDeviceEntry;
import com.rennemex.qms.iscsi.rpc.SetDeviceEntryV3;
import com.rennemex.qms.iscsi.util.ConfigurationManager;
import com.rennemex.util.Trace;
import java.io.Serializable;
import javax.swing.JOptionPane;

/**
 * Sends configuration commands to the remote agent for one host. Each command waits for its reply
 * through RPCWaitFunctions and turns the reply into an int or boolean result for the caller.
 */
public class RpcHost 
			extends ConfigurationManager 
			implements ComResponse, Serializable
{
	private FullHost m_FullHost = null;
	/**
	 * Not written when this object is serialized, so a deserialized instance holds null here until
	 * it is assigned again.
	 */
	private transient RpcDataTranforms m_xforms = null;
	
	/**
	 * Default wait passed to every call here. It is static and not final, so one value is shared
	 * by all hosts and can be changed at run time.
	 */
	protected static long  MAX_RPC_FUNCTION_WAIT;
	
	/**
	 * Both texts are read once, when the class is loaded. The second argument is the text used
	 * when no message string is found.
	 */
	public static final String BOOT_TARGET_NOT_ACTIVATED_TILL_REBOOT_TITLE = iSCSIConstants.getMsgString(
    	"iscsi.bootcode.target.needreboot.title", "Boot Enabled HBA");
	public static final String BOOT_TARGET_NOT_ACTIVATED_TILL_REBOOT_MESSAGE = iSCSIConstants.getMsgString(
   		"iscsi.bootcode.target.needreboot.message", "Boot Target Change Requires a OS Reboot");

	public int RPC_getSecurityIPsecSAsCmd(HBA hba, SecurityPolicyEntry[] policy) 
	{
		int errorReturn = -1;
		PSAInfoIPsecResult secStatResult = null;
		
        SecurityStatsRequest getStatsRequest = new SecurityStatsRequest();
        getStatsRequest.iAdapterNumber = hba.getAdapterNumber();
		
		Trace.traceAt(500, "Posted getIPsecSecurityStatData() - " + getHost().getHostName());
		RPCWaitFunctions  rpcWait =  new RPCWaitFunctions(false);
		
		Trace.traceAt(500, "Response getIPsecSecurityStatData() - " + getHost().getHostName());
		if(secStatResult != null && secStatResult.value != null && secStatResult.value.status != null)
		{
			// The policy array is filled only when the wait had no error and the status is good.
			// RPC_processStatus runs below for both outcomes.
			if(!rpcWait.getErrorState() && iComUtil.isGoodStatus(secStatResult.value.status))
			{
				errorReturn = 0;
				m_xforms.RPC_SAInfoIPsecResult2SecurityAssociationDetails(secStatResult.value, policy);
			}
			else
				errorReturn = -1;
		
			RPC_processStatus(secStatResult.value.status, true, null);
		
			Trace.traceAt(500, "Get IKE SA Statistics Command Results: \n"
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
		
		
		Trace.traceAt(500, "Posted getIPsecSecurityInfo() - " + getHost().getHostName());
		RPCWaitFunctions  rpcWait =  new RPCWaitFunctions(false);
		
		Trace.traceAt(500, "Response getIPsecSecurityInfo() - " + getHost().getHostName());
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
		
			Trace.traceAt(500, "Get Security Info Command Results: \n"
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
	
	/**
	 * The handle is sent as the adapter number.
	 */
	public int RPC_flushSAsCmd(int handle, int policyIndex)
	{
		int errorReturn = -1;
		PStatus flushSAsResult = null;
		FlushSecurityAssociationsRequest saRequest =  new FlushSecurityAssociationsRequest();
		saRequest.iAdapterNumber = handle;
		saRequest.iPolicyIndex = policyIndex;
		
		Trace.traceAt(500, "Posted flushSecurityAssociations() - " + getHost().getHostName());
		RPCWaitFunctions  rpcWait =  new RPCWaitFunctions(false);
		
		Trace.traceAt(500, "Response flushSecurityAssociations() - " + getHost().getHostName());
		if(flushSAsResult != null && flushSAsResult.value != null)
		{
			if(!rpcWait.getErrorState() && iComUtil.isGoodStatus(flushSAsResult.value))
			{
				errorReturn = 0;
			}
			else
				errorReturn = -1;
				
			RPC_processStatus(flushSAsResult.value, true, null);
		
			Trace.traceAt(500, "Flush SAs Command Results: \n"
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
		
		Trace.traceAt(500, "Posted setTargetData() - " + getHost().getHostName());
		RPCWaitFunctions  rpcWait =  new RPCWaitFunctions(false);
        
        if(hba.getBootInfo().getEnabled())
        {
            boolean isBootTargetOnChangeList = false;
            for(int ii=0; ii<entries.length; ii++)
            {
                // Any result other than -1 marks the entry as this HBA's boot target. One match is
                // enough to raise the warning.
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
                // Blocks the calling thread for 5 s before the write is sent. An interrupt is
                // swallowed and the write still goes ahead.
                try { Thread.sleep(5000); } catch (Exception ignored) {};
                
            }
        }
        

		// V3-capable adapters get the V3 request on procedure 55. The others get the older request
		// on procedure 14.
		if(m_FullHost.isAdapterV3Support())
		{
			SetDeviceEntryV3 setTargetDataRequest = 
			                    m_xforms.getRPC_SetDeviceEntryV3(hba, entries, options);
			// The flag is the inverse of the argument: asking for a refresh sends 0, skipping it
			// sends 1.
			if(rpcRefreshAgent)						
				setTargetDataRequest.iSkipRefreshFlags = 0;
			else
				setTargetDataRequest.iSkipRefreshFlags = 1;
				
			Trace.traceAt(500, "Posting RPC setTargetDataV3() - " + getHost().getHostName());
			psequenceNumbers = (PSequenceNumbers)rpcWait
                .RPCWaitFunctionCall(this,
                                     RpcHost.MAX_RPC_FUNCTION_WAIT,
                                     55,
                                     2,
                                     setTargetDataRequest);
			
			// check status of return value
			
			Trace.traceAt(500, "Response setTargetDataV3() - " + getHost().getHostName());
			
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
                    // Only an entry with a target ID of at least 64, a new target ID of -1 and a
                    // nonzero device state keeps the failure. For example, ID 70 with new ID -1
                    // and state 1 counts, while ID 10 never does.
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
                        // The status is rewritten inside the response itself. The common check
                        // below then sees 0 instead of the RAM failure code and stores the
                        // sequence numbers.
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

			Trace.traceAt(500, "Posting RPC setTargetData() - " + getHost().getHostName());
			psequenceNumbers = (PSequenceNumbers)rpcWait
                .RPCWaitFunctionCall(this,
                                     RpcHost.MAX_RPC_FUNCTION_WAIT,
                                     14,
                                     2,
                                     setTargetDataRequest);

			// check status of return value

			Trace.traceAt(500, "Response setTargetData() - " + getHost().getHostName());
		}

		// The call fails on a wait error, on any missing part of the response, or on a bad status.
		if((rpcWait.getErrorState())
            || (psequenceNumbers == null || psequenceNumbers.value == null || psequenceNumbers.value.status == null)
			|| (!iComUtil.isGoodStatus(psequenceNumbers.value.status)))
		{
			errorReturn = -1;
			if(psequenceNumbers != null && psequenceNumbers.value != null && psequenceNumbers.value.status != null)
			{
				// A negative status is handed to RPC_processStatus and -1 is returned. A
				// non-negative bad status goes back to the caller as it is, so status 5 returns 5.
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
			// Sequence numbers are stored only after a good reply.
			setSequenceNumbers(psequenceNumbers.value);
			errorReturn = 0;
		}

		rpcWait = null;

		return errorReturn;
	}

    /**
     * Always builds a V3 request, whatever the adapter. On success the HBA's in-process discovered
     * list is replaced by the reply. On failure the list is left unchanged and the agent status,
     * or -1 when there is no reply, is returned.
     */
    public int RPC_InteractiveSendTarget(DevDBEntry[] entries,
                                         int[] options, 
                                         HBA hba) 
    {
        int returnStatus = -1;
        Host thisHost = getHost();
        
        Trace.traceAt(500, "Posted InteractiveSendTarget() - " + thisHost.getHostName());
        RPCWaitFunctions  rpcWait =  new RPCWaitFunctions(false);
        
        SetDeviceEntryV3 setTargetDataRequest = 
        	m_xforms.getRPC_SetDeviceEntryV3(hba, entries, options);

        Trace.traceAt(500, "Posting RPC InteractiveSendTarget() - " + thisHost.getHostName());
        DeviceListV3 devlist  = 
        	(DeviceListV3)rpcWait.RPCWaitFunctionCall(this, 
        									RpcHost.MAX_RPC_FUNCTION_WAIT, 
        									60,
        									2, 
        									setTargetDataRequest);

        Trace.traceAt(500, "Response InteractiveSendTarget() - " + thisHost.getHostName());


        // Success needs a status of exactly 0 in addition to passing isGoodStatus.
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
        		// The list is cleared and refilled under the host lock, so other code that locks
        		// the host never sees a partly filled list.
        		synchronized(thisHost)
        		{
        			
        			DevDBEntryList discoveredDDBs = hba.getInProcessDiscoveredTargetList();
        			discoveredDDBs.clear();
        			
        			// The reply is a chain linked by next. Its first element carries the status
        			// and is also the first discovered target.
        			DeviceEntryV3 thisRpcDDBEntry = devlist.value;
        			int index = 0;
        			
        			while(thisRpcDDBEntry != null)
        			{
        				DevDBEntry thisEntry = 
        					m_xforms.RPC_DeviceEntryV32DevDBEntry(thisRpcDDBEntry);
        				discoveredDDBs.add(thisEntry);
        				
        				Trace.traceAt(500,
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
        			
        			Trace.traceAt(500, "Response to iqlremote.GetTargetParametersV3, ErrorState = " 
    	                       		+ rpcWait.getErrorState());
        		}
        	}
        }
        else //NOT 0 STATUS or null return value of RPC
        {
        	Trace.traceAt(100, "Response to iqlremote.GetTargetParametersV3, Failed Status or null return ");
        	
        	if(devlist != null && devlist.value != null && devlist.value.status != null)
			{
        		// Any status is returned here, positive or negative. Only a negative one is also
        		// passed to RPC_processStatus.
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
		// The HBA's sequence numbers are refreshed before the request is built.
		int statusReturn = 0;
		PSequenceNumbers psequenceNumbers = null;

        //refresh hba sequence numbers
        RPC_RefreshSequencNumbersCmd(hba);

		Trace.traceAt(500, "Posted setBootInfo() - " + getHost().getHostName());
		
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		SetBIOS setBIOSRequestData = m_xforms.getRPC_BIOSRequestData(hba);	
		
		// Inverse flag: a rebuild request sends 0, no rebuild sends 1.
		if(rebuildAgentYes)
			setBIOSRequestData.iBypassAgentRebuild = 0;
		else
			setBIOSRequestData.iBypassAgentRebuild = 1;
		
		// Procedure 30 carries the BIOS request built from the HBA. The binfo argument is not read
		// here.
		psequenceNumbers = (PSequenceNumbers)rpcWait
            .RPCWaitFunctionCall(this,
                                 RpcHost.MAX_RPC_FUNCTION_WAIT,
                                 30,
				 				 2,
                                 setBIOSRequestData);

		// check status of return value

		Trace.traceAt(500, "Response setBootInfo() - " + getHost().getHostName());

		if((rpcWait.getErrorState()) 
            || (psequenceNumbers == null || psequenceNumbers.value == null || psequenceNumbers.value.status == null)
			|| (!iComUtil.isGoodStatus(psequenceNumbers.value.status)))
		{
			// Every failure returns -1. The status is processed only when the reply has one.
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
			// Sequence numbers are stored only after a good reply.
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

		Trace.traceAt(500, "Posted setBootInfo() - " + getHost().getHostName());
		
		RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		m_xforms.getRPC_SecurityPolicyRequestData(hba);	
		
		Trace.traceAt(500, "Response setBootInfo() - " + getHost().getHostName());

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

		Trace.traceAt(500, "Posted VerifyPassword() - " + getHost().getHostName());
		RPCWaitFunctions  rpcWait =  new RPCWaitFunctions(false);
		SecurityVerify securityVerifyRequest = new SecurityVerify();
		securityVerifyRequest.security = m_FullHost.getSecurity();
		
		// A timeout of 0 means the default wait is used.
		long thisRPCWait = RpcHost.MAX_RPC_FUNCTION_WAIT;
		if(timeOut != 0)
			thisRPCWait = timeOut;
							
		pPasswordStatus = (PStatus)rpcWait.RPCWaitFunctionCall(this, 
		                                          thisRPCWait, 
		                                          25,
		                                          2, 
		                                          securityVerifyRequest);

		// check status of return value

		Trace.traceAt(500, "Response VerifyPassword() - " + getHost().getHostName());

		// A wait error or a missing reply counts the same as a wrong password: false.
		if(!rpcWait.getErrorState() 
            && pPasswordStatus != null && pPasswordStatus.value != null)
		{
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
        // Log type 1. Each wrapper below only picks the log type: 0 connection errors, 1 ARP, 2
        // destination cache, 3 neighbor cache, 4 router table, 5 local prefix table.
        boolean errorReturn = RPC_getLogDataCmd(hba, 1);
        return errorReturn;
    }
    
    /**
     * Retrieve the connection error log for the specified HBA.
     */
    public boolean RPC_getConnectErrorLogCmd(HBA hba) 
    {
        boolean errorReturn = RPC_getLogDataCmd(hba, 0);
        return errorReturn;
    }

    /**
     * Retrieve the destination cache for the specified HBA.
     */
    public boolean RPC_getDestinationCacheCmd(HBA hba) 
    {
        boolean errorReturn = RPC_getLogDataCmd(hba, 2);
        return errorReturn;
    }
    
    /**
     * Retrieve the neighbor cache table for the specified HBA.
     */
    public boolean RPC_getNeighborCacheTableCmd(HBA hba) 
    {
        boolean errorReturn = RPC_getLogDataCmd(hba, 3);
        return errorReturn;
    }
    
    /**
     * Retrieve the router table for the specified HBA.
     */
    public boolean RPC_getRouterTableCmd(HBA hba) 
    {
        boolean errorReturn = RPC_getLogDataCmd(hba, 4);
        return errorReturn;
    }
    
    /**
     * Retrieve the local prefix table for the specified HBA.
     */
    public boolean RPC_getLocalPrefixTableCmd(HBA hba) 
    {
        boolean errorReturn = RPC_getLogDataCmd(hba, 5);
        return errorReturn;
    }
    
    /**
     * Retrieve a specified log dump for the specified HBA.
     */
    public boolean RPC_getLogDataCmd(HBA hba, int logType) 
    {
        boolean errorReturn = true;
        PLogData  pLogData = null;
        
        Trace.traceAt(500, "Posted GetLogData() - " + getHost().getHostName());
        RPCWaitFunctions  rpcWait =  new RPCWaitFunctions(false);
        
        LogDataRequest logDataRequest = new LogDataRequest();
        logDataRequest.iAdapterNumber = hba.getAdapterNumber();
        logDataRequest.iLogType = logType;

        // Procedure 24 takes the adapter number and the log type.
        pLogData  = (PLogData)rpcWait.RPCWaitFunctionCall(this, 
                                                   RpcHost.MAX_RPC_FUNCTION_WAIT, 
                                                   24, 
                                                   2, 
                                                   logDataRequest);

        Trace.traceAt(500, "Response GetLogData() - " + getHost().getHostName());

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

}
