package com.rennemex.qms.hba.jni;
import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Int8;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.FlashSequence;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.NVRAMSequence;
import com.rennemex.qms.hba.rpc.PFibreNVRAM;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMReply;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMEx;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMReply;
import com.rennemex.qms.hba.rpc.RawFlash;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.util.Trace;

import java.io.IOException;

/**
 * Bridges the RPC-style request objects to same-named native functions through JNIWrapper. Each
 * method copies the Java fields into a *_jni structure, looks up the function by name, invokes it,
 * and copies the native result back into a new reply object.
 */
public class qlremote_jni {

    /**
     * Starts out null and every method dereferences it, so it must be assigned before any call or
     * a NullPointerException results.
     */
    Library m_Library = null;

    /**
     * Sends a chain of WWN entries to the native delete function and returns only the status
     * fields of its reply.
     */
    public PStatus deleteDeviceFromPersistenanceList_1(WWNEntry entry) throws IOException {

        WWNEntry_jni param = new WWNEntry_jni();

        // Logs the native structure's size on every call, at warn level.
        Trace.warn("The Java size for WWNEntry_jni is:  " + param.getLength() + ".");

        final PStatus retval = new PStatus();

        retval.value = new Status();

        final Status_jni ret = new Status_jni();

        String name = "deletedevicefrompersistenancelist_1";
        
        name = updateFunctionName(name);

        final Function function = m_Library.getFunction(name);

        // Every method in this class uses this same calling-convention value. A mismatch with how
        // the native library was built would corrupt the call.
        function.setCallingConvention((byte) 1);

        final Pointer pParam = new Pointer(param);

        // The native function receives the address of a pointer slot that initially refers to ret.
        // That is why this is a pointer to a pointer and not a plain pointer.
        final Pointer ppRet = new Pointer(new Pointer(ret));

        WWNEntry_jni tparam = param;

        WWNEntry_jni tmpparam = null;

        // Copy the linked list of entries into a chain of native structures
        while (entry != null) {
            for (int i = 0; i < entry.acWWN.length; i++) {
                // Masking with 0xFF keeps only the low 8 bits of each char, since the native
                // element is a single byte. For example, char 0x141 becomes 0x41.
                tparam.acWWN.setElement(i, new Char((char) (entry.acWWN[i] & 0xFF)));
            }

            tparam.iNumber.setValue(entry.iNumber);

            // Copies only as many password characters as the Java array holds. Any remaining
            // native elements keep their initial contents.
            for (int i = 0; i < entry.security.acPassword.length; i++) {
                tparam.security.acPassword.setElement(
                        i,
                        new Char((char) (entry.security.acPassword[i] & 0xFF)));
            }

            tparam.security.iReserved.setValue(entry.security.iReserved);

            // The reserved char array is passed to the native string field as a String.
            tparam.security.acReserved.setValue(new String(entry.security.acReserved));

            tparam.iReserved.setValue(entry.iReserved);

            tparam.acReserved.setValue(new String(entry.acReserved));

            entry = entry.next;

            // A next node is allocated only when another Java entry follows, so the number of
            // native nodes equals the number of Java entries.
            if (entry != null) {
                final Pointer ptr = new Pointer(tmpparam = new WWNEntry_jni());
                // Writes the address of the new node into the current node's next field before
                // moving to it. Without this, the native side would see only the first entry.
                ptr.asVoidPointer(tparam.next);
                tparam = tmpparam;
            } else {
                // The last node's next is set to 0 so the native side finds the end of the chain.
                tparam.next.setValue(0L);
            }
        }

        function.invoke(ppRet, pParam);

        // getValue returns a long, and the cast keeps its low 32 bits. For example, 0x1_0000_0002
        // becomes 2.
        retval.value.iStatus = (int) ret.iStatus.getValue();
        retval.value.iReserved = (int) ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();
        retval.value.acStatus = ret.acStatus.getValue().toCharArray();

        return retval;
    }

