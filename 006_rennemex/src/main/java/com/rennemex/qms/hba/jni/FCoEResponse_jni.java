/*
 * Response structure that embeds a whole FCoEData_jni at its end, after the control word, the
 * size, the status block and the reserved fields.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class FCoEResponse_jni extends Structure {
	public Int iControl = new Int();
	public Int iSize = new Int();
	public Status_jni status = new Status_jni();
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();
	/**
	 * This block is held inline rather than through a pointer, so the native response grows by the
	 * full size of the FCoE data block.
	 */
	public FCoEData_jni fcoeData = new FCoEData_jni();

	public FCoEResponse_jni() {
		init(new Parameter[] { iControl, iSize, status, acReserved,
				iReserved, fcoeData }, (short) 4);
	}
}
