package com.rennemex.qms.hba.jni;

import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.rpc.PRPCString;
import com.rennemex.qms.hba.rpc.PRemoteHBAVirtualPortNumber;
import com.rennemex.qms.hba.rpc.PRemoteVSANInfoList;
import com.rennemex.qms.hba.rpc.PRemoteVirtualSANNumber;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RPCString;
import com.rennemex.qms.hba.rpc.RemoteHBAVSANVPort;
import com.rennemex.qms.hba.rpc.RemoteHBAVirtualPortInfo;
import com.rennemex.qms.hba.rpc.RemoteHBAVirtualPortNumber;
import com.rennemex.qms.hba.rpc.RemoteVSANInfoList;
import com.rennemex.qms.hba.rpc.RemoteVirtualSANInfo;
import com.rennemex.qms.hba.rpc.RemoteVirtualSANNumber;
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.util.Trace;

import java.io.IOException;

/**
 * Native bridge for the remote HBA and switch calls. Each public method copies a Remote argument
 * into its _jni structure, looks up the native function by name, invokes it with a pointer to the
 * argument, and copies the returned structure back into a new Remote object.
 */
public class qlremote_jni {

    /**
     * Every call looks functions up through this library without a null check, so it must be set
     * before the first call. After cleanup() or finalize() it is null again.
     */
    Library m_Library = null;

    /**
     * Sends the common switch input and returns the native status. switchAddNewUser_1 and
     * switchSetIPAddress_1 differ from this only in the native name.
     */
    public PStatus switchVerifyDomainID_1(Remote_SwitchCommonInput arg) throws IOException {
        Remote_SwitchCommonInput_jni arg_jni = new Remote_SwitchCommonInput_jni();
        PStatus return_jni = new PStatus();
        return_jni.value = new Status();
        Status_jni return_cache_jni = new Status_jni();
        copySwitchCommonInputJNIEntry(arg, arg_jni);
        String sName = "switchverifydomainid_1";
        // The base name is adjusted before lookup. cleanup() looks up its name without this step.
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        // The return type is a pointer to the result structure. After invoke, the fields are read
        // from return_cache_jni, so it must not be reused across concurrent calls.
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        // The resulting array is as long as the native string, not the fixed native field size.
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return_jni.value.acStatus = (return_cache_jni.acStatus.getValue()).toCharArray();
        return return_jni;
    }

    public PStatus switchAddNewUser_1(Remote_SwitchCommonInput arg) throws IOException {
        Remote_SwitchCommonInput_jni arg_jni = new Remote_SwitchCommonInput_jni();
        PStatus return_jni = new PStatus();
        return_jni.value = new Status();
        Status_jni return_cache_jni = new Status_jni();
        copySwitchCommonInputJNIEntry(arg, arg_jni);
        String sName = "switchaddnewuser_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return_jni.value.acStatus = (return_cache_jni.acStatus.getValue()).toCharArray();
        return return_jni;
    }

    public PStatus switchSetIPAddress_1(Remote_SwitchCommonInput arg) throws IOException {
        Remote_SwitchCommonInput_jni arg_jni = new Remote_SwitchCommonInput_jni();
        PStatus return_jni = new PStatus();
        return_jni.value = new Status();
        Status_jni return_cache_jni = new Status_jni();
        copySwitchCommonInputJNIEntry(arg, arg_jni);
        String sName = "switchsetipaddress_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return_jni.value.acStatus = (return_cache_jni.acStatus.getValue()).toCharArray();
        return return_jni;
    }

