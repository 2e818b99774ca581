package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.Status: the server copies the fields by name. */
public class Status implements IsSerializable
{
	public int iStatus;
	public char [] acStatus;
	public char [] acReserved;
	public int iReserved;

	public Status() {
		acStatus = new char[512];
		acReserved = new char[64];
	}
}
