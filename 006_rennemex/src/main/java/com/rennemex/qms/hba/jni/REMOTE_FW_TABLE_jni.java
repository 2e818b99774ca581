/*
 * Structure for a remote adapter's firmware table. It holds the adapter number, a size, security
 * and status blocks and reserved fields, then a pointer to a native chain of option ROM data whose
 * first Java wrapper is kept outside the layout.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class REMOTE_FW_TABLE_jni extends Structure {
	public Int iAdapter = new Int();
	public Int iSize = new Int();
	public Security_jni security = new Security_jni();
	public Status_jni status = new Status_jni();
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();

	// Head of the native OptionROMData chain and its Java-side cache.
	public Pointer.Void OptionROMData = new Pointer.Void(0L);
	public OptionROMData_jni pNextOptionROMDataCache = null;
	
	public REMOTE_FW_TABLE_jni() {
		// OptionROMData is last in this list, so in native memory it follows the reserved int.
		init( new Parameter[] { iAdapter, iSize,security,status,acReserved, iReserved, OptionROMData }, (short) 4);

	}
}
