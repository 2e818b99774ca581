/*
 * Describes one LUN and links to the next through next, forming a list that encodes from its head
 * in one recursive call. Fields go out in a fixed order: three 64-char identity strings, LUN and
 * path ints, a boolean and a short for the physical path, a 32-char list, two single chars, a
 * 32-char name, then size, RAID level and disk number, the reserved fields, and finally the
 * presence flag for next. Decode reads the identical sequence, so adding or moving a field needs
 * the same change in both methods and on the peer.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class LUNEntry implements XDRType
{
	public char [] acProductId;
	public char [] acVendorId;
	public char [] acProductRevision;
	public int iLun;
	public int iCurrentPath;
	/**
	 * wPhysicalPath is encoded whether or not this flag is set; the code here never links the two.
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

	public void xdr_encode(XDRStream xdrs) {
		int i;

		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acProductId.length ? acProductId[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acVendorId.length ? acVendorId[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acProductRevision.length ? acProductRevision[i] : 0);
		xdrs.xdr_encode_int(iLun);
		xdrs.xdr_encode_int(iCurrentPath);
		xdrs.xdr_encode_boolean(bHasPhysicalPath);
		xdrs.xdr_encode_short(wPhysicalPath);
		for (i = 0; i < 32; i++)
			xdrs.xdr_encode_char(i < acDriveLetterList.length ? acDriveLetterList[i] : 0);
		// These are single chars, not arrays, so no padding loop applies.
		xdrs.xdr_encode_char(cMultipathControl);
		xdrs.xdr_encode_char(cNewMultipathControl);
		for (i = 0; i < 32; i++)
			xdrs.xdr_encode_char(i < acWWLUNName.length ? acWWLUNName[i] : 0);
		xdrs.xdr_encode_int(iSize);
		xdrs.xdr_encode_int(iRaidLevel);
		xdrs.xdr_encode_int(iDiskNumber);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		xdrs.xdr_encode_boolean(next != null);
		if (next != null)
			next.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		acProductId = new char[64];
		for (i = 0; i < 64; i++)
			acProductId[i] = xdrs.xdr_decode_char();
		acVendorId = new char[64];
		for (i = 0; i < 64; i++)
			acVendorId[i] = xdrs.xdr_decode_char();
		acProductRevision = new char[64];
		for (i = 0; i < 64; i++)
			acProductRevision[i] = xdrs.xdr_decode_char();
		iLun = xdrs.xdr_decode_int();
		iCurrentPath = xdrs.xdr_decode_int();
		bHasPhysicalPath = xdrs.xdr_decode_boolean();
		wPhysicalPath = xdrs.xdr_decode_short();
		acDriveLetterList = new char[32];
		for (i = 0; i < 32; i++)
			acDriveLetterList[i] = xdrs.xdr_decode_char();
		cMultipathControl = xdrs.xdr_decode_char();
		cNewMultipathControl = xdrs.xdr_decode_char();
		acWWLUNName = new char[32];
		for (i = 0; i < 32; i++)
			acWWLUNName[i] = xdrs.xdr_decode_char();
		iSize = xdrs.xdr_decode_int();
		iRaidLevel = xdrs.xdr_decode_int();
		iDiskNumber = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		// Reset so the decoded list ends with null when the flag is false. Each true flag adds one
		// more level of recursion.
		next = null;
		if (xdrs.xdr_decode_boolean()) {
			next = new LUNEntry();
			next.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End LUNEntry