    /**
     * Copies one virtual-port entry into its native layout for sending. Char arrays are narrowed
     * to one byte per char; reserved strings are passed as String values.
     */
    private void copyRemoteHBAVirtualPortInfoJNIEntry(RemoteHBAVirtualPortInfo p_lEntry, RemoteHBAVirtualPortInfo_jni p_lEntry_jni) {
        p_lEntry_jni.iAdapterNumber.setValue(p_lEntry.iAdapterNumber);
        p_lEntry_jni.iAvailableVPorts.setValue(p_lEntry.iAvailableVPorts);
        p_lEntry_jni.iAvailableVSANs.setValue(p_lEntry.iAvailableVSANs);
        p_lEntry_jni.iOptions.setValue(p_lEntry.iOptions);
        p_lEntry_jni.isBound.setValue(p_lEntry.isBound);
        p_lEntry_jni.iUsedVPorts.setValue(p_lEntry.iUsedVPorts);
        p_lEntry_jni.iUsedVSANs.setValue(p_lEntry.iUsedVSANs);
        p_lEntry_jni.iVirtualPort.setValue(p_lEntry.iVirtualPort);
        for (int i = 0; i < p_lEntry.acNodeName.length; i++) {
            p_lEntry_jni.acNodeName.setElement(i, new Char((char) (p_lEntry.acNodeName[i] & 0xFF)));
        }
        for (int i = 0; i < p_lEntry.acPortName.length; i++) {
            p_lEntry_jni.acPortName.setElement(i, new Char((char) (p_lEntry.acPortName[i] & 0xFF)));
        }
        p_lEntry_jni.acReserved.setValue(new String(p_lEntry.acReserved));
        p_lEntry_jni.iReserved.setValue(p_lEntry.iReserved);
        for (int i = 0; i < p_lEntry.security.acPassword.length; i++) {
            p_lEntry_jni.security.acPassword.setElement(i, new Char((char) (p_lEntry.security.acPassword[i] & 0xFF)));
        }
        p_lEntry_jni.security.iReserved.setValue(p_lEntry.security.iReserved);
        p_lEntry_jni.security.acReserved.setValue(new String(p_lEntry.security.acReserved));
        // Only this single entry is sent. Any Java pNextEntry chain is ignored, and the native
        // side sees the end of the list.
        p_lEntry_jni.pNextEntry.setValue(0L); // Sending NULL.
    }

    /**
     * Creates a virtual port from the given info. Returns the new port number with the updated
     * available and used counts.
     */
    public PRemoteHBAVirtualPortNumber createHBAVirtualPort_1(RemoteHBAVirtualPortInfo arg) throws IOException {
        RemoteHBAVirtualPortInfo_jni arg_jni = new RemoteHBAVirtualPortInfo_jni();
        PRemoteHBAVirtualPortNumber return_jni = new PRemoteHBAVirtualPortNumber();
        return_jni.value = new RemoteHBAVirtualPortNumber();
        RemoteHBAVirtualPortNumber_jni return_cache_jni = new RemoteHBAVirtualPortNumber_jni();
        copyRemoteHBAVirtualPortInfoJNIEntry(arg, arg_jni);
        String sName = "createhbavirtualport_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iVirtualPort = (int) return_cache_jni.iVirtualPort.getValue();
        return_jni.value.iAvailableVPorts = (int) return_cache_jni.iAvailableVPorts.getValue();
        return_jni.value.iUsedVPorts = (int) return_cache_jni.iUsedVPorts.getValue();
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return return_jni;
    }

    /**
     * Copies the VSAN and port selector with its security block. Unlike the port-info copy, there
     * is no list link to clear.
     */
    private void copyRemoteHBAVSANVPortJNIEntry(RemoteHBAVSANVPort p_lEntry, RemoteHBAVSANVPort_jni p_lEntry_jni) {
        p_lEntry_jni.iAdapterNumber.setValue(p_lEntry.iAdapterNumber);
        p_lEntry_jni.iVirtualPort.setValue(p_lEntry.iVirtualPort);
        p_lEntry_jni.iVirtualSAN.setValue(p_lEntry.iVirtualSAN);
        p_lEntry_jni.iStatus.setValue(p_lEntry.iStatus);
        for (int i = 0; i < p_lEntry.security.acPassword.length; i++) {
            p_lEntry_jni.security.acPassword.setElement(i, new Char((char) (p_lEntry.security.acPassword[i] & 0xFF)));
        }
        p_lEntry_jni.security.iReserved.setValue(p_lEntry.security.iReserved);
        p_lEntry_jni.security.acReserved.setValue(new String(p_lEntry.security.acReserved));
        p_lEntry_jni.acReserved.setValue(new String(p_lEntry.acReserved));
        p_lEntry_jni.iReserved.setValue(p_lEntry.iReserved);
    }

