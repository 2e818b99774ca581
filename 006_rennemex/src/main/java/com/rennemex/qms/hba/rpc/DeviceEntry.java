/*
 * Serializes one device record to and from an XDR stream; records link through next into a list,
 * and each record may own a LUNEntry list. Text and identifier fields travel as fixed-size char
 * blocks. The optional LUN list comes after them, then the optional next device, each behind a
 * boolean flag. Decode mirrors encode field by field, so any change to order or sizes must be made
 * on both sides and must match the peer.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class DeviceEntry implements XDRType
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

	/**
	 * Arrays are preallocated at their wire sizes so that a freshly built entry can be encoded;
	 * decode replaces every one of them.
	 */
	public DeviceEntry() {
		acProductId = new char[64];
		acVendorId = new char[64];
		acProductRevision = new char[64];
		acPortId = new char[4];
		acNodeName = new char[8];
		acPortName = new char[8];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iType);
		// Each char block is written at its fixed size: a shorter array is padded with zeros and a
		// longer one is cut, so a 10-char acProductId still takes 64 chars on the wire.
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acProductId.length ? acProductId[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acVendorId.length ? acVendorId[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acProductRevision.length ? acProductRevision[i] : 0);
		xdrs.xdr_encode_int(iBus);
		xdrs.xdr_encode_int(iTarget);
		xdrs.xdr_encode_int(iLun);
		xdrs.xdr_encode_int(iLoopId);
		xdrs.xdr_encode_int(iNumberLUNs);
		xdrs.xdr_encode_short(wFlags);
		xdrs.xdr_encode_char(cMultipathControl);
		xdrs.xdr_encode_char(cNewMultipathControl);
		xdrs.xdr_encode_short(wBaseLunNumber);
		// lDeviceFlags is declared as a short and goes through the short encoder, whatever its
		// prefix suggests.
		xdrs.xdr_encode_short(lDeviceFlags);
		for (i = 0; i < 4; i++)
			xdrs.xdr_encode_char(i < acPortId.length ? acPortId[i] : 0);
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acNodeName.length ? acNodeName[i] : 0);
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acPortName.length ? acPortName[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		// The LUN list goes before next, so all of a device's LUN entries are read before the
		// decoder moves on to the following device.
		xdrs.xdr_encode_boolean(LUNList != null);
		if (LUNList != null)
			LUNList.xdr_encode(xdrs);
		xdrs.xdr_encode_boolean(next != null);
		// Recursion walks the list, so the call depth equals the number of devices after this one.
		if (next != null)
			next.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iType = xdrs.xdr_decode_int();
		acProductId = new char[64];
		for (i = 0; i < 64; i++)
			acProductId[i] = xdrs.xdr_decode_char();
		acVendorId = new char[64];
		for (i = 0; i < 64; i++)
			acVendorId[i] = xdrs.xdr_decode_char();
		acProductRevision = new char[64];
		for (i = 0; i < 64; i++)
			acProductRevision[i] = xdrs.xdr_decode_char();
		iBus = xdrs.xdr_decode_int();
		iTarget = xdrs.xdr_decode_int();
		iLun = xdrs.xdr_decode_int();
		iLoopId = xdrs.xdr_decode_int();
		iNumberLUNs = xdrs.xdr_decode_int();
		wFlags = xdrs.xdr_decode_short();
		cMultipathControl = xdrs.xdr_decode_char();
		cNewMultipathControl = xdrs.xdr_decode_char();
		wBaseLunNumber = xdrs.xdr_decode_short();
		lDeviceFlags = xdrs.xdr_decode_short();
		acPortId = new char[4];
		for (i = 0; i < 4; i++)
			acPortId[i] = xdrs.xdr_decode_char();
		acNodeName = new char[8];
		for (i = 0; i < 8; i++)
			acNodeName[i] = xdrs.xdr_decode_char();
		acPortName = new char[8];
		for (i = 0; i < 8; i++)
			acPortName[i] = xdrs.xdr_decode_char();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		LUNList = null;
		if (xdrs.xdr_decode_boolean()) {
			LUNList = new LUNEntry();
			LUNList.xdr_decode(xdrs);
		}
		next = null;
		if (xdrs.xdr_decode_boolean()) {
			next = new DeviceEntry();
			next.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End DeviceEntry
