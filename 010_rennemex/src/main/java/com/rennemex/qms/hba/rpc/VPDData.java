/*
 * Moves a linked chain of VPD records through an XDR stream: two ints, a 64-char name, a
 * 65536-byte opaque block, 64 reserved chars and an int, followed by a has-next boolean. Encoding
 * recurses through next, while decoding loops forward, creating a node for each true flag.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class VPDData implements XDRType
{
	public int iType;
	public int iSize;
	public char [] acOptionROMName;
	public byte [] data;
	public char [] acReserved;
	public int iReserved;
	public VPDData next;

	public VPDData() {
		acOptionROMName = new char[64];
		data = new byte[65536];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iType);
		xdrs.xdr_encode_int(iSize);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(acOptionROMName[i]);
		// The fixed length 65536 is passed whatever iSize holds; iSize travels only as its own int
		// above.
		xdrs.xdr_encode_opaque(data, 65536);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(acReserved[i]);
		xdrs.xdr_encode_int(iReserved);
		xdrs.xdr_encode_boolean(next != null);
		if (next != null)
			next.xdr_encode(xdrs);

	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		VPDData node = this;

		while (node.decodeNode(xdrs)) {
			node.next = new VPDData();
			node = node.next;
		}

	}

	private boolean decodeNode(XDRStream xdrs) throws RPCError {
		int i;

		iType = xdrs.xdr_decode_int();
		iSize = xdrs.xdr_decode_int();
		acOptionROMName = new char[64];
		for (i = 0; i < 64; i++)
			acOptionROMName[i] = xdrs.xdr_decode_char();
		// data is replaced by whatever array the stream returns for that fixed length.
		data = xdrs.xdr_decode_opaque(65536);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		next = null;
		return xdrs.xdr_decode_boolean();
	}

}

// ********************************************************** End VPDData
