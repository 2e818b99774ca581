/*
 * Same native layout as DriverDataV2_jni: a size, a 65536-char payload, a next pointer and
 * reserved fields, which together chain driver data blocks in native memory.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class DriverData_V2_jni extends Structure {

    public Int iSize = new Int();
    public PrimitiveArray data = new PrimitiveArray(Char.class,65536);
    public Pointer.Void next = new Pointer.Void(0L);
    /**
     * Kept out of init, so it holds only the Java wrapper for the next node and adds no bytes to
     * the struct.
     */
    public DriverData_V2_jni pNextCache = null;
    public PrimitiveArray acReserved = new PrimitiveArray(Char.class,64);
    public Int iReserved = new Int();
    
    public DriverData_V2_jni() {
        init(new Parameter[] {iSize,data,next, acReserved,iReserved}, (short) 4);
    }
}
