/*
 * Native info record of three Ints, a 64-character reserved string and a reserved Int, listed to
 * init in that order with 4-byte packing. The first three Ints sit at offsets 0, 4 and 8.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class REMOTE_MENLO_INFO_jni extends Structure {
    public Int   InfoDataType;
    public Int   InfoContext;
    public Int   Reserved;
    public AnsiString acReserved;
    public Int         iReserved;
    
    public REMOTE_MENLO_INFO_jni() {
        InfoDataType =    new Int();
        InfoContext =      new Int();
        Reserved =         new Int();
        acReserved =       new AnsiString(      64);
        iReserved =        new Int();
        
        init(new Parameter[] { 
            InfoDataType,
            InfoContext,
            Reserved,
            acReserved,
            iReserved
        }, (short)4);
    }
    
} // END CLASS REMOTE_MENLO_INFO_jni
