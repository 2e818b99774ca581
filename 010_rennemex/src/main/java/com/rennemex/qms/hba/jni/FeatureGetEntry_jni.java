/*
 * Native record for one adapter feature: its limits, default and current value, attribute and
 * operation codes, a short description and a status block. Entries chain through a raw next
 * pointer, and a Java cache field outside the layout can hold the following entry.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class FeatureGetEntry_jni extends Structure {
	// QMSAPI version
	public Int iVersion 		 = new Int();
	// Size of the whole structure in bytes
	public Int iSize 			 = new Int();
	/**
	 * The integers from here through iOperation are consecutive 4-byte native fields.
	 */
	public Int iFeature 		  = new Int();
	public Int iGroup 		  = new Int();
	public Int iMinimum 		  = new Int();
	public Int iMaximum 		  = new Int();
	public Int iDefault 		  = new Int();
	public Int iCurrent 		= new Int();
	public Int iAttribute 	= new Int();
	public Int iOperation 	= new Int();
	// String Description
	public AnsiString acBriefDesc = new AnsiString(16);
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();
	public Status_jni status 		   = new Status_jni();
	// Pointer to the next feature entry
	public Pointer.Void pNextEntry 	= new Pointer.Void(0);
	/**
	 * Not passed to init, so it stays out of native memory.
	 */
	public FeatureGetEntry_jni pNextCache = null;

	public FeatureGetEntry_jni() {
		// Status and pNextEntry come last, so the pointer sits after the inline status block.
		init(new Parameter[]{ iVersion, iSize, iFeature,
							  iGroup,
							  iMinimum, iMaximum, iDefault, iCurrent,
							  iAttribute, iOperation, acBriefDesc, acReserved,
							  iReserved, status, pNextEntry }, (short) 4);
	}
}
