/*
 * Native layout holding a single 128-element Char password buffer plus a 64-character reserved
 * string and a reserved int, laid out by Structure.init with 4-byte alignment.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class Security_jni extends Structure {

    public Security_jni() {

        // Call the initialization method for the structure
        init( new Parameter[] {
            acPassword, acReserved, iReserved
                      }, (short) 4);
    }

    public PrimitiveArray acPassword =
            new PrimitiveArray((charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass),
                               128);

    public AnsiString acReserved = new AnsiString(64);
    public Int iReserved = new Int();

    /**
     * Reports a missing class as NoClassDefFoundError, so the acPassword initializer needs no
     * checked-exception handling.
     */
    static Class classForName(String className) {

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }

    /**
     * Filled by the first acPassword initialization and reused by later instances.
     */
    static Class charClass = null;
}
