package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.OptionROMData: the server copies the fields by name. */
public class OptionROMData implements IsSerializable
{
	public int iType;
	public int iSize;
	public char [] acOptionROMName = new char[64];
	public byte [] data = new byte[262144];
	public char [] acReserved = new char[64];
	public int iReserved;
	public OptionROMData next;

	public OptionROMData() {
	}
}
