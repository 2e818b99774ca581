package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.RawFibreNVRAMEx: the server copies the fields by name. */
public class RawFibreNVRAMEx implements IsSerializable
{
	public int iSequenceNumber;
	public int iAdapterNumber;
	public int iSize;
	public byte [] data;
	public Security security;
	public char [] acReserved;
	public int iReserved;

	public RawFibreNVRAMEx() {
		data = new byte[4096];
		security = new Security();
		acReserved = new char[64];
	}
}
