/*
 * Native layout of one entry: an 8-element Char name, a number, reserved fields, then embedded
 * Security_jni and Status_jni structures and a void pointer, registered with 4-byte alignment.
 * nextCache is outside the init list and so has no native counterpart.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class WWNEntry_jni extends Structure {

    public WWNEntry_jni() {

        // Call the initialization method for the structure
        init( new Parameter[] {
            acWWN, iNumber, acReserved, iReserved, security,
            status, next
                      }, (short) 4);
    }

    public PrimitiveArray acWWN =
            new PrimitiveArray((charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass), 8);
    public Int iNumber = new Int();
    public AnsiString acReserved = new AnsiString(64);
    public Int iReserved = new Int();
    /**
     * Security_jni and Status_jni are nested structures, so in this layout the reserved fields
     * come before their inlined members, not after.
     */
    public Security_jni security = new Security_jni();
    public Status_jni status = new Status_jni();
    public Pointer.Void next = new Pointer.Void(0L);
    public WWNEntry_jni nextCache = null;

    /**
     * Declared before classForName, but order does not matter: static fields are set at class
     * load, before the acWWN initializer reads the cache.
     */
    static Class charClass = null;

    static Class classForName(String className) {

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }
}
