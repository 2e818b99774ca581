/*
 * Describes one device reached through an adapter, with product strings and addresses. It links to
 * the next device through next and to its first LUN through LUNList. The constructor sizes all
 * seven character buffers, and both links start null.
 */
package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.DeviceEntry: the server copies the fields by name. */
public class DeviceEntry implements IsSerializable
{
	public int iType;
	public char [] acProductId;
	public char [] acVendorId;
	public char [] acProductRevision;
	public int iBus;
	public int iTarget;
	public int iLun;
	public int iLoopId;
	public int iNumberLUNs;
	public short wFlags;
	public char cMultipathControl;
	public char cNewMultipathControl;
	public short wBaseLunNumber;
	public short lDeviceFlags;
	public char [] acPortId;
	public char [] acNodeName;
	public char [] acPortName;
	public char [] acReserved;
	public int iReserved;
	public LUNEntry LUNList;
	public DeviceEntry next;

	public DeviceEntry() {
		acProductId = new char[64];
		acVendorId = new char[64];
		acProductRevision = new char[64];
		// Only four characters, half the length of the node and port name buffers below.
		acPortId = new char[4];
		acNodeName = new char[8];
		acPortName = new char[8];
		acReserved = new char[64];
	}
}
