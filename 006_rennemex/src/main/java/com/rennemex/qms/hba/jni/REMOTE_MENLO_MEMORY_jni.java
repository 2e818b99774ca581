/*
 * Native memory-access record whose fields are registered with init in this order and packed at 4
 * bytes: StartingAddr at offset 0, Reserved2 at 4, Reserved3 at 8, then a 64-character reserved
 * string and a reserved Int.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class REMOTE_MENLO_MEMORY_jni extends Structure {
    public Int StartingAddr;      // Starting Address of the memory to access
    public Int Reserved2;
    public Int Reserved3;
    public AnsiString acReserved;
    public Int         iReserved;
    
    public REMOTE_MENLO_MEMORY_jni() {
        StartingAddr =    new Int();
        Reserved2 =        new Int();
        Reserved3 =        new Int();
        acReserved =       new AnsiString(      64);
        iReserved =        new Int();
        
        init(new Parameter[] {
            StartingAddr,
            Reserved2,
            Reserved3,
            acReserved,
            iReserved
        }, (short)4);
    }
    
} // END CLASS REMOTE_MENLO_MEMORY_jni