    public PStatus deleteHBAVirtualPort_1(RemoteHBAVSANVPort arg) throws IOException {
        RemoteHBAVSANVPort_jni arg_jni = new RemoteHBAVSANVPort_jni();
        PStatus return_jni = new PStatus();
        return_jni.value = new Status();
        Status_jni return_cache_jni = new Status_jni();
        copyRemoteHBAVSANVPortJNIEntry(arg, arg_jni);
        String sName = "deletehbavirtualport_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.acStatus = (return_cache_jni.acStatus.getValue()).toCharArray();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return return_jni;
    }

    private void copyRemoteHBAVirtualPortInfo(RemoteHBAVirtualPortInfo_jni p_lEntry_jni, RemoteHBAVirtualPortInfo p_lEntry) {
        p_lEntry.iAdapterNumber = (int) p_lEntry_jni.iAdapterNumber.getValue();
        p_lEntry.iAvailableVPorts = (int) p_lEntry_jni.iAvailableVPorts.getValue();
        p_lEntry.iAvailableVSANs = (int) p_lEntry_jni.iAvailableVSANs.getValue();
        p_lEntry.iUsedVPorts = (int) p_lEntry_jni.iUsedVPorts.getValue();
        p_lEntry.iUsedVSANs = (int) p_lEntry_jni.iUsedVSANs.getValue();
        p_lEntry.iVirtualPort = (int) p_lEntry_jni.iVirtualPort.getValue();
        p_lEntry.iOptions = (int) p_lEntry_jni.iOptions.getValue();
        p_lEntry.isBound = (int) p_lEntry_jni.isBound.getValue();
        byte[] bNodeName = p_lEntry_jni.acNodeName.getBytes();
        for (int i = 0; i < bNodeName.length; i++) {
            p_lEntry.acNodeName[i] = (char) bNodeName[i];
        }
        byte[] bPortName = p_lEntry_jni.acPortName.getBytes();
        for (int i = 0; i < bPortName.length; i++) {
            p_lEntry.acPortName[i] = (char) bPortName[i];
        }
        p_lEntry.iReserved = (int) p_lEntry_jni.iReserved.getValue();
        p_lEntry.acReserved = (p_lEntry_jni.acReserved.getValue()).toCharArray();
        RemoteHBAVirtualPortInfo_jni pEntry = null;
        // Either a Java-side null Pointer or a native null address ends the chain.
        if ((p_lEntry_jni.pNextEntry == null) || (p_lEntry_jni.pNextEntry.isNull())) {
            p_lEntry.pNextEntry = null; // We have reached end of List.
        } else {
            // We have a valid next entry stored as Pointer; Cache it and recurse.
            p_lEntry_jni.pNextEntry.asTypedPointer(new Pointer(pEntry = (new RemoteHBAVirtualPortInfo_jni())));
            if (pEntry != null) {
                // Allocate memory and recurse.
                p_lEntry.pNextEntry = new RemoteHBAVirtualPortInfo();
                pEntry.pNextEntryCache = pEntry;
                copyRemoteHBAVirtualPortInfo(pEntry, p_lEntry.pNextEntry);
            }
        }
    }

