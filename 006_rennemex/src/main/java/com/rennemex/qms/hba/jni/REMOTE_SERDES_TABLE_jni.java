/*
 * Native serdes-table record with an adapter number, a size, embedded security and status
 * structures, reserved fields and an option-ROM data pointer, registered with init in that order
 * at 4-byte packing. pNextOptionROMDataCache is assigned after init and is not in the parameter
 * list, so it is a plain Java reference outside native memory.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class REMOTE_SERDES_TABLE_jni extends Structure {
    public Int iAdapter;                                   // Adapter Number
    public Int iSize;                                      // Size of the structure
    public Security_jni security;                          // Security and authentication field
    public Status_jni status;                              // Status
    public AnsiString acReserved;                             // For ISM extentions
    public Int         iReserved;
    public Pointer.Void OptionROMData;
    public OptionROMData_jni pNextOptionROMDataCache;
    
    public REMOTE_SERDES_TABLE_jni() {
        iAdapter =           new Int();
        iSize =              new Int();
        security =          new Security_jni();
        status =              new Status_jni();
        acReserved =       new AnsiString(      64);
        iReserved =        new Int();
        // Address 0 means the record points at no option-ROM data until the pointer is set.
        OptionROMData = new Pointer.Void( 0x00000000);
        
        init(new Parameter[] { 
            iAdapter,
            iSize,
            security,
            status,
            acReserved,
            iReserved,
            OptionROMData
        }, (short)4);
        
        pNextOptionROMDataCache = null;
    }
    
} // END CLASS REMOTE_SERDES_TABLE_jni
