/*
 * One node in a native linked list of LB records, each holding a type, an 8-char node name and
 * reserved fields before the next pointer. nextCache holds the Java wrapper for the following
 * node.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class LBData_jni extends Structure {

	public Int iType = new Int();//0
	public PrimitiveArray acNodeName = new PrimitiveArray(Char.class,8);//4
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();
	public Pointer.Void next = new Pointer.Void(0L);//Cacheptr

	/**
	 * Left out of init, so it adds no bytes after the next pointer in the native layout.
	 */
	public LBData_jni nextCache = null;
	
	public  LBData_jni() {
		init( new Parameter[] {iType,acNodeName,acReserved,iReserved,next}, (short) 4);
	}
}