    /**
     * Each VSAN entry carries two chains: its virtual-port list through pVirtualPort, and the next
     * VSAN through pNextEntry. The port chain is copied fully before moving to the next VSAN, so
     * depth grows with both lists.
     */
    private void copyRemoteVirtualSANInfo(RemoteVirtualSANInfo_jni p_lEntry_jni, RemoteVirtualSANInfo p_lEntry) {
        p_lEntry.iAdapterNumber = (int) p_lEntry_jni.iAdapterNumber.getValue();
        p_lEntry.iAvailableVPorts = (int) p_lEntry_jni.iAvailableVPorts.getValue();
        p_lEntry.iAvailableVSANs = (int) p_lEntry_jni.iAvailableVSANs.getValue();
        p_lEntry.iUsedVPorts = (int) p_lEntry_jni.iUsedVPorts.getValue();
        p_lEntry.iUsedVSANs = (int) p_lEntry_jni.iUsedVSANs.getValue();
        p_lEntry.iVirtualPort = (int) p_lEntry_jni.iVirtualPort.getValue();
        p_lEntry.iVirtualSAN = (int) p_lEntry_jni.iVirtualSAN.getValue();
        p_lEntry.iReserved = (int) p_lEntry_jni.iReserved.getValue();
        p_lEntry.acReserved = (p_lEntry_jni.acReserved.getValue()).toCharArray();
        RemoteHBAVirtualPortInfo_jni pEntry = null;
        if ((p_lEntry_jni.pVirtualPort == null) || (p_lEntry_jni.pVirtualPort.isNull())) {
            p_lEntry.pVirtualPort = null; // We have reached end of List.
        } else {
            // We have a valid next entry stored as Pointer; Cache it and recurse.
            p_lEntry_jni.pVirtualPort.asTypedPointer(new Pointer(pEntry = (new RemoteHBAVirtualPortInfo_jni())));
            if (pEntry != null) {
                // Allocate memory and recurse.
                p_lEntry.pVirtualPort = new RemoteHBAVirtualPortInfo();
                pEntry.pNextEntryCache = pEntry;
                copyRemoteHBAVirtualPortInfo(pEntry, p_lEntry.pVirtualPort);
            }
        }
        RemoteVirtualSANInfo_jni lEntry = null;
        if ((p_lEntry_jni.pNextEntry == null) || (p_lEntry_jni.pNextEntry.isNull())) {
            p_lEntry.pNextEntry = null; // We have reached end of List.
        } else {
            // We have a valid next entry stored as Pointer; Cache it and recurse.
            p_lEntry_jni.pNextEntry.asTypedPointer(new Pointer(lEntry = (new RemoteVirtualSANInfo_jni())));
            if (lEntry != null) {
                // Allocate memory and recurse.
                p_lEntry.pNextEntry = new RemoteVirtualSANInfo();
                lEntry.pNextEntryCache = lEntry;
                copyRemoteVirtualSANInfo(lEntry, p_lEntry.pNextEntry);
            }
        }
    }

    /**
     * The list head holds only the call status and the first VSAN entry. An empty result gives a
     * head with pNextEntry null.
     */
    private void copyRemoteVSANInfoList(RemoteVSANInfoList_jni p_lEntry_jni, RemoteVSANInfoList p_lEntry) {
        p_lEntry.status.iStatus = (int) p_lEntry_jni.status.iStatus.getValue();
        p_lEntry.status.acStatus = (p_lEntry_jni.status.acStatus.getValue()).toCharArray();
        p_lEntry.status.iReserved = (int) p_lEntry_jni.status.iReserved.getValue();
        p_lEntry.status.acReserved = (p_lEntry_jni.status.acReserved.getValue()).toCharArray();
        p_lEntry.iReserved = (int) p_lEntry_jni.iReserved.getValue();
        p_lEntry.acReserved = (p_lEntry_jni.acReserved.getValue()).toCharArray();
        RemoteVirtualSANInfo_jni lEntry = null;
        if ((p_lEntry_jni.pNextEntry == null) || (p_lEntry_jni.pNextEntry.isNull())) {
            p_lEntry.pNextEntry = null; // We have reached end of List.
        } else {
            // We have a valid next entry stored as Pointer; Cache it and recurse.
            p_lEntry_jni.pNextEntry.asTypedPointer(new Pointer(lEntry = (new RemoteVirtualSANInfo_jni())));
            if (lEntry != null) {
                // Allocate memory and recurse.
                p_lEntry.pNextEntry = new RemoteVirtualSANInfo();
                lEntry.pNextEntryCache = lEntry;
                copyRemoteVirtualSANInfo(lEntry, p_lEntry.pNextEntry);
            }
        }
    }

