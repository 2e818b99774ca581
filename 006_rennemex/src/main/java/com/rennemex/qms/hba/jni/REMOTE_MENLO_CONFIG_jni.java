/*
 * Holds one configuration entry as an ID and two data words, followed by a 64-char reserved array
 * and a reserved int, aligned to 4 bytes.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class REMOTE_MENLO_CONFIG_jni extends Structure {
    public Int ConfigParamID = new Int();
    public Int ConfigParamData0 = new Int();
    public Int ConfigParamData1 = new Int();
    /**
     * Declared as a raw char array rather than as an AnsiString, unlike most reserved fields in
     * these structures, though it still takes 64 chars.
     */
    public PrimitiveArray acReserved = new PrimitiveArray(Char.class,64);
    
    
    public Int iReserved = new Int();
    
    public REMOTE_MENLO_CONFIG_jni() {
    	super();
    	init(new Parameter[] {ConfigParamID, ConfigParamData0, ConfigParamData1,
    			acReserved, iReserved},(short) 4);
    }
}
