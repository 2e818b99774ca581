package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.OptionROMResponse: the server copies the fields by name. */
public class OptionROMResponse implements IsSerializable
{
	public int iControl;
	public int iSize;
	public Status status;
	public char [] acReserved;
	public int iReserved;
	public OptionROMData OptionROMData;

	public OptionROMResponse() {
		status = new Status();
		acReserved = new char[64];
	}
}
