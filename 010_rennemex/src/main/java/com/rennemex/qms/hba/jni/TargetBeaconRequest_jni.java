/*
 * Native request layout that addresses a target by adapter number, control mask, two 8-element
 * name arrays, a 32-element LUN name and an int LUN, followed by reserved fields, all registered
 * in that order with 4-byte alignment.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class TargetBeaconRequest_jni extends Structure {

    /**
     * Java runs field initializers before the constructor body, so each member is already built
     * when init receives it, even though the fields are declared below.
     */
    public TargetBeaconRequest_jni() {

        // Call the initialization method for the structure
        init( new Parameter[] {
            iAdapter, iControl, acNodeName, acPortName, acWWLUNName,
            iLUN, acReserved, iReserved
                      }, (short) 4);
    }

    public Int iAdapter = new Int();          // The adapter number
    public Int iControl = new Int();                   // The control mask

    /**
     * Eight Char elements each for the node and port names; the ternary caches the Char class on
     * first use.
     */
    public  PrimitiveArray acNodeName = new PrimitiveArray((charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass),
            8);
    public  PrimitiveArray acPortName = new PrimitiveArray((charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass),
            8);
    /**
     * Four times the length of the node and port name arrays: 32 Char elements.
     */
    public  PrimitiveArray acWWLUNName = new PrimitiveArray((charClass == null ? (charClass = classForName("com.jniwrapper.Char"))
            : charClass), 32);
    public  Int iLUN = new Int();

    public AnsiString acReserved = new AnsiString(64);
    public Int iReserved = new Int();

    /**
     * Converts a checked ClassNotFoundException into NoClassDefFoundError so field initializers
     * can call it.
     */
    static Class classForName(String className) {

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }

    static Class charClass = null;
}
