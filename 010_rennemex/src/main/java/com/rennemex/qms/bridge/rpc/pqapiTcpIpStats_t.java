/*
 * Optional XDR wrapper for QAPI_TCP_IP_STATISTICS: a flag says whether statistics follow, and
 * decoding builds a new statistics object only when they do.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class pqapiTcpIpStats_t implements XDRType
{
	public QAPI_TCP_IP_STATISTICS value;

	public pqapiTcpIpStats_t()
	{
	}

	public void xdr_encode( XDRStream xdrs )
	{
		xdrs.xdr_encode_boolean( value != null );
		if ( value != null )
		{
			value.xdr_encode( xdrs );
		}
	}

	public void xdr_decode( XDRStream xdrs )
		throws RPCError
	{
		// Any earlier statistics are dropped before the flag is read.
		value = null;
		if ( xdrs.xdr_decode_boolean() )
		{
			value = new QAPI_TCP_IP_STATISTICS();
			value.xdr_decode( xdrs );
		}
	}
}
