/*
 * Native request naming a driver, with a raw pointer to a chain of driver data chunks and a
 * security block.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class DriverVersionRequest_jni extends Structure {
	public Int iControl = new Int();
	public AnsiString acDriverName = new AnsiString(64);
	public Int iSize = new Int();
	public Pointer.Void DriverData = new Pointer.Void(0);
	/**
	 * Java-side only and not registered, so the pointer field is what native code actually sees.
	 */
	public DriverData_jni pNextCache = null;
	public Security_jni security = new Security_jni();
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();

	public DriverVersionRequest_jni() {
		init(new Parameter[]{ iControl, acDriverName, iSize, DriverData, security, acReserved, iReserved }, (short) 4);
	}
}
