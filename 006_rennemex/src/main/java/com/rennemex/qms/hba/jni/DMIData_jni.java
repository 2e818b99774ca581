/*
 * Describes one native DMI data record that holds two 256-char buffers. Its next pointer links it
 * to further records, and a Java reference is kept for the next wrapper.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class DMIData_jni extends Structure {
    public Int iType = new Int();
    public Int iSize = new Int();
    public PrimitiveArray dataA0 = new PrimitiveArray(Char.class,256);
    public PrimitiveArray dataA2 = new PrimitiveArray(Char.class,256);
    public AnsiString acReserved = new AnsiString(64);
    public Int iReserved = new Int();
    public Pointer.Void next = new Pointer.Void(0L);

    /**
     * Not listed in init, so native code never sees this reference and it does not shift any
     * native offset.
     */
    public DMIData_jni pNextDMIDataCache = null;
    
    public DMIData_jni() {
        init(new Parameter[] {iType,iSize,dataA0,dataA2,acReserved,iReserved,next}, (short) 4);
    }
}
