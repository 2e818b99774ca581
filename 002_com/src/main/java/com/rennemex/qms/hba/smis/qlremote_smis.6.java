/*
 * Passes request objects to native routines loaded through JNIWrapper and returns the results as
 * holder objects. Each public method copies its request fields into a native struct and looks up a
 * function in m_Library by a name run through updateFunctionName. It invokes that function with a
 * pointer to the request and a pointer to a pointer to the reply, then copies the reply struct's
 * fields into a newly built holder. The only shared state is m_Library, which every method reads
 * and none assigns. The get methods read structured or raw NVRAM contents; the set methods send
 * raw NVRAM, flash or FCode bytes with a password and return a status and sequence number.
 */
package com.rennemex.qms.hba.smis;
import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Int8;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.jni.FibreNVRAM_jni;
import com.rennemex.qms.hba.jni.FlashSequence_jni;
import com.rennemex.qms.hba.jni.NVRAMRequest_jni;
import com.rennemex.qms.hba.jni.NVRAMSequence_jni;
import com.rennemex.qms.hba.jni.RawAdapterRequest_jni;
import com.rennemex.qms.hba.jni.RawFCode_jni;
import com.rennemex.qms.hba.jni.RawFibreNVRAMExReply_jni;
import com.rennemex.qms.hba.jni.RawFibreNVRAMEx_jni;
import com.rennemex.qms.hba.jni.RawFibreNVRAMReply_jni;
import com.rennemex.qms.hba.jni.RawFibreNVRAM_jni;
import com.rennemex.qms.hba.jni.RawFlash_jni;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.FlashSequence;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.NVRAMSequence;
import com.rennemex.qms.hba.rpc.PFibreNVRAM;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMReply;
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFCode;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMEx;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMReply;
import com.rennemex.qms.hba.rpc.RawFlash;

import java.io.IOException;

/**
 * Each call builds its own request and reply structs, so one call's buffers never leak into
 * another; the only field read across calls is m_Library.
 */
public class qlremote_smis {

    /**
     * Library that every method resolves its native function from; it starts as null, so something
     * outside these methods must assign a loaded Library before the first call or getFunction
     * throws a NullPointerException.
     */
    Library m_Library = null;

