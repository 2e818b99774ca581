package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

/**
 * The LBSequence class is used to discover the currently used load balancing
 * sequence number. The sequence number is updated every time the load
 * balancing data is successfully updated. This is used so that an agent can
 * detect changes to the load balancing data by other agents.
 * <p>
 * LBSequence_jni is just the corresponding JNI peer of LB_SEQUENCE, do not
 * change name of any property in this class, otherwise the structure and the
 * memory offset will be broken.
 * 
 */
public class LBSequence_jni extends Structure {

    /**
     * The sequence number of the load balancing data. Starts with 0, with the
     * sequence number increasing on every change.
     */
    public Int iSequenceNumber;

    /**
     * The HBASA status
     */
    public Status_jni status;

    /** Reserved area, to ensure the memory offset of LB_SEQUENCE structure */
    public AnsiString acReserved;

    /** Reserved area, to ensure the memory offset of LB_SEQUENCE structure */
    public Int iReserved;

    /**
     * Create a new LBSequence_jni instance.
     */
    public LBSequence_jni() {

        // Compare this with an earlier reading to detect load-balancing changes made by other
        // agents.
        iSequenceNumber = new Int();

        status = new Status_jni();

        // The reserved 64-character gap and trailing Int keep LB_SEQUENCE at its native size. The
        // init order and 4-byte alignment set each offset.
        acReserved = new AnsiString(64);

        iReserved = new Int();

        /* Add to structure list */
        init(new Parameter[] { iSequenceNumber, status, acReserved, iReserved },
                (short) 4);
    }
}
