/*
 * Carries an adapter's NVRAM as raw bytes in a 4096-byte buffer, with iSize, a Status and a
 * Security. It has the same fields as the RawFibreNVRAMEx request, plus the status.
 */
package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.RawFibreNVRAMExReply: the server copies the fields by name. */
public class RawFibreNVRAMExReply implements IsSerializable
{
	public int iSequenceNumber;
	public int iAdapterNumber;
	public int iSize;
	public Status status;
	public byte [] data;
	public Security security;
	public char [] acReserved;
	public int iReserved;

	public RawFibreNVRAMExReply() {
		status = new Status();
		data = new byte[4096];
		security = new Security();
		acReserved = new char[64];
	}
}