    /**
     * Sends adapter number, mode and reserved fields to the native getter, then copies the
     * returned structure (status, host, risc and ext groups) field by field into a new
     * PFibreNVRAM.
     */
    public PFibreNVRAM getFibreNVRAM_1(NVRAMRequest qms_request) throws IOException {

        NVRAMRequest_jni jni_request = new NVRAMRequest_jni();
        PFibreNVRAM qms_reply = new PFibreNVRAM();
        qms_reply.value = new FibreNVRAM();
        FibreNVRAM_jni jni_reply = new FibreNVRAM_jni();

        String name = "getfibrenvram_1";
        name = updateFunctionName(name);

        Function f = m_Library.getFunction(name);

        // Every method sets this same calling-convention value on its Function before invoking it,
        // so the native entry points are all called the same way.
        f.setCallingConvention((byte) 1);

        Pointer pin = new Pointer(jni_request);
        // The reply argument has two levels: the native function receives the address of a slot
        // that holds a pointer to jni_reply.
        Pointer pout = new Pointer(new Pointer(jni_reply));

        jni_request.iAdapterNumber.setValue(qms_request.iAdapterNumber);
        jni_request.iMode.setValue(qms_request.iMode);
        jni_request.iReserved.setValue(qms_request.iReserved);
        // new String(char[]) throws a NullPointerException when acReserved is null, so callers
        // must supply the array even though it is reserved.
        jni_request.acReserved.setValue(new String(qms_request.acReserved));

        // invoke the function
        f.invoke(pout, pin);

        // The reply is reached by dereferencing twice, through the outer slot and then the inner
        // pointer, so whatever struct the slot points at after the call is the one read here.
        Pointer pout1 = (Pointer) pout.getReferencedObject();
        jni_reply = (FibreNVRAM_jni) pout1.getReferencedObject();

        // Each getValue result is narrowed to int with a cast, which keeps only the low 32 bits if
        // the native value is wider.
        qms_reply.value.status.iStatus = (int) jni_reply.status.iStatus.getValue();
        qms_reply.value.status.iReserved = (int) jni_reply.status.iReserved.getValue();
        qms_reply.value.status.acReserved = jni_reply.status.acReserved.getValue().toCharArray();
        qms_reply.value.status.acStatus = jni_reply.status.acStatus.getValue().toCharArray();
        qms_reply.value.iAdapterNumber = (int) jni_reply.iAdapterNumber.getValue();
        qms_reply.value.iSequenceNumber = (int) jni_reply.iSequenceNumber.getValue();
        qms_reply.value.host.iReserved = (int) jni_reply.host.iReserved.getValue();

        byte bReserved[] = jni_reply.host.acReserved.getBytes();
        for (int i = 0; i < bReserved.length; i++) {
            qms_reply.value.host.acReserved[i] = (char) bReserved[i];
        }

        // Same in-place, sign-extending byte copy as the reserved bytes above, into the existing
        // acBootNodeName array.
        byte bBootNodeName[] = jni_reply.host.acBootNodeName.getBytes();
        for (int i = 0; i < bBootNodeName.length; i++) {
            qms_reply.value.host.acBootNodeName[i] = (char) bBootNodeName[i];
        }

        qms_reply.value.host.iAltWWN = (int) jni_reply.host.iAltWWN.getValue();
        qms_reply.value.host.iBootLunNumber = (int) jni_reply.host.iBootLunNumber.getValue();
        qms_reply.value.host.iDisableBios = (int) jni_reply.host.iDisableBios.getValue();
        qms_reply.value.host.iDisableDatabaseLoad = (int) jni_reply.host.iDisableDatabaseLoad.getValue();
        qms_reply.value.host.iDisableLuns = (int) jni_reply.host.iDisableLuns.getValue();
        qms_reply.value.host.iDisableRiscCodeLoad = (int) jni_reply.host.iDisableRiscCodeLoad.getValue();
        qms_reply.value.host.iEnable64BitAddressing = (int) jni_reply.host.iEnable64BitAddressing.getValue();


        qms_reply.value.host.iEnableClearPciSysErr = (int) jni_reply.host.iEnableClearPciSysErr.getValue();
        qms_reply.value.host.iEnableDatabaseUpdates = (int) jni_reply.host.iEnableDatabaseUpdates.getValue();
        qms_reply.value.host.iEnableExtendedLogging = (int) jni_reply.host.iEnableExtendedLogging.getValue();
        qms_reply.value.host.iEnableLipFullLogin = (int) jni_reply.host.iEnableLipFullLogin.getValue();
        qms_reply.value.host.iEnableLipReset = (int) jni_reply.host.iEnableLipReset.getValue();

        qms_reply.value.host.iEnableReadFlushCache = (int) jni_reply.host.iEnableReadFlushCache.getValue();
        qms_reply.value.host.iEnableSelectableBoot = (int) jni_reply.host.iEnableSelectableBoot.getValue();
        qms_reply.value.host.iEnableTargetReset = (int) jni_reply.host.iEnableTargetReset.getValue();
        qms_reply.value.host.iMaxLunsPerTarget = (int) jni_reply.host.iMaxLunsPerTarget.getValue();
        qms_reply.value.host.iPortDownRetryCount = (int) jni_reply.host.iPortDownRetryCount.getValue();

        qms_reply.value.host.iResetDelay = (int) jni_reply.host.iResetDelay.getValue();
        qms_reply.value.host.iSetCacheLineSizeOne = (int) jni_reply.host.iSetCacheLineSizeOne.getValue();
        qms_reply.value.risc.iReserved = (int) jni_reply.risc.iReserved.getValue();
        // Unlike the byte loops, this replaces the holder's array with the characters of the
        // native string, so its length follows the string rather than the original array.
        qms_reply.value.risc.acReserved = jni_reply.risc.acReserved.getValue().toCharArray();

        // Node name and version are filled in place, so the holder's acNodeName and acVersion
        // arrays must have room for every byte the native field returns.
        byte bNodeName[] = jni_reply.risc.acNodeName.getBytes();
        for (int i = 0; i < bNodeName.length; i++) {
            qms_reply.value.risc.acNodeName[i] = (char) bNodeName[i];
        }

        byte bVersion[] = jni_reply.risc.acVersion.getBytes();
        for (int i = 0; i < bVersion.length; i++) {
            qms_reply.value.risc.acVersion[i] = (char) bVersion[i];
        }

        qms_reply.value.risc.iAdapterHardLoopID = (int) jni_reply.risc.iAdapterHardLoopID.getValue();
        qms_reply.value.risc.iDisableInitiatorMode = (int) jni_reply.risc.iDisableInitiatorMode.getValue();
        qms_reply.value.risc.iEnableAddressDiscovery = (int) jni_reply.risc.iEnableAddressDiscovery.getValue();
        qms_reply.value.risc.iEnableFairness = (int) jni_reply.risc.iEnableFairness.getValue();
        qms_reply.value.risc.iEnableFastPosting = (int) jni_reply.risc.iEnableFastPosting.getValue();

        qms_reply.value.risc.iEnableFullDuplex = (int) jni_reply.risc.iEnableFullDuplex.getValue();
        qms_reply.value.risc.iEnableFullLoginOnLip = (int) jni_reply.risc.iEnableFullLoginOnLip.getValue();
        qms_reply.value.risc.iEnableHardLoopID = (int) jni_reply.risc.iEnableHardLoopID.getValue();
        qms_reply.value.risc.iEnableLunResponse = (int) jni_reply.risc.iEnableLunResponse.getValue();
        qms_reply.value.risc.iEnablePortUpdateEvent = (int) jni_reply.risc.iEnablePortUpdateEvent.getValue();

        qms_reply.value.risc.iEnableTargetMode = (int) jni_reply.risc.iEnableTargetMode.getValue();
        qms_reply.value.risc.iExecutionThrottle = (int) jni_reply.risc.iExecutionThrottle.getValue();
        qms_reply.value.risc.iExpandedIFWCB = (int) jni_reply.risc.iExpandedIFWCB.getValue();
        qms_reply.value.risc.iLoginTimeout = (int) jni_reply.risc.iLoginTimeout.getValue();
        qms_reply.value.risc.iLunNotPresentResponse = (int) jni_reply.risc.iLunNotPresentResponse.getValue();

        qms_reply.value.risc.iMaxFrameLength = (int) jni_reply.risc.iMaxFrameLength.getValue();
        qms_reply.value.risc.iMaxIocbAllocation = (int) jni_reply.risc.iMaxIocbAllocation.getValue();
        qms_reply.value.risc.iRetryCount = (int) jni_reply.risc.iRetryCount.getValue();
        qms_reply.value.risc.iRetryDelay = (int) jni_reply.risc.iRetryDelay.getValue();
        qms_reply.value.ext.iReserved = (int) jni_reply.ext.iReserved.getValue();

        // bReserved is reused for the ext group's reserved bytes, with the same sign-extending
        // per-byte copy.
        bReserved = jni_reply.ext.acReserved.getBytes();
        for (int i = 0; i < bReserved.length; i++) {
            qms_reply.value.ext.acReserved[i] = (char) bReserved[i];
        }

        // The two timer fields are assigned without a cast, so their Java types already match what
        // getValue returns.
        qms_reply.value.ext.cIntrDelayTimer = jni_reply.ext.cIntrDelayTimer.getValue();
        qms_reply.value.ext.cRespAccumulationTimer = jni_reply.ext.cRespAccumulationTimer.getValue();
        qms_reply.value.ext.iDataRate = (int) jni_reply.ext.iDataRate.getValue();
        qms_reply.value.ext.iEnableACK0 = (int) jni_reply.ext.iEnableACK0.getValue();
        qms_reply.value.ext.iEnableClass2 = (int) jni_reply.ext.iEnableClass2.getValue();

        qms_reply.value.ext.iEnableCRN = (int) jni_reply.ext.iEnableCRN.getValue();
        qms_reply.value.ext.iEnableFCConfirm = (int) jni_reply.ext.iEnableFCConfirm.getValue();
        qms_reply.value.ext.iEnableFCTape = (int) jni_reply.ext.iEnableFCTape.getValue();
        qms_reply.value.ext.iEnableReadXferRdy = (int) jni_reply.ext.iEnableReadXferRdy.getValue();
        qms_reply.value.ext.iFcpRspPayload = (int) jni_reply.ext.iFcpRspPayload.getValue();

        qms_reply.value.ext.iLIHAFailGoNonPart = (int) jni_reply.ext.iLIHAFailGoNonPart.getValue();
        qms_reply.value.ext.iNoLogoOnLinkDwn = (int) jni_reply.ext.iNoLogoOnLinkDwn.getValue();
        qms_reply.value.ext.iP2P = (int) jni_reply.ext.iP2P.getValue();
        qms_reply.value.ext.iTimerOperationMode = (int) jni_reply.ext.iTimerOperationMode.getValue();

        return qms_reply;
    }

