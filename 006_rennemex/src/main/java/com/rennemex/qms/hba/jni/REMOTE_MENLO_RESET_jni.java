/*
 * Native reset record: two ShortInts share the first 4 bytes. With 4-byte packing, the
 * 64-character reserved string therefore starts at offset 4 and is followed by a reserved Int, in
 * the order init fixes.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.ShortInt;
import com.jniwrapper.Structure;

public class REMOTE_MENLO_RESET_jni extends Structure {
    public ShortInt    Flags,Reserved;          // Reset flags
    public AnsiString acReserved;
    public Int         iReserved;
    
    public REMOTE_MENLO_RESET_jni() {
        Flags =            new ShortInt();
        Reserved =         new ShortInt();
        acReserved =       new AnsiString(      64);
        iReserved =        new Int();
        
        init(new Parameter[] { 
            Flags,
            Reserved,
            acReserved,
            iReserved
        }, (short)4);
    }
    
} // END CLASS REMOTE_MENLO_RESET_jni
