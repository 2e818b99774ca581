/*
 * Native layout pairing a sequence number with an embedded Status_jni result, followed by the
 * reserved string and int, aligned to 4 bytes.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class VPDSequence_jni extends Structure {

    public VPDSequence_jni() {

        // Call the initialization method for the structure
        init( new Parameter[] {
            iSequenceNumber, status, acReserved, iReserved
                      }, (short) 4);
    }

    public Int iSequenceNumber = new Int();       // The sequence number
    /**
     * A nested Structure, so its own members are laid out inline right after iSequenceNumber.
     */
    public Status_jni status = new Status_jni();

    public AnsiString acReserved = new AnsiString(64);
    public Int iReserved = new Int();
}
