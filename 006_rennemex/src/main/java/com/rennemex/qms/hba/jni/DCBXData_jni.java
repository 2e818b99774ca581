/*
 * Maps one native DCBX data record onto a structure aligned to 4 bytes. Its next pointer links
 * records into a native list, and a separate Java reference is kept for the matching wrapper
 * object.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class DCBXData_jni extends Structure {
	public Int iType = new Int();
	public Int iSize = new Int();
	public AnsiString acDCBXName = new AnsiString(64);
	/**
	 * The buffer length is fixed at 65536 chars, so iSize, not the array length, has to say how
	 * much of it holds data.
	 */
	public PrimitiveArray data = new PrimitiveArray(Char.class,
			65536);
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();
	public Pointer.Void next = new Pointer.Void(0L);

	/**
	 * This field is left out of the init list, so it adds no bytes to the native layout and never
	 * reaches native code.
	 */
	public DCBXData_jni pNextDCBXDataCache = null;
	
	public DCBXData_jni() {
       init(new Parameter[] {iType,iSize,acDCBXName,data,
    		   acReserved,iReserved,next}, (short) 4); 
    }
	
}