    /**
     * Writes a raw NVRAM image of 256 bytes along with a password and the caller's sequence
     * number, and returns the status and sequence number the native call reports.
     */
    public PNVRAMSequence setRawFibreNVRAM_1(RawFibreNVRAM qms_request) throws IOException {

        RawFibreNVRAM_jni jni_request = new RawFibreNVRAM_jni();
        PNVRAMSequence qms_reply = new PNVRAMSequence();
        qms_reply.value = new NVRAMSequence();
        NVRAMSequence_jni jni_reply = new NVRAMSequence_jni();

        String name = "setrawfibrenvram_1";
        name = updateFunctionName(name);

        Function f = m_Library.getFunction(name);
        f.setCallingConvention((byte) 1);

        Pointer pin = new Pointer(jni_request);
        Pointer pout = new Pointer(new Pointer(jni_reply));

        jni_request.iAdapterNumber.setValue(qms_request.iAdapterNumber);
        jni_request.iSequenceNumber.setValue(qms_request.iSequenceNumber);
        jni_request.iReserved.setValue(qms_request.iReserved);
        jni_request.acReserved.setValue(new String(qms_request.acReserved));

        // The count is fixed at 256, so qms_request.data must hold at least 256 entries or an
        // ArrayIndexOutOfBoundsException stops the call before invoke; any entries past 256 are
        // ignored.
        for (int i = 0; i < 256; i++) {
            jni_request.data.setElement(i, new Int8(qms_request.data[i]));
        }

        for (int i = 0; i < qms_request.security.acPassword.length; i++) {
            jni_request.security.acPassword.setElement(i,
                    new Char((char) (qms_request.security.acPassword[i] & 0xFF)));
        }

        jni_request.security.iReserved.setValue(qms_request.security.iReserved);
        jni_request.security.acReserved.setValue(new String(qms_request.security.acReserved));

        // invoke the function
        f.invoke(pout, pin);

        // Status and sequence number are read directly from jni_reply, the struct the inner
        // pointer was built on, without dereferencing pout.
        qms_reply.value.status.iStatus = (int) jni_reply.status.iStatus.getValue();
        qms_reply.value.status.iReserved = (int) jni_reply.status.iReserved.getValue();
        qms_reply.value.status.acReserved = jni_reply.status.acReserved.getValue().toCharArray();
        qms_reply.value.status.acStatus = jni_reply.status.acStatus.getValue().toCharArray();
        qms_reply.value.iSequenceNumber = (int) jni_reply.iSequenceNumber.getValue();

        return qms_reply;
    }

