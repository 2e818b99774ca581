/*
 * Native list head whose entry pointer comes first, before status and reserved fields, all
 * registered with init at 4-byte packing. The pointer starts null, and pNextEntryCache is a
 * Java-only typed reference outside the layout.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class RemoteVSANInfoList_jni extends Structure {

	public Pointer.Void pNextEntry;
	public Status_jni status;
	public AnsiString acReserved;
	public Int iReserved;
	
	public RemoteVirtualSANInfo_jni pNextEntryCache;
	
	public RemoteVSANInfoList_jni(){
		pNextEntry = new Pointer.Void(0x00000000);
		status = new Status_jni();
		acReserved = new AnsiString(64);
		iReserved = new Int();
		
		pNextEntryCache = null;
		
		init(new Parameter[]{
			this.pNextEntry,
			this.status,
			this.acReserved,
			this.iReserved
		},(short)4);
	}
	
}
