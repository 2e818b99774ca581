package com.rennemex.qms.iscsi.host;
import com.rennemex.qms.iscsi.com.Com;
import com.rennemex.qms.iscsi.com.ComResponse;
import com.rennemex.qms.iscsi.com.iComUtil;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.SCSIInqInfo;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.rpc.AdapterEntry;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV3;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV4;
import com.rennemex.qms.iscsi.rpc.AdapterList;
import com.rennemex.qms.iscsi.rpc.CHAPEntry;
import com.rennemex.qms.iscsi.rpc.DeviceEntry;
import com.rennemex.qms.iscsi.rpc.DeviceEntryV3;
import com.rennemex.qms.iscsi.rpc.LUNEntry;
import com.rennemex.qms.iscsi.util.ConfigurationManager;
import com.rennemex.util.Trace;
import java.io.Serializable;

/**
 * Applies adapter, device and LUN data returned by RPC calls to the HBA, target and device
 * database model.
 */
public class RpcHost extends ConfigurationManager implements ComResponse, Serializable
{
    private FullHost m_FullHost = null;
    /**
     * Transient, so it is null after deserialization until it is set again.
     */
    private transient RpcDataTranforms m_xforms = null;

    private void processTargetLevelDataV3(HBA currentAdapter, AdapterEntryV3 tempAdapterEntry)
    {
        int iCurrentTargetID = 0;

        DeviceEntryV3 tempDeviceEntry = tempAdapterEntry.OperationalDeviceList;
        DeviceEntryV3 tempDeviceEntryStored = tempAdapterEntry.StoredDeviceList;
        Target device =null;

        DevDBEntry flashDDBEntry = null, deviceDDBEntry = null;
        int index_Target = 0, index_StoredDev = 0, index_OperDev = 0;

        Target targetList[] = currentAdapter.getTargetList();
        DevDBEntry[] devStoredList = currentAdapter.getFlashDeviceDataBaseEntries();
        DevDBEntry[] devOperList = currentAdapter.getDeviceDataBaseEntries();

        // The adapter's removal and in-process tracking is reset before it is rebuilt from this
        // RPC data.
        currentAdapter.clearPriorRemovedDataBaseEntries();
        currentAdapter.clearRemovedChapEntries();
        currentAdapter.clearInProcessAddedEntries();
        currentAdapter.clearInProcessRemovedEntries ();

        // Positional reconciliation: the Nth device entry updates the Nth existing target and
        // operational entry. When the existing arrays are shorter, new objects are created and
        // added instead.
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
                    // fixFlashEntry reads deviceDDBEntry, so the operational entry for this
                    // position must be updated first. It may copy that whole entry over the flash
                    // entry, which is why the change bitmap is cleared only afterwards.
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
            // index_StoredDev advances with every operational entry, even after the stored list
            // runs out, so flash entries are trimmed to the operational count. With 3 flash
            // entries, 2 operational and 1 stored, flash[0] is refreshed, flash[1] is kept
            // unchanged and flash[2] is removed.
            index_StoredDev++;
            index_OperDev++;
            iCurrentTargetID++;
        }

        // Existing entries beyond the RPC list length are removed. The arrays were read before the
        // loop, so entries added above are not in them and are not removed here.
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


