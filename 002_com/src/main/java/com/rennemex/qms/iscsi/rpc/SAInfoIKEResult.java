/*
 * Wraps an IKE SA query reply for XDR. The status comes first, then a presence flag with the
 * optional SAInfoIKE chain, then 64 reserved characters and a reserved int, and decoding reads
 * them back in that order.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class SAInfoIKEResult implements XDRType
{
	public Status status = new Status();/* call status and return values */
	public SAInfoIKE data;
	public char acReserved[] = new char[64];
	public int iReserved;

	public void xdr_encode(XDRStream xdrs)
	{
		int i;
		status.xdr_encode(xdrs);
		xdrs.xdr_encode_boolean(data != null);
		if(data != null) data.xdr_encode(xdrs);
		// Exactly 64 characters are written, so acReserved must hold at least 64 entries.
		for(i = 0;i < 64;i++) xdrs.xdr_encode_char(acReserved[i]);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError
	{
		int i;
		status = new Status();
		status.xdr_decode(xdrs);		
		data = null;
		if(xdrs.xdr_decode_boolean())
		{
			data = new SAInfoIKE();
			data.xdr_decode(xdrs);
		}		
		acReserved = new char[64];
		for(i = 0;i < 64;i++) acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}
}
