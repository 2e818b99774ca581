package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class Status_jni extends Structure {

    public Status_jni() {

        // Call the initialization method for the structure
        init( new Parameter[] {
            iStatus, acStatus, acReserved, iReserved
                      }, (short) 4);
    }

    public Int iStatus = new Int();                    // The status code
    public AnsiString acStatus = new AnsiString(512); // The status text

    public AnsiString acReserved = new AnsiString(64);
    public Int iReserved = new Int();

}
