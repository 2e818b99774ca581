package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.OptionROMRequest: the server copies the fields by name. */
public class OptionROMRequest implements IsSerializable
{
	public int iControl;
	public int iAdapter;
	public int iSequenceNumber;
	public int iSize;
	public Security security = new Security();
	public char [] acReserved = new char[64];
	public int iReserved;
	public OptionROMData OptionROMData;

	public OptionROMRequest() {
	}
}
