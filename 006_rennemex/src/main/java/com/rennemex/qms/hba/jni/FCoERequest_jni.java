/*
 * Request structure for FCoE data on one adapter: adapter number, sequence number, size, an
 * embedded security block and reserved fields, laid out in init order with 4-byte alignment.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class FCoERequest_jni extends Structure {
	public Int iAdapter = new Int();
	public Int iSequenceNumber = new Int();
	public Int iSize = new Int();
	public Security_jni security = new Security_jni();
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();
	
	public FCoERequest_jni() {
		init(new Parameter[] { iAdapter, iSequenceNumber, iSize, security,
				acReserved, iReserved }, (short) 4);
	}
}
