/*
 * Native layout of a statistics record: seven int counters, an embedded Status_jni and a reserved
 * tail, registered with Structure.init in declaration order with 4-byte alignment.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class STATEntry_jni extends Structure {

    public STATEntry_jni() {

        // Call the initialization method for the structure
        init( new Parameter[] {
            lControllerError, lDeviceError, lReset, lInterrupt,
            lIOCount, lIOPerSec, lBytesPerSec, status,
            acReserved, iReserved
                      }, (short) 4);
    }

    public Int lControllerError = new Int();
    public Int lDeviceError = new Int();
    public Int lReset = new Int();
    public Int lInterrupt = new Int();
    public Int lIOCount = new Int();
    public Int lIOPerSec = new Int();
    public Int lBytesPerSec = new Int();
    /**
     * Status_jni is itself a Structure, so its members are laid out inline here rather than
     * reached through a pointer.
     */
    public Status_jni status = new Status_jni();      // Final status

    public AnsiString acReserved = new AnsiString(64);
    public Int iReserved = new Int();
}
