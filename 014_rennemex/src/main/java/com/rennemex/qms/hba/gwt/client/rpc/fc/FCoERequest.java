package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.FCoERequest: the server copies the fields by name. */
public class FCoERequest implements IsSerializable
{
	public int iAdapter;
	public int iSequenceNumber;
	public int iSize;
	public Security security;
	public char [] acReserved;
	public int iReserved;

	public FCoERequest() {
		security = new Security();
		acReserved = new char[64];
	}
}
