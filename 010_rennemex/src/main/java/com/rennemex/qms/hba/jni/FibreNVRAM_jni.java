package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

/**
 * The FibreNVRAM_jni class represents a fibre adapter's NVRAM information.
 * <p>
 * FibreNVRAM_jni is just the corresponding JNI peer of FC_NVRAM structure,
 * do not change name of any property in this class, otherwise the structure
 * and the memory offset will be broken.
 * 
 */
public class FibreNVRAM_jni extends Structure {

    /**
     * Sequence number of data. The first sequence number is required to be
     * zero, returned with the information of the adapter.
     */
    public Int iSequenceNumber;

    /**
     * Adapter This is the adapter for which to get/set NVRAM information.
     */
    public Int iAdapterNumber;

    /** RISC settings extracted from NVRAM */
    public RiscNVRAM_jni risc;

    /** Host adapter settings extracted from NVRAM */
    public HostNVRAM_jni host;

    /** Extended setting selected from NVRAM */
    public ExtendedNVRAM_jni ext;

    /** Port/node WWNs extracted from NVRAM */
    public Security_jni security;

    /** HBASA status */
    public Status_jni status;

    /** Reserved area, to ensure the memory offset of FC_NVRAM structure */
    public AnsiString acReserved;

    /** Reserved area, to ensure the memory offset of FC_NVRAM structure */
    public Int iReserved;

    /**
     * Create a new FibreNVRAM object.
     * 
     */
    public FibreNVRAM_jni() {

        // Per the field description, the first sequence number sent must be zero. The adapter
        // number picks which adapter's NVRAM is read or written.
        iSequenceNumber = new Int();
        iAdapterNumber = new Int();

        // The five nested structures are embedded by value in the order given to init. Reordering
        // them in that array changes where the native side finds each block.
        risc = new RiscNVRAM_jni();
        host = new HostNVRAM_jni();
        ext = new ExtendedNVRAM_jni();
        security = new Security_jni();
        status = new Status_jni();

        // Reserved 64-character tail after status. Together with iReserved it keeps the size of
        // the native FC_NVRAM.
        acReserved = new AnsiString(64);

        iReserved = new Int();

        /* Add to structure list */
        init(new Parameter[] { iSequenceNumber, iAdapterNumber, risc, host,
                ext, security, status, acReserved, iReserved },
                (short) 4);
    }
}
