/*
 * Native QoS record for one adapter: type and QoS value Ints, embedded security and status
 * structures, reserved fields and a pointer pQoS, registered with init in that order with 4-byte
 * packing. The pointer starts null, so a record stands alone until it is set. pQoSCache, typed as
 * this class, is not passed to init and exists only on the Java side.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class RemoteQoS_jni extends Structure {

	public Int		iAdapterNumber;
	public Int		iType;
	public Int		iTypeValue;
	public Int		iQoSValue;
	public Int		iQoSTypeValue;
	public Security_jni		security;
	public Status_jni	status;
    public AnsiString	acReserved;
    public Int			iReserved;
    public Pointer.Void	pQoS;
    
    public RemoteQoS_jni pQoSCache;
    
    public RemoteQoS_jni(){
    	this.iAdapterNumber = new Int();
    	this.iType = new Int();
    	this.iTypeValue = new Int();
    	this.iQoSValue = new Int();
    	this.iQoSTypeValue = new Int();
    	this.security = new Security_jni();
    	this.status = new Status_jni();
    	this.acReserved = new AnsiString(64);
    	this.iReserved = new Int();
    	this.pQoS  = new Pointer.Void(0x00000000);
    	
    	pQoSCache = null;
    	
    	init(new Parameter[]{
    			this.iAdapterNumber,
    			this.iType,
    			this.iTypeValue,
    			this.iQoSValue,
    			this.iQoSTypeValue,
    			this.security,
    			this.status,
    			this.acReserved,
    			this.iReserved,
    			this.pQoS
		},(short)4);
    }
}