    /**
     * Fetches the adapter's decoded NVRAM settings. The native reply is unpacked field by field
     * into the host, risc and ext groups of a new FibreNVRAM.
     */
    public PFibreNVRAM getFibreNVRAM_1(final NVRAMRequest request) throws IOException {

        final NVRAMRequest_jni param = new NVRAMRequest_jni();

        final PFibreNVRAM retval = new PFibreNVRAM();

        retval.value = new FibreNVRAM();

        FibreNVRAM_jni ret = new FibreNVRAM_jni();

        String name = "getfibrenvram_1";
        
        name = updateFunctionName(name);
        
        final Function function = m_Library.getFunction(name);

        function.setCallingConvention((byte) 1);

        final Pointer pParam = new Pointer(param);

        final Pointer ppRet = new Pointer(new Pointer(ret));

        param.iAdapterNumber.setValue(request.iAdapterNumber);
        param.iMode.setValue(request.iMode);
        param.iReserved.setValue(request.iReserved);
        param.acReserved.setValue(new String(request.acReserved));

        function.invoke(ppRet, pParam);

        // Here the result is read through the pointer slot after the call, not from the local
        // structure directly. So whatever structure the native side left the slot referring to is
        // the one copied out.
        ret = (FibreNVRAM_jni) (((Pointer) ppRet.getReferencedObject()).getReferencedObject());

        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        retval.value.iAdapterNumber = (int) ret.iAdapterNumber.getValue();
        retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();
        retval.value.host.iReserved = (int) ret.host.iReserved.getValue();

        // The destination arrays are not resized. Each must be at least as long as the native
        // field's byte count, or ArrayIndexOutOfBoundsException is thrown partway through filling
        // the reply.
        byte[] bReserved = ret.host.acReserved.getBytes();
        for (int i = 0; i < bReserved.length; i++) {
            retval.value.host.acReserved[i] = (char) bReserved[i];
        }

        byte[] bBootNodeName = ret.host.acBootNodeName.getBytes();
        for (int i = 0; i < bBootNodeName.length; i++) {
            retval.value.host.acBootNodeName[i] = (char) bBootNodeName[i];
        }

        retval.value.host.iAltWWN = (int) ret.host.iAltWWN.getValue();
        retval.value.host.iBootLunNumber = (int) ret.host.iBootLunNumber.getValue();
        retval.value.host.iDisableBios = (int) ret.host.iDisableBios.getValue();
        retval.value.host.iDisableDatabaseLoad = (int) ret.host.iDisableDatabaseLoad.getValue();
        retval.value.host.iDisableLuns = (int) ret.host.iDisableLuns.getValue();
        retval.value.host.iDisableRiscCodeLoad = (int) ret.host.iDisableRiscCodeLoad.getValue();
        retval.value.host.iEnable64BitAddressing = (int) ret.host.iEnable64BitAddressing.getValue();
        retval.value.host.iEnableClearPciSysErr = (int) ret.host.iEnableClearPciSysErr.getValue();
        retval.value.host.iEnableDatabaseUpdates = (int) ret.host.iEnableDatabaseUpdates.getValue();
        retval.value.host.iEnableExtendedLogging = (int) ret.host.iEnableExtendedLogging.getValue();
        retval.value.host.iEnableLipFullLogin = (int) ret.host.iEnableLipFullLogin.getValue();
        retval.value.host.iEnableLipReset = (int) ret.host.iEnableLipReset.getValue();
        retval.value.host.iEnableReadFlushCache = (int) ret.host.iEnableReadFlushCache.getValue();
        retval.value.host.iEnableSelectableBoot = (int) ret.host.iEnableSelectableBoot.getValue();
        retval.value.host.iEnableTargetReset = (int) ret.host.iEnableTargetReset.getValue();
        retval.value.host.iMaxLunsPerTarget = (int) ret.host.iMaxLunsPerTarget.getValue();
        retval.value.host.iPortDownRetryCount = (int) ret.host.iPortDownRetryCount.getValue();
        retval.value.host.iResetDelay = (int) ret.host.iResetDelay.getValue();
        retval.value.host.iSetCacheLineSizeOne = (int) ret.host.iSetCacheLineSizeOne.getValue();
        retval.value.risc.iReserved = (int) ret.risc.iReserved.getValue();
        retval.value.risc.acReserved = ret.risc.acReserved.getValue().toCharArray();

        byte[] bNodeName = ret.risc.acNodeName.getBytes();
        for (int i = 0; i < bNodeName.length; i++) {
            retval.value.risc.acNodeName[i] = (char) bNodeName[i];
        }

        byte[] bVersion = ret.risc.acVersion.getBytes();
        for (int i = 0; i < bVersion.length; i++) {
            retval.value.risc.acVersion[i] = (char) bVersion[i];
        }

        retval.value.risc.iAdapterHardLoopID = (int) ret.risc.iAdapterHardLoopID.getValue();
        retval.value.risc.iDisableInitiatorMode = (int) ret.risc.iDisableInitiatorMode.getValue();
        retval.value.risc.iEnableAddressDiscovery = (int) ret.risc.iEnableAddressDiscovery
                .getValue();
        retval.value.risc.iEnableFairness = (int) ret.risc.iEnableFairness.getValue();
        retval.value.risc.iEnableFastPosting = (int) ret.risc.iEnableFastPosting.getValue();
        retval.value.risc.iEnableFullDuplex = (int) ret.risc.iEnableFullDuplex.getValue();
        retval.value.risc.iEnableFullLoginOnLip = (int) ret.risc.iEnableFullLoginOnLip.getValue();
        retval.value.risc.iEnableHardLoopID = (int) ret.risc.iEnableHardLoopID.getValue();
        retval.value.risc.iEnableLunResponse = (int) ret.risc.iEnableLunResponse.getValue();
        retval.value.risc.iEnablePortUpdateEvent = (int) ret.risc.iEnablePortUpdateEvent.getValue();
        retval.value.risc.iEnableTargetMode = (int) ret.risc.iEnableTargetMode.getValue();
        retval.value.risc.iExecutionThrottle = (int) ret.risc.iExecutionThrottle.getValue();
        retval.value.risc.iExpandedIFWCB = (int) ret.risc.iExpandedIFWCB.getValue();
        retval.value.risc.iLoginTimeout = (int) ret.risc.iLoginTimeout.getValue();
        retval.value.risc.iLunNotPresentResponse = (int) ret.risc.iLunNotPresentResponse.getValue();
        retval.value.risc.iMaxFrameLength = (int) ret.risc.iMaxFrameLength.getValue();
        retval.value.risc.iMaxIocbAllocation = (int) ret.risc.iMaxIocbAllocation.getValue();
        retval.value.risc.iRetryCount = (int) ret.risc.iRetryCount.getValue();
        retval.value.risc.iRetryDelay = (int) ret.risc.iRetryDelay.getValue();
        retval.value.ext.iReserved = (int) ret.ext.iReserved.getValue();

        bReserved = ret.ext.acReserved.getBytes();
        for (int i = 0; i < bReserved.length; i++) {
            retval.value.ext.acReserved[i] = (char) bReserved[i];
        }

        retval.value.ext.cIntrDelayTimer = ret.ext.cIntrDelayTimer.getValue();
        retval.value.ext.cRespAccumulationTimer = ret.ext.cRespAccumulationTimer.getValue();
        retval.value.ext.iDataRate = (int) ret.ext.iDataRate.getValue();
        retval.value.ext.iEnableACK0 = (int) ret.ext.iEnableACK0.getValue();
        retval.value.ext.iEnableClass2 = (int) ret.ext.iEnableClass2.getValue();
        retval.value.ext.iEnableCRN = (int) ret.ext.iEnableCRN.getValue();
        retval.value.ext.iEnableFCConfirm = (int) ret.ext.iEnableFCConfirm.getValue();
        retval.value.ext.iEnableFCTape = (int) ret.ext.iEnableFCTape.getValue();
        retval.value.ext.iEnableReadXferRdy = (int) ret.ext.iEnableReadXferRdy.getValue();
        retval.value.ext.iFcpRspPayload = (int) ret.ext.iFcpRspPayload.getValue();
        retval.value.ext.iLIHAFailGoNonPart = (int) ret.ext.iLIHAFailGoNonPart.getValue();
        retval.value.ext.iNoLogoOnLinkDwn = (int) ret.ext.iNoLogoOnLinkDwn.getValue();
        retval.value.ext.iP2P = (int) ret.ext.iP2P.getValue();
        retval.value.ext.iTimerOperationMode = (int) ret.ext.iTimerOperationMode.getValue();

        return retval;
    }

