package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.RawVPDReply: the server copies the fields by name. */
public class RawVPDReply implements IsSerializable
{
	public int iSequenceNumber;
	public int iAdapterNumber;
	public int iSize;
	public Status status;
	public VPDData VPDData;
	public char [] acReserved;
	public int iReserved;

	public RawVPDReply() {
		status = new Status();
		VPDData = new VPDData();
		acReserved = new char[64];
	}
}
