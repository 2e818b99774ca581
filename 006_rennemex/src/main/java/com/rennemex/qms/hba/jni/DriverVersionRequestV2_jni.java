/*
 * Request structure for a driver version query. It names a driver in a 64-char string and points
 * at a native chain of driver data blocks, and the Java wrapper of the first block is cached
 * outside the native layout.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

/**
 * Request structure for DriverVersion V2 API.
 * */
public class DriverVersionRequestV2_jni extends Structure {

    public Int iControl = new Int(); //0
    public AnsiString acDriverName = new AnsiString(64); //4
    public Int iSize = new Int(); //68
    public Pointer.Void DriverData = new Pointer.Void(0L); // 72


    /**
     * Declared before security but left out of init, so the offsets in the trailing comments still
     * hold and security follows DriverData directly.
     */
    public DriverDataV2_jni pNextCache = null;
    
    public Security_jni security = new Security_jni();
    public AnsiString acReserved = new AnsiString(64);
    public Int iReserved = new Int();

    public DriverVersionRequestV2_jni() {
        init( new Parameter[] { iControl, acDriverName, iSize, DriverData, security, acReserved, iReserved }, (short) 4);
    }
}
