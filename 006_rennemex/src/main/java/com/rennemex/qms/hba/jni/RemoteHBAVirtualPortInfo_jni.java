/*
 * Native virtual-port info record that can form a chain through its pNextEntry pointer, registered
 * with init in declaration order at 4-byte packing. After the two leading Ints at offsets 0 and 4,
 * the 8-char node and port names occupy offsets 8 and 16, and the six counters start at 24.
 * pNextEntry starts as a null pointer.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Char;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;

public class RemoteHBAVirtualPortInfo_jni extends Structure {

	public Int iAdapterNumber;
	public Int iVirtualPort;
	public PrimitiveArray acNodeName;
	public PrimitiveArray acPortName;
	public Int iOptions;
	public Int isBound;
	public Int iAvailableVPorts;
	public Int iUsedVPorts;
	public Int iAvailableVSANs;
	public Int iUsedVSANs;
	public Security_jni security;
	public Status_jni status;
	public AnsiString acReserved;
	public Int iReserved;
	public Pointer.Void pNextEntry;
	
	/**
	 * Not passed to init, so it holds no native memory. It is typed as this same class, so Java
	 * code can keep a following entry without reading the raw pointer.
	 */
	public RemoteHBAVirtualPortInfo_jni pNextEntryCache;
	
	public RemoteHBAVirtualPortInfo_jni(){
		this.iAdapterNumber = new Int();
		this.iVirtualPort = new Int();
		this.acNodeName = new PrimitiveArray(Char.class,8);
		this.acPortName = new PrimitiveArray(Char.class,8);
		this.iOptions = new Int();
		this.isBound = new Int();
		this.iAvailableVPorts = new Int(); 
		this.iUsedVPorts = new Int(); 
		this.iAvailableVSANs = new Int();
		this.iUsedVSANs = new Int();
		this.security = new Security_jni();
		this.status = new Status_jni();
		this.acReserved = new AnsiString(64);
		this.iReserved = new Int();
		this.pNextEntry = new Pointer.Void(0x00000000);
		
		pNextEntryCache = null;
    	
    	init (new Parameter[]{
    		this.iAdapterNumber,
    		this.iVirtualPort,
    		this.acNodeName,
    		this.acPortName,
    		this.iOptions,
    		this.isBound,
    		this.iAvailableVPorts,
    		this.iUsedVPorts,
    		this.iAvailableVSANs,
    		this.iUsedVSANs,
    		this.security,
    		this.status,
    		this.acReserved,
    		this.iReserved,
    		this.pNextEntry
    	},(short)4);
	}
}
