/*
 * Native layout for one data block: type and size ints, a 64-character name string, a
 * 65536-element Char buffer, reserved fields and a trailing void pointer, with 4-byte alignment.
 * pNextVPDDataCache is not passed to init, so it lives only on the Java side and is never filled
 * by native code.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class VPDData_jni extends Structure {

    public VPDData_jni() {

        // Call the initialization method for the structure
        init( new Parameter[] {
            iType, iSize, acOptionROMName, data, acReserved, iReserved, next
                      }, (short) 4);
    }

    public Int iType = new Int();      // The request type
    public Int iSize = new Int();      // The size of the data request buffer
    /**
     * Here the name is an AnsiString rather than a Char array, so JNIWrapper treats it as text.
     */
    public  AnsiString acOptionROMName = new AnsiString(64);// The optionROM name
    public PrimitiveArray data =
            new PrimitiveArray((charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass),
                               65536);
    public AnsiString acReserved = new AnsiString(64);
    public Int iReserved = new Int();
    /**
     * Created with address 0 and placed last, so it is the final member of the native record.
     */
    public Pointer.Void next = new Pointer.Void(0L);
    public VPDData_jni pNextVPDDataCache = null;

    static Class classForName(String className) {

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }

    static Class charClass = null;
}
