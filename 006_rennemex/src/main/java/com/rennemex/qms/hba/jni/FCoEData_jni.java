/*
 * Holds FCoE settings as a flat native structure: an address type, a VLAN ID and a 6-char VN port
 * MAC, then six 64-char reserved strings and six reserved ints, packed with 4-byte alignment.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class FCoEData_jni extends Structure {

	public Int iAddressType = new Int();
	public Int iVLANID = new Int();
	public PrimitiveArray acVNPortMAC = new PrimitiveArray( Char.class, 6 );
	public AnsiString acReserved = new AnsiString(64);
	
	public AnsiString acReserved1 = new AnsiString(64);
	public AnsiString acReserved2 = new AnsiString(64);
	public AnsiString acReserved3 = new AnsiString(64);
	public AnsiString acReserved4 = new AnsiString(64);
	public AnsiString acReserved5 = new AnsiString(64);

	/**
	 * The init list groups all the reserved strings before all the reserved ints rather than
	 * interleaving them, so the native struct has to use the same grouping.
	 */
	public Int iReserved = new Int();
	public Int iReserved1 = new Int();
	public Int iReserved2 = new Int();
	public Int iReserved3 = new Int();
	public Int iReserved4 = new Int();
	public Int iReserved5 = new Int();

	public FCoEData_jni() {

		init(new Parameter[] { iAddressType, iVLANID, acVNPortMAC, acReserved,
				acReserved1, acReserved2, acReserved3, acReserved4, acReserved5,
				iReserved, iReserved1, iReserved2, iReserved3,
				iReserved4, iReserved5 }, (short) 4);
	}
}
