/*
 * Passes host bus adapter requests from RPC objects to native library functions through
 * JNIWrapper. Each public method copies the request's fields into a matching _jni structure and
 * resolves a native function by name from m_Library. It then invokes that function and copies the
 * native reply into a new RPC reply object. The only shared state is m_Library, which every method
 * uses, so it must be assigned first. The read/write-buffer test returns a native linked list,
 * which copyReadWriteBufferTestResult walks recursively by following each entry's next pointer.
 */
package com.rennemex.qms.hba.smis;
import com.jniwrapper.Char;
import com.jniwrapper.Function;
import com.jniwrapper.Int8;
import com.jniwrapper.Library;
import com.jniwrapper.Pointer;
import com.rennemex.qms.hba.jni.DiagnosticsParameter_jni;
import com.rennemex.qms.hba.jni.FibreNVRAM_jni;
import com.rennemex.qms.hba.jni.LoopbackTestResult_jni;
import com.rennemex.qms.hba.jni.NVRAMSequence_jni;
import com.rennemex.qms.hba.jni.RawAdapterRequest_jni;
import com.rennemex.qms.hba.jni.RawFCodeReply_jni;
import com.rennemex.qms.hba.jni.RawFlashReply_jni;
import com.rennemex.qms.hba.jni.ReadWriteBufferTestResult_jni;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.LoopbackTestResult;
import com.rennemex.qms.hba.rpc.LoopbackTestResultList;
import com.rennemex.qms.hba.rpc.NVRAMSequence;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.PRawFCodeReply;
import com.rennemex.qms.hba.rpc.PRawFlashReply;
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFCodeReply;
import com.rennemex.qms.hba.rpc.RawFlashReply;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResult;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResultList;
import com.rennemex.util.Trace;

import java.io.IOException;

/**
 * Every public method here follows the same steps: fill the parameter struct, resolve and
 * configure the Function, invoke it, and then read the reply struct.
 */
public class qlremote_smis {
    /**
     * Must be assigned before any public method runs, since each one calls m_Library.getFunction
     * without a null check.
     */
    Library m_Library = null;

    /**
     * Sends the adapter number and reserved fields to the native getrawfcode_1 entry. Returns that
     * entry's status, data bytes, adapter number and sequence number wrapped in a PRawFCodeReply.
     */
    public PRawFCodeReply getRawFCode_1(RawAdapterRequest request) throws IOException {
        RawAdapterRequest_jni param = new RawAdapterRequest_jni();
        PRawFCodeReply retval = new PRawFCodeReply();
        retval.value = new RawFCodeReply();
        RawFCodeReply_jni ret = new RawFCodeReply_jni();

        String name = "getrawfcode_1";
        // The literal is passed through updateFunctionName, so the symbol that gets looked up is
        // whatever that method returns.
        name = updateFunctionName(name);

        Function function = m_Library.getFunction(name);
        // The calling convention is set on each newly resolved Function before invoke, and every
        // native call in this class uses the same value.
        function.setCallingConvention((byte) 1);

        Pointer paramPointer = new Pointer(param);
        // The reply is wrapped twice, so the native function receives a pointer to a pointer to
        // the reply structure. The results are then read back through ret.
        Pointer retPointer = new Pointer(new Pointer(ret));

        param.iAdapterNumber.setValue(request.iAdapterNumber);
        param.iReserved.setValue(request.iReserved);
        // The Java char array is turned into a String because the native reserved field is set as
        // a string value.
        param.acReserved.setValue(new String(request.acReserved));

        // Reply fields are only read after this call returns; the reads below all come from ret.
        function.invoke(retPointer, paramPointer);

        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        // The status strings become char arrays whose length follows the returned String.
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        // The data is taken as the native field's raw bytes in one call, whereas getRawFlash_1
        // copies its data element by element.
        retval.value.data = ret.data.getBytes();
        retval.value.iAdapterNumber = (int) ret.iAdapterNumber.getValue();
        retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();

        return retval;
    }

    public PRawFlashReply getRawFlash_1(RawAdapterRequest request) throws IOException {
        RawAdapterRequest_jni param = new RawAdapterRequest_jni();
        PRawFlashReply retval = new PRawFlashReply();
        retval.value = new RawFlashReply();
        RawFlashReply_jni ret = new RawFlashReply_jni();

        String name = "getrawflash_1";
        name = updateFunctionName(name);

        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);

