/*
 * Serializes a short operation code, a short reserved value, a nested access-parameters record, a
 * byte count, an opaque data block and reserved fields, in one fixed order. The nested record is
 * always written, so it must be non-null.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class REMOTE_MENLO_MANAGE_INFO implements XDRType
{
	public short Operation;
	public short Reserved;
	public REMOTE_MENLO_ACCESS_PARAMETERS Parameters;
	public int TotalByteCount;
	public byte [] DataBytes;
	public char [] acReserved;
	public int iReserved;

	public REMOTE_MENLO_MANAGE_INFO() {
		Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
		// The default buffer is 32768 bytes; decode swaps in the array returned by the stream.
		DataBytes = new byte[32768];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_short(Operation);
		xdrs.xdr_encode_short(Reserved);
		Parameters.xdr_encode(xdrs);
		// TotalByteCount is sent as the caller set it; this code does not derive it from
		// DataBytes.length.
		xdrs.xdr_encode_int(TotalByteCount);
		xdrs.xdr_encode_opaque(DataBytes);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		Operation = xdrs.xdr_decode_short();
		Reserved = xdrs.xdr_decode_short();
		Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
		Parameters.xdr_decode(xdrs);
		TotalByteCount = xdrs.xdr_decode_int();
		DataBytes = xdrs.xdr_decode_opaque();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End REMOTE_MENLO_MANAGE_INFO
