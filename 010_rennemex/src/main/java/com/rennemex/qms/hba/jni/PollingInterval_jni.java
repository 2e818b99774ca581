package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

/**
 * The PollingInterval_jni class holds information about the polling
 * interval.
 * <p>
 * PollingInterval_jni is just the corresponding JNI peer of
 * POLLING_INTERVAL structure, do not change name of any property in this
 * class, otherwise the structure and the memory offset will be broken.
 * 
 */
public class PollingInterval_jni extends Structure {

    /** The rate at which the adapter information is polled */
    public Int iPollingInterval;

    /** The HBASA status */
    public Status_jni status;

    /** Reserved area, to ensure the memory offset of POLLING_INTERVAL structure */
    public AnsiString acReserved;

    /** Reserved area, to ensure the memory offset of POLLING_INTERVAL structure */
    public Int iReserved;

    /**
     * Create a new PollingInterval object.
     * 
     */
    public PollingInterval_jni() {

        // The polling rate comes first, followed by the embedded status. Init keeps that order
        // with 4-byte alignment.
        iPollingInterval = new Int();
        status = new Status_jni();

        // The reserved 64-character gap and trailing Int keep POLLING_INTERVAL at its native size.
        acReserved = new AnsiString(64);

        iReserved = new Int();

        /* Add to structure list */
        init(new Parameter[] { iPollingInterval, status, acReserved, iReserved },
                (short) 4);
    }
}
