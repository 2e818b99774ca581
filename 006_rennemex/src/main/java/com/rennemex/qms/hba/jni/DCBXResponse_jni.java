/*
 * Response structure for DCBX data: a control word, a size, an embedded status block, reserved
 * fields and a pointer to a DCBX data chain, packed with 4-byte alignment.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class DCBXResponse_jni extends Structure {

	public Int iControl = new Int();
	public Int iSize = new Int();
	public Status_jni status = new Status_jni();
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();
	public Pointer.Void DCBXData = new Pointer.Void(0L);

	/**
	 * Kept only on the Java side; because it is missing from init, the native layout ends at
	 * DCBXData.
	 */
	public DCBXData_jni pDCBXDataCache = null;

	public DCBXResponse_jni() {
		init(new Parameter[] { iControl, iSize, status, acReserved,
				iReserved, DCBXData }, (short) 4);
	}
}
