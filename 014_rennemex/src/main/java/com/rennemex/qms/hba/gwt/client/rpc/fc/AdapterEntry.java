/*
 * Holds one adapter's identity, version strings, names, Security and Status as public fields.
 * Entries chain through next into a singly linked list that ends at a null next. The constructor
 * sizes all eight character buffers and creates the nested Security and Status, so a new entry can
 * be filled in place without null checks.
 */
package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.AdapterEntry: the server copies the fields by name. */
public class AdapterEntry implements IsSerializable
{
	public int iHANDLE;
	public int iPortNumber;
	public int iAdapterNumber;
	public int InterruptLevel;
	public int iBusCount;
	public int iDeviceCount;
	public int iTarget;
	public int iBusMode;
	public int iControl;
	public char [] acHardwareType;
	public char [] acSerialnumber;
	public char [] acFirmwareVersion;
	public char [] acBIOSVersion;
	public char [] acDeviceDriverVersion;
	public char [] acNodeName;
	public char [] acPortName;
	public Security security;
	public Status status;
	public char [] acReserved;
	public int iReserved;
	/**
	 * The constructor leaves this null; when set, it points at the first entry of this adapter's
	 * DeviceEntry chain.
	 */
	public DeviceEntry DeviceList;
	public AdapterEntry next;

	public AdapterEntry() {
		acHardwareType = new char[64];
		acSerialnumber = new char[64];
		acFirmwareVersion = new char[64];
		acBIOSVersion = new char[64];
		acDeviceDriverVersion = new char[64];
		acNodeName = new char[8];
		acPortName = new char[8];
		security = new Security();
		status = new Status();
		acReserved = new char[64];
	}
}
