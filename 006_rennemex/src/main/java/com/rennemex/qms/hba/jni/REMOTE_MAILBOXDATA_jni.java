/*
 * Carries a remote mailbox exchange as four 16-bit parameter words and four 16-bit status words,
 * followed by reserved fields with 4-byte alignment.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Int16;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class REMOTE_MAILBOXDATA_jni extends Structure {

    public PrimitiveArray MBParams = new PrimitiveArray(Int16.class,4); // 0
    /**
     * Four 16-bit values take 8 bytes, which is why this array starts right after MBParams at
     * offset 8.
     */
    public PrimitiveArray MBStatus = new PrimitiveArray(Int16.class,4); // 8
    public AnsiString acReserved = new AnsiString(64);
    public Int iReserved = new Int();

    public REMOTE_MAILBOXDATA_jni() {
        init( new Parameter[] { MBParams, MBStatus, acReserved, iReserved }, (short) 4);
    }
}
