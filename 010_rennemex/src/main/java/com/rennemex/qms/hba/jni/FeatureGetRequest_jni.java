/*
 * Native request holding only an adapter number and reserved space, registered with 4-byte
 * alignment.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class FeatureGetRequest_jni extends Structure {
	public Int iAdapter 		  = new Int();
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved 		  = new Int();

	public FeatureGetRequest_jni() {
		init(new Parameter[]{ iAdapter, acReserved, iReserved }, (short) 4);
	}
}
