package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.Security: the server copies the fields by name. */
public class Security implements IsSerializable
{
	public char [] acPassword;
	public char [] acReserved;
	public int iReserved;

	public Security() {
		acPassword = new char[128];
		acReserved = new char[64];
	}
}
