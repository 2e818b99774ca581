/*
 * Native request layout naming an adapter: a 64-character name, the adapter number and a reserved
 * tail, registered with 4-byte alignment.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class StatisticsRequest_jni extends Structure {

    public StatisticsRequest_jni() {

        // Call the initialization method for the structure
        init( new Parameter[] {
            acName, iAdapterNumber, acReserved, iReserved
                      }, (short) 4);
    }

    /**
     * AnsiString(64) gives a fixed-capacity buffer, so the field keeps a constant size in the
     * layout.
     */
    public AnsiString acName = new AnsiString(64);
    public Int iAdapterNumber = new Int();           // The adapter number

    public AnsiString acReserved = new AnsiString(64);
    public Int iReserved = new Int();
}
