/*
 * One node in a native chain of driver data blocks, each with a size, a 65536-char payload, a next
 * pointer and reserved fields. pNextCache holds the Java wrapper for the following node.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class DriverDataV2_jni extends Structure {
    public Int iSize = new Int();
    public PrimitiveArray data = new PrimitiveArray(Char.class,65536);
    public Pointer.Void next = new Pointer.Void(0L);
    /**
     * Declared between native members but left out of init, so the native order stays iSize, data,
     * next, acReserved, iReserved.
     */
    public DriverDataV2_jni pNextCache = null;
    public PrimitiveArray acReserved = new PrimitiveArray(Char.class,64);
    public Int iReserved = new Int();
    
    public DriverDataV2_jni() {
        init(new Parameter[] {iSize,data,next, acReserved,iReserved}, (short) 4);
    }
}
