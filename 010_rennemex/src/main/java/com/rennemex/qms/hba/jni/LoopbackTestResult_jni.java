package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

/**
 * The LoopbackTestResult_jni class represents the result of a loopback test
 * performed at a port.
 * <p>
 * LoopbackTestResult_jni is just the corresponding JNI peer of
 * QMS_LOOPBACK_TEST_RESULT structure, do not change name of any property in
 * this class, otherwise the structure and the memory offset will be broken.
 * 
 */
public class LoopbackTestResult_jni extends Structure {

    /** The results of the loopback test operation */
    public Int iLoopbackTestStatus;

    /** The implementation's message about the test results */
    public PrimitiveArray acLoopbackTestMessage;

    /** The number of cyclic redundancy check (CRC) errors detected in the test */
    public Int lCRCError;

    /**
     * The number of disparity errors detected during the test
     */
    public Int lDisparityError;

    /**
     * The number of frame length errors detected during the test
     */
    public Int lFrameLengthError;

    /** The HBASA status */
    public Status_jni status;

    /** Reserved area, to ensure the memory offset of QMS_LOOPBACK_TEST_RESULT structure */
    public AnsiString acReserved;

    /** Reserved area, to ensure the memory offset of QMS_LOOPBACK_TEST_RESULT structure */
    public Int iReserved;

    /**
     * Create a new LoopbackTestResult object.
     * 
     */
    public LoopbackTestResult_jni() {

        iLoopbackTestStatus = new Int();

        // 64 raw Char elements rather than an AnsiString, so all 64 elements are kept as bytes and
        // no conversion to text is done here.
        acLoopbackTestMessage = new PrimitiveArray(Char.class,
                64);

        // Error counters follow the 64-element message. Because 64 is a multiple of 4, no padding
        // is needed before them.
        lCRCError = new Int();
        lDisparityError = new Int();
        lFrameLengthError = new Int();

        // Embedded status block, followed by the reserved gap and Int that keep the native size.
        status = new Status_jni();

        acReserved = new AnsiString(64);
        iReserved = new Int();

        /* Add all parameters to the structure list */
        init(new Parameter[] { iLoopbackTestStatus, acLoopbackTestMessage,
                lCRCError, lDisparityError, lFrameLengthError, status,
                acReserved, iReserved }, (short) 4);
    }
}