    /**
     * Writes a fixed-size raw NVRAM image, together with its password block, and returns the
     * native status plus the sequence number it reports.
     */
    public PNVRAMSequence setRawFibreNVRAM_1(final RawFibreNVRAM nvram) throws IOException {

        final RawFibreNVRAM_jni param = new RawFibreNVRAM_jni();

        final PNVRAMSequence retval = new PNVRAMSequence();

        retval.value = new NVRAMSequence();

        final NVRAMSequence_jni ret = new NVRAMSequence_jni();

        String name = "setrawfibrenvram_1";
        
        name = updateFunctionName(name);

        final Function function = m_Library.getFunction(name);

        function.setCallingConvention((byte) 1);

        final Pointer pParam = new Pointer(param);

        final Pointer ppRet = new Pointer(new Pointer(ret));

        param.iAdapterNumber.setValue(nvram.iAdapterNumber);
        param.iSequenceNumber.setValue(nvram.iSequenceNumber);
        param.iReserved.setValue(nvram.iReserved);
        param.acReserved.setValue(new String(nvram.acReserved));

        // Exactly 256 bytes are always copied, whatever the length of nvram.data. A shorter array
        // throws ArrayIndexOutOfBoundsException, and bytes past index 255 are ignored.
        for (int i = 0; i < 256; i++) {
            param.data.setElement(i, new Int8(nvram.data[i]));
        }

        for (int i = 0; i < nvram.security.acPassword.length; i++) {
            param.security.acPassword.setElement(i,
                    new Char((char) (nvram.security.acPassword[i] & 0xFF)));
        }

        param.security.iReserved.setValue(nvram.security.iReserved);
        param.security.acReserved.setValue(new String(nvram.security.acReserved));

        function.invoke(ppRet, pParam);

        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();

        return retval;
    }

