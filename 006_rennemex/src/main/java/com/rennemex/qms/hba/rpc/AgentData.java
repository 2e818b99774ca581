/*
 * XDR form of one agent data block in a singly linked chain. It holds type and size integers, a
 * 64-character name, an opaque byte payload, and reserved fields, followed by a presence flag and
 * the next block.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class AgentData implements XDRType
{
	public int iType;
	public int iSize;
	public char [] acAgentName;
	public byte [] data;
	public char [] acReserved;
	public int iReserved;
	public AgentData next;

	public AgentData() {
		acAgentName = new char[64];
		// This is only a default payload buffer; decoding replaces it with the array the stream
		// yields, so its length afterwards follows the stream.
		data = new byte[65536];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iType);
		xdrs.xdr_encode_int(iSize);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acAgentName.length ? acAgentName[i] : 0);
		// The payload goes out as opaque XDR data; iSize is written separately above and is not
		// derived from it.
		xdrs.xdr_encode_opaque(data);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		xdrs.xdr_encode_boolean(next != null);
		if (next != null)
			next.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iType = xdrs.xdr_decode_int();
		iSize = xdrs.xdr_decode_int();
		acAgentName = new char[64];
		for (i = 0; i < 64; i++)
			acAgentName[i] = xdrs.xdr_decode_char();
		data = xdrs.xdr_decode_opaque();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		next = null;
		if (xdrs.xdr_decode_boolean()) {
			next = new AgentData();
			next.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End AgentData
