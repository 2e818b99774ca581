/*
 * Request structure for a driver update. It names a driver, a script and a command line in 64-char
 * strings and points at separate native chains of driver data and script data. The Java wrappers
 * for those chains sit in two cache fields, typed DriverData_V2_jni, that lie outside the native
 * layout.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class DriverUpdateRequest_V2_jni extends Structure {

	public Int iControl = new Int();

	public Int iSize = new Int();

	public AnsiString acDriverName = new AnsiString(64);
	public AnsiString acScriptName = new AnsiString(64);
	public AnsiString acCmdLine = new AnsiString(64);

	public Pointer.Void driverData = new Pointer.Void(0L);
	public Pointer.Void scriptData = new Pointer.Void(0L);

	public Security_jni security = new Security_jni();

	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();

	// this member is used for internal purpose. This data is not passed.
	public DriverData_V2_jni pNextCache = null;
	/**
	 * Like pNextCache, it is absent from init and so adds nothing to the native struct.
	 */
	public DriverData_V2_jni pNextScriptCache = null;

	public DriverUpdateRequest_V2_jni() {
		// The order of this list sets the native offsets: security comes after the two pointers
		// and before the reserved fields, and moving any entry shifts every later member.
		init(new Parameter[] { iControl, iSize, acDriverName, acScriptName,
				acCmdLine, driverData, scriptData, security, acReserved,
				iReserved }, (short) 4);

	}

}