    /**
     * Same as the 256-byte raw NVRAM write, but sends an explicit iSize field and a 4096-byte data
     * block.
     */
    public PNVRAMSequence setRawFibreNVRAMEx_1(RawFibreNVRAMEx qms_request) throws IOException {

        RawFibreNVRAMEx_jni jni_request = new RawFibreNVRAMEx_jni();
        PNVRAMSequence qms_reply = new PNVRAMSequence();
        qms_reply.value = new NVRAMSequence();
        NVRAMSequence_jni jni_reply = new NVRAMSequence_jni();

        String name = "setrawfibrenvramex_1";
        name = updateFunctionName(name);

        Function f = m_Library.getFunction(name);

        f.setCallingConvention((byte) 1);

        Pointer pin = new Pointer(jni_request);
        Pointer pout = new Pointer(new Pointer(jni_reply));

        jni_request.iAdapterNumber.setValue(qms_request.iAdapterNumber);
        jni_request.iSize.setValue(qms_request.iSize);
        jni_request.iSequenceNumber.setValue(qms_request.iSequenceNumber);
        jni_request.iReserved.setValue(qms_request.iReserved);
        jni_request.acReserved.setValue(new String(qms_request.acReserved));


        // All 4096 entries are copied whatever iSize says, so qms_request.data needs at least 4096
        // elements even when iSize is smaller.
        for (int i = 0; i < 4096; i++) {
            jni_request.data.setElement(i, new Int8(qms_request.data[i]));
        }

        // Password bytes are masked to their low 8 bits, as in the other set methods.
        for (int i = 0; i < qms_request.security.acPassword.length; i++) {
            jni_request.security.acPassword.setElement(i,
                    new Char((char) (qms_request.security.acPassword[i] & 0xFF)));
        }

        jni_request.security.iReserved.setValue(qms_request.security.iReserved);
        jni_request.security.acReserved.setValue(new String(qms_request.security.acReserved));


        // invoke the function
        f.invoke(pout, pin);

        qms_reply.value.status.iStatus = (int) jni_reply.status.iStatus.getValue();
        qms_reply.value.status.iReserved = (int) jni_reply.status.iReserved.getValue();
        qms_reply.value.status.acReserved = jni_reply.status.acReserved.getValue().toCharArray();
        qms_reply.value.status.acStatus = jni_reply.status.acStatus.getValue().toCharArray();
        qms_reply.value.iSequenceNumber = (int) jni_reply.iSequenceNumber.getValue();

        return qms_reply;
    }

