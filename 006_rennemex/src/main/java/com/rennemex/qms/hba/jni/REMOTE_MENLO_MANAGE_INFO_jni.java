/*
 * Native management-info record holding an operation code, an embedded access-parameters
 * structure, a byte count and a data buffer, laid out by init in declaration order with 4-byte
 * packing. The two ShortInts fill one 4-byte slot, so Parameters starts at offset 4.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.ShortInt;
import com.jniwrapper.Structure;

public class REMOTE_MENLO_MANAGE_INFO_jni extends Structure {
    public ShortInt    Operation,Reserved;
    public REMOTE_MENLO_ACCESS_PARAMETERS_jni Parameters;         // Operation specific parameters
    public Int         TotalByteCount;       // Total number of bytes pointed by DataBytes
    public PrimitiveArray      DataBytes;                         // Bytes written to or read from the adapter
    public AnsiString acReserved;
    public Int         iReserved;
    
    public REMOTE_MENLO_MANAGE_INFO_jni() {
        Operation =       new ShortInt();
        Reserved = new ShortInt();
        Parameters =       new REMOTE_MENLO_ACCESS_PARAMETERS_jni();
        TotalByteCount =   new Int();
        // DataBytes is a fixed inline array rather than a pointer, so its 32768 chars are part of
        // the structure's own size. A TotalByteCount above 32768 would exceed this buffer.
        DataBytes =        new PrimitiveArray( Char.class, 32768 );
        acReserved =       new AnsiString(      64);
        iReserved =        new Int();
        
        init(new Parameter[] {
            Operation,
            Reserved,
            Parameters,
            TotalByteCount,
            DataBytes,
            acReserved,
            iReserved
        }, (short)4);
    }
    
} // END CLASS REMOTE_MENLO_MANAGE_INFO_jni
