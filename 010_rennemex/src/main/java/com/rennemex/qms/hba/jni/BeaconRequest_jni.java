/*
 * Small fixed-layout native request that picks an adapter by number and carries a beacon control
 * value plus reserved space.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class BeaconRequest_jni extends Structure {
	public Int iAdapterNumber = new Int();
	// 0=Turn beacon off, 1=Turn beacon on
	public Int iControl = new Int();
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();
	
	public BeaconRequest_jni() {
		// Registered order sets the native offsets.
		init(new Parameter[]{ iAdapterNumber, iControl, acReserved, iReserved }, (short) 4);
	}
}
