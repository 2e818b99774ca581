/*
 * Request structure for DCBX data, laid out in init order with 4-byte alignment. It carries an
 * embedded security block and a pointer to a chain of DCBX data records.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class DCBXRequest_jni extends Structure {
	public Int iAdapter = new Int();
	public Int iSequenceNumber = new Int();
	public Int iSize = new Int();
	public Security_jni security = new Security_jni();
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();

	public Pointer.Void DCBXData = new Pointer.Void(0L);

	/**
	 * This Java-only companion to the DCBXData pointer is absent from init, so it takes no space
	 * in the native struct.
	 */
	public DCBXData_jni pDCBXDataCache = null;
	
	public DCBXRequest_jni() {
		init(new Parameter[] { iAdapter, iSequenceNumber, iSize, security,
				acReserved, iReserved, DCBXData }, (short) 4);
	}
}
