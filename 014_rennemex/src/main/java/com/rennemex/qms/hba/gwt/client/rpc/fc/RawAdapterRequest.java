package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.RawAdapterRequest: the server copies the fields by name. */
public class RawAdapterRequest implements IsSerializable
{
	public int iAdapterNumber;
	public char [] acReserved;
	public int iReserved;

	public RawAdapterRequest() {
		acReserved = new char[64];
	}
}
