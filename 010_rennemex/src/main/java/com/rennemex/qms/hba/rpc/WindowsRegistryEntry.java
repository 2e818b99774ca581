/*
 * Serializes a linked list of registry-style entries over XDR, each node holding a serial number,
 * a validity flag, two 256-char buffers, 64 reserved chars and an int, then a flag telling whether
 * another node follows. Encoding recurses through pNextEntry, while decoding walks forward and
 * creates nodes as true flags arrive.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class WindowsRegistryEntry implements XDRType
{
	public int nSerialNum;
	public boolean bValid;
	public char [] acHKEY;
	public char [] acValue;
	public char [] acReserved;
	public int iReserved;
	public WindowsRegistryEntry pNextEntry;

	public WindowsRegistryEntry() {
		acHKEY = new char[256];
		acValue = new char[256];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(nSerialNum);
		// bValid sits right after the serial number, and decodeNode reads it in that same slot;
		// moving it on one side only breaks every later field.
		xdrs.xdr_encode_boolean(bValid);
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(acHKEY[i]);
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(acValue[i]);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(acReserved[i]);
		xdrs.xdr_encode_int(iReserved);
		xdrs.xdr_encode_boolean(pNextEntry != null);
		if (pNextEntry != null)
			pNextEntry.xdr_encode(xdrs);

	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		WindowsRegistryEntry node = this;

		while (node.decodeNode(xdrs)) {
			node.pNextEntry = new WindowsRegistryEntry();
			node = node.pNextEntry;
		}

	}

	private boolean decodeNode(XDRStream xdrs) throws RPCError {
		int i;

		nSerialNum = xdrs.xdr_decode_int();
		bValid = xdrs.xdr_decode_boolean();
		acHKEY = new char[256];
		for (i = 0; i < 256; i++)
			acHKEY[i] = xdrs.xdr_decode_char();
		acValue = new char[256];
		for (i = 0; i < 256; i++)
			acValue[i] = xdrs.xdr_decode_char();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		// Cleared so a reused node drops any old tail; xdr_decode links a new node only when the
		// flag read next is true.
		pNextEntry = null;
		return xdrs.xdr_decode_boolean();
	}

}

// ********************************************************** End WindowsRegistryEntry
