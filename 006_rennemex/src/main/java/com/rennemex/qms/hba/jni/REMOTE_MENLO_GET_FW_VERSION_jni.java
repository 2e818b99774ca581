/*
 * Native firmware-version record that init lays out as one Int, then a 64-character reserved
 * string and a reserved Int, packed at 4 bytes. FwVersion is the sole non-reserved field.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class REMOTE_MENLO_GET_FW_VERSION_jni extends Structure {
    public Int    FwVersion;
    public AnsiString acReserved;
    public Int         iReserved;
    
    public REMOTE_MENLO_GET_FW_VERSION_jni() {
        FwVersion =        new Int();
        acReserved =       new AnsiString(      64);
        iReserved =        new Int();

        init(new Parameter[] { 
            FwVersion,
            acReserved,
            iReserved
        }, (short)4);
    }
    
} // END CLASS REMOTE_MENLO_GET_FW_VERSION_jni
