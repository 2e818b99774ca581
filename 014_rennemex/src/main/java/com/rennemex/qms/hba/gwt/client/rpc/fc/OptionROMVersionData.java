/*
 * Reports version strings for an adapter's firmware, BIOS, FCode, EFI and six reserved option ROM
 * slots, each in a 64-character buffer, together with a Status. The constructor allocates all
 * eleven character buffers and the Status, so every version field can be read or filled without a
 * null check.
 */
package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.OptionROMVersionData: the server copies the fields by name. */
public class OptionROMVersionData implements IsSerializable
{
	public char [] acFirmwareVersion;
	public char [] acBIOSVersion;
	public char [] acFCodeVersion;
	public char [] acEFIVersion;
	/**
	 * The six reserved version buffers, numbered 0 to 5, have the same 64-character size as the
	 * named version buffers above.
	 */
	public char [] acOptionROMReserved0Version;
	public char [] acOptionROMReserved1Version;
	public char [] acOptionROMReserved2Version;
	public char [] acOptionROMReserved3Version;
	public char [] acOptionROMReserved4Version;
	public char [] acOptionROMReserved5Version;
	public Status status;
	public char [] acReserved;
	public int iReserved;

	public OptionROMVersionData() {
		acFirmwareVersion = new char[64];
		acBIOSVersion = new char[64];
		acFCodeVersion = new char[64];
		acEFIVersion = new char[64];
		acOptionROMReserved0Version = new char[64];
		acOptionROMReserved1Version = new char[64];
		acOptionROMReserved2Version = new char[64];
		acOptionROMReserved3Version = new char[64];
		acOptionROMReserved4Version = new char[64];
		acOptionROMReserved5Version = new char[64];
		status = new Status();
		acReserved = new char[64];
	}
}
