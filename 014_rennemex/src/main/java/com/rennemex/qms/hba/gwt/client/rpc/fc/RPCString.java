package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.RPCString: the server copies the fields by name. */
public class RPCString implements IsSerializable
{
	public char [] Name;
	public char [] acReserved;
	public int iReserved;
	public Status status;

	public RPCString() {
		Name = new char[256];
		acReserved = new char[64];
		status = new Status();
	}
}
