/*
 * Moves one option-ROM record between its fields and an XDR stream, chaining records through next
 * into a linked list. xdr_decode reads fields in the order xdr_encode writes them, so a change to
 * one must be mirrored in the other.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class OptionROMData implements XDRType
{

	public int		iType;
	public int		iSize;
	public char		acOptionROMName[] =
	new char[64];
	public byte		data[] =
		new byte[262144];//byte[256*1024]
	public char		acReserved[] =
	new char[64];
	public int		iReserved;

	public OptionROMData	next;

	public void xdr_encode
	(
		XDRStream 		xdr
	)
	{
		xdr.xdr_encode_int(iType);
		xdr.xdr_encode_int(iSize);
		for (int i=0;i < 64; i++)
			xdr.xdr_encode_char(acOptionROMName[i]);
		// The length written is the fixed 262144, not iSize.
		xdr.xdr_encode_opaque(data, 262144);//256*1024
		for (int i=0;i < 64; i++)
			xdr.xdr_encode_char(acReserved[i]);
		xdr.xdr_encode_int(iReserved);
		// Presence flag for the next record; encoding then recurses down the chain.
		xdr.xdr_encode_boolean(next != null);
		if (next != null)
		{
			next.xdr_encode(xdr);
		}
	}

	public void xdr_decode
	(
		XDRStream 	xdr
	)
	throws RPCError
	{
		iType = xdr.xdr_decode_int();
		iSize = xdr.xdr_decode_int();
		acOptionROMName = new char[64];
		for (int i=0;i < 64; i++)
			acOptionROMName[i] = xdr.xdr_decode_char();
		data = xdr.xdr_decode_opaque(262144);//256*1024
		acReserved = new char[64];
		for (int i=0;i < 64; i++)
			acReserved[i] = xdr.xdr_decode_char();
		iReserved = xdr.xdr_decode_int();
		// Cleared so a reused object drops its old chain when no record follows.
		next = null;
		if (xdr.xdr_decode_boolean())
		{
			next = new OptionROMData();
			next.xdr_decode(xdr);
		}
	}

}
