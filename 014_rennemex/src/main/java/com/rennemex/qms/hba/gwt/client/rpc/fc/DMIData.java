package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.DMIData: the server copies the fields by name. */
public class DMIData implements IsSerializable
{
	public int iType;
	public int iSize;
	public byte [] dataA0;
	public byte [] dataA2;
	public char [] acReserved;
	public int iReserved;
	public DMIData next;

	public DMIData() {
		dataA0 = new byte[256];
		dataA2 = new byte[256];
		acReserved = new char[64];
	}
}
