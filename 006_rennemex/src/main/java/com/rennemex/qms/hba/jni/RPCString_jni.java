/*
 * Native string record: a 256-character name, a 64-character reserved string, a reserved Int and
 * an embedded status structure, registered with init in that order and packed at 4 bytes. The name
 * starts at offset 0 and status comes last.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class RPCString_jni extends Structure {
    public AnsiString  acName;               // Generic Name
    public AnsiString acReserved;               // For RPC extentions
    public Int         iReserved;
    public Status_jni       status;           // Status
    
    public RPCString_jni() {
        acName =             new AnsiString(     256);
        acReserved =         new AnsiString(       64);
        iReserved =          new Int();
        status = new Status_jni();
        
        init(new Parameter[] { 
            acName,
            acReserved,
            iReserved,
            status
        }, (short)4);
    }
    
} // END CLASS RPCString_jni
