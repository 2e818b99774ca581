/*
 * Version strings for the images in an option ROM: firmware, BIOS, FCode and EFI, six further
 * reserved version slots, a Status and the reserved fields. Every version slot is a fixed 64-char
 * field, so the encoded record always holds ten such fields plus the trailing ones and never
 * varies in size. Encode and decode walk the fields in the same order. The ten slots are told
 * apart only by position, so reordering any loop swaps their meanings on the peer.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class OptionROMVersionData implements XDRType
{
	public char [] acFirmwareVersion;
	public char [] acBIOSVersion;
	public char [] acFCodeVersion;
	public char [] acEFIVersion;
	/**
	 * Reserved slots are still serialized in full, at 64 chars each. Removing one would shift
	 * every later field.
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
		// Allocated here because encode calls status.xdr_encode without a null check.
		status = new Status();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// Each loop writes exactly 64 chars. A 10-char version string goes out as 10 chars
		// followed by 54 zeros.
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acFirmwareVersion.length ? acFirmwareVersion[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acBIOSVersion.length ? acBIOSVersion[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acFCodeVersion.length ? acFCodeVersion[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acEFIVersion.length ? acEFIVersion[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acOptionROMReserved0Version.length ? acOptionROMReserved0Version[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acOptionROMReserved1Version.length ? acOptionROMReserved1Version[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acOptionROMReserved2Version.length ? acOptionROMReserved2Version[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acOptionROMReserved3Version.length ? acOptionROMReserved3Version[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acOptionROMReserved4Version.length ? acOptionROMReserved4Version[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acOptionROMReserved5Version.length ? acOptionROMReserved5Version[i] : 0);
		status.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		// Each array is reallocated before it is filled, so arrays callers held before the decode
		// are left as they were.
		acFirmwareVersion = new char[64];
		for (i = 0; i < 64; i++)
			acFirmwareVersion[i] = xdrs.xdr_decode_char();
		acBIOSVersion = new char[64];
		for (i = 0; i < 64; i++)
			acBIOSVersion[i] = xdrs.xdr_decode_char();
		acFCodeVersion = new char[64];
		for (i = 0; i < 64; i++)
			acFCodeVersion[i] = xdrs.xdr_decode_char();
		acEFIVersion = new char[64];
		for (i = 0; i < 64; i++)
			acEFIVersion[i] = xdrs.xdr_decode_char();
		acOptionROMReserved0Version = new char[64];
		for (i = 0; i < 64; i++)
			acOptionROMReserved0Version[i] = xdrs.xdr_decode_char();
		acOptionROMReserved1Version = new char[64];
		for (i = 0; i < 64; i++)
			acOptionROMReserved1Version[i] = xdrs.xdr_decode_char();
		acOptionROMReserved2Version = new char[64];
		for (i = 0; i < 64; i++)
			acOptionROMReserved2Version[i] = xdrs.xdr_decode_char();
		acOptionROMReserved3Version = new char[64];
		for (i = 0; i < 64; i++)
			acOptionROMReserved3Version[i] = xdrs.xdr_decode_char();
		acOptionROMReserved4Version = new char[64];
		for (i = 0; i < 64; i++)
			acOptionROMReserved4Version[i] = xdrs.xdr_decode_char();
		acOptionROMReserved5Version = new char[64];
		for (i = 0; i < 64; i++)
			acOptionROMReserved5Version[i] = xdrs.xdr_decode_char();
		// Status is decoded after all ten version slots, matching its place in encode.
		status = new Status();
		status.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End OptionROMVersionData