    /**
     * Extended variant of setRawFibreNVRAM_1 that also passes iSize and uses a 4096-byte data
     * buffer.
     */
    public PNVRAMSequence setRawFibreNVRAMEx_1(final RawFibreNVRAMEx nvram) throws IOException {

        final RawFibreNVRAMEx_jni param = new RawFibreNVRAMEx_jni();

        final PNVRAMSequence retval = new PNVRAMSequence();

        retval.value = new NVRAMSequence();

        final NVRAMSequence_jni ret = new NVRAMSequence_jni();

        String name = "setrawfibrenvramex_1";
        
        name = updateFunctionName(name);
        
        final Function function = m_Library.getFunction(name);

        function.setCallingConvention((byte) 1);

        final Pointer pParam = new Pointer(param);

        final Pointer ppRet = new Pointer(new Pointer(ret));

        param.iAdapterNumber.setValue(nvram.iAdapterNumber);
        param.iSize.setValue(nvram.iSize);
        param.iSequenceNumber.setValue(nvram.iSequenceNumber);
        param.iReserved.setValue(nvram.iReserved);
        param.acReserved.setValue(new String(nvram.acReserved));

        // Exactly 4096 bytes are always copied, independent of iSize. nvram.data must hold at
        // least 4096 elements even when iSize is smaller.
        for (int i = 0; i < 4096; i++) {
            param.data.setElement(i, new Int8(nvram.data[i]));
        }

        for (int i = 0; i < nvram.security.acPassword.length; i++) {
            param.security.acPassword.setElement(i,
                    new Char((char) (nvram.security.acPassword[i] & 0xFF)));
        }

        param.security.iReserved.setValue(nvram.security.iReserved);
        param.security.acReserved.setValue(new String(nvram.security.acReserved));

        function.invoke(ppRet, pParam);

        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();

        return retval;
    }

