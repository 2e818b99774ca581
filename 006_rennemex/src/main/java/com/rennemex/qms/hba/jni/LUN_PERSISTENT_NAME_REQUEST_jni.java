/*
 * Package-private request structure that picks out one LUN by adapter, target ID and LUN number.
 * It carries that LUN's 255-char persistent name along with security and status blocks, aligned to
 * 4 bytes.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

class LUN_PERSISTENT_NAME_REQUEST_jni extends Structure {
    public Int iAdapter = new Int(); // 0
    public Int iTargetID = new Int(); // 4
    public Int iLUN = new Int(); // 8
    public PrimitiveArray acLunName = new PrimitiveArray(Char.class,255); // 12
    /**
     * The 255-char name starts at 12 and ends at 267, so the one-byte gap before 268 is padding
     * from the 4-byte alignment.
     */
    public Security_jni security = new Security_jni(); // 268
    public Status_jni status = new Status_jni();
    public AnsiString acReserved = new AnsiString(64);
    public Int iReserved = new Int();

    public LUN_PERSISTENT_NAME_REQUEST_jni() {
        init(new Parameter[] { iAdapter, iTargetID, iLUN, acLunName, security, status, 
                acReserved, iReserved }, (short) 4);
    }
}
