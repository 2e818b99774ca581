/*
 * Mirrors one native virtual SAN entry for JNIWrapper. It holds port and SAN counts, security and
 * status sub-structures, reserved space, and pointers to port data and to the following entry, so
 * entries form a linked list.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class RemoteVirtualSANInfo_jni extends Structure {

	public RemoteVirtualSANInfo_jni()
	{
		init (new Parameter[]
		{
			iAdapterNumber,
			iVirtualSAN,
			iVirtualPort,
			iAvailableVPorts,
			iUsedVPorts,
			iAvailableVSANs,
			iUsedVSANs,
			security,
			status,
			acReserved,
			iReserved,
			pVirtualPort,
			pNextEntry,
		}
		, (short) 4);
	}

	public Int iAdapterNumber = new Int();
	public Int iVirtualSAN = new Int();
	public Int iVirtualPort = new Int();
	public Int iAvailableVPorts = new Int();
	public Int iUsedVPorts = new Int();
	public Int iAvailableVSANs = new Int();
	public Int iUsedVSANs = new Int();
	public Security_jni security = new Security_jni();
	public Status_jni status = new Status_jni();
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();
    public Pointer.Void pVirtualPort = new Pointer.Void(0);
    public Pointer.Void pNextEntry = new Pointer.Void(0);
    /**
     * These two fields are not in the init array, so they take no native memory; they can hold
     * Java objects for what the two pointers reach.
     */
    public RemoteHBAVirtualPortInfo_jni pVirtualPortCache = null;
    public RemoteVirtualSANInfo_jni pNextEntryCache = null;

}