        Trace.traceAt(500, "#Targets: " +index_Target+", #Stored: " +index_StoredDev+", #Operational: "+index_OperDev);
    }

    private void processTargetLevelDataV4(HBA currentAdapter, AdapterEntryV4 tempAdapterEntry)
    {
        int iCurrentTargetID = 0;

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
                    // Only the V4 pass ties newly created operational entries to the adapter;
                    // reused entries keep their current HBA.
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

                    // Same ordering as the V3 pass: the operational entry is already updated, and
                    // the change bitmap is cleared after the fix.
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


        Trace.traceAt(500, "#Targets: " +index_Target+", #Stored: " +index_StoredDev+", #Operational: "+index_OperDev);
    }

    public void processTargetForStubbedOut(HBA currentAdapter, DeviceEntry tempDeviceEntry, CHAPEntry chapList)
    {
        int iCurrentTargetID = 0;
        // Both cursors walk the same list, so the flash and RAM entries for a target are built
        // from the same device entry.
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
            // Entries are matched by target ID. The target is then found through the stored
            // entry's index, so it is only looked up when a stored entry exists.
            int targetID = tempDeviceEntry.iTargetID;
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

            // This is checked before the login branch, so a request that sets logout, save and
            // login together is handled as a login. An iNewTargetID of -1 drops the target and
            // lowers the disk target count by one. Any other value moves both entries to that ID.
            if ((thisOperDDB != null)  && (thisStoredDDB != null) && (thisTarget != null) && logout && save && !login)
            {
                if (tempDeviceEntry.iNewTargetID != -1)
                {
                    thisOperDDB.setTargetID(tempDeviceEntry.iNewTargetID);
                    thisStoredDDB.setTargetID(tempDeviceEntry.iNewTargetID);
                    // 0xffff is the link value fixFlashEntry tests for. With it set, a later flash
                    // refresh only marks the entry bound and takes the alias instead of copying
                    // the RAM entry.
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

        Trace.traceAt(500, "#Targets: " +index_Target+", #Stored: " +index_StoredDev+", #Operational: "+index_OperDev);
    }


    /**
     * ramEntry must not be null, because its link is read first. When the link is 0xffff, the
     * flash entry keeps its own data apart from the bind flag and the alias. Otherwise it becomes
     * a copy of ramEntry.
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
            flashEntry.copy(ramEntry);
        }
    }

    private void processLUNLevelData(Target device, DeviceEntry tempDeviceEntry)
    {
        int index_LUN = 0;
        LUN tempLUN = null;

        LUN LUNList[] = device.getLUNList();
        LUNEntry tempLUNEntry = tempDeviceEntry.LUNList;

        // LUNs follow the same positional scheme: the Nth entry updates the Nth LUN, extras are
        // added and surplus LUNs are removed.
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

        // This is set before any check so that every early return reports failure. The method
        // returns true on failure and false on success.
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
                // Status detail is only recorded when a Com object is supplied; the return value
                // reports failure either way.
                RPC_processStatus (remoteAdapterList.value.status,
                                   false,
                                   rpcReturnStatus);
                comRequestInfo = Integer.toString(com.getRequest());
            }
            Trace.warn("Com request " + comRequestInfo + " Failed.");  // NORES
            rpcReturnStatus.setErrorReturned(rpcStatusError);
            return rpcStatusError;
        }

        // Model changes are made while holding the lock of the object getHost() returns, so
        // concurrent calls locking the same host apply their lists one at a time.
        synchronized(getHost())
        {
            rpcReturnStatus.setErrorReturned(false);
            rpcStatusError = false;
            HBA hbaList[] = getHost().getHBAList();

            if (tempAdapterEntry != null)
            {
                m_xforms.traceOutputAdapterEntry(tempAdapterEntry);

                hbaMatch = false;
                // There is no break, so if several HBAs share the adapter number, the last one
                // wins.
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

                // These flags are cleared before target processing because the adapter has just
                // been refreshed from the reported data.
                currentAdapter.setGuiSettingsChanged(false);
                currentAdapter.setTargetSettingsChanged(false);

                processTargetLevelData(currentAdapter, tempAdapterEntry);
                currentAdapter.setRpcUpdateNeeded(false);
            }

            FullHostRepository.getInstance().addFullHost(m_FullHost);
            m_FullHost.setGUIRefreshNeeded();
        }

        // Keeps any error that the processing calls above recorded in rpcReturnStatus.
        rpcStatusError |= rpcReturnStatus.getErrorReturned();
        rpcReturnStatus.setErrorReturned(rpcStatusError);
        return rpcStatusError;

    }
}
