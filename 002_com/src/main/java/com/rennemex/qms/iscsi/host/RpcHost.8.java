package com.rennemex.qms.iscsi.host;
import com.rennemex.qms.iscsi.com.Com;
import com.rennemex.qms.iscsi.com.ComResponse;
import com.rennemex.qms.iscsi.com.iComUtil;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.rpc.AdapterEntry;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV2;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV3;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV4;
import com.rennemex.qms.iscsi.rpc.AdapterList;
import com.rennemex.qms.iscsi.rpc.AdapterListV2;
import com.rennemex.qms.iscsi.rpc.AdapterListV3;
import com.rennemex.qms.iscsi.rpc.AdapterListV4;
import com.rennemex.qms.iscsi.rpc.DeviceEntry;
import com.rennemex.qms.iscsi.util.ConfigurationManager;
import com.rennemex.util.Trace;
import java.io.Serializable;

/**
 * Applies adapter-list replies from a remote host to this host's configuration model. There is one
 * method per reply version, V1 to V4, and each keeps the same flow.
 */
public class RpcHost extends ConfigurationManager implements ComResponse, Serializable {
    private FullHost m_FullHost = null;
    /**
     * Transient, so it is not serialized with the host; after deserialization it is null until
     * assigned again.
     */
    private transient RpcDataTranforms m_xforms = null;
    
//------------------------------------------------------------
    public boolean processAdapterList (AdapterList remoteAdapterList, Com com, HostRpcReturnStatus rpcReturnStatus) {
        AdapterEntry tempAdapterEntry = null;
        HBA currentAdapter = null;
        boolean rpcStatusError = true;
        String comRequestInfo = "";

        try {
            // The error flag is raised before any work, so a missing list, a bad status or an
            // exception thrown before the good-status branch all leave it set.
            rpcReturnStatus.setErrorReturned(true);
            if (remoteAdapterList != null && remoteAdapterList.value != null) {
            	tempAdapterEntry =  remoteAdapterList.value;
                if (iComUtil.isGoodStatus(remoteAdapterList.value.status)) {
                    // Holding the host's monitor for the whole reconcile keeps other code that
                    // locks the same host from seeing a half-updated HBA list.
                    synchronized (getHost()) {
                        rpcReturnStatus.setErrorReturned(false);
                        rpcStatusError = false;
                        
                        int index_HBA = 0;
                        HBA[] thisHBAList = getHost().getHBAList();
 
                        // Adapters are matched by position, not identity: the n-th reply entry
                        // overwrites the n-th HBA held. thisHBAList is a snapshot taken before any
                        // add, so HBAs appended here never reach the removal loop below.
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
                            
                            // These flags are cleared after the copy, so the adapter reads as
                            // matching the host and any pending local edits on it are no longer
                            // flagged.
                            currentAdapter.setGuiSettingsChanged(false);
                            currentAdapter.setTargetSettingsChanged(false);
                            currentAdapter.setRpcUpdateNeeded(false);
                           
                            processTargetLevelData(currentAdapter, tempAdapterEntry);

                            tempAdapterEntry = tempAdapterEntry.next;
                            index_HBA++;
                        } //end-of-while

                        // Local HBAs past the reply's count are dropped. With 3 held and 2
                        // returned, HBA 0 and 1 are updated and HBA 2 is removed. With 1 held and
                        // 3 returned, HBA 0 is updated and two are added.
                        if (thisHBAList.length > index_HBA) {
                            for (int ii = index_HBA;  ii < thisHBAList.length;  ii++) {
                                getHost().removeHBA(thisHBAList[ii]);
                            }
                        }

                        // Registration and the GUI refresh request happen only after the list is
                        // fully reconciled, still under the host lock.
                        FullHostRepository.getInstance().addFullHost(m_FullHost);
                        
                        m_FullHost.setGUIRefreshNeeded();
                    }
                }
                else {
                    rpcReturnStatus.setErrorReturned(true);
                    // With a null com the bad status is neither passed to RPC_processStatus nor
                    // logged; only the error flag is set.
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
                // A null list, or a list with no first entry, counts as a failure. The request
                // number stays empty when com is null.
                Trace.warn("Com request " + comRequestInfo + " Failed with no data returned.");
            }
        }
        catch (Exception e) {
            Trace.warn("Error Encountered In FullHost.processAdapterList() - " + e.getMessage());
            e.printStackTrace();
        }
        
        // The result is true if either this method or RPC_processStatus flagged an error. It is
        // written back so the return value and rpcReturnStatus agree.
        rpcStatusError = rpcStatusError | rpcReturnStatus.getErrorReturned();
        rpcReturnStatus.setErrorReturned(rpcStatusError);

        return rpcStatusError;
    }

    
    //------------------------------------------------------------
    public boolean processAdapterListV2 (AdapterListV2 remoteAdapterList, Com com, HostRpcReturnStatus rpcReturnStatus) {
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
                        // This flag is rewritten on every accepted reply, so a later good reply
                        // that carries adapters clears it again.
                        boolean noHBAs = remoteAdapterList.value.status.iStatus == -15;
                        getHost().setNoHBAsAvailable(noHBAs);

                        // With no HBAs the entry chain is not walked. Every HBA held is cleared,
                        // and the status is processed with a null return-status object.
                        if (noHBAs) {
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

    
    /**
     * Version 4 replies follow the same flow as processAdapterListV3, including the handling of
     * status -15.
     */
    public boolean processAdapterListV4 (AdapterListV4 remoteAdapterList, Com com, HostRpcReturnStatus rpcReturnStatus) {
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
                        // This flag is rewritten on every accepted reply, as in the V3 method.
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

        tempDeviceEntry = tempAdapterEntry.OperationalDeviceList;
        tempDeviceEntryStored = tempAdapterEntry.StoredDeviceList;
       
        Target[] targetList = currentAdapter.getTargetList();
        DevDBEntry[] devStoredList = currentAdapter.getFlashDeviceDataBaseEntries();
        DevDBEntry[] devOperList = currentAdapter.getDeviceDataBaseEntries();

        // Tracking of prior removals, removed CHAP entries and in-process adds and removes is
        // emptied before the lists are rebuilt from the reply.
        currentAdapter.clearPriorRemovedDataBaseEntries();
        currentAdapter.clearRemovedChapEntries();
        currentAdapter.clearInProcessAddedEntries();
        currentAdapter.clearInProcessRemovedEntries();
        index_Target = 0;

        // The n-th operational entry updates the n-th target, operational entry and flash entry
        // held, and entries past the end of a local list are appended. The operational chain alone
        // decides the loop count, so stored entries beyond its length are never read.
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
                    // The flash entry is adjusted against the operational entry of the same
                    // position. That entry must therefore be updated first in each pass, and
                    // deviceDDBEntry always holds this pass's value.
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

            // LUNs come from the operational entry of this target, not the stored one.
            processLUNLevelData(device, tempDeviceEntry);
               
            tempDeviceEntry = tempDeviceEntry.next;
            if (tempDeviceEntryStored != null) {
                tempDeviceEntryStored = tempDeviceEntryStored.next;
            }
            index_Target++;
            // The stored index advances even after the stored chain runs out, so it ends equal to
            // the operational count. With 4 operational entries, 2 stored entries and 5 local
            // flash entries, flash entries 2 and 3 are left as they were and only entry 4 is
            // removed below.
            index_StoredDev++;
            index_OperDev++;
            iCurrentTargetID++;

        } // end-of-while for Target Level Processing  


        // The arrays are snapshots taken before any add, so only items held before this call can
        // be removed here.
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

        // Operational entries past the reply's count are removed. With 3 returned and 5 held,
        // entries 3 and 4 go.
        if (devOperList.length > index_OperDev) {
            for (int ii = index_OperDev;  ii < devOperList.length;  ii++) {
                currentAdapter.removeDeviceDataBaseEntry(devOperList[ii]);
            }
        }

        Trace.traceAt(500, "#Targets: " + index_Target + ", #Stored: " + index_StoredDev + ", #Operational: " + index_OperDev);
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
                    // As in the V1 routine, this pass's operational entry must be updated before
                    // the flash entry is adjusted against it.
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
            // As in the V1 routine, the stored index advances even when the stored chain is
            // exhausted.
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

        Trace.traceAt(500, "#Targets: " + index_Target + ", #Stored: " + index_StoredDev + ", #Operational: " + index_OperDev);
    }
    
    
}
