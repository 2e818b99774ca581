/*
 * Native layout for one block of request data: type and size ints, a 64-element name array, a
 * 65536-element data buffer, a reserved Char array and int, and a void pointer, set up with 4-byte
 * alignment. nextCache is not in the init list, so it is a Java-side reference only and takes no
 * space in the native record.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class SwitchFWData_jni extends Structure {

    public SwitchFWData_jni() {

        // Call the initialization method for the structure
        init( new Parameter[] {
            iType, iSize, acOptionROMName, data, acReserved, iReserved, next
                      }, (short) 4);
    }

    public Int iType = new Int();     // The request type
    public Int iSize = new Int();     // The size of the data request buffer
    public PrimitiveArray acOptionROMName =
            new PrimitiveArray((charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass),
                               64);
    /**
     * data always reserves 65536 Char elements whatever iSize holds; nothing in this class ties
     * the two together.
     */
    public PrimitiveArray data = new PrimitiveArray((charClass == null ? (charClass = classForName("com.jniwrapper.Char"))
            : charClass), 65536);
    /**
     * Unlike acReserved in the other layouts here, this reserved area is a raw Char array rather
     * than an AnsiString.
     */
    public PrimitiveArray acReserved = new PrimitiveArray((charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass),
            64);
    public Int iReserved = new Int();
    /**
     * Starts at address 0; it is last in the init list, so it occupies the final slot of the
     * native record.
     */
    public Pointer.Void next = new Pointer.Void(0L);
    public SwitchFWData_jni nextCache = null;

    static Class classForName(String className) {

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }

    static Class charClass = null;
}
