/*
 * Mirrors a native virtual SAN number record with available and used counts, a status value and
 * reserved space; JNIWrapper lays the fields out in init order on 4-byte alignment.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class RemoteVirtualSANNumber_jni extends Structure {

	public RemoteVirtualSANNumber_jni()
	{
		init (new Parameter[]
		{
			iVirtualSAN,
			iAvailableVSANs,
			iUsedVSANs,
			iStatus,
			acReserved,
			iReserved,
		}
		, (short) 4);
	}

	public Int iVirtualSAN = new Int();
	public Int iAvailableVSANs = new Int();
	public Int iUsedVSANs = new Int();
	public Int iStatus = new Int();
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();

}
