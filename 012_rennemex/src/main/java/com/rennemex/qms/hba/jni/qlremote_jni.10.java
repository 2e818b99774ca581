package com.rennemex.qms.hba.jni;

import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.P_Remote_SwitchAttributes;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.rpc.REMOTE_CT_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.rpc.Remote_NewUserInfo;
import com.rennemex.qms.hba.rpc.Remote_SwitchAttributes;
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.qms.hba.rpc.SwitchFWData;

import java.io.IOException;

/**
 * Bridges the remote calls to a native library. Each call copies Java request objects into native
 * structures, invokes a native function by name, and copies the native result back into the Java
 * reply types.
 */
public class qlremote_jni {
    Library m_Library = null;

    /**
     * Copies one native interconnect element, and everything chained after it through next, into a
     * Java element. The method calls itself once per entry, so a chain of N entries uses N nested
     * frames.
     */
    private void copyInterconnectElement(REMOTE_CT_INTERCONNECT_ELEMENT_jni source,
            REMOTE_CT_INTERCONNECT_ELEMENT dest) {
        System.out.println("Copy of InterconnectElement");

        // Each native byte becomes one char. Every dest array must be at least as long as the byte
        // array, or the loop throws ArrayIndexOutOfBoundsException.
        byte[] bFabricName = source.FabricName.getBytes();
        for (int i = 0; i < bFabricName.length; ++i) {
            dest.FabricName[i] =  (char)bFabricName[i];
        }
        dest.iDomainID = (int) source.iDomainID.getValue();
        dest.iManagementID = (int) source.iManagementID.getValue();
        dest.iType = (int) source.iType.getValue();
        byte[] bName = source.Name.getBytes();
        for (int i = 0; i < bName.length; ++i) {
            dest.Name[i] =  (char)bName[i];
        }		
        dest.NumberPorts = (int) source.NumberPorts.getValue();
        byte[] bSerial = source.Serial.getBytes();
        for (int i = 0; i < bSerial.length; ++i) {
            dest.Serial[i] =  (char)bSerial[i];
        }
        dest.iBeaconControlFlags = (int) source.iBeaconControlFlags.getValue();
        REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni dEntry = null;
        // Only one management address entry is read here, and it is handed to
        // copyManagementAddress. A null or unset native pointer leaves dest.ManagementAddressNames
        // null.
        if ((source.ManagementAddressName != null) && (!source.ManagementAddressName.isNull())) {
            source.ManagementAddressName.asTypedPointer(new Pointer(dEntry = new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni()));
            if (dEntry != null) {
                dest.ManagementAddressNames = new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS();
                dEntry.nextCache = dEntry;
                copyManagementAddress(dEntry, dest.ManagementAddressNames);
            }
        } else {
            dest.ManagementAddressNames = null;
        }
        // Same rule for ports: one entry is handed to copyPort, and an unset pointer leaves
        // dest.Ports null.
        REMOTE_CT_PORT_DESCRIPTOR_jni pEntry = null;
        if ((source.Ports != null) && (!source.Ports.isNull())) {
            source.Ports.asTypedPointer(new Pointer(pEntry = new REMOTE_CT_PORT_DESCRIPTOR_jni()));
            if (pEntry != null) {
                dest.Ports = new REMOTE_CT_PORT_DESCRIPTOR();
                pEntry.nextCache = pEntry;
                copyPort(pEntry, dest.Ports);
            }
        } else {
            dest.Ports = null;
        }
        REMOTE_CT_INTERCONNECT_ELEMENT_jni aEntry = null;
        // A null wrapper, a null pointer or an address of 0 all end the chain with dest.next null.
        if ((source.next == null) || ((source.next.isNull()) || (source.next.getValue() == 0))) {
            dest.next = null;
        } else {
            Pointer nextEntryPointer = new Pointer(new REMOTE_CT_INTERCONNECT_ELEMENT_jni());
            // An exception while binding the next entry is printed and not rethrown. The null
            // check below then decides whether the copy goes on.
            try {
                source.next.asTypedPointer(nextEntryPointer);
            } catch (Exception ex) {
                System.out.println("Got Exception:  " + ex.toString() + ".");
                ex.printStackTrace();
            }
            if ((nextEntryPointer == null) || (nextEntryPointer.isNull())) {
                dest.next = null;
            } else {
                // The referenced object, not the placeholder built above, is the entry copied into
                // dest.next.
                aEntry = (REMOTE_CT_INTERCONNECT_ELEMENT_jni) nextEntryPointer.getReferencedObject();
                if (aEntry != null) {
                    dest.next = new REMOTE_CT_INTERCONNECT_ELEMENT();
                    aEntry.nextCache = aEntry;
                    copyInterconnectElement(aEntry, dest.next);
                } else {
                    dest.next = null;
                }
            }
        }
    }

