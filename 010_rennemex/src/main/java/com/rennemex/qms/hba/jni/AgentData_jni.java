/*
 * Native record for one agent's data block, with a fixed 65536-element payload and a raw next
 * pointer that chains records; the cache field outside the layout lets callers keep linked Java
 * objects.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class AgentData_jni extends Structure {
	//The QMSAPI_TypeEnum type values
	public Int iType = new Int();
	public Int iSize = new Int();
	public AnsiString acAgentName = new AnsiString(64);
	public PrimitiveArray data = new PrimitiveArray(Char.class, 65536);
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();
	
	public Pointer.Void next = new Pointer.Void(0);
	
	public AgentData_jni pNextAgentDataCache = null;

	public AgentData_jni() {
		// The order sets native offsets, so next comes after the large payload and reserved
		// fields.
		init(new Parameter[]{ iType, iSize, acAgentName, data, acReserved, iReserved, next }, (short) 4);
	}
}
