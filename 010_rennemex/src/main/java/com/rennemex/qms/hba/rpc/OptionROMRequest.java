/*
 * Moves an option-ROM request, its Security block and an optional chain of OptionROMData records
 * between fields and an XDR stream. Decoding reads fields in the order encoding writes them.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class OptionROMRequest implements XDRType
{

	public int		iControl;

	public int		iAdapter;

	public int		iSequenceNumber;

	public int		iSize;

	public Security security = new Security();

	public char		acReserved[] =
	new char[64];

	public int		iReserved;

	public OptionROMData	OptionROMData;

	public void xdr_encode
	(
		XDRStream 		xdr
	)
	{
		xdr.xdr_encode_int(iControl);
		xdr.xdr_encode_int(iAdapter);
		xdr.xdr_encode_int(iSequenceNumber);
		xdr.xdr_encode_int(iSize);
		// The Security block sits inline between iSize and the reserved chars, so its own field
		// order is part of this layout too.
		security.xdr_encode(xdr);
		for (int i=0;i < 64; i++)
			xdr.xdr_encode_char(acReserved[i]);
		xdr.xdr_encode_int(iReserved);
		// A false flag alone stands for no data; otherwise the whole chain follows.
		xdr.xdr_encode_boolean(OptionROMData != null);
		if (OptionROMData != null)
	{
		OptionROMData.xdr_encode(xdr);
	}
	}

	public void xdr_decode
	(
		XDRStream 	xdr
	)
	throws RPCError
	{
		iControl = xdr.xdr_decode_int();
		iAdapter = xdr.xdr_decode_int();
		iSequenceNumber = xdr.xdr_decode_int();
		iSize = xdr.xdr_decode_int();
		security = new Security();
		security.xdr_decode(xdr);
		acReserved = new char[64];
		for (int i=0;i < 64; i++)
			acReserved[i] = xdr.xdr_decode_char();
		iReserved = xdr.xdr_decode_int();
		// Reset so a reused request keeps no stale records.
		OptionROMData = null;
		if (xdr.xdr_decode_boolean())
		{
			OptionROMData = new OptionROMData();
			OptionROMData.xdr_decode(xdr);
		}
	}

}
