package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.FCoEResponse: the server copies the fields by name. */
public class FCoEResponse implements IsSerializable
{
	public int iControl;
	public int iSize;
	public Status status;
	public char [] acReserved;
	public int iReserved;
	public FCoEData fcoeData;

	public FCoEResponse() {
		status = new Status();
		acReserved = new char[64];
		fcoeData = new FCoEData();
	}
}
