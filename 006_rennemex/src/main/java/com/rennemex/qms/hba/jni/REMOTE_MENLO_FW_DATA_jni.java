/*
 * Describes one native firmware-data record for the JNIWrapper marshaller. init fixes the native
 * field order and a 4-byte packing. The next pointer starts null and lets records be chained in
 * native memory.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class REMOTE_MENLO_FW_DATA_jni extends Structure {
    public Int iType;
    public Int iSize;
    public PrimitiveArray acOptionROMName;
    public PrimitiveArray data;
    public AnsiString acReserved;
    public Int iReserved;
    public Pointer.Void next;
    /**
     * Never passed to init, so it takes no native memory and is not marshalled. It holds only a
     * Java reference and starts null.
     */
    public REMOTE_MENLO_FW_DATA_jni pNextCache;

    public REMOTE_MENLO_FW_DATA_jni() {
        iType =            new Int();
        iSize =            new Int();
        acOptionROMName =  new PrimitiveArray( Char.class, 64 );
        // Fixed inline buffer of 65536 one-byte chars. The two Ints and the 64-char name before it
        // put its start at byte offset 72.
        data =             new PrimitiveArray( Char.class, 65536);
        acReserved =       new AnsiString(      64);
        iReserved =        new Int();
        next =            new Pointer.Void( 0x00000000);
        
        pNextCache = null;
        
        init(new Parameter[] { 
            iType,
            iSize,
            acOptionROMName,
            data,
            acReserved,
            iReserved,
            next
        }, (short)4);
    }
} // END CLASS REMOTE_MENLO_FW_DATA_jni
