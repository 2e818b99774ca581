package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.VPDData: the server copies the fields by name. */
public class VPDData implements IsSerializable
{
	public int iType;
	public int iSize;
	public char [] acOptionROMName;
	public byte [] data;
	public char [] acReserved;
	public int iReserved;
	public VPDData next;

	public VPDData() {
		acOptionROMName = new char[64];
		data = new byte[65536];
		acReserved = new char[64];
	}
}
