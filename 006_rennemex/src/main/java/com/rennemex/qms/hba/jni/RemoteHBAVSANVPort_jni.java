/*
 * Native record naming an adapter, a virtual SAN and a virtual port, with an embedded security
 * structure and an Int status, registered with init in declaration order at 4-byte packing. The
 * three leading Ints fill offsets 0 to 11, so security starts at offset 12 and iStatus follows
 * wherever security ends.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class RemoteHBAVSANVPort_jni extends Structure {

	public Int iAdapterNumber;
	public Int iVirtualSAN;
	public Int iVirtualPort;
	public Security_jni security;
	public Int iStatus;
    public AnsiString acReserved;
    public Int iReserved;
    
    public RemoteHBAVSANVPort_jni(){
    	this.iAdapterNumber = new Int();
    	this.iVirtualSAN = new Int();
    	this.iVirtualPort = new Int();
    	this.security = new Security_jni();
    	this.iStatus = new Int();
    	this.acReserved = new AnsiString(64);
    	this.iReserved = new Int();
    	
    	init(new Parameter[]{
    			this.iAdapterNumber,
    			this.iVirtualSAN,
    			this.iVirtualPort,
    			this.security,
    			this.iStatus,
    	        this.acReserved,
    	        this.iReserved
    	},(short)4);
    }
}
