/*
 * Marshals Java objects into native structures, calls exported functions of a native library, and
 * copies the native results back into Java objects. Each public method follows the same path:
 * build a native parameter struct from its Java argument, pass the function name through
 * updateFunctionName, look it up in m_Library, invoke it, then read the native result fields into
 * a new P-wrapper. Linked lists are walked recursively by the private copy routines, one call per
 * node, turning native next pointers into Java references and Java next references into native
 * structs. All calls share m_Library, which must be set before any public method runs.
 */
package com.rennemex.qms.hba.smis;

import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.jni.REMOTE_CT_INTERCONNECT_ELEMENT_LIST_jni;
import com.rennemex.qms.hba.jni.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni;
import com.rennemex.qms.hba.jni.REMOTE_CT_INTERCONNECT_ELEMENT_jni;
import com.rennemex.qms.hba.jni.REMOTE_CT_PORT_DESCRIPTOR_jni;
import com.rennemex.qms.hba.jni.Remote_NewUserInfo_jni;
import com.rennemex.qms.hba.jni.Remote_SwitchAttributes_jni;
import com.rennemex.qms.hba.jni.Remote_SwitchCommonInput_jni;
import com.rennemex.qms.hba.jni.Status_jni;
import com.rennemex.qms.hba.jni.SwitchFWData_jni;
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

/*
 * Routines that copy native structures to and from their Java counterparts
 * and that call the remote switch functions through the native library.
 */
public class qlremote_smis {
    /**
     * Native library in which every public method looks up its function by name; it starts out
     * null, so it must be assigned before the first call or getFunction throws a
     * NullPointerException.
     */
    Library m_Library = null;