    /**
     * Fetches the topology for the given argument as a chain of interconnect elements. An empty
     * native list returns a reply whose list has no elements copied into it.
     */
    public P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST getTopology_1(Integer arg) throws IOException {
        Int param = new Int(arg.intValue());
        P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST retval = new P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST();
        retval.value = new REMOTE_CT_INTERCONNECT_ELEMENT_LIST();
        REMOTE_CT_INTERCONNECT_ELEMENT_LIST_jni ret = 
                                    new REMOTE_CT_INTERCONNECT_ELEMENT_LIST_jni();
        String name = "gettopology_1";
        // The native symbol name goes through updateFunctionName before lookup. Every call in this
        // class follows the same rule.
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        // The result is passed as a pointer to a pointer bound to ret, and ret's fields are read
        // only after invoke returns.
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);

        REMOTE_CT_INTERCONNECT_ELEMENT_jni aEntry = null;

        // No elements means nothing is copied, and retval.value.Elements is not assigned.
        if ((ret.Elements == null) || ((ret.Elements.isNull()) || (ret.Elements.getValue() == 0))) {
        } else {
            Pointer nextEntryPointer = new Pointer(aEntry = new REMOTE_CT_INTERCONNECT_ELEMENT_jni());
            try {
                ret.Elements.asTypedPointer(nextEntryPointer);
            } catch (Exception ex) {
                System.out.println("Got Exception:  " + ex.toString() + ".");
                ex.printStackTrace();
            }
            // The head is copied only when binding produced a non-null pointer. The rest of the
            // chain follows through copyInterconnectElement.
            if ((nextEntryPointer != null) && (!nextEntryPointer.isNull())) {
                retval.value.Elements = new REMOTE_CT_INTERCONNECT_ELEMENT();
                aEntry.nextCache = aEntry;
                copyInterconnectElement(aEntry, retval.value.Elements);
            }
        }
        return retval;
    }

    /**
     * Copies a Java interconnect element, and its next chain, into native form for a request.
     * Management addresses and ports are not copied.
     */
    private void copyIEJNIEntry(REMOTE_CT_INTERCONNECT_ELEMENT source, REMOTE_CT_INTERCONNECT_ELEMENT_jni dest) {
        // The mask 0xFF keeps only the low byte of each char. For example, 0x0141 is stored as
        // 0x41, and 'A' (0x41) is unchanged.
        for (int i=0; i < source.Serial.length; i++)
            dest.Serial.setElement(i, new Char((char)(source.Serial[i] & 0xFF)));
        for (int i=0; i < source.Name.length; i++)
            dest.Name.setElement(i, new Char((char)(source.Name[i] & 0xFF)));
        for (int i=0; i < source.FabricName.length; i++)
            dest.FabricName.setElement(i, new Char((char)(source.FabricName[i] & 0xFF)));
        System.out.println("***The Beacon Control Flags are:  " + source.iBeaconControlFlags + ".");
        dest.iBeaconControlFlags.setValue(source.iBeaconControlFlags);
        System.out.println("***Set Beacon Control Flags are:  " +
                dest.iBeaconControlFlags.getValue() + ".");
        // These three fields are cast to char, so only the low 16 bits reach the native field. For
        // example, 70000 becomes 70000 - 65536 = 4464.
        dest.iDomainID.setValue((char)source.iDomainID);
        dest.iManagementID.setValue((char)source.iManagementID);
        dest.iType.setValue((char)source.iType);
        dest.NumberPorts.setValue(source.NumberPorts);

        REMOTE_CT_INTERCONNECT_ELEMENT aEntry = null;
        REMOTE_CT_INTERCONNECT_ELEMENT_jni ajniEntry = null;
        // Each further Java entry gets a fresh native entry linked through dest.next, then is
        // filled by the recursive call.
        if (source.next != null) {
            aEntry = source.next;
            Pointer ptr = new Pointer(ajniEntry = new REMOTE_CT_INTERCONNECT_ELEMENT_jni());
            ptr.asVoidPointer(dest.next);
            copyIEJNIEntry(aEntry, ajniEntry);
        } else  {
            // Writing address 0 marks the end of the native chain.
            dest.next.setValue(0L);
        }
    }

    /**
     * Sends one interconnect element, with its chain, to the native beacon control call and
     * returns the native status.
     */
    public PStatus ControlBeacon_1(REMOTE_CT_INTERCONNECT_ELEMENT ie) throws IOException {
        REMOTE_CT_INTERCONNECT_ELEMENT_jni param = new REMOTE_CT_INTERCONNECT_ELEMENT_jni();
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
        copyIEJNIEntry(ie, param);
        String name = "controlbeacon_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);

        // The status fields are copied out one by one. The two char arrays are built fresh from
        // the native strings.
        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
        retval.value.acReserved=ret.acReserved.getValue().toCharArray();
        retval.value.acStatus=ret.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Copies a firmware data entry and its next chain into native form. Like the other copies, it
     * keeps only the low byte of each char.
     */
    private void copySwitchFWDataJNIEntry(SwitchFWData source, SwitchFWData_jni dest) {
        dest.iType.setValue(source.iType);
        dest.iSize.setValue(source.iSize);
        for (int i=0; i < source.acOptionROMName.length; i++)
            dest.acOptionROMName.setElement(i, new Char((char)(source.acOptionROMName[i] & 0xFF)));
        for (int i=0; i < source.data.length; i++)
            dest.data.setElement(i, new Char((char)(source.data[i] & 0xFF)));
        for (int i=0; i < source.acReserved.length; i++)
            dest.acReserved.setElement(i, new Char((char)(source.acReserved[i] & 0xFF)));

        dest.iReserved.setValue(source.iReserved);
        SwitchFWData aEntry = null;
        SwitchFWData_jni ajniEntry = null;
        if (source.next != null) {
            aEntry = source.next;
            Pointer ptr = new Pointer(ajniEntry = new SwitchFWData_jni());
            ptr.asVoidPointer(dest.next);
            // nextCache holds the Java-side native object for the entry linked through dest.next.
            dest.nextCache = ajniEntry;
            copySwitchFWDataJNIEntry(aEntry, ajniEntry);
        } else  {
            // Address 0 ends the native firmware data chain.
            dest.next.setValue(0L);
        }
    }
    /**
     * Copies the user name, both passwords and the account settings into native form, keeping only
     * the low byte of each char.
     */
    private void copyNewUserInfoJNIEntry(Remote_NewUserInfo source, 	Remote_NewUserInfo_jni dest) {
        for (int i=0; i < source.userName.length; i++)
            dest.userName.setElement(i, new Char((char)(source.userName[i] & 0xFF)));
        for (int i=0; i < source.userPassword.length; i++)
            dest.userPassword.setElement(i, new Char((char)(source.userPassword[i] & 0xFF)));
        for (int i=0; i < source.userNewPassword.length; i++)
            dest.userNewPassword.setElement(i, new Char((char)(source.userNewPassword[i] & 0xFF)));
        dest.AdminAccess.setValue(source.AdminAccess);
        dest.DaysToExpire.setValue(source.DaysToExpire);
    }

    /**
     * Fills the native common input shared by all switch calls.
     */
    private void copySwitchCommonInputJNIEntry(Remote_SwitchCommonInput source,
            Remote_SwitchCommonInput_jni dest) {
        for (int i=0; i < source.ipAddress.length; i++)
            dest.ipAddress.setElement(i, new Char((char)(source.ipAddress[i] & 0xFF)));
        for (int i=0; i < source.subnetmask.length; i++)
            dest.subnetmask.setElement(i, new Char((char)(source.subnetmask[i] & 0xFF)));
        for (int i=0; i < source.gateway.length; i++)
            dest.gateway.setElement(i, new Char((char)(source.gateway[i] & 0xFF)));
        for (int i=0; i < source.userName.length; i++)
            dest.userName.setElement(i, new Char((char)(source.userName[i] & 0xFF)));
        for (int i=0; i < source.userPassword.length; i++)
            dest.userPassword.setElement(i, new Char((char)(source.userPassword[i] & 0xFF)));
        for (int i=0; i < source.worldWideName.length; i++)
            dest.worldWideName.setElement(i, new Char((char)(source.worldWideName[i] & 0xFF)));
        dest.size.setValue(source.size);
        dest.uFlag.setValue(source.uFlag);
        // When data or userInfo is null, the matching native substructure is left as its
        // constructor built it.
        if (source.data != null)
            copySwitchFWDataJNIEntry(source.data, dest.data);
        if (source.userInfo != null)
            copyNewUserInfoJNIEntry(source.userInfo, dest.userInfo);
        for (int i=0; i < source.symbolicName.length; i++)
            dest.symbolicName.setElement(i, new Char((char)(source.symbolicName[i] & 0xFF)));
        dest.domainid.setValue(source.domainid);

        for (int i=0; i < source.acReserved.length; i++)
            dest.acReserved.setElement(i, new Char((char)(source.acReserved[i] & 0xFF)));
        dest.iReserved.setValue(source.iReserved);
    }

    /**
     * Copies native switch attributes into the Java reply. Each string follows the same rule as
     * above: the dest array must hold every native byte.
     */
    private void copySwitchAttributes(Remote_SwitchAttributes_jni source, Remote_SwitchAttributes dest) {
        byte[] bModel = source.model.getBytes();
        for (int i = 0; i < bModel.length; ++i) {
            dest.model[i] =  (char)bModel[i];
        }
        byte[] bWWN = source.worldWideName.getBytes();
        for (int i = 0; i < bWWN.length; ++i) {
            dest.worldWideName[i] =  (char)bWWN[i];
        }
        dest.switchState = (int)source.switchState.getValue();		
        dest.domainID = (int)source.domainID.getValue();
        byte[] bIPAddress = source.ipAddress.getBytes();
        for (int i = 0; i < bIPAddress.length; ++i) {
            dest.ipAddress[i] =  (char)bIPAddress[i];
        }
        byte[] bFirstPortAddress = source.firstPortAddress.getBytes();
        for (int i = 0; i < bFirstPortAddress.length; ++i) {
            dest.firstPortAddress[i] =  (char)bFirstPortAddress[i];
        }
        byte[] bFirmwareVersion = source.firmwareVersion.getBytes();
        for (int i = 0; i < bFirmwareVersion.length; ++i) {
            dest.firmwareVersion[i] =  (char)bFirmwareVersion[i];
        }
        byte[] bMacAddress = source.macAddress.getBytes();
        for (int i = 0; i < bMacAddress.length; ++i) {
            dest.macAddress[i] =  (char)bMacAddress[i];
        }
        byte[] bSerialNo = source.serialNo.getBytes();
        for (int i = 0; i < bSerialNo.length; ++i) {
            dest.serialNo[i] =  (char)bSerialNo[i];
        }
        dest.principalSwitch = (int)source.principalSwitch.getValue();		
        dest.firmwareImageCode = (int)source.firmwareImageCode.getValue();
        byte[] bPendingImageVersion = source.pendingImageVersion.getBytes();
        for (int i = 0; i < bPendingImageVersion.length; ++i) {
            dest.pendingImageVersion[i] =  (char)bPendingImageVersion[i];
        }
        dest.portCount = (int)source.portCount.getValue();
        dest.asicCount = (int)source.asicCount.getValue();
        dest.chassisCount = (int)source.chassisCount.getValue();
        dest.bladeCount = (int)source.bladeCount.getValue();
        dest.switchStatus = (int)source.switchStatus.getValue();
        dest.lastReset = (int)source.lastReset.getValue();
        byte[] bSymbolicName = source.symbolicName.getBytes();
        for (int i = 0; i < bSymbolicName.length; ++i) {
            dest.symbolicName[i] =  (char)bSymbolicName[i];
        }
        dest.domainIDLocked = (int)source.domainIDLocked.getValue();
        dest.R_A_TOV = (int)source.R_A_TOV.getValue();
        dest.R_T_TOV = (int)source.R_T_TOV.getValue();
        dest.E_D_TOV = (int)source.E_D_TOV.getValue();
        dest.F_S_TOV = (int)source.F_S_TOV.getValue();
        dest.D_S_TOV = (int)source.D_S_TOV.getValue();
        dest.priPriority = source.priPriority.getValue();
        dest.broadcastSupport = (int)source.broadcastSupport.getValue();
        dest.MFSHardEnable = (int)source.MFSHardEnable.getValue();
        dest.FDMIEnable = (int)source.FDMIEnable.getValue();
        byte[] bNetworkMask = source.networkMask.getBytes();
        for (int i = 0; i < bNetworkMask.length; ++i) {
            dest.networkMask[i] =  (char)bNetworkMask[i];
        }
        byte[] bGatewayAddress = source.gatewayAddress.getBytes();
        for (int i = 0; i < bGatewayAddress.length; ++i) {
            dest.gatewayAddress[i] =  (char)bGatewayAddress[i];
        }
        dest.networkDiscovery = (int)source.networkDiscovery.getValue();
        dest.ARP_TOV = (int)source.ARP_TOV.getValue();
        dest.securityMode = (int)source.securityMode.getValue();
        dest.fcSW2Compliant = (int)source.fcSW2Compliant.getValue();
        // The embedded status is copied field by field, the same way the public calls copy their
        // returned status.
        dest.status.iStatus = (int)source.status.iStatus.getValue();
        dest.status.iReserved = (int)source.status.iReserved.getValue();
        dest.status.acReserved=source.status.acReserved.getValue().toCharArray();
        dest.status.acStatus=source.status.acStatus.getValue().toCharArray();
        byte[] bACReserved = source.acReserved.getBytes();
        for (int i = 0; i < bACReserved.length; ++i) {
            dest.acReserved[i] =  (char)bACReserved[i];
        }
        dest.iReserved = (int)source.iReserved.getValue();

    }

    /**
     * Runs the native firmware image load with the given common input and returns its status.
     */
    public PStatus loadFirmwareImage_1(Remote_SwitchCommonInput arg_ref) throws IOException {
        Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
        copySwitchCommonInputJNIEntry(arg_ref, param);
        String name = "loadfirmwareimage_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
        retval.value.acReserved=ret.acReserved.getValue().toCharArray();
        retval.value.acStatus=ret.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Reads switch attributes through the native call. The whole native result is copied into the
     * reply by copySwitchAttributes.
     */
    public P_Remote_SwitchAttributes switchGetAttributes_1(Remote_SwitchCommonInput arg_ref) throws IOException {
        Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
        P_Remote_SwitchAttributes retval = new P_Remote_SwitchAttributes();
        retval.value = new Remote_SwitchAttributes();
        Remote_SwitchAttributes_jni ret = new Remote_SwitchAttributes_jni();
        copySwitchCommonInputJNIEntry(arg_ref, param);
        String name = "switchgetattributes_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);

        copySwitchAttributes(ret, retval.value);
        return retval;
    }
    /**
     * Sends the common input, including userInfo when set, to the native password change call.
     */
    public PStatus switchChangePassword_1(Remote_SwitchCommonInput arg_ref) throws IOException {
        Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
        copySwitchCommonInputJNIEntry(arg_ref, param);
        String name = "switchchangepassword_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
        retval.value.acReserved=ret.acReserved.getValue().toCharArray();
        retval.value.acStatus=ret.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Sends the common input, whose symbolicName is read by the native call, and returns its
     * status.
     */
    public PStatus switchSetSymbolicName_1(Remote_SwitchCommonInput arg_ref) throws IOException {
        Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();

        copySwitchCommonInputJNIEntry(arg_ref, param);
        String name = "switchsetsymbolicname_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
        retval.value.acReserved=ret.acReserved.getValue().toCharArray();
        retval.value.acStatus=ret.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Sends the common input carrying domainid to the native call and returns its status.
     */
    public PStatus switchSetDomainID_1(Remote_SwitchCommonInput arg_ref) throws IOException {

        Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();

        copySwitchCommonInputJNIEntry(arg_ref, param);
        String name = "switchsetdomainid_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);

        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
        retval.value.acReserved=ret.acReserved.getValue().toCharArray();
        retval.value.acStatus=ret.acStatus.getValue().toCharArray();
        return retval;
    }

}
