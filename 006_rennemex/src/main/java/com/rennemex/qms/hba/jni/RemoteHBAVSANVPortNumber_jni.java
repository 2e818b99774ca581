/*
 * Native record pairing an adapter number with a virtual SAN and virtual port number plus a plain
 * Int status, registered with init in declaration order at 4-byte packing. The four Ints occupy
 * offsets 0 through 15, ahead of the reserved fields.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class RemoteHBAVSANVPortNumber_jni extends Structure {

	public Int iAdapterNumber;
	public Int iVirtualSAN;
	public Int iVirtualPort;
	public Int iStatus;
    public AnsiString acReserved;
    public Int iReserved;
    
    public RemoteHBAVSANVPortNumber_jni(){
    	this.iAdapterNumber = new Int();
    	this.iVirtualSAN = new Int();
    	this.iVirtualPort = new Int();
    	this.iStatus = new Int();
    	this.acReserved = new AnsiString(64);
    	this.iReserved = new Int();
        
    	init(new Parameter[]{
			this.iAdapterNumber,
			this.iVirtualSAN,
			this.iVirtualPort,
			this.iStatus,
	        this.acReserved,
	        this.iReserved
        },(short)4);
    }
}