    /**
     * Reads raw NVRAM bytes for one adapter; the request carries only the adapter number and
     * reserved fields.
     */
    public PRawFibreNVRAMReply getRawFibreNVRAM_1(RawAdapterRequest qms_request) throws IOException {

        RawAdapterRequest_jni jni_request = new RawAdapterRequest_jni();
        PRawFibreNVRAMReply qms_reply = new PRawFibreNVRAMReply();
        qms_reply.value = new RawFibreNVRAMReply();
        RawFibreNVRAMReply_jni jni_reply = new RawFibreNVRAMReply_jni();

        String name = "getrawfibrenvram_1";
        name = updateFunctionName(name);

        Function f = m_Library.getFunction(name);
        f.setCallingConvention((byte) 1);

        Pointer pin = new Pointer(jni_request);
        Pointer pout = new Pointer(new Pointer(jni_reply));

        jni_request.iAdapterNumber.setValue(qms_request.iAdapterNumber);
        jni_request.iReserved.setValue(qms_request.iReserved);
        jni_request.acReserved.setValue(new String(qms_request.acReserved));

        // invoke the function
        f.invoke(pout, pin);

        qms_reply.value.status.iStatus = (int) jni_reply.status.iStatus.getValue();
        qms_reply.value.status.iReserved = (int) jni_reply.status.iReserved.getValue();
        qms_reply.value.status.acReserved = jni_reply.status.acReserved.getValue().toCharArray();
        qms_reply.value.status.acStatus = jni_reply.status.acStatus.getValue().toCharArray();
        // data is replaced by the byte array from the native field, so its length follows that
        // field rather than any array the caller supplied.
        qms_reply.value.data = jni_reply.data.getBytes();
        qms_reply.value.iAdapterNumber = (int) jni_reply.iAdapterNumber.getValue();
        qms_reply.value.iSequenceNumber = (int) jni_reply.iSequenceNumber.getValue();

        return qms_reply;
    }

