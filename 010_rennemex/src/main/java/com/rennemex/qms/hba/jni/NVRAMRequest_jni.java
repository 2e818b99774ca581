package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

/**
 * The NVRAMRequest class is used to request the NVRAM data of an adapter.
 * <p>
 * NVRAMRequest_jni is just the corresponding JNI peer of NVRAM_REQUEST, do
 * not change name of any property in this class, otherwise the structure and
 * the memory offset will be broken.
 * 
 */
public class NVRAMRequest_jni extends Structure {

    /**
     * The HBA number of the adapter for which NVRAM data should be
     * retrieved.
     */
    public Int iAdapterNumber;

    /**
     * Indicates the mode used for the NVRAM request.
     */
    public Int iMode;

    /** Reserved area, to ensure the memory offset of NVRAM_REQUEST structure */
    public AnsiString acReserved;

    /** Reserved area, to ensure the memory offset of NVRAM_REQUEST structure */
    public Int iReserved;

    /**
     * Create a new NVRAMRequest object.
     * 
     */
    public NVRAMRequest_jni() {

        // The adapter number and mode are the request inputs. Both precede the reserved gap in the
        // init order.
        iAdapterNumber = new Int();
        iMode = new Int();

        // Reserved 64-character gap. Changing its size shifts iReserved and the native struct
        // size.
        acReserved = new AnsiString(64);

        iReserved = new Int();

        /* Add to structure list */
        init(new Parameter[] { iAdapterNumber, iMode, acReserved, iReserved },
                (short) 4);
    }
}
