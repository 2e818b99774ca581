/*
 * Native record of a virtual port number with available and used virtual-port counts and an Int
 * status, registered with init in declaration order at 4-byte packing. The four Ints sit at
 * offsets 0, 4, 8 and 12, ahead of the reserved fields.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class RemoteHBAVirtualPortNumber_jni extends Structure {

	public Int iVirtualPort;
	public Int iAvailableVPorts;
	public Int iUsedVPorts;
	public Int iStatus;
    public AnsiString acReserved;
    public Int iReserved;
    
    public RemoteHBAVirtualPortNumber_jni(){
    	this.iVirtualPort = new Int();
    	this.iAvailableVPorts = new Int(); 
    	this.iUsedVPorts = new Int();
    	this.iStatus = new Int();
    	this.acReserved = new AnsiString(64);
    	this.iReserved = new Int();
    	
    	init(new Parameter[]{
    			this.iVirtualPort,
    			this.iAvailableVPorts,
    			this.iUsedVPorts,
    			this.iStatus,
    	        this.acReserved,
    	        this.iReserved
    	},(short)4);
    }
}
