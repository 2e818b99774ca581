package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

/**
 * The FlashSequence_jni class is used to discover the currently used flash
 * sequence number. The sequence number is updated every time the flash memory
 * is successfully updated. This is used so that an agent can detect changes
 * to the flash by other agents.
 * <p>
 * FlashSequence_jni is just the corresponding JNI peer of FLASH_SEQUENCE,
 * do not change name of any property in this class, otherwise the structure
 * and the memory offset will be broken.
 * 
 */
public class FlashSequence_jni extends Structure {

    /**
     * The sequence number of the flash object. Starts with 0, with the
     * sequence number increasing on every change.
     */
    public Int iSequenceNumber;

    /**
     * The HBASA status
     */
    public Status_jni status;

    /** Reserved area, to ensure the memory offset of FLASH_SEQUENCE structure */
    public AnsiString acReserved;

    /** Reserved area, to ensure the memory offset of FLASH_SEQUENCE structure */
    public Int iReserved;

    /**
     * Create a new FlashSequence object.
     * 
     */
    public FlashSequence_jni() {

        // Compare this with a previously read value to tell whether another agent has changed the
        // flash since then.
        iSequenceNumber = new Int();

        status = new Status_jni();

        // Fixed 64-character reserved gap. It and iReserved must keep their sizes so the native
        // FLASH_SEQUENCE size matches.
        acReserved = new AnsiString(64);

        // Last member. The init order below, with 4-byte alignment, fixes every offset.
        iReserved = new Int();

        /* Add to structure list */
        init(new Parameter[] { iSequenceNumber, status, acReserved, iReserved },
                (short) 4);
    }
}
