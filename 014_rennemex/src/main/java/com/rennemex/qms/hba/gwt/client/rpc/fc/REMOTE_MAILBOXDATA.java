package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.REMOTE_MAILBOXDATA: the server copies the fields by name. */
public class REMOTE_MAILBOXDATA implements IsSerializable
{
	public short [] MBParams;
	public short [] MBStatus;
	public char [] acReserved;
	public int iReserved;

	public REMOTE_MAILBOXDATA() {
		MBParams = new short[4];
		MBStatus = new short[4];
		acReserved = new char[64];
	}
}
