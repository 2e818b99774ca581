/*
 * Native request that names an adapter and passes two raw device pointers, old and new, along with
 * an inline security block.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class DeviceReplacementRequest_jni extends Structure {
	public Int iAdapterNumber = new Int();
	/**
	 * Both pointers start at address 0 here.
	 */
	public Pointer.Void oldDevice = new Pointer.Void(0);
	public Pointer.Void newDevice = new Pointer.Void(0);
	public Security_jni security = new Security_jni();
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();
	
	public DeviceReplacementRequest_jni() {
		init(new Parameter[]{ iAdapterNumber, oldDevice, newDevice,
							  security, acReserved, iReserved }, (short) 4);
	}
}
