/*
 * Serializes a port record and the chain of records linked through next to and from an XDR stream.
 * Fields go out in one fixed order, and xdr_encode and xdr_decode must both keep it. The name and
 * reserved char arrays travel as fixed-width runs. The attached-port record and the next record
 * are optional values, each behind a presence flag. Because next is encoded inside its
 * predecessor, a chain travels as nested records, and decoding rebuilds it node by node.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class REMOTE_CT_PORT_DESCRIPTOR implements XDRType
{
	public char [] acNodeName;
	public char [] acPortName;
	public int iPortModuleType;
	public int iPortTXType;
	public int iPortType;
	public int iPortState;
	public int iPhyscalPortNumber;
	public int iBeaconControlFlags;
	public REMOTE_CT_ATTACHED_PORT_DESCRIPTOR AttachedPorts;
	/**
	 * Encoding and decoding recurse once per linked node, so a chain of N records nests N calls
	 * deep.
	 */
	public REMOTE_CT_PORT_DESCRIPTOR next;
	public char [] acReserved;

	public REMOTE_CT_PORT_DESCRIPTOR() {
		acNodeName = new char[8];
		acPortName = new char[8];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// Always writes exactly 8 chars: a 5-char array gets 3 trailing zeros, and a 10-char array
		// is cut to its first 8.
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acNodeName.length ? acNodeName[i] : 0);
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acPortName.length ? acPortName[i] : 0);
		xdrs.xdr_encode_int(iPortModuleType);
		xdrs.xdr_encode_int(iPortTXType);
		xdrs.xdr_encode_int(iPortType);
		xdrs.xdr_encode_int(iPortState);
		xdrs.xdr_encode_int(iPhyscalPortNumber);
		xdrs.xdr_encode_int(iBeaconControlFlags);
		// The flag tells the decoder whether a body follows; it must come before the body, or the
		// decoder would read the body's first field as the flag.
		xdrs.xdr_encode_boolean(AttachedPorts != null);
		if (AttachedPorts != null)
			AttachedPorts.xdr_encode(xdrs);
		// The whole next record, including its own reserved block, is written before this record's
		// acReserved. For two linked records, the second record's reserved chars therefore come
		// before the first's.
		xdrs.xdr_encode_boolean(next != null);
		if (next != null)
			next.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		// Fresh arrays replace the old ones, so references a caller kept to the previous arrays do
		// not see the decoded data.
		acNodeName = new char[8];
		for (i = 0; i < 8; i++)
			acNodeName[i] = xdrs.xdr_decode_char();
		acPortName = new char[8];
		for (i = 0; i < 8; i++)
			acPortName[i] = xdrs.xdr_decode_char();
		iPortModuleType = xdrs.xdr_decode_int();
		iPortTXType = xdrs.xdr_decode_int();
		iPortType = xdrs.xdr_decode_int();
		iPortState = xdrs.xdr_decode_int();
		iPhyscalPortNumber = xdrs.xdr_decode_int();
		iBeaconControlFlags = xdrs.xdr_decode_int();
		// Reset to null first so that a false flag leaves no stale record from an earlier decode.
		AttachedPorts = null;
		if (xdrs.xdr_decode_boolean()) {
			AttachedPorts = new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
			AttachedPorts.xdr_decode(xdrs);
		}
		next = null;
		if (xdrs.xdr_decode_boolean()) {
			next = new REMOTE_CT_PORT_DESCRIPTOR();
			next.xdr_decode(xdrs);
		}
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
	}

}

// ********************************************************** End REMOTE_CT_PORT_DESCRIPTOR
