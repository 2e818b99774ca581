package com.rennemex.qms.hba.jni;
import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.rpc.DMIData;
import com.rennemex.qms.hba.rpc.DriverVersionRequest_V2;
import com.rennemex.qms.hba.rpc.FlashSequence;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.OptionROMResponse;
import com.rennemex.qms.hba.rpc.OptionROMVersionData;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.POptionROMResponse;
import com.rennemex.qms.hba.rpc.POptionROMVersionData;
import com.rennemex.qms.hba.rpc.PREMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.rpc.PRawDMIReply;
import com.rennemex.qms.hba.rpc.PRawVPDReply;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.REMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.rpc.RawDMIReply;
import com.rennemex.qms.hba.rpc.RawVPDReply;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.qms.hba.rpc.VPDData;
import com.rennemex.util.Trace;

import java.io.IOException;

/**
 * Each public method follows the same pattern: copy the RPC request into a *_jni struct, resolve
 * the native export by name, call it, then copy the returned struct back into a new RPC reply
 * object. m_Library starts null and must be set before any call, or getFunction throws a
 * NullPointerException.
 */
public class qlremote_jni {
    Library m_Library = null;

    public PStatus getDriverVersion_V2_1(DriverVersionRequest_V2 arg_ref) throws IOException {
        DriverVersionRequestV2_jni param = new DriverVersionRequestV2_jni();
        DriverDataV2_jni aEntry = null;
        // aEntry is assigned inside the constructor call so the same struct is both the target of
        // DriverData and the object kept in pNextCache.
        Pointer ptr = new Pointer(aEntry = new DriverDataV2_jni());
        // This makes param.DriverData point at aEntry's native memory, so the native side can
        // follow it.
        ptr.asVoidPointer(param.DriverData);
        PStatus retval = new PStatus();
        retval.value = new Status();
        Status_jni ret = new Status_jni();
        param.acDriverName.setValue(new String(arg_ref.acDriverName));
        // Holding aEntry in pNextCache ties the pointed-to struct to param for the duration of the
        // call.
        param.pNextCache = aEntry;
        copyGetDriverVersionJNIEntry_V2(arg_ref.DriverData, aEntry);
        param.iControl.setValue(100L);
        param.iSize.setValue(arg_ref.iSize);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));
        String name = "getdriverversion_v2_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param);
        // The return slot is a pointer to a pointer to ret, so the native result is reached
        // through two levels of indirection before its fields are read into ret.
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);
        // Only the status fields are copied back here; nothing is read from aEntry after the call.
        retval.value.iStatus = (int) ret.iStatus.getValue();
        retval.value.iReserved = (int) ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();
        retval.value.acStatus = ret.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Recursively mirrors the Java OptionROMData list as a chain of native structs, one level of
     * recursion per node, so a very long list deepens the Java stack. source must be non-null.
     */
    private void copyOptionROMDataJNIEntry(OptionROMData source, OptionROMData_jni dest) {
        dest.iType.setValue(source.iType);
        dest.iSize.setValue(source.iSize);
        // The loop is bounded by the Java array, so dest.data must hold at least
        // source.data.length elements. The & 0xff keeps only the low byte: byte -1 becomes char
        // 255, not 0xFFFF.
        for (int i = 0; i < source.data.length; i++) {
            dest.data.setElement(i, new Char((char) (source.data[i] & 0xff)));
        }
        dest.iReserved.setValue(source.iReserved);
        dest.acReserved.setValue(new String(source.acReserved));
        OptionROMData aEntry = null;
        OptionROMData_jni ajniEntry = null;
        if (source.next != null) {
            aEntry = source.next;
            Pointer ptr = new Pointer(ajniEntry = new OptionROMData_jni());
            ptr.asVoidPointer(dest.next);
            // The child struct is kept in the cache field alongside the void pointer that refers
            // to it.
            dest.pNextOptionROMDataCache = ajniEntry;
            copyOptionROMDataJNIEntry(aEntry, ajniEntry);
        } else {
            // A zero pointer marks the end of the native list.
            dest.next.setValue(0L);
        }
    }

    /**
     * Rebuilds the Java list from the native chain, recursing once per node. dest.data must be at
     * least as long as the native array, or the copy throws ArrayIndexOutOfBoundsException.
     */
    private void copyOptionROMDataEntry(OptionROMData_jni source, OptionROMData dest) {
        byte[] bData = source.data.getBytes();
        for (int i = 0; i < bData.length; i++) {
            dest.data[i] = bData[i];
        }
        dest.iSize = (int) source.iSize.getValue();
        dest.acReserved = source.acReserved.getValue().toCharArray();
        dest.iReserved = (int) source.iReserved.getValue();
        OptionROMData_jni aEntry = null;
        // A next pointer counts as absent if it is a Java null, a null Pointer, or a raw address
        // of 0; any of these ends the list with dest.next = null.
        if (source.next != null && !source.next.isNull() && source.next.getValue() != 0L) {
            Pointer nextEntryPointer = new Pointer(new OptionROMData_jni());
            try {
                // Retypes the void next pointer so its target can be read as an OptionROMData_jni.
                // A failure here is logged and not rethrown.
                source.next.asTypedPointer(nextEntryPointer);
            } catch (Exception ex) {
                Trace.warn(new StringBuffer().append("Got Exception:  ").append(ex.toString()).append(".").toString());
                ex.printStackTrace();
            }
            if (nextEntryPointer != null && !nextEntryPointer.isNull()) {
                aEntry = (OptionROMData_jni) nextEntryPointer.getReferencedObject();
                if (aEntry != null) {
                    dest.next = new OptionROMData();
                    copyOptionROMDataEntry(aEntry, dest.next);
                } else {
                    dest.next = null;
                }
            } else {
                dest.next = null;
            }
        } else {
            dest.next = null;
        }
    }

    public POptionROMResponse getOptionROMEx_1(OptionROMRequest arg_ref) throws IOException {
        OptionROMRequest_jni param = new OptionROMRequest_jni();
        POptionROMResponse retval = new POptionROMResponse();
        retval.value = new OptionROMResponse();
        OptionROMResponse_jni ret = new OptionROMResponse_jni();
        String name = "getoptionromex_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        param.iAdapter.setValue(arg_ref.iAdapter);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));
        function.invoke(pp_ret, p_param);
        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        retval.value.iSize = (int) ret.iSize.getValue();
        retval.value.iControl = (int) ret.iControl.getValue();
        // The reply list is read only when the native pointer is set; otherwise OptionROMData
        // stays null.
        if (ret.OptionROMData != null && !ret.OptionROMData.isNull() && ret.OptionROMData.getValue() != 0L) {
            Pointer initNode = new Pointer(new OptionROMData_jni());
            try {
                ret.OptionROMData.asTypedPointer(initNode);
            } catch (Exception ex) {
                retval.value.OptionROMData = null;
            }
            OptionROMData_jni aEntry = null;
            if (initNode != null && !initNode.isNull()) {
                aEntry = (OptionROMData_jni) initNode.getReferencedObject();
                if (aEntry != null) {
                    retval.value.OptionROMData = new OptionROMData();
                    copyOptionROMDataEntry(aEntry, retval.value.OptionROMData);
                }
            } else {
                retval.value.OptionROMData = null;
            }
        } else {
            retval.value.OptionROMData = null;
        }
        return retval;
    }

    /**
     * arg_ref.OptionROMData must be non-null, because copyOptionROMDataJNIEntry reads its fields
     * immediately.
     */
    public PFlashSequence setOptionROMEx_1(OptionROMRequest arg_ref) throws IOException {
        PFlashSequence retval = new PFlashSequence();
        retval.value = new FlashSequence();
        OptionROMRequest_jni param = new OptionROMRequest_jni();
        FlashSequence_jni ret = new FlashSequence_jni();
        String name = "setoptionromex_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        param.iAdapter.setValue(arg_ref.iAdapter);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));
        param.iSequenceNumber.setValue(arg_ref.iSequenceNumber);
        OptionROMData_jni ajniEntry = null;
        // The head node is built the same way as in copyOptionROMDataJNIEntry: a void pointer in
        // param plus a cached reference to the struct.
        Pointer ptr = new Pointer(ajniEntry = new OptionROMData_jni());
        ptr.asVoidPointer(param.OptionROMData);
        param.pNextOptionROMDataCache = ajniEntry;
        copyOptionROMDataJNIEntry(arg_ref.OptionROMData, ajniEntry);
        // Password characters are cut to their low 8 bits. For example, 0x00E9 stays 0xE9, while
        // 0x0141 becomes 0x41. The native array must hold at least as many elements as the Java
        // password.
        for (int i = 0; i < arg_ref.security.acPassword.length; i++) {
            param.security.acPassword.setElement(i, new Char((char) (arg_ref.security.acPassword[i] & 0xff)));
        }
        param.security.iReserved.setValue(arg_ref.security.iReserved);
        param.security.acReserved.setValue(new String(arg_ref.security.acReserved));
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);
        retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();
        retval.value.iReserved = (int) ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();
        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        return retval;
    }

    public POptionROMVersionData getOptionROMVersions_1(int arg) throws IOException {
        // The adapter number is passed by pointer, not by value.
        Int param = new Int(arg);
        POptionROMVersionData retval = new POptionROMVersionData();
        retval.value = new OptionROMVersionData();
        OptionROMVersionData_jni ret = new OptionROMVersionData_jni();
        String name = "getoptionromversions_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);
        retval.value.acBIOSVersion = ret.acBIOSVersion.getValue().toCharArray();
        retval.value.acEFIVersion = ret.acEFIVersion.getValue().toCharArray();
        retval.value.acFCodeVersion = ret.acFCodeVersion.getValue().toCharArray();
        retval.value.acFirmwareVersion = ret.acFirmwareVersion.getValue().toCharArray();
        retval.value.acOptionROMReserved0Version = ret.acOptionROMReserved0Version.getValue().toCharArray();
        retval.value.acOptionROMReserved1Version = ret.acOptionROMReserved1Version.getValue().toCharArray();
        retval.value.acOptionROMReserved2Version = ret.acOptionROMReserved2Version.getValue().toCharArray();
        retval.value.acOptionROMReserved3Version = ret.acOptionROMReserved3Version.getValue().toCharArray();
        retval.value.acOptionROMReserved4Version = ret.acOptionROMReserved4Version.getValue().toCharArray();
        retval.value.acOptionROMReserved5Version = ret.acOptionROMReserved5Version.getValue().toCharArray();
        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Same list walk as copyOptionROMDataEntry, but it copies two data arrays per node. Each dest
     * array must be at least as long as its native counterpart.
     */
    private void copyDMIDataEntry(DMIData_jni source, DMIData dest) {
        byte[] bDataA0 = source.dataA0.getBytes();
        for (int i = 0; i < bDataA0.length; i++) {
            dest.dataA0[i] = bDataA0[i];
        }
        byte[] bDataA2 = source.dataA2.getBytes();
        for (int i = 0; i < bDataA2.length; i++) {
            dest.dataA2[i] = bDataA2[i];
        }
        dest.iSize = (int) source.iSize.getValue();
        dest.acReserved = source.acReserved.getValue().toCharArray();
        dest.iReserved = (int) source.iReserved.getValue();
        DMIData_jni aEntry = null;
        if (source.next != null && !source.next.isNull() && source.next.getValue() != 0L) {
            Pointer nextEntryPointer = new Pointer(new DMIData_jni());
            try {
                source.next.asTypedPointer(nextEntryPointer);
            } catch (Exception ex) {
                Trace.warn(new StringBuffer().append("Got Exception:  ").append(ex.toString()).append(".").toString());
                ex.printStackTrace();
            }
            if (nextEntryPointer != null && !nextEntryPointer.isNull()) {
                aEntry = (DMIData_jni) nextEntryPointer.getReferencedObject();
                if (aEntry != null) {
                    dest.next = new DMIData();
                    copyDMIDataEntry(aEntry, dest.next);
                } else {
                    dest.next = null;
                }
            } else {
                dest.next = null;
            }
        } else {
            dest.next = null;
        }
    }

    public PRawDMIReply getDMIData_1(int arg) throws IOException {
        Int param = new Int(arg);
        PRawDMIReply retval = new PRawDMIReply();
        retval.value = new RawDMIReply();
        RawDMIReply_jni ret = new RawDMIReply_jni();
        String name = "getdmidata_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);
        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        retval.value.iSize = (int) ret.iSize.getValue();
        // The first DMI node is embedded in the reply struct, and later nodes come from its next
        // chain. retval.value.DMIData must already be non-null, because it is written into.
        copyDMIDataEntry(ret.DMIData, retval.value.DMIData);
        return retval;
    }

    private void copyTargetLinkSpeedDataEntry(REMOTE_TARGET_PORT_LINK_SPEED_jni source,
                                              REMOTE_TARGET_PORT_LINK_SPEED dest) {
        // Native bytes are widened to char with sign extension and no mask. For example, byte 0xE9
        // (-23) becomes char 0xFFE9, unlike the & 0xff used when sending names.
        byte[] bNodeName = source.acNodeName.getBytes();
        for (int i = 0; i < bNodeName.length; i++) {
            dest.acNodeName[i] = (char) bNodeName[i];
        }
        byte[] bPortName = source.acPortName.getBytes();
        for (int i = 0; i < bPortName.length; i++) {
            dest.acPortName[i] = (char) bPortName[i];
        }
        // Only these fields come from the struct. The status is copied separately by the caller.
        dest.iLink = (int) source.iLink.getValue();
        dest.iAdapter = (int) source.iAdapter.getValue();
        dest.acReserved = source.acReserved.getValue().toCharArray();
        dest.iReserved = (int) source.iReserved.getValue();
    }

    public PREMOTE_TARGET_PORT_LINK_SPEED getTargetLinkSpeed_1(REMOTE_TARGET_PORT_LINK_SPEED arg_ref) throws IOException {
        REMOTE_TARGET_PORT_LINK_SPEED_jni param = new REMOTE_TARGET_PORT_LINK_SPEED_jni();
        PREMOTE_TARGET_PORT_LINK_SPEED retval = new PREMOTE_TARGET_PORT_LINK_SPEED();
        retval.value = new REMOTE_TARGET_PORT_LINK_SPEED();
        REMOTE_TARGET_PORT_LINK_SPEED_jni ret = new REMOTE_TARGET_PORT_LINK_SPEED_jni();
        param.iAdapter.setValue(arg_ref.iAdapter);
        param.iLink.setValue(arg_ref.iLink);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));
        // Exactly 8 elements are sent for each name, so arg_ref.acNodeName and arg_ref.acPortName
        // must have at least 8 elements each. Longer input is truncated and shorter input throws.
        for (int i = 0; i < 8; i++) {
            param.acNodeName.setElement(i, new Char((char) (arg_ref.acNodeName[i] & 0xff)));
        }
        for (int i = 0; i < 8; i++) {
            param.acPortName.setElement(i, new Char((char) (arg_ref.acPortName[i] & 0xff)));
        }
        for (int i = 0; i < arg_ref.security.acPassword.length; i++) {
            param.security.acPassword.setElement(i, new Char((char) (arg_ref.security.acPassword[i] & 0xff)));
        }
        param.security.iReserved.setValue(arg_ref.security.iReserved);
        param.security.acReserved.setValue(new String(arg_ref.security.acReserved));
        String name = "gettargetlinkspeed_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);
        // Reply fields are copied first, then the status. getTargetLinkSpeed_1 and
        // setTargetLinkSpeed_1 differ only in the native function name.
        copyTargetLinkSpeedDataEntry(ret, retval.value);
        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        return retval;
    }

    public PREMOTE_TARGET_PORT_LINK_SPEED setTargetLinkSpeed_1(REMOTE_TARGET_PORT_LINK_SPEED arg_ref) throws IOException {
        REMOTE_TARGET_PORT_LINK_SPEED_jni param = new REMOTE_TARGET_PORT_LINK_SPEED_jni();
        PREMOTE_TARGET_PORT_LINK_SPEED retval = new PREMOTE_TARGET_PORT_LINK_SPEED();
        retval.value = new REMOTE_TARGET_PORT_LINK_SPEED();
        REMOTE_TARGET_PORT_LINK_SPEED_jni ret = new REMOTE_TARGET_PORT_LINK_SPEED_jni();
        param.iAdapter.setValue(arg_ref.iAdapter);
        param.iLink.setValue(arg_ref.iLink);
        param.iReserved.setValue(arg_ref.iReserved);
        param.acReserved.setValue(new String(arg_ref.acReserved));
        // The same fixed 8-element name copy as in getTargetLinkSpeed_1 applies here.
        for (int i = 0; i < 8; i++) {
            param.acNodeName.setElement(i, new Char((char) (arg_ref.acNodeName[i] & 0xff)));
        }
        for (int i = 0; i < 8; i++) {
            param.acPortName.setElement(i, new Char((char) (arg_ref.acPortName[i] & 0xff)));
        }
        for (int i = 0; i < arg_ref.security.acPassword.length; i++) {
            param.security.acPassword.setElement(i, new Char((char) (arg_ref.security.acPassword[i] & 0xff)));
        }
        param.security.iReserved.setValue(arg_ref.security.iReserved);
        param.security.acReserved.setValue(new String(arg_ref.security.acReserved));
        String name = "settargetlinkspeed_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);
        copyTargetLinkSpeedDataEntry(ret, retval.value);
        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        return retval;
    }

    /**
     * Same list walk as copyOptionROMDataEntry. dest.data must be at least as long as the native
     * array.
     */
    private void copyVPDDataEntry(VPDData_jni source, VPDData dest) {
        byte[] bData = source.data.getBytes();
        for (int i = 0; i < bData.length; i++) {
            dest.data[i] = bData[i];
        }
        dest.iSize = (int) source.iSize.getValue();
        dest.acReserved = source.acReserved.getValue().toCharArray();
        dest.iReserved = (int) source.iReserved.getValue();
        VPDData_jni aEntry = null;
        if (source.next != null && !source.next.isNull() && source.next.getValue() != 0L) {
            Pointer nextEntryPointer = new Pointer(new VPDData_jni());
            try {
                source.next.asTypedPointer(nextEntryPointer);
            } catch (Exception ex) {
                Trace.warn(new StringBuffer().append("Got Exception:  ").append(ex.toString()).append(".").toString());
                ex.printStackTrace();
            }
            if (nextEntryPointer != null && !nextEntryPointer.isNull()) {
                aEntry = (VPDData_jni) nextEntryPointer.getReferencedObject();
                if (aEntry != null) {
                    dest.next = new VPDData();
                    copyVPDDataEntry(aEntry, dest.next);
                } else {
                    dest.next = null;
                }
            } else {
                dest.next = null;
            }
        } else {
            dest.next = null;
        }
    }

    public PRawVPDReply getVPDData_1(int arg) throws IOException {
        Int param = new Int(arg);
        PRawVPDReply retval = new PRawVPDReply();
        retval.value = new RawVPDReply();
        RawVPDReply_jni ret = new RawVPDReply_jni();
        String name = "getvpddata_1";
        name = updateFunctionName(name);
        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);
        Pointer p_param = new Pointer(param);
        Pointer pp_ret = new Pointer(new Pointer(ret));
        function.invoke(pp_ret, p_param);
        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        retval.value.iSize = (int) ret.iSize.getValue();
        // The first VPD node is embedded in the reply struct, and retval.value.VPDData must
        // already be non-null.
        copyVPDDataEntry(ret.VPDData, retval.value.VPDData);
        return retval;
    }
}
