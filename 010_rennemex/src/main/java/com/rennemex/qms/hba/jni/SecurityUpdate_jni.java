/*
 * Describes the native memory layout of a password-change record: five 128-element character
 * buffers for the system login, system password and old, new and verify passwords, then a
 * 64-character ANSI string and an int. The constructor registers these fields with the structure
 * in that order, using a packing value of 4.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class SecurityUpdate_jni extends Structure {

    /**
     * Field initializers run before this body, so every buffer exists when init is called, and the
     * array's order fixes each field's native offset.
     */
    public SecurityUpdate_jni() {

        // Call the initialization method for the structure
        init( new Parameter[] {
            acSysLogin, acSysPassword, acOldPassword, acNewPassword,
            acVerifyPassword, acReserved, iReserved
                      }, (short) 4);
    }

    /**
     * charClass is resolved on first use and cached in the static field, so later buffers reuse
     * the same Class object.
     */
    public PrimitiveArray acSysLogin =
            new PrimitiveArray((charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass),
                               128);
    public PrimitiveArray acSysPassword =
            new PrimitiveArray((charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass),
                               128);
    public PrimitiveArray acOldPassword =
            new PrimitiveArray((charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass),
                               128);
    public PrimitiveArray acNewPassword =
            new PrimitiveArray((charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass),
                               128);
    public PrimitiveArray acVerifyPassword =
            new PrimitiveArray((charClass == null ? (charClass = classForName("com.jniwrapper.Char")) : charClass),
                               128);

    public AnsiString acReserved = new AnsiString(64);
    public Int iReserved = new Int();

    /**
     * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError, which lets
     * field initializers call this method.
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
