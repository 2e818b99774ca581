/*
 * Option ROM reply. Control and size ints, a Status and the reserved fields are always present,
 * followed by an optional OptionROMData introduced by a boolean flag.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class OptionROMResponse implements XDRType
{
	public int iControl;
	public int iSize;
	public Status status;
	public char [] acReserved;
	public int iReserved;
	/**
	 * The field shares its type's name. Inside this class, OptionROMData.xdr_encode resolves to
	 * the field, while new OptionROMData() still names the type.
	 */
	public OptionROMData OptionROMData;

	public OptionROMResponse() {
		status = new Status();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iControl);
		xdrs.xdr_encode_int(iSize);
		status.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		xdrs.xdr_encode_boolean(OptionROMData != null);
		if (OptionROMData != null)
			OptionROMData.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iControl = xdrs.xdr_decode_int();
		iSize = xdrs.xdr_decode_int();
		status = new Status();
		status.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		// Nulled before the flag is read, so a false flag leaves no data from a previous decode.
		OptionROMData = null;
		if (xdrs.xdr_decode_boolean()) {
			OptionROMData = new OptionROMData();
			OptionROMData.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End OptionROMResponse
