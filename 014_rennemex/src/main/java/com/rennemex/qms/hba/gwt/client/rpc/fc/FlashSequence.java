package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.FlashSequence: the server copies the fields by name. */
public class FlashSequence implements IsSerializable
{
	public int iSequenceNumber;
	public Status status;
	public char [] acReserved;
	public int iReserved;

	public FlashSequence() {
		status = new Status();
		acReserved = new char[64];
	}
}
