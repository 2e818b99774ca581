/*
 * XDR form of one adapter record that also links to the adapter's device list and to the next
 * adapter, so a single encode or decode call walks a whole chain. Scalars go first, then the
 * fixed-width character fields, the nested Security and Status records, and the reserved fields.
 * The two optional links come last, each preceded by a presence flag.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class AdapterEntry implements XDRType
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
	public DeviceEntry DeviceList;
	public AdapterEntry next;

	/**
	 * Arrays are sized to their wire widths and the nested records are created up front, so a
	 * freshly built entry encodes without null checks.
	 */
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

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iHANDLE);
		xdrs.xdr_encode_int(iPortNumber);
		xdrs.xdr_encode_int(iAdapterNumber);
		xdrs.xdr_encode_int(InterruptLevel);
		xdrs.xdr_encode_int(iBusCount);
		xdrs.xdr_encode_int(iDeviceCount);
		xdrs.xdr_encode_int(iTarget);
		xdrs.xdr_encode_int(iBusMode);
		xdrs.xdr_encode_int(iControl);
		// Each field is written at its fixed width: shorter arrays are padded with zero chars, and
		// anything past the width is not sent.
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acHardwareType.length ? acHardwareType[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acSerialnumber.length ? acSerialnumber[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acFirmwareVersion.length ? acFirmwareVersion[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acBIOSVersion.length ? acBIOSVersion[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acDeviceDriverVersion.length ? acDeviceDriverVersion[i] : 0);
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acNodeName.length ? acNodeName[i] : 0);
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acPortName.length ? acPortName[i] : 0);
		// Nested records are written inline at this point, so their own field order becomes part
		// of this layout.
		security.xdr_encode(xdrs);
		status.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		// The flag tells the decoder whether a DeviceEntry follows; false means the adapter has no
		// devices.
		xdrs.xdr_encode_boolean(DeviceList != null);
		if (DeviceList != null)
			DeviceList.xdr_encode(xdrs);
		// Recurses down the chain: two adapters with no devices encode as A's fields, false, true,
		// B's fields, false, false.
		xdrs.xdr_encode_boolean(next != null);
		if (next != null)
			next.xdr_encode(xdrs);
	}

	/**
	 * Reads in exactly the order xdr_encode writes. Any change on one side must be mirrored on the
	 * other, or every later field shifts.
	 */
	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iHANDLE = xdrs.xdr_decode_int();
		iPortNumber = xdrs.xdr_decode_int();
		iAdapterNumber = xdrs.xdr_decode_int();
		InterruptLevel = xdrs.xdr_decode_int();
		iBusCount = xdrs.xdr_decode_int();
		iDeviceCount = xdrs.xdr_decode_int();
		iTarget = xdrs.xdr_decode_int();
		iBusMode = xdrs.xdr_decode_int();
		iControl = xdrs.xdr_decode_int();
		acHardwareType = new char[64];
		for (i = 0; i < 64; i++)
			acHardwareType[i] = xdrs.xdr_decode_char();
		acSerialnumber = new char[64];
		for (i = 0; i < 64; i++)
			acSerialnumber[i] = xdrs.xdr_decode_char();
		acFirmwareVersion = new char[64];
		for (i = 0; i < 64; i++)
			acFirmwareVersion[i] = xdrs.xdr_decode_char();
		acBIOSVersion = new char[64];
		for (i = 0; i < 64; i++)
			acBIOSVersion[i] = xdrs.xdr_decode_char();
		acDeviceDriverVersion = new char[64];
		for (i = 0; i < 64; i++)
			acDeviceDriverVersion[i] = xdrs.xdr_decode_char();
		acNodeName = new char[8];
		for (i = 0; i < 8; i++)
			acNodeName[i] = xdrs.xdr_decode_char();
		acPortName = new char[8];
		for (i = 0; i < 8; i++)
			acPortName[i] = xdrs.xdr_decode_char();
		security = new Security();
		security.xdr_decode(xdrs);
		status = new Status();
		status.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		// Reset before the flag is read, so a reused entry keeps no device list from an earlier
		// decode.
		DeviceList = null;
		if (xdrs.xdr_decode_boolean()) {
			DeviceList = new DeviceEntry();
			DeviceList.xdr_decode(xdrs);
		}
		// Cleared in the same way, so the chain ends wherever the stream's flag is false.
		next = null;
		if (xdrs.xdr_decode_boolean()) {
			next = new AdapterEntry();
			next.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End AdapterEntry
