package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.NVRAMRequest: the server copies the fields by name. */
public class NVRAMRequest implements IsSerializable
{
	public int iAdapterNumber;
	public int iMode;
	public char [] acReserved;
	public int iReserved;

	public NVRAMRequest() {
		acReserved = new char[64];
	}
}