        Pointer paramPointer = new Pointer(param);
        Pointer retPointer = new Pointer(new Pointer(ret));

        param.iAdapterNumber.setValue(request.iAdapterNumber);
        param.iReserved.setValue(request.iReserved);
        param.acReserved.setValue(new String(request.acReserved));

        function.invoke(retPointer, paramPointer);

        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        // Holds each native array element in turn while the flash data is copied out.
        Int8 element = null;

        // The loop count comes from the native array, so retval.value.data must already hold at
        // least that many entries or the write below throws.
        for (int i = 0; i < ret.data.getElementCount(); i++) {
            element = (Int8) ret.data.getElement(i);
            // The long value is narrowed to int and then to byte, keeping only the low 8 bits, so
            // 255 becomes -1 and 128 becomes -128.
            retval.value.data[i] = (byte) (int) element.getValue();
        }

        retval.value.iAdapterNumber = (int) ret.iAdapterNumber.getValue();
        retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();

        return retval;
    }

    /**
     * Runs the native loopback test with the given diagnostics settings. Returns a single
     * LoopbackTestResult holding the status, message and three error counters.
     */
    public LoopbackTestResultList diagnosticsLoopbackTest_1(DiagnosticsParameter diagnostics) throws IOException {
        DiagnosticsParameter_jni param = new DiagnosticsParameter_jni();
        LoopbackTestResultList retval = new LoopbackTestResultList();
        retval.value = new LoopbackTestResult();
        LoopbackTestResult_jni ret = new LoopbackTestResult_jni();

        String name = "diagnosticsloopbacktest_1";
        name = updateFunctionName(name);

        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);

        Pointer paramPointer = new Pointer(param);
        Pointer retPointer = new Pointer(new Pointer(ret));

        param.acHost.setValue(new String(diagnostics.acHost));

        for (int i = 0; i < diagnostics.acTestPattern.length; i++) {
            param.acTestPattern.setElement(i, new Char(
                    (char) (diagnostics.acTestPattern[i] & 0xFF)));
        }

        param.iAdapterNumber.setValue(diagnostics.iAdapterNumber);
        param.iNumberOfTest.setValue(diagnostics.iNumberOfTest);
        param.iSeconds.setValue(diagnostics.iSeconds);
        param.iStart.setValue(diagnostics.iStart);
        param.iStopOnError.setValue(diagnostics.iStopOnError);
        param.iTestContinuous.setValue(diagnostics.iTestContinuous);
        param.iReserved.setValue(diagnostics.iReserved);

        // The loop bound is the Java array's length, so this array must be no longer than the
        // native reserved array it is copied into.
        for (int i = 0; i < diagnostics.acReserved.length; i++) {
            param.acReserved.setElement(i, new Char(
                    (char) (diagnostics.acReserved[i] & 0xFF)));
        }

        // All parameter fields above must be set before this point, because the native side reads
        // param only during invoke.
        function.invoke(retPointer, paramPointer);

        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        // The whole native buffer is decoded with the platform default charset, so any trailing
        // zero bytes become '\0' chars in the array.
        retval.value.acLoopbackTestMessage = new String(
                ret.acLoopbackTestMessage.getBytes()).toCharArray();
        retval.value.iLoopbackTestStatus = (int) ret.iLoopbackTestStatus.getValue();
        // If a native counter exceeds int range, the cast keeps the low 32 bits, so 2^31 reads
        // back as -2147483648.
        retval.value.lCRCError = (int) ret.lCRCError.getValue();
        retval.value.lDisparityError = (int) ret.lDisparityError.getValue();
        retval.value.lFrameLengthError = (int) ret.lFrameLengthError.getValue();

        return retval;
    }

    /**
     * Copies one native result entry into dest and then follows its next pointer, building a Java
     * list with one node per native entry that resolves.
     */
    private void copyReadWriteBufferTestResult(ReadWriteBufferTestResult_jni source, ReadWriteBufferTestResult dest) {
      
        Char charElement = null;
        int i;

        // The reserved characters are copied one by one, and any exception during the copy falls
        // through to the catch below.
        try {
            for (i = 0; i < source.acReserved.getElementCount(); i++) {
                charElement = (Char) source.acReserved.getElement(i);
                dest.acReserved[i] = charElement.getValue();
            }
        } catch (Exception ex) {
            // On failure only index 0 is overwritten, so any characters already copied before the
            // exception stay in place.
            dest.acReserved[0] = '\0';
        }

        dest.iReserved = (int) source.iReserved.getValue();
        dest.status.iStatus = (int) source.status.iStatus.getValue();
        dest.status.iReserved = (int) source.status.iReserved.getValue();
        dest.status.acReserved = source.status.acReserved.getValue().toCharArray();
        dest.status.acStatus = source.status.acStatus.getValue().toCharArray();
        // As with the loopback message, the raw bytes are decoded in full and trailing zeros are
        // kept as '\0' chars.
        dest.acReadWriteBufferTestMessage = new String(source.acReadWriteBufferTestMessage.getBytes()).toCharArray();
        dest.iLoopID = (int) source.iLoopID.getValue();
        dest.iReadWriteBufferTestStatus = (int) source.iReadWriteBufferTestStatus.getValue();
        dest.lDataMiscompare = (int) source.lDataMiscompare.getValue();
        dest.lInvalidCRC = (int) source.lInvalidCRC.getValue();
        dest.lLinkFailure = (int) source.lLinkFailure.getValue();
        dest.lSignalLoss = (int) source.lSignalLoss.getValue();
        dest.lSyncLoss = (int) source.lSyncLoss.getValue();

        Pointer nextEntryPointer = null;
        ReadWriteBufferTestResult_jni aEntry = null;

        // The link is followed only if the next field exists, is not a null pointer, and holds a
        // nonzero address. Failing any of these ends the list at this node.
        if(source.next != null && !source.next.isNull() && source.next.getValue() != 0) {
            // Supplies a typed target so the raw address can be viewed as another
            // ReadWriteBufferTestResult_jni.
            nextEntryPointer = new Pointer(new ReadWriteBufferTestResult_jni());
            // A failed cast is logged and drops the pointer, so a bad link ends the copy instead
            // of aborting the whole reply.
            try {
                source.next.asTypedPointer(nextEntryPointer);
            } catch (Exception ex) {
                Trace.warn("Got Exception:  " + ex.toString() + ".");
                ex.printStackTrace();
                nextEntryPointer = null;
            }

            // nextEntryPointer is null here only if the cast above failed.
            if (nextEntryPointer != null && !nextEntryPointer.isNull()) {
                aEntry = (ReadWriteBufferTestResult_jni) nextEntryPointer.getReferencedObject();
                if (aEntry != null) {
                    // A Java node is allocated only once the native entry has actually been
                    // resolved.
                    dest.next = new ReadWriteBufferTestResult();

                    // Cache the next entry on itself before copying it recursively.
                    aEntry.nextCache = aEntry;

                    // Each entry adds one level of recursion, so the stack depth equals the length
                    // of the native list.
                    copyReadWriteBufferTestResult(aEntry, dest.next);
                } else {
                    dest.next = null;
                }
            } else {
                dest.next = null;
            }
        } else {
            // Every path that does not recurse sets dest.next to null, which terminates the Java
            // list at the last copied entry.
            dest.next = null;
        }
    }

    /**
     * Copies the same fields as copyReadWriteBufferTestResult but never follows next, so the
     * result is always a single node.
     */
    private void copyMinReadWriteBufferTestResult(ReadWriteBufferTestResult_jni source, ReadWriteBufferTestResult dest) {
        Char charElement = null;
        int i;
        
        try {
            for (i = 0; i < source.acReserved.getElementCount(); i++) {
                charElement = (Char) source.acReserved.getElement(i);
                dest.acReserved[i] = charElement.getValue();
            }
        } catch (Exception ex) {
            dest.acReserved[0] = '\0';
        }
        
        dest.iReserved = (int) source.iReserved.getValue();
        dest.status.iStatus = (int) source.status.iStatus.getValue();
        dest.status.iReserved = (int) source.status.iReserved.getValue();
        dest.status.acReserved = source.status.acReserved.getValue().toCharArray();
        dest.status.acStatus = source.status.acStatus.getValue().toCharArray();
        dest.acReadWriteBufferTestMessage = new String(source.acReadWriteBufferTestMessage.getBytes()).toCharArray();
        dest.iLoopID = (int) source.iLoopID.getValue();
        dest.iReadWriteBufferTestStatus = (int) source.iReadWriteBufferTestStatus.getValue();
        dest.lDataMiscompare = (int) source.lDataMiscompare.getValue();
        dest.lInvalidCRC = (int) source.lInvalidCRC.getValue();
        dest.lLinkFailure = (int) source.lLinkFailure.getValue();
        dest.lSignalLoss = (int) source.lSignalLoss.getValue();
        dest.lSyncLoss = (int) source.lSyncLoss.getValue();
        // Next is cleared regardless of source.next, so callers only ever see the first entry.
        dest.next = null;
    }

    /**
     * Runs the native read/write buffer test and returns the full chain of results, one node per
     * native entry.
     */
    public ReadWriteBufferTestResultList diagnosticsReadWriteBufferTest_1(DiagnosticsParameter diagnostics)
            throws IOException {
        DiagnosticsParameter_jni param = new DiagnosticsParameter_jni();
        ReadWriteBufferTestResultList retval = new ReadWriteBufferTestResultList();
        retval.value = new ReadWriteBufferTestResult();
        ReadWriteBufferTestResult_jni ret = new ReadWriteBufferTestResult_jni();

        String name = "diagnosticsreadwritebuffertest_1";
        name = updateFunctionName(name);

        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);

        Pointer paramPointer = new Pointer(param);
        Pointer retPointer = new Pointer(new Pointer(ret));

        param.acHost.setValue(new String(diagnostics.acHost));

        for (int i = 0; i < diagnostics.acTestPattern.length; i++) {
            param.acTestPattern.setElement(i, new Char(
                    (char) (diagnostics.acTestPattern[i] & 0xFF)));
        }

        param.iAdapterNumber.setValue(diagnostics.iAdapterNumber);
        param.iNumberOfTest.setValue(diagnostics.iNumberOfTest);
        param.iSeconds.setValue(diagnostics.iSeconds);
        param.iStart.setValue(diagnostics.iStart);
        param.iStopOnError.setValue(diagnostics.iStopOnError);
        param.iTestContinuous.setValue(diagnostics.iTestContinuous);
        param.iReserved.setValue(diagnostics.iReserved);

        for (int i = 0; i < diagnostics.acReserved.length; i++) {
            param.acReserved.setElement(i, new Char(
                    (char) (diagnostics.acReserved[i] & 0xFF)));
        }

        function.invoke(retPointer, paramPointer);
        // The head entry gets the same self-assignment that copyReadWriteBufferTestResult makes on
        // each later entry, so every entry in the chain receives it before it is copied.
        ret.nextCache = ret;
        // The recursive copy starts at the head, so retval.value becomes the first node of the
        // returned list.
        copyReadWriteBufferTestResult(ret, retval.value);
        return retval;
    }

    /**
     * Writes the adapter's fibre NVRAM settings through the native setfibrenvram_1 entry. The
     * security, host, risc and ext sub-structures are each copied field by field.
     */
    public PNVRAMSequence setFibreNVRAM_1(FibreNVRAM fibreNvram) throws IOException {
        FibreNVRAM_jni param = new FibreNVRAM_jni();
        PNVRAMSequence retval = new PNVRAMSequence();
        retval.value = new NVRAMSequence();
        NVRAMSequence_jni ret = new NVRAMSequence_jni();

        String name = "setfibrenvram_1";
        name = updateFunctionName(name);

        Function function = m_Library.getFunction(name);
        function.setCallingConvention((byte) 1);

        Pointer paramPointer = new Pointer(param);
        Pointer retPointer = new Pointer(new Pointer(ret));

        param.iAdapterNumber.setValue(fibreNvram.iAdapterNumber);
        param.iSequenceNumber.setValue(fibreNvram.iSequenceNumber);
        param.iReserved.setValue(fibreNvram.iReserved);
        // Reserved arrays in the top-level, security and risc sections are passed as String
        // values, while the host and ext reserved arrays use per-element Char loops.
        param.acReserved.setValue(new String(fibreNvram.acReserved));

        // The password is copied char by char with the 0xFF mask, over the full length of the Java
        // array.
        for (int i = 0; i < fibreNvram.security.acPassword.length; i++) {
            param.security.acPassword.setElement(i, new Char(
                    (char) (fibreNvram.security.acPassword[i] & 0xFF)));
        }

        param.security.iReserved.setValue(fibreNvram.security.iReserved);
        param.security.acReserved.setValue(new String(
                fibreNvram.security.acReserved));
        // Host settings: the reserved and boot node name arrays use element loops, and the rest
        // are plain integer fields.
        param.host.iReserved.setValue(fibreNvram.host.iReserved);

        for (int i = 0; i < fibreNvram.host.acReserved.length; i++) {
            param.host.acReserved.setElement(i, new Char(
                    (char) (fibreNvram.host.acReserved[i] & 0xFF)));
        }

        for (int i = 0; i < fibreNvram.host.acBootNodeName.length; i++) {
            param.host.acBootNodeName.setElement(i, new Char(
                    (char) (fibreNvram.host.acBootNodeName[i] & 0xFF)));
        }

        param.host.iAltWWN.setValue(fibreNvram.host.iAltWWN);
        param.host.iBootLunNumber.setValue(fibreNvram.host.iBootLunNumber);
        param.host.iDisableBios.setValue(fibreNvram.host.iDisableBios);
        param.host.iDisableDatabaseLoad.setValue(
                fibreNvram.host.iDisableDatabaseLoad);
        param.host.iDisableLuns.setValue(fibreNvram.host.iDisableLuns);
        param.host.iDisableLuns.setValue(fibreNvram.host.iDisableLuns);
        param.host.iDisableRiscCodeLoad.setValue(
                fibreNvram.host.iDisableRiscCodeLoad);
        param.host.iEnable64BitAddressing.setValue(
                fibreNvram.host.iEnable64BitAddressing);
        param.host.iEnableClearPciSysErr.setValue(
                fibreNvram.host.iEnableClearPciSysErr);
        param.host.iEnableDatabaseUpdates.setValue(
                fibreNvram.host.iEnableDatabaseUpdates);
        param.host.iEnableExtendedLogging.setValue(
                fibreNvram.host.iEnableExtendedLogging);
        param.host.iEnableLipFullLogin.setValue(
                fibreNvram.host.iEnableLipFullLogin);
        param.host.iEnableLipReset.setValue(fibreNvram.host.iEnableLipReset);
        param.host.iEnableReadFlushCache.setValue(
                fibreNvram.host.iEnableReadFlushCache);
        param.host.iEnableSelectableBoot.setValue(
                fibreNvram.host.iEnableSelectableBoot);
        param.host.iEnableTargetReset.setValue(fibreNvram.host.iEnableTargetReset);
        param.host.iMaxLunsPerTarget.setValue(fibreNvram.host.iMaxLunsPerTarget);
        param.host.iPortDownRetryCount.setValue(
                fibreNvram.host.iPortDownRetryCount);
        param.host.iResetDelay.setValue(fibreNvram.host.iResetDelay);
        param.host.iSetCacheLineSizeOne.setValue(
                fibreNvram.host.iSetCacheLineSizeOne);
        // RISC settings follow the same pattern, with the node name and version arrays copied one
        // masked char at a time.
        param.risc.iReserved.setValue(fibreNvram.risc.iReserved);
        param.risc.acReserved.setValue(new String(fibreNvram.risc.acReserved));

        for (int i = 0; i < fibreNvram.risc.acNodeName.length; i++) {
            param.risc.acNodeName.setElement(i, new Char(
                    (char) (fibreNvram.risc.acNodeName[i] & 0xFF)));
        }

        for (int i = 0; i < fibreNvram.risc.acVersion.length; i++) {
            param.risc.acVersion.setElement(i, new Char(
                    (char) (fibreNvram.risc.acVersion[i] & 0xFF)));
        }

        param.risc.iAdapterHardLoopID.setValue(fibreNvram.risc.iAdapterHardLoopID);
        param.risc.iDisableInitiatorMode.setValue(fibreNvram.risc.iDisableInitiatorMode);
        param.risc.iEnableAddressDiscovery.setValue(fibreNvram.risc.iEnableAddressDiscovery);
        param.risc.iEnableFairness.setValue(fibreNvram.risc.iEnableFairness);
        param.risc.iEnableFastPosting.setValue(fibreNvram.risc.iEnableFastPosting);
        param.risc.iEnableFullDuplex.setValue(fibreNvram.risc.iEnableFullDuplex);
        param.risc.iEnableFullLoginOnLip.setValue(fibreNvram.risc.iEnableFullLoginOnLip);
        param.risc.iEnableHardLoopID.setValue(fibreNvram.risc.iEnableHardLoopID);
        param.risc.iEnableLunResponse.setValue(fibreNvram.risc.iEnableLunResponse);
        param.risc.iEnablePortUpdateEvent.setValue(fibreNvram.risc.iEnablePortUpdateEvent);
        param.risc.iEnableTargetMode.setValue(fibreNvram.risc.iEnableTargetMode);
        param.risc.iExecutionThrottle.setValue(fibreNvram.risc.iExecutionThrottle);
        param.risc.iExpandedIFWCB.setValue(fibreNvram.risc.iExpandedIFWCB);
        param.risc.iLoginTimeout.setValue(fibreNvram.risc.iLoginTimeout);
        param.risc.iLunNotPresentResponse.setValue(fibreNvram.risc.iLunNotPresentResponse);
        param.risc.iMaxFrameLength.setValue(fibreNvram.risc.iMaxFrameLength);
        param.risc.iMaxIocbAllocation.setValue(fibreNvram.risc.iMaxIocbAllocation);
        param.risc.iRetryCount.setValue(fibreNvram.risc.iRetryCount);
        param.risc.iRetryDelay.setValue(fibreNvram.risc.iRetryDelay);
        // The ext section is the last part filled before invoke; its reserved array is copied
        // element by element.
        param.ext.iReserved.setValue(fibreNvram.ext.iReserved);

        for (int i = 0; i < fibreNvram.ext.acReserved.length; i++) {
            param.ext.acReserved.setElement(i, new Char(
                    (char) (fibreNvram.ext.acReserved[i] & 0xFF)));
        }

        param.ext.cIntrDelayTimer.setValue(fibreNvram.ext.cIntrDelayTimer);
        param.ext.cRespAccumulationTimer.setValue(fibreNvram.ext.cRespAccumulationTimer);
        param.ext.iDataRate.setValue(fibreNvram.ext.iDataRate);
        param.ext.iEnableACK0.setValue(fibreNvram.ext.iEnableACK0);
        param.ext.iEnableClass2.setValue(fibreNvram.ext.iEnableClass2);
        param.ext.iEnableCRN.setValue(fibreNvram.ext.iEnableCRN);
        param.ext.iEnableFCConfirm.setValue(fibreNvram.ext.iEnableFCConfirm);
        param.ext.iEnableFCTape.setValue(fibreNvram.ext.iEnableFCTape);
        param.ext.iEnableReadXferRdy.setValue(fibreNvram.ext.iEnableReadXferRdy);
        param.ext.iFcpRspPayload.setValue(fibreNvram.ext.iFcpRspPayload);
        param.ext.iLIHAFailGoNonPart.setValue(fibreNvram.ext.iLIHAFailGoNonPart);
        param.ext.iNoLogoOnLinkDwn.setValue(fibreNvram.ext.iNoLogoOnLinkDwn);
        param.ext.iP2P.setValue(fibreNvram.ext.iP2P);
        param.ext.iTimerOperationMode.setValue(fibreNvram.ext.iTimerOperationMode);

        // The native side receives the fully populated structure only at this call.
        function.invoke(retPointer, paramPointer);

        retval.value.status.iStatus = (int) ret.status.iStatus.getValue();
        retval.value.status.iReserved = (int) ret.status.iReserved.getValue();
        retval.value.status.acReserved = ret.status.acReserved.getValue().toCharArray();
        retval.value.status.acStatus = ret.status.acStatus.getValue().toCharArray();
        // Only the status and sequence number are read back; none of the NVRAM fields are returned
        // to the caller.
        retval.value.iSequenceNumber = (int) ret.iSequenceNumber.getValue();

        return retval;
    }

}