    /**
     * Reads the raw NVRAM image for one adapter, along with the adapter number and sequence number
     * the native side returns.
     */
    public PRawFibreNVRAMReply getRawFibreNVRAM_1(final RawAdapterRequest request) throws IOException {

        final RawAdapterRequest_jni param = new RawAdapterRequest_jni();

        final PRawFibreNVRAMReply retval = new PRawFibreNVRAMReply();

        retval.value = new RawFibreNVRAMReply();

        final RawFibreNVRAMReply_jni ret = new RawFibreNVRAMReply_jni();

        String name = "getrawfibrenvram_1";
        
        name = updateFunctionName(name);
        
        final Function function = m_Library.getFunction(name);

        function.setCallingConvention((byte) 1);

        final Pointer pParam = new Pointer(param);

        final Pointer ppRet = new Pointer(new Pointer(ret));

        param.iAdapterNumber.setValue(request.iAdapterNumber);
        param.iReserved.setValue(request.iReserved);
        param.acReserved.setValue(new String(request.acReserved));

        function.invoke(ppRet, pParam);

        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();

        // Copies the whole native data buffer as raw bytes.
        retval.value.data = ret.data.getBytes();

        retval.value.iAdapterNumber = (int) ret.iAdapterNumber.getValue();
        retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();

        return retval;
    }

    /**
     * Extended read that also returns the native iSize.
     */
    public PRawFibreNVRAMExReply getRawFibreNVRAMEx_1(final RawAdapterRequest request) throws IOException {

        final RawAdapterRequest_jni param = new RawAdapterRequest_jni();

        final PRawFibreNVRAMExReply retval = new PRawFibreNVRAMExReply();

        retval.value = new RawFibreNVRAMExReply();

        final RawFibreNVRAMExReply_jni ret = new RawFibreNVRAMExReply_jni();

        String name = "getrawfibrenvramex_1";
        
        name = updateFunctionName(name);
        
        final Function function = m_Library.getFunction(name);

        function.setCallingConvention((byte) 1);

        final Pointer pParam = new Pointer(param);

        final Pointer ppRet = new Pointer(new Pointer(ret));

        param.iAdapterNumber.setValue(request.iAdapterNumber);
        param.iReserved.setValue(request.iReserved);
        param.acReserved.setValue(new String(request.acReserved));

        function.invoke(ppRet, pParam);

        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();

        // data holds the entire native buffer regardless of iSize. iSize is copied separately
        // below and tells how much of it the native side reported.
        retval.value.data = ret.data.getBytes();

        retval.value.iAdapterNumber = (int) ret.iAdapterNumber.getValue();
        retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();
        retval.value.iSize = (int) ret.iSize.getValue();

        return retval;
    }

    /**
     * Writes raw flash data with its password block. Unlike the NVRAM setters, the reply also
     * carries top-level reserved fields next to the status.
     */
    public PFlashSequence setRawFlash_1(final RawFlash flash) throws IOException {

        final PFlashSequence retval = new PFlashSequence();

        retval.value = new FlashSequence();

        final RawFlash_jni param = new RawFlash_jni();

        final FlashSequence_jni ret = new FlashSequence_jni();

        String name = "setrawflash_1";
        
        name = updateFunctionName(name);
        
        final Function function = m_Library.getFunction(name);

        function.setCallingConvention((byte) 1);

        param.iAdapterNumber.setValue(flash.iAdapterNumber);
        param.iReserved.setValue(flash.iReserved);
        param.acReserved.setValue(new String(flash.acReserved));
        param.iSequenceNumber.setValue(flash.iSequenceNumber);

        // Here the count follows flash.data.length, so the native data field must have at least
        // that many elements.
        for (int i = 0; i < flash.data.length; i++) {
            param.data.setElement(i, new Int8(flash.data[i]));
        }

        for (int i = 0; i < flash.security.acPassword.length; i++) {
            param.security.acPassword.setElement(i,
                    new Char((char) (flash.security.acPassword[i] & 0xFF)));
        }

        param.security.iReserved.setValue(flash.security.iReserved);
        param.security.acReserved.setValue(new String(flash.security.acReserved));

        // The pointers are built only after param is filled. The native call sees the values set
        // above because the pointer refers to param itself.
        final Pointer pParam = new Pointer(param);

        final Pointer ppRet = new Pointer(new Pointer(ret));

        function.invoke(ppRet, pParam);

        retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();
        retval.value.iReserved = (int) ret.iReserved.getValue();
        retval.value.acReserved = ret.acReserved.getValue().toCharArray();

        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();

        return retval;
    }
}
