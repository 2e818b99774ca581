/*
 * Describes one LUN of a device, with product strings, path fields and names in fixed buffers.
 * Entries chain through next, and DeviceEntry.LUNList points at the first one. The constructor
 * sizes all six character buffers, and next starts null.
 */
package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.LUNEntry: the server copies the fields by name. */
public class LUNEntry implements IsSerializable
{
	public char [] acProductId;
	public char [] acVendorId;
	public char [] acProductRevision;
	public int iLun;
	public int iCurrentPath;
	/**
	 * The only boolean field in the class; it starts false.
	 */
	public boolean bHasPhysicalPath;
	public short wPhysicalPath;
	public char [] acDriveLetterList;
	public char cMultipathControl;
	public char cNewMultipathControl;
	public char [] acWWLUNName;
	public int iSize;
	public int iRaidLevel;
	public int iDiskNumber;
	public char [] acReserved;
	public int iReserved;
	public LUNEntry next;

	public LUNEntry() {
		acProductId = new char[64];
		acVendorId = new char[64];
		acProductRevision = new char[64];
		acDriveLetterList = new char[32];
		acWWLUNName = new char[32];
		acReserved = new char[64];
	}
}
