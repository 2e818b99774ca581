/*
 * One node of a native chain of driver data chunks, each holding a size and a 512-element buffer.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class DriverData_jni  extends Structure {
	public Int iSize = new Int();
	public PrimitiveArray data = new PrimitiveArray(Char.class, 512);
	
	public Pointer.Void next = new Pointer.Void(0);
	public DriverData_jni pNextCache = null;
	
	public PrimitiveArray acReserved = new PrimitiveArray(Char.class, 64);
	public Int iReserved = new Int();
	
	public DriverData_jni() {
		// Here next comes before the reserved fields, so the layout differs from the other chained
		// records; pNextCache is left out and takes no native memory.
		init(new Parameter[]{ iSize, data, next, acReserved, iReserved }, (short) 4);
	}
}
