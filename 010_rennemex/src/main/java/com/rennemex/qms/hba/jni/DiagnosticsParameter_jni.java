/*
 * Native parameter block for a diagnostic run on one adapter: an 8-element test pattern, several
 * integer controls and a host name, followed by reserved space.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class DiagnosticsParameter_jni extends Structure {

	public Int iAdapterNumber = new Int();
	/**
	 * A raw 8-element char array, not a string, so nothing is treated as a terminator.
	 */
	public PrimitiveArray acTestPattern = new PrimitiveArray(Char.class, 8);
	public Int iNumberOfTest = new Int();
	public Int iTestContinuous = new Int();
	public Int iStopOnError = new Int();
	public Int iStart = new Int();
	public Int iSeconds = new Int();
	public AnsiString acHost = new AnsiString(64);
	public PrimitiveArray acReserved = new PrimitiveArray(Char.class, 64);
	public Int iReserved = new Int();
	
	public DiagnosticsParameter_jni() {
		// The order must match the native declaration; each Int is aligned to 4 bytes.
		init(new Parameter[]{ iAdapterNumber, acTestPattern, iNumberOfTest,
							  iTestContinuous, iStopOnError,iStart, iSeconds,
							  acHost, acReserved, iReserved}, (short) 4);
	}
}
