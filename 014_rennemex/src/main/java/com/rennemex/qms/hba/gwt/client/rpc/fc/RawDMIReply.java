package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.RawDMIReply: the server copies the fields by name. */
public class RawDMIReply implements IsSerializable
{
	public int iSequenceNumber;
	public int iAdapterNumber;
	public int iSize;
	public Status status;
	public DMIData DMIData;
	public char [] acReserved;
	public int iReserved;

	public RawDMIReply() {
		status = new Status();
		DMIData = new DMIData();
		acReserved = new char[64];
	}
}
