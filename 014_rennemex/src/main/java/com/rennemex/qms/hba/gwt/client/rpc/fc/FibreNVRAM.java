/*
 * Bundles one adapter's NVRAM settings into three parts, risc, host and ext, with a Security and a
 * Status alongside. The constructor creates every nested object, so callers can set fields in
 * risc, host or ext without null checks.
 */
package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.FibreNVRAM: the server copies the fields by name. */
public class FibreNVRAM implements IsSerializable
{
	public int iSequenceNumber;
	public int iAdapterNumber;
	public RiscNVRAM risc;
	public HostNVRAM host;
	public ExtendedNVRAM ext;
	public Security security;
	public Status status;
	public char [] acReserved;
	public int iReserved;

	public FibreNVRAM() {
		risc = new RiscNVRAM();
		host = new HostNVRAM();
		ext = new ExtendedNVRAM();
		security = new Security();
		status = new Status();
		acReserved = new char[64];
	}
}