    /**
     * Extended raw read; it fills the same fields as the plain read and also reports iSize, which
     * the caller can use alongside data.
     */
    public PRawFibreNVRAMExReply getRawFibreNVRAMEx_1(RawAdapterRequest qms_request) throws IOException {

        RawAdapterRequest_jni jni_request = new RawAdapterRequest_jni();
        PRawFibreNVRAMExReply qms_reply = new PRawFibreNVRAMExReply();
        qms_reply.value = new RawFibreNVRAMExReply();
        RawFibreNVRAMExReply_jni jni_reply = new RawFibreNVRAMExReply_jni();

        String name = "getrawfibrenvramex_1";
        name = updateFunctionName(name);

        Function f = m_Library.getFunction(name);

        f.setCallingConvention((byte) 1);

        Pointer pin = new Pointer(jni_request);
        Pointer pout = new Pointer(new Pointer(jni_reply));

        jni_request.iAdapterNumber.setValue(qms_request.iAdapterNumber);
        jni_request.iReserved.setValue(qms_request.iReserved);
        jni_request.acReserved.setValue(new String(qms_request.acReserved));

        // invoke the function
        f.invoke(pout, pin);

        qms_reply.value.status.iStatus = (int) jni_reply.status.iStatus.getValue();
        qms_reply.value.status.iReserved = (int) jni_reply.status.iReserved.getValue();
        qms_reply.value.status.acReserved = jni_reply.status.acReserved.getValue().toCharArray();
        qms_reply.value.status.acStatus = jni_reply.status.acStatus.getValue().toCharArray();
        // As in the plain read, data is replaced with the bytes from the native field.
        qms_reply.value.data = jni_reply.data.getBytes();
        qms_reply.value.iAdapterNumber = (int) jni_reply.iAdapterNumber.getValue();
        qms_reply.value.iSequenceNumber = (int) jni_reply.iSequenceNumber.getValue();
        // iSize is copied separately from data, so the length of data and the reported iSize can
        // differ.
        qms_reply.value.iSize = (int) jni_reply.iSize.getValue();

        return qms_reply;
    }

