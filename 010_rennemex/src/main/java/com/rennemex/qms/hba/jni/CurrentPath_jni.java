/*
 * Native record naming one path: an adapter number, node and port names held as 8-element char
 * arrays rather than strings, and a LUN.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class CurrentPath_jni extends Structure {
	public Int iAdapterNumber = new Int();
	public PrimitiveArray acNodeName = new PrimitiveArray(Char.class, 8);
	public PrimitiveArray acPortName = new PrimitiveArray(Char.class, 8);
	public Int iLUN = new Int();
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();

	public CurrentPath_jni() {
		// Member order here must match the native declaration, with 4-byte alignment.
		init(new Parameter[]{iAdapterNumber, acNodeName, acPortName, iLUN, 
							 acReserved, iReserved }, (short) 4);
	}
}
