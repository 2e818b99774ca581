/*
 * Native firmware-update request carrying segment bookkeeping Ints and an embedded firmware-data
 * record, registered with init in declaration order and packed at 4 bytes. Flags and Reserved, two
 * ShortInts, fill bytes 0 to 3, and the six Ints follow at offsets 4 through 24.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.ShortInt;
import com.jniwrapper.Structure;

public class REMOTE_MENLO_UPDATE_FW_jni extends Structure {
    public ShortInt Flags,Reserved;
    public Int SegCount;             // Indicates the segment number
    public Int FwVersion;
    public Int ExchgAddr;
    public Int TotalSize;
    public Int SeqSize;
    public Int RelOffset;
    /**
     * Embedded inline rather than by pointer, so its 65536-char data buffer becomes part of this
     * structure's size.
     */
    public REMOTE_MENLO_FW_DATA_jni FwImage;
    public AnsiString acReserved;
    public Int         iReserved;
  
    /**
     * Not registered with init, so it is Java-only state outside the native layout. It starts
     * null.
     */
    public REMOTE_MENLO_FW_DATA_jni pNextCache;

    public REMOTE_MENLO_UPDATE_FW_jni() {
        Flags =           new ShortInt();        
        Reserved =        new ShortInt();        
        SegCount =         new Int();
        FwVersion =        new Int();
        ExchgAddr =        new Int();
        TotalSize =        new Int();
        SeqSize =          new Int();
        RelOffset =        new Int();
        FwImage =          new REMOTE_MENLO_FW_DATA_jni();
        acReserved =       new AnsiString(      64);
        iReserved =        new Int();
        

        pNextCache = null;
    
        init(new Parameter[] {
            Flags,
            Reserved,
            SegCount,
            FwVersion,
            ExchgAddr,
            TotalSize,
            SeqSize,
            RelOffset,
            FwImage,
            acReserved,
            iReserved
        }, (short)4);
    }
    
} // END CLASS REMOTE_MENLO_UPDATE_FW_jni
