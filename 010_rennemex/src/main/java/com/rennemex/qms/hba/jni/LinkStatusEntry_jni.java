package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.ShortInt;
import com.jniwrapper.Structure;

/**
 * The LinkStatusEntry_jni class is used to return individual link statistics.
 * <p>
 * LinkStatusEntry_jni is just the corresponding JNI peer of
 * QMS_LINK_STATUS_ENTRY structure, do not change name of any property in
 * this class, otherwise the structure and the memory offset will be broken.
 * 
 */
public class LinkStatusEntry_jni extends Structure {

    /** The loop ID of the port */
    public ShortInt wLoopID;

    /** The number of times that the link failed */
    public Int lLinkFailureCount;

    /** The number of times that loss of synchronization occured */
    public Int lLossOfSyncCount;

    /** The number of times that loss of signal occured */
    public Int lLossOfSignalCount;

    /** The number of times a primitive sequence protocol error occurred */
    public Int lPrimitiveSequenceProtocolErrorCount;

    /** The number of times an invalid transmission word occurred */
    public Int lInvalidTransmissionWordCount;

    /** The number of times an invalid CRC occurred */
    public Int lInvalidCrcCount;

    /** The HBASA status */
    public Status_jni status;

    /** Reserved area, to ensure the memory offset of QMS_LINK_STATUS_ENTRY structure */
    public AnsiString acReserved;

    /** Reserved area, to ensure the memory offset of QMS_LINK_STATUS_ENTRY structure */
    public Int iReserved;

    /**
     * Point to the next result in the linked list
     */
    public Pointer.Void next;

    /**
     * Cache of the next object in the linked list
     */
    public LinkStatusEntry_jni nextCache;

    /**
     * Create a new LinkStatusEntry object.
     * 
     */
    public LinkStatusEntry_jni() {

        // A 2-byte ShortInt comes first, then Ints. Under 4-byte alignment the counters start on a
        // 4-byte boundary after padding, matching the native packing.
        wLoopID = new ShortInt();
        // The counters are C int values; the l prefix does not make them long. Counts beyond the
        // int range cannot be represented.
        lLinkFailureCount = new Int();
        lLossOfSyncCount = new Int();
        lLossOfSignalCount = new Int();
        lPrimitiveSequenceProtocolErrorCount = new Int();
        lInvalidTransmissionWordCount = new Int();
        lInvalidCrcCount = new Int();
        status = new Status_jni();

        acReserved = new AnsiString(64);
        iReserved = new Int();

        next = new Pointer.Void();
        // Java-side cache of the next entry, excluded from init, so the native struct ends with
        // next. That pointer is made without an explicit address, unlike the 0L used by other list
        // entries.
        nextCache = null;

        init(new Parameter[] { wLoopID, lLinkFailureCount, lLossOfSyncCount,
                lLossOfSignalCount, lPrimitiveSequenceProtocolErrorCount,
                lInvalidTransmissionWordCount, lInvalidCrcCount, status,
                acReserved, iReserved, next }, (short) 4);
    }
}
