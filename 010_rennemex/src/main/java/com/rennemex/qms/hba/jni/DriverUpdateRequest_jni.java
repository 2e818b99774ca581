/*
 * Native request carrying a driver name, the driver image inline and a security block.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class DriverUpdateRequest_jni extends Structure {
	public Int iControl = new Int();
	public Int iSize = new Int();
	public AnsiString acDriverName = new AnsiString(64);
	// 4096 * 512 = 2MB
	public PrimitiveArray driverData = new PrimitiveArray(Char.class, 512*4096);
	public Security_jni security = new Security_jni();
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();

	public DriverUpdateRequest_jni() {
		init(new Parameter[]{ iControl, iSize, acDriverName, driverData, security, acReserved, iReserved }, (short) 4);
	}
}