    /**
     * Sends the port selector and returns the VSAN list head with the whole chain attached.
     */
    public PRemoteVSANInfoList getVirtualSANInfo_1(RemoteHBAVSANVPort arg) throws IOException {
        RemoteHBAVSANVPort_jni arg_jni = new RemoteHBAVSANVPort_jni();
        PRemoteVSANInfoList return_jni = new PRemoteVSANInfoList();
        return_jni.value = new RemoteVSANInfoList();
        RemoteVSANInfoList_jni return_cache_jni = new RemoteVSANInfoList_jni();
        copyRemoteHBAVSANVPortJNIEntry(arg, arg_jni);
        String sName = "getvirtualsaninfo_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        copyRemoteVSANInfoList(return_cache_jni, return_jni.value);
        return return_jni;
    }

    /**
     * Returns the new VSAN number and the updated available and used VSAN counts.
     */
    public PRemoteVirtualSANNumber createVirtualSAN_1(RemoteHBAVSANVPort arg) throws IOException {
        RemoteHBAVSANVPort_jni arg_jni = new RemoteHBAVSANVPort_jni();
        PRemoteVirtualSANNumber return_jni = new PRemoteVirtualSANNumber();
        return_jni.value = new RemoteVirtualSANNumber();
        RemoteVirtualSANNumber_jni return_cache_jni = new RemoteVirtualSANNumber_jni();
        copyRemoteHBAVSANVPortJNIEntry(arg, arg_jni);
        String sName = "createvirtualsan_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iVirtualSAN = (int) return_cache_jni.iVirtualSAN.getValue();
        return_jni.value.iAvailableVSANs = (int) return_cache_jni.iAvailableVSANs.getValue();
        return_jni.value.iUsedVSANs = (int) return_cache_jni.iUsedVSANs.getValue();
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return return_jni;
    }

    public PStatus deleteVirtualSAN_1(RemoteHBAVSANVPort arg) throws IOException {
        RemoteHBAVSANVPort_jni arg_jni = new RemoteHBAVSANVPort_jni();
        PStatus return_jni = new PStatus();
        return_jni.value = new Status();
        Status_jni return_cache_jni = new Status_jni();
        copyRemoteHBAVSANVPortJNIEntry(arg, arg_jni);
        String sName = "deletevirtualsan_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.acStatus = (return_cache_jni.acStatus.getValue()).toCharArray();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return return_jni;
    }

    public PStatus bindHBAVPortToVSAN_1(RemoteHBAVSANVPort arg) throws IOException {
        RemoteHBAVSANVPort_jni arg_jni = new RemoteHBAVSANVPort_jni();
        PStatus return_jni = new PStatus();
        return_jni.value = new Status();
        Status_jni return_cache_jni = new Status_jni();
        copyRemoteHBAVSANVPortJNIEntry(arg, arg_jni);
        String sName = "bindhbavporttovsan_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.acStatus = (return_cache_jni.acStatus.getValue()).toCharArray();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return return_jni;
    }

    public PStatus unbindHBAVPortFromVSAN_1(RemoteHBAVSANVPort arg) throws IOException {
        RemoteHBAVSANVPort_jni arg_jni = new RemoteHBAVSANVPort_jni();
        PStatus return_jni = new PStatus();
        return_jni.value = new Status();
        Status_jni return_cache_jni = new Status_jni();
        copyRemoteHBAVSANVPortJNIEntry(arg, arg_jni);
        String sName = "unbindhbavportfromvsan_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        Pointer paramPtr = new Pointer(arg_jni);
        // Invoke the native function.
        function.invoke(returnPtr, paramPtr);
        // Return JNI entries in original Remote format
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.acStatus = (return_cache_jni.acStatus.getValue()).toCharArray();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return return_jni;
    }