    /**
     * Sends a raw flash image with password and sequence number, and returns a FlashSequence
     * holding its own reserved fields as well as the status group.
     */
    public PFlashSequence setRawFlash_1(RawFlash qms_request) throws IOException {

        PFlashSequence qms_reply = new PFlashSequence();
        qms_reply.value = new FlashSequence();

        RawFlash_jni jni_request = new RawFlash_jni();
        FlashSequence_jni jni_reply = new FlashSequence_jni();

        String name = "setrawflash_1";
        name = updateFunctionName(name);

        Function f = m_Library.getFunction(name);
        f.setCallingConvention((byte) 1);

        jni_request.iAdapterNumber.setValue(qms_request.iAdapterNumber);
        jni_request.iReserved.setValue(qms_request.iReserved);
        jni_request.acReserved.setValue(new String(qms_request.acReserved));
        jni_request.iSequenceNumber.setValue(qms_request.iSequenceNumber);

        // The copy length is taken from the request array rather than a fixed size, so the native
        // data array must have room for qms_request.data.length elements.
        for (int i = 0; i < qms_request.data.length; i++) {
            jni_request.data.setElement(i, new Int8(qms_request.data[i]));
        }

        // Password chars are masked to their low byte, as in the NVRAM writers.
        for (int i = 0; i < qms_request.security.acPassword.length; i++) {
            jni_request.security.acPassword.setElement(i,
                    new Char((char) (qms_request.security.acPassword[i] & 0xFF)));
        }

        jni_request.security.iReserved.setValue(qms_request.security.iReserved);
        jni_request.security.acReserved.setValue(new String(qms_request.security.acReserved));

        // Here the request and reply pointers are built only after every request field is filled;
        // in the other methods they are built before the fields are set.
        Pointer pin = new Pointer(jni_request);
        Pointer pout = new Pointer(new Pointer(jni_reply));

        // invoke the function
        f.invoke(pout, pin);

        // The reply's sequence number and top-level reserved fields are copied before the status
        // group, all read straight from jni_reply.
        qms_reply.value.iSequenceNumber = (int) jni_reply.iSequenceNumber.getValue();
        qms_reply.value.iReserved = (int) jni_reply.iReserved.getValue();
        qms_reply.value.acReserved = jni_reply.acReserved.getValue().toCharArray();
        qms_reply.value.status.iStatus = (int) jni_reply.status.iStatus.getValue();
        qms_reply.value.status.iReserved = (int) jni_reply.status.iReserved.getValue();
        qms_reply.value.status.acReserved = jni_reply.status.acReserved.getValue().toCharArray();
        qms_reply.value.status.acStatus = jni_reply.status.acStatus.getValue().toCharArray();

        return qms_reply;
    }

    /**
     * Sends a raw FCode image with a password; unlike the flash write, no sequence number is set
     * on the request, yet the reply still carries one.
     */
    public PFlashSequence setRawFCode_1(RawFCode qms_request) throws IOException {

        PFlashSequence qms_reply = new PFlashSequence();
        qms_reply.value = new FlashSequence();

        RawFCode_jni jni_request = new RawFCode_jni();
        FlashSequence_jni jni_reply = new FlashSequence_jni();

        String name = "setrawfcode_1";
        name = updateFunctionName(name);

        Function f = m_Library.getFunction(name);
        f.setCallingConvention((byte) 1);

        jni_request.iAdapterNumber.setValue(qms_request.iAdapterNumber);
        jni_request.iReserved.setValue(qms_request.iReserved);
        jni_request.acReserved.setValue(new String(qms_request.acReserved));

        // Copy length follows the request's data array, so the native struct must have space for
        // that many bytes.
        for (int i = 0; i < qms_request.data.length; i++) {
            jni_request.data.setElement(i, new Int8(qms_request.data[i]));
        }

        // Password chars are reduced to their low 8 bits before being stored in the native array.
        for (int i = 0; i < qms_request.security.acPassword.length; i++) {
            jni_request.security.acPassword.setElement(i,
                    new Char((char) (qms_request.security.acPassword[i] & 0xFF)));
        }

        jni_request.security.iReserved.setValue(qms_request.security.iReserved);
        jni_request.security.acReserved.setValue(new String(qms_request.security.acReserved));

        Pointer pin = new Pointer(jni_request);
        Pointer pout = new Pointer(new Pointer(jni_reply));

        // invoke the function
        f.invoke(pout, pin);

        // Reply handling matches the flash write: sequence number and top-level reserved fields
        // first, then the status group.
        qms_reply.value.iSequenceNumber = (int) jni_reply.iSequenceNumber.getValue();
        qms_reply.value.iReserved = (int) jni_reply.iReserved.getValue();
        qms_reply.value.acReserved = jni_reply.acReserved.getValue().toCharArray();
        qms_reply.value.status.iStatus = (int) jni_reply.status.iStatus.getValue();
        qms_reply.value.status.iReserved = (int) jni_reply.status.iReserved.getValue();
        qms_reply.value.status.acReserved = jni_reply.status.acReserved.getValue().toCharArray();
        qms_reply.value.status.acStatus = jni_reply.status.acStatus.getValue().toCharArray();

        return qms_reply;
    }
}