    /**
     * Copies one native management-address node into dest and then recurses on its next node, so a
     * chain of n nodes takes n nested calls and yields a matching chain of Java nodes. dest.acName
     * must hold at least as many elements as the source name has bytes, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private void copyManagementAddress(REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni source, REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS dest) {
        System.out.println("Copy of ManagementAddress");
        byte[] bName = source.acName.getBytes();
        System.out.println("Copy of Name of Length " + bName.length);
        for(int i = 0; i < bName.length; i++){
            // The byte is sign-extended before narrowing, so a byte of 65 becomes 'A' but a byte
            // of -23 (0xE9) becomes char 0xFFE9 rather than 0xE9.
            dest.acName[i] = (char)bName[i];
        }
        dest.iLength = (int)source.iLength.getValue();
        /* Process source.next */
        REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni aEntry = null;
        Pointer nextEntryPointer = null;
        // A null wrapper, a null pointer and an address of zero each end the chain here, with
        // dest.next set to null.
        if(source.next != null && ! source.next.isNull() && source.next.getValue() != 0L){

            nextEntryPointer = new Pointer(new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni());
            try {
                // Points the freshly built typed pointer at the address held in source.next so its
                // struct is read from that native node; a failure is only logged, and the null
                // check below then decides whether the chain continues.
                source.next.asTypedPointer(nextEntryPointer);
            } catch(Exception ex){
                System.out.println("Got Exception:  " + ex.toString() + ".");
                ex.printStackTrace();
            }
            if(nextEntryPointer == null || nextEntryPointer.isNull()){
                dest.next = null;
            } else {
                aEntry =
                        (REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni)nextEntryPointer.getReferencedObject();
                if(aEntry != null){
                    dest.next = new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS();
                    aEntry.nextCache = aEntry;
                    copyManagementAddress(aEntry, dest.next);
                } else {
                    dest.next = null;
                }
            }

        } else {
            dest.next = null;
        }
    }
    /**
     * Copies one native interconnect element: scalar fields by value, the three character fields
     * byte by byte, then the management-address chain, the port descriptor through copyPort, and
     * finally the next element by recursion, so one call from getTopology_1 copies the whole
     * element list. Name, FabricName and Serial in dest must be at least as long as their source
     * byte counts.
     */
    private void copyInterconnectElement(REMOTE_CT_INTERCONNECT_ELEMENT_jni source, REMOTE_CT_INTERCONNECT_ELEMENT dest) {
        System.out.println("Copy of InterconnectElement");
        byte[] bFabricName = source.FabricName.getBytes();
        for(int i = 0; i < bFabricName.length; i++){
            dest.FabricName[i] = (char)bFabricName[i];
        }
        dest.iDomainID = (int)source.iDomainID.getValue();
        dest.iManagementID = (int)source.iManagementID.getValue();
        dest.iType = (int)source.iType.getValue();
        byte[] bName = source.Name.getBytes();
        for(int i = 0; i < bName.length; i++){
            dest.Name[i] = (char)bName[i];
        }
        dest.NumberPorts = (int)source.NumberPorts.getValue();
        byte[] bSerial = source.Serial.getBytes();
        for(int i = 0; i < bSerial.length; i++){
            dest.Serial[i] = (char)bSerial[i];
        }
        dest.iBeaconControlFlags = (int)source.iBeaconControlFlags.getValue();
        /* Process source.ManagementAddressName */
        REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni dEntry = null;
        // Management addresses are read only when the wrapper is present and its pointer is not
        // null; otherwise dest gets no address chain.
        if(source.ManagementAddressName != null && ! source.ManagementAddressName.isNull()){

            Pointer dpEntry = new Pointer(dEntry = new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS_jni());
            // No exception is caught around this call, so a failure here propagates to
            // getTopology_1 and its caller.
            source.ManagementAddressName.asTypedPointer(dpEntry);
            if(dEntry != null){
                dest.ManagementAddressNames = new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS();
                dEntry.nextCache = dEntry;
                copyManagementAddress(dEntry, dest.ManagementAddressNames);
            }

        } else {
            dest.ManagementAddressNames = null;
        }
        /* Process source.Ports */
        REMOTE_CT_PORT_DESCRIPTOR_jni pEntry = null;
        // A missing port pointer leaves dest.Ports null; a present one is copied into a new Java
        // descriptor.
        if(source.Ports != null && ! source.Ports.isNull()){

            Pointer ppEntry = new Pointer(pEntry = new REMOTE_CT_PORT_DESCRIPTOR_jni());
            source.Ports.asTypedPointer(ppEntry);
            if(pEntry != null){
                dest.Ports = new REMOTE_CT_PORT_DESCRIPTOR();
                pEntry.nextCache = pEntry;
                copyPort(pEntry, dest.Ports);
            }

        } else {
            dest.Ports = null;
        }
        /* Process source.next */
        REMOTE_CT_INTERCONNECT_ELEMENT_jni aEntry = null;
        Pointer nextEntryPointer = null;
        // Same end-of-chain rule as in copyManagementAddress: a null wrapper, null pointer or zero
        // address gives dest.next null and stops the recursion.
        if(source.next != null && ! source.next.isNull() && source.next.getValue() != 0L){

            nextEntryPointer = new Pointer(new REMOTE_CT_INTERCONNECT_ELEMENT_jni());
            try {
                source.next.asTypedPointer(nextEntryPointer);
            } catch(Exception ex){
                System.out.println("Got Exception:  " + ex.toString() + ".");
                ex.printStackTrace();
            }
            if(nextEntryPointer == null || nextEntryPointer.isNull()){
                dest.next = null;
            } else {
                aEntry =
                        (REMOTE_CT_INTERCONNECT_ELEMENT_jni)nextEntryPointer.getReferencedObject();
                if(aEntry != null){
                    dest.next = new REMOTE_CT_INTERCONNECT_ELEMENT();
                    aEntry.nextCache = aEntry;
                    copyInterconnectElement(aEntry, dest.next);
                } else {
                    dest.next = null;
                }
            }

        } else {
            dest.next = null;
        }
    }
    /**
     * Calls the native topology function with arg as an int and returns a wrapper whose Elements
     * chain mirrors the native element list; arg must be non-null or intValue throws. Only the
     * Elements chain is copied from the native result, and retval.value keeps whatever else its
     * constructor set.
     */
    public P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST getTopology_1(java.lang.Integer arg) throws IOException {
        Int param = new Int(arg.intValue());
        P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST retval = new P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST();
        retval.value = new REMOTE_CT_INTERCONNECT_ELEMENT_LIST();
        REMOTE_CT_INTERCONNECT_ELEMENT_LIST_jni ret = new REMOTE_CT_INTERCONNECT_ELEMENT_LIST_jni();
        java.lang.String name = "gettopology_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        // The calling convention is passed as a raw byte, the same value in every public method
        // here.
        function.setCallingConvention((byte)1);
        // invoke writes the function's return value into its first argument, and ret, nested two
        // Pointer levels down, is where the result fields are read from afterwards.
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);
        /* Process ret.Elements */

        REMOTE_CT_INTERCONNECT_ELEMENT_jni aEntry = null;
        Pointer nextEntryPointer = null;
        // An empty topology (null wrapper, null pointer or zero address) leaves
        // retval.value.Elements unset.
        if(ret.Elements != null && ! ret.Elements.isNull() && ret.Elements.getValue() != 0L){
            nextEntryPointer = new Pointer(aEntry = new REMOTE_CT_INTERCONNECT_ELEMENT_jni());
            try {
                ret.Elements.asTypedPointer(nextEntryPointer);
            } catch(Exception ex){
                System.out.println("Got Exception:  " + ex.toString() + ".");
                ex.printStackTrace();
            }
            // This path copies aEntry, the struct the pointer was built around, directly instead
            // of fetching it with getReferencedObject.
            if(nextEntryPointer != null && ! nextEntryPointer.isNull()){
                retval.value.Elements = new REMOTE_CT_INTERCONNECT_ELEMENT();
                aEntry.nextCache = aEntry;
                copyInterconnectElement(aEntry, retval.value.Elements);
            }
        }
        return retval;
    }
    /**
     * Copies a Java interconnect element into its native form and recurses along source.next,
     * building one new native struct per further node.
     */
    private void copyIEJNIEntry(REMOTE_CT_INTERCONNECT_ELEMENT source, REMOTE_CT_INTERCONNECT_ELEMENT_jni dest) {
        for(int i=0; i<source.Serial.length; i++){
            // Masking keeps only the low byte: 'A' (0x41) is stored unchanged, while 0x0141 would
            // be stored as 0x41. dest.Serial must have at least source.Serial.length elements.
            dest.Serial.setElement(i, new Char((char)(source.Serial[i]&0xFF)));
        }
        for(int i=0; i<source.Name.length; i++){
            dest.Name.setElement(i, new Char((char)(source.Name[i]&0xFF)));
        }
        for(int i=0; i<source.FabricName.length; i++){
            dest.FabricName.setElement(i, new Char((char)(source.FabricName[i]&0xFF)));
        }
        System.out.println("***The Beacon Control Flags are:  " + source.iBeaconControlFlags + ".");
        dest.iBeaconControlFlags.setValue(source.iBeaconControlFlags);
        System.out.println("***Set Beacon Control Flags are:  " + dest.iBeaconControlFlags.getValue() + ".");

        // The cast keeps the low 16 bits, so a domain ID of 70000 reaches the native field as
        // 4464; values from 0 to 65535 pass unchanged.
        dest.iDomainID.setValue((char)source.iDomainID);
        dest.iManagementID.setValue((char)source.iManagementID);
        dest.iType.setValue((char)source.iType);
        dest.NumberPorts.setValue(source.NumberPorts);
        REMOTE_CT_INTERCONNECT_ELEMENT aEntry = null;
        REMOTE_CT_INTERCONNECT_ELEMENT_jni ajniEntry = null;
        Pointer ptr = null;
        // For each further node a new native struct is created, linked into dest.next, and filled
        // by recursion; a null next writes a zero address, marking the end of the native list.
        if(source.next != null){
            aEntry = source.next;
            ptr = new Pointer(ajniEntry = new REMOTE_CT_INTERCONNECT_ELEMENT_jni());
            ptr.asVoidPointer(dest.next);
            copyIEJNIEntry(aEntry, ajniEntry);
        } else {
            dest.next.setValue(0L);
        }
    }
    /**
     * Sends one interconnect element, with any chain hanging off its next link, to the native
     * beacon-control function and returns its status. ie must be non-null, as copyIEJNIEntry reads
     * its fields directly.
     */
    public PStatus ControlBeacon_1(REMOTE_CT_INTERCONNECT_ELEMENT ie) throws IOException {
        REMOTE_CT_INTERCONNECT_ELEMENT_jni param = new REMOTE_CT_INTERCONNECT_ELEMENT_jni();
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
        copyIEJNIEntry(ie, param);
        java.lang.String name = "controlbeacon_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte)1);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);

        // The status struct is copied field by field; the two text fields become new char arrays
        // taken from their string values.
        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();
        retval.value.acStatus = ret.acStatus.getValue().toCharArray();



        return retval;
    }
    /**
     * Java-to-native copy of a firmware data node and, recursively, every node after it;
     * dest.nextCache also holds a Java reference to the native struct created for the next node.
     */
    private void copySwitchFWDataJNIEntry(SwitchFWData source, SwitchFWData_jni dest) {
        dest.iType.setValue(source.iType);
        dest.iSize.setValue(source.iSize);
        // acOptionROMName, data and acReserved are masked to their low byte like the other text
        // copies; data is copied element by element, so an image of n bytes creates n Char
        // objects.
        for(int i=0; i<source.acOptionROMName.length; i++){
            dest.acOptionROMName.setElement(i, new Char((char)(source.acOptionROMName[i]&0xFF)));
        }
        for(int i=0; i<source.data.length; i++){
            dest.data.setElement(i, new Char((char)(source.data[i]&0xFF)));
        }
        for(int i=0; i<source.acReserved.length; i++){
            dest.acReserved.setElement(i, new Char((char)(source.acReserved[i]&0xFF)));
        }

        dest.iReserved.setValue(source.iReserved);

        SwitchFWData aEntry = null;
        SwitchFWData_jni ajniEntry = null;
        Pointer ptr = null;
        if(source.next != null){
            aEntry = source.next;
            ptr = new Pointer(ajniEntry = new SwitchFWData_jni());
            ptr.asVoidPointer(dest.next);
            dest.nextCache = ajniEntry;
            copySwitchFWDataJNIEntry(aEntry, ajniEntry);
        } else {
            // The last node of the chain gets a zero next address.
            dest.next.setValue(0L);
        }
    }
    /**
     * Flat copy of user credentials and account settings into the native struct; no chain or
     * nested struct is involved.
     */
    private void copyNewUserInfoJNIEntry(Remote_NewUserInfo source, Remote_NewUserInfo_jni dest) {
        for(int i=0; i<source.userName.length; i++){
            dest.userName.setElement(i, new Char((char)(source.userName[i]&0xFF)));
        }
        for(int i=0; i<source.userPassword.length; i++){
            dest.userPassword.setElement(i, new Char((char)(source.userPassword[i]&0xFF)));
        }
        for(int i=0; i<source.userNewPassword.length; i++){
            dest.userNewPassword.setElement(i, new Char((char)(source.userNewPassword[i]&0xFF)));
        }

        dest.AdminAccess.setValue(source.AdminAccess);
        dest.DaysToExpire.setValue(source.DaysToExpire);
    }
    /**
     * Fills the native common-input struct used by loadFirmwareImage_1 and switchGetAttributes_1;
     * the nested data and userInfo are copied only when present, otherwise dest keeps the values
     * it was constructed with.
     */
    private void copySwitchCommonInputJNIEntry(Remote_SwitchCommonInput source, Remote_SwitchCommonInput_jni dest) {
        for(int i=0; i<source.ipAddress.length; i++){
            dest.ipAddress.setElement(i, new Char((char)(source.ipAddress[i]&0xFF)));
        }
        for(int i=0; i<source.subnetmask.length; i++){
            dest.subnetmask.setElement(i, new Char((char)(source.subnetmask[i]&0xFF)));
        }
        for(int i=0; i<source.gateway.length; i++){
            dest.gateway.setElement(i, new Char((char)(source.gateway[i]&0xFF)));
        }
        for(int i=0; i<source.userName.length; i++){
            dest.userName.setElement(i, new Char((char)(source.userName[i]&0xFF)));
        }
        for(int i=0; i<source.userPassword.length; i++){
            dest.userPassword.setElement(i, new Char((char)(source.userPassword[i]&0xFF)));
        }
        for(int i=0; i<source.worldWideName.length; i++){
            dest.worldWideName.setElement(i, new Char((char)(source.worldWideName[i]&0xFF)));
        }
        dest.size.setValue(source.size);
        dest.uFlag.setValue(source.uFlag);
        // The firmware data is a chain, so this call also copies every node linked after
        // source.data.
        if(source.data != null){
            copySwitchFWDataJNIEntry(source.data, dest.data);
        }
        if(source.userInfo != null){
            copyNewUserInfoJNIEntry(source.userInfo, dest.userInfo);
        }
        for(int i=0; i<source.symbolicName.length; i++){
            dest.symbolicName.setElement(i, new Char((char)(source.symbolicName[i]&0xFF)));
        }
        dest.domainid.setValue(source.domainid);
        for(int i=0; i<source.acReserved.length; i++){
            dest.acReserved.setElement(i, new Char((char)(source.acReserved[i]&0xFF)));
        }
        dest.iReserved.setValue(source.iReserved);
    }

    /**
     * Native-to-Java copy of switch attributes: text fields byte by byte with sign-extending
     * casts, numeric fields narrowed to int, and the embedded status copied into dest.status. Each
     * char array in dest must be at least as long as the bytes read for it.
     */
    private void copySwitchAttributes(Remote_SwitchAttributes_jni source, Remote_SwitchAttributes dest) {
        byte[] bModel = source.model.getBytes();
        for(int i = 0; i < bModel.length; i++){
            dest.model[i] = (char)bModel[i];
        }
        byte[] bWWN = source.worldWideName.getBytes();
        for(int i = 0; i < bWWN.length; i++){
            dest.worldWideName[i] = (char)bWWN[i];
        }
        dest.switchState = (int)source.switchState.getValue();
        dest.domainID = (int)source.domainID.getValue();
        byte[] bIPAddress = source.ipAddress.getBytes();
        for(int i = 0; i < bIPAddress.length; i++){
            dest.ipAddress[i] = (char)bIPAddress[i];
        }
        byte[] bFirstPortAddress = source.firstPortAddress.getBytes();
        for(int i = 0; i < bFirstPortAddress.length; i++){
            dest.firstPortAddress[i] = (char)bFirstPortAddress[i];
        }
        byte[] bFirmwareVersion = source.firmwareVersion.getBytes();
        for(int i = 0; i < bFirmwareVersion.length; i++){
            dest.firmwareVersion[i] = (char)bFirmwareVersion[i];
        }
        byte[] bMacAddress = source.macAddress.getBytes();
        for(int i = 0; i < bMacAddress.length; i++){
            dest.macAddress[i] = (char)bMacAddress[i];
        }
        byte[] bSerialNo = source.serialNo.getBytes();
        for(int i = 0; i < bSerialNo.length; i++){
            dest.serialNo[i] = (char)bSerialNo[i];
        }
        dest.principalSwitch = (int)source.principalSwitch.getValue();
        dest.firmwareImageCode = (int)source.firmwareImageCode.getValue();
        byte[] bPendingImageVersion = source.pendingImageVersion.getBytes();
        for(int i = 0; i < bPendingImageVersion.length; i++){
            dest.pendingImageVersion[i] = (char)bPendingImageVersion[i];
        }
        dest.portCount = (int)source.portCount.getValue();
        dest.asicCount = (int)source.asicCount.getValue();
        dest.chassisCount = (int)source.chassisCount.getValue();
        dest.bladeCount = (int)source.bladeCount.getValue();
        dest.switchStatus = (int)source.switchStatus.getValue();
        dest.lastReset = (int)source.lastReset.getValue();
        byte[] bSymbolicName = source.symbolicName.getBytes();
        for(int i = 0; i < bSymbolicName.length; i++){
            dest.symbolicName[i] = (char)bSymbolicName[i];
        }
        dest.domainIDLocked = (int)source.domainIDLocked.getValue();
        dest.R_A_TOV = (int)source.R_A_TOV.getValue();
        dest.R_T_TOV = (int)source.R_T_TOV.getValue();
        dest.E_D_TOV = (int)source.E_D_TOV.getValue();
        dest.F_S_TOV = (int)source.F_S_TOV.getValue();
        dest.D_S_TOV = (int)source.D_S_TOV.getValue();
        // priPriority is assigned without a cast, so its Java type must accept the result of
        // getValue directly.
        dest.priPriority = source.priPriority.getValue();
        dest.broadcastSupport = (int)source.broadcastSupport.getValue();
        dest.MFSHardEnable = (int)source.MFSHardEnable.getValue();
        dest.FDMIEnable = (int)source.FDMIEnable.getValue();
        byte[] bNetworkMask = source.networkMask.getBytes();
        for(int i = 0; i < bNetworkMask.length; i++){
            dest.networkMask[i] = (char)bNetworkMask[i];
        }
        byte[] bGatewayAddress = source.gatewayAddress.getBytes();
        for(int i = 0; i < bGatewayAddress.length; i++){
            dest.gatewayAddress[i] = (char)bGatewayAddress[i];
        }
        dest.networkDiscovery = (int)source.networkDiscovery.getValue();
        dest.ARP_TOV = (int)source.ARP_TOV.getValue();
        dest.securityMode = (int)source.securityMode.getValue();
        dest.fcSW2Compliant = (int)source.fcSW2Compliant.getValue();
        // dest.status is written in place rather than replaced, so it must already exist or this
        // line throws a NullPointerException.
        dest.status.iStatus = (int)source.status.iStatus.getValue();
        dest.status.iReserved = (int)source.status.iReserved.getValue();
        dest.status.acReserved = source.status.acReserved.getValue().toCharArray();
        dest.status.acStatus = source.status.acStatus.getValue().toCharArray();
        byte[] bACReserved = source.acReserved.getBytes();
        for(int i = 0; i < bACReserved.length; i++){
            dest.acReserved[i] = (char)bACReserved[i];
        }
        dest.iReserved = (int)source.iReserved.getValue();
    }
    /**
     * Sends the common input, including any firmware data chain, to the native firmware-load
     * function and returns its status in a new PStatus; arg_ref must be non-null.
     */
    public PStatus loadFirmwareImage_1(Remote_SwitchCommonInput arg_ref) throws IOException {
        Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
        copySwitchCommonInputJNIEntry(arg_ref, param);
        java.lang.String name = "loadfirmwareimage_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte)1);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);
        retval.value.iStatus = (int)ret.iStatus.getValue();
        retval.value.iReserved = (int)ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();
        retval.value.acStatus = ret.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Queries switch attributes with the same kind of common input and copies the whole native
     * attribute struct into a new Remote_SwitchAttributes.
     */
    public P_Remote_SwitchAttributes switchGetAttributes_1(Remote_SwitchCommonInput arg_ref) throws IOException {
        Remote_SwitchCommonInput_jni param = new Remote_SwitchCommonInput_jni();
        P_Remote_SwitchAttributes retval = new P_Remote_SwitchAttributes();
        retval.value = new Remote_SwitchAttributes();
        Remote_SwitchAttributes_jni ret = new Remote_SwitchAttributes_jni();
        copySwitchCommonInputJNIEntry(arg_ref, param);
        java.lang.String name = "switchgetattributes_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte)1);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        Pointer p_param = new Pointer(param);
        function.invoke(pp_ret, p_param);
        // The copy runs after invoke, so it reads whatever the native call left in ret.
        copySwitchAttributes(ret, retval.value);
        return retval;
    }
}