    public PRPCString getStringFromPropertiesFile_1(RPCString arg) throws IOException {
        RPCString_jni arg_jni = new RPCString_jni();
        PRPCString return_jni = new PRPCString();
        return_jni.value = new RPCString();
        RPCString_jni return_cache_jni = new RPCString_jni();
        String sName = "getstringfrompropertiesfile_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        // The pointers wrap the same structure objects, so the fields may be filled after this.
        // They only need to be set before invoke.
        Pointer paramPtr = new Pointer(arg_jni);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        // trim() removes leading and trailing chars up to U+0020, including NUL padding: "abc\0\0"
        // is sent as "abc". Name must not be null.
        arg_jni.acName.setValue((new String(arg.Name)).trim());
        arg_jni.iReserved.setValue(arg.iReserved);
        arg_jni.acReserved.setValue(new String(arg.acReserved));
        function.invoke(returnPtr, paramPtr);
        // Name comes back sized to the native string, not to the length of the array that was
        // passed in.
        return_jni.value.Name = (return_cache_jni.acName.getValue()).toCharArray();
        return_jni.value.status.iStatus = (int) return_cache_jni.status.iStatus.getValue();
        return_jni.value.status.iReserved = (int) return_cache_jni.status.iReserved.getValue();
        return_jni.value.status.acReserved = (return_cache_jni.status.acReserved.getValue()).toCharArray();
        return_jni.value.status.acStatus = (return_cache_jni.status.acStatus.getValue()).toCharArray();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return return_jni;
    }

    public PStatus setStringIntoPropertiesFile_1(RPCString arg) throws IOException {
        // Null is handled only in this message. The copy into acName below still needs a non-null
        // Name.
        System.out.println("The string passed as parameter to setter method is: "
                + (arg.Name == null ? null : new String(arg.Name)));
        RPCString_jni arg_jni = new RPCString_jni();
        PStatus return_jni = new PStatus();
        return_jni.value = new Status();
        Status_jni return_cache_jni = new Status_jni();
        String sName = "setstringintopropertiesfile_1";
        sName = updateFunctionName(sName);
        Function function = m_Library.getFunction(sName);
        function.setCallingConvention((byte) 1);
        Pointer paramPtr = new Pointer(arg_jni);
        Pointer returnPtr = new Pointer(new Pointer(return_cache_jni));
        // Same trimming as the getter: trailing NULs and blanks are not sent.
        arg_jni.acName.setValue((new String(arg.Name)).trim());
        arg_jni.iReserved.setValue(arg.iReserved);
        arg_jni.acReserved.setValue(new String(arg.acReserved));
        function.invoke(returnPtr, paramPtr);
        return_jni.value.iStatus = (int) return_cache_jni.iStatus.getValue();
        return_jni.value.iReserved = (int) return_cache_jni.iReserved.getValue();
        return_jni.value.acReserved = (return_cache_jni.acReserved.getValue()).toCharArray();
        return_jni.value.acStatus = (return_cache_jni.acStatus.getValue()).toCharArray();
        return return_jni;
    }

    /**
     * Only drops the library reference and requests a collection. The native cleanup function is
     * not called here.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(600, "In qlremote_jni.finalize");
        if (m_Library != null) {
            m_Library = null;
            System.gc();
        } // if
        super.finalize();
        Trace.traceAt(600, "Out qlremote_jni.finalize");
    }

    /**
     * Calls the native "cleanup" export without arguments, then releases the library. Any failure,
     * including a null library, is logged and swallowed, so callers get no error. Later calls on
     * this object fail because m_Library is null.
     */
    public void cleanup() {
        try {
            Trace.warn("***Cleanup Start");
            String sName = "cleanup";
            Function function = m_Library.getFunction(sName);
            function.setCallingConvention((byte) 1);
            // Invoked with no return holder, so any native result is discarded.
            function.invoke(null);
            if (m_Library != null) {
                m_Library = null;
                System.gc();
            } // if
            Trace.warn("***Cleanup Finished");
        } catch (Exception ex) {
            Trace.warn("Got Exception:  " + ex.toString() + ".");
            ex.printStackTrace();
        }
    }
}
